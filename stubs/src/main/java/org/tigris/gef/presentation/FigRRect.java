// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;

/** A rectangle with rounded corners. */
public class FigRRect extends Fig {
	/** Diameter of the corner arcs. */
	private static final int ARC = 16;

	public FigRRect(int x, int y, int w, int h, Color lineColor, Color fillColor) {
		super(x, y, w, h, lineColor, fillColor);
	}

	public void paint(Graphics g) {
		java.awt.Rectangle b = getBounds();
		int arc = Math.min(ARC, Math.min(b.width, b.height));
		if (filled && fillColor != null) {
			g.setColor(fillColor);
			g.fillRoundRect(b.x, b.y, b.width, b.height, arc, arc);
		}
		if (prepareLine(g)) {
			g.drawRoundRect(b.x, b.y, b.width, b.height, arc, arc);
			resetStroke(g);
		}
	}
}
