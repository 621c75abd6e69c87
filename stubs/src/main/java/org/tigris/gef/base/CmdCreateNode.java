// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Puts the current editor in the mode that places a new node of the class given as argument
 * "className"; the node is made at the click, with these arguments.
 */
public class CmdCreateNode extends Cmd {
	public CmdCreateNode(Hashtable args, String name) {
		super(name);
		for (Enumeration e = args.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			setArg(key.toString(), args.get(key));
		}
	}

	public void doIt() {
		Editor ed = Globals.curEditor();
		Object c = getArg("className");
		if (ed == null || !(c instanceof Class)) {
			return;
		}
		Mode previous = ed._modeManager.base();
		if (previous instanceof ModePlace) {
			previous = ((ModePlace) previous).previous;
		}
		ModePlace place = new ModePlace(ed, (Class) c, args(), previous);
		Globals.mode(place);
		ed.mode(place);
	}

	/** Nothing is placed until the click, so there is nothing to undo. */
	public void undoIt() {
	}
}
