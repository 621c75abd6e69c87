package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a unit frame only hides it: the unit stays in its project.
 */
final class UnitFrameCloseListener extends WindowAdapter {

	private final UnitFrame owner;

	UnitFrameCloseListener(UnitFrame owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		owner.setVisible(false);
	}
}
