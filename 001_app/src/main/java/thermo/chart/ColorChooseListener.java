package thermo.chart;

import java.awt.Color;

//---------------------------------------------------------------------------
  //Class   : ColorChooseListener
  //---------------------------------------------------------------------------
  /**Color Choose listener class.
  */

  final class ColorChooseListener implements
    java.awt.event.ActionListener {


//Variables :
    private CycleManagerFrame frame;

//Constructors :
    ColorChooseListener (CycleManagerFrame f) {
      frame = f;
  }

//Methods
   /**Invoked when an action event occurs.
    *
    * @param e the action event.
   **/
    public final void actionPerformed(java.awt.event.ActionEvent e) {
      String cmd = e.getActionCommand ();
      // Only the "yes" command applies the pending color to the cycle stored by chooseColor. Any
      // other command closes the dialog and changes nothing.
      if (cmd.equals ("yes")) {
	Cycle c = frame.selectedCycle;
	ColorDialog d = frame.colorDialog;
        Color chosen = new Color (d.rouge, d.vert, d.bleu);
        c.color = chosen;
	frame.simulator.repaint ();
      }
      frame.colorDialog.dispose ();
    }
}
