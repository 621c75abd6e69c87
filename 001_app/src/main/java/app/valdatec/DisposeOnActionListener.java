/*
 * Disposes an ExtClassViewer when its cancelButton fires an action; actions from any other source
 * are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeOnActionListener implements ActionListener {
    private ExtClassViewer window;

    DisposeOnActionListener(ExtClassViewer client ) {
        window = client;
    }

    public final void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // The button is recognised by identity with the viewer's cancelButton field.
        if ( obj == window.cancelButton ) window.dispose();
    }
}
