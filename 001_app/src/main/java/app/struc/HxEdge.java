package app.struc;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

/**
 * Thermal edge between two HxPorts, presented by a ThermalEdgeFig.
 */
public class HxEdge extends NetEdge {

  ThermalEdgeFig presentation;

  public HxEdge() {
    super();
  }

  public String getId() {
    return "";
  }

  /**
   * The figure is created once and reused on later calls, whatever layer is passed.
   */
  public FigEdge makePresentation(Layer lay) {
    if (presentation == null) {
      presentation = new ThermalEdgeFig();
    }
    return presentation;
  }

}
