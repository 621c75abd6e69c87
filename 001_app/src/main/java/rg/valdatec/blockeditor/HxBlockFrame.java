/*
 * Edits one block made of a main process, kept in selectedBlock, and an ordered list of element
 * processes, kept in blockRows, and shows that list in a six-column table. The constructor places
 * every Swing component at fixed coordinates and attaches shared listener objects, which receive
 * this frame. calculate first checks that the elements' absolute enthalpy changes add up to the
 * main process's change. It then lays the rows out in series or in parallel, writing a main-side
 * temperature and a flow into each row, and refreshTable copies the rows into tableData for
 * display. divideMainProcess uses those computed rows to create streams, processes, optional mixer
 * and divider nodes, and one new block frame per row in the main window's project. selectedBlock
 * must be set, by a double click on the main vein field or by saveBlock, before refreshTable,
 * calculate, applyGeometry or divideMainProcess run, because they read it without a null check.
 */
package rg.valdatec.blockeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import app.valdatec.DividerNode;
import app.valdatec.HeatEx;
import app.valdatec.HeatExchangerEditor;
import app.valdatec.MixerNode;
import app.valdatec.NodeFrame;
import app.valdatec.SmallProcessDialog;
import app.valdatec.Stream;
import app.valdatec.UnitFrame;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/**
 * Fenetre d'edition d'un bloc d'echangeurs : une veine principale et ses
 * elements, en serie ou en parallele, affiches dans une table (`JTable`).
 * Elle recupere les entrees utilisateur et reagit aux evenements (clics, actions, etc.).
 */
public final class HxBlockFrame extends UnitFrame {

    /**
     * Each element is an Object[4]: [0] the element SmallProcessDialog, [1] its order number as a
     * string, [2] a main-side temperature in display units as a string, [3] a flow as a string.
     * Cells 2 and 3 stay empty until calculate fills them. Only the constructor that takes an
     * OptimizationFrame creates this Vector; the no-argument constructor leaves it null.
     */
    Vector blockRows;

    /**
     * The main vein process. It is null until the user picks one, and refreshTable, calculate and
     * applyGeometry dereference it directly.
     */
    SmallProcessDialog selectedBlock;
    /**
     * Owner window. It provides the project used for all name lookups, and its blocks list holds
     * every block frame, in the order used by index.
     */
    private OptimizationFrame mainWindow;
    /**
     * Set by calculate to the sum of the elements' absolute deltaH values, the same sum that is
     * compared with the main vein's change.
     */
    private double totalFlow;
    /**
     * Position of this frame in mainWindow.blocks. showPrevious and showNext read it and set it on
     * the frame they open, so it stays correct only if the list order does not change.
     */
    int index;
    /**
     * Number of rows as of the last refreshTable.
     */
    private int rowCount;

    /**
     * Display copy of blockRows, rebuilt whole by refreshTable; it starts as an empty 0 x 6 array
     * before the first refresh.
     */
    protected Object[][] tableData;
    /**
     * The six column headers, filled in the constructor.
     */
    protected Object[] columnNames;

    private DataTableModel tableModel;
    private JScrollPane tableScroll;
    private JTableHeader tableHeader;
    /**
     * Its rows follow blockRows in the same order, so getSelectedRow is used directly as a
     * blockRows index by the remove and move methods.
     */
    private JTable table;

    /**
     * seriesGroup makes series and parallel exclusive, and constraintGroup does the same for lower
     * and upper constraint; the radios are added to them at the end of the constructor.
     */
    private ButtonGroup seriesGroup = new ButtonGroup();
    private ButtonGroup constraintGroup = new ButtonGroup();

    /**
     * Its text becomes name when saveBlock runs.
     */
    JTextField nameField = new JTextField();
    JButton duplicateButton = new JButton();
    JButton saveButton = new JButton();
    private JLabel mainVeinLabel = new JLabel();
    /**
     * Read-only; it changes only through a double click handled in onMouseClick, or when
     * divideMainProcess fills a new frame.
     */
    JTextField mainVeinField = new JTextField();
    private JLabel blockLabel = new JLabel();
    JButton testButton = new JButton();
    JButton addElementButton = new JButton();
    JButton suppressElementButton = new JButton();
    JButton adjustMainButton = new JButton();
    JButton suppressButton = new JButton();
    JButton quitButton = new JButton();
    JButton displayButton = new JButton();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();
    editor.util.GraphPanel graphPanel = new editor.util.GraphPanel();
    JRadioButton seriesRadio = new JRadioButton();
    JRadioButton parallelRadio = new JRadioButton();
    JRadioButton lowerConstraintRadio = new JRadioButton();
    JRadioButton upperConstraintRadio = new JRadioButton();
    JButton divideMainButton = new JButton();
    JCheckBox compatibleBox = new JCheckBox();
    JCheckBox activeBox = new JCheckBox();
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();
    private JLabel elementOrderLabel = new JLabel();
    private JLabel inletLabel = new JLabel();
    DoubleChamp inletTempField = new DoubleChamp();
    private JLabel outletLabel = new JLabel();
    private DoubleChamp outletTempField = new DoubleChamp();
    JButton createExchangerButton = new JButton();
    private JButton adjustFlowButton = new JButton();

    /** Debit massique */
    private DoubleChamp massFlowField = new DoubleChamp();

    private JLabel mLabel = new JLabel();

    /**
     * Set after the first addNotify so that the shift by window insets is applied only once, even
     * if the native peer is created again.
     */
    private boolean laidOut = false;

    /**
     * Builds the frame, wires the listeners and creates the table. blockRows and mainWindow stay
     * null here, so only the other constructor gives a frame the methods can use.
     */
    public HxBlockFrame()
    {
        // An empty six-column array so the table has valid data before refreshTable first runs.
        tableData = new Object[0][6];
        // With a null layout every setBounds below is an absolute position in the content pane;
        // addNotify later moves them all by the window insets.
        getContentPane().setLayout(null);
        // 692 x 450 is the wanted content size; addNotify enlarges the frame by the insets so this
        // area stays fully usable.
        setSize(692, 450);
        setVisible(false);
        getContentPane().add(nameField);
        nameField.setBounds(48, 0, 120, 24);
        duplicateButton.setText("Duplicate");
        // Action command strings are not unique: "connexions" is shared by many buttons below, and
        // "flow setting" by three.
        duplicateButton.setActionCommand("connexions");
        getContentPane().add(duplicateButton);
        duplicateButton.setForeground(new Color(0, 128, 64));
        duplicateButton.setBounds(432, 0, 132, 24);
        saveButton.setText("Save");
        saveButton.setActionCommand("connexions");
        getContentPane().add(saveButton);
        saveButton.setForeground(Color.black);
        saveButton.setBounds(576, 0, 96, 24);
        mainVeinLabel.setText("main vein");
        getContentPane().add(mainVeinLabel);
        mainVeinLabel.setBounds(192, 0, 168, 24);
        mainVeinField.setEditable(false);
        getContentPane().add(mainVeinField);
        mainVeinField.setBounds(192, 24, 204, 22);
        blockLabel.setText("block");
        getContentPane().add(blockLabel);
        blockLabel.setBounds(0, 0, 60, 24);
        testButton.setText("test the block");
        testButton.setActionCommand("connexions");
        getContentPane().add(testButton);
        testButton.setForeground(Color.blue);
        testButton.setBounds(288, 108, 192, 36);
        addElementButton.setText("add an element");
        addElementButton.setActionCommand("add a branch");
        getContentPane().add(addElementButton);
        addElementButton.setBounds(456, 228, 168, 36);
        suppressElementButton.setText("suppress an element");
        suppressElementButton.setActionCommand("suppress a branch");
        getContentPane().add(suppressElementButton);
        suppressElementButton.setBounds(456, 276, 168, 36);
        adjustMainButton.setText("adjust main process");
        adjustMainButton.setActionCommand("flow setting");
        getContentPane().add(adjustMainButton);
        adjustMainButton.setForeground(Color.blue);
        adjustMainButton.setBounds(288, 60, 192, 36);
        suppressButton.setText("Suppress");
        suppressButton.setActionCommand("connexions");
        getContentPane().add(suppressButton);
        suppressButton.setForeground(Color.red);
        suppressButton.setBounds(432, 24, 132, 24);
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(576, 24, 96, 24);
        displayButton.setText("display");
        displayButton.setActionCommand("Calculer");
        getContentPane().add(displayButton);
        displayButton.setForeground(Color.red);
        displayButton.setFont(new Font("Dialog", 1, 10));
        displayButton.setBounds(348, 0, 72, 24);
        previousButton.setText("<");
        previousButton.setActionCommand("<");
        getContentPane().add(previousButton);
        previousButton.setBounds(444, 0, 48, 24);
        nextButton.setText(">");
        nextButton.setActionCommand(">");
        getContentPane().add(nextButton);
        nextButton.setBounds(492, 0, 48, 24);
        graphPanel.setLayout(null);
        getContentPane().add(graphPanel);
        graphPanel.setBounds(468, 336, 150, 70);
        seriesRadio.setText("series");
        seriesRadio.setActionCommand("calculate T");
        // Series is the default arrangement, so calculate uses layoutSeries unless parallel is
        // chosen.
        seriesRadio.setSelected(true);
        getContentPane().add(seriesRadio);
        seriesRadio.setBounds(12, 89, 108, 16);
        parallelRadio.setText("parallel");
        parallelRadio.setActionCommand("calculate lambda");
        getContentPane().add(parallelRadio);
        parallelRadio.setBounds(12, 75, 108, 16);
        lowerConstraintRadio.setText("lower constraint");
        lowerConstraintRadio.setActionCommand("calculate T");
        // Lower constraint is the default. In applyGeometry this moves the inlet of a hot main
        // vein and the outlet of a cold one.
        lowerConstraintRadio.setSelected(true);
        getContentPane().add(lowerConstraintRadio);
        lowerConstraintRadio.setBounds(12, 126, 168, 16);
        upperConstraintRadio.setText("upper constraint");
        upperConstraintRadio.setActionCommand("calculate lambda");
        getContentPane().add(upperConstraintRadio);
        upperConstraintRadio.setBounds(12, 110, 168, 16);
        divideMainButton.setText("divide main process");
        divideMainButton.setActionCommand("connexions");
        getContentPane().add(divideMainButton);
        divideMainButton.setForeground(Color.blue);
        divideMainButton.setBounds(492, 96, 192, 36);
        compatibleBox.setText("compatible");
        compatibleBox.setActionCommand("calculate T");
        // The compatible box is display-only: it is disabled, and only setCompatibility changes
        // its state and colour.
        compatibleBox.setSelected(true);
        compatibleBox.setEnabled(false);
        getContentPane().add(compatibleBox);
        compatibleBox.setForeground(new Color(0, 128, 0));
        compatibleBox.setBounds(180, 108, 96, 24);
        activeBox.setText("active");
        activeBox.setActionCommand("calculate lambda");
        getContentPane().add(activeBox);
        activeBox.setForeground(Color.blue);
        activeBox.setBounds(180, 84, 96, 24);
        moveUpButton.setText("^");
        moveUpButton.setActionCommand("flow setting");
        getContentPane().add(moveUpButton);
        moveUpButton.setFont(new Font("SansSerif", 1, 12));
        moveUpButton.setBounds(456, 168, 48, 24);
        moveDownButton.setText("v");
        moveDownButton.setActionCommand("flow setting");
        getContentPane().add(moveDownButton);
        moveDownButton.setFont(new Font("SansSerif", 1, 12));
        moveDownButton.setBounds(456, 192, 48, 24);
        elementOrderLabel.setText("element order");
        getContentPane().add(elementOrderLabel);
        elementOrderLabel.setBounds(516, 168, 120, 48);
        inletLabel.setText("Tinlet");
        getContentPane().add(inletLabel);
        inletLabel.setBounds(0, 24, 60, 24);
        inletTempField.setSelectionColor(new Color(204, 204, 255));
        inletTempField.setSelectedTextColor(Color.black);
        inletTempField.setCaretColor(Color.black);
        inletTempField.setDisabledTextColor(new Color(153, 153, 153));
        inletTempField.setEditable(false);
        getContentPane().add(inletTempField);
        inletTempField.setBounds(48, 24, 72, 24);
        outletLabel.setText("T outlet");
        getContentPane().add(outletLabel);
        outletLabel.setBounds(0, 48, 48, 24);
        outletTempField.setSelectionColor(new Color(204, 204, 255));
        outletTempField.setSelectedTextColor(Color.black);
        outletTempField.setCaretColor(Color.black);
        outletTempField.setDisabledTextColor(new Color(153, 153, 153));
        outletTempField.setEditable(false);
        getContentPane().add(outletTempField);
        outletTempField.setBounds(48, 48, 72, 24);
        createExchangerButton.setText("create a heat exchanger");
        createExchangerButton.setActionCommand("connexions");
        getContentPane().add(createExchangerButton);
        createExchangerButton.setForeground(Color.blue);
        createExchangerButton.setBounds(492, 132, 192, 36);
        adjustFlowButton.setText("adjust main flow");
        adjustFlowButton.setActionCommand("adjust main flow");
        getContentPane().add(adjustFlowButton);
        adjustFlowButton.setForeground(Color.blue);
        adjustFlowButton.setBounds(492, 60, 192, 36);
        massFlowField.setSelectionColor(new Color(204, 204, 255));
        massFlowField.setSelectedTextColor(Color.black);
        massFlowField.setValue(1.0);
        massFlowField.setCaretColor(Color.black);
        massFlowField.setDisabledTextColor(new Color(153, 153, 153));
        // Read-only; it starts at 1.0 and later shows selectedBlock.flowRate.
        massFlowField.setEditable(false);
        getContentPane().add(massFlowField);
        massFlowField.setBounds(192, 48, 72, 24);
        mLabel.setText("m");
        getContentPane().add(mLabel);
        mLabel.setBounds(144, 48, 60, 24);

        addWindowListener(new WindowCloseListener(this));

        // A single listener object serves every button. It is built with this frame so it can call
        // back into the package-private action methods.
        ButtonActionListener buttonListener = new ButtonActionListener(this);

        testButton.addActionListener(buttonListener);

        saveButton.addActionListener(buttonListener);

        duplicateButton.addActionListener(buttonListener);

        addElementButton.addActionListener(buttonListener);

        suppressElementButton.addActionListener(buttonListener);

        adjustMainButton.addActionListener(buttonListener);

        suppressButton.addActionListener(buttonListener);

        quitButton.addActionListener(buttonListener);

        displayButton.addActionListener(buttonListener);

        // The same mouse listener is put on the main vein field here and later on the frame, the
        // table and its header; onMouseClick tells them apart by event source.
        TableMouseListener tableListener = new TableMouseListener(this);
        
        mainVeinField.addMouseListener(tableListener);

        nextButton.addActionListener(buttonListener);

        previousButton.addActionListener(buttonListener);

        divideMainButton.addActionListener(buttonListener);

        moveUpButton.addActionListener(buttonListener);

        // Item listeners go only on the four radio buttons; the two check boxes get none.
        CheckBoxItemListener checkListener = new CheckBoxItemListener(this);

        parallelRadio.addItemListener(checkListener);

        seriesRadio.addItemListener(checkListener);

        upperConstraintRadio.addItemListener(checkListener);

        lowerConstraintRadio.addItemListener(checkListener);

        moveDownButton.addActionListener(buttonListener);

        createExchangerButton.addActionListener(buttonListener);

        adjustFlowButton.addActionListener(buttonListener);
        
        // internationalisation

        duplicateButton.setText(messages.getString("Dupliquer"));

        // The English texts set earlier are overwritten by localized strings from messages, so a
        // visible label is changed through its message key.
        saveButton.setText(messages.getString("Sauver"));

        suppressButton.setText(messages.getString("Suppr"));

        quitButton.setText(messages.getString("Fermer"));

        mainVeinLabel.setText(messages.getString("veine_princ"));

        blockLabel.setText(messages.getString("bloc"));

        testButton.setText(messages.getString("tester_bloc"));

        addElementButton.setText(messages.getString("ajouter_elem"));

        suppressElementButton.setText(messages.getString("suppr_elem"));

        adjustMainButton.setText(messages.getString("ajuster_main"));

        displayButton.setText(messages.getString("afficher"));

        seriesRadio.setText(messages.getString("serie"));

        parallelRadio.setText(messages.getString("paral"));

        lowerConstraintRadio.setText(messages.getString("contr_inf"));

        upperConstraintRadio.setText(messages.getString("contr_sup"));

        divideMainButton.setText(messages.getString("diviser_main"));

        createExchangerButton.setText(messages.getString("cre_ech"));

        compatibleBox.setText(messages.getString("compatible"));

        activeBox.setText(messages.getString("actif"));

        elementOrderLabel.setText(messages.getString("ordre_elem"));

        inletLabel.setText(messages.getString("T_amont"));

        outletLabel.setText(messages.getString("T_aval"));

        adjustFlowButton.setText(messages.getString("ajusteDebitPrinc"));

        // supprimer les boutons inappropries.

        getContentPane().remove(duplicateButton);
        // duplicateButton was removed just above, after its listener and text were set, so it
        // cannot be clicked in this frame; linksButton and techDesignButton are removed as well.
        getContentPane().remove(linksButton);
        getContentPane().remove(techDesignButton);
        // Columns are the element name, order number, element inlet and outlet temperatures, the
        // main-side temperature and the main flow; the temperature headers carry
        // NumberUtil.tempUnit.
        columnNames = new Object[6];
        columnNames[0] = messages.getString("nom_transfo");
        columnNames[1] = "n\u00b0";
        columnNames[2] = messages.getString("T_amont") + " (" + NumberUtil.tempUnit + ")";
        columnNames[3] = messages.getString("T_aval") + " (" + NumberUtil.tempUnit + ")";
        columnNames[4] = messages.getString("T_princ_aval") + " (" + NumberUtil.tempUnit + ")";
        columnNames[5] = messages.getString("m_princ");
        // The table model is given this frame, and the JTable and its header are then built on
        // that model.
        tableModel = new DataTableModel(this);
        table = new JTable(tableModel);
        tableHeader = table.getTableHeader();
        tableScroll = new JScrollPane(table);
        tableScroll.setPreferredSize(new Dimension(400, 200));
        getContentPane().add(tableScroll);
        // With the null layout these bounds, not the preferred size, decide where the scroll pane
        // appears and how large it is.
        tableScroll.setBounds(0, 150, 450, 142);
        tableScroll.setBackground(getBackground());

        table.setBounds(0, 150, 450, 130);
        // A double click on the header adds an element, and a double click on a table row opens
        // that element.
        addMouseListener(tableListener);
        table.addMouseListener(tableListener);
        tableHeader.addMouseListener(tableListener);

        // Same key that getTypeKey returns.
        classType = "HXBlock";
        setTitle(messages.getString("Bloc_ech"));
        seriesGroup.add(seriesRadio);
        seriesGroup.add(parallelRadio);
        constraintGroup.add(lowerConstraintRadio);
        constraintGroup.add(upperConstraintRadio);

    }

    /**
     * Usual constructor: it runs the layout constructor, then sets the owner and starts an empty
     * row list.
     */
    public HxBlockFrame(OptimizationFrame mainWin) {

        this();
        mainWindow = mainWin;
        blockRows = new Vector();

    }

    @Override
    public final String getTypeKey() {
        return "HXBlock";
    }

    /**
     * Returns the localized series label unless parallel is selected, so with neither radio
     * selected it still reports series.
     */
    public final String getArrangementLabel() {

        if (seriesRadio.isSelected()) {
            return messages.getString("serie");
        }
        return messages.getString("paral");
    }

    /**
     * Rebuilds tableData from blockRows, then shows the main vein's temperatures and flow in the
     * three fields. Columns 2 and 3 are read live from each element's streams in kelvin minus
     * kelvinOffset, so an inlet at kelvinOffset + 100 shows 100.00. Columns 4 and 5 come from row
     * cells 2 and 3: they are parsed and formatted to two decimals, or shown empty when blank.
     */
    public final void refreshTable() {

        rowCount = blockRows.size();
        Object[] rowData = new Object[4];
        tableData = new Object[rowCount][6];
        // The loop runs i from 1 to rowCount and uses i - 1 as the index, so every blockRows entry
        // from 0 to rowCount - 1 is copied.
        for (int i = 1; i < rowCount + 1; i++) {
            int p = i - 1;
            rowData = (Object[]) blockRows.elementAt(p);
            SmallProcessDialog block = (SmallProcessDialog) rowData[0];
            tableData[i - 1][0] = block.name;
            tableData[i - 1][1] = (String) rowData[1];
            tableData[i - 1][2] = NumberUtil.format(block.inletStream.temperature - NumberUtil.kelvinOffset, 2, NumberUtil.displayFormat);
            tableData[i - 1][3] = NumberUtil.format(block.outletStream.temperature - NumberUtil.kelvinOffset, 2, NumberUtil.displayFormat);
            String data = (String) rowData[2];
            // A null or all-blank cell is shown as "" instead of being parsed, so rows that
            // calculate has not filled yet still display.
            if (data != null && !data.trim().equals("")) {
                tableData[i - 1][4] = NumberUtil.format(
                        (NumberUtil.parseDouble((String) rowData[2])),
                        2,
                        NumberUtil.displayFormat);
            } else {
                tableData[i - 1][4] = "";
            }

            data = (String) rowData[3];

            if (data != null && !data.trim().equals("")) {
                tableData[i - 1][5] = NumberUtil.format(
                        (NumberUtil.parseDouble((String) rowData[3])),
                        2,
                        NumberUtil.displayFormat);
            } else {
                tableData[i - 1][5] = "";
            }
        }

        // revalidate makes the table reflect the new tableData. The field updates after it require
        // selectedBlock to be set, or they fail.
        table.revalidate();
        inletTempField.setValue(selectedBlock.inletStream.temperature - NumberUtil.kelvinOffset, 2);
        outletTempField.setValue(selectedBlock.outletStream.temperature - NumberUtil.kelvinOffset, 2);
        massFlowField.setValue(selectedBlock.flowRate, 3);
        repaint();

    }

    /**
     * Adds a row from a tab-separated line, element name then order number; for example "E1\t2"
     * gives {E1, "2", "", ""}. Any later tokens are ignored. A line with fewer than two tokens
     * makes StringTokenizer throw NoSuchElementException, and the table is not refreshed here.
     */
    public final void addRow(String ligne) {

        Object[] serieRow = new Object[4];

        tokenizer = new StringTokenizer(ligne, "\t");
        serieRow[0] = mainWindow.project.findTransfo(tokenizer.nextToken());
        serieRow[1] = tokenizer.nextToken();
        serieRow[2] = "";
        serieRow[3] = "";
        blockRows.addElement(serieRow);

    }

    /**
     * Every time the frame is shown it is moved back to (50, 50) before becoming visible.
     */
    @Override
    public final void setVisible(boolean b) {

        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);

    }

    /**
     * Lets the user add one element to the end of the list. If the main vein gives off heat
     * (deltaH < 0), the names come from reverseNames, otherwise from forwardNames; prepareChoices
     * is called before either list is read. Nothing happens without a main vein or when the dialog
     * returns null. The new row is numbered size + 1, so with two rows it gets "3".
     */
    private void chooseBlock() {

        Object[] serieRow;
        String chosenNodeName = null;

        if (selectedBlock == null) {
            return;
        }

        mainWindow.project.prepareChoices();

        if (selectedBlock.deltaH < 0.0) {
            chosenNodeName = editor.util.ChoiceDialog.choose(
                    this,
                    messages.getString("Choisir_la_transfo"),
                    mainWindow.project.reverseNames);
        } else {
            chosenNodeName = editor.util.ChoiceDialog.choose(
                    this,
                    messages.getString("Choisir_la_transfo"),
                    mainWindow.project.forwardNames);
        }

        if (chosenNodeName != null) {
            serieRow = new Object[4];
            serieRow[0] = (SmallProcessDialog) mainWindow.project.findTransfo(chosenNodeName);
            serieRow[1] = NumberUtil.format(blockRows.size() + 1);
            serieRow[2] = "";
            serieRow[3] = "";
            SmallProcessDialog unit = (SmallProcessDialog) serieRow[0];
            blockRows.addElement(serieRow);
            refreshTable();
        }
    }

    /**
     * Runs when the native peer is created, the first point at which getInsets is meaningful. The
     * size is read before super.addNotify so the original content size is kept.
     */
    @Override
    public final void addNotify() {

        Dimension size = getSize();
        super.addNotify();
        if (laidOut) {
            return;
        }
        Insets insets = getInsets();
        // The frame grows by the insets and every component moves by the left and top insets. For
        // example, with insets of 8 at the sides, 30 at the top and 8 at the bottom, the frame
        // becomes 708 x 488 and nameField moves from (48, 0) to (56, 30).
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
        Component cn[] = getContentPane().getComponents();
        for (int i = 0; i < cn.length; i++) {
            Point p = cn[i].getLocation();
            p.translate(insets.left, insets.top);
            cn[i].setLocation(p);
        }
        laidOut = true;

    }

    /**
     * Handles double clicks only; single clicks do nothing. The source decides the action: the
     * header adds an element, the main vein field picks the main process from heaterNames, and a
     * table row opens its element.
     */
    final void onMouseClick(MouseEvent evt) {

        SmallProcessDialog unit;

        Object dataSource = evt.getSource();

        int clickCount = evt.getClickCount();

        if (clickCount >= 2) {
            if (dataSource == tableHeader) {
                chooseBlock();
            }

            if (dataSource == mainVeinField) {

                mainWindow.project.prepareChoices();
                String chosenVein = editor.util.ChoiceDialog.choose(
                        this,
                        messages.getString("Choisir_la_transfo"),
                        mainWindow.project.heaterNames);
                String text = chosenVein;

                // A cancelled or empty choice leaves everything unchanged. A name that findTransfo
                // cannot resolve is still written into the field, but selectedBlock and the other
                // fields keep their old values.
                if (chosenVein != null && !chosenVein.equals("")) {
                    text = chosenVein;
                    if (!text.equals("")) {

                        mainVeinField.setText(text);
                        unit = (SmallProcessDialog)
                                mainWindow.project.findTransfo(text);
                        if (unit != null) {
                            selectedBlock = unit;
                            mainVeinField.setText(unit.name);
                            inletTempField.setValue(unit.inletStream.temperature - NumberUtil.kelvinOffset, 2);
                            outletTempField.setValue(unit.outletStream.temperature - NumberUtil.kelvinOffset, 2);
                            massFlowField.setValue(unit.flowRate, 3);
                        }
                    }
                }
            }

            if (dataSource == table) {
                // By the second click the row is already selected, so the name in tableData for
                // that row finds the element process, which is then shown.
                int row = table.getSelectedRow();

                unit = (SmallProcessDialog)
                        mainWindow.project.findTransfo((String) tableData[row][0]);
                unit.show();
            }
        }
    }

    /**
     * Copies the name from nameField and, if the main vein field is not empty, sets selectedBlock
     * again from it. A frame not yet in mainWindow.blocks is added only when it has a name;
     * otherwise a message is shown and the frame stays open. A frame that is already listed is
     * saved even with an empty name. After a successful save the block table is refreshed and the
     * frame is disposed.
     */
    final void saveBlock() {
        boolean ok = true;
        name = nameField.getText();
        UnitFrame unit = null;
        String unitName = mainVeinField.getText();

        if (!unitName.equals("")) {
            unit = (SmallProcessDialog) mainWindow.project.findTransfo(unitName);
            selectedBlock = (SmallProcessDialog) unit;
        }
        if (mainWindow.blocks.indexOf(this) == -1) {
            if (!name.equals("")) {
                mainWindow.blocks.addElement(this);
            } else {
                JOptionPane.showMessageDialog(this, messages.getString("noeud_sans_nom"));
                ok = false;
            }

        }
        if (ok) {
            mainWindow.refreshBlockTable();
            dispose();
        }

    }

    /**
     * After confirmation, asks for a new name that must be non-empty and differ from the current
     * one, then clones this frame, renames the copy and adds it to mainWindow.blocks. The copy
     * gets a new JTextField holding the name, and that field is not placed on any content pane. If
     * clone throws, the exception is printed to standard output.
     */
    final void duplicate() {
        boolean duplicate = false;

        duplicate = NumberUtil.confirm(
                this,
                messages.getString("Dupliquer"),
                messages.getString("Annuler"),
                messages.getString("ATTENTION"),
                messages.getString("Conf_duppl"));
        if (duplicate) {
            // essayer de faire une copie de cet objet , le modifier
            // ( nouveau nom ) , puis l'ajouter a la fenetre principale
            HxBlockFrame newBlock = null;
            String newName = null;
            synchronized (" ") {
                newName = editor.util.TextInputDialog.ask(this, messages.getString("Entrez_nom"), "");
            }
            // verifier que le nom est valide
            if (newName != null && !newName.equals("") && !newName.equals(name)) {
                try {
                    newBlock = (HxBlockFrame) clone();
                } catch (CloneNotSupportedException cne) {
                    System.out.println(cne);
                }
                newBlock.name = newName;
                newBlock.nameField = new JTextField(newName);
                // ajouter a la fenetre principale
                mainWindow.blocks.addElement(newBlock);
                mainWindow.refreshBlockTable();
            } // fin si nom valide
        } // fin si duplication confirmee
    } // fin duplication

    final void addBlockRow() {

        chooseBlock();
    }

    /**
     * Removes the single selected row after confirmation; any other selection count shows a
     * message instead. The order strings of the remaining rows are not renumbered, so removing "2"
     * from three rows leaves "1" and "3".
     */
    final void removeSelectedRow() {

        int n = table.getSelectedRowCount();
        SmallProcessDialog unit;
        if (n != 1) {
            // Ecrire un message et sortir !
            JOptionPane.showMessageDialog(this, messages.getString("Select_lign"));
        } else {
            // confirmer l'operation
            boolean suppress = NumberUtil.confirm(
                    this,
                    messages.getString("Suppr"),
                    messages.getString("Annuler"),
                    messages.getString("ATTENTION"),
                    messages.getString("Conf_suppr"));
            if (suppress) {
                int number = table.getSelectedRow();
                Object[] rowData = (Object[]) blockRows.elementAt(number);
                unit = (SmallProcessDialog) rowData[0];
                blockRows.removeElementAt(number);
                refreshTable();
            }
        }
    }

    /**
     * After confirmation, drops this frame from mainWindow.blocks, refreshes the block table and
     * disposes the frame; the processes it refers to are not touched.
     */
    final void suppressBlock() {

        boolean suppress = NumberUtil.confirm(
                this,
                messages.getString("Suppr"),
                messages.getString("Annuler"),
                messages.getString("ATTENTION"),
                messages.getString("Conf_suppr_node"));

        if (suppress == true) {
            mainWindow.blocks.removeElement(this);
            mainWindow.refreshBlockTable();
            dispose();
        }

    }

    /**
     * Opens the main vein's own dialog, or shows a message when no main vein is chosen.
     */
    final void showBlock() {
        if (selectedBlock != null) {
            selectedBlock.show();
        } else {
            JOptionPane.showMessageDialog(this, messages.getString("imp_aff_trsf"));
        }

    }

    /**
     * Disposes this frame and opens the block one position earlier in mainWindow.blocks, giving it
     * the matching index. At index 0 nothing happens. The target's refreshTable needs that frame's
     * selectedBlock to be set.
     */
    final void showPrevious() {
        HxBlockFrame unit = null;
        OptimizationFrame mainWin = mainWindow;
        HxBlockFrame thisFrame = this;
        if (thisFrame.index > 0) {
            thisFrame.dispose();
            unit = (HxBlockFrame) mainWin.blocks.elementAt(thisFrame.index - 1);
            unit.index = thisFrame.index - 1;
            unit.refreshTable();
            unit.show();
        }

    }

    /**
     * Mirror of showPrevious. With three blocks, a frame at index 2 is the last one and nothing
     * happens.
     */
    final void showNext() {
        HxBlockFrame unit = null;
        OptimizationFrame mainWin = mainWindow;
        HxBlockFrame thisFrame = this;
        if (thisFrame.index < mainWin.blocks.size() - 1) {
            thisFrame.dispose();
            unit = (HxBlockFrame) mainWin.blocks.elementAt(thisFrame.index + 1);
            unit.index = thisFrame.index + 1;
            unit.refreshTable();
            unit.show();
        }

    }

    /**
     * Runs the geometry adjustment with the user's confirmation, so the main vein temperatures may
     * be rewritten.
     */
    final void recalculate() {

        applyGeometry(true);

    }

    /**
     * Runs the full balance check and row layout.
     */
    final void recalculateAll() {

        this.calculate();
    }

    /**
     * Splits the main vein into one process per row. For each piece it creates or reuses the
     * streams, the process and a block frame, and in node mode it also creates a mixer and a
     * divider. calculate runs first so that cells 2 and 3 hold fresh values, and the split goes
     * ahead only if the compatible box is still ticked afterwards.
     */
    final void divideMainProcess() {

        double deltaH, width;

        String streamName, mixName, divName, blockName;
        Stream inlet, outlet;
        UnitFrame hotStream, coldStream;

        SmallProcessDialog branch;
        HxBlockFrame block = this;

        MixerNode mixer = null;
        NodeFrame divider = null;
        Object[] data = null;
        Object[] rowElements;

        SmallProcessDialog addedBlock;
        HxBlockFrame branchFrame;

        int n;

        // At least two rows are needed; with zero or one row only a message is shown.
        if (block.blockRows.size() <= 1) {
            JOptionPane.showMessageDialog(block, messages.getString("mess_90"));
        } else {

            n = NumberUtil.chooseOption(
                    block,
                    messages.getString("diviser"),
                    messages.getString("diviser_noeuds"),
                    messages.getString("Annuler"),
                    messages.getString("ATTENTION"),
                    messages.getString("mess_91"));

            // Any answer below 2 proceeds. Answer 1 also builds the mixer and divider nodes, but
            // only in the parallel arrangement.
            if (n < 2) {
                block.calculate();
                // The block being split is marked inactive; each frame created for a piece is
                // marked active further down.
                block.activeBox.setSelected(false);

                // recuperer les nodes branches si n=1

                if (n == 1 && block.parallelRadio.isSelected()) {
                    // The divider attaches to the unit upstream of the main vein and the mixer to
                    // the unit downstream of it, falling back to the main vein itself when there
                    // is none.
                    if ((hotStream = block.selectedBlock.getUpstreamUnit()) == null)
                    {
                        hotStream = block.selectedBlock;
                    }
                    if ((coldStream = block.selectedBlock.getDownstreamUnit()) == null)
                    {
                        coldStream = block.selectedBlock;
                    }

                    // Nodes are named "MIX_" and "DIV_" plus the main vein's name and reused when
                    // found. Their branches Vector is created only for a new node, so a reused
                    // node keeps the branches it already had and new ones are added after them.
                    mixName = "MIX_" + block.selectedBlock.name;
                    mixer = (MixerNode) block.mainWindow.project.findNode(mixName);
                    if (mixer == null) {
                        mixer = new MixerNode(mixName, block.mainWindow.project, coldStream.name);
                        block.mainWindow.project.nodes.addElement(mixer);
                        mixer.branches = new Vector();
                    }

                    divName = "DIV_" + block.selectedBlock.name;
                    divider = (DividerNode) block.mainWindow.project.findNode(divName);

                    if (divider == null) {
                        divider = new DividerNode(divName, block.mainWindow.project, hotStream.name);
                        block.mainWindow.project.nodes.addElement(divider);
                        divider.branches = new Vector();
                    }
                }

                // calculate clears this box when the balance or a pinch check fails, so no piece
                // is created in that case.
                if (block.compatibleBox.isSelected()) {

                    // temperature d'entree de l'element courant (serie)
                    double previousTemp = block.selectedBlock.inletStream.temperature;

                    for (int i = 0; i < block.blockRows.size(); i++) {

                        rowElements = (Object[]) block.blockRows.elementAt(i);
                        branch = (SmallProcessDialog) rowElements[0];
                        // Pieces and their outlet streams are named after the main vein plus the
                        // row index, and blockName is the name of the previous piece's stream.
                        // With main vein "H", row 2 uses "H_2" and reads "H_1".
                        streamName = block.selectedBlock.name + "_" + NumberUtil.format(i);
                        blockName = block.selectedBlock.name + "_" + NumberUtil.format(i - 1);
                        // Cell 2 holds a temperature in display units, so adding kelvinOffset
                        // gives kelvin; despite its name this variable holds a temperature, not an
                        // enthalpy change.
                        deltaH =
                                NumberUtil.parseDouble((String) rowElements[2]) +
                                        NumberUtil.kelvinOffset;
                        // Cell 3 is the flow that layoutSeries or layoutParallel computed for this
                        // row.
                        width =
                                NumberUtil.parseDouble((String) rowElements[3]);

                        // Parallel: every piece goes from the shared main inlet stream to its own
                        // stream, which takes the main outlet's pressure and entropy and the row's
                        // temperature.
                        if (block.parallelRadio.isSelected()) {
                            addedBlock = (SmallProcessDialog) block.mainWindow.project.findTransfo(streamName);

                            if ((inlet = block.mainWindow.project.findPipe(streamName)) == null) {
                                inlet = new Stream(streamName, block.mainWindow.project, block.selectedBlock.inletStream.fluid);

                                synchronized (block.mainWindow.project.points) {
                                    block.mainWindow.project.points.addElement(inlet);
                                }
                            }
                            inlet.setPressure(block.selectedBlock.outletStream.pressure);

                            inlet.entropy = block.selectedBlock.outletStream.entropy;

                            inlet.setTemperature(deltaH);

                            inlet.recalculate();

                            if (addedBlock == null) {
                                addedBlock = new SmallProcessDialog(
                                        streamName,
                                        block.mainWindow.project,
                                        block.selectedBlock.inletStream,
                                        inlet);

                                block.mainWindow.project.processes.addElement(addedBlock);

                            } else {
                                // An existing piece is rewired to the current streams, so
                                // repeating the split updates it instead of making a duplicate.
                                addedBlock.inletStream = block.selectedBlock.inletStream;
                                addedBlock.outletStream = inlet;

                            }

                        } else {

                            // Series: the pieces form a chain. With three rows on "H" they are H_0
                            // from H's inlet to H_0, H_1 from H_0 to H_1, and H_2 from H_1 to H's
                            // outlet.
                            if (i == 0) {
                                inlet = block.selectedBlock.inletStream;
                            } else {
                                // The inlet of piece i is the stream that was created as the
                                // outlet of piece i - 1. It is set to previousTemp, the previous
                                // row's temperature, with the main inlet's pressure and entropy.
                                if ((inlet = block.mainWindow.project.findPipe(blockName)) == null) {
                                    inlet = new Stream(blockName, block.mainWindow.project, block.selectedBlock.inletStream.fluid);

                                    synchronized (block.mainWindow.project.points) {
                                        block.mainWindow.project.points.addElement(inlet);
                                    }
                                }
                                inlet.entropy = block.selectedBlock.inletStream.entropy;
                                inlet.setPressure(block.selectedBlock.inletStream.pressure);
                                inlet.setTemperature(previousTemp);
                                inlet.recalculate();

                            }

                            // The last piece ends on the main vein's own outlet stream; the
                            // earlier ones end on a named stream at the row's temperature, with
                            // the main outlet's pressure and entropy.
                            if (i == block.blockRows.size() - 1) {
                                outlet = block.selectedBlock.outletStream;
                            } else {
                                if ((outlet = block.mainWindow.project.findPipe(streamName)) == null) {
                                    outlet = new Stream(streamName, block.mainWindow.project, block.selectedBlock.inletStream.fluid);

                                    synchronized (block.mainWindow.project.points) {
                                        block.mainWindow.project.points.addElement(outlet);
                                    }
                                }

                                outlet.setPressure(block.selectedBlock.outletStream.pressure);
                                outlet.entropy = block.selectedBlock.outletStream.entropy;
                                outlet.setTemperature(deltaH);

                                outlet.recalculate();
                            }

                            addedBlock = (SmallProcessDialog) block.mainWindow.project.findTransfo(streamName);

                            if (addedBlock == null) {
                                addedBlock = new SmallProcessDialog(
                                        streamName,
                                        block.mainWindow.project,
                                        inlet,
                                        outlet);
                                block.mainWindow.project.processes.addElement(addedBlock);
                            } else {
                                addedBlock.inletStream = inlet;
                                addedBlock.outletStream = outlet;

                            }

                        }

                        // Each piece takes its flow from column 3. It copies the minimum pinch DT,
                        // energy type, lock and calculation mode of the main vein before Calculate
                        // runs.
                        addedBlock.flowRate = width;
                        addedBlock.massFlowField.setValue(width, 8);
                        addedBlock.refreshInletFields();
                        addedBlock.refreshOutletFields();

                        addedBlock.dtMin = block.selectedBlock.dtMin;
                        addedBlock.energyType = block.selectedBlock.energyType;
                        addedBlock.recalcDisabled = block.selectedBlock.recalcDisabled;
                        addedBlock.processMode = block.selectedBlock.processMode;
                        addedBlock.inverseCalcButton.setSelected(block.selectedBlock.processMode);
                        addedBlock.lockedCheck.setSelected(block.selectedBlock.lockedCheck.isSelected());

                        addedBlock.dtMinField.setValue(addedBlock.dtMin, 2);
                        addedBlock.nameField.setText(addedBlock.name);
                        addedBlock.massFlowField.setValue(addedBlock.flowRate);
                        // Calculate runs only after the streams, flow and copied settings are all
                        // in place, so it uses the piece's final configuration.
                        addedBlock.Calculate();

                        // In node mode the same {piece, flow text} array is added to both the
                        // mixer's and the divider's branch lists.
                        if (n == 1 && block.parallelRadio.isSelected()) {
                            data = new Object[2];
                            data[0] = addedBlock;
                            data[1] = NumberUtil.format(
                                    addedBlock.flowRate,
                                    8,
                                    NumberUtil.displayFormat);
                            mixer.branches.addElement(data);
                            divider.branches.addElement(data);
                        }
                        // ajouter le node aux blocks de l'architecture

                        branchFrame = block.mainWindow.findBlock(addedBlock.name);
                        // Each piece gets a block frame found by the piece's name, or a new one
                        // that is added to mainWindow.blocks with an empty row list.
                        if (branchFrame == null) {
                            branchFrame = new HxBlockFrame(block.mainWindow);
                            block.mainWindow.blocks.addElement(branchFrame);
                            branchFrame.blockRows = new Vector();
                        }

                        // The piece frame is set to series and active, with the piece as its main
                        // vein. Its flow field shows the original main vein's flow, not the
                        // piece's own flow.
                        branchFrame.seriesRadio.setSelected(true);
                        branchFrame.activeBox.setSelected(true);
                        branchFrame.selectedBlock = addedBlock;
                        branchFrame.name = addedBlock.name;
                        branchFrame.nameField.setText(branchFrame.name);
                        branchFrame.mainVeinField.setText(branchFrame.selectedBlock.name);
                        branchFrame.inletTempField.setValue(branchFrame.selectedBlock.inletStream.temperature - NumberUtil.kelvinOffset, 3);
                        branchFrame.outletTempField.setValue(branchFrame.selectedBlock.outletStream.temperature - NumberUtil.kelvinOffset, 3);
                        branchFrame.massFlowField.setValue(block.selectedBlock.flowRate, 3);

                        // reutiliser la ligne de la branche si elle existe deja
                        Object[] branchRow = null;
                        // The original element of this row becomes a row of the piece's frame. An
                        // existing row for the same element is reused, otherwise one is appended,
                        // and in both cases its order is reset to "1" and its computed cells are
                        // cleared.
                        int rowTotal = branchFrame.blockRows.size();
                        for (int k = 0; k < rowTotal; k++) {
                            Object[] candidate = (Object[]) branchFrame.blockRows.elementAt(k);
                            if (((SmallProcessDialog) candidate[0]).equals(branch)) {
                                branchRow = candidate;
                                break;
                            }
                        }
                        if (branchRow == null) {
                            branchRow = new Object[4];
                            branchFrame.blockRows.addElement(branchRow);
                        }
                        branchRow[0] = branch;
                        branchRow[1] = "1";
                        branchRow[2] = "";
                        branchRow[3] = "";
                        int rowIndex = branchFrame.blockRows.indexOf(branchRow);
                        branchFrame.blockRows.setElementAt(branchRow, rowIndex);
                        branchFrame.refreshTable();

                        // Carries this row's temperature to the next series piece, whose inlet
                        // stream is set to it.
                        previousTemp = deltaH;

                    } // fin balayage des branches

                    // The main vein's inverse-calculation button is set to the opposite of its
                    // processMode.
                    block.selectedBlock.inverseCalcButton.setSelected(!block.selectedBlock.processMode);

                    // After all pieces are done, the main window's exchanger, interval and block
                    // tables and the project's points, blocks and exchangers are refreshed once.
                    block.mainWindow.refreshExchangerTable();
                    block.mainWindow.refreshIntervalTable();
                    block.mainWindow.refreshBlockTable();
                    block.mainWindow.project.refreshPoints();
                    block.mainWindow.project.refreshBlocks();
                    block.mainWindow.project.refreshExchangers();

                }
            } // fin de n partant 0,1,2
        }
    } // fin de divideMainProcess

    /**
     * Moves one end of the main vein so that its enthalpy change covers all elements. If
     * experiment is true, the user is asked first. If false, the checks and their messages still
     * run, but no temperature is changed. With no rows nothing is done, since row 0 seeds the min
     * or max search.
     */
    private void applyGeometry(boolean experiment) {

        double dh;
        double width = 0.0;
        double picture = 0.0;
        double mainHalfWidth;
        double outletTemp;

        boolean draw = false;

        HxBlockFrame block = this;

        if (experiment) {
            draw = NumberUtil.confirm(
                    block,
                    messages.getString("OK"),
                    messages.getString("Annuler"),
                    messages.getString("ATTENTION"),
                    messages.getString("mess_48a"));
        } else {
            draw = true;
        }

        if (draw && block.blockRows.size() > 0) {
            picture = 0;

            for (int i = 0; i < block.blockRows.size(); i++) {
                Object[] rowElements = (Object[]) block.blockRows.elementAt(i);
                dh = ((SmallProcessDialog) rowElements[0]).deltaH;
                picture = picture + Math.abs(dh);
            }

            // Sum of element duties divided by the main flow gives the specific enthalpy change
            // the main vein must cover. For example, duties 300 and 200 with a flow of 2.5 give
            // 200.
            dh = picture / block.selectedBlock.flowRate;
            // Half the main minimum pinch DT is the temperature margin on the main side. Each
            // element's margin is half of its own.
            mainHalfWidth = block.selectedBlock.dtMin / 2.0;

            // les temperatures ne sont modifiees que si experiment reste vrai
            if (block.selectedBlock.deltaH < 0.0) // fluide chaud
            {
                // Hot main vein with the upper constraint: the inlet stays fixed and a new outlet
                // temperature is found at the inlet enthalpy minus dh and the same pressure.
                if (block.upperConstraintRadio.isSelected()) {
                    outletTemp = block.selectedBlock.inletStream.computeTFromHP(
                            block.selectedBlock.inletStream.enthalpy - dh,
                            block.selectedBlock.inletStream.pressure);

                    // Row 0 seeds the search for the coldest element inlet temperature; that is
                    // why an empty list is skipped above.
                    Object[] rowElements = (Object[]) block.blockRows.elementAt(0);
                    double deltaTmin = ((SmallProcessDialog) rowElements[0]).inletStream.temperature;
                    for (int i = 0; i < block.blockRows.size(); i++) {
                        SmallProcessDialog branch;
                        rowElements = (Object[]) block.blockRows.elementAt(i);
                        branch = (SmallProcessDialog) rowElements[0];
                        width = branch.dtMin / 2.0;
                        if (deltaTmin > branch.inletStream.temperature) {
                            deltaTmin = branch.inletStream.temperature;
                        }

                        // Each element's outlet plus half its own pinch must stay below the main
                        // inlet minus half the main pinch; a violation shows a message and cancels
                        // the write.
                        if (branch.outletStream.temperature + width > block.selectedBlock.inletStream.temperature - mainHalfWidth) {
                            JOptionPane.showMessageDialog(
                                    block, messages.getString("mess_250") +
                                    branch.name + messages.getString("mess_251"));
                            experiment = false;
                        }
                    }

                    // After the loop, width still holds the last row's half pinch, and that value
                    // is used in this check against the coldest element inlet.
                    if (outletTemp - mainHalfWidth < deltaTmin + width)
                    {
                        JOptionPane.showMessageDialog(
                                block,
                                messages.getString("mess_252"));
                        experiment = false;

                    }

                    if (experiment) {
                        // A locked main vein needs a second confirmation. Accepting it keeps the
                        // lock box ticked while the outlet temperature is written.
                        if (block.selectedBlock.recalcDisabled) {
                            boolean confirmed = NumberUtil.confirm(
                                    block,
                                    messages.getString("OK"),
                                    messages.getString("Annuler"),
                                    messages.getString("ATTENTION"),
                                    messages.getString("mess_256"));
                            if (confirmed) {
                                block.selectedBlock.lockedCheck.setSelected(true);
                                block.selectedBlock.outletStream.temperature = outletTemp;
                                block.selectedBlock.outletStream.recalculate();
                                block.selectedBlock.outletStream.notifyConnections();
                            }
                        } else {
                            block.selectedBlock.outletStream.temperature = outletTemp;
                            block.selectedBlock.outletStream.recalculate();
                            block.selectedBlock.outletStream.notifyConnections();
                        }
                    }
                } else {
                    // Hot main vein with the lower constraint: the outlet stays fixed and a new
                    // inlet temperature is found at the outlet enthalpy plus dh; outletTemp holds
                    // that new inlet.
                    outletTemp = block.selectedBlock.outletStream.computeTFromHP(
                            block.selectedBlock.outletStream.enthalpy + dh,
                            block.selectedBlock.outletStream.pressure);

                    Object[] rowElements = (Object[]) block.blockRows.elementAt(0);
                    double deltaTmin = ((SmallProcessDialog) rowElements[0]).inletStream.temperature;
                    for (int i = 0; i < block.blockRows.size(); i++) {
                        SmallProcessDialog branch;
                        rowElements = (Object[]) block.blockRows.elementAt(i);
                        branch = (SmallProcessDialog) rowElements[0];
                        width = branch.dtMin / 2.0;
                        if (deltaTmin > branch.inletStream.temperature) {
                            deltaTmin = branch.inletStream.temperature;
                        }

                        // Here the element outlets are checked against the new inlet temperature
                        // instead of the current one.
                        if (branch.outletStream.temperature + width > outletTemp - mainHalfWidth) {
                            JOptionPane.showMessageDialog(
                                    block, messages.getString("mess_250") +
                                    branch.name + messages.getString("mess_251a"));
                            experiment = false;
                        }
                    }

                    if (block.selectedBlock.outletStream.temperature + width < deltaTmin - mainHalfWidth)
                    {
                        JOptionPane.showMessageDialog(
                                block,
                                messages.getString("mess_252"));
                        experiment = false;

                    }

                    // Only the inlet stream is rewritten in this case, then recalculated and its
                    // connections notified.
                    if (experiment == true) {
                        block.selectedBlock.inletStream.temperature = outletTemp;
                        block.selectedBlock.inletStream.recalculate();
                        block.selectedBlock.inletStream.notifyConnections();
                    }
                }
            } else {

                // Cold main vein: lower constraint keeps the inlet and moves the outlet, and upper
                // keeps the outlet and moves the inlet. This is the opposite pairing from the hot
                // case, which tests the upper radio first.
                if (this.lowerConstraintRadio.isSelected()) // fluide froid
                {
                    // The outlet is raised to the enthalpy at the inlet enthalpy plus dh, and the
                    // hottest element inlet is tracked from row 0.
                    outletTemp = block.selectedBlock.inletStream.computeTFromHP(
                            block.selectedBlock.inletStream.enthalpy + dh,
                            block.selectedBlock.inletStream.pressure);

                    Object[] rowElements = (Object[]) block.blockRows.elementAt(0);
                    double deltaTmax = ((SmallProcessDialog) rowElements[0]).inletStream.temperature;
                    for (int i = 0; i < block.blockRows.size(); i++) {
                        SmallProcessDialog branch;
                        rowElements = (Object[]) block.blockRows.elementAt(i);
                        branch = (SmallProcessDialog) rowElements[0];
                        width = branch.dtMin / 2.0;
                        if (deltaTmax < branch.inletStream.temperature) {
                            deltaTmax = branch.inletStream.temperature;
                        }

                        // Each element's outlet minus half its pinch must stay above the main
                        // inlet plus half the main pinch.
                        if (branch.outletStream.temperature - width < block.selectedBlock.inletStream.temperature + mainHalfWidth) {
                            JOptionPane.showMessageDialog(
                                    block, messages.getString("mess_250") +
                                    branch.name + messages.getString("mess_251"));
                            experiment = false;
                        }
                    }

                    if (outletTemp + mainHalfWidth > deltaTmax - width)
                    {
                        JOptionPane.showMessageDialog(
                                block,
                                messages.getString("mess_252"));
                        experiment = false;
                    }

                    if (experiment) {
                        block.selectedBlock.outletStream.temperature = outletTemp;
                        block.selectedBlock.outletStream.recalculate();
                        block.selectedBlock.outletStream.notifyConnections();
                    }
                } else {
                    // The new inlet is found at the outlet enthalpy minus dh, and the element
                    // outlets are checked against it.
                    outletTemp = block.selectedBlock.outletStream.computeTFromHP(
                            block.selectedBlock.outletStream.enthalpy - dh,
                            block.selectedBlock.outletStream.pressure);

                    Object[] rowElements = (Object[]) block.blockRows.elementAt(0);
                    double deltaTmax = ((SmallProcessDialog) rowElements[0]).inletStream.temperature;

                    for (int i = 0; i < block.blockRows.size(); i++) {
                        SmallProcessDialog branch;
                        rowElements = (Object[]) block.blockRows.elementAt(i);
                        branch = (SmallProcessDialog) rowElements[0];
                        width = branch.dtMin / 2.0;
                        if (deltaTmax < branch.inletStream.temperature) {
                            deltaTmax = branch.inletStream.temperature;
                        }

                        if (branch.outletStream.temperature - width < outletTemp + mainHalfWidth) {
                            JOptionPane.showMessageDialog(
                                    block, messages.getString("mess_250") +
                                    branch.name + messages.getString("mess_251a"));
                            experiment = false;
                        }
                    }

                    if (block.selectedBlock.outletStream.temperature - width > deltaTmax + mainHalfWidth)
                    {
                        JOptionPane.showMessageDialog(
                                block,
                                messages.getString("mess_252"));
                        experiment = false;

                    }

                    if (experiment == true) {
                        block.selectedBlock.inletStream.temperature = outletTemp;
                        block.selectedBlock.inletStream.recalculate();
                        block.selectedBlock.inletStream.notifyConnections();
                    }
                }
            }
            // Even when no temperature was written, the main vein is recalculated, its fields are
            // refreshed and compatibility is reset to true; calculate may clear it again
            // afterwards.
            block.selectedBlock.Calculate();
            block.inletTempField.setValue(block.selectedBlock.inletStream.temperature - NumberUtil.kelvinOffset, 2);
            block.outletTempField.setValue(block.selectedBlock.outletStream.temperature - NumberUtil.kelvinOffset, 2);
            block.setCompatibility(true);
            block.massFlowField.setValue(block.selectedBlock.flowRate, 3);
        }
    } // fin de applygeometry.

    /**
     * Keeps the box's ticked state and colour in step: green when compatible, red when not.
     */
    private void setCompatibility(boolean b) {
        if (b) {
            compatibleBox.setSelected(true);
            compatibleBox.setForeground(new Color(0, 128, 0));
        } else {
            compatibleBox.setSelected(false);
            compatibleBox.setForeground(new Color(255, 0, 0));
        }
        repaint();
    }

    /**
     * Resets compatibility, runs applyGeometry(false) so that only its warnings appear and the
     * main vein is recalculated, then checks the energy balance. The layout runs only if the
     * squared difference between the element duty sum and the main vein's absolute duty is below
     * 0.01, that is, within 0.1. For example, 120.05 + 80 against 200 passes (0.0025), while 120.2
     * + 80 fails (0.04). With no rows, the check passes only if the main vein's duty is under 0.1.
     */
    public final void calculate() {

        setCompatibility(true);
        applyGeometry(false);

        double deltaH, picture;

        picture = 0;

        for (int i = 0; i < blockRows.size(); i++) {
            SmallProcessDialog branch;
            Object[] rowElements = (Object[]) blockRows.elementAt(i);

            branch = (SmallProcessDialog) rowElements[0];

            deltaH = branch.deltaH;
            picture = picture + Math.abs(deltaH);
        }

        totalFlow = picture;
        double failure = picture - Math.abs(selectedBlock.deltaH);

        failure *= failure;

        if (failure < 0.01) {
            if (this.seriesRadio.isSelected()) {
                layoutSeries();
            } else {
                layoutParallel();
            }
        } else {

            JOptionPane.showMessageDialog(
                    this,
                    messages.getString("mess_255"));
            setCompatibility(false);
        }

    } // fin de calculate.

    /**
     * Walks down the main vein one element at a time in row order. Each step subtracts the
     * element's signed deltaH divided by the main flow from the running enthalpy, and the
     * temperature there is read at the main inlet's pressure. For example, starting at 500 with a
     * flow of 2, elements of 100 and 60 give 450 and then 420. Cell 2 gets that temperature and
     * cell 3 gets the main flow, the same for every row.
     */
    private void layoutSeries() {

        double ht, tcc, width, picture, outletTemp;

        ht = selectedBlock.inletStream.enthalpy;
        tcc = selectedBlock.inletStream.temperature;
        double p = selectedBlock.inletStream.pressure;
        width = selectedBlock.dtMin / 2.0;

        for (int i = 0; i < blockRows.size(); i++) {
            SmallProcessDialog branch;
            Object[] rowElements = (Object[]) blockRows.elementAt(i);

            branch = (SmallProcessDialog) rowElements[0];

            picture = branch.dtMin / 2.0;

            ht = ht - branch.deltaH / selectedBlock.flowRate;
            outletTemp = selectedBlock.inletStream.computeTFromHP(ht, p);
            rowElements[2] = NumberUtil.format(outletTemp - NumberUtil.kelvinOffset);
            rowElements[3] = NumberUtil.format(
                    selectedBlock.flowRate);
            blockRows.setElementAt(rowElements, i);

            if (selectedBlock.deltaH < 0.0) // fluide chaud
            {
                // Hot main vein: the element inlet must stay below the segment's end temperature,
                // and the element outlet must stay below the segment's start temperature tcc, each
                // with half pinches on both sides. The cold case mirrors this.
                if (branch.inletStream.temperature + picture > outletTemp - width
                        || branch.outletStream.temperature + picture > tcc - width) {
                    JOptionPane.showMessageDialog(
                            this, messages.getString("mess_253") + branch.name);
                    setCompatibility(false);
                }
            } else {
                if (branch.inletStream.temperature - picture < outletTemp + width
                        || branch.outletStream.temperature - picture < tcc + width) {
                    JOptionPane.showMessageDialog(
                            this, messages.getString("mess_254") + branch.name);

                    setCompatibility(false);
                }
            }
            // The end of this segment is the start of the next, which the next check uses as tcc.
            tcc = outletTemp;
        }
        refreshTable();
    }

    /**
     * Splits the main flow among the elements in proportion to their duties. tcc is the duty sum
     * divided by the main flow, and each row's flow is its absolute duty divided by tcc. For
     * example, a main flow of 3 with duties 100 and 200 gives tcc 100 and flows 1 and 2, which add
     * back up to 3.
     */
    private void layoutParallel() {

        double tcc, picture, dh, width;
        int i;

        picture = 0;

        for (i = 0; i < blockRows.size(); i++) {
            SmallProcessDialog branch;
            Object[] rowElements = (Object[]) blockRows.elementAt(i);
            branch = (SmallProcessDialog) rowElements[0];
            dh = branch.deltaH;
            picture = picture + Math.abs(dh);
        }
        tcc = picture / selectedBlock.flowRate;
        width = selectedBlock.dtMin / 2.0;

        if (selectedBlock.deltaH < 0.0) // fluide chaud
        {

            for (i = 0; i < blockRows.size(); i++) {
                SmallProcessDialog branch;
                Object[] rowElements = (Object[]) blockRows.elementAt(i);
                branch = (SmallProcessDialog) rowElements[0];
                picture = branch.dtMin / 2.0;

                // A hot main vein must stay, at its outlet, hotter than each element inlet by the
                // two half pinches; every branch ends at the main outlet temperature written into
                // cell 2.
                if (branch.inletStream.temperature + picture > selectedBlock.outletStream.temperature - width) {
                    JOptionPane.showMessageDialog(this, messages.getString("mess_250a") + branch.name + messages.getString("mess_251a"));

                    setCompatibility(false);
                }
                rowElements[2] =
                        NumberUtil.format(
                        selectedBlock.outletStream.temperature - NumberUtil.kelvinOffset);
                rowElements[3] =
                        NumberUtil.format(
                        Math.abs(branch.deltaH / tcc));
                blockRows.setElementAt(rowElements, i);
            }

        } else {

            for (i = 0; i < blockRows.size(); i++) {
                SmallProcessDialog branch;
                Object[] rowElements = (Object[]) blockRows.elementAt(i);
                branch = (SmallProcessDialog) rowElements[0];
                picture = branch.dtMin / 2.0;
                // A cold main vein must stay, at its inlet, colder than each element outlet by the
                // two half pinches.
                if (branch.outletStream.temperature - picture < selectedBlock.inletStream.temperature + width) {
                    JOptionPane.showMessageDialog(this, messages.getString("mess_250") + branch.name + messages.getString("mess_251"));
                    setCompatibility(false);
                }
                rowElements[2] =
                        NumberUtil.format(
                        selectedBlock.outletStream.temperature - NumberUtil.kelvinOffset);
                rowElements[3] =
                        NumberUtil.format(
                        Math.abs(branch.deltaH / tcc));
                blockRows.setElementAt(rowElements, i);
            }
        }

        refreshTable();
    }

    /**
     * Swaps the single selected row with the one above it and rewrites both order strings from
     * their new positions. Moving index 2 up makes it "2" and the displaced row "3". The selection
     * follows the moved row. On the first row nothing is swapped, but the table is still
     * refreshed.
     */
    final void moveRowUp() {
        int n = table.getSelectedRowCount();
        if (n != 1) {
            // Ecrire un message et sortir !
            JOptionPane.showMessageDialog(
                    this,
                    messages.getString("Select_lign"));
        } else {
            HxBlockFrame unit = this;
            Object[] serie;
            Object[] oldSerie;

            int rowNumber = unit.table.getSelectedRow();

            if (rowNumber != 0) // pas la premiere ligne
            {
                oldSerie = (Object[]) unit.blockRows.elementAt(rowNumber - 1);
                serie = (Object[]) unit.blockRows.elementAt(rowNumber);
                serie[1] = NumberUtil.format(rowNumber);
                oldSerie[1] = NumberUtil.format(rowNumber + 1);
                unit.blockRows.setElementAt(oldSerie, rowNumber);
                unit.blockRows.setElementAt(serie, rowNumber - 1);

                unit.table.setRowSelectionInterval(rowNumber - 1, rowNumber - 1);
            }
            unit.refreshTable();
        }
    }

    /**
     * Swaps the single selected row with the one below it, renumbering both from position. With
     * index 0 of three rows, the moved row becomes "2" and the other becomes "1". On the last row
     * only the refresh runs.
     */
    final void moveRowDown() {
        int n = table.getSelectedRowCount();
        if (n != 1) {
            // Ecrire un message et sortir !
            JOptionPane.showMessageDialog(
                    this,
                    messages.getString("Select_lign"));
        } else {
            HxBlockFrame unit = this;
            Object[] serie;
            Object[] oldSerie;

            int rowNumber = unit.table.getSelectedRow();

            if (rowNumber != unit.blockRows.size() - 1) // pas la derniere ligne
            {
                oldSerie = (Object[]) unit.blockRows.elementAt(rowNumber);
                serie = (Object[]) unit.blockRows.elementAt(rowNumber + 1);

                unit.blockRows.setElementAt(oldSerie, rowNumber + 1);
                unit.blockRows.setElementAt(serie, rowNumber);

                oldSerie[1] = NumberUtil.format(rowNumber + 1 + 1);
                serie[1] = NumberUtil.format(rowNumber + 1);

                unit.table.setRowSelectionInterval(rowNumber + 1, rowNumber + 1);
            }
            unit.refreshTable();
        }
    }

    /**
     * Makes a counter-current exchanger between the main vein and its single element; any other
     * row count shows a message. The main vein is the hot side when its inlet is hotter than its
     * outlet; with equal temperatures the element is taken as hot. If an exchanger with the same
     * hot and cold objects, compared by identity, already exists, it is shown instead of creating
     * a new one. A new exchanger takes the block's name and is added to the project.
     */
    final void createExchanger() {
        boolean exists = false;
        HeatExchangerEditor existing = null;
        HeatEx exchanger = null;
        SmallProcessDialog hotSource = null;
        SmallProcessDialog coldSource = null;

        HxBlockFrame unit = this;
        Object[] rowElements;

        if (unit.blockRows.size() != 1) {
            JOptionPane.showMessageDialog(unit, messages.getString("mess_90a"));

        } else {
            rowElements = (Object[]) unit.blockRows.elementAt(0);

            if (unit.selectedBlock.inletStream.temperature > unit.selectedBlock.outletStream.temperature) {
                hotSource = unit.selectedBlock;
                coldSource = (SmallProcessDialog) rowElements[0];
            } else {
                hotSource = (SmallProcessDialog) rowElements[0];
                coldSource = unit.selectedBlock;
            }

            for (int i = 0; i < unit.mainWindow.project.heatExchangers.size(); i++) {
                existing = (HeatExchangerEditor) unit.mainWindow.project.heatExchangers.elementAt(i);
                if ((existing.hotStream == hotSource) && (existing.coldStream == coldSource)) {
                    exists = true;
                    break;
                }
            }

            if (exists) {
                JOptionPane.showMessageDialog(unit, messages.getString("mess_90b"));
                existing.show();

            } else {
                exchanger = new HeatEx(unit.mainWindow.project);
                exchanger.hotStream = hotSource;
                exchanger.coldStream = coldSource;
                exchanger.name = unit.name;
                exchanger.nameField.setText(unit.name);
                exchanger.flowType = messages.getString("contre_courant");
                exchanger.typeField.setText(exchanger.flowType);
                exchanger.attachHotStream(exchanger.hotStream);
                exchanger.attachColdStream(exchanger.coldStream);
                exchanger.refreshAllFields();
                unit.mainWindow.project.heatExchangers.addElement(exchanger);
                unit.mainWindow.project.refreshNodes();
                exchanger.show();
            }
        }
    }

    // fin de createExchanger

    @Override
    public final List getOutputs() {
        // This frame reports no output list to callers.
        return null;
    }
} // fin classe
