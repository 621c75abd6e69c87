/*
 * Forwards every mouse press on the components it is registered on to the owner's onMouseClick,
 * without checking the source.
 */
package rg.valdatec.blockeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseListener extends MouseAdapter {
    
    private HxBlockFrame owner;

    TableMouseListener (HxBlockFrame frame) {
        owner = frame;
    }

    @Override
    public final void mousePressed(MouseEvent e) { 
        Object o = e.getSource();
        owner.onMouseClick(e);
    }
}
