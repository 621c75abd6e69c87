/*
 * Handles the axis dialog's buttons. On OK it reads the four number fields, turns them into
 * natural logarithms on a log axis, writes them to the chart's saved settings, and then either
 * reopens the dialog on bad input or disposes it and forwards the event to the OK listeners. Any
 * other command just disposes the dialog, and values the check-box listener already wrote stay
 * saved.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AxisActionListener implements ActionListener {

	private AxisDialog dialog;

	AxisActionListener(AxisDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("OK")) {

			// Cleared first so that a flag left from an earlier OK cannot keep the dialog open.
			dialog.negativeLogFound = false;
			dialog.minValue = dialog.minField.getValue();
			dialog.maxValue = dialog.maxField.getValue();
			dialog.majorStep = dialog.majorStepField.getValue();
			dialog.minorStep = dialog.minorStepField.getValue();

			// The fields hold linear values and the settings hold their natural logarithm, e.g.
			// 100 gives about 4.605. A non-positive entry has no logarithm, so its field is reset
			// from the saved value of the dialog's axis and the flag is raised.
			if (dialog.logScale) {
				boolean xAxis = "X".equals(dialog.axisKind);

				if (dialog.minValue > 0) {
					dialog.minValue = Math.log(dialog.minField.getValue());
				} else {
					// The saved setting is a logarithm, so the field gets exp of it back as a
					// linear number, and the setting reverts to the saved log value.
					dialog.minValue = Math.exp(xAxis ? dialog.chart.savedXMin : dialog.chart.savedYMin);
					dialog.minField.setValue(dialog.minValue, 8);
					dialog.minValue = xAxis ? dialog.chart.savedXMin : dialog.chart.savedYMin;
					dialog.negativeLogFound = true;
				}

				if (dialog.maxValue > 0) {
					dialog.maxValue = Math.log(dialog.maxField.getValue());
				} else {
					dialog.maxValue = Math.exp(xAxis ? dialog.chart.savedXMax : dialog.chart.savedYMax);
					dialog.maxField.setValue(dialog.maxValue, 8);
					dialog.maxValue = xAxis ? dialog.chart.savedXMax : dialog.chart.savedYMax;
					dialog.negativeLogFound = true;
				}

				if (dialog.majorStep > 0) {
					dialog.majorStep = Math.log(dialog.majorStepField.getValue());
				} else {
					dialog.majorStep = Math.exp(xAxis ? dialog.chart.savedXStep : dialog.chart.savedYStep);
					dialog.majorStepField.setValue(dialog.majorStep, 8);
					dialog.majorStep = xAxis ? dialog.chart.savedXStep : dialog.chart.savedYStep;
					dialog.negativeLogFound = true;
				}

				if (dialog.minorStep > 0) {
					dialog.minorStep = Math.log(dialog.minorStepField.getValue());
				} else {

					dialog.minorStep = Math.exp(xAxis ? dialog.chart.savedXGridStep : dialog.chart.savedYGridStep);

					dialog.minorStepField.setValue(dialog.minorStep, 8);
					dialog.minorStep = xAxis ? dialog.chart.savedXGridStep : dialog.chart.savedYGridStep;
					dialog.negativeLogFound = true;
				}

				if (dialog.negativeLogFound) {
					JOptionPane.showMessageDialog(dialog, dialog.bundle
							.getString("log_neg"));
				}

			}

			dialog.applySettings();

			// applySettings only beeps on bad input, so the check runs again here with a message.
			// After a log field has been reset, the dialog stays open to show the restored values.
			if (dialog.negativeLogFound || !dialog.validateInput(true)) {
				dialog.show();
				return;
			}

			dialog.dispose();

			// The forwarded event has this listener as its source but keeps the original id and
			// command.
			if (dialog.okListener != null)
				dialog.okListener.actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand()));

		} else
			dialog.dispose();
	}

}
