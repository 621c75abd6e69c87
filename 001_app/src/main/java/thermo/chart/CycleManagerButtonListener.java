package thermo.chart;

//---------------------------------------------------------------------------
  //Class   : CycleManagerButtonListener
  //---------------------------------------------------------------------------
  /**Button listener class for the cycle manager frame.
  */

  final class CycleManagerButtonListener implements
    java.awt.event.ActionListener {


//Variables :
    private CycleManagerFrame frame;

//Constructors :
    //-------------------------------------------------------------------------
    //Methode : CycleManagerButtonListener.<init>
    //-------------------------------------------------------------------------
    /**Class constructor.
    *
    * @param f  the cycle manager frame.
   **/
    CycleManagerButtonListener (CycleManagerFrame f) {
      frame = f;
  }

//Methods :
   /**Invoked when an action occurs.
    *
    * @param e the action event.
   **/
    public final void actionPerformed(java.awt.event.ActionEvent e) {
      Object object = e.getSource ();
      // Dispatches on the source button, not the action command. Quit disposes the frame rather
      // than hiding it. When the frame is shown again, addNotify runs again, and laidOut keeps
      // components from being shifted twice.
      if (object == frame.quitButton) {
        frame.dispose ();
      }
      else if (object == frame.updateButton)
        frame.refreshTable ();
      else if (object == frame.suppressButton)
        frame.deleteSelected ();
      else if (object == frame.defaultButton)
        frame.setDefaultCycle ();
      else if (object == frame.colorButton)
        frame.chooseColor ();
      else if (object == frame.uncheckButton)
        frame.uncheckAll ();
      else if (object == frame.printButton) {
        //The export button has no action.
        }
}}
