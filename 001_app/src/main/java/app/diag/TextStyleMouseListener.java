/*
 * Mouse adapter whose click handler is empty, so clicks reach it with no effect; it only keeps its
 * panel reference.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TextStyleMouseListener extends MouseAdapter
{
    private TextStylePanel panel;
    
    TextStyleMouseListener(final TextStylePanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent mouseEvent) {
    }
}
