/*
 * Writes the substance picked in the chooser into panel.gazValue, which onGazClick copies into
 * gazField after show returns; oldValue is the field's text from before the chooser opened and
 * serves as the fallback.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GazChoiceListener implements ActionListener {

    private ValdatecPropsPanel panel;

    private final String initialValue;

    GazChoiceListener(ValdatecPropsPanel panel, String oldValue) {
        this.panel = panel;
        this.initialValue = oldValue;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK_Message")) {
            this.panel.gazDialog.updateSelection();
        }
        if (panel.gazDialog.treePanel.corpsNode != null)
            this.panel.gazValue = this.panel.gazDialog.treePanel.corpsNode.toString();
        // Checked after the node, so a kind of zero or less, or a cancel, overrides any selected
        // node.
        if (this.panel.gazDialog.kind <= 0) {
            this.panel.gazValue = this.initialValue;

        }
        if (e.getActionCommand().equals(ValdatecPropsPanel.sharedBundle.getString("Annuler"))) {
            this.panel.gazValue = this.initialValue;
        }
    }
}
