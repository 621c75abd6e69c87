/*
 * Dispatches FlowsheetGenFrame events by comparing the source with the frame's buttons and check
 * boxes. quit disposes the frame, update table refreshes it, the component-names box selects in
 * the diagram, and print generates SVG. Only the first matching source is handled.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResultsActionListener implements ActionListener {

    private FlowsheetGenFrame frame;

				ResultsActionListener(FlowsheetGenFrame frame) {
								this.frame = frame;
				}

				public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == frame.quitButton) {
            frame.dispose();
        } else if (source == frame.updateTableButton) {
            frame.refresh();
        } else if (source == frame.updateChartButton) {
        } else if (source == frame.displayComponentsBox) {
        } else if (source == frame.displayCompNamesBox) {
            frame.selectInDiagram();
        } else if (source == frame.thermoOnlyBox) {
        } else if (source == frame.noThermoBox) {
        } else if (source == frame.displaySubstNamesBox) {
        } else if (source == frame.printButton) {
            frame.generateSvg();
        }
    }
}
