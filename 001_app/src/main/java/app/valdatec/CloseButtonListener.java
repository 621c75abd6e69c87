/*
 * Disposes the frame it was built with when an action event comes from that frame's quitButton;
 * events from other sources are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener implements ActionListener
{
	private ElementFrame adaptee;

	CloseButtonListener(ElementFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public final void actionPerformed(ActionEvent e)
	{
		Object object = e.getSource();
		if (object == adaptee.quitButton)
		{
			ElementFrame frame = adaptee;
			frame.dispose();
		}
	}
}
