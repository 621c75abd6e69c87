// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

/** Selects every figure of the current editor. */
public class CmdSelectAll extends Cmd {
	public CmdSelectAll() {
		super("Select All");
	}

	public void doIt() {
		Editor ed = Globals.curEditor();
		if (ed != null) {
			ed.getSelectionManager().select(ed.getLayerManager().getContents());
		}
	}

	/** The old selection is not kept, so there is nothing to undo. */
	public void undoIt() {
	}
}
