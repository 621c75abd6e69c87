/*
 * Redraws the gas chart after its settings dialog is accepted: on OK only, the settings are
 * applied, the cycle file is reloaded, the scales are recomputed and the chart is repainted.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

	private GasChart chart;

	RefreshActionListener(GasChart chart) {
		this.chart = chart;
	}

	/* Refresh diagram with new parameters */

	public final void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("OK")) {

			synchronized (chart.fluid) {
				chart.applySettings();
			}

			chart.onFileLoaded(chart.cycleFile);

			chart.recomputeScales();
			chart.repaint();

		}

	}

}
