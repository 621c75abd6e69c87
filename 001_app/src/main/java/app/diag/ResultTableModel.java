/*
 * Read-only table model that reads FlowsheetGenFrame's columnNames and tableData on every call. If
 * the frame replaces those arrays, the table shows the new data once it is told to redraw.
 * tableData is indexed [row][column], and no cell is editable.
 */
package app.diag;

import javax.swing.table.AbstractTableModel;

final class ResultTableModel extends AbstractTableModel {

    private FlowsheetGenFrame frame;

    ResultTableModel(FlowsheetGenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final int getColumnCount() {
				return frame.columnNames.length;
    }

    @Override
    public final int getRowCount() {
				return frame.tableData.length;
    }

    @Override
    public final Object getValueAt(int row, int col) {
				return frame.tableData[row][col];
    }

    @Override
    public final String getColumnName(int i) {
				// Throws a ClassCastException if a column name is not a String.
				return (String) frame.columnNames[i];
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        return false;
    }
}
