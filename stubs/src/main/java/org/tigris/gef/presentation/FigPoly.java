// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * A polygon drawn as the polyline of its points (a closed outline repeats its first point) and
 * filled inside.
 */
public class FigPoly extends Fig {
	private Polygon poly = new Polygon();

	public FigPoly(Color lineColor, Color fillColor) {
		super(0, 0, 0, 0, lineColor, fillColor);
	}

	public void setPolygon(Polygon p) {
		poly = new Polygon(p.xpoints, p.ypoints, p.npoints);
	}

	/** The points, in order. */
	Point[] points() {
		Point[] pts = new Point[poly.npoints];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = new Point(poly.xpoints[i], poly.ypoints[i]);
		}
		return pts;
	}

	void setPoints(Point[] pts) {
		Polygon p = new Polygon();
		for (Point pt : pts) {
			p.addPoint(pt.x, pt.y);
		}
		poly = p;
	}

	public Rectangle getBounds() {
		if (poly.npoints == 0) {
			return super.getBounds();
		}
		// a fresh rectangle, since Polygon hands out its cached one
		return new Rectangle(poly.getBounds());
	}

	void setBoundsImpl(int nx, int ny, int nw, int nh) {
		if (poly.npoints == 0) {
			super.setBoundsImpl(nx, ny, nw, nh);
			return;
		}
		Rectangle from = getBounds();
		Point[] pts = points();
		for (int i = 0; i < pts.length; i++) {
			pts[i] = mapPoint(pts[i].x, pts[i].y, from, nx, ny, nw, nh);
		}
		setPoints(pts);
	}

	public boolean hit(Rectangle r) {
		if (filled && poly.intersects(r)) {
			return true;
		}
		for (int i = 1; i < poly.npoints; i++) {
			if (r.intersectsLine(new Line2D.Double(poly.xpoints[i - 1], poly.ypoints[i - 1], poly.xpoints[i], poly.ypoints[i]))) {
				return true;
			}
		}
		return poly.npoints == 1 && r.contains(poly.xpoints[0], poly.ypoints[0]);
	}

	public void paint(Graphics g) {
		if (filled && fillColor != null && poly.npoints > 2) {
			g.setColor(fillColor);
			g.fillPolygon(poly);
		}
		if (prepareLine(g)) {
			g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
			resetStroke(g);
		}
	}
}
