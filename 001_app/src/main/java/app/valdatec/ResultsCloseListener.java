/*
 * Disposes the frame it was built with when a window-closing event's source is that frame; closing
 * events from other windows are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ResultsCloseListener extends WindowAdapter
{
	private ElementFrame adaptee;

	ResultsCloseListener(ElementFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		Object source = e.getSource();
		if (source == adaptee)
		{
			ElementFrame frame = adaptee;
			frame.dispose();
		}
	}
}
