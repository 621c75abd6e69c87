/*
 * Disposes the TechnoDesignExterne window it was created for when that window asks to close; a
 * closing event from any other source does nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DesignCloseListener extends WindowAdapter {
    private TechnoDesignExterne owner;

    DesignCloseListener(TechnoDesignExterne externe) {
        owner = externe;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        Object source;
        if ((source = event.getSource()) == this.owner) {
            TechnoDesignExterne owner = this.owner;
            owner.dispose();
        }
    }
}
