/*
 * Action listener with an empty handler; it only keeps the panel reference given to its
 * constructor.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextStyleNoOpListener implements ActionListener {
    private TextStylePanel panel;
    
    TextStyleNoOpListener(final TextStylePanel panel) {
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent actionEvent) {
    }
}
