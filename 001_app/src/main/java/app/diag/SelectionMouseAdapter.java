/*
 * Forwards every mouse press on the frame, table or header to onMouseClick; a double click arrives
 * as a press whose click count is two.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectionMouseAdapter extends MouseAdapter {
    private DiagramSelectionFrame owner;
    SelectionMouseAdapter(DiagramSelectionFrame frame) {
      super();
      owner=frame;
    }
    public final void mousePressed(MouseEvent event) {
        Object object = event.getSource();
        owner.onMouseClick(event);
     }
}
