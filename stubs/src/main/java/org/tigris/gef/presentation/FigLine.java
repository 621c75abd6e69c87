// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/** A straight line between two points. */
public class FigLine extends Fig {
	private int x1, y1, x2, y2;

	public FigLine(int x1, int y1, int x2, int y2, Color lineColor) {
		super(0, 0, 0, 0, lineColor, null);
		filled = false;
		setEnds(x1, y1, x2, y2);
	}

	void setEnds(int nx1, int ny1, int nx2, int ny2) {
		x1 = nx1;
		y1 = ny1;
		x2 = nx2;
		y2 = ny2;
	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}

	public Rectangle getBounds() {
		return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	void setBoundsImpl(int nx, int ny, int nw, int nh) {
		Rectangle from = getBounds();
		Point a = mapPoint(x1, y1, from, nx, ny, nw, nh);
		Point b = mapPoint(x2, y2, from, nx, ny, nw, nh);
		setEnds(a.x, a.y, b.x, b.y);
	}

	public boolean hit(Rectangle r) {
		return r.intersectsLine(x1, y1, x2, y2);
	}

	public void paint(Graphics g) {
		if (prepareLine(g)) {
			g.drawLine(x1, y1, x2, y2);
			resetStroke(g);
		}
	}
}
