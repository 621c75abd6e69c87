package app.struc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener bound to one ValdatecPropsPanel. Its handler has an empty body.
 */
final class PanelItemListener implements ItemListener {
    private ValdatecPropsPanel panel;

    PanelItemListener(ValdatecPropsPanel panel) {
        this.panel = panel;
    }

    public final void itemStateChanged(ItemEvent e) {

    }
}
