/*
 * Handles the settings dialog's buttons by action command. "OK" reads the four limit fields,
 * pushes and validates them, then closes the dialog and notifies the OK listeners; any other
 * command just closes it.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * handles button actions
 */
final class SettingsButtonListener implements ActionListener {

  SettingsButtonListener(ChartSettingsDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    if (command.equals("OK")) {
			dialog.pMax = dialog.pMaxField.getValue();
			dialog.pMin = dialog.pMinField.getValue();
			dialog.tMax = dialog.tMaxField.getValue();
			dialog.tMin = dialog.tMinField.getValue();

			// Values reach the chart's pending fields before validation, so they are pushed even
			// if the check below fails.
			dialog.pushToDiagram();

			if (!dialog.validateInputs(true)) {
				// On failure the dialog is shown again for correction instead of closing.
				dialog.show();
				return;
			}

			dialog.dispose();
			// calls listener function if it exists
			if (dialog.listener != null) {
				// Forwards a new event with this listener as source and the original id and
				// command.
				dialog.listener.actionPerformed(new ActionEvent(this,
						e.getID(), e.getActionCommand()));
			}
		} else {
			// Cancel reads no fields, but option flags already pushed by checkbox clicks stay on
			// the chart.
			dialog.dispose();
		}
	}

	private ChartSettingsDialog dialog;
}
