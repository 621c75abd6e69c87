/*
 * Action listener tied to one PointPropsPanel; its handler does nothing, so every action event is
 * dropped.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PointActionListener implements ActionListener {
    private PointPropsPanel panel;

    PointActionListener(PointPropsPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
