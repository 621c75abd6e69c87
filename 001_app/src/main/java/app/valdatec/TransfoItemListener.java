/*
 * Turns radio selections in a TransfoFrame3 into model changes. The calculation mode attaches the
 * outlet stream and toggles Q editing. The pressure choice links or unlinks the outlet pressure
 * and its dependent, and the adiabatic choice locks or frees the reference pair.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TransfoItemListener implements ItemListener {
	private TransfoFrame3 frame;
	
	TransfoItemListener(TransfoFrame3 aFrame) {
		frame = aFrame;
	}

	/**
	 * Dispatches on the event source by identity; item events fire on deselection as well, so each
	 * branch changes state only when its button is now selected.
	 */
	public final void itemStateChanged(ItemEvent itemEvent) {
		Object object = itemEvent.getSource();
		
		if (object == frame.isentropicRef) {
			frame.selectIsentropic();
		} else if (object == frame.polytropicRef) {
			frame.selectPolytropic();
		} else if (object == frame.directCalcButton) {
			if (frame.directCalcButton.isSelected()) {
				frame.processMode = true;
				frame.attachStream(frame.outletStream, frame.processMode);
				frame.qField.setEditable(false);
				frame.calculatedButton.setEnabled(true);
				frame.setButton.setEnabled(true);
				frame.repaint();
			}
		} else if (object == frame.inverseCalcButton) {
			if (frame.inverseCalcButton.isSelected()) {
				frame.processMode = false;
				frame.attachStream(frame.outletStream, frame.processMode);
				frame.qField.setEditable(true);
				// If calculatedButton was not yet selected, forcing it on re-enters this method
				// and links the outlet pressure before both pressure radios are disabled.
				frame.calculatedButton.setSelected(true);
				frame.calculatedButton.setEnabled(false);
				frame.setButton.setEnabled(false);
				frame.repaint();
			}
		} else if (object == frame.calculatedButton) {
			if (frame.calculatedButton.isSelected()) {
				frame.pressureCalculated = true;
				frame.pressureRatioField.setEditable(false);
				PressureFrame pf = frame.outletStream.pressureFrame;
				frame.outletStream.linkPressure((UnitFrame)frame);
				frame.addDependent(frame.outletStream, "pressure", "true");
			}
			// Unlike the other branches, repaint also runs on deselection.
			frame.repaint();
		} else if (object == frame.setButton) {
			if (frame.setButton.isSelected()) {
				frame.pressureCalculated = false;
				frame.pressureRatioField.setEditable(true);
				PressureFrame pf = frame.outletStream.pressureFrame;
				frame.outletStream.unlinkPressure(frame);
				frame.removeDependent(frame.outletStream, "pressure");
			}
			frame.repaint();
		} else if (object == frame.nonAdiabaticButton) {
			if (frame.nonAdiabaticButton.isSelected()) {
				frame.polytropicCoeffField.setEditable(true);
				// Cooled operation forces the polytropic reference, which also runs
				// selectPolytropic, then locks both reference radios.
				frame.polytropicRef.setSelected(true);
				frame.polytropicRef.setEnabled(false);
				frame.isentropicRef.setEnabled(false);
				frame.repaint();
			}
		} else if (object == frame.adiabaticButton) {
			if (frame.adiabaticButton.isSelected()) {
				frame.polytropicCoeffField.setEditable(false);
				frame.polytropicRef.setEnabled(true);
				frame.isentropicRef.setEnabled(true);
				frame.repaint();
			}
		}
	}
	
}
