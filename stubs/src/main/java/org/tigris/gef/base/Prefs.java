// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Color;

/** Drawing preferences. */
public class Prefs {
	private final Color rubberbandColor = Color.black;

	Prefs() {
	}

	/** The colour of the lines that follow the mouse. */
	public Color getRubberbandColor() {
		return rubberbandColor;
	}
}
