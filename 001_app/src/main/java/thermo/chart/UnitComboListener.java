package thermo.chart;

//---------------------------------------------------------------------------
  //Class   : UnitComboListener
  //---------------------------------------------------------------------------
  /**Unit Combo listener class.
  */

  final class UnitComboListener implements
    java.awt.event.ItemListener {


//Variables :
    private CycleManagerFrame frame;

//Constructors :
    UnitComboListener (CycleManagerFrame f) {
      frame = f;
  }

//Methods
   /**Invoked when an item has been selected.
    *
    * @param e the item event.
   **/
    public final void itemStateChanged(java.awt.event.ItemEvent e) {
      Object object = e.getSource ();
      // Fires for both the deselected and the selected item; each applyUnit call reads the combo's
      // selection at that moment.
      if (object == frame.unitCombo)
        frame.applyUnit ();
}}
