/*
 * Routes the frame's two push buttons by source identity: OK runs save, which hides the frame only
 * when writing succeeds, and Cancel hides it without saving anything.
 */
package editor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to the push buttons
 */
final class ButtonListener implements ActionListener {
private GlobalPropertiesFrame adaptee;

/** Constructor */
ButtonListener (GlobalPropertiesFrame adaptee) {
   this.adaptee = adaptee;
}

public final void actionPerformed (ActionEvent event) {
 Object object = event.getSource();
  if (object == adaptee.okButton) {
     adaptee.save();
     }
   else if (object == adaptee.cancelButton)
     adaptee.setVisible(false);
}
}
