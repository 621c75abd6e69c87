package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * Exchange: a box crossed by a zigzag, inlet port on the left, outlet port on the right and the
 * heat-exchange port as the blue circle in the middle.
 */
public class ExchFig extends ValdatecFig {
  FigPoly polygon;

  private int[] xPoints = {-20, -10, 0, 10, 20};
  private int[] yPoints = {8, -8, 8, -8, 8};

  public ExchFig() {
    super();
    shape = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
    polygon = new FigPoly(Color.black, Color.white);
    polygon.setPolygon(new Polygon(xPoints, yPoints, 5));
    polygon.setFilled(false);
    portLeft = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
    portTop = new FigRect(22, -4, 8, 8, Color.black, Color.green);
    circle.setLineColor(Color.blue);
    circle.setLineWidth(0);
    circle.setFilled(false);

    nameText.setLocation(0, 20);
    outletText.setLocation(32, -15);

    addFig(shape);
    addFig(polygon);
    addFig(portLeft);
    addFig(portTop);
    addFig(circle);

    size = new Dimension(60, 30);
  }

  /**
   * Swaps the inlet and outlet sides; the box, zigzag and circle stay in place.
   */
  public void flip(boolean wasFlipped) {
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

  public void setOwner(Object obj) {
    super.setOwner(obj);
    if (!(obj instanceof ExchNode)) {
      return;
    }
    ExchNode node = (ExchNode) obj;
    nameText.setText(String.valueOf(node.getNumber()));
    bindPort(node.inlet, portLeft);
    bindPort(node.outlet, portTop);
    bindPort(node.heatExchange, circle);
  }
}
