// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Point;

import org.tigris.gef.presentation.FigEdge;

/** Says where on the path of an edge an item (a label) goes. */
public abstract class PathConv {
	/** The edge whose path this is. */
	final FigEdge edge;

	protected PathConv(FigEdge e) {
		edge = e;
	}

	/** The point for the item on the path given by its points, source end first. */
	public abstract Point pointOn(Point[] route);

	/** Length of the path. */
	public static double length(Point[] route) {
		double len = 0;
		for (int i = 1; i < route.length; i++) {
			len += route[i - 1].distance(route[i]);
		}
		return len;
	}

	/** The point at distance d along the path, held to its ends. */
	public static Point pointAlong(Point[] route, double d) {
		if (route.length == 0) {
			return new Point();
		}
		for (int i = 1; i < route.length; i++) {
			double seg = route[i - 1].distance(route[i]);
			if (d <= seg && seg > 0) {
				double t = Math.max(d, 0) / seg;
				return new Point((int) Math.round(route[i - 1].x + t * (route[i].x - route[i - 1].x)),
					(int) Math.round(route[i - 1].y + t * (route[i].y - route[i - 1].y)));
			}
			d -= seg;
		}
		return new Point(route[route.length - 1]);
	}
}
