/*
 * Disposes the simulation frame on its window-closing event; only events whose source is that
 * frame are acted on.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SimulationCloseListener extends WindowAdapter
{
    private AutoSimulFrame owner;
    
    SimulationCloseListener(final AutoSimulFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void windowClosing(final WindowEvent windowEvent) {
        final Object source = windowEvent.getSource();
        if (source == this.owner) {
            this.owner.dispose();
        }
    }
}
