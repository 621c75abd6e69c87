/*
 * Item listener whose handler does nothing; it only keeps the panel passed to its constructor.
 */
package app.diag;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TextStyleItemListener implements ItemListener
{
    private TextStylePanel panel;
    
    TextStyleItemListener(final TextStylePanel panel) {
        this.panel = panel;
    }
    
    public final void itemStateChanged(final ItemEvent itemEvent) {
    }
}
