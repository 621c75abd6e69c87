/*
 * Read-only Swing table model that reads the frame's columnNames and tableData on every call.
 * Nothing is copied, so after recalculate replaces tableData the table shows it on the next
 * repaint.
 */
package app.struc;

import javax.swing.table.AbstractTableModel;

final class BalanceTableModel extends AbstractTableModel {

  private BalanceFrame frame;

  BalanceTableModel(BalanceFrame bf) {

    this.frame = bf;

  }


  public final int getColumnCount() {

    return frame.columnNames.length;

  }

  public final int getRowCount() {

    return frame.tableData.length;

  }


  public final Object getValueAt(int i, int j) {

    return frame.tableData[i][j];

  }


  @Override
  public final String getColumnName(int column) {

    return (String) frame.columnNames[column];
  }


  @Override
  public final boolean isCellEditable(int i, int j) {

    return false;

  }

}
