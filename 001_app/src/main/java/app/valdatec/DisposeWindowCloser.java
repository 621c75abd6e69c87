/*
 * Disposes the window given at construction when a closing event comes from that same window,
 * which releases its native resources; events from other sources do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DisposeWindowCloser
		extends WindowAdapter
{
	// Libère la fenêtre quand elle est fermée
	private java.awt.Window	frame;

	DisposeWindowCloser (java.awt.Window initFrame)
	{
		super ();
		frame = initFrame;
	}

	@Override
	public final void windowClosing
		(WindowEvent e)
	{
		Object	source;

		if	((source = e.getSource ()) == frame)
			frame.dispose ();
	}
}
