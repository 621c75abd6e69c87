/*
 * Handles a close request on a SchemaFrame by hiding the frame, so the same frame object can be
 * shown again later.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter {
    private SchemaFrame frame;

    FrameCloseListener(final SchemaFrame frame) {
        this.frame = frame;
    }

    public final void windowClosing(final WindowEvent windowEvent) {
        this.frame.setDefaultCloseOperation(0);
        this.frame.setVisible(false);
    }
}
