package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles user actions related to the table in the BalanceFrame.
 * 
 */
final class DialogMouseAdapter extends MouseAdapter {

	/** The frame whose mouse events are handled. */
	private BalanceFrame balance = null;

	/** Initializes this instance. */
	DialogMouseAdapter(BalanceFrame ofr) {
		this.balance = ofr;
	}

	public final void mousePressed(MouseEvent mev) {
		mev.getSource();
		// Every press on the table is handed to the frame, whatever its button or click count.
		this.balance.onTableClick(mev);
	}
}
