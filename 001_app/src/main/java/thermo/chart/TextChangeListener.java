package thermo.chart;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The cycle title typed in the cycle editor names the current cycle (and its entry in the cycle
 * manager). The cycle file holds it after a tab on one line, so tabs and line breaks become
 * spaces.
 */
final class TextChangeListener implements DocumentListener {
    private DiagramWindow chart;

    TextChangeListener(DiagramWindow chart) {
        this.chart = chart;
    }

    private void changed() {
        chart.setCycleTitle(SanitizingTextListener.oneLine(chart.titleField.getText()));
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
