/*
 * Handles the dimension dialog's buttons: OK parses both text fields into the new drawing size and
 * closes the dialog, while Cancel just closes it.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import editor.util.NumberUtil;

final class DialogActionListener implements ActionListener {
  private PanelDimensionDialog dialog;
  DialogActionListener(PanelDimensionDialog adaptee) {
    this.dialog = adaptee;
  }

  public final void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == dialog.okButton) {
      // NumberUtil.parseInt reads the width and height fields, and the result goes to
      // DiagramContext.setDrawingSize2 before the dialog is disposed.
      DiagramContext.setDrawingSize2(NumberUtil.parseInt(dialog.widthField.getText()), NumberUtil.parseInt(dialog.heightField.getText()));
      dialog.dispose();
    }
    else if (source == dialog.cancelButton) {
      dialog.dispose();
    }
  }
}
