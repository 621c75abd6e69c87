// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.event;

import java.util.EventObject;

/** An editor (the source) has changed its mode. */
public class ModeChangeEvent extends EventObject {
	public ModeChangeEvent(Object source) {
		super(source);
	}
}
