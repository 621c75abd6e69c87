package app.diag;

import java.awt.Color;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.MixerExterne;
import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;

/**
 * External mixer: the mixer's box and ports, with a magenta oval bound to the node's
 * heat-exchange port in place of the mixing strokes.
 */
public final class ExternalMixerFig extends MixerFig implements DiagramElement {

  public ExternalMixerFig() {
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
    if (!(owner instanceof ExternalMixerNode)) {
      return;
    }
    bindPort(((ExternalMixerNode) owner).getPort(), circle);
  }

  /**
   * Opens the project's external mixer of this name, made if missing: the process downstream of
   * the outlet is its main process, each upstream process a branch; branches no longer connected
   * are dropped. The outlet needs an edge.
   */
  public final void open(boolean closeEditor) {
    ExternalMixerNode node = (ExternalMixerNode) getOwner();
    Projet project = DiagramContext.project;
    if (!node.validate(closeEditor)) {
      return;
    }
    NetEdge edge = (NetEdge) node.outlet.getEdges().elementAt(0);
    ValdatecNode toNode = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
    MixerExterne mixer = (MixerExterne) project.findBvByNameAndLabel(getName(), "external mixer");
    if (mixer == null) {
      mixer = new MixerExterne(getName(), project, toNode.getName());
    }
    if (toNode.validate(closeEditor)) {
      TransfoFrame2 main = resolveTransfo(toNode, project);
      if (main != mixer.getNode()) {
        mixer.setCurrentNode(main);
      }
    }
    Vector inEdges = node.inlet.getEdges();
    for (int i = 0; i < inEdges.size(); i++) {
      edge = (NetEdge) inEdges.elementAt(i);
      ValdatecNode fromNode = (ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent();
      if (fromNode.validate(closeEditor)) {
        TransfoFrame2 branch = resolveTransfo(fromNode, project);
        if (!mixer.containsNode(branch)) {
          mixer.addRow(branch);
        }
      }
    }
    // drop the branches whose process is no longer connected upstream
    Vector old = (Vector) mixer.branches.clone();
    for (int i = 0; i < old.size(); i++) {
      TransfoFrame2 branch = (TransfoFrame2) ((Object[]) old.elementAt(i))[0];
      boolean found = false;
      for (int j = 0; j < inEdges.size(); j++) {
        edge = (NetEdge) inEdges.elementAt(j);
        ValdatecNode fromNode = (ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent();
        if (project.findTransfo(fromNode.getName()) == branch) {
          found = true;
        }
      }
      if (!found) {
        mixer.removeNode(branch);
      }
    }
    mixer.refreshTable();
    project.mainPanel.revalidate();
    mixer.setVisible(true);
  }
}
