// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph.presentation;

import java.util.Vector;

import org.tigris.gef.graph.GraphModel;

/** A port of a node, where edges end. Making a port does not add it to its node. */
public class NetPort {
	private final NetNode parent;
	private final Vector edges = new Vector();

	public NetPort(NetNode parent) {
		this.parent = parent;
	}

	public Vector getEdges() {
		return edges;
	}

	public Object getParent() {
		return parent;
	}

	public NetNode getParentNode() {
		return parent;
	}

	void addEdge(NetEdge e) {
		if (!edges.contains(e)) {
			edges.addElement(e);
		}
	}

	public void removeEdge(NetEdge e) {
		edges.removeElement(e);
	}

	/** A new edge, of the class this port uses towards the other port; null if none. */
	public NetEdge makeEdgeFor(NetPort other) {
		Class c = defaultEdgeClass(other);
		if (c == null) {
			return null;
		}
		try {
			return (NetEdge) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** The class of the edges made from this port; none here. */
	protected Class defaultEdgeClass(NetPort other) {
		return null;
	}

	/** Whether this port may join the other: the owning node decides. */
	public boolean canConnectTo(GraphModel gm, Object otherPort) {
		if (!(otherPort instanceof NetPort) || parent == null) {
			return false;
		}
		return parent.canConnectTo(gm, ((NetPort) otherPort).getParentNode(), otherPort, this);
	}
}
