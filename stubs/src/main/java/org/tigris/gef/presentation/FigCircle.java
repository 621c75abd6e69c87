// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** An ellipse inscribed in its bounds. */
public class FigCircle extends Fig {
	public FigCircle(int x, int y, int w, int h, Color lineColor, Color fillColor) {
		super(x, y, w, h, lineColor, fillColor);
	}

	public void paint(Graphics g) {
		Rectangle b = getBounds();
		if (filled && fillColor != null) {
			g.setColor(fillColor);
			g.fillOval(b.x, b.y, b.width, b.height);
		}
		if (prepareLine(g)) {
			g.drawOval(b.x, b.y, b.width, b.height);
			resetStroke(g);
		}
	}
}
