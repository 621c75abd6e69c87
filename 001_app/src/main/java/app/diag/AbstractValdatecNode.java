/*
 * Base class for diagram nodes that refuse in-place editing and check their pipe links.
 * canConnectTo refuses a direct link to a mixer, divider or separator node, or to a combustion
 * node's own port. In those cases it asks ValdatecGraphModel to offer the user a TPNode placed
 * between the two nodes. postConnect then warns when a connected pipe port still has no name or
 * label.
 */
package app.diag;

import java.io.Serializable;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.GraphModel;

public abstract class AbstractValdatecNode extends ValdatecNode implements Serializable {
  public AbstractValdatecNode(final String s) {
    super(s);
  }
  
  public AbstractValdatecNode() {
    super("");
  }
  
  /**
   * Always false. As a result, connectInternal in ValdatecGraphModel never disables the ports of a
   * link that touches one of these nodes.
   */
  @Override
  public final boolean canEdit() {
    return false;
  }
  
  @Override
  public void postConnect(final GraphModel graphModel, final Object o, final Object o2, final Object o3) {
    final ValdatecPort valdatecPort = (ValdatecPort) o2;
    final ValdatecPort valdatecPort2 = (ValdatecPort) o3;
    // Only a visible first port triggers the checks. A blank value and the literal text "null"
    // both count as unset, so a port missing both its name and its label shows two dialogs in
    // turn.
    if (valdatecPort.visible) {
      final String s = ((ValdatecNode) o).getName();
      if (valdatecPort2 instanceof PipePort && (valdatecPort2.getName().trim().equals("") || valdatecPort2.getName().trim().equals("null"))) {
        JOptionPane.showMessageDialog(DiagramContext.schemaFrame, String.valueOf(AbstractValdatecNode.bundle.getString("mess_285a")) + s + AbstractValdatecNode.bundle.getString("mess_286"));
      }
      if (valdatecPort2 instanceof PipePort && (valdatecPort2.getLabel().trim().equals("") || valdatecPort2.getLabel().trim().equals("null"))) {
        JOptionPane.showMessageDialog(DiagramContext.schemaFrame, String.valueOf(AbstractValdatecNode.bundle.getString("mess_287a")) + s + AbstractValdatecNode.bundle.getString("mess_286"));
      }
    }
  }
  
  @Override
  public boolean canConnectTo(final GraphModel graphModel, final Object o, final Object o2, final Object o3) {
    if (o instanceof MixerNode || o instanceof DividerNode || o instanceof SeparatorNode) {
      ((ValdatecGraphModel) graphModel).showConnectionError(this, o, o2, o3);
      return false;
    }
    // Returning false in both branches stops the direct link; any TPNode inserted by the model is
    // connected separately.
    if (o instanceof CombNode && o2 == ((CombNode) o).getPort()) {
      final String connexionNoeudComb = AbstractValdatecNode.bundle.getString("connexionNoeudComb");
      ((ValdatecGraphModel) graphModel).insertTransfoPointBetween(this, o, o2, o3, connexionNoeudComb);
      return false;
    }
    return true;
  }
}
