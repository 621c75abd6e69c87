/*
 * Forwards clicks on the panel's gazField to onGazClick, which decides by click count whether to
 * open the chooser; clicks from other sources are ignored.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMouseListener extends MouseAdapter {

    private ValdatecPropsPanel panel;

    PanelMouseListener(ValdatecPropsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Object anObject = e.getSource();
        if (anObject.equals(this.panel.gazField))
            this.panel.onGazClick(e);
    }
}
