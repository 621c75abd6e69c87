package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a point window hides it; the point stays in its project.
 */
final class PointWindowListener extends WindowAdapter {

	private final PointWindow owner;

	PointWindowListener(PointWindow owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		owner.setVisible(false);
	}
}
