/*
 * Closes a search results dialog: a click on the bound button disposes the dialog passed to the
 * constructor and frees its window resources.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/** Fermer le dialogue */

final class DialogCloseListener implements ActionListener {
  private ProjectDialog demo;
  private final JDialog dialog;

  DialogCloseListener(ProjectDialog parent,JDialog dialog){
	demo = parent;
	this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent ae){
    dialog.dispose();
  }
}
