/*
 * Draws a divider as an eight-point fan inside a 50×40 white box, with inlet and outlet port
 * squares. open keeps the project's divider window in step with the diagram. It finds the divider
 * by name or creates it, sets the upstream frame as its current node and adds a row for each valid
 * downstream frame. It then removes branches whose frames are no longer wired to the outlet. The
 * frame shown at the end is always refreshed first.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;

public class DividerNodeFig extends ValdatecFig {
  private int [] xPoints = new int[8];
  private int [] yPoints = new int[8];

  public DividerNodeFig() {
    super();
    // The unset entries stay 0, so the polyline runs from (-15,0) to the centre and then out and
    // back to (15,12), (15,0) and (15,-12). This draws three branches leaving one inlet.
    xPoints[0] = -15;
    xPoints[2] = 15;
    xPoints[4] = 15;
    xPoints[6] = 15;
    yPoints[2] = 12;
    yPoints[6] = -12;
    // Here portRight serves as the background box. It is added before the polygon and the ports so
    // they are drawn over it.
    portRight= new FigRect(-25,-20,  50, 40, Color.black, Color.white);
    Polygon p;

    shape = new FigPoly(Color.black, Color.white);
    p = new Polygon(xPoints, yPoints, 8);
    ((FigPoly) shape).setPolygon(p);

    portLeft = new FigRect(-25,-4,  8,  8, Color.black, Color.blue);
    portTop  = new FigRect(17,-10,  8,  20, Color.black, Color.green);
    nameText.setLocation(0, 22);
    // A divider shows no outlet text.
    removeFig(outletText);
    addFig(portRight);
    addFig(shape);
    addFig(portLeft);
    addFig(portTop);
    size = new Dimension(52,40);
  }

  public void flip(boolean dir) {
    Point pt  = getLocation();
    Dimension d = getSize();
    int x = pt.x + d.width/2;
    int y = pt.y + d.height/2 - 6;
    int [] xPts;
    int [] yPts;
    Polygon p;

    if (!dir) {
      flipped = false;
      // Unflipped, the inlet end lies left of the centre and the branch tips lie right of it. For
      // a centre x of 100, the inlet end is at 85 and the tips are at 115.
      xPts = new int[] {x-15,x,x+15,x,x+15,x,x+15,x};
      yPts = new int[] {y,y,y+12,y,y,y,y-12,y};
      p = new Polygon(xPts, yPts, 8);
      ((FigPoly) shape).setPolygon(p);
      portLeft.setLocation(x-25, y-4);
      portTop.setLocation(x+17, y-10);
    } else {
      flipped = true;
      // Flipped, only the x offsets change sign; the y offsets stay the same. With x=100 the inlet
      // end moves to 115 and the tips to 85.
      xPts = new int[] {x+15,x,x-15,x,x-15,x,x-15,x};
      yPts = new int[] {y,y,y+12,y,y,y,y-12,y};
      p = new Polygon(xPts, yPts, 8);
      ((FigPoly) shape).setPolygon(p);
      portLeft.setLocation(x+17, y-4);
      portTop.setLocation(x-25, y-10);
    }
  }

  public void setOwner(Object node) {
    super.setOwner(node);
    if (!(node instanceof DividerNode)) {
      return;
    }
    DividerNode n = (DividerNode) node;
    nameText.setText(n.getNumber()+"");
    bindPort(n.inlet, portLeft);
    bindPort(n.outlet, portTop);
 }

  public void open(boolean edit) {
    NetEdge edge;
    Vector edges;
    Vector flows;
    int i, j;
    boolean found;
    NetEdge edg;
    ValdatecPort no;
    ValdatecNode prevNode;
    DividerNode n;
    app.valdatec.DividerNode divNode, divNode2;
    n = (DividerNode) getOwner();
    Projet projet = DiagramContext.project;
    if (!n.validate(edit)) {
      return;
    }
    edges = ((ValdatecPort)n.inlet).getEdges();
    // A divider with no inlet edge always shows a message, even when edit is false, and opens
    // nothing.
    if (edges.isEmpty()) {
      JOptionPane.showMessageDialog(
          DiagramContext.schemaFrame,
          messages.getString("comp_non_def") + getName());
      return;
    }
    // Only the first inlet edge is used to find the upstream node.
    edg = (NetEdge) edges.elementAt(0);
    no = (ValdatecPort)edg.getSourcePort();
    prevNode = (ValdatecNode)no.getParent();
    // The lookup uses both the figure name and the divider label. A new divider is created only
    // when none matches, named after the upstream node.
    divNode = (app.valdatec.DividerNode) projet.findBvByNameAndLabel(
        getName(), messages.getString("diviseur"));
    if (divNode == null) {
      divNode = new app.valdatec.DividerNode(getName(), projet, prevNode.getName());
    }
    TransfoFrame2 fluid;
    // The current node changes only when the upstream node validates and its frame differs from
    // the one already set.
    if (prevNode.validate(edit)) {
      fluid = resolveTransfo(prevNode, projet);
      if (fluid != divNode.getNode()) {
        divNode.setCurrentNode(fluid);
      }
    }
    edges = ((ValdatecPort)n.outlet).getEdges();
    // Each outlet edge leads to a downstream node. A valid node adds its frame as a row unless it
    // is already present, and an invalid one is reported only in edit mode.
    for(i=0; i < edges.size(); i++) {
      edge = (NetEdge) edges.elementAt(i);
      no = (ValdatecPort)edge.getDestPort();
      prevNode = (ValdatecNode)no.getParent();
      if (prevNode.validate(edit)) {
        TransfoFrame2 f2 = resolveTransfo(prevNode, projet);
        if (!divNode.containsNode(f2)) {
          divNode.addRow(f2);
        }
      }
      else {
        if (edit) {
          String mes = messages.getString("comp_non_def") +
              prevNode.getName();
          JOptionPane.showMessageDialog(
              DiagramContext.schemaFrame,
              mes);
        }
      }
    }
    divNode2 = divNode;
    // A copy is walked so that removeNode can change branches during the loop. Each entry is an
    // Object[] whose first element is the branch frame.
    flows = (Vector) divNode2.branches.clone();
    // remove the outlet flows that are no longer connected to the divider
    for(i=0;i< flows.size();i++) {
      TransfoFrame2 f2 = (TransfoFrame2) ( (Object[]) flows.elementAt(i))[0];
      found = false;
      // The variable edges still holds the outlet edges. A branch survives only if some
      // destination node's frame, found by name, is that same frame object.
      for(j=0; j < edges.size(); j++) {
        edge = (NetEdge) edges.elementAt(j);
        no = (ValdatecPort)edge.getDestPort();
        TransfoFrame2 f = projet.findTransfo(
            ( (ValdatecNode) no.getParent()).getName());
        if (f == f2) {
            found = true;
        }
      }
      if (!found) {
        divNode2.removeNode(f2);
      }
    }

    // The table is refreshed after the flow changes and before the frame is shown. Only in edit
    // (automatic) mode is the divider registered in the project and closed.
    divNode2.refreshTable();
    projet.mainPanel.revalidate();
    divNode2.setVisible(true);
    if (edit) {
      divNode2.saveAndClose();
    }
  }
}
