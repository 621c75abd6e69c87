/*
 * Sends the dialog's Delete button click to MessageDialog.deleteSelected, which reads the current
 * tree selection itself, so the event's contents are not used.
 */
package thermo.corps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Suppression de l'element selectionne
 */
final class SuppressActionListener
    implements ActionListener {
  SuppressActionListener(MessageDialog adaptee) {
    this.dialog = adaptee;
  }

  public final void actionPerformed(ActionEvent ev) {
    dialog.deleteSelected();
  }

  private MessageDialog dialog;
}
