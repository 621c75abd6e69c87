/*
 * Edits and solves a heat exchanger that links a hot process and a cold process
 * (SmallProcessDialog) of a project. Attaching a stream links it both ways and derives an initial
 * capacity per degree from it; onEvent then keeps the shown temperatures and flows in step with
 * the stream points. Calculate runs one of two solves, and both write the new temperatures and
 * flow rates back into the streams. solveFromEffectiveness is the design solve, steered by the
 * set/calculated radios and by the unconstrained, minimum pinch or set efficiency mode.
 * solveFromUa is the off-design solve from an imposed UA. toLine and the state constructor save
 * and reload the settings as one line, and getOutputs renders the model as equations.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import editor.util.ChoiceDialog;
import editor.util.CommentPanel;
import editor.util.DoubleChamp;
import editor.util.Inversable;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Editor frame for a heat exchanger linking a hot process and a cold process.
 */
public class HeatExchangerEditor extends UnitFrame implements Connector, Inversable {
    /**
     * flow arrangement, as displayed (localized)
     */
    public String flowType;
    
    /**
     * Hot Stream
     */
    public SmallProcessDialog hotStream;
    
    /**
     * Cold Stream
     */
    public SmallProcessDialog coldStream;
    
    /**
     * flag read from the saved state
     */
    boolean pinchFlag;
    
    int modeFlag;
    
	/**
	 * Hot inlet temperature calculated or imposed (imposed=1, calculated=0) 
	 */
	private double hotInSetFlag;
	
	/**
	 * Hot outlet temperature calculated or imposed
	 */
	private double hotOutSetFlag;
	
	/**
	 * Cold inlet temperature calculated or imposed
	 */
	private double coldInSetFlag;
	
	/**
	 * Cold outlet temperature calculated or imposed
	 */
	private double coldOutSetFlag;
	
	/**
	 * Hot Mc calculated or imposed
	 */
	private double hotCapacitySetFlag;
	
	/**
	 * Cold Mc calculated or imposed
	 */
	private double coldCapacitySetFlag; 
	/**
	 * Flow rate times capacity ratio for each side, set by the attach methods and by
	 * computeStreamParams. The solvers compare them to find the side with the smaller capacity,
	 * and a zero product stops solveFromEffectiveness.
	 */
	double capacityHot;
	double capacityCold;
	/**
	 * 0 while the design solve can go on and 1 once a step fails. It is held as a double but only
	 * ever compared with 0 and 1.
	 */
	private double solveStatus;	
	/**
	 * Number of imposed temperatures among the four, recomputed by normalizeFlags. Flags still at
	 * 0.5 are reset to 0 before counting, so only flags of 1 count.
	 */
	private double setFlagCount;
    /**
     * hotDeltaH carries the DTmin value read from epsilonField in the pinch cases, not an enthalpy
     * change. The four temperatures are held on the internal scale, and the fields show them minus
     * NumberUtil.kelvinOffset.
     */
    double hotDeltaH, hotInTemp, hotOutTemp, coldInTemp, coldOutTemp;
    /**
     * These hold the stream flow rates copied from flowRate, so hotCp*hotCapacityRatio is the hot
     * capacity per degree.
     */
    double hotCp, coldCp;
    /**
     * Enthalpy change per unit flow per degree, |deltaH/flowRate/(Tin-Tout)|. For example, deltaH
     * -200, flow 2 and a drop from 400 to 350 give 2.
     */
    double hotCapacityRatio, coldCapacityRatio;
    /**
     * Trial temperatures of the pinch cases. Each is accepted only if it keeps its stream's inlet
     * and outlet in the right order.
     */
    private double hotInCandidate, hotOutCandidate, coldInCandidate, coldOutCandidate;
    
    /**
     * effectiveness lies between 0 and 1 for an accepted solution. Each duty is flow times
     * capacity ratio times (Tout - Tin), so the hot duty is negative for a stream that cools down.
     */
    double effectiveness, hotDuty, coldDuty;
    
    /**
     * Collects message texts from failed design steps. It is cleared at the start of each design
     * solve and shown after mess_89 when the solve fails.
     */
    private String messageLog;
    /**
     * Pending boundary of each stream: the last temperature computed for it and the end it belongs
     * to ("amont" inlet, "aval" outlet). It is held until solveForUnknowns accepts the solution
     * and calls applyBoundary. A null side means nothing is pending, and both sides are reset to
     * null at the start of each solve.
     */
    private double hotPendingValue;
    private double coldPendingValue;
    private String hotPendingSide;
    private String coldPendingSide;
    /**
     * Saturation temperatures at each outlet's pressure and quality, set by computeStreamParams.
     * applyBoundary fixes an outlet from enthalpy instead of temperature when the new outlet
     * temperature lies within about 0.32 degree of these.
     */
    private double coldSatTemp, hotSatTemp;
    /**
     * True when the stream changes phase at one temperature: both qualities are positive and the
     * inlet and outlet temperatures are equal. The capacity is then taken over a 0.001 degree
     * span, and the duties are made to balance from the other side.
     */
    private boolean hotPinchFlag = false;
    private boolean coldPinchFlag = false;
    
    /**
     * Processes already reached while propagateFlow walks upstream. updateBranchState replaces it
     * with an empty Vector before each walk, so isVisited stops loops within one walk.
     */
    Vector dependentStreams;
    
    /**
     * After a select* method runs with a mode radio chosen, exactly one of these is 1.
     * solveFromEffectiveness branches on them; readModeSelections does not touch them.
     */
    private int minPinchMode, unconstrainedMode, efficiencyMode;
    /**
     * solveSide is 1 when the cold capacity is the larger and 2 otherwise, as set by
     * updateBranchState. setFlagTotal is the sum of the six set flags at the start of the design
     * solve.
     */
    private int solveSide,setFlagTotal;
    /**
     * ratioC is the smaller capacity over the larger, from 0 to 1. ntu is UA over the smaller
     * capacity, and lmtd comes from the two end temperature differences.
     */
    double ratioC, ntu, ua, lmtd;
    
    public ComponentSizingFrame sizingFrame;
    
    private boolean computeFlag = false;
    /**
     * When true, Calculate solves nothing; it only updates the title and calls the parent
     * Calculate.
     */
    boolean displayOnly = false;
    
    /**
     * Each group holds one set/calculated pair, so choosing one button clears the other.
     * readModeSelections turns a selected set button into a flag of 1.
     */
    private ButtonGroup hotInGroup = new ButtonGroup();
    private ButtonGroup hotOutGroup = new ButtonGroup();
    private ButtonGroup hotCapacityGroup = new ButtonGroup();
    private ButtonGroup coldInGroup = new ButtonGroup();
    private ButtonGroup coldOutGroup = new ButtonGroup();
    private ButtonGroup coldCapacityGroup = new ButtonGroup();
    /**
     * modeGroup makes the three constraint modes exclusive. nominalGroup holds the
     * design/off-design pair, which Calculate uses to choose between solveFromEffectiveness and
     * solveFromUa.
     */
    final ButtonGroup modeGroup = new ButtonGroup();
    final ButtonGroup nominalGroup = new ButtonGroup();
    
    /**
     * Standard constructor, builds the user interface of the heat exchanger
     */
    public HeatExchangerEditor() {
        // With a null layout every component is placed by absolute setBounds values; addNotify
        // later shifts them all by the frame insets.
        getContentPane().setLayout(null);
        setSize(704,478);
        setVisible(false);
        // The English texts set in this block are placeholders; the localized block further down
        // sets every one of these labels again from messages.
        nameLabel.setText("name");
        getContentPane().add(nameLabel);
        nameLabel.setBounds(12,0,60,24);
        getContentPane().add(nameField);
        nameField.setBounds(60,0,120,24);
        typeLabel.setText("type");
        getContentPane().add(typeLabel);
        typeLabel.setBounds(192,0,36,24);
        typeField.setEditable(false);
        getContentPane().add(typeField);
        typeField.setBounds(228,0,220,24);
        duplicateButton.setText("Duplicate");
        duplicateButton.setActionCommand("connexions");
        getContentPane().add(duplicateButton);
        duplicateButton.setForeground(new Color(0,128,64));
        duplicateButton.setBounds(456,0,132,24);
        saveButton.setText("Save");
        saveButton.setActionCommand("connexions");
        getContentPane().add(saveButton);
        saveButton.setForeground(Color.black);
        saveButton.setBounds(588,0,96,24);
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(588,24,96,24);
        suppressButton.setText("Suppress");
        suppressButton.setActionCommand("connexions");
        getContentPane().add(suppressButton);
        suppressButton.setForeground(Color.red);
        suppressButton.setBounds(456,24,132,24);
        calculateButton.setText("Calculate");
        calculateButton.setActionCommand("Calculer");
        getContentPane().add(calculateButton);
        calculateButton.setBounds(528,72,142,33);
        previousButton.setText("<");
        previousButton.setActionCommand("<");
        getContentPane().add(previousButton);
        previousButton.setBounds(480,0,48,24);
        nextButton.setText(">");
        nextButton.setActionCommand(">");
        getContentPane().add(nextButton);
        nextButton.setBounds(528,0,48,24);
        // hotPanel and coldPanel mirror each other. Each shows the fluid name, a display button,
        // inlet and outlet temperatures, flow, capacity ratio and duty, with set/calculated radios
        // beside the first three rows.
        hotPanel.setLayout(null);
        getContentPane().add(hotPanel);
        hotPanel.setBounds(0,60,305,228);
        hotFluidLabel.setText("hot fluid");
        hotPanel.add(hotFluidLabel);
        hotFluidLabel.setBounds(0,0,96,24);
        hotFluidField.setEditable(false);
        hotPanel.add(hotFluidField);
        hotFluidField.setBounds(0,24,120,24);
        hotDisplayButton.setText("display");
        hotDisplayButton.setActionCommand("Calculer");
        hotPanel.add(hotDisplayButton);
        hotDisplayButton.setForeground(Color.red);
        hotDisplayButton.setFont(new Font("Dialog", Font.BOLD, 10));
        hotDisplayButton.setBounds(132,24,72,24);
        hotInLabel.setText("Tce");
        hotPanel.add(hotInLabel);
        hotInLabel.setBounds(0,60,60,24);
        hotInField.setEditable(false);
        hotPanel.add(hotInField);
        hotInField.setBounds(60,60,120,24);
        hotOutLabel.setText("Tcs");
        hotPanel.add(hotOutLabel);
        hotOutLabel.setBounds(0,96,48,24);
        hotOutField.setEditable(false);
        hotPanel.add(hotOutField);
        hotOutField.setBounds(60,96,120,24);
        hotCpLabel.setText("mc");
        hotPanel.add(hotCpLabel);
        hotCpLabel.setBounds(0,132,36,24);
        hotCpField.setEditable(false);
        hotPanel.add(hotCpField);
        hotCpField.setBounds(60,132,120,24);
        hotCapacityRatioLabel.setText("Cpc");
        hotPanel.add(hotCapacityRatioLabel);
        hotCapacityRatioLabel.setBounds(0,168,60,24);
        hotCapacityRatioField.setEditable(false);
        hotPanel.add(hotCapacityRatioField);
        hotCapacityRatioField.setBounds(60,168,120,24);
        // counterflowRadio and coflowRadio sit on the hot inlet temperature row as its set and
        // calculated buttons, and hotInGroup pairs them below.
        counterflowRadio.setText("set");
        counterflowRadio.setActionCommand("systeme_ferme");
        hotPanel.add(counterflowRadio);
        counterflowRadio.setBounds(204,60,72,12);
        hotDeltaHLabel.setText("m \u0394Hc");
        hotPanel.add(hotDeltaHLabel);
        hotDeltaHLabel.setBounds(0,192,60,24);
        hotDeltaHField.setEditable(false);
        hotPanel.add(hotDeltaHField);
        hotDeltaHField.setBounds(60,192,120,24);
        hotOutSetRadio.setText("set");
        hotOutSetRadio.setActionCommand("systeme_ferme");
        hotPanel.add(hotOutSetRadio);
        hotOutSetRadio.setBounds(204,96,72,12);
        hotCapacitySetRadio.setText("set");
        hotCapacitySetRadio.setActionCommand("systeme_ferme");
        hotPanel.add(hotCapacitySetRadio);
        hotCapacitySetRadio.setBounds(204,132,72,12);
        coflowRadio.setText("calculated");
        coflowRadio.setActionCommand("systeme_ouvert");
        hotPanel.add(coflowRadio);
        coflowRadio.setBounds(204,72,96,12);
        hotOutCalcRadio.setText("calculated");
        hotOutCalcRadio.setActionCommand("systeme_ouvert");
        hotPanel.add(hotOutCalcRadio);
        hotOutCalcRadio.setBounds(204,108,96,12);
        hotCapacityCalcRadio.setText("calculated");
        hotCapacityCalcRadio.setActionCommand("systeme_ouvert");
        hotPanel.add(hotCapacityCalcRadio);
        hotCapacityCalcRadio.setBounds(204,144,96,12);
        coldPanel.setLayout(null);
        getContentPane().add(coldPanel);
        coldPanel.setBounds(312,60,305,228);
        coldFluidLabel.setText("cold fluid");
        coldPanel.add(coldFluidLabel);
        coldFluidLabel.setBounds(0,0,96,24);
        coldFluidField.setEditable(false);
        coldPanel.add(coldFluidField);
        coldFluidField.setBounds(0,24,120,24);
        coldDisplayButton.setText("display");
        coldDisplayButton.setActionCommand("Calculer");
        coldPanel.add(coldDisplayButton);
        coldDisplayButton.setForeground(Color.red);
        coldDisplayButton.setFont(new Font("Dialog", Font.BOLD, 10));
        coldDisplayButton.setBounds(132,24,72,24);
        coldInLabel.setText("Tfe");
        coldPanel.add(coldInLabel);
        coldInLabel.setBounds(0,60,60,24);
        coldInField.setEditable(false);
        coldPanel.add(coldInField);
        coldInField.setForeground(Color.red);
        coldInField.setBounds(60,60,120,24);
        coldOutLabel.setText("Tfs");
        coldPanel.add(coldOutLabel);
        coldOutLabel.setBounds(0,96,48,24);
        coldOutField.setEditable(false);
        coldPanel.add(coldOutField);
        coldOutField.setForeground(Color.blue);
        coldOutField.setBounds(60,96,120,24);
        coldCpField.setEditable(false);
        coldPanel.add(coldCpField);
        coldCpField.setForeground(Color.red);
        coldCpField.setBounds(60,132,120,24);
        // The cold flow label (coldCapacityLabel) shares a row with coldCpField, which shows the
        // cold flow rate. coldCpLabel shares a row with coldCapacityRatioField.
        coldCapacityLabel.setText("mf");
        coldPanel.add(coldCapacityLabel);
        coldCapacityLabel.setBounds(0,132,36,24);
        coldCpLabel.setText("Cpf");
        coldPanel.add(coldCpLabel);
        coldCpLabel.setBounds(0,168,48,24);
        coldCapacityRatioField.setEditable(false);
        coldPanel.add(coldCapacityRatioField);
        coldCapacityRatioField.setForeground(Color.red);
        coldCapacityRatioField.setBounds(60,168,120,24);
        coldDeltaHLabel.setText("m \u0394Hf");
        coldPanel.add(coldDeltaHLabel);
        coldDeltaHLabel.setBounds(0,192,48,24);
        coldDeltaHField.setEditable(false);
        coldPanel.add(coldDeltaHField);
        coldDeltaHField.setForeground(Color.red);
        coldDeltaHField.setBounds(60,192,120,24);
        coldInSetRadio.setText("set");
        coldInSetRadio.setActionCommand("systeme_ferme");
        coldPanel.add(coldInSetRadio);
        coldInSetRadio.setBounds(204,60,72,12);
        coldInCalcRadio.setText("calculated");
        coldInCalcRadio.setActionCommand("systeme_ouvert");
        coldPanel.add(coldInCalcRadio);
        coldInCalcRadio.setBounds(204,72,96,12);
        coldOutSetRadio.setText("set");
        coldOutSetRadio.setActionCommand("systeme_ferme");
        coldPanel.add(coldOutSetRadio);
        coldOutSetRadio.setBounds(204,96,72,12);
        coldOutCalcRadio.setText("calculated");
        coldOutCalcRadio.setActionCommand("systeme_ouvert");
        coldPanel.add(coldOutCalcRadio);
        coldOutCalcRadio.setBounds(204,108,96,12);
        coldCapacitySetRadio.setText("set");
        coldCapacitySetRadio.setActionCommand("systeme_ferme");
        coldPanel.add(coldCapacitySetRadio);
        coldCapacitySetRadio.setBounds(204,132,72,12);
        coldCapacityCalcRadio.setText("calculated");
        coldCapacityCalcRadio.setActionCommand("systeme_ouvert");
        coldPanel.add(coldCapacityCalcRadio);
        coldCapacityCalcRadio.setBounds(204,144,96,12);
        // optionsPanel holds the three constraint modes with the DTmin (epsilonField) and epsilon
        // (effectivenessField) inputs. It also holds the UA input, the R, NTU and LMTD results,
        // and the design/off-design pair.
        optionsPanel.setLayout(null);
        getContentPane().add(optionsPanel);
        optionsPanel.setBounds(0,290,684,154);
        unconstrainedRadio.setText("unconstrained");
        unconstrainedRadio.setActionCommand("set flow");
        optionsPanel.add(unconstrainedRadio);
        unconstrainedRadio.setBounds(0,24,156,24);
        minPinchRadio.setText("minimum pinch");
        minPinchRadio.setActionCommand("set flow");
        optionsPanel.add(minPinchRadio);
        minPinchRadio.setBounds(0,60,140,24);
        efficiencyRadio.setText("set efficiency");
        efficiencyRadio.setActionCommand("set flow");
        optionsPanel.add(efficiencyRadio);
        efficiencyRadio.setBounds(0,96,140,24);
        optionsPanel.add(effectivenessField);
        effectivenessField.setForeground(Color.blue);
        effectivenessField.setBounds(204,96,84,24);
        effectivenessLabel.setText("epsilon");
        optionsPanel.add(effectivenessLabel);
        effectivenessLabel.setBounds(144,96,60,24);
        uaLabel.setText("UA");
        optionsPanel.add(uaLabel);
        uaLabel.setBounds(336,12,60,24);
        optionsPanel.add(uaField);
        uaField.setBounds(396,12,120,24);
        ratioLabel.setText("R");
        optionsPanel.add(ratioLabel);
        ratioLabel.setBounds(336,36,48,24);
        ratioField.setEditable(false);
        optionsPanel.add(ratioField);
        ratioField.setBounds(396,36,120,24);
        ntuLabel.setText("NUT");
        optionsPanel.add(ntuLabel);
        ntuLabel.setBounds(336,60,36,24);
        ntuField.setEditable(false);
        optionsPanel.add(ntuField);
        ntuField.setBounds(396,60,120,24);
        lmtdLabel.setText("LMTD");
        optionsPanel.add(lmtdLabel);
        lmtdLabel.setBounds(336,84,60,24);
        lmtdField.setEditable(false);
        optionsPanel.add(lmtdField);
        lmtdField.setBounds(396,84,120,24);
        sizingRadio.setText("HX design");
        sizingRadio.setActionCommand("HX design");
        optionsPanel.add(sizingRadio);
        sizingRadio.setBounds(540,10,140,24);
        nonNominalRadio.setText("non nominal");
        nonNominalRadio.setActionCommand("non nominal");
        optionsPanel.add(nonNominalRadio);
        nonNominalRadio.setBounds(540,34,140,24);
        // minDtLabel labels epsilonField, whose value the pinch cases read as DTmin.
        minDtLabel.setText("DTmin");
        optionsPanel.add(minDtLabel);
        minDtLabel.setBounds(144,60,60,24);
        optionsPanel.add(epsilonField);
        epsilonField.setForeground(Color.blue);
        epsilonField.setBounds(204,60,84,24);
        commentPanel.setLayout(null);
        optionsPanel.add(commentPanel);
        commentPanel.setBounds(528,58,150,70);

// One listener instance of each kind is shared by every component it serves.
PanelCloseListener aSymWindow = new PanelCloseListener(this);
	this.addWindowListener(aSymWindow);
	ItemStateListener lSymItem = new ItemStateListener(this);
	counterflowRadio.addItemListener(lSymItem);
	coflowRadio.addItemListener(lSymItem);
	hotOutSetRadio.addItemListener(lSymItem);
	hotOutCalcRadio.addItemListener(lSymItem);
	hotCapacitySetRadio.addItemListener(lSymItem);
	hotCapacityCalcRadio.addItemListener(lSymItem);
	coldInSetRadio.addItemListener(lSymItem);
	coldInCalcRadio.addItemListener(lSymItem);
	coldOutSetRadio.addItemListener(lSymItem);
	coldOutCalcRadio.addItemListener(lSymItem);
	coldCapacitySetRadio.addItemListener(lSymItem);
	coldCapacityCalcRadio.addItemListener(lSymItem);
	// The same mouse handler is attached to the two fluid fields, typeField and epsilonField.
	PanelMouseHandler pmh = new PanelMouseHandler(this);
	hotFluidField.addMouseListener(pmh);
	coldFluidField.addMouseListener(pmh);
	ToolbarActionListener uibl = new ToolbarActionListener(this);
	hotDisplayButton.addActionListener(uibl);
	coldDisplayButton.addActionListener(uibl);
	duplicateButton.addActionListener(uibl);
	suppressButton.addActionListener(uibl);
	saveButton.addActionListener(uibl);
	quitButton.addActionListener(uibl);
	calculateButton.addActionListener(uibl);
	unconstrainedRadio.addItemListener(lSymItem);
	minPinchRadio.addItemListener(lSymItem);
	efficiencyRadio.addItemListener(lSymItem);
	sizingRadio.addItemListener(lSymItem);
	nonNominalRadio.addItemListener(lSymItem);
	typeField.addMouseListener(pmh);
	previousButton.addActionListener(uibl);
	nextButton.addActionListener(uibl);
	epsilonField.addActionListener(uibl);
	epsilonField.addMouseListener(pmh);

// Replaces the placeholder texts with entries from the messages bundle. The temperature labels are
// set once more below with a unit suffix.
nameLabel.setText(messages.getString("nom"));
typeLabel.setText(messages.getString("type"));
duplicateButton.setText(messages.getString("Dupliquer"));
saveButton.setText(messages.getString("Sauver"));
quitButton.setText(messages.getString("Fermer"));
suppressButton.setText(messages.getString("Suppr"));
hotFluidLabel.setText(messages.getString("fluide_chaud"));
hotDisplayButton.setText(messages.getString("afficher"));
coldFluidLabel.setText(messages.getString("fluide_froid"));
coldDisplayButton.setText(messages.getString("afficher"));
counterflowRadio.setText(messages.getString("impose"));
coflowRadio.setText(messages.getString("calcule"));
hotOutSetRadio.setText(messages.getString("impose"));
hotOutCalcRadio.setText(messages.getString("calcule"));
hotCapacitySetRadio.setText(messages.getString("impose"));
hotCapacityCalcRadio.setText(messages.getString("calcule"));
coldInSetRadio.setText(messages.getString("impose"));
coldInCalcRadio.setText(messages.getString("calcule"));
coldOutSetRadio.setText(messages.getString("impose"));
coldOutCalcRadio.setText(messages.getString("calcule"));
coldCapacitySetRadio.setText(messages.getString("impose"));
coldCapacityCalcRadio.setText(messages.getString("calcule"));
calculateButton.setText(messages.getString("Calculer"));
unconstrainedRadio.setText(messages.getString("non_contraint"));
minPinchRadio.setText(messages.getString("pinct_min"));
efficiencyRadio.setText(messages.getString("effic_imp"));
ntuLabel.setText(messages.getString("NUT"));
lmtdLabel.setText(messages.getString("DTML"));
sizingRadio.setText(messages.getString("dimensionnement"));
nonNominalRadio.setText(messages.getString("nonNominal"));
hotInLabel.setText(messages.getString("Tce"));
hotOutLabel.setText(messages.getString("Tcs"));
hotCpLabel.setText(messages.getString("mc"));
hotCapacityRatioLabel.setText(messages.getString("Cpc"));
coldInLabel.setText(messages.getString("Tfe"));
coldOutLabel.setText(messages.getString("Tfs"));
coldCapacityLabel.setText(messages.getString("mf"));
coldCpLabel.setText(messages.getString("Cpf"));
hotDeltaHLabel.setText(messages.getString("DeltaHc"));
coldDeltaHLabel.setText(messages.getString("DeltaHf"));

			// The duplicate button is taken off the content pane after being added and wired, so
			// it is not shown.
			getContentPane().remove(duplicateButton);
			techDesignButton.setBounds(576,48,108,24);
							// Gives effectivenessField the limits 0.0001 to 0.9999 and uaField a
							// minimum of 0.00001. The design solve divides by effectiveness and by
							// 1 - effectiveness, and the off-design solve divides UA by a
							// capacity.
							effectivenessField.setLimits("epsilon", 0.0001, 0.9999);
							uaField.setMinimum("UA", 0.00001);
		
		// The defaults are the unconstrained mode and the design (sizing) calculation.
		classType = "HeatEx";
    	setTitle(messages.getString("Echangeur"));
        unconstrainedRadio.setSelected(true);
        sizingRadio.setSelected(true);
        title = messages.getString("Echangeur");
 		// Temperature labels get the unit from NumberUtil.tempUnit, replacing the plain localized
 		// labels set above.
 		hotInLabel.setText(messages.getString("Tce")+" ("+NumberUtil.tempUnit+")");
 		hotOutLabel.setText(messages.getString("Tcs")+" ("+NumberUtil.tempUnit+")");
 		coldInLabel.setText(messages.getString("Tfe")+" ("+NumberUtil.tempUnit+")");
 		coldOutLabel.setText(messages.getString("Tfs")+" ("+NumberUtil.tempUnit+")");
        // Grouping each pair means that selecting one button clears the other. The state
        // constructor still sets both buttons of each pair explicitly.
        hotInGroup.add(counterflowRadio);
      hotInGroup.add(coflowRadio);
      hotOutGroup.add(hotOutSetRadio);
       hotOutGroup.add(hotOutCalcRadio);
       hotCapacityGroup.add(hotCapacitySetRadio);
       hotCapacityGroup.add(hotCapacityCalcRadio);
       coldInGroup.add(coldInSetRadio);
       coldInGroup.add(coldInCalcRadio);
       coldOutGroup.add(coldOutSetRadio);
       coldOutGroup.add(coldOutCalcRadio);
       coldCapacityGroup.add(coldCapacitySetRadio);
       coldCapacityGroup.add(coldCapacityCalcRadio);
       modeGroup.add(unconstrainedRadio);
       modeGroup.add(minPinchRadio);
       modeGroup.add(efficiencyRadio);
       nominalGroup.add(nonNominalRadio);
       nominalGroup.add(sizingRadio);
           // Seven parameter elements, all enabled and labelled with the exchanger's results.
           // streamsA refers to the same array object, so a change made through either name is
           // seen through both.
           streamsB = new ParameterElement[7];
     for (int i =0; i < 7; i++) {
        streamsB[i] = new ParameterElement(this);
        streamsB[i].enabled = true;
    }
    streamsB[0].label = "epsilon";
    streamsB[1].label = "UA";
    streamsB[2].label = "DTmin";
    streamsB[3].label = "LMTD";
    streamsB[4].label = "NTU";
    streamsB[5].label = "Delta H";
    streamsB[6].label = "type";
    streamsA = streamsB;

    // Ten configuration entries, all disabled, labelled with the set and mode operations of this
    // editor.
    devices = new TransfoConfig[10];
    for (int i =0; i < 10; i++) {
        devices[i] = new TransfoConfig(this);
        devices[i].enabled = false;
    }
    devices[0].label = "set Tce";
    devices[1].label = "set Tcs";
    devices[2].label = "set Mc";
    devices[3].label = "set Tfe";
    devices[4].label = "set Tfs";
    devices[5].label = "set Mf";
    devices[6].label = "set min Pinch";
    devices[7].label = "set eff";
    devices[8].label = "set design";
    devices[9].label = "CalcDim";
    // A single disabled StructureComponent with an empty label. The loop body runs once, for index
    // 0.
    pipes= new StructureComponent[1];
		for (int i =0; i <=0; i++)
{
       pipes[0] = new StructureComponent(this);
       pipes[0].enabled = false;
}
       pipes[0].label = "";
    }
    
    private JLabel nameLabel = new JLabel();
    public  JTextField nameField = new JTextField();
    private JLabel typeLabel = new JLabel();
    public JTextField typeField = new JTextField();
    JButton duplicateButton = new JButton();
    JButton saveButton = new JButton();
    JButton quitButton = new JButton();
    JButton suppressButton = new JButton();
    JButton calculateButton = new JButton();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();
    JPanel hotPanel = new JPanel();
    JLabel hotFluidLabel = new JLabel();
    JTextField hotFluidField = new JTextField();
    JButton hotDisplayButton = new JButton();
    JLabel hotInLabel = new JLabel();
    /**
     * The temperature fields show the stored value minus NumberUtil.kelvinOffset and are not
     * editable here.
     */
    private DoubleChamp hotInField = new DoubleChamp();
    JLabel hotOutLabel = new JLabel();
    private DoubleChamp hotOutField = new DoubleChamp();
    JLabel hotCpLabel = new JLabel();
    private DoubleChamp hotCpField = new DoubleChamp();
    JLabel hotCapacityRatioLabel = new JLabel();
    private DoubleChamp hotCapacityRatioField = new DoubleChamp();
    /**
     * This button sits on the hot inlet temperature row and is the "set" choice there. coflowRadio
     * is the "calculated" choice.
     */
    JRadioButton counterflowRadio = new JRadioButton();
    JLabel hotDeltaHLabel = new JLabel();
    private DoubleChamp hotDeltaHField = new DoubleChamp();
    JRadioButton hotOutSetRadio = new JRadioButton();
    JRadioButton hotCapacitySetRadio = new JRadioButton();
    JRadioButton coflowRadio = new JRadioButton();
    JRadioButton hotOutCalcRadio = new JRadioButton();
    JRadioButton hotCapacityCalcRadio = new JRadioButton();
    JPanel coldPanel = new JPanel();
    JLabel coldFluidLabel = new JLabel();
    JTextField coldFluidField = new JTextField();
    JButton coldDisplayButton = new JButton();
    JLabel coldInLabel = new JLabel();
    DoubleChamp coldInField = new DoubleChamp();
    JLabel coldOutLabel = new JLabel();
    DoubleChamp coldOutField = new DoubleChamp();
    DoubleChamp coldCpField = new DoubleChamp();
    JLabel coldCapacityLabel = new JLabel();
    JLabel coldCpLabel = new JLabel();
    private DoubleChamp coldCapacityRatioField = new DoubleChamp();
    JLabel coldDeltaHLabel = new JLabel();
    private DoubleChamp coldDeltaHField = new DoubleChamp();
    JRadioButton coldInSetRadio = new JRadioButton();
    JRadioButton coldInCalcRadio = new JRadioButton();
    public JRadioButton coldOutSetRadio = new JRadioButton();
    JRadioButton coldOutCalcRadio = new JRadioButton();
    JRadioButton coldCapacitySetRadio = new JRadioButton();
    JRadioButton coldCapacityCalcRadio = new JRadioButton();
    JPanel optionsPanel = new JPanel();
    JRadioButton unconstrainedRadio = new JRadioButton();
    JRadioButton minPinchRadio = new JRadioButton();
    JRadioButton efficiencyRadio = new JRadioButton();
    /**
     * In the set efficiency mode this field gives the imposed epsilon, and after a solve it shows
     * the computed effectiveness. An empty field is read as 0.
     */
    DoubleChamp effectivenessField = new DoubleChamp();
    private JLabel effectivenessLabel = new JLabel();
    private JLabel uaLabel = new JLabel();
    /**
     * Supplies UA to the off-design solve and shows the computed UA after a design solve.
     */
    DoubleChamp uaField = new DoubleChamp();
    private JLabel ratioLabel = new JLabel();
    private DoubleChamp ratioField = new DoubleChamp();
    private JLabel ntuLabel = new JLabel();
    private DoubleChamp ntuField = new DoubleChamp();
    private JLabel lmtdLabel = new JLabel();
    private DoubleChamp lmtdField = new DoubleChamp();
    JRadioButton sizingRadio = new JRadioButton();
    JRadioButton nonNominalRadio = new JRadioButton();
    JLabel minDtLabel = new JLabel();
    /**
     * Holds DTmin. It sits beside minDtLabel, is read as hotDeltaH in the pinch cases, defaults to
     * the mean of the two streams' dtMin, and is saved after UA in the line.
     */
    public DoubleChamp epsilonField = new DoubleChamp();
    /**
     * Its text is saved as the last column of the line, and only when it is not empty.
     */
    CommentPanel commentPanel = new CommentPanel();
    
   
    /**
     * Constructor with project
     */
    public HeatExchangerEditor(ProjetDemo p) {
        // this() builds the whole user interface before the project is assigned.
        this();
        this.project = p;
    }

    /**
     * attach hot stream to heat exchanger and runs initializations
     */    
public final void attachHotStream(SmallProcessDialog hotStream) {
	    // Links run both ways. The stream observes this editor and is its "process" dependent;
	    // this editor observes the stream and is its "HX" dependent. Both stream points also get
	    // an "HX" connection, which onEvent answers, and detachHotStream removes each of these
	    // links.
	    this.hotStream = hotStream;
	    this.hotStream.connectedToExchanger = true;
	    this.hotStream.addObserver(this);

        this.addDependent(this.hotStream, "process", "true");
    this.addObserver(this.hotStream);

        this.hotStream.addDependent(this, "HX", "true");
        this.hotStream.inletStream.addConnection(this, "HX");
        this.hotStream.outletStream.addConnection(this, "HX");
        hotFluidField.setText(this.hotStream.name);
        // With equal inlet and outlet temperatures, a 0.1 degree span is used as the divisor and
        // hotOutTemp is put 0.1 below the outlet. For example, deltaH -50, flow 1 and both ends at
        // 373 give a ratio of 500 and hotOutTemp 372.9.
        if (hotStream.inletStream.temperature != hotStream.outletStream.temperature) {
            hotCapacityRatio 
            = Math.abs(hotStream.deltaH/hotStream.flowRate/(hotStream.inletStream.temperature - hotStream.outletStream.temperature));
            hotOutTemp  = hotStream.outletStream.temperature;
        } else {
            hotCapacityRatio 
            = Math.abs(hotStream.deltaH/hotStream.flowRate/(0.1));
            hotOutTemp  = hotStream.outletStream.temperature -0.1;
        }
        // hotCp receives the flow rate, and capacityHot = ratio * flow is what later comparisons
        // use to find the smaller side. hotInTemp is copied straight from the inlet point.
        hotCp = hotStream.flowRate;
        capacityHot = hotCapacityRatio*hotStream.flowRate;
        hotInTemp = hotStream.inletStream.temperature;
    }

    /**
     * removes hot stream from heat exchanger
     */
    final void detachHotStream() {
        // Does nothing when no hot stream is attached. Otherwise it removes each link made by
        // attachHotStream and clears connectedToExchanger, but the hotStream field still refers to
        // the old process, so a new attach should follow.
        if (hotStream != null) { 
            hotStream.removeObserver(this);
            removeDependent(hotStream, "process");
            removeObserver(hotStream);

            hotStream.removeDependent(this, "HX");
            hotStream.inletStream.removeConnection(this);
            hotStream.outletStream.removeConnection(this);
            hotStream.connectedToExchanger = false;
        }
    }

    /**
     * attach cold stream to heat exchanger and runs initializations
     */    
public final void attachColdStream(SmallProcessDialog coldStream) {
	    this.coldStream = coldStream;
	    this.coldStream.connectedToExchanger = true;
	    this.coldStream.addObserver(this);

    this.addDependent(this.coldStream, "process", "true");
        this.addObserver(this.coldStream);

        this.coldStream.addDependent(this, "HX", "true");
        this.coldStream.inletStream.addConnection(this, "HX");
        this.coldStream.outletStream.addConnection(this, "HX");
        coldFluidField.setText(this.coldStream.name);
        // Same derivation as on the hot side, except that the equal-temperature case puts
        // coldOutTemp 0.1 above the outlet, since the cold stream warms up.
        if (coldStream.inletStream.temperature != coldStream.outletStream.temperature) {
            coldCapacityRatio 
            = Math.abs(coldStream.deltaH/coldStream.flowRate/(coldStream.inletStream.temperature - coldStream.outletStream.temperature));
            coldOutTemp  = coldStream.outletStream.temperature;
        } else {
            coldCapacityRatio 
            = Math.abs(coldStream.deltaH/coldStream.flowRate/(0.1));
            coldOutTemp  = coldStream.outletStream.temperature+0.1;
        }
        coldCp = coldStream.flowRate;
        capacityCold = coldCapacityRatio*coldStream.flowRate;
        coldInTemp = coldStream.inletStream.temperature;
    }

    /**
     * checks if the transformer is attached to the heat exchanger
     */    
public final boolean isAttached(TransfoFrame2 transfo) {
		// Compares by object identity with the two attached processes, not by name.
		if (transfo == hotStream) { 
			return true;
		}
		if (transfo == coldStream) { 
			return true;
		}

		return false;
	}

    /**
     * Constructor for the heat exchanger
     */
    public HeatExchangerEditor(String nom, ProjetDemo projet, String sourceProc, String sinkProc) {
        this();
        this.name = nom;
        this.project = projet;
      
        // Both processes are found by name and cast to SmallProcessDialog before attaching. The
        // attach calls must come before initDefaultArea, which reads both streams' dtMin.
        hotStream =(SmallProcessDialog) projet.findTransfo(sourceProc);
        coldStream =(SmallProcessDialog) projet.findTransfo(sinkProc);
        attachHotStream(hotStream);
        attachColdStream(coldStream);
        nameField.setText(nom);
        // A new exchanger starts with the flow type keyed "contre_courant", stored and shown as
        // its localized text.
        flowType = messages.getString("contre_courant");
        typeField.setText(flowType);
        initDefaultArea();
        refreshHotFields();
        refreshColdFields();
    }

    /**
     * Constructor for the heat exchanger given the state. The text fields are set
     * from the state by tokens
     */
    public HeatExchangerEditor(String name, ProjetDemo proj, String sourceProc, String sinkProc, String state) {
        this();
        this.name = name;
        this.project = proj;
        hotStream = (SmallProcessDialog) proj.findTransfo(sourceProc);
        coldStream = (SmallProcessDialog) proj.findTransfo(sinkProc);
        attachHotStream(hotStream);
        attachColdStream(coldStream);
        initDefaultArea();
        // Tokens are split on tab characters and read in the order toLine writes them. The first
        // fifteen must be present, since nextToken throws when none is left. UA, DTmin and the
        // comment are read only if present, so shorter lines still load.
        tokenizer = new StringTokenizer(state, "\t");
                
        // The saved hot and cold names only fill the text fields; the processes were already found
        // from sourceProc and sinkProc.
        nameField.setText(tokenizer.nextToken());
        hotFluidField.setText(tokenizer.nextToken());
        coldFluidField.setText(tokenizer.nextToken());
        this.setFlowType(tokenizer.nextToken());
        // Each flag selects one button of its pair and clears the other. The pairs come in this
        // order: hot inlet (counterflowRadio/coflowRadio), hot outlet, hot flow, cold inlet, cold
        // outlet, cold flow.
        boolean bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        counterflowRadio.setSelected(bool); 
        coflowRadio.setSelected(!bool);
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        hotOutSetRadio.setSelected(bool);
        hotOutCalcRadio.setSelected(!bool);
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        hotCapacitySetRadio.setSelected(bool);
        hotCapacityCalcRadio.setSelected(!bool); 
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        coldInSetRadio.setSelected(bool); 
        coldInCalcRadio.setSelected(!bool); 
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        coldOutSetRadio.setSelected(bool); 
        coldOutCalcRadio.setSelected(!bool); 
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        coldCapacitySetRadio.setSelected(bool); 
        coldCapacityCalcRadio.setSelected(!bool); 
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        minPinchRadio.setSelected(bool);
        bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
        efficiencyRadio.setSelected(bool);
        // When neither minimum pinch nor set efficiency was saved as true, unconstrained is
        // selected, so one mode is always chosen.
        if ((!minPinchRadio.isSelected()) && (!efficiencyRadio.isSelected()))
        { unconstrainedRadio.setSelected(true);} 
            // The saved effectiveness is read here, but the value computed from UA below replaces
            // it.
            effectiveness = NumberUtil.parseDouble(NumberUtil.cleanToken(tokenizer.nextToken()), NumberUtil.parseLocale);
            pinchFlag = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
            bool = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
            sizingRadio.setSelected(bool);
            nonNominalRadio.setSelected(!bool);
   // The optional columns are read in the order UA, DTmin, comment. A line with a comment but no
   // UA would feed the comment text to the UA parse.
   if(tokenizer.hasMoreTokens()) {
        ua = NumberUtil.parseDouble(NumberUtil.cleanToken(tokenizer.nextToken()), NumberUtil.parseLocale);
    }
    if(tokenizer.hasMoreTokens()) { 
        this.epsilonField.setValue(NumberUtil.parseDouble(NumberUtil.cleanToken(tokenizer.nextToken()), NumberUtil.parseLocale));
    }
    if(tokenizer.hasMoreTokens()) {
        commentPanel.setText(tokenizer.nextToken());
    }
      
            // The capacities come from the attach calls. NTU is UA over the smaller capacity, and
            // ratioC is the smaller over the larger; with UA 4 and capacities 2 and 4, ntu is 2
            // and ratioC 0.5. With no saved UA, ua stays 0, so ntu and the counterflow
            // effectiveness come out 0.
            if  (capacityHot < capacityCold)
             {ntu = ua/capacityHot; ratioC = capacityHot/capacityCold;}
            else
             {ntu = ua/capacityCold; ratioC = capacityCold/capacityHot;}
            // Passes the localized flowType field, which effectivenessFromNtu compares with
            // localized texts. A flow type matching none of its cases gives -1.
            effectiveness = effectivenessFromNtu(ntu, ratioC, flowType);
            refreshAllFields();
    }
    
    /**
     * The exchanger's line in the project file, in the order the loading constructor reads it:
     * name, hot and cold processes, flow type key, the six set flags, the minimum pinch and
     * efficiency modes, epsilon, the pinch flag, the design mode, then UA, DTmin and the comment.
     */
    public String toLine() {
        // The hot outlet flag comes from hotOutSetRadio, and no extra columns are added.
        return toLine(hotStream.getName(), coldStream.getName(), hotOutSetRadio.isSelected(), "");
    }

    /**
     * The line with the given hot and cold units and "hot outlet set" flag; tail (columns of a
     * subclass) goes before the comment.
     */
    final String toLine(String hot, String cold, boolean hotOutSet, String tail) {
        // The loading constructor splits on tabs, so this line only reads back when
        // columnSeparator is a tab and the name, process names and comment contain none.
        // getFlowType stores the resource key rather than the shown text, so the file loads under
        // another language.
        String sep = columnSeparator;
        String line = name + sep + hot + sep + cold + sep + getFlowType()
            + sep + NumberUtil.format(counterflowRadio.isSelected())
            + sep + NumberUtil.format(hotOutSet)
            + sep + NumberUtil.format(hotCapacitySetRadio.isSelected())
            + sep + NumberUtil.format(coldInSetRadio.isSelected())
            + sep + NumberUtil.format(coldOutSetRadio.isSelected())
            + sep + NumberUtil.format(coldCapacitySetRadio.isSelected())
            + sep + NumberUtil.format(minPinchRadio.isSelected())
            + sep + NumberUtil.format(efficiencyRadio.isSelected())
            + sep + NumberUtil.format(effectiveness, 8, NumberUtil.fileLocale)
            + sep + NumberUtil.format(pinchFlag)
            + sep + NumberUtil.format(sizingRadio.isSelected())
            + sep + NumberUtil.format(ua, 8, NumberUtil.fileLocale)
            + sep + NumberUtil.format(epsilonField.getValue(), 8, NumberUtil.fileLocale)
            + tail;
        // The comment column is dropped when empty; the loader allows this because it reads the
        // comment only if a token remains.
        if (!commentPanel.getText().equals("")) {
            line = line + sep + commentPanel.getText();
        }
        return line;
    }

    /**
     * The exchanger as the programming interface gives it: hot and cold processes, flow type, the
     * ten set/mode flags as text, then R, NTU, UA, LMTD, epsilon and DTmin.
     */
    public Vector getProperties() {
        // Nineteen elements: three texts, ten flags as formatted text, and six Double values.
        // Unlike toLine, it includes the unconstrained flag and R, NTU and LMTD. A side with no
        // process attached falls back to its fluid field text.
        Vector v = new Vector();
        v.addElement(hotStream == null ? hotFluidField.getText() : hotStream.getName());
        v.addElement(coldStream == null ? coldFluidField.getText() : coldStream.getName());
        v.addElement(getFlowType());
        v.addElement(NumberUtil.format(counterflowRadio.isSelected()));
        v.addElement(NumberUtil.format(hotOutSetRadio.isSelected()));
        v.addElement(NumberUtil.format(hotCapacitySetRadio.isSelected()));
        v.addElement(NumberUtil.format(coldInSetRadio.isSelected()));
        v.addElement(NumberUtil.format(coldOutSetRadio.isSelected()));
        v.addElement(NumberUtil.format(coldCapacitySetRadio.isSelected()));
        v.addElement(NumberUtil.format(minPinchRadio.isSelected()));
        v.addElement(NumberUtil.format(efficiencyRadio.isSelected()));
        v.addElement(NumberUtil.format(unconstrainedRadio.isSelected()));
        v.addElement(NumberUtil.format(sizingRadio.isSelected()));
        v.addElement(Double.valueOf(ratioC));
        v.addElement(Double.valueOf(ntu));
        v.addElement(Double.valueOf(ua));
        v.addElement(Double.valueOf(lmtd));
        v.addElement(Double.valueOf(effectiveness));
        v.addElement(Double.valueOf(epsilonField.getValue()));
        return v;
    }

    /**
     * Applies a change from the programming interface: name, recalculate flag, then flag and value
     * of UA, epsilon and DTmin, and the flags "change the calculation mode" and "off-design".
     */
    public void applyUpdate(Vector data) {
        // Element 0 is not read here. Each element is turned into text with String.valueOf before
        // parsing. A value is applied only when its flag element is true: 2/3 give UA, 4/5 give
        // epsilon into effectivenessField, and 6/7 give DTmin into epsilonField.
        if (NumberUtil.parseBoolean(String.valueOf(data.elementAt(2)))) {
            uaField.setValue(NumberUtil.parseDouble(String.valueOf(data.elementAt(3))));
        }
        if (NumberUtil.parseBoolean(String.valueOf(data.elementAt(4)))) {
            effectivenessField.setValue(NumberUtil.parseDouble(String.valueOf(data.elementAt(5))));
        }
        if (NumberUtil.parseBoolean(String.valueOf(data.elementAt(6)))) {
            epsilonField.setValue(NumberUtil.parseDouble(String.valueOf(data.elementAt(7))));
        }
        // The mode pair is optional. Only a vector of at least ten elements with element 8 true
        // switches between design and off-design, and element 9 true means off-design.
        if (data.size() > 9 && NumberUtil.parseBoolean(String.valueOf(data.elementAt(8)))) {
            boolean offDesign = NumberUtil.parseBoolean(String.valueOf(data.elementAt(9)));
            nonNominalRadio.setSelected(offDesign);
            sizingRadio.setSelected(!offDesign);
        }
        // Recalculation comes last, so it sees every value set above.
        if (NumberUtil.parseBoolean(String.valueOf(data.elementAt(1)))) {
            Calculate();
        }
    }

    /**
     * First set-up of a new exchanger: reads both streams (temperatures, flows, capacities,
     * pinched sides) and shows them.
     */
    public void initialize() {
        // Order matters: computeStreamParams fills the values that refreshAllFields shows.
        computeStreamParams();
        refreshAllFields();
    }

    /**
     * returns the resource key of the displayed flow type, or the type itself
     */
public final String getFlowType() {
		// Maps the shown, localized text back to its resource key. Texts that match no key, such
		// as a "(p-n)" type built in onFlowTypeClick, come back unchanged. setFlowType is the
		// inverse, so setFlowType(getFlowType()) keeps the shown text.
		if (flowType.equals(messages.getString("contre_courant")))
			{return "contre_courant";}
		if (flowType.equals(messages.getString("co_courant")))
			{return "co_courant";}
		if (flowType.equals(messages.getString("crois_mel_min")))
			{return "crois_mel_min";}
		if (flowType.equals(messages.getString("crois_mel_max")))
			{return "crois_mel_max";}
		if (flowType.equals(messages.getString("crois_non_mel")))
			{return "crois_non_mel";}
		return flowType;
	}

    /**
     * sets the flow type from its resource key (or raw text) and displays it
     */
public final void setFlowType(String flowType) {
    // A known key is turned into its localized text; any other text is kept as given and shown as
    // it is.
    if (flowType.equals("contre_courant"))
    {this.flowType = messages.getString("contre_courant");}
    else if (flowType.equals("co_courant"))
        {this.flowType = messages.getString("co_courant");}
        else if (flowType.equals("crois_mel_min"))
            {this.flowType = messages.getString("crois_mel_min");}
            else if (flowType.equals("crois_mel_max"))
                {this.flowType = messages.getString("crois_mel_max");}
                else if (flowType.equals("crois_non_mel"))
                    {this.flowType = messages.getString("crois_non_mel");}
                    else this.flowType = flowType;
    typeField.setText(this.flowType);
}
  
    /**
     * Set the name of the heat exchanger
     */
@Override
public void setName(String nom) {
        HeatExchangerEditor e;

        // The name is taken only when findHeatExchanger finds no exchanger with it. Otherwise a
        // message naming it is shown, and both name and nameField stay as they were.
        e = project.findHeatExchanger(nom);
        if (e == null)
         {this.name = nom;
            nameField.setText(nom);}
        else
            JOptionPane.showMessageDialog(this,
            messages.getString("ech_existe")+nom);
    }
  
    /**
     * refresh hot fields in the user interface
     */
final void refreshHotFields() 
{
// Shows the user's unit by subtracting NumberUtil.kelvinOffset. hotCpField shows the flow rate and
// hotCapacityRatioField the capacity per unit flow.
hotInField.setValue(hotInTemp - NumberUtil.kelvinOffset, 8);
hotOutField.setValue(hotOutTemp - NumberUtil.kelvinOffset, 8);
hotCapacityRatioField.setValue(hotCapacityRatio, 8);
hotCpField.setValue(hotCp, 8);
}

    /**
     * refresh cold fields in the user interface
     */
final void refreshColdFields() 
{
coldInField.setValue(coldInTemp - NumberUtil.kelvinOffset, 8);
coldOutField.setValue(coldOutTemp - NumberUtil.kelvinOffset, 8);
coldCapacityRatioField.setValue(coldCapacityRatio, 8);
coldCpField.setValue(coldCp, 8);
}

	public final void refreshAllFields() {
    refreshHotFields();
    refreshColdFields();
        // Shows the stored results (UA, R, NTU, LMTD, effectiveness and both duties) as they
        // stand, so callers set them first; the duties appear in the "m ΔH" fields.
        uaField.setValue(ua, 8);
        ratioField.setValue(ratioC, 8);
        ntuField.setValue(ntu, 8);
        lmtdField.setValue(lmtd, 8);
        effectivenessField.setValue(effectiveness, 8);
        hotDeltaHField.setValue(hotDuty, 8);
        coldDeltaHField.setValue(coldDuty, 8);
	}
    
    /**
     * respond to connector event
     */
public void onEvent(ConnectionVisitor connectionVisitor) {
        // The changed point is matched by name against the four points of the attached processes.
        // Each match copies that point's temperature and the process flow rate and shows them. The
        // checks are independent, so a name shared by several ends updates all of them. Capacity
        // ratios are not recomputed here.
        Stream stream1=(Stream)connectionVisitor.getSource();

        if (stream1.name.equals(hotStream.inletStream.name)) {
            hotInTemp = hotStream.inletStream.temperature;
            hotCp = hotStream.flowRate;
			hotInField.setValue(hotInTemp - NumberUtil.kelvinOffset, 8);
			hotCpField.setValue(hotCp, 8);
        }
        if (stream1.name.equals(hotStream.outletStream.name)) {
            hotOutTemp = hotStream.outletStream.temperature;
            hotCp = hotStream.flowRate;
			hotOutField.setValue(hotOutTemp - NumberUtil.kelvinOffset, 8);
			hotCpField.setValue(hotCp, 8);
        }
        if (stream1.name.equals(coldStream.inletStream.name)) {
            coldInTemp = coldStream.inletStream.temperature;
            coldCp = coldStream.flowRate;
			coldInField.setValue(coldInTemp - NumberUtil.kelvinOffset, 8);
			coldCpField.setValue(coldCp, 8);
        }
        if (stream1.name.equals(coldStream.outletStream.name)) {
            coldOutTemp = coldStream.outletStream.temperature;
			coldCp = coldStream.flowRate;
			coldOutField.setValue(coldOutTemp - NumberUtil.kelvinOffset, 8);
			coldCpField.setValue(coldCp, 8);
        }
    }

    /**
     * get type key
     */
@Override
public final String getTypeKey() {
		return "HX";
	}

    /**
     * returns the name of the heat exchanger
     */
public String getNom() {
		return name;
	}

    /**
     * function evaluated by the root solver; "NUT" gives the effectiveness
     * of an unmixed cross-flow exchanger for the current capacity ratio
     */
    public double f_dicho(double eps, double Ratio, String flowType) {
     // Only the key "NUT" is handled: for a trial NTU passed as eps it gives the same value as the
     // crois_non_mel case of effectivenessFromNtu. It reads the field ratioC, not the Ratio
     // argument, so ratioC must be current. For example, NTU 1 with ratioC 0.5 gives about 0.545.
     // Any other key shows a message and returns 0.
     if (flowType.equals("NUT")) {return (1-Math.exp(-(1-Math.exp(-ratioC*Math.pow(eps, 0.78)))/ratioC*Math.pow(eps, 0.22)));}
     else {JOptionPane.showMessageDialog(this,  "function in f_dicho HeatEx does not exist: "+flowType); return 0;}
            
    }

    /**
     * set editor to visible
     * @param b
     */
    @Override
    public void setVisible(boolean b) {
        // Each time the frame is shown it is first moved to (50, 50).
        if (b) { setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * add notification event listener
     */
@Override
public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size and component positions were laid out without insets. The first peer creation
		// therefore grows the frame by the insets and shifts each content-pane component by them.
		// The sizeAdjusted check makes later calls return early, so the shift is not applied
		// twice. menuBarHeight stays 0.
		super.addNotify();

		if (sizeAdjusted) {
			return;
		}

		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		int menuBarHeight = 0;

		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);

		Component[] components = getContentPane().getComponents();

		// Adjust the position of the components
		for (int i = 0; i < components.length; i++)
		{
			Point point = components[i].getLocation();

			point.translate(insets.left, insets.top + menuBarHeight);
			components[i].setLocation(point);
		}

		sizeAdjusted = true;
	}

    private boolean sizeAdjusted = false;
    
/**
 * Each of these helpers writes its flag only when its own radio is selected and leaves it alone
 * otherwise, so a set helper and a calculated helper together cover both states. coldTempAtSetFlag
 * writes hotInSetFlag, and coldEffSetFlag writes hotOutSetFlag. readModeSelections sets all six
 * flags in one pass.
 */
final void hotTempAtSetFlag() {
        if ( counterflowRadio.isSelected()  ) hotInSetFlag = 1;
        }

final void coldTempAtSetFlag() {
        if ( coflowRadio.isSelected()  ) hotInSetFlag = 0;
        }

final void hotEffSetFlag() {
        if ( hotOutSetRadio.isSelected()  ) hotOutSetFlag = 1.0;
        }

final void coldEffSetFlag() {
        if ( hotOutCalcRadio.isSelected()  ) hotOutSetFlag = 0.0;
        }

final void hotCapacitySetAt() {
        if ( hotCapacitySetRadio.isSelected()  ) hotCapacitySetFlag = 1.0;
        }

final void hotCapacityCalcAt() {
        if ( hotCapacityCalcRadio.isSelected()  ) hotCapacitySetFlag = 0.0;
        }

final void coldInSetAt() {
        if ( coldInSetRadio.isSelected()  ) coldInSetFlag = 1.0;
        }

final void coldInCalcAt() {
        if ( coldInCalcRadio.isSelected()  ) coldInSetFlag = 0.0;
        }

final void coldOutSetAt() {
        if ( coldOutSetRadio.isSelected()  ) coldOutSetFlag = 1.0;
        }

final void coldOutCalcAt() {
        if ( coldOutCalcRadio.isSelected()  ) coldOutSetFlag = 0.0;
        }

final void coldCapacitySetAt() {
        if ( coldCapacitySetRadio.isSelected()  ) coldCapacitySetFlag = 1.0;
        }

final void coldCapacityCalcAt() {
        if ( coldCapacityCalcRadio.isSelected()  ) coldCapacitySetFlag = 0.0;
        }
   
    /**
     * double click: choose the process used as hot stream
     */
void onHotDoubleClick(MouseEvent mouseEvent) {
int i;

	// Single clicks are ignored. Pending project edits are committed before the choice list of
	// project.names is shown.
	if ( (i = mouseEvent.getClickCount()) >= 2 ) {
        project.commitPending();
    String n = ChoiceDialog.choose(this, messages.getString("Choisir_la_transfo"), project.names);

        // A cancelled choice (null) changes nothing. Any chosen name is written to the field, but
        // only a name that findTransfo resolves replaces the current hot stream.
        if ( n != null ) {
				hotFluidField.setText(n);
			}
			if ( n != null && !n.equals("")) {
				SmallProcessDialog s = (SmallProcessDialog) project.findTransfo(n);
				if ( s != null ) {
					// Detaching first clears the old process's links and its connectedToExchanger
					// flag. Only the hot fields are refreshed; results keep their old values until
					// the next Calculate.
					detachHotStream();
					attachHotStream(s);
                    refreshHotFields();
				}
			}
        }
}

    /**
     * double click: choose the process used as cold stream
     */    
void onColdDoubleClick(MouseEvent mouseEvent) {
int i;
// Follows the same steps as the hot side, with the detach written out inline below.
if ( (i = mouseEvent.getClickCount()) >= 2 ) {
        project.commitPending();
    String s = ChoiceDialog.choose(this, messages.getString("Choisir_la_transfo"), project.names);

        if ( s != null ) {
				coldFluidField.setText(s);
        }
            if ( s != null && !s.equals("")) {
				SmallProcessDialog s2 = (SmallProcessDialog) project.findTransfo(s);
				if ( s2 != null ) {
                    // The old cold stream is unlinked, and its connectedToExchanger flag cleared,
                    // before the new one is attached.
                    if ( coldStream != null ) {
                    coldStream.removeObserver(this);
    this.removeDependent(coldStream, "process");
    this.removeObserver(coldStream);
        coldStream.removeDependent(this, "HX");
        coldStream.inletStream.removeConnection(this);
        coldStream.outletStream.removeConnection(this);
        coldStream.connectedToExchanger = false;
                }
				attachColdStream(s2);
                refreshColdFields();
			}
        }
}
    }

    /**
     * shows the hot stream process
     */
    void showHotStream() {
       // Opens the attached process's own dialog, or shows a message when none is attached.
       if ( hotStream != null ) {
				 hotStream.setVisible(true); }
        else {JOptionPane.showMessageDialog(this,
            messages.getString("imp_aff_trsf"));}
    }

    /**
     * shows the cold stream process
     */
    void showColdStream() {
       if ( coldStream != null ) {
				 coldStream.setVisible(true); }
        else {JOptionPane.showMessageDialog(this,
            messages.getString("imp_aff_trsf"));}
    }

    /**
     * deletion from the editor
     */
    final void deleteEditor() {
        confirmDelete(false);
    }

    /**
     * asks for confirmation and deletes the heat exchanger
     */
public final void confirmDelete(boolean simultaneousMultiDeletion) {
        String message;

		// For a multiple deletion the message ends with this exchanger's name, so each prompt says
		// which one is meant.
		if ( !simultaneousMultiDeletion )
			message = messages.getString("Conf_suppr_Hx");
        else
            message = messages.getString("Conf_suppr_Hx_simul")+getName();
        // On confirmation the exchanger leaves both project lists and is flagged suppressed. The
        // project is marked changed and the frame disposed before the onDeleted hook runs. If the
        // user declines, nothing changes.
        if (NumberUtil.confirm(this, messages.getString("Suppr"),
            messages.getString("Annuler"), messages.getString("ATTENTION"),
            message)) {
project.heatExchangers.removeElement(this);
    project.removeUnit(this);
            suppressed = true;
       	project.markChanged();
    dispose();
			onDeleted();
		}

    }

    /**
     * save from the editor
     */
    final void saveAction() {
       saveEditor();
    }

    /**
     * Saves heat exchanger, check if unique name
     */

public final void saveEditor() {
        int existeEchange;
boolean boleen = true;

        // The name is copied from nameField first, whatever the outcome. indexOf gives -1 for an
        // exchanger not yet in the project list.
        existeEchange = project.heatExchangers.indexOf(this);
        this.name = nameField.getText();
        // A new exchanger is added only if its name is not empty. With an empty name a message
        // appears and the frame stays open. One already in the list is saved whatever the name
        // field holds.
        if ( existeEchange == -1 ) {
            if ( !this.name.equals("") ) {
                project.heatExchangers.addElement(this);
        	project.markChanged();
    	        } else {
        	        JOptionPane.showMessageDialog(this,
                	    messages.getString("ech_sans_nom"));
                	boleen = false;
        }
        }
        // On success the project is marked changed and its exchanger list refreshed, then onSaved
        // runs before the frame is disposed.
        if  (boleen) {
        	project.markChanged();
        	project.refreshExchangers();
			onSaved();
			dispose();
        }
    }

/**
 * Empty hooks run after a save and after a deletion, for subclasses to override.
 */
protected void onSaved() {
	}
    
	protected void onDeleted() {
	}

    /**
     * solves the heat exchanger, in design or off-design mode
     */
@Override
public void Calculate() {
        this.setTitle(messages.getString("Echangeur")+" - "+this.getName());
    if (!displayOnly)
    {  computeFlag = false;
    boolean computing = computeFlag;

    // In design mode all six flags are read from the radios. solveFromEffectiveness then rereads
    // the streams, solves, and on success refreshes the fields and notifies dependents itself.
    if (sizingRadio.isSelected()) {
    readModeSelections();
    solveFromEffectiveness();
    } else {
    // Off-design ignores the radios: both inlet temperatures and both flows are imposed and both
    // outlets are computed. This puts solveFromUa in its case with two known temperatures, the
    // inlets.
    hotInSetFlag = 1;coldInSetFlag = 1;hotCapacitySetFlag = 1;coldCapacitySetFlag = 1;
    hotOutSetFlag=0; coldOutSetFlag=0;
    solveFromUa();
    // Duties are flow * ratio * (Tout - Tin). A phase-changing side takes the negative of the
    // other side's duty; for example, coldDuty 120 with a hot pinch gives hotDuty -120.
    hotDuty=hotCp*hotCapacityRatio*(hotOutTemp-hotInTemp);
    coldDuty=coldCp*coldCapacityRatio*(coldOutTemp-coldInTemp);
        if (hotPinchFlag) hotDuty = -coldDuty;
        else  if (coldPinchFlag)  coldDuty = -hotDuty;
    refreshAllFields();
    // Dependents are told only after the fields are refreshed, so they read the new values.
    notifyDependents(true);

    }
        }
    // The parent Calculate runs in every case, including displayOnly.
    super.Calculate();
	}

    /**
     * solves the heat exchanger from the current radio selections
     */
public void calculateEditor(){
    computeFlag = false;
    boolean computing = computeFlag;

    if (sizingRadio.isSelected()) {
    readModeSelections();
    solveFromEffectiveness();
    } else {
    // Unlike Calculate, the off-design path here keeps the radio selections, so solveFromUa can
    // meet any count of imposed temperatures.
    readModeSelections();
    solveFromUa();
    hotDuty=hotCp*hotCapacityRatio*(hotOutTemp-hotInTemp);
    coldDuty=coldCp*coldCapacityRatio*(coldOutTemp-coldInTemp);
        if (hotPinchFlag) hotDuty = -coldDuty;
        else  if (coldPinchFlag)  coldDuty = -hotDuty;
    refreshAllFields();
    notifyDependents(true);
    }
    // After solving, the editor is marked validated, and the project removes this unit and then
    // describes it again.
    this.validated = true;
    project.removeUnit(this);
    project.describeComponent(this);
    }

final void selectCounterflow() {
    // Follows unconstrainedRadio. When it is selected, unconstrained becomes the only active mode;
    // when it is cleared, only unconstrainedMode drops to 0 and the other two keep their values.
    if ( unconstrainedRadio.isSelected() ) {
        unconstrainedMode =1; minPinchMode = 0; efficiencyMode = 0;
    }
    else unconstrainedMode =0;
    }

final void selectMinPinch() {
    // When minimum pinch is cleared and set efficiency is not selected, unconstrained is switched
    // on, so one mode remains active whatever order the radio events come in.
    if ( minPinchRadio.isSelected() ) {
        unconstrainedMode =0; minPinchMode = 1; efficiencyMode = 0;
    }
    else {minPinchMode = 0; 
    if (!efficiencyRadio.isSelected()) unconstrainedMode =1; }
}

final void selectEfficiency() {
    // Mirrors selectMinPinch: clearing set efficiency falls back to unconstrained unless minimum
    // pinch is selected.
    if ( efficiencyRadio.isSelected() ) {
        unconstrainedMode =0; minPinchMode = 0; efficiencyMode = 1;
    }
    else {efficiencyMode = 0; 
    if (!minPinchRadio.isSelected()) unconstrainedMode =1; }
    }

    /**
     * resets the half-set temperature flags and counts the imposed temperatures
     */
private void normalizeFlags() {
    // A flag of 0.5 marks a temperature computed in an earlier pass; resetting it to 0 makes that
    // temperature unknown again.
    if ( hotInSetFlag == 0.5 ) hotInSetFlag = 0;
    if ( hotOutSetFlag == 0.5 ) hotOutSetFlag = 0;
    if ( coldInSetFlag == 0.5 ) coldInSetFlag = 0;
    if ( coldOutSetFlag == 0.5 ) coldOutSetFlag = 0;
    // floor(flag + 0.5) counts 1 as 1 and 0 as 0; flags 1, 0, 1, 1 give setFlagCount 3.
    setFlagCount = Math.floor(hotOutSetFlag+0.5)
    +Math.floor(hotInSetFlag+0.5)
    +Math.floor(coldInSetFlag+0.5)
    +Math.floor(coldOutSetFlag+0.5);
    }

    /**
     * effectiveness of the exchanger for the given NTU, capacity ratio and flow type
     */
static double effectivenessFromNtu(double ntu, double ratio, String flowType) {
        // Chooses a closed form by comparing flowType with localized texts, so callers pass the
        // shown flow type, not the key. Reading the five-character prefix needs flowType to be at
        // least five characters long.
        double arg1, z, arg5, arg4, arg, p, arg0, argPow;
        String its = flowType.substring(0,5);

        // With ratio not 1: z = exp(-ntu*(1-ratio)) and the result is (1-z)/(1-ratio*z); ntu 1
        // with ratio 0.5 gives z 0.6065 and 0.565. At ratio exactly 1 that form is 0/0, so
        // ntu/(ntu+1) is used instead (0.5 at ntu 1). The "co_courant" case is (1 -
        // exp(-ntu*(1+ratio)))/(1+ratio), giving 0.518 for the same inputs.
        if (flowType.equals(messages.getString("contre_courant")))
        {if (ratio != 1.0) {arg1 = -ntu*(1 - ratio);
         z = Math.exp(arg1); return (1 -z)/(1 - ratio*z);}
         else return ntu/(ntu+1);}
         else if (flowType.equals(messages.getString("co_courant")))
        {arg1 = -ntu*(1 + ratio); return (1 -Math.exp(arg1))/(1 + ratio);}
             else if (flowType.equals(messages.getString("crois_mel_min"))) {
                        // "crois_mel_min": 1 - exp(-(1 - exp(-ntu*ratio))/ratio). This case and
                        // the next two divide by ratio, so ratio must be nonzero.
                        arg1 = -(1 - Math.exp(-ntu*ratio))/ratio;
                        arg = 1 -Math.exp(arg1); return arg;
                             }
                 else if (flowType.equals(messages.getString("crois_mel_max"))) {
                      // "crois_mel_max": (1 - exp(-(1 - exp(-ntu))*ratio))/ratio.
                      arg1 = -ntu; z = Math.exp(arg1);
                        arg = (1 -Math.exp(-(1 - z)*ratio))/ratio;
                        return arg;
                    }
                else if (flowType.equals(messages.getString("crois_non_mel"))) {
                      // "crois_non_mel": z = exp(-ratio*ntu^0.78), and the result is 1 -
                      // exp(-((1-z)/ratio)*ntu^0.22). f_dicho evaluates the same expression for
                      // the NTU search; ntu 1 with ratio 0.5 gives about 0.545.
                      arg1 = ratio*Math.pow(ntu, 0.78); z = Math.exp(-arg1);
                      arg = 1 -Math.exp(-(((1 - z)/ratio)*Math.pow(ntu, 0.22)));
                       return arg;
                    }
                else if (its.equals("(p-n)")) {
                    // "(p-n)": the text after the five-character prefix is parsed as p. NTU is
                    // shared as ntu/p over p units, and the single-unit value arg1 is combined as
                    // (arg1^p - 1)/(arg1^p - ratio).
                    String ps = flowType.substring(5).trim();
        p = NumberUtil.parseDouble(ps, NumberUtil.formatLocale, false);
        arg5 = ((ntu) / p);
        arg0 = Math.pow(1 + ratio*ratio, 0.5);
        arg4 = -arg5*arg0;
         argPow = Math.exp(arg4);
        arg1 = 2 /(ratio + 1 + arg0*((argPow + 1)/(1 - argPow)));
          arg1 = (1 - ratio*arg1)/(1 - arg1);
          argPow = (Math.pow(arg1, p));
        return ((argPow- 1)/(argPow- ratio));
        }
       else  return -1;
   
    }
public final double zeroValue() {
        return 0.0;}

    /**
     * NTU of the exchanger for the given effectiveness, capacity ratio and flow type
     */
final double ntuFromEffectiveness(double eps, double ratio, String flowType) {
    // Inverts effectivenessFromNtu for the same localized flow types. When the effectiveness is
    // beyond reach for this ratio, it shows mess_135 with the highest reachable value and returns
    // -1, which solveForUnknowns rejects as a negative NTU. An unknown flow type returns 0.
    double arg, arg3, z, arg0, p, arg2;
    String its = flowType.substring(0,5);

    // ln((1 - eps*ratio)/(1 - eps))/(1 - ratio). With eps 0.565 and ratio 0.5 this gives about
    // 1.0, undoing the example in effectivenessFromNtu. At ratio 1 it is eps/(1 - eps).
    if (flowType.equals(messages.getString("contre_courant")))
    { if (ratio != 1.0) {arg = (1 - eps*ratio)/(1 - eps); return Math.log(arg)/(1 - ratio);}
      else  return eps/(1 - eps);}
     else if (flowType.equals(messages.getString("co_courant")))
      {arg3 = 1 - eps * (1 + ratio);
        // Needs eps below 1/(1+ratio). For ratio 0.5 that limit is 0.6667, the figure the message
        // shows.
        if (arg3 > 0) return (-Math.log(arg3)/(1 + ratio));
        else 
        { JOptionPane.showMessageDialog(this,
            messages.getString("mess_135")+NumberUtil.format(1 / (1 + ratio), 4, NumberUtil.formatLocale));
        
        return -1;
        }
    }
    else if (flowType.equals(messages.getString("crois_mel_min"))) 
            {z = 1 + ratio*Math.log(1 - eps);
                        // Needs 1 + ratio*ln(1 - eps) > 0. The message shows 1 - exp(-1/ratio),
                        // the limit for this ratio.
                        if (z > 0) return -Math.log(z)/ratio;
        else
        { z = 1 - Math.exp(-1 / ratio);
           JOptionPane.showMessageDialog(this,
            messages.getString("mess_135")+NumberUtil.format(z, 4, NumberUtil.formatLocale));
        
        return -1;
        }
        }
    else if (flowType.equals(messages.getString("crois_mel_max")))
            { z = 1 + Math.log(1 - eps*ratio)/ratio; 
         // Needs 1 + ln(1 - eps*ratio)/ratio > 0. The message shows (1 - exp(-ratio))/ratio.
         if (z > 0) return -Math.log(z);
        else
        { z= (1 - Math.exp(-ratio))/ratio;
           JOptionPane.showMessageDialog(this,
            messages.getString("mess_135")+NumberUtil.format(z, 4, NumberUtil.formatLocale));
        
        return -1;
        }}
    else if (flowType.equals(messages.getString("crois_non_mel")))
            {z = NumberUtil.dichoSecond(this, eps, 0.0, "NUT", 0.001, 100.0, 1e-4);
                      // This case has no closed form. NumberUtil.dichoSecond searches with this
                      // editor and the key "NUT", which f_dicho answers. A result of exactly 0 is
                      // taken as failure and returned as -1.
                      if (z != 0.0) return z;
                        else return (-1);}
    else if (its.equals("(p-n)"))
                { String ps = flowType.substring(5).trim();
                 // Undoes the p-unit combination to get the single-unit value z, then inverts the
                 // single-unit relation. A non-positive log argument shows the limit 2/arg2 and
                 // returns -1.
                 p = NumberUtil.parseDouble(ps, NumberUtil.formatLocale, false);
                arg = eps*ratio;
                arg = ((1 - arg)/(1 - eps));
                arg0 = Math.pow(arg, (1/p));
                z = ((arg0- 1)/(arg0- ratio));
                arg3  = Math.pow(1 + ratio*ratio, 0.5);
                arg2= (ratio + 1) + arg3;
                arg = (2 - z*((ratio + 1) - arg3))/(2 - z*arg2);
                if (arg > 0) return (p*Math.log(arg)/arg3);
                 else
                { z = 2/arg2;
                JOptionPane.showMessageDialog(this,
                    messages.getString("mess_135")+NumberUtil.format(z, 4, NumberUtil.formatLocale));
        
                return -1;
                  }
                }
    else  return 0;
    
    }

    /**
     * Computes the flow rate left free by the energy balance, propagates it
     * upstream, and tells whether the side with the smaller capacity matches.
     *
     * @param side expected side with the smaller capacity (1 hot, 2 cold)
     * @return 0 if it matches, 1 otherwise
     */
private double updateBranchState(int side) {
double q1 ;
// dependentStreams starts empty, so each propagation walk has its own visited set.
dependentStreams = new Vector();
// With the hot flow free, it is chosen so the hot enthalpy drop matches the cold duty: hotCp =
// cold capacity*(Tco - Tci)/(h_in - h_out). A cold capacity of 2 over 300 to 340 with a hot drop
// of 40 gives 2. The flow is written into the process and propagated upstream before the ratio is
// recomputed.
if (hotCapacitySetFlag == 0){
    double h3 = hotStream.inletStream.enthalpy;
    double h4 =  hotStream.outletStream.enthalpy;
    hotCp = coldCp*coldCapacityRatio*(coldOutTemp - coldInTemp)/(h3 - h4);
    hotStream.deltaH = hotCp*(h4 - h3);
    propagateFlow(hotStream, hotCp);
    hotCapacityRatio = (h3 - h4)/(hotInTemp - hotOutTemp);
    }
else {
        // Otherwise the cold flow is the free one and is sized the same way from the hot duty.
        double h5 = coldStream.inletStream.enthalpy;
        double h6 = coldStream.outletStream.enthalpy;
        coldCp = hotCp*hotCapacityRatio*(hotInTemp - hotOutTemp)/(h6 - h5);
        coldStream.deltaH = coldCp*(h6 - h5);
        propagateFlow(coldStream, coldCp);
        coldCapacityRatio = (h6 - h5)/(coldOutTemp - coldInTemp);
            }
double a = hotCp*hotCapacityRatio;
double b= coldCp*coldCapacityRatio;
// solveSide is 1 when the cold capacity b exceeds the hot capacity a; equal capacities give 2. The
// result is 0 if solveSide matches the side the caller expected and 1 otherwise; a = 2, b = 3 with
// side 1 gives 0.
if ( b > a ) solveSide = 1; else solveSide = 2;
if (solveSide == side)   q1 = 0; else  q1 =  1;
return q1;
}

    /**
     * computes the temperatures still unknown from the energy balance,
     * then effectiveness, NTU, UA and LMTD
     */
public void solveForUnknowns() {
    // Each temperature still flagged 0 is filled from the energy balance, flagged 0.5 and queued
    // as its stream's pending boundary. Only one pending value is kept per stream, so a second
    // unknown on the same stream replaces the first. For example, Thi 400, a cold capacity of 2
    // over 300 to 340 and a hot capacity of 4 give hotOut 380.
    if ( hotInSetFlag == 0 ) {hotInTemp = hotOutTemp+(coldOutTemp-coldInTemp)*coldCp*coldCapacityRatio
        /hotCp/hotCapacityRatio;hotInSetFlag = 0.5;
        rememberBoundary("chaud","amont",hotInTemp);} 
	if ( hotOutSetFlag == 0 ) {hotOutTemp = hotInTemp-(coldOutTemp-coldInTemp)*coldCp*coldCapacityRatio
        /hotCp/hotCapacityRatio;hotOutSetFlag = 0.5;
        rememberBoundary("chaud","aval",hotOutTemp);}
    if ( coldInSetFlag == 0 ) {coldInTemp = coldOutTemp+(hotOutTemp-hotInTemp)*hotCp*hotCapacityRatio
        /coldCp/coldCapacityRatio;coldInSetFlag = 0.5;
        rememberBoundary("froid","amont",coldInTemp);}
    if ( coldOutSetFlag == 0 ) {coldOutTemp = coldInTemp-(hotOutTemp-hotInTemp)*hotCp*hotCapacityRatio
        /coldCp/coldCapacityRatio;coldOutSetFlag = 0.5;
        rememberBoundary("froid","aval",coldOutTemp);}
	// setFlagCount is the count from the latest normalizeFlags, taken before this method filled
	// anything. Below 3, no results are computed and no boundary is applied.
	if ( setFlagCount >= 3 ) {
			double Tci = coldInTemp;
			double Tco = coldOutTemp;
			double Tho = hotOutTemp;
			double Thi = hotInTemp;

			double a = hotCp*hotCapacityRatio;
			double b = coldCp*coldCapacityRatio;
			// The smaller capacity defines effectiveness. With cold smaller it is (Tco - Tci)/(Thi
			// - Tci), so 350 and 300 against 400 give 0.5; with hot smaller it is (Thi - Tho)/(Thi
			// - Tci). In both cases UA is the smaller capacity times NTU.
			if ( a > b ) {
				effectiveness = (Tco-Tci)/(Thi-Tci);
				ratioC = b/a;
				ntu = ntuFromEffectiveness(effectiveness, ratioC, this.flowType);
				ua = b*ntu;
			} else {
				effectiveness = (Thi-Tho)/(Thi-Tci);
				ratioC = a/b;
				ntu = ntuFromEffectiveness(effectiveness, ratioC, this.flowType);
				ua = a*ntu;	
			}

            // Comparing squared end differences catches ends that differ equally, where the log
            // form would be 0/0; LMTD is then that difference. Ends of 50 and 30 give 20/ln(50/30)
            // = 39.15.
            double delta = (hotInTemp-coldOutTemp)*(hotInTemp-coldOutTemp)
            -(hotOutTemp-coldInTemp)*(hotOutTemp-coldInTemp);
            if (delta < 0) delta = -delta;
            if (delta > 1e-6) {
                lmtd = (hotInTemp-coldOutTemp+coldInTemp-hotOutTemp)
            /Math.log((hotInTemp-coldOutTemp)/(hotOutTemp-coldInTemp));}
            else lmtd = hotInTemp - coldOutTemp;
            // A rejected solution returns before any boundary is applied, so the streams keep
            // their old state. The message names this exchanger.
            if ( effectiveness > 1 || effectiveness < 0 || ratioC < 0 || ntu < 0 || lmtd < 0  ) {
			JOptionPane.showMessageDialog(this, messages.getString("mess_49")+" : "+getName());
            return;
		}
            // Pending boundaries are written into the streams only now, after the checks pass.
            if (hotPendingSide != null)
            applyBoundary("chaud",hotPendingSide,hotPendingValue);
            if (coldPendingSide != null)
            applyBoundary("froid",coldPendingSide,coldPendingValue);
            hotDuty=hotCp*hotCapacityRatio*(hotOutTemp-hotInTemp);
            coldDuty=coldCp*coldCapacityRatio*(coldOutTemp-coldInTemp);
        if (hotPinchFlag) hotDuty = -coldDuty;
        else  if (coldPinchFlag)  coldDuty = -hotDuty;
            refreshAllFields();
            notifyDependents(true);
		}
	}

    /**
     * tells whether the process was already reached while propagating the flow rate
     */  
private boolean isVisited(TransfoFrame2 testProcess) {

// Search by identity, linear in the number of processes visited so far.
int k = dependentStreams.size();

for (int j = 0; j < k; j++) {
        TransfoFrame2 someProcess =(TransfoFrame2) dependentStreams.elementAt(j);

        if (someProcess == testProcess) return true ;
             }
return false;
}

    /**
     * sets the flow rate of a process and propagates it to the upstream processes
     */
final protected void propagateFlow(TransfoFrame2 targetProcess, double massFlowLinked) 
{
// Sets the process flow and its field, then walks upstream, passing the same flow to each process
// reached. The walk stops at a CombustionTransfo, at an already visited process, or where no
// single upstream process is found; there, the current process is recalculated instead.
targetProcess.flowRate = massFlowLinked;
    	targetProcess.massFlowField.setValue(massFlowLinked, 8);

	// An explicit upstream link is followed first, and the method returns after handling it.
	if ( targetProcess.isUpstreamLinked() ) {
		TransfoFrame2 tf1 = targetProcess.getUpstreamUnit();

		if ( tf1 instanceof CombustionTransfo ) {
			targetProcess.Calculate();
		}

				else if ( !(tf1 instanceof CombustionTransfo) && !isVisited(tf1)  )
				 {
				dependentStreams.addElement(tf1);
				propagateFlow(tf1, massFlowLinked);
			}  else targetProcess.Calculate();
		return;
	}

			Stream rc = targetProcess.inletStream;

			// With an unlinked inlet, upstream processes are those SmallProcessDialogs whose
			// outlet is this same inlet object. Exactly one match continues the walk; none or
			// several stop it with a recalculation.
			if ( !rc.linked ) {

				Vector v2 = new Vector();
				for ( int i = 0, j = project.processes.size(); i != j; i++ ) {
					TransfoFrame2 pr = (TransfoFrame2) project.processes.elementAt(i);

					if ( pr instanceof SmallProcessDialog && pr.outletStream == targetProcess.inletStream ) {
							v2.addElement(pr);
					}
				}

				if ( v2.size() == 1 ) {
					TransfoFrame2 tf1 =(TransfoFrame2)v2.elementAt(0);
			if ( !isVisited(tf1)  ) {
					dependentStreams.addElement(tf1);
					propagateFlow(tf1, massFlowLinked);
				} else targetProcess.Calculate();
				} else {
					targetProcess.Calculate();
				}
				return;
			}

			// Here the inlet is linked. The unit on its other side is followed only if it is a
			// non-combustion TransfoFrame2; for any other unit nothing more happens, not even a
			// recalculation.
			UnitFrame linked = (UnitFrame) targetProcess.inletStream.outlet;
			if ( linked instanceof TransfoFrame2 && !(linked instanceof CombustionTransfo) ) {
				TransfoFrame2 tf1 = (TransfoFrame2) linked;
				if ( !(tf1 instanceof CombustionTransfo) && !isVisited(tf1) ) {
					dependentStreams.addElement(tf1);
					propagateFlow(tf1, massFlowLinked);
				} else targetProcess.Calculate();
			}
	}
    
    /**
     * updates the inlet ("amont") or outlet ("aval") point of the hot ("chaud")
     * or cold ("froid") stream with the given temperature
     */
	private void applyBoundary(String which, String side, double temp) {
		double h;
		double h1;
            // Inlet case: the temperature is set, the state recomputed from pressure, temperature
            // and quality, and dependents told. Then the process flow, deltaH = (h_out -
            // h_in)*flow and the capacity ratio are brought in line.
            if (which.equals("chaud") && side.equals("amont"))
		{
			hotStream.inletStream.temperature = temp;                       
			hotStream.inletStream.computeState(hotStream.inletStream.pressure, hotStream.inletStream.temperature, hotStream.inletStream.quality);
			hotStream.inletStream.recalculate();
            hotStream.inletStream.notifyDependents(true);

            hotStream.flowRate = hotCp;
            hotStream.massFlowField.setValue(hotCp, 8);

            h = hotStream.inletStream.enthalpy;
            h1 = hotStream.outletStream.enthalpy;
            hotStream.deltaH = (h1- h)*hotCp;
            hotStream.deltaHField.setValue(hotStream.deltaH, 8);
            hotCapacityRatio = Math.abs((h- h1)/
                (hotInTemp-hotOutTemp));
            return;
                }       
			if (which.equals("chaud") && side.equals("aval")) {
            double temperature = temp;
            double quality = hotStream.outletStream.quality;
            // When the requested outlet is near saturation (squared gap under 0.1, about 0.32
            // degree), the outlet is fixed from enthalpy instead. That enthalpy is the inlet
            // enthalpy minus the cold deltaH over the hot flow, at the outlet pressure. Quality is
            // read back, and the pinch flag is set when it lies strictly between 0 and 1.
            // Saturation at 373.15 and a request of 373.4 give a squared gap of 0.0625, so this
            // path is taken.
            if (((hotSatTemp-temp)*(hotSatTemp-temp))<0.1) {
            double arg = coldStream.deltaH/hotCp;
            temperature = hotStream.outletStream.computeTFromHP(hotStream.inletStream.enthalpy-arg, hotStream.outletStream.pressure);
            quality = hotStream.outletStream.quality;
            hotPinchFlag = ((quality > 0)&&(quality < 1));
            }
            hotStream.outletStream.temperature = temperature;
            hotStream.outletStream.quality = quality;
            hotStream.outletStream.qualityField.setValue(quality, 8);
			hotStream.outletStream.computeState(hotStream.outletStream.pressure, hotStream.outletStream.temperature, hotStream.outletStream.quality);
			hotStream.outletStream.recalculate();
            hotStream.outletStream.notifyDependents(true);
            hotStream.flowRate = hotCp;
            hotStream.massFlowField.setValue(hotCp, 8);
            h = hotStream.inletStream.enthalpy;
            h1 = hotStream.outletStream.enthalpy;
            hotStream.deltaH = (h1-h)*hotCp ;
            hotStream.deltaHField.setValue(hotStream.deltaH, 8);
            // A pinched hot side divides by 0.001 instead of the temperature span.
            if (hotPinchFlag) hotCapacityRatio = Math.abs(hotStream.deltaH/hotStream.flowRate/(0.001));
                else hotCapacityRatio = Math.abs((h- h1)/
                (hotInTemp-hotOutTemp));
            return;
                }
            // The cold inlet case mirrors the hot inlet case.
            if (which.equals("froid") && side.equals("amont"))
		{
			coldStream.inletStream.temperature = temp;                       
			coldStream.inletStream.computeState(coldStream.inletStream.pressure, coldStream.inletStream.temperature, coldStream.inletStream.quality);
			coldStream.inletStream.recalculate();
            coldStream.inletStream.notifyDependents(true);

            coldStream.flowRate = coldCp;
            coldStream.massFlowField.setValue(coldCp, 8);

            h = coldStream.inletStream.enthalpy;
            h1 = coldStream.outletStream.enthalpy;
            coldStream.deltaH = (h1 - h)*coldCp;
            coldStream.deltaHField.setValue(coldStream.deltaH, 8);
            coldCapacityRatio = Math.abs((h- h1)/
                (coldInTemp-coldOutTemp));
            return;
                }       
			// The cold outlet mirrors the hot one, adding the hot duty to the inlet enthalpy; the
			// cold pinch flag is not changed here.
			if (which.equals("froid") && side.equals("aval")) {
                double temperature = temp;
                double quality = coldStream.outletStream.quality;
                if (((coldSatTemp-temp)*(coldSatTemp-temp))<0.1) {
                double arg = -hotStream.deltaH/coldCp;
                temperature = coldStream.outletStream.computeTFromHP(coldStream.inletStream.enthalpy+arg, coldStream.outletStream.pressure);
                quality = coldStream.outletStream.quality;
                }
                coldStream.outletStream.temperature = temperature;
                coldStream.outletStream.quality = quality;
                coldStream.outletStream.qualityField.setValue(quality, 8);
                
                coldStream.outletStream.computeState(coldStream.outletStream.pressure, coldStream.outletStream.temperature, coldStream.outletStream.quality);
                coldStream.outletStream.recalculate();
                coldStream.outletStream.notifyDependents(true);
                coldStream.flowRate = coldCp;
                coldStream.massFlowField.setValue(coldCp, 8);
                h = coldStream.inletStream.enthalpy;
                h1 = coldStream.outletStream.enthalpy;
                coldStream.deltaH = (h1 - h)*coldCp ;
                coldStream.deltaHField.setValue(coldStream.deltaH, 8);
                coldCapacityRatio = Math.abs((h- h1)/
                    (coldInTemp-coldOutTemp));
                return;
                        }
                    // Any other stream/end pair only shows a message.
                    JOptionPane.showMessageDialog(this,
                    messages.getString("Impossible_MAJ_point"));
        }
        
    /**
     * stores a boundary temperature to apply once the solution is accepted
     */
	private void rememberBoundary(String which, String side, double temp) {
		// Names other than "chaud" and "froid" are ignored.
		if (which.equals("chaud")) {
            hotPendingValue = temp;
            hotPendingSide = side ;
        }       
            else if (which.equals("froid")) { 
            coldPendingValue = temp;
            coldPendingSide = side ;
            }
        
    }
      
    private void readModeSelections() {
    // Turns each set/calculated pair into 1 or 0; the solvers compute the temperatures left at 0.
    // The mode ints are not read here.
    if ( counterflowRadio.isSelected() ) 
            {hotInSetFlag = 1;}
            else
            {hotInSetFlag = 0;}
	if ( hotOutSetRadio.isSelected() ) 
			{hotOutSetFlag = 1;}
            else
			{hotOutSetFlag = 0;}
    if ( hotCapacitySetRadio.isSelected() ) 
			{hotCapacitySetFlag = 1;}
            else
			{hotCapacitySetFlag = 0;}
    
    if ( coldInSetRadio.isSelected() ) 
            {coldInSetFlag = 1;}
            else
            {coldInSetFlag = 0;}
	if ( coldOutSetRadio.isSelected() ) 
			{coldOutSetFlag = 1;}
            else
			{coldOutSetFlag = 0;}
	if ( coldCapacitySetRadio.isSelected() ) 
			{coldCapacitySetFlag = 1;}
            else
			{coldCapacitySetFlag = 0;}
    
            }


    /**
     * reads temperatures, flow rates and specific heats from both streams
     */
public void computeStreamParams () { 
    //here is the code to check connexion and system configuration
    if  ((hotStream.deltaH < 0) && (coldStream.deltaH > 0)) ;
    else JOptionPane.showMessageDialog(this,
    messages.getString("ech_mal_constr")+getName());

    // The sign check above only warns: the hot stream should lose enthalpy and the cold one gain
    // it, but the method goes on either way. Saturation temperatures are then taken at each
    // outlet.
    hotSatTemp = hotStream.outletStream.fluid.
    getSatTemperature(hotStream.outletStream.pressure,
    hotStream.outletStream.quality);
    coldSatTemp = coldStream.outletStream.fluid.
    getSatTemperature(coldStream.outletStream.pressure,
    coldStream.outletStream.quality);
    // Phase change at one temperature: the ratio is taken over 0.001 degree and the outlet placed
    // 0.001 below. deltaH -100 with flow 1 gives 100000.
    hotPinchFlag = ((hotStream.inletStream.quality > 0)&&
    (hotStream.outletStream.quality > 0)&&(hotStream.inletStream.temperature == hotStream.outletStream.temperature));
    if (hotPinchFlag) {
        hotCapacityRatio 
            = Math.abs(hotStream.deltaH/hotStream.flowRate/(0.001));
        hotOutTemp  = hotStream.outletStream.temperature-0.001;
    } else {
        // Otherwise the ratio comes from the real temperature span. Equal temperatures that are
        // not a phase change fall back to 0.1 degree, as in attachHotStream.
        if (hotStream.inletStream.temperature != hotStream.outletStream.temperature) {
            hotCapacityRatio 
            = Math.abs(hotStream.deltaH/hotStream.flowRate/(hotStream.inletStream.temperature - hotStream.outletStream.temperature));
            hotOutTemp  = hotStream.outletStream.temperature;
        } else {
            hotCapacityRatio 
            = Math.abs(hotStream.deltaH/hotStream.flowRate/(0.1));
            hotOutTemp  = hotStream.outletStream.temperature -0.1;
        }
    }
    // The process dialogs refresh their point fields; then flow, capacity and inlet temperature
    // are copied in.
    hotStream.refreshInletFields(); hotStream.refreshOutletFields();
    hotCp = hotStream.flowRate;
    capacityHot = hotCapacityRatio*hotStream.flowRate;
    hotInTemp = hotStream.inletStream.temperature;
    // The cold side mirrors the hot side, with offsets above the outlet temperature.
    coldPinchFlag = ((coldStream.inletStream.quality > 0)&&
    (coldStream.outletStream.quality > 0)&&(coldStream.inletStream.temperature == coldStream.outletStream.temperature));
    if (coldPinchFlag) {
        coldCapacityRatio 
            = Math.abs(coldStream.deltaH/coldStream.flowRate/(0.001));
        coldOutTemp  = coldStream.outletStream.temperature+0.001;
    } else {
        if (coldStream.inletStream.temperature != coldStream.outletStream.temperature) {
            coldCapacityRatio 
            = Math.abs(coldStream.deltaH/coldStream.flowRate/(coldStream.inletStream.temperature - coldStream.outletStream.temperature));
            coldOutTemp  = coldStream.outletStream.temperature;
        } else {
            coldCapacityRatio 
            = Math.abs(coldStream.deltaH/coldStream.flowRate/(0.1));
            coldOutTemp  = coldStream.outletStream.temperature+0.1;
        }

    }
    coldStream.refreshInletFields(); coldStream.refreshOutletFields();
    coldCp = coldStream.flowRate;
    capacityCold = coldCapacityRatio*coldStream.flowRate;
    coldInTemp = coldStream.inletStream.temperature;
}

    /**
     * design calculation from the imposed values and the selected constraint
     */
private void solveFromEffectiveness() {
    // Clears pending boundaries left by earlier solves. setFlagTotal counts the six flags that
    // readModeSelections set before this call.
    hotPendingSide = null;
    coldPendingSide = null;
solveStatus = 0;
messageLog = "";
setFlagTotal = (int)(hotCapacitySetFlag + coldCapacitySetFlag
+ hotInSetFlag + hotOutSetFlag + coldInSetFlag
+ coldOutSetFlag);
// Reloads temperatures and capacities from the streams, overwriting results of earlier solves.
computeStreamParams ();
if (effectivenessField.getText().trim().equals("")) {effectiveness = 0;}
else
{effectiveness = effectivenessField.getValue();}
// A zero capacity on either side stops the solve with mess_231.
if (capacityHot*capacityCold == 0) 
{    JOptionPane.showMessageDialog(this,
        messages.getString("mess_231"));return;}

 // Unconstrained needs five of the six values imposed; a pinch or efficiency constraint supplies
 // one relation, so four are enough. For example, both flows plus three temperatures,
 // unconstrained, give a total of 5. Any other total logs mess_220.
 if ((unconstrainedMode == 1) && (setFlagTotal == 5)
 ||   (unconstrainedMode == 0) && (setFlagTotal == 4))
{   if (hotCapacitySetFlag*coldCapacitySetFlag != 0) {

		// Both flows are imposed here; equal capacities go to solveCountercurrentMax.
		if ( capacityHot < capacityCold ) {
    			solveCountercurrentMin();
            } else if ( capacityCold <= capacityHot ) {
    			solveCountercurrentMax();
                    }
	}
else if (minPinchMode == 1)
    { hotDeltaH = epsilonField.getValue();
		if (hotOutSetFlag < 0.7 ) {
    // coldIn 300 with DTmin 10 gives hotOut 310, accepted only if it stays below hotIn.
    hotOutCandidate = coldInTemp + hotDeltaH;
    if (hotOutCandidate < hotInTemp)
    {hotOutTemp = hotOutCandidate;
    rememberBoundary("chaud","aval",hotOutTemp);
    hotOutSetFlag = 1; solveSide = 1;
    // The status becomes 1 if the smaller capacity turns out not to be on the side this case
    // assumed.
    solveStatus = updateBranchState(solveSide);
    messageLog = messageLog + messages.getString("mess_87");}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84a"); }
    }
		else if (coldInSetFlag < 0.7 )
        {
    coldInCandidate = hotOutTemp - hotDeltaH;
    if (coldInCandidate < coldOutTemp)
    {coldInTemp = coldInCandidate;
    rememberBoundary("froid","amont",coldInTemp);
    coldInSetFlag = 1; solveSide = 1;
    solveStatus = updateBranchState(solveSide);
    messageLog = messageLog + messages.getString("mess_87");}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84b"); }
    }
    else if (coldOutSetFlag < 0.7 )
    {
    coldOutCandidate = hotInTemp - hotDeltaH;
    if (coldOutCandidate > coldInTemp)
    {coldOutTemp = coldOutCandidate;
    rememberBoundary("froid","aval",coldOutTemp);
    coldOutSetFlag = 1; solveSide = 2;
    solveStatus = updateBranchState(solveSide);
    messageLog = messageLog + messages.getString("mess_88");}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84a"); }
    }
    else if (hotInSetFlag < 0.7)
      {
    hotInCandidate = coldOutTemp + hotDeltaH;
    if (hotInCandidate > hotOutTemp) 
      {hotInTemp = hotInCandidate;
      hotInTemp = coldOutTemp + hotDeltaH;
    rememberBoundary("chaud","amont",hotInTemp);
    hotInSetFlag = 1; solveSide = 2;
    solveStatus = updateBranchState(solveSide);
    messageLog = messageLog + messages.getString("mess_88");}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84b"); }
    }
    }
else {
    // Set efficiency with one flow free. The hot outlet is Thi - eps*(Thi - Tci), so 400 and 300
    // with eps 0.8 give 320.
    if (efficiencyMode == 1)
    { if (hotOutSetFlag < 0.7) {
        hotOutTemp = hotInTemp
        - effectiveness*(hotInTemp - coldInTemp);
        rememberBoundary("chaud","aval",hotOutTemp);
        hotOutSetFlag = 1; solveSide = 1;
        solveStatus = updateBranchState(solveSide);
        messageLog = messageLog + messages.getString("mess_87");}
    else if (coldOutSetFlag < 0.7) {
        coldOutTemp = coldInTemp
        + effectiveness*(hotInTemp - coldInTemp);
        rememberBoundary("froid","aval",coldOutTemp);
        coldOutSetFlag = 1; solveSide = 2;
        solveStatus = updateBranchState(solveSide);
        messageLog = messageLog + messages.getString("mess_88");}
    else if (coldInSetFlag < 0.7) {
        // The cold inlet is first computed assuming the hot side is smaller, Tci = Thi - (Thi -
        // Tho)/eps. If the capacities disagree, it is recomputed with the cold-limited relation
        // and side 2.
        coldInTemp = hotInTemp
        -1/effectiveness*(hotInTemp - hotOutTemp);
        rememberBoundary("froid","amont",coldInTemp);
        coldInSetFlag = 1; solveSide = 1;
        solveStatus = updateBranchState(solveSide);

        if (solveStatus == 1)
        {
        coldInTemp = (coldOutTemp - effectiveness*hotInTemp)
        /(1-effectiveness);
        rememberBoundary("froid","amont",coldInTemp);
        solveSide = 2;
        solveStatus = updateBranchState(solveSide);
        }
    } else if (hotInSetFlag < 0.7) {
        // The hot inlet is first computed assuming the cold side limits, (Tho - eps*Tci)/(1 -
        // eps), and otherwise from the cold temperatures with side 2.
        hotInTemp = (hotOutTemp - effectiveness*coldInTemp)
        /(1-effectiveness);
        rememberBoundary("chaud","amont",hotInTemp);
        hotInSetFlag = 1; solveSide = 1;
        solveStatus = updateBranchState(solveSide);
        if (solveStatus == 1)
        {
        hotInTemp = coldInTemp
        -1/effectiveness*(coldInTemp - coldOutTemp);
        rememberBoundary("chaud","amont",hotInTemp);
        solveSide = 2;
        solveStatus = updateBranchState(solveSide);
        }
    }} else {
        // Unconstrained with one flow free needs all four temperatures imposed.
        normalizeFlags();
        if ( setFlagCount < 4 ) {solveStatus = 1;
            messageLog = messageLog + messages.getString("mess_86"); }
        else {
        // The call only sizes the free flow; its side check is overwritten with 0.
        solveStatus = updateBranchState(1);
        solveStatus = 0;
        }
    }
}}
else {solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_220");}


// On success, flags are counted again and solveForUnknowns finishes. Otherwise one message shows
// the collected log and nothing is written to the streams.
if ( solveStatus == 0 ) {normalizeFlags();
        solveForUnknowns();
        }
else { 
    JOptionPane.showMessageDialog(this,
    messages.getString("mess_89")+messageLog);
    return;
}

}

    /**
     * design case with both flow rates imposed and the hot capacity the smaller
     */
private void solveCountercurrentMin() {
// Called with both flows imposed and capacityHot < capacityCold.
if ( minPinchMode == 1 ) {
    hotDeltaH = epsilonField.getValue();
    int flagCount = (int)(hotCapacitySetFlag + coldCapacitySetFlag
  + hotInSetFlag + coldInSetFlag);
    // Both inlets known. With cold the larger, the hot outlet sits DTmin above the cold inlet and
    // the cold outlet follows from the balance. Thi 400, Tci 300, DTmin 10 and capacities 2 and 4
    // give Tho 310 and Tco 345. Both outlets are queued and flagged as set.
    if (flagCount == 4) {
        if (capacityCold > capacityHot) {
        hotOutTemp = coldInTemp + hotDeltaH;
        coldOutTemp = coldInTemp + capacityHot/capacityCold*(hotInTemp - hotOutTemp);
        }
        else {
            coldOutTemp = hotInTemp - hotDeltaH;
            hotOutTemp = hotInTemp - capacityCold/capacityHot*(coldOutTemp - coldInTemp);
            }
            rememberBoundary("chaud","aval",hotOutTemp);
            rememberBoundary("froid","aval",coldOutTemp);
            hotOutSetFlag = 1; coldOutSetFlag = 1;
            solveStatus = 0;
    }
    else {        if (hotOutSetFlag < 0.7) {
                // One inlet is not imposed: the hot outlet is tried first, then the cold inlet,
                // each checked against its stream's other end. If neither is free, mess_84 is
                // logged.
                hotOutCandidate = coldInTemp + hotDeltaH;
    if (hotOutCandidate < hotInTemp)
    {hotOutTemp = hotOutCandidate;
    rememberBoundary("chaud","aval",hotOutTemp);
    hotOutSetFlag = 1;}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84a"); }
}
else if (coldInSetFlag < 0.7) {
    coldInCandidate = hotOutTemp - hotDeltaH;
    if (coldInCandidate < coldOutTemp)
    {coldInTemp = coldInCandidate;
    rememberBoundary("froid","amont",coldInTemp);
    coldInSetFlag = 1;}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84b"); }
} else
{solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84"); }
     }
}
else if (efficiencyMode == 1) {
    int flagCount = (int)(hotCapacitySetFlag + coldCapacitySetFlag
  + hotInSetFlag + coldInSetFlag);
    // Both inlets known: with cold larger, Tho = Thi - eps*(Thi - Tci) and Tco follows from the
    // balance. eps 0.8 with the numbers above gives Tho 320 and Tco 340.
    if (flagCount == 4) {
        if (capacityCold > capacityHot) {
        hotOutTemp = hotInTemp
            -effectiveness*(hotInTemp - coldInTemp);
        coldOutTemp = coldInTemp + capacityHot/capacityCold*(hotInTemp - hotOutTemp);
        }
        else {
            coldOutTemp = coldInTemp
                + effectiveness*(hotInTemp - coldInTemp);
            hotOutTemp = hotInTemp - capacityCold/capacityHot*(coldOutTemp - coldInTemp);
            }
            rememberBoundary("chaud","aval",hotOutTemp);
            rememberBoundary("froid","aval",coldOutTemp);
            double qa,qb;
            qa = hotOutTemp;
            qb = coldOutTemp;
            hotOutSetFlag = 1; coldOutSetFlag = 1;
            solveStatus = 0;
    }
   else if (hotOutSetFlag < 0.7 && coldInSetFlag > 0.7 && hotInSetFlag > 0.7) {
        // With three temperatures known, the missing one follows from the effectiveness relation;
        // any other combination logs mess_85.
        hotOutTemp = hotInTemp
            - effectiveness*(hotInTemp - coldInTemp);
        rememberBoundary("chaud","aval",hotOutTemp);
        hotOutSetFlag = 1;
    }

    else if (coldInSetFlag < 0.7 && hotOutSetFlag > 0.7 && hotInSetFlag > 0.7) {
        coldInTemp = hotInTemp
        -1/effectiveness*(hotInTemp - hotOutTemp);
        rememberBoundary("froid","amont",coldInTemp);
        coldInSetFlag = 1;
    }
        else if (hotInSetFlag < 0.7 && coldInSetFlag > 0.7 && hotOutSetFlag > 0.7) {
        hotInTemp = (hotOutTemp - effectiveness*coldInTemp)
        /(1-effectiveness);
        rememberBoundary("chaud","amont",hotInTemp);
        hotInSetFlag = 1;
    } else
{solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_85"); }

}
else { normalizeFlags();
    // Unconstrained needs at least three imposed temperatures; solveForUnknowns then fills the
    // fourth.
    if ( setFlagCount < 3 ) {solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_86"); }
}
}

    /**
     * design case with both flow rates imposed and the cold capacity the smaller
     */
private void solveCountercurrentMax() {
// Called with both flows imposed and capacityCold <= capacityHot, so the cold side limits.
if (minPinchMode == 1) {
    hotDeltaH = epsilonField.getValue();
    int flagCount = (int)(hotCapacitySetFlag + coldCapacitySetFlag
  + hotInSetFlag + coldInSetFlag);
    // Both inlets known: the cold outlet sits DTmin below the hot inlet. Thi 400, Tci 300, DTmin
    // 10 and capacities 4 and 2 give Tco 390 and Tho 355.
    if (flagCount == 4) {
        if (capacityCold > capacityHot) {
        hotOutTemp = coldInTemp + hotDeltaH;
        coldOutTemp = coldInTemp + capacityHot/capacityCold*(hotInTemp - hotOutTemp);
        }
        else {
            coldOutTemp = hotInTemp - hotDeltaH;
            hotOutTemp = hotInTemp - capacityCold/capacityHot*(coldOutTemp - coldInTemp);
            }
            rememberBoundary("chaud","aval",hotOutTemp);
            rememberBoundary("froid","aval",coldOutTemp);
            hotOutSetFlag = 1; coldOutSetFlag = 1;
            solveStatus = 0;
    }
    else { if (coldOutSetFlag < 0.7) {
    // The cold outlet is tried first, then the hot inlet, each kept only if it stays on the
    // correct side of its stream's other end.
    coldOutCandidate = hotInTemp - hotDeltaH;
    if (coldOutCandidate > coldInTemp) 
     {coldOutTemp = coldOutCandidate;
     rememberBoundary("froid","aval",coldOutTemp);
    coldOutSetFlag = 1;}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84a"); }
    } else if (hotInSetFlag < 0.7) {
    hotInCandidate = coldOutTemp + hotDeltaH;
    if (hotInCandidate > hotOutTemp) 
     {hotInTemp = hotInCandidate;
    rememberBoundary("chaud","amont",hotInTemp);
    hotInSetFlag = 1;}
    else { solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84b"); }
} else
  {solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_84"); }
  }

}
else if (efficiencyMode == 1) {
    int flagCount = (int)(hotCapacitySetFlag + coldCapacitySetFlag
  + hotInSetFlag + coldInSetFlag);
    // Both inlets known: with the cold side smaller, Tco = Tci + eps*(Thi - Tci) and Tho follows
    // from the balance.
    if (flagCount == 4) {
        if (capacityCold > capacityHot) {
        hotOutTemp = hotInTemp
            -effectiveness*(hotInTemp - coldInTemp);
        coldOutTemp = coldInTemp + capacityHot/capacityCold*(hotInTemp - hotOutTemp);
        }
        else {
            coldOutTemp = coldInTemp
                + effectiveness*(hotInTemp - coldInTemp);
            hotOutTemp = hotInTemp - capacityCold/capacityHot*(coldOutTemp - coldInTemp);
            }
            rememberBoundary("chaud","aval",hotOutTemp);
            rememberBoundary("froid","aval",coldOutTemp);
            hotOutSetFlag = 1; coldOutSetFlag = 1;
            solveStatus = 0;
    }
   else if (coldOutSetFlag < 0.7 && coldInSetFlag > 0.7 && hotInSetFlag > 0.7) {
        // Three temperatures known: the missing one comes from the cold-limited effectiveness; the
        // hot inlet case divides by eps, and the cold inlet case by 1 - eps.
        coldOutTemp = coldInTemp
        + effectiveness*(hotInTemp - coldInTemp);
        rememberBoundary("froid","aval",coldOutTemp);
        coldOutSetFlag = 1;
    }

    else if (hotInSetFlag < 0.7 && coldOutSetFlag > 0.7 && coldInSetFlag > 0.7) {
        hotInTemp = coldInTemp
        -1/effectiveness*(coldInTemp - coldOutTemp);
        rememberBoundary("chaud","amont",hotInTemp);
        hotInSetFlag = 1;
    }
    else if (coldInSetFlag < 0.7 && hotInSetFlag > 0.7 && coldOutSetFlag > 0.7) {
        coldInTemp = (coldOutTemp - effectiveness*hotInTemp)
        /(1-effectiveness);
        rememberBoundary("froid","amont",coldInTemp);
        coldInSetFlag = 1;
    } else
{solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_85"); }

}
else { normalizeFlags();
    // Unconstrained needs at least three imposed temperatures.
    if ( setFlagCount < 3 ) {solveStatus = 1;
    messageLog = messageLog + messages.getString("mess_86"); }
}

}

    /**
     * off-design calculation from the imposed UA
     */
private void solveFromUa() {
    double rhoHot = 0, rhoCold = 0; 
// UA is read from the field before the streams are reloaded and the imposed temperatures counted.
ua = uaField.getValue();
hotPendingSide = null;
coldPendingSide = null;
computeStreamParams();
normalizeFlags();
// Fewer than two known temperatures cannot be solved, and a message naming this exchanger is
// shown.
if (setFlagCount <= 1 ) {
    JOptionPane.showMessageDialog(this,
    messages.getString("mess_50")+name+messages.getString("mess_51"));
        } else if ( setFlagCount == 3 ) {
        // With three known, the fourth follows from the energy balance and is applied to its
        // stream at once. solveForUnknowns then derives effectiveness, NTU and LMTD.
        if (hotInSetFlag == 0) {
        hotInTemp = hotOutTemp + (coldOutTemp-coldInTemp)*coldCp*coldCapacityRatio/hotCp/hotCapacityRatio;
        hotInSetFlag = 0.5;
        applyBoundary("chaud","amont",hotInTemp);
        }
        if (hotOutSetFlag == 0) {
        hotOutTemp = hotInTemp - (coldOutTemp-coldInTemp)*coldCp*coldCapacityRatio/hotCp/hotCapacityRatio;
        hotOutSetFlag = 0.5;
        applyBoundary("chaud","aval",hotOutTemp);
        }
        if (coldInSetFlag == 0) {
        coldInTemp = coldOutTemp + (hotOutTemp-hotInTemp)*hotCp*hotCapacityRatio/coldCp/coldCapacityRatio;
        coldInSetFlag = 0.5;
        applyBoundary("froid","amont",coldInTemp);
        }
        if (coldOutSetFlag == 0) {
        coldOutTemp = coldInTemp - (hotOutTemp-hotInTemp)*hotCp*hotCapacityRatio/coldCp/coldCapacityRatio;
        coldOutSetFlag = 0.5;
        applyBoundary("froid","aval",coldOutTemp);
        }
            solveForUnknowns();
      }
      else if ( setFlagCount == 2 ) 
          {
        // With two known, effectiveness comes from NTU = UA over the smaller capacity. rhoHot
        // stands for (Thi - Tho)/(Thi - Tci) and rhoCold for (Tco - Tci)/(Thi - Tci). The smaller
        // side's rho is the effectiveness and the other's is effectiveness*R. UA 4 with capacities
        // 2 and 4 gives NTU 2 and R 0.5.
        if (capacityHot < capacityCold) {
            ntu = ua/capacityHot;
            ratioC = capacityHot/capacityCold;
            effectiveness = effectivenessFromNtu(ntu, ratioC, this.flowType);
            rhoHot = effectiveness;
            rhoCold = ratioC*effectiveness;
        }
          else if (capacityCold <= capacityHot) {
            ntu = ua/capacityCold;
            ratioC = capacityCold/capacityHot;
            effectiveness = effectivenessFromNtu(ntu, ratioC, this.flowType);
            rhoCold = effectiveness;
            rhoHot = ratioC*effectiveness;
        }
  
        // each branch solves the linear system for the two free temperatures
        if ((hotOutSetFlag > 0)&&(coldInSetFlag > 0)) {
            // Known hot outlet and cold inlet: solving Tho = Thi - rhoHot*(Thi - Tci) gives Thi =
            // (Tho - rhoHot*Tci)/(1 - rhoHot). Tco then follows as Tci + rhoCold*(Tho - Tci)/(1 -
            // rhoHot).
            double mu2 = 1/(1-rhoHot);
            double mu3 = (rhoCold)/(1-rhoHot);
            double mu1 = 1-mu2;
            double coldIn = 1 - mu3;
            hotInTemp = mu2*hotOutTemp + mu1*coldInTemp;
            hotInSetFlag = 0.5;
            coldOutTemp = mu3*hotOutTemp + coldIn*coldInTemp;
            coldOutSetFlag = 0.5;
            applyBoundary("chaud","amont",hotInTemp);
            applyBoundary("froid","aval",coldOutTemp);
        } 
        else if  ((hotInSetFlag > 0)&&(coldOutSetFlag > 0)) 
            {
            // Known hot inlet and cold outlet: the cold relation is solved for Tci first, then the
            // hot outlet.
            double mu1 = 1 - rhoHot/(1-rhoCold);
            double mu2 = -(rhoCold)/(1-rhoCold);
            double nu1 = 1 - mu1;
            double nu2 = 1 - mu2;
            hotOutTemp = mu1*hotInTemp + nu1*coldOutTemp;
            hotOutSetFlag = 0.5;
            coldInTemp = mu2*hotInTemp + nu2*coldOutTemp;
            coldInSetFlag = 0.5;
            applyBoundary("chaud","aval",hotOutTemp);
            applyBoundary("froid","amont",coldInTemp);
        }
        else if ((hotInSetFlag > 0)&&(coldInSetFlag > 0)) 
            {
            // Known inlets give the outlets directly. Thi 400, Tci 300, rhoHot 0.5 and rhoCold
            // 0.25 give Tho 350 and Tco 325.
            double mu1 = 1 - rhoHot;
            double mu2 = rhoHot;
            double nu1 = rhoCold;
            double nu2 = 1 - rhoCold;
            hotOutTemp = mu1*hotInTemp + mu2*coldInTemp;
            hotOutSetFlag = 0.5;
            coldOutTemp = nu1*hotInTemp + nu2*coldInTemp;
            coldOutSetFlag = 0.5;
            applyBoundary("chaud","aval",hotOutTemp);
            applyBoundary("froid","aval",coldOutTemp);
        }
        else if ((hotOutSetFlag > 0)&&(coldOutSetFlag > 0)) {
            // Known outlets: both relations are solved together, with 1 - rhoHot - rhoCold as the
            // common denominator.
            double mu3 = (1-rhoCold)/(1-rhoHot-rhoCold);
            double mu4 = -(rhoCold)/(1-rhoHot-rhoCold);
            double mu2 = -(rhoHot)/(1-rhoHot-rhoCold);
            double mu1 = (1-rhoHot)/(1-rhoHot-rhoCold);

            hotInTemp = mu3*hotOutTemp + mu2*coldOutTemp;
            hotInSetFlag = 0.5;
            coldInTemp = mu4*hotOutTemp + mu1*coldOutTemp;
            coldInSetFlag = 0.5;
            applyBoundary("chaud","amont",hotInTemp);
            applyBoundary("froid","amont",coldInTemp);
        }
        else if ((coldOutSetFlag > 0)&&(coldInSetFlag > 0)) {
            // Known cold temperatures: both hot temperatures are found by dividing by rhoCold,
            // which must be nonzero.
            double mu1bis = (1 - rhoHot)/rhoCold;
            double mu1 = 1/rhoCold;
            double hotOut = 1 - mu1bis;
            double hotIn = 1 - mu1;

            hotOutTemp = mu1bis*coldOutTemp + hotOut*coldInTemp;
            hotOutSetFlag = 0.5;
            hotInTemp = mu1*coldOutTemp + hotIn*coldInTemp;
            hotInSetFlag = 0.5;
            applyBoundary("chaud","amont",hotInTemp);
            applyBoundary("chaud","aval",hotOutTemp);
        }
        else if ((hotInSetFlag > 0)&&(hotOutSetFlag > 0)) 
                {
                // Known hot temperatures: both cold temperatures come from the same relations,
                // solved the other way round.
                double mu1 = (1 - rhoHot)/rhoCold;
                double mu1bis = 1/rhoCold;
                double mu2 = (1-mu1bis)/(mu1 - mu1bis);
                double mu3 = -mu1bis/(mu1 - mu1bis);
                double nu2 = 1 - mu2;
                double nu3 = 1 - mu3;

                coldOutTemp = mu2*hotOutTemp + nu2*hotInTemp;
                coldOutSetFlag = 0.5;
                coldInTemp = mu3*hotOutTemp + nu3*hotInTemp;
                coldInSetFlag = 0.5;
                applyBoundary("froid","amont",coldInTemp);
                applyBoundary("froid","aval",coldOutTemp);
        }
}
        // LMTD is computed for every count, including four known temperatures, where no
        // temperature changes.
        double delta = (hotInTemp - coldOutTemp)*(hotInTemp-coldOutTemp) -
        (hotOutTemp - coldInTemp)*(hotOutTemp - coldInTemp);
        if (delta < 0 ) delta = - delta;
        if (delta > 1e-6) {
           lmtd =(hotInTemp - coldOutTemp+coldInTemp-hotOutTemp)/ Math.log((hotInTemp- coldOutTemp)/(hotOutTemp - coldInTemp));
        } else { lmtd = hotInTemp- coldOutTemp; }
}

    /**
     * double click: choose the flow type
     */
   final void onFlowTypeClick(MouseEvent mouseEvent) {
int i;
// Single clicks are ignored.
if ( (i = mouseEvent.getClickCount()) >= 2 ) {
    String flowNom = ChoiceDialog.choose(this,
        messages.getString("Choisir_le_type"),
        project.flowTypes);

    if ( flowNom != null ) {
        String prefix = flowNom.substring(0,5);

        // A "(p-n)" type gets the text the user enters and the localized "_passes" text appended;
        // reading the prefix needs a choice of at least five characters.
        if (prefix.equals("(p-n)"))
        { String ps;
            synchronized(" ")
            {  ps = TextInputDialog.ask(this,
            messages.getString("mess_22"), "");}
        flowNom = flowNom +ps+messages.getString("_passes");}
                // The choice is stored as shown text directly, bypassing setFlowType; getFlowType
                // maps it back to a key when possible.
                flowType = flowNom;
        typeField.setText(flowType);
   }

}
}

   public final void initDefaultArea() {
     // DTmin defaults to the mean of the two streams' dtMin, so 5 and 10 give 7.5; both streams
     // must be attached first.
     epsilonField.setValue((hotStream.dtMin+coldStream.dtMin)/2);
 }
   
    @Override
    public final java.util.List getOutputs() {
        // Builds the model as text equations, with names made by NumberUtil.toIdentifier and a
        // trailing "//" note on most. The order is both mCp, then the side-specific set, the given
        // epsilon, NTU and both duties.
        List l = new ArrayList();
Equation e = new Equation("mCp_"+ NumberUtil.toIdentifier(coldStream.name),
                "(h_"+NumberUtil.toIdentifier(coldStream.outletStream.name)+ " - h_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+")/(T_"+NumberUtil.toIdentifier(coldStream.outletStream.name)+" - T_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+")*m_dot_"
                +NumberUtil.toIdentifier(coldStream.name) +" // mCpf =deltaH/deltaT - "+coldStream.name                
                );
l.add(e);

e = new Equation("mCp_"+ NumberUtil.toIdentifier(hotStream.name),
                "(h_"+NumberUtil.toIdentifier(hotStream.outletStream.name)+ " - h_"+NumberUtil.toIdentifier(hotStream.inletStream.name)+")*m_dot_"
                +NumberUtil.toIdentifier(hotStream.name) +"/(T_"+NumberUtil.toIdentifier(hotStream.outletStream.name)+" - T_"+NumberUtil.toIdentifier(hotStream.inletStream.name)+")"
                +" // mCpc =-deltaH/deltaT - "+hotStream.name               
                );
        l.add(e);
// With hot the smaller side, UA and R use the hot mCp. The hot outlet temperature comes from
// epsilon and its enthalpy from calcH_TP. The cold outlet enthalpy follows from the balance and
// its temperature from calcT_PH. The else block mirrors this with the cold side.
if (capacityHot < capacityCold){
        
e = new Equation("Comment", "mCpc<mCpf",true);
l.add(e);
e = new Equation("UA_"+ NumberUtil.toIdentifier(name),
                "NTU_"+NumberUtil.toIdentifier(name)+" *mCp_"+ NumberUtil.toIdentifier(hotStream.name)
                +" // Hot fluid - "+hotStream.name               
                );

l.add(e);
e = new Equation("R_"+ NumberUtil.toIdentifier(name),
                "mCp_"+NumberUtil.toIdentifier(hotStream.name)+" /mCp_"+ NumberUtil.toIdentifier(coldStream.name)
                +" // Hot fluid - "+ hotStream.name+" - Cold fluid - "+ coldStream.name               
                );
l.add(e);
e = new Equation("T_"+ NumberUtil.toIdentifier(hotStream.outletStream.name),
                "T_"+NumberUtil.toIdentifier(hotStream.inletStream.name)+ "*(1 - epsilon_"+ NumberUtil.toIdentifier(name)
                +") + epsilon_"+ NumberUtil.toIdentifier(name)+ "*T_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+" // Hot fluid outlet temperature"
                );
l.add(e);

e = new Equation("h_"+ NumberUtil.toIdentifier(hotStream.outletStream.name),
                " calcH_TP(\""+hotStream.outletStream.fluid.nom+"\";T = T_"+NumberUtil.toIdentifier(hotStream.outletStream.name)+";P = p_"+ NumberUtil.toIdentifier(hotStream.outletStream.name)+")// Enthalpy"
                );

l.add(e);
e = new Equation("h_"+ NumberUtil.toIdentifier(coldStream.outletStream.name),
                "m_dot_"+NumberUtil.toIdentifier(hotStream.name)+" /m_dot_"+NumberUtil.toIdentifier(coldStream.name)+"*(h_"+NumberUtil.toIdentifier(hotStream.inletStream.name)+ " - h_"+NumberUtil.toIdentifier(hotStream.outletStream.name)+")"
                +" + h_"+ NumberUtil.toIdentifier(coldStream.inletStream.name)+" // Hot fluid - "+hotStream.name+
                " - Cold fluid - "+ coldStream.name              
                );
l.add(e);
e = new Equation("T_"+ NumberUtil.toIdentifier(coldStream.outletStream.name),
                " calcT_PH(\""+coldStream.outletStream.fluid.nom+"\";P = p_"+ NumberUtil.toIdentifier(coldStream.outletStream.name)+";H = h_"+ NumberUtil.toIdentifier(coldStream.outletStream.name)+")// Cold fluid outlet temperature"
                );
l.add(e);
} else {
e = new Equation("Comment", "mCpc>mCpf",true);
l.add(e);
e = new Equation("UA_"+ NumberUtil.toIdentifier(name),
                "NTU_"+NumberUtil.toIdentifier(name)+" *mCp_"+NumberUtil.toIdentifier(coldStream.name)
                +" // Cold fluid - "+ coldStream.name              
                );
l.add(e);
e = new Equation("R_"+ NumberUtil.toIdentifier(name),
                "mCp_"+NumberUtil.toIdentifier(coldStream.name)+" /mCp_"+ NumberUtil.toIdentifier(hotStream.name)
                +" // Hot fluid - "+hotStream.name+" - Cold fluid - "+ coldStream.name              
                );
l.add(e);
e = new Equation("T_"+ NumberUtil.toIdentifier(coldStream.outletStream.name),
                "T_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+ " + epsilon_"+ NumberUtil.toIdentifier(name)
                +"*(T_"+NumberUtil.toIdentifier(hotStream.inletStream.name)+ " - T_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+") // Hot fluid outlet temperature"
                );
l.add(e);
e = new Equation("h_"+ NumberUtil.toIdentifier(coldStream.outletStream.name),
                " calcH_TP(\""+coldStream.outletStream.fluid.nom+"\";T = T_"+NumberUtil.toIdentifier(coldStream.outletStream.name)+";P = p_"+ NumberUtil.toIdentifier(coldStream.outletStream.name)+")// Enthalpy"
                );
l.add(e);
e = new Equation("h_"+ NumberUtil.toIdentifier(hotStream.outletStream.name),
                "- m_dot_"+NumberUtil.toIdentifier(coldStream.name)+" /m_dot_"+NumberUtil.toIdentifier(hotStream.name)+"*(h_"+NumberUtil.toIdentifier(coldStream.outletStream.name)+ " - h_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+")"
                +" + h_"+ NumberUtil.toIdentifier(hotStream.inletStream.name)+" // Hot fluid - "+hotStream.name+
                " - Cold fluid - "+ coldStream.name              
                );
l.add(e);
e = new Equation("T_"+ NumberUtil.toIdentifier(hotStream.outletStream.name),
                " calcT_PH(\""+hotStream.outletStream.fluid.nom+"\";P = p_"+ NumberUtil.toIdentifier(hotStream.outletStream.name)+";H = h_"+ NumberUtil.toIdentifier(hotStream.outletStream.name)+")// Hot fluid outlet temperature"
                );
l.add(e);
}

          e = new Equation("Comment", "epsilon given value",true);
l.add(e);
// Epsilon is written as the current numeric effectiveness, not as an equation.
e = new Equation("epsilon_"+ NumberUtil.toIdentifier(name),
            NumberUtil.format(effectiveness)+" // Given value"
                );
                l.add(e);
          String s;
// potenz is (Ch - Cc)^2/(Ch*Cc); capacities 2 and 4 give 0.5. Above 1e-8 the log form of
// counterflow NTU is written; near-equal capacities get eps/(1 - eps), which avoids 1/(1 - R) with
// R at 1.
double potenz = (capacityHot- capacityCold)*(capacityHot- capacityCold)/
capacityHot/capacityCold;

                 if (potenz > 1e-8 ){         
                e = new Equation("argLn_"+ NumberUtil.toIdentifier(name),
                "(1 - epsilon_"+NumberUtil.toIdentifier(name)+"*R_"+ NumberUtil.toIdentifier(name)+ ")/(1 - epsilon_"+NumberUtil.toIdentifier(name)+")"
                );
                l.add(e); 
                s = "1/(1 - R_"+NumberUtil.toIdentifier(name)+")*ln(argLn_"+ NumberUtil.toIdentifier(name)+") // Counterflow heat exchanger mCpc # mCpf";}
            else {s="epsilon_"+NumberUtil.toIdentifier(name)+"/(1 - epsilon_"+NumberUtil.toIdentifier(name)+") // Counterflow heat exchanger mCpc = mCpf";}
e = new Equation("NTU_"+ NumberUtil.toIdentifier(name),s               
                );
l.add(e);
// The duties are written as flow times enthalpy change, so the hot duty comes out negative for a
// cooling stream.
e = new Equation("Q_dot_"+ NumberUtil.toIdentifier(hotStream.name),
                "m_dot_"+NumberUtil.toIdentifier(hotStream.name)+"*(h_"+NumberUtil.toIdentifier(hotStream.outletStream.name)
                +" - h_"+NumberUtil.toIdentifier(hotStream.inletStream.name)+") // DeltaH hot fluid"               
                );
l.add(e);
e = new Equation("Q_dot_"+ NumberUtil.toIdentifier(coldStream.name),
                "m_dot_"+NumberUtil.toIdentifier(coldStream.name)+"*(h_"+NumberUtil.toIdentifier(coldStream.outletStream.name)
                +" - h_"+NumberUtil.toIdentifier(coldStream.inletStream.name)+") // DeltaH cold fluid"               
                );
l.add(e);
return l;
    }
}
