/*
 * Disposes the TransfoFrame2 when its own window is closing; events from other sources do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowCloseListener extends WindowAdapter {

  private TransfoFrame2 adaptee;
  DialogWindowCloseListener(TransfoFrame2 adaptee) {this.adaptee = adaptee;}

  public void windowClosing(WindowEvent e) {
    Object source = e.getSource();
    if (source == adaptee) adaptee.dispose();
  }
}
