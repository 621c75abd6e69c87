/*
 * Swing editor for a moist-gas desiccation process between an inlet Stream and an outlet Stream. A
 * double-click on the read-only substance field opens a chooser that sets the substance name and a
 * default sorption heat. resetState either solves the outlet temperature from a given outlet
 * humidity (processMode false) or solves the outlet humidity from the outlet temperature
 * (processMode true). Both paths end with the same energy and water balances. loadFromLine and
 * toLine handle sorbed water, substance, sorption heat and diagram in that order, after the
 * superclass columns.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import thermo.corps.Water;
import editor.util.ChoiceDialog;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

//////////////////////////
// Class DesiccationFrame
//////////////////////////

public final class DesiccationFrame  extends MoistProcessFrame 
{   
    //////////////////////
    // Instance fields
    //////////////////////
	
	private JLabel sorbedWaterLabel = new JLabel();
	private DoubleChamp sorbedWaterInput = new DoubleChamp();
	private JLabel substanceLabel = new JLabel();
	private JLabel sorptionHeatLabel = new JLabel();
	private DoubleChamp sorptionHeatInput = new DoubleChamp();
	private double sorptionHeat;
	private String substanceType;
	/**
	 * These four localized names are offered by the chooser and compared against in
	 * selectSubstance to pick the sorption heat.
	 */
	private String[] substanceTypes = { messages.getString("gel_sil_micro"),
									    messages.getString("gel_sil_macro"),
									    messages.getString("alum_activ"),
									    messages.getString("tam_molec") };
	/**
	 * Package-visible so DesiccationPressListener can compare the event source with it.
	 */
	JTextField substanceField = new JTextField();	
	
	//////////////////////
    // Constructors
    //////////////////////
	
	public DesiccationFrame() 
	{
		//{{INIT_CONTROLS
		getContentPane().setLayout(null);
		setSize(720,580);
		setVisible(false);
		sorbedWaterLabel.setText("sorbed water");
		mainPanel.add(sorbedWaterLabel);
		sorbedWaterLabel.setBounds(396,240,132,24);
		sorbedWaterInput.setSelectionColor(new java.awt.Color(204,204,255));
		sorbedWaterInput.setSelectedTextColor(java.awt.Color.black);
		sorbedWaterInput.setCaretColor(java.awt.Color.black);
		sorbedWaterInput.setDisabledTextColor(new java.awt.Color(153,153,153));
		mainPanel.add(sorbedWaterInput);
		
		sorbedWaterInput.setForeground(java.awt.Color.red);
		sorbedWaterInput.setBounds(552,240,120,24);
		substanceLabel.setText("substance");
		mainPanel.add(substanceLabel);
		substanceLabel.setBounds(396,216,120,24);
		sorptionHeatLabel.setText("sorption heat");
		mainPanel.add(sorptionHeatLabel);
		sorptionHeatLabel.setBounds(396,264,144,24);
		mainPanel.add(sorptionHeatInput);
		sorptionHeatInput.setBounds(552,264,120,24);
		// Read-only, so the substance changes only through the chooser or a loaded line.
		substanceField.setEditable(false);
		mainPanel.add(substanceField);
		substanceField.setBounds(516,216,156,24);
		setTitle("Moist gas desiccation process");
		//}}
		
	 	
		addWindowListener(new DesiccationCloseListener(this));
		
		// Mouse presses on the substance field are routed to selectSubstance, which reacts only to
		// double-clicks.
		DesiccationPressListener pressListener = new DesiccationPressListener(this);
		substanceField.addMouseListener(pressListener);
    	
        typeName = messages.getString("dessication");
        typeField2.setText(typeName);
        directRadio.setText(messages.getString("mess_207"));
        inverseRadio.setText(messages.getString("mess_196"));
        sorbedWaterLabel.setText(messages.getString("eau_sorbee"));
        substanceLabel.setText(messages.getString("corps"));
        sorptionHeatLabel.setText(messages.getString("chaleur_sorbtion"));
		this.setTitle(messages.getString("Transfo_hum_desic"));
    }
	
	
    /**
     *  Desiccation frame constructor
     * 
     * @param	project		reference to the project		
     **/
    
    public DesiccationFrame(ProjetDemo project) 
    {
        // Controls are built first; the project reference is stored afterwards.
        this();
        
        this.project = project;
        
        outletPointField.setText("");
        inletPointField.setText("");
        
        deltaHLabel.setText("m \u0394Q'");
    }

    public DesiccationFrame(String s, ProjetDemo projetdemo, Stream p, Stream r, String s1) 
    {
        // Chains to the stream constructor so both streams are attached before the saved
        // parameters are read.
        this(s, projetdemo, p, r);
        loadFromLine(s1);
        deltaHLabel.setText("m \u0394Q'");
    }

    public DesiccationFrame(String name, ProjetDemo project, Stream p, Stream r) 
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
        // Reads the tokens left by the superclass in toLine's order: sorbed water, substance,
        // sorption heat, diagram. A missing token leaves that control's current value, so shorter
        // lines still load.
        super.loadFromLine(line);
        
        if (tokenizer.hasMoreTokens())
        {
        	String parString = tokenizer.nextToken();
        	double parameter = NumberUtil.parseDouble(NumberUtil.cleanToken(parString), NumberUtil.parseLocale);
            sorbedWaterInput.setValue(parameter, 8);
        }
        
        if (tokenizer.hasMoreTokens())
        { 
        	String s10 = tokenizer.nextToken();
        	// toLine writes the substance between quotes, so the token is passed through
        	// cleanToken before it is shown. Loading it does not run the chooser, so the saved
        	// sorption heat column is what restores that value.
        	substanceField.setText(NumberUtil.cleanToken(s10));
        }
        
        if (tokenizer.hasMoreTokens())
        {
        	String parString = tokenizer.nextToken();
        	double parameter = NumberUtil.parseDouble(NumberUtil.cleanToken(parString), NumberUtil.parseLocale);
        	sorptionHeatInput.setValue(parameter, 8);
        }
        
        if (tokenizer.hasMoreTokens()) 
        {
            String s9 = tokenizer.nextToken();
            // The diagram is the last column and toLine writes it only when it is non-empty.
            diagramPanel.restoreState(s9);
        }
    }

    /**
     * The process line with the sorbed water, the substance (quoted, it may be empty), the
     * sorption heat and the diagram, read back by loadFromLine.
     */
    @Override
    public final String toLine()
    {
        String line = super.toLine()
            + columnSeparator + NumberUtil.format(sorbedWaterInput.getValue(), 8, NumberUtil.parseLocale)
            + columnSeparator + "\"" + substanceField.getText() + "\""
            + columnSeparator + NumberUtil.format(sorptionHeatInput.getValue(), 8, NumberUtil.parseLocale);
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
        setTitle(messages.getString("Transfo_hum_desic") 
                  + " - " + getName());
        
        notifyDependents(true);

        flowRate = massFlowField.getValue();
 
        inletStream.markComputed(true);
        
        // Read once here and used by both solving branches.
        sorptionHeat = sorptionHeatInput.getValue();
        
        if (!processMode)
        {
        	// Solve for outlet temperature
        	outletStream.markComputed(true);
        	// Collects the terms that depend only on the inlet state, the given outlet humidity
        	// and the sorption heat. The value is passed as the target of the temperature search
        	// below.
        	double x5 = -inletStream.humidFluid.mixtureEnthalpyMass(inletStream.temperature)
        	- Water.s0Offset * outletStream.humidity
			- inletStream.humidity *
			(Water.idealEnthalpy(inletStream.temperature) - Water.s0Offset) + sorptionHeat *
			(outletStream.humidity - inletStream.humidity); 
        	// Stored in the inherited field before the search that runs with this frame as its
        	// object.
        	outletHumidity = outletStream.humidity;
            // Searches between 149.3 and the water saturation temperature at the inlet pressure,
            // with a tolerance of 1e-5.
            double outletTemperature = NumberUtil.dichoSecond(this, 0.0, x5,
            						                    "adsorbant", 149.3, 
            						                     project.water.Tsat_exact(inletStream.pressure), 
            						                     1e-5);
            outletStream.setTemperature(outletTemperature);
	        outletStream.computeState(outletStream.pressure, outletTemperature, 1);

	        outletStream.markComputed(true);
	        
	        outletStream.markComputed(true);
	        
	        outletStream.recalculate();
	        
        }
        else 
        {
			//	Solve for outlet humidity
            double hprime = -sorptionHeat - (Water.idealEnthalpy(outletStream.temperature)
                                              - Water.s0Offset);
            double errea = outletStream.humidFluid.mixtureEnthalpyMass(outletStream.temperature)
                      - outletStream.humidFluid.mixtureEnthalpyMass(inletStream.temperature)
                      + inletStream.humidity * (-sorptionHeat - 
                      (Water.idealEnthalpy(inletStream.temperature) 
                      - Water.s0Offset)); 
            // Declares a local that shadows the inherited outletHumidity field, so only the outlet
            // stream receives the value.
            double outletHumidity = errea / hprime;
            outletStream.setHumidityRatio(outletHumidity);
            outletStream.markComputed(true);
	        
        }

        // The enthalpy change scales with flowRate and uses the Q' values of both streams.
        deltaH = flowRate * (outletStream.qPrimeField.getValue() -
                             inletStream.qPrimeField.getValue());
        
        deltaHField.setValue(deltaH, 2);
        
        // The result is negative when the gas gives up water, for example 2 × (0.004 - 0.010) =
        // -0.012. It overwrites sorbedWaterInput, so toLine saves the computed value.
        double waterVariation = flowRate * (outletStream.humidity - inletStream.humidity);
        
        sorbedWaterInput.setValue(waterVariation, 6);
        
        // When the humidity is unchanged, waterVariation is zero and this double quotient is
        // infinite or NaN.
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
	private boolean layoutDone6 = false;

	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify because insets are only known once the peer
		// exists. The window then grows by the insets and every child moves by the same offset.
		Dimension sd = getSize();
		super.addNotify();
		
		if (layoutDone6) return;
		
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
		layoutDone6 = true;
	}

	//**********************************
	// Responding to mouse events
	//**********************************

	void selectSubstance(MouseEvent event) 
    {
        int clickcount;
        String substancetype = null;
        
        if ((clickcount = event.getClickCount()) >= 2)
        {
        	substancetype = ChoiceDialog.choose(this, 
        			messages.getString("Choisir_le_type"), substanceTypes);
        	
            if (substancetype != null) 
            {
            	this.substanceType = substancetype;
            	
                substanceField.setText(substanceType);
                
                    double chemReactionHeat;
                        
					// Matches against the localized names, so any language works. The fourth name
					// gives 4180, while the other names and any unmatched choice give 2900.
					if (substancetype.equals(messages.getString("gel_sil_micro")))
                    { // Gel de silice microporeux
                        chemReactionHeat = 2900.0;
                    }
                    else if (substancetype.equals(messages.getString("gel_sil_macro")))
                    { // Gel de silice macroporeux
                        chemReactionHeat = 2900.0;
                    }
                    else if (substancetype.equals(messages.getString("alum_activ")))
                    { // Alumine activee
                        chemReactionHeat = 2900.0;
                    }
                    else if (substancetype.equals(messages.getString("tam_molec")))
                    { //  Tamis moleculaire                
                        chemReactionHeat = 4180.0;
                    }
		            else
		            { // Autre corps
		                chemReactionHeat = 2900.0;
		            }
                    // Overwrites any sorption heat typed in earlier.
                    sorptionHeatInput.setValue(chemReactionHeat, 2);    
            }
        }
    }
	
}
