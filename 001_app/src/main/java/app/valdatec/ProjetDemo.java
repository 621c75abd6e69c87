package app.valdatec;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

import cyveVia.ExtDivider;
import cyveVia.ExtMixer;
import cyveVia.ExtPilot;
import cyveVia.ExtProcess;
import cyveVia.ExtSubstance;
import cyveVia.ExtTechnoDesign;
import cyveVia.ExternalMixture;
import editor.util.ChoiceDialog;
import editor.util.DoubleChamp;
import editor.util.GlobalPropertiesFrame;
import editor.util.LicenseFrame;
import editor.util.NumberUtil;
import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.Water;

/**
 * Main window of the program and the project it shows: the lists of points, processes, nodes, heat
 * exchangers, set pressures and substances with their tables, the menus, the calculation and the
 * energy balance, the project file, and the programming API that plug-ins and pilots call.
 * Projet (through ThermoptimFrame and DemoBase) is the edition that the program starts.
 */
public class ProjetDemo extends JFrame
{
	protected static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

	/** The edition's limit on the number of points, processes and nodes (messages mess_240a/b). */
	public int mode = 50;

	// ---------------------------------------------------------------- menus and controls
	JMenuBar menuBar = new JMenuBar();
	public JMenuItem menuItemZ = new JMenuItem();
	public JMenuItem menuItemA = new JMenuItem();
	public JMenuItem saveItem = new JMenuItem();
	public JMenuItem menuItemG = new JMenuItem();
	public JMenuItem editMenuItem = new JMenuItem();
	public JMenuItem helpMenuItem = new JMenuItem();
	public JMenuItem exampleLibraryItem = new JMenuItem();
	public JMenuItem exportResultsItem = new JMenuItem();
	public JMenuItem exportEquationsItem = new JMenuItem();
	public JMenuItem exportSvgItem = new JMenuItem();
	public JMenuItem exportCycleItem = new JMenuItem();
	public JMenuItem exportPinchItem = new JMenuItem();
	public JMenuItem exportMenuItem = new JMenuItem();
	public JMenuItem exitMenuItem = new JMenuItem();
	public JMenuItem menuItemC = new JMenuItem();
	public JMenuItem chartManagerItem = new JMenuItem();
	public JMenuItem menuItemM = new JMenuItem();
	public JMenuItem menuItemBb = new JMenuItem();
	public JMenuItem menuItemP = new JMenuItem();
	public JMenuItem diagnosisToolsItem = new JMenuItem();
	public JMenuItem menuItemS = new JMenuItem();
	public JMenuItem menuItemT = new JMenuItem();
	public JMenuItem importExperimentalItem = new JMenuItem();
	public JMenuItem automaticSimulationsItem = new JMenuItem();
	public JMenuItem diagramEditorItem = new JMenuItem();
	public JMenuItem menuItemBg = new JMenuItem();
	public JMenuItem menuItemBe = new JMenuItem();
	public JMenuItem menuItemU = new JMenuItem();
	public JMenuItem externalViewerItem = new JMenuItem();
	public JMenuItem externalManagerItem = new JMenuItem();
	public JMenuItem menuItemX = new JMenuItem();
	public JMenuItem menuItemY = new JMenuItem();
	public JMenuItem aboutItem = new JMenuItem();
	public JMenuItem licenseItem = new JMenuItem();

	public JButton runButton = new JButton();
	public JButton balanceButton = new JButton();
	/** "Direct calculation": units locked against recalculation (flagV). */
	public JCheckBox calcDirectBox = new JCheckBox();
	/** "Automatic flow": processes take their flow from upstream (active). */
	public JCheckBox autoFlowCheck = new JCheckBox();
	public JComboBox unitCombo = new JComboBox();
	public JLabel imageLabel = new JLabel();
	public ImageIcon icon;
	public String imageName = "";
	public JPanel mainPanel = new JPanel();

	// ---------------------------------------------------------------- the five tables
	/** substances */
	public String[] rowValues;
	public Object[][] corpsRows = new Object[0][0];
	/** points */
	public String[] rowsB;
	public Object[][] columnsData = new Object[0][0];
	/** processes */
	public String[] columnHeaders;
	public Object[][] dataSet = new Object[0][0];
	/** nodes */
	public String[] rowsD;
	public Object[][] auxRows = new Object[0][0];
	/** heat exchangers */
	public String[] columnTitles;
	public Object[][] tableData = new Object[0][0];
	JTable corpsTable;
	JTable pointTable;
	JTable processTable;
	public JTable mainTable;
	public JTable heatTable;
	JTable pressureTable;
	JTabbedPane tabs = new JTabbedPane();

	// ---------------------------------------------------------------- energy balance
	public DoubleChamp usefulEnergyField = new DoubleChamp();
	public DoubleChamp purchasedEnergyField = new DoubleChamp();
	public DoubleChamp efficiencyField = new DoubleChamp();
	/** Sum of the energies of the processes of type "other". */
	public double fraction;
	/** useful, purchased, other, efficiency, in kW */
	public double[] balanceValues = new double[4];

	// ---------------------------------------------------------------- windows kept between openings
	public app.diag.FlowsheetGenFrame analysis;
	public ProjectListFrame currentProcess;
	public LicenseFrame dataStore;
	public app.diag.Schema diagSchema;
	public app.struc.Schema schema;
	public GlobalPropertiesFrame helper;
	public ProjectDialog secondary;
	public ExtClassViewer abPanel;
	public ReferenceManualsFrame acPanel;
	public ImportExportFrame listener;
	public AutoSimulFrame ajPanel;
	public ModelFrame model;
	public TechnoScreensFrame technoScreens;
	public PilotFrame pilotFrame;
	DiagramFrame2 chartManager;
	editor.util.ReferenceViewer quickReference;

	// ---------------------------------------------------------------- the project
	public Vector points = new Vector();
	public Vector processes = new Vector();
	public Vector nodes = new Vector();
	public Vector heatExchangers = new Vector();
	/** set pressures (PressureFrame) */
	public Vector streams = new Vector();
	public Vector corpsList = new Vector();
	/** water, for the moist-gas calculations of points and processes */
	public Water water = new Water();
	public Vector elementFrames = new Vector();
	/** technological design frames (TechnoDesignExterne) */
	public Vector cycleList = new Vector();
	/** units whose last calculation failed */
	public Vector errors = new Vector();
	/** Object[8]: class, name, "substance", "process", "mixer", "divider", "pilot", description */
	public Vector componentRegistry = new Vector();
	/** rows Object[5]: name, ExtTechnoDesign, design name, type label, pilot */
	Vector technoDesigns = new Vector();
	/** rows Object[6]: kind, instance, unit name, type, main process, unit */
	Vector externalInstances = new Vector();
	/** pilots found by the loader: names and classes */
	Vector pilotNames = new Vector();
	Vector pilotClasses = new Vector();

	/** process names, point names, exchanger flow types */
	public String[] names = new String[0];
	public String[] fluidTypes = new String[0];
	public String[] flowTypes = new String[0];
	/** names of the project's ideal-gas substances */
	public Vector gasNames = new Vector();
	public String[] reverseNames = new String[0];
	public String[] forwardNames = new String[0];
	public String[] heaterNames = new String[0];

	/** project title, file name and directory */
	public String projectName = "";
	public String fileName = "";
	public String directoryPath = "";
	String description = "";
	String diagramName = "";
	String language = "";

	public boolean active = true;
	public boolean flagV = false;
	/** points carry the humidity column in the project file */
	public boolean calculated = false;
	public boolean autoCalc = false;
	/** points refresh the tables after a calculation */
	public boolean enabled = true;
	public boolean recordChanges = false;
	public boolean demoMode = false;
	public boolean calcDone = false;
	/** set while a project file is read */
	boolean loading = false;
	/** the project changed since it was opened or saved */
	boolean changed = false;

	public Licence license = new Licence();

	/**
	 * The licence the licence menu item shows (LicenseFrame: holder as title, serial as the
	 * "x-n1-n2-..." key, edition as the text). Nothing is made or decoded here: the program holds
	 * no licence data, so the window says so.
	 */
	public static class Licence
	{
		public String holder = messages.getString("pd_sans_licence");
		public String serial = "n-" + messages.getString("pd_aucune");
		public String edition = getVersionText();
	}

	private static CorpsCatalog catalog;
	private static final int MAX_PASSES = 50;

	public ProjetDemo()
	{
		setTitle(getVersionText());
		getContentPane().setLayout(new BorderLayout());
		setSize(793, 565);
		setJMenuBar(menuBar);
		buildMenus();
		buildTables();
		JPanel top = new JPanel();
		runButton.setText(messages.getString("Calculer"));
		balanceButton.setText(messages.getString("Bilan"));
		calcDirectBox.setText(messages.getString("pd_calc_direct"));
		autoFlowCheck.setText(messages.getString("Prop_debit"));
		autoFlowCheck.setSelected(active);
		for (int i = 0; i < NumberUtil.units.length; i++)
			unitCombo.addItem(NumberUtil.units[i].trim());
		unitCombo.setSelectedIndex(NumberUtil.unitIndex);
		top.add(runButton);
		top.add(balanceButton);
		top.add(calcDirectBox);
		top.add(autoFlowCheck);
		top.add(unitCombo);
		JPanel balance = new JPanel(new GridLayout(2, 3, 8, 0));
		balance.add(new JLabel(messages.getString("utile")));
		balance.add(new JLabel(messages.getString("payante")));
		balance.add(new JLabel(messages.getString("efficacite")));
		balance.add(usefulEnergyField);
		balance.add(purchasedEnergyField);
		balance.add(efficiencyField);
		usefulEnergyField.setEditable(false);
		purchasedEnergyField.setEditable(false);
		efficiencyField.setEditable(false);
		top.add(balance);
		imageLabel.setPreferredSize(new Dimension(150, 70));
		imageLabel.setToolTipText(messages.getString("pd_image"));
		top.add(imageLabel);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(top, BorderLayout.NORTH);
		mainPanel.add(tabs, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		ProjetDemoActionListener actionListener = new ProjetDemoActionListener(this);
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenu menu = menuBar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null)
					menu.getItem(j).addActionListener(actionListener);
		}
		runButton.addActionListener(actionListener);
		balanceButton.addActionListener(actionListener);
		ProjetDemoItemListener itemListener = new ProjetDemoItemListener(this);
		calcDirectBox.addItemListener(itemListener);
		autoFlowCheck.addItemListener(itemListener);
		unitCombo.addItemListener(itemListener);
		addKeyListener(new ProjetDemoKeyListener(this));
		DemoMousePressAdapter mouse = new DemoMousePressAdapter(this);
		corpsTable.addMouseListener(mouse);
		pointTable.addMouseListener(mouse);
		processTable.addMouseListener(mouse);
		mainTable.addMouseListener(mouse);
		heatTable.addMouseListener(mouse);
		pressureTable.addMouseListener(mouse);
		imageLabel.addMouseListener(mouse);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new DemoWindowCloser(this));
		directoryPath = NumberUtil.rootPath + File.separator + "proj";
		buildFlowTypes();
		loadExternalClasses();
		refreshProject();
	}

	private JMenu menu(String key, JMenuItem[] items)
	{
		JMenu menu = new JMenu(messages.getString(key));
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null)
				menu.addSeparator();
			else
				menu.add(items[i]);
		}
		menuBar.add(menu);
		return menu;
	}

	private static void label(JMenuItem item, String key)
	{
		item.setText(messages.getString(key));
	}

	/** Builds the menus; each item is labelled from the bundle. */
	private void buildMenus()
	{
		label(menuItemZ, "pd_nouveau");
		label(menuItemA, "Ouvrir");
		label(saveItem, "Sauver");
		label(menuItemG, "Sauversous");
		label(editMenuItem, "pd_liste_projets");
		label(helpMenuItem, "pd_bibliotheque");
		label(exampleLibraryItem, "pd_exemples");
		label(exportResultsItem, "pd_export_resultats");
		label(exportEquationsItem, "pd_export_equations");
		label(exportSvgItem, "pd_export_svg");
		label(exportCycleItem, "pd_export_cycle");
		label(exportPinchItem, "Exporter_fich_pinct");
		label(exportMenuItem, "pd_export_tableur");
		label(exitMenuItem, "PropriGlob");
		label(menuItemC, "pd_fermer_points");
		label(chartManagerItem, "pd_gestion_diagrammes");
		label(menuItemM, "Aff_techno");
		label(menuItemBb, "pd_etat_calcul");
		label(menuItemP, "pd_optimiseur");
		label(diagnosisToolsItem, "pd_diagnostic");
		label(menuItemS, "pd_sensibilite");
		label(menuItemT, "pd_outils_avances");
		label(importExperimentalItem, "pd_import_donnees");
		label(automaticSimulationsItem, "pd_simulations_auto");
		label(diagramEditorItem, "Editeur_schem");
		label(menuItemBg, "prod_struct_edit");
		label(menuItemBe, "pd_modele");
		label(menuItemU, "Pilotes");
		label(externalViewerItem, "Ext_Class_Viewer");
		label(externalManagerItem, "pd_gestion_classes");
		label(menuItemX, "pd_manuels");
		label(menuItemY, "pd_aide_rapide");
		label(aboutItem, "pd_a_propos");
		label(licenseItem, "Licence");
		menu("Fichier", new JMenuItem[] {menuItemZ, menuItemA, saveItem, menuItemG, null, editMenuItem,
			helpMenuItem, exampleLibraryItem, null, exportResultsItem, exportEquationsItem, exportSvgItem,
			exportCycleItem, exportPinchItem, exportMenuItem, null, exitMenuItem});
		menu("pd_calculs", new JMenuItem[] {menuItemC, chartManagerItem, menuItemM, menuItemBb, null,
			menuItemP, diagnosisToolsItem, menuItemS, menuItemT, null, importExperimentalItem,
			automaticSimulationsItem});
		menu("pd_editeurs", new JMenuItem[] {diagramEditorItem, menuItemBg, menuItemBe});
		menu("pd_classes_ext", new JMenuItem[] {menuItemU, externalViewerItem, externalManagerItem});
		menu("Aide", new JMenuItem[] {menuItemX, menuItemY, aboutItem, licenseItem});
	}

	private JTable table(AbstractTableModel tableModel, String key)
	{
		JTable table = new JTable(tableModel);
		tabs.addTab(messages.getString(key), new JScrollPane(table));
		return table;
	}

	private void buildTables()
	{
		rowValues = new String[] {messages.getString("nom"), messages.getString("type")};
		rowsB = new String[] {messages.getString("nom"), messages.getString("corps"), "T (" + NumberUtil.tempUnit + ")",
			"P (bar)", "h (kJ/kg)", "x"};
		columnHeaders = new String[] {messages.getString("nom"), messages.getString("type"), messages.getString("point_amont"),
			messages.getString("point_aval"), messages.getString("debit"), "\u0394H", messages.getString("type_energie")};
		rowsD = new String[] {messages.getString("nom"), messages.getString("type"), messages.getString("pd_transfo_principale"),
			messages.getString("pd_branches")};
		columnTitles = new String[] {messages.getString("nom"), messages.getString("type"), messages.getString("fluide_chaud"),
			messages.getString("fluide_froid")};
		pointTable = table(new DemoDataTableModelC(this), "pd_points");
		processTable = table(new DemoDataTableModelD(this), "pd_transfos");
		mainTable = table(new DemoDataTableModelE(this), "pd_noeuds");
		heatTable = table(new DemoDataTableModelF(this), "pd_echangeurs");
		corpsTable = table(new DemoDataTableModelB(this), "Substances");
		pressureTable = table(new javax.swing.table.DefaultTableModel(new Object[] {messages.getString("nom"), "P (bar)"}, 0) {
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		}, "pd_pressions");
	}

	/** The arrangements the exchanger window offers (its flowType texts). */
	private void buildFlowTypes()
	{
		flowTypes = new String[] {messages.getString("contre_courant"), messages.getString("co_courant"),
			messages.getString("crois_mel_min"), messages.getString("crois_mel_max"),
			messages.getString("crois_non_mel"), "(p-n)" + messages.getString("contre_courant")};
	}

	/** The program's version as the chart windows show it: name, version and edition. */
	public static String getVersionText()
	{
		return messages.getString("version") + NumberUtil.format(NumberUtil.version, 2) + " education";
	}

	/** The project's name (its title), as units and windows show it. */
	@Override
	public String getName()
	{
		return projectName;
	}

	/** Gives the project a name taken from its file, or a default one. */
	public void assignDefaultName()
	{
		String s = fileName;
		int k = s.lastIndexOf('.');
		if (k > 0)
			s = s.substring(0, k);
		if (s.equals(""))
			s = messages.getString("pd_projet_sans_nom");
		projectName = s;
		refreshTitle();
	}

	public String getDiagramName()
	{
		return diagramName;
	}

	public void setDiagramName(String name)
	{
		diagramName = name == null ? "" : name;
	}

	void refreshTitle()
	{
		setTitle(getVersionText() + (projectName.equals("") ? "" : "   " + projectName) + (fileName.equals("") ? "" : "  (" + fileName + ")"));
	}

	// =========================================================================================
	// Lookups by name (null if absent)
	// =========================================================================================

	/** The unit of that name in one of the project's lists. */
	private static UnitFrame findNamed(Vector units, String name)
	{
		if (name == null)
			return null;
		for (int i = 0; i < units.size(); i++) {
			UnitFrame u = (UnitFrame) units.elementAt(i);
			if (name.equals(u.getName()))
				return u;
		}
		return null;
	}

	/** The process of that name. */
	public TransfoFrame2 findTransfo(String name)
	{
		return (TransfoFrame2) findNamed(processes, name);
	}

	/** The process of that name whose type (its title or class type) is the label. */
	public TransfoFrame2 findDhByNameAndLabel(String name, String label)
	{
		TransfoFrame2 t = findTransfo(name);
		if (t != null && (label.equals(t.title) || label.equals(t.classType)))
			return t;
		return null;
	}

	/** The node of that name. */
	public NodeFrame findNode(String name)
	{
		return (NodeFrame) findNamed(nodes, name);
	}

	/** The node of that name whose type (its title or class type) is the label. */
	public NodeFrame findBvByNameAndLabel(String name, String label)
	{
		NodeFrame n = findNode(name);
		if (n != null && (label.equals(n.title) || label.equals(n.classType)))
			return n;
		return null;
	}

	/** The heat exchanger or thermocoupler of that name. */
	public HeatExchangerEditor findHeatExchanger(String name)
	{
		return (HeatExchangerEditor) findNamed(heatExchangers, name);
	}

	/** The point of that name. */
	public Stream findPipe(String name)
	{
		return (Stream) findNamed(points, name);
	}

	/** The set pressure of that name. */
	public PressureFrame findSetPressure(String name)
	{
		return (PressureFrame) findNamed(streams, name);
	}

	/** The project's substance of that name. */
	public Corps findCorps(String name)
	{
		if (name == null)
			return null;
		for (int i = 0; i < corpsList.size(); i++) {
			Corps c = (Corps) corpsList.elementAt(i);
			if (name.equals(c.getNom()))
				return c;
		}
		return null;
	}

	static CorpsCatalog catalog()
	{
		if (catalog == null)
			catalog = new CorpsCatalog();
		return catalog;
	}

	/** The project's substance of that name, or a new one from the catalog, added to the project. */
	public Corps findOrCreateCorps(String name)
	{
		Corps c = findCorps(name);
		if (c == null && name != null && !name.equals("")) {
			c = catalog().getCorps(name, false);
			if (c != null) {
				corpsList.addElement(c);
				refreshSubstances();
			}
		}
		return c;
	}

	/**
	 * The substance of that name; when the project has none, the catalog makes it (a mixture of
	 * the external library classType and system systemType when the catalog knows the name so),
	 * and register says whether the project keeps it.
	 */
	public Corps getOrCreateCorps(String name, boolean register, String classType, String systemType)
	{
		Corps c = findCorps(name);
		if (c != null)
			return c;
		c = catalog().getCorps(name, false);
		if (c == null && classType != null && systemType != null)
			c = catalog().getCorps(classType + " / " + systemType, false);
		if (c != null && register) {
			corpsList.addElement(c);
			refreshSubstances();
		}
		return c;
	}

	/**
	 * Gives the point another substance: the old one is released, the new one attached and the
	 * point recalculated. The same point is returned.
	 */
	public static Stream reassignCorps(Stream stream, Corps corps)
	{
		if (stream.fluid != null)
			stream.detachCorps(stream.fluid);
		stream.setCorps(corps);
		ProjetDemo project = stream.project;
		if (project != null && project.findCorps(corps.getNom()) == null) {
			project.corpsList.addElement(corps);
			project.refreshSubstances();
		}
		stream.Calculate();
		return stream;
	}

	/** The links window that is open on the unit, if any. */
	public ElementFrame findElementFrame(UnitFrame unit)
	{
		for (int i = 0; i < elementFrames.size(); i++) {
			ElementFrame f = (ElementFrame) elementFrames.elementAt(i);
			if (f.element == unit)
				return f;
		}
		return null;
	}

	// =========================================================================================
	// Create and remove
	// =========================================================================================

	/**
	 * A new process of the given type (its localized title or its class type) between two points.
	 * register adds it to the project at once.
	 */
	public TransfoFrame2 createTransfo(String type, ProjetDemo project, boolean register, String name, Stream inlet, Stream outlet)
	{
		TransfoFrame2 t = newProcess(type, null, project, name, inlet, outlet, null);
		if (t != null && register && processes.indexOf(t) == -1) {
			if (processes.size() < mode) {
				if (t.classType.equals("Exchange"))
					processes.insertElementAt(t, 0);
				else
					processes.addElement(t);
				markChanged();
				refreshProject();
			}
			else
				JOptionPane.showMessageDialog(this, messages.getString("m" + "ess" + "_2" + "40b") + mode);
		}
		return t;
	}

	/**
	 * The process class for a type: the localized title the diagram editors give, or the class
	 * type the project file holds (subType picks the moist process kind). line null builds an
	 * empty process, otherwise the process reads the line.
	 */
	static TransfoFrame2 newProcess(String type, String subType, ProjetDemo p, String name, Stream in, Stream out, String line)
	{
		if (is(type, "compression", "Compression"))
			return line == null ? new CompressionWindow(name, p, in, out) : new CompressionWindow(name, p, in, out, line);
		if (is(type, "detente", "Expansion"))
			return line == null ? new DetenteTransfoFrame(name, p, in, out) : new DetenteTransfoFrame(name, p, in, out, line);
		if (is(type, "laminage", "Throttle"))
			return line == null ? new ThrottleWindow(name, p, in, out) : new ThrottleWindow(name, p, in, out, line);
		if (is(type, "echange", "Exchange") || is(type, "transfoPoint", "ProcessPoint"))
			return line == null ? new SmallProcessDialog(name, p, in, out) : new SmallProcessDialog(name, p, in, out, line);
		if (is(type, "combustion", "Combustion"))
			return line == null ? new CombustionTransfo(name, p, in, out) : new CombustionTransfo(name, p, in, out, line);
		if (is(type, "ext", "External"))
			return line == null ? new TransfoExterne(name, p, in, out) : new TransfoExterne(name, p, in, out, line);
		String s = subType == null ? type : subType;
		if (is(s, "chauffage", "Heating"))
			return line == null ? new HeatingProcessFrame(name, p, in, out) : new HeatingProcessFrame(name, p, in, out, line);
		if (is(s, "refroidissement", "Cooling"))
			return line == null ? new CoolingFrame(name, p, in, out) : new CoolingFrame(name, p, in, out, line);
		if (is(s, "soufflage", "Supply"))
			return line == null ? new SupplyProcessFrame(name, p, in, out) : new SupplyProcessFrame(name, p, in, out, line);
		if (is(s, "humid_eau_vap", "WatHumid"))
			return line == null ? new WaterSteamHumidFrame(name, p, in, out) : new WaterSteamHumidFrame(name, p, in, out, line);
		if (is(s, "humid_adiab", "AdiabHumid"))
			return line == null ? new HumidAdiabFrame(name, p, in, out) : new HumidAdiabFrame(name, p, in, out, line);
		if (is(s, "dessication", "Dessiccation"))
			return line == null ? new DesiccationFrame(name, p, in, out) : new DesiccationFrame(name, p, in, out, line);
		return null;
	}

	private static boolean is(String type, String key, String classType)
	{
		return type != null && (type.equals(classType) || type.equals(messages.getString(key)));
	}

	/** A new point of that substance, added to the project. */
	public Stream addPipe(String name, Corps corps, String line)
	{
		if (points.size() >= mode) {
			JOptionPane.showMessageDialog(this, messages.getString("m" + "ess" + "_2" + "40a") + mode);
			return null;
		}
		Stream s = line == null ? new Stream(name, this, corps) : new Stream(name, this, corps, line);
		if (findCorps(corps.getNom()) == null)
			corpsList.addElement(corps);
		points.addElement(s);
		markChanged();
		refreshPoints();
		return s;
	}

	public void unregisterPoint(PointWindow point)
	{
		points.removeElement(point);
		markChanged();
		refreshPoints();
	}

	public void unregisterNode(NodeFrame node)
	{
		nodes.removeElement(node);
		markChanged();
		refreshNodes();
	}

	public void removeUnit(HeatExchangerEditor exchanger)
	{
		heatExchangers.removeElement(exchanger);
		markChanged();
		refreshExchangers();
	}

	public void removeLink(TransfoFrame2 process)
	{
		processes.removeElement(process);
		markChanged();
		refreshProject();
	}

	/**
	 * A downstream process whose flow changed is recalculated again; round a closed loop the
	 * propagation ends at the process it began with.
	 */
	public void reconnect(TransfoFrame2 process)
	{
		if (process == null || process.recalcDisabled || reconnecting.contains(process))
			return;
		process.validated = false;
		reconnecting.addElement(process);
		try {
			process.Calculate();
		}
		finally {
			reconnecting.removeElement(process);
		}
	}

	/** The processes that reconnect is recalculating, the first the one the propagation began with. */
	private final Vector reconnecting = new Vector();

	/** An exchanger that changed: its row is brought up to date. */
	public void describeComponent(HeatExchangerEditor exchanger)
	{
		if (heatExchangers.indexOf(exchanger) == -1)
			heatExchangers.addElement(exchanger);
		refreshExchangers();
	}

	public void markChanged()
	{
		changed = true;
	}

	/** Applies what is pending: the tables and open windows are refreshed. */
	public void commitPending()
	{
		refreshProject();
	}

	// =========================================================================================
	// Menu handlers
	// =========================================================================================

	/** Open: a project file chosen in the project directory. */
	public void handleMenuItemA()
	{
		FileDialog fd = new FileDialog(this, messages.getString("Ouvrir"), FileDialog.LOAD);
		fd.setFilenameFilter(new ProjectFileFilter(null));
		fd.setDirectory(directoryPath);
		fd.setVisible(true);
		if (fd.getFile() != null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			openProject(false, new File(fd.getDirectory(), fd.getFile()));
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/** Save as: a file name chosen, then the project saved there. */
	public void handleMenuItemG()
	{
		FileDialog fd = new FileDialog(this, messages.getString("Sauversous"), FileDialog.SAVE);
		fd.setDirectory(directoryPath);
		fd.setFile(fileName);
		fd.setVisible(true);
		if (fd.getFile() != null) {
			String dir = fd.getDirectory();
			if (dir.endsWith(File.separator))
				dir = dir.substring(0, dir.length() - 1);
			directoryPath = dir;
			fileName = fd.getFile();
			if (projectName.equals(""))
				assignDefaultName();
			saveProject();
			saveItem.setEnabled(true);
		}
	}

	/** Technological design screens of the project. */
	public void handleMenuItemM()
	{
		if (technoScreens == null)
			technoScreens = new TechnoScreensFrame(this);
		technoScreens.setVisible(true);
	}

	/** Chart manager: points of the project and of the charts. */
	public void openProcesses()
	{
		if (chartManager == null)
			chartManager = new DiagramFrame2(this);
		chartManager.setVisible(true);
	}

	/** Example library. */
	public void openExamples()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (secondary == null)
			secondary = new ProjectDialog(this, (byte) 0);
		secondary.setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Quick reference of the main window: data/quickref_<language>.txt in the start folder (the
	 * default language's file when the current one is missing), shown in a reference viewer kept
	 * between openings.
	 */
	public void openQuickReference()
	{
		if (quickReference != null) {
			quickReference.setVisible(true);
			return;
		}
		File dir = new File(System.getProperty("user.dir"), "data");
		File f = new File(dir, "quickref_" + NumberUtil.language + ".txt");
		if (!f.exists())
			f = new File(dir, "quickref_" + NumberUtil.defaultLanguage + ".txt");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"))) {
			quickReference = new editor.util.ReferenceViewer(in, messages.getString("ref_rap"));
			quickReference.setVisible(true);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, messages.getString("Le_fichier") + f.getPath() + messages.getString("mess_54"));
		}
	}

	public void showAbout()
	{
		JOptionPane.showMessageDialog(this, getVersionText() + "\n" + messages.getString("pd_a_propos_texte"),
			messages.getString("pd_a_propos"), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Status of the calculation: units not calculated and the errors of the last run. */
	public void openStatusPanel()
	{
		StringBuffer sb = new StringBuffer();
		Vector all = allUnits();
		int pending = 0;
		for (int i = 0; i < all.size(); i++) {
			UnitFrame u = (UnitFrame) all.elementAt(i);
			if (!u.isValidated()) {
				sb.append(u.getName()).append("\t").append(u.classType).append("\n");
				pending++;
			}
		}
		sb.insert(0, messages.getString("pd_non_calcules") + " " + pending + "\n");
		sb.append("\n").append(messages.getString("pd_erreurs")).append(" ").append(errors.size()).append("\n");
		for (int i = 0; i < errors.size(); i++) {
			UnitFrame u = (UnitFrame) errors.elementAt(i);
			sb.append(u.getName()).append("\t").append(u.classType).append("\n");
		}
		JTextArea area = new JTextArea(sb.toString(), 15, 40);
		area.setEditable(false);
		JOptionPane.showMessageDialog(this, new JScrollPane(area), messages.getString("pd_etat_calcul"), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Closes the windows of the points. */
	public void disposePipes()
	{
		for (int i = 0; i < points.size(); i++)
			((Stream) points.elementAt(i)).dispose();
	}

	/** The equations of every unit, in a new equation processor window. */
	public void showEquations()
	{
		new EquationProcessor(this);
		EquationProcessor.refreshEquations();
	}

	/** The pilots the loader found: the chosen one becomes the project's pilot. */
	public void choosePilot()
	{
		if (pilotNames.isEmpty()) {
			JOptionPane.showMessageDialog(this, messages.getString("pd_pas_de_pilote"));
			return;
		}
		String[] choices = new String[pilotNames.size()];
		pilotNames.copyInto(choices);
		String choice = ChoiceDialog.choose(this, messages.getString("Pilotes"), choices);
		if (choice == null)
			return;
		Class c = (Class) pilotClasses.elementAt(pilotNames.indexOf(choice));
		try {
			if (pilotFrame != null)
				pilotFrame.dispose();
			pilotFrame = (PilotFrame) c.getConstructor().newInstance();
			pilotFrame.proj = (Projet) this;
			// the parameters the project file kept for this pilot
			if (choice.equals(NumberUtil.extractValue(pilotParameters, "type_comp")))
				pilotFrame.readCaract(pilotParameters);
			pilotFrame.setVisible(true);
		}
		catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, messages.getString("pd_pilote_impossible") + " " + choice);
		}
	}

	/** Shows or hides the recalculation details, as the global settings say. */
	public void setToolsVisible(boolean visible)
	{
		menuItemBb.setVisible(visible);
		calcDirectBox.setVisible(visible);
	}

	public void warnNotAccessible()
	{
		JOptionPane.showMessageDialog(this, messages.getString("not_avail_demo"));
	}

	public void warnNotAvailable()
	{
		JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
	}

	public void warnNotAvailableDialog()
	{
		JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
	}

	public void warnMenuNonAccess()
	{
		JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
	}

	public void warnOptimNotAccessible()
	{
		JOptionPane.showMessageDialog(this, messages.getString("not_avail_demo"));
	}

	public void showAccessDeniedA()
	{
		JOptionPane.showMessageDialog(this, messages.getString("pd_acces_refuse") + " " + exportMenuItem.getText());
	}

	public void showAccessDeniedB()
	{
		JOptionPane.showMessageDialog(this, messages.getString("pd_acces_refuse") + " " + diagnosisToolsItem.getText());
	}

	public void showAccessDeniedC()
	{
		JOptionPane.showMessageDialog(this, messages.getString("pd_acces_refuse") + " " + menuItemS.getText());
	}

	public void showAccessDeniedD()
	{
		JOptionPane.showMessageDialog(this, messages.getString("pd_acces_refuse") + " " + menuItemT.getText());
	}

	/** F5 runs the project, F6 the balance; Ctrl+S saves. */
	public void handleKeyPressed(KeyEvent event)
	{
		int code = event.getKeyCode();
		if (code == KeyEvent.VK_F5)
			calcValdatec();
		else if (code == KeyEvent.VK_F6)
			computeTotals();
		else if (code == KeyEvent.VK_S && event.isControlDown() && saveItem.isEnabled())
			saveProject();
	}

	/** A double click on a row opens its unit; on the picture, the picture window. */
	public void handleMousePressed(MouseEvent event)
	{
		if (event.getClickCount() < 2)
			return;
		Object source = event.getSource();
		if (source == imageLabel) {
			new DiagramFrame(projectName, this, icon).setVisible(true);
			return;
		}
		if (!(source instanceof JTable))
			return;
		JTable table = (JTable) source;
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		String name = (String) table.getValueAt(row, 0);
		UnitFrame unit = null;
		if (table == pointTable)
			unit = findPipe(name);
		else if (table == processTable)
			unit = findTransfo(name);
		else if (table == mainTable)
			unit = findNode(name);
		else if (table == heatTable)
			unit = findHeatExchanger(name);
		else if (table == pressureTable)
			unit = findSetPressure(name);
		if (unit != null)
			unit.setVisible(true);
	}

	/**
	 * A changed project with a file is saved if the user says so; false when the user cancels
	 * (the project stays open).
	 */
	private boolean saveBeforeClosing()
	{
		if (changed && saveItem.isEnabled() && !fileName.equals("")) {
			int answer = JOptionPane.showConfirmDialog(this, messages.getString("pd_sauver_avant_quitter"),
				messages.getString("ATTENTION"), JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return false;
			if (answer == JOptionPane.YES_OPTION)
				saveProject();
		}
		return true;
	}

	/** Closing the main window ends the program, after the changed project may be saved. */
	public void exitProgram()
	{
		if (!saveBeforeClosing())
			return;
		dispose();
		System.exit(0);
	}

	// =========================================================================================
	// Global settings
	// =========================================================================================

	/**
	 * Reads systemDir/data/globprop.txt into NumberUtil: the inverse of GlobalPropertiesFrame.save.
	 * A missing file leaves the defaults.
	 */
	public void loadGlobalProperties()
	{
		File f = new File(NumberUtil.libraryRoot + File.separator + "data", "globprop.txt");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"))) {
			in.readLine();
			String line = in.readLine();
			String root = NumberUtil.extractValue(line);
			NumberUtil.rootPath = root.equals("system") ? NumberUtil.libraryRoot : root;
			line = in.readLine();
			boolean celsius = NumberUtil.extractValue(line).trim().equals("C");
			NumberUtil.tempUnit = celsius ? "\u00b0C" : "K";
			NumberUtil.kelvinOffset = celsius ? 273.15 : 0.0;
			NumberUtil.temperatureLabel = "T (" + NumberUtil.tempUnit + ")";
			line = in.readLine();
			// T0 is written in the display unit.
			NumberUtil.referenceTemperature = NumberUtil.parseDouble(NumberUtil.extractValue(line, "T0_exer")) + NumberUtil.kelvinOffset;
			NumberUtil.recalcEngine = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "RecalcEngine"));
			NumberUtil.autoFlow = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "AutoFlow"));
			line = in.readLine();
			NumberUtil.refLanguage = NumberUtil.extractValue(line, "langRef");
			NumberUtil.docLanguage = NumberUtil.extractValue(line, "langDoc");
			line = in.readLine();
			if (line != null) {
				NumberUtil.displayDetails = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "DisplayDetails"));
				NumberUtil.displayVolumicFlows = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "DisplayVolumicFlows"));
				NumberUtil.precision = NumberUtil.parseInt(NumberUtil.extractValue(line, "DisplayAccuracy"));
				NumberUtil.effDisplayAccuracy = NumberUtil.parseInt(NumberUtil.extractValue(line, "EffDisplayAccuracy"));
				NumberUtil.isobaricEnabled = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "TransfosEchangeIsobares"));
				NumberUtil.displayDesignTools = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "displayDesignTools"));
				NumberUtil.displayHPgasChart = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "displayHPgasChart"));
				NumberUtil.displaySpecificUnits = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "displaySpecificUnits"));
			}
		}
		catch (Exception e) {
			System.out.println(e + " reading " + f.getPath());
		}
		autoCalc = NumberUtil.recalcEngine;
		autoFlowCheck.setSelected(NumberUtil.autoFlow);
		setToolsVisible(NumberUtil.displayDetails);
		menuItemM.setVisible(NumberUtil.displayDesignTools);
		directoryPath = NumberUtil.rootPath + File.separator + "proj";
		rowsB[2] = "T (" + NumberUtil.tempUnit + ")";
		pointTable.getTableHeader().getColumnModel().getColumn(2).setHeaderValue(rowsB[2]);
		refreshProject();
	}

	// =========================================================================================
	// Calculation and the balance
	// =========================================================================================

	/** Every unit of the project in the calculation order: points, processes, nodes, exchangers. */
	Vector allUnits()
	{
		Vector all = new Vector();
		all.addAll(points);
		all.addAll(processes);
		all.addAll(nodes);
		all.addAll(heatExchangers);
		return all;
	}

	/**
	 * Calculates the project: points, processes, nodes and exchangers in the project's order, pass
	 * after pass while a unit reports a change (a point or process whose state moved during the
	 * pass), up to a bound. With "direct calculation" (flagV) one pass is made and each unit is
	 * calculated once (its ca flag marks it). A unit that throws is listed in errors, which are
	 * reported at the end.
	 */
	public void calcValdatec()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean oldEnabled = enabled;
		enabled = false;
		errors.removeAllElements();
		Vector all = allUnits();
		try {
			double[] before = state();
			for (int pass = 0; pass < MAX_PASSES; pass++) {
				Vector done = new Vector();
				for (int i = 0; i < all.size(); i++) {
					UnitFrame u = (UnitFrame) all.elementAt(i);
					if (pass == 0 || (!u.recalcDisabled && errors.indexOf(u) == -1)) {
						calculateUnit(u);
						done.addElement(u);
					}
				}
				if (flagV)
					break;
				// In a closed cycle some unit is always left invalid by the one after it, so the
				// passes stop when a whole pass changes no point or process, and the units that
				// pass calculated without error are marked calculated again.
				double[] after = state();
				if (sameState(before, after)) {
					for (int i = 0; i < done.size(); i++)
						if (errors.indexOf(done.elementAt(i)) == -1)
							((UnitFrame) done.elementAt(i)).validated = true;
					break;
				}
				before = after;
			}
		}
		finally {
			enabled = oldEnabled;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		calcDone = true;
		computeTotals();
		refreshProject();
		if (!errors.isEmpty()) {
			StringBuffer sb = new StringBuffer(messages.getString("pd_erreurs"));
			for (int i = 0; i < errors.size(); i++)
				sb.append("\n").append(((UnitFrame) errors.elementAt(i)).getName());
			JOptionPane.showMessageDialog(this, sb.toString());
		}
	}

	/** The points' T, p, h and the processes' flow and energy, to see whether a pass changed them. */
	private double[] state()
	{
		double[] v = new double[3 * points.size() + 2 * processes.size()];
		int k = 0;
		for (int i = 0; i < points.size(); i++) {
			Stream s = (Stream) points.elementAt(i);
			v[k++] = s.temperature;
			v[k++] = s.pressure;
			v[k++] = s.enthalpy;
		}
		for (int i = 0; i < processes.size(); i++) {
			TransfoFrame2 t = (TransfoFrame2) processes.elementAt(i);
			v[k++] = t.flowRate;
			v[k++] = t.deltaH;
		}
		return v;
	}

	private static boolean sameState(double[] a, double[] b)
	{
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++) {
			if (Double.isNaN(a[i]) != Double.isNaN(b[i]))
				return false;
			double d = Math.abs(a[i] - b[i]);
			if (d > 1.0e-6 * Math.max(1.0, Math.abs(b[i])) && !(Double.isNaN(a[i]) && Double.isNaN(b[i])))
				return false;
		}
		return true;
	}

	private void calculateUnit(UnitFrame u)
	{
		if (flagV && u.ca)
			return;
		try {
			u.Calculate();
			// Exchangers are not marked: the direct-calculation box clears the marks of points,
			// processes and nodes only, so an exchanger is calculated on every run.
			if (!(u instanceof HeatExchangerEditor))
				u.ca = true;
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			if (errors.indexOf(u) == -1)
				errors.addElement(u);
		}
	}

	/** Starts a calculation from a clean state: every unit is calculated again. */
	public void startCalculation()
	{
		Vector all = allUnits();
		for (int i = 0; i < all.size(); i++)
			((UnitFrame) all.elementAt(i)).validated = false;
		calcValdatec();
	}

	/** One pass over the units that are not up to date, then the balance. */
	public void runIteration()
	{
		Vector all = allUnits();
		for (int i = 0; i < all.size(); i++) {
			UnitFrame u = (UnitFrame) all.elementAt(i);
			if (!u.isValidated())
				calculateUnit(u);
		}
		computeTotals();
		refreshProject();
	}

	/** A unit reports it is calculated: it leaves the error list and its row is refreshed. */
	public void unitCalculated(UnitFrame unit)
	{
		errors.removeElement(unit);
		markChanged();
	}

	/** A unit was invalidated by a change upstream. */
	public void invalidateUnit(UnitFrame unit)
	{
		calcDone = false;
		unit.ca = false;
	}

	/** A unit changed: the table that shows it is refreshed when the project shows changes. */
	public void updateUnit(UnitFrame unit)
	{
		if (!enabled || loading)
			return;
		if (unit instanceof PointWindow)
			refreshPoints();
		else if (unit instanceof TransfoFrame2)
			refreshBlocks();
		else if (unit instanceof NodeFrame)
			refreshNodes();
		else if (unit instanceof HeatExchangerEditor)
			refreshExchangers();
	}

	/** The power-unit combo changed: the balance is shown in the new unit. */
	public void updateUnit()
	{
		int i = unitCombo.getSelectedIndex();
		if (i >= 0) {
			NumberUtil.unitIndex = i;
			NumberUtil.powerUnit = NumberUtil.units[i].trim();
		}
		refreshTotals();
	}

	// =========================================================================================
	// Energy balance
	// =========================================================================================

	/**
	 * Sums the processes' energies by their type into the useful, purchased and other totals, and
	 * the efficiency useful / purchased (absolute).
	 */
	public void computeTotals()
	{
		double useful = 0.0, purchased = 0.0, other = 0.0;
		for (int i = 0; i < processes.size(); i++) {
			TransfoFrame2 t = (TransfoFrame2) processes.elementAt(i);
			String key = t.getEnergyTypeKey();
			if (key.equals("useful"))
				useful += t.deltaH;
			else if (key.equals("purchased"))
				purchased += t.deltaH;
			else
				other += t.deltaH;
		}
		balanceValues[0] = useful;
		balanceValues[1] = purchased;
		balanceValues[2] = other;
		balanceValues[3] = purchased == 0.0 ? 0.0 : Math.abs(useful / purchased);
		fraction = other;
		refreshTotals();
	}

	/** kW per unit of the chosen power unit (W, kW, MW, GW). */
	static double powerFactor()
	{
		String unit = NumberUtil.units[NumberUtil.unitIndex].trim();
		if (unit.startsWith("M"))
			return 1000.0;
		if (unit.startsWith("G"))
			return 1.0e6;
		if (unit.startsWith("k"))
			return 1.0;
		return 0.001;
	}

	/** The balance as text: useful, purchased and other energy, and the efficiency. */
	public String summaryText()
	{
		String unit = NumberUtil.units[NumberUtil.unitIndex].trim();
		double factor = powerFactor();
		int n = NumberUtil.precision;
		return messages.getString("utile") + ": " + NumberUtil.format(balanceValues[0] / factor, n) + " " + unit + "\n"
			+ messages.getString("payante") + ": " + NumberUtil.format(balanceValues[1] / factor, n) + " " + unit + "\n"
			+ messages.getString("autre") + ": " + NumberUtil.format(balanceValues[2] / factor, n) + " " + unit + "\n"
			+ messages.getString("efficacite") + ": " + NumberUtil.format(balanceValues[3], NumberUtil.effDisplayAccuracy);
	}

	// =========================================================================================
	// Refresh
	// =========================================================================================

	/** Everything: names, tables, balance and the open diagram. */
	public void refreshProject()
	{
		rebuildIndex();
		refreshSubstances();
		refreshPressures();
		refreshBlocks();
		refreshNodes();
		refreshExchangers();
		refreshTotals();
		refreshTitle();
	}

	/** Tables and open windows of the units. */
	public void refreshAll()
	{
		refreshProject();
		refreshViews();
	}

	/** The name arrays the choice dialogs offer. */
	public void rebuildIndex()
	{
		names = namesOf(processes);
		fluidTypes = namesOf(points);
	}

	/** The substance table and the names of the ideal-gas substances. */
	void refreshSubstances()
	{
		gasNames.removeAllElements();
		Object[][] rows = new Object[corpsList.size()][2];
		for (int i = 0; i < rows.length; i++) {
			Corps c = (Corps) corpsList.elementAt(i);
			rows[i][0] = c.getNom();
			rows[i][1] = c.type_corps;
			if (c.typeCorps == 3 || c.typeCorps == 4)
				gasNames.addElement(c.getNom());
		}
		corpsRows = rows;
		revalidate(corpsTable);
	}

	private void revalidate(JTable table)
	{
		if (table != null) {
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			table.revalidate();
			table.repaint();
		}
	}

	/** The point table. */
	public void refreshPoints()
	{
		rebuildIndex();
		Object[][] rows = new Object[points.size()][6];
		int n = NumberUtil.precision + 1;
		for (int i = 0; i < rows.length; i++) {
			Stream s = (Stream) points.elementAt(i);
			rows[i][0] = s.getName();
			rows[i][1] = s.fluid == null ? "" : s.fluid.getNom();
			rows[i][2] = NumberUtil.format(s.temperature - NumberUtil.kelvinOffset, n);
			rows[i][3] = NumberUtil.format(s.pressure, n + 1);
			rows[i][4] = NumberUtil.format(s.enthalpy, n);
			rows[i][5] = NumberUtil.format(s.quality, 3);
		}
		columnsData = rows;
		revalidate(pointTable);
	}

	/** The process table. */
	public void refreshBlocks()
	{
		rebuildIndex();
		Object[][] rows = new Object[processes.size()][7];
		int n = NumberUtil.precision;
		for (int i = 0; i < rows.length; i++) {
			TransfoFrame2 t = (TransfoFrame2) processes.elementAt(i);
			rows[i][0] = t.getName();
			rows[i][1] = t.title;
			rows[i][2] = t.inletStream == null ? "" : t.inletStream.getName();
			rows[i][3] = t.outletStream == null ? "" : t.outletStream.getName();
			rows[i][4] = NumberUtil.format(t.flowRate, n + 2);
			rows[i][5] = NumberUtil.format(t.deltaH, n);
			rows[i][6] = t.energyType;
		}
		dataSet = rows;
		revalidate(processTable);
	}

	/** The node table. */
	public void refreshNodes()
	{
		Object[][] rows = new Object[nodes.size()][4];
		for (int i = 0; i < rows.length; i++) {
			NodeFrame node = (NodeFrame) nodes.elementAt(i);
			rows[i][0] = node.getName();
			rows[i][1] = node.title;
			rows[i][2] = node.getNode() == null ? "" : node.getNode().getName();
			rows[i][3] = NumberUtil.format(node.branches.size());
		}
		auxRows = rows;
		revalidate(mainTable);
	}

	/** The heat exchanger table. */
	public void refreshExchangers()
	{
		Object[][] rows = new Object[heatExchangers.size()][4];
		for (int i = 0; i < rows.length; i++) {
			HeatExchangerEditor h = (HeatExchangerEditor) heatExchangers.elementAt(i);
			rows[i][0] = h.getName();
			rows[i][1] = h instanceof ThermoCouplerWindow ? messages.getString("thermocoupleur") : h.title;
			rows[i][2] = h.hotStream == null ? h.hotFluidField.getText() : h.hotStream.getName();
			rows[i][3] = h.coldStream == null ? h.coldFluidField.getText() : h.coldStream.getName();
		}
		tableData = rows;
		revalidate(heatTable);
	}

	/** Set pressures changed: their table, and the points that depend on them, are shown again. */
	public void refreshPressures()
	{
		javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel) pressureTable.getModel();
		model.setRowCount(0);
		for (int i = 0; i < streams.size(); i++) {
			PressureFrame p = (PressureFrame) streams.elementAt(i);
			model.addRow(new Object[] {p.getName(), NumberUtil.format(p.pressure, NumberUtil.precision + 2)});
		}
		refreshPoints();
	}

	/** The open unit windows show their values again, and the diagram is redrawn. */
	public void refreshViews()
	{
		if (!enabled || loading)
			return;
		refreshPoints();
		refreshBlocks();
		Vector all = allUnits();
		for (int i = 0; i < all.size(); i++) {
			UnitFrame u = (UnitFrame) all.elementAt(i);
			if (u.isVisible())
				u.repaint();
		}
		redrawAll();
	}

	/** The balance fields in the chosen power unit. */
	public void refreshTotals()
	{
		double factor = powerFactor();
		usefulEnergyField.setValue(balanceValues[0] / factor, NumberUtil.precision);
		purchasedEnergyField.setValue(balanceValues[1] / factor, NumberUtil.precision);
		efficiencyField.setValue(balanceValues[3], NumberUtil.effDisplayAccuracy);
		applyDefaults();
	}

	/** Copies the balance where an edition keeps a copy of it; the base keeps none. */
	public void applyDefaults()
	{
	}

	/** The results: balance and tables, after a project was opened with a calculation. */
	public void refreshResults()
	{
		calcValdatec();
	}

	/** The drawings of the open editors. */
	public void redrawAll()
	{
		if (app.diag.DiagramContext.diagramEditor != null)
			app.diag.DiagramContext.diagramEditor.damageAll();
		if (app.struc.AppState.drawing != null)
			app.struc.AppState.drawing.damageAll();
	}

	/** The optimizer's view of the project (the edition's; the base has none). */
	public void refreshOptimizer()
	{
		refreshProject();
	}

	/** The pinch editor's names: exchange processes that are heated, cooled, and all of them. */
	public void prepareChoices()
	{
		Vector forward = new Vector(), reverse = new Vector(), heater = new Vector();
		for (int i = 0; i < processes.size(); i++) {
			TransfoFrame2 t = (TransfoFrame2) processes.elementAt(i);
			if (!t.classType.equals("Exchange"))
				continue;
			heater.addElement(t.getName());
			if (t.deltaH < 0.0)
				forward.addElement(t.getName());
			else
				reverse.addElement(t.getName());
		}
		forwardNames = new String[forward.size()];
		forward.copyInto(forwardNames);
		reverseNames = new String[reverse.size()];
		reverse.copyInto(reverseNames);
		heaterNames = new String[heater.size()];
		heater.copyInto(heaterNames);
	}

	// =========================================================================================
	// Project file
	// =========================================================================================

	static final String SUBSTANCES = "SUBSTANCES";
	static final String SET_PRESSURES = "SET_PRESSURES";
	static final String POINTS = "POINTS";
	static final String PROCESSES = "PROCESSES";
	static final String NODES = "NODES";
	static final String EXCHANGERS = "HEAT_EXCHANGERS";
	static final String OPTIMIZATION = "OPTIMIZATION";
	static final String PILOT = "PILOT";
	/** The pilot line of the file read: type_comp= the pilot's type, then its parameters. */
	String pilotParameters = "";

	/** Closes every window of the project and empties it. */
	public synchronized void clearProject()
	{
		Vector all = allUnits();
		all.addAll(streams);
		all.addAll(elementFrames);
		all.addAll(cycleList);
		for (int i = 0; i < all.size(); i++)
			((JFrame) all.elementAt(i)).dispose();
		points.removeAllElements();
		processes.removeAllElements();
		nodes.removeAllElements();
		heatExchangers.removeAllElements();
		streams.removeAllElements();
		corpsList.removeAllElements();
		elementFrames.removeAllElements();
		cycleList.removeAllElements();
		errors.removeAllElements();
		balanceValues = new double[4];
		fraction = 0.0;
		projectName = "";
		fileName = "";
		description = "";
		diagramName = "";
		imageName = "";
		pilotParameters = "";
		icon = null;
		imageLabel.setIcon(null);
		calculated = false;
		calcDone = false;
		changed = false;
		resetExtras();
		refreshProject();
	}

	/** What an edition adds to the project is released; the base adds nothing. */
	void resetExtras()
	{
	}

	/** New project: the current one is closed (after it may be saved) and an empty one named. */
	public void newProject()
	{
		if (!saveBeforeClosing())
			return;
		clearProject();
		String name = editor.util.TextInputDialog.ask(this, messages.getString("Nom_du_projet"), "");
		projectName = name == null ? "" : name.trim();
		if (projectName.equals(""))
			assignDefaultName();
		saveItem.setEnabled(true);
		refreshTitle();
	}

	/**
	 * Reads a project file. merge false replaces the current project, true adds the file's units to
	 * it. The sections follow the header: substances, set pressures, points, processes, nodes,
	 * heat exchangers, the pilot, and the optimizer section that the edition reads (skipOptimData).
	 */
	public void openProject(boolean merge, File file)
	{
		// A file without the header writeProject puts first is no project: the open one stays.
		String header = null;
		try (BufferedReader in = new BufferedReader(new java.io.FileReader(file))) {
			header = in.readLine();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		if (header == null || !header.startsWith("Valdatec project\t")) {
			JOptionPane.showMessageDialog(this, messages.getString("pd_fichier_mal_forme") + " " + file.getName() + " (1)");
			return;
		}
		if (!merge)
			clearProject();
		loading = true;
		boolean oldEnabled = enabled;
		enabled = false;
		int lineNumber = 0;
		try (BufferedReader in = new BufferedReader(new java.io.FileReader(file))) {
			String line = in.readLine();
			lineNumber++;
			line = in.readLine();
			lineNumber++;
			calculated = NumberUtil.parseBoolean(NumberUtil.extractValue(line, "humid"));
			String image = NumberUtil.extractValue(line, "image");
			line = in.readLine();
			lineNumber++;
			StringTokenizer st = new StringTokenizer(line, "\t");
			language = st.hasMoreTokens() ? st.nextToken() : "";
			diagramName = st.hasMoreTokens() ? st.nextToken() : "";
			line = in.readLine();
			lineNumber++;
			st = new StringTokenizer(line, "\t");
			st.nextToken();
			projectName = st.hasMoreTokens() ? st.nextToken() : "";
			description = in.readLine();
			lineNumber++;
			if (description == null)
				description = "";
			while ((line = in.readLine()) != null) {
				lineNumber++;
				if (line.trim().equals(""))
					continue;
				st = new StringTokenizer(line, "\t");
				String section = st.nextToken();
				if (section.equals(OPTIMIZATION)) {
					skipOptimData(in, lineNumber, file.getName());
					break;
				}
				int count = st.hasMoreTokens() ? NumberUtil.parseInt(st.nextToken()) : 0;
				for (int i = 0; i < count; i++) {
					line = in.readLine();
					lineNumber++;
					if (section.equals(NODES))
						lineNumber += readNode(line, in);
					else
						readUnit(section, line);
				}
			}
			fileName = file.getName();
			directoryPath = file.getParent() == null ? "" : file.getParent();
			linkProcesses();
			if (image != null && !image.equals(""))
				loadImage(image);
			if (projectName.equals(""))
				assignDefaultName();
		}
		catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, messages.getString("pd_fichier_mal_forme") + " " + file.getName()
				+ " (" + lineNumber + ")\n" + e);
		}
		finally {
			loading = false;
			enabled = oldEnabled;
		}
		changed = false;
		saveItem.setEnabled(true);
		refreshProject();
	}

	/** One unit line of a section. */
	private void readUnit(String section, String line)
	{
		StringTokenizer st = new StringTokenizer(line, "\t");
		String name = st.nextToken();
		if (section.equals(SUBSTANCES)) {
			if (findOrCreateCorps(name) == null)
				JOptionPane.showMessageDialog(this, messages.getString("pd_corps_inconnu") + " " + name);
		}
		else if (section.equals(SET_PRESSURES)) {
			PressureFrame p = new PressureFrame(name, this, NumberUtil.parseDouble(st.nextToken(), NumberUtil.fileFormat));
			streams.addElement(p);
		}
		else if (section.equals(POINTS)) {
			Corps corps = findOrCreateCorps(st.nextToken());
			points.addElement(new Stream(name, this, corps, line));
		}
		else if (section.equals(PROCESSES)) {
			String classType = st.nextToken();
			Stream in = findPipe(st.nextToken());
			Stream out = findPipe(st.nextToken());
			st.nextToken();
			// The energy type key (column 5) is read here: the process readers skip it.
			String energyType = st.nextToken();
			String subType = null;
			if (classType.equals("MoistProcess")) {
				// The moist subtype follows the flow (column 7).
				st.nextToken();
				subType = st.nextToken();
			}
			TransfoFrame2 t = newProcess(classType, subType, this, name, in, out, line);
			if (t == null)
				throw new IllegalArgumentException(classType);
			t.setEnergyType(energyType);
			processes.addElement(t);
		}
		else if (section.equals(EXCHANGERS)) {
			// The section's lines start with the class type, then the unit's own line.
			String rest = line.substring(line.indexOf('\t') + 1);
			st = new StringTokenizer(rest, "\t");
			String unitName = st.nextToken();
			String first = st.nextToken();
			String second = st.nextToken();
			HeatExchangerEditor h;
			if (name.equals("ThermoCoupler")) {
				try {
					h = new ThermoCouplerWindow(unitName, this, first, second, rest);
				}
				catch (editor.util.ThermocouplerException e) {
					throw new IllegalArgumentException(e.getMessage());
				}
			}
			else
				h = new HeatEx(unitName, this, first, second, rest);
			heatExchangers.addElement(h);
		}
		else if (section.equals(PILOT))
			pilotParameters = line;
	}

	/** A node line (name, class type, main process, branch count, node's own tail) and its branches. */
	private int readNode(String line, BufferedReader in) throws IOException
	{
		StringTokenizer st = new StringTokenizer(line, "\t");
		String name = st.nextToken();
		String classType = st.nextToken();
		String main = st.nextToken();
		int n = NumberUtil.parseInt(st.nextToken());
		NodeFrame node;
		if (classType.equals("Mixer"))
			node = new MixerNode(name, this, main);
		else if (classType.equals("MoistMixer"))
			node = new MoistMixerFrame(name, this, main);
		else if (classType.equals("Divider"))
			node = new DividerNode(name, this, main);
		else if (classType.equals("Separator"))
			node = new EfficiencySeparatorFrame(name, this, main, line);
		else if (classType.equals("ExtMixer"))
			node = new MixerExterne(name, this, main, line);
		else if (classType.equals("ExtDivider"))
			node = new DividerExterne(name, this, main, line);
		else
			throw new IllegalArgumentException(classType);
		if (!classType.startsWith("Ext") && !classType.equals("Separator"))
			node.onNameChanged(line);
		for (int i = 0; i < n; i++)
			node.loadRow(in.readLine());
		nodes.addElement(node);
		return n;
	}

	/** Once all are read, processes get the processes they name: upstream, downstream, a combustion's fuel. */
	private void linkProcesses()
	{
		for (int i = 0; i < processes.size(); i++) {
			TransfoFrame2 t = (TransfoFrame2) processes.elementAt(i);
			if (t.isUpstreamLinked() && t.getUpstreamUnit() == null)
				t.setUpstreamUnit(findTransfo(t.getUpstreamName()));
			if (t.isDownstreamLinked() && t.getDownstreamUnit() == null)
				t.setDownstreamUnit(findTransfo(t.getDownstreamName()));
			t.reloadFuelTransfo();
		}
	}

	/** The project picture, read from the project directory. */
	private void loadImage(String name)
	{
		File f = new File(directoryPath, name);
		if (!f.exists())
			return;
		imageName = name;
		icon = new ImageIcon(f.getPath());
		imageLabel.setIcon(new ScaledIcon(imageLabel, icon, imageLabel.getWidth(), imageLabel.getHeight()));
	}

	/**
	 * The optimizer section of a project file; the base edition has no optimizer, so the rest of
	 * the file is skipped.
	 */
	public void skipOptimData(BufferedReader in, int lineNumber, String fileSourceName)
	{
		try {
			while (in.readLine() != null)
				;
		}
		catch (IOException e) {
			System.out.println(e);
		}
	}

	/** Writes the optimizer section; the base edition has none. */
	void writeOptimData(PrintWriter out)
	{
	}

	/** Saves the project in its file; a project without a file asks for one. */
	public void saveProject()
	{
		if (fileName == null || fileName.equals("")) {
			handleMenuItemG();
			return;
		}
		File f = new File(directoryPath, fileName);
		if (f.getParentFile() != null && !f.getParentFile().isDirectory())
			f.getParentFile().mkdirs();
		try {
			writeProject(f);
			changed = false;
			refreshTitle();
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, messages.getString("pd_sauvegarde_impossible") + " " + f.getPath() + "\n" + e);
		}
	}

	/** Writes the project: the header, then each section with its count and its units' lines. */
	void writeProject(File f) throws IOException
	{
		if (projectName.equals(""))
			assignDefaultName();
		// the chosen pilot's parameters, else those the file gave
		String pilot = pilotFrame instanceof ExtPilot
			? "type_comp=" + ((ExtPilot) pilotFrame).getCompType() + "\t" + pilotFrame.saveCaract() : pilotParameters;
		PrintWriter out = new PrintWriter(new java.io.FileWriter(f));
		out.println("Valdatec project\tversion=" + NumberUtil.version);
		out.println("humid=" + NumberUtil.format(calculated) + "\timage=" + imageName);
		out.println((NumberUtil.language == null || NumberUtil.language.equals("") ? "-" : NumberUtil.language)
			+ (diagramName.equals("") ? "" : "\t" + diagramName));
		out.println("name\t" + projectName);
		out.println(description);
		out.println(SUBSTANCES + "\t" + corpsList.size());
		for (int i = 0; i < corpsList.size(); i++) {
			Corps c = (Corps) corpsList.elementAt(i);
			out.println(c.getNom() + "\t" + c.typeCorps);
		}
		out.println(SET_PRESSURES + "\t" + streams.size());
		for (int i = 0; i < streams.size(); i++) {
			out.println(((PressureFrame) streams.elementAt(i)).toLine());
		}
		out.println(POINTS + "\t" + points.size());
		for (int i = 0; i < points.size(); i++)
			out.println(((Stream) points.elementAt(i)).toLine());
		out.println(PROCESSES + "\t" + processes.size());
		for (int i = 0; i < processes.size(); i++)
			out.println(((TransfoFrame2) processes.elementAt(i)).toLine());
		out.println(NODES + "\t" + nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			NodeFrame node = (NodeFrame) nodes.elementAt(i);
			out.println(node.getName() + "\t" + node.classType + "\t" + (node.getNode() == null ? "" : node.getNode().getName())
				+ "\t" + node.branches.size() + node.describe());
			for (int j = 0; j < node.branches.size(); j++) {
				Object[] row = (Object[]) node.branches.elementAt(j);
				out.println(((UnitFrame) row[0]).getName() + "\t"
					+ NumberUtil.format(NumberUtil.parseDouble(String.valueOf(row[1]), NumberUtil.parseMode), 8, NumberUtil.fileLocale));
			}
		}
		out.println(EXCHANGERS + "\t" + heatExchangers.size());
		for (int i = 0; i < heatExchangers.size(); i++) {
			HeatExchangerEditor h = (HeatExchangerEditor) heatExchangers.elementAt(i);
			if (!(h instanceof ThermoCouplerWindow))
				out.println("HeatEx\t" + h.toLine());
		}
		for (int i = 0; i < heatExchangers.size(); i++) {
			HeatExchangerEditor h = (HeatExchangerEditor) heatExchangers.elementAt(i);
			if (h instanceof ThermoCouplerWindow)
				out.println("ThermoCoupler\t" + h.toLine());
		}
		if (!pilot.equals("")) {
			out.println(PILOT + "\t1");
			out.println(pilot);
		}
		writeOptimData(out);
		out.close();
		if (out.checkError())
			throw new IOException(f.getPath());
	}

	/** Exports a copy of the project under another name; the current file stays. */
	public void exportProject()
	{
		FileDialog fd = new FileDialog(this, messages.getString("Exporter"), FileDialog.SAVE);
		fd.setDirectory(directoryPath);
		fd.setVisible(true);
		if (fd.getFile() == null)
			return;
		File f = new File(fd.getDirectory(), fd.getFile());
		try {
			writeProject(f);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, messages.getString("pd_sauvegarde_impossible") + " " + f.getPath() + "\n" + e);
		}
	}

	/** Writes the results (points, processes, balance) as tab-separated text in a chosen file. */
	public void exportResults()
	{
		FileDialog fd = new FileDialog(this, messages.getString("pd_export_resultats"), FileDialog.SAVE);
		fd.setDirectory(directoryPath);
		String base = fileName;
		if (base.lastIndexOf('.') > 0)
			base = base.substring(0, base.lastIndexOf('.'));
		fd.setFile((base.equals("") ? "project" : base) + "_results.txt");
		fd.setVisible(true);
		if (fd.getFile() == null)
			return;
		File f = new File(fd.getDirectory(), fd.getFile());
		try {
			writeResults(f);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, messages.getString("pd_sauvegarde_impossible") + " " + f.getPath() + "\n" + e);
		}
	}

	void writeResults(File f) throws IOException
	{
		PrintWriter out = new PrintWriter(new java.io.FileWriter(f));
		out.println(projectName + "\t" + fileName);
		out.println();
		out.println(messages.getString("pd_points"));
		out.println("name\tsubstance\tT (K)\tP (bar)\tx\th (kJ/kg)\ts (kJ/kg/K)\tv (m3/kg)");
		for (int i = 0; i < points.size(); i++) {
			Stream s = (Stream) points.elementAt(i);
			out.println(s.getName() + "\t" + (s.fluid == null ? "" : s.fluid.getNom()) + "\t" + number(s.temperature) + "\t"
				+ number(s.pressure) + "\t" + number(s.quality) + "\t" + number(s.enthalpy) + "\t" + number(s.entropy) + "\t"
				+ number(s.volume));
		}
		out.println();
		out.println(messages.getString("pd_transfos"));
		out.println("name\ttype\tinlet\toutlet\tflow (kg/s)\tDeltaH (kW)\tenergy type");
		for (int i = 0; i < processes.size(); i++) {
			TransfoFrame2 t = (TransfoFrame2) processes.elementAt(i);
			out.println(t.getName() + "\t" + t.classType + "\t" + (t.inletStream == null ? "" : t.inletStream.getName()) + "\t"
				+ (t.outletStream == null ? "" : t.outletStream.getName()) + "\t" + number(t.flowRate) + "\t" + number(t.deltaH)
				+ "\t" + t.getEnergyTypeKey());
		}
		out.println();
		computeTotals();
		out.println("useful (kW)\t" + number(balanceValues[0]));
		out.println("purchased (kW)\t" + number(balanceValues[1]));
		out.println("other (kW)\t" + number(balanceValues[2]));
		out.println("efficiency\t" + number(balanceValues[3]));
		out.close();
		if (out.checkError())
			throw new IOException(f.getPath());
	}

	private static String number(double v)
	{
		return NumberUtil.format(v, 6, NumberUtil.fileLocale);
	}

	// =========================================================================================
	// Programming API (Projet hands these on; plug-ins and pilots call them)
	// =========================================================================================

	private static Double dbl(double v)
	{
		return Double.valueOf(v);
	}

	/** Parses the API's numbers, written with '.' or ','. */
	private static double apiDouble(Object o)
	{
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		String s = ((String) o).trim().replace(',', '.');
		return s.equals("") ? 0.0 : Double.parseDouble(s);
	}

	private static boolean apiBoolean(Object o)
	{
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		String s = ((String) o).trim();
		int k = s.indexOf('=');
		if (k >= 0)
			s = s.substring(k + 1);
		return s.equalsIgnoreCase("true");
	}

	/**
	 * The properties of a unit, names[0] its kind and names[1] its name, in the layouts the
	 * plug-ins read:
	 * "project": flow unit, power unit, T0 (K);
	 * "point": Corps, substance, T, P, x, v, u, h, s, "set_Tsat=", DTsat, "set_psat=", w, epsilon, q',
	 * t', dew point, v', condensates, dry-gas molar mass, xh', -, set pressure;
	 * "process": class type, inlet, outlet, flow, DeltaH;
	 * "subst": T, P, x, v, u, h, s, M, Integer type, M dry gas, TC, PC, VC, chemical exergy;
	 * "node": main process, class type, efficiency, "isobaric=", Integer n, the branches;
	 * "heatEx": the exchanger's own vector (HeatExchangerEditor.getProperties).
	 * An unknown unit gives an empty vector.
	 */
	public Vector getProperties(String[] names)
	{
		Vector v = new Vector();
		String kind = names[0];
		String name = names.length > 1 ? names[1] : "";
		if (kind.equals("project")) {
			v.addElement("kg/s");
			v.addElement(NumberUtil.units[NumberUtil.unitIndex]);
			v.addElement(dbl(NumberUtil.referenceTemperature));
		}
		else if (kind.equals("point")) {
			Stream s = findPipe(name);
			if (s == null)
				return v;
			v.addElement(s.fluid);
			v.addElement(s.fluid == null ? "" : s.fluid.getNom());
			v.addElement(dbl(s.temperature));
			v.addElement(dbl(s.pressure));
			v.addElement(dbl(s.quality));
			v.addElement(dbl(s.volume));
			v.addElement(dbl(s.internalEnergy));
			v.addElement(dbl(s.enthalpy));
			v.addElement(dbl(s.entropy));
			v.addElement("set_Tsat=" + NumberUtil.format(s.tsatRadio.isSelected()));
			v.addElement(dbl(s.dtSatField.getValue()));
			v.addElement("set_psat=" + NumberUtil.format(s.psatRadio.isSelected()));
			v.addElement(dbl(s.humidity));
			v.addElement(dbl(s.epsiField.getValue()));
			v.addElement(dbl(s.qPrimeField.getValue()));
			v.addElement(dbl(s.tPrimeField.getValue()));
			v.addElement(dbl(s.trField.getValue()));
			v.addElement(dbl(s.vHumidField.getValue()));
			v.addElement(dbl(s.condensatesField.getValue()));
			v.addElement(dbl(s.humidFluid == null ? 0.0 : s.humidFluid.M_sec));
			v.addElement(dbl(s.xhPrimeField.getValue()));
			v.addElement("");
			v.addElement(s.controlledPressureField.getText());
		}
		else if (kind.equals("process")) {
			TransfoFrame2 t = findTransfo(name);
			if (t == null)
				return v;
			v.addElement(t.classType);
			v.addElement(t.inletStream == null ? "" : t.inletStream.getName());
			v.addElement(t.outletStream == null ? "" : t.outletStream.getName());
			v.addElement(dbl(t.getFlowRate()));
			v.addElement(dbl(t.deltaH));
		}
		else if (kind.equals("subst")) {
			Corps c = findCorps(name);
			if (c == null)
				return v;
			v.addElement(dbl(c.T));
			v.addElement(dbl(c.P));
			v.addElement(dbl(c.xx));
			v.addElement(dbl(c.V));
			v.addElement(dbl(c.U));
			v.addElement(dbl(c.H));
			v.addElement(dbl(c.S));
			v.addElement(dbl(c.M));
			v.addElement(Integer.valueOf(c.typeCorps));
			v.addElement(dbl(c.M_sec));
			v.addElement(dbl(c.TC));
			v.addElement(dbl(c.PC));
			v.addElement(dbl(c.VC));
			v.addElement(dbl(c.getChemicalExergy()));
		}
		else if (kind.equals("node")) {
			NodeFrame node = findNode(name);
			if (node == null)
				return v;
			v.addElement(node.getNode() == null ? "" : node.getNode().getName());
			v.addElement(node.classType);
			v.addElement(dbl(node instanceof EfficiencySeparatorFrame ? ((EfficiencySeparatorFrame) node).efficiency : 1.0));
			v.addElement("isobaric=" + NumberUtil.format(node.autoCompute));
			v.addElement(Integer.valueOf(node.branches.size()));
			for (int i = 0; i < node.branches.size(); i++)
				v.addElement(((UnitFrame) ((Object[]) node.branches.elementAt(i))[0]).getName());
		}
		else if (kind.equals("heatEx")) {
			HeatExchangerEditor h = findHeatExchanger(name);
			if (h != null)
				v = h.getProperties();
		}
		return v;
	}

	/**
	 * Changes a point: data holds the name, then flag and value for T (K), P (bar) and x (the
	 * humidity ratio when the moist-gas flag is set), the moist-gas flag, a humidity task and its
	 * value, flag and value of the set-pressure correction factor, and optionally flag and value
	 * of DTsat. The point is then calculated.
	 */
	public void updatePoint(Vector data)
	{
		Stream s = findPipe((String) data.elementAt(0));
		if (s == null)
			return;
		boolean moist = apiBoolean(data.elementAt(7));
		if (apiBoolean(data.elementAt(1)))
			s.setTemperature(apiDouble(data.elementAt(2)));
		if (apiBoolean(data.elementAt(3)))
			s.setPressure(apiDouble(data.elementAt(4)));
		if (apiBoolean(data.elementAt(5))) {
			if (moist)
				s.setHumidityRatio(apiDouble(data.elementAt(6)));
			else
				s.setQuality(apiDouble(data.elementAt(6)));
		}
		if (data.size() > 11 && apiBoolean(data.elementAt(10)))
			s.correctionField.setValue(apiDouble(data.elementAt(11)), 8);
		if (data.size() > 13 && apiBoolean(data.elementAt(12))) {
			s.tsatRadio.setSelected(true);
			s.dtSatField.setValue(apiDouble(data.elementAt(13)), 4);
		}
		s.Calculate();
		if (moist)
			applyHumidTask(s, (String) data.elementAt(8), apiDouble(data.elementAt(9)));
	}

	private static void applyHumidTask(Stream s, String task, double value)
	{
		if (task.equals("setW and calculate all")) {
			s.setHumidityRatio(value);
			s.updateHumidState(true);
		}
		else if (task.equals("setW and calculate q'")) {
			s.setHumidityRatio(value);
			s.updateHumidState(false);
		}
		else if (task.equals("setEpsi"))
			s.setEpsi(value);
		else if (task.equals("setEpsi and calculate")) {
			s.setEpsi(value);
			s.computeHumidityFromEpsi();
			s.updateHumidState(true);
		}
		else if (task.equals("calcWsat")) {
			s.setHumidityRatio(s.computeHumidityRatio(value));
			s.updateHumidState(true);
		}
		else if (task.equals("modHum"))
			s.editHumidity(false);
		else if (task.equals("setGasHum"))
			s.setHumidity(value);
	}

	/**
	 * Changes a process: data holds the name, the type, flag and value of the flow, the
	 * recalculation flag, the "set flow" flag, then the type's own flags and values
	 * (applyProcessParameters). The process is recalculated when asked.
	 */
	public void updateProcess(Vector data)
	{
		TransfoFrame2 t = findTransfo((String) data.elementAt(0));
		if (t == null)
			return;
		if (apiBoolean(data.elementAt(5)))
			t.setFlowCheck.setSelected(true);
		if (apiBoolean(data.elementAt(2)))
			t.setFlowRate(apiDouble(data.elementAt(3)));
		applyProcessParameters(t, data);
		if (apiBoolean(data.elementAt(4)))
			t.Calculate();
		refreshBlocks();
	}

	/**
	 * The type's own entries of updateProcess, from index 6 on, each a flag and a value:
	 * compression and expansion the isentropic efficiency and the pressure ratio, combustion the
	 * flame temperature (K), lambda and the boiler efficiency; the other types take the flow only.
	 */
	private static void applyProcessParameters(TransfoFrame2 t, Vector data)
	{
		int n = data.size();
		if (t instanceof TransfoFrame3) {
			if (n > 7 && apiBoolean(data.elementAt(6)))
				((TransfoFrame3) t).setEfficiency(apiDouble(data.elementAt(7)));
			if (n > 9 && apiBoolean(data.elementAt(8)))
				((TransfoFrame3) t).pressureRatioField.setValue(apiDouble(data.elementAt(9)), 4);
		}
		else if (t instanceof CombustionTransfo) {
			CombustionTransfo c = (CombustionTransfo) t;
			if (n > 7 && apiBoolean(data.elementAt(6)))
				c.temperatureField.setValue(apiDouble(data.elementAt(7)) - NumberUtil.kelvinOffset, 5);
			if (n > 9 && apiBoolean(data.elementAt(8)))
				c.lambdaField.setValue(apiDouble(data.elementAt(9)), 5);
			if (n > 11 && apiBoolean(data.elementAt(10)))
				c.boilerEfficiencyField.setValue(apiDouble(data.elementAt(11)), 4);
		}
	}

	/** A process window reports a change of its own: the process table is brought up to date. */
	public void updateProcess(TransfoFrame2 process)
	{
		updateUnit(process);
	}

	/**
	 * Changes a heat exchanger: name, recalculate, then flag and value of UA, epsilon and DTmin,
	 * flag of the calculation mode and off-design (HeatExchangerEditor.applyUpdate).
	 */
	public void updateHX(Vector data)
	{
		HeatExchangerEditor h = findHeatExchanger((String) data.elementAt(0));
		if (h == null)
			return;
		h.applyUpdate(data);
		refreshExchangers();
	}

	/** Recalculates a node when asked: data holds its name and the recalculation flag. */
	public void updateNode(Vector data)
	{
		NodeFrame node = findNode((String) data.elementAt(0));
		if (node != null && apiBoolean(data.elementAt(1)))
			node.Calculate();
		refreshNodes();
	}

	/** Changes a set pressure: its name and new pressure; the points bound to it follow. */
	public void updateSetPressure(Vector data)
	{
		PressureFrame p = findSetPressure((String) data.elementAt(0));
		if (p == null)
			return;
		p.pressure = apiDouble(data.elementAt(1));
		p.Calculate();
		refreshPressures();
	}

	/**
	 * How two components are connected: args holds type and name of each ("point", "process",
	 * "node", "heatEx"). 1: the first feeds the second; 2: the second feeds the first; 0: not
	 * connected; -1: one of them does not exist.
	 */
	public int getConnectionCode(String[] args)
	{
		UnitFrame a = findUnit(args[0], args[1]);
		UnitFrame b = findUnit(args[2], args[3]);
		if (a == null || b == null)
			return -1;
		if (feeds(a, b))
			return 1;
		if (feeds(b, a))
			return 2;
		return 0;
	}

	private UnitFrame findUnit(String kind, String name)
	{
		if (kind.equals("point"))
			return findPipe(name);
		if (kind.equals("process"))
			return findTransfo(name);
		if (kind.equals("node"))
			return findNode(name);
		if (kind.equals("heatEx"))
			return findHeatExchanger(name);
		return null;
	}

	private static boolean feeds(UnitFrame a, UnitFrame b)
	{
		if (b instanceof TransfoFrame2) {
			TransfoFrame2 t = (TransfoFrame2) b;
			if (t.inletStream == a || t.getUpstreamUnit() == a)
				return true;
		}
		if (a instanceof TransfoFrame2) {
			TransfoFrame2 t = (TransfoFrame2) a;
			if (t.outletStream == b || t.getDownstreamUnit() == b)
				return true;
		}
		if (b instanceof NodeFrame && a instanceof TransfoFrame2) {
			NodeFrame n = (NodeFrame) b;
			return n instanceof MixerNode ? n.containsNode((TransfoFrame2) a) : n.getNode() == a;
		}
		if (a instanceof NodeFrame && b instanceof TransfoFrame2) {
			NodeFrame n = (NodeFrame) a;
			return n instanceof MixerNode ? n.getNode() == b : n.containsNode((TransfoFrame2) b);
		}
		if (a instanceof TransfoFrame2 && b instanceof HeatExchangerEditor) {
			HeatExchangerEditor h = (HeatExchangerEditor) b;
			return h.hotStream == a;
		}
		if (a instanceof HeatExchangerEditor && b instanceof TransfoFrame2)
			return ((HeatExchangerEditor) a).coldStream == b;
		return false;
	}

	private static String[] namesOf(Vector units)
	{
		String[] s = new String[units.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = ((java.awt.Component) units.elementAt(i)).getName();
		return s;
	}

	/** The components the diagram editor draws: processes, nodes and heat exchangers. */
	public String[] getEditorComponentList()
	{
		Vector v = new Vector(processes);
		v.addAll(nodes);
		v.addAll(heatExchangers);
		return namesOf(v);
	}

	public String[] getPointList()
	{
		return namesOf(points);
	}

	public String[] getProcessList()
	{
		return namesOf(processes);
	}

	public String[] getNodeList()
	{
		return namesOf(nodes);
	}

	public String[] getHxList()
	{
		return namesOf(heatExchangers);
	}

	public String[] getSetPressureList()
	{
		return namesOf(streams);
	}

	public String[] getSubstanceList()
	{
		String[] s = new String[corpsList.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = ((Corps) corpsList.elementAt(i)).getNom();
		return s;
	}

	/** The points whose state is calculated (every point that has been calculated). */
	public Vector getVecteurPtsCalc()
	{
		Vector v = new Vector();
		for (int i = 0; i < points.size(); i++) {
			Stream s = (Stream) points.elementAt(i);
			if (s.isValidated())
				v.addElement(s.getName());
		}
		return v;
	}

	/**
	 * Charts: data holds a command and its argument. "openDiag" opens chart number arg (1 vapours,
	 * 2 ideal gases, 3 moist air, 4 external mixtures), "selectSubstance" selects a substance in the
	 * open chart, "loadCycle" loads a cycle file of the cycle directory in it.
	 */
	public void setupChart(Vector data)
	{
		String command = (String) data.elementAt(0);
		String arg = (String) data.elementAt(1);
		if (command.equals("openDiag")) {
			if (chartManager == null)
				chartManager = new DiagramFrame2(this);
			chartManager.selectChart(NumberUtil.parseInt(arg));
		}
		else if (chartManager != null && chartManager.chart != null) {
			if (command.equals("selectSubstance"))
				chartManager.chart.onTitleChanged(arg);
			else if (command.equals("loadCycle"))
				chartManager.chart.loadCycleFile(arg, "");
		}
	}

	/** The named units shown in the main window's tables become the selected rows. */
	public void loadSelection(String[] selection)
	{
		selectRows(pointTable, selection);
		selectRows(processTable, selection);
		selectRows(mainTable, selection);
		selectRows(heatTable, selection);
	}

	private static void selectRows(JTable table, String[] selection)
	{
		table.clearSelection();
		for (int i = 0; i < table.getRowCount(); i++)
			for (int j = 0; j < selection.length; j++)
				if (selection[j].equals(table.getValueAt(i, 0)))
					table.addRowSelectionInterval(i, i);
	}

	/** Sets the program up for a pilot: the project shown and its tables and names up to date. */
	public void setupValdatec()
	{
		refreshProject();
		setVisible(true);
	}

	/** Opens the diagram editor on the project. */
	public void openEditor()
	{
		if (diagSchema == null)
			diagSchema = new app.diag.Schema(this);
		else if (app.diag.DiagramContext.schemaFrame != null)
			app.diag.DiagramContext.schemaFrame.setVisible(true);
	}

	/** Imposes the flow of a process and recalculates it, so the processes downstream follow. */
	public void setUpstreamFlow(String name, double mass)
	{
		TransfoFrame2 t = findTransfo(name);
		if (t == null)
			return;
		t.setFlowCheck.setSelected(true);
		t.setFlowRate(mass);
		t.Calculate();
	}

	/** Shows a unit: data holds its kind and name. Editions that own more windows extend this. */
	public void displayComponent(Vector data)
	{
		UnitFrame u = findUnit((String) data.elementAt(0), (String) data.elementAt(1));
		if (u != null)
			u.setVisible(true);
	}

	/**
	 * Technological designs a pilot provides: each element is a row (Object[5]: name, design,
	 * design name, type label, pilot) or an ExtTechnoDesign, which gets a row of its type.
	 */
	public void bindTechnoDesigns(Vector data)
	{
		for (int i = 0; i < data.size(); i++) {
			Object o = data.elementAt(i);
			Object[] row = null;
			if (o instanceof Object[])
				row = (Object[]) o;
			else if (o instanceof ExtTechnoDesign) {
				ExtTechnoDesign d = (ExtTechnoDesign) o;
				row = new Object[] {d.getCompType(), d, d.getCompType(), d.getCompType(), pilotFrame};
			}
			if (row == null)
				continue;
			// A design of the same name replaces the one bound before.
			for (int j = technoDesigns.size() - 1; j >= 0; j--)
				if (((Object[]) technoDesigns.elementAt(j))[0].equals(row[0]))
					technoDesigns.removeElementAt(j);
			technoDesigns.addElement(row);
		}
	}

	/** Rows Object[5]: name, ExtTechnoDesign, design name, type label, pilot. */
	public Vector getTechnoDesigns()
	{
		return technoDesigns;
	}

	/**
	 * The plug-in instances the project's units hold, rows Object[6]: "node" or "process", the
	 * instance, the unit's name, the plug-in's type, the main process, the unit.
	 */
	public Vector getExternalClassInstances()
	{
		Vector v = new Vector();
		for (int i = 0; i < nodes.size(); i++) {
			NodeFrame node = (NodeFrame) nodes.elementAt(i);
			if (node.componentType instanceof ComposantExt) {
				ComposantExt c = (ComposantExt) node.componentType;
				v.addElement(new Object[] {"node", c.externalInstance, node.getName(), c.getCompType(),
					node.getNode() == null ? "" : node.getNode().getName(), node});
			}
		}
		for (int i = 0; i < processes.size(); i++) {
			Object o = processes.elementAt(i);
			if (o instanceof TransfoExterne && ((TransfoExterne) o).component instanceof ComposantExt) {
				TransfoExterne t = (TransfoExterne) o;
				ComposantExt c = (ComposantExt) t.component;
				v.addElement(new Object[] {"process", c.externalInstance, t.getName(), c.getCompType(),
					t.getName(), t});
			}
		}
		return v;
	}

	// =========================================================================================
	// Plug-in loader
	// =========================================================================================

	/**
	 * Finds the classes of package cyveVia that are built into the program, makes one instance of
	 * each concrete class that extends a plug-in base (public constructor without arguments), and
	 * lists them: substances and mixture libraries, processes, mixers, dividers in NumberUtil's
	 * name and class lists; pilots for choosePilot; technological designs for getTechnoDesigns;
	 * all of them in componentRegistry.
	 */
	void loadExternalClasses()
	{
		Vector substNames = new Vector(), substClasses = new Vector();
		Vector libNames = new Vector(), libClasses = new Vector();
		Vector mixtureLabels = new Vector(), mixtureIndexes = new Vector();
		Vector processNames = new Vector(), processClasses = new Vector();
		Vector mixerNames = new Vector(), mixerClasses = new Vector();
		Vector dividerNames = new Vector(), dividerClasses = new Vector();
		componentRegistry.removeAllElements();
		pilotNames.removeAllElements();
		pilotClasses.removeAllElements();
		Vector classNames = findPluginClasses();
		for (int i = 0; i < classNames.size(); i++) {
			Class c;
			try {
				c = Class.forName((String) classNames.elementAt(i));
			}
			catch (Throwable e) {
				continue;
			}
			if (Modifier.isAbstract(c.getModifiers()) || c.isInterface() || !Modifier.isPublic(c.getModifiers()))
				continue;
			boolean subst = ExtSubstance.class.isAssignableFrom(c);
			boolean process = ExtProcess.class.isAssignableFrom(c);
			boolean mixer = ExtMixer.class.isAssignableFrom(c);
			boolean divider = ExtDivider.class.isAssignableFrom(c);
			boolean pilot = ExtPilot.class.isAssignableFrom(c);
			boolean design = ExtTechnoDesign.class.isAssignableFrom(c);
			// The bases themselves are not plug-ins.
			if (!(subst || process || mixer || divider || pilot || design) || c == ExtSubstance.class || c == ExtProcess.class
				|| c == ExtMixer.class || c == ExtDivider.class || c == ExtPilot.class || c == ExtTechnoDesign.class)
				continue;
			Object o;
			try {
				o = c.getConstructor().newInstance();
			}
			catch (Throwable e) {
				System.out.println("plug-in " + c.getName() + ": " + e);
				continue;
			}
			String name;
			String text;
			if (subst) {
				ExtSubstance s = (ExtSubstance) o;
				name = s.getType();
				text = s.getClassDescription();
				if (o instanceof ExternalMixture) {
					libNames.addElement(name);
					libClasses.addElement(c);
					try {
						Vector systems = ((ExternalMixture) o).getMixtures();
						for (int j = 0; j < systems.size(); j++) {
							Object[] system = (Object[]) systems.elementAt(j);
							mixtureLabels.addElement(name + " / " + system[0]);
							mixtureIndexes.addElement(Integer.valueOf(libClasses.size() - 1));
						}
					}
					catch (Exception e) {
						System.out.println("plug-in " + c.getName() + ": " + e);
					}
				}
				else {
					substNames.addElement(name);
					substClasses.addElement(c);
				}
			}
			else if (process) {
				name = ((ExtProcess) o).getCompType();
				text = ((ExtProcess) o).getClassDescription();
				processNames.addElement(name);
				processClasses.addElement(c);
			}
			else if (mixer) {
				name = ((ExtMixer) o).getCompType();
				text = ((ExtMixer) o).getClassDescription();
				mixerNames.addElement(name);
				mixerClasses.addElement(c);
			}
			else if (divider) {
				name = ((ExtDivider) o).getCompType();
				text = ((ExtDivider) o).getClassDescription();
				dividerNames.addElement(name);
				dividerClasses.addElement(c);
			}
			else if (pilot) {
				name = ((ExtPilot) o).getCompType();
				text = ((ExtPilot) o).getClassDescription();
				pilotNames.addElement(name);
				pilotClasses.addElement(c);
				((ExtPilot) o).dispose();
			}
			else {
				ExtTechnoDesign d = (ExtTechnoDesign) o;
				name = d.getCompType();
				text = d.getClassDescription();
				technoDesigns.addElement(new Object[] {name, d, name, name, null});
			}
			componentRegistry.addElement(new Object[] {c, name, subst ? "substance" : "", process ? "process" : "",
				mixer ? "mixer" : "", divider ? "divider" : "", pilot ? "pilot" : "", text});
		}
		NumberUtil.externalSubstanceNames = strings(substNames);
		NumberUtil.externalSubstanceClasses = classes(substClasses);
		NumberUtil.externalLibraryNames = strings(libNames);
		NumberUtil.externalLibraryClasses = classes(libClasses);
		NumberUtil.corpsLabels = strings(mixtureLabels);
		NumberUtil.classIndexes = new int[mixtureIndexes.size()];
		for (int i = 0; i < mixtureIndexes.size(); i++)
			NumberUtil.classIndexes[i] = ((Integer) mixtureIndexes.elementAt(i)).intValue();
		NumberUtil.externalTypeNames = strings(processNames);
		NumberUtil.externalClasses = classes(processClasses);
		NumberUtil.typeNames = strings(mixerNames);
		NumberUtil.typeClasses = classes(mixerClasses);
		NumberUtil.divisionNames = strings(dividerNames);
		NumberUtil.divisionClasses = classes(dividerClasses);
	}

	private static String[] strings(Vector v)
	{
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	private static Class[] classes(Vector v)
	{
		Class[] c = new Class[v.size()];
		v.copyInto(c);
		return c;
	}

	/** Names of the top-level classes of package cyveVia on the class path (folders and jars). */
	static Vector findPluginClasses()
	{
		Vector names = new Vector();
		try {
			Enumeration urls = ProjetDemo.class.getClassLoader().getResources("cyveVia");
			while (urls.hasMoreElements()) {
				URL url = (URL) urls.nextElement();
				if (url.getProtocol().equals("file")) {
					String[] files = new File(url.toURI()).list();
					if (files != null)
						for (int i = 0; i < files.length; i++)
							addClassName(names, "cyveVia/" + files[i]);
				}
				else if (url.getProtocol().equals("jar")) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration e = jar.entries(); e.hasMoreElements();)
						addClassName(names, ((JarEntry) e.nextElement()).getName());
				}
			}
		}
		catch (Exception e) {
			System.out.println("plug-in classes: " + e);
		}
		java.util.Collections.sort(names);
		return names;
	}

	private static void addClassName(Vector names, String entry)
	{
		if (entry.startsWith("cyveVia/") && entry.endsWith(".class") && entry.indexOf('$') < 0
			&& entry.indexOf('/', 8) < 0) {
			String name = entry.substring(0, entry.length() - 6).replace('/', '.');
			if (!names.contains(name))
				names.addElement(name);
		}
	}
}

