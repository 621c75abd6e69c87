/*
 * Read-only table model over the owning frame's pointHeaders and pointRows arrays, read on every
 * call. Replacing those arrays changes what the table shows once its listeners are notified.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class TableModelB extends AbstractTableModel {
    private TechnoScreensFrame owner;

    TableModelB(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final int getColumnCount() {
        return this.owner.pointHeaders.length;
    }

    public final int getRowCount() {
        return this.owner.pointRows.length;
    }

    public final Object getValueAt(int row, int column) {
        // Each row must hold at least pointHeaders.length entries, or this index throws
        // ArrayIndexOutOfBoundsException.
        return this.owner.pointRows[row][column];
    }

    public final String getColumnName(int column) {
        return (String)this.owner.pointHeaders[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
