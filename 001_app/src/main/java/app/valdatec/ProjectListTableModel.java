/*
 * Serves the project list frame's columnNames and tableData to its JTable as a read-only model;
 * every call reads the frame's current arrays, so each loadProjects that replaces tableData
 * changes what the table reports.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class                         ProjectListTableModel
                                                      extends AbstractTableModel
{
  private                             ProjectListFrame owner;
  
  ProjectListTableModel (ProjectListFrame parent)
 {
            super();
            owner=parent;     
 }
 public int                           getColumnCount() 
 {
  return owner.columnNames.length; }
 public int                           getRowCount() 
 {
  return owner.tableData.length; }
 public Object                        getValueAt (  int row, 
                                                    int col) 
 {
  // Indexes go straight into tableData because the frame's table has no row sorter.
  return owner.tableData [row][col]; }
 @Override
  public String                       getColumnName ( int columnIndex ) 
 {
   return (String) owner.columnNames[columnIndex];
 }
 @Override
 public boolean                       isCellEditable ( int row,
                                                       int col ) 
 {
  return false; // no cell is editable
 }
} //end class
