/*
 * Forwards key presses whose source is the SchemaFrame itself to SchemaFrame.handleFunctionKey;
 * presses with any other source are ignored.
 */
package app.diag;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FrameKeyListener extends KeyAdapter {
    private SchemaFrame frame;

    FrameKeyListener(final SchemaFrame frame) {
        this.frame = frame;
    }

    public final void keyPressed(final KeyEvent keyEvent) {
        final Object source = keyEvent.getSource();
        if (source == this.frame) {
            SchemaFrame.handleFunctionKey(keyEvent);
        }
    }
}
