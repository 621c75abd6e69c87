// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph.presentation;

import java.util.Vector;

import org.tigris.gef.graph.GraphListener;
import org.tigris.gef.graph.GraphModel;

/**
 * A graph of NetNodes joined by NetEdges. Adding or removing a node or an edge tells the
 * listeners (the layers that show the graph); adding what is there or removing what is not does
 * nothing. Removing a node first removes its edges; removing an edge detaches it from its ports.
 */
public class DefaultGraphModel implements GraphModel {
	private final Vector nodes = new Vector();
	private final Vector edges = new Vector();
	private final Vector listeners = new Vector();

	public DefaultGraphModel() {
	}

	public void addGraphListener(GraphListener l) {
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	public void removeGraphListener(GraphListener l) {
		listeners.removeElement(l);
	}

	private GraphListener[] listeners() {
		return (GraphListener[]) listeners.toArray(new GraphListener[listeners.size()]);
	}

	public Vector getNodes() {
		return nodes;
	}

	public Vector getEdges() {
		return edges;
	}

	public Object getSourcePort(Object edge) {
		return edge instanceof NetEdge ? ((NetEdge) edge).getSourcePort() : null;
	}

	public Object getDestPort(Object edge) {
		return edge instanceof NetEdge ? ((NetEdge) edge).getDestPort() : null;
	}

	public void addNode(Object node) {
		if (node == null || nodes.contains(node)) {
			return;
		}
		nodes.addElement(node);
		for (GraphListener l : listeners()) {
			l.nodeAdded(node);
		}
	}

	public void addEdge(Object edge) {
		if (edge == null || edges.contains(edge)) {
			return;
		}
		edges.addElement(edge);
		for (GraphListener l : listeners()) {
			l.edgeAdded(edge);
		}
	}

	public void removeNode(Object node) {
		if (!nodes.contains(node)) {
			return;
		}
		Vector v = (Vector) edges.clone();
		for (int i = 0; i < v.size(); i++) {
			Object e = v.elementAt(i);
			if (endsAt(getSourcePort(e), node) || endsAt(getDestPort(e), node)) {
				removeEdge(e);
			}
		}
		nodes.removeElement(node);
		for (GraphListener l : listeners()) {
			l.nodeRemoved(node);
		}
	}

	private static boolean endsAt(Object port, Object node) {
		return port instanceof NetPort && ((NetPort) port).getParentNode() == node;
	}

	public void removeEdge(Object edge) {
		if (!edges.removeElement(edge)) {
			return;
		}
		if (edge instanceof NetEdge) {
			NetEdge e = (NetEdge) edge;
			if (e.getSourcePort() != null) {
				e.getSourcePort().removeEdge(e);
			}
			if (e.getDestPort() != null) {
				e.getDestPort().removeEdge(e);
			}
		}
		for (GraphListener l : listeners()) {
			l.edgeRemoved(edge);
		}
	}

	/** Two ports may be joined if each accepts the other. */
	public boolean canConnect(Object fromP, Object toP) {
		return fromP instanceof NetPort && toP instanceof NetPort
			&& ((NetPort) fromP).canConnectTo(this, toP) && ((NetPort) toP).canConnectTo(this, fromP);
	}

	public boolean canConnect(Object fromP, Object toP, Class edgeClass) {
		return canConnect(fromP, toP);
	}

	/** Joins the ports with the edge the source port makes; null if refused. */
	public Object connect(Object fromP, Object toP) {
		if (!canConnect(fromP, toP)) {
			return null;
		}
		return join((NetPort) fromP, (NetPort) toP, ((NetPort) fromP).makeEdgeFor((NetPort) toP));
	}

	/** Joins the ports with a new edge of the class; null if refused. */
	public Object connect(Object fromP, Object toP, Class edgeClass) {
		if (!canConnect(fromP, toP)) {
			return null;
		}
		try {
			return join((NetPort) fromP, (NetPort) toP, (NetEdge) edgeClass.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}

	private Object join(NetPort from, NetPort to, NetEdge e) {
		if (e == null) {
			return null;
		}
		e.connect(this, from, to);
		addEdge(e);
		return e;
	}
}
