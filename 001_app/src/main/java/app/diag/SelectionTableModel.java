/*
 * Read-only table model with no data of its own: each call reads the owner's columnNames and
 * tableData, so replacing tableData in the frame changes the row count at once.
 */
package app.diag;

import javax.swing.table.AbstractTableModel;

final class SelectionTableModel extends AbstractTableModel {
    private DiagramSelectionFrame owner;
    SelectionTableModel(DiagramSelectionFrame frame) {
      super();
      owner=frame;
    }
    public final int getColumnCount() { return owner.columnNames.length; }
    public final int getRowCount()    { return owner.tableData.length; }
    public final Object getValueAt(int row, int col)  {return owner.tableData[row][col];}
    public final String getColumnName(int col) {return (String)owner.columnNames[col];}
    public final boolean isCellEditable(int row, int col){return false;}	
}
