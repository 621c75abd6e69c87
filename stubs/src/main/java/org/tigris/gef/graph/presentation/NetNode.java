// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph.presentation;

import java.util.Hashtable;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigNode;

/** A node of a graph: it has ports and makes its own figure. */
public class NetNode {
	protected Vector _ports = new Vector();

	public NetNode() {
	}

	public void addPort(NetPort p) {
		_ports.addElement(p);
	}

	/** The figure of this node in the layer, or a figure made for it; never adds to the layer. */
	public Fig presentationFor(Layer lay) {
		Fig f = lay == null ? null : lay.presentationFor(this);
		return f != null ? f : makePresentation(lay);
	}

	/** Makes the figure of this node; none here. */
	public FigNode makePresentation(Layer lay) {
		return null;
	}

	/** Called when a new node is placed, with the arguments of the command that made it. */
	public void initialize(Hashtable args) {
	}

	/** Called once the new node and its figure are in the editor. */
	public void postPlacement(Editor ed) {
	}

	/** Called on both nodes when an edge joins myPort of this node to otherPort of otherNode. */
	public void postConnect(GraphModel gm, Object otherNode, Object myPort, Object otherPort) {
	}

	/** Asked by myPort before it joins otherPort of otherNode; any connection here. */
	public boolean canConnectTo(GraphModel gm, Object otherNode, Object otherPort, Object myPort) {
		return true;
	}
}
