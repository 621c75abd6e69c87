/*
 * Shows the owning ProjetDemo's auxRows as a read-only Swing table, taking the column count and
 * header texts from rowsD.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class                         DemoDataTableModelE
                                                      extends AbstractTableModel {
 private                             ProjetDemo owner;
 DemoDataTableModelE (              ProjetDemo parent) {
            super ();
            owner=parent;     
 }
 public int                           getColumnCount() 
 { 
  // The column count comes from the header array, not from the rows, so each auxRows entry needs
  // at least rowsD.length cells.
  return owner.rowsD.length; }
 public int                           getRowCount() 
 {
  return owner.auxRows.length; }
 public Object                        getValueAt (  int row, 
                                                    int col) 
 {
  return   owner.auxRows [row][col]; }
 @Override
 public                              String getColumnName( int columnIndex )
 {
  return (String) owner.rowsD[columnIndex];
 } 
 @Override
 public boolean                       isCellEditable ( int row,
                                                       int col ) 
 {
  // Returning false for every cell keeps the table from opening any editor.
  return false; // no cell is editable
 }
} //end class
