/*
 * Shows a Swing window that turns the project's pinch streams into a temperature-interval heat
 * cascade, composite and grand composite curves and Carnot-factor charts, and runs iterative
 * project calculations. The steps pass results through shared fields: exchangers, then
 * temperatureGrid, intervals and minUtility, then hotCurve and coldCurve, curveRows, heatFlows
 * with its temperature arrays, and finally the Carnot arrays that the charts plot. Each step reads
 * what the previous one wrote, so the steps must run in the order fullCalculate uses. readData and
 * writeData exchange the utility settings and exchanger blocks with a tab-separated section of the
 * project file, and the export methods write text files.
 */
package rg.valdatec.blockeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;

import app.valdatec.ProjetDemo;
import app.valdatec.SmallProcessDialog;
import app.valdatec.DataSource;
import app.valdatec.HeatExchangerEditor;
import app.valdatec.UpdateThread;
import app.valdatec.Stream;
import app.valdatec.PointWindow;
import app.valdatec.UnitFrame;
import app.valdatec.ThermoptimFrame;
import app.valdatec.ThermoCouplerWindow;
import app.valdatec.TransfoFrame2;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/**
 * Optimization window of the MODICS pinch method.
 * Shows the pinch fluids, the temperature intervals, the heat exchanger blocks
 * and the observed types, and plots the composite and Carnot factor curves.
 */
public final class OptimizationFrame extends UnitFrame {
	/** Resource bundle for localized messages */
	private static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/** Tab separator for output files */
	private String tab = new String("\t");
	/** Line separator for output files */
	private String newline = new String("\n");
	/** Output directory path */
	private String outputDirectory;
	/** Operating system name */
	private String osName = System.getProperty("os.name");

	/** List of pinch frames (one per stream) */
	Vector exchangers = new Vector();
	/** List of exchanger blocks */
	Vector blocks = new Vector();
	/** List of temperature values */
	private Vector temperatures = new Vector();
	/** List of chart windows */
	private Vector charts = new Vector();
	/** List of composite curve rows */
	private Vector curveRows = new Vector();
	/** List of interval rows */
	private Vector intervalRows = new Vector();
	/** Saved list of exchangers */
	private Vector savedExchangers;
	/** List of interval nodes */
	Vector intervals = new Vector();
	/** Hot composite curve points */
	private Vector hotCurve = new Vector();
	/** Cold composite curve points */
	private Vector coldCurve = new Vector();

	// General data
	/** Heat flow values of the cascade diagram */
	private double[] heatFlows;
	/** Hot-side temperatures of the cascade diagram */
	private double[] hotTemperatures;
	/** Cold-side temperatures of the cascade diagram */
	private double[] coldTemperatures;
	/** Carnot factor for the hot side */
	private double[] carnotHot;
	/** Carnot factor for the cold side */
	private double[] carnotCold;
	/** Carnot factor difference (hot - cold) */
	private double[] carnotDiff;
	/** Irreversibility values */
	private double[] irreversibilities;
	/** Temperature grid values */
	private double[] temperatureGrid;
	/** Names of unused streams */
	private String[] unusedNames;
	/** Total heat input to the system */
	private double heatInput;
	/** Total heat extraction from the system */
	private double heatExtraction;
	/** Minimum utility requirement */
	private double minUtility;
	/** Hot utility energy */
	private double hotUtility = 0.;
	/** Cold utility energy */
	private double coldUtility = 0.;
	/** Default hot utility temperature */
	private double hotUtilityTemp = 1000.;
	/** Default cold utility temperature */
	private double coldUtilityTemp = 300.;
	/** Minimum approach temperature (delta T MPC) */
	private double dtMpc = 11.;

	/** Whether splitting is allowed */
	private boolean splitAllowed = true;

	/** Exchanger table row data */
	Object[][] exchangerRows = new Object[0][3];
	/** Interval table row data */
	Object[][] intervalRows2 = new Object[0][5];
	/** Fluid table row data */
	Object[][] fluidRows = new Object[0][2];
	/** Block table row data */
	Object[][] blockRows = new Object[0][3];
	/** Spare row data */
	private Object[][] spareRows = new Object[0][3];

	/** Exchanger table column headers */
	Object[] exchangerHeaders = new Object [] {
		messages.getString("nom"),
		"Tinf (" + NumberUtil.tempUnit + ")",
		"Tsup (" + NumberUtil.tempUnit + ")"
	};
	/** Interval table column headers */
	Object[] intervalHeaders = new Object [] {
		messages.getString("intit_16"),
		"Tinf (" + NumberUtil.tempUnit + ")",
		"Tsup (" + NumberUtil.tempUnit + ")",
		messages.getString("Nb_fluides"),
		messages.getString("Delta_H")
	};

	/** Fluid table column headers */
	Object[] fluidHeaders = new Object [] {
		messages.getString("nom"),
		messages.getString("type"),
		messages.getString("debit") + " / P (bar)",
		messages.getString("Delta_H") + " / " + NumberUtil.powerUnit
	};

	/** Block table column headers */
	Object[] utilityHeader = new Object [] {
		messages.getString("nom"),
		messages.getString("type"),
		messages.getString("veine_princ")
	};

	/** Table model for exchanger data */
	private ExchangerTableModel exchangerModel;
	/** Table model for interval data */
	private IntervalTableModel intervalModel;
	/** Table model for fluid data */
	private FluidTableModel fluidModel;
	/** Table model for block data */
	private UtilityTableModel utilityModel;
	/** Scroll pane for exchanger table */
	private JScrollPane exchangerScrollPane;
	/** Scroll pane for interval table */
	private JScrollPane intervalScrollPane;
	/** Scroll pane for fluid table */
	private JScrollPane fluidScrollPane;
	/** Scroll pane for block table */
	private JScrollPane utilityScrollPane;
	/** Table header for exchanger table */
	private JTableHeader exchangerTableHeader;
	/** Table header for interval table */
	private JTableHeader intervalTableHeader;
	/** Table header for fluid table */
	private JTableHeader fluidTableHeader;
	/** Table header for block table */
	private JTableHeader utilityTableHeader;
	/** Exchanger table view */
	private JTable exchangerView;
	/** Interval table view */
	private JTable intervalView;
	/** Fluid table view */
	private JTable fluidView;
	/** Block table view */
	private JTable utilityView;

	// Iterations
	/** Convergence tolerance */
	private double tolerance;
	/** Saved first test value */
	private double lastValueA;
	/** Saved second test value */
	private double lastValueB;
	/** Saved third test value */
	private double lastValueC;
	/** Current test deviation */
	private double deviation;
	/** Maximum number of iterations */
	private int maxIterations;
	/** Whether a stop of the iterations was requested */
	boolean stopRequested = false;
	/** Whether iterations can run */
	private boolean running = true;
	/** The worker thread */
	private UpdateThread worker;
	/** The currently selected items */
	private Vector selectedItems;
	/** current chart window */
	private PsychroChart chartWindow;

	/** button Quit */
	JButton quitButton = new JButton();
	/** label Fluides mis en jeu */
	private JLabel fluidsLabel = new JLabel();
	/** button export pinch fluids */
	JButton exportFluidsButton = new JButton();
	/** label intervals */
	private JLabel intervalsLabel = new JLabel();
	/** button export intervals */
	JButton exportIntervalsButton = new JButton();
	/** label Blocs echangeurs */
	private JLabel blocksLabel = new JLabel();
	/** button Exporter Blocs echangeurs */
	JButton exportBlocksButton = new JButton();
	/** annonceur nombre de blocs */
	private JLabel exchangerCountLabel = new JLabel();
	/** annonceur nombre d'intervalles */
	private JLabel intervalCountLabel = new JLabel();
	/** annonceur nombre de fluides */
	private JLabel streamCountLabel = new JLabel();
	/** annonceur en bas a gauche */
	private JLabel lowerLeftCountLabel = new JLabel();
	/** annonceur en bas a droite */
	private JLabel lowerRightCountLabel = new JLabel();
	/** label besoins en chaleur */
	private JLabel totalNeedsLabel = new JLabel();
	/** Etiquette T0 pour exergie */
	private JLabel t0ExergyLabel = new JLabel();
	/** Champ d'edition T0 pour exergie */
	DoubleChamp t0ExergyField = new DoubleChamp();
	/** Champ d'edition temperature des utilites froides */
	private DoubleChamp coldUtilitiesField = new DoubleChamp();
	/** etiquette temperature des utilites froides */
	private JLabel coldUtilitiesLabel = new JLabel();
	/** button Reiterer */
	JButton iterateButton = new JButton();
	/** label Iterations */
	private JLabel iterationsLabel = new JLabel();
	/** label Valeur test */
	private JLabel testValueLabel = new JLabel();
	/** button Stopper */
	JButton stopButton = new JButton();
	/** Champ d'edition nombre d'iterations */
	private DoubleChamp iterationsField = new DoubleChamp();
	/** Champ d'edition valeur test d'arrêt de convergence */
	private DoubleChamp testValueField = new DoubleChamp();
	/** Champ d'edition efficacite */
	public DoubleChamp efficiencyField = new DoubleChamp();
	/** label efficacite globale */
	private JLabel efficiencyLabel = new JLabel();
	/** label energie utile */
	private JLabel usefulEnergyLabel = new JLabel();
	/** Data field energie utile */
	public DoubleChamp usefulEnergyField = new DoubleChamp();
	/** label energie payante */
	private JLabel purchasedEnergyLabel = new JLabel();
	/** Data field energie payante */
	public DoubleChamp purchasedEnergyField = new DoubleChamp();
	/** button Afficher types observes */
	JButton observedTypesButton = new JButton();
	/** Champ d'edition temperature des utilites chaudes */
	private DoubleChamp hotUtilitiesField = new DoubleChamp();
	/** etiquette temperature des utilites chaudes */
	private JLabel hotUtilitiesLabel = new JLabel();
	/** Champ d'edition DT minimum */
	private DoubleChamp dtMpcField = new DoubleChamp();
	/** Etiquette DT minimum */
	private JLabel dtMpcLabel = new JLabel();
	/** Data field besoins en chaleur */
	private DoubleChamp totalNeedsField = new DoubleChamp();
	/** label apport de chaleur */
	private JLabel heatInputLabel = new JLabel();
	/** Data field apport de chaleur */
	private DoubleChamp heatInputField = new DoubleChamp();
	/** label extraction de chaleur */
	private JLabel heatExtractionLabel = new JLabel();
	/** Data field extraction de chaleur */
	private DoubleChamp heatExtractionField = new DoubleChamp();

	/** Menu bar */
	private JMenuBar menuBar = new JMenuBar();
	/** Menu Methode MODICS */
	private JMenu methodMenu = new JMenu();
	/** Submenu minimisation des appoints */
	JMenuItem targetMinimizationItem = new JMenuItem();
	/** Submenu Courbes composites */
	JMenuItem compositeCurvesItem = new JMenuItem();
	/** separateur de sous menus */
	private JSeparator methodSeparator = new JSeparator();
	/** Submenu MAJ du probleme */
	JMenuItem updateItem = new JMenuItem();
	/** Submenu MAJ du probleme et minimisation en un pas */
	JMenuItem updateMinimizeItem = new JMenuItem();
	/** separateur de sous menus */
	private JSeparator exportSeparator = new JSeparator();
	/** Submenu exporter les intervalles */
	JMenuItem exportIntervalsItem = new JMenuItem();
	/** Submenu exporter les blocs echangeurs */
	JMenuItem exportBlocksItem = new JMenuItem();
	/** Submenu exporter les donnees des fluides mis en jeu */
	JMenuItem exportFluidsItem = new JMenuItem();
	/** Menu Graphes */
	private JMenu chartsMenu = new JMenu();
	/** Submenu Tracer CFC */
	JMenuItem carnotItem = new JMenuItem();
	/** Submenu Tracer Panache */
	JMenuItem mixedCurvesItem = new JMenuItem();
	/** separateur de sous menus */
	private JSeparator chartSeparator = new JSeparator();
	/** Submenu Tracer CEFC */
	JMenuItem cfdcItem = new JMenuItem();
	/** Submenu Tracer GCC */
	JMenuItem grandCompositeItem = new JMenuItem();
	/** status box au bas de la frame */
	private JLabel statusLabel = new JLabel();

	/** true when window size is defined */
	private boolean packed = false;

	/** default constructor, builds the tables and the components */
	public OptimizationFrame() {
		// Each of the four tables gets its model, view, header and scroll pane in the same order.
		// The models receive this frame, and the refresh methods later replace the row arrays
		// (exchangerRows, intervalRows2, fluidRows, blockRows) as a whole and revalidate the view.
		// The header references are kept because handleMouse compares event sources with them.
		exchangerModel = new ExchangerTableModel(this);
		exchangerView = new JTable(exchangerModel);
		exchangerTableHeader = exchangerView.getTableHeader();
		exchangerScrollPane = new JScrollPane(exchangerView);
		exchangerScrollPane.setPreferredSize(new Dimension(400, 150));

		intervalModel = new IntervalTableModel(this);
		intervalView = new JTable(intervalModel);
		intervalTableHeader = intervalView.getTableHeader();
		intervalScrollPane = new JScrollPane(intervalView);
		intervalScrollPane.setPreferredSize(new Dimension(400, 150));

		fluidModel = new FluidTableModel(this);
		fluidView = new JTable(fluidModel);
		fluidTableHeader = fluidView.getTableHeader();
		fluidScrollPane = new JScrollPane(fluidView);
		fluidScrollPane.setPreferredSize(new Dimension(200, 100));

		utilityModel = new UtilityTableModel(this);
		utilityView = new JTable(utilityModel);
		utilityTableHeader = utilityView.getTableHeader();
		utilityScrollPane = new JScrollPane(utilityView);
		utilityScrollPane.setPreferredSize(new Dimension(400, 150));

		// The content pane gets a null layout below, so these setBounds calls alone decide where
		// each pane sits. addNotify later shifts every component by the frame insets.
		getContentPane().add(exchangerScrollPane);
		exchangerScrollPane.setBounds(0,25,380,130);
		exchangerScrollPane.setBackground(getBackground());
		exchangerView.setBounds(0,25,380,120);

		getContentPane().add(intervalScrollPane);
		intervalScrollPane.setBounds(0,190,380,130);
		intervalScrollPane.setBackground(getBackground());
		intervalView.setBounds(0,190,380,120);

		getContentPane().add(utilityScrollPane);
		utilityScrollPane.setBounds(400,25,350,130);
		utilityScrollPane.setBackground(getBackground());
		utilityView.setBounds(400,25,350,120);

		getContentPane().add(fluidScrollPane);
		fluidScrollPane.setBounds(12,408,372,130);
		fluidScrollPane.setBackground(getBackground());
		fluidView.setBounds(12,408,372,120);

		// linksButton, and techDesignButton at the end of the constructor, are taken off the
		// content pane so they do not appear in this window.
		getContentPane().remove(linksButton);

		setJMenuBar(menuBar);
		// With a null layout every component needs explicit bounds, which is why each one below is
		// placed with setBounds right after it is added. The 815 x 646 size is the inner area,
		// which addNotify later enlarges by the insets.
		getContentPane().setLayout(null);
		setSize(815,646);
		// The overridden setVisible only delegates when given false, so the frame stays hidden
		// until a caller shows it.
		setVisible(false);

		// These English texts are replaced by localized strings from the resource bundle once the
		// listeners are registered. A key missing from the bundle makes getString throw
		// MissingResourceException out of the constructor.
		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		getContentPane().add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(660,540,96,24);

		fluidsLabel.setText("fluids");
		getContentPane().add(fluidsLabel);
		fluidsLabel.setForeground(Color.red);
		fluidsLabel.setBounds(36,0,192,24);

		exportFluidsButton.setText("export pinch fluids");
		exportFluidsButton.setActionCommand("export pinch fluids");
		getContentPane().add(exportFluidsButton);
		exportFluidsButton.setBounds(260,0,92,24);

		intervalsLabel.setText("intervals");
		getContentPane().add(intervalsLabel);
		intervalsLabel.setForeground(Color.red);
		intervalsLabel.setBounds(36,165,192,24);

		exportIntervalsButton.setText("export intervals");
		exportIntervalsButton.setActionCommand("export intervals");
		getContentPane().add(exportIntervalsButton);
		exportIntervalsButton.setBounds(260,165,92,24);

		blocksLabel.setText("Heat exchanger blocks");
		getContentPane().add(blocksLabel);
		blocksLabel.setForeground(Color.red);
		blocksLabel.setBounds(420,0,192,24);

		exportBlocksButton.setText("export hxblocks");
		exportBlocksButton.setActionCommand("export hxblocks");
		getContentPane().add(exportBlocksButton);
		exportBlocksButton.setBounds(630,0,92,24);

		// Alignment 4 is SwingConstants.RIGHT, so the counts written by the refresh methods sit at
		// the right edge of their 30-pixel boxes, next to the table titles.
		exchangerCountLabel.setHorizontalAlignment(4);
		getContentPane().add(exchangerCountLabel);
		exchangerCountLabel.setForeground(Color.red);
		exchangerCountLabel.setBounds(384,0,30,24);

		intervalCountLabel.setHorizontalAlignment(4);
		getContentPane().add(intervalCountLabel);
		intervalCountLabel.setForeground(Color.red);
		intervalCountLabel.setBounds(0,165,30,24);

		streamCountLabel.setHorizontalAlignment(4);
		getContentPane().add(streamCountLabel);
		streamCountLabel.setForeground(Color.red);
		streamCountLabel.setBounds(0,0,30,24);

		lowerLeftCountLabel.setHorizontalAlignment(4);
		getContentPane().add(lowerLeftCountLabel);
		lowerLeftCountLabel.setForeground(Color.red);
		lowerLeftCountLabel.setBounds(0,372,30,24);

		lowerRightCountLabel.setHorizontalAlignment(4);
		getContentPane().add(lowerRightCountLabel);
		lowerRightCountLabel.setForeground(Color.red);
		lowerRightCountLabel.setBounds(396,372,30,24);

		totalNeedsLabel.setText("total needs");
		getContentPane().add(totalNeedsLabel);
		totalNeedsLabel.setBounds(436,276,152,24);

		t0ExergyLabel.setText("T0 exergy");
		getContentPane().add(t0ExergyLabel);
		t0ExergyLabel.setBounds(436,240,152,24);

		getContentPane().add(t0ExergyField);
		t0ExergyField.setBounds(600,240,120,24);

		getContentPane().add(coldUtilitiesField);
		coldUtilitiesField.setBounds(600,216,120,24);

		coldUtilitiesLabel.setText("Tcold utilities");
		getContentPane().add(coldUtilitiesLabel);
		coldUtilitiesLabel.setBounds(436,216,152,24);

		methodMenu.setText("MODICS_PI");
		methodMenu.setActionCommand("MODICS_PI");
		menuBar.add(methodMenu);

		// The listener receives the action command, not the displayed text. The command therefore
		// stays fixed when the text is replaced by the localized string below, and can differ from
		// the label, as it does for carnotItem.
		targetMinimizationItem.setText("target minimization");
		targetMinimizationItem.setActionCommand("pinch minimization");
		methodMenu.add(targetMinimizationItem);

		compositeCurvesItem.setText("Composite curves CCs, GCC");
		compositeCurvesItem.setActionCommand("Composite curves CCs, GCC");
		methodMenu.add(compositeCurvesItem);

		methodMenu.add(methodSeparator);

		updateItem.setText("Update the problem");
		updateItem.setActionCommand("Update the problem");
		methodMenu.add(updateItem);

		updateMinimizeItem.setText("Update and minimize target");
		updateMinimizeItem.setActionCommand("Update and minimize target");
		// KeyStroke.getKeyStroke(85, 2) is key code VK_U with the CTRL_MASK modifier, so Ctrl+U
		// triggers the update-and-minimize command.
		updateMinimizeItem.setAccelerator(KeyStroke.getKeyStroke(85, 2));
		methodMenu.add(updateMinimizeItem);

		methodMenu.add(exportSeparator);

		exportIntervalsItem.setText("Export intervals");
		exportIntervalsItem.setActionCommand("Export intervals");
		methodMenu.add(exportIntervalsItem);

		exportBlocksItem.setText("Export heat exchanger blocks");
		exportBlocksItem.setActionCommand("Export heat exchanger blocks");
		methodMenu.add(exportBlocksItem);

		exportFluidsItem.setText("Export pinch fluids");
		exportFluidsItem.setActionCommand("Export pinch fluids");
		methodMenu.add(exportFluidsItem);

		chartsMenu.setText("Charts");
		chartsMenu.setActionCommand("Charts");
		menuBar.add(chartsMenu);

		carnotItem.setText("Plot the Carnot Factor Curves");
		carnotItem.setActionCommand("Unshifted CCs, GCC, CFDC");
		chartsMenu.add(carnotItem);

		mixedCurvesItem.setText("Plot the mixed HX-TI Curves");
		mixedCurvesItem.setActionCommand("mixed HX-TI Curves");
		chartsMenu.add(mixedCurvesItem);

		chartsMenu.add(chartSeparator);

		cfdcItem.setText("Plot CFDC");
		cfdcItem.setActionCommand("Plot CFDC");
		chartsMenu.add(cfdcItem);

		grandCompositeItem.setText("Plot Grand Composite Curves");
		grandCompositeItem.setActionCommand("Plot Grand Composite Curves");
		chartsMenu.add(grandCompositeItem);

		getContentPane().add(statusLabel);
		statusLabel.setBounds(492,456,240,24);

		// iterateButton and stopButton share the action command "Bilan", so a listener can only
		// tell them apart by the event source.
		iterateButton.setText("Iterate");
		iterateButton.setActionCommand("Bilan");
		getContentPane().add(iterateButton);
		iterateButton.setForeground(Color.red);
		iterateButton.setBounds(480,360,120,36);

		iterationsLabel.setText("number of iterations");
		getContentPane().add(iterationsLabel);
		iterationsLabel.setBounds(492,408,204,24);

		testValueLabel.setText("test value");
		getContentPane().add(testValueLabel);
		testValueLabel.setBounds(492,432,204,24);

		stopButton.setText("Stop");
		stopButton.setActionCommand("Bilan");
		getContentPane().add(stopButton);
		stopButton.setForeground(Color.red);
		stopButton.setBounds(600,360,120,36);

		// setText and setValue both receive the default so that the shown text and the stored
		// number agree from the start. The defaults are 30 iterations and a 0.01 convergence test,
		// both read by iterate.
		iterationsField.setText("30");
		iterationsField.setSelectionColor(new Color(204,204,255));
		iterationsField.setSelectedTextColor(Color.black);
		iterationsField.setValue(30.);
		iterationsField.setCaretColor(Color.black);
		iterationsField.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(iterationsField);
		iterationsField.setBounds(696,408,40,24);

		testValueField.setText("0,01");
		testValueField.setSelectionColor(new Color(204,204,255));
		testValueField.setSelectedTextColor(Color.black);
		testValueField.setValue(0.01);
		testValueField.setCaretColor(Color.black);
		testValueField.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(testValueField);
		testValueField.setBounds(696,432,40,24);

		// The efficiency, useful energy and purchased energy fields are read-only displays. Being
		// public, they can be written from outside this class.
		efficiencyField.setText("0");
		efficiencyField.setSelectionColor(new Color(204,204,255));
		efficiencyField.setSelectedTextColor(Color.black);
		efficiencyField.setCaretColor(Color.black);
		efficiencyField.setDisabledTextColor(new Color(153,153,153));
		efficiencyField.setEditable(false);
		getContentPane().add(efficiencyField);
		efficiencyField.setBounds(528,492,98,24);

		efficiencyLabel.setText("efficiency");
		getContentPane().add(efficiencyLabel);
		efficiencyLabel.setBounds(420,492,106,24);

		usefulEnergyLabel.setText("useful energy");
		getContentPane().add(usefulEnergyLabel);
		usefulEnergyLabel.setBounds(420,516,106,24);

		usefulEnergyField.setText("0");
		usefulEnergyField.setSelectionColor(new Color(204,204,255));
		usefulEnergyField.setSelectedTextColor(Color.black);
		usefulEnergyField.setCaretColor(Color.black);
		usefulEnergyField.setDisabledTextColor(new Color(153,153,153));
		usefulEnergyField.setEditable(false);
		getContentPane().add(usefulEnergyField);
		usefulEnergyField.setBounds(528,516,98,24);

		purchasedEnergyLabel.setText("purchased energy");
		getContentPane().add(purchasedEnergyLabel);
		purchasedEnergyLabel.setBounds(420,540,106,24);

		purchasedEnergyField.setText("0");
		purchasedEnergyField.setSelectionColor(new Color(204,204,255));
		purchasedEnergyField.setSelectedTextColor(Color.black);
		purchasedEnergyField.setCaretColor(Color.black);
		purchasedEnergyField.setDisabledTextColor(new Color(153,153,153));
		purchasedEnergyField.setEditable(false);
		getContentPane().add(purchasedEnergyField);
		purchasedEnergyField.setBounds(528,540,98,24);

		observedTypesButton.setText("Display observed types");
		observedTypesButton.setActionCommand("Update the chart from Thermoptim");
		getContentPane().add(observedTypesButton);
		observedTypesButton.setBounds(12,360,252,36);

		getContentPane().add(hotUtilitiesField);
		hotUtilitiesField.setBounds(600,192,120,24);

		hotUtilitiesLabel.setText("Thot utilities");
		getContentPane().add(hotUtilitiesLabel);
		hotUtilitiesLabel.setBounds(436,192,152,24);

		getContentPane().add(dtMpcField);
		dtMpcField.setBounds(600,168,120,24);

		dtMpcLabel.setText("DT MPC");
		getContentPane().add(dtMpcLabel);
		dtMpcLabel.setBounds(436,168,84,24);

		// totalNeedsField and heatExtractionField are outputs, filled by computeUtilities and
		// adjustUtility. heatInputField stays editable because buildIntervals starts its cascade
		// from its value.
		totalNeedsField.setEditable(false);
		getContentPane().add(totalNeedsField);
		totalNeedsField.setBounds(600,276,120,24);

		heatInputLabel.setText("heat input");
		getContentPane().add(heatInputLabel);
		heatInputLabel.setBounds(436,300,152,24);

		getContentPane().add(heatInputField);
		heatInputField.setBounds(600,300,120,24);

		heatExtractionLabel.setText("heat extraction");
		getContentPane().add(heatExtractionLabel);
		heatExtractionLabel.setBounds(436,324,152,24);

		heatExtractionField.setEditable(false);
		getContentPane().add(heatExtractionField);
		heatExtractionField.setBounds(600,324,120,24);
		setTitle("Optimization method");
		// end of component initialization

		addWindowListener(new MainCloseHandler (this));
		// One mouse handler is shared by the frame, the four tables and three of the headers.
		// handleMouse sorts events by comparing getSource with these components, and among the
		// headers only the utility table header leads to an action.
		MainMouseHandler mouseHandler = new MainMouseHandler (this);
		addMouseListener(mouseHandler);
		intervalView.addMouseListener(mouseHandler);
		exchangerView.addMouseListener(mouseHandler);
		fluidView.addMouseListener(mouseHandler);
		utilityView.addMouseListener(mouseHandler);
		exchangerTableHeader.addMouseListener(mouseHandler);
		intervalTableHeader.addMouseListener(mouseHandler);
		utilityTableHeader.addMouseListener(mouseHandler);

		// All menu items and buttons share one action listener. cfdcItem is registered here too,
		// but the project constructor and refreshAll keep it disabled until saveGrandComposite has
		// filled the Carnot arrays it plots.
		MainButtonListener buttonListener=new MainButtonListener(this);
		targetMinimizationItem.addActionListener(buttonListener);
		compositeCurvesItem.addActionListener(buttonListener);
		carnotItem.addActionListener(buttonListener);
		updateItem.addActionListener(buttonListener);
		mixedCurvesItem.addActionListener(buttonListener);
		updateMinimizeItem.addActionListener(buttonListener);
		cfdcItem.addActionListener(buttonListener);
		grandCompositeItem.addActionListener(buttonListener);
		exportIntervalsItem.addActionListener(buttonListener);
		exportBlocksItem.addActionListener(buttonListener);
		quitButton.addActionListener(buttonListener);
		exportIntervalsButton.addActionListener(buttonListener);
		exportBlocksButton.addActionListener(buttonListener);
		exportFluidsButton.addActionListener(buttonListener);
		exportFluidsItem.addActionListener(buttonListener);
		iterateButton.addActionListener(buttonListener);
		stopButton.addActionListener(buttonListener);
		observedTypesButton.addActionListener(buttonListener);

		// The localized texts replace the initial ones. Temperature labels append
		// NumberUtil.tempUnit because the fields show temperatures in the user unit, not in
		// Kelvin.
		fluidsLabel.setText(messages.getString("fluides"));
		intervalsLabel.setText(messages.getString("intervals"));
		blocksLabel.setText(messages.getString("Blocs_ech"));
		totalNeedsLabel.setText(messages.getString("besoins_tot"));
		t0ExergyLabel.setText(messages.getString("T0_exer") + " (" + NumberUtil.tempUnit + ")");
		coldUtilitiesLabel.setText(messages.getString("Tfroid_util") + " (" + NumberUtil.tempUnit + ")");
		methodMenu.setText(messages.getString("meth_optim"));
		targetMinimizationItem.setText(messages.getString("minim_appoint"));
		compositeCurvesItem.setText(messages.getString("CCs_GCC"));
		updateItem.setText(messages.getString("MAJ_pb"));
		updateMinimizeItem.setText(messages.getString("MAJ_pb_min"));
		quitButton.setText(messages.getString("Fermer"));
		exportIntervalsButton.setText(messages.getString("Exporter"));
		exportBlocksButton.setText(messages.getString("Exporter"));
		exportFluidsButton.setText(messages.getString("Exporter"));
		exportIntervalsItem.setText(messages.getString("export_interv"));
		exportBlocksItem.setText(messages.getString("export_hxblock"));
		exportFluidsItem.setText(messages.getString("Exporter_fich_pinct"));
		chartsMenu.setText(messages.getString("Graphes"));
		carnotItem.setText(messages.getString("Tracer_CFC"));
		mixedCurvesItem.setText(messages.getString("Tracer_panache"));
		cfdcItem.setText(messages.getString("Tracer_CEFC"));
		grandCompositeItem.setText(messages.getString("Tracer_CCs"));
		hotUtilitiesLabel.setText(messages.getString("Tchaud_util") + " (" + NumberUtil.tempUnit + ")");
		dtMpcLabel.setText(messages.getString("DT_LPM"));
		heatInputLabel.setText(messages.getString("apport_chal"));
		heatExtractionLabel.setText(messages.getString("extract_chal"));
		setTitle(messages.getString("meth_optim"));
		// The fields display temperatures in the user unit, so kelvinOffset is taken off the
		// absolute defaults. The values 1000 and 300 match the initial hotUtilityTemp and
		// coldUtilityTemp, and 11 matches dtMpc. saveGrandComposite reads these fields back and
		// adds the offset again.
		t0ExergyField.setValue(NumberUtil.defaultT0 - NumberUtil.kelvinOffset);
		hotUtilitiesField.setValue(1000. - NumberUtil.kelvinOffset);
		coldUtilitiesField.setValue(300. - NumberUtil.kelvinOffset);
		dtMpcField.setValue(11.);
		iterateButton.setText(messages.getString("Iterer"));
		observedTypesButton.setText(messages.getString("Aff_types_observes"));
		iterationsLabel.setText(messages.getString("nombre_iter"));
		testValueLabel.setText(messages.getString("valeur_test"));
		efficiencyLabel.setText(messages.getString("efficacite"));
		usefulEnergyLabel.setText(messages.getString("energie_utile"));
		purchasedEnergyLabel.setText(messages.getString("energie_payante"));
		getContentPane().remove(techDesignButton);
	}
	/** constructed from the project frame
	 * @param project  the parent ThermoptimFrame
	 */
	public OptimizationFrame(ThermoptimFrame project) {
		// this() must run first so the components exist. project is then set before refreshAll,
		// because buildExchangers and collectSelected read project.processes and project.points.
		this();
		this.project = project;
		refreshAll();
		cfdcItem.setEnabled(false);
	}
	/** dispose the block and chart windows attached to this frame, then the frame itself */
	public final void disposeWindows() {
		// Only the block and chart windows are disposed here. The PinchFrame and NodeFrame windows
		// are disposed by clearExchangers and clearIntervals, which this method does not call.
		for(int g=0; g < blocks.size();g++){
			HxBlockFrame hj=(HxBlockFrame) blocks.elementAt(g);
			hj.dispose();
		}
		for (int g=0;g<charts.size();g++) {
			PsychroChart ch=(PsychroChart) charts.elementAt(g);
			ch.dispose();
		}
		dispose();
	}
	@Override
	public final boolean isActive() {
		// Always reports the frame as active, whatever its focus state.
		return true;
	}
	/**read OptimizationFrame specific data lines from a Thermoptim data file
	 * @param bffr  the reader of the data file from which blocks, Tmax and Tmin are read
	 * @param nbl   line number of reading
	 * @param title  the data file name
	 */
	public final void readData(BufferedReader bffr, int nbl, String title) {
		StringTokenizer tkn;
		try {
			// Two title lines come before the data line. writeData produces this layout, so any
			// change to either method must keep the line order and the token order in step.
			String line = bffr.readLine();nbl++;//titre
			line = bffr.readLine();nbl++;//titre
			line = bffr.readLine();nbl++;//ligne de donnees
			tkn = new StringTokenizer(line, "\t");
			// Tokens come in a fixed order: T0, hot and cold utility temperatures, heat input,
			// heat extraction. The file holds absolute temperatures; subtracting kelvinOffset
			// gives the unit the fields show. hotUtilityTemp and coldUtilityTemp keep the absolute
			// values that the curve code uses.
			t0ExergyField.setValue(NumberUtil.parseDouble(tkn.nextToken(), NumberUtil.locale) -
					NumberUtil.kelvinOffset,2);
			hotUtilityTemp = NumberUtil.parseDouble(tkn.nextToken(), NumberUtil.locale) ;
			hotUtilitiesField.setValue(hotUtilityTemp-NumberUtil.kelvinOffset,3);
			coldUtilityTemp = NumberUtil.parseDouble(tkn.nextToken(), NumberUtil.locale) ;
			coldUtilitiesField.setValue(coldUtilityTemp-NumberUtil.kelvinOffset,3);
			heatInput = NumberUtil.parseDouble(tkn.nextToken(),
					NumberUtil.locale) ;
			heatInputField.setValue(heatInput,3);
			heatExtraction = NumberUtil.parseDouble(tkn.nextToken(),
					NumberUtil.locale) ;
			heatExtractionField.setValue(heatExtraction,3);
			// DT MPC is optional, so a file written without a sixth token keeps the current dtMpc,
			// which is 11 by default.
			if(tkn.hasMoreTokens())	{
				dtMpc = NumberUtil.parseDouble(tkn.nextToken(),
						NumberUtil.locale) ;
				dtMpcField.setValue(dtMpc,3);
			}
			// Two more lines follow: a title, then a line whose second tab-separated token is the
			// block count. The next readLine skips the column header that comes before the blocks.
			line = bffr.readLine();nbl++;//titre
			line = bffr.readLine();nbl++;//titre
			tkn = new StringTokenizer(line, "\t");
			tkn.nextToken() ;
			int blockCount = NumberUtil.parseInt(tkn.nextToken()) ;
			line = bffr.readLine();
			// Each block consists of a title line, then a name line, then an element line, then a
			// title line, then one data line per element. The name line holds the name, the main
			// process name, and the series, active, upper and compatible flags written as
			// key=value and unwrapped by extractValue. The element line holds the count and
			// optional graphPanel settings. Each data line is passed to addRow.
			for(int i=0;i<blockCount;i++) {
				line = bffr.readLine();nbl++;//titre
				line = bffr.readLine();nbl++;//nom
				tkn = new StringTokenizer(line, "\t");
				HxBlockFrame blk = new HxBlockFrame(this);
				blk.name = tkn.nextToken() ;
				blk.nameField.setText(blk.name);
				// The main process is looked up by name in the project and cast to
				// SmallProcessDialog. A null met while parsing is caught below as a
				// NullPointerException and reported with the file name.
				blk.selectedBlock =
					(SmallProcessDialog) project.findTransfo(tkn.nextToken()) ;
				// A block whose frame has no mainVeinField is still parsed in full, so the reader
				// stays aligned with the file, but it is not added to blocks.
				boolean created = true;
				if(blk.mainVeinField != null)
					blk.mainVeinField.setText(blk.selectedBlock.name);
				else created = false;
				boolean series = NumberUtil.parseBoolean(NumberUtil.extractValue(tkn.nextToken())) ;
				// The series and upper flags each drive a pair of radio buttons, selecting one and
				// clearing its partner, so exactly one button of each pair is selected after
				// loading.
				blk.seriesRadio.setSelected(series);
				blk.parallelRadio.setSelected(!series);
				blk.activeBox.setSelected( NumberUtil.parseBoolean(NumberUtil.extractValue(tkn.nextToken()))) ;
				boolean upper = NumberUtil.parseBoolean(NumberUtil.extractValue(tkn.nextToken())) ;
				blk.upperConstraintRadio.setSelected(upper);
				blk.lowerConstraintRadio.setSelected(!upper);
				blk.compatibleBox.setSelected( NumberUtil.parseBoolean(NumberUtil.extractValue(tkn.nextToken()))) ;
				line = bffr.readLine();
				nbl ++ ;//titre
				tkn = new StringTokenizer(line, "\t");
				tkn.nextToken() ;
				int nbe = NumberUtil.parseInt(tkn.nextToken()) ;
				if(tkn.hasMoreTokens())	blk.graphPanel.loadSettings(tkn.nextToken());
				line = bffr.readLine();nbl++;//titre
				for(int j=0;j<nbe;j++) {
					line = bffr.readLine() ;nbl++; //ligne de donnees
					blk.addRow(line);
				}
				// refreshTable updates the block's own table once all its rows are in.
				// refreshBlockTable afterwards rebuilds this frame's summary of every block.
				blk.refreshTable();
				// if block frame created successfully
				if(created) blocks.addElement(blk);
			}
			refreshBlockTable();
		} catch (IOException ioe) {
			// All four handled failures (I/O error, null value, missing token, bad number) show
			// the same dialog, naming the file and the nbl line counter, then print the stack
			// trace. Blocks added before the failure stay in the list, and the rest of the section
			// is not read.
			JOptionPane.showMessageDialog
			(this,messages.getString("fich_data_mal_conf") +
					"\n" + ioe.toString() +
					"\n" + messages.getString("Fichier") + ": "+title+
					"; " + messages.getString("ligne_de_donnees_") + NumberUtil.format(nbl)) ;
			ioe.printStackTrace();
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog
			(this,messages.getString("fich_data_mal_conf") +
					"\n" + npe.toString() +
					"\n" + messages.getString("Fichier") + ": "+title+
					"; " +messages.getString("ligne_de_donnees_") + NumberUtil.format(nbl)) ;
			npe.printStackTrace();
		} catch (NoSuchElementException nse) {
			JOptionPane.showMessageDialog
			(this,messages.getString("fich_data_mal_conf") +
					"\n" + nse.toString() +
					"\n" + messages.getString("Fichier") + ": "+title+
					"; " +messages.getString("ligne_de_donnees_") + NumberUtil.format(nbl)) ;
			nse.printStackTrace();
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog
			(this,messages.getString("fich_data_mal_conf") +
					"\n" + nfe.toString() +
					"\n" + messages.getString("Fichier") + ": "+title+
					"; " +messages.getString("ligne_de_donnees_") + NumberUtil.format(nbl)) ;
			nfe.printStackTrace();
		}
	}
	/**write the optimizer's section of a project file, the lines readData reads back after the
	 * section's first line (written by the project)
	 * @param out  the writer of the project file
	 */
	public final void writeData(PrintWriter out) {
		// The written sequence mirrors readData: a title, a column header and the data line, then
		// the blocks title, a count line and a header. Each block then gets a title, its flags
		// line, its element line, a header and one line per element.
		out.println(messages.getString("meth_optim"));
		out.println("T0" + tab + "Thot" + tab + "Tcold" + tab + "heat input" + tab + "heat extraction" + tab + "DT MPC");
		// Temperatures are written absolute, as readData takes them.
		out.println(NumberUtil.format(t0ExergyField.getValue() + NumberUtil.kelvinOffset) + tab
				+ NumberUtil.format(hotUtilitiesField.getValue() + NumberUtil.kelvinOffset) + tab
				+ NumberUtil.format(coldUtilitiesField.getValue() + NumberUtil.kelvinOffset) + tab
				+ NumberUtil.format(heatInputField.getValue()) + tab
				+ NumberUtil.format(heatExtractionField.getValue()) + tab
				+ NumberUtil.format(dtMpcField.getValue()));
		// A null blocks list, as clearAll leaves it, is written as zero blocks instead of failing.
		int blockCount = blocks == null ? 0 : blocks.size();
		out.println(messages.getString("Blocs_ech"));
		out.println("blocks" + tab + NumberUtil.format(blockCount));
		out.println("name" + tab + "main process" + tab + "series" + tab + "active" + tab + "upper" + tab + "compatible");
		for (int i = 0; i < blockCount; i++) {
			HxBlockFrame blk = (HxBlockFrame) blocks.elementAt(i);
			out.println(messages.getString("bloc"));
			// Flags are written as key=value so that readData can recover them with extractValue.
			// The main process name must match a project process for the lookup to succeed on
			// reload.
			out.println(blk.name + tab + blk.selectedBlock.name
					+ tab + "series=" + NumberUtil.format(blk.seriesRadio.isSelected())
					+ tab + "active=" + NumberUtil.format(blk.activeBox.isSelected())
					+ tab + "upper=" + NumberUtil.format(blk.upperConstraintRadio.isSelected())
					+ tab + "compatible=" + NumberUtil.format(blk.compatibleBox.isSelected()));
			// The element count comes first so readData knows how many rows to read. The graph
			// settings follow, and readData hands them to graphPanel.loadSettings when present.
			out.println("elements" + tab + NumberUtil.format(blk.blockRows.size()) + tab + blk.graphPanel.getText());
			out.println(messages.getString("nom_transfo") + tab + "n");
			for (int j = 0; j < blk.blockRows.size(); j++) {
				Object[] row = (Object[]) blk.blockRows.elementAt(j);
				// Each element line holds the process name and the row's second column. readData
				// passes the whole line back to addRow.
				out.println(((SmallProcessDialog) row[0]).name + tab + row[1]);
			}
		}
	}
	/** rebuild the exchangers, intervals and tables from the project */
	private void refreshAll() {
		// Order matters here. Old windows are disposed before the lists are rebuilt, and
		// clearIntervals leaves intervals null, so a new empty Vector is set before
		// refreshIntervalTable reads its size. The interval table is first shown empty, then
		// filled again by buildIntervals, which uses temperatures shifted with shift 1.
		clearExchangers();
		clearIntervals();
		buildExchangers();
		intervals = new Vector();
		refreshExchangerTable();
		refreshIntervalTable();
		refreshBlockTable();
		collectSelected();
		computeTemperatures(1);
		buildIntervals(1);
		cfdcItem.setEnabled(false);
	}
	/** erase the list of exchanger windows attached to an OptimizationFrame */
	private void clearExchangers() {
		// Returns at once on a null list, so repeated calls do no harm. While the list is null,
		// findExchanger and refreshExchangerTable cannot run until buildExchangers creates a new
		// one.
		if(exchangers == null) return;
		PinchFrame pz;
		for(int g=0; g < exchangers.size();g++){
			pz = (PinchFrame) exchangers.elementAt(g);
			pz.dispose();
		}
		exchangers = null;
	}
	/** erase the list of interval windows attached to an OptimizationFrame */
	private void clearIntervals() {
		if(intervals == null) return;
		NodeFrame mr;
		for(int g=0; g < intervals.size();g++){
			mr = (NodeFrame) intervals.elementAt(g);
			mr.dispose();
		}
		intervals = null;
	}
	/** release the lists and arrays held by the frame */
	public final void clearAll() {
		// After this call exchangers, intervals, blocks, charts and the curve lists are null.
		// refreshAll rebuilds exchangers and intervals, but nothing here recreates blocks or
		// charts, which refreshBlockTable and the chart methods need.
		clearExchangers();
		clearIntervals();
		if(blocks != null) {
			for(int g=0; g <blocks.size();g++){
				HxBlockFrame hj=(HxBlockFrame) blocks.elementAt(g);
			}
			blocks = null;
		}
		if(charts != null) {
			for(int g=0; g <charts.size();g++){
				PsychroChart ch=(PsychroChart) charts.elementAt(g);
			}
			charts = null;
		}
		heatFlows = null;
		hotTemperatures = null;
		coldTemperatures = null;
		carnotHot = null;
		irreversibilities = null;
		carnotCold = null;
		carnotDiff = null;
		temperatureGrid = null;
		unusedNames = null;
		coldCurve = null;
		hotCurve = null;
		savedExchangers = null;
		intervalRows = null;
		curveRows = null;
		temperatures = null;
	}
	/** re-construct exchanger pinch frames of the project */
	private void buildExchangers() {
		// Stream frames come from two sources: exchange processes flagged pinchFluid, keyed by
		// process name, and thermocoupler windows whose coldOutSetRadio is selected, keyed by
		// typeName. The list has just been replaced, so findExchanger only sees frames added
		// earlier in this pass. A repeated name therefore reloads that frame instead of adding a
		// second one.
		exchangers = new Vector();
		int lg=project.processes.size() ;
		for(int g=0; g <lg;g++){
			TransfoFrame2 gj=(TransfoFrame2) project.processes.elementAt(g);
			// The process title is compared with the localized "echange" string, so a process
			// matches only when its title uses the current bundle's wording.
			if(gj.title.equals(messages.getString("echange"))){
				SmallProcessDialog hd=(SmallProcessDialog) gj;
				if(hd.pinchFluid) {
					PinchFrame pz=findExchanger(hd.name);
					if(pz != null) pz.loadExchange();
					else {
						pz = new PinchFrame(this,hd);
						exchangers.addElement(pz);
					}
				}
			}
		}
		lg=project.heatExchangers.size() ;
		for(int g=0; g <lg;g++){
			HeatExchangerEditor hz=(HeatExchangerEditor) project.heatExchangers.elementAt(g);
			if(hz instanceof ThermoCouplerWindow){
				ThermoCouplerWindow dz = (ThermoCouplerWindow)hz;
				DataSource hd = dz.process;
				if(dz.coldOutSetRadio.isSelected()) {
					PinchFrame pz=findExchanger(dz.typeName);
					if(pz != null) pz.loadSession(dz);
					else {
						pz = new PinchFrame(this,dz);
						exchangers.addElement(pz);
					}
				}
			}
		}

	}
	/**find the exchanger block with a given name attached to an OptimizationFrame
	 * @param name   id of the block searched for
	 * @return  the block found
	 */
	public final HxBlockFrame findBlock(String name) {
		// Linear search by name: the first match wins, and null means no block has that name.
		// blocks must not be null.
		HxBlockFrame hj;
		int lg=blocks.size() ;
		for(int g=0; g <lg;g++){
			hj=(HxBlockFrame) blocks.elementAt(g);
			if(hj.name.equals(name)) return hj;
		}
		return null;
	}
	/** update names and temperatures of each pinch fluid of
	 * the OptimizationFrame */
	public final void refreshExchangerTable() {
		// Rows are rebuilt from scratch, in the order of exchangers. Each row gets the fluid name,
		// plus tMin and tMax converted to the user unit with five decimals. handleMouse reads
		// column 0 of a selected row to find the matching frame again.
		int lg = exchangers.size();
		exchangerRows = new Object [lg][3];
		for(int i=1; i < lg+1;i++) {
			PinchFrame pz = (PinchFrame) exchangers.elementAt(i-1);
			exchangerRows[i-1][0] = pz.fluid ;
			exchangerRows[i-1][1] = NumberUtil.format
			(pz.tMin - NumberUtil.kelvinOffset,5,NumberUtil.locale) ;
			exchangerRows[i-1][2] = NumberUtil.format
			(pz.tMax - NumberUtil.kelvinOffset,5,NumberUtil.locale) ;
		}
		exchangerView.revalidate();
		streamCountLabel.setText(NumberUtil.format(lg));
		repaint();
	}
	/** update temperatures, names etc of each interval of
	 * the OptimizationFrame */
	public final void refreshIntervalTable() {
		// Each row shows the node name, tempFirst and tempSecond in the user unit, the number of
		// attached streams, and enthAvail, the interval's heat balance set by buildIntervals.
		int lg = intervals.size();
		intervalRows2 = new Object [lg][5];
		for(int i=1; i < lg+1;i++) {
			NodeFrame tz = (NodeFrame) intervals.elementAt(i-1);
			intervalRows2[i-1][0] = tz.nodeName ;
			intervalRows2[i-1][1] = NumberUtil.format
			(tz.tempFirst - NumberUtil.kelvinOffset,2,NumberUtil.locale);
			intervalRows2[i-1][2] = NumberUtil.format
			(tz.tempSecond - NumberUtil.kelvinOffset,2,NumberUtil.locale);
			intervalRows2[i-1][3] = NumberUtil.format(tz.rows.size());
			intervalRows2[i-1][4] = NumberUtil.format
			(tz.enthAvail,2,NumberUtil.locale);
		}
		intervalView.revalidate();
		intervalCountLabel.setText(NumberUtil.format(lg));
		repaint();
	}
	/** update names of each of the exchanger blocks of
	 * the OptimizationFrame */
	public final void refreshBlockTable() {
		// Column 2 reads selectedBlock.name, so every block in the list needs a main process.
		// readData only adds blocks that passed its mainVeinField check.
		int lg = blocks.size();
		blockRows = new Object [lg][3];
		for(int i=1; i < lg+1;i++) {
			HxBlockFrame blk = (HxBlockFrame)blocks.elementAt(i-1);
			blockRows[i-1][0] = blk.name ;
			blockRows[i-1][1] = blk.getArrangementLabel() ;
			blockRows[i-1][2] = blk.selectedBlock.name ;
		}
		utilityView.revalidate();
		exchangerCountLabel.setText(NumberUtil.format(lg));
		repaint();
	}
	/** display or hide the OptimizationFrame */
	@Override
	public final void setVisible(boolean b) {
		// The frame moves back to (50, 50) each time it is shown; hiding it leaves its location
		// unchanged.
		if(b) setLocation(50, 50);
		super.setVisible(b);
	}
	/** set the size of the frame, taking the insets into account */
	@Override
	public final void addNotify() {
		// The size must be read before super.addNotify, because the insets are only known once the
		// native peer exists. The frame then grows by the insets, and every component moves by the
		// left and top insets, so constructor bounds stay relative to the inner area. Example: 815
		// x 646 with insets left 8, right 8, top 30 and bottom 8 becomes 831 x 684, and a table at
		// (0, 25) moves to (8, 55). The packed flag stops a second addNotify from growing the
		// frame again.
		Dimension size = getSize();
		super.addNotify();
		if (packed)
			return;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component[] components = getContentPane().getComponents();
		for(int i=0; i < components.length; i++) {
			Point point = components[i].getLocation();
			point.translate(insets.left, insets.top);
			components[i].setLocation(point);
		}
		packed = true;
	}
	/** handle double-clicks on the tables of the OptimizationFrame
	 * @param e   the MouseEvent received */
	final void handleMouse(MouseEvent e) {
		Object source = e.getSource();
		int clickCount = e.getClickCount();
		// Single clicks are ignored. Each table branch uses the selected row as an index into the
		// row array last built for that table, so the row arrays and the views must stay in step.
		if(clickCount < 2) return;
		if(source == utilityTableHeader){
			// Double-clicking the block table header opens a new, empty block editor. It is not
			// added to blocks here.
			HxBlockFrame tb = new HxBlockFrame(this);
			tb.show();
		}
		if(source == exchangerView){
			int s = exchangerView.getSelectedRow();
			PinchFrame pz=findExchanger((String) exchangerRows[s][0]) ;
			pz.index=s;
			pz.show();
		}
		if(source == fluidView){
			int s = fluidView.getSelectedRow();
			// Column 1 holds the unit title. A row whose title equals the localized "point" opens
			// the stream window; any other row opens the process window, with the row index stored
			// in selectedIndex.
			String sm = (String) fluidRows[s][1];
			if (sm.equals(messages.getString("point"))) {
				Stream hj = project.findPipe((String) fluidRows[s][0]);
				if(hj != null) hj.show();
			}
			else{
				TransfoFrame2 fg = project.findTransfo((String) fluidRows[s][0]);
				if(fg != null) {fg.selectedIndex=s;fg.show();}
			}
		}
		if(source == intervalView){
			int s = intervalView.getSelectedRow();
			// The node is found by name among intervals. The row index and a refreshRows call
			// prepare it before it is shown.
			String m = (String) intervalRows2[s][0];
			NodeFrame node = null;
			OptimizationFrame fenetrePrinc=this ;
			int lg=intervals.size() ;
			for(int g=0; g <lg;g++){
				NodeFrame tz=(NodeFrame) fenetrePrinc.intervals.elementAt(g);
				if(tz.nodeName.equals(m)) {
					node=tz;
					break;
				}
			}
			node.index=s;
			node.refreshRows();
			node.show();
		}
		if(source == utilityView){
			int s = utilityView.getSelectedRow();
			// Rows are matched to blocks by name through findBlock, so blocks sharing a name all
			// open the first one.
			HxBlockFrame tb = findBlock((String) blockRows[s][0]);
			tb.show();
		}
	}
	/** find the pinch frame with a given name attached to an OptimizationFrame
	 * @param name   id of the exchanger searched for
	 * @return  the exchanger found
	 */
	public final PinchFrame findExchanger(String name) {
		// Matches on fluid, the name shown in column 0 of the exchanger table, and returns the
		// first match or null. exchangers must not be null, so this only works after
		// buildExchangers has run.
		PinchFrame pz;
		int lg=exchangers.size() ;
		for(int g=0; g <lg;g++){
			pz=(PinchFrame) exchangers.elementAt(g);
			if(pz.fluid.equals(name)) return pz;
		}
		return null;
	}
	/** compute the temperatures of each pinch exchanger, initial or shifted
	 * @param shift  1 if the temperatures are shifted according to DTmin
	 */
	private void computeTemperatures(int shift) {
		// Collects the distinct end temperatures of all streams. With shift 1, each end moves by
		// sign times half of flowRate, the value exportFluids writes under DTmin. Example: sign
		// +1, tMin 300, tMax 400 and flowRate 10 give 305 and 405; sign -1 with the same values
		// gives 295 and 395. With shift 0 the raw temperatures are used.
		temperatures = new Vector();
		int lg=exchangers.size() ;
		for(int q=0; q <lg;q++){
			PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
			double tLow=pz.tMin;
			double tHigh=pz.tMax;
			double sign=pz.sign;
			double shiftedLow=tLow+sign*shift*pz.flowRate/2.;
			double shiftedHigh=tHigh+sign*shift*pz.flowRate/2.;
			boolean isNew=true;
			for(int g=0;g<temperatures.size();g++) {
				// Stored values are formatted strings. Each one is parsed back and compared
				// exactly with the unrounded new value, so a duplicate is detected only when
				// formatting left the number unchanged.
				double known = NumberUtil.parseDouble
				((String) temperatures.elementAt(g)) ;
				if(known == shiftedLow) {isNew = false;}
			}
			if(isNew) temperatures.addElement(NumberUtil.format(shiftedLow));
			isNew=true;
			for(int g=0;g<temperatures.size();g++) {
				double known = NumberUtil.parseDouble
				((String) temperatures.elementAt(g)) ;
				if(known == shiftedHigh) {isNew = false;}
			}
			if(isNew) temperatures.addElement(NumberUtil.format(shiftedHigh));
		}
		// The array allocated here is replaced by the one sortValues returns. The false flag
		// selects the sort order, and buildIntervals depends on that order when it pairs
		// neighbouring entries.
		temperatureGrid = new double [temperatures.size()];
		temperatureGrid= NumberUtil.sortValues(temperatures, false);
	}
	/** build the cascade intervals and the pinch exchangers overlapping
	 * each of them, initial or shifted
	 * @param shift  1 if the exchangers are shifted according to DTmin
	 */
	private void buildIntervals(int shift) {
		// The cascade starts from the heat input in heatInputField, and minUtility starts at the
		// same value. A cascade that never drops below its start therefore leaves minUtility equal
		// to the input. The counter g passed to NodeFrame advances for every gap, including gaps
		// later dropped because no stream covers them.
		intervals = new Vector();
		int g = 0;
		double cascade = heatInputField.getValue();
		minUtility = cascade;
		for(int i=0;i<temperatureGrid.length-1;i++) {
			double tFirst = temperatureGrid[i]; double tNext=temperatureGrid[i+1];
			g++; NodeFrame tz = new NodeFrame(this,g,tNext,tFirst);
			int lg=exchangers.size() ;
			for(int q=0; q <lg;q++){
				PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
				// The same shift as in computeTemperatures is recomputed for each stream. A stream
				// belongs to the gap when its shifted range reaches both ends, that is low <=
				// tNext and high >= tFirst.
				double low=pz.tMin+pz.sign*shift*pz.flowRate/2.;
				double high=pz.tMax+pz.sign*shift*pz.flowRate/2.;
				if((low <= tNext) && (high >= tFirst))
					tz.addRow(pz);
			}
			// if the interval is not empty
			if (tz.rows.size() > 0) {
				// For each attached row, column 1 (dF) is summed into m. Column 2 (dG) times the
				// gap width tFirst - tNext is added to mx when dF is positive and to mn otherwise.
				double m = 0.; double mx = 0.;  double mn = 0.;
				for(int q=0; q <tz.rows.size();q++)
				{
					Object[] ds = (Object[]) tz.rows.elementAt(q);
					double dF = NumberUtil.parseDouble((String) ds[1]);
					double dG = NumberUtil.parseDouble((String) ds[2]);
					m=m+dF;
					if(dF > 0.) mx = mx + dG*(tFirst-tNext);
					else mn = mn + dG*(tFirst-tNext);
				}
				// enthAvail is m times the gap width, and the cascade subtracts it. Example with
				// heat input 0: gaps with enthAvail 50, then -80, give cascade values -50 and 30,
				// so minUtility ends at -50. mCpSum stores the running cascade after this gap. The
				// fields show mn under enthAvailField and mx under enthNeedsField.
				tz.tetaOffset=m;
				tz.mCpSumField.setValue(m,3);
				tz.enthAvail= tz.tetaOffset*(tFirst-tNext);
				tz.enthBalanceField.setValue(tz.enthAvail,3);
				cascade=cascade-tz.enthAvail;
				if(minUtility>cascade) minUtility=cascade;
				tz.mCpSum=cascade;
				tz.enthNeeds=mn;
				tz.enthBalance=mx;
				tz.enthAvailField.setValue(mn,3);
				tz.enthNeedsField.setValue(mx,3);
				intervals.addElement(tz);
			}
		}
		refreshIntervalTable();
	}
	/** correct minutility if negative by increasing hot utility requirement
	 */
	private void adjustUtility() {
		// Only a negative minimum prompts the user. Confirming adds the deficit to the field
		// value; refusing sets minUtility to 0. The cascade is not rebuilt, so with the
		// buildIntervals example (last value 30, minimum -50), confirming gives a heat extraction
		// of 30 - (-50) = 80, and refusing gives 30.
		if(minUtility<0.) {
			String m = messages.getString("mess_175");
			m = m + NumberUtil.format(-minUtility,2,NumberUtil.locale);
			m = m + messages.getString("mess_176");
			if(NumberUtil.confirm(this,messages.getString("OK"),messages.getString("Annuler"),
					messages.getString("ATTENTION"),m))
			{heatInput=-minUtility+heatInputField.getValue();
			heatInputField.setValue(heatInput,4);}
			else minUtility=0.;
		}
		// Requires at least one interval, since the extraction comes from the last node's cascade
		// value.
		NodeFrame last =
			(NodeFrame) intervals.elementAt(intervals.size()-1);
		heatExtraction = last.mCpSum-minUtility;
		heatExtractionField.setValue(heatExtraction,4);
	}
	/** save the composite curves */
	private void saveCompositeCurves() {
		// lastTemp ends as the last interval's tempFirst and gives the temperature of the cold
		// curve's closing point.
		double lastTemp = 0.;
		StringBuffer fileName = new StringBuffer("cc_gcc.txt") ;
		// Files go to the pinch subfolder of the working directory, made when missing.
		outputDirectory=NumberUtil.rootPath+File.separator+"pinch"+File.separator;
		new File(outputDirectory).mkdirs();
		System.out.println("directory : " + outputDirectory);
		File fileb = new File(outputDirectory,fileName.toString());
		OutputStreamWriter dataOut = null;
		try {
			dataOut = new OutputStreamWriter(new FileOutputStream(fileb),"UTF-8");
			char[] buff = new char[10000];
			String s = new String() ;
			Date d = new java.util.Date();
			String ds = DateFormat.getDateTimeInstance(DateFormat.LONG,
					DateFormat.FULL,NumberUtil.locale).format(d);
			// Both curves are rebuilt from scratch on each call. Each point is a two-element array
			// of a formatted temperature and a formatted enthalpy, the form that buildCurveRows
			// and assignCurvePoints parse back.
			hotCurve = new Vector();
			coldCurve = new Vector();
			s = messages.getString("intit_1") + newline;
			s = s+NumberUtil.format(heatInput,8,NumberUtil.locale)+tab+
			project.getName()+newline+ds+newline;
			s = s + messages.getString("intit_3") + newline;
			s = s + "total enthalpy"+tab
			+"Tinf ="+tab
			+"MCp needs"+tab
			+"sum of needs"+tab
			+"Tsup ="+tab
			+"MCp avail."+tab
			+"sum of avail."+newline;
			int lg = intervals.size();
			// h starts at hotUtility plus heatExtraction, and h2 at h minus heatInput. For each
			// interval the cold curve gets (tempSecond, h) and the hot curve gets (tempSecond,
			// h2). h then drops by enthBalance. h2 drops by the previous interval's enthNeeds at
			// the start of the next pass, because dA is updated only after the subtraction.
			double h = hotUtility + heatExtraction;
			double h2 = h - heatInput;
			double dA = 0.;
			// Reading element 0 before the loop requires a non-empty intervals list. Its
			// tempSecond heads the table in the text file.
			NodeFrame tz = (NodeFrame) intervals.elementAt(0);
			s = s+NumberUtil.format(heatInput,8,NumberUtil.locale)+tab
			+NumberUtil.format(tz.tempSecond,8,NumberUtil.locale)+newline;
			Object[] os;
			for(int i = 0; i< lg; i++) {
				tz = (NodeFrame) intervals.elementAt(i);
				h2 = h2-dA;
				dA = tz.enthNeeds;
				os = new Object[2];
				os[0] = NumberUtil.format(tz.tempSecond);
				os[1] = NumberUtil.format(h,4);
				coldCurve.addElement(os);
				os = new Object[2];
				os[0] = NumberUtil.format(tz.tempSecond);
				os[1] = NumberUtil.format(h2,4);
				hotCurve.addElement(os);
				s =s +NumberUtil.format(tz.mCpSum,8,NumberUtil.locale)+tab;
				s = s + NumberUtil.format(tz.tempFirst,8,NumberUtil.locale)+tab
				+	NumberUtil.format(tz.enthBalance,8,NumberUtil.locale)+tab
				+NumberUtil.format(h,8,NumberUtil.locale)+tab
				+NumberUtil.format(tz.tempSecond,8,NumberUtil.locale)+tab
				+NumberUtil.format(dA,8,NumberUtil.locale)+tab
				+NumberUtil.format(h2,8,NumberUtil.locale)+newline;
				h = h - tz.enthBalance;
				lastTemp = tz.tempFirst;
			}
			/*
	      plus bas, si besoins en chaleur, implicitement une temperature de froid
	      plus froide
			 */
			os = new Object[2];
			// The cold curve gets one closing point at the last interval's tempFirst with the
			// final h, so before the utility points are added it has one more point than the hot
			// curve.
			os[0] = NumberUtil.format(lastTemp);
			os[1] = NumberUtil.format(h,4);
			coldCurve.addElement(os);
			s = s +tab+tab+tab
			+NumberUtil.format(h,8,NumberUtil.locale)+tab
			+NumberUtil.format(lastTemp,8,NumberUtil.locale)+tab+tab
			+NumberUtil.format(h2,8,NumberUtil.locale)+newline;
			// d'abord trouver le segment dans la courbe chaude deja completee
			double[] ds3 = NumberUtil.findExtremum(hotCurve, 2, 1, false);
			if(ds3[1] < 0) {
				Object[] os5 = (Object[]) hotCurve.elementAt((int)ds3[0]);
				double t5 = NumberUtil.parseDouble((String)os5[0]) ;
				double h5 = NumberUtil.parseDouble((String)os5[1]) ;
				// chercher le segment suivant
				Vector v = (Vector) hotCurve.clone();
				v.removeElementAt((int) ds3[0]);
				double[] ds4 = NumberUtil.findExtremum(v, 2, 1, false);
				Object[] os6 = (Object[]) v.elementAt((int) ds4[0]);
				double t6 = NumberUtil.parseDouble((String)os6[0]) ;
				double h6 = NumberUtil.parseDouble((String)os6[1]) ;
				if(h6 != h5) {
					os5[0] = NumberUtil.format(t5 - (t6 - t5)*h5/(h6-h5));
				} else os5[0] = NumberUtil.format(t5);
				os5[1] = "0.0";
				hotCurve.setElementAt(os5,(int) ds3[0]);
			}
			ds3 = NumberUtil.findExtremum(hotCurve, 2, 1, true);
			double tUtility;
			// With no heat input, the hot utility temperature is taken from the curve point that
			// the true flag picks. Otherwise the configured hotUtilityTemp is used.
			if(heatInput == 0.) {
				// rechercher le premier point de la courbe
				Object[] os5 = (Object[]) hotCurve.elementAt((int) ds3[0]);
				tUtility = NumberUtil.parseDouble(((String) os5[0])) ;
			}
			else tUtility = hotUtilityTemp;
			//		ajouter le segment vertical a l'origine
			if(heatInput != 0.)
			{
				// Two points at tUtility form a near-vertical utility segment, at enthalpies
				// hotUtility + heatExtraction - 0.999 * heatInput and hotUtility + heatExtraction.
				// The 0.999 factor keeps the two enthalpies distinct for the exact comparisons
				// made in buildCurveRows and buildGrandCurve.
				double d4 = hotUtility + heatExtraction - 0.999 * heatInput;
				os = new Object[2];
				os[0] = NumberUtil.format(tUtility);
				os[1] = NumberUtil.format(d4,4);
				hotCurve.addElement(os);
				double d5 = hotUtility + heatExtraction;
				os = new Object[2];
				os[0] = NumberUtil.format(tUtility);
				os[1] = NumberUtil.format(d5,4);
				hotCurve.addElement(os);
			}
			// recherche de la plus faible temperature d'entree des fluides de signe +1
			double lowestTemp = ((PinchFrame) exchangers.elementAt(0)).tMin ;
			lg=exchangers.size() ;
			for(int q=0; q <lg;q++){
				PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
				if((pz.sign==1.)&&(lowestTemp>pz.tMin))
					lowestTemp=pz.tMin;
			}
			// One cold-curve point, the extremum the true flag picks, is removed. When heat is
			// extracted, two points at coldUtilityTemp, at enthalpy 0 and at 0.999 times
			// heatExtraction, form the cold utility segment.
			ds3 = NumberUtil.findExtremum(coldCurve, 2, 1, true);
			coldCurve.removeElementAt((int) ds3[0]);
			if(heatExtraction != 0.) {
				double tCold = coldUtilityTemp;
				os = new Object[2];
				os[0] = NumberUtil.format(tCold);
				os[1] = "0.0";
				coldCurve.addElement(os);
				double d4 = 0.999*heatExtraction;
				os = new Object[2];
				os[0] = NumberUtil.format(tCold);
				os[1] = NumberUtil.format(d4,4);
				coldCurve.addElement(os);
			}
			// The text is written only after every point is built. An exception during the build
			// therefore leaves the curves partly filled and the file unwritten; the catch closes
			// the writer quietly and shows the error.
			dataOut.write(s.toCharArray(),0,s.length());
			dataOut.flush();
			dataOut.close();
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this,
					messages.getString("erreurIO")+ "\n" +  e.toString()  );
			System.out.println(e+" saving "+"CC_GCC.txt"+" file");
			NumberUtil.closeQuietly(dataOut);
			e.printStackTrace();
		} // end try

	}
	/** merge the points of the hot and cold curves into rows
	 * (enthalpy, hot temperature, cold temperature, marker) */
	private void buildCurveRows() {
		// Hot points become rows (enthalpy, temperature, "0.0", "-1.0"). Each cold point is then
		// merged into a hot-only row with exactly the same enthalpy when one exists, filling
		// column 2 and changing the marker to "-3.0". Otherwise it becomes a cold-only row
		// (enthalpy, "0.0", temperature, "-2.0"). Example: hot point (400, 100) and cold point
		// (350, 100) merge into the row 100, 400, 350, -3.0.
		curveRows = new Vector();
		for(int i=0;i<hotCurve.size();i++) {
			Object[] point = (Object[]) hotCurve.elementAt(i);
			Object[] row = new Object[4];
			row[0] = point[1];
			row[1] = point[0]; row[2] = "0.0"; row[3] = "-1.0";
			curveRows.addElement(row);
		}
		for(int i=0;i<coldCurve.size();i++) {
			Object[] point = (Object[]) coldCurve.elementAt(i);
			double h = NumberUtil.parseDouble((String) point[1]) ;
			Vector v = new Vector();
			for(int g=0;g<curveRows.size();g++) {
				Object[] os5 = (Object[]) curveRows.elementAt(g);
				double d3 = NumberUtil.parseDouble((String) os5[0]) ;
				double d2 = NumberUtil.parseDouble((String) os5[2]) ;
				double d4 = NumberUtil.parseDouble((String) os5[3]) ;
				if((d3 == h) && (d2 == 0.) && (d4 == -1.))
					v.addElement(os5);
			}
			if(v.size() == 0) {
				Object[] row = new Object[4];
				row[0] = point[1];
				row[1] = "0.0"; row[2] = point[0]; row[3] = "-2.0";
				curveRows.addElement(row);
			}
			else {
				// When several hot-only rows share that enthalpy, findExtremum on column 1 chooses
				// which one takes the cold temperature; the others stay hot-only.
				double[] ds3 = NumberUtil.findExtremum(v, 4, 1, true);
				Object[] os5 = (Object[]) v.elementAt((int) ds3[0]);
				int index = curveRows.indexOf(os5);
				os5[2] = point[0]; os5[3] = "-3.0";
				curveRows.setElementAt(os5,index);
			}
		}
	}
	/** complete each curve row with the temperature interpolated on the other curve */
	private void assignCurvePoints() {
		// tHot and tMaxH end as the lowest and highest tMin among streams with sign +1, and tCold
		// and tMaxB as those among streams with sign -1. Each pair is seeded from the first stream
		// of its sign, or from the first stream overall when no stream has that sign. These values
		// stand in for a curve point when none lies on one side of a row's enthalpy.
		PinchFrame first = (PinchFrame)exchangers.elementAt(0);
		double tHot = first.tMin; double tMaxH = first.tMin;
		double tCold = first.tMin; double tMaxB = first.tMin;
		int lg=exchangers.size() ;
		for(int q=0; q <lg;q++){
			PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
			if(pz.sign == 1.) {
				tHot = pz.tMin;
				tMaxH = pz.tMin;
				break;
			}
		}
		for(int q=0; q <lg;q++){
			PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
			if(pz.sign == -1.) {
				tCold = pz.tMin;
				tMaxB = pz.tMin;
				break;
			}
		}
		for(int q=0; q <lg;q++){
			PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
			if((pz.sign == 1.)&&(tHot > pz.tMin))
				tHot=pz.tMin;
			if((pz.sign == 1.)&&(tMaxH < pz.tMin))
				tMaxH=pz.tMin;
			if((pz.sign == -1.)&&(tCold > pz.tMin))
				tCold=pz.tMin;
			if((pz.sign == -1.)&&(tMaxB < pz.tMin))
				tMaxB=pz.tMin;
		}
		// Hot-only rows (-1.0) get their cold temperature interpolated on the cold curve, and
		// cold-only rows (-2.0) get their hot temperature interpolated on the hot curve. The
		// interpolation uses the nearest points at or above and at or below the row's enthalpy.
		// Example: points 320 at 100 and 360 at 200 give 340 at enthalpy 150. Every row ends
		// marked -3.0, with both temperatures filled.
		for(int i=0;i<curveRows.size();i++) {
			Object[] row = (Object[]) curveRows.elementAt(i);
			double h = NumberUtil.parseDouble((String) row[0]) ;
			if(row[3].equals("-1.0")) {
				Vector v = new Vector();
				for(int g=0;g<coldCurve.size();g++) {
					Object[] ds = (Object[]) coldCurve.elementAt(g);
					if(NumberUtil.parseDouble((String)ds[1]) >= h)
						v.addElement(ds);
				}
				double t;
				if(v.size() > 0) {
					// findExtremum with the false flag picks the upper bracketing point: its
					// returned value becomes tAbove, and its index is used to read hAbove from v.
					double[] ds3 = NumberUtil.findExtremum(v, 4, 0, false);
					double tAbove = ds3[1];
					Object[] ds = (Object[]) v.elementAt((int) ds3[0]);
					double hAbove = NumberUtil.parseDouble((String)ds[1]) ;
					Vector v2 = new Vector();
					for(int g=0;g<coldCurve.size();g++) {
						ds = (Object[]) coldCurve.elementAt(g);
						if(NumberUtil.parseDouble((String)ds[1]) <= h)
							v2.addElement(ds);
					}
					double tBelow;
					double hBelow;
					if(v2.size() > 0) {
						ds3 = NumberUtil.findExtremum(v2, 4, 0, true);
						tBelow = ds3[1];
						ds = (Object[]) v2.elementAt((int) ds3[0]);
						hBelow = NumberUtil.parseDouble((String)ds[1]) ;
					}
					// si pas de point inferieur, prendre la temperature la plus basse
					else {
						hBelow = 0.;tBelow = tHot;
					}
					double interpolated;
					if(hAbove != hBelow) {
						// Equal bracketing enthalpies, as when h is itself a curve point, keep
						// tBelow. The result is rounded to four decimals through a
						// format-and-parse round trip.
						interpolated = (h - hBelow)/(hAbove - hBelow)*(tAbove - tBelow) + tBelow;
					}
					else interpolated = tBelow;
					t = NumberUtil.parseDouble(NumberUtil.format(interpolated,4));
				}
				else t = tMaxH;
				row[2] = NumberUtil.format(t);
			}
			else if(row[3].equals("-2.0")) {
				Vector v = new Vector();
				for(int g=0;g<hotCurve.size();g++) {
					Object[] ds = (Object[]) hotCurve.elementAt(g);
					if(NumberUtil.parseDouble((String)ds[1]) >= h)
						v.addElement(ds);
				}
				double t;
				if(v.size() > 0) {
					double[] ds3 = NumberUtil.findExtremum(v, 4, 0, false);
					double tAbove = ds3[1];
					Object[] ds = (Object[]) v.elementAt((int) ds3[0]);
					double hAbove = NumberUtil.parseDouble((String)ds[1]) ;
					Vector v2 = new Vector();
					for(int g=0;g<hotCurve.size();g++) {
						ds = (Object[]) hotCurve.elementAt(g);
						if(NumberUtil.parseDouble((String)ds[1]) <= h)
							v2.addElement(ds);
					}
					double tBelow;
					double hBelow;
					if(v2.size() > 0) {
						ds3 = NumberUtil.findExtremum(v2, 4, 0, true);
						tBelow = ds3[1];
						ds = (Object[]) v2.elementAt((int) ds3[0]);
						hBelow = NumberUtil.parseDouble((String)ds[1]) ;
					}
					// si pas de point inferieur, prendre la temperature la plus basse coté froid
					else {
						hBelow = 0.;tBelow = tCold;
					}
					double interpolated;
					if(hAbove != hBelow) {
						interpolated = (h - hBelow)/(hAbove - hBelow)*(tAbove - tBelow) + tBelow;
					}
					else interpolated = tBelow;
					t = NumberUtil.parseDouble(NumberUtil.format(interpolated,4));
				}
				else t = tMaxB;
				row[1] = NumberUtil.format(t);
			}
			row[3] = "-3.0";
			curveRows.setElementAt(row,i);
		}
	}
	/** compute the Carnot factors and save the real grand composite curve */
	private void saveGrandComposite() {
		// All four arrays take the length of heatFlows. buildGrandCurve or applySelections must
		// therefore have filled heatFlows, hotTemperatures and coldTemperatures, all with the same
		// length, beforehand.
		carnotHot=new double [heatFlows.length];
		carnotCold=new double [heatFlows.length];
		carnotDiff=new double [heatFlows.length];
		irreversibilities=new double [heatFlows.length];
		StringBuffer fileName = new StringBuffer("gcc_real.txt") ;
		outputDirectory=NumberUtil.rootPath+File.separator+"pinch"+File.separator;
		new File(outputDirectory).mkdirs();
		File fileb = new File(outputDirectory,fileName.toString());
		try {
			OutputStreamWriter dataOut = new OutputStreamWriter(new FileOutputStream(fileb),"UTF-8");
			char[] buff = new char[10000];
			String s = new String() ;
			Date d = new java.util.Date();
			String ds = DateFormat.getDateTimeInstance(DateFormat.LONG,
					DateFormat.FULL,NumberUtil.locale).format(d);
			s = messages.getString("intit_1") + newline;
			s = s+NumberUtil.format(heatInput,8,NumberUtil.locale)+tab
			+NumberUtil.format(heatExtraction,8,NumberUtil.locale)+tab+
			project.getName()+newline+ds+newline;
			s = s + messages.getString("intit_12") + newline;
			s = s + "enthalpy"+tab
			+"Thot"+tab
			+"Tcold"+tab
			+"Carnot_hot"+tab
			+"Carnot_cold"+tab
			+"DCarnot"+tab
			+"irreversibilities"+newline;
			// Temperatures here are absolute: T0 and the utility fields get kelvinOffset added
			// back. The utility temperatures and dtMpc are copied into fields that
			// saveCompositeCurves and exportFluids read later, so this call also commits the
			// values typed into the window.
			double t0 = t0ExergyField.getValue() + NumberUtil.kelvinOffset ;
			hotUtilityTemp = hotUtilitiesField.getValue() + NumberUtil.kelvinOffset;
			coldUtilityTemp = coldUtilitiesField.getValue() + NumberUtil.kelvinOffset;
			dtMpc = dtMpcField.getValue();

			for(int j = 0; j < heatFlows.length; j++) {
				// The Carnot factor on each curve is 1 - T0/T, carnotDiff is their difference, and
				// the irreversibility term is dtMpc * T0 / Thot squared. Example: T0 300, Thot
				// 600, Tcold 400 and dtMpc 11 give 0.5 and 0.25, a difference of 0.25, and 11 *
				// 300 / 360000 ≈ 0.00917.
				carnotHot[j] = 1. - t0/hotTemperatures[j];
				carnotCold[j] = 1. - t0/coldTemperatures[j];
				carnotDiff[j] = carnotHot[j] - carnotCold[j];
				irreversibilities[j] = dtMpc*t0/hotTemperatures[j]/hotTemperatures[j] ;
				s =s + NumberUtil.format(heatFlows[j],8,NumberUtil.locale);
				s =s +tab+
				NumberUtil.format(hotTemperatures[j],8,NumberUtil.locale);
				s =s +tab+
				NumberUtil.format(coldTemperatures[j],8,NumberUtil.locale);
				s =s +tab+
				NumberUtil.format(carnotHot[j] ,8,NumberUtil.locale);
				s =s +tab+
				NumberUtil.format(carnotCold[j] ,8,NumberUtil.locale);
				s =s +tab+
				NumberUtil.format(carnotDiff[j] ,8,NumberUtil.locale);
				s =s +tab+
				NumberUtil.format(irreversibilities[j] ,8,NumberUtil.locale) +newline;
			}
			dataOut.write(s.toCharArray(),0,s.length());
			dataOut.flush();
			dataOut.close();
			// The two chart items are enabled only after the file has been written.
			// showCarnotFactorChart plots carnotDiff and irreversibilities, which the loop above
			// fills.
			cfdcItem.setEnabled(true);
			grandCompositeItem.setEnabled(true);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this,
					messages.getString("erreurIO")+ "\n" +  e.toString()  );
			System.out.println(e+" saving gcc_reel.txt file");
			e.printStackTrace();
		} // end try

	}
	/** construction de la grande courbe composite  */
	private void buildGrandCurve() {
		// Works on a clone and removes rows from it as they are placed, so curveRows keeps all its
		// rows. The arrays are sized for every row and filled group by group: rows sharing the
		// enthalpy that sortRows puts first, split by hot temperature, each split ordered by cold
		// temperature.
		Vector v = (Vector) curveRows.clone();
		int lo = v.size();
		heatFlows = new double[lo];
		hotTemperatures = new double[lo];
		coldTemperatures = new double[lo];
		// j is the last written slot and is raised before each write, so the arrays fill from
		// index 0 upward, one slot per placed row.
		int j = -1;
		while(v.size() > 0) {
			double[][] ds2 = NumberUtil.sortRows(v, 4, 0, 0, true, false);
			lo=v.size() ;
			double d = ds2[0][0];
			double[] ds = new double[4];
			Vector temp = new Vector();
			Object[] row = new Object[4];
			for(int i = 0; i < 4; i++) {
				row[i] = NumberUtil.format(ds2[0][i]);
				ds[i] = ds2[0][i];
			}
			temp.addElement(row);
			temp.indexOf(row);
			// retirer les lignes de meme enthalpie
			v = removeMatching(ds, v);
			for (int i=1;i<lo;i++) {
				if(ds2[i][0] == d) {
					row = new Object[4];
					for(int p = 0; p < 4; p++) {
						row[p] = NumberUtil.format(ds2[i][p]);
						ds[p] = ds2[i][p];
					}
					temp.addElement(row);
					v = removeMatching(ds, v);
				}
			}
			// The same take-and-remove scheme runs on the group, keyed on hot temperature, so rows
			// sharing both enthalpy and hot temperature leave together, ordered by column 2.
			while(temp.size()>0) {
				double[][] ds2b = NumberUtil.sortRows(temp, 4, 1, 0, true, false);
				double d2 = ds2b[0][1];
				double[] dsb = new double[4];
				int lt=temp.size() ;
				Vector w = new Vector();
				Object[] rowb = new Object[4];
				for(int i = 0; i < 4; i++) {
					rowb[i] = NumberUtil.format(ds2b[0][i]);
					dsb[i] = ds2b[0][i];
				}
				w.addElement(rowb);
				w.indexOf(rowb);
				temp = removeMatching(dsb, temp);
				for (int i=1;i<lt;i++) {
					if((ds2b[i][1] == d2)) {
						rowb = new Object[4];
						for(int p = 0; p < 4; p++) {
							rowb[p] = NumberUtil.format(ds2b[i][p]);
							dsb[p] = ds2b[i][p];
						}
						w.addElement(rowb);
						temp = removeMatching(dsb, temp);
					}
				}
				double[][] ds3 = NumberUtil.sortRows(w, 4, 2, 0, true, false);
				for(int q=0;q<w.size();q++) {
					j++; heatFlows[j] = ds3[q][0]; hotTemperatures[j] = ds3[q][1];
					coldTemperatures[j] = ds3[q][2];
				}
			}
		}
	}
	/** show the Carnot Factor curves */
	private void showCarnotChart() {
		int lg = heatFlows.length;
		// Four series share heatFlows as their x values: the hot and cold Carnot factors, their
		// difference, and the irreversibility term. Each choices entry is lg - 1, the last index
		// of its series; with no points the array keeps zeros.
		double[][][] ds= new double[4][2][lg];
		String[] titles = new String[4];
		int[] choices = new int[4];
		titles[0] = messages.getString("compos_chaude");
		titles[1] = messages.getString("compos_froide");
		titles[2] = messages.getString("CEFC");
		titles[3] = messages.getString("LPM");
		for(int i=0;i<lg;i++) {
			ds[0][0][i] = heatFlows[i];
			ds[0][1][i] = carnotHot[i];
			choices[0] = lg-1;
			ds[1][0][i] = heatFlows[i];
			ds[1][1][i] = carnotCold[i];
			choices[1] = lg-1;
			ds[2][0][i] = heatFlows[i];
			ds[2][1][i] = carnotDiff[i];
			choices[2] = lg-1;
			ds[3][0][i] = heatFlows[i];
			ds[3][1][i] = irreversibilities[i];
			choices[3] = lg-1;
		}
		chartWindow = new PsychroChart(this,ds,titles,choices,messages.getString("Compos_exer"),messages.getString("Fact_Carnot"));
		// The window is shown and hidden once before setSize, then resized to the screen size less
		// 10 by 40 pixels and shown again. Adding it to charts lets disposeWindows close it
		// together with the frame.
		chartWindow.setVisible(true);
		chartWindow.setVisible(false);
		Toolkit kit = Toolkit.getDefaultToolkit() ;
		Dimension dimension = kit.getScreenSize() ;
		chartWindow.setSize(dimension.width - 10,dimension.height - 40) ;
		chartWindow.repaint();
		chartWindow.setVisible(true);
		charts.addElement(chartWindow);
	}
	/** add a new row to intervalRows when its heat exceeds 0.01 */
	private void addInterval(double tHotStart, double tColdStart, double tHotEnd, double tColdEnd,
			double heat) {
		// A heat of 0.01 or less, including zero and negative values, adds no row. Example: heat
		// 40 stores five strings: the two hot end temperatures, the two cold end temperatures, and
		// 40.
		if(heat > 0.01) {
			Object[] os = new Object[5];
			os[0] = NumberUtil.format(tHotStart);
			os[1] = NumberUtil.format(tColdStart);
			os[2] = NumberUtil.format(tHotEnd);
			os[3] = NumberUtil.format(tColdEnd);
			os[4] = NumberUtil.format(heat);
			intervalRows.addElement(os);
		}
	}
	/** remove from v the rows whose four values equal those of ds
	 */
	private static Vector removeMatching( double[] ds, Vector v) {
		// Rows are matched by parsing all four strings and comparing them exactly with ds. v
		// itself is modified and also returned, so a caller can keep using either reference.
		for(int i=0;i<v.size();i++) {
			Object[] os = new Object[4];
			Object[] os5 = (Object[]) v.elementAt(i);
			if((ds[0] == NumberUtil.parseDouble((String)os5[0])) && (ds[1] == NumberUtil.parseDouble((String)os5[1]))
					&& (ds[2] == NumberUtil.parseDouble((String)os5[2]))
					&& (ds[3] == NumberUtil.parseDouble((String)os5[3]))) {
				v.removeElementAt(i);
			}
		}
		return v;
	}
	/** run the project calculation, unless in the demo version */
	final void calculate() {
		ProjetDemo mf = project;
		// Any version text containing "demo" blocks the calculation. The English message is used
		// when the bundle has no not_avail_demo key.
		if(ProjetDemo.getVersionText().contains("demo")){
			String s = "This feature is not available in the demo version.";
			try {
				s=messages.getString("not_avail_demo");
			} catch (MissingResourceException mre) {}

			JOptionPane.showMessageDialog(this,
					s);
			return;
		}
		project.startCalculation();
	}
	/** Action performed if cascade diagram is modified */
	final void recalculate() {
		// Uses shifted temperatures (shift 1) for the cascade, after which adjustUtility may ask
		// to raise the heat input. The cursor is reset only if no exception escapes.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		computeTemperatures(1);
		buildIntervals(1);
		adjustUtility();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/** recompute the curves and plot the Carnot factor chart */
	final void fullCalculate() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The unshifted chain, each step reading the fields the previous one wrote: the grid, the
		// intervals, curve points written to cc_gcc.txt, merged rows, the grand curve arrays,
		// Carnot arrays written to gcc_real.txt, and finally the chart.
		computeTemperatures(0);
		buildIntervals(0);
		saveCompositeCurves();
		buildCurveRows();
		assignCurvePoints() ;
		buildGrandCurve() ;
		saveGrandComposite() ;
		showCarnotChart() ;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/** ramène à la situation des pincements  */
	final void resetModel() {
		refreshAll();
	}
	/** Action performed if a block is included or excluded, new chart is plotted */
	final void applySelections() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// exchangers is cloned before the streams of active blocks are removed, and the clone is
		// restored at the end, so those streams are left out of this calculation only. An
		// exception in between leaves the shortened list in place.
		savedExchangers = (Vector) exchangers.clone();
		// retirer les echangeurs appartenant aux blocs actifs
		for (int j=0;j<blocks.size();j++) {
			HxBlockFrame blk = (HxBlockFrame) blocks.elementAt(j);
			// A stream is dropped when its exchanger equals the block's main process or one of the
			// processes listed in the block's rows.
			if(blk.activeBox.isSelected()) {
				for(int g=0; g <exchangers.size();g++)
				{
					PinchFrame pz=(PinchFrame) exchangers.elementAt(g);
					if(pz.exchanger.equals(blk.selectedBlock)) {
						exchangers.removeElement(pz);
					}
				}
				for(int g=0; g <blk.blockRows.size();g++) {
					Object[] row=(Object []) blk.blockRows.elementAt(g);
					SmallProcessDialog hd = (SmallProcessDialog) row[0];
					for(int q=0; q <exchangers.size();q++){
						PinchFrame pz=(PinchFrame) exchangers.elementAt(q);
						if(pz.exchanger.equals(hd)) {
							exchangers.removeElement(pz);
						}
					}
				}
			}
		}
		// The remaining streams go through the unshifted chain. Consecutive grand-curve points
		// then become interval rows whose heat is the rise in heatFlows. Example: heatFlows 0, 40,
		// 100 gives rows with heats 40 and 60.
		if(exchangers.size() >0) {
			computeTemperatures(0);
			buildIntervals(0);
			saveCompositeCurves();
			buildCurveRows();
			assignCurvePoints() ;
			buildGrandCurve() ;
			intervalRows = new Vector();
			double h = 0.;
			for(int i = 0; i< heatFlows.length-1; i++) {
				double h2 = heatFlows[i+1] - h;
				h = heatFlows[i+1];
				addInterval(hotTemperatures[i],
						coldTemperatures[i],
						hotTemperatures[i+1],
						coldTemperatures[i+1],
						h2);
			}

		}
		else intervalRows = new Vector();

		// verifier s'il y a des blocs actifs en parallele
		boolean parallelFound = false;
		// The user is asked whether splitting is allowed only when some active block is set to
		// parallel. Otherwise splitAllowed keeps its previous value, which is true at start.
		for (int j=0;j<blocks.size();j++) {
			HxBlockFrame blk = (HxBlockFrame) blocks.elementAt(j);
			if((blk.parallelRadio.isSelected()&& blk.activeBox.isSelected())) {
				parallelFound = true; break;
			}
		}
		if(parallelFound) {
			if(NumberUtil.confirm(this,messages.getString("OK"),messages.getString("Annuler"),
					messages.getString("ATTENTION"),
					messages.getString("mess_181")))
				splitAllowed = true;
			else splitAllowed = false;
		}
		// Each active block is calculated and then adds its intervals. The branch depends first on
		// the sign of the main process deltaH, then on the arrangement. Series blocks chain
		// temperatures element by element. Parallel blocks with splitting allowed add one merged
		// interval, and parallel blocks without splitting add one interval per element.
		for (int j=0;j<blocks.size();j++) {
			HxBlockFrame blk = (HxBlockFrame) blocks.elementAt(j);
			if(blk.activeBox.isSelected()) {
				blk.calculate();
				SmallProcessDialog main = blk.selectedBlock;
				if(main.deltaH<0) {
					if(blk.seriesRadio.isSelected()) {
						// In series, each element's interval runs from its row temperature (column
						// 2, in the user unit, hence + kelvinOffset) to the previous one, starting
						// at the main process inlet. The row temperature then becomes the start
						// for the next element.
						double tPrevious = main.inletStream.temperature;
						for(int g=0; g <blk.blockRows.size();g++){
							Object[] row=(Object []) blk.blockRows.elementAt(g);
							SmallProcessDialog hd = (SmallProcessDialog) row[0];
							double t = NumberUtil.parseDouble((String) row[2]) + NumberUtil.kelvinOffset;
							addInterval(t,
									hd.inletStream.temperature,
									tPrevious,
									hd.outletStream.temperature,
									hd.deltaH);
							tPrevious = t;
						}
						continue;
					}
					// si decoupage permis
					if(splitAllowed) {
						// The merged interval spans the main process from outlet to inlet on one
						// side and, on the other, the lowest element inlet to the highest element
						// outlet, with the absolute main deltaH as its heat. It reads element 0
						// first, so the block needs at least one row.
						double tOut = main.outletStream.temperature;
						Object[] first = (Object []) blk.blockRows.elementAt(0);
						// premier echangeur
						double tMinIn = ((SmallProcessDialog) first[0]).inletStream.temperature;
						for(int g=0; g <blk.blockRows.size();g++){
							Object[] row=(Object []) blk.blockRows.elementAt(g);
							SmallProcessDialog hd = (SmallProcessDialog) row[0];
							if(tMinIn > hd.inletStream.temperature)
								tMinIn = hd.inletStream.temperature;
						}
						double tIn = main.inletStream.temperature;
						double tMaxOut = ((SmallProcessDialog) first[0]).outletStream.temperature;
						for(int g=0; g <blk.blockRows.size();g++){
							Object[] row=(Object []) blk.blockRows.elementAt(g);
							SmallProcessDialog hd = (SmallProcessDialog) row[0];
							if(tMaxOut < hd.outletStream.temperature)
								tMaxOut = hd.outletStream.temperature;
						}
						addInterval(tOut, tMinIn, tIn, tMaxOut, Math.abs(main.deltaH));
						continue;
					}
					// Without splitting, each element gets its own interval against the full main
					// process temperatures, using its own deltaH.
					for(int g=0; g <blk.blockRows.size();g++){
						Object[] row=(Object []) blk.blockRows.elementAt(g);
						SmallProcessDialog hd = (SmallProcessDialog) row[0];
						addInterval(main.outletStream.temperature,
								hd.inletStream.temperature,
								main.inletStream.temperature,
								hd.outletStream.temperature,
								hd.deltaH);
					}
					continue;
				}
				// For a main process with a deltaH of zero or more, the sides swap. Element outlet
				// and inlet temperatures take the hot positions, the chained temperatures take the
				// cold ones, and the heat is taken as an absolute value.
				if(blk.seriesRadio.isSelected()) {
					double tPrevious = main.inletStream.temperature;
					for(int g=0; g <blk.blockRows.size();g++){
						Object[] row=(Object []) blk.blockRows.elementAt(g);
						SmallProcessDialog hd = (SmallProcessDialog) row[0];
						double t = NumberUtil.parseDouble((String) row[2]) + NumberUtil.kelvinOffset;
						addInterval(hd.outletStream.temperature,
								tPrevious,
								hd.inletStream.temperature,
								t,
								Math.abs(hd.deltaH));
						tPrevious = t;
					}
					continue;
				}
				// si decoupage permis
				if(splitAllowed) {
					Object[] first = (Object []) blk.blockRows.elementAt(0);
					// premier echangeur
					double tMinOut = ((SmallProcessDialog) first[0]).outletStream.temperature;
					for(int g=0; g <blk.blockRows.size();g++){
						Object[] row=(Object []) blk.blockRows.elementAt(g);
						SmallProcessDialog hd = (SmallProcessDialog) row[0];
						if(tMinOut > hd.outletStream.temperature)
							tMinOut = hd.outletStream.temperature;
					}
					double tIn = main.inletStream.temperature;
					double tMaxIn = ((SmallProcessDialog) first[0]).inletStream.temperature;
					for(int g=0; g <blk.blockRows.size();g++){
						Object[] row=(Object []) blk.blockRows.elementAt(g);
						SmallProcessDialog hd = (SmallProcessDialog) row[0];
						if(tMaxIn < hd.inletStream.temperature)
							tMaxIn = hd.inletStream.temperature;
					}
					// main.deltaH is passed unsigned here because this branch is reached only when
					// it is not negative.
					addInterval(tMinOut, tIn, tMaxIn, main.outletStream.temperature, main.deltaH);
					continue;
				}
				for(int g=0; g <blk.blockRows.size();g++){
					Object[] row=(Object []) blk.blockRows.elementAt(g);
					SmallProcessDialog hd = (SmallProcessDialog) row[0];
					addInterval(hd.outletStream.temperature,
							main.inletStream.temperature,
							hd.inletStream.temperature,
							main.outletStream.temperature,
							Math.abs(hd.deltaH));
				}
			}
		}
		// Rows are sorted on column 0, then unrolled into two points each with cumulative heat.
		// Example: rows with heats 40 and 60 give heatFlows 0, 40, 40, 100, the start and end of
		// each row. The matching start and end temperatures go into the same slots.
		double[][] ds2 = NumberUtil.sortRows(intervalRows, 5, 0, 0, true, false);

		heatFlows = new double[2*intervalRows.size()];
		hotTemperatures = new double[2*intervalRows.size()];
		coldTemperatures = new double[2*intervalRows.size()];
		double h =0.;
		for(int i=0;i<intervalRows.size();i++) {
			hotTemperatures[2*i] = ds2[i][0]; hotTemperatures[2*i+1] = ds2[i][2];
			coldTemperatures[2*i] = ds2[i][1]; coldTemperatures[2*i+1] = ds2[i][3];
			heatFlows[2*i] = h; h = h + ds2[i][4];
			heatFlows[2*i+1] = h;
		}
		// Restores the full stream list before the Carnot arrays are computed and plotted, so
		// other methods again see every stream.
		exchangers = (Vector) savedExchangers.clone();
		saveGrandComposite() ;
		showCarnotChart();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/** reset the heat input, rebuild the problem and compute the total hot and cold needs
	 */
	final void computeUtilities() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The heat input is cleared in both the field and the heatInput copy before refreshAll.
		// The cascade built there therefore starts from zero, and adjustUtility reports the whole
		// deficit.
		heatInputField.setValue(0.,0);
		heatInput= 0.;
		refreshAll();
		adjustUtility();
		int lg=exchangers.size() ;
		// The needs are summed apart from the cascade: slope times (tMax - tMin) for each stream,
		// into hotUtility for sign +1 and into coldUtility otherwise. Example: slope 2 from 300 to
		// 400 adds 200. hotUtility is shown here and also sets the starting enthalpy in
		// saveCompositeCurves.
		hotUtility =0.; coldUtility =0.;
		for(int g=0;g<lg;g++) {
			PinchFrame pz=(PinchFrame) exchangers.elementAt(g);
			double d2 = pz.slope*(pz.tMax-pz.tMin);
			if(pz.sign == 1.) hotUtility += d2;
			else coldUtility += d2;
		}
		totalNeedsField.setValue(hotUtility,4);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/** Carnot factor Chart */
	final void showCarnotFactorChart() {
		// Plots only carnotDiff and irreversibilities, which exist only after saveGrandComposite;
		// cfdcItem stays disabled until then.
		int lg = heatFlows.length;
		double[][][] ds= new double[2][2][lg];
		String[] titles = new String[2];
		int[] choices = new int[2];
		titles[0] = messages.getString("CEFC");
		titles[1] = messages.getString("LPM");
		for(int i=0;i<lg;i++) {
			ds[0][0][i] = heatFlows[i];
			ds[0][1][i] = carnotDiff[i];
			choices[0] = lg-1;
			ds[1][0][i] = heatFlows[i];
			ds[1][1][i] = irreversibilities[i];
			choices[1] = lg-1;
		}
		chartWindow = new PsychroChart(this,ds,titles,choices,messages.getString("Courbe_Fact_Carnot"),messages.getString("Fact_Carnot"));
		chartWindow.setVisible(true);
		chartWindow.setVisible(false);
		Toolkit kit = Toolkit.getDefaultToolkit() ;
		Dimension dimension = kit.getScreenSize() ;
		chartWindow.setSize(dimension.width - 10,dimension.height - 40) ;
		chartWindow.repaint();
		chartWindow.setVisible(true);
		charts.addElement(chartWindow);
	}
	/** plot the chart of composite curves */
	final void showCompositeCurves() {
		// Runs the unshifted chain up to saveGrandComposite before plotting, so the curves match
		// the current streams. Temperatures go to the chart in the user unit. The third series is
		// the hot minus cold temperature at each point, which needs no offset.
		computeTemperatures(0);
		buildIntervals(0);
		saveCompositeCurves();
		buildCurveRows();
		assignCurvePoints() ;
		buildGrandCurve();
		saveGrandComposite();
		int lg = heatFlows.length;
		double[][][] ds= new double[3][2][lg];
		String[] titles = new String[3];
		int[] choices = new int[3];
		titles[0] = messages.getString("compos_chaude");
		titles[1] = messages.getString("compos_froide");
		titles[2] = messages.getString("Delta_T");
		for(int i=0;i<lg;i++) {
			ds[0][0][i] = heatFlows[i];
			ds[0][1][i] = hotTemperatures[i]-NumberUtil.kelvinOffset;
			choices[0] = lg-1;
			ds[1][0][i] = heatFlows[i];
			ds[1][1][i] = coldTemperatures[i]-NumberUtil.kelvinOffset;
			choices[1] = lg-1;
			ds[2][0][i] = heatFlows[i];
			ds[2][1][i] = hotTemperatures[i]-coldTemperatures[i];
			choices[2] = lg-1;
		}
		chartWindow = new PsychroChart
		(this,ds,titles,choices,messages.getString("Courbes_compos"),
				messages.getString("Temperature") + " (" + NumberUtil.tempUnit + ")");
		chartWindow.setVisible(true);
		chartWindow.setVisible(false);
		Toolkit kit = Toolkit.getDefaultToolkit() ;
		Dimension dimension = kit.getScreenSize() ;
		chartWindow.setSize(dimension.width - 10,dimension.height - 40) ;
		chartWindow.repaint();
		chartWindow.setVisible(true);
		charts.addElement(chartWindow);
	}

	/** build a text file describing all the intervals */
	final void exportIntervals() {
		ProjetDemo mf = project;
		// Demo versions stop here with a message. Unlike calculate, the text is read from the
		// bundle with no English fallback.
		if(ProjetDemo.getVersionText().contains("demo")){
			JOptionPane.showMessageDialog(this,
					messages.getString("menuNonAccess"));
			return;}

		StringBuffer fileName = new StringBuffer("interv.txt") ;
		outputDirectory=NumberUtil.rootPath+File.separator+"pinch"+File.separator;
		new File(outputDirectory).mkdirs();
		File fileb = new File(outputDirectory,fileName.toString());
		OutputStreamWriter dataOut = null;
		try {
			dataOut = new OutputStreamWriter(new FileOutputStream(fileb),"UTF-8");
			char[] buff = new char[10000];
			String s = new String() ;
			Date date = new java.util.Date();
			DateFormat.getDateTimeInstance(DateFormat.LONG,
					DateFormat.FULL,NumberUtil.locale).format(date);
			s = messages.getString("intit_23") + newline;

			// Element 0 is read before the loop, so an empty intervals list throws and ends in the
			// error dialog. For each interval the file lists its name, bounds, enthAvail and
			// stream count. One line per stream follows, with its name, column 1, and column 1
			// times tempSecond - tempFirst.
			int lg = intervals.size();
			NodeFrame tz = (NodeFrame) intervals.elementAt(0);
			for(int q=0; q <lg;q++) {
				tz = (NodeFrame) intervals.elementAt(q);
				s = s + messages.getString("intit_16") + tab
				+tz.nodeName+tab
				+"Tinf="+tab
				+NumberUtil.format(tz.tempFirst,8,NumberUtil.locale)+tab
				+"Tsup="+tab
				+NumberUtil.format(tz.tempSecond,8,NumberUtil.locale)+tab
				+"DH="+tab
				+NumberUtil.format(tz.enthAvail,8,NumberUtil.locale)+newline;
				s = s + messages.getString("intit_17") + tab
				+ NumberUtil.format(tz.rows.size()) +newline;

				s = s + messages.getString("intit_18") + newline;
				for(int p=0; p <tz.rows.size();p++)
				{
					Object[] row=(Object []) tz.rows.elementAt(p);
					String es =(String) row[0];
					double d2 = NumberUtil.parseDouble((String)row[1]) ;
					double d = d2*(tz.tempSecond-tz.tempFirst);
					s = s +es +tab
					+NumberUtil.format(d2,8,NumberUtil.locale)+tab
					+NumberUtil.format(d,8,NumberUtil.locale)+newline;
				}
				s = s + newline;
			}
			dataOut.write(s.toCharArray(),0,s.length());
			dataOut.flush();
			dataOut.close();
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this,
					messages.getString("erreurIO")+ "\n" +  e.toString()  );
			System.out.println
			(e+"saving "+"interv.txt"+" file");
			NumberUtil.closeQuietly(dataOut);
			e.printStackTrace();
		} // end try
	}
	/** save a description of the heat exchanger blocks calculated through the
	 * general MODICS procedure */
	final void exportBlocks() {
		ProjetDemo mf = project;
		// As in exportIntervals, demo versions stop with the bundle message; otherwise the file
		// HXblock.txt is rewritten in the pinch folder on each call.
		if(ProjetDemo.getVersionText().contains("demo")){
			JOptionPane.showMessageDialog(this,
					messages.getString("menuNonAccess"));
			return;}

		StringBuffer fileName = new StringBuffer("HXblock.txt") ;
		outputDirectory=NumberUtil.rootPath+File.separator+"pinch"+File.separator;
		new File(outputDirectory).mkdirs();
		File fileb = new File(outputDirectory,fileName.toString());
		OutputStreamWriter dataOut = null;
		try {
			dataOut = new OutputStreamWriter(new FileOutputStream(fileb),"UTF-8");
			char[] buff = new char[10000];
			String s = new String() ;
			Date d = new java.util.Date();
			String ds = DateFormat.getDateTimeInstance(DateFormat.LONG,
					DateFormat.FULL,NumberUtil.locale).format(d);
			// The header names the project and the heat input. Block lines follow, and only active
			// blocks marked compatible produce any.
			s = messages.getString("LOGICIEL_THERMOPTIM")+tab
			+messages.getString("Copyright_A._Dupont_1999")+newline;
			s = s +messages.getString("EXPORTATION")
			+tab+ds+newline+newline;
			s = s + messages.getString("intit_14") + newline;
			s = s+messages.getString("apport_chal")+tab+
			NumberUtil.format(heatInput,8,NumberUtil.locale)+tab+
			messages.getString("intit_2")+project.getName()+newline;
			s = s + messages.getString("intit_15") + tab+ "R"+ newline;
			int lg = blocks.size() ;
			for (int q=0;q<lg;q++) {
				HxBlockFrame blk = (HxBlockFrame) blocks.elementAt(q);
				if(blk.activeBox.isSelected()) {
					// tInlet is read from the block's field before calculate. In series blocks it
					// then advances to each element's row temperature, so elements are evaluated
					// in row order.
					double tInlet = blk.inletTempField.getValue();
					blk.calculate();
					// dans le cas compatible
					if(blk.compatibleBox.isSelected()) {
						// keps is the main stream's absolute slope per unit of flowRate, and
						// multiplying row column 3 by it gives dB. dB is then compared with keI,
						// the absolute slope of the element's own stream.
						PinchFrame pz = findExchanger(blk.selectedBlock.name) ;
						double keps = Math.abs(pz.slope)/blk.selectedBlock.flowRate;
						for(int p=0; p <blk.blockRows.size();p++)
						{
							Object[] row=(Object []) blk.blockRows.elementAt(p);
							SmallProcessDialog hd = (SmallProcessDialog) row[0];
							String es = hd.name;
							String fn =(String) row[1];
							double tIn = hd.inletStream.temperature-NumberUtil.kelvinOffset ;
							double tOut = hd.outletStream.temperature-NumberUtil.kelvinOffset ;
							double d2 = NumberUtil.parseDouble((String) row[2]) ;
							PinchFrame other = findExchanger(es) ;
							double keI= Math.abs(other.slope);
							double dB = NumberUtil.parseDouble((String) row[3]) * keps;
							// When dB exceeds keI, p2 = keI / dB, and p1 is the element's
							// temperature change over the inlet difference. NTU follows the
							// counterflow relation ln((1 - p1 p2) / (1 - p1)) / (1 - p2). Example:
							// p1 0.5 and p2 0.5 give ln(0.75 / 0.5) / 0.5 ≈ 0.811.
							if(dB > keI) {
								double p1 = Math.abs((tOut-tIn)/(tInlet-tIn));
								double p2 = keI/dB;
								// nombre d'unites de transfert
								double ntu = Math.log((1-p1*p2)/(1-p1))/(1-p2);
								// The main block line lists tInlet, d2, dB, p1, ntu, keI times
								// ntu, and p1 / ntu times the inlet difference, then p2 twice. The
								// element line follows with its outlet, inlet and keI.
								s = s +	blk.selectedBlock.name+tab
								+NumberUtil.format(tInlet,8,NumberUtil.locale)+tab
								+NumberUtil.format(d2,8,NumberUtil.locale)+tab
								+NumberUtil.format(dB,8,NumberUtil.locale)+tab
								+NumberUtil.format(p1 ,8,NumberUtil.locale)+tab
								+NumberUtil.format(ntu ,8,NumberUtil.locale)+tab
								+NumberUtil.format(keI*ntu ,8,NumberUtil.locale)+tab
								+NumberUtil.format(p1/ntu*(tInlet - tIn) ,8,NumberUtil.locale)+tab
								+NumberUtil.format(p2 ,8,NumberUtil.locale)+tab
								+NumberUtil.format(p2 ,8,NumberUtil.locale)+newline;
								s = s + es+tab+
								NumberUtil.format(tOut,8,NumberUtil.locale)+tab+
								NumberUtil.format(tIn,8,NumberUtil.locale)+tab+
								NumberUtil.format(keI,8,NumberUtil.locale)+newline;
							}
							else {
								// permuter C et H lorsque dB<keI
								double p1 = Math.abs((tInlet - d2)/(tInlet - tIn));
								// In this case p1 is taken on the main side, (tInlet - d2) over
								// the inlet difference, and p2 = dB / keI. The element line
								// therefore carries the NTU results, and the main line carries
								// only its temperatures and dB.
								double p2 = dB/keI;
								// nombre d'unites de transfert
								double ntu = Math.log((1-p1*p2)/(1-p1))/(1-p2);
								s = s + 	es+tab+
								NumberUtil.format(tOut,8,NumberUtil.locale)+tab+
								NumberUtil.format(tIn,8,NumberUtil.locale)+tab+
								NumberUtil.format(keI,8,NumberUtil.locale)+tab+
								NumberUtil.format(p1 ,8,NumberUtil.locale)+tab +
								NumberUtil.format(ntu ,8,NumberUtil.locale)+tab +
								NumberUtil.format(dB*ntu ,8,NumberUtil.locale)+tab +
								NumberUtil.format(p1/ntu*(tInlet - tIn) ,8,NumberUtil.locale)+newline;
								s = s + blk.selectedBlock.name+tab
								+NumberUtil.format(tInlet,8,NumberUtil.locale)+tab
								+NumberUtil.format(d2,8,NumberUtil.locale)+tab
								+NumberUtil.format(dB,8,NumberUtil.locale)+newline;
							}
							s = s + messages.getString("paral") + tab
							+NumberUtil.format(blk.parallelRadio.isSelected())+newline+newline;
							// bloc en serie, la temperature d'entree devient celle de sortie
							if(!blk.parallelRadio.isSelected()) tInlet = d2;
						}
					}
				}
			}
			dataOut.write(s.toCharArray(),0,s.length());
			dataOut.flush();
			dataOut.close();

		} catch(Exception e) {
			JOptionPane.showMessageDialog(this,
					messages.getString("erreurIO")+ "\n" +  e.toString()  );
			System.out.println
			(e+"saving "+"HXblock.txt"+ " file");
			NumberUtil.closeQuietly(dataOut);
			e.printStackTrace();
		} // end try

	}
	/**
	 * Start the iterations in a worker thread, unless in the demo version.
	 */
	final void startMinimization() {
		ProjetDemo mf = project;
		if(ProjetDemo.getVersionText().contains("demo")){
			String s = "This feature is not available in the demo version.";
			try {
				s=messages.getString("not_avail_demo");
			} catch (MissingResourceException mre) {}

			JOptionPane.showMessageDialog(this,
					s);} else {
						// The worker gets this frame, and a new thread is created and started on
						// each call.
						worker = new UpdateThread(this);
						worker.start();
					}
	}
	/** iterate the project calculation until convergence or the maximum count  */
	public final void iterate() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The count is truncated to an int. A value of 0 or less runs no pass and leaves g at 0.
		maxIterations = (int) iterationsField.getValue();
		tolerance = testValueField.getValue() ;
		statusLabel.setText("Calculating : 1");
		int g = 0;
		stopRequested = false;
		running = true;
		// computeTotals refreshes the project's energy fields, so the baseline values compared
		// after the first pass are current.
		project.computeTotals() ;
		lastValueA = project.usefulEnergyField.getValue() ;
		lastValueB = project.purchasedEnergyField.getValue() ;
		lastValueC = project.fraction ;
		iterateButton.setEnabled(false);
		boolean converged = false;
		for(int i =0; i < maxIterations; i++){
			g++;
			project.runIteration() ;
			// attendre un peu pour maj de l'interface
			synchronized(this) {
				try {
					UpdateThread.sleep(100);
				} catch (InterruptedException ie){
					ie.printStackTrace();
				}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The test value is the sum of the absolute changes in useful energy, purchased energy
			// and project.fraction since the previous pass.
			deviation=
				Math.abs(lastValueA-project.usefulEnergyField.getValue()) +
				Math.abs(lastValueB-project.purchasedEnergyField.getValue()) +
				Math.abs(lastValueC-project.fraction) ;

			// The loop ends at the second pass whose test falls below the tolerance, and the two
			// need not be consecutive, because converged is set by the first such pass and never
			// reset. Example with tolerance 0.01: tests 0.5, 0.005, 0.2 and 0.003 stop after pass
			// 4, with g equal to 4.
			if (converged && (deviation<tolerance)) break;
			if (deviation<tolerance) converged = true;
			lastValueA = project.usefulEnergyField.getValue() ;
			lastValueB = project.purchasedEnergyField.getValue() ;
			lastValueC = project.fraction ;
			statusLabel.setText
			("Calculating : " + NumberUtil.format(g) +" / " +
					"test : " + NumberUtil.format(deviation,3));
			// stopRequested is checked after the status update, so a stop takes effect once the
			// current pass has finished.
			if(stopRequested) break;
		}
		// The observed table is refreshed once at the end, and the status text distinguishes a
		// stop from a normal end.
		refreshSelectedTable () ;
		if(stopRequested)
			statusLabel.setText
			("Stopped : " + NumberUtil.format(g) +" / " +
					"test : " + NumberUtil.format(deviation,3));
		else
			statusLabel.setText
			("iterations : " + NumberUtil.format(g) +" / " +
					"test : " + NumberUtil.format(deviation,3));
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) ;
		iterateButton.setEnabled(true);
	}
	/** collect the observed processes (useful, purchased, other) and points
	 */
	private void collectSelected() {
		// Observed processes are grouped by energy type, useful first, then purchased, then other,
		// followed by observed points, so the fluid table lists them in that order. A process with
		// any other energy type is left out even when observed.
		selectedItems = new Vector();
		int lg=project.processes.size() ;
		for(int q=0; q <lg;q++)
		{
			TransfoFrame2 hd = (TransfoFrame2) project.processes.elementAt(q);
			if((hd.energyType.equals(messages.getString("utile"))) &&
					hd.observedCheck.isSelected())
				selectedItems.addElement(hd);
		}
		for(int q=0; q <lg;q++)
		{
			TransfoFrame2 hd = (TransfoFrame2) project.processes.elementAt(q);
			if((hd.energyType.equals(messages.getString("payante"))) &&
					hd.observedCheck.isSelected())
				selectedItems.addElement(hd);
		}
		for(int q=0; q <lg;q++)
		{
			TransfoFrame2 hd = (TransfoFrame2) project.processes.elementAt(q);
			if((hd.energyType.equals(messages.getString("autre"))) &&
					hd.observedCheck.isSelected())
				selectedItems.addElement(hd);
		}
		lg=project.points.size() ;
		for (int q=0;q<lg;q++)
		{
			Stream hj=
				(Stream) project.points.elementAt(q);
			if(hj.observedCheckBox.isSelected()) selectedItems.addElement(hj);
		}
		refreshSelectedTable () ;
	}
	/** copy the observed items to the fluid table
	 */
	private void refreshSelectedTable () {
		int count;
		// An empty selection leaves fluidRows and the table unchanged.
		if((count = selectedItems.size()) > 0) {
			fluidRows = new Object [count][4];
			for(int i=1; i < count+1;i++) {
				UnitFrame frame = (UnitFrame) selectedItems.elementAt(i-1);
				fluidRows[i-1][0] = frame.getName() ;
				fluidRows[i-1][1] = frame.getUnitTitle() ;

				// Processes show their flow rate and deltaH; points show their pressure in bar and
				// their temperature in the user unit, matching the two-part column headers.
				if(frame instanceof TransfoFrame2) {
					TransfoFrame2 hd = (TransfoFrame2) frame;
					fluidRows[i-1][2] = NumberUtil.format
					(hd.getFlowRate(),4,NumberUtil.locale) ;
					fluidRows[i-1][3] = NumberUtil.format
					(hd.deltaH,2,NumberUtil.locale);
				}
				else if(frame instanceof Stream) {
					PointWindow pw = (Stream) frame;
					fluidRows[i-1][2] = NumberUtil.format(pw.pressure,4,NumberUtil.locale)
					+ " (bar)";
					fluidRows[i-1][3] = NumberUtil.format(pw.temperature-NumberUtil.kelvinOffset,
							2,NumberUtil.locale)+ " "+NumberUtil.tempUnit;
				}
			}
			fluidView.revalidate();
			repaint();
		}
	}
	/**
	 * Rebuild the list of observed processes and points.
	 */
	final void refreshSelection() {
		collectSelected() ;
	}
	/**
	 * Save the pinch fluids to a file chosen by the user.
	 */
	public final void exportFluids() {
		ProjetDemo mf = project;
		if(ProjetDemo.getVersionText().contains("demo")){
			String s = "This feature is not available in the demo version.";
			try {
				s=messages.getString("not_avail_demo");
			} catch (MissingResourceException mre) {}

			JOptionPane.showMessageDialog(this,
					s);
			return;}

		FileDialog fd = new FileDialog
		(this,messages.getString("Sauvegarde_fichier"),FileDialog.SAVE);
		fd.setDirectory(project.directoryPath);
		// A SAVE FileDialog is modal, so show returns only after the user closes it, and the
		// chosen name is ready on the next line.
		fd.show();
		StringBuffer fileName = new StringBuffer() ;
		String file = fd.getFile();
		String dir = fd.getDirectory();
		// A null file name means the dialog was cancelled, and nothing is written. Errors here are
		// printed and shown in a dialog.
		if(file != null) {
			fileName.append(file) ;
			File fileb = new File(dir,fileName.toString());
			try {
				OutputStreamWriter dataOut = new OutputStreamWriter(new FileOutputStream(fileb),"UTF-8");
				char[] buff = new char[10000];
				String s = new String();
				Date d = new java.util.Date();
				// Lines in this file end with a carriage return alone, whereas the other exports
				// use newline.
				Character c; char cr = '\r';
				c = Character.valueOf(cr);
				String r = c.toString();
				String ds = DateFormat.getDateTimeInstance
				(DateFormat.LONG,DateFormat.FULL,NumberUtil.locale).
				format(d);
				s = messages.getString("intit_1") + r;
				s = s+"0"+tab+"0"+tab+
				messages.getString("Nom_du_projet")+tab+
				project.projectName+r;
				// The header carries the date, the absolute hot utility temperature, dtMpc and the
				// absolute cold utility temperature, as last copied from the fields by
				// saveGrandComposite or loaded by readData.
				s = s + ds + tab
				+ NumberUtil.format(hotUtilityTemp,8,NumberUtil.locale)+tab
				+ NumberUtil.format(dtMpc,8,NumberUtil.locale)+tab
				+ NumberUtil.format(coldUtilityTemp,8,NumberUtil.locale)+r;
				// The stream count and a zero come next, then the column header. The DTmin column
				// receives each stream's flowRate, the value that computeTemperatures halves for
				// the shift.
				s = s + NumberUtil.format(exchangers.size())
				+ tab + "0" + r;
				s = s + messages.getString("nom") + tab +
				"mCp" + tab +
				"C : -1 | F : 1" + tab +
				"DTmin" + tab +
				"Tinf" + tab +
				"Tsup" + tab +
				"DH" + tab +
				"fluid type" + r;
				double qc = 0.; double qf = 0.;
				for(int i=0;i<exchangers.size();i++) {
					PinchFrame pz = (PinchFrame) exchangers.elementAt(i);
					s = s + pz.fluid + tab +
					NumberUtil.format
					(Math.abs(pz.slope),8,NumberUtil.locale)+tab +
					NumberUtil.format
					(pz.sign ,8,NumberUtil.locale)+tab +
					NumberUtil.format
					(pz.flowRate ,8,NumberUtil.locale)+tab +
					NumberUtil.format
					(pz.tMin ,8,NumberUtil.locale)+tab +
					NumberUtil.format
					(pz.tMax ,8,NumberUtil.locale)+ tab +
					NumberUtil.format
					(pz.deltaH ,8,NumberUtil.locale)+tab
					+ pz.type
					+ r;
					// deltaH is summed by sign: sign -1 streams go into qc, written as total disp,
					// and all others into qf, written as total bes.
					if(pz.sign == -1.) qc = qc+pz.deltaH;
					else qf = qf + pz.deltaH;
				}
				s = s + "total bes" + tab + NumberUtil.format(qf,8,NumberUtil.locale)+r;
				s = s + "total disp"+tab +
				NumberUtil.format(qc,8,NumberUtil.locale)+r;
				dataOut.write(s.toCharArray(),0,s.length());
				dataOut.flush();
				dataOut.close();
			} catch(Exception e) {
				System.out.println(e+" saving pinch fluid file");
				JOptionPane.showMessageDialog(this,
						messages.getString("erreurIO")+ "\n" +  e.toString()  );
			} // end try
		}
	}
	/** implemented because inherited from UnitFrame  */
	@Override
	public final List getOutputs() {
		// Returns null, so callers of getOutputs must handle the absence of a list for this frame.
		return null;
	}
}
