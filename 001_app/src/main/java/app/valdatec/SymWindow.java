/*
 * Checks each closing event's source against its one combustion chamber, so closing any other
 * window disposes nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a combustion chamber window disposes it.
 */
final class SymWindow extends WindowAdapter {

	private final CombustionTransfo owner;

	SymWindow(CombustionTransfo owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		if (e.getSource() == owner) {
			owner.dispose();
		}
	}
}
