/*
 * Disposes the ReferenceManualsFrame when its own close box is used; a closing event that comes
 * from any other window leaves the frame untouched.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ReferenceWindowCloser
		extends WindowAdapter
{
	// Libère la fenêtre quand elle est fermée
	private ReferenceManualsFrame	frame;

	ReferenceWindowCloser (ReferenceManualsFrame	initFrame)
	{
		super ();
		frame = initFrame;
	}

	@Override
	public final void windowClosing
		(WindowEvent	e)
	{
		Object	source;

		if	((source = e.getSource ()) == frame)
			frame.dispose ();
	}
}
