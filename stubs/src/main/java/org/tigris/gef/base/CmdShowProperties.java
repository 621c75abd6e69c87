// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

/** Shows the properties of the selection; each kind says how. */
public abstract class CmdShowProperties extends Cmd {
	public CmdShowProperties() {
		super("Properties");
	}
}
