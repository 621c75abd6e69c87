package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OwnerCloseListener extends WindowAdapter {

	private ThermoCouplerWindow owner;

	OwnerCloseListener(ThermoCouplerWindow owner) {
		this.owner = owner;
	}

	/**
	 * Close the main thermocoupler editor when the user pushes the close
	 * box.
	 */
	@Override
	public final void windowClosing(WindowEvent event) {
		Object source = event.getSource();

		// Only the owning window is disposed. Events from other sources are ignored.
		if (source == owner) {
			ThermoCouplerWindow currentWindow = owner;
			currentWindow.dispose();
		}
	}
}
