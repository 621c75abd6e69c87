/*
 * Clears the whole current diagram once the user confirms. It then resets the shared diagram state
 * so the frame shows an empty, unnamed schema with nothing to save.
 */
package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import editor.util.NumberUtil;

public final class CmdDelete extends Cmd {

	private static ResourceBundle bundle =
		ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);

	public CmdDelete() {

		super("Delete from Diagram");

	}

	public final void doIt() {

		// The dialog texts come from the localized bundle, and nothing changes unless the user
		// confirms.
		boolean ok = NumberUtil.confirm(DiagramContext.schemaFrame, bundle.getString("OK"),
				bundle.getString("Non"),
				bundle.getString("ATTENTION"), 
				bundle.getString("Eff_schema")); 
		if (ok) {
			Editor ce = Globals.curEditor();
			// selectionne tout le contenu puis l'efface
			Vector current = ce.getLayerManager().getContents();
			SelectionManager sm = ce.getSelectionManager();
			// Everything in the layer is selected first because the selection manager's delete
			// only removes selected figures.
			sm.select(current);
			sm.delete();
			// Clearing dirty, name and description and disabling Save leaves nothing pending for
			// the emptied diagram.
			DiagramContext.dirty = false;
			DiagramContext.diagramName = "";
			DiagramContext.description = "";
			DiagramContext.schemaFrame.saveItem.setEnabled(false);
		}

	}


	public final void undoIt() { System.out.println("Undo does not make sense for CmdErase"); }
}
