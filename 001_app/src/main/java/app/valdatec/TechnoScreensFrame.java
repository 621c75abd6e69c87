/*
 * Shows a valdatec project's state in one frame: a table of observed processes and points, a table
 * of external component designs, energy totals with their efficiency ratio, and controls to
 * recalculate, run the pilot calculation, and read or save one design's parameters. The
 * no-argument constructor builds a fixed pixel layout and shared listeners; the project-taking one
 * must be used before any method that reads project. Project lists feed selectedItems, the update
 * methods turn them into fresh row arrays and revalidate the tables, and double clicks map a row
 * back by index to the list it came from.
 */
package app.valdatec;

import cyveVia.ExtTechnoDesign;
import cyveVia.External;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/**
 * Implements Refreshable through refresh, which recomputes and displays the energy totals.
 */
public final class TechnoScreensFrame extends JFrame implements Refreshable {
    private String columnSeparator = new String("\t");
    private String lineSeparator = new String("\n");
    /**
     * Copies of the project's useful energy, purchased energy and fraction, taken by refresh; only
     * the first two feed the displayed efficiency.
     */
    private double usefulEnergy;
    private double purchasedEnergy;
    private double flowRate;
    /**
     * Cleared by refresh together with calculationEnabled before each new calculation starts.
     */
    boolean calculationStopped = false;
    private boolean calculationEnabled = true;
    ActionThread calculator;
    /**
     * Subfolder under NumberUtil.rootPath where both parameter file dialogs open.
     */
    private String parameterFolder = "param_settings";
    /**
     * Both bundles load the same base name and locale; errorMessages supplies only the
     * row-selection prompt of the read and save actions.
     */
    private static ResourceBundle messages = ResourceBundle
            .getBundle(NumberUtil.bundleName, NumberUtil.locale);
    private static ResourceBundle errorMessages = ResourceBundle
            .getBundle(NumberUtil.bundleName, NumberUtil.locale);
    ProjetDemo project;
    /**
     * selectedItems lists the observed processes and points in display order; pointRows is rebuilt
     * from it, so its order fixes the row indices that handleMouseClick resolves.
     */
    private Vector allItems;
    private Vector selectedItems;
    /**
     * Row arrays are replaced whole by the update methods, never resized in place; each starts
     * with zero rows, so its table is empty until first filled.
     */
    Object pointRows[][];
    Object pilotRows[][];
    Object exchangerRows[][];
    Object externalRows[][];
    Object pointHeaders[];
    Object pilotHeaders[];
    Object observedHeaders[];
    Object externalHeaders[];
    private TableModelB pointTableModel;
    private TableModelA pilotTableModel;
    private TableModelC observedTableModel;
    private TableModelD externalTableModel;
    private JScrollPane pointScrollPane;
    private JScrollPane pilotScrollPane;
    private JScrollPane observedScrollPane;
    private JScrollPane externalScrollPane;
    private JTableHeader pointTableHeader;
    private JTableHeader pilotTableHeader;
    private JTableHeader observedTableHeader;
    private JTableHeader externalTableHeader;
    private JTable pointTable;
    private JTable pilotTable;
    private JTable observedTable;
    private JTable externalTable;
    /**
     * Set by the first addNotify so the inset adjustment runs at most once, even if the frame's
     * peer is created again.
     */
    private boolean layoutDone = false;
    JButton quitButton = new JButton();
    JButton techFramesButton = new JButton();
    JButton observedTypesButton = new JButton();
    JButton recalcButton = new JButton();
    private JLabel efficiencyLabel = new JLabel();
    private DoubleChamp efficiencyField = new DoubleChamp();
    private JLabel usefulEnergyLabel = new JLabel();
    private DoubleChamp usefulEnergyField = new DoubleChamp();
    private DoubleChamp purchasedEnergyField = new DoubleChamp();
    private JLabel purchasedEnergyLabel = new JLabel();
    JCheckBox lockedBox = new JCheckBox();
    JCheckBox autoFlowBox = new JCheckBox();
    private JLabel invalidatedLabel = new JLabel();
    private DoubleChamp invalidatedField = new DoubleChamp();
    private JLabel calculableLabel = new JLabel();
    private DoubleChamp calculableField = new DoubleChamp();
    JButton readButton = new JButton();
    JButton saveButton = new JButton();
    JCheckBox activatedBox = new JCheckBox();
    private DoubleChamp iterationsField = new DoubleChamp();
    private JLabel iterationsLabel = new JLabel();
    private JLabel testValueLabel = new JLabel();
    private JLabel testValueDisplay = new JLabel();
    private DoubleChamp testValueField = new DoubleChamp();
    JButton calculatePilotButton = new JButton();
    JButton stopButton = new JButton();

    public TechnoScreensFrame() {
        // Null layout: each component is placed with explicit bounds, and addNotify later shifts
        // all of them by the window insets.
        getContentPane()
                .setLayout(null);
        // 663 by 546 is the content size; addNotify enlarges it by the insets once the peer
        // exists.
        setSize(663, 546);
        setVisible(false);
        // English texts set here are overwritten near the end of the constructor by bundle strings
        // for each control that has a key there.
        quitButton.setText("Quit");
        quitButton.setActionCommand("Quit");
        getContentPane()
                .add(quitButton);
        quitButton.setBounds(564, 480, 96, 36);
        techFramesButton.setText("display technological frames");
        techFramesButton.setActionCommand("Update the point table");
        getContentPane()
                .add(techFramesButton);
        techFramesButton.setBounds(12, 0, 252, 36);
        observedTypesButton.setText("Display observed types");
        observedTypesButton.setActionCommand("Update the chart from Thermoptim");
        getContentPane()
                .add(observedTypesButton);
        observedTypesButton.setBounds(12, 228, 252, 36);
        recalcButton.setText("Recalculate");
        // recalcButton, calculatePilotButton and stopButton all carry the action command "Bilan",
        // so a listener cannot tell them apart by command alone.
        recalcButton.setActionCommand("Bilan");
        getContentPane()
                .add(recalcButton);
        recalcButton.setForeground(Color.red);
        recalcButton.setBounds(216, 480, 120, 36);
        efficiencyLabel.setText("efficiency");
        getContentPane()
                .add(efficiencyLabel);
        efficiencyLabel.setBounds(348, 444, 106, 24);
        efficiencyField.setText("0");
        efficiencyField.setSelectionColor(new Color(204, 204, 255));
        efficiencyField.setSelectedTextColor(Color.black);
        efficiencyField.setCaretColor(Color.black);
        efficiencyField.setDisabledTextColor(new Color(153, 153, 153));
        // Result fields are read-only; refresh writes the energy and efficiency values into them.
        efficiencyField.setEditable(false);
        getContentPane()
                .add(efficiencyField);
        efficiencyField.setBounds(456, 444, 98, 24);
        usefulEnergyLabel.setText("useful energy");
        getContentPane()
                .add(usefulEnergyLabel);
        usefulEnergyLabel.setBounds(348, 468, 106, 24);
        usefulEnergyField.setText("0");
        usefulEnergyField.setSelectionColor(new Color(204, 204, 255));
        usefulEnergyField.setSelectedTextColor(Color.black);
        usefulEnergyField.setCaretColor(Color.black);
        usefulEnergyField.setDisabledTextColor(new Color(153, 153, 153));
        usefulEnergyField.setEditable(false);
        getContentPane()
                .add(usefulEnergyField);
        usefulEnergyField.setBounds(456, 468, 98, 24);
        purchasedEnergyField.setText("0");
        purchasedEnergyField.setSelectionColor(new Color(204, 204, 255));
        purchasedEnergyField.setSelectedTextColor(Color.black);
        purchasedEnergyField.setCaretColor(Color.black);
        purchasedEnergyField.setDisabledTextColor(new Color(153, 153, 153));
        purchasedEnergyField.setEditable(false);
        getContentPane()
                .add(purchasedEnergyField);
        purchasedEnergyField.setBounds(456, 492, 98, 24);
        purchasedEnergyLabel.setText("purchased energy");
        getContentPane()
                .add(purchasedEnergyLabel);
        purchasedEnergyLabel.setBounds(348, 492, 106, 24);
        lockedBox.setText("locked");
        lockedBox.setActionCommand("locked");
        getContentPane()
                .add(lockedBox);
        lockedBox.setBounds(216, 458, 72, 20);
        autoFlowBox.setText("auto flow");
        // autoFlowBox reuses the "locked" command, and both boxes share one item listener below.
        autoFlowBox.setActionCommand("locked");
        getContentPane()
                .add(autoFlowBox);
        autoFlowBox.setBounds(216, 443, 120, 20);
        invalidatedLabel.setText("invalidated types");
        getContentPane()
                .add(invalidatedLabel);
        invalidatedLabel.setBounds(0, 456, 106, 24);
        invalidatedField.setText("0");
        invalidatedField.setSelectionColor(new Color(204, 204, 255));
        invalidatedField.setSelectedTextColor(Color.black);
        invalidatedField.setCaretColor(Color.black);
        invalidatedField.setDisabledTextColor(new Color(153, 153, 153));
        invalidatedField.setEditable(false);
        getContentPane()
                .add(invalidatedField);
        invalidatedField.setBounds(108, 456, 98, 24);
        calculableLabel.setText("calculable types");
        getContentPane()
                .add(calculableLabel);
        calculableLabel.setBounds(0, 492, 106, 24);
        calculableField.setText("0");
        calculableField.setSelectionColor(new Color(204, 204, 255));
        calculableField.setSelectedTextColor(Color.black);
        calculableField.setCaretColor(Color.black);
        calculableField.setDisabledTextColor(new Color(153, 153, 153));
        calculableField.setEditable(false);
        getContentPane()
                .add(calculableField);
        calculableField.setBounds(108, 492, 98, 24);
        readButton.setText("Read");
        readButton.setActionCommand("Read");
        getContentPane()
                .add(readButton);
        readButton.setBounds(408, 0, 250, 36);
        saveButton.setText("Save");
        saveButton.setActionCommand("Save");
        getContentPane()
                .add(saveButton);
        saveButton.setBounds(408, 36, 250, 36);
        activatedBox.setText("Activated");
        activatedBox.setActionCommand("Activated");
        getContentPane()
                .add(activatedBox);
        activatedBox.setBounds(504, 72, 108, 24);
        // Text and numeric value are both set, 30 here and 0.01 for testValueField below; the
        // constructor later removes these fields from view.
        iterationsField.setText("30");
        iterationsField.setSelectionColor(new Color(204, 204, 255));
        iterationsField.setSelectedTextColor(Color.black);
        iterationsField.setValue(30.00000);
        iterationsField.setCaretColor(Color.black);
        iterationsField.setDisabledTextColor(new Color(153, 153, 153));
        getContentPane()
                .add(iterationsField);
        iterationsField.setBounds(624, 360, 40, 24);
        iterationsLabel.setText("number of iterations");
        getContentPane()
                .add(iterationsLabel);
        iterationsLabel.setBounds(420, 360, 204, 24);
        testValueLabel.setText("test value");
        getContentPane()
                .add(testValueLabel);
        testValueLabel.setBounds(420, 384, 204, 24);
        getContentPane()
                .add(testValueDisplay);
        testValueDisplay.setBounds(420, 408, 240, 24);
        testValueField.setText("0,01");
        testValueField.setSelectionColor(new Color(204, 204, 255));
        testValueField.setSelectedTextColor(Color.black);
        testValueField.setValue(0.010000);
        testValueField.setCaretColor(Color.black);
        testValueField.setDisabledTextColor(new Color(153, 153, 153));
        getContentPane()
                .add(testValueField);
        testValueField.setBounds(624, 384, 40, 24);
        calculatePilotButton.setText("Calculate pilot");
        calculatePilotButton.setActionCommand("Bilan");
        getContentPane()
                .add(calculatePilotButton);
        calculatePilotButton.setForeground(Color.red);
        calculatePilotButton.setBounds(408, 312, 160, 36);
        stopButton.setText("Stop");
        stopButton.setActionCommand("Bilan");
        getContentPane()
                .add(stopButton);
        stopButton.setForeground(Color.red);
        stopButton.setBounds(570, 312, 82, 36);
        this.addWindowListener(new TechnoScreensCloseListener(this));
        // One instance of each listener is shared by all the buttons and all the check boxes
        // respectively.
        TechnoScreensButtonListener buttonListener = new TechnoScreensButtonListener(this);
        quitButton.addActionListener(buttonListener);
        techFramesButton.addActionListener(buttonListener);
        observedTypesButton.addActionListener(buttonListener);
        recalcButton.addActionListener(buttonListener);
        CheckBoxItemListener checkBoxListener = new CheckBoxItemListener(this);
        autoFlowBox.addItemListener(checkBoxListener);
        lockedBox.addItemListener(checkBoxListener);
        readButton.addActionListener(buttonListener);
        saveButton.addActionListener(buttonListener);
        activatedBox.addItemListener(checkBoxListener);
        calculatePilotButton.addActionListener(buttonListener);
        this.addKeyListener(new KeyShortcutAdapter(this));
        stopButton.addActionListener(buttonListener);
        // Zero-row arrays, so each table starts empty before the first update.
        pointRows = new Object[0][4];
        pilotRows = new Object[0][4];
        exchangerRows = new Object[0][3];
        externalRows = new Object[0][3];
        allItems = new Vector();
        selectedItems = new Vector();
        // Columns 2 and 3 serve both row kinds: processes show flow and enthalpy change there,
        // points show pressure and temperature, as written by updatePointTable.
        pointHeaders = new Object[4];
        pointHeaders[0] = messages.getString("nom");
        pointHeaders[1] = messages.getString("type");
        pointHeaders[2] = messages.getString("debit") + " / P (bar)";
        pointHeaders[3] = messages.getString("Delta_H") + " / " + NumberUtil.powerUnit;
        pointTableModel = new TableModelB(this);
        pointTable = new JTable(pointTableModel);
        pointTableHeader = pointTable.getTableHeader();
        pointScrollPane = new JScrollPane(pointTable);
        pointScrollPane.setPreferredSize(new Dimension(400, 150));
        pilotHeaders = new Object[1];
        pilotHeaders[0] = messages.getString("nom");
        pilotTableModel = new TableModelA(this);
        pilotTable = new JTable(pilotTableModel);
        pilotTableHeader = pilotTable.getTableHeader();
        pilotScrollPane = new JScrollPane(pilotTable);
        pilotScrollPane.setPreferredSize(new Dimension(400, 150));
        observedHeaders = new Object[3];
        observedHeaders[0] = messages.getString("nom");
        observedHeaders[1] = messages.getString("type");
        observedHeaders[2] = messages.getString("calculable");
        observedTableModel = new TableModelC(this);
        observedTable = new JTable(observedTableModel);
        observedTableHeader = observedTable.getTableHeader();
        // Column 2 of the observed table, the calculable flag, gets its own renderer built with
        // this frame.
        observedTable.getColumnModel()
                .getColumn(2)
                .setCellRenderer(new TechnoScreensCheckBoxRenderer(this));
        observedScrollPane = new JScrollPane(observedTable);
        observedScrollPane.setPreferredSize(new Dimension(200, 100));
        externalHeaders = new Object[3];
        externalHeaders[0] = messages.getString("nom");
        externalHeaders[1] = messages.getString("type");
        externalHeaders[2] = messages.getString("class");
        externalTableModel = new TableModelD(this);
        externalTable = new JTable(externalTableModel);
        externalTableHeader = externalTable.getTableHeader();
        // Column 2, filled with designName2 by updateExternalTable, is drawn by a
        // LabelCellRenderer built with this frame.
        externalTable.getColumnModel()
                .getColumn(2)
                .setCellRenderer(new LabelCellRenderer(this));
        externalScrollPane = new JScrollPane(externalTable);
        externalScrollPane.setPreferredSize(new Dimension(200, 100));
        this.getContentPane()
                .add(pointScrollPane);
        pointScrollPane.setBounds(0, 280, 400, 160);
        pointScrollPane.setBackground(this.getBackground());
        pointTable.setBounds(0, 280, 400, 150);
        pilotScrollPane.setBounds(0, 280, 400, 160);
        pilotScrollPane.setBackground(this.getBackground());
        pilotTable.setBounds(0, 280, 400, 150);
        this.getContentPane()
                .add(externalScrollPane);
        externalScrollPane.setBounds(0, 50, 400, 170);
        externalScrollPane.setBackground(this.getBackground());
        externalTable.setBounds(0, 50, 300, 170);
        observedScrollPane.setBounds(320, 280, 400, 160);
        observedScrollPane.setBackground(this.getBackground());
        observedTable.setBounds(320, 280, 400, 150);
        // A single MousePressAdapter is registered on the frame and on all four tables.
        MousePressAdapter mouseListener = new MousePressAdapter(this);
        addMouseListener(mouseListener);
        pointTable.addMouseListener(mouseListener);
        pilotTable.addMouseListener(mouseListener);
        externalTable.addMouseListener(mouseListener);
        observedTable.addMouseListener(mouseListener);
        // Localized texts replace the English defaults; this runs after the components are built
        // so every target already exists.
        invalidatedLabel.setText(messages.getString("types_inval"));
        calculableLabel.setText(messages.getString("types_calculables"));
        techFramesButton.setText(messages.getString("Aff_techno"));
        observedTypesButton.setText(messages.getString("Aff_types_observes"));
        recalcButton.setText(messages.getString("Recalc"));
        efficiencyLabel.setText(messages.getString("efficacite"));
        usefulEnergyLabel.setText(messages.getString("energie_utile"));
        purchasedEnergyLabel.setText(messages.getString("energie_payante"));
        lockedBox.setText(messages.getString("verrouille"));
        autoFlowBox.setText(messages.getString("debit_auto"));
        iterationsLabel.setText(messages.getString("nombre_iter"));
        testValueLabel.setText(messages.getString("valeur_test"));
        calculatePilotButton.setText(messages.getString("CalculerPilote"));
        readButton.setText(messages.getString("Lit_param"));
        saveButton.setText(messages.getString("Sauve_param"));
        quitButton.setText(messages.getString("Fermer"));
        this.setTitle(messages.getString("techno_screens"));
        // These five controls stay constructed and wired to listeners but are taken off the
        // content pane, so they are not shown and addNotify, which only walks current children,
        // does not shift them.
        this.getContentPane()
                .remove(iterationsLabel);
        this.getContentPane()
                .remove(testValueLabel);
        this.getContentPane()
                .remove(iterationsField);
        this.getContentPane()
                .remove(testValueField);
        this.getContentPane()
                .remove(activatedBox);
    }

    public TechnoScreensFrame(ProjetDemo project) {
        this();
        this.project = project;
        // Copies the lock and auto-flow states from the project's check boxes, enables
        // recalculation per NumberUtil.calculationAllowed and selects activatedBox even though it
        // is hidden.
        lockedBox.setSelected(project.calcDirectBox.isSelected());
        autoFlowBox.setSelected(project.autoFlowCheck.isSelected());
        recalcButton.setEnabled(NumberUtil.calculationAllowed);
        activatedBox.setSelected(true);
    }

    @Override
    public final void setVisible(boolean b) {
        // Each time the frame is shown it is moved back to (50, 50) on screen.
        if (b) {
            this.setLocation(50, 50);
        }
        super.setVisible(b);
    }

    @Override
    public final void addNotify() {
        // Size is taken before super.addNotify, so it is the content size from the constructor;
        // e.g. insets left 4, right 4, top 30, bottom 4 turn 663 by 546 into 671 by 580 and move
        // every component by (4, 30).
        Dimension d = this.getSize();
        super.addNotify();
        if (layoutDone)
            return;
        // Once the peer exists, grow the frame by its insets and shift the components accordingly
        Insets insets = this.getInsets();
        this.setSize(insets.left + insets.right + d.width,
                insets.top + insets.bottom + d.height);
        // Each child's location moves by the left and top insets only; component sizes are
        // unchanged.
        Component componentList[] = this.getContentPane()
                .getComponents();
        for (int i = 0; i < componentList.length; i++) {
            Point p = componentList[i].getLocation();
            p.translate(insets.left, insets.top);
            componentList[i].setLocation(p);
        }
        layoutDone = true;
    }

    /**
     * Acts only on double clicks. The selected row m indexes pointRows, project.cycleList or
     * project.errors for the point, external and observed tables, so those lists must still match
     * the rows the tables were filled from.
     */
    final void handleMouseClick(MouseEvent e) {
        int m;
        TransfoFrame2 t;
        Stream s;
        Object source = e.getSource();
        int clickCount = e.getClickCount();
        if (clickCount >= 2) {
            if (source == pointTable) {
                m = pointTable.getSelectedRow();
                // Column 1 holds the unit title; a title equal to the bundle's "point" string is
                // looked up as a pipe by name, any other title as a process.
                String type = (String) pointRows[m][1];
                if (type.equals(messages.getString("point"))) {
                    s = project.findPipe((String) pointRows[m][0]);
                    // When the lookup gives null the click does nothing; otherwise the row index
                    // is stored on the window before it is shown.
                    if (s != null) {
                        s.counter = m;
                        s.setVisible(true);
                    }
                } else {
                    t = project.findTransfo((String) pointRows[m][0]);
                    if (t != null) {
                        t.selectedIndex = m;
                        t.setVisible(true);
                    }
                }
            }
            if (source == externalTable) {
                m = externalTable.getSelectedRow();
                // External rows follow cycleList order, since updateExternalTable fills them by
                // index.
                ComponentSizingFrame c = (ComponentSizingFrame) project.cycleList.elementAt(m);
                if (c != null) {
                    c.setVisible(true);
                }
            }
            if (source == observedTable) {
                m = observedTable.getSelectedRow();
                // Observed-table rows are mapped to project.errors by the same index.
                UnitFrame c = (UnitFrame) project.errors.elementAt(m);
                if (c != null) {
                    c.setVisible(true);
                }
            }
        }
    }

    /**
     * Rebuilds pointRows from selectedItems in the same order. Processes show the flow rate (4
     * decimals) and enthalpy change (2 decimals). Points show the pressure followed by " (bar)",
     * and the temperature shifted by NumberUtil.kelvinOffset followed by the temperature
     * unit. Items of any other class keep null in columns 2 and 3.
     */
    private void updatePointTable() {
        UnitFrame h;
        int count = selectedItems.size();
        pointRows = new Object[count][4];
        // i runs from 1 to count and writes row i - 1; with three selected items rows 0, 1 and 2
        // are filled.
        for (int i = 1; i < count + 1; i++) {
            h = (UnitFrame) selectedItems.elementAt(i - 1);
            pointRows[i - 1][0] = h.getName();
            pointRows[i - 1][1] = h.getUnitTitle();
            if (h instanceof TransfoFrame2) {
                TransfoFrame2 dh = (TransfoFrame2) h;
                pointRows[i - 1][2] = NumberUtil
                        .format(dh.getFlowRate(), 4, NumberUtil.locale);
                pointRows[i - 1][3] = NumberUtil.format(dh.deltaH, 2, NumberUtil.locale);
            }
            else if (h instanceof Stream) {
                Stream s = (Stream) h;
                // E.g. a pressure of 1.5 appears as 1.5000 (bar), written with the locale's
                // decimal mark.
                pointRows[i - 1][2] = NumberUtil.format(((Stream) s).pressure, 4,
                        NumberUtil.locale)
                        + " (bar)";
                // Temperature is shown after subtracting NumberUtil.kelvinOffset; with an offset
                // of 273.15, 300 becomes 26.85 followed by the unit.
                pointRows[i - 1][3] = NumberUtil.format(
                        ((Stream) s).temperature - NumberUtil.kelvinOffset, 2, NumberUtil.locale) + " "
                        + NumberUtil.tempUnit;
            }
        }
        // The array is replaced rather than edited, so the table is revalidated and the frame
        // repainted to show the new rows.
        pointTable.revalidate();
        this.repaint();
    }

    /**
     * One row per element of project.cycleList in list order: the process name, its unit title,
     * and designName2.
     */
    protected final void updateExternalTable() {
        TechnoDesignExterne te;
        int count = project.cycleList.size();
        externalRows = new Object[count][3];
        for (int i = 0; i < count; i++) {
            // Each element is cast to TechnoDesignExterne and read through its process field.
            te = (TechnoDesignExterne) project.cycleList.elementAt(i);
            externalRows[i][0] = te.process.getName();
            externalRows[i][1] = te.process.getUnitTitle();
            externalRows[i][2] = te.designName2;
        }
        externalTable.revalidate();
        this.repaint();
    }

    /**
     * Package-visible entry point that only delegates to the protected updateExternalTable.
     */
    final void refreshExternalTable() {
        updateExternalTable();
    }

    /**
     * Rebuilds selectedItems from scratch: observed processes whose energyType equals the bundle's
     * "utile" string, then "payante", then "autre", then every observed point; processes with any
     * other type are left out. E.g. observed processes A (autre), B (utile), C (payante) give B,
     * C, A. Three passes over project.processes keep that grouping while preserving list order
     * inside each group.
     */
    final void updateObservedItems() {
        selectedItems = new Vector();
        int count = project.processes.size();
        for (int i = 0; i < count; i++) {
            // Each pass casts every element of project.processes to TransfoFrame2 and requires its
            // observed box to be selected.
            TransfoFrame2 dh = (TransfoFrame2) project.processes.elementAt(i);
            if (dh.energyType.equals(messages.getString("utile"))
                    && dh.observedCheck.isSelected()) {
                selectedItems.addElement(dh);
            }
        }
        for (int i = 0; i < count; i++) {
            TransfoFrame2 dh = (TransfoFrame2) project.processes.elementAt(i);
            if (dh.energyType.equals(messages.getString("payante"))
                    && dh.observedCheck.isSelected()) {
                selectedItems.addElement(dh);
            }
        }
        for (int i = 0; i < count; i++) {
            TransfoFrame2 dh = (TransfoFrame2) project.processes.elementAt(i);
            if (dh.energyType.equals(messages.getString("autre"))
                    && dh.observedCheck.isSelected()) {
                selectedItems.addElement(dh);
            }
        }
        int count2 = project.points.size();
        for (int i = 0; i < count2; i++) {
            // Points join only when their observed box is selected, in project.points order.
            Stream s = (Stream) project.points.elementAt(i);
            if (s.observedCheckBox.isSelected()) {
                selectedItems.addElement(s);
            }
        }
        // Point rows are rebuilt immediately, so the table reflects the new selection.
        updatePointTable();
    }

    /**
     * Runs calcValdatec and redraws the point rows from the current selectedItems without
     * collecting them again, then re-enables the pilot button.
     */
    final void recalculateAndUpdate() {
        project.calcValdatec();
        updatePointTable();
        calculatePilotButton.setEnabled(true);
    }

    public final void refresh() {
        // Wait cursor for the whole computation; it is set again after the pilot step and reset to
        // default only at the end.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Both flags are reset before calculations start, so a stop set during an earlier run is
        // cleared.
        calculationStopped = false;
        calculationEnabled = true;
        project.computeTotals();
        usefulEnergy = project.usefulEnergyField.getValue();
        purchasedEnergy = project.purchasedEnergyField.getValue();
        flowRate = project.fraction;
        // The pilot button stays disabled while totals and the pilot calculation run, and is
        // re-enabled on the last line.
        calculatePilotButton.setEnabled(false);
        // The pilot step runs only when the project has a pilot frame.
        if (project.pilotFrame != null) {
            project.pilotFrame.calculatePilot();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Values are read again after the pilot step, so only post-pilot totals reach the display.
        usefulEnergy = project.usefulEnergyField.getValue();
        purchasedEnergy = project.purchasedEnergyField.getValue();
        flowRate = project.fraction;
        updatePointTable();
        // Absolute ratio of useful to purchased energy, e.g. useful -30 and purchased 100 give
        // 0.3; all three values are shown to 3 decimals.
        double efficiency = Math.abs(usefulEnergy / purchasedEnergy);
        usefulEnergyField.setValue(usefulEnergy, 3);
        purchasedEnergyField.setValue(purchasedEnergy, 3);
        efficiencyField.setValue(efficiency, 3);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        calculatePilotButton.setEnabled(true);
    }

    /**
     * Needs exactly one selected external row; that row's TechnoDesignExterne in project.cycleList
     * supplies the ExtTechnoDesign whose parameters are replaced from a chosen file.
     */
    final void readParameters() {
        TechnoDesignExterne c;
        int n, numRow;
        TechnoScreensFrame frame = this;
        // Zero or several selected rows only show the selection prompt and return.
        if ((n = externalTable.getSelectedRowCount()) != 1) {
            JOptionPane.showMessageDialog(frame, errorMessages.getString("Select_lign"));
            return;
        }
        numRow = frame.externalTable.getSelectedRow();
        // The selected row index is used directly as the cycleList index, relying on the external
        // table matching that list's order.
        c = (TechnoDesignExterne) frame.project.cycleList.elementAt(numRow);
        External p = c.designPanel.externalInstance;
        ExtTechnoDesign extTechnoDesign = (ExtTechnoDesign) p;
        // The dialog opens in the param_settings folder under NumberUtil.rootPath.
        String path = NumberUtil.rootPath + File.separator
                + frame.parameterFolder;
        FileDialog fileDialog;
        java.io.File dataFile = null;
        try {
            fileDialog = new FileDialog(frame, "Load data file", FileDialog.LOAD);
            fileDialog.setDirectory(path);
            fileDialog.setVisible(true);
            String filename = fileDialog.getFile();
            // getFile gives null when the dialog is cancelled; nothing is read then.
            if (filename == null) {
                return;
            }
            String directoryPath = fileDialog.getDirectory();
            dataFile = new java.io.File(directoryPath, filename);
            // The file is decoded as UTF-8 whatever the platform default is.
            InputStreamReader inputStreamReader = new InputStreamReader(
                    new java.io.FileInputStream(dataFile), "UTF-8");
            BufferedReader fileReader = new BufferedReader(inputStreamReader);
            try {
            String params = "";
            // The first line is always read; the class code decides how many more follow.
            String response = fileReader.readLine();
            String designName = extTechnoDesign.getClassCode();
            // The number of parameter lines depends on the component class
            if (designName.equals("HeatEx")) {
                String response2 = fileReader.readLine();
                String response3 = fileReader.readLine();
                params += response + "\n";
                params += response2 + "\n";
                params += response3 + "\n";
            }
            else if (designName.equals("ThermoCoupler")) {
                String response2 = fileReader.readLine();
                params += response + "\n";
                params += response2 + "\n";
            }
            else {
                params += response + "\n";
            }
            extTechnoDesign.readCompParameters(params);
            } finally {
                fileReader.close();
                inputStreamReader.close();
            }
            return;
        } catch (FileNotFoundException e1) {
            String messag = messages.getString("Le_fichier") + " "
                    + dataFile.getAbsolutePath() + messages.getString("mess_54");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, messag);
            e1.printStackTrace();
            return;
        } catch (IOException e2) {
            String messag = messages.getString("erreurIO") + "\n"
                    + e2.toString();
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, messag);
            e2.printStackTrace();
            return;
        }
    }

    final void saveParameters() {
        TechnoDesignExterne c;
        int n, numRow;
        // Projects whose version text contains "demo" cannot save; the English message stays when
        // the bundle lacks the "not_avail_demo" key.
        if (project.getVersionText().contains("demo")) {
            String errorMessage = "This feature is not available in the demo version.";
            try {
                errorMessage = messages.getString("not_avail_demo");
            } catch (MissingResourceException me) {
            }
            JOptionPane.showMessageDialog(this, errorMessage);
            return;
        }
        TechnoScreensFrame frame = this;
        // Same single-row rule and row-to-cycleList mapping as readParameters.
        if ((n = externalTable.getSelectedRowCount()) != 1) {
            JOptionPane.showMessageDialog(frame, errorMessages.getString("Select_lign"));
            return;
        }
        numRow = frame.externalTable.getSelectedRow();
        c = (TechnoDesignExterne) frame.project.cycleList.elementAt(numRow);
        External p = c.designPanel.externalInstance;
        ExtTechnoDesign extTechnoDesign = (ExtTechnoDesign) p;
        String path = NumberUtil.rootPath + File.separator
                + frame.parameterFolder;
        FileDialog fileDialog;
        java.io.File dataFile = null;
        try {
            fileDialog = new FileDialog(frame, "Load data file", FileDialog.SAVE);
            // The save dialog starts in the same param_settings folder as the read dialog.
            fileDialog.setDirectory(path);
            fileDialog.setVisible(true);
            String filename = fileDialog.getFile();
            if (filename == null) {
                return;
            }
            String directoryPath = fileDialog.getDirectory();
            directoryPath += File.separator;
            // The file is placed in the dialog's chosen directory under the typed name.
            dataFile = new java.io.File(directoryPath, filename);
            FileWriter fileWriter = new FileWriter(dataFile);
            char cbuf[] = new char[1000];
            // The whole string from saveCompParameters is written in one call, then the writer is
            // flushed and closed; FileWriter replaces an existing file's contents.
            String parameterString = extTechnoDesign.saveCompParameters();
            fileWriter.write(parameterString.toCharArray(), 0, parameterString.length());
            fileWriter.flush();
            fileWriter.close();
            return;
        } catch (FileNotFoundException e1) {
            String messag = messages.getString("Le_fichier") + " "
                    + dataFile.getAbsolutePath() + messages.getString("mess_54");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, messag);
            e1.printStackTrace();
            return;
        } catch (IOException e2) {
            String messag = messages.getString("erreurIO") + "\n"
                    + e2.toString();
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, messag);
            e2.printStackTrace();
            return;
        }
    }
}
