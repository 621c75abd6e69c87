/*
 * Draws an external mixer with a magenta circle marker in place of its body, bound to the node's
 * external port. updateLayout positions the inlet and outlet ports around the center and mirrors
 * them on a flip. openEditor mirrors the divider logic in the other direction. The first
 * downstream destination becomes the external mixer editor's current node, and every valid
 * upstream source becomes a row. Rows whose transfo no upstream edge still reaches are removed
 * before the editor is refreshed and shown.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigCircle;

import app.valdatec.MixerExterne;
import app.valdatec.TransfoFrame2;
import app.valdatec.ProjetDemo;

public final class ExternalMixerFig extends MixerFig implements Exportable {

  /**
   * Removing the body leaves the circle as the visible shape. Its 20x10 size at (-10,-5) centers
   * it on the origin.
   */
  public ExternalMixerFig() {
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

    // Unlike the divider, the left port sits 10 above the adjusted center and the right port 4
    // above it. For location (0,0) and size (40,20): the center is (20,4), the left port goes to
    // (-5,-6) and the right port to (37,0).
    int centerX = point.x + dimension.width / 2;
    int centerY = point.y + dimension.height / 2;
    centerY -= 6;
    if (!flipH) {
      flipped = false;
      leftPort.setLocation(centerX - 25, centerY - 10);
      rightPort.setLocation(centerX + 17, centerY - 4);
    } else {
      flipped = true;
      leftPort.setLocation(centerX + 17, centerY - 10);
      rightPort.setLocation(centerX - 25, centerY - 4);
    }
  }

  @Override
  public final void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof ExternalMixerNode)) {
      return;
    }
    ExternalMixerNode node = (ExternalMixerNode) owner;
    valueText.setText(node.getInstanceNumber() + "");
    this.bindPort(node.inletPort, leftPort);
    this.bindPort(node.outletPort, rightPort);
    // The marker becomes the connection point for the external port.
    bindPort(node.getExternalPort(), marker);

  }

  @Override
  public final void openEditor(boolean executable) {
    ExternalMixerNode node = (ExternalMixerNode) getOwner();
    ProjetDemo proj = AppState.project;

    if (node.validate(false)) {
      ValdatecNode fromNode, toNode;
      MixerExterne mixerExt;
      int flag;
      ValdatecPort toPort, fromPort;
      TransfoFrame2 g1, g2;

      Vector outEdges = ((ValdatecPort) node.outletPort).getEdges();
      // The mixer has a single output. The first outbound edge names the target, so the outlet
      // must already have an edge, or elementAt(0) throws.
      NetEdge edge = (NetEdge) outEdges.elementAt(0);
      toPort = (ValdatecPort) edge.getDestPort();
      toNode = (ValdatecNode) toPort.getParent();
      // The editor is looked up by label plus the fixed kind string. If there is none, a new one
      // is created, named after the destination node.
      mixerExt = (MixerExterne) proj.findBvByNameAndLabel(getLabel(),
          "external mixer");

      if (mixerExt == null) {
        mixerExt = new MixerExterne(getLabel(), proj, toNode.getName());
      }
      if (toNode.validate(false)) {
        g1 = resolveTransfo(toNode, proj);
        // The current node is replaced only when the resolved transfo differs by identity.
        if (g1 != mixerExt.getNode()) {
          mixerExt.setCurrentNode(g1);
        }
      }
      Vector inEdges = ((ValdatecPort) node.inletPort).getEdges();
      for (int index = 0; index < inEdges.size(); index++) {
        edge = (NetEdge) inEdges.elementAt(index);
        fromPort = (ValdatecPort) edge.getSourcePort();
        fromNode = (ValdatecNode) fromPort.getParent();
        if (fromNode.validate(false)) {
          g2 = resolveTransfo(fromNode, proj);
          if (!mixerExt.containsNode(g2)) {
            mixerExt.addRow(g2);
          }
        }
      }
      // drop the links whose source is no longer connected upstream
      Vector old = mixerExt.branches;
      // A branch survives only if some inbound edge's source node resolves, by name through
      // findTransfo, to the transfo in objs[0].
      for (int index = 0; index < old.size(); index++) {
        Object[] objs = (Object[]) old.elementAt(index);
        g2 = (TransfoFrame2) objs[0];
        flag = 0;
        for (int ind = 0; ind < inEdges.size(); ind++) {
          edge = (NetEdge) inEdges.elementAt(ind);
          fromPort = (ValdatecPort) edge.getSourcePort();
          fromNode = (ValdatecNode) fromPort.getParent();
          if (proj.findTransfo(fromNode.getName()) == g2) {
            flag = 1;
          }
        }
        if (flag == 0) {
          mixerExt.removeNode(g2);
        }
      }

      // The rows are refreshed before the main table is revalidated and the editor is shown.
      mixerExt.refreshTable();

      proj.mainTable.revalidate();
      mixerExt.setVisible(true);

    }

  }

}
