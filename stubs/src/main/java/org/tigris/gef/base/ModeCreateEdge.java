// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.presentation.Fig;

/**
 * Draws an edge from a port: a line follows the mouse, and a release over the figure of another
 * port asks the graph model to connect the two ports, once. The model decides; it may refuse
 * (null) and the figure of a new edge comes from the layer that shows the model.
 */
class ModeCreateEdge extends Mode {
	private final Fig fromPortFig;
	private final Point start;
	private Point current;

	ModeCreateEdge(Editor ed, Fig portFig) {
		super(ed);
		fromPortFig = portFig;
		Rectangle b = portFig.getBounds();
		start = new Point(b.x + b.width / 2, b.y + b.height / 2);
		current = start;
	}

	public void mouseDragged(MouseEvent me) {
		current = modePoint(me);
		_editor.damageAll();
		me.consume();
	}

	public void mouseReleased(MouseEvent me) {
		Editor ed = _editor;
		Fig to = ed.portFigAt(modePoint(me));
		done();
		me.consume();
		if (to != null && to.getOwner() != fromPortFig.getOwner()) {
			GraphModel gm = ed.getGraphModel();
			if (gm instanceof DefaultGraphModel) {
				((DefaultGraphModel) gm).connect(fromPortFig.getOwner(), to.getOwner());
			}
		}
		ed.damageAll();
	}

	public void paint(Graphics g) {
		g.setColor(Globals.getPrefs().getRubberbandColor());
		g.drawLine(start.x, start.y, current.x, current.y);
	}
}
