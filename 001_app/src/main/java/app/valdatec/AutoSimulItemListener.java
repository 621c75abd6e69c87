/*
 * Item listener tied to an AutoSimulFrame. It ignores every item state change, so adding it to a
 * component changes nothing.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AutoSimulItemListener implements ItemListener
{
    private AutoSimulFrame owner;
    
    AutoSimulItemListener(final AutoSimulFrame owner) {
        this.owner = owner;
    }
    
    /**
     * Item state changes have no effect.
     */
    public final void itemStateChanged(final ItemEvent itemEvent) {
    }
}
