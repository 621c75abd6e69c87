/*
 * Disposes the ReferenceManualsFrame when the action comes from that frame's quitButton; the
 * identity check ignores any other source it might be attached to.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuitButtonListener
		implements ActionListener
{
	// 	Class qui gère le bouton Close
	private ReferenceManualsFrame	frame;

	QuitButtonListener (ReferenceManualsFrame	initFrame)
	{ frame = initFrame; }

	@Override
	public final void actionPerformed (ActionEvent	evt)
	{
		Object ic;

		if	((ic = evt.getSource ()) == frame.quitButton)
			frame.dispose ();
	}
}
