package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over upstreamHeaders and upstreamRows. Each row needs an entry per header, and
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
		return adaptee.upstreamHeaders.length;
	}

	public final int getRowCount()
	{
		return adaptee.upstreamRows.length;
	}

	public final Object getValueAt(int row, int col)
	{
		return adaptee.upstreamRows[row][col];
	}

	@Override
	public final String getColumnName(int column)
	{
		return (String) adaptee.upstreamHeaders[column];
	}

	@Override
	public final boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
