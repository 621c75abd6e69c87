/*
 * Disposes the TransfoFrame3 it was built for, through that frame's close method, when the closing
 * event comes from that same frame.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransfoWindowListener extends WindowAdapter {
	private TransfoFrame3 frame;
	
	TransfoWindowListener(TransfoFrame3 aFrame) {
		super();
		frame = aFrame;
	}

	@Override
	public final void windowClosing(WindowEvent windowEvent) {
		Object object = windowEvent.getSource();
		
		if (object == frame) {
			frame.close();
		}
	}

}
