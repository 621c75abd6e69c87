/*
 * Records the gas selection dialog's outcome in the chart. Any command other than OK_Message
 * counts as cancel, and an OK with no node selected stores empty text and index 0.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GasChartMessageResultListener implements ActionListener {

	private GasChart chart;

	GasChartMessageResultListener(GasChart chart) {
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message")) {

			chart.gasDialog.updateSelection();

			if (chart.gasDialog.treePanel.corpsNode != null) {

				chart.lastText = chart.gasDialog.treePanel.corpsNode.toString();
				chart.tempIndex = chart.gasDialog.kind;
			} else {

				chart.lastText = "";
				chart.tempIndex = 0;
			}

		} else {

			chart.cancelled = true;
			chart.lastText = "";
			chart.tempIndex = 0;
		}
	}

}
