/*
 * Keeps the settings dialog's three option checkboxes mutually exclusive and forwards their states
 * to the chart. Selecting one box clears the other two; deselecting a box leaves the others alone.
 * After every click, all three states are copied into the dialog's flags, and pushToDiagram sends
 * them on together with the current limits.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * processes option check box behavior
 */
final class GasOptionListener
  implements ActionListener
{

  GasOptionListener(ChartSettingsDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
			if (obj == dialog.gasCheck) {
				if (dialog.gasCheck.isSelected()) {
					dialog.newGasCheck.setSelected(false);
					dialog.compositionCheck.setSelected(false);
				}
			}

			if (obj == dialog.newGasCheck) {
				if (dialog.newGasCheck.isSelected()) {
					dialog.gasCheck.setSelected(false);
					dialog.compositionCheck.setSelected(false);
				}
			}

			if (obj == dialog.compositionCheck) {
				if (dialog.compositionCheck.isSelected()) {
					dialog.gasCheck.setSelected(false);
					dialog.newGasCheck.setSelected(false);
				}
			}

			dialog.chargeGas = dialog.gasCheck.isSelected();
			dialog.defineNewGas = dialog.newGasCheck.isSelected();
			dialog.showComposition = dialog.compositionCheck.isSelected();
			dialog.pushToDiagram();

  }

  private ChartSettingsDialog dialog;
}
