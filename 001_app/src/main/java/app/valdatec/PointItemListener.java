package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Radio buttons and check box of a point window: the input pair of each tab, the saturation
 * constraint and the pressure control.
 */
final class PointItemListener implements ItemListener {

	private final PointWindow owner;

	PointItemListener(PointWindow owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == owner.pTRadio || source == owner.pHRadio || source == owner.pSRadio) {
			owner.pTMode = owner.pTRadio.isSelected();
			owner.pSMode = owner.pSRadio.isSelected();
		} else if (source == owner.vTRadio || source == owner.vURadio || source == owner.vSRadio) {
			owner.vTMode = owner.vTRadio.isSelected();
			owner.vSMode = owner.vSRadio.isSelected();
		} else if (source == owner.psatRadio || source == owner.tsatRadio || source == owner.unconstrainedRadio) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				owner.updatePsat();
			}
		} else if (source == owner.pControlledCheckBox) {
			owner.togglePressureControl();
		}
	}
}
