// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import org.tigris.gef.base.Layer;
import org.tigris.gef.base.PathConv;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * The figure of a graph edge: a path from the port figure of its source node to that of its
 * destination node, an optional head at the end and items (labels) placed along the path. It
 * attaches to its node figures when it enters a layer with a NetEdge as owner, and follows them
 * when they move; moving the edge itself does nothing.
 */
public abstract class FigEdge extends Fig {
	protected FigNode _sourceFigNode;
	protected FigNode _destFigNode;
	protected ArrowHead _arrowHeadEnd;
	/** Join the nearest points of the port figures instead of their centres. */
	protected boolean _useNearest;
	private Fig sourcePortFig;
	private Fig destPortFig;
	/** The figure that draws the path, set by each kind of edge. */
	Fig fig;
	/** The points of the path, from the source to the destination. */
	Point[] route = new Point[0];
	/** {Fig, PathConv} pairs */
	private final Vector pathItems = new Vector();

	public FigEdge() {
		super(0, 0, 0, 0, Color.black, null);
		filled = false;
	}

	public FigNode getSourceFigNode() {
		return _sourceFigNode;
	}

	public FigNode getDestFigNode() {
		return _destFigNode;
	}

	public Fig getSourcePortFig() {
		return sourcePortFig;
	}

	public Fig getDestPortFig() {
		return destPortFig;
	}

	public Fig getFig() {
		return fig;
	}

	public void setDestArrowHead(ArrowHead a) {
		_arrowHeadEnd = a;
	}

	/** Places item on the path as conv says; a second call for the same item replaces the first. */
	public void addPathItem(Fig item, PathConv conv) {
		for (int i = 0; i < pathItems.size(); i++) {
			if (((Object[]) pathItems.elementAt(i))[0] == item) {
				pathItems.removeElementAt(i);
				break;
			}
		}
		pathItems.addElement(new Object[] {item, conv});
		placePathItem(item, conv);
	}

	private void placePathItem(Fig item, PathConv conv) {
		if (route.length == 0) {
			return;
		}
		Point p = conv.pointOn(route);
		Rectangle b = item.getBounds();
		item.setLocation(p.x - b.width / 2, p.y - b.height / 2);
	}

	public void paintPathItems(Graphics g) {
		for (int i = 0; i < pathItems.size(); i++) {
			((Fig) ((Object[]) pathItems.elementAt(i))[0]).paint(g);
		}
	}

	/** Lays the path out between the port figures again and places the path items on it. */
	public void computeRoute() {
		if (_sourceFigNode == null || _destFigNode == null) {
			return;
		}
		route = layoutRoute(box(sourcePortFig, _sourceFigNode), box(destPortFig, _destFigNode));
		for (int i = 0; i < pathItems.size(); i++) {
			Object[] item = (Object[]) pathItems.elementAt(i);
			placePathItem((Fig) item[0], (PathConv) item[1]);
		}
		endTrans();
	}

	private static Rectangle box(Fig portFig, FigNode node) {
		return portFig != null ? portFig.getBounds() : node.getBounds();
	}

	static Point centre(Rectangle r) {
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** The path between the two boxes; a straight line between their centres here. */
	Point[] layoutRoute(Rectangle from, Rectangle to) {
		return new Point[] {centre(from), centre(to)};
	}

	/** Draws the head at the destination end of the path. */
	protected void paintArrowHeads(Graphics g) {
		if (_arrowHeadEnd != null && route.length >= 2) {
			_arrowHeadEnd.paint(g, route[route.length - 2], route[route.length - 1]);
		}
	}

	public void paint(Graphics g) {
		if (fig != null) {
			fig.paint(g);
		}
		paintArrowHeads(g);
		paintPathItems(g);
	}

	/** Entering a layer with a NetEdge as owner attaches the edge to the figures of its nodes. */
	public void setLayer(Layer lay) {
		super.setLayer(lay);
		if (lay != null && _sourceFigNode == null && getOwner() instanceof NetEdge) {
			NetEdge e = (NetEdge) getOwner();
			NetPort sp = e.getSourcePort();
			NetPort dp = e.getDestPort();
			if (sp == null || dp == null || sp.getParentNode() == null || dp.getParentNode() == null) {
				return;
			}
			Fig s = sp.getParentNode().presentationFor(lay);
			Fig d = dp.getParentNode().presentationFor(lay);
			if (s instanceof FigNode && d instanceof FigNode) {
				_sourceFigNode = (FigNode) s;
				_destFigNode = (FigNode) d;
				sourcePortFig = _sourceFigNode.getPortFig(sp);
				destPortFig = _destFigNode.getPortFig(dp);
				_sourceFigNode.addFigEdge(this);
				_destFigNode.addFigEdge(this);
				computeRoute();
			}
		}
	}

	/** Detaches the edge from its node figures and takes it out of its layer. */
	public void delete() {
		if (_sourceFigNode != null) {
			_sourceFigNode.removeFigEdge(this);
		}
		if (_destFigNode != null) {
			_destFigNode.removeFigEdge(this);
		}
		super.delete();
	}

	public void setLineColor(Color c) {
		super.setLineColor(c);
		if (fig != null) {
			fig.setLineColor(c);
		}
	}

	public void setLineWidth(int width) {
		super.setLineWidth(width);
		if (fig != null) {
			fig.setLineWidth(width);
		}
	}

	public Rectangle getBounds() {
		if (route.length == 0) {
			return super.getBounds();
		}
		Rectangle r = new Rectangle(route[0]);
		for (Point p : route) {
			r.add(p);
		}
		return r;
	}

	/** Edges follow their nodes and are not moved by themselves. */
	void setBoundsImpl(int nx, int ny, int nw, int nh) {
	}

	/** True if r comes within a few pixels of the path. */
	public boolean hit(Rectangle r) {
		Rectangle near = new Rectangle(r);
		int grow = 2 + (fig != null ? fig.lineWidth / 2 : 0);
		near.grow(grow, grow);
		for (int i = 1; i < route.length; i++) {
			if (near.intersectsLine(route[i - 1].x, route[i - 1].y, route[i].x, route[i].y)) {
				return true;
			}
		}
		return false;
	}
}
