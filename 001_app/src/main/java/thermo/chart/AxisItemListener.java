/*
 * Keeps the axis dialog in step with its check boxes. On any box change it locks the four number
 * fields while automatic scaling is on, copies every box state into the dialog and writes the
 * result to the chart's saved settings.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AxisItemListener implements ItemListener {

	private AxisDialog dialog;

	AxisItemListener(AxisDialog dialog) {
		this.dialog = dialog;
	}

	public final void itemStateChanged(ItemEvent event) {

		if (dialog.autoScaleBox.isSelected()) {
			dialog.minField.setEditable(false);
			dialog.maxField.setEditable(false);
			dialog.majorStepField.setEditable(false);
			dialog.minorStepField.setEditable(false);
			dialog.repaint();
		}

		if (!dialog.autoScaleBox.isSelected()) {
			dialog.minField.setEditable(true);
			dialog.maxField.setEditable(true);
			dialog.majorStepField.setEditable(true);
			dialog.minorStepField.setEditable(true);
			dialog.repaint();
		}

		// The number values are not reread here; only OK reads the fields.
		dialog.showGraduations = dialog.graduationsBox.isSelected();
		dialog.autoScale = dialog.autoScaleBox.isSelected();
		dialog.logScale = dialog.logScaleBox.isSelected();
		dialog.autoMajor = dialog.autoMajorBox.isSelected();
		dialog.autoMinor = dialog.autoMinorBox.isSelected();

		dialog.applySettings();

	}
}
