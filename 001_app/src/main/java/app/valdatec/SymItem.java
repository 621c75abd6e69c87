package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Check boxes and radio buttons of a combustion chamber: each sets the flag of the calculation
 * it names (dissociation, CHa fuel, premix, what is calculated, what is imposed in a closed
 * system, who gives the outlet volume or pressure).
 */
final class SymItem implements ItemListener {

	private final CombustionTransfo owner;

	SymItem(CombustionTransfo owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == owner.dissociationCheck) {
			// The dissociation flag is kept in openSystem (see prepareCombustion).
			owner.openSystem = owner.dissociationCheck.isSelected();
		} else if (source == owner.chaTypeCheck) {
			// The CHa fuel flag is kept in premix.
			owner.premix = owner.chaTypeCheck.isSelected();
		} else if (source == owner.premixCheck) {
			// Premix: the fuel is already in the inlet gas, a CHa fuel with a = 0 and hf0 = 0, and
			// the lambda field holds ksi. Unchecked, the CHa fuel is methane again (the defaults).
			if (owner.premixCheck.isSelected()) {
				owner.chaTypeCheck.setSelected(true);
				owner.aField.setValue(0.0);
				owner.hf0Field.setValue(0.0);
				owner.lambdaLabel.setText("ksi");
			} else {
				owner.aField.setValue(4.0);
				owner.hf0Field.setValue(74850.0);
				owner.lambdaLabel.setText("lambda");
			}
		} else if (source == owner.calculateLambdaRadio || source == owner.calculateTRadio
				|| source == owner.setFuelFlowRadio) {
			// calculateLambda true means lambda is given (or follows from the fuel flow) and the
			// flame temperature is calculated.
			owner.calculateLambda = !owner.calculateLambdaRadio.isSelected();
		} else if (source == owner.setPressureRadio || source == owner.setVolumeRadio
				|| source == owner.setTemperatureRadio) {
			owner.setPressure = owner.setPressureRadio.isSelected();
			owner.setVolume = owner.setVolumeRadio.isSelected();
			owner.setTemperature = owner.setTemperatureRadio.isSelected();
		} else if (source == owner.inletPointRadio || source == owner.userRadio) {
			owner.byInletPoint = owner.inletPointRadio.isSelected();
		}
	}
}
