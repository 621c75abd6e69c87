/*
 * Disposes the OptimizationFrame when a close is requested on that frame itself. Events from other
 * windows it may be registered on are ignored by the identity check.
 */
package rg.valdatec.blockeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainCloseHandler extends WindowAdapter {

    private OptimizationFrame owner;

    MainCloseHandler(OptimizationFrame owner) {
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
