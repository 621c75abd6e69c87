package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageResultListener2 implements ActionListener {

	private GasChart chart;

	MessageResultListener2(GasChart chart) {
		this.chart = chart;
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message")) {

			chart.gasDialog.pushToDiagram();

			// A null result clears the text and resets the index to 0, as cancel does. Any command
			// other than "OK_Message" counts as cancel.
			if (chart.gasDialog.result.value != null) {

				chart.lastText = chart.gasDialog.result.value.toString();
				chart.selectedIndex = chart.gasDialog.selectedIndex;
			} else {

				chart.lastText = "";
				chart.selectedIndex = 0;
			}

		} else {

			chart.cancelled = true;
			chart.lastText = "";
			chart.selectedIndex = 0;
		}
	}

}
