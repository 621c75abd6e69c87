package app.diag;

import java.awt.Color;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.DividerExterne;
import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;

/**
 * External divider: the divider's box and ports, with a magenta oval bound to the node's
 * heat-exchange port in place of the fork.
 */
public final class ExternalDividerFig extends DividerNodeFig implements DiagramElement {

  public ExternalDividerFig() {
    super();
    removeFig(shape);
    addFig(circle);
    circle.setLineColor(Color.magenta);
    circle.setLineWidth(0);
    circle.setFilled(false);
    circle.setSize(20, 10);
    circle.setLocation(-10, -5);
  }

  public final void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof ExternalDividerNode)) {
      return;
    }
    bindPort(((ExternalDividerNode) owner).getPort(), circle);
  }

  /**
   * Opens the project's external divider of this name, made if missing: the process upstream of
   * the inlet is its main process, each downstream process a branch; branches no longer connected
   * are dropped. The inlet needs an edge.
   */
  public final void open(boolean edit) {
    ExternalDividerNode node = (ExternalDividerNode) getOwner();
    Projet project = DiagramContext.project;
    if (!node.validate(edit)) {
      return;
    }
    NetEdge edge = (NetEdge) node.inlet.getEdges().elementAt(0);
    ValdatecNode fromNode = (ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent();
    DividerExterne divider = (DividerExterne) project.findBvByNameAndLabel(getName(), "external divider");
    if (divider == null) {
      divider = new DividerExterne(getName(), project, fromNode.getName());
    }
    if (fromNode.validate(edit)) {
      TransfoFrame2 main = resolveTransfo(fromNode, project);
      if (main != divider.getNode()) {
        divider.setCurrentNode(main);
      }
    }
    Vector outEdges = node.outlet.getEdges();
    for (int i = 0; i < outEdges.size(); i++) {
      edge = (NetEdge) outEdges.elementAt(i);
      ValdatecNode toNode = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
      if (toNode.validate(edit)) {
        TransfoFrame2 branch = resolveTransfo(toNode, project);
        if (!divider.containsNode(branch)) {
          divider.addRow(branch);
        }
      }
    }
    // drop the branches whose process is no longer connected downstream
    Vector old = (Vector) divider.branches.clone();
    for (int i = 0; i < old.size(); i++) {
      TransfoFrame2 branch = (TransfoFrame2) ((Object[]) old.elementAt(i))[0];
      boolean found = false;
      for (int j = 0; j < outEdges.size(); j++) {
        edge = (NetEdge) outEdges.elementAt(j);
        ValdatecNode toNode = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
        if (project.findTransfo(toNode.getName()) == branch) {
          found = true;
        }
      }
      if (!found) {
        divider.removeNode(branch);
      }
    }
    divider.refreshTable();
    project.mainPanel.revalidate();
    divider.setVisible(true);
  }
}
