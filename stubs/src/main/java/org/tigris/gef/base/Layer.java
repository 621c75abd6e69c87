// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Graphics;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;

/**
 * An ordered set of figures, drawn first to last (the last one lies on top). The editors that
 * show it are repainted when it changes.
 */
public class Layer {
	private final String name;
	private final Vector figs = new Vector();
	/** The editors that show this layer. */
	final Vector editors = new Vector();

	Layer(String name) {
		this.name = name;
	}

	public void add(Fig f) {
		addAt(figs.size(), f);
	}

	void addAt(int index, Fig f) {
		if (f == null || figs.contains(f)) {
			return;
		}
		figs.insertElementAt(f, index);
		f.setLayer(this);
		damageAll();
	}

	/** Takes the figure out of the layer and out of the selections of its editors. */
	public void remove(Fig f) {
		if (!figs.removeElement(f)) {
			return;
		}
		f.setLayer(null);
		for (int i = 0; i < editors.size(); i++) {
			((Editor) editors.elementAt(i))._selectionManager.deselect(f);
		}
		damageAll();
	}

	boolean contains(Fig f) {
		return figs.contains(f);
	}

	/** The topmost figure of the layer whose owner is the given object, or null. */
	public Fig presentationFor(Object owner) {
		for (int i = figs.size() - 1; i >= 0; i--) {
			Fig f = (Fig) figs.elementAt(i);
			if (f.getOwner() == owner) {
				return f;
			}
		}
		return null;
	}

	/** The figures, bottom first (a copy). */
	Vector contents() {
		return (Vector) figs.clone();
	}

	/** Repaints the editors that show this layer. */
	public void damageAll() {
		for (int i = 0; i < editors.size(); i++) {
			((Editor) editors.elementAt(i)).damageAll();
		}
	}

	void paint(Graphics g) {
		Vector v = contents();
		for (int i = 0; i < v.size(); i++) {
			((Fig) v.elementAt(i)).paint(g);
		}
	}

	public String toString() {
		return "Layer " + name;
	}
}
