package app.diag;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.DividerExterne;
import app.valdatec.Projet;

/**
 * External divider: the divider's box and ports, with a magenta oval bound to the node's
 * heat-exchange port in place of the fork.
 */
public final class ExternalDividerFig extends DividerNodeFig implements DiagramElement {

  public ExternalDividerFig() {
    super();
    removeFig(shape);
    addExchangeOval();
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
   * are dropped. Without an inlet edge, a message is shown and nothing is opened.
   */
  public final void open(boolean edit) {
    ExternalDividerNode node = (ExternalDividerNode) getOwner();
    Projet project = DiagramContext.project;
    if (!node.validate(edit)) {
      return;
    }
    if (node.inlet.getEdges().isEmpty()) {
      JOptionPane.showMessageDialog(DiagramContext.schemaFrame, messages.getString("comp_non_def") + getName());
      return;
    }
    NetEdge edge = (NetEdge) node.inlet.getEdges().elementAt(0);
    ValdatecNode fromNode = (ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent();
    DividerExterne divider = (DividerExterne) project.findBvByNameAndLabel(getName(), "external divider");
    if (divider == null) {
      divider = new DividerExterne(getName(), project, fromNode.getName());
    }
    linkBranches(divider, fromNode, node.outlet.getEdges(), false, edit, project);
  }
}
