// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import org.tigris.gef.base.PathConv;

/**
 * An edge drawn as a path of horizontal and vertical segments: along the longer direction to a
 * middle line, across, then on to the end. It joins the centres of the port figures, or with
 * _useNearest the points of each port figure nearest to the other. A fresh layout (while
 * _initiallyLaidOut is false) puts the middle line half way; later routes keep it.
 */
public class FigEdgeRectiline extends FigEdge {
	protected boolean _initiallyLaidOut = false;
	/** The middle line: an x when the path starts horizontally, else a y. */
	private int bend;
	private boolean horizontal;

	public FigEdgeRectiline() {
		FigPoly path = new FigPoly(Color.black, null);
		path.setFilled(false);
		fig = path;
	}

	Point[] layoutRoute(Rectangle from, Rectangle to) {
		Point a = centre(from);
		Point b = centre(to);
		if (_useNearest) {
			a = nearest(from, b);
			b = nearest(to, a);
		}
		if (!_initiallyLaidOut) {
			horizontal = Math.abs(b.x - a.x) >= Math.abs(b.y - a.y);
			bend = horizontal ? (a.x + b.x) / 2 : (a.y + b.y) / 2;
			_initiallyLaidOut = true;
		}
		Point[] corners = horizontal
			? new Point[] {a, new Point(bend, a.y), new Point(bend, b.y), b}
			: new Point[] {a, new Point(a.x, bend), new Point(b.x, bend), b};
		Vector pts = new Vector();
		for (Point p : corners) {
			if (pts.isEmpty() || !p.equals(pts.lastElement())) {
				pts.addElement(p);
			}
		}
		Point[] res = (Point[]) pts.toArray(new Point[pts.size()]);
		((FigPoly) fig).setPoints(res);
		return res;
	}

	/** The point of r nearest to p. */
	private static Point nearest(Rectangle r, Point p) {
		return new Point(Math.max(r.x, Math.min(p.x, r.x + r.width)), Math.max(r.y, Math.min(p.y, r.y + r.height)));
	}

	/** The point at distance d along the path from its source end. */
	public Point pointAlongPerimeter(int d) {
		return PathConv.pointAlong(route, d);
	}

	public int getPerimeterLength() {
		return (int) Math.round(PathConv.length(route));
	}
}
