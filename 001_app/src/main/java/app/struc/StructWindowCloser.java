package app.struc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

/**
 * internal class inherits from WindowAdapter to capture the closing from the
 * window manager
 */
final class StructWindowCloser extends WindowAdapter {

	/**
	 * the frame to close
	 */
	private StructFrame frame;

	/**
	 * ctor, assigning the parent frame to this one
	 * 
	 * @param pFrame
	 *            StructFrame
	 */
	StructWindowCloser(StructFrame pFrame) {
		frame = pFrame;
	} // ctor()

	/**
	 * method, called by the window manager when the window is closed changes
	 * the default close operation to DO_NOTHING_ON_CLOSE and hides the frame
	 * 
	 * @param pEvt
	 *            WindowEvent
	 */
	public final void windowClosing(WindowEvent pEvt) {
		// Switching to DO_NOTHING_ON_CLOSE before hiding keeps the frame from being disposed. It
		// stays alive and can be shown again.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setVisible(false);
		
	} // windowClosing()

} // classe StructWindowCloser
