package thermo.chart;

import javax.swing.table.AbstractTableModel;

/**
 * The cells of the cycle editor: the chart's rows (point name and six values) under its column
 * headers. Every cell can be typed in; validate copies the rows back into the cycle.
 */
final class DataTableModel extends AbstractTableModel {
    private DiagramWindow chart;

    DataTableModel(DiagramWindow chart) {
        this.chart = chart;
    }

    public final int getColumnCount() {
        return chart.columnHeaders.length;
    }

    public final int getRowCount() {
        return chart.rowCount;
    }

    public final Object getValueAt(int row, int column) {
        return chart.rows[row][column];
    }

    @Override
    public final String getColumnName(int column) {
        return chart.columnHeaders[column];
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        chart.rows[row][column] = value;
        fireTableCellUpdated(row, column);
    }
}
