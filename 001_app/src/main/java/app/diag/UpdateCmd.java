/*
 * GEF command that, when an editor is current and DiagramContext has a selection frame, toggles
 * its edges; undoIt just calls doIt again, toggling a second time.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

public final class UpdateCmd extends Cmd {
	static {
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	}

	// Constructors
	public UpdateCmd() {
		super("");
	}
	// Functions
	public void doIt() {
		Editor ce = Globals.curEditor();
		if(ce == null) return;
		if (DiagramContext.selectionFrame!=null) DiagramContext.selectionFrame.toggleEdges();
		}



	public void undoIt() {
		doIt();
	}

}
