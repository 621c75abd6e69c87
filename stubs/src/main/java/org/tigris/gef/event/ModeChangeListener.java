// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.event;

/** Told when an editor changes its mode. */
public interface ModeChangeListener {
	void modeChange(ModeChangeEvent e);
}
