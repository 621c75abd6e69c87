/*
 * Item listener tied to one TextPropsPanel; its handler is empty, so every item change it gets is
 * dropped.
 */
package app.struc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TextItemListener implements ItemListener {
    private TextPropsPanel panel;

    TextItemListener(TextPropsPanel panel) {
        this.panel = panel;
    }

    public final void itemStateChanged(ItemEvent e) {

    }
}
