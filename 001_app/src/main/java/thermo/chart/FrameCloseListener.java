package thermo.chart;

import java.awt.event.WindowEvent;

//---------------------------------------------------------------------------
  //Class   : FrameCloseListener
  //---------------------------------------------------------------------------
  /**Window Listener class for the cycle manager frame.
  */

  final class FrameCloseListener extends java.awt.event.WindowAdapter {

//Variables :
    private CycleManagerFrame frame;

//Constructors :
    //-------------------------------------------------------------------------
    //Methode : FrameCloseListener.<init>
    //-------------------------------------------------------------------------
    /**Class constructor.
    *
    * @param f the cycle manager frame.
   **/
    FrameCloseListener (CycleManagerFrame f) {
      super ();
      frame = f;
  }

//Methods
   /**Invoked when closing the cycle manager frame.
    *
    * @param e the window event.
   **/
    @Override
    public final void windowClosing (WindowEvent e) {
      Object source = e.getSource ();
      if (source == frame) {
        // Disposes only when the event comes from this frame. JFrame's default close operation
        // hides it as well, and disposing frees the native window.
        frame.dispose ();
	return;
}}}
