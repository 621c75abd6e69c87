/*
 * Draws a separator as a 60x30 rectangle with three port squares: a blue inlet on the left, a
 * green gas outlet at the top right and a green liquid outlet at the middle right. updateLayout
 * moves the ports, with mirroring, around the figure center. setOwner binds each square to its
 * node port. openEditor brings an efficiency separator editor in line with the diagram. The first
 * upstream source becomes the current node, and the first gas and the first liquid destination are
 * added as rows. Rows matching neither destination are removed before the editor is shown.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.EfficiencySeparatorFrame;
import app.valdatec.TransfoFrame2;
import app.valdatec.ProjetDemo;

public final class SeparatorFig extends FigValdatec {
  public SeparatorFig() {
    // In figure coordinates the rectangle spans x -30..30 and y -15..15. The accent square is the
    // liquid outlet, bound in setOwner.
    body = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
    accent = new FigRect(22, -4, 8, 8, Color.black, Color.green);
    leftPort = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
    rightPort = new FigRect(22, -14, 8, 8, Color.black, Color.green);

    valueText.setLocation(0, 17);

    removeFig(nameText);
    addFig(body);
    addFig(accent);
    addFig(leftPort);
    addFig(rightPort);
  }

  @Override
  public final void updateLayout(boolean flipH) {
    Point point = getLocation();
    Dimension dimension = getSize();

    // Example: location (0,0) and size (60,30) give center x 30 and y 15-6=9. The accent goes to
    // (52,5), the inlet to (0,5) and the gas outlet to (52,-5). Flipping moves the x positions of
    // 52 to 0 and of 0 to 52. The body itself is not moved.
    int centerX = point.x + dimension.width / 2;
    int centerY = point.y + dimension.height / 2;
    centerY -= 6;
    if (!flipH) {
      flipped = false;
      accent.setLocation(centerX + 22, centerY - 4);
      leftPort.setLocation(centerX - 30, centerY - 4);
      rightPort.setLocation(centerX + 22, centerY - 14);
    } else {
      flipped = true;
      accent.setLocation(centerX - 30, centerY - 4);
      leftPort.setLocation(centerX + 22, centerY - 4);
      rightPort.setLocation(centerX - 30, centerY - 14);
    }

  }

  @Override
  public final void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof SeparatorNode)) {
      return;
    }
    SeparatorNode node = (SeparatorNode) owner;
    valueText.setText(node.getInstanceNumber() + "");
    // The accent is tied to the liquid outlet port that SeparatorNode adds in initialize.
    bindPort(node.outletLiqPort, accent);
    bindPort(node.inletPort, leftPort);
    bindPort(node.outletPort, rightPort);
  }

  @Override
  public final void openEditor(boolean executable) {

    ValdatecNode fromNode, toNode;
    SeparatorNode node = (SeparatorNode) getOwner();
    int flag;
    TransfoFrame2 g1, g2;
    ProjetDemo proj = AppState.project;

    if (node.validate(false)) {
      ValdatecPort fromPort, toPortGas, inPort, toPortLiq;
      NetEdge edge;
      Vector inEdges, outPortGaz, outPortLiq;
      EfficiencySeparatorFrame separator;

      inEdges = ((ValdatecPort) node.inletPort).getEdges();
      // Only the first inbound edge counts as the feed. It must exist, because elementAt(0) throws
      // on an empty Vector.
      edge = (NetEdge) inEdges.elementAt(0);
      inPort = (ValdatecPort) edge.getSourcePort();
      fromNode = (ValdatecNode) inPort.getParent();

      // The kind string comes from the resource bundle, so the lookup matches on the localized
      // separator name together with the label.
      separator = (EfficiencySeparatorFrame) proj.findBvByNameAndLabel(
          getLabel(),
          bundle.getString("separateur"));

      if (separator == null) {
        separator = new EfficiencySeparatorFrame(getLabel(), proj,
            fromNode.getName());
      }
      if (fromNode.validate(false)) {
        g1 = resolveTransfo(fromNode, proj);
        if (g1 != separator.getNode()) {
          separator.setCurrentNode(g1);
        }
      }
      // Each outlet contributes only its first edge, and both outlets must already have an edge.
      // These destinations are resolved with findTransfo, not with resolveTransfo as the source
      // is.
      outPortGaz = ((ValdatecPort) node.outletPort).getEdges();
      edge = (NetEdge) outPortGaz.elementAt(0);
      toPortGas = (ValdatecPort) edge.getDestPort();
      toNode = (ValdatecNode) toPortGas.getParent();
      if (toNode.validate(false)) {
        g2 = proj.findTransfo(toNode.getName());
        if (!separator.containsNode(g2)) {
          separator.addRow(g2);
        }
      }
      outPortLiq = ((ValdatecPort) node.outletLiqPort).getEdges();
      edge = (NetEdge) outPortLiq.elementAt(0);
      toPortLiq = (ValdatecPort) edge.getDestPort();
      toNode = (ValdatecNode) toPortLiq.getParent();
      if (toNode.validate(false)) {
        g2 = proj.findTransfo(toNode.getName());
        if (!separator.containsNode(g2)) {
          separator.addRow(g2);
        }
      }

      // drop the links that match neither the gas nor the liquid outlet
      Vector old = separator.branches;
      // A branch is kept if its transfo equals the transfo of either the gas destination or the
      // liquid destination, looked up again by node name. Unlike the add step, this check does not
      // call validate.
      for (int index = 0; index < old.size(); index++) {
        Object[] objs = (Object[]) old.elementAt(index);
        g2 = (TransfoFrame2) objs[0];
        flag = 0;
        if (proj.findTransfo(((ValdatecNode) ((ValdatecPort) ((NetEdge) outPortGaz
            .elementAt(0))
            .getDestPort()).getParent()).getName()) == g2) {
          flag = 1;
        }
        if (proj.findTransfo(((ValdatecNode) ((ValdatecPort) ((NetEdge) outPortLiq
            .elementAt(0))
            .getDestPort()).getParent()).getName()) == g2) {
          flag = 1;
        }
        if (flag == 0) {
          separator.removeNode(g2);
        }
      }
      separator.refreshTable();

      proj.mainTable.revalidate();
      separator.setVisible(true);
    }
  }

}
