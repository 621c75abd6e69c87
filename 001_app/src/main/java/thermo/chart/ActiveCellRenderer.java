package thermo.chart;

import java.awt.Component;

//---------------------------------------------------------------------------
  //Class   : ActiveCellRenderer
  //---------------------------------------------------------------------------
  /**Draw the active cycle cell.
  */

  final class ActiveCellRenderer extends
    javax.swing.table.DefaultTableCellRenderer {

//Variables :
    private CycleManagerFrame frame;

//Constructors :
    //-----------------------------------------------------------------------
    //Method  : ActiveCellRenderer.<init>
    //-----------------------------------------------------------------------
    /**Inits the internal 'frame' field.
    */

    ActiveCellRenderer (CycleManagerFrame r) {
      super ();
      frame = r;
  }

//Methods :
    //---------------------------------------------------------
    //Method  : ActiveCellRenderer.getTableCellRendererComponent
    //---------------------------------------------------------
    /**Returns the check box to display in the specified cell.
    */

    @Override
    public final Component getTableCellRendererComponent (
      javax.swing.JTable t, Object v, boolean s, boolean f, int r, int c) {
      // Returns a new check box for every cell, checked only for Boolean.TRUE, so only the current
      // cycle's row shows checked. Selection and focus flags are ignored, so selected rows are not
      // highlighted.
      return new javax.swing.JCheckBox ("", Boolean.TRUE.equals (v));
}}
