/*
 * Shows the owning ProjetDemo's tableData as a read-only Swing table whose column count and names
 * come from columnTitles.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class                         DemoDataTableModelF
                                                      extends AbstractTableModel {
 private                             ProjetDemo owner;
 DemoDataTableModelF (              ProjetDemo parent) {
            super ();
            owner=parent;     
 }
 public int                           getColumnCount() 
 { 
  return owner.columnTitles.length; }
 public int                           getRowCount() 
 {
  return owner.tableData.length; }
 public Object                        getValueAt (  int row, 
                                                    int col) 
 {
  // The owner's array is read on every call with no copy; with a columnTitles of length 3, each
  // tableData row needs indexes 0 to 2.
  return   owner.tableData [row][col]; }
 @Override
 public                              String getColumnName( int columnIndex )
 {
  // The header cast requires String elements in columnTitles.
  return (String) owner.columnTitles[columnIndex];
 } 
 @Override
 public boolean                       isCellEditable ( int row,
                                                       int col ) 
 {
  return false; // no cell is editable
 }
} //end class
