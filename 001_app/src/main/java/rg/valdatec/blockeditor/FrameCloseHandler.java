/*
 * Disposes the NodeFrame when a close is requested on that frame itself. Close events from any
 * other window it is registered on are ignored by the identity check.
 */
package rg.valdatec.blockeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseHandler extends WindowAdapter {

    private NodeFrame owner;

    FrameCloseHandler(NodeFrame owner) {
        super();
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e) {
        Object source;

        source = e.getSource();
        if (source == owner) {
            owner.dispose();
        }
    }
}
