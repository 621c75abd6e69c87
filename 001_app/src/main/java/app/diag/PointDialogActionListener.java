/*
 * Sets dialog.savedText when the corps selector fires an action. An "OK_Message" command first
 * runs updateSelection. The tree panel's corpsNode text is then copied, if a node is present. The
 * text captured when the selector opened is restored when kind is 0 or less, or when the command
 * equals the localized "Annuler".
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PointDialogActionListener implements ActionListener {
    private PointDialogPanel dialog;
    private final String originalText;
    
    PointDialogActionListener(final PointDialogPanel dialog, final String s) {
        this.dialog = dialog;
        this.originalText = s;
    }
    
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getActionCommand().equals("OK_Message")) {
            this.dialog.diagramDialog.updateSelection();
        }
        if (this.dialog.diagramDialog.treePanel.corpsNode != null) {
            this.dialog.savedText = this.dialog.diagramDialog.treePanel.corpsNode.toString();
        }
        // Both reverts run after the corpsNode copy, so either one overrides the copied text.
        if (this.dialog.diagramDialog.kind <= 0) {
            this.dialog.savedText = this.originalText;
        }
        if (actionEvent.getActionCommand().equals(PointDialogPanel.fallbackMessages.getString("Annuler"))) {
            this.dialog.savedText = this.originalText;
        }
    }
}
