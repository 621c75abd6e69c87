// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/** An edge drawn as one straight line between the centres of its port figures. */
public class FigEdgeLine extends FigEdge {
	public FigEdgeLine() {
		fig = makeEdgeFig();
	}

	/** The line figure of the edge, made once. */
	protected Fig makeEdgeFig() {
		return new FigLine(0, 0, 0, 0, Color.black);
	}

	Point[] layoutRoute(Rectangle from, Rectangle to) {
		Point[] pts = super.layoutRoute(from, to);
		if (fig instanceof FigLine) {
			((FigLine) fig).setEnds(pts[0].x, pts[0].y, pts[1].x, pts[1].y);
		}
		return pts;
	}
}
