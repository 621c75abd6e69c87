/*
 * Passes every mouse press to SchemaSyncFrame.onTableClick with the event unchanged, leaving the
 * frame to interpret it.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResultMouseListener extends MouseAdapter {

    private SchemaSyncFrame frame;

    ResultMouseListener(SchemaSyncFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        event.getSource();
        frame.onTableClick(event);
    }
}
