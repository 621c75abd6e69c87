/*
 * Disposes the owning frame when its window is closing; closing events from any other source are
 * ignored.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SelectionWindowAdapter extends WindowAdapter {
    private DiagramSelectionFrame owner;
    SelectionWindowAdapter(DiagramSelectionFrame frame){
        super();
        owner= frame;
    }
    public final void windowClosing(WindowEvent event) {
        Object object = event.getSource();
        if (object == owner) { owner.dispose(); }
    }
}
