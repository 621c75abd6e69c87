package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the y axis dialog: the settings the dialog stored become the chart's y axis.
 */
final class ApplyActionListener implements ActionListener {
    private DiagramWindow chart;

    ApplyActionListener(DiagramWindow chart) {
        this.chart = chart;
    }

    public final void actionPerformed(ActionEvent e) {
        chart.restoreRenderState();
        chart.recomputeScales();
        chart.repaint();
    }
}
