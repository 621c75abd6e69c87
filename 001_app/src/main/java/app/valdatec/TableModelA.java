/*
 * Read-only table model over the owning frame's pilotHeaders and pilotRows arrays, read on every
 * call. Replacing those arrays changes what the table shows once its listeners are notified.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class TableModelA extends AbstractTableModel {
    private TechnoScreensFrame owner;

    TableModelA(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final int getColumnCount() {
        return this.owner.pilotHeaders.length;
    }

    public final int getRowCount() {
        return this.owner.pilotRows.length;
    }

    public final Object getValueAt(int row, int column) {
        // Each row must hold at least pilotHeaders.length entries, or this index throws
        // ArrayIndexOutOfBoundsException.
        return this.owner.pilotRows[row][column];
    }

    public final String getColumnName(int column) {
        return (String)this.owner.pilotHeaders[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
