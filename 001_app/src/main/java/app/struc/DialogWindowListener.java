package app.struc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the {@link PanelSizeDialog} class.
 */
final class DialogWindowListener extends WindowAdapter {

  // The parent dialog of this listener
  private PanelSizeDialog dialog;


  /**
   * Creates a new instance.
   */
  DialogWindowListener(PanelSizeDialog dialog) {
    this.dialog = dialog;
  }


  /**
   * Action when closing the window.
   */
  public final void windowClosing(WindowEvent event) {
    Object source = event.getSource();
    if(source == dialog) {
      dialog.dispose();
    }
  }
}
