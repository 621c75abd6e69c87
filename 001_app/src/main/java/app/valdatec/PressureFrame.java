/*
 * Window for one named pressure set: name and value fields, a table of the project points that
 * refer to it, and buttons whose actions go to PressureFrameButtonListener. applyPressure reads
 * the value field, and propagatePressure pushes the value to observing points, scaled by each
 * point's correction factor, before asking the project to refresh. saveAndClose and deleteFromList
 * add the set to project.streams or remove it. refreshTable rebuilds the rows and tableData arrays
 * that PressureTableModel reads, and handleTableClick relies on rows staying index-aligned with
 * the table rows.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;
import editor.util.ValueChangeEvent;

public final class PressureFrame extends UnitFrame
{
    /**
     * Current set value; written by setPressure, applyPressure and saveAndClose, and written to
     * the project file by toLine.
     */
    public double pressure;
    /**
     * Row arrays {point name, "1" or "0"} built by refreshTable in the same order as tableData, so
     * a table row index also indexes this vector.
     */
    private Vector rows;
    private int rowCount;
    /**
     * Backing cells read live by PressureTableModel; column 0 holds point names and column 1 holds
     * Boolean selection flags.
     */
    protected Object[][] tableData;
    /**
     * Localized headers; their length fixes the model's column count, so two entries must exist
     * before the JTable is built.
     */
    protected Object[] columnNames;
    private PressureTableModel tableModel;
    private JScrollPane scrollPane;
    private JTableHeader tableHeader;
    protected JTable table;
    private JCheckBox checkBox = new JCheckBox();
    private JLabel nameLabel = new JLabel();
    private JTextField nameField = new JTextField();
    private JLabel pValueLabel = new JLabel();
    private DoubleChamp pValueField = new DoubleChamp();
    JButton notifyButton = new JButton();
    JButton saveButton = new JButton();
    JButton suppressButton = new JButton();
    JButton updateButton = new JButton();
    /**
     * Set after the first addNotify pass, so later addNotify calls skip the resize and component
     * shift.
     */
    private boolean layoutDone3 = false;

    public PressureFrame()
    {
        PressureFrame thisFrame=this;
        // Null layout: every component is placed with absolute setBounds values, which addNotify
        // later shifts by the frame insets.
        thisFrame.getContentPane().setLayout(null);
        thisFrame.setSize(626, 427);
        thisFrame.setVisible(false);
        thisFrame.nameLabel.setText("name");
        thisFrame.getContentPane().add(thisFrame.nameLabel);
        thisFrame.nameLabel.setBounds(12, 12, 96, 24);
        thisFrame.getContentPane().add(thisFrame.nameField);
        thisFrame.nameField.setBounds(108, 12, 120, 24);
        thisFrame.pValueLabel.setText("p value");
        thisFrame.getContentPane().add(thisFrame.pValueLabel);
        thisFrame.pValueLabel.setBounds(12, 48, 96, 24);
        thisFrame.getContentPane().add(thisFrame.pValueField);
        thisFrame.pValueField.setBounds(108, 48, 120, 24);
        thisFrame.notifyButton.setText("Notify");
        thisFrame.notifyButton.setActionCommand("Calculer");
        thisFrame.getContentPane().add(thisFrame.notifyButton);
        thisFrame.notifyButton.setBounds(360, 156, 252, 36);
        thisFrame.saveButton.setText("Save");
        thisFrame.saveButton.setActionCommand("Calculer");
        thisFrame.getContentPane().add(thisFrame.saveButton);
        thisFrame.saveButton.setBounds(480, 12, 108, 36);
        thisFrame.suppressButton.setText("Suppress");
        thisFrame.suppressButton.setActionCommand("connexions");
        thisFrame.getContentPane().add(thisFrame.suppressButton);
        thisFrame.suppressButton.setForeground(Color.red);
        thisFrame.suppressButton.setBounds(480, 60, 108, 36);
        thisFrame.updateButton.setText("Update the table");
        thisFrame.updateButton.setActionCommand("Update the point table");
        thisFrame.getContentPane().add(thisFrame.updateButton);
        thisFrame.updateButton.setBounds(360, 108, 252, 36);
        thisFrame.addWindowListener(new FrameCloseListener(thisFrame));
        PressureFrameButtonListener buttonActionListener2 = new PressureFrameButtonListener(thisFrame);
        thisFrame.notifyButton.addActionListener(buttonActionListener2);
        thisFrame.saveButton.addActionListener(buttonActionListener2);
        thisFrame.suppressButton.addActionListener(buttonActionListener2);
        thisFrame.updateButton.addActionListener(buttonActionListener2);
        TablePanelMouseListener tablePanelMouseListener = new TablePanelMouseListener(thisFrame);
        thisFrame.addMouseListener(tablePanelMouseListener);
        // These localized texts replace the placeholder labels set above; UnitFrame's static
        // initializer loads the bundle, so messages is ready here.
        thisFrame.nameLabel.setText(thisFrame.messages.getString("nom"));
        thisFrame.pValueLabel.setText(thisFrame.messages.getString("valeur"));
        thisFrame.saveButton.setText(thisFrame.messages.getString("Sauver"));
        thisFrame.suppressButton.setText(thisFrame.messages.getString("Suppr"));
        thisFrame.notifyButton.setText(thisFrame.messages.getString("Notif_press"));
        thisFrame.updateButton.setText(thisFrame.messages.getString("MAJ_points"));
        thisFrame.pValueField.setMinimum("p", 1.0E-6);
        thisFrame.classType = "PresSetValue";
        thisFrame.setTitle(thisFrame.messages.getString("press_controle"));
        thisFrame.title = thisFrame.messages.getString("press_controle");
        thisFrame.rows = new Vector();
        // tableData and columnNames must exist before the model and JTable are created, because
        // JTable builds its columns from getColumnCount when it is constructed; with fewer than
        // two columns, getColumn(1) below would throw.
        thisFrame.tableData = new Object[0][2];
        thisFrame.columnNames = new Object[2];
        thisFrame.columnNames[0] = thisFrame.messages.getString("nom_point");
        thisFrame.columnNames[1] = thisFrame.messages.getString("select");
        thisFrame.tableModel = new PressureTableModel(thisFrame);
        thisFrame.table = new JTable(thisFrame.tableModel);
        thisFrame.tableHeader = thisFrame.table.getTableHeader();
        thisFrame.table.getColumnModel().getColumn(1).setCellRenderer(new CheckBoxCellRenderer(thisFrame));
        thisFrame.scrollPane = new JScrollPane(thisFrame.table);
        thisFrame.scrollPane.setPreferredSize(new Dimension(400, 200));
        thisFrame.getContentPane().add(thisFrame.scrollPane);
        thisFrame.scrollPane.setBounds(0, 150, 300, 200);
        thisFrame.scrollPane.setBackground(thisFrame.getBackground());
        thisFrame.table.setBounds(0, 150, 300, 190);
        thisFrame.addMouseListener(tablePanelMouseListener);
        thisFrame.table.addMouseListener(tablePanelMouseListener);
        thisFrame.tableHeader.addMouseListener(tablePanelMouseListener);
        // The button inherited from UnitFrame is taken off the content pane, so this frame never
        // shows it.
        thisFrame.getContentPane().remove(thisFrame.techDesignButton);
    }

    public PressureFrame(final ProjetDemo projetDemo) {
        this();
        this.project = projetDemo;
    }

    public PressureFrame(final String name, final ProjetDemo projetDemo, final double pressure) {
        this();
        this.project = projetDemo;
        this.name = name;
        this.nameField.setText(name);
        this.pressure = pressure;
        this.pValueField.setValue(this.pressure, 5);
        // Points read before this set name it in their controlled-pressure field; they are bound
        // to it here.
        for (int i = 0; i < projetDemo.points.size(); ++i) {
            final Stream stream = (Stream)projetDemo.points.elementAt(i);
            if (stream.pressureFrame == null && name.equals(stream.controlledPressureField.getText())) {
                stream.pressureFrame = this;
                this.addObserver(stream);
            }
        }
    }

    /** The set's line of the project file (name, pressure), read back by the constructor above. */
    public final String toLine() {
        return this.name + this.columnSeparator + NumberUtil.format(this.pressure, 8, NumberUtil.fileFormat);
    }

    /**
     * Each time the frame is shown, it is moved back to screen position (50, 50).
     */
    @Override
    public final void setVisible(final boolean visible) {
        if (visible) {
            this.setLocation(50, 50);
        }
        super.setVisible(visible);
    }

    @Override
    public final void addNotify() {
        // The size is read before super.addNotify creates the native peer, so the frame can be
        // grown from that size once the insets are known.
        final Dimension size = this.getSize();
        super.addNotify();
        if (this.layoutDone3) {
            return;
        }
        // Grow the frame by its insets and shift the components so the client area keeps its size
        final Insets insets = this.getInsets();
        this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        final Component[] components = this.getContentPane().getComponents();
        for (int i = 0; i < components.length; ++i) {
            final Point location = components[i].getLocation();
            location.translate(insets.left, insets.top);
            components[i].setLocation(location);
        }
        this.layoutDone3 = true;
    }

    @Override
    public final String getTypeKey() {
        return "pressure";
    }

    public final void setPressure(final double pressure) {
        this.pressure = pressure;
        this.pValueField.setValue(this.pressure, 5);
    }

    /**
     * With b true, every observer first receives typeModified for the "pressure" key, which
     * invalidates it; the PointCorps observers are then given the new value. With b false, points
     * are updated but not invalidated.
     */
    public final void propagatePressure(final boolean b) {
        final ValueChangeEvent valueChangeEvent = new ValueChangeEvent(this, "pressure", true);
        Vector observers;
        synchronized (this) {
            // The observer list is copied under this object's lock, so a listener can add or
            // remove observers while the loop runs.
            observers = (Vector)this.observers.clone();
        }
        for (int size = observers.size(), i = 0; i < size; ++i) {
            final UnitFrame unitFrame = (UnitFrame)observers.elementAt(i);
            if (b) {
                unitFrame.typeModified(valueChangeEvent);
            }
            // Points bound to this pressure set take its value, scaled by their own ratio
            if (unitFrame.classType.equals("PointCorps")) {
                final Stream stream = (Stream)unitFrame;
                // Only points whose controlled box is ticked and whose bound set has this set's
                // name are changed. For example, pressure 10 with a correction factor of 0.98
                // gives the point a pressure of 9.8.
                if (stream.pControlledCheckBox.isSelected() && stream.pressureFrame.name.equals(this.name)) {
                    stream.pressure = this.pressure * stream.correctionField.getValue();
                    stream.pressureField.setValue(stream.pressure, 5);
                    if (stream.tsatRadio.isSelected()) {
                        stream.fluid.xx = stream.qualityField.getValue();
                        // For saturated points, temperature is Tsat(p) plus superheat. The field
                        // shows it minus NumberUtil.kelvinOffset.
                        stream.temperature = stream.fluid.Tsat_exact(stream.pressure) + stream.dtSatField.getValue();
                        stream.tempField.setValue(stream.temperature - NumberUtil.kelvinOffset, 5);
                    }
                }
            }
        }
        // The project is refreshed once, after all observers are updated, rather than once per
        // point.
        this.project.refreshPoints();
    }

    /**
     * Keeps the frame open, unlike saveAndClose. It invalidates observers (b true) before the
     * project's pressure list is refreshed.
     */
    final void applyPressure() {
        this.pressure = this.pValueField.getValue();
        this.propagatePressure(true);
        this.project.refreshPressures();
    }

    /**
     * A set not yet in project.streams is added only if it has a non-empty name. An empty name
     * shows the pres_sans_nom message and leaves the frame open, with nothing refreshed. A set
     * already listed is saved and closed even if its name field is empty.
     */
    final void saveAndClose() {
        boolean b = true;
        this.name = this.nameField.getText();
        this.pressure = this.pValueField.getValue();
        if (this.project.streams.indexOf(this) == -1) {
            if (!this.name.equals("")) {
                this.project.streams.addElement(this);
            }
            else {
                JOptionPane.showMessageDialog(this, this.messages.getString("pres_sans_nom"));
                b = false;
            }
        }
        if (b) {
            this.project.refreshPressures();
            this.project.refreshPoints();
            this.dispose();
        }
    }

    /**
     * The frame is disposed whether the deletion is confirmed or cancelled; only a confirmed
     * choice removes the set from project.streams and refreshes the pressure list.
     */
    final void deleteFromList() {
        if (NumberUtil.confirm(this, this.dialogMessages.getString("Suppr"), this.dialogMessages.getString("Annuler"), this.dialogMessages.getString("ATTENTION"), this.dialogMessages.getString("Conf_suppr_press"))) {
            this.project.streams.removeElement(this);
            this.project.refreshPressures();
        }
        this.dispose();
    }

    /**
     * Rows are matched against the name field's current text, not the saved name, so an unsaved
     * rename lists the points that already refer to the new name. For example, three matching
     * points with two ticked give a 3x2 tableData with Boolean.TRUE in two rows.
     */
    final void refreshTable() {
        this.rows = new Vector();
        for (int n = 0; n < this.project.points.size(); ++n) {
            final Stream stream = (Stream)this.project.points.elementAt(n);
            if (stream.controlledPressureField.getText().equals(this.nameField.getText())) {
                final Object[] array = new Object[2];
                array[0] = stream.name;
                if (stream.pControlledCheckBox.isSelected()) {
                    array[1] = "1";
                }
                else {
                    array[1] = "0";
                }
                this.rows.addElement(array);
            }
        }
        this.rowCount = this.rows.size();
        final Object[] elementAt = new Object[2];
        this.tableData = new Object[this.rowCount][2];
        // The "1"/"0" strings from rows become Boolean values here, and CheckBoxCellRenderer shows
        // them as ticked or unticked.
        for (int i = 1; i < this.rowCount + 1; ++i) {
            final Object[] array2 = (Object[])this.rows.elementAt(i - 1);
            this.tableData[i - 1][0] = array2[0];
            final String s = (String)array2[1];
            this.tableData[i - 1][1] = (s.equals("1") ? Boolean.TRUE : Boolean.FALSE);
        }
        this.table.revalidate();
        this.repaint();
    }

    /**
     * Acts only on a double click with a row selected. The row index reads the point name from
     * rows, which lines up with tableData because both come from the same refreshTable pass.
     */
    final void handleTableClick(final MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() >= 2) {
            final int selectedRow = this.table.getSelectedRow();
            if (selectedRow < 0) {
                return;
            }
            final String s = (String)((Object[])this.rows.elementAt(selectedRow))[0];
            // The point name is looked up with project.findPipe; if no unit carries that name,
            // nothing opens.
            final UnitFrame pipe = this.project.findPipe(s);
            if (pipe != null) {
                pipe.setVisible(true);
            }
        }
    }

    /**
     * A pressure set has no outputs, so callers receive null rather than a list.
     */
    @Override
	public final List getOutputs()
    {
        return null;
    }
}
