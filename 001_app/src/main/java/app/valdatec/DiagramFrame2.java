/*
 * Keeps a Swing table pairing the points of a ProjetDemo project with the labelled points of one
 * open chart, and copies point states between them in either direction. Shared state is pointRows,
 * a Vector of five-value rows, and tableData, its display copy read by PointTableModel;
 * refreshPointTable rebuilds both, while handleMouse and uncheckAllPoints edit the selection flag
 * in both. showChart opens the chart and sets chart and chartType, which both update methods need,
 * along with a project from the one-argument constructor. updateChartFromSimulator orders rows
 * along project connections, then writes values into chart.currentCycle; updateSimulatorFromChart
 * reads them back into project points.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import thermo.chart.ExtMixChart;
import thermo.chart.GasChart;
import thermo.chart.PsychroChart;
import thermo.chart.ThermoDiagram;
import thermo.chart.VersionedChartFrame;
import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.IdealGas;
import thermo.corps.ModifiableCorps;
import editor.util.ChoiceDialog;
import editor.util.NumberUtil;

public final  class DiagramFrame2 extends JFrame {

    /**
     * Both bundles load the same base name and locale; messageBundle only supplies the texts of
     * the chart-change confirmation dialog.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    private static ResourceBundle messageBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

    private ProjetDemo project;
    /**
     * Each element is an Object[5] of strings: point name, substance name, then "1"/"0" flags for
     * present in the project, present in the chart, and selected for transfer; element i is shown
     * as table row i.
     */
    private Vector pointRows;
    /**
     * The pointRows rows reordered along the project's connections by updateChartFromSimulator,
     * which then writes them to the chart in this order.
     */
    private Vector sortedRows;
    /**
     * Distinct non-pure, unlocked gas mixtures used by selected points; rebuilt from scratch on
     * each collectGasCorps call.
     */
    private Vector gasCorps;
    private int rowCount;
    /**
     * Display mirror of pointRows read by PointTableModel: columns 2 and 3 hold "   X" or "",
     * column 4 a Boolean for the checkbox renderer. Its row count must match pointRows, because
     * handleMouse and uncheckAllPoints index both with the same row number.
     */
    protected Object[][] tableData;
    protected Object[] columnNames;
    private PointTableModel tableModel;
    private JScrollPane scrollPane;
    private JTableHeader tableHeader;
    private JTable table;

    /**
     * The order here is the index order set in showChart (0 to 3) and matches selectChart's
     * numbers 1 to 4 minus one.
     */
    private String[] chartNames = {bundle.getString("Vapeurs_condensables"),bundle.getString("Gaz_ideaux"),
        bundle.getString("Psychro"),bundle.getString("Mel_externes")};

    // chart
    VersionedChartFrame chart;
    /**
     * Set by showChart to "vap", "gas", "psy" or "external"; it picks which cycle value columns
     * the update methods read and write, and stays empty until a chart is shown.
     */
    private String chartType = "";

    /**
     * Compared with "Mac OS" in showChart, where a match stretches the chart to nearly the whole
     * screen.
     */
    private String osName = System.getProperty("os.name");
    private JCheckBox checkBox = new JCheckBox();
    /**
     * Set on the first addNotify so the inset correction of size and component positions is
     * applied only once.
     */
    private boolean sizeAdjusted = false;
    private JTextField chartField = new JTextField();
    private JLabel chartLabel = new JLabel();
    /**
     * The button fields are package-visible because ButtonListener2 compares event sources against
     * them.
     */
    JButton quitButton = new JButton();
    JButton updatePointsButton = new JButton();
    JButton updateChartButton = new JButton();
    JButton updateSimulatorButton = new JButton();
    JButton uncheckButton = new JButton();



    public DiagramFrame2() {
        // An empty five-column array makes the table model report zero rows until
        // refreshPointTable runs.
        tableData = new Object[0][5];
        //{{INIT_CONTROLS
        getContentPane().setLayout(null);
        // This content size is what addNotify later grows by the window insets.
        setSize(780, 439);
        // Goes through the overridden setVisible, which only moves the window when showing it.
        setVisible(false);
        chartField.setEditable(false);
        getContentPane().add(chartField);
        chartField.setBounds(96, 0, 250, 24);
        chartLabel.setText("chart");
        getContentPane().add(chartLabel);
        chartLabel.setBounds(0, 0, 96, 24);
        // The English texts set in this block are replaced by bundle strings after the listeners
        // are registered; the action commands are not read by ButtonListener2, which compares
        // event sources instead.
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(java.awt.Color.black);
        quitButton.setBounds(456, 0, 96, 24);
         updatePointsButton.setText("Update the point table");
        updatePointsButton.setActionCommand("Update the point table");
        getContentPane().add(updatePointsButton);
        updatePointsButton.setBounds(420, 84, 328, 36);
        updateChartButton.setText("Update the chart from the simulator");
        updateChartButton.setActionCommand("Update the chart from Thermoptim");
        getContentPane().add(updateChartButton);
        updateChartButton.setBounds(420, 144, 328, 36);
        updateSimulatorButton.setText("Update the simulator from the chart");
        updateSimulatorButton.setActionCommand("Update Thermoptim from the chart");
        getContentPane().add(updateSimulatorButton);
        updateSimulatorButton.setBounds(420, 204, 328, 36);
        uncheckButton.setText("Uncheck all points");
        uncheckButton.setActionCommand("Uncheck all points");
        getContentPane().add(uncheckButton);
        uncheckButton.setBounds(420, 36, 324, 36);
        //}}

        //{{REGISTER_LISTENERS
        addWindowListener(new FrameWindowListener(this));
        // One listener instance serves all buttons; the chart field's action events also reach it
        // but match no button.
        ButtonListener2 buttons = new ButtonListener2(this);
        quitButton.addActionListener(buttons);
        // The same mouse listener is attached to the chart field, the frame, the table and its
        // header; handleMouse acts on double clicks on the table or the chart field.
        FrameMouseListener mouseListener = new FrameMouseListener(this);
        updatePointsButton.addActionListener(buttons);
        updateChartButton.addActionListener(buttons);
        updateSimulatorButton.addActionListener(buttons);
        chartField.addActionListener(buttons);
        chartField.addMouseListener(mouseListener);
        uncheckButton.addActionListener(buttons);
        //}}

        quitButton.setText(bundle.getString("Fermer"));
        setTitle(bundle.getString("GestDiag"));
        updatePointsButton.setText(bundle.getString("MAJ_points"));
        updateChartButton.setText(bundle.getString("MAJ_diag"));
        updateSimulatorButton.setText(bundle.getString("MAJ_Valdatec"));
        chartLabel.setText(bundle.getString("Diagramme"));
        uncheckButton.setText(bundle.getString("Desel_points"));

        // Starts empty so the update methods and uncheckAllPoints see no rows before the first
        // refresh.
        pointRows = new Vector();
        // table
        columnNames = new Object[5];
        // Column order matches the row layout: name, substance, in simulator, in chart, selected.
        columnNames[0] = bundle.getString("nom_point");
        columnNames[1] = bundle.getString("corps");
        columnNames[2] = bundle.getString("simulateur");
        columnNames[3] = bundle.getString("Diagramme");
        columnNames[4] = bundle.getString("select");

        // The model reads tableData and columnNames from this frame on every call, so replacing
        // the tableData array is enough for it; no table-change events are fired anywhere.
        tableModel = new PointTableModel(this);
        table = new JTable(tableModel);
        tableHeader = table.getTableHeader();

        // Column 4 holds Boolean values, drawn as a checked or unchecked box by CheckBoxRenderer.
        this.table.getColumnModel().getColumn(4).setCellRenderer(new CheckBoxRenderer(this));
        scrollPane = new JScrollPane(this.table);
        scrollPane.setPreferredSize(new Dimension(400, 200));
        getContentPane().add(this.scrollPane);
        scrollPane.setBounds(0, 50, 400, 300);
        scrollPane.setBackground(getBackground());
        table.setBounds(0, 50, 400, 290);

        // handling the mouse
        addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
        tableHeader.addMouseListener(mouseListener);
    }

    /**
     * constructor
     *
     * @param aProject the calling project
     */
    public DiagramFrame2(ProjetDemo aProject) {
        // The no-argument constructor builds the widgets; the project is set afterwards, and
        // refreshPointTable and both update methods dereference it.
        this();
        project  = aProject;
        chartField.setText(bundle.getString("double_clic_diag"));
    }

    /**
     * @param aValue update check mark
     * @return  string X or ""
     */
    private static String checkMark(String aValue) {
        // Any value other than "1" gives an empty cell; aValue must not be null.
        if (aValue.equals("1"))
            return "   X";
        return "";
    }

    /**
     * @param aValue update boolean value mark
     * @return  boolean value
     */
    private static Boolean toBoolean(String aValue) {
        // Only "1" counts as selected; any other string gives FALSE, and null would throw.
        if (aValue.equals("1"))
            return Boolean.TRUE;
        return Boolean.FALSE;
    }

    /**
     * @param aVector a vector
     * @param str the name to be searched
     * @return  the index or -1 if not found
     */
    private static int indexOfName(Vector aVector,String str) {
        // Linear search on column 0 returning the first match, so with duplicate names only the
        // first row is found; every element must be an Object[] with a non-null name.
        Object[] aRow = new Object[5];
        for (int i = 0; i < aVector.size(); i++) {
            aRow = (Object[]) aVector.elementAt(i);
            String aName = (String) aRow[0];
            if (aName.equals(str))
                return i;
        }
        return -1;
    }

    /**
     * this function collects the gas corps
     */
    private void collectGasCorps() {
        // The list is rebuilt on each call, so substances from rows that are no longer selected
        // drop out.
        gasCorps = new Vector();
        Corps aCorps = null;
        rowCount = pointRows.size();
        Object[] aRow = new Object[5];
        for (int i = 0; i < rowCount; i++) {
            aRow = (Object[]) pointRows.elementAt(i);
            String isChecked = (String) aRow[4];
            if (isChecked.equals("1")) {
                String pointName = (String) aRow[0];
                PointWindow point = this.project.findPipe(pointName);
                if (point != null)
                    aCorps = point.fluid;
                if (aCorps != null) {
                    // Only substances of type "gas" are cast to ModifiableCorps and considered.
                    if (aCorps.type_corps.equals("gas")) {
                        ModifiableCorps gas = (ModifiableCorps) aCorps;
                        // Pure substances and locked mixtures are skipped; Vector.indexOf uses
                        // equals, so a mixture shared by several points is added once.
                        if (!gas.pure && !gas.locked)
                            if (gasCorps.indexOf(aCorps) == -1)
                                gasCorps.addElement(aCorps);
                    }
                }
            }
        }
    }

    /**
     * open a chart
     * @param chartNumber   the chart number
     */
    public final void selectChart(int chartNumber) {

        // Numbers 1 to 4 map to chartNames[0] to chartNames[3]; any other number only shows a
        // warning and keeps the current chart.
        switch (chartNumber) {
        case 1:
            {
                showChart(bundle.getString("Vapeurs_condensables"));
                break;
            }
        case 2:
            {
                showChart(bundle.getString("Gaz_ideaux"));
                break;
            }
        case 3:
            {
                showChart(bundle.getString("Psychro"));
                break;
            }
        case 4:
            {
                showChart(bundle.getString("Mel_externes"));
                break;
            }
        default: JOptionPane.showMessageDialog(this,"Watch out! the chart number is 1, 2, 3 or 4");
        }
    }

    /**
     * open a chart
     * @param str   the chart name
     */
    private void showChart(String str) {
        // The name is compared with the same bundle strings that fill chartNames; each matching
        // branch replaces chart with a new instance and sets chartType and the index into
        // chartNames.
        int index = -1;
        if (str.equals(bundle.getString("Vapeurs_condensables"))) {
            chartType = "vap";
            index = 0;
            // The vapour chart is initialised with onInit and laid out for its canvas size, while
            // the other three kinds use layoutPlot.
            chart = new ThermoDiagram();
            chart.onInit();
            Dimension dimension = new Dimension();
            dimension = chart.canvas.getSize();
            chart.layoutForSize(dimension);
        }
        if (str.equals(bundle.getString("Gaz_ideaux"))) {
            chartType = "gas";
            index = 1;
            chart = new GasChart();
            chart.layoutPlot();
        }
        if (str.equals(bundle.getString("Psychro"))) {
            chartType = "psy";
            index = 2;
            chart = new PsychroChart();
            chart.layoutPlot();
        }
        if (str.equals(bundle.getString("Mel_externes"))) {
            chartType = "external";
            index = 3;
            // The external-mixture chart is built with the project, unlike the other three kinds.
            chart = new ExtMixChart(project);
            chart.layoutPlot();
        }
        if (chart != null) {
            chartField.setText(chartNames[index]);
            chart.exitOnClose = false;
            chart.setVisible(true);
        }
        // On a screen of 1440 by 900 the chart becomes 1430 by 860, then is validated and shown
        // again.
        if (osName.equals("Mac OS")) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension dimension = toolkit.getScreenSize();
            chart.setSize(dimension.width - 10, dimension.height - 40);
            chart.validate();
            chart.setVisible(true);
        }
    }

    /**
     * @param str a name to be searched
     * @return -1 if not found
     */
    private int findChartIndex(String str) {
        // Returns the 0-based position of str in the first currentCycle.index names. It returns -1
        // when there is no chart or no match.
        if (chart != null) {
            // currentCycle.index counts the filled label slots: with index 3 and labels A, B, C,
            // looking up C returns 2, and a name beyond the count is not seen.
            for (int i = 1; i <= chart.currentCycle.index; i++) {
                if (this.chart.currentCycle.labels[i - 1].equals(str)) {
                    return i - 1;
                }
            }
            return -1;
        } else
            return -1;
    }

    /**
     * called when set visible
     * @param b set or hide
     */
    @Override
    public final void setVisible(boolean b) {
        // Every show moves the frame to (50, 50); hiding leaves the location alone.
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * set the size of the frame same as asked
     */
    @Override
    public final void addNotify() {
        // Record the size of the window prior to calling parents addNotify
        Dimension size = getSize();
        // The size is read before super.addNotify because the window insets are known only once
        // the native peer exists.
        super.addNotify();
        if (sizeAdjusted)
            return;
        sizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // With insets of 4 left, 4 right, 22 top and 4 bottom, the 780 by 439 size becomes 788 by
        // 465, keeping the requested content area.
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
        // Adjust location of components according to the insets
        Component components[] = getContentPane().getComponents();
        // Each content-pane component is shifted by the left and top insets.
        for (int i = 0; i < components.length; i++) {
            Point point = components[i].getLocation();
            point.translate(insets.left, insets.top);
            components[i].setLocation(point);
        }
    }

    /**
    * responds to a mouse click in the table or the chart field
    * @param   mouseEvent   a double mouse click
    */
    final void handleMouse(MouseEvent mouseEvent) {
        Object aWidget = mouseEvent.getSource();
        boolean ok = true;
        int clickNumber = mouseEvent.getClickCount();
        // Single clicks are ignored; only a click count of two or more acts.
        if (clickNumber >= 2) { // double click
            if (aWidget == this.table) {
                // The selected view row is used directly as the pointRows index, which relies on
                // the table showing rows in pointRows order.
                int row = this.table.getSelectedRow();
                Object[] aRow = (Object[]) pointRows.elementAt(row);
                String isChecked = (String) aRow[4];
                // Toggles the selection flag: "1" becomes "0" and anything else becomes "1".
                if (isChecked.equals("1"))
                    aRow[4] = "0";
                else
                    aRow[4] = "1";
                pointRows.setElementAt(aRow, row);
                // The Boolean mirror in tableData is updated too, otherwise the checkbox would
                // keep showing the old state.
                tableData[row][4] = toBoolean((String)aRow[4]);
                this.table.revalidate();
                repaint();
            }
            if (aWidget == chartField) {
                // Confirmation is asked only when a chart is open and not quitting; otherwise ok
                // stays true and the chooser opens directly.
                if ((chart != null) && !chart.quitPending) {
                    ok = NumberUtil.confirm(this, messageBundle.getString("Nouv_diag"),messageBundle.getString("Anc_diag"),
                            messageBundle.getString("Message"), messageBundle.getString("Conf_change_diag"));
                }
                if (ok) {
                    String newChart = ChoiceDialog.choose(this, bundle.getString("Select_diag"),
                            chartNames);
                    // A null or empty choice leaves the current chart as it is.
                    if ((newChart != null) && !newChart.equals("")) {
                        showChart(newChart);
                    }
                } else {
                    // Reached only after the confirmation was declined, which needs a non-null
                    // chart, so the existing chart is shown again.
                    chart.setVisible(true);
                }
            }
        }
    }

    /**
    * refreshes the project point table
    */
    final void refreshPointTable() {
        // The rows are rebuilt from scratch, so every row comes back selected and earlier unchecks
        // are lost.
        pointRows = new Vector();
        for (int i = 0; i < this.project.points.size(); i++) {
            Stream aPoint = (Stream) this.project.points.elementAt(i);
            Object[] param = new Object[5];
            param[0] = aPoint.name;
            param[1] = aPoint.fluid.nom;
            param[2] = "1";
            // The in-chart flag is set when the point name is among the chart's filled labels.
            if (findChartIndex(aPoint.name) == -1)
                param[3] = "0";
            else
                param[3] = "1";
            param[4] = "1";
            pointRows.addElement(param);
        }

        // search for points in chart but not in project
        if (chart != null) {
            // Chart labels with no project point are appended with the chart's reference substance
            // and the in-simulator flag "0". Example: project points A, B and chart labels B, C
            // give rows A(1,0,1), B(1,1,1), C(0,1,1).
            for (int i = 1; i <= chart.currentCycle.index; i++) {
                if (project.findPipe(chart.currentCycle.labels[i - 1]) == null) {
                    Object[] param = new Object[5];
                    param[0] = chart.currentCycle.labels[i - 1];
                    param[1] = chart.corpsRef.nom;
                    param[2] = "0";
                    param[3] = "1";
                    param[4] = "1";
                    pointRows.addElement(param);
                }
            }
        }

        rowCount = pointRows.size();
        Object[] aRow = new Object[5];
        // tableData is rebuilt in pointRows order so both stay index-aligned.
        tableData= new Object[rowCount][5];
        for (int i = 1; i < rowCount+1; i++) {
            aRow = (Object[]) pointRows.elementAt(i - 1);
            tableData[i - 1][0] = aRow[0];
            tableData[i - 1][1] = aRow[1];
            tableData[i - 1][2] = checkMark((String) aRow[2]);
            tableData[i - 1][3] = checkMark((String) aRow[3]);
            tableData[i - 1][4] = toBoolean((String) aRow[4]);
        }
        this.table.revalidate();
        repaint();
    }

    /**
    * update the chart
    */
    final void updateChartFromSimulator() {

        if ((chart != null) && !chart.quitPending) {
            // For gas and psychrometric charts, the composition of each collected mixture is
            // registered in a new CorpsCatalog, and a mixture carrying the chart fluid's name
            // makes the chart retitle itself.
            if (!chartType.equals("vap") &&
                    !chartType.equals("external")) {
                collectGasCorps();
                CorpsCatalog catalog = new CorpsCatalog();
                String chartGas = chart.fluid.nom;
                for (int i = 0; i < gasCorps.size(); i++) {
                        ModifiableCorps nextGas = (ModifiableCorps) gasCorps.elementAt(i);
                        catalog.addGasProperties(nextGas.nom,nextGas.compNames,nextGas.molFractions,nextGas.massFractions);
                        if ((nextGas.nom.equals(chartGas)) && !nextGas.locked) {
                            chart.onTitleChanged(chartGas);
                        }
                    }
            }

            // collect the points of the table in the chart order
            boolean consistencyWarning = false;
            sortedRows = new Vector();
            Vector rowClone;
            // The ordering works on a copy taken under the frame's lock, so pointRows keeps its
            // table order; each pass takes the first remaining row and removes each row it places.
            synchronized (this) {
                rowClone = (Vector) pointRows.clone();
            }

            Object[] aRow = new Object[5];
            while (rowClone.size() > 0) {
                aRow = (Object[]) rowClone.elementAt(0);
                String pointName = (String) aRow[0];
                Stream point = this.project.findPipe(pointName);
                Stream next = point;
                UnitFrame previous;
                if (point == null) {
                    // A row that exists only in the chart keeps its place in the order.
                    sortedRows.addElement(aRow);
                    rowClone.removeElement(aRow);
                } else if (point.linked) {
                    // find out the next element in chain
                    final ElementFrame connection = new ElementFrame(point);
                    connection.setVisible(false);
                    if (connection.v.size() > 1) {
                        previous = (UnitFrame) connection.v.elementAt(connection.v.size() - 1);
                        if (!previous.classType.equals("PointCorps")) previous = (UnitFrame) connection.v.elementAt(connection.v.size() - 2);
                        next = (Stream) previous;
                    }
                    // The next point's row is searched only among rows not yet placed.
                    int indx = indexOfName(rowClone, next.name);
                    // If next names no remaining row (it is placed already), this point follows
                    // it.
                    if (indx == -1) {
                        sortedRows.addElement(aRow);
                        rowClone.removeElement(aRow);
                    } else {
                        // From here aRow is the next point's row, not the row the pass started
                        // with.
                        aRow = (Object[]) rowClone.elementAt(indx);
                        int indx1 = -1;
                        // An upstream row still waiting is placed before the next point; one
                        // already placed is moved to the end of sortedRows so it still comes
                        // directly before.
                        if (connection.getUpstream() != null) {
                            if ((indx1 = indexOfName(rowClone,connection.getUpstream().name)) != -1) { // found upstream
                                Object[] upstreamRow = (Object[]) rowClone.elementAt(indx1);
                                sortedRows.addElement(upstreamRow);
                                rowClone.removeElement(upstreamRow);
                            } else if ((indx1 = indexOfName(sortedRows,connection.getUpstream().name)) != -1) { // found upstream
                                // reshuffle sortedRows to get upstream first
                                Object[] upstreamRow = (Object[]) sortedRows.elementAt(indx1);
                                sortedRows.removeElementAt(indx1);
                                sortedRows.addElement(upstreamRow);
                            }
                        }
                        sortedRows.addElement(aRow);
                        rowClone.removeElement(aRow);
                        // find out all downstream points and add them
                        final ElementFrame element2 = new ElementFrame(next);
                        element2.setVisible(false);
                        // Points listed in the next element's w list are appended when they are
                        // still waiting, skipping entries that are not "PointCorps".
                        for (int i = 0; i < element2.w.size(); i++) {
                            UnitFrame elem = (UnitFrame) element2.w.elementAt(i);
                            if (elem.classType.equals("PointCorps")) {
                                indx1 = indexOfName(rowClone,((Stream) elem).name);
                                if (indx1 != -1) { // found downstream
                                    Object[] downstreamRow = (Object[]) rowClone.elementAt(indx1);
                                    sortedRows.addElement(downstreamRow);
                                    rowClone.removeElement(downstreamRow);
                                }
                            }
                        }
                        // The downstream row goes after; if it was already placed it is moved to
                        // the end so it follows this chain.
                        if (element2.getDownstream() != null) {
                            if ((indx1 = indexOfName(rowClone,element2.getDownstream().name)) != -1) { // found downstream
                                Object[] downstreamRow = (Object[]) rowClone.elementAt(indx1);
                                sortedRows.addElement(downstreamRow);
                                rowClone.removeElement(downstreamRow);
                            } else if ((indx1 = indexOfName(sortedRows,element2.getDownstream().name)) != -1) { // found downstream
                                // reshuffle sortedRows to get downstream last
                                Object[] downstreamRow = (Object[]) sortedRows.elementAt(indx1);
                                sortedRows.removeElementAt(indx1);
                                sortedRows.addElement(downstreamRow);
                            }
                        }
                    } // end found next point
                } else {
                    // An unconnected project point is placed as it stands and raises the
                    // consistency warning.
                    int indx = indexOfName(rowClone, point.name);
                    if (indx != -1) {
                        aRow = (Object[]) rowClone.elementAt(indx);
                        sortedRows.addElement(aRow);
                        consistencyWarning = true;
                        rowClone.removeElement(aRow);
                    }
                }
            }
            // The warning is shown once, however many unconnected points were found.
            if (consistencyWarning)
                JOptionPane.showMessageDialog(this,bundle.getString("connetc_compl"));
            rowCount = sortedRows.size();
            // add or update the selected points in the chart
            Object[] aRow1 = new Object[5];
            // Only selected rows are written; chart-only rows have no project point, so nothing is
            // added for them.
            for (int i = 1; i < rowCount+1; i++) {
                aRow1 = (Object[]) sortedRows.elementAt(i - 1);
                String isChecked = (String) aRow1[4];
                String pointName = (String) aRow1[0];
                if (isChecked.equals("1") && (this.findChartIndex(pointName) == -1)) { // absent from chart, add it
                    PointWindow point = this.project.findPipe(pointName);
                    if (!chartType.equals("psy") && (point != null)) {
                        // The count is raised first, so the new point fills slot index-1; with
                        // index 3 the label goes to labels[3] and index becomes 4.
                        this.chart.currentCycle.index += 1;
                        this.chart.currentCycle.labels[this.chart.currentCycle.index - 1] = pointName;
                        // Non-psychrometric slots hold enthalpy, pressure, temperature and entropy
                        // in columns 0 to 3; columns 4 and 5 hold volume and quality for vapour
                        // and external charts, and cp and volume for gas charts.
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][0] = point.enthalpy;
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][1] = point.pressure;
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][2] = point.temperature;
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][3] = point.entropy;
                        if (this.chartType.equals("vap") || this.chartType.equals("external")) {
                            this.chart.currentCycle.values[this.chart.currentCycle.index -
                            1][4] = point.volume;
                            this.chart.currentCycle.values[this.chart.currentCycle.index -1][5] = point.quality;
                        }
                        if (this.chartType.equals("gas")) {
                            this.chart.currentCycle.values[this.chart.currentCycle.index -
                            1][4] = point.cpField.getValue();
                            this.chart.currentCycle.values[this.chart.currentCycle.index -
                            1][5] = point.volume;
                        }
                    }
                    if (this.chartType.equals("psy") && (point != null)) {
                        this.chart.currentCycle.index += 1;
                        this.chart.currentCycle.labels[this.chart.currentCycle.index - 1] = pointName;
                        Stream psyPoint = (Stream) point;
                        point.updateHumidState(true);
                        // Psychrometric temperature is stored in degrees Celsius: 293.15 K becomes
                        // 20.0; humidity and the four field values fill columns 1 to 5.
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][0] = point.temperature - 273.15;
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][1] = point.humidity;
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][2] = point.epsiField.getValue();
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][3] = point.qPrimeField.getValue();
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][4] = point.tPrimeField.getValue();
                        this.chart.currentCycle.values[this.chart.currentCycle.index -
                        1][5] = point.vHumidField.getValue();
                    }
                }
                // at this stage we have a selected point which is already in chart
                if (isChecked.equals("1") && (this.findChartIndex(pointName) != -1)) {

                    // Every slot carrying this label is refreshed, so duplicate labels all receive
                    // the point's current state.
                    for (int j = 1; j <= this.chart.currentCycle.index; j++) {
                        if (this.chart.currentCycle.labels[j - 1].equals(pointName)) {
                            PointWindow point = this.project.findPipe(pointName);
                            if (!chartType.equals("psy") && (point != null)) {
                                this.chart.currentCycle.values[j - 1][0] = point.enthalpy;
                                this.chart.currentCycle.values[j - 1][1] = point.pressure;
                                this.chart.currentCycle.values[j - 1][2] = point.temperature;
                                this.chart.currentCycle.values[j - 1][3] = point.entropy;
                                if (this.chartType.equals("vap") || this.chartType.equals("external")) {
                                    this.chart.currentCycle.values[j - 1][4] = point.volume;
                                    this.chart.currentCycle.values[j - 1][5] = point.quality;
                                }
                                if (this.chartType.equals("gas")) {
                                    chart.currentCycle.values[j - 1][4] = point.cpField.getValue();
                                    this.chart.currentCycle.values[j - 1][5] = point.volume;
                                }
                            }
                            if (this.chartType.equals("psy") && (point != null)) {
                                Stream psyPoint = (Stream) point;
                                point.updateHumidState(true);
                                this.chart.currentCycle.values[j - 1][0] = point.temperature - 273.15;
                                this.chart.currentCycle.values[j - 1][1] = point.humidity;
                                this.chart.currentCycle.values[j - 1][2] = point.epsiField.getValue();
                                this.chart.currentCycle.values[j - 1][3] = point.qPrimeField.getValue();
                                this.chart.currentCycle.values[j - 1][4] = point.tPrimeField.getValue();
                                this.chart.currentCycle.values[j - 1][5] = point.vHumidField.getValue();
                            }
                        }
                    }
                }
            }
            // drawing
            this.chart.repaint();
            // Shows the chart window after the values have been written.
            this.chart.setVisible(true);
        } else
            JOptionPane.showMessageDialog(this,bundle.getString("diag_absent"));
    }

    /**
    * update the simulator
    */
    final void updateSimulatorFromChart() {
        if ((chart != null) && !chart.quitPending) {
            // Every kind except vapour, including external, copies the chart fluid's composition
            // into each project substance with the same name, for each collected unlocked mixture
            // named like the chart fluid.
            if (!chartType.equals("vap")) {
                collectGasCorps();
                String chartGas = chart.fluid.nom;
                IdealGas nextGas;
                for (int i = 0; i < gasCorps.size(); i++) {
                    nextGas = (ModifiableCorps) gasCorps.elementAt(i);
                    if (!(nextGas.nom.equals(chartGas)) || nextGas.locked) continue;
                    Corps aCorps;
                    for (int j = 0, len = this.project.corpsList.size(); j < len; j++) {
                        aCorps = (Corps) this.project.corpsList.elementAt(j);
                        if (aCorps.nom.equals(this.chart.fluid.nom)) {
                            aCorps.updateSubstComp(this.chart.fluid.compNames, this.chart.fluid.molFractions, this.chart.fluid.massFractions);
                            aCorps.notifyGazModified();
                        }
                    }
                }
            }
            // Rows are processed in table order, not in the chain order built by
            // updateChartFromSimulator.
            rowCount = this.pointRows.size();
            // create or update the selected points in the simulator
            Object[] aRow = new Object[5];
            for (int i = 1; i < rowCount+1; i++) {
                aRow = (Object[]) pointRows.elementAt(i - 1);
                String isChecked = (String) aRow[4];
                String pointName = (String) aRow[0];
                // A new point is created only for a selected row that is in the chart but not in
                // the project.
                if (isChecked.equals("1") && (this.project.findPipe(pointName) == null)
                        && (findChartIndex(pointName) != -1)) { // no point named like that in project
                    int index = -1;
                    Stream point = new Stream(pointName, this.project, this.chart.corpsRef);
                    if (!chartType.equals("psy")) {
                        index = findChartIndex(pointName);
                        // Pressure comes from column 1 and temperature from column 2; quality from
                        // column 5 is copied only for vapour charts.
                        point.setPressure(chart.currentCycle.values[index][1]);
                        point.setTemperature(chart.currentCycle.values[index][2]);
                        if (this.chartType.equals("vap")) {
                            point.setQuality(chart.currentCycle.values[index][5]);
                        }
                    }
                    if (chartType.equals("psy")) {
                        index = findChartIndex(pointName);
                        point.setCorps(this.chart.fluid);
                        // Psychrometric temperatures are stored in Celsius, so 20.0 becomes 293.15
                        // K; column 1 gives the humidity ratio.
                        point.setTemperature(chart.currentCycle.values[index][0] + 273.15);
                        point.setHumidityRatio(chart.currentCycle.values[index][1]);
                        this.project.calculated = true;
                    }
                    // The point is calculated before it is added to the project (within the
                    // edition's limit on points).
                    point.Calculate();
                    point.saveAndHide();
                }
                // Selected project points are updated from their chart slot when they have one.
                if (isChecked.equals("1") && (this.project.findPipe(pointName) != null)) { // a point of that name exists in project
                    Stream point = this.project.findPipe(pointName);
                    int index1 = -1;
                    if (!chartType.equals("psy") && (index1 = this.findChartIndex(pointName)) != -1) {
                        point.setPressure(chart.currentCycle.values[index1][1]);
                        point.setTemperature(chart.currentCycle.values[index1][2]);
                        if (chartType.equals("vap")) {
                            point.setQuality(chart.currentCycle.values[index1][5]);
                        }
                    }
                    if (this.chartType.equals("psy") && ((index1 = this.findChartIndex(pointName)) != -1)) {
                        point.setCorps(this.chart.fluid);
                        point.setTemperature(chart.currentCycle.values[index1][0] + 273.15);
                        point.setHumidityRatio(chart.currentCycle.values[index1][1]);
                        this.project.calculated = true;
                    }
                    // A selected project point absent from the chart sets no values here but is
                    // still recalculated with its current ones.
                    point.Calculate();
                }
            }
            // Shows the project window after all points were updated.
            this.project.setVisible(true);
        } else
            JOptionPane.showMessageDialog(this,bundle.getString("diag_absent"));
    }

    /**
    * remove checks from all point rows (selection as points to be plotted)
    */
    final void uncheckAllPoints() {
        // Only the selection flag changes; rows stay in place and tableData row i is updated with
        // pointRows row i, so both must have the same length.
        for (int i = 0; i < pointRows.size(); i++) {
            Object[] aRow = (Object[]) pointRows.elementAt(i);
            aRow[4] = "0";
            pointRows.setElementAt(aRow, i);
            tableData[i][4] = toBoolean((String) aRow[4]);
            this.table.revalidate();
            repaint();
        }
    }

}
