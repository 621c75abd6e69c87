/*
 * Read-only table model reading through to OptimizationFrame's fluidHeaders for columns and
 * fluidRows for rows. It holds no data of its own, so the table shows whatever those arrays
 * contain at query time.
 */
package rg.valdatec.blockeditor;

import javax.swing.table.AbstractTableModel;

final class FluidTableModel extends AbstractTableModel {

    private OptimizationFrame owner;

    FluidTableModel(OptimizationFrame owner) {
        super();
        this.owner = owner;
    }

    public final int getColumnCount() {
        return owner.fluidHeaders.length;
    }

    public final int getRowCount() {
        return owner.fluidRows.length;
    }

    public final Object getValueAt(int row, int col) {
        // Each row needs at least fluidHeaders.length entries, since columns are counted from the
        // headers.
        return owner.fluidRows[row][col];
    }

    public final String getColumnName(int col) {
        return (String) owner.fluidHeaders[col];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
