// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.util.Vector;

/** Selects the figures of the current editor that are not selected, and only those. */
public class CmdSelectInvert extends Cmd {
	public CmdSelectInvert() {
		super("Invert Selection");
	}

	public void doIt() {
		Editor ed = Globals.curEditor();
		if (ed == null) {
			return;
		}
		Vector figs = ed.getLayerManager().getContents();
		figs.removeAll(ed.getSelectionManager().getFigs());
		ed.getSelectionManager().select(figs);
	}

	/** Inverting again gives the old selection back. */
	public void undoIt() {
		doIt();
	}
}
