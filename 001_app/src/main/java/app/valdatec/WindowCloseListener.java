/*
 * Disposes the separator frame when its own window is closing; the check on the event source
 * ignores any other window.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

    private EfficiencySeparatorFrame       adaptee;

    WindowCloseListener(EfficiencySeparatorFrame adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        if( e.getSource() == adaptee )
            adaptee.dispose();
    }
}
