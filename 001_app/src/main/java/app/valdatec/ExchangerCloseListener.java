/*
 * Disposes the exchange dialog when a window-closing event's source is that same dialog; closing
 * events from any other window do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExchangerCloseListener extends WindowAdapter
{
	private ExchangerDialog adaptee;

	ExchangerCloseListener(ExchangerDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		Object source = e.getSource();
		if (source == adaptee)
		{
			ExchangerDialog frame = adaptee;
			frame.dispose();
		}
	}
}
