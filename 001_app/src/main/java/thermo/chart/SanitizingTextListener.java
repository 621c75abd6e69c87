package thermo.chart;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The description typed in the cycle editor becomes the current cycle's description, on one line
 * without tabs, since the cycle file holds it after a tab on a single line.
 */
final class SanitizingTextListener implements DocumentListener {
    private DiagramWindow chart;

    SanitizingTextListener(DiagramWindow chart) {
        this.chart = chart;
    }

    static String oneLine(String text) {
        return text.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    private void changed() {
        chart.currentCycle.description = oneLine(chart.descriptionArea.getText());
    }

    public final void insertUpdate(DocumentEvent e) {
        changed();
    }

    public final void removeUpdate(DocumentEvent e) {
        changed();
    }

    public final void changedUpdate(DocumentEvent e) {
        changed();
    }
}
