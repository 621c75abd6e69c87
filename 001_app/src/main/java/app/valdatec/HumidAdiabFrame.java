/*
 * Swing editor for adiabatic humidification of a moist gas between an inlet Stream and an outlet
 * Stream. The saturation humidity at the inlet wet-bulb temperature is mixed with the inlet
 * humidity by the efficiency. When processMode is false, the efficiency is instead derived from a
 * given outlet humidity, which is rejected if it is above saturation. solveQprime then gives the
 * outlet temperature, and the energy and water balances are filled in. loadFromLine and toLine
 * handle the water, efficiency and diagram columns in that order.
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
// Class HumidAdiabFrame
//////////////////////////

public final class HumidAdiabFrame  extends MoistProcessFrame 
{   
    //////////////////////
    // Instance fields
    //////////////////////

	private JLabel waterLabel = new JLabel();
	private DoubleChamp waterInput = new DoubleChamp();
	private JLabel efficiencyLabel = new JLabel();
	private DoubleChamp efficiencyInput = new DoubleChamp();
	/**
	 * Starts from the entered value and may be replaced by the derived one in resetState.
	 */
	private double efficiency;
	
	//////////////////////
    // Constructors
    //////////////////////
	
	public HumidAdiabFrame() 
	{
		//{{INIT_CONTROLS
		getContentPane().setLayout(null);
		setSize(720,580);
		setVisible(false);
		waterLabel.setText("water involved");
		mainPanel.add(waterLabel);
		waterLabel.setBounds(396,216,132,24);
		waterInput.setSelectionColor(new java.awt.Color(204,204,255));
		waterInput.setSelectedTextColor(java.awt.Color.black);
		waterInput.setCaretColor(java.awt.Color.black);
		waterInput.setDisabledTextColor(new java.awt.Color(153,153,153));
		mainPanel.add(waterInput);
		waterInput.setForeground(java.awt.Color.red);
		
		waterInput.setBounds(552,216,120,24);
		efficiencyLabel.setText("efficiency");
		mainPanel.add(efficiencyLabel);
		efficiencyLabel.setBounds(396,240,144,24);
		mainPanel.add(efficiencyInput);
		efficiencyInput.setForeground(java.awt.Color.blue);
		
		efficiencyInput.setBounds(552,240,120,24);
		setTitle("Moist gas adiabatic humidification process");
		//}}
		
		addWindowListener(new HumidAdiabCloseListener(this));
		
		// The localized texts overwrite the placeholder English texts set above, so this block
		// must stay after the generated block.
		typeName = messages.getString("humid_adiab");
        typeField2.setText(typeName);
        directRadio.setText(messages.getString("mess_195"));
        inverseRadio.setText(messages.getString("mess_196"));
        waterLabel.setText(messages.getString("eau_mise_en_jeu"));
        efficiencyLabel.setText(messages.getString("efficacite"));
		this.setTitle(messages.getString("Transfo_hum_humid_adiab"));
	}
	
	public HumidAdiabFrame(ProjetDemo project) 
    {
        this();
        
        this.project = project;
        
        outletPointField.setText("");
        inletPointField.setText("");
        
        deltaHLabel.setText("m \u0394Q'");
    }

    public HumidAdiabFrame(String s, ProjetDemo projetdemo, Stream p, Stream r, String s1) 
    {
        // Chains to the stream constructor so both streams are attached before the saved
        // parameters are read.
        this(s, projetdemo, p, r);
        loadFromLine(s1);
        deltaHLabel.setText("m \u0394Q'");
    }

    public HumidAdiabFrame(String name, ProjetDemo project, Stream p, Stream r) 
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
        // Reads the tokens left by the superclass in toLine's order: water, efficiency, then
        // diagram. A missing token leaves that control's current value.
        super.loadFromLine(line);
        
        if (tokenizer.hasMoreTokens())
        {
        	String parString = tokenizer.nextToken();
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
            String s9 = tokenizer.nextToken();
            diagramPanel.restoreState(s9);
        }
        
    }

    /**
     * The process line with the water, the efficiency and the diagram, read back by loadFromLine.
     */
    @Override
    public final String toLine()
    {
        String line = super.toLine()
            + columnSeparator + NumberUtil.format(waterInput.getValue(), 8, NumberUtil.parseLocale)
            + columnSeparator + NumberUtil.format(efficiencyInput.getValue(), 8, NumberUtil.parseLocale);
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
        setTitle(messages.getString("Transfo_hum_humid_adiab") 
                  + " - " + getName());
        
    	notifyDependents(true);

        flowRate = massFlowField.getValue();
        
        efficiency = efficiencyInput.getValue();
  
        inletStream.markComputed(true);
        
        // Saturation humidity is taken at the inlet wet-bulb (adiabatic saturation) temperature,
        // shown in °C and converted to kelvin (20 °C gives 293.15 K).
        double tempK = inletStream.tPrimeField.getValue() + 273.15;
        
        double humxSat = outletStream.computeHumidityRatio(tempK);
        
        // An efficiency of 1 reaches saturation, and 0 keeps the inlet humidity.
        double humx = efficiency * humxSat
                      + (1 - efficiency) * inletStream.humidity;
        
        // The outlet state is not solved when the requested humidity exceeds saturation
        boolean oversaturated = false;
        
        if (!processMode)
        {
        	outletStream.markComputed(true);
        	
            // The test is strict, so an outlet humidity exactly at saturation is accepted and
            // gives an efficiency of 1.
            if (outletStream.humidity > humxSat) 
            {
                JOptionPane.showMessageDialog(this, 
                	messages.getString("mess_110") 
                	+ NumberUtil.format(humxSat, 5, NumberUtil.formatLocale)
                	+ messages.getString("mess_109") +
                	NumberUtil.format(outletStream.humidity, 5, NumberUtil.formatLocale));
                oversaturated = true;
            }
            else
            {
                // Inverse of the mix above: (0.013 - 0.005) / (0.015 - 0.005) = 0.8. A saturated
                // inlet makes the denominator zero, so the input efficiency is kept.
                if (humxSat != inletStream.humidity)
                    efficiency = (outletStream.humidity - inletStream.humidity) /
                                 (humxSat - inletStream.humidity);
                
                efficiencyInput.setValue(efficiency, 8);
                
               	// Recomputed from the derived efficiency so that it reproduces the given outlet
               	// humidity.
               	humx = efficiency * humxSat
                       	+ (1 - efficiency) * inletStream.humidity;
            }
        }
        
        // When oversaturated, the outlet keeps its previous state but is still recalculated and
        // balanced below.
        if (!oversaturated)
        {
            // The returned value is used as the outlet temperature for both setTemperature and
            // computeState.
            double qprime = solveQprime(tempK, inletStream.pressure, efficiency);

            outletStream.setTemperature(qprime);
            outletStream.setHumidityRatio(humx);
            outletStream.computeState(outletStream.pressure, qprime, 1);
            outletStream.markComputed(true);
        }
        
        outletStream.markComputed(true);
        
        outletStream.recalculate();
        
        // The enthalpy change scales with flowRate and uses the Q' values of both streams.
        deltaH = flowRate * (outletStream.qPrimeField.getValue() -
                             inletStream.qPrimeField.getValue());
        
        deltaHField.setValue(deltaH, 2);
        
        // The result is positive as water is added, for example 2 × (0.013 - 0.005) = 0.016. It
        // overwrites waterInput, so toLine saves the computed value.
        double waterVariation = flowRate * (outletStream.humidity - inletStream.humidity);
        
        waterInput.setValue(waterVariation, 6);
        
        // With an efficiency of 0 the humidity is unchanged, waterVariation is zero and this
        // quotient is infinite or NaN.
        double shr = deltaH / waterVariation;
        
        shrField.setValue(shr, 6);
        
		double sensibleFactorRatio = deltaH / waterVariation;
		double sensibleFactor = sensibleFactor(sensibleFactorRatio);
		
		ratioField.setValue(sensibleFactor, 6);
		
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
	private boolean layoutDone4 = false;

	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify because insets are only known once the peer
		// exists. For example, insets of 30 top and 8 on the other sides turn 720×580 into
		// 736×618.
		Dimension sd = getSize();
		super.addNotify();
		
		if (layoutDone4) return;
		
		// *****************
		// Layout components
		// *****************
		
		Insets insets = getInsets();
		setSize(insets.left + insets.right + sd.width,
				insets.top + insets.bottom + sd.height);
		
		// Move all controls accordingly
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
		    Point where = components[i].getLocation();
		    where.translate(insets.left, insets.top);
		    components[i].setLocation(where);
		}
		layoutDone4 = true;
	}
}
