// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.tigris.gef.base.Layer;

/**
 * A figure of a diagram. Coordinates are absolute drawing coordinates. A figure starts filled,
 * with a black outline of width 1; width 0 draws no outline.
 */
public class Fig implements Cloneable {
	private int x, y, w, h;
	Color lineColor = Color.black;
	Color fillColor = Color.white;
	int lineWidth = 1;
	boolean filled = true;
	private Object owner;
	/** The group figure this one belongs to, if any. */
	FigNode group;
	/** The layer this figure lies in, if it lies in one directly. */
	Layer layer;

	public Fig() {
	}

	Fig(int x, int y, int w, int h, Color line, Color fill) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		lineColor = line;
		fillColor = fill;
	}

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object own) {
		owner = own;
	}

	/** Shallow copy that keeps the owner; the copy lies in no layer. */
	public Object clone() {
		try {
			Fig f = (Fig) super.clone();
			f.layer = null;
			return f;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** Removes this figure from its layer. */
	public void delete() {
		if (layer != null) {
			layer.remove(this);
		}
	}

	/** Called by the layer that takes this figure in (with that layer) or lets it go (null). */
	public void setLayer(Layer lay) {
		layer = lay;
	}

	public void setFillColor(Color c) {
		fillColor = c;
	}

	public void setLineColor(Color c) {
		lineColor = c;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
	}

	public void setFilled(boolean f) {
		filled = f;
	}

	// ---- geometry

	public Rectangle getBounds() {
		return new Rectangle(x, y, w, h);
	}

	/** Every change of place or size ends here; the kinds of figure move their own parts. */
	void setBoundsImpl(int nx, int ny, int nw, int nh) {
		x = nx;
		y = ny;
		w = nw;
		h = nh;
	}

	public void setBounds(Rectangle r) {
		setBoundsImpl(r.x, r.y, r.width, r.height);
	}

	public void setLocation(int nx, int ny) {
		Rectangle b = getBounds();
		translate(nx - b.x, ny - b.y);
	}

	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}

	public Point getLocation() {
		return getBounds().getLocation();
	}

	public void setSize(int nw, int nh) {
		Rectangle b = getBounds();
		setBoundsImpl(b.x, b.y, nw, nh);
	}

	public Dimension getSize() {
		return getBounds().getSize();
	}

	public int getX() {
		return getBounds().x;
	}

	public int getY() {
		return getBounds().y;
	}

	public void translate(int dx, int dy) {
		Rectangle b = getBounds();
		setBoundsImpl(b.x + dx, b.y + dy, b.width, b.height);
	}

	// ---- hit tests

	/** True if the figure meets r. */
	public boolean hit(Rectangle r) {
		return intersects(r);
	}

	/** True if the figure lies wholly inside r. */
	public boolean within(Rectangle r) {
		return r.contains(getBounds());
	}

	/** True if the bounds of the figure meet r. */
	public boolean intersects(Rectangle r) {
		Rectangle b = getBounds();
		// a line or an empty text has no area but can still be met
		b.width = Math.max(b.width, 1);
		b.height = Math.max(b.height, 1);
		return b.intersects(r);
	}

	// ---- repaint

	/** Opens a change; endTrans repaints what shows it. */
	public void startTrans() {
	}

	/** Repaints the editors that show the layer of this figure. */
	public void endTrans() {
		Fig top = this;
		while (top.group != null) {
			top = top.group;
		}
		if (top.layer != null) {
			top.layer.damageAll();
		}
	}

	// ---- hooks

	/** Draws the figure; the plain figure has nothing to draw. */
	public void paint(Graphics g) {
	}

	/** The tooltip text under the mouse; none by default. */
	public String getTipString(MouseEvent me) {
		return null;
	}

	public boolean isResizable() {
		return true;
	}

	// ---- helpers for the kinds of figure

	/** Moves and scales point (px,py) from the box `from` into the box (nx,ny,nw,nh). */
	static Point mapPoint(int px, int py, Rectangle from, int nx, int ny, int nw, int nh) {
		int mx = from.width == 0 ? nx + px - from.x : nx + (int) Math.round((px - from.x) * (double) nw / from.width);
		int my = from.height == 0 ? ny + py - from.y : ny + (int) Math.round((py - from.y) * (double) nh / from.height);
		return new Point(mx, my);
	}

	/** Sets colour and stroke for the outline; false when there is no outline to draw. */
	boolean prepareLine(Graphics g) {
		if (lineWidth <= 0 || lineColor == null) {
			return false;
		}
		g.setColor(lineColor);
		if (g instanceof java.awt.Graphics2D) {
			((java.awt.Graphics2D) g).setStroke(new java.awt.BasicStroke(lineWidth));
		}
		return true;
	}

	/** Puts back the thin stroke after an outline. */
	static void resetStroke(Graphics g) {
		if (g instanceof java.awt.Graphics2D) {
			((java.awt.Graphics2D) g).setStroke(new java.awt.BasicStroke(1));
		}
	}
}
