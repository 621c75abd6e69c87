/*
 * Window listener that disposes the ComponentSizingFrame it was built with when that frame asks to
 * close; closing events from any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ComponentSizingCloseListener extends WindowAdapter {
    private ComponentSizingFrame frame;

    ComponentSizingCloseListener(ComponentSizingFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        Object source;
        if ((source = event.getSource()) == this.frame) {
            ComponentSizingFrame frame = this.frame;
            frame.dispose();
        }
    }
}
