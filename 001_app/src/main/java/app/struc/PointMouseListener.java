/*
 * Routes clicks on a PointPropsPanel: those on bodyField go to onGazClick and those on nameField
 * to onLockedClick, and each of those acts only on two or more clicks.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PointMouseListener extends MouseAdapter {
    private PointPropsPanel panel;

    PointMouseListener(PointPropsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Object c = e.getSource();
        if (c.equals(this.panel.bodyField))
            this.panel.onGazClick(e);
        else if (c.equals(this.panel.nameField))
            this.panel.onLockedClick(e);
    }
}
