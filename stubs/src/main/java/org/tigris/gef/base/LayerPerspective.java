// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import org.tigris.gef.graph.GraphListener;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigNode;

/**
 * The layer that shows a graph model: it takes in the figures of the nodes and edges added to the
 * model and lets go of those removed. A node whose figure is not in the layer yet is placed in the
 * region last registered for its class, where it covers no other node; a figure already added
 * keeps its place.
 */
public class LayerPerspective extends Layer implements GraphListener {
	private GraphModel graphModel;
	/** node class -> where its nodes go */
	private final Hashtable regions = new Hashtable();

	public LayerPerspective(String name, GraphModel gm) {
		super(name);
		setGraphModel(gm);
	}

	void setGraphModel(GraphModel gm) {
		if (graphModel instanceof DefaultGraphModel) {
			((DefaultGraphModel) graphModel).removeGraphListener(this);
		}
		graphModel = gm;
		if (gm instanceof DefaultGraphModel) {
			((DefaultGraphModel) gm).addGraphListener(this);
		}
	}

	public void addNodeTypeRegion(Class nodeClass, Rectangle r) {
		regions.put(nodeClass, new Rectangle(r));
	}

	/**
	 * Moves the figure into the region registered for the exact class of its owner, if any: to the
	 * first place, row by row from the region's corner, where it covers no other node of the
	 * layer. The rows are as wide as the region and go on below it while the region is full.
	 */
	public void putInPosition(Fig f) {
		Object own = f.getOwner();
		Rectangle r = own == null ? null : (Rectangle) regions.get(own.getClass());
		if (r == null) {
			return;
		}
		Rectangle b = f.getBounds();
		Vector nodes = contents();
		for (int y = r.y;; y += STEP) {
			for (int x = r.x; x == r.x || x + b.width <= r.x + r.width; x += STEP) {
				if (coversNoNode(f, new Rectangle(x, y, b.width, b.height), nodes)) {
					f.setLocation(x, y);
					return;
				}
			}
		}
	}

	/** Step of the places tried in a region, in pixels. */
	private static final int STEP = 10;

	private static boolean coversNoNode(Fig f, Rectangle place, Vector figs) {
		for (int i = 0; i < figs.size(); i++) {
			Fig g = (Fig) figs.elementAt(i);
			if (g != f && g instanceof FigNode && g.getBounds().intersects(place)) {
				return false;
			}
		}
		return true;
	}

	public void nodeAdded(Object node) {
		if (!(node instanceof NetNode)) {
			return;
		}
		Fig f = ((NetNode) node).presentationFor(this);
		if (f != null && !contains(f)) {
			putInPosition(f);
			add(f);
		}
	}

	public void nodeRemoved(Object node) {
		Fig f = presentationFor(node);
		if (f != null) {
			remove(f);
		}
	}

	/** The edge's figure goes under the nodes, attached to the figures of its end nodes. */
	public void edgeAdded(Object edge) {
		if (!(edge instanceof NetEdge)) {
			return;
		}
		FigEdge fe = ((NetEdge) edge).presentationFor(this);
		if (fe != null && !contains(fe)) {
			fe.setOwner(edge);
			addAt(0, fe);
		}
	}

	public void edgeRemoved(Object edge) {
		Fig f = presentationFor(edge);
		if (f != null) {
			f.delete();
		}
	}
}
