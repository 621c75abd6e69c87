// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/** A tool bar of command buttons. */
public class ToolBar extends JToolBar {
	public ToolBar() {
		setFloatable(false);
	}

	/** Releases every button that stays pressed. */
	public void unpressAllButtons() {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton) {
				((AbstractButton) c).setSelected(false);
			}
		}
	}
}
