/*
 * Draws a combustion unit on the diagram as a 60×30 rectangle carrying three small coloured port
 * squares and a connection circle. It also opens the combustion window for that unit. setOwner
 * ties the owner node's fuel, inlet and outlet ports and its extra port to those figures. flip
 * moves the left and top ports around the figure's centre. open checks the node, looks up its
 * combustion frame in DiagramContext.project and connects that frame to whatever feeds the fuel
 * port.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.CombustionTransfo;
import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;

public final class CombNodeFig extends ValdatecFig implements DiagramElement {
  public CombNodeFig() {
    super();
    shape      = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
    portRight  = new FigRect( -4, -11,  8,  8, Color.black, Color.red);
    portLeft   = new FigRect(-30,  -4,  8,  8, Color.black, Color.blue);
    portTop    = new FigRect( 22,  -4,  8,  8, Color.black, Color.green);
    nameText.setLocation(0, 20);
    outletText.setLocation(32, -20);
    addFig(shape);
    addFig(portRight);
    addFig(portLeft);
    addFig(portTop);
    addFig(circle);
    circle.setLineWidth(0);
    circle.setFilled(false);
    size = new Dimension(65, 30);
  }

  public final void flip(boolean dir) {
    Point p  = getLocation();
    Dimension d = getSize();
    // The centre sits 6 units above the box middle. For a location of (100,50) and a size of
    // 65×30, x=132 and y=59, so unflipped the left port sits at (102,55) and the top port at
    // (154,55); flipping swaps the two.
    int x = p.x + d.width/2;
    int y = p.y + d.height/2 - 6;
    if (!dir) {
      flipped = false;
      portLeft.setLocation(x-30, y-4);
      portTop.setLocation(x+22, y-4);
      outletText.setLocation(x+32, y-20);
    } else {
      flipped = true;
      portLeft.setLocation(x+22, y-4);
      portTop.setLocation(x-30, y-4);
      outletText.setLocation(x-40, y-30);
    }
}
  public final void setOwner(Object node) {
    super.setOwner(node);
    if (!(node instanceof CombNode)) {
      return;
    }
    CombNode n = (CombNode) node;
    nameText.setText(n.getNumber()+"");
    bindPort(n.fuel, portRight);
    bindPort(n.inlet, portLeft);
    bindPort(n.outlet, portTop);
    bindPort(n.getPort(), circle);
  }
  
  public final void setFillColor(Color color) {
    shape.setFillColor(color);
  }

  public final void open(boolean edit) {
    CombNode cNode = (CombNode) getOwner();
    Projet projet = DiagramContext.project;
    // An invalid node stops here, so no combustion window is touched.
    if (!cNode.validate(edit)) {
      return;
    }
    CombustionTransfo transfo = (CombustionTransfo) resolveTransfo(cNode, projet);

    // détermine s'il y a une prévaporisation ou non
    Vector edges = ((ValdatecPort) cNode.fuel).getEdges();
    // Only the first edge on the fuel port counts; any further edges are ignored.
    NetEdge edge = null;
    if (edges.size() > 0) {
      edge = (NetEdge) edges.elementAt(0);
    }
    TransfoFrame2 fuel;
    // With nothing wired to the fuel port, premix mode is selected instead of linking a fuel
    // frame.
    if (edge == null) {
      transfo.selectPremix(true);
    }
    else {
      fuel = resolveTransfo((ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent(), projet);
      // The upstream frame is shown and linked only when it differs from the current one, so
      // reopening an unchanged diagram leaves the link alone.
      if (transfo.getFuelTransfo() != fuel) {
        fuel.setVisible(true);
        transfo.setFuelTransfo(fuel);
      }
    }

    transfo.setVisible(true);
    // Registering the unit happens only in edit mode.
    if (edit) {
      transfo.registerUnit();
    }
    if (transfo != null) {
      linkEdges(cNode, transfo);
    }
  }
}
