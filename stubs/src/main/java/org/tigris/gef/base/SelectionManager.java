// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.Handle;

/**
 * The selected figures of an editor. It also hands pressed, released and clicked events to the
 * topmost figure under the mouse when that figure listens to the mouse (in drawing units); a
 * figure that consumes the event consumes it for the modes too.
 */
public class SelectionManager implements MouseListener, MouseMotionListener, KeyListener {
	private final Editor editor;
	private final Vector selections = new Vector();

	SelectionManager(Editor ed) {
		editor = ed;
	}

	/** The Selections, in the order the figures were selected (a copy). */
	public Vector selections() {
		return (Vector) selections.clone();
	}

	/** The selected figures, in the order they were selected. */
	public Vector getFigs() {
		Vector v = new Vector();
		for (int i = 0; i < selections.size(); i++) {
			v.addElement(((Selection) selections.elementAt(i)).getContent());
		}
		return v;
	}

	public boolean containsFig(Fig f) {
		return indexOf(f) >= 0;
	}

	private int indexOf(Fig f) {
		for (int i = 0; i < selections.size(); i++) {
			if (((Selection) selections.elementAt(i)).getContent() == f) {
				return i;
			}
		}
		return -1;
	}

	private void addFig(Fig f) {
		if (f != null && indexOf(f) < 0) {
			selections.addElement(new Selection(f));
		}
	}

	/** The figure becomes the whole selection. */
	public void select(Fig f) {
		selections.removeAllElements();
		addFig(f);
		editor.damageAll();
	}

	/** The figures become the whole selection; an empty vector clears it. */
	public void select(Vector figs) {
		selections.removeAllElements();
		for (int i = 0; i < figs.size(); i++) {
			if (figs.elementAt(i) instanceof Fig) {
				addFig((Fig) figs.elementAt(i));
			}
		}
		editor.damageAll();
	}

	/** Selects the figure if it is not selected, else deselects it. */
	public void toggle(Fig f) {
		int i = indexOf(f);
		if (i >= 0) {
			selections.removeElementAt(i);
		} else {
			addFig(f);
		}
		editor.damageAll();
	}

	public void toggle(Vector figs) {
		for (int i = 0; i < figs.size(); i++) {
			if (figs.elementAt(i) instanceof Fig) {
				toggle((Fig) figs.elementAt(i));
			}
		}
	}

	public void deselect(Fig f) {
		int i = indexOf(f);
		if (i >= 0) {
			selections.removeElementAt(i);
			editor.damageAll();
		}
	}

	public void deselectAll() {
		selections.removeAllElements();
		editor.damageAll();
	}

	/** True if a selected figure or one of its handles meets r. */
	public boolean hit(Rectangle r) {
		for (int i = 0; i < selections.size(); i++) {
			if (((Selection) selections.elementAt(i)).hit(r)) {
				return true;
			}
		}
		return false;
	}

	/** Sets h.index to the handle of a selected resizable figure that meets r, else to -1. */
	public void hitHandle(Rectangle r, Handle h) {
		h.index = -1;
		for (int i = 0; i < selections.size(); i++) {
			int index = ((Selection) selections.elementAt(i)).hitHandle(r);
			if (index >= 0) {
				h.index = index;
				return;
			}
		}
	}

	/** Empties the selection and has the editor take each figure away. */
	public void delete() {
		Vector figs = getFigs();
		selections.removeAllElements();
		for (int i = 0; i < figs.size(); i++) {
			editor.removed((Fig) figs.elementAt(i));
		}
		editor.damageAll();
	}

	public void paint(Graphics g) {
		for (int i = 0; i < selections.size(); i++) {
			((Selection) selections.elementAt(i)).paint(g);
		}
	}

	/** Hands the event to the topmost figure under the mouse if it listens to the mouse. */
	private void dispatch(MouseEvent me) {
		if (me.isConsumed()) {
			return;
		}
		Fig f = editor.hit(editor.modelPoint(me));
		if (!(f instanceof MouseListener)) {
			return;
		}
		MouseListener l = (MouseListener) f;
		MouseEvent e = editor.modelEvent(me, me.getID());
		if (me.getID() == MouseEvent.MOUSE_PRESSED) {
			l.mousePressed(e);
		} else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
			l.mouseReleased(e);
		} else {
			l.mouseClicked(e);
		}
		if (e.isConsumed()) {
			me.consume();
		}
	}

	public void mouseClicked(MouseEvent me) {
		dispatch(me);
	}

	public void mousePressed(MouseEvent me) {
		dispatch(me);
	}

	public void mouseReleased(MouseEvent me) {
		dispatch(me);
	}

	/** Entering and leaving figures is told by the editor (setUnderMouse). */
	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
	}

	/** Keys do nothing to the selection: deleting and nudging are commands. */
	public void keyTyped(KeyEvent ke) {
	}

	public void keyPressed(KeyEvent ke) {
	}

	public void keyReleased(KeyEvent ke) {
	}
}
