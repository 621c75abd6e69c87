// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.util.Vector;

import org.tigris.gef.ui.IStatusBar;

/** What the editors share: the current editor and mode, the clipboard, the status bar. */
public class Globals {
	/** The figures last copied. */
	public static Vector clipBoard;
	private static Editor curEditor;
	private static Mode mode;
	private static String lastDirectory;
	private static IStatusBar statusBar;
	private static final Prefs PREFS = new Prefs();

	private Globals() {
	}

	/** The editor that commands act on. */
	public static Editor curEditor() {
		return curEditor;
	}

	public static void curEditor(Editor ed) {
		curEditor = ed;
	}

	/** The mode chosen last (an editor the mouse enters takes it), or null. */
	public static Mode mode() {
		return mode;
	}

	public static void mode(Mode m) {
		mode = m;
	}

	/** Whether a finished mode stays on: here a placing mode always ends after its placement. */
	public static boolean getSticky() {
		return false;
	}

	public static void setLastDirectory(String dir) {
		lastDirectory = dir;
	}

	public static void setStatusBar(IStatusBar sb) {
		statusBar = sb;
	}

	/** Shows the message in the status bar set last, if any. */
	public static void showStatus(String msg) {
		if (statusBar != null) {
			statusBar.showStatus(msg);
		}
	}

	public static Prefs getPrefs() {
		return PREFS;
	}
}
