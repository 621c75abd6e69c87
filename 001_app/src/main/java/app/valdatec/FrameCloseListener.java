/*
 * Disposes the pressure frame when its window-closing event arrives; events from any other window
 * are ignored, so the listener acts only for its owner.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter
{
    private PressureFrame owner;
    
    FrameCloseListener(final PressureFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void windowClosing(final WindowEvent windowEvent) {
        final Object source = windowEvent.getSource();
        if (source == this.owner) {
            this.owner.dispose();
        }
    }
}
