// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;

/**
 * A command, usable as a Swing action (menu item, tool button, key binding): its name is the text
 * shown, and performing it runs it through the current editor.
 */
public abstract class Cmd extends AbstractAction {
	private final Hashtable args = new Hashtable();

	public Cmd(String name) {
		super(name);
	}

	/** Changes the name, and with it the text of the menu items and buttons that show it. */
	public void setName(String name) {
		putValue(NAME, name);
	}

	/** Sets an argument; null removes it. */
	public void setArg(String key, Object value) {
		if (value == null) {
			args.remove(key);
		} else {
			args.put(key, value);
		}
	}

	public Object getArg(String key) {
		return args.get(key);
	}

	public boolean containsArg(String key) {
		return args.containsKey(key);
	}

	/** A copy of the arguments. */
	Hashtable args() {
		return (Hashtable) args.clone();
	}

	public abstract void doIt();

	public abstract void undoIt();

	public void actionPerformed(ActionEvent e) {
		Editor ed = Globals.curEditor();
		if (ed != null) {
			ed.executeCmd(this, null);
		} else {
			doIt();
		}
	}
}
