/*
 * Mouse listener for a PropertiesPanel that opens the gas selector when the panel's bodyNameField
 * is clicked and ignores clicks from any other source.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickHandler extends MouseAdapter {
    private PropertiesPanel owner;

    ClickHandler(PropertiesPanel panel) {
        owner = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        Object source;

        if ((source = event.getSource()) == owner.bodyNameField) {
            owner.openGasSelector(event);
        }
    }
}
