package thermo.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the cycle editor's window is its cancel: the rows are dropped, the column order kept.
 */
final class MainWindowCloseListener extends WindowAdapter {
    private DiagramWindow chart;

    MainWindowCloseListener(DiagramWindow chart) {
        this.chart = chart;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        chart.cycleEditorOpen = false;
        chart.saveColumnOrder();
        chart.cycleFrame.dispose();
    }
}
