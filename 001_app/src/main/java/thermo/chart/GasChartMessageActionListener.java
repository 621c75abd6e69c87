/*
 * Records the gas selection dialog's outcome in the chart. OK_Message stores the chosen node's
 * text and kind, the localized cancel label marks the chart cancelled, and other commands change
 * nothing.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GasChartMessageActionListener implements ActionListener {

	private GasChart chart;

	GasChartMessageActionListener(GasChart chart) {
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message")) {

			chart.gasDialog.updateSelection();
			chart.lastText = chart.gasDialog.treePanel.corpsNode.toString();
			chart.tempIndex = chart.gasDialog.kind;

		}

		if (e.getActionCommand().equals(GasChart.labelBundle.getString("Annuler"))) {

			chart.cancelled = true;

			chart.lastText = "";
		}
	}

}
