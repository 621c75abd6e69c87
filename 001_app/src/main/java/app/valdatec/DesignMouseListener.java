/*
 * Forwards mouse presses on the owner's typeLabel, unchanged, to the owner's handleMouseClick;
 * presses on any other component are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DesignMouseListener extends MouseAdapter {
    private TechnoDesignExterne owner;

    DesignMouseListener(TechnoDesignExterne externe) {
        owner = externe;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        Object source;
        if ((source = event.getSource()) == owner.typeLabel) {
            owner.handleMouseClick(event);
        }
    }
}
