package app.diag;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

/**
 * Pipe between an outlet port and an inlet port, drawn by a PipeEdgeFig with an arrow head.
 */
public class PipeEdge extends NetEdge {

  public FigEdge makePresentation(Layer l) {
    PipeEdgeFig pipeEdgeFig = new PipeEdgeFig();
    pipeEdgeFig.setDestArrowHead(new ArrowHeadFig());
    return pipeEdgeFig;
  }

  public String getId() {
    return "";
  }
}
