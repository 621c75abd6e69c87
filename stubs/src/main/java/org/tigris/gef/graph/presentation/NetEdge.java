// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph.presentation;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/** An edge between two ports. */
public class NetEdge {
	private NetPort sourcePort;
	private NetPort destPort;

	public NetEdge() {
	}

	/**
	 * Joins the two ports with this edge, then tells both nodes: the source node first, each
	 * with the other node, its own port and the other port.
	 */
	public Object connect(GraphModel gm, NetPort src, NetPort dst) {
		sourcePort = src;
		destPort = dst;
		src.addEdge(this);
		dst.addEdge(this);
		NetNode srcNode = src.getParentNode();
		NetNode dstNode = dst.getParentNode();
		if (srcNode != null) {
			srcNode.postConnect(gm, dstNode, src, dst);
		}
		if (dstNode != null) {
			dstNode.postConnect(gm, srcNode, dst, src);
		}
		return this;
	}

	public NetPort getSourcePort() {
		return sourcePort;
	}

	public NetPort getDestPort() {
		return destPort;
	}

	/** The figure of this edge in the layer, or a figure made for it; never adds to the layer. */
	public FigEdge presentationFor(Layer lay) {
		Fig f = lay == null ? null : lay.presentationFor(this);
		return f instanceof FigEdge ? (FigEdge) f : makePresentation(lay);
	}

	/** Makes the figure of this edge; none here. */
	public FigEdge makePresentation(Layer lay) {
		return null;
	}
}
