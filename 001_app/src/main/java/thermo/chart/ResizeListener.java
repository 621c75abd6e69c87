package thermo.chart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A chart window that changes size lays its plot out again for the new canvas size, once the chart
 * has been laid out a first time (its curves exist then).
 */
final class ResizeListener extends ComponentAdapter {
    private DiagramWindow chart;

    ResizeListener(DiagramWindow chart) {
        this.chart = chart;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        if (chart.initialized && chart.canvas.getWidth() > 0) {
            chart.layoutForSize(chart.canvas.getSize());
            chart.repaint();
        }
    }
}
