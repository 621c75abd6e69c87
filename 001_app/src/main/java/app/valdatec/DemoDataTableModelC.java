/*
 * Presents two arrays of the owning ProjetDemo as a read-only Swing table, with rowsB supplying
 * the column count and headers and columnsData supplying the rows, one inner array each.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class                         DemoDataTableModelC
                                                      extends AbstractTableModel {
 private                             ProjetDemo owner;
 DemoDataTableModelC (              ProjetDemo parent) {
            super ();
            owner=parent;     
 }
 public int                           getColumnCount() 
 { 
  return owner.rowsB.length; }
 public int                           getRowCount() 
 {
  return owner.columnsData.length; }
 public Object                        getValueAt (  int row, 
                                                    int col) 
 {
  return   owner.columnsData [row][col]; }
 @Override
 public                              String getColumnName( int columnIndex )
 {
  // Each element of rowsB must be a String, since the cast throws ClassCastException otherwise; a
  // null element comes back as a null header.
  return (String) owner.rowsB[columnIndex];
 } 
 @Override
 public boolean                       isCellEditable ( int row,
                                                       int col ) 
 {
  return false; // no cell is editable
 }
} //end class
