/*
 * Diagram figure for a throttle, drawn as a polyline symbol over a 60×30 white rectangle, with an
 * inlet port on the left and an outlet port on the right. setOwner shows the node's number and
 * binds its inlet and outlet to those ports. flip mirrors the ports and the outlet label about the
 * centre.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

public final class ThrottleFig extends ValdatecFig {
    /**
     * Eight polygon vertices; any entry the constructor does not set stays 0.
     */
    private int[] xPoints = new int[8];
    private int[] yPoints = new int[8];

    public ThrottleFig() {
        super();
        // The vertices run (-20,0), (0,0), (10,-10), (-10,-10), (10,10), (-10,10), (0,0), (20,0):
        // a stub from the left to the centre, two triangles meeting at the centre, then a stub to
        // the right.
        xPoints[0] = -20;
        xPoints[2] = 10;
        xPoints[3] = -10;
        xPoints[4] = 10;
        xPoints[5] = -10;
        xPoints[7] = 20;
        yPoints[2] = -10;
        yPoints[3] = -10;
        yPoints[4] = 10;
        yPoints[5] = 10;
        // The background rectangle is held in portRight, so setShapeColor fills it together with
        // the symbol; it is added before the symbol.
        portRight = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
        shape = new FigPoly(Color.black, Color.white);
        Polygon polygon = new Polygon(xPoints, yPoints, 8);
        ((FigPoly) shape).setPolygon(polygon);
        portLeft = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
        portTop = new FigRect(22, -4, 8, 8, Color.black, Color.green);
        nameText.setLocation(0, 20);
        outletText.setLocation(32, -25);
        addFig(portRight);
        addFig(shape);
        addFig(portLeft);
        addFig(portTop);
        // The nominal width of 65 is wider than the 60-unit rectangle and sets what getHalfWidth
        // returns.
        size = new Dimension(65, 30);
    }

    @Override
    public final void flip(boolean wasFlipped) {
        Point location = getLocation();
        Dimension size = getSize();
        int centerX = location.x + size.width / 2;
        int centerY = location.y + size.height / 2 - 6;

        if (!wasFlipped) {
            flipped = false;
            portLeft.setLocation(centerX - 30, centerY - 4);
            portTop.setLocation(centerX + 22, centerY - 4);
            outletText.setLocation(centerX + 32, centerY - 30);
        } else {
            flipped = true;
            portLeft.setLocation(centerX + 22, centerY - 4);
            portTop.setLocation(centerX - 30, centerY - 4);
            outletText.setLocation(centerX - 40, centerY - 30);
        }
    }

    @Override
    public final void setOwner(Object obj) {
        super.setOwner(obj);
        if (!(obj instanceof ThrottleNode)) {
            return;
        }

        ThrottleNode node = (ThrottleNode) obj;
        nameText.setText(String.valueOf(node.getNumber()));
        bindPort(node.inlet, portLeft);
        bindPort(node.outlet, portTop);
    }
}
