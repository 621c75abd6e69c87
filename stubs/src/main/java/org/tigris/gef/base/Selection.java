// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.tigris.gef.presentation.Fig;

/** A selected figure, drawn with a handle at each corner of its bounds. */
public class Selection {
	private static final int HANDLE = 6;
	private final Fig content;

	Selection(Fig f) {
		content = f;
	}

	public Fig getContent() {
		return content;
	}

	/** Handle i: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
	private Rectangle handle(int i) {
		Rectangle b = content.getBounds();
		int x = (i % 2 == 0 ? b.x : b.x + b.width) - HANDLE / 2;
		int y = (i < 2 ? b.y : b.y + b.height) - HANDLE / 2;
		return new Rectangle(x, y, HANDLE, HANDLE);
	}

	/** True if the figure or one of its handles meets r. */
	boolean hit(Rectangle r) {
		for (int i = 0; i < 4; i++) {
			if (handle(i).intersects(r)) {
				return true;
			}
		}
		return content.hit(r);
	}

	/** The handle that meets r, or -1; only a resizable figure has handles to take. */
	int hitHandle(Rectangle r) {
		if (!content.isResizable()) {
			return -1;
		}
		for (int i = 0; i < 4; i++) {
			if (handle(i).intersects(r)) {
				return i;
			}
		}
		return -1;
	}

	void paint(Graphics g) {
		g.setColor(Color.black);
		for (int i = 0; i < 4; i++) {
			Rectangle h = handle(i);
			g.fillRect(h.x, h.y, h.width, h.height);
		}
	}
}
