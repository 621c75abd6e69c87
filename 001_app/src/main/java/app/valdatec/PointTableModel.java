package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only view over DiagramFrame2's columnNames and tableData. It keeps no data of its own and
 * fires no change events.
 */
final  class PointTableModel  extends AbstractTableModel  {

    private DiagramFrame2  owner;

    PointTableModel(DiagramFrame2  aFrame) {
        super();
        owner = aFrame;
    }

    /**
     * Returns the number of columns in the table.
     * @return the number of columns in the table by asking the table wrapper
     */
    public final int getColumnCount() {
        // Follows the frame's columnNames, which always has five entries.
        return owner.columnNames.length;
    }

    /**
     * Returns the number of rows in the table.
     * @return    the number of rows in the table by asking the table wrapper
     */
    public final int getRowCount() {
        // The row count follows the frame's current tableData, so replacing that array is enough
        // to resize the table.
        return owner.tableData.length;
    }

    /**
     * Returns a cell value in the table.
     * @param row     row of the cell
     * @param column  column of the cell
     * @return the data value of the cell
     */
    public final Object getValueAt(int row, int column) {
        return owner.tableData[row][column];
    }

    /**
     * Returns a label for the table from the names array in the table wrapper.
     * @param column  the column for the label
     * @return a string label for the table
     */
    @Override
    public final String getColumnName(int column) {
        return (String) owner.columnNames[column];
    }

    /**
     * Indicates if a cell is editable; no cell is.
     * @param row     the row of the cell to be tested
     * @param column  the column of the cell to be tested
     * @return        always false
     */
    @Override
    public final boolean isCellEditable(int row, int column) {
        // Selection changes only by double-clicking a row.
        return false;
    }


}
