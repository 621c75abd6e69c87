/*
 * Backs the composition editor's table with the editor's own rows array, sized by editor.rowCount
 * and columnNames. Both reads and cell edits go straight to that array.
 */
package thermo.chart;

import javax.swing.table.AbstractTableModel;

/**
 * The cells of the composition editor: component name, mol fraction and mass fraction per row.
 */
final class ResultTableModel extends AbstractTableModel {
    private CompositionEditor editor;

    ResultTableModel(CompositionEditor editor) {
        this.editor = editor;
    }

    public final int getColumnCount() {
        return editor.columnNames.length;
    }

    public final int getRowCount() {
        return editor.rowCount;
    }

    public final Object getValueAt(int row, int column) {
        // rowCount must not exceed the length of the rows array, or this throws
        // ArrayIndexOutOfBoundsException.
        return editor.rows[row][column];
    }

    @Override
    public final String getColumnName(int column) {
        return (String) editor.columnNames[column];
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        editor.rows[row][column] = value;
        // Tells the table to repaint only the edited cell.
        fireTableCellUpdated(row, column);
    }
}
