package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over the upstream elements (columns4, rows4). Each row needs an entry per header, and
 * every header must be a String.
 */
final class ThirdDataTableModel extends AbstractTableModel
{
	private ElementFrame adaptee;

	ThirdDataTableModel(ElementFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public final int getColumnCount()
	{
		return adaptee.columns4.length;
	}

	public final int getRowCount()
	{
		return adaptee.rows4.length;
	}

	public final Object getValueAt(int row, int col)
	{
		return adaptee.rows4[row][col];
	}

	@Override
	public final String getColumnName(int column)
	{
		return (String) adaptee.columns4[column];
	}

	@Override
	public final boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
