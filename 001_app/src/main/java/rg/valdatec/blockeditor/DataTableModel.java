/*
 * A read-only Swing table model over the tableData and columnNames arrays of an HxBlockFrame. It
 * reads the owner's current arrays on every call. The columnNames entries must be Strings, and
 * each row needs at least as many cells as there are column names.
 */
package rg.valdatec.blockeditor;

import javax.swing.table.AbstractTableModel;

final class DataTableModel extends AbstractTableModel {

    private HxBlockFrame owner;
    
    DataTableModel (HxBlockFrame frame) {
        owner = frame;
    }
    
    public final int getColumnCount() {
        return owner.columnNames.length;
    }

    public final int getRowCount() {
        return owner.tableData.length;
    }

    public final Object getValueAt(int row, int col) {
        return owner.tableData[row][col];
    }

    @Override
    public final String getColumnName(int column) {
        return (String) owner.columnNames[column];
    }
    
    @Override
    public final boolean isCellEditable(int row, int col) { 
        return (false); 
    }
}
