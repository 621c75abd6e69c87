/*
 * Closes a MessageDialog from its OK or Cancel button. It then passes the click to any listeners
 * added with addListener, as a new event whose source is the dialog and which keeps the original
 * id and command.
 */
package thermo.corps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fermeture de la fenetre
 */
final class DialogActionListener
    implements ActionListener {
  DialogActionListener(MessageDialog adaptee) {
    this.dialog = adaptee;
  }

  public final void actionPerformed(ActionEvent ev) {
    dialog.dispose();
    // The dialog is disposed before the listeners are told, so they run after it has closed.
    if (dialog.listener != null)
      dialog.listener.actionPerformed(
          new ActionEvent(dialog, ev.getID(), ev.getActionCommand()));
  }

  private MessageDialog dialog;
}
