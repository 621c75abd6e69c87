/*
 * Draws a compressor as a closed five-point trapezoid with inlet and outlet port squares. In the
 * unflipped figure the tall side is on the left: it spans 60 units at x-20 and narrows to 20 units
 * at x+20. flip rebuilds the polygon around the figure's centre, puts the narrow side on the left
 * and swaps the two port positions. setOwner binds the node's inlet and outlet to those ports.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

public final class ComprNodeFig extends ValdatecFig {
  /**
   * These are offsets from the centre. The fifth point repeats the first to close the outline.
   */
  private int [] xPoints = {-20, -20, 20, 20, -20};
  private int [] yPoints = {-30,  30, 10, -10,-30};

  public ComprNodeFig() {
    super();
    Polygon p;

    shape = new FigPoly(Color.black, Color.white);
    p = new Polygon(xPoints, yPoints, 5);
    ((FigPoly) shape).setPolygon(p);
    portLeft = new FigRect( -20, -4,  8,  8, Color.black, Color.blue);
    portTop  = new FigRect( 13,  -4,  8,  8, Color.black, Color.green);
    nameText.setLocation(0, 32);
    outletText.setLocation(22, -30);
    addFig(shape);
    addFig(portLeft);
    addFig(portTop);
    size = new Dimension(40,60);
  }

  public final void flip(boolean dir) {
    Point p  = getLocation();
    Dimension d = getSize();
    int x = p.x + d.width/2;
    int y = p.y + d.height/2 - 6;
    int [] xp;
    int [] yp;
    Polygon poly;

    if (!dir) {
      flipped = false;
      xp = new int [] {x-20, x-20, x+20, x+20, x-20};
      yp = new int [] {y-30,  y+30, y+10, y-10,y-30};
      poly = new Polygon(xp, yp, 5);
      ((FigPoly) shape).setPolygon(poly);
      portLeft.setLocation(x-20, y-4);
      portTop.setLocation(x+13, y-4);
      outletText.setLocation(x+22, y-35);
    } else {
      flipped = true;
      xp = new int [] {x-20, x-20, x+20, x+20, x-20};
      // Mirrored case: the x+20 side now runs from y-30 to y+30 and the x-20 side from y-10 to
      // y+10. For a centre of (100,100) that gives a narrow left edge from 90 to 110.
      yp = new int [] {y+10, y-10, y-30, y+30,y+10};
      poly = new Polygon(xp, yp, 5);
      ((FigPoly) shape).setPolygon(poly);
      // The ports trade places so that the inlet stays on the wide side.
      portLeft.setLocation(x+13, y-4);
      portTop.setLocation(x-20, y-4);
      outletText.setLocation(x-30, y-35);
    }
  }

  public final void setOwner(Object node) {
    super.setOwner(node);
    if (!(node instanceof ComprNode)) {
      return;
    }
    ComprNode n = (ComprNode) node;
    nameText.setText(n.getNumber()+"");
    bindPort(n.inlet, portLeft);
    bindPort(n.outlet, portTop);
  }
}
