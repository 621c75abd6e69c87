/*
 * Read-only table model over a PressureFrame's columnNames and tableData arrays. It reads them on
 * every call, so when refreshTable swaps in a new tableData, the row count and cells follow
 * without a new model.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class PressureTableModel extends AbstractTableModel
{
    private PressureFrame owner;
    
    PressureTableModel(final PressureFrame owner) {
        this.owner = owner;
    }
    
    public final int getColumnCount() {
        return this.owner.columnNames.length;
    }
    
    public final int getRowCount() {
        return this.owner.tableData.length;
    }
    
    public final Object getValueAt(final int n, final int n2) {
        return this.owner.tableData[n][n2];
    }
    
    @Override
    public final String getColumnName(final int n) {
        return (String)this.owner.columnNames[n];
    }
    
    /**
     * No cell is editable; the ticks come only from the points' own check boxes, via refreshTable.
     */
    @Override
    public final boolean isCellEditable(final int n, final int n2) {
        return false;
    }
}
