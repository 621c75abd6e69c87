package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;

import editor.util.NumberUtil;

/**
 * Graph model that enforces the connection rules for ValdatecPorts and updates the port and node
 * flags when an edge is made.
 */
public final class ValdatecGraphModel extends DefaultGraphModel {
	/**
	 * loads the resource bundle
	 */
	static {
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	}

	/**
	 * checks whether the two ports can be connected
	 */
	public final boolean canConnect(Object fromP, Object toP) {
		// check if we can connect
		if (!(fromP instanceof NetPort)) {
			return false;
		}
		if (!(toP instanceof NetPort)) {
			return false;
		}

		// cast to ValdatecPorts
		ValdatecPort fromPort;
		ValdatecPort toPort;
		fromPort = (ValdatecPort) fromP;
		// Any NetPort passed in must be a ValdatecPort, or these casts throw ClassCastException.
		toPort = (ValdatecPort) toP;

		// check if connection already exists between the two
		for (int i = 0; i < getEdges().size(); i++) {
			// cast one by one
			NetEdge tmpEdge = (NetEdge) getEdges().elementAt(i);
			// check both to and from of the edge
			if (fromPort == ((ValdatecPort) getSourcePort(tmpEdge))
					&& toPort == ((ValdatecPort) getDestPort(tmpEdge))) 
					return false;
			
		}

		// Reached only when no edge already runs from fromPort to toPort. An edge in the reverse
		// direction does not block it. Ordinary ports are directional: the edge must go from a
		// source to a non-source, and both ports must accept each other.
		if (!(fromPort instanceof HxPort)) {
			// same port cannot be connected
			if (fromPort == toPort)
				return false;
			// the from port must be a source
			if (!fromPort.isSource)
				return false;
			// two source ports cannot be linked
			if (toPort.isSource)
				return false;
			// or cannot take source port
			if (!fromPort.canConnectTo(this, toPort))
				return false;
			// destination port cannot be taken
			if (!toPort.canConnectTo(this, fromPort))
				return false;
			return true;
		}

		else { // heat exchanger ports may connect in either direction
			// HxPort sources skip the source and destination checks, so they may start an edge in
			// either direction.
			if (fromPort == toPort)
				return false;
			// or cannot take source port
			if (!fromPort.canConnectTo(this, toPort))
				return false;
			// destination port cannot be taken
			if (!toPort.canConnectTo(this, fromPort))
				return false;
			
			return true;
		}

	}

	/**
	 * checks whether the two ports can be connected, whatever the edge class
	 */
	public final boolean canConnect(Object fromP, Object toP, Class edgeClass) {
		// cHeck if we can connect
		return canConnect(fromP, toP);
	}

	/**
	 * connects the two ports with the default edge of the source port
	 */
	public final Object connect(Object fromP, Object toP) {

		// check if connection allowed
		if (!canConnect(fromP, toP)) {
			// Rejected connections return null instead of throwing.
			return null;
		}

		// connection allowed then connect
		if ((fromP instanceof NetPort) && (toP instanceof NetPort)) {

			// cast to ports
			NetPort fromPort = (NetPort) fromP;
			NetPort toPort = (NetPort) toP;
		
			// The source port chooses the edge type for its target.
			return connectInternal(fromPort, toPort,
					fromPort.makeEdgeFor(toPort));

		}

		else {
			return null;
		}

	}

	/**
	 * connects the two ports with a new edge of the given class
	 */
	public final Object connect(Object fromP, Object toP, Class edgeClass) {
		// edgeClass needs an accessible no-argument constructor and must yield a NetEdge. If
		// instantiation fails, null is returned, the same as for a rejected connection.
		if (!canConnect(fromP, toP)) {
			System.out.println("illegal connection Valdatec");	
			return null;

		}
		if ((fromP instanceof NetPort) && (toP instanceof NetPort)) {
			NetPort fromPort = (NetPort) fromP;
			NetPort toPort = (NetPort) toP;
			try {
				NetEdge pe = (NetEdge) edgeClass.newInstance();
				return connectInternal(fromPort, toPort, pe);
			} // try
			catch (InstantiationException ex) {
				return null;
			} // catch
			catch (IllegalAccessException iae) {
				return null;
			} // catch
		} // if
		else {
			return null;
		} // else

	}

	/**
	 * A connection in a net-list is represented by an edge.</br> That edge
	 * would Point to ports, either in a graph model, or in other
	 * objects.</BR>NetEdge represents a 2pt connection.
	 */
	protected final Object connectInternal(NetPort fromP, NetPort toP,
			NetEdge e) {

		// The edge is wired to its ports first and added to the model last, so it joins the model
		// only after the flags are set.
		e.connect(this, fromP, toP);

		if ((fromP instanceof ValdatecPort) && (toP instanceof ValdatecPort)) {

			// downcast to ValdatecPorts
			ValdatecPort fromPort = (ValdatecPort) fromP;
			ValdatecPort toPort = (ValdatecPort) toP;

			// downcast to ValdatecNodes
			ValdatecNode fromNode = (ValdatecNode) fromPort.getValdatecNode();
			ValdatecNode toNode = (ValdatecNode) toPort.getValdatecNode();

			// Ports are disabled only when both nodes are editable. AbstractValdatecNode subclasses
			// are never editable, so their ports stay enabled.
			if (fromNode.isEditable() && toNode.isEditable()) {

				fromPort.isEnabled = false;
				toPort.isEnabled = false;
			}

			// The flags on the source node and the destination node are set independently, each
			// only when that node is editable.
			if (fromNode.isEditable())
				fromNode.outletLiqEnabled = true;

			
			if (toNode.isEditable())
				toNode.hxEnabled = true;

		}
		
		addEdge(e);
		
		return e;
	}

	/**
	 * Find a node based on a String Search Key.
	 * 
	 * Returns the first node of the given kind whose figure text matches the
	 * key.
	 * 
	 * @param key
	 *            Key to match.
	 * @param type
	 *            kind of the node.
	 * @param layer
	 *            LayerPerspective.
	 * 
	 * @return First ValdatecNode to match, null if none match.
	 */
	public final ValdatecNode findNodeByKey(String key, String type,
			LayerPerspective layer) {
		// Linear scan that returns the first match by kind name and text, or null. Every node must
		// be a ValdatecNode whose presentation in the layer is a FigValdatec.
		Vector nodes = getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			ValdatecNode node;
			node = (ValdatecNode) nodes.elementAt(i);
			FigValdatec fig = (FigValdatec) node.presentationFor(layer);

			if ((node.getKindName().equals(type))
					&& (fig.valueText.getText().equals(key)))
				return node;

		}

		return null; // key not found
	}
	
	/**
	 * Same scan as findNodeByKey, but it matches on the type label instead of the kind name.
	 */
	public final ValdatecNode findNodeByAltKey(String key, String type,
			LayerPerspective layer) {
		Vector nodes = getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			ValdatecNode node;
			node = (ValdatecNode) nodes.elementAt(i);
			FigValdatec fig = (FigValdatec) node.presentationFor(layer);

			if ((node.getTypeLabel().equals(type))
					&& (fig.valueText.getText().equals(key)))
				return node;

		}

		return null; // key not found
	}
}
