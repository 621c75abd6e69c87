package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener bound to one ValdatecPropsPanel. Its handler has an empty body.
 */
final class PanelActionListener implements ActionListener {
    private ValdatecPropsPanel panel;

    PanelActionListener(ValdatecPropsPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
