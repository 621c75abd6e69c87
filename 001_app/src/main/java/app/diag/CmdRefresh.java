/*
 * Calls computeAll on the selection frame when one exists, and does nothing without a current
 * editor. Undo runs the same refresh again.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

//***
//
//  CmdRefresh
//
//***
final public class CmdRefresh extends Cmd {

	static {
		ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);
	}

	public CmdRefresh() {

		super("");

	}

	final public void doIt() {

		if (Globals.curEditor()==null) return;
		if (DiagramContext.selectionFrame!=null) DiagramContext.selectionFrame.computeAll();
		
	}

	final public void undoIt() { 
		doIt();
	}
}
