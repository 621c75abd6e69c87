/*
 * Writes the substance picked in the chooser into panel.selectedGaz, which
 * PointPropsPanel.onGazClick copies into bodyField after show returns; oldValue is the field's
 * text from before the chooser opened.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PointChoiceListener implements ActionListener {

    private PointPropsPanel panel;

    private final String initialValue;

    PointChoiceListener(PointPropsPanel panel, String oldValue) {
        this.panel = panel;
        this.initialValue = oldValue;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK_Message")) {
            this.panel.gazDialog.updateSelection();
        }
        if (panel.gazDialog.treePanel.corpsNode != null)
            this.panel.selectedGaz = this.panel.gazDialog.treePanel.corpsNode.toString();
        // Runs after the node check, so a kind of zero or less, or a cancel, restores oldValue
        // over any selected node.
        if (this.panel.gazDialog.kind <= 0) {
            this.panel.selectedGaz = this.initialValue;

        }
        if (e.getActionCommand().equals(PointPropsPanel.sharedBundle.getString("Annuler"))) {
            this.panel.selectedGaz = this.initialValue;
        }
    }

}
