/*
 * Disposes the diagram frame when its own window is closing; events from any other source are
 * ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DiagramFrameCloseListener
    extends WindowAdapter {
  private DiagramFrame adaptee;

  DiagramFrameCloseListener(DiagramFrame adaptee) {this.adaptee = adaptee;}

  public void windowClosing(WindowEvent e) {
    Object source = e.getSource();
    if (source == adaptee) adaptee.dispose();
  }
}
