/*
 * Shows a thermodynamic chart in an AWT/Swing frame and lets the user overlay, edit, load and save
 * cycles of state points on it. readDataFile reads curve data from a binary file into rawValues.
 * recomputeScales turns rawValues into plotValues, optionally logarithmic, and derives axis
 * ranges, steps and pixel scales; paintChart then draws curves, cycles, masked margins, axes,
 * legend and titles in that order onto the canvas. Cycle points live in Cycle objects held in
 * cycles: the table editor copies currentCycle into rows, each editor button rebuilds rows through
 * the scratch array rowBuffer, and validation parses rows back into currentCycle. Cycle files are
 * tab-separated UTF-8 text, written by saveCycle and read by loadCycleFile, readCycleHeader and
 * parseCycleRow, which expect the same line order; layoutPlot must run before painting because
 * every drawing coordinate comes from its results.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.MenuShortcut;
import java.awt.Polygon;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.table.JTableHeader;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.ModifiableCorps;
import app.valdatec.LicenseChecker;
import editor.util.ChoiceDialog;
import editor.util.FontMenu;
import editor.util.FontMenuItem;
import editor.util.LicenseFrame;
import editor.util.NumberUtil;
import editor.util.ReferenceViewer;
import editor.util.TextInputDialog;

/**
 * The frame is its own listener. Each menu item and editor button is registered with this, and
 * actionPerformed tells them apart by comparing the event source with the fields that hold them.
 * itemStateChanged serves check items whose labels are entries of activeCurve.curveLabels.
 */
public class DiagramWindow extends JFrame implements ActionListener, ItemListener {

	/**
	 * Both bundles are loaded from the same name and locale, so a key fetched through either one
	 * gives the same string.
	 */
	protected static ResourceBundle labelBundle;
	protected static ResourceBundle messageBundle;

    static {
        // The static block runs when the class loads, before any instance field initializer. This
        // matters because isoLabels reads messageBundle while each window is being built.
        labelBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

        messageBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
    public ModifiableCorps fluid;
    protected LicenseChecker licenceLoader;
    private LicenseFrame licenceDialog;
    private String dataFileName;
    /**
     * When this is true, quit ends the JVM with System.exit. When it is false, quit only hides the
     * window and sets quitPending, and control goes back to the caller.
     */
    public boolean exitOnClose = true;
    public boolean quitPending = false;
    /**
     * A curve whose index modulo colorPeriod equals cycleHighlight1 is drawn darker in the plot;
     * one matching cycleHighlight2 gets a darker legend swatch. With colorPeriod 9 and both values
     * at 6, curves 6, 15, 24 and 33 are darkened.
     */
    public int cycleHighlight1 = 6;
    public int cycleHighlight2 = 6;
    public int colorPeriod = 9;
    public Corps corpsRef;
    public double primaryValue;
    public double extraValue;
    protected CorpsCatalog corpsState;
    protected CompositionEditor corpsView;
    private JScrollPane tableScroll;
    protected transient String topLabel;
    protected transient String middleLabel;
    protected transient String bottomLabel;
    protected transient String firstLabel;
    protected transient String secondLabel;
    private transient Object[] labelPair = {
        firstLabel, secondLabel
    };
    protected transient boolean pendingRedraw;
    /**
     * Set true on odd values of keyCounter and false on even ones, on each key press.
     */
    private transient boolean keyToggle;
    protected transient boolean crosshairVisible;
    private int keyCounter = 0;
    /**
     * Data coordinates of the red crosshair, in raw units. paintChart takes their logarithm itself
     * when an axis is logarithmic, and clearCursor resets both to zero.
     */
    protected double cursorX;
    protected double cursorY;
    /**
     * One thousandth of the current axis spans, recomputed on each key press. An x range of 0 to
     * 500 gives keyDx 0.5.
     */
    private double keyDx;
    private double keyDy;
    protected boolean redrawFlag;
    protected boolean pointsLinked;
    private boolean unusedFlag = false;
    protected int tempIndex;
    protected String subtitle;
    protected String footnote;
    protected String xAxisTitle;
    protected String chartTitle;
    protected String yAxisTitle;
    protected String tabSeparator = new String("\t");
    protected String newline = new String("\n");
    protected String dataDir = null;
    public String cycleDir = null;
    protected JFrame cycleFrame;
    protected Boolean painted;
    protected boolean cycleEditorOpen = false;
    protected boolean initialized = false;
    protected JTable cycleTable;
    protected JLabel titleLabel;
    protected JLabel descriptionLabel;
    protected JLabel columnsLabel;
    protected JPanel titlePanel;
    protected JPanel descriptionPanel;
    protected JScrollPane descriptionScroll;
    private int selectedIndex;
    protected int rowCount;
    private int copiedRow;
    /**
     * Editor table contents, with seven cells per point. Cell 0 is the point name; cells 1 to 6
     * hold, as text, the values in the order storeStatePoint writes them (H, P, T minus
     * fluidInfo.offset, S, V, quality). getTemperature, getPressure and getQuality read cells 3, 2
     * and 6.
     */
    protected Object rows[][];
    /**
     * Scratch table that the insert, copy, delete and move operations build the new contents into.
     * Most of them then allocate a fresh rows of the new size and copy rowBuffer back cell by
     * cell.
     */
    protected Object rowBuffer[][];
    protected Object rowTemplate[];
    /**
     * Name of the cycle file being loaded; readCycleHeader quotes it in its error message.
     */
    private StringBuffer fileNameBuffer;
    private DataTableModel tableModel;
    protected JButton insertButton;
    protected JButton copyButton;
    protected JButton deleteButton;
    protected JButton recalcButton;
    protected JButton validateButton;
    protected JButton printButton;
    protected JButton cancelButton;
    protected JButton moveUpButton;
    protected JButton moveDownButton;
    protected JTableHeader tableHeader;
    protected transient String lastText = new String();
    protected MenuBar menuBar;
    protected FontMenu fileMenu;
    protected FontMenu graphMenu;
    private FontMenu helpMenu;
    protected FontMenu cycleMenu;
    private FontMenu clickMenu;
    protected FontMenu temperatureMenu;
    protected FontMenu spareMenu1;
    protected FontMenu spareMenu2;
    protected FontMenu displayMenu;
    protected FontMenuItem openItem;
    private FontMenuItem printItem;
    private FontMenuItem quitItem;
    private FontMenuItem xAxisItem;
    private FontMenuItem yAxisItem;
    private FontMenuItem aboutItem;
    private FontMenuItem spareItem;
    private FontMenuItem licenceItem;
    protected FontMenuItem t0Item;
    private FontMenuItem saveCycleItem;
    private FontMenuItem loadCycleItem;
    private FontMenuItem clearCycleItem;
    protected FontMenuItem editCycleItem;
    private FontMenuItem linkPointsItem;
    private FontMenuItem reliefItem;
    private FontMenuItem traitItem;
    private FontMenuItem referenceItem;
    private FontMenuItem cycleManagerItem;
    protected int pendingCount;
    protected String fieldNames[];
    /**
     * Chart description. offset converts temperatures between table units and the units given to
     * Corps, referenceName picks the page title in readDataFile, and selectedBody is the bundle
     * key of the substance name.
     */
    protected DiagConfig fluidInfo;
    protected String userDir;
    protected String spareString1;
    protected String spareString2;
    protected transient Toolkit toolkit;
    protected FontMetrics fontMetrics;
    private int maxAscent;
    private int maxDescent;
    private int baselineOffset;
    private int lineHeight;
    protected Font bodyFont;
    protected Font menuFont;
    protected Font spareFont1;
    protected Font spareFont2;
    /**
     * Pixels per data unit on each axis, set by recomputeScales as plot size divided by range.
     * Every data-to-pixel conversion multiplies a distance from xMin or yMin by one of these.
     */
    protected double yScale;
    protected double xScale;
    /**
     * Plot rectangle in canvas pixels. plotLeft and plotBottom are its left and bottom edges;
     * after layoutPlot, plotBottom equals plotTop plus plotHeight.
     */
    protected int plotLeft;
    protected int plotBottom;
    protected int plotWidth;
    protected int plotHeight;
    private int yOffset;
    private int xOffset;
    /**
     * Axis limits in plot units, which are natural logarithms when logX or logY is set.
     */
    protected double yMax;
    protected double yMin;
    protected double xMax;
    protected double xMin;
    /**
     * Major and minor tick spacing. computeXStep and computeYStep set the minor spacing to half
     * the major one while the matching needGridStep flag is true.
     */
    protected double yStep;
    protected double yGridStep;
    protected double xStep;
    protected double xGridStep;
    /**
     * When a need flag is true, recomputeScales derives that quantity from the data; when it is
     * false, the value already in the field is kept. computeXRange and computeYRange set the step,
     * grid and origin flags of their axis back to true.
     */
    protected boolean needXRange;
    protected boolean needXStep;
    protected boolean needXGridStep;
    protected boolean needXOrigin;
    protected boolean needYRange;
    protected boolean needYStep;
    protected boolean needYGridStep;
    protected boolean needYOrigin;
    protected boolean showXGrid;
    protected boolean showYGrid;
    /**
     * When set, convertValues stores the natural logarithm of raw values in plotValues. Ranges,
     * steps and scales on that axis are then in log units, and tick labels are turned back with
     * Math.exp.
     */
    protected boolean logY;
    protected boolean logX;
    /**
     * Axis origins. recomputeScales sets them to the minimums when needXOrigin or needYOrigin is
     * true, and converts them into the pixel offsets xOffset and yOffset.
     */
    protected double yOrigin;
    protected double xOrigin;
    protected transient Graphics graphics;
    /**
     * Snapshot of axis settings. saveRenderState copies the X group and savedYOrigin back into the
     * live fields; restoreRenderState copies the Y group and savedXOrigin.
     */
    protected boolean savedShowYGrid;
    protected boolean savedNeedYRange;
    protected boolean savedLogY;
    protected boolean savedNeedYStep;
    protected boolean savedNeedYGridStep;
    protected boolean savedNeedYOrigin;
    protected double savedYMin;
    protected double savedYMax;
    protected double savedYStep;
    protected double savedYGridStep;
    protected double savedXOrigin;
    protected boolean savedShowXGrid;
    protected boolean savedNeedXRange;
    protected boolean savedLogX;
    protected boolean savedNeedXStep;
    protected boolean savedNeedXGridStep;
    protected boolean savedNeedXOrigin;
    protected double savedXMin;
    protected double savedXMax;
    protected double savedXStep;
    protected double savedXGridStep;
    protected double savedYOrigin;
    /**
     * When set, the plot area is painted white and shifted reliefOffset pixels right and up,
     * instead of being filled with backgroundColor.
     */
    private boolean reliefMode;
    private int reliefOffset;
    /**
     * Curve points indexed [curve][0 for x, 1 for y][point]. readDataFile fills rawValues, and
     * convertValues copies them into plotValues, taking logarithms where asked.
     */
    protected double rawValues[][][];
    protected double plotValues[][][];
    /**
     * Fixed capacity of 60 curves; readDataFile writes names and counts up to index 37.
     */
    protected String curveNames[] = new String[60];
    protected String spareUnits[] = new String[60];
    /**
     * After readDataFile, each entry is the stored point count minus one. Points 0 to
     * pointCounts[i] are valid and that many segments are drawn, so a file count of 5 becomes 4.
     */
    protected int pointCounts[] = new int[60];
    protected int curveCount;
    /**
     * Legend text per curve, rebuilt from curveNames by copyCurveNames on every rescale.
     */
    protected String pointLabels[];
    protected String pageTitle;
    /**
     * A value of 0 draws one-pixel lines with drawLine; any other value draws filled polygons
     * about that many pixels wide. The line-width menu item switches between 1 and 2.
     */
    public int lineThickness;
    protected int topSpace;
    /**
     * Top edge of the plot rectangle in canvas pixels; layoutPlot measures plotHeight from it down
     * to bottomEdge.
     */
    private int plotTop;
    private int leftSpace;
    /**
     * Right and bottom limits of the drawing, set by layoutPlot to 15/16 of the canvas width and
     * 90% of its height.
     */
    protected int rightEdge;
    protected int bottomEdge;
    protected Dimension canvasSize;
    private StringBuffer spareBuffer;
    protected File cycleFile;
    protected File paramFile;
    protected Properties printProperties;
    transient short spareShort1 = 0;
    transient short spareShort2 = 0;
    public int colorCount;
    /**
     * Colour of each curve by curve index, filled by assignCurveColors from palette.
     */
    protected Color curveColors[];
    /**
     * Ten colours; assignCurveColors cycles through them by index modulo 10.
     */
    protected Color palette[] = {
        Color.black, Color.blue, Color.red, Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray
    };
    protected Color backgroundColor;
    private int accentRed;
    private int accentGreen;
    private int accentBlue;
    protected int reservedX;
    protected int reservedY;
    protected int reservedWidth;
    private int screenDpi;
    protected int fontSize;
    private int screenWidth;
    private Image logoImage;
    private Dimension screenSize;
    protected String emptyTitle;
    protected String emptyText;
    /**
     * Drawing surface placed in the frame's centre. layoutPlot reads its size, and the print item
     * goes through its printChart.
     */
    public PrintablePanel canvas;
    protected JTextField titleField;
    JTextArea descriptionArea;
    protected String columnHeaders[];
    private boolean constructed;
    boolean printMode;
    private ReferenceViewer referenceDialog;
    /**
     * Start of the quick-reference file name. It is completed with an underscore, a language code
     * and .txt.
     */
    protected String referencePrefix;
    public int markerSize;
    public int maxCurves;
    /**
     * Visibility of the five curve groups that curveIndexOf returns. paintChart skips curves and
     * legend entries whose group is false, and itemStateChanged toggles the entries.
     */
    public boolean curveVisible[];
    /**
     * curveIndexOf reads entries 1 to 4 as the number of curves in each group, and
     * assignCurveColors writes the entries below colorCount. While entries 1 to 4 are zero, every
     * curve from index 2 on falls outside all groups and is handled as group 0.
     */
    public int curveGroup[];
    public boolean spareFlag;
    public double offsetValue;
    public double defaultValue;
    /**
     * currentCycle is the cycle that the editor, saveCycle and the clear item work on.
     * loadingCycle is shared scratch: loadCycleFile builds the new cycle in it, and paintCurves
     * reuses it as its loop variable, so after a repaint it holds the last cycle in cycles.
     */
    public Cycle currentCycle;
    public Cycle loadingCycle;
    /**
     * All cycles known to the window, in load order. The list starts with currentCycle under the
     * default name, and paintCurves draws each cycle whose selected flag is set.
     */
    public Vector cycles;
    public int cycleCount;
    private CycleManagerFrame cycleManager;
    /**
     * Localized names of the four path types offered when rows are inserted between two points.
     * interpolateSegment compares its type argument with the same bundle entries.
     */
    private String isoLabels[] = {
        messageBundle.getString("isotherme"), messageBundle.getString("isobare"), messageBundle.getString("isentrope"), messageBundle.getString("isenthalpe")
    };
    /**
     * Check items parallel to curves, one per index. selectCurve leaves only the item of the
     * active curve checked.
     */
    public CheckboxMenuItem cycleMenuItems[];
    public CheckboxMenuItem cycleChecks[];
    /**
     * Projection used to place cycle points: paintCurves asks it for the x and y of each point,
     * computed from the cycle's six values.
     */
    public DiagramBase activeCurve;
    public DiagramBase curves[];
    /**
     * View position of each of the seven headers, saved when the editor closes so the next editor
     * restores the same column order. It is null until an editor has closed.
     */
    private int columnOrder[];
    /**
     * Cursor type set briefly after dialogs and printing, just before NumberUtil.defaultCursor
     * replaces it.
     */
    protected int cursorType = 0;
    boolean defaultFlag;

    public final DiagConfig getFluidInfo() {
        return fluidInfo;
    }

    public String getNom() {
        return "Graph";
    }

    /**
     * Creates the manager on first use only, and runs setupDefaults only at that moment. The menu
     * handler instead runs setupDefaults on every opening.
     */
    public final void initCycleManager() {
        if (cycleManager == null) {
            cycleManager = new CycleManagerFrame(this);
            cycleManager.setupDefaults();
        }
    }

    public final CycleManagerFrame getCycleManager() {
        return cycleManager;
    }

    /**
     * Compares obj with each curve's axis label. The first match becomes activeCurve, is
     * refreshed, lends its five labels to the check items, and is left as the only checked menu
     * item. With no match nothing changes; obj must not be null, since its equals method is
     * called.
     */
    public final void selectCurve(Object obj) {
        for (int i = 0; i < curves.length; i++) {
            if (obj.equals(curves[i].getAxisLabel())) {
                cycleMenuItems[i].setState(true);
                activeCurve = curves[i];
                activeCurve.refresh();
                updateCheckLabels();
                for (int k = 0; k < curves.length; k++) {
                    if (k != i) {
                        cycleMenuItems[k].setState(false);
                    }
                }

                return;
            }
        }

    }

    /**
     * Recomputes fonts and top spacing for a new canvas size, then lays out the plot. The font
     * size is width/55, held within 9 to 12: 880 px gives 16, held at 12; 440 px gives 8, raised
     * to 9; 600 px gives 10. topSpace and plotTop become 20% of the height, so a height of 700
     * gives 140 px.
     */
    public final void layoutForSize(Dimension dimension) {
        fontSize = (int) ((double) dimension.width / 55D);
        if (fontSize >= 12) {
            fontSize = 12;
        }
        if (fontSize <= 9) {
            fontSize = 9;
        }
        topSpace = (int) ((double) dimension.height * 0.2D);
        plotTop = (int) ((double) dimension.height * 0.2D);
        leftSpace = (int) ((double) dimension.width * 0.04D);
        menuFont = new Font("sansserif", 0, fontSize);
        bodyFont = new Font("sansserif", 0, fontSize);
        // Metrics of bodyFont supply the text offsets used throughout paintChart.
        fontMetrics = getFontMetrics(bodyFont);
        printProperties = new Properties();
        maxAscent = fontMetrics.getMaxAscent();
        maxDescent = fontMetrics.getMaxDescent();
        lineHeight = fontMetrics.getHeight();
        // Offset that centres a line of text on a y coordinate: the ascent minus half the full
        // height. With ascent 12 and descent 4 it is 12 - 8 = 4, so drawing at y + 4 centres the
        // text on y.
        baselineOffset = maxAscent - (maxAscent + maxDescent) / 2;
        layoutPlot();
    }

    /**
     * Assembles the name of the licence data file and hands it, with this window, to
     * LicenseChecker. The licence item later shows the text, note and key that the checker holds.
     */
    public void loadLicenceInfo() {
        dataFileName = new StringBuilder(String.valueOf("l")).append("ic").append("_gr").append("aph_d").append("emo.b").append("in").toString();
        boolean flag = NumberUtil.loaded;
        licenceLoader = new LicenseChecker(this, dataFileName);
    }

    /**
     * Builds the default state, sizes the window to the screen, and creates the menu bar and the
     * canvas. The plot layout is not computed here; layoutPlot runs through layoutForSize once a
     * size is known.
     */
    public DiagramWindow() {
        backgroundColor = Color.lightGray;
        emptyTitle = "";
        emptyText = "";
        printMode = false;
        referencePrefix = "quickref";
        markerSize = 7;
        maxCurves = 9;
        // All five curve groups start visible. curveGroup starts as zeros, so curveIndexOf puts
        // every curve in group 0 until the group sizes are filled.
        curveVisible = (new boolean[]{
            true, true, true, true, true
        });
        curveGroup = new int[5];
        offsetValue = 0.0D;
        defaultValue = NumberUtil.defaultValue;
        cycleCount = 1;
        cursorType = 0;
        defaultFlag = true;
        constructed = true;
        DiagramWindow diagramwindow = this;
        topLabel = "";
        diagramwindow.middleLabel = "";
        diagramwindow.bottomLabel = "";
        // The temperature unit of the program until a chart's parameter file gives its own.
        diagramwindow.footnote = "K".equals(NumberUtil.tempUnit) ? "K" : "C";
        diagramwindow.colorCount = 1;
        // Placeholder curve count until readDataFile reads the real one.
        diagramwindow.curveCount = 10;
        diagramwindow.fileNameBuffer = new StringBuffer();
        diagramwindow.accentRed = 121;
        diagramwindow.accentGreen = 198;
        diagramwindow.accentBlue = 255;
        // Seven table headers: the point name and six values. The same strings identify columns
        // when the column order is saved and restored, and getColumnHeaders writes them into cycle
        // files.
        diagramwindow.columnHeaders = new String[7];
        diagramwindow.columnHeaders[0] = labelBundle.getString("nom_point");
        diagramwindow.columnHeaders[1] = labelBundle.getString("val_1");
        diagramwindow.columnHeaders[2] = labelBundle.getString("val_2");
        diagramwindow.columnHeaders[3] = labelBundle.getString("val_3");
        diagramwindow.columnHeaders[4] = labelBundle.getString("val_4");
        diagramwindow.columnHeaders[5] = labelBundle.getString("val_5");
        diagramwindow.columnHeaders[6] = labelBundle.getString("val_6");
        diagramwindow.copiedRow = 0;
        diagramwindow.pointsLinked = false;
        // userDir is later overwritten with the folder chosen in the cycle file dialogs.
        diagramwindow.userDir = System.getProperty("user.dir");
        // Both folders end with a separator. Data files and the default parameter file live under
        // the library root; cycle files live under the root path.
        diagramwindow.dataDir = new StringBuilder(String.valueOf(NumberUtil.libraryRoot)).append(File.separator).append("data").append(File.separator).toString();
        diagramwindow.cycleDir = new StringBuilder(String.valueOf(NumberUtil.rootPath)).append(File.separator).append("cycle").append(File.separator).toString();
        boolean flag = NumberUtil.active;
        // Default parameter file; quit hands it to onFileRead before leaving.
        diagramwindow.paramFile = new File(diagramwindow.dataDir, "param.txt");
        diagramwindow.toolkit = Toolkit.getDefaultToolkit();
        diagramwindow.logoImage = Toolkit.getDefaultToolkit().getImage("logoEdit.jpg");
        diagramwindow.screenDpi = diagramwindow.toolkit.getScreenResolution();
        diagramwindow.screenSize = diagramwindow.toolkit.getScreenSize();
        diagramwindow.screenWidth = diagramwindow.screenSize.width;
        // Initial font size from the screen width divided by 66.66, held within 9 to 12. A 1920 px
        // screen gives 28, held at 12; a 600 px screen gives 9. layoutForSize later recomputes it
        // from the canvas width.
        diagramwindow.fontSize = (int) ((double) diagramwindow.screenWidth / 66.66D);
        if (diagramwindow.fontSize >= 12) {
            diagramwindow.fontSize = 12;
        }
        if (diagramwindow.fontSize <= 9) {
            diagramwindow.fontSize = 9;
        }
        // Initial top spacing from the screen width: on a 1280 px screen, topSpace is 199 and
        // plotTop 217. layoutForSize replaces both with 20% of the canvas height.
        diagramwindow.topSpace = (int) ((double) diagramwindow.screenWidth * 0.156D);
        diagramwindow.plotTop = (int) ((double) diagramwindow.screenWidth * 0.17D);
        diagramwindow.leftSpace = (int) ((double) diagramwindow.screenWidth * 0.04D);
        diagramwindow.menuFont = new Font("sansserif", 0, diagramwindow.fontSize);
        diagramwindow.bodyFont = new Font("sansserif", 0, diagramwindow.fontSize);
        diagramwindow.fontMetrics = diagramwindow.getFontMetrics(diagramwindow.bodyFont);
        diagramwindow.printProperties = new Properties();
        diagramwindow.maxAscent = diagramwindow.fontMetrics.getMaxAscent();
        diagramwindow.maxDescent = diagramwindow.fontMetrics.getMaxDescent();
        diagramwindow.lineHeight = diagramwindow.fontMetrics.getHeight();
        diagramwindow.baselineOffset = diagramwindow.maxAscent - (diagramwindow.maxAscent + diagramwindow.maxDescent) / 2;
        diagramwindow.reliefMode = false;
        diagramwindow.showXGrid = true;
        diagramwindow.showYGrid = true;
        diagramwindow.reliefOffset = 5;
        diagramwindow.lineThickness = 2;
        int slots[] = new int[4];
        // The window starts with one empty default cycle as currentCycle and as the only member of
        // cycles, so cycle commands have a cycle to work on from the start.
        currentCycle = new Cycle(this);
        currentCycle.name = messageBundle.getString("defaut");
        cycles = new Vector();
        cycles.addElement(currentCycle);
        defaultFlag = NumberUtil.initialFlag;
        // Window closing and resizing are routed to listener objects that are given this window.
        addWindowListener(new WindowCloseListener(this));
        addComponentListener(new ResizeListener(this));
        // Licence information is loaded before the menus are built, so the licence item has a
        // checker to read from.
        loadLicenceInfo();
        new ChartHolder(this);
        menuBar = new MenuBar();
        setMenuBar(menuBar);
        // The temperature menu and its T0 item are created here but not added to the bar;
        // addExtraMenus is where an overriding class can place menus.
        temperatureMenu = new FontMenu(labelBundle.getString("Temperature"), menuFont);
        t0Item = new FontMenuItem("T0", menuFont);
        fileMenu = new FontMenu(labelBundle.getString("Fichier"), menuFont);
        menuBar.add(fileMenu);
        // Shortcut codes are AWT key codes: 79 is O, 80 is P, 81 is Q.
        openItem = new FontMenuItem(labelBundle.getString("Ouvrir"), new MenuShortcut(79), menuFont);
        openItem.setActionCommand("open");
        openItem.addActionListener(this);
        fileMenu.add(openItem);
        printItem = new FontMenuItem(labelBundle.getString("Imprimer"), new MenuShortcut(80), menuFont);
        printItem.setActionCommand("print");
        printItem.addActionListener(this);
        fileMenu.add(printItem);
        quitItem = new FontMenuItem(labelBundle.getString("Quitter"), new MenuShortcut(81), menuFont);
        quitItem.setActionCommand("quit");
        quitItem.addActionListener(this);
        fileMenu.add(quitItem);
        graphMenu = new FontMenu(labelBundle.getString("Graphe"), menuFont);
        menuBar.add(graphMenu);
        reliefItem = new FontMenuItem(labelBundle.getString("relief"), menuFont);
        reliefItem.setActionCommand("relief");
        reliefItem.addActionListener(this);
        traitItem = new FontMenuItem(labelBundle.getString("trait_fin"), menuFont);
        traitItem.setActionCommand("trait");
        traitItem.addActionListener(this);
        graphMenu.add(traitItem);
        xAxisItem = new FontMenuItem(labelBundle.getString("Axe_X"), menuFont);
        xAxisItem.setActionCommand("Axe X");
        xAxisItem.addActionListener(this);
        graphMenu.add(xAxisItem);
        yAxisItem = new FontMenuItem(labelBundle.getString("Axe_Y"), menuFont);
        yAxisItem.setActionCommand("AxeY");
        yAxisItem.addActionListener(this);
        graphMenu.add(yAxisItem);
        displayMenu = new FontMenu(labelBundle.getString("Affichage"), menuFont);
        menuBar.add(displayMenu);
        cycleMenu = new FontMenu(labelBundle.getString("Cycle"), menuFont);
        menuBar.add(cycleMenu);
        // Code 77 is M. Separators are inserted by position, counting items and earlier
        // separators: manager at 0, separator at 1, link item at 2, separator at 3, load at 4,
        // save at 5, separator at 6, clear at 7, separator at 8, edit at 9.
        cycleManagerItem = new FontMenuItem(messageBundle.getString("Cycle_manager"), new MenuShortcut(77), menuFont);
        cycleManagerItem.setActionCommand("cycle_manager");
        cycleManagerItem.addActionListener(this);
        cycleMenu.add(cycleManagerItem);
        cycleMenu.insertSeparator(1);
        linkPointsItem = new FontMenuItem(labelBundle.getString("Points_relies"), menuFont);
        linkPointsItem.setActionCommand("relie_cycle");
        linkPointsItem.addActionListener(this);
        cycleMenu.add(linkPointsItem);
        cycleMenu.insertSeparator(3);
        loadCycleItem = new FontMenuItem(labelBundle.getString("Charge_cycle"), new MenuShortcut(79), menuFont);
        loadCycleItem.setActionCommand("read_cycle");
        loadCycleItem.addActionListener(this);
        cycleMenu.add(loadCycleItem);
        saveCycleItem = new FontMenuItem(labelBundle.getString("Sauve_cycle"), menuFont);
        saveCycleItem.setActionCommand("sauv_cycle");
        saveCycleItem.addActionListener(this);
        cycleMenu.add(saveCycleItem);
        cycleMenu.insertSeparator(6);
        clearCycleItem = new FontMenuItem(labelBundle.getString("Efface_cycle"), menuFont);
        clearCycleItem.setActionCommand("eff_cycle");
        clearCycleItem.addActionListener(this);
        cycleMenu.add(clearCycleItem);
        cycleMenu.insertSeparator(8);
        editCycleItem = new FontMenuItem(labelBundle.getString("Edite1_cycle"), new MenuShortcut(67), menuFont);
        editCycleItem.setActionCommand("edit_cycle");
        editCycleItem.addActionListener(this);
        cycleMenu.add(editCycleItem);
        // Menus added by overriding classes land between Cycle and Help.
        addExtraMenus(menuBar);
        helpMenu = new FontMenu(labelBundle.getString("Aide"), menuFont);
        menuBar.add(helpMenu);
        // Shortcut codes 82 and 65 are R and A.
        referenceItem = new FontMenuItem(labelBundle.getString("ref_rap"), new MenuShortcut(82), menuFont);
        referenceItem.setActionCommand("reference");
        referenceItem.addActionListener(this);
        helpMenu.add(referenceItem);
        aboutItem = new FontMenuItem(labelBundle.getString("AproposDiag"), new MenuShortcut(65), menuFont);
        aboutItem.setActionCommand("about");
        aboutItem.addActionListener(this);
        helpMenu.add(aboutItem);
        licenceItem = new FontMenuItem(labelBundle.getString("Licence"), menuFont);
        licenceItem.setActionCommand("licence");
        licenceItem.addActionListener(this);
        helpMenu.add(licenceItem);
        clickMenu = new FontMenu(labelBundle.getString("Clic_val"), menuFont);
        menuBar.add(clickMenu);
        // Mask 56 is 8 + 16 + 32, the AWT key, mouse and mouse-motion event masks, so
        // processKeyEvent receives key events even with no listener attached.
        enableEvents(56L);
        // The frame leaves 20 by 50 pixels of the screen free, and the canvas is 10 pixels smaller
        // than the frame in each direction.
        setSize(screenSize.width - 20, screenSize.height - 50);
        canvas = new PrintablePanel(this, this);
        canvas.setSize(screenSize.width - 30, screenSize.height - 60);
        getContentPane().add(canvas, "Center");
        setTitle(labelBundle.getString("Diag_copyr"));
    }

    /**
     * Copies the active curve's five labels onto the check items that exist, skipping null slots.
     * activeCurve must be set.
     */
    public void updateCheckLabels() {
        for (int i = 0; i < 5; i++) {
            if (cycleChecks[i] != null) {
                cycleChecks[i].setLabel(activeCurve.curveLabels[i]);
            }
        }

    }

    /**
     * Finds which of the five labels the toggled item carries; with no match the index stays 0, so
     * group 0 is the one changed. A state change of 1 is ItemEvent.SELECTED. The repaint then
     * skips the hidden groups.
     */
    public void itemStateChanged(ItemEvent itemevent) {
        int i = 0;
        for (int j = 0; j < 5; j++) {
            if (itemevent.getItem().toString().equals(activeCurve.curveLabels[j])) {
                i = j;
            }
        }

        curveVisible[i] = itemevent.getStateChange() == 1;
        repaint();
    }

    /**
     * Maps a curve index to one of five groups, using curveGroup[1..4] as group sizes; curves 0
     * and 1 always belong to group 0. With 9 in each size, 2 to 10 give group 1, 11 to 19 group 2,
     * 20 to 28 group 3, and 29 to 37 group 4. Index 38 and above gives -1, which callers treat as
     * 0. These blocks match the order in which readDataFile reads curves.
     */
    public int curveIndexOf(int i) {
        if (i <= 1) {
            return 0;
        }
        if (i > 1 && i <= 1 + curveGroup[1]) {
            return 1;
        }
        if (i > curveGroup[1] && i <= 1 + curveGroup[1] + curveGroup[2]) {
            return 2;
        }
        if (i > curveGroup[1] + curveGroup[2] && i <= 1 + curveGroup[1] + curveGroup[2] + curveGroup[3]) {
            return 3;
        }
        return i <= curveGroup[1] + curveGroup[2] + curveGroup[3] || i > 1 + curveGroup[1] + curveGroup[2] + curveGroup[3] + curveGroup[4] ? -1 : 4;
    }

    /**
     * Hook called by the constructor between the Cycle and Help menus; the base version adds
     * nothing.
     */
    public void addExtraMenus(MenuBar menubar) {
    }

    /**
     * Returns its argument unchanged here. paintChart passes y tick values and y limits through it
     * when placing and labelling y ticks; the curves themselves are not transformed.
     */
    public double transformValue(double d) {
        return d;
    }

    /**
     * Does not call the inherited method, so KeyListeners on the frame get nothing through this
     * path. keyCounter counts 1 to 11 and starts again at 1, and key code 27 (Escape) hides the
     * crosshair.
     */
    @Override
    public void processKeyEvent(KeyEvent keyevent) {
        if (keyCounter > 10) {
            keyCounter = 0;
        }
        int i = keyevent.getKeyCode();
        keyCounter++;
        if (keyCounter % 2 == 1) {
            keyToggle = true;
        } else {
            keyToggle = false;
        }
        if (i == 27) {
            crosshairVisible = false;
            repaint();
        }
        keyDx = (xMax - xMin) / 1000D;
        keyDy = (yMax - yMin) / 1000D;
        boolean flag = unusedFlag;
    }

    /**
     * Dispatches by event source, editor buttons first, then menu items. Each editor branch ends
     * by hiding and showing cycleFrame again, which brings the editor back in front after a dialog
     * and makes it display the rebuilt rows.
     */
    public void actionPerformed(ActionEvent actionevent) {
        actionevent.getActionCommand();
        Object obj;
        if ((obj = actionevent.getSource()) == insertButton) {
            // With an empty table, insertion creates a single row named by the bundle's point
            // entry, with six zeros.
            if (rowCount == 0) {
                DiagramWindow diagramwindow = this;
                diagramwindow.rows = new Object[1][7];
                diagramwindow.rowCount++;
                for (int i = 0; i < 6; i++) {
                    diagramwindow.rows[0][i + 1] = "0";
                }

                diagramwindow.rows[0][0] = labelBundle.getString("point");
                diagramwindow.cycleTable.revalidate();
                diagramwindow.cycleFrame.setVisible(false);
                diagramwindow.cycleFrame.show();
                return;
            }
            int selectCount;
            // More than two selected rows is refused.
            if ((selectCount = cycleTable.getSelectedRowCount()) > 2) {
                JOptionPane.showMessageDialog(this, messageBundle.getString("Select_1_2_lines"));
                show();
                cycleFrame.show();
                return;
            }
            // With one selected row, a blank row goes in front of it; with none selected, it goes
            // at the top. For rows A, B, C with B selected, A is copied, the blank goes at index
            // 1, and B and C move down, giving A, blank, B, C.
            if (selectCount < 2) {
                if (selectCount == 1) {
                    selectedIndex = cycleTable.getSelectedRow();
                } else {
                    selectedIndex = 0;
                }
                int blankIndex = selectedIndex - 1;
                DiagramWindow diagramwindow1 = this;
                diagramwindow1.rowBuffer = new Object[diagramwindow1.rowCount + 1][7];
                for (int row = 0; row <= blankIndex; row++) {
                    for (int col = 0; col < 6; col++) {
                        diagramwindow1.rowBuffer[row][col + 1] = diagramwindow1.rows[row][col + 1];
                    }

                    diagramwindow1.rowBuffer[row][0] = diagramwindow1.rows[row][0];
                }

                for (int col = 0; col < 6; col++) {
                    diagramwindow1.rowBuffer[blankIndex + 1][col + 1] = "0";
                }

                diagramwindow1.rowBuffer[blankIndex + 1][0] = labelBundle.getString("point");
                for (int row = blankIndex + 1; row < diagramwindow1.rowCount; row++) {
                    for (int col = 0; col < 6; col++) {
                        diagramwindow1.rowBuffer[row + 1][col + 1] = diagramwindow1.rows[row][col + 1];
                    }

                    diagramwindow1.rowBuffer[row + 1][0] = diagramwindow1.rows[row][0];
                }

                diagramwindow1.rowCount++;
                diagramwindow1.rows = new Object[diagramwindow1.rowCount][7];
                for (int row = 0; row < diagramwindow1.rowCount; row++) {
                    for (int col = 0; col < 6; col++) {
                        diagramwindow1.rows[row][col + 1] = diagramwindow1.rowBuffer[row][col + 1];
                    }

                    diagramwindow1.rows[row][0] = diagramwindow1.rowBuffer[row][0];
                }

                diagramwindow1.cycleTable.revalidate();
                diagramwindow1.cycleFrame.setVisible(false);
                diagramwindow1.cycleFrame.show();
                return;
            }
            // Two selected rows must be neighbours. getSelectedRows returns indexes in ascending
            // order, so the second test is the one a valid pair satisfies.
            int selectedRows[];
            if ((selectedRows = cycleTable.getSelectedRows())[0] != selectedRows[1] + 1 && selectedRows[1] != selectedRows[0] + 1) {
                JOptionPane.showMessageDialog(this, messageBundle.getString("Lignes_non_consec"));
                show();
                cycleFrame.show();
                return;
            }
            selectedIndex = selectedRows[0];
            String label;
            // If the user backs out, the dialogs return null or a count of 0, and nothing changes.
            if ((label = ChoiceDialog.choose(this, messageBundle.getString("Chois_evol_ref"), isoLabels)) == null) {
                return;
            }
            String text;
            int countVal;
            int blankRow;
            if ((countVal = NumberUtil.parseInt(text = TextInputDialog.ask(this, messageBundle.getString("Entr_nb_points"), "5"))) == 0) {
                return;
            }
            String type1 = label;
            // insertCount new rows go right after the first selected row. For rows A, B, C with A
            // and B selected and 5 points, the result is A, five rows of zeros with empty names,
            // then B and C, eight rows in all. insertBlankRows receives the chosen type but fills
            // every new row the same way.
            int insertCount = countVal;
            blankRow = selectedIndex;
            DiagramWindow diagramwindow2 = this;
            diagramwindow2.rowBuffer = new Object[diagramwindow2.rowCount + insertCount][7];
            for (int row = 0; row <= blankRow; row++) {
                for (int col = 0; col < 6; col++) {
                    diagramwindow2.rowBuffer[row][col + 1] = diagramwindow2.rows[row][col + 1];
                }

                diagramwindow2.rowBuffer[row][0] = diagramwindow2.rows[row][0];
            }

            diagramwindow2.insertBlankRows(blankRow, insertCount, type1);
            for (int row = blankRow + 1; row < diagramwindow2.rowCount; row++) {
                for (int col = 0; col < 6; col++) {
                    diagramwindow2.rowBuffer[row + insertCount][col + 1] = diagramwindow2.rows[row][col + 1];
                }

                diagramwindow2.rowBuffer[row + insertCount][0] = diagramwindow2.rows[row][0];
            }

            diagramwindow2.rowCount += insertCount;
            diagramwindow2.rows = new Object[diagramwindow2.rowCount][7];
            for (int row = 0; row < diagramwindow2.rowCount; row++) {
                for (int col = 0; col < 6; col++) {
                    diagramwindow2.rows[row][col + 1] = diagramwindow2.rowBuffer[row][col + 1];
                }

                diagramwindow2.rows[row][0] = diagramwindow2.rowBuffer[row][0];
            }

            diagramwindow2.cycleTable.revalidate();
            diagramwindow2.cycleFrame.setVisible(false);
            diagramwindow2.cycleFrame.show();
            return;
        }
        // The button works in two presses, told apart by its action command, which for a JButton
        // follows its text. The first press records the selected row and relabels the button. The
        // second overwrites the selected row with a copy of the recorded one and restores the
        // label, so copying row 2 onto row 0 of four rows leaves four rows with rows 0 and 2
        // equal.
        if (obj == copyButton) {
            if (cycleTable.getSelectedRowCount() != 1) {
                JOptionPane.showMessageDialog(this, labelBundle.getString("Select_lign"));
                show();
                cycleFrame.show();
                return;
            }
            selectedIndex = cycleTable.getSelectedRow();
            if (actionevent.getActionCommand() == labelBundle.getString("Copier")) {
                copiedRow = selectedIndex;
                copyButton.setText(labelBundle.getString("Coller"));
                return;
            }
            copyButton.setText(labelBundle.getString("Copier"));
            int source = copiedRow;
            int i = selectedIndex;
            int k = source;
            DiagramWindow diagramwindow3 = this;
            diagramwindow3.rowBuffer = new Object[diagramwindow3.rowCount][7];
            for (int row = 0; row < i; row++) {
                for (int col = 0; col < 6; col++) {
                    diagramwindow3.rowBuffer[row][col + 1] = diagramwindow3.rows[row][col + 1];
                }

                diagramwindow3.rowBuffer[row][0] = diagramwindow3.rows[row][0];
            }

            for (int col = 0; col < 6; col++) {
                diagramwindow3.rowBuffer[i][col + 1] = diagramwindow3.rows[k][col + 1];
            }

            diagramwindow3.rowBuffer[i][0] = diagramwindow3.rows[k][0];
            for (int row = i + 1; row < diagramwindow3.rowCount; row++) {
                for (int col = 0; col < 6; col++) {
                    diagramwindow3.rowBuffer[row][col + 1] = diagramwindow3.rows[row][col + 1];
                }

                diagramwindow3.rowBuffer[row][0] = diagramwindow3.rows[row][0];
            }

            diagramwindow3.rows = new Object[diagramwindow3.rowCount][7];
            for (int row = 0; row < diagramwindow3.rowCount; row++) {
                for (int col = 0; col < 6; col++) {
                    diagramwindow3.rows[row][col + 1] = diagramwindow3.rowBuffer[row][col + 1];
                }

                diagramwindow3.rows[row][0] = diagramwindow3.rowBuffer[row][0];
            }

            diagramwindow3.cycleFrame.setVisible(false);
            diagramwindow3.cycleFrame.show();
            return;
        }
        // Deletes every selected row after confirmation. For each deleted index, the loop copies
        // the kept stretch before it, shifted left by the number of rows deleted so far. For five
        // rows A to E with 1 and 3 selected, A goes to 0, C to 1, then the tail E to 2, leaving A,
        // C, E.
        if (obj == deleteButton) {
            int selectedRows[];
            if ((selectedRows = cycleTable.getSelectedRows()).length <= 0) {
                JOptionPane.showMessageDialog(this, labelBundle.getString("Select_lignes"));
                show();
                cycleFrame.show();
                return;
            }
            boolean flag1 = NumberUtil.confirm(this, labelBundle.getString("Suppr"), labelBundle.getString("Annuler"), labelBundle.getString("ATTENTION"), labelBundle.getString("Conf_suppr_lignes"));
            cycleFrame.show();
            if (flag1) {
                DiagramWindow diagramwindow4 = this;
                int rowsToDelete[] = selectedRows;
                DiagramWindow diagramwindow5 = diagramwindow4;
                int j = rowsToDelete.length;
                diagramwindow4.rowBuffer = new Object[diagramwindow4.rowCount - j][7];
                int i1 = 0;
                int j1 = 0;
                for (int row = 0; row < j; row++) {
                    for (int col = i1; col < rowsToDelete[row]; col++) {
                        for (int l4 = 0; l4 < 6; l4++) {
                            diagramwindow5.rowBuffer[col - j1][l4 + 1] = diagramwindow5.rows[col][l4 + 1];
                        }

                        diagramwindow5.rowBuffer[col - j1][0] = diagramwindow5.rows[col][0];
                    }

                    i1 = rowsToDelete[row] + 1;
                    j1++;
                }

                for (int row = i1; row < diagramwindow5.rowCount; row++) {
                    for (int col = 0; col < 6; col++) {
                        diagramwindow5.rowBuffer[row - j1][col + 1] = diagramwindow5.rows[row][col + 1];
                    }

                    diagramwindow5.rowBuffer[row - j1][0] = diagramwindow5.rows[row][0];
                }

                diagramwindow5.rowCount -= j;
                diagramwindow5.rows = new Object[diagramwindow5.rowCount][7];
                for (int row = 0; row < diagramwindow5.rowCount; row++) {
                    for (int col = 0; col < 6; col++) {
                        diagramwindow5.rows[row][col + 1] = diagramwindow5.rowBuffer[row][col + 1];
                    }

                    diagramwindow5.rows[row][0] = diagramwindow5.rowBuffer[row][0];
                }

                diagramwindow5.cycleTable.revalidate();
                diagramwindow5.cycleFrame.setVisible(false);
                diagramwindow5.cycleFrame.show();
                cycleTable.revalidate();
                return;
            }
        } else {
            // Closes the editor without writing rows back to the cycle; only the column order is
            // kept.
            if (obj == cancelButton) {
                cycleEditorOpen = false;
                saveColumnOrder();
                cycleFrame.dispose();
                show();
                return;
            }
            // Prints the editor. The cursor becomes type 3 (WAIT_CURSOR), then the frame is shrunk
            // to fit the page: its width is capped at the page width and reduced by 50 more
            // pixels, and its height is capped at the page height, starting from frame height plus
            // 30. A 900 by 600 frame on a 600 by 800 page becomes 550 by 630.
            if (obj == printButton) {
                DiagramWindow diagramwindow6 = this;
                cycleFrame.setCursor(Cursor.getPredefinedCursor(3));
                Thread.currentThread();
                Toolkit toolkit;
                PrintJob printjob;
                if ((printjob = (toolkit = diagramwindow6.cycleFrame.getToolkit()).getPrintJob(diagramwindow6.cycleFrame, labelBundle.getString("Impress"), diagramwindow6.printProperties)) != null) {
                    int j;
                    int l;
                    Dimension dimension = printjob.getPageDimension();
                    Rectangle rectangle = diagramwindow6.cycleFrame.getBounds();
                    synchronized (diagramwindow6.cycleFrame) {
                        if (rectangle.height + 30 > dimension.height) {
                            j = dimension.height;
                        } else {
                            j = rectangle.height + 30;
                        }
                        if (rectangle.width > dimension.width) {
                            l = dimension.width;
                        } else {
                            l = rectangle.width;
                        }
                        Dimension dimension1 = new Dimension(l - 50, j);
                        diagramwindow6.cycleFrame.setSize(dimension1);
                    }

                    boolean flag2;
                    if (flag2 = NumberUtil.confirm(diagramwindow6, labelBundle.getString("Imprimer"), labelBundle.getString("Annuler"), labelBundle.getString("ATTENTION_!"), labelBundle.getString("Cliquez_impr"))) {
                        // Double buffering is turned off so the components paint straight into the
                        // printer graphics; it is turned back on after the job, whichever branch
                        // was taken.
                        RepaintManager.currentManager(diagramwindow6.cycleFrame).setDoubleBufferingEnabled(false);
                        Graphics graphics;
                        (graphics = printjob.getGraphics()).translate(25, 25);
                        // The header label is used three times. It prints the page title, then the
                        // cycle code and notes, each followed by a translate. It is then reset to
                        // its usual text before the table is printed 30 pixels lower.
                        diagramwindow6.columnsLabel.setText(diagramwindow6.pageTitle);
                        diagramwindow6.columnsLabel.print(graphics);
                        graphics.translate(0, 10);
                        diagramwindow6.columnsLabel.setText(new StringBuilder(String.valueOf(labelBundle.getString("Pts_cycle"))).append(diagramwindow6.currentCycle.code).append(" / ").append(diagramwindow6.currentCycle.notes).toString());
                        diagramwindow6.columnsLabel.print(graphics);
                        diagramwindow6.columnsLabel.setText(labelBundle.getString("Premieres_colonnes"));
                        graphics.translate(0, 30);
                        diagramwindow6.tableScroll.print(graphics);
                        // Short pauses separate printing, disposing of the page graphics, and
                        // ending the job.
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException interruptedexception) {
                        }
                        graphics.dispose();
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException interruptedexception1) {
                        }
                        printjob.finalize();
                    } else {
                        printjob.end();
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedexception2) {
                    }
                    // The frame's saved bounds are restored and its layout redone. Of the three
                    // setCursor calls, only the last one decides the cursor.
                    RepaintManager.currentManager(diagramwindow6.cycleFrame).setDoubleBufferingEnabled(true);
                    diagramwindow6.cycleFrame.setBounds(rectangle);
                    diagramwindow6.cycleFrame.validate();
                    diagramwindow6.cycleFrame.setCursor(Cursor.getPredefinedCursor(1));
                    diagramwindow6.cycleFrame.setCursor(Cursor.getPredefinedCursor(diagramwindow6.cursorType));
                    diagramwindow6.cycleFrame.setCursor(NumberUtil.defaultCursor);
                } else {
                    diagramwindow6.cycleFrame.setCursor(NumberUtil.defaultCursor);
                }
                return;
            }
            if (obj == recalcButton) {
                // Needs exactly one selected row and no cell being edited, because an open cell
                // editor holds text not yet passed to the table model.
                if (cycleTable.getSelectedRowCount() != 1) {
                    JOptionPane.showMessageDialog(this, labelBundle.getString("Select_lign"));
                    show();
                    cycleFrame.show();
                    return;
                }
                if (cycleTable.isEditing()) {
                    JOptionPane.showMessageDialog(this, labelBundle.getString("Terminez_la_saisie_avant_d"));
                    show();
                    cycleFrame.show();
                    return;
                }
                selectedIndex = cycleTable.getSelectedRow();
                int selected = selectedIndex;
                // The row is filled again from the cycle's point of the same index.
                onPointsInserted(selected, selected);
                cycleTable.repaint();
                return;
            }
            if (obj == validateButton) {
                // Accepts the editor. The table's row count becomes the cycle's point count,
                // saveRowsToCycle parses the rows into currentCycle, and the editor closes. If
                // cycles is empty, currentCycle is added back first.
                DiagramWindow diagramwindow7 = this;
                if (diagramwindow7.cycles.size() == 0) {
                    diagramwindow7.cycles.addElement(diagramwindow7.currentCycle);
                }
                diagramwindow7.cycleCount = diagramwindow7.cycles.size();
                diagramwindow7.rowCount = diagramwindow7.cycleTable.getRowCount();
                diagramwindow7.currentCycle.index = diagramwindow7.rowCount;
                diagramwindow7.saveRowsToCycle(diagramwindow7.rowCount);
                cycleEditorOpen = false;
                saveColumnOrder();
                cycleFrame.dispose();
                show();
                return;
            }
            // Swaps the selected row with the one above it and keeps the selection on the moved
            // row; row 0 does nothing. rows is changed in place, so the copies around the swap
            // write back values already there. A, B, C with C selected become A, C, B, with row 1
            // selected.
            if (obj == moveUpButton) {
                int selectedRowCount;
                if ((selectedRowCount = cycleTable.getSelectedRowCount()) != 1) {
                    JOptionPane.showMessageDialog(this, labelBundle.getString("Select_lign"));
                    cycleFrame.show();
                    return;
                }
                DiagramWindow diagramwindow8 = this;
                int selectedRow;
                if ((selectedRow = cycleTable.getSelectedRow()) != 0) {
                    diagramwindow8.rowBuffer = new Object[diagramwindow8.rowCount][7];
                    for (int row = 0; row < diagramwindow8.rowCount; row++) {
                        for (int col = 0; col < 7; col++) {
                            diagramwindow8.rowBuffer[row][col] = diagramwindow8.rows[row][col];
                        }

                    }

                    for (int row = 0; row < selectedRow - 1; row++) {
                        for (int col = 0; col < 7; col++) {
                            diagramwindow8.rows[row][col] = diagramwindow8.rowBuffer[row][col];
                        }

                    }

                    for (int col = 0; col < 7; col++) {
                        diagramwindow8.rows[selectedRow - 1][col] = diagramwindow8.rowBuffer[selectedRow][col];
                    }

                    for (int col = 0; col < 7; col++) {
                        diagramwindow8.rows[selectedRow][col] = diagramwindow8.rowBuffer[selectedRow - 1][col];
                    }

                    for (int row = selectedRow + 1; row < diagramwindow8.rowCount - 1; row++) {
                        for (int col = 0; col < 7; col++) {
                            diagramwindow8.rows[row][col] = diagramwindow8.rowBuffer[row][col];
                        }

                    }

                    diagramwindow8.cycleTable.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
                    diagramwindow8.cycleTable.revalidate();
                    diagramwindow8.cycleFrame.setVisible(false);
                    diagramwindow8.cycleFrame.show();
                    return;
                }
                return;
            }
            // Mirror of moving up: swaps the selected row with the one below it, and the last row
            // does nothing.
            if (obj == moveDownButton) {
                int selectedRowCount;
                if ((selectedRowCount = cycleTable.getSelectedRowCount()) != 1) {
                    JOptionPane.showMessageDialog(this, labelBundle.getString("Select_lign"));
                    cycleFrame.show();
                    return;
                }
                DiagramWindow diagramwindow9 = this;
                int selectedRow;
                if ((selectedRow = cycleTable.getSelectedRow()) != diagramwindow9.rowCount - 1) {
                    diagramwindow9.rowBuffer = new Object[diagramwindow9.rowCount][7];
                    for (int row = 0; row < diagramwindow9.rowCount; row++) {
                        for (int col = 0; col < 7; col++) {
                            diagramwindow9.rowBuffer[row][col] = diagramwindow9.rows[row][col];
                        }

                    }

                    for (int row = 0; row < selectedRow; row++) {
                        for (int col = 0; col < 7; col++) {
                            diagramwindow9.rows[row][col] = diagramwindow9.rowBuffer[row][col];
                        }

                    }

                    for (int col = 0; col < 7; col++) {
                        diagramwindow9.rows[selectedRow][col] = diagramwindow9.rowBuffer[selectedRow + 1][col];
                    }

                    for (int col = 0; col < 7; col++) {
                        diagramwindow9.rows[selectedRow + 1][col] = diagramwindow9.rowBuffer[selectedRow][col];
                    }

                    for (int row = selectedRow + 2; row < diagramwindow9.rowCount - 1; row++) {
                        for (int col = 0; col < 7; col++) {
                            diagramwindow9.rows[row][col] = diagramwindow9.rowBuffer[row][col];
                        }

                    }

                    diagramwindow9.cycleTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
                    diagramwindow9.cycleTable.revalidate();
                    diagramwindow9.cycleFrame.setVisible(false);
                    diagramwindow9.cycleFrame.show();
                    return;
                }
                return;
            }
            if (obj == quitItem) {
                quit();
                return;
            }
            if (obj == openItem) {
                // Mode 0 is FileDialog.LOAD. The chosen file goes to the onFileLoaded hook; scales
                // are then recomputed from whatever data that hook left, and the chart is
                // repainted.
                DiagramWindow diagramwindow10 = this;
                FileDialog filedialog;
                (filedialog = new FileDialog(diagramwindow10, labelBundle.getString("Ouvrir"), 0)).setDirectory(diagramwindow10.dataDir);
                filedialog.show();
                // A cancelled dialog opens nothing.
                if (filedialog.getFile() == null) {
                    return;
                }
                diagramwindow10.cycleFile = new File(filedialog.getDirectory(), filedialog.getFile());
                diagramwindow10.onFileLoaded(diagramwindow10.cycleFile);
                diagramwindow10.recomputeScales();
                diagramwindow10.repaint();
                return;
            }
            if (obj == printItem) {
                canvas.printChart();
                return;
            }
            if (obj == referenceItem) {
                // The viewer is built on first use and kept, so later requests only show it again.
                DiagramWindow diagramwindow11 = this;
                if (diagramwindow11.referenceDialog != null) {
                    diagramwindow11.referenceDialog.show();
                } else {
                    // The probe opens the language-specific file under user.dir/data only to test
                    // that it exists. If it is missing, the default language's file name is used
                    // instead. The file actually read is then looked up in dataDir, and any
                    // failure while reading shows an error message and leaves referenceDialog as
                    // it was.
                    String language = NumberUtil.language;
                    String fileName = new StringBuilder(String.valueOf(diagramwindow11.referencePrefix)).append("_").append(language).append(".txt").toString();
                    try {
                        File file = new File(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("data").append(File.separator).toString(), fileName);
                        try {
                            InputStreamReader probe = new InputStreamReader(new FileInputStream(file), "UTF-8");
                            try {
                                probe.close();
                            } catch (IOException ioexception) {
                            }
                        } catch (UnsupportedEncodingException unsupportedencodingexception) {
                            unsupportedencodingexception.printStackTrace();
                        }
                    } catch (FileNotFoundException filenotfoundexception) {
                        fileName = new StringBuilder(String.valueOf(diagramwindow11.referencePrefix)).append("_").append(NumberUtil.defaultLanguage).append(".txt").toString();
                    }
                    try {
                        File file = new File(diagramwindow11.dataDir, fileName);
                        InputStreamReader inputstreamreader1 = new InputStreamReader(new FileInputStream(file), "UTF-8");
                        BufferedReader bufferedreader = new BufferedReader(inputstreamreader1);
                        diagramwindow11.referenceDialog = new ReferenceViewer(bufferedreader, labelBundle.getString("ref_rap"));
                        diagramwindow11.referenceDialog.show();
                        bufferedreader.close();
                        inputstreamreader1.close();
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(diagramwindow11.referenceDialog, "Error accessing reference file.");
                        return;
                    }
                }
            } else {
                if (obj == aboutItem) {
                    ImageIcon imageicon = new ImageIcon(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append(messageBundle.getString("logo_distrib")).toString());
                    String contact = messageBundle.getString("email_RG");
                    // Load status 8 is MediaTracker.COMPLETE. When the distribution logo loads
                    // fully, the contact line comes from the other bundle entry.
                    if (imageicon.getImageLoadStatus() == 8) {
                        contact = messageBundle.getString("email_contact");
                    }
                    JOptionPane.showMessageDialog(this, new StringBuilder(String.valueOf(getVersionText())).append(messageBundle.getString("version_detail")).append(messageBundle.getString("real_RG")).append(contact).toString(), labelBundle.getString("AproposDiag"), 1, imageicon);
                    return;
                }
                if (obj == licenceItem) {
                    // A new licence window is made on every request, from the text, note and key
                    // that the checker holds.
                    licenceDialog = new LicenseFrame(licenceLoader.licenseText, licenceLoader.note, licenceLoader.licenseKey);
                    licenceDialog.show();
                    return;
                }
                if (obj == reliefItem) {
                    // Toggles the relief look. The item's label always names the look the next
                    // click will give.
                    reliefMode = !reliefMode;
                    if (!reliefMode) {
                        reliefItem.setLabel(labelBundle.getString("relief"));
                    } else {
                        reliefItem.setLabel(labelBundle.getString("sans_relief"));
                    }
                    recomputeScales();
                    repaint();
                    return;
                }
                if (obj == traitItem) {
                    // Switches between widths 2 and 1; any width of 2 or more goes to 1. As with
                    // relief, the label names what the next click does.
                    if (lineThickness < 2) {
                        traitItem.setLabel(labelBundle.getString("trait_fin"));
                        lineThickness = 2;
                    } else {
                        traitItem.setLabel(labelBundle.getString("trait_epais"));
                        lineThickness = 1;
                    }
                    recomputeScales();
                    repaint();
                    return;
                }
                if (obj == xAxisItem) {
                    // The X and Y axis dialogs differ in title, axis letter and the listener
                    // attached to OK. The cursor shows type 3, WAIT_CURSOR, while the dialog is
                    // up.
                    setCursor(Cursor.getPredefinedCursor(3));
                    AxisDialog axisdialog;
                    (axisdialog = new AxisDialog(this, labelBundle.getString("Dispo_absc"), this, "X", "OK", labelBundle.getString("Annuler"))).addOkListener(new ConfirmActionListener(this));
                    axisdialog.show();
                    setCursor(Cursor.getPredefinedCursor(1));
                    setCursor(Cursor.getPredefinedCursor(cursorType));
                    setCursor(NumberUtil.defaultCursor);
                    return;
                }
                if (obj == yAxisItem) {
                    setCursor(Cursor.getPredefinedCursor(3));
                    AxisDialog axisdialog1;
                    (axisdialog1 = new AxisDialog(this, labelBundle.getString("Dispo_ord"), this, "Y", "OK", labelBundle.getString("Annuler"))).addOkListener(new ApplyActionListener(this));
                    axisdialog1.show();
                    setCursor(Cursor.getPredefinedCursor(1));
                    setCursor(Cursor.getPredefinedCursor(cursorType));
                    setCursor(NumberUtil.defaultCursor);
                    return;
                }
                if (obj == loadCycleItem) {
                    // A cancelled dialog gives a null file name, which loadCycleFile treats as
                    // nothing to load.
                    DiagramWindow diagramwindow12 = this;
                    diagramwindow12.fileNameBuffer = new StringBuffer();
                    diagramwindow12.fileNameBuffer.setLength(0);
                    FileDialog filedialog1;
                    (filedialog1 = new FileDialog(diagramwindow12, labelBundle.getString("Relect_fich"), 0)).setDirectory(diagramwindow12.cycleDir);
                    filedialog1.show();
                    diagramwindow12.loadCycleFile(filedialog1.getFile(), filedialog1.getDirectory());
                    return;
                }
                if (obj == saveCycleItem) {
                    saveCycle();
                    return;
                }
                if (obj == clearCycleItem) {
                    boolean flag3;
                    if (flag3 = NumberUtil.confirm(this, labelBundle.getString("Effacer"), labelBundle.getString("Annuler"), labelBundle.getString("ATTENTION_!"), labelBundle.getString("Desirez-vous_vraiment_effa"))) {
                        // Clearing sets the point count to 0. The stored points stay in the cycle,
                        // but paintCurves skips cycles with no points and saveCycle refuses them.
                        currentCycle.index = 0;
                        repaint();
                        editCycleItem.setLabel(labelBundle.getString("Edite1_cycle"));
                    }
                    return;
                }
                if (obj == editCycleItem) {
                    // The edit item only shows a message here.
                    JOptionPane.showMessageDialog(this, messageBundle.getString("menuNonAccess"));
                    return;
                }
                if (obj == linkPointsItem) {
                    togglePointLinks();
                    return;
                }
                // The manager's table is filled with the cycles as they are now before it shows.
                if (obj == cycleManagerItem) {
                    // The manager is created lazily, but unlike initCycleManager, setupDefaults
                    // runs on every opening.
                    if (cycleManager == null) {
                        cycleManager = new CycleManagerFrame(this);
                    }
                    cycleManager.setupDefaults();
                    cycleManager.show();
                    return;
                }
                if (obj == spareItem) {
                    corpsView = new CompositionEditor(this, fluid);
                }
            }
        }
    }

    public String getVersionText() {
        // The version number, formatted by NumberUtil.format with 2 and followed by a blank line,
        // is the first part of the about box.
        return new StringBuilder(String.valueOf(messageBundle.getString("version"))).append(NumberUtil.format(NumberUtil.version, 2)).append(" education\n\n").toString();
    }

    /**
     * Finds the data extent on x and rounds it outward to whole steps. The start value is point 0
     * of curve 0, and points 1 to pointCounts[i] of every curve are scanned. If the data span 12.3
     * to 87.1 and the step comes out as 10, the range becomes 10 to 90. The step, grid and origin
     * flags are set so that recomputeScales refreshes them afterwards.
     */
    protected void computeXRange() {
        needXStep = true;
        needXGridStep = true;
        needXOrigin = true;
        xMin = plotValues[0][0][0];
        xMax = plotValues[0][0][0];
        for (int i = 0; i < curveCount; i++) {
            for (int j = 1; j < pointCounts[i] + 1; j++) {
                if (plotValues[i][0][j] > xMax) {
                    xMax = plotValues[i][0][j];
                }
                if (plotValues[i][0][j] < xMin) {
                    xMin = plotValues[i][0][j];
                }
            }

        }

        computeXStep();
        xMin = xStep * Math.floor(xMin / xStep);
        xMax = xStep * Math.ceil(xMax / xStep);
    }

    /**
     * Same as computeXRange, but for y, on plotValues[...][1].
     */
    public void computeYRange() {
        double d = 0.0D;
        double d1 = 0.0D;
        needYStep = true;
        needYGridStep = true;
        needYOrigin = true;
        yMin = d = plotValues[0][1][0];
        yMax = d1 = plotValues[0][1][0];
        for (int i = 0; i < curveCount; i++) {
            for (int j = 1; j < pointCounts[i] + 1; j++) {
                if (plotValues[i][1][j] > yMax) {
                    yMax = d1 = plotValues[i][1][j];
                }
                if (plotValues[i][1][j] < yMin) {
                    yMin = d = plotValues[i][1][j];
                }
            }

        }

        computeYStep();
        yMin = yStep * Math.floor(yMin / yStep);
        yMax = yStep * Math.ceil(yMax / yStep);
    }

    /**
     * The step is NumberUtil.niceStep of the current span, so the span must be set first. Unless
     * the user fixed it, the minor grid becomes half a step, 5 for a step of 10.
     */
    private void computeXStep() {
        xStep = NumberUtil.niceStep(xMax - xMin);
        if (needXGridStep) {
            xGridStep = xStep / 2D;
        }
    }

    private void computeYStep() {
        yStep = NumberUtil.niceStep(yMax - yMin);
        if (needYGridStep) {
            yGridStep = yStep / 2D;
        }
    }

    public String getExtraHeader() {
        return "";
    }

    /**
     * Copies points 0 to pointCounts[i] of each curve from rawValues into plotValues, taking
     * Math.log on each log axis. A raw value of zero becomes -Infinity, and a negative one becomes
     * NaN.
     */
    private void convertValues() {
        for (int i = 0; i < curveCount; i++) {
            for (int j = 1; j < pointCounts[i] + 2; j++) {
                if (logY) {
                    plotValues[i][1][j - 1] = Math.log(rawValues[i][1][j - 1]);
                } else {
                    plotValues[i][1][j - 1] = rawValues[i][1][j - 1];
                }
                if (logX) {
                    plotValues[i][0][j - 1] = Math.log(rawValues[i][0][j - 1]);
                } else {
                    plotValues[i][0][j - 1] = rawValues[i][0][j - 1];
                }
            }

        }

    }

    public double getTemperature(int i) {
        // Reads column 3 and adds fluidInfo.offset, reversing storeStatePoint, which subtracts it.
        // With an offset of 273.15, a table value of 25 gives 298.15.
        return NumberUtil.parseDouble((String) rows[i][3], NumberUtil.locale) + fluidInfo.offset;
    }

    private double getPressure(int i) {
        return NumberUtil.parseDouble((String) rows[i][2], NumberUtil.locale);
    }

    public double getQuality(int i) {
        return NumberUtil.parseDouble((String) rows[i][6], NumberUtil.locale);
    }

    /**
     * Fills rows i+1 to i+j of rowBuffer with six zeros and an empty name; the type s is not read.
     * rowBuffer must already have room for those rows.
     */
    public void insertBlankRows(int i, int j, String s) {
        for (int k = 0; k < j; k++) {
            for (int l = 0; l < 6; l++) {
                rowBuffer[i + k + 1][l + 1] = "0";
            }

            rowBuffer[i + k + 1][0] = "";
        }

    }

    /**
     * Fills rows i+1 to i+j of rowBuffer with j states that corps computes along a path from row i
     * to row i+1. Temperature moves in j+1 equal steps and pressure by a constant ratio: from T
     * 300, P 1 to T 400, P 16 with j = 3, the step is 25 and the ratio 16^(1/4) = 2, giving 325/2,
     * 350/4, 375/8. The quality at each end decides where saturated points go, and a type matching
     * none of the four names stores nothing.
     */
    public final void interpolateSegment(Corps corps, int i, int j, String s) {
        double d1 = getTemperature(i);
        double d2 = getPressure(i);
        double d = getQuality(i);
        double d5 = getTemperature(i + 1);
        double d6 = getPressure(i + 1);
        double d9 = getQuality(i + 1);
        double d3 = d1;
        double d4 = d2;
        System.out.println(new StringBuilder("T0 ").append(d1).append(" P0 ").append(d2).append(" x0 ").append(d).append(" T1 ").append(d5).append(" P1 ").append(d6).append(" x1 ").append(d9).toString());
        // Fraction of the interval per step, 1/(j+1); 0.25 for j = 3.
        double d7 = 1.0D / (double) (j + 1);
        double d10;
        double d11;
        if (s.equals(messageBundle.getString("isotherme"))) {
            d10 = (d5 - d1) * d7;
            d11 = Math.pow(d6 / d2, d7);
            // Same quality at both ends: every intermediate state keeps it.
            if (d == d9) {
                for (int l = 0; l < j; l++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d);
                    storeStatePoint(corps, i, l);
                }

                return;
            }
            // Vapour (quality 1) going into the two-phase region: j-1 vapour points, then
            // saturated vapour at the start temperature in the last slot.
            if (d == 1.0D && d9 > 0.0D && d9 < 1.0D) {
                for (int i1 = 0; i1 < j - 1; i1++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d);
                    storeStatePoint(corps, i, i1);
                }

                corps.etat_complet(d1, corps.psat_T(d1, 1.0D), 1.0D);
                storeStatePoint(corps, i, j - 1);
                return;
            }
            // Two-phase start ending as vapour: the first slot is saturated vapour at the start
            // temperature, and the rest are vapour states.
            if (d9 == 1.0D && d > 0.0D && d < 1.0D) {
                corps.etat_complet(d1, corps.psat_T(d1, 1.0D), 1.0D);
                storeStatePoint(corps, i, 0);
                for (int j1 = 1; j1 < j; j1++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, 1.0D);
                    storeStatePoint(corps, i, j1);
                }

                return;
            }
            // Liquid (quality 0) going into the two-phase region: j-1 liquid points, then
            // saturated liquid at the end temperature in the last slot.
            if (d == 0.0D && d9 > 0.0D && d9 < 1.0D) {
                for (int k1 = 0; k1 < j - 1; k1++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, 0.0D);
                    storeStatePoint(corps, i, k1);
                }

                corps.etat_complet(d5, corps.psat_T(d5, 0.0D), 0.0D);
                storeStatePoint(corps, i, j - 1);
                return;
            }
            // Two-phase start ending as liquid: the first slot is saturated liquid at the start
            // temperature, and the rest are liquid states.
            if (d9 == 0.0D && d > 0.0D && d < 1.0D) {
                corps.etat_complet(d1, corps.psat_T(d1, 0.0D), 0.0D);
                storeStatePoint(corps, i, 0);
                for (int l1 = 1; l1 < j; l1++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, 0.0D);
                    storeStatePoint(corps, i, l1);
                }

                return;
            }
            // Vapour to liquid. Steps stay vapour while the pressure is below the saturation
            // pressure at the current temperature; at the first step where it is not, i5 marks
            // that slot. Saturated vapour and saturated liquid at that temperature fill slots i5
            // and i5+1, and the remaining slots are liquid. With j = 5 and the break at the third
            // step, slots 0 and 1 are vapour, 2 and 3 saturated, and 4 liquid.
            if (d == 1.0D && d9 == 0.0D) {
                int i5 = -1;
                for (int k = 0; k < j; k++) {
                    i5++;
                    d3 += d10;
                    d4 *= d11;
                    if (d4 < corps.psat_T(d3, 1.0D)) {
                        corps.etat_complet(d3, d4, d);
                        storeStatePoint(corps, i, k);
                    } else {
                        break;
                    }
                }

                corps.etat_complet(d3, corps.psat_T(d3, 1.0D), 1.0D);
                storeStatePoint(corps, i, i5);
                corps.etat_complet(d3, corps.psat_T(d3, 0.0D), 0.0D);
                storeStatePoint(corps, i, i5 + 1);
                for (int k2 = i5 + 2; k2 < j; k2++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d9);
                    storeStatePoint(corps, i, k2);
                }

                return;
            }
            // Liquid to vapour, the mirror case. Steps stay liquid while the pressure is above the
            // saturation pressure; then saturated liquid and saturated vapour are placed at the
            // crossing, and vapour states follow.
            if (d == 0.0D && d9 == 1.0D) {
                int j5 = -1;
                for (int l2 = 0; l2 < j; l2++) {
                    j5++;
                    d3 += d10;
                    d4 *= d11;
                    if (d4 > corps.psat_T(d3, 0.0D)) {
                        corps.etat_complet(d3, d4, d);
                        storeStatePoint(corps, i, l2);
                    } else {
                        break;
                    }
                }

                corps.etat_complet(d3, corps.psat_T(d3, 0.0D), 0.0D);
                storeStatePoint(corps, i, j5);
                corps.etat_complet(d3, corps.psat_T(d3, 1.0D), 1.0D);
                storeStatePoint(corps, i, j5 + 1);
                for (int i3 = j5 + 2; i3 < j; i3++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d9);
                    storeStatePoint(corps, i, i3);
                }

            }
        } else if (s.equals(messageBundle.getString("isobare"))) {
            // Isobar: temperature and pressure step the same way, but saturation states are found
            // through Tsat_p at the relevant pressure instead of psat_T at the temperature.
            d10 = (d5 - d1) * d7;
            d11 = Math.pow(d6 / d2, d7);
            if (d == d9) {
                for (int k3 = 0; k3 < j; k3++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d);
                    storeStatePoint(corps, i, k3);
                }

                return;
            }
            // Vapour going into the two-phase region: the last slot is saturated vapour at the
            // saturation temperature of the start pressure.
            if (d == 1.0D && d9 > 0.0D && d9 < 1.0D) {
                for (int l3 = 0; l3 < j - 1; l3++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d);
                    storeStatePoint(corps, i, l3);
                }

                corps.etat_complet(corps.Tsat_p(d2, 1.0D), d2, 1.0D);
                storeStatePoint(corps, i, j - 1);
                return;
            }
            if (d9 == 1.0D && d > 0.0D && d < 1.0D) {
                double d12 = corps.Tsat_p(d2, 1.0D);
                corps.etat_complet(d12, corps.psat_T(d12, 1.0D), 1.0D);
                storeStatePoint(corps, i, 0);
                for (int i4 = 1; i4 < j; i4++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, 1.0D);
                    storeStatePoint(corps, i, i4);
                }

                return;
            }
            // Liquid going into the two-phase region: the last slot is saturated liquid at the
            // saturation temperature of the end pressure.
            if (d == 0.0D && d9 > 0.0D && d9 < 1.0D) {
                for (int j4 = 0; j4 < j - 1; j4++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, 0.0D);
                    storeStatePoint(corps, i, j4);
                }

                double d13 = corps.Tsat_p(d6, 0.0D);
                corps.etat_complet(d13, corps.psat_T(d13, 0.0D), 0.0D);
                storeStatePoint(corps, i, j - 1);
                return;
            }
            if (d9 == 0.0D && d > 0.0D && d < 1.0D) {
                double d14 = corps.Tsat_p(d2, 0.0D);
                corps.etat_complet(d14, corps.psat_T(d14, 0.0D), 0.0D);
                storeStatePoint(corps, i, 0);
                for (int k4 = 1; k4 < j; k4++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, 0.0D);
                    storeStatePoint(corps, i, k4);
                }

                return;
            }
            // Vapour to liquid along the isobar. A step stays vapour while its temperature is
            // above the saturation temperature at its pressure; at the crossing, saturated vapour
            // and saturated liquid at that pressure fill slots l4 and l4+1.
            if (d == 1.0D && d9 == 0.0D) {
                int l4 = -1;
                for (int i2 = 0; i2 < j; i2++) {
                    l4++;
                    d4 *= d11;
                    double d15 = corps.Tsat_p(d4, 1.0D);
                    d3 += d10;
                    if (d3 > d15) {
                        corps.etat_complet(d3, d4, d);
                        storeStatePoint(corps, i, i2);
                    } else {
                        break;
                    }
                }

                double d16 = corps.Tsat_p(d4, 1.0D);
                corps.etat_complet(d16, corps.psat_T(d16, 1.0D), 1.0D);
                storeStatePoint(corps, i, l4);
                double d17 = corps.Tsat_p(d4, 0.0D);
                corps.etat_complet(d17, corps.psat_T(d17, 0.0D), 0.0D);
                storeStatePoint(corps, i, l4 + 1);
                for (int i6 = l4 + 2; i6 < j; i6++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d9);
                    storeStatePoint(corps, i, i6);
                }

                return;
            }
            if (d == 0.0D && d9 == 1.0D) {
                int j6 = -1;
                for (int k5 = 0; k5 < j; k5++) {
                    j6++;
                    d4 *= d11;
                    double d18 = corps.Tsat_p(d4, 0.0D);
                    d3 += d10;
                    if (d3 < d18) {
                        corps.etat_complet(d3, d4, d);
                        storeStatePoint(corps, i, k5);
                    } else {
                        break;
                    }
                }

                double d19 = corps.Tsat_p(d4, 0.0D);
                corps.etat_complet(d19, corps.psat_T(d19, 0.0D), 0.0D);
                storeStatePoint(corps, i, j6);
                double d20 = corps.Tsat_p(d4, 1.0D);
                corps.etat_complet(d20, corps.psat_T(d20, 1.0D), 1.0D);
                storeStatePoint(corps, i, j6 + 1);
                for (int j7 = j6 + 2; j7 < j; j7++) {
                    d3 += d10;
                    d4 *= d11;
                    corps.etat_complet(d3, d4, d9);
                    storeStatePoint(corps, i, j7);
                }

            }
        } else {
            // Isentrope: temperature still moves in equal steps, and entropy moves linearly from
            // the start state's S to the end state's S. Each pressure is solved from entropy and
            // temperature, and the quality passed is whatever the previous etat_complet call left
            // in corps.xx.
            if (s.equals(messageBundle.getString("isentrope"))) {
                d10 = (d5 - d1) * d7;
                corps.etat_complet(d1, d2, d);
                double d8;
                double d21 = d8 = corps.S;
                corps.etat_complet(d5, d6, d9);
                d11 = (corps.S - d21) * d7;
                double d22 = d8;
                for (int k6 = 0; k6 < j; k6++) {
                    d3 += d10;
                    d22 += d11;
                    corps.etat_complet(d3, solvePressureForEntropy(corps, d22, d3), corps.xx);
                    storeStatePoint(corps, i, k6);
                }

                return;
            }
            // Isenthalpe: the same scheme, with enthalpy H in place of entropy.
            if (s.equals(messageBundle.getString("isenthalpe"))) {
                d10 = (d5 - d1) * d7;
                corps.etat_complet(d1, d2, d);
                double d8;
                double d23 = d8 = corps.H;
                corps.etat_complet(d5, d6, d9);
                d11 = (corps.H - d23) * d7;
                double d24 = d8;
                for (int l6 = 0; l6 < j; l6++) {
                    d3 += d10;
                    d24 += d11;
                    corps.etat_complet(d3, solvePressureForEnthalpy(corps, d24, d3), corps.xx);
                    storeStatePoint(corps, i, l6);
                }

            }
        }
    }

    double solvePressureForEntropy(Corps corps, double d, double d1) {
        return corps.inv_sT_p(d, d1);
    }

    double solvePressureForEnthalpy(Corps corps, double d, double d1) {
        return corps.inv_hT_p(d, d1);
    }

    /**
     * Writes the state corps holds, as left by the last etat_complet call, into row i+j+1, so j =
     * 0 lands just after row i. Temperature is stored minus fluidInfo.offset, the inverse of
     * getTemperature. The name is a single space, unlike the empty names insertBlankRows writes.
     */
    void storeStatePoint(Corps corps, int i, int j) {
        rowBuffer[i + j + 1][1] = NumberUtil.format(corps.H, 5, NumberUtil.locale);
        rowBuffer[i + j + 1][2] = NumberUtil.format(corps.P, 5, NumberUtil.locale);
        rowBuffer[i + j + 1][3] = NumberUtil.format(corps.T - fluidInfo.offset, 5, NumberUtil.locale);
        rowBuffer[i + j + 1][4] = NumberUtil.format(corps.S, 5, NumberUtil.locale);
        rowBuffer[i + j + 1][5] = NumberUtil.format(corps.V, 5, NumberUtil.locale);
        rowBuffer[i + j + 1][6] = NumberUtil.format(corps.xx, 5, NumberUtil.locale);
        rowBuffer[i + j + 1][0] = " ";
    }

    /**
     * Hook run by the recalculate button, with the selected row passed twice; the base version
     * does nothing.
     */
    protected void onPointsInserted(int i, int j) {
    }

    /**
     * Parses the first i rows back into currentCycle. Cell 0 becomes the label and cells 1 to 6
     * become values 0 to 5, read with NumberUtil.locale; temperature is stored as shown in the
     * table, without fluidInfo.offset. The cycle's arrays must hold at least i points.
     */
    public void saveRowsToCycle(int i) {
        for (int j = 0; j < i; j++) {
            currentCycle.labels[j] = (String) rows[j][0];
            currentCycle.values[j][0] = NumberUtil.parseDouble((String) rows[j][1], NumberUtil.locale);
            currentCycle.values[j][1] = NumberUtil.parseDouble((String) rows[j][2], NumberUtil.locale);
            currentCycle.values[j][2] = NumberUtil.parseDouble((String) rows[j][3], NumberUtil.locale);
            currentCycle.values[j][3] = NumberUtil.parseDouble((String) rows[j][4], NumberUtil.locale);
            currentCycle.values[j][4] = NumberUtil.parseDouble((String) rows[j][5], NumberUtil.locale);
            currentCycle.values[j][5] = NumberUtil.parseDouble((String) rows[j][6], NumberUtil.locale);
        }

        repaint();
    }

    /**
     * Hook run by openCycleEditor after rows is sized to currentCycle.index and before the table
     * model is built; an override can fill rows here.
     */
    public void beforeEditorOpen() {
    }

    /**
     * Records, for each header in columnHeaders order, the column's current view index. An editor
     * must have been opened first, since tableHeader is set there.
     */
    protected final void saveColumnOrder() {
        columnOrder = new int[7];
        for (int i = 0; i < 7; i++) {
            columnOrder[i] = tableHeader.getColumnModel().getColumnIndex(columnHeaders[i]);
        }

    }

    /**
     * If an editor is already open, the user is asked to close it; declining leaves that editor
     * and stops here. Otherwise a new frame is built around a table sized to currentCycle.index.
     * Component sizes are fractions of plotWidth and plotHeight, so they are zero until layoutPlot
     * has run.
     */
    private void openCycleEditor() {
        setCursor(Cursor.getPredefinedCursor(3));
        boolean flag = true;
        if (cycleEditorOpen && (flag = NumberUtil.confirm(this, labelBundle.getString("OK"), labelBundle.getString("Annuler"), labelBundle.getString("ATTENTION"), labelBundle.getString("Editeur_ferme")))) {
            cycleEditorOpen = false;
            saveColumnOrder();
            cycleFrame.dispose();
        }
        if (flag) {
            rows = new Object[currentCycle.index][7];
            rowTemplate = new Object[7];
            rowCount = currentCycle.index;
            beforeEditorOpen();
            // When isSaveAllowed returns false, the editor still opens, after a warning.
            if (!isSaveAllowed()) {
                JOptionPane.showMessageDialog(this, labelBundle.getString("Attention___le_corps_enreg"));
            }
            cycleFrame = new JFrame(new StringBuilder(String.valueOf(labelBundle.getString("Pts_cycle"))).append(currentCycle.code).append(" / ").append(currentCycle.notes).toString());
            cycleEditorOpen = true;
            tableModel = new DataTableModel(this);
            cycleTable = new JTable(tableModel);
            tableHeader = cycleTable.getTableHeader();
            // A column order saved by an earlier editor is applied before the table is wrapped in
            // its scroll pane.
            restoreColumnOrder();
            tableScroll = new JScrollPane(cycleTable);
            // The table's preferred size is the plot's width by half its height.
            tableScroll.setPreferredSize(new Dimension(plotWidth, (int) ((double) plotHeight * 0.5D)));
            cycleFrame.getContentPane().setLayout(new BorderLayout());
            cycleFrame.getContentPane().add(tableScroll, "Center");
            Box box = Box.createHorizontalBox();
            insertButton = new JButton(labelBundle.getString("Ins"));
            insertButton.addActionListener(this);
            copyButton = new JButton(labelBundle.getString("Copier"));
            copyButton.addActionListener(this);
            deleteButton = new JButton(labelBundle.getString("Suppr"));
            deleteButton.addActionListener(this);
            recalcButton = new JButton(labelBundle.getString("Recalc"));
            recalcButton.addActionListener(this);
            validateButton = new JButton(labelBundle.getString("valider"));
            validateButton.addActionListener(this);
            printButton = new JButton(labelBundle.getString("Imprimer"));
            printButton.addActionListener(this);
            cancelButton = new JButton(labelBundle.getString("Annuler"));
            cancelButton.addActionListener(this);
            box.add(Box.createGlue());
            box.add(insertButton);
            box.add(Box.createGlue());
            box.add(copyButton);
            box.add(Box.createGlue());
            box.add(deleteButton);
            box.add(Box.createGlue());
            box.add(recalcButton);
            box.add(Box.createGlue());
            box.add(validateButton);
            box.add(Box.createGlue());
            box.add(printButton);
            box.add(Box.createGlue());
            box.add(cancelButton);
            box.add(Box.createGlue());
            cycleFrame.getContentPane().add(box, "South");
            Box box1 = Box.createVerticalBox();
            moveUpButton = new JButton("^");
            moveDownButton = new JButton("v");
            moveUpButton.addActionListener(this);
            moveDownButton.addActionListener(this);
            moveUpButton.setFont(new Font("SansSerif", 1, 12));
            moveDownButton.setFont(new Font("SansSerif", 1, 12));
            box1.add(Box.createGlue());
            box1.add(moveUpButton);
            box1.add(moveDownButton);
            box1.add(Box.createGlue());
            cycleFrame.getContentPane().add(box1, "East");
            titlePanel = new JPanel();
            // Alignment 1 is FlowLayout.CENTER, with 10-pixel gaps.
            titlePanel.setLayout(new FlowLayout(1, 10, 10));
            descriptionPanel = new JPanel();
            descriptionPanel.setLayout(new FlowLayout(1, 10, 10));
            titleLabel = new JLabel(labelBundle.getString("Titre_du_cycle"));
            titleField = new JTextField();
            titleField.setPreferredSize(new Dimension((int) ((double) plotWidth * 0.5D), (int) ((double) plotHeight * 0.05D)));
            if (currentCycle != null) {
                titleField.setText(currentCycle.name);
            } else {
                titleField.setText("");
            }
            // Edits to the title and description are followed by listener objects that are given
            // this window.
            titleField.getDocument().addDocumentListener(new TextChangeListener(this));
            descriptionLabel = new JLabel(labelBundle.getString("Descriptif"));
            descriptionArea = new JTextArea();
            descriptionArea.setWrapStyleWord(true);
            descriptionScroll = new JScrollPane(descriptionArea);
            descriptionScroll.setPreferredSize(new Dimension((int) ((double) plotWidth * 0.5D), (int) ((double) plotHeight * 0.15D)));
            descriptionArea.setLineWrap(true);
            descriptionArea.setText(currentCycle.description);
            descriptionArea.getDocument().addDocumentListener(new SanitizingTextListener(this));
            titlePanel.add(titleLabel);
            titlePanel.add(titleField);
            titlePanel.setPreferredSize(new Dimension((int) ((double) plotWidth * 1.1D), (int) ((double) plotHeight * 0.12D)));
            descriptionPanel.add(descriptionLabel);
            descriptionPanel.add(descriptionScroll);
            descriptionPanel.setPreferredSize(new Dimension((int) ((double) plotWidth * 1.1D), (int) ((double) plotHeight * 0.2D)));
            JPanel jpanel;
            (jpanel = new JPanel()).setLayout(new BorderLayout());
            jpanel.add(titlePanel, "North");
            jpanel.add(descriptionPanel, "Center");
            columnsLabel = new JLabel(labelBundle.getString("Premieres_colonnes"));
            columnsLabel.setPreferredSize(new Dimension((int) ((double) plotWidth * 1.1D), (int) ((double) plotHeight * 0.1D)));
            jpanel.add(columnsLabel, "South");
            cycleFrame.getContentPane().add(jpanel, "North");
            cycleFrame.pack();
            cycleFrame.setVisible(true);
            cycleFrame.addComponentListener(new LayoutResizeListener(this));
            cycleFrame.addWindowListener(new MainWindowCloseListener(this));
            setCursor(Cursor.getPredefinedCursor(1));
            setCursor(Cursor.getPredefinedCursor(cursorType));
            setCursor(NumberUtil.defaultCursor);
        }
    }

    /**
     * Renames the current cycle and, if the manager exists, its selected entry, keeping the two
     * names the same.
     */
    public final void setCycleTitle(String s) {
        currentCycle.name = s;
        if (cycleManager != null) {
            cycleManager.renameSelected(s);
        }
    }

    /**
     * Moves each column, in header order, from its current position to its saved view index. A
     * null columnOrder means nothing was saved, and the default layout stays.
     */
    public void restoreColumnOrder() {
        if (columnOrder == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            cycleTable.moveColumn(tableHeader.getColumnModel().getColumnIndex(columnHeaders[i]), columnOrder[i]);
        }

    }

    public void drawSegmentPlaceholder(double d, double d1) {
    }

    /**
     * After confirmation, the window hides and onFileRead receives paramFile. Then the program
     * exits or, when exitOnClose is false, quitPending is set and control returns. Declining
     * leaves everything unchanged.
     */
    public void quit() {
        boolean flag;
        if (flag = NumberUtil.confirm(this, labelBundle.getString("Quitter"), labelBundle.getString("Revenir_diag"), labelBundle.getString("Quit_diag_interactif"), labelBundle.getString("Conf_quit"))) {
            setVisible(false);
            onFileRead(paramFile);
            if (exitOnClose) {
                System.exit(0);
            } else {
                quitPending = true;
                return;
            }
        }
    }

    public void onFileLoaded(File file) {
    }

    /**
     * Reads a chart data file from user.dir/data in a binary DataInputStream layout: a UTF title,
     * the curve count, then a count and a UTF name for curves 0 and 1 and for four blocks of nine
     * curves read in descending index order (10 to 2, 19 to 11, 28 to 20, 37 to 29). The doubles
     * follow in the same curve order, each curve giving all x values then all y values. rawValues
     * must be allocated and fluidInfo set beforehand.
     */
    public void readDataFile(String s) {
        String s1 = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("data").append(File.separator).append(s).toString();
        DataInputStream datainputstream = null;
        try {
            datainputstream = new DataInputStream(new FileInputStream(s1));
            pageTitle = datainputstream.readUTF();
            // For hp and Ts charts, the stored title is replaced by a localized prefix and the
            // substance name.
            if (fluidInfo.referenceName.equals("hp")) {
                pageTitle = new StringBuilder(String.valueOf(labelBundle.getString("titre_diag_hp"))).append(labelBundle.getString(fluidInfo.selectedBody)).toString();
            }
            if (fluidInfo.referenceName.equals("Ts")) {
                pageTitle = new StringBuilder(String.valueOf(labelBundle.getString("titre_diag_Ts"))).append(labelBundle.getString(fluidInfo.selectedBody)).toString();
            }
            curveCount = datainputstream.readInt();
            for (int i = 0; i < 2; i++) {
                pointCounts[i] = datainputstream.readInt();
                curveNames[i] = datainputstream.readUTF();
            }

            for (int j = 1; j < 5; j++) {
                for (int l = 1 + j * 9; l >= 2 + 9 * (j - 1); l--) {
                    pointCounts[l] = datainputstream.readInt();
                    curveNames[l] = datainputstream.readUTF();
                }

            }

            for (int i1 = 0; i1 < 2; i1++) {
                for (int j1 = 0; j1 < 2; j1++) {
                    for (int k = 0; k < pointCounts[i1]; k++) {
                        rawValues[i1][j1][k] = datainputstream.readDouble();
                    }

                }

            }

            for (int k1 = 1; k1 < 5; k1++) {
                for (int l1 = 1 + k1 * 9; l1 >= 2 + 9 * (k1 - 1); l1--) {
                    for (int i2 = 0; i2 < 2; i2++) {
                        for (int j2 = 0; j2 < pointCounts[l1]; j2++) {
                            rawValues[l1][i2][j2] = datainputstream.readDouble();
                        }

                    }

                }

            }

            // Counts become last-point indexes: a curve with 5 stored points ends with pointCounts
            // 4, which the drawing loops use as their upper bound.
            for (int l2 = 0; l2 < curveCount; l2++) {
                pointCounts[l2]--;
            }

            datainputstream.close();
        } catch (IOException ioexception) {
            // A short or unreadable file shows the malformed-data message. Curves read before the
            // failure keep their new values.
            JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
            ioexception.printStackTrace();
        } finally {
            if (datainputstream != null) {
                try {
                    datainputstream.close();
                } catch (IOException ioexception) {
                }
            }
        }
    }

    /**
     * Loads cycle file s from folder s1, or from cycleDir when s1 is null or empty; a null s loads
     * nothing. The second tab field of the third line says whether a colour block ends the file.
     * The rest is parsed with NumberUtil.fileLocale; on any exception the file is read again from
     * the start with Locale.US, reusing the colour flag already found. A cycle read on the first
     * try is appended to cycles without a question.
     */
    public final void loadCycleFile(String s, String s1) {
        fileNameBuffer = new StringBuffer();
        if (cycleManager == null) {
            cycleManager = new CycleManagerFrame(this);
        }
        Reader reader = null;
        BufferedReader bufferedreader = null;
        userDir = s1;
        if (s1 == null || s1.equals("")) {
            userDir = cycleDir;
        }
        boolean flag = false;
        if (s != null) {
            fileNameBuffer.append(s);
            File file = new File(userDir, fileNameBuffer.toString());
            try {
                reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                bufferedreader = new BufferedReader(reader);
                loadingCycle = new Cycle(this);
                loadingCycle.code = fileNameBuffer.toString();
                bufferedreader.readLine();
                bufferedreader.readLine();
                String s5 = bufferedreader.readLine();
                StringTokenizer stringtokenizer1;
                if ((stringtokenizer1 = new StringTokenizer(s5, "\t")).hasMoreTokens()) {
                    NumberUtil.extractValue(stringtokenizer1.nextToken());
                }
                if (stringtokenizer1.hasMoreTokens()) {
                    flag = NumberUtil.parseBoolean(NumberUtil.extractValue(stringtokenizer1.nextToken()));
                }
                if (stringtokenizer1.hasMoreTokens()) {
                    NumberUtil.parseBoolean(NumberUtil.extractValue(stringtokenizer1.nextToken()));
                }
                StringBuffer stringbuffer = fileNameBuffer;
                readCycleHeader(bufferedreader, NumberUtil.fileLocale, flag);
                cycles.addElement(loadingCycle);
                cycleCount = cycles.size();
                bufferedreader.close();
                reader.close();
            } catch (Exception exception) {
                Reader reader2 = null;
                try {
                    bufferedreader.close();
                    reader.close();
                    reader2 = new InputStreamReader(new FileInputStream(file), "UTF-8");
                    BufferedReader bufferedreader1;
                    (bufferedreader1 = new BufferedReader(reader2)).readLine();
                    bufferedreader1.readLine();
                    bufferedreader1.readLine();
                    StringBuffer stringbuffer1 = fileNameBuffer;
                    readCycleHeader(bufferedreader1, Locale.US, flag);
                    cycles.addElement(loadingCycle);
                    cycleCount = cycles.size();
                    bufferedreader1.close();
                    reader2.close();
                } catch (NumberFormatException numberformatexception) {
                    JOptionPane.showMessageDialog(this, labelBundle.getString("fich_cycl_mal_conf"));
                    System.out.println(numberformatexception);
                } catch (Exception exception1) {
                    cycles.removeElement(loadingCycle);
                    cycleCount = cycles.size();
                    JOptionPane.showMessageDialog(this, labelBundle.getString("fich_cycl_mal_conf"));
                    System.out.println(exception1);
                } finally {
                    if (reader2 != null) {
                        try {
                            reader2.close();
                        } catch (IOException ioexception) {
                        }
                    }
                }
                // After a retry that succeeded, the user can choose to make the new cycle the
                // active one of the manager's simulator.
                boolean flag3;
                if (cycles.contains(loadingCycle) && (flag3 = NumberUtil.confirm(this, "Yes", labelBundle.getString("Annuler"), labelBundle.getString("ATTENTION"), labelBundle.getString("select_cycle_as_active")))) {
                    cycleManager.simulator.currentCycle = loadingCycle;
                }
            }
            // An open editor is rebuilt so its rows show currentCycle again.
            if (cycleEditorOpen) {
                saveColumnOrder();
                cycleFrame.dispose();
                cycleEditorOpen = false;
                openCycleEditor();
            }
            repaint();
        }
    }

    /**
     * Reads the header and the points into loadingCycle, from tab-separated lines in this order:
     * the title line with the name in field 2, the description line likewise, the notes and unit,
     * the point count in field 2, a column heading line, the points, and, if flag is set, a blank
     * line, a heading line and the red, green, blue values. NumberUtil.parseLocale is set for the
     * row parser and stays set afterwards.
     */
    private void readCycleHeader(BufferedReader bufferedreader, Locale locale, boolean flag) {
        try {
            NumberUtil.parseLocale = locale;
            String s = bufferedreader.readLine();
            StringTokenizer stringtokenizer3;
            if ((stringtokenizer3 = new StringTokenizer(s, "\t")).hasMoreTokens()) {
                stringtokenizer3.nextToken();
            }
            // StringTokenizer skips empty fields, so a line with nothing after the tab yields an
            // empty name. Text after a second tab is dropped.
            if (stringtokenizer3.hasMoreTokens()) {
                loadingCycle.name = stringtokenizer3.nextToken();
            } else {
                loadingCycle.name = "";
            }
            String s1 = bufferedreader.readLine();
            StringTokenizer stringtokenizer4;
            if ((stringtokenizer4 = new StringTokenizer(s1, "\t")).hasMoreTokens()) {
                stringtokenizer4.nextToken();
            }
            if (stringtokenizer4.hasMoreTokens()) {
                loadingCycle.description = stringtokenizer4.nextToken();
            } else {
                loadingCycle.description = "";
            }
            String s2 = bufferedreader.readLine();
            StringTokenizer stringtokenizer5;
            if ((stringtokenizer5 = new StringTokenizer(s2, "\t")).hasMoreTokens()) {
                loadingCycle.notes = stringtokenizer5.nextToken();
            } else {
                loadingCycle.notes = "";
            }
            String s3;
            if (stringtokenizer5.hasMoreTokens()) {
                s3 = stringtokenizer5.nextToken();
            } else {
                s3 = "";
            }
            // The point count line must have two fields; a missing one throws
            // NoSuchElementException, which is not caught here and reaches loadCycleFile.
            String s4 = bufferedreader.readLine();
            StringTokenizer stringtokenizer6;
            (stringtokenizer6 = new StringTokenizer(s4, "\t")).nextToken();
            // The row loop below reads exactly this many point lines.
            loadingCycle.index = NumberUtil.parseInt(stringtokenizer6.nextToken());
            bufferedreader.readLine();
            int i = 0;
            do {
                if (i >= loadingCycle.index) {
                    break;
                }
                parseCycleRow(bufferedreader.readLine(), i, s3);
                i++;
            } while (true);
            // The colour block is read only when the third header line said so.
            if (flag) {
                bufferedreader.readLine();
                bufferedreader.readLine();
                String s9 = bufferedreader.readLine();
                StringTokenizer stringtokenizer2 = new StringTokenizer(s9, "\t");
                loadingCycle.color = new Color(NumberUtil.parseInt(stringtokenizer2.nextToken()), NumberUtil.parseInt(stringtokenizer2.nextToken()), NumberUtil.parseInt(stringtokenizer2.nextToken()));
            }
        } catch (IOException ioexception) {
            JOptionPane.showMessageDialog(this, new StringBuilder(String.valueOf(messageBundle.getString("fich_data_mal_conf"))).append("\n").append(ioexception.toString()).append("\n").append(messageBundle.getString("Fichier")).append(": ").append(fileNameBuffer.toString()).append("; ").append(messageBundle.getString("ligne_de_donnees_")).toString());
            ioexception.printStackTrace();
        } catch (NumberFormatException numberformatexception) {
            throw new NumberFormatException();
        } catch (NullPointerException nullpointerexception) {
            throw new NumberFormatException();
        }
    }

    /**
     * Splits one point line into the name and six values, stored as values[i][0..5] and parsed
     * with parseLocale. StringTokenizer drops empty fields, so each line needs a non-empty name
     * and six numbers; a short line throws NoSuchElementException to the caller. The third
     * argument is not read.
     */
    protected void parseCycleRow(String s, int i, String s1) {
        StringTokenizer stringtokenizer = new StringTokenizer(s, "\t");
        loadingCycle.labels[i] = stringtokenizer.nextToken();
        String s2 = stringtokenizer.nextToken();
        double d1;
        try {
            d1 = NumberUtil.parseDouble(s2, NumberUtil.parseLocale, false, true);
        } catch (NumberFormatException numberformatexception) {
            throw new NumberFormatException();
        } catch (NullPointerException nullpointerexception) {
            throw new NumberFormatException();
        }
        loadingCycle.values[i][0] = d1;
        loadingCycle.values[i][1] = NumberUtil.parseDouble(stringtokenizer.nextToken(), NumberUtil.parseLocale, false, true);
        loadingCycle.values[i][2] = NumberUtil.parseDouble(stringtokenizer.nextToken(), NumberUtil.parseLocale, false, true);
        loadingCycle.values[i][3] = NumberUtil.parseDouble(stringtokenizer.nextToken(), NumberUtil.parseLocale, false, true);
        loadingCycle.values[i][4] = NumberUtil.parseDouble(stringtokenizer.nextToken(), NumberUtil.parseLocale, false, true);
        loadingCycle.values[i][5] = NumberUtil.parseDouble(stringtokenizer.nextToken(), NumberUtil.parseLocale, false, true);
    }

    /**
     * Hook; loadParamFile passes it the parameter file.
     */
    public void onFileSaved(File file) {
    }

    /**
     * Points paramFile at name s inside dataDir and hands the file to onFileSaved.
     */
    public final void loadParamFile(String s) {
        paramFile = new File(dataDir, s);
        onFileSaved(paramFile);
    }

    /**
     * Copies the saved X-axis settings, together with savedYOrigin, into the live fields.
     */
    public final void saveRenderState() {
        showXGrid = savedShowXGrid;
        needXRange = savedNeedXRange;
        logX = savedLogX;
        xMin = savedXMin;
        xMax = savedXMax;
        xStep = savedXStep;
        xGridStep = savedXGridStep;
        yOrigin = savedYOrigin;
        needXStep = savedNeedXStep;
        needXGridStep = savedNeedXGridStep;
        needXOrigin = savedNeedXOrigin;
    }

    /**
     * Copies the saved Y-axis settings, together with savedXOrigin, into the live fields.
     */
    public final void restoreRenderState() {
        showYGrid = savedShowYGrid;
        needYRange = savedNeedYRange;
        logY = savedLogY;
        yMin = savedYMin;
        yMax = savedYMax;
        yStep = savedYStep;
        yGridStep = savedYGridStep;
        xOrigin = savedXOrigin;
        needYStep = savedNeedYStep;
        needYGridStep = savedNeedYGridStep;
        needYOrigin = savedNeedYOrigin;
    }

    /**
     * Paints the whole chart in layers, and the order matters. The white margin fill after the
     * curves and cycles hides anything drawn outside the plot, and the axes, legend and titles are
     * drawn on top of it. layoutPlot and recomputeScales must have run, and pointLabels and
     * curveColors must cover curveCount.
     */
    public final void paintChart(Graphics g) {
        g.setFont(bodyFont);
        if (!printMode) {
            Graphics g1 = g;
            DiagramWindow diagramwindow2 = this;
            diagramwindow2.graphics = g1;
            // In relief mode, a white rectangle shifted reliefOffset pixels right and up replaces
            // the coloured background.
            if (diagramwindow2.reliefMode) {
                g1.setColor(Color.white);
                g1.fillRect(diagramwindow2.plotLeft + diagramwindow2.reliefOffset, diagramwindow2.plotTop - diagramwindow2.reliefOffset, diagramwindow2.plotWidth, diagramwindow2.plotHeight);
                g1.setColor(Color.black);
            } else {
                g1.setColor(diagramwindow2.backgroundColor);
                g1.fillRect(diagramwindow2.plotLeft, diagramwindow2.plotTop, diagramwindow2.plotWidth, diagramwindow2.plotHeight);
                g1.setColor(Color.black);
            }
        }
        // Legend geometry comes from the canvas size. On a 1200 by 800 canvas, the gap is 30 px,
        // the legend starts 15 px right of the plot, and a legend row is 13 px high. With
        // plotHeight 560 and 40 curves, entries are 14 px apart.
        double columnWidth = (double) canvasSize.width / 12D;
        int legendGap = (int) ((double) canvasSize.width / 40D);
        int legendOffset = (int) ((double) canvasSize.width / 80D * 1.5D);
        int legendX = plotLeft + plotWidth + legendGap / 2;
        int legendRowHeight = (int) ((double) canvasSize.height / 60D);
        int legendY = plotTop + legendRowHeight;
        double legendHeight;
        double rowSpacing = (legendHeight = plotHeight) / (double) curveCount;
        for (int l1 = 0; l1 < curveCount; l1++) {
            // The colour slot within colorPeriod decides darkening. A group of -1 counts as group
            // 0, and curves in hidden groups are skipped entirely.
            int i2 = l1 % colorPeriod;
            int j2 = curveIndexOf(l1);
            if (j2 == -1) {
                j2 = 0;
            }
            boolean flag = true;
            if (!curveVisible[j2]) {
                flag = false;
            }
            if (!flag) {
                continue;
            }
            g.setColor(curveColors[l1]);
            if (i2 == cycleHighlight1) {
                g.setColor(g.getColor().darker());
            }
            // In print mode, the legend swatch is also drawn here, at the same place the legend
            // loop uses.
            if (printMode) {
                int l2 = (int) ((double) legendY + (double) l1 * rowSpacing);
                for (int j3 = 0; j3 < lineThickness + 1; j3++) {
                    g.drawLine(legendX, l2 + j3, legendX + 11, l2 + j3);
                }

            }
            // One segment per consecutive pair of points, from point 0 to point pointCounts[l1].
            for (int i3 = 1; i3 < pointCounts[l1] + 1; i3++) {
                drawSegment(g, plotValues[l1][0][i3 - 1], plotValues[l1][1][i3 - 1], plotValues[l1][0][i3], plotValues[l1][1][i3]);
            }

        }

        // Cycles are drawn over the curves, before the margins are cleared.
        paintCurves(g);
        Graphics g2 = g;
        DiagramWindow diagramwindow3 = this;
        diagramwindow3.graphics = g2;
        // Four white bands, left, top, right and bottom, erase everything outside the plot
        // rectangle.
        g2.setColor(Color.white);
        g2.fillRect(0, 0, diagramwindow3.plotLeft, diagramwindow3.bottomEdge + 100);
        g2.fillRect(0, 0, diagramwindow3.rightEdge, diagramwindow3.plotTop);
        g2.fillRect(diagramwindow3.plotLeft + diagramwindow3.plotWidth, 0, diagramwindow3.rightEdge, diagramwindow3.bottomEdge + 100);
        g2.fillRect(0, diagramwindow3.plotBottom, diagramwindow3.rightEdge, diagramwindow3.bottomEdge);
        Graphics g3 = g;
        DiagramWindow diagramwindow4 = this;
        // Log y axis: ticks start at yStep and repeat every yStep in log units, and labels show
        // exp of the transformed value. The y pixel of a value v is plotBottom - yScale·(v -
        // yMin).
        if (diagramwindow4.logY) {
            g3.drawLine(diagramwindow4.plotLeft, diagramwindow4.plotTop, diagramwindow4.plotLeft, diagramwindow4.plotBottom);
            double d5;
            double d3;
            double d8 = d3 = Math.log(d5 = Math.exp(diagramwindow4.yStep));
            for (double d4 = d3; d4 <= diagramwindow4.yMax; d4 += d8) {
                double d6 = Math.exp(diagramwindow4.transformValue(d4));
                Math.exp(d4);
                g3.drawString(NumberUtil.format(d6, 3), (diagramwindow4.plotLeft - 15) - diagramwindow4.fontMetrics.stringWidth(NumberUtil.format(d6, 3)), (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.yMin) + (double) diagramwindow4.baselineOffset) + diagramwindow4.plotBottom - diagramwindow4.plotHeight);
                g3.drawLine(diagramwindow4.plotLeft - 10, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.yMin)) + diagramwindow4.plotBottom - diagramwindow4.plotHeight, diagramwindow4.plotLeft, (int) ((double) diagramwindow4.plotBottom - diagramwindow4.yScale * (d4 - diagramwindow4.yMin)));
                if (!diagramwindow4.showYGrid) {
                    continue;
                }
                int l2;
                // The grid colour contrasts with the background, judged by the sum of its RGB
                // parts: white below 500, black otherwise. lightGray, 192 in each part, sums to
                // 576 and gets black lines.
                if ((l2 = diagramwindow4.backgroundColor.getRed() + diagramwindow4.backgroundColor.getGreen() + diagramwindow4.backgroundColor.getBlue()) < 500) {
                    g3.setColor(Color.white);
                } else {
                    g3.setColor(Color.black);
                }
                g3.drawLine(diagramwindow4.plotLeft, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.yMin)) + diagramwindow4.plotBottom - diagramwindow4.plotHeight, diagramwindow4.plotLeft + diagramwindow4.plotWidth, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.yMin)) + diagramwindow4.plotBottom - diagramwindow4.plotHeight);
                g3.setColor(Color.black);
            }

            // The first tick's label is drawn again, with its value rounded to four decimals.
            double d6 = Math.exp(diagramwindow4.transformValue(d3));
            Math.exp(diagramwindow4.transformValue(d3));
            g3.drawString(NumberUtil.format(Math.round(d6 * 10000D) / 10000D, 3), (diagramwindow4.plotLeft - 15) - diagramwindow4.fontMetrics.stringWidth(NumberUtil.format(d6, 3)), (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d3 - diagramwindow4.yMin) + (double) diagramwindow4.baselineOffset) + diagramwindow4.plotBottom - diagramwindow4.plotHeight);
            // Minor ticks, 5 px long, are spaced by the log of exp(yStep) rounded up; the plot
            // frame is drawn along with them.
            if (diagramwindow4.yGridStep != 0.0D) {
                double d10 = Math.ceil(Math.exp(diagramwindow4.yStep)) / Math.pow(2.0D, 0.5D);
                double d11;
                double d12;
                double d14 = d12 = Math.log(d11 = Math.ceil(Math.exp(diagramwindow4.yStep)));
                for (double d13 = d12; d13 <= diagramwindow4.yMax; d13 += d14) {
                    g3.drawLine(diagramwindow4.plotLeft - 5, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d13 - diagramwindow4.yMin)) + diagramwindow4.plotBottom - diagramwindow4.plotHeight, diagramwindow4.plotLeft, (int) ((double) diagramwindow4.plotBottom - diagramwindow4.yScale * (d13 - diagramwindow4.yMin)));
                }

                g3.drawRect(diagramwindow4.plotLeft, diagramwindow4.plotTop, diagramwindow4.plotWidth, diagramwindow4.plotHeight);
            }
            g3.drawString(diagramwindow4.chartTitle, diagramwindow4.plotLeft - 50, diagramwindow4.plotTop - diagramwindow4.lineHeight);
        } else {
            // Linear y axis: the first tick is the first multiple of yStep at or above
            // transformValue(yMin), for example 0.5 for a yMin of 0.3 and a step of 0.5. Labels
            // are rounded to four decimals.
            g3.drawLine(diagramwindow4.plotLeft, diagramwindow4.plotTop, diagramwindow4.plotLeft, diagramwindow4.plotBottom);
            double d3 = Math.ceil(diagramwindow4.transformValue(diagramwindow4.yMin) / diagramwindow4.yStep) * diagramwindow4.yStep;
            double d5 = diagramwindow4.yStep;
            for (double d4 = d3; d4 <= diagramwindow4.transformValue(diagramwindow4.yMax); d4 += d5) {
                double d9 = d4;
                double d7 = Math.round(d4 * 10000D) / 10000D;
                g3.drawString(NumberUtil.format(d7, 3), (diagramwindow4.plotLeft - 15) - diagramwindow4.fontMetrics.stringWidth(NumberUtil.format(d7, 3)), (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.transformValue(diagramwindow4.yMin)) + (double) diagramwindow4.baselineOffset) + diagramwindow4.plotBottom - diagramwindow4.plotHeight);
                g3.drawLine(diagramwindow4.plotLeft - 10, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.transformValue(diagramwindow4.yMin))) + diagramwindow4.plotBottom - diagramwindow4.plotHeight, diagramwindow4.plotLeft, (int) ((double) diagramwindow4.plotBottom - diagramwindow4.yScale * (d4 - diagramwindow4.transformValue(diagramwindow4.yMin))));
                if (!diagramwindow4.showYGrid) {
                    continue;
                }
                int j1;
                if ((j1 = diagramwindow4.backgroundColor.getRed() + diagramwindow4.backgroundColor.getGreen() + diagramwindow4.backgroundColor.getBlue()) < 500) {
                    g3.setColor(Color.white);
                } else {
                    g3.setColor(Color.black);
                }
                g3.drawLine(diagramwindow4.plotLeft, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.transformValue(diagramwindow4.yMin))) + diagramwindow4.plotBottom - diagramwindow4.plotHeight, diagramwindow4.plotLeft + diagramwindow4.plotWidth, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d4 - diagramwindow4.transformValue(diagramwindow4.yMin))) + diagramwindow4.plotBottom - diagramwindow4.plotHeight);
                g3.setColor(Color.black);
            }

            double d14 = d3;
            double d6 = Math.round(d3 * 10000D) / 10000D;
            g3.drawString(NumberUtil.format(d6, 3), (diagramwindow4.plotLeft - 15) - diagramwindow4.fontMetrics.stringWidth(NumberUtil.format(d6, 3)), (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d3 - diagramwindow4.transformValue(diagramwindow4.yMin)) + (double) diagramwindow4.baselineOffset) + diagramwindow4.plotBottom - diagramwindow4.plotHeight);
            // Minor ticks every yGridStep, from the first major tick to the top of the range.
            if (diagramwindow4.yGridStep != 0.0D) {
                double d15 = Math.ceil(diagramwindow4.transformValue(diagramwindow4.yMin) / diagramwindow4.yStep) * diagramwindow4.yStep;
                double d16 = diagramwindow4.yGridStep;
                for (double d17 = d15; d17 <= diagramwindow4.transformValue(diagramwindow4.yMax); d17 += d16) {
                    g3.drawLine(diagramwindow4.plotLeft - 5, (int) ((double) diagramwindow4.plotHeight - diagramwindow4.yScale * (d17 - diagramwindow4.transformValue(diagramwindow4.yMin))) + diagramwindow4.plotBottom - diagramwindow4.plotHeight, diagramwindow4.plotLeft, (int) ((double) diagramwindow4.plotBottom - diagramwindow4.yScale * (d17 - diagramwindow4.transformValue(diagramwindow4.yMin))));
                }

                g3.drawRect(diagramwindow4.plotLeft, diagramwindow4.plotTop, diagramwindow4.plotWidth, diagramwindow4.plotHeight);
            }
            g3.drawString(diagramwindow4.chartTitle, diagramwindow4.plotLeft - 50, diagramwindow4.plotTop - diagramwindow4.lineHeight);
        }
        Graphics g4 = g;
        DiagramWindow diagramwindow5 = this;
        // The x axis runs along the bottom edge. On a log axis, ticks start at xStep; otherwise
        // they start at the first multiple of xStep at or above xMin. Each label is centred on its
        // tick, 10 px below the axis plus the font ascent.
        g4.drawLine(diagramwindow5.plotWidth + diagramwindow5.plotLeft, diagramwindow5.plotBottom, diagramwindow5.plotLeft, diagramwindow5.plotBottom);
        double d18;
        double d19;
        if (diagramwindow5.logX) {
            double d20;
            d19 = d18 = Math.log(d20 = Math.exp(diagramwindow5.xStep));
        } else {
            d18 = Math.ceil(diagramwindow5.xMin / diagramwindow5.xStep) * diagramwindow5.xStep;
            d19 = diagramwindow5.xStep;
        }
        for (double d17 = d18; d17 <= diagramwindow5.xMax; d17 += d19) {
            if (diagramwindow5.logX) {
                double d22 = Math.exp(d17);
                g4.drawString(NumberUtil.format(d22, 2, NumberUtil.locale), (int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d17 - diagramwindow5.xMin)) - diagramwindow5.fontMetrics.stringWidth(NumberUtil.format(d22, 2, NumberUtil.locale)) / 2, diagramwindow5.plotBottom + 10 + diagramwindow5.maxAscent);
            } else {
                g4.drawString(NumberUtil.format(Math.round(d17 * 10000D) / 10000D, 2, NumberUtil.locale), (int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d17 - diagramwindow5.xMin)) - diagramwindow5.fontMetrics.stringWidth(Double.toString(Math.round(d17 * 10000D) / 10000D)) / 2, diagramwindow5.plotBottom + 10 + diagramwindow5.maxAscent);
            }
            g4.drawLine((int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d17 - diagramwindow5.xMin)), diagramwindow5.plotBottom, (int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d17 - diagramwindow5.xMin)), diagramwindow5.plotBottom + 10);
            if (!diagramwindow5.showXGrid) {
                continue;
            }
            int k2;
            if ((k2 = diagramwindow5.backgroundColor.getRed() + diagramwindow5.backgroundColor.getGreen() + diagramwindow5.backgroundColor.getBlue()) < 500) {
                g4.setColor(Color.white);
            } else {
                g4.setColor(Color.black);
            }
            g4.drawLine((int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d17 - diagramwindow5.xMin)), diagramwindow5.plotBottom - diagramwindow5.plotHeight, (int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d17 - diagramwindow5.xMin)), diagramwindow5.plotBottom);
            g4.setColor(Color.black);
        }

        // Minor x ticks, 5 px long: on a log axis they are spaced by the log of exp(xStep) rounded
        // up, otherwise every xGridStep from xMin.
        if (diagramwindow5.xGridStep != 0.0D) {
            double d23;
            double d24;
            if (diagramwindow5.logX) {
                double d27 = Math.ceil(Math.exp(diagramwindow5.xStep)) / Math.pow(2D, 0.5D);
                double d25;
                d24 = d23 = Math.log(d25 = Math.ceil(Math.exp(diagramwindow5.xStep)));
            } else {
                d23 = diagramwindow5.xMin;
                d24 = diagramwindow5.xGridStep;
            }
            for (double d26 = d23; d26 <= diagramwindow5.xMax; d26 += d24) {
                g4.drawLine((int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d26 - diagramwindow5.xMin)), diagramwindow5.plotBottom, (int) ((double) diagramwindow5.plotLeft + diagramwindow5.xScale * (d26 - diagramwindow5.xMin)), diagramwindow5.plotBottom + 5);
            }

        }
        // Both axis titles are drawn near the plot's bottom right corner, with the y title a
        // little below the x title.
        g4.drawRect(diagramwindow5.plotLeft, diagramwindow5.plotTop, diagramwindow5.plotWidth, diagramwindow5.plotHeight);
        g4.drawString(diagramwindow5.xAxisTitle, (diagramwindow5.plotLeft + diagramwindow5.plotWidth) - 50, (int) ((double) diagramwindow5.plotBottom + 2.1D * (double) diagramwindow5.lineHeight));
        g4.drawString(diagramwindow5.yAxisTitle, (diagramwindow5.plotLeft + diagramwindow5.plotWidth) - 50, (int) ((double) diagramwindow5.plotBottom + 2.9D * (double) diagramwindow5.lineHeight));
        // Crosshair: an 11-pixel red cross at the cursor position, using the log of the coordinate
        // on log axes. It is drawn through the graphics field set earlier in this paint.
        if (crosshairVisible) {
            DiagramWindow diagramwindow6 = this;
            graphics.setColor(Color.red);
            double d29;
            if (!diagramwindow6.logX) {
                d29 = diagramwindow6.cursorX;
            } else {
                d29 = Math.log(diagramwindow6.cursorX);
            }
            double d30;
            if (!diagramwindow6.logY) {
                d30 = diagramwindow6.cursorY;
            } else {
                d30 = Math.log(diagramwindow6.cursorY);
            }
            int i4 = (int) ((double) diagramwindow6.plotLeft + diagramwindow6.xScale * (d29 - diagramwindow6.xMin));
            int j4 = (int) ((double) diagramwindow6.plotBottom - diagramwindow6.yScale * (d30 - diagramwindow6.yMin));
            diagramwindow6.graphics.drawLine(i4 - 5, j4, i4 + 5, j4);
            diagramwindow6.graphics.drawLine(i4, j4 - 5, i4, j4 + 5);
        }
        // A small swatch of the background colour above the legend; its caption is drawn along
        // with the legend names.
        g.setColor(backgroundColor);
        g.fillRect(legendX, legendY - legendOffset, (int) ((double) legendGap / 2D), legendRowHeight);
        // The three labels at the top. With bottomLabel empty, top and middle sit 10% of plotTop
        // above and below plotTop/2; otherwise top, middle and bottom sit at -15%, 0 and +15%.
        // With plotTop 200, two lines fall at 80 and 120 and three at 70, 100 and 130. Empty top
        // or middle labels are skipped, and none may be null.
        String s = topLabel;
        String s1 = middleLabel;
        String s2 = bottomLabel;
        String s4 = s1;
        String s3 = s;
        Graphics g5 = g;
        DiagramWindow diagramwindow7 = this;
        // Font style 1 is Font.BOLD.
        Font font = new Font("TimesRoman", 1, diagramwindow7.fontSize + 2);
        FontMetrics fontmetrics;
        (fontmetrics = diagramwindow7.getFontMetrics(font)).getMaxAscent();
        g5.setFont(font);
        g5.setColor(new Color(0, 0, 200));
        int middleY = (int) ((double) diagramwindow7.plotTop / 2D);
        if (s2.equals("")) {
            int k4 = (int) (0.1D * (double) diagramwindow7.plotTop);
            if (!s3.equals("")) {
                g5.drawString(s3, diagramwindow7.plotLeft, middleY - k4);
            }
            if (!s4.equals("")) {
                g5.drawString(s4, diagramwindow7.plotLeft, middleY + k4);
            }
        } else {
            int k4 = (int) (0.15D * (double) diagramwindow7.plotTop);
            if (!s3.equals("")) {
                g5.drawString(s3, diagramwindow7.plotLeft, middleY - k4);
            }
            if (!s4.equals("")) {
                g5.drawString(s4, diagramwindow7.plotLeft, middleY);
            }
            g5.drawString(s2, diagramwindow7.plotLeft, middleY + k4);
        }
        g5.setColor(Color.black);
        g5.setFont(diagramwindow7.bodyFont);
        Graphics g6 = g5;
        DiagramWindow diagramwindow8 = diagramwindow7;
        diagramwindow7.graphics = g6;
        // The logo is scaled so its larger side equals the smaller of 10% of the canvas width and
        // 16.67% of its height, then placed at the top right. On a 1200 by 800 canvas that limit
        // is 120, so a 300 by 150 image is drawn at 120 by 60. Image.getWidth and getHeight return
        // -1 while the image is not yet loaded.
        int l4 = diagramwindow8.logoImage.getWidth(diagramwindow8);
        int j5 = diagramwindow8.logoImage.getHeight(diagramwindow8);
        int k5 = l4;
        if (j5 > k5) {
            k5 = j5;
        }
        int l5 = (int) ((double) diagramwindow8.canvasSize.width * 0.1D);
        int i6 = (int) ((double) diagramwindow8.canvasSize.height * 0.1667D);
        if (l5 > i6) {
            l5 = i6;
        }
        int j6 = l4 * l5 / k5;
        int k6 = j5 * l5 / k5;
        g6.drawImage(diagramwindow8.logoImage, (diagramwindow8.plotLeft + diagramwindow8.rightEdge) - j6 - 20, 10, j6, k6, diagramwindow8);
        // The page title is centred on half of rightEdge. Its font is one point smaller above 75
        // characters and two points smaller above 80. Its baseline is plotTop plus the ascent,
        // minus one twentieth of the canvas height.
        if (pageTitle != null) {
            int centerX = rightEdge / 2;
            String s5 = pageTitle;
            int l7 = centerX;
            Graphics g8 = g;
            DiagramWindow diagramwindow9 = this;
            int l6 = fontSize;
            if (s5.length() > 75) {
                l6 = diagramwindow9.fontSize - 1;
            }
            if (s5.length() > 80) {
                l6 = diagramwindow9.fontSize - 2;
            }
            Font font1 = new Font("TimesRoman", 1, l6 + 3);
            FontMetrics fontmetrics1;
            int i7 = (fontmetrics1 = diagramwindow9.getFontMetrics(font1)).getMaxAscent();
            g8.setFont(font1);
            int j7 = (int) ((double) diagramwindow9.canvasSize.height / 20D);
            g8.drawString(s5, l7 - fontmetrics1.stringWidth(s5) / 2, i7 + diagramwindow9.plotTop - j7);
            g8.setFont(diagramwindow9.bodyFont);
        }
        // Legend swatches use a font 3 points smaller. Each visible curve gets lineThickness+1
        // one-pixel lines, 11 px long, at legendY + index·rowSpacing, darker where its slot
        // matches cycleHighlight2.
        Font font2 = new Font("sansserif", 0, fontSize - 3);
        g.setFont(font2);
        for (int k7 = 0; k7 < curveCount; k7++) {
            int l7 = k7 % colorPeriod;
            int i8 = curveIndexOf(k7);
            if (i8 == -1) {
                i8 = 0;
            }
            boolean flag1 = true;
            if (!curveVisible[i8]) {
                flag1 = false;
            }
            if (flag1) {
                g.setColor(curveColors[k7]);
                if (l7 == cycleHighlight2) {
                    g.setColor(g.getColor().darker());
                }
                int j8 = (int) ((double) legendY + (double) k7 * rowSpacing);
                for (int k8 = 0; k8 < lineThickness + 1; k8++) {
                    g.drawLine(legendX, j8 + k8, legendX + 11, j8 + k8);
                }

            }
        }

        g.setColor(Color.black);
        // Names sit one gap to the right of the swatches, placed using baselineOffset. Curves
        // without a label are skipped.
        for (int l8 = 0; l8 < curveCount; l8++) {
            int i9 = curveIndexOf(l8);
            if (i9 == -1) {
                i9 = 0;
            }
            boolean flag3 = true;
            if (!curveVisible[i9]) {
                flag3 = false;
            }
            if (flag3) {
                int j9 = (int) ((double) legendY + (double) l8 * rowSpacing);
                if (pointLabels[l8] != null) {
                    g.drawString(pointLabels[l8], legendX + legendGap, j9 + baselineOffset);
                }
            }
        }

        g.drawString(labelBundle.getString("fond_ecr"), legendX + legendGap, (legendY - legendOffset) + legendRowHeight - 1);
        g.setFont(bodyFont);
        if (printMode) {
            g.setFont(font2);
            g.drawString(labelBundle.getString("Diag_copyr"), 10, plotBottom + 40);
            g.setFont(bodyFont);
            Font font3 = new Font("sansserif", 2, fontSize + 1);
            g.setFont(font3);
            getFontMetrics(font3);
            Date date = new Date();
            String s6;
            g.drawString(s6 = DateFormat.getDateInstance(1, NumberUtil.locale).format(date), 10, plotBottom + 60);
        }
        painted = Boolean.FALSE;
    }

    /**
     * Turns linking on if it is off; it never turns linking off.
     */
    public final void linkPointsIfUnlinked() {
        if (!pointsLinked) {
            togglePointLinks();
        }
    }

    /**
     * Flips whether cycle points are joined. The label names the state the next click will give.
     */
    private void togglePointLinks() {
        if (!pointsLinked) {
            linkPointsItem.setLabel(labelBundle.getString("Points_non_relies"));
            pointsLinked = true;
        } else {
            linkPointsItem.setLabel(labelBundle.getString("Points_relies"));
            pointsLinked = false;
        }
        repaint();
    }

    /**
     * The seven headers joined by tabs. saveCycle writes them as the line that readCycleHeader
     * skips before the points.
     */
    protected String getColumnHeaders() {
        return new StringBuilder(String.valueOf(columnHeaders[0])).append(tabSeparator).append(columnHeaders[1]).append(tabSeparator).append(columnHeaders[2]).append(tabSeparator).append(columnHeaders[3]).append(tabSeparator).append(columnHeaders[4]).append(tabSeparator).append(columnHeaders[5]).append(tabSeparator).append(columnHeaders[6]).toString();
    }

    /** Value j of point i as saveCycle writes it. */
    protected double savedValue(int i, int j) {
        return currentCycle.values[i][j];
    }

    public void saveCycle() {
        if (currentCycle.index != 0) {
            FileDialog filedialog;
            (filedialog = new FileDialog(this, labelBundle.getString("Sauv_cycle"), 1)).setDirectory(cycleDir);
            filedialog.show();
            StringBuffer stringbuffer = new StringBuffer();
            String s = filedialog.getFile();
            userDir = filedialog.getDirectory();
            if (s != null) {
                stringbuffer.append(s);
                File file = new File(userDir, stringbuffer.toString());
                OutputStreamWriter filewriter = null;
                try {
                    // UTF-8, the encoding loadCycleFile reads.
                    filewriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                    char chars[] = new char[1000];
                    String s5 = new String(labelBundle.getString("Diag_copyr"));
                    Date date;
                    // DateFormat styles 1 and 0 are a LONG date and a FULL time.
                    String s1 = DateFormat.getDateTimeInstance(1, 0, NumberUtil.saveLocale).format(date = new Date());
                    // color=true tells loadCycleFile to read the colour block back.
                    s5 = new StringBuilder(String.valueOf(s5)).append(newline).append(labelBundle.getString("Fichier_de_cycle")).append(tabSeparator).append(s1).append(newline).append("lang=").append(NumberUtil.language).append(tabSeparator).append("color=true").append(tabSeparator).append("saveUniv=true").append(newline).toString();
                    s5 = new StringBuilder(String.valueOf(s5)).append(labelBundle.getString("Titre_du_cycle")).append(tabSeparator).append(currentCycle.name).append(newline).toString();
                    s5 = new StringBuilder(String.valueOf(s5)).append(labelBundle.getString("Descriptif")).append(tabSeparator).append(currentCycle.description).append(newline).toString();
                    s5 = new StringBuilder(String.valueOf(s5)).append(getExtraHeader()).append(newline).toString();
                    s5 = new StringBuilder(String.valueOf(s5)).append(labelBundle.getString("Nombre_de_points")).append(tabSeparator).append(NumberUtil.format(currentCycle.index)).append(newline).toString();
                    s5 = new StringBuilder(String.valueOf(s5)).append(getColumnHeaders()).append(newline).toString();
                    // Each value goes through savedValue and is formatted with saveLocale. Every
                    // value, including the last, is followed by a tab.
                    for (int i = 0; i < currentCycle.index; i++) {
                        s5 = new StringBuilder(String.valueOf(s5)).append(currentCycle.labels[i]).append(tabSeparator).toString();
                        for (int j = 0; j < 6; j++) {
                            s5 = new StringBuilder(String.valueOf(s5)).append(NumberUtil.format(savedValue(i, j), 6, NumberUtil.saveLocale)).append(tabSeparator).toString();
                        }

                        s5 = new StringBuilder(String.valueOf(s5)).append(newline).toString();
                    }

                    // The blank line and the fixed heading before the colour match the two lines
                    // that readCycleHeader skips.
                    s5 = new StringBuilder(String.valueOf(s5)).append(newline).append("Couleurs des traits du graphique").append(newline).toString();
                    s5 = new StringBuilder(String.valueOf(s5)).append(NumberUtil.format(currentCycle.color.getRed())).append(tabSeparator).append(NumberUtil.format(currentCycle.color.getGreen())).append(tabSeparator).append(NumberUtil.format(currentCycle.color.getBlue())).append(newline).toString();
                    filewriter.write(s5.toCharArray(), 0, s5.length());
                    filewriter.flush();
                    filewriter.close();
                } catch (Exception exception) {
                    System.out.println(new StringBuilder(String.valueOf(exception)).append(" saving sauvCycle").toString());
                    if (filewriter != null) {
                        try {
                            filewriter.close();
                        } catch (IOException ioexception) {
                        }
                    }
                    JOptionPane.showMessageDialog(this, exception.toString());
                }
                return;
            }
        } else {
            JOptionPane.showMessageDialog(this, labelBundle.getString("pas_de_cycle"));
        }
    }

    /**
     * Hook that quit calls with paramFile; the empty on- methods below are likewise hooks for
     * overriding classes.
     */
    public void onFileRead(File file) {
    }

    public void onDispose() {
    }

    public void onDisposeLater() {
    }

    public void onLayoutChanged() {
    }

    public void onReset() {
    }

    public void onRefresh() {
    }

    public void onUnlock() {
    }

    public void onLock() {
    }

    /**
     * One colour per curve, for the larger of curveCount and colorCount. Colour i is palette[i %
     * 10], so curve 12 is red like curve 2. For indexes below colorCount, the same slot number is
     * written into curveGroup.
     */
    public void assignCurveColors() {
        int j = 0;
        curveColors = new Color[Math.max(curveCount, colorCount)];
        for (int i = 0; i < curveColors.length; i++) {
            j = i % 10;
            curveColors[i] = palette[j];
            if (i < colorCount) curveGroup[i] = j;
        }

    }

    /**
     * Legend labels are the first curveCount curve names.
     */
    public void copyCurveNames() {
        pointLabels = new String[curveCount];
        for (int i = 0; i < curveCount; i++) {
            pointLabels[i] = curveNames[i];
        }

    }

    /**
     * Recomputes everything derived from the data in a fixed order. Values come first, so the
     * ranges see the current log flags; the ranges then set the step, grid and origin flags; then
     * come the steps, half-step grids and origins, and finally the scales and origin offsets. A
     * plotWidth of 800 over x 0 to 400 gives xScale 2 pixels per unit; an empty range gives an
     * infinite scale.
     */
    public final void recomputeScales() {
        convertValues();
        copyCurveNames();
        if (needYRange) {
            computeYRange();
        }
        if (needXRange) {
            computeXRange();
        }
        if (needYStep) {
            computeYStep();
        }
        if (needXStep) {
            computeXStep();
        }
        if (needXGridStep) {
            xGridStep = xStep / 2D;
        }
        if (needYGridStep) {
            yGridStep = yStep / 2D;
        }
        if (needYOrigin) {
            yOrigin = yMin;
        }
        if (needXOrigin) {
            xOrigin = xMin;
        }
        xScale = (double) plotWidth / (xMax - xMin);
        yScale = (double) plotHeight / (yMax - yMin);
        yOffset = -(int) (yScale * (yOrigin - yMin));
        xOffset = (int) (xScale * (xOrigin - xMin));
    }

    /**
     * Derives the plot rectangle from the canvas size, then rescales and recolours. A 1200 by 800
     * canvas with plotTop 160 gives rightEdge 1125, bottomEdge 720, plotWidth 900, plotHeight 560
     * and plotBottom 720. plotLeft leaves room for a four-digit label plus 30 px.
     */
    public final void layoutPlot() {
        canvasSize = canvas.getSize();
        rightEdge = (int) ((double) canvasSize.width * 15D / 16D);
        bottomEdge = (int) ((double) canvasSize.height * 0.9D);
        plotWidth = (int) ((double) rightEdge - (double) canvasSize.width * 3D / 16D);
        plotHeight = bottomEdge - plotTop;
        plotLeft = fontMetrics.stringWidth("0000") + 30;
        plotBottom = plotTop + plotHeight;
        recomputeScales();
        assignCurveColors();
        initialized = true;
    }

    /**
     * The base version allows saving; returning false makes openCycleEditor show a warning before
     * opening.
     */
    public boolean isSaveAllowed() {
        return true;
    }

    /**
     * Draws one curve segment between data points. Width 0 gives a plain line; otherwise a filled
     * four-corner polygon is drawn around the segment. Its corners are offset by thickness/2 along
     * the normal computed from the data deltas, added to the pixel coordinates, so a horizontal
     * segment of thickness 2 spans one pixel above and below.
     */
    public final void drawSegment(Graphics g, double d, double d1, double d2, double d3) {
        if (lineThickness == 0) {
            g.drawLine((int) ((double) plotLeft + xScale * (d - xMin)), (int) ((double) plotBottom - yScale * (d1 - yMin)), (int) ((double) plotLeft + xScale * (d2 - xMin)), (int) ((double) plotBottom - yScale * (d3 - yMin)));
            return;
        }
        double d4 = Math.pow((d2 - d) * (d2 - d) + (d3 - d1) * (d3 - d1), 0.5D);
        double d5 = ((double) lineThickness * (d3 - d1)) / d4 / 2D;
        double d6 = ((double) lineThickness * (d2 - d)) / d4 / 2D;
        Polygon polygon;
        (polygon = new Polygon()).addPoint((int) ((double) plotLeft + xScale * (d - xMin) - d5), (int) ((double) plotBottom - yScale * (d1 - yMin) + d6));
        polygon.addPoint((int) ((double) plotLeft + xScale * (d - xMin) + d5), (int) ((double) plotBottom - yScale * (d1 - yMin) - d6));
        polygon.addPoint((int) ((double) plotLeft + xScale * (d2 - xMin) + d5), (int) ((double) plotBottom - yScale * (d3 - yMin) - d6));
        polygon.addPoint((int) ((double) plotLeft + xScale * (d2 - xMin) - d5), (int) ((double) plotBottom - yScale * (d3 - yMin) + d6));
        polygon.addPoint((int) ((double) plotLeft + xScale * (d - xMin) - d5), (int) ((double) plotBottom - yScale * (d1 - yMin) + d6));
        g.fillPolygon(polygon);
        g.drawPolygon(polygon);
    }

    /**
     * Asks whether points are printed. The wait cursor is set either way, and answering no clears
     * the crosshair and the top labels.
     */
    public void askPrintPoints() {
        String s = labelBundle.getString("imprime_point");
        boolean flag = NumberUtil.confirm(this, labelBundle.getString("Oui"), labelBundle.getString("Non"), labelBundle.getString("ATTENTION_!"), s);
        setCursor(Cursor.getPredefinedCursor(3));
        if (!flag) {
            clearCursor();
        }
    }

    /**
     * Draws every selected cycle that has at least one point, in the cycle's colour, with a bold
     * screen font or a plain print font. Point positions come from activeCurve, with logs taken on
     * log axes. Each point's label is drawn first, 3 px right of and above the point, skipping
     * empty labels after the first; then the path is drawn, with joined points in the cycle's line
     * style or small crosses when points are not joined.
     */
    public void paintCurves(Graphics g) {
        graphics = g;
        for (int i = 0; i < cycles.size(); i++) {
            loadingCycle = (Cycle) cycles.elementAt(i);
            if (!loadingCycle.selected) {
                continue;
            }
            int brightness;
            if ((brightness = backgroundColor.getRed() + backgroundColor.getGreen() + backgroundColor.getBlue()) < 500) {
                g.setColor(Color.white);
            } else {
                g.setColor(Color.black);
            }
            g.setColor(loadingCycle.color);
            Font font;
            if (!printMode) {
                font = new Font("TimesRoman", 1, fontSize + 2);
            } else {
                font = new Font("sansserif", 0, fontSize + 2);
            }
            getFontMetrics(font);
            g.setFont(font);
            new String();
            boolean flag = NumberUtil.active;
            if (loadingCycle.index <= 0) {
                continue;
            }
            String s = loadingCycle.labels[0];
            double d4 = activeCurve.getPlotX(0, loadingCycle.values);
            double d5 = activeCurve.getPlotY(0, loadingCycle.values);
            double d;
            if (!logX) {
                d = d4;
            } else {
                d = Math.log(d4);
            }
            double d1;
            if (!logY) {
                d1 = d5;
            } else {
                d1 = Math.log(d5);
            }
            int i1 = (int) ((double) plotLeft + xScale * (d - xMin));
            int j1 = (int) ((double) plotBottom - yScale * (d1 - yMin));
            g.drawString(loadingCycle.labels[0], i1 + 3, j1 - 3);
            // A lone point, or any point when links are off, gets a 5-pixel cross.
            if (loadingCycle.index < 2 | !pointsLinked) {
                g.drawLine(i1 - 2, j1, i1 + 2, j1);
                g.drawLine(i1, j1 - 2, i1, j1 + 2);
            }
            for (int k1 = 1; k1 < loadingCycle.index; k1++) {
                double d8 = activeCurve.getPlotX(k1, loadingCycle.values);
                double d9 = activeCurve.getPlotY(k1, loadingCycle.values);
                double d6;
                if (!logX) {
                    d6 = d8;
                } else {
                    d6 = Math.log(d8);
                }
                double d7;
                if (!logY) {
                    d7 = d9;
                } else {
                    d7 = Math.log(d9);
                }
                int k = (int) ((double) plotLeft + xScale * (d6 - xMin));
                int l = (int) ((double) plotBottom - yScale * (d7 - yMin));
                if (!loadingCycle.labels[k1].equals("")) {
                    g.drawString(loadingCycle.labels[k1], k + 3, l - 3);
                }
            }

            for (int l1 = 1; l1 < loadingCycle.index; l1++) {
                double d8 = activeCurve.getPlotX(l1, loadingCycle.values);
                double d9 = activeCurve.getPlotY(l1, loadingCycle.values);
                double d2;
                if (!logX) {
                    d2 = d8;
                } else {
                    d2 = Math.log(d8);
                }
                double d3;
                if (!logY) {
                    d3 = d9;
                } else {
                    d3 = Math.log(d9);
                }
                int i6 = (int) ((double) plotLeft + xScale * (d2 - xMin));
                int i7 = (int) ((double) plotBottom - yScale * (d3 - yMin));
                // The unit string picks the style: ____ draws a solid line through drawSegment, .
                // . . a dotted one, and anything else a dashed one.
                if (pointsLinked) {
                    if (!loadingCycle.unit.equals("____")) {
                        if (loadingCycle.unit.equals(". . .")) {
                            // dotted line: one small cross every 10 units, at least 5
                            double d10 = Math.pow((d2 - d) * (d2 - d) + (d3 - d1) * (d3 - d1), 0.5D);
                            // One cross per 10 data units of segment length, at least 5, spaced
                            // evenly from start to end: a length of 120 gives 12 crosses, and 30
                            // gives 5.
                            double d11;
                            if ((d11 = d10 / 10D) < 5D) {
                                d11 = 5D;
                            }
                            for (int j3 = 0; (double) j3 < d11; j3++) {
                                int k3 = (int) ((double) plotLeft + xScale * (d + ((d2 - d) / (d11 - 1.0D)) * (double) j3 - xMin));
                                int l3 = (int) ((double) plotBottom - yScale * (d1 + ((d3 - d1) / (d11 - 1.0D)) * (double) j3 - yMin));
                                if (lineThickness < 2) {
                                    g.drawLine(k3 - 1, l3, k3 + 1, l3);
                                    g.drawLine(k3, l3 - 1, k3, l3 + 1);
                                } else {
                                    drawThickHorizontal(g, k3 - 1, l3, k3 + 1, l3);
                                    drawThickVertical(g, k3, l3 - 1, k3, l3 + 1);
                                }
                            }

                        } else {
                            // dashed line: every other sub-segment is drawn
                            double d10 = Math.pow((d2 - d) * (d2 - d) + (d3 - d1) * (d3 - d1), 0.5D);
                            // The same count splits the segment into count-1 pieces, and every
                            // other piece is drawn, starting with the first. A length of 120 gives
                            // 11 pieces, 6 of them drawn.
                            double d12;
                            if ((d12 = d10 / 10D) < 5D) {
                                d12 = 5D;
                            }
                            boolean flag1 = true;
                            for (int k2 = 0; (double) k2 < d12 - 1.0D; k2++) {
                                int l2 = (int) ((double) plotLeft + xScale * (d + ((d2 - d) / (d12 - 1.0D)) * (double) k2 - xMin));
                                int i3 = (int) ((double) plotBottom - yScale * (d1 + ((d3 - d1) / (d12 - 1.0D)) * (double) k2 - yMin));
                                int j2 = (int) ((double) plotLeft + xScale * (d + ((d2 - d) / (d12 - 1.0D)) * (double) (k2 + 1) - xMin));
                                int k4 = (int) ((double) plotBottom - yScale * (d1 + ((d3 - d1) / (d12 - 1.0D)) * (double) (k2 + 1) - yMin));
                                if (lineThickness < 2) {
                                    if (flag1) {
                                        g.drawLine(l2, i3, j2, k4);
                                    }
                                } else if (flag1) {
                                    drawThickHorizontal(g, l2, i3, j2, k4);
                                    drawThickVertical(g, l2, i3, j2, k4);
                                }
                                flag1 = !flag1;
                            }

                        }
                    } else {
                        drawSegment(g, d, d1, d2, d3);
                    }
                } else {
                    g.drawLine(i6 - 2, i7, i6 + 2, i7);
                    g.drawLine(i6, i7 - 2, i6, i7 + 2);
                }
                // The current point becomes the start of the next segment.
                d = d2;
                d1 = d3;
            }
        }
        g.setFont(bodyFont);
    }

    /**
     * Widens a line by thickness/2 on each side along x, which thickens lines that run mostly
     * vertically; width 0 draws a plain line.
     */
    final void drawThickHorizontal(Graphics g, double d, double d1, double d2, double d3) {
        if (lineThickness == 0) {
            g.drawLine((int) d, (int) d1, (int) d2, (int) d3);
            return;
        }
        double d4 = (double) lineThickness / 2D;
        Polygon polygon;
        (polygon = new Polygon()).addPoint((int) (d - d4), (int) d1);
        polygon.addPoint((int) (d + d4), (int) d1);
        polygon.addPoint((int) (d2 + d4), (int) d3);
        polygon.addPoint((int) (d2 - d4), (int) d3);
        polygon.addPoint((int) (d - d4), (int) d1);
        g.fillPolygon(polygon);
        g.drawPolygon(polygon);
    }

    /**
     * Same as drawThickHorizontal but widened along y, which thickens lines that run mostly
     * horizontally.
     */
    final void drawThickVertical(Graphics g, double d, double d1, double d2, double d3) {
        if (lineThickness == 0) {
            g.drawLine((int) d, (int) d1, (int) d2, (int) d3);
            return;
        }
        double d4 = (double) lineThickness / 2D;
        Polygon polygon;
        (polygon = new Polygon()).addPoint((int) d, (int) (d1 - d4));
        polygon.addPoint((int) d, (int) (d1 + d4));
        polygon.addPoint((int) d2, (int) (d3 + d4));
        polygon.addPoint((int) d2, (int) (d3 - d4));
        polygon.addPoint((int) d, (int) (d1 - d4));
        g.fillPolygon(polygon);
        g.drawPolygon(polygon);
    }

    public final void showNotAccessible() {
        JOptionPane.showMessageDialog(this, messageBundle.getString("interactNonAccess"));
    }

    /**
     * Resets the crosshair position to 0,0 and empties the three top labels, so paintChart draws
     * no top text until they are set again.
     */
    protected final void clearCursor() {
        cursorX = 0.0D;
        cursorY = 0.0D;
        middleLabel = "";
        topLabel = "";
        bottomLabel = "";
    }

    /**
     * Hook for commands by name; the base version ignores them.
     */
    public void onCommand(String s) {
    }

    /** A click on the plot at data coordinates (x, y): the chart shows the state there. */
    public void onPlotClicked(double x, double y) {
    }

}
