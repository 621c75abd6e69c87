/*
 * A heat-exchange port that starts selected, prints a warning when its node is neither an ExchNode
 * nor a PortOwner, always reports itself complete and creates HxEdge links.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetPort;

public final class HxPort extends ValdatecPort implements Serializable {
  /**
   * Exchanger id that ThermoEdgeFig displays and looks up; its delete resets it to an empty
   * string.
   */
  String label3 = "";

  public HxPort(ValdatecNode node) {
    super(node);
    super.selected = true;

    if (!(node instanceof ExchNode) && !(node instanceof PortOwner)) {
      System.out.println("HxPort are only to be used on ExchNodes "
        + "or ThermallyConnectableNodes");
    }
  }

  public final String getLabel2() {
    return label3;
  }

  @Override
  protected final Class defaultEdgeClass(NetPort toPort) {
    return HxEdge.class;
  }

  @Override
  public final boolean isComplete() {
    return true;
  }

  // Only ports of the same class can be linked together
  @Override
  public final boolean canConnectTo(GraphModel gm, Object toPort) {
    if (super.canConnectTo(gm, toPort) == true) {
      if (toPort.getClass() == this.getClass()) {
        return true;
      }
    }

    return false;
  }
}
