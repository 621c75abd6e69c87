// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.ui;

/** Shows status messages. */
public interface IStatusBar {
	void showStatus(String msg);
}
