/*
 * Read-only table model that re-reads OptimizationFrame's arrays on every call and stores no data
 * itself. Because the column count comes from utilityHeader while the cells come from blockRows,
 * each blockRows row must have at least utilityHeader.length entries.
 */
package rg.valdatec.blockeditor;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only model pairing owner.utilityHeader as columns with owner.blockRows as rows.
 */
final class UtilityTableModel extends AbstractTableModel {

    private OptimizationFrame owner;

    UtilityTableModel(OptimizationFrame owner) {
        super();
        this.owner = owner;
    }

    public final int getColumnCount() {
        return owner.utilityHeader.length;
    }

    public final int getRowCount() {
        return owner.blockRows.length;
    }

    public final Object getValueAt(int row, int col) {
        return owner.blockRows[row][col];
    }

    public final String getColumnName(int col) {
        // A header that is not a String fails here with ClassCastException.
        return (String) owner.utilityHeader[col];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
