// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.tigris.gef.presentation.Fig;

/**
 * The modes of an editor: its own mode at the bottom and the short modes put over it (moving,
 * drawing an edge). Each event goes to the top mode only. A press on a port figure while the top
 * mode selects starts drawing an edge from that port.
 */
public class ModeManager implements MouseListener, MouseMotionListener, KeyListener {
	private final Editor editor;
	private final Vector modes = new Vector();

	ModeManager(Editor ed) {
		editor = ed;
	}

	Mode base() {
		return modes.isEmpty() ? null : (Mode) modes.firstElement();
	}

	private Mode top() {
		return modes.isEmpty() ? null : (Mode) modes.lastElement();
	}

	/** m becomes the editor's mode; the modes over the old one end. */
	void setBase(Mode m) {
		modes.removeAllElements();
		modes.addElement(m);
	}

	void push(Mode m) {
		m._editor = editor;
		modes.addElement(m);
	}

	void pop(Mode m) {
		if (modes.size() > 1) {
			modes.removeElement(m);
		}
	}

	public void mousePressed(MouseEvent me) {
		Mode t = top();
		if (t == null) {
			return;
		}
		if (t instanceof ModeSelect && !me.isConsumed() && !SwingUtilities.isRightMouseButton(me)) {
			Fig port = editor.portFigAt(editor.modelPoint(me));
			if (port != null) {
				push(new ModeCreateEdge(editor, port));
				me.consume();
				return;
			}
		}
		t.mousePressed(me);
	}

	public void mouseClicked(MouseEvent me) {
		if (top() != null) {
			top().mouseClicked(me);
		}
	}

	public void mouseReleased(MouseEvent me) {
		if (top() != null) {
			top().mouseReleased(me);
		}
	}

	public void mouseEntered(MouseEvent me) {
		if (top() != null) {
			top().mouseEntered(me);
		}
	}

	public void mouseExited(MouseEvent me) {
		if (top() != null) {
			top().mouseExited(me);
		}
	}

	public void mouseDragged(MouseEvent me) {
		if (top() != null) {
			top().mouseDragged(me);
		}
	}

	public void mouseMoved(MouseEvent me) {
		if (top() != null) {
			top().mouseMoved(me);
		}
	}

	public void keyTyped(KeyEvent ke) {
		if (top() != null) {
			top().keyTyped(ke);
		}
	}

	public void keyPressed(KeyEvent ke) {
		if (top() != null) {
			top().keyPressed(ke);
		}
	}

	public void keyReleased(KeyEvent ke) {
		if (top() != null) {
			top().keyReleased(ke);
		}
	}

	public void paint(Graphics g) {
		if (top() != null) {
			top().paint(g);
		}
	}
}
