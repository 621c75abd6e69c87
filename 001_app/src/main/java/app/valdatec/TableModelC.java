/*
 * Read-only table model that takes its columns from the frame's observedHeaders and its rows from
 * exchangerRows. Both arrays are read live, so their sizes must stay consistent with each other.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class TableModelC extends AbstractTableModel {
    private TechnoScreensFrame owner;

    TableModelC(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final int getColumnCount() {
        return this.owner.observedHeaders.length;
    }

    public final int getRowCount() {
        return this.owner.exchangerRows.length;
    }

    public final Object getValueAt(int row, int column) {
        // Each exchanger row must hold at least observedHeaders.length entries, because the column
        // count comes from the headers and not from the row.
        return this.owner.exchangerRows[row][column];
    }

    public final String getColumnName(int column) {
        return (String)this.owner.observedHeaders[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
