// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/** The head drawn at the end of an edge; the kinds of head draw themselves. */
public abstract class ArrowHead {
	/** Half-width and length of the head. */
	public int arrow_width = 5;
	public int arrow_height = 10;
	public Color arrowFillColor = Color.black;
	public Color arrowLineColor = Color.black;

	public ArrowHead() {
	}

	/** Length of the vector (dx, dy). */
	protected double dist(double dx, double dy) {
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** Draws the head at `to`, pointing from `from` to `to`. */
	public abstract void paint(Graphics g, Point from, Point to);
}
