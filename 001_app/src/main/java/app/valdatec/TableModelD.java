/*
 * Read-only table model over the owning frame's externalHeaders and externalRows arrays, read on
 * every call. Replacing those arrays changes what the table shows once its listeners are notified.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class TableModelD extends AbstractTableModel {
    private TechnoScreensFrame owner;

    TableModelD(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final int getColumnCount() {
        return this.owner.externalHeaders.length;
    }

    public final int getRowCount() {
        return this.owner.externalRows.length;
    }

    public final Object getValueAt(int row, int column) {
        // Each row must hold at least externalHeaders.length entries, or this index throws
        // ArrayIndexOutOfBoundsException.
        return this.owner.externalRows[row][column];
    }

    public final String getColumnName(int column) {
        return (String)this.owner.externalHeaders[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
