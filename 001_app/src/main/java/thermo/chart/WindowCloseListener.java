package thermo.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

/**
 * Closing a chart window asks as the Quit item does; the window stays when the user goes back.
 */
final class WindowCloseListener extends WindowAdapter {
    private DiagramWindow chart;

    WindowCloseListener(DiagramWindow chart) {
        this.chart = chart;
        // quit() hides the window itself once confirmed.
        chart.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        chart.quit();
    }
}
