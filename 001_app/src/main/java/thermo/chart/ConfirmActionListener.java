package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the x axis dialog: the settings the dialog stored become the chart's x axis.
 */
final class ConfirmActionListener implements ActionListener {
    private DiagramWindow chart;

    ConfirmActionListener(DiagramWindow chart) {
        this.chart = chart;
    }

    public final void actionPerformed(ActionEvent e) {
        chart.saveRenderState();
        chart.recomputeScales();
        chart.repaint();
    }
}
