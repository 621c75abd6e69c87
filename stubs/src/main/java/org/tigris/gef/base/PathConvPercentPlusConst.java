// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Point;

import org.tigris.gef.presentation.FigEdge;

/**
 * The point at percent % of the path length, moved delta further along the path and offset
 * across it (to the left of the direction of travel for a positive offset).
 */
public class PathConvPercentPlusConst extends PathConv {
	private final int percent;
	private final int delta;
	private final int offset;

	public PathConvPercentPlusConst(FigEdge e, int percent, int delta, int offset) {
		super(e);
		this.percent = percent;
		this.delta = delta;
		this.offset = offset;
	}

	public Point pointOn(Point[] route) {
		double d = length(route) * percent / 100.0 + delta;
		Point p = pointAlong(route, d);
		if (offset != 0) {
			Point before = pointAlong(route, d - 1);
			Point after = pointAlong(route, d + 1);
			double dx = after.x - before.x;
			double dy = after.y - before.y;
			double n = Math.sqrt(dx * dx + dy * dy);
			if (n > 0) {
				p.translate((int) Math.round(dy / n * offset), (int) Math.round(-dx / n * offset));
			}
		}
		return p;
	}
}
