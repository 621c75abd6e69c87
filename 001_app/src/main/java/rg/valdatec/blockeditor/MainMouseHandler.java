/*
 * Forwards every mouse press on the components it listens to to OptimizationFrame.handleMouse,
 * passing the full event.
 */
package rg.valdatec.blockeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainMouseHandler extends MouseAdapter {

    private OptimizationFrame owner;

    MainMouseHandler(OptimizationFrame owner) {
        super();
        this.owner = owner;
    }

    public final void mousePressed(MouseEvent me) {
        owner.handleMouse(me);
    }
}
