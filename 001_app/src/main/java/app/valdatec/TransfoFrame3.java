/*
 * Builds an absolutely positioned Swing form for a transformation unit on top of TransfoFrame2.
 * Radio pairs choose isentropic or polytropic reference, direct or inverse calculation, calculated
 * or set pressure ratio, and adiabatic or cooled operation, next to efficiency, polytropic
 * coefficient, pressure ratio and Q fields. The constructor attaches a TransfoItemListener to
 * every radio, so each selection changes field editability, stream links and dependents, and adds
 * a TransfoWindowListener that disposes the frame on close. loadFromLine and toLine round-trip
 * these settings through one text line, with the columns read in the order they are written. The
 * constructor also fills the parameter and configuration arrays with fixed names.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public abstract class TransfoFrame3 extends TransfoFrame2 {
	/**
	 * Kept apart from isentropicEffField: setEfficiency and loadFromLine update both, and toLine
	 * saves this value, not the field's.
	 */
	double efficiency = 1.0;
	
	/**
	 * Mirrors calculatedButton: TransfoItemListener sets it true when the ratio is calculated and
	 * false when it is set.
	 */
	boolean pressureCalculated = true;

	/** Outlet temperature (K) found by the last calculation. */
	double outletTemperature;
	
	/**
	 * Each group makes its radio pair mutually exclusive; buttons are added only at the end of the
	 * constructor, after their first selections are made.
	 */
	private ButtonGroup adiabaticGroup = new ButtonGroup();
  	private ButtonGroup polytropicGroup = new ButtonGroup();
  	private ButtonGroup calculatedGroup = new ButtonGroup();
  	private ButtonGroup calcModeGroup = new ButtonGroup();
 
  	/**
  	 * Guards addNotify so the inset correction runs only once, even if the native peer is created
  	 * again.
  	 */
  	private boolean sizeAdjusted = false;

  	JRadioButton polytropicRef = new JRadioButton();
  	JRadioButton isentropicRef = new JRadioButton();
  	private JLabel isentropicEffLabel = new JLabel();
  	/**
  	 * Shared by both reference modes: selectIsentropic and selectPolytropic only relabel it and
  	 * reapply its 0 to 1 limits.
  	 */
  	DoubleChamp isentropicEffField = new DoubleChamp();
  	JRadioButton directCalcButton = new JRadioButton();
  	JRadioButton inverseCalcButton = new JRadioButton();
  	JRadioButton setButton = new JRadioButton();
  	JRadioButton calculatedButton = new JRadioButton();
  	private JLabel polytropicCoeffLabel = new JLabel();
  	DoubleChamp polytropicCoeffField = new DoubleChamp();
  	JLabel pressureRatioLabel = new JLabel();
  	DoubleChamp pressureRatioField = new DoubleChamp();
  	private JLabel qLabel = new JLabel();
  	DoubleChamp qField = new DoubleChamp();
  	JRadioButton nonAdiabaticButton = new JRadioButton();
  	JRadioButton adiabaticButton = new JRadioButton();

  	/**
  	 * Everything in the try block is built first; an exception there is printed, and the parameter
  	 * and configuration arrays below are still filled.
  	 */
  	public TransfoFrame3() {
  		try {
  			setTitle("Transfo");
  			// With a null layout every control relies on its setBounds rectangle; addNotify later
  			// shifts them by the window insets.
  			getContentPane().setLayout(null);
  			setSize(700,549);
  			setVisible(false);
  			polytropicRef.setText("polytropic reference");
  			polytropicRef.setActionCommand("polytropic");
  			mainPanel.add(polytropicRef);
  			polytropicRef.setBounds(516, 192, 180, 24);
  			isentropicRef.setText("isentropic reference");
  			isentropicRef.setActionCommand("isentropic");
  			mainPanel.add(isentropicRef);
  			isentropicRef.setBounds(336, 192, 180, 24);
  			isentropicEffLabel.setText("isentropic eff.");
  			mainPanel.add(isentropicEffLabel);
  			isentropicEffLabel.setBounds(384, 228, 144, 24);
  			isentropicEffField.setText("0");
  			isentropicEffField.setSelectionColor(new Color(204,204,255));
  			isentropicEffField.setSelectedTextColor(new Color(0,0,0));
  			isentropicEffField.setCaretColor(new Color(0,0,0));
  			isentropicEffField.setDisabledTextColor(new Color(153,153,153));
  			mainPanel.add(isentropicEffField);
  			isentropicEffField.setForeground(Color.blue);
  			isentropicEffField.setBounds(540, 228, 108, 24);
  			directCalcButton.setHorizontalTextPosition(SwingConstants.LEFT);
  			directCalcButton.setHorizontalAlignment(SwingConstants.RIGHT);
  			directCalcButton.setText("direct calculation");
  			directCalcButton.setActionCommand("direct calculation");
  			directCalcButton.setSelected(true);
  			mainPanel.add(directCalcButton);
  			directCalcButton.setBounds(336, 348, 324, 24);
  			inverseCalcButton.setHorizontalTextPosition(SwingConstants.LEFT);
  			inverseCalcButton.setHorizontalAlignment(SwingConstants.RIGHT);
  			inverseCalcButton.setText("inverse calculation");
  			inverseCalcButton.setActionCommand("inverse calculation");
  			mainPanel.add(inverseCalcButton);
  			inverseCalcButton.setBounds(336, 372, 324, 24);
  			setButton.setText("set");
  			setButton.setActionCommand("direct calculation");
  			mainPanel.add(setButton);
  			setButton.setBounds(588, 312, 84, 24);
  			calculatedButton.setText("calculated");
  			calculatedButton.setActionCommand("inverse calculation");
  			calculatedButton.setSelected(true);
  			mainPanel.add(calculatedButton);
  			calculatedButton.setBounds(588, 288, 84, 24);
  			polytropicCoeffLabel.setText("polytropic coeff.");
  			mainPanel.add(polytropicCoeffLabel);
  			polytropicCoeffLabel.setBounds(384, 252, 144, 24);
  			polytropicCoeffField.setText("0");
  			polytropicCoeffField.setSelectionColor(new Color(204,204,255));
  			polytropicCoeffField.setSelectedTextColor(new Color(0,0,0));
  			polytropicCoeffField.setCaretColor(new Color(0,0,0));
  			polytropicCoeffField.setDisabledTextColor(new Color(153,153,153));
  			polytropicCoeffField.setEditable(false);
  			mainPanel.add(polytropicCoeffField);
  			polytropicCoeffField.setForeground(Color.blue);
  			polytropicCoeffField.setBounds(540, 252, 108, 24);
  			pressureRatioLabel.setText("pressure ratio >= 1");
  			mainPanel.add(pressureRatioLabel);
  			pressureRatioLabel.setBounds(384, 288, 204, 24);
  			pressureRatioField.setText("0");
  			pressureRatioField.setSelectionColor(new Color(204,204,255));
  			pressureRatioField.setSelectedTextColor(new Color(0,0,0));
  			pressureRatioField.setCaretColor(new Color(0,0,0));
  			pressureRatioField.setDisabledTextColor(new Color(153,153,153));
  			pressureRatioField.setEditable(false);
  			mainPanel.add(pressureRatioField);
  			pressureRatioField.setForeground(Color.blue);
  			pressureRatioField.setBounds(384, 312, 120, 24);
  			qLabel.setText("Q");
  			mainPanel.add(qLabel);
  			qLabel.setBounds(228, 128, 84, 24);
  			qField.setText("0");
  			qField.setSelectionColor(new Color(204,204,255));
  			qField.setSelectedTextColor(new Color(0,0,0));
  			qField.setCaretColor(new Color(0,0,0));
  			qField.setDisabledTextColor(new Color(153,153,153));
  			qField.setEditable(false);
  			mainPanel.add(qField);
  			qField.setForeground(Color.red);
  			qField.setBounds(324, 128, 120, 24);
  			nonAdiabaticButton.setText("non adiabatic");
  			nonAdiabaticButton.setActionCommand("isentropic");
  			mainPanel.add(nonAdiabaticButton);
  			nonAdiabaticButton.setBounds(540, 168, 156, 24);
  			adiabaticButton.setText("adiabatic");
  			adiabaticButton.setActionCommand("isentropic");
  			mainPanel.add(adiabaticButton);
  			adiabaticButton.setBounds(360, 168, 152, 24);
  			// Listeners are attached before the default selections below, so those setSelected
  			// calls already run listener branches, for example adiabaticButton making
  			// polytropicCoeffField read-only. directCalcButton and calculatedButton were selected
  			// earlier and trigger nothing.
  			addWindowListener(new TransfoWindowListener(this));
  			TransfoItemListener iListener = new TransfoItemListener(this);
  			isentropicRef.addItemListener(iListener);
  			polytropicRef.addItemListener(iListener);
  			directCalcButton.addItemListener(iListener);
  			inverseCalcButton.addItemListener(iListener);
  			calculatedButton.addItemListener(iListener);
  			setButton.addItemListener(iListener);
  			nonAdiabaticButton.addItemListener(iListener);
  			adiabaticButton.addItemListener(iListener);

  			// Replaces the literal texts set above with strings from messages under the given
  			// keys.
  			setTitle(messages.getString("Transfo"));
  			polytropicRef.setText(messages.getString("ref_polytr"));
  			isentropicRef.setText(messages.getString("ref_isentr"));
  			isentropicEffLabel.setText(messages.getString("r_isentropique"));
  			calculateButton.setText(messages.getString("Calculer"));
  			directCalcButton.setText(messages.getString("Calcul_dir_compr"));
  			inverseCalcButton.setText(messages.getString("Calcul_inv_compr"));
  			setButton.setText(messages.getString("impose"));
  			calculatedButton.setText(messages.getString("calcule"));
  			polytropicCoeffLabel.setText(messages.getString("Coeff_polytr"));
  			pressureRatioLabel.setText(messages.getString("rapport_press"));
  			// Efficiency is bounded to 0 and 1 and the pressure ratio to a minimum of 1, each
  			// bound passed with its label text.
  			isentropicEffField.setLimits(messages.getString("r_isentropique"), 0, 1);
  			pressureRatioField.setMinimum(messages.getString("rapport_press"), 1);
  			energyType = messages.getString("utile");
  			energyTypeField.setText(energyType);
  			
  			// Default state: efficiency 1, isentropic reference, adiabatic operation.
  			efficiency = 1;
  			isentropicEffField.setValue(efficiency, 4);
  			isentropicRef.setSelected(true);
  			polytropicRef.setSelected(false);
  			adiabaticButton.setSelected(true);
  			nonAdiabaticButton.setSelected(false);
  			
  	    	adiabaticButton.setText(messages.getString("adiab"));
  	    	nonAdiabaticButton.setText(messages.getString("non_adiab"));
  			// Grouping comes after selection: adding a selected button to a ButtonGroup that
  			// already has one deselects the newcomer, and each group here receives at most one
  			// selected button.
  			adiabaticGroup.add(adiabaticButton);
  			adiabaticGroup.add(nonAdiabaticButton);
  	    	polytropicGroup.add(polytropicRef);
  			polytropicGroup.add(isentropicRef);
  			calculatedGroup.add(setButton);
  			calculatedGroup.add(calculatedButton);
  			calcModeGroup.add(directCalcButton);
  			calcModeGroup.add(inverseCalcButton);
  	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
  		
  		// Parameters
	    streamsB = new ParameterElement[6];
	    // Six parameter entries, all enabled, named by index 0 to 5 below.
	    for(int i=0;i<6;i++){
	    	streamsB[i] = new ParameterElement(this);
	    	streamsB[i].enabled = true;
	    }
	    streamsB[0].name="flow-rate";
	    streamsB[1].name="m deltaH";
	    streamsB[2].name="efficiency";streamsB[2].description = "isentropic efficiency";
	    streamsB[3].name="k polytr.";
	    streamsB[4].name="press. ratio";
	    streamsB[5].name="Q value";
	    // streamsA and streamsB now refer to the same array, so a change through either name shows
	    // through the other.
	    streamsA = streamsB;
	    
	    // Configuration 
	    devices = new TransfoConfig[8];
 		// Eight configuration entries, all disabled at first, named by index 0 to 7 below.
 		for(int i=0;i<8;i++){
 			devices[i] = new TransfoConfig(this);
 			devices[i].enabled = false;
 		}
		devices[0].name = "open system";
		devices[1].name = "set flow";
		devices[2].name = "direct calc.";
		devices[3].name = "isentr";
		devices[4].name = "cooled";
		devices[5].name = "observed";
		devices[6].name = "calc. pressure";
		
		devices[7].name =  "type_ener";

  	}
	
	/**
	 * Updates the stored efficiency and the shown field together, so toLine and the form agree.
	 */
	public final void setEfficiency(double b){
		efficiency = b;
		isentropicEffField.setValue(b, 4);
	}
	
	/**
	 * Only the field holds the pressure ratio; toLine reads it back from there.
	 */
	public final void setPressureRatio(double b){
		pressureRatioField.setValue(b, 4);
	}

	@Override
	public void loadFromLine(String line){
		// The parent's columns come first; the tokens read below are the ones toLine appends after
		// super.toLine(), in the same order.
		super.loadFromLine(line);
		// Efficiency is read without a hasMoreTokens check, so a line must carry this column; each
		// later column is optional and leaves the current value when absent.
		efficiency = NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.parseFormat);
		isentropicEffField.setValue(efficiency,5);	
		
		// Each boolean column selects one radio of a pair and clears its partner, which fires
		// TransfoItemListener. For example, direct=false selects inverseCalcButton, attaches the
		// outlet stream in inverse mode and forces calculatedButton on.
		if (tokenizer.hasMoreTokens()){
			boolean bb = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
			isentropicRef.setSelected(bb);
			polytropicRef.setSelected(!bb);
		}
		
		if (tokenizer.hasMoreTokens()){
			boolean bb = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
			directCalcButton.setSelected(bb);
			inverseCalcButton.setSelected(!bb);
		}
		
		if (tokenizer.hasMoreTokens()){
			boolean bb = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
			calculatedButton.setSelected(bb);
			setButton.setSelected(!bb);
		}
		
		if (tokenizer.hasMoreTokens())
			pressureRatioField.setValue(NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.parseFormat),3);
		
		if (tokenizer.hasMoreTokens()){
			boolean bb = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
			nonAdiabaticButton.setSelected(bb);
			adiabaticButton.setSelected(!bb);
		}
		
		// The remaining positional columns restore diagram state, the upstream and downstream link
		// flags and names, and the observed check box.
		if (tokenizer.hasMoreTokens())
			diagramPanel.restoreState(NumberUtil.extractValue(tokenizer.nextToken()));	
		
		if (tokenizer.hasMoreTokens()) upstreamLinked = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		if (tokenizer.hasMoreTokens()) upstreamName = NumberUtil.extractValue(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) downstreamLinked = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		if (tokenizer.hasMoreTokens()) downstreamName = NumberUtil.extractValue(tokenizer.nextToken());	
		if (tokenizer.hasMoreTokens()) observedCheck.setSelected(NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken())));
		
  		String r = null;
    	// k_polytr and Q_value are looked up by key in the whole line rather than by position, so
    	// they are found wherever they sit; a null result leaves the field unchanged.
    	if ((r=NumberUtil.extractValue(line,"k_polytr"))!=null) polytropicCoeffField.setValue(NumberUtil.parseDouble(r,NumberUtil.parseFormat));
    	if ((r=NumberUtil.extractValue(line,"Q_value"))!=null) qField.setValue(NumberUtil.parseDouble(r,NumberUtil.parseFormat));

	}

	/**
	 * The process line with this frame's columns, in the order loadFromLine reads them.
	 */
	@Override
	public String toLine() {
		// Booleans are written as true or false, and numbers are formatted with parseFormat, the
		// same format loadFromLine parses them with. The two keyed values go last because the
		// reader finds them by name.
		return super.toLine()
			+ columnSeparator + "efficiency=" + NumberUtil.format(efficiency, 8, NumberUtil.parseFormat)
			+ columnSeparator + "isentr=" + isentropicRef.isSelected()
			+ columnSeparator + "direct=" + directCalcButton.isSelected()
			+ columnSeparator + "calcPressure=" + calculatedButton.isSelected()
			+ columnSeparator + "ratio=" + NumberUtil.format(pressureRatioField.getValue(), 8, NumberUtil.parseFormat)
			+ columnSeparator + "cooled=" + nonAdiabaticButton.isSelected()
			+ linkColumns()
			+ columnSeparator + "k_polytr=" + NumberUtil.format(polytropicCoeffField.getValue(), 8, NumberUtil.parseFormat)
			+ columnSeparator + "Q_value=" + NumberUtil.format(qField.getValue(), 8, NumberUtil.parseFormat);
	}
	

	@Override
 	public void addNotify() {
		// Size is captured before super.addNotify, which creates the native peer and makes the
		// real insets known.
		Dimension size = getSize();
		super.addNotify();
		// After the first run the flag stops a second enlargement when the peer is recreated.
		if (sizeAdjusted) return;
		sizeAdjusted = true;
		Insets insets = getInsets();
		// Grows the frame by the insets and shifts each content pane component by the left and top
		// inset, so the designed interior size is kept. For example, 700x549 with left 8, right 8,
		// top 30 and bottom 8 becomes 716x587, and a component at (0,0) moves to (8,30).
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
	}


	/**
	 * Item events also arrive on deselection; the isSelected check means only the newly chosen
	 * reference relabels the shared efficiency field.
	 */
	final void selectIsentropic() {
		if (isentropicRef.isSelected()) {
			isentropicEffLabel.setText(messages.getString("r_isentropique"));
			isentropicEffField.setLimits(messages.getString("r_isentropique"), 0, 1);

		}
	}

	/**
	 * Relabels the same field as selectIsentropic for polytropic efficiency, with the same 0 to 1
	 * limits; the value itself is not changed.
	 */
	final void selectPolytropic() {
		if (polytropicRef.isSelected()) {
			isentropicEffLabel.setText(messages.getString("r_polytropique"));
			isentropicEffField.setLimits(messages.getString("r_polytropique"), 0, 1);
		}
	}

	/**
	 * Called by TransfoWindowListener when the window is closing.
	 */
	void close() {
		dispose();
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Each time the frame is shown, it is first moved to the screen origin.
			setLocation(0, 0);
		}
		super.setVisible(b);
	}

}
