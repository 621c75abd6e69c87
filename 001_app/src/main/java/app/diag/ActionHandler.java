/*
 * Action listener tied to a PropertiesPanel when it is built; its actionPerformed body is empty,
 * so action events change nothing.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionHandler implements ActionListener {
    private PropertiesPanel owner;

    ActionHandler(PropertiesPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent event) {
    }
}
