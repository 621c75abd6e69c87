/*
 * Disposes the external mixer window when the close event comes from that very window; events from
 * other sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExternalMixerCloseListener extends WindowAdapter {
private MixerExterne mixer;

ExternalMixerCloseListener(MixerExterne externe) {
	this.mixer = externe;
}

@Override
public final void windowClosing(WindowEvent windowEvent) {
	Object object;
	if ((object = windowEvent.getSource()) == mixer) {
		mixer.dispose();
	}
}
}
