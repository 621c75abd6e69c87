/*
 * Shows the owning ProjetDemo's dataSet as a read-only Swing table whose columns are counted and
 * named by columnHeaders.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class                         DemoDataTableModelD
                                                      extends AbstractTableModel {
 private                             ProjetDemo owner;
 DemoDataTableModelD (              ProjetDemo parent) {
            super ();
            owner=parent;     
 }
 public int                           getColumnCount() 
 { 
  return owner.columnHeaders.length; }
 public int                           getRowCount() 
 {
  // The row count follows dataSet.length at each call, so replacing the owner's array changes the
  // size reported without a new model.
  return owner.dataSet.length; }
 public Object                        getValueAt (  int row, 
                                                    int col) 
 {
  // Row and column index straight into dataSet, so each row must be at least as long as
  // columnHeaders or ArrayIndexOutOfBoundsException is thrown.
  return   owner.dataSet [row][col]; }
 @Override
 public                              String getColumnName( int columnIndex )
 {
  return (String) owner.columnHeaders[columnIndex];
 } 
 @Override
 public boolean                       isCellEditable ( int row,
                                                       int col ) 
 {
  return false; // no cell is editable
 }
} //end class
