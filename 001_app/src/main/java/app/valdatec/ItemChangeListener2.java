package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeListener2 implements ItemListener
{
    private AutoSimulFrame owner;
    
    ItemChangeListener2(final AutoSimulFrame owner) {
        this.owner = owner;
    }
    
    /**
     * Item state changes have no effect.
     */
    public final void itemStateChanged(final ItemEvent itemEvent) {
    }
}
