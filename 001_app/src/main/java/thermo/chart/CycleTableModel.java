package thermo.chart;

//---------------------------------------------------------------------------
  //Class   : CycleTableModel
  //---------------------------------------------------------------------------
  /**Management of the cycle table cells.
  */

  final class CycleTableModel extends javax.swing.table.AbstractTableModel {

//Variables :
    private CycleManagerFrame frame;

//Constructors
    //---------------------------------------------------------------------------
    //Method  : CycleTableModel.<init>
    //---------------------------------------------------------------------------
    /**Inits the internal 'frame' field.
    */

    CycleTableModel (CycleManagerFrame f) {super (); frame = f;}

//Methods
    //---------------------------------------------------------------------------
    //Method  : CycleTableModel.getColumnCount
    //---------------------------------------------------------------------------
    /**Returns the number of columns in the cycle table.
    */

    public final int getColumnCount () {return frame.columnNames.length;}
    //---------------------------------------------------------------------------
    //Method  : CycleTableModel.getRowCount
    //---------------------------------------------------------------------------
    /**Returns the number of rows in the cycle table.
    */

    public final int getRowCount () {return frame.tableData.length;}
    //---------------------------------------------------------------------------
    //Method  : CycleTableModel.getValueAt
    //---------------------------------------------------------------------------
    /**Returns the contents of the specified cell.
    */

    public final Object getValueAt (int row, int column) {
      // Reads the frame's current array, so a replaced tableData is seen on the next call. The row
      // count is tableData.length, and row and column must lie inside that array.
      return frame.tableData [row][column];
    }
    //---------------------------------------------------------------------------
    //Method  : CycleTableModel.getColumnName
    //---------------------------------------------------------------------------
    /**Returns the name of the specified column.
    */

    @Override
    public final String getColumnName (int column) {
      // Column names are the three localized labels set by the frame.
      return (String) frame.columnNames [column];
    }
    //---------------------------------------------------------------------------
    //Method  : CycleTableModel.isCellEditable
    //---------------------------------------------------------------------------
    /**Returns whether the cell in table can be edited.
    */

    @Override
    public final boolean isCellEditable (int r, int c) {
      // No cell is editable; selection flags change only through a double press handled by the
      // frame.
      return false;
    }
}
