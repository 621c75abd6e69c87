/*
 * Disposes the dimension dialog when its own window-close button is used, leaving the drawing size
 * unchanged.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener extends WindowAdapter {
  private PanelDimensionDialog dialog;
  DialogWindowListener(PanelDimensionDialog adaptee) {
    this.dialog = adaptee;
  }

  public final void windowClosing(WindowEvent e) {
    Object source = e.getSource();
    if (source == dialog) {
      dialog.dispose();
    }
  }
}
