// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

/** A selection handle: its index, or -1 for none. */
public class Handle {
	public int index;

	public Handle(int i) {
		index = i;
	}
}
