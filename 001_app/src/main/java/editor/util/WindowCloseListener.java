/*
 * When a close of the frame is requested, the frame is disposed rather than hidden, which releases
 * its native resources without saving any edits.
 */
package editor.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Listens to the window close events
 */
final class WindowCloseListener extends WindowAdapter {
private GlobalPropertiesFrame adaptee;

/** Constructor */
WindowCloseListener (GlobalPropertiesFrame adaptee) {
   this.adaptee = adaptee;
}

@Override
public final  void windowClosing (WindowEvent event) {
 Object object = event.getSource();
  if (object == adaptee)
     adaptee.dispose();
}
}
