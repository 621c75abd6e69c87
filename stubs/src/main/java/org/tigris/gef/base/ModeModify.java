// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/** Drags the selected figures (edges follow their nodes); ends on release. */
class ModeModify extends Mode {
	private Point last;

	ModeModify(Editor ed, MouseEvent me) {
		super(ed);
		last = ed.modelPoint(me);
	}

	public void mouseDragged(MouseEvent me) {
		Point p = modePoint(me);
		int dx = p.x - last.x;
		int dy = p.y - last.y;
		if (dx != 0 || dy != 0) {
			Vector figs = _editor.getSelectionManager().getFigs();
			for (int i = 0; i < figs.size(); i++) {
				Fig f = (Fig) figs.elementAt(i);
				if (!(f instanceof FigEdge)) {
					f.startTrans();
					f.translate(dx, dy);
					f.endTrans();
				}
			}
			last = p;
			_editor.damageAll();
		}
		me.consume();
	}

	/** The release ends the move and is used up, so the editor's mode does not select again. */
	public void mouseReleased(MouseEvent me) {
		done();
		me.consume();
	}
}
