/*
 * Draws an expansion as a closed trapezoid with its inlet port on the narrow side and its outlet
 * port on the wide side. The constructor builds the shape around the origin. flip rebuilds the
 * polygon and moves both ports around the figure's current centre, so it must run after the figure
 * has been placed. setOwner then ties the ports to the node's inlet and outlet.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * Expansion: the mirror of the compression trapezoid, 20 high on the inlet side and 60 high on
 * the outlet side.
 */
public final class ExpanFig extends ValdatecFig {
  /**
   * The fifth point repeats the first to close the outline. At x -20 the edge runs from y -10 to
   * 10 (20 high); at x 20 it runs from -30 to 30 (60 high).
   */
  private int[] xPoints = {-20, -20, 20, 20, -20};
  private int[] yPoints = {10, -10, -30, 30, 10};

  public ExpanFig() {
    super();
    shape = new FigPoly(Color.black, Color.white);
    ((FigPoly) shape).setPolygon(new Polygon(xPoints, yPoints, 5));
    portLeft = new FigRect(-20, -4, 8, 8, Color.black, Color.blue);
    portTop = new FigRect(13, -4, 8, 8, Color.black, Color.green);
    nameText.setLocation(0, 32);
    outletText.setLocation(22, -30);
    addFig(shape);
    addFig(portLeft);
    addFig(portTop);
    size = new Dimension(40, 60);
  }

  /**
   * Flipping mirrors the trapezoid so the wide end faces left and swaps the port sides.
   */
  public final void flip(boolean dir) {
    Point p = getLocation();
    Dimension d = getSize();
    int x = p.x + d.width / 2;
    // The centre comes from the current location and size, raised by 6.
    int y = p.y + d.height / 2 - 6;
    int[] xp = {x - 20, x - 20, x + 20, x + 20, x - 20};
    int[] yp;

    if (!dir) {
      flipped = false;
      yp = new int[] {y + 10, y - 10, y - 30, y + 30, y + 10};
      ((FigPoly) shape).setPolygon(new Polygon(xp, yp, 5));
      portLeft.setLocation(x - 20, y - 4);
      portTop.setLocation(x + 13, y - 4);
      outletText.setLocation(x + 22, y - 35);
    } else {
      flipped = true;
      // Mirrored: the left edge now spans y-30 to y+30 and the right edge y-10 to y+10.
      yp = new int[] {y - 30, y + 30, y + 10, y - 10, y - 30};
      ((FigPoly) shape).setPolygon(new Polygon(xp, yp, 5));
      portLeft.setLocation(x + 13, y - 4);
      portTop.setLocation(x - 20, y - 4);
      outletText.setLocation(x - 30, y - 35);
    }
  }

  public final void setOwner(Object node) {
    super.setOwner(node);
    // Any other owner keeps the number text and the port bindings unchanged.
    if (!(node instanceof ExpanNode)) {
      return;
    }
    ExpanNode n = (ExpanNode) node;
    nameText.setText(n.getNumber() + "");
    bindPort(n.inlet, portLeft);
    bindPort(n.outlet, portTop);
  }
}
