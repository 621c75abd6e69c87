package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the substance chosen in a point's substance dialog: on OK the selected name goes to the
 * point's corpsName; on cancel corpsName stays empty and the point keeps its substance.
 */
final class GasChooserListener implements ActionListener {

	private final PointWindow owner;

	GasChooserListener(PointWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message")) {
			owner.gasDialog.updateSelection();
			if (owner.gasDialog.treePanel.corpsNode != null) {
				owner.corpsName = owner.gasDialog.treePanel.corpsNode.toString();
			}
		}
	}
}
