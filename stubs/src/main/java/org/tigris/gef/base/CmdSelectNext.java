// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.util.Vector;

import org.tigris.gef.presentation.Fig;

/**
 * Selects the figure after (or before) the first selected one in the order of the layer, going
 * round at the ends; with nothing selected, the first (or last) figure.
 */
public class CmdSelectNext extends Cmd {
	private final boolean previous;

	public CmdSelectNext(boolean previous) {
		super(previous ? "Select Previous" : "Select Next");
		this.previous = previous;
	}

	public void doIt() {
		Editor ed = Globals.curEditor();
		if (ed == null) {
			return;
		}
		Vector figs = ed.getLayerManager().getContents();
		if (figs.isEmpty()) {
			return;
		}
		Vector sel = ed.getSelectionManager().getFigs();
		int n = figs.size();
		int i = sel.isEmpty() ? -1 : figs.indexOf(sel.firstElement());
		int next;
		if (i < 0) {
			next = previous ? n - 1 : 0;
		} else {
			next = previous ? (i - 1 + n) % n : (i + 1) % n;
		}
		ed.getSelectionManager().select((Fig) figs.elementAt(next));
	}

	/** The old selection is not kept, so there is nothing to undo. */
	public void undoIt() {
	}
}
