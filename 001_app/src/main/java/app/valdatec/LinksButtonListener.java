package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the link dialog of a unit from its links button.
 */
final class LinksButtonListener implements ActionListener {

	private final UnitFrame owner;

	LinksButtonListener(UnitFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showLinkDialog();
	}
}
