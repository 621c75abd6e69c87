/*
 * Presents two arrays of the owning ProjetDemo as a read-only Swing table: rowValues gives the
 * column count and headers, and corpsRows gives one inner array per row.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class                         DemoDataTableModelB
                                                      extends AbstractTableModel {
 private                             ProjetDemo owner;
 DemoDataTableModelB (              ProjetDemo parent) {
            super ();
            owner=parent;     
 }
 public int                           getColumnCount() 
 {
  return owner.rowValues.length; }
 public int                           getRowCount() 
 {
  return owner.corpsRows.length; }
 public Object                        getValueAt (  int row, 
                                                    int col) 
 {
  // Nothing is copied: each call indexes owner.corpsRows as it stands, and every inner array must
  // hold at least rowValues.length entries.
  return   owner.corpsRows [row][col]; }
 @Override
 public                              String getColumnName( int columnIndex )
 {
  return (String) owner.rowValues[columnIndex];
 } 
 @Override
 public boolean                       isCellEditable ( int row,
                                                       int col ) 
 {
  return false; // no cell is editable
 }
} //end class
