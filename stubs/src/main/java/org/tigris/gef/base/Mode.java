// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * What the mouse does in an editor. Its events come with positions in pixels; modePoint gives
 * them in drawing units. A mode does nothing unless a kind of mode says otherwise.
 */
public abstract class Mode implements MouseListener, MouseMotionListener, KeyListener {
	protected Editor _editor;

	public Mode() {
	}

	public Mode(Editor ed) {
		_editor = ed;
	}

	/** The mouse position in drawing units. */
	Point modePoint(MouseEvent me) {
		return _editor.modelPoint(me);
	}

	/** Ends a mode that was put over the editor's mode. */
	void done() {
		_editor._modeManager.pop(this);
		_editor.damageAll();
	}

	/** Draws what the mode shows over the figures. */
	public void paint(Graphics g) {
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

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
	}

	public void keyTyped(KeyEvent ke) {
	}

	public void keyPressed(KeyEvent ke) {
	}

	public void keyReleased(KeyEvent ke) {
	}
}
