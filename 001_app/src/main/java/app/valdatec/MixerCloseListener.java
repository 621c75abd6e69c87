/*
 * Disposes the mixer node window when its own close event arrives; close events from any other
 * window do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MixerCloseListener extends WindowAdapter {
private MixerNode mixer;

MixerCloseListener(MixerNode mixer) {
	this.mixer = mixer;
}

@Override
public final void windowClosing(WindowEvent windowEvent) {
	Object object;
	if ((object = windowEvent.getSource()) == mixer) {
		mixer.dispose();
	}
}
}
