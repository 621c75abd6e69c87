/*
 * Draws a filled triangular arrow head whose tip sits on a line's end point and which points along
 * that line, 7 units long and 8 units wide.
 */
package app.diag;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.ArrowHead;

public final class ArrowHeadFig extends ArrowHead {
    public ArrowHeadFig() {
        arrow_width = 4;
        arrow_height = 7;
    }

    @Override
    public final void paint(Graphics graphics, Point startPoint, Point endPoint) {
        int startX = startPoint.x;
        int endX = endPoint.x;
        int startY = startPoint.y;
        int endY = endPoint.y;
        double deltaX = endX - startX;
        double deltaY = endY - startY;
        double length = dist(deltaX, deltaY);
        // The ratios below divide by this length, so a near-zero length draws nothing.
        if (length <= 0.01) {
            return;
        }

        // The ratios scale the direction vector to the head's length and half-width; e.g. from
        // (0,0) to (10,0), with dist giving 10, the base centre is (3,0) and the corners are (3,4)
        // and (3,-4).
        double heightRatio = arrow_height / length;
        double widthRatio = arrow_width / length;
        double baseX = endX - heightRatio * deltaX;
        double baseY = endY - heightRatio * deltaY;
        int leftX = (int) (baseX - widthRatio * deltaY);
        int leftY = (int) (baseY + widthRatio * deltaX);
        int rightX = (int) (baseX + widthRatio * deltaY);
        int rightY = (int) (baseY - widthRatio * deltaX);

        Polygon polygon = new Polygon();
        polygon.addPoint(endX, endY);
        polygon.addPoint(leftX, leftY);
        polygon.addPoint(rightX, rightY);

        graphics.setColor(arrowFillColor);
        graphics.fillPolygon(polygon);
        graphics.setColor(arrowLineColor);
        graphics.drawPolygon(polygon);
    }
}
