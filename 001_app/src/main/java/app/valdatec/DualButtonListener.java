/*
 * Routes a DiagramFrame's action events by comparing the source to its openItem and suppressItem,
 * then calls openFile or suppressImage; any other source is ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DualButtonListener
		implements	ActionListener
{
	private DiagramFrame	owner;

	DualButtonListener (DiagramFrame	initOwner)
	{
		super ();
		owner = initOwner;
	}

	@Override
	public final void actionPerformed (ActionEvent	aae)
	{
		Object ic;

		if	((ic = aae.getSource ()) == owner.openItem)
			owner.openFile ();
		else if		(ic == owner.suppressItem)
			owner.suppressImage ();
	}
}
