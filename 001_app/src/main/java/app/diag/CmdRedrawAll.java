/*
 * Redraws the whole project through DiagramContext.project, doing nothing when there is no current
 * editor. Undo repeats the same redraw.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

final public class CmdRedrawAll extends Cmd {

	static {
		ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);
	}

	public CmdRedrawAll() {

		super("");

	}

	final public void doIt() {

		if (Globals.curEditor()==null) return;
		DiagramContext.project.redrawAll();

	}

	final public void undoIt() { 
	    doIt();
	}
}
