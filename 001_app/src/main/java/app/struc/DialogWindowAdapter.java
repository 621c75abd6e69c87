package app.struc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles system events related to the BalanceFrame.
 * 
 */
final class DialogWindowAdapter extends WindowAdapter {

	/** The frame whose window events are handled. */
	private BalanceFrame frame = null;

	/** Initializes this instance. */
	DialogWindowAdapter(BalanceFrame ew) {
		this.frame = ew;
	}

	public final void windowClosing(WindowEvent ev) {
		Object src = ev.getSource();
		// Only the frame given at construction is disposed; closing events from other windows are
		// ignored.
		if (src == this.frame)
			this.frame.dispose();
	}
}
