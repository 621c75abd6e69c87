package thermo.chart;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A resized cycle editor gives its title field and description half of its new width.
 */
final class LayoutResizeListener extends ComponentAdapter {
    private DiagramWindow chart;

    LayoutResizeListener(DiagramWindow chart) {
        this.chart = chart;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        int width = chart.cycleFrame.getWidth() / 2;
        chart.titleField.setPreferredSize(new Dimension(width, chart.titleField.getPreferredSize().height));
        chart.descriptionScroll.setPreferredSize(new Dimension(width, chart.descriptionScroll.getPreferredSize().height));
        chart.cycleFrame.validate();
    }
}
