/*
 * Disposes the ProjectDialog it was built with when that window is closing; closing events from
 * other sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter {

  
private ProjectDialog mainFrame;

  
WindowCloseHandler(ProjectDialog dialog) {
  mainFrame = dialog;
}

  
  @Override
  final public void windowClosing(WindowEvent
evenement) {
Object candidat;

   if ((candidat = evenement.getSource()) == this.mainFrame)
    this.mainFrame.dispose();
}
}
