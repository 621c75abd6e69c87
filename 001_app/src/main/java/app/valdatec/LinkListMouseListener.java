package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the list of a unit's link labels opens its link dialog.
 */
final class LinkListMouseListener extends MouseAdapter {

	private final UnitFrame owner;

	LinkListMouseListener(UnitFrame owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() >= 2) {
			owner.showLinkDialog();
		}
	}
}
