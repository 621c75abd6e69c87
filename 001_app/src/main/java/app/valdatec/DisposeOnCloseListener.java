/*
 * Disposes an ExtClassViewer when a window-closing event comes from that same window; closing
 * events from other windows are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DisposeOnCloseListener extends WindowAdapter {


    private ExtClassViewer window;

    DisposeOnCloseListener(ExtClassViewer panel) {
        window = panel;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
       Object obj = e.getSource();
       if ( obj == window ) window.dispose();
    }

}
