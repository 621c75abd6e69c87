/*
 * Window listener that disposes the supply process frame it was built for, but only when that same
 * frame raises the window-closing event.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SupplyFrameCloser extends WindowAdapter
{
	private SupplyProcessFrame f;

	SupplyFrameCloser(SupplyProcessFrame frame)
	{
		f = frame;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		if (e.getSource() == f) f.dispose();
	}

}
