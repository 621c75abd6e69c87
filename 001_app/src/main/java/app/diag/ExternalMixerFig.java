package app.diag;

import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.MixerExterne;
import app.valdatec.Projet;

/**
 * External mixer: the mixer's box and ports, with a magenta oval bound to the node's
 * heat-exchange port in place of the mixing strokes.
 */
public final class ExternalMixerFig extends MixerFig implements DiagramElement {

  public ExternalMixerFig() {
    super();
    removeFig(shape);
    addExchangeOval();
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
   * are dropped. Nothing is opened while the outlet has no edge.
   */
  public final void open(boolean closeEditor) {
    ExternalMixerNode node = (ExternalMixerNode) getOwner();
    Projet project = DiagramContext.project;
    if (!node.validate(closeEditor)) {
      return;
    }
    if (node.outlet.getEdges().isEmpty()) {
      return;
    }
    NetEdge edge = (NetEdge) node.outlet.getEdges().elementAt(0);
    ValdatecNode toNode = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
    MixerExterne mixer = (MixerExterne) project.findBvByNameAndLabel(getName(), "external mixer");
    if (mixer == null) {
      mixer = new MixerExterne(getName(), project, toNode.getName());
    }
    linkBranches(mixer, toNode, node.inlet.getEdges(), true, closeEditor, project);
  }
}
