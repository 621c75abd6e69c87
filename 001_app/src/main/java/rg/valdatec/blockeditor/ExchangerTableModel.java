/*
 * Read-only table model that reads straight through to OptimizationFrame's exchangerHeaders and
 * exchangerRows arrays. It copies nothing, so whatever those fields hold when the table queries it
 * is what gets shown.
 */
package rg.valdatec.blockeditor;

import javax.swing.table.AbstractTableModel;

final class ExchangerTableModel extends AbstractTableModel {

    private OptimizationFrame owner;

    ExchangerTableModel(OptimizationFrame owner) {
        super();
        this.owner = owner;
    }

    public final int getColumnCount() {
        return owner.exchangerHeaders.length;
    }

    public final int getRowCount() {
        return owner.exchangerRows.length;
    }

    public final Object getValueAt(int row, int col) {
        // Each row must have at least as many entries as there are headers, or this index throws
        // ArrayIndexOutOfBoundsException.
        return owner.exchangerRows[row][col];
    }

    public final String getColumnName(int col) {
        // A header that is not a String fails here with ClassCastException.
        return (String) owner.exchangerHeaders[col];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
