/*
 * Swing editor for a moist-gas cooling process that links an inlet Stream to an outlet Stream. The
 * constructors build the controls and localized labels. The stream constructors then attach both
 * streams, and the five-argument one also restores parameters from a saved line. loadFromLine and
 * toLine handle the same extra columns in the same order, after the superclass columns. resetState
 * solves the outlet state: it either derives the efficiency from a given outlet humidity or uses
 * the entered efficiency, calls updateFromUpstream, and then fills in the energy and water
 * balances.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

//////////////////////////
// Class CoolingFrame
//////////////////////////

public final class CoolingFrame extends MoistProcessFrame 
{   
	//////////////////////
    // Instance fields
	//////////////////////
	
	private JLabel waterLabel = new JLabel();
	private DoubleChamp waterInput = new DoubleChamp();
	private JLabel efficiencyLabel = new JLabel();
	private DoubleChamp efficiencyInput = new DoubleChamp();
	private JLabel surfaceTempLabel = new JLabel();
	private DoubleChamp surfaceTempInput = new DoubleChamp();
	/**
	 * Set at the start of resetState and read by updateFromUpstream, so updateFromUpstream must
	 * only run after resetState has filled them.
	 */
	private double efficiency;
    private double surfaceTempK;
    private double saturatedRatio;
    private double saturatedEnthalpy;

	//////////////////////
    // Constructors
    //////////////////////
    
    public CoolingFrame() 
    {
    	 //{{INIT_CONTROLS
		getContentPane().setLayout(null);
		// Treated as the client-area size: addNotify later enlarges the window by its insets.
		setSize(720,580);
		setVisible(false);
		waterLabel.setText("water involved");
		mainPanel.add(waterLabel);
		waterLabel.setBounds(300,216,168,24);
		waterInput.setSelectionColor(new java.awt.Color(204,204,255));
		waterInput.setSelectedTextColor(java.awt.Color.black);
		waterInput.setCaretColor(java.awt.Color.black);
		waterInput.setDisabledTextColor(new java.awt.Color(153,153,153));
		mainPanel.add(waterInput);
		
		waterInput.setForeground(java.awt.Color.red);
		waterInput.setBounds(480,216,120,24);
		efficiencyLabel.setText("efficiency");
		mainPanel.add(efficiencyLabel);
		efficiencyLabel.setBounds(300,240,180,24);
		mainPanel.add(efficiencyInput);
		efficiencyInput.setForeground(java.awt.Color.blue);
		
		efficiencyInput.setBounds(480,240,120,24);
		surfaceTempLabel.setText("surface temperature °C");
		mainPanel.add(surfaceTempLabel);
		surfaceTempLabel.setBounds(300,264,180,24);
		mainPanel.add(surfaceTempInput);
		surfaceTempInput.setBounds(480,264,120,24);
		setTitle("Moist gas cooling process");
		//}}
		
		diagramPanel.setBounds(228,300,156,72);
		 
		// The listener compares the event source with this frame, so closing disposes only this
		// window.
		addWindowListener(new CoolingCloseListener(this));
		
		// The localized texts overwrite the placeholder English texts set above, so this block
		// must stay after the generated block.
		typeName = messages.getString("refroidissement");
        typeField2.setText(typeName);
        directRadio.setText(messages.getString("mess_199"));
        inverseRadio.setText(messages.getString("mess_196"));
        waterLabel.setText(messages.getString("eau_mise_en_jeu"));
        efficiencyLabel.setText(messages.getString("efficacite"));
		surfaceTempLabel.setText(messages.getString("temp_surf"));
		setTitle(messages.getString("Transfo_hum_refr"));
        massFlowLabel.setText(messages.getString("debit_gaz_sec"));
    }

    public CoolingFrame(ProjetDemo project) 
    {
        // Controls are built first; the project reference is stored afterwards.
        this();
        
        this.project = project;
        
        outletPointField.setText("");
        inletPointField.setText("");
        
        deltaHLabel.setText("m \u0394Q'");
    }

    public CoolingFrame(String s, ProjetDemo projetdemo, Stream p, Stream r, String s1) 
    {
        // Chains to the stream constructor so both streams are attached before the saved
        // parameters are read into the controls.
        this(s, projetdemo, p, r);
        loadFromLine(s1);
        deltaHLabel.setText("m \u0394Q'");
    }

    public CoolingFrame(String name, ProjetDemo project, Stream p, Stream r) 
    {
        this();

        initialize(name, project);
        
        setInletStream(p);
        setOutletStream(r);
        
        deltaHLabel.setText("m \u0394Q'");
    }
	
    //**********************************
    // Load the process parameters from a saved line
    //**********************************
    
    @Override
    public final void loadFromLine(String line) 
    {
        // The superclass consumes its columns from the shared tokenizer. The tokens left are read
        // in toLine's order: water, efficiency, surface temperature, then diagram. Each column is
        // optional: a missing token leaves that control's current value, so shorter lines still
        // load.
        super.loadFromLine(line);
        
        if (tokenizer.hasMoreTokens())
        {
        	String parString = tokenizer.nextToken();
        	// Parsed with parseLocale, the same locale toLine formats with, so the numbers
        	// round-trip.
        	double parameter = NumberUtil.parseDouble(NumberUtil.cleanToken(parString), NumberUtil.parseLocale);
            waterInput.setValue(parameter, 8);
        }
        
        if (tokenizer.hasMoreTokens())
        {
        	String parString = tokenizer.nextToken();
        	double parameter = NumberUtil.parseDouble(NumberUtil.cleanToken(parString), NumberUtil.parseLocale);
        	efficiencyInput.setValue(parameter, 8);
        }
        
        if (tokenizer.hasMoreTokens())
        {
        	String parString = tokenizer.nextToken();
        	double parameter = NumberUtil.parseDouble(NumberUtil.cleanToken(parString), NumberUtil.parseLocale);
        	surfaceTempInput.setValue(parameter, 8);
        }
        
        if (tokenizer.hasMoreTokens()) 
        {
            String s9 = tokenizer.nextToken();
            // The diagram is the last column and toLine writes it only when it is non-empty.
            diagramPanel.restoreState(s9);
        }
    }

    /**
     * The process line with the water, efficiency, surface temperature (°C) and diagram, read
     * back by loadFromLine.
     */
    @Override
    public final String toLine()
    {
        String line = super.toLine()
            + columnSeparator + NumberUtil.format(waterInput.getValue(), 8, NumberUtil.parseLocale)
            + columnSeparator + NumberUtil.format(efficiencyInput.getValue(), 8, NumberUtil.parseLocale)
            + columnSeparator + NumberUtil.format(surfaceTempInput.getValue(), 8, NumberUtil.parseLocale);
        // A blank diagram adds no column, which matches the optional last token in loadFromLine.
        if (!diagramPanel.getText().equals(""))
            line += columnSeparator + diagramPanel.getText();
        return line;
    }
    
    //**********************************
    // Solve the process
    //**********************************
	    
	@Override
	final void resetState()
    {
        setTitle(messages.getString("Transfo_hum_refr") 
                 + " - " + getName());
        
        notifyDependents(true);
        
		flowRate = massFlowField.getValue();

        // The surface temperature is entered in °C and converted to kelvin, so 12 °C becomes
        // 285.15 K.
        surfaceTempK = surfaceTempInput.getValue() + 273.15;
        
        // This humidity ratio at the surface temperature is the limit that the outlet humidity is
        // mixed toward by the efficiency.
        saturatedRatio = outletStream.computeHumidityRatio(surfaceTempK);
        
        // Enthalpy at the surface state; updateFromUpstream mixes it with the inlet Q' value.
        saturatedEnthalpy = outletStream.humidEnthalpyAt(surfaceTempK, saturatedRatio);
        
        efficiency = efficiencyInput.getValue();
        
        inletStream.markComputed(true);
       
        if (!processMode)
        {
			outletStream.markComputed(true);
            
            // An outlet humidity below saturatedRatio cannot come from mixing the inlet and
            // surface states. The message shows both values, and the outlet is not re-solved.
            if (outletStream.humidity < saturatedRatio)
            {
                JOptionPane.showMessageDialog(this
                ,messages.getString("mess_111") 
                 + NumberUtil.format(saturatedRatio, 5, NumberUtil.formatLocale)
                 + messages.getString("mess_109")
                 + NumberUtil.format(outletStream.humidity, 5, NumberUtil.formatLocale));
            }
            else 
            {
                // Inverse of the mix in updateFromUpstream. For example, inlet 0.012, outlet 0.010
                // and saturated 0.008 give (0.010 - 0.012) / (0.008 - 0.012) = 0.5.
                efficiency = (outletStream.humidity - inletStream.humidity) /
                             (saturatedRatio - inletStream.humidity);
                efficiencyInput.setValue(efficiency, 8);
                
                updateFromUpstream();
            }

        }
        else
        {
        	// With processMode set, the entered efficiency drives the outlet state directly.
        	updateFromUpstream();
        }

        outletStream.markComputed(true);
        
        // The outlet is recalculated before its Q' value is read for the balance.
        outletStream.recalculate();
        
        // The enthalpy change scales with flowRate. For example, flowRate 2 and Q' going from 40
        // to 30 give -20.
        deltaH = flowRate * (outletStream.qPrimeField.getValue() -
                             inletStream.qPrimeField.getValue());
        
        
        deltaHField.setValue(deltaH, 2);
        
        // The result is negative when water condenses, for example 2 × (0.010 - 0.012) = -0.004.
        // It overwrites waterInput, so toLine saves the computed value rather than a typed one.
        double waterVariation = flowRate * (outletStream.humidity - inletStream.humidity);
        
        waterInput.setValue(waterVariation, 6);
        
        // When the humidity is unchanged, waterVariation is zero and this double quotient is
        // infinite or NaN. The same quotient feeds sensibleFactor below.
        double shr = deltaH / waterVariation;
        
        shrField.setValue(shr, 6);
        
		double sensibleFactorRatio = deltaH / waterVariation;
		double sensibleFactor = sensibleFactor(sensibleFactorRatio);
		
		ratioField.setValue(sensibleFactor, 6);
		
    }
    
    /**
     * Mixes the inlet state with the surface-saturated state, weighted by efficiency, for both
     * humidity and Q'. For example, efficiency 0.8, saturated 0.008 and inlet 0.012 give 0.8 ×
     * 0.008 + 0.2 × 0.012 = 0.0088.
     */
    private void updateFromUpstream()
    {
        // Saturation temperature of water at the outlet pressure. It is used as the upper bound of
        // the temperature search.
        double tdewp = project.water.Tsat_exact(outletStream.pressure);
        double hSaturation = efficiency * saturatedRatio
        		  + (1 - efficiency) * inletStream.humidity;
        
        double enthalpy = efficiency * saturatedEnthalpy
    	       + (1 - efficiency) * inletStream.qPrimeField.getValue();

        // Solve outlet stream temperature
        
        double temperature = NumberUtil.dichoSecond(outletStream, enthalpy,
        		hSaturation, "qprime", 149.3, tdewp, 1e-5);

        // find saturation humidity at this temperature
        
        double hSaturation1 = outletStream.computeHumidityRatio(temperature);
        // Squared relative gap between the target humidity and the saturation humidity at the
        // solved temperature. For example, 0.0088 against 0.0085 gives (0.0003 / 0.0088)² ≈
        // 0.00116, which is above the 1e-3 threshold.
        double error1 = (hSaturation - hSaturation1) / hSaturation *
                   (hSaturation - hSaturation1) / hSaturation;

        // Handled only when the target humidity exceeds what the gas can hold at the solved
        // temperature.
        if (error1 > 1e-3 && hSaturation > hSaturation1)
        {
        	JOptionPane.showMessageDialog(this, messages.getString("mess_112")); // saturation
            
        	// The inherited inletEnthalpy and inletHumidity fields are set first, so they are in
        	// place when the search runs with this frame as its object.
        	if (processMode)
            {
                // saturate inlet stream, calculate outlet value
                inletEnthalpy = enthalpy;
                inletHumidity = inletStream.humidity;
                // find saturation temperature at inlet state
                temperature = NumberUtil.dichoSecond(this, 0.0, 0.0,
                                               "qprimesat", 149.3, inletStream.temperature, 
                                               1e-5);
                // find saturation humidity at this temperature and use it to complete
                // the outlet state
                hSaturation = outletStream.computeHumidityRatio(temperature);
            }
        	
            else 
            {
                // find the saturation temperature matching the water vapour
                // content of the outlet gas
                double molarRatio = outletStream.humidFluid.M_sec / 18.01528 * hSaturation;

                // partial pressure of water vapour in the outlet gas
                double vappress1 = outletStream.pressure *  molarRatio / (molarRatio + 1);
                // With 0.0161, the partial pressure is about 0.0158 of the total, roughly 1600 Pa
                // at 101325 Pa. Its saturation temperature is the dew point used as the outlet
                // temperature.
                double tempSat1 = project.water.Tsat_exact(vappress1);
    	
                temperature = tempSat1;
            }
        }
        // Temperature and humidity are set before computeState so the outlet state is rebuilt from
        // both.
        outletStream.setTemperature(temperature);
        outletStream.setHumidityRatio(hSaturation);
        outletStream.computeState(outletStream.pressure, temperature, 1);

        outletStream.markComputed(true);
    }

	//**********************************
	// Show or hide the frame
	//**********************************

	@Override
	public void setVisible(boolean flag) 
    {
        // The frame is moved to (50, 50) every time it is shown.
        if (flag)
            setLocation(50, 50);
        super.setVisible(flag);
    }

	/**
	 * Keeps the inset shift to a single pass, even if addNotify runs again when the native peer is
	 * recreated.
	 */
	private boolean layoutDone = false;

	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify because insets are only known once the peer
		// exists. For example, insets of 30 top and 8 on the other sides turn 720×580 into
		// 736×618.
		Dimension sd = getSize();
		super.addNotify();
		
		if (layoutDone) return;
		
		// *****************
		// Layout components
		// *****************
		
		Insets insets = getInsets();
		setSize(insets.left + insets.right + sd.width,
				insets.top + insets.bottom + sd.height);
		
		// Move all controls accordingly
		Component[] components = getContentPane().getComponents();
		// Every content-pane child is moved by the same insets so the absolute layout stays clear
		// of the border.
		for (int i = 0; i < components.length; i++)
		{
		    Point where = components[i].getLocation();
		    where.translate(insets.left, insets.top);
		    components[i].setLocation(where);
		}
		layoutDone = true;
	}
}
