package thermo.chart;

import java.awt.Component;

//---------------------------------------------------------------------------
  //Class   : SelectCellRenderer
  //---------------------------------------------------------------------------
  /**Draw the cycle selection cell.
  */

  final class SelectCellRenderer extends
    javax.swing.table.DefaultTableCellRenderer {

//Variables :
    private CycleManagerFrame frame;

//Constructors :
    //-----------------------------------------------------------------------
    //Method  : SelectCellRenderer.<init>
    //-----------------------------------------------------------------------
    /**Inits the internal 'frame' field.
    */

    SelectCellRenderer (CycleManagerFrame r) {
      super ();
      frame = r;
  }

//Methods :
    //---------------------------------------------------------
    //Method  : SelectCellRenderer.getTableCellRendererComponent
    //---------------------------------------------------------
    /**Returns the check box to display in the specified cell.
    */

    @Override
    public final Component getTableCellRendererComponent (
      javax.swing.JTable t, Object v, boolean s, boolean f, int r, int c) {
      // Returns a new check box for every cell, checked only when the value is Boolean.TRUE. Null
      // or any other value shows unchecked. Selection and focus flags are ignored, so selected
      // rows get no highlight.
      return new javax.swing.JCheckBox ("", Boolean.TRUE.equals (v));
}}
