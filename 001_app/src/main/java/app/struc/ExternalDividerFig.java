/*
 * Draws an external divider as a magenta circle marker, with no regular body, and ties that marker
 * to the node's external port. updateLayout places the inlet and outlet ports around the figure's
 * center and mirrors them when flipped. openEditor brings the project's external divider editor in
 * line with the diagram. It takes the first upstream source as the editor's current node, adds a
 * row for each valid downstream destination not yet listed, and removes rows that no downstream
 * edge still reaches. It then refreshes the editor and shows it.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigCircle;

import app.valdatec.DividerExterne;
import app.valdatec.TransfoFrame2;
import app.valdatec.ProjetDemo;

public final class ExternalDividerFig extends DividerFig implements Exportable {

  /**
   * The inherited body is removed so the circle is the only shape. Setting its size to 20x10 at
   * (-10,-5) centers it on the figure origin.
   */
  public ExternalDividerFig() {
    removeFig(body);
    marker = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
    addFig(marker);
    marker.setLineWidth(0);
    marker.setFilled(false);
    marker.setSize(20, 10);
    marker.setLocation(-10, -5);
  }

  @Override
  public final void updateLayout(boolean flipH) {
    Point point = getLocation();
    Dimension dimension = getSize();

    // Example: location (100,50) and size (40,20) give a center of (120,60), shifted up to 54. The
    // left port goes to (95,50) and the right port to (137,44). Flipping swaps the x positions,
    // and each port keeps its own y offset.
    int centerX = point.x + dimension.width / 2;
    int centerY = (point.y + dimension.height / 2);
    centerY = centerY - 6;
    if (!flipH) {
      flipped = false;
      leftPort.setLocation(centerX - 25, centerY - 4);
      rightPort.setLocation(centerX + 17, centerY - 10);
    } else {
      flipped = true;
      leftPort.setLocation(centerX + 17, centerY - 4);
      rightPort.setLocation(centerX - 25, centerY - 10);
    }
  }

  @Override
  public final void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof ExternalDividerNode)) {
      return;
    }
    ExternalDividerNode node = (ExternalDividerNode) owner;
    valueText.setText(node.getInstanceNumber() + "");
    this.bindPort(node.inletPort, leftPort);
    this.bindPort(node.outletPort, rightPort);
    // Binding the marker makes the circle itself the connection point for the external port.
    bindPort(node.getExternalPort(), marker);

  }

  @Override
  public final void openEditor(boolean executable) {
    ExternalDividerNode node = (ExternalDividerNode) getOwner();
    ProjetDemo proj = AppState.project;

    if (node.validate(false)) {
      ValdatecNode fromNode, toNode;
      DividerExterne divExterne;
      int flag;
      ValdatecPort toPort, fromPort;
      TransfoFrame2 g1, g2;

      // Only the first inbound edge counts as the source. The code assumes at least one such edge,
      // because elementAt(0) throws on an empty Vector.
      Vector inEdges = ((ValdatecPort) node.inletPort).getEdges();
      NetEdge edge = (NetEdge) inEdges.elementAt(0);
      fromPort = (ValdatecPort) edge.getSourcePort();
      fromNode = (ValdatecNode) fromPort.getParent();

      // An existing editor is found by label plus the fixed kind string. Otherwise a new one is
      // created, named after the label and the source node.
      divExterne = (DividerExterne) proj.findBvByNameAndLabel(
          getLabel(), "external divider");

      if (divExterne == null) {
        divExterne = new DividerExterne(getLabel(), proj,
            fromNode.getName());
      }
      if (fromNode.validate(false)) {
        g1 = resolveTransfo(fromNode, proj);
        // The identity check reassigns the current node only when the resolved transfo has
        // changed.
        if (g1 != divExterne.getNode()) {
          divExterne.setCurrentNode(g1);
        }
      }
      Vector outEdges = ((ValdatecPort) node.outletPort).getEdges();
      for (int index = 0; index < outEdges.size(); index++) {
        edge = (NetEdge) outEdges.elementAt(index);
        toPort = (ValdatecPort) edge.getDestPort();
        toNode = (ValdatecNode) toPort.getParent();
        if (toNode.validate(false)) {
          g2 = resolveTransfo(toNode, proj);
          if (!divExterne.containsNode(g2)) {
            divExterne.addRow(g2);
          }
        }
      }

      // drop the links whose target is no longer connected downstream
      Vector old = divExterne.branches;
      // Each branch holds its transfo in objs[0]. It survives only if some downstream edge's node
      // name resolves through findTransfo to that same transfo.
      for (int index = 0; index < old.size(); index++) {
        Object[] objs = (Object[]) old.elementAt(index);
        g2 = (TransfoFrame2) objs[0];
        flag = 0;
        for (int ind = 0; ind < outEdges.size(); ind++) {
          edge = (NetEdge) outEdges.elementAt(ind);
          toPort = (ValdatecPort) edge.getDestPort();
          toNode = (ValdatecNode) toPort.getParent();
          if (proj.findTransfo(toNode.getName()) == g2) {
            flag = 1;
          }
        }
        if (flag == 0) {
          divExterne.removeNode(g2);
        }
      }
      // Refreshing the table before revalidating the main table and showing the editor lets the
      // pruned rows appear.
      divExterne.refreshTable();

      proj.mainTable.revalidate();
      divExterne.setVisible(true);

    }
  }

}
