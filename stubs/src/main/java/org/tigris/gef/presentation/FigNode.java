// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The figure of a graph node: a group of figures, some of them bound to the node's ports. Its
 * bounds are those of its parts; moving it moves the parts and re-routes the edges attached to
 * it. The editor hands it the mouse events that fall on it.
 */
public class FigNode extends Fig implements MouseListener {
	private final Vector parts = new Vector();
	private final Vector figEdges = new Vector();
	/** port -> the part that shows it */
	private final Hashtable portFigs = new Hashtable();

	public FigNode() {
	}

	public void addFig(Fig f) {
		if (!parts.contains(f)) {
			parts.addElement(f);
			f.group = this;
		}
	}

	public void removeFig(Fig f) {
		if (parts.removeElement(f)) {
			f.group = null;
		}
	}

	/** The part f shows the port: it takes the port as owner. */
	public void bindPort(Object port, Fig f) {
		f.setOwner(port);
		portFigs.put(port, f);
	}

	/** The part bound to the port, or null. */
	Fig getPortFig(Object port) {
		return port == null ? null : (Fig) portFigs.get(port);
	}

	/** The part bound to a port that meets r, or null; its owner is the port. */
	public Fig hitPort(Rectangle r) {
		for (int i = parts.size() - 1; i >= 0; i--) {
			Fig f = (Fig) parts.elementAt(i);
			if (portFigs.containsValue(f) && f.hit(r)) {
				return f;
			}
		}
		return null;
	}

	/** The owner goes to the parts as well, except to those bound to a port. */
	public void setOwner(Object own) {
		super.setOwner(own);
		for (int i = 0; i < parts.size(); i++) {
			Fig f = (Fig) parts.elementAt(i);
			if (!portFigs.containsValue(f)) {
				f.setOwner(own);
			}
		}
	}

	public Vector getFigEdges() {
		return figEdges;
	}

	void addFigEdge(FigEdge e) {
		if (!figEdges.contains(e)) {
			figEdges.addElement(e);
		}
	}

	public void removeFigEdge(FigEdge e) {
		figEdges.removeElement(e);
	}

	public Rectangle getBounds() {
		Rectangle r = null;
		for (int i = 0; i < parts.size(); i++) {
			Rectangle b = ((Fig) parts.elementAt(i)).getBounds();
			r = r == null ? b : r.union(b);
		}
		return r == null ? super.getBounds() : r;
	}

	void setBoundsImpl(int nx, int ny, int nw, int nh) {
		Rectangle from = getBounds();
		if (parts.isEmpty()) {
			super.setBoundsImpl(nx, ny, nw, nh);
		} else if (from.width == nw && from.height == nh) {
			for (int i = 0; i < parts.size(); i++) {
				((Fig) parts.elementAt(i)).translate(nx - from.x, ny - from.y);
			}
		} else {
			// each part keeps its place and size relative to the whole
			for (int i = 0; i < parts.size(); i++) {
				Fig f = (Fig) parts.elementAt(i);
				Rectangle b = f.getBounds();
				Point a = mapPoint(b.x, b.y, from, nx, ny, nw, nh);
				Point c = mapPoint(b.x + b.width, b.y + b.height, from, nx, ny, nw, nh);
				f.setBoundsImpl(a.x, a.y, c.x - a.x, c.y - a.y);
			}
		}
		rerouteEdges();
	}

	/** Re-routes the edges attached to this node. */
	private void rerouteEdges() {
		Vector v = (Vector) figEdges.clone();
		for (int i = 0; i < v.size(); i++) {
			((FigEdge) v.elementAt(i)).computeRoute();
		}
	}

	public boolean hit(Rectangle r) {
		for (int i = 0; i < parts.size(); i++) {
			if (((Fig) parts.elementAt(i)).hit(r)) {
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g) {
		for (int i = 0; i < parts.size(); i++) {
			((Fig) parts.elementAt(i)).paint(g);
		}
	}

	public void mouseClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}
}
