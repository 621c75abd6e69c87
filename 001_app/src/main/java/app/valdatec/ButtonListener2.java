/*
 * Routes action events from the diagram manager frame's buttons to the matching frame method,
 * comparing the event source by identity with each button field and returning after the first
 * match; any other source, such as the chart text field, is ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonListener2  implements ActionListener  {


    private DiagramFrame2  owner;

    ButtonListener2(DiagramFrame2  aConnectionFrame) {
        owner = aConnectionFrame;
    }

    /**
     * Dispatches the button clicks to the frame.
     *
     * @param actionEvent  the action event
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        Object aSource = actionEvent.getSource();


        // Quit only disposes this frame; nothing here closes an open chart window.
        if (aSource == owner.quitButton) {
            owner.dispose();
            return;
        }

        if (aSource == owner.updatePointsButton) {
            owner.refreshPointTable();
            return;
        }

        if (aSource == owner.updateChartButton) {
            owner.updateChartFromSimulator();
            return;
        }

        if (aSource == owner.updateSimulatorButton) {
            owner.updateSimulatorFromChart();
            return;
        }

        if (aSource == owner.uncheckButton) {
            owner.uncheckAllPoints();
            return;
        }
    }
}
