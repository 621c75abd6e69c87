// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

/** Makes a new mode of the given class the chosen mode and the mode of the current editor. */
public class CmdSetMode extends Cmd {
	private final Class modeClass;

	public CmdSetMode(Class modeClass, String name) {
		super(name);
		this.modeClass = modeClass;
	}

	public void doIt() {
		Mode m;
		try {
			m = (Mode) modeClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make a " + modeClass.getName(), e);
		}
		Globals.mode(m);
		if (Globals.curEditor() != null) {
			Globals.curEditor().mode(m);
		}
	}

	/** The old mode is not kept, so there is nothing to undo. */
	public void undoIt() {
	}
}
