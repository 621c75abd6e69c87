package app.valdatec;

import javax.swing.table.AbstractTableModel;

/** modele de donnees pour construire un Swing Table <BR>
	 * classe devant surcharger plusieurs methodes et dont les methodes sont executees par la JTable <BR>
	 * les valeurs sont lues dans les tableaux du NodeFrame
	 */
final class NodeTableModel extends AbstractTableModel
{
	/**
	 * The table model shown by NodeFrame; it keeps no rows itself.
	 */
	private NodeFrame owner;
	
	NodeTableModel(NodeFrame frame)
	{
		owner = frame;
	}

		  /* nombre de colonnes */
			public final int getColumnCount()
			{
				return owner.columnNames.length;
			}
			
			/* nombre de lignes du tableau rempli par le NodeFrame */
			public final int getRowCount()
			{
				// This follows the current rows array, which refreshTable replaces; it starts at 0
				// rows.
				return owner.rows.length;
			}

			/* definir la valeur de la cellule dans le tableau des rows
			 * rows sont l'ensemble des valeurs a afficher dans la table*/
			public final Object getValueAt(int row, int column)
			{
					return owner.rows[row][column];
			}
			
			/*nom des colonnes*/
			@Override
			public final String getColumnName(int column)
			{
				return (String)owner.columnNames[column];
			}
			
			/*cellules non editables*/
			@Override
			public final boolean isCellEditable(int row, int column)
			{
				// The table is display-only; branches change through the frame's buttons.
				return false;
			}
}
