package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Buttons of a unit frame. The links button has its own LinksButtonListener, so only the
 * technological design button is handled here: it opens the unit's design screen, built once.
 */
final class UnitFrameActionListener implements ActionListener {

	private final UnitFrame owner;

	UnitFrameActionListener(UnitFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == owner.techDesignButton) {
			if (owner.externalDesign == null) {
				owner.externalDesign = new TechnoDesignExterne(owner.project, owner);
			}
			owner.externalDesign.setVisible(true);
		}
	}
}
