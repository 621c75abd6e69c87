package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Answer of the gas choice dialog of the ideal-gas chart: OK gives the chosen name and its kind
 * (1 water ... 6 external mixture), cancel ends the choice.
 */
final class SelectionActionListener implements ActionListener {
    private GasChart chart;

    SelectionActionListener(GasChart chart) {
        this.chart = chart;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK_Message")) {
            chart.gasDialog.updateSelection();
            if (chart.gasDialog.treePanel.corpsNode != null) {
                chart.lastText = chart.gasDialog.treePanel.corpsNode.toString();
                chart.tempIndex = chart.gasDialog.kind;
            } else {
                chart.lastText = "";
                chart.tempIndex = 0;
            }
        } else {
            chart.cancelled = true;
            chart.lastText = "";
            chart.tempIndex = 0;
        }
    }
}
