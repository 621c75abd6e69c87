package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles user actions related to buttons in the BalanceFrame.
 * 
 */
final class DialogActionListener implements ActionListener {

	/** The frame from which buttons are read. */
	private BalanceFrame frame = null;
	
	/** Initializes this instance. */
	DialogActionListener(BalanceFrame d) {
		this.frame = d;
	}
	/** Understands button events. */
	public final void actionPerformed(ActionEvent ev) {
		Object src = ev.getSource();
		// Buttons are matched by reference against the frame's fields; events from any other
		// source are ignored.
		if (src == this.frame.quitButton) 
		{
			this.frame.dispose();
		}
		else if (src == this.frame.exportButton)
		{
			this.frame.saveToFile();
		}
		else if (src == this.frame.calcButton)
		{
			this.frame.recalculate();
		}
	}
}
