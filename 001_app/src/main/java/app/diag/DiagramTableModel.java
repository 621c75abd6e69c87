/*
 * Serves DiagramListFrame's columnNames and rows arrays on every call, so the table reflects
 * whichever arrays the frame holds at that moment. The column count is the length of columnNames,
 * and no cell is editable.
 */
package app.diag;

import javax.swing.table.AbstractTableModel;

final class DiagramTableModel extends AbstractTableModel
{
    private DiagramListFrame frame;
    
    DiagramTableModel(final DiagramListFrame frame) {
        this.frame = frame;
    }
    
    public final int getColumnCount() {
        return this.frame.columnNames.length;
    }
    
    public final int getRowCount() {
        return this.frame.rows.length;
    }
    
    public final Object getValueAt(final int row, final int column) {
        return this.frame.rows[row][column];
    }
    
    @Override
    public final String getColumnName(final int column) {
        return (String)this.frame.columnNames[column];
    }
    
    @Override
    public final boolean isCellEditable(final int row, final int column) {
        return false;
    }
}
