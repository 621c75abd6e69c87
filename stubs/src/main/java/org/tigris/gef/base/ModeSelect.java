// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.event.MouseEvent;

/**
 * The mode that selects figures; the program's own kind does the selecting. From it a press can
 * go on to move the selection or to the broom.
 */
public class ModeSelect extends Mode {
	public ModeSelect() {
	}

	public ModeSelect(Editor ed) {
		super(ed);
	}

	/** Moves the selected figures until the mouse is released. */
	protected void gotoModifyMode(MouseEvent me) {
		_editor._modeManager.push(new ModeModify(_editor, me));
	}

	/** Starts the broom, which lasts until the mouse is released. */
	protected void gotoBroomMode(MouseEvent me) {
		_editor._modeManager.push(new ModeBroom(_editor));
	}
}
