package thermo.chart;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//-------------------------------------------------------------------------
  //Class   : WindowCloseHandler
  //-------------------------------------------------------------------------
  /**Window adapter closing the color dialog.
  */

  final class WindowCloseHandler extends WindowAdapter {

//Variables :
    private ColorDialog dialog;

//Constructors :
    /**Inits the internal 'dialog' field.
    */

    WindowCloseHandler (ColorDialog d) {dialog = d;}

//Methods
    //---------------------------------------------------------------------
    //Method  : windowClosing
    //---------------------------------------------------------------------
    /**Hides and disposes the closing window.
    */

    @Override
    public final void windowClosing (WindowEvent e) {
      Window w = e.getWindow ();
      // Hides before disposing so the dialog disappears at once; dispose then frees the native
      // window, which a later show builds again.
      w.setVisible (false);
      w.dispose ();
  }
}
