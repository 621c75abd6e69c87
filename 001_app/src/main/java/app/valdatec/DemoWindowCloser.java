/*
 * Ends the program through exitProgram when the closing event comes from the ProjetDemo window
 * itself; closing events from any other source are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DemoWindowCloser
		extends WindowAdapter
{
	private ProjetDemo demo;

	DemoWindowCloser (final	ProjetDemo initDemo)
	{
		super ();
		demo = initDemo;
	}

	@Override
	public final void windowClosing
		(final	WindowEvent	e)
	{
		Object	caller;

		if	((caller = e.getSource ()) == demo)
			demo.exitProgram ();
	}
}
