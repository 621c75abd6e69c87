/*
 * Table model that reads column names and row cells straight from the divider's columnNames and
 * rows arrays, so the table changes only when refreshTable replaces them; no cell can be edited.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only {@code TableModel} showing the branches of a {@code DividerNode}.
 */
final class DividerTableModel extends AbstractTableModel {

  private DividerNode divider;

  DividerTableModel(DividerNode divider) {
    super();
    this.divider = divider;
  }

  public final int getColumnCount() {
    return divider.columnNames.length;
  }

  public final int getRowCount() {
    // One row per entry of rows, which refreshTable sizes to the branch count.
    return divider.rows.length;
  }

  public final Object getValueAt(int rowIndex, int columnIndex) {
    return divider.rows[rowIndex][columnIndex];
  }

  @Override
  public final String getColumnName(int col) {
    return (String) divider.columnNames[col];
  }

  @Override
  public final boolean isCellEditable(int row, int col) {
    return false;
  }

} // class DividerTableModel
