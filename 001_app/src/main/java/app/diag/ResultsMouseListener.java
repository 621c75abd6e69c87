/*
 * Hands every mouse press to FlowsheetGenFrame.toggleRowOnDoubleClick with the event unchanged;
 * the frame, not this listener, inspects the click.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResultsMouseListener extends MouseAdapter {

    private FlowsheetGenFrame frame;

    ResultsMouseListener(FlowsheetGenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        event.getSource();
        frame.toggleRowOnDoubleClick(event);
    }
}
