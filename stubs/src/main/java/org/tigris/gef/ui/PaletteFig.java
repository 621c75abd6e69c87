// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.ui;

/** A palette of tools; each kind adds its buttons in defineButtons, which the constructor calls. */
public class PaletteFig extends ToolBar {
	public PaletteFig() {
		defineButtons();
	}

	public void defineButtons() {
	}
}
