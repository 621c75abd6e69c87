package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigRect;

/**
 * External process: a box with inlet and outlet ports and, in the middle, a magenta oval bound to
 * the node's heat-exchange port.
 */
public final class ExternalFig extends ValdatecFig implements DiagramElement {

  public ExternalFig() {
    super();
    shape = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
    portLeft = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
    portTop = new FigRect(22, -4, 8, 8, Color.black, Color.green);
    nameText.setLocation(0, 20);
    outletText.setLocation(32, -15);
    addFig(shape);
    addFig(portLeft);
    addFig(portTop);
    addExchangeOval();
    size = new Dimension(60, 30);
  }

  /**
   * Swaps the inlet and outlet sides; the oval stays in place.
   */
  public final void flip(boolean dir) {
    Point p = getLocation();
    Dimension d = getSize();
    int x = p.x + d.width / 2;
    int y = p.y + d.height / 2 - 6;
    if (!dir) {
      flipped = false;
      portLeft.setLocation(x - 30, y - 4);
      portTop.setLocation(x + 22, y - 4);
      outletText.setLocation(x + 32, y - 30);
    } else {
      flipped = true;
      portLeft.setLocation(x + 22, y - 4);
      portTop.setLocation(x - 30, y - 4);
      outletText.setLocation(x - 40, y - 30);
    }
  }

  public final void setOwner(Object node) {
    super.setOwner(node);
    if (!(node instanceof ExternalNode)) {
      return;
    }
    ExternalNode n = (ExternalNode) node;
    nameText.setText(n.getNumber() + "");
    bindPort(n.inlet, portLeft);
    bindPort(n.outlet, portTop);
    bindPort(n.getPort(), circle);
  }
}
