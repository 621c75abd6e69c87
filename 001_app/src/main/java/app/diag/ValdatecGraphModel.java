/*
 * Graph model that enforces the schema's connection rules and builds edges between ValdatecPorts.
 * All three connect methods check canConnect before connectInternal wires the edge, locks resizing
 * on both owner nodes and adds the edge. When a node refuses a direct link,
 * insertTransfoPointBetween can place a TPNode midway after the user confirms and route the link
 * through it. Three finders return the first node matching a type or display name together with a
 * node name or figure text.
 */
package app.diag;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ResourceBundle;
import java.util.Vector;

import editor.util.NumberUtil;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.FigNode;

public final class ValdatecGraphModel extends DefaultGraphModel {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  
  /**
   * Refuses a second edge with the same source and destination, in that order; the reverse
   * direction is not checked. Any NetPort here must be a ValdatecPort, or the cast throws. A source
   * that is not an HxPort must be visible and the destination not visible. Both ports must accept
   * each other.
   */
  @Override
  public final boolean canConnect(final Object o, final Object o2) {
    if ((o instanceof NetPort) && (o2 instanceof NetPort)) {
      final ValdatecPort valdatecPort = (ValdatecPort) o;
      final ValdatecPort valdatecPort2 = (ValdatecPort) o2;
      // A linear scan over all edges, so each check takes one pass over the model.
      for (int i = 0; i < this.getEdges().size(); ++i) {
        final NetEdge netEdge = (NetEdge) this.getEdges().elementAt(i);
        final ValdatecPort valdatecPort3 = (ValdatecPort) this.getSourcePort(netEdge);
        final ValdatecPort valdatecPort4 = (ValdatecPort) this.getDestPort(netEdge);
        if (valdatecPort == valdatecPort3 && valdatecPort2 == valdatecPort4) {
          return false;
        }
      }
      // A non-HxPort source must pass the visibility test. An HxPort source skips it, so only the
      // distinct-port and mutual canConnectTo checks apply.
      if (!(valdatecPort instanceof HxPort)) {
        return valdatecPort != valdatecPort2 && valdatecPort.visible && !valdatecPort2.visible && valdatecPort.canConnectTo(this, valdatecPort2) && valdatecPort2.canConnectTo(this, valdatecPort);
      }
      return valdatecPort != valdatecPort2 && valdatecPort.canConnectTo(this, valdatecPort2) && valdatecPort2.canConnectTo(this, valdatecPort);
    } else {
      return false;
    }
  }
  
  /**
   * Only supplies the bundle's generic message; the confirm-and-insert work happens in
   * insertTransfoPointBetween.
   */
  public final void showConnectionError(final AbstractValdatecNode abstractValdatecNode, final Object o, final Object o2, final Object o3) {
    final String s = bundle.getString("connexionNoeuds");
    this.insertTransfoPointBetween(abstractValdatecNode, o, o2, o3, s);
  }
  
  /**
   * o and o2 are the two nodes, and o3 and o4 are ports; nothing happens unless the user confirms.
   * The TPNode's 100 by 100 rectangle has its corner at the midpoint of the two figures'
   * locations: nodes at (100, 40) and (300, 200) give (200, 120). The node is initialized, added
   * and placed before any of its ports are connected.
   */
  public final void insertTransfoPointBetween(final Object o, final Object o2, final Object o3, final Object o4, final String s) {
    final boolean value = NumberUtil.confirm(DiagramContext.schemaFrame, bundle.getString("OK"), bundle.getString("Annuler"), bundle.getString("ATTENTION"), s);
    if (value) {
      final ValdatecNode valdatecNode = (ValdatecNode) o;
      final ValdatecNode valdatecNode2 = (ValdatecNode) o2;
      Point location = ((FigNode) valdatecNode.presentation).getLocation();
      Point point = ((FigNode) valdatecNode2.presentation).getLocation();
      Rectangle rectangle = new Rectangle((location.x + point.x) / 2, (location.y + point.y) / 2, 100, 100);
      final ValdatecNode tpNode = (TPNode) DiagramContext.createNode("", bundle.getString("transfoPoint"), rectangle);
      tpNode.initialize(null);
      this.addNode(tpNode);
      tpNode.postPlacement(DiagramContext.diagramEditor);
      ValdatecPort valdatecPort = (ValdatecPort) o4;
      ValdatecPort valdatecPort2 = (ValdatecPort) o3;
      // Direction follows visibility: the visible port feeds the TPNode inlet, and the outlet
      // feeds the other port. If both ports are visible, both pairs are tried. If neither is, the
      // TPNode stays unconnected. Each connect still passes through canConnect, which may refuse.
      if (valdatecPort.visible) {
        this.connect(valdatecPort, tpNode.inlet);
        this.connect(tpNode.outlet, valdatecPort2);
      }
      if (valdatecPort2.visible) {
        this.connect(valdatecPort2, tpNode.inlet);
        this.connect(tpNode.outlet, valdatecPort);
      }
    }
  }
  
  /**
   * The edge class is ignored, so the same rules apply to every edge type.
   */
  @Override
  public final boolean canConnect(final Object o, final Object o2, final Class clazz) {
    return this.canConnect(o, o2);
  }
  
  @Override
  public final Object connect(final Object o, final Object o2) {
    if (!this.canConnect(o, o2)) {
      return null;
    }
    if ((o instanceof NetPort) && (o2 instanceof NetPort)) {
      NetPort netPort = (NetPort) o;
      NetPort netPort2 = (NetPort) o2;
      return this.connectInternal(netPort, netPort2, netPort.makeEdgeFor(netPort2));
    }
    return null;
  }
  
  /**
   * Only HxPort pairs get an edge: both ports store s as label3, and both owner figures are marked
   * not highlightable and then highlighted. For any other pair that passes canConnect, the result
   * is null and nothing changes.
   */
  public final Object connectLabeled(ValdatecPort valdatecPort, ValdatecPort valdatecPort2, final String s) {
    if (!this.canConnect(valdatecPort, valdatecPort2)) {
      return null;
    }
    if ((valdatecPort instanceof HxPort) && (valdatecPort2 instanceof HxPort)) {
      final HxPort hxPort = (HxPort) valdatecPort;
      hxPort.label3 = s;
      final ValdatecFig presentation = (ValdatecFig) valdatecPort.getOwnerNode().presentation;
      presentation.highlightable = false;
      presentation.highlight();
      final HxPort hxPort2 = (HxPort) valdatecPort2;
      hxPort2.label3 = s;
      final ValdatecFig presentation2 = (ValdatecFig) valdatecPort2.getOwnerNode().presentation;
      presentation2.highlightable = false;
      presentation2.highlight();
      return this.connectInternal(valdatecPort, valdatecPort2, valdatecPort.makeEdgeFor(valdatecPort2));
    }
    return null;
  }
  
  /**
   * The edge is created reflectively, so clazz needs an accessible no-argument constructor or the
   * result is null. clazz must also be a NetEdge subclass, or the cast throws ClassCastException.
   * A refused connection prints a console line.
   */
  @Override
  public final Object connect(final Object o, final Object o2, final Class clazz) {
    if (!this.canConnect(o, o2)) {
      System.out.println("illegal connection Valdatec");
      return null;
    }
    if ((o instanceof NetPort) && (o2 instanceof NetPort)) {
      final NetPort netPort = (NetPort) o;
      final NetPort netPort2 = (NetPort) o2;
      try {
        final NetEdge edge = (NetEdge) clazz.newInstance();
        return this.connectInternal(netPort, netPort2, edge);
      } catch (InstantiationException | IllegalAccessException e) {
        return null;
      }
    }
    return null;
  }
  
  /**
   * Does not call canConnect, so callers must check first. The edge is added to the model only
   * after it is connected. Ports are disabled only when both owners can be edited;
   * AbstractValdatecNode owners never can.
   */
  protected final Object connectInternal(final NetPort netPort, final NetPort netPort2, final NetEdge netEdge) {
    netEdge.connect(this, netPort, netPort2);
    if (netPort instanceof ValdatecPort && netPort2 instanceof ValdatecPort) {
      final ValdatecPort valdatecPort = (ValdatecPort) netPort;
      final ValdatecPort valdatecPort2 = (ValdatecPort) netPort2;
      final ValdatecNode ownerNode = valdatecPort.getOwnerNode();
      final ValdatecNode ownerNode2 = valdatecPort2.getOwnerNode();
      // Both owner nodes lose resizing as soon as any link is made, whether or not their ports get
      // disabled below.
      ownerNode.resizable = false;
      ownerNode2.resizable = false;
      if (ownerNode.canEdit() && ownerNode2.canEdit()) {
        valdatecPort.enabled = false;
        valdatecPort2.enabled = false;
      }
    }
    this.addEdge(netEdge);
    return netEdge;
  }
  
  /**
   * s is the text shown by the node's figure in this perspective, and s2 is the type name. Returns
   * the first match, or null. Every node needs a ValdatecFig there.
   */
  public final ValdatecNode findNodeByLabelInPerspective(final String s, final String s2, final LayerPerspective layerPerspective) {
    final Vector nodes = this.getNodes();
    for (int i = 0; i < nodes.size(); ++i) {
      final ValdatecNode valdatecNode = (ValdatecNode) nodes.elementAt(i);
      final ValdatecFig valdatecFig = (ValdatecFig) valdatecNode.presentationFor(layerPerspective);
      if (valdatecNode.getTypeName().equals(s2) && valdatecFig.nameText.getText().equals(s)) {
        return valdatecNode;
      }
    }
    return null;
  }
  
  /**
   * Compares the node's own getName instead of figure text, so no perspective is needed; the first
   * match is returned, or null.
   */
  public final ValdatecNode findNodeByLabel(final String s, final String s2) {
    final Vector nodes = this.getNodes();
    for (int i = 0; i < nodes.size(); ++i) {
      final ValdatecNode valdatecNode = (ValdatecNode) nodes.elementAt(i);
      if (valdatecNode.getTypeName().equals(s2) && valdatecNode.getName().equals(s)) {
        return valdatecNode;
      }
    }
    return null;
  }
  
  /**
   * Works like findNodeByLabelInPerspective but compares s2 with getDisplayName rather than
   * getTypeName. Every node must be a ValdatecNode with a ValdatecFig in that perspective.
   */
  public final ValdatecNode findNodeByNameInPerspective(final String s, final String s2, final LayerPerspective layerPerspective) {
    final Vector nodes = this.getNodes();
    for (int i = 0; i < nodes.size(); ++i) {
      final ValdatecNode valdatecNode = (ValdatecNode) nodes.elementAt(i);
      final ValdatecFig valdatecFig = (ValdatecFig) valdatecNode.presentationFor(layerPerspective);
      if (valdatecNode.getDisplayName().equals(s2) && valdatecFig.nameText.getText().equals(s)) {
        return valdatecNode;
      }
    }
    return null;
  }
}
