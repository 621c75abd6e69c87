/*
 * Read-only table model over SchemaSyncFrame's columnNames and tableData, read again on each call,
 * so the table follows whichever arrays the frame holds at that moment. Cells come from
 * tableData[row][col] and none can be edited.
 */
package app.diag;

import javax.swing.table.AbstractTableModel;

final class ValueTableModel extends AbstractTableModel {

    private SchemaSyncFrame model;

    ValueTableModel(SchemaSyncFrame model) {
        this.model = model;
    }

    @Override
    public final int getColumnCount() {
        return model.columnNames.length;
    }

    @Override
    public final int getRowCount() {
        return model.tableData.length;
    }

    @Override
    public final Object getValueAt(int row, int col) {
        return model.tableData[row][col];
    }

    @Override
    public final String getColumnName(int i) {
        // Throws a ClassCastException if a column name is not a String.
        return (String) model.columnNames[i];
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        return false;
    }
}
