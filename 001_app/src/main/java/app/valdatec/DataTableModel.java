package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over the prerequisite elements (columns, rows). Each row needs an entry per
 * header, and every header must be a String.
 */
final class DataTableModel extends AbstractTableModel
{
	private ElementFrame adaptee;

	DataTableModel(ElementFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public final int getColumnCount()
	{
		return adaptee.columns.length;
	}

	public final int getRowCount()
	{
		return adaptee.rows.length;
	}

	public final Object getValueAt(int row, int col)
	{
		return adaptee.rows[row][col];
	}

	@Override
	public final String getColumnName(int column)
	{
		return (String) adaptee.columns[column];
	}

	@Override
	public final boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
