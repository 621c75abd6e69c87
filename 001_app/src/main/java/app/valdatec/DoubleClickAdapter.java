package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards exactly two clicks to the static toggleRedundancy, so single and triple clicks do
 * nothing.
 */
final class DoubleClickAdapter extends MouseAdapter {
    
    private EquationProcessor parentFrame;
    
    DoubleClickAdapter(EquationProcessor parent) { super(); parentFrame=parent; }
            
    @Override
    public final void mouseClicked(MouseEvent evt) {
        if(evt.getClickCount() == 2) { EquationProcessor.toggleRedundancy(evt); }
    }
    
}
