/*
 * Item listener holding its PropertiesPanel; itemStateChanged has an empty body, so item changes
 * have no effect.
 */
package app.diag;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemHandler implements ItemListener {
    private PropertiesPanel owner;

    ItemHandler(PropertiesPanel panel) {
        owner = panel;
    }

    public final void itemStateChanged(ItemEvent event) {
    }
}
