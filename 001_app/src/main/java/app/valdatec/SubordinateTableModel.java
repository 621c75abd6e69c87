/*
 * Read-only table model for the subordinate table. It reads ElementFrame's rows2 and columns2 on
 * every call, so a newly assigned rows2 shows once the table revalidates.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class SubordinateTableModel extends AbstractTableModel {
		
    private ElementFrame window;
	    
    SubordinateTableModel(ElementFrame window) {
	this.window = window;
    }
    
    public final int getColumnCount() { 
	return window.columns2.length;
    }
    
    public final int getRowCount() { 
	return window.rows2.length;
    }
    
    public final Object getValueAt(int row, int col) {	
	return window.rows2[row][col];
    }

    public final String getColumnName(int column) {
	return (String) window.columns2[column];
    }
	    
    public final boolean isCellEditable(int row, int col) {
	return false;
    }
}
