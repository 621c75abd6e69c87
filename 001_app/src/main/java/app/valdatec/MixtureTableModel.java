/*
 * Exposes ExternalMixtureEditor's data and columnNames arrays to a JTable, reading them through
 * the editor on every call so that replaced arrays take effect. The name column is read-only, and
 * edits to other cells are written straight into data.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class MixtureTableModel extends AbstractTableModel {

  
private ExternalMixtureEditor externalMixtureEditor;

  
MixtureTableModel(ExternalMixtureEditor editor) {
  super();
  externalMixtureEditor = editor;
}

  
  final public int getColumnCount() {
  return externalMixtureEditor.columnNames.length;
}

  
  final public int getRowCount() {
  return externalMixtureEditor.data.length;
}

  
  final public Object getValueAt(int i, int j) {
  return externalMixtureEditor.data[i][j];
}


  
  @Override
  final public String getColumnName(int i) {
  return (String) externalMixtureEditor.columnNames[i];
}

  
  @Override
  final public Class getColumnClass(int i) {
  // The column class comes from the value in row 0, so the table needs at least one row.
  return ((Object) getValueAt(0, i)).getClass();
}


  
  @Override
  final public boolean isCellEditable(int i, int j) {
  if (j == 0)
    return false;
  else
    return true;
}


  
  @Override
  final public void setValueAt(Object obj, int i, int j) {
  externalMixtureEditor.data[i][j] = obj;
}
}
