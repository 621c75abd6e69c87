package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over downstreamHeaders and downstreamRows. Each row needs an entry per header,
 * and every header must be a String.
 */
final class SecondDataTableModel extends AbstractTableModel
{
	private ElementFrame adaptee;

	SecondDataTableModel(ElementFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public final int getColumnCount()
	{
		return adaptee.downstreamHeaders.length;
	}

	public final int getRowCount()
	{
		return adaptee.downstreamRows.length;
	}

	public final Object getValueAt(int row, int col)
	{
		return adaptee.downstreamRows[row][col];
	}

	@Override
	public final String getColumnName(int column)
	{
		return (String) adaptee.downstreamHeaders[column];
	}

	@Override
	public final boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
