/*
 * Decides which gas name the properties panel keeps when the gas dialog fires an action.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GasSelectionListener implements ActionListener {
    private PropertiesPanel panel;
	private final String ancienGaz;

	GasSelectionListener(PropertiesPanel panel,String oldGas) {
		this.panel=panel;
		ancienGaz=oldGas;
	}

	// interface ActionListener
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message"))
			panel.gasDialog.updateSelection();
		if (panel.gasDialog.treePanel.corpsNode!=null)
			panel.gasName=panel.gasDialog.treePanel.corpsNode.toString();
		// Later checks win: the selected node's text is taken first, but a kind of zero or less,
		// or the cancel command, restores the name captured when the dialog opened.
		if (panel.gasDialog.kind<=0) {
			panel.gasName=this.ancienGaz;
		}
		if (e.getActionCommand().equals(PropertiesPanel.resources.getString("Annuler"))){
			panel.gasName=this.ancienGaz;
		}
	}

}
