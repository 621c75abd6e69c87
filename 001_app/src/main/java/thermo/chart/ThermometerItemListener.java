/*
 * Switches the gas chart's temperature unit between "C" and "K" on an item event, following the
 * same steps as the mixture chart's listener but with no curve labels to rewrite. An open cycle
 * editor is announced first by a warning; only its first option closes the editor and lets the
 * switch go on, and any other answer resets the menu items.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

final class ThermometerItemListener implements ItemListener {

	private GasChart chart;

	ThermometerItemListener(GasChart chart) {

		this.chart = chart;
	}

	public final void itemStateChanged(ItemEvent e) {

		Object selection = e.getItem();
		Object source = e.getItemSelectable();
		boolean keepDefaultSelection = NumberUtil.flag;
		if (selection.equals("C")) {
			if (chart.cycleEditorOpen) {
				chart.selection = JOptionPane.showOptionDialog(chart, chart.editorClosedMessage,
						chart.warningTitle,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, chart.options, chart.firstLabel
						);

				// Holds the chosen index, or -1 when the warning is closed; -2 marks the go-ahead.
				if (chart.selection == 0) {

					// The editor is hidden and its column order saved before it is disposed.
					chart.cycleFrame.setVisible(false);
					chart.saveColumnOrder();
					chart.cycleFrame.dispose();
					chart.cycleEditorOpen = false;
					chart.selection = -2;

				}
			} else {

				chart.selection = -2;
			}

			if (chart.selection == -2) {

				chart.kItem.setState(false);
				chart.cItem.setState(true);

				chart.footnote = "C";
				// Offset between the scales: 0 °C is 273.15 K.
				chart.extraValue = 273.15;

				chart.onFileLoaded(chart.paramFile);

				// Replays the last click only when neither cursor coordinate is 0.
				if (chart.cursorX * chart.cursorY != 0.0)
					chart.onPlotClicked(chart.cursorX, chart.cursorY);

				chart.repaint();
			} else {

				chart.kItem.setState(true);
				chart.cItem.setState(false);
			}

		} else if (selection.equals("K")) {
			if (chart.cycleEditorOpen) {
				chart.selection = JOptionPane.showOptionDialog(chart, chart.editorClosedMessage,
						chart.warningTitle,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, // icon
						chart.options, chart.firstLabel
						);

				if (chart.selection == 0) {

					chart.cycleFrame.setVisible(false);
					chart.saveColumnOrder();
					chart.cycleFrame.dispose();
					chart.cycleEditorOpen = false;
					chart.selection = -2;

				}
			} else {

				chart.selection = -2;

			}

			if (chart.selection == -2) {

				chart.cItem.setState(false);
				chart.kItem.setState(true);

				chart.footnote = "K";
				// Kelvin needs no offset.
				chart.extraValue = 0;

				chart.onFileLoaded(chart.paramFile);

				if (chart.cursorX * chart.cursorY != 0.0)
					chart.onPlotClicked(chart.cursorX, chart.cursorY);

				chart.repaint();
			} else {

				chart.cItem.setState(true);
				chart.kItem.setState(false);
			}

		}

		// Runs for every event, also when the switch was declined.
		chart.selectCurve(selection);
		chart.columnHeaders[3] = DiagramWindow.labelBundle.getString("temperature") + " ("
				+ chart.footnote + ")";

	}
}
