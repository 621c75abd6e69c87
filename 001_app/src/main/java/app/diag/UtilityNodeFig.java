/*
 * Draws a utility node as a green rounded rectangle with a small green ellipse. It reuses
 * ExchFig's circle and drops the inherited outlet text, shape, polygon, left port and top port.
 * open does nothing, flip only records the flag, and setOwner binds a UtilityNode's heatExchange
 * port to the circle.
 */
package app.diag;

import java.awt.Color;

import org.tigris.gef.presentation.FigRRect;

public final class UtilityNodeFig extends ExchFig {

    public UtilityNodeFig() {
        // Centred on (0, 0): 60 wide and 30 high, spanning -30 to 30 and -15 to 15.
        FigRRect rectangle = new FigRRect(-30, -15, 60, 30, Color.green, Color.white);
        rectangle.setLineWidth(8);
        // The circle is sized and moved before it is removed and re-added, so it sits centred at
        // (0, 0), from -10 to 10 by -5 to 5, and is drawn after the rectangle, on top of it.
        circle.setSize(20, 10);
        circle.setLocation(-10, -5);
        circle.setLineColor(Color.green);
        removeFig(outletText);
        removeFig(shape);
        removeFig(circle);
        removeFig(polygon);
        removeFig(portLeft);
        removeFig(portTop);
        addFig(rectangle);
        addFig(circle);
    }

    @Override
    public final void open(boolean flag) {
    }

    @Override
    public final void flip(boolean flag) {
        if (!flag) {
            flipped = false;
            return;
        } else {
            flipped = true;
            return;
        }
    }

    @Override
    public final void setOwner(Object obj) {
        super.setOwner(obj);
        // For owners that are not a UtilityNode, only the inherited setOwner runs.
        if (!(obj instanceof UtilityNode)) {
            return;
        } else {
            UtilityNode utilitynode = (UtilityNode) obj;
            bindPort(utilitynode.heatExchange, circle);
            return;
        }
    }
}
