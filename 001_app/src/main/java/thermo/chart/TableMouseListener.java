package thermo.chart;

//---------------------------------------------------------------------------
  //Class   : TableMouseListener
  //---------------------------------------------------------------------------
  /**Mouse Listener class for the cycle manager frame.
  */

  final class TableMouseListener extends java.awt.event.MouseAdapter {


//Variables :
    private CycleManagerFrame frame;

//Constructors :
    //-------------------------------------------------------------------------
    //Method : TableMouseListener.<init>
    //-------------------------------------------------------------------------
    /**Class constructor.
    *
    * @param f the cycle manager frame.
   **/
    TableMouseListener (CycleManagerFrame f) {
      super ();
      frame = f;
}

//Methods
   /**Invoked when a mouse key has been pused.
    *
    * @param e the mouse event.
   **/
    @Override
    public final void mousePressed (java.awt.event.MouseEvent e) {
      Object source = e.getSource ();
      // Reacts to presses rather than clicks, so the second press of a double click already
      // reports a click count of 2 to handleMouseClick.
      frame.handleMouseClick (e);
}}
