/*
 * Window listener that disposes the humidification frame it was built for, but only when that same
 * frame raises the window-closing event.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WaterFrameCloser extends WindowAdapter
{
	private WaterSteamHumidFrame f;

	WaterFrameCloser(WaterSteamHumidFrame frame)
	{
		f = frame;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		if (e.getSource() == f) f.dispose();
	}

}
