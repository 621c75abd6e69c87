/*
 * Disposes the FlowsheetGenFrame when its own window is closing; close events from any other
 * source are ignored, because the source is compared by identity.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ResultsWindowListener extends WindowAdapter {

    private FlowsheetGenFrame frame;

    ResultsWindowListener(FlowsheetGenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        Object src = event.getSource();
        if (src == frame) {
            frame.dispose();
        }
    }
}
