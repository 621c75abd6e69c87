/*
 * Disposes the owning HxBlockFrame when the window that is closing is that frame; closing events
 * from other sources are ignored.
 */
package rg.valdatec.blockeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter{

    private HxBlockFrame owner;

    WindowCloseListener (HxBlockFrame frame){
        owner = frame;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        Object o = e.getSource();
        if (o == owner) { 
            owner.dispose();
        }
    }
}
