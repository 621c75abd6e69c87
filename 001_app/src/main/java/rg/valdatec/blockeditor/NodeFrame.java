/*
 * Displays one temperature interval of an OptimizationFrame: its temperature bounds, teta values
 * and a read-only table of the transformations that cross it. addRow only appends to the rows
 * vector. refreshRows then copies those rows into tableData, which NodeTableModel reads. The
 * previous and next buttons walk the parent's intervals vector: they dispose this frame, set the
 * neighbour's index, rebuild its table and show it. Components sit at fixed pixel positions, and
 * addNotify shifts them once by the window insets.
 */
package rg.valdatec.blockeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.valdatec.UnitFrame;
import editor.util.DoubleChamp;
import editor.util.GraphPanel;
import editor.util.NumberUtil;

/**
 * Shows one temperature interval and its transformations.
 * <br>
 */
public final class NodeFrame extends UnitFrame {

    /**
     * Pending table rows built by addRow, each an Object[3] holding the fluid, the formatted slope
     * and the formatted absolute slope. refreshRows copies them into tableData.
     */
    Vector rows;
    /**
     * Position of this frame in the parent's intervals vector. The navigation bounds checks read
     * it, and showPrevious and showNext set it on the neighbour before showing it.
     */
    int index;
    double tetaOffset=0.;
    double enthBalance;
    double enthNeeds;
    /**
     * tempFirst holds the upper temperature and tempSecond the lower temperature of the interval,
     * both in kelvin, as passed to the second constructor.
     */
    double tempFirst, tempSecond, enthAvail, mCpSum;
    String nodeName;

    private int rowCount;
    private OptimizationFrame parent;

    /**
     * Rows shown by the table, three cells each. refreshRows replaces the whole array rather than
     * editing it.
     */
    protected Object tableData[][];                       
    protected Object columnNames[];
    private NodeTableModel tableModel;
    private JScrollPane scrollPane;
    private JTableHeader tableHeader;
    private JTable table;
    private JTextField intervalField = new JTextField();
    private JLabel intervalLabel = new JLabel();
    private JLabel tinfLabel = new JLabel();
    private DoubleChamp tinfField = new DoubleChamp();
    private JLabel tsupLabel = new JLabel();
    private DoubleChamp tsupField = new DoubleChamp();
    private JLabel mCpSumLabel = new JLabel();
    DoubleChamp mCpSumField = new DoubleChamp();
    JButton quitButton = new JButton();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();
    private GraphPanel graphPanel = new GraphPanel();
    private JLabel enthBalanceLabel = new JLabel();
    DoubleChamp enthBalanceField = new DoubleChamp();
    private JLabel enthNeedsLabel = new JLabel();
    DoubleChamp enthNeedsField = new DoubleChamp();
    private JLabel enthAvailLabel = new JLabel();
    DoubleChamp enthAvailField = new DoubleChamp();
    private JLabel tetaLabelFirst = new JLabel();
    private JLabel tetaLabelSecond = new JLabel();   

    /**
     * Set by the first addNotify so the inset shift is applied only once.
     */
    private boolean sizeAdjusted = false;

    /**
     * Build a new NodeFrame. <br>
     */
    public NodeFrame(){
        // Starts with zero rows so the table model can be queried before refreshRows has run.
        tableData = new Object[0][3];
        //  Absolute positioning of the components
        getContentPane().setLayout(null);
        setSize(593,306);
        setVisible(false);
        //  Now link up components
        intervalField.setEditable(false);
        getContentPane().add(intervalField);
        intervalField.setBounds(60,0,120,24);
        intervalLabel.setText("interval");
        getContentPane().add(intervalLabel);
        intervalLabel.setBounds(0,0,60,24);
        tinfLabel.setText("Tinf");
        getContentPane().add(tinfLabel);
        tinfLabel.setBounds(24,72,60,24);
        tinfField.setEditable(false);
        getContentPane().add(tinfField);
        tinfField.setBounds(84,72,84,24);
        tsupLabel.setText("Tsup");
        getContentPane().add(tsupLabel);
        tsupLabel.setBounds(24,36,60,24);
        tsupField.setEditable(false);
        getContentPane().add(tsupField);
        tsupField.setBounds(84,36,84,24);
        mCpSumLabel.setText("mCp sum");
        getContentPane().add(mCpSumLabel);
        mCpSumLabel.setBounds(24,108,100,24);
        mCpSumField.setEditable(false);
        getContentPane().add(mCpSumField);
        mCpSumField.setBounds(132,108,120,24);
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(456,0,96,24);
        previousButton.setText("<");
        previousButton.setActionCommand("<");
        getContentPane().add(previousButton);
        previousButton.setBounds(336,0,48,24);
        nextButton.setText(">");
        nextButton.setActionCommand(">");
        getContentPane().add(nextButton);
        nextButton.setBounds(384,0,48,24);

        graphPanel.setLayout(null);
        getContentPane().add(graphPanel);
        graphPanel.setBounds(408,168,150,70);

        enthBalanceLabel.setText("enthalpy balance");
        getContentPane().add(enthBalanceLabel);
        enthBalanceLabel.setBounds(288,108,168,24);
        enthBalanceField.setEditable(false);
        getContentPane().add(enthBalanceField);
        enthBalanceField.setBounds(456,108,120,24);
        enthNeedsLabel.setText("enthalpy needs");
        getContentPane().add(enthNeedsLabel);
        enthNeedsLabel.setBounds(288,36,168,24);
        enthNeedsField.setEditable(false);
        getContentPane().add(enthNeedsField);
        enthNeedsField.setBounds(456,36,120,24);
        enthAvailLabel.setText("enthalpy availabilities");
        getContentPane().add(enthAvailLabel);
        enthAvailLabel.setBounds(288,72,168,24);
        enthAvailField.setEditable(false);
        getContentPane().add(enthAvailField);
        enthAvailField.setBounds(456,72,120,24);
        tetaLabelFirst.setText("teta = ");
        getContentPane().add(tetaLabelFirst);
        tetaLabelFirst.setBounds(180,36,96,28);
        tetaLabelSecond.setText("teta = ");
        getContentPane().add(tetaLabelSecond);
        tetaLabelSecond.setBounds(180,72,96,28);

        this.addWindowListener(new FrameCloseHandler(this));

        ControlButtonListener buttonListener = new ControlButtonListener(this);
        quitButton.addActionListener(buttonListener);
        FrameMouseHandler mouseHandler = new FrameMouseHandler(this);
        nextButton.addActionListener(buttonListener);
        previousButton.addActionListener(buttonListener);

        // Localised texts replace the literal placeholders set above, and the inherited links
        // button is removed from the pane.
        quitButton.setText(messages.getString("Fermer"));
        this.getContentPane().remove(linksButton);
        intervalLabel.setText(messages.getString("Intervalle"));
        enthBalanceLabel.setText(messages.getString("bilan_enth"));
        enthNeedsLabel.setText(messages.getString("besoins_enth")); 
        enthAvailLabel.setText(messages.getString("dispo_enth"));
        mCpSumLabel.setText(messages.getString("som_mCp"));
        this.setTitle(messages.getString("Intervalle"));

        // Column 2 has an empty header. StatusCellRenderer draws it from the Boolean that
        // refreshRows stores in that column.
        columnNames = new Object[3];
        columnNames[0] = messages.getString("nom_transfo"); 
        columnNames[1] = "mCp"; 
        columnNames[2] = "";
        tableModel = new NodeTableModel(this);
        table = new JTable(tableModel); 
        tableHeader = table.getTableHeader();
        table.getColumnModel().getColumn(2).setCellRenderer(new StatusCellRenderer(this));
        TableColumn firstColumn = (TableColumn)table.getColumnModel().getColumn(2); 
        firstColumn.setWidth(10);
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400,200));
        getContentPane().add(scrollPane);		
        scrollPane.setBounds(0,144,250,100);
        scrollPane.setBackground(this.getBackground());
        table.setBounds(0,144,250,90);

        //  Finally register all controls with listeners
        this.addMouseListener(mouseHandler);     
        table.addMouseListener(mouseHandler);
        tableHeader.addMouseListener(mouseHandler);
        classType = "Node";
        linksButton.setBounds(300,280,100,40);
        this.getContentPane().remove(techDesignButton); 
    }

    /**
     * Builds the frame for the interval between tempSup and tempInf, both in kelvin, and takes the
     * parent's project. Here the index argument is used only to form the displayed name.
     */
    public NodeFrame(OptimizationFrame parent,
                           int index,
                           double tempSup,
                           double tempInf) {
        this();
        this.parent = parent;
        this.project = this.parent.project;
        nodeName = NumberUtil.format(index);
        intervalField.setText(nodeName);
        tempFirst = tempSup;
        // The fields show degrees Celsius, so KELVIN is subtracted from the kelvin inputs.
        tinfField.setValue(tempSup-NumberUtil.KELVIN,2);
        // tk is the parent's t0 value converted from °C to kelvin, and each teta is 1 - tk/T. For
        // example, tk = 300 K and T = 400 K give 0.25.
        double tk=parent.t0ExergyField.getValue()+NumberUtil.KELVIN;
        tetaLabelSecond.setText("teta = " +NumberUtil.format(1-tk/tempSup,3,NumberUtil.locale));
        tempSecond = tempInf;
        tsupField.setValue(tempInf-NumberUtil.KELVIN,2);
        tetaLabelFirst.setText("teta = " +NumberUtil.format(1-tk/tempInf,3,NumberUtil.locale));
        // Rows start empty; addRow fills them and refreshRows publishes them to the table.
        rows = new Vector();
    }
    /**
     * Returns the textual class name of this component. <br>
     */
    @Override
    public final String getTypeKey() { return "node"; }

    /**
     * Rebuilds tableData from rows, then revalidates and repaints so the view reads the new array.
     */
    public final void refreshRows() {
        rowCount=rows.size();
        Object row[] = new Object[3];
        tableData = new Object[rowCount][3];
        // i runs from 1 to rowCount and indexes with i-1, so each entry of rows keeps its position
        // in tableData.
        for(int i=1; i < rowCount+1; i++) {
            row=(Object[])rows.elementAt(i-1);
            tableData[i-1][0] = row[0];
            tableData[i-1][1] = row[1];
            // The two formatted strings are compared, so the flag depends on how the slope and its
            // absolute value were formatted in addRow.
            boolean ds=((row[1]).equals(row[2]));
            tableData[i-1][2] =ds;
        }
        table.revalidate(); 
        this.repaint();
    }

    /**
     * Appends without touching the table; call refreshRows afterwards for the row to appear.
     * Column 0 keeps the fluid object as given, and handleTableClick later casts it to String.
     */
    public final void addRow(PinchFrame mb) {
        Object row[] = new Object[3];
        row[0] = (Object)mb.fluid;
        row[1] = NumberUtil.format(mb.slope);
        row[2] = NumberUtil.format(Math.abs(mb.slope));
        rows.addElement(row);
    }

    /**
     * Returns null: a node has no outputs. <br>
     */
    @Override
    public final List getOutputs() { return null; }

    /**
     * Ensures that the frame appears at the correct screen position.  <br>
     */
    @Override
    public final void setVisible(boolean b) {
        // Each time the frame is shown it moves to (50,50), including when navigation shows a
        // neighbouring interval.
        if (b) setLocation(50,50);
        super.setVisible(b);
    }

    /**
     * Puts the components in the correct internal location after
     * the client area has been resized to the correct size (as
     * calculated by AWT).  <br>
     */
    @Override
    public final void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        super.addNotify();
        // A frame that is shown again after dispose gets a new peer through this method, but its
        // layout was already shifted, so the guard skips the adjustment.
        if (sizeAdjusted) return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        // Grows the window so the recorded size becomes the client area, then moves each child by
        // the left and top insets. For example, insets of 8 and 30 move a child at (0,0) to
        // (8,30).
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component[] children = getContentPane().getComponents();
        for(int i=0; i < children.length; i++){
            Point p = children[i].getLocation();
            p.translate(insets.left, insets.top);
            children[i].setLocation(p);
        }
        sizeAdjusted = true;
    }

    // users click in the table
    final void  handleTableClick(MouseEvent e){
        Object obj = e.getSource();
        int nbClics = e.getClickCount();
        // Acts only on double clicks whose source is the table; single clicks and other sources
        // are ignored.
        if ((nbClics >= 2) && (obj == table)) {
            int selRow = table.getSelectedRow();
            // Looks up the exchanger by the fluid text in column 0 of the selected row. Nothing is
            // shown when the parent finds no match.
            PinchFrame bv = parent.findExchanger((String)tableData[selRow][0]);
            if (bv != null) bv.displayTarget.show();
        }
    }
    /**
     * Does nothing at index 0. Otherwise it disposes this frame and shows the parent's interval at
     * index-1, first setting that frame's index and rebuilding its table.
     */
    final void showPrevious() {
        OptimizationFrame parent = this.parent;
        NodeFrame node = this; 
        parent=this.parent;
        if (node.index > 0) {
            node.dispose();
            NodeFrame previous = (NodeFrame)parent.intervals.elementAt(node.index-1);
            previous.index = node.index-1;
            previous.refreshRows();
            previous.show();
        }
    }
    /**
     * Mirrors showPrevious. It moves forward only while index is below the last position, so with
     * 4 intervals only indices 0 to 2 move on.
     */
    final void showNext() {
        OptimizationFrame parent = this.parent;
        NodeFrame node = this;
        parent=this.parent;
        if (node.index < (parent.intervals.size() -1)) { 
            node.dispose();
            NodeFrame next = (NodeFrame)parent.intervals.elementAt(node.index+1);
            next.index = node.index+1;
            next.refreshRows();
            next.show();
        }
    }
}
