package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import editor.util.NumberUtil;

/**
 * para borrar todo el esquema, previa confirmacion. NO mira si dependen otros
 * nodos del nodo borrado
 * 
 * 
 */
public final class DeleteCmd extends Cmd {

	private static ResourceBundle bundle = ResourceBundle.getBundle(
			NumberUtil.bundleName, NumberUtil.locale);

	public DeleteCmd() {
		super("Delete from Diagram");
	}

	public final void doIt() {

		// Nothing is removed unless the user confirms.
		boolean confirm = NumberUtil.confirm(AppState.frame, bundle
				.getString("OK"), bundle.getString("Non"), bundle
				.getString("ATTENTION"), bundle.getString("Eff_schema"));

		if (confirm) {

			Editor ce = Globals.curEditor();
			Vector v = ce.getLayerManager().getContents();
			SelectionManager sm = ce.getSelectionManager();

			// Selecting every figure in the layer and deleting the selection empties the diagram.
			sm.select(v);
			sm.delete();
			// The exergy balance blocks of the erased components go with them.
			AppState.blocks.removeAllElements();

			// A cleared diagram counts as unmodified, with no save or export path, and the Save
			// item is disabled.
			AppState.modified = false;
			AppState.lastSavedPath = "";
			AppState.lastExportPath = "";

			AppState.frame.saveItem.setEnabled(false);
		}

	}

	public final void undoIt() {
		System.out.println("Undo does not make sense for CmdErase");
	}

}
