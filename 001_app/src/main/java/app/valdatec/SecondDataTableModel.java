package app.valdatec;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over the downstream elements (columns3, rows3). Each row needs an entry per header,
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
		return adaptee.columns3.length;
	}

	public final int getRowCount()
	{
		return adaptee.rows3.length;
	}

	public final Object getValueAt(int row, int col)
	{
		return adaptee.rows3[row][col];
	}

	@Override
	public final String getColumnName(int column)
	{
		return (String) adaptee.columns3[column];
	}

	@Override
	public final boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
