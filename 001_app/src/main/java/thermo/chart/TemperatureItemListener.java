/*
 * Switches the mixture chart between Celsius and Kelvin when a unit item fires. If the cycle
 * editor is open the user is warned first, and only the first option closes the editor and lets
 * the switch go on; any other answer sets the menu items back. A switch sets the unit footnote and
 * offset, reloads the parameter file, replays the last plot click and rewrites the "T = " curve
 * labels in the new unit.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

final class TemperatureItemListener implements ItemListener {

	private ExtMixChart chart;

	TemperatureItemListener(ExtMixChart chart) {

		this.chart = chart;
	}

	public final void itemStateChanged(ItemEvent event) {

		Object radioButtonText = event.getItem();
		Object btn = event.getItemSelectable();
		boolean keepDefaultSelection = NumberUtil.flag;
		if (radioButtonText.equals("°C")) {
			if (chart.cycleEditorOpen) {
				chart.currentIndex = JOptionPane.showOptionDialog(chart, chart.closedEditorMsg,
						chart.warningTitle,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, // icon
						chart.buttonLabels, chart.firstLabel
						);

				// showOptionDialog returns the chosen index, or -1 when the warning is closed, so
				// -2 can serve as the go-ahead mark because it matches neither.
				if (chart.currentIndex == 0) {

					chart.cycleFrame.setVisible(false);
					chart.saveColumnOrder();
					chart.cycleFrame.dispose();
					chart.cycleEditorOpen = false;
					chart.currentIndex = -2;

				}
			} else {

				chart.currentIndex = -2;

			}

			if (chart.currentIndex == -2) {

				chart.kelvinItem.setState(false);
				chart.celsiusItem.setState(true);

				chart.footnote = "°C";
				// 273.15 K is 0 °C.
				chart.extraValue = 273.15;

				chart.onFileLoaded(chart.paramFile);

				// A nonzero product means neither cursor coordinate is 0.
				if (chart.cursorX * chart.cursorY != 0.0)
					chart.onPlotClicked(chart.cursorX, chart.cursorY);

				for (int i = 0; i < chart.curveCount; i++) {
					// Each raw label needs at least 4 characters or substring throws. Raw labels
					// hold Kelvin, so "T = 300" becomes "T = " followed by 26.85, formatted.
					String paramName = chart.rawTempLabels[i].substring(0, 4);
					if (paramName.equals("T = ")) {

						double tCelsius;
						String origTemp =
								chart.rawTempLabels[i].substring(4, chart.rawTempLabels[i].length());
						double tKelvin = NumberUtil.parseDouble(origTemp.trim(), Locale.US);
						tCelsius = tKelvin - 273.15;
						chart.temperatureLabels[i] =
								paramName + NumberUtil.format(tCelsius, 2, "", Locale.US);
					}
				}

				chart.repaint();
			} else {

				// The switch was declined or the warning closed, so the items are set to show
				// Kelvin again.
				chart.kelvinItem.setState(true);
				chart.celsiusItem.setState(false);
			}

		} else if (radioButtonText.equals("K")) {
			if (chart.cycleEditorOpen) {
				chart.currentIndex = JOptionPane.showOptionDialog(chart, chart.closedEditorMsg,
						chart.warningTitle,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, // icon
						chart.buttonLabels, chart.firstLabel
						);

				if (chart.currentIndex == 0) {

					chart.cycleFrame.setVisible(false);
					chart.saveColumnOrder();
					chart.cycleFrame.dispose();
					chart.cycleEditorOpen = false;
					chart.currentIndex = -2;

				}
			} else {

				chart.currentIndex = -2;
			}

			if (chart.currentIndex == -2) {

				chart.celsiusItem.setState(false);
				chart.kelvinItem.setState(true);

				chart.footnote = "K";
				chart.extraValue = 0;

				chart.onFileLoaded(chart.paramFile);

				// Labels are rebuilt from the raw Kelvin text, which undoes any Celsius
				// conversion.
				for (int i = 0; i < chart.curveCount; i++) {
					String paramName = chart.rawTempLabels[i].substring(0, 4);
					double tKelvin;
					if (paramName.equals("T = ")) {
						String origTemp =
								chart.rawTempLabels[i].substring(4, chart.rawTempLabels[i].length());
						tKelvin = NumberUtil.parseDouble(origTemp.trim(), Locale.US);

						chart.temperatureLabels[i] =
								paramName + NumberUtil.format(tKelvin, 2, "", Locale.US);
					}
				}

				if (chart.cursorX * chart.cursorY != 0.0)
					chart.onPlotClicked(chart.cursorX, chart.cursorY);

				chart.repaint();
			} else {

				chart.celsiusItem.setState(true);
				chart.kelvinItem.setState(false);

			}

		}

		// Runs after every event, including a declined switch.
		chart.selectCurve(radioButtonText);
		chart.columnHeaders[3] = DiagramWindow.labelBundle.getString("temperature") + " ("
				+ chart.footnote + ")";

	}
}
