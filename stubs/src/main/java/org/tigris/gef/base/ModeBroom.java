// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.event.MouseEvent;

/** The broom: nothing is swept here; it ends on release. */
class ModeBroom extends Mode {
	ModeBroom(Editor ed) {
		super(ed);
	}

	public void mouseDragged(MouseEvent me) {
		me.consume();
	}

	public void mouseReleased(MouseEvent me) {
		done();
		me.consume();
	}
}
