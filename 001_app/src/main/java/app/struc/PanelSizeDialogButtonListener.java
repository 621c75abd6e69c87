/*
 * Handles both dialog buttons. OK parses the width and height fields, passes them to
 * AppState.setDrawingSize3 and then disposes the dialog, while Cancel only disposes it and leaves
 * the size unchanged.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import editor.util.NumberUtil;

/**
 * Action dispatcher of the {@link PanelSizeDialog} class.
 */
final class PanelSizeDialogButtonListener implements ActionListener {

  // The parent dialog of this listener
  private PanelSizeDialog dialog;


  PanelSizeDialogButtonListener(PanelSizeDialog dialog) {
    this.dialog = dialog;
  }


  public final void actionPerformed(ActionEvent event) {
    Object source = event.getSource();

    if(source == dialog.okButton)
    {
      // The width is passed first and the height second.
      AppState.setDrawingSize3(
      	NumberUtil.parseInt(dialog.widthField.getText()),
	NumberUtil.parseInt(dialog.heightField.getText()));
      dialog.dispose();
      return;
    }
    if (source == dialog.cancelButton) {
      dialog.dispose();
      return;
    }
  }
}
