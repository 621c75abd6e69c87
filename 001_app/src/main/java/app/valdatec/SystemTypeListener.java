/*
 * Switches the mixer form on radio changes: selecting radioOne enables it, labels the total h and
 * shows the isobaric box; selecting radioTwo clears and removes that box, disables it and labels
 * it u.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SystemTypeListener implements ItemListener {
private MixerNode mixer;

SystemTypeListener(MixerNode mixer) {
	this.mixer = mixer;
}

public final void itemStateChanged(ItemEvent itemEvent) {
	Object object;
	if ((object = itemEvent.getSource()) == mixer.radioOne) {
		if (mixer.radioOne.isSelected()) {
			mixer.enabled = true;
			mixer.hGlobalLabel.setText("h global");
			mixer.panel.add(mixer.isobaricCheck);
		}
		mixer.repaint();
	} else if (object == mixer.radioTwo) {
		if (mixer.radioTwo.isSelected()) {
			mixer.isobaricCheck.setSelected(false);
			mixer.panel.remove(mixer.isobaricCheck);
			mixer.enabled = false;
			mixer.hGlobalLabel.setText("u global");
		}
		mixer.repaint();
	}
}
}
