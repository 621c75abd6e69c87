/*
 * Read-only table model whose columns come from OptimizationFrame.intervalHeaders and whose rows
 * come from intervalRows2. Both arrays are read on every call, so no data is cached here.
 */
package rg.valdatec.blockeditor;

import javax.swing.table.AbstractTableModel;

final class IntervalTableModel extends AbstractTableModel {

    private OptimizationFrame owner;

    IntervalTableModel(OptimizationFrame owner) {
        super();
        this.owner = owner;
    }

    public final int getColumnCount() {
        return owner.intervalHeaders.length;
    }

    public final int getRowCount() {
        return owner.intervalRows2.length;
    }

    public final Object getValueAt(int row, int col) {
        // Each intervalRows2 row needs at least intervalHeaders.length entries, or this throws
        // ArrayIndexOutOfBoundsException.
        return owner.intervalRows2[row][col];
    }

    public final String getColumnName(int col) {
        return (String) owner.intervalHeaders[col];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
