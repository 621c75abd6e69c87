/*
 * Routes the simulation frame's menu items and buttons to AutoSimulFrame handlers by comparing the
 * event source with each of the owner's components, so only the components listed here react. One
 * menu item is handled in place: each press inverts the owner's modified flag and relabels the
 * item, showing "Simulate without saving" when modified is true and "Simulate and save" when it is
 * false.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SimulationActionListener implements ActionListener
{
    private AutoSimulFrame owner;
    
    SimulationActionListener(final AutoSimulFrame owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent actionEvent) {
        final Object source = actionEvent.getSource();
        if (source == this.owner.loadMenuItem) {
            this.owner.handleModifySave();
        }
        else if (source == this.owner.saveMenuItem) {
            this.owner.handleStartSimulation();
        }
        else if (source == this.owner.simulateSaveMenuItem) {
            this.owner.modified = !this.owner.modified;
            if (this.owner.modified) {
                this.owner.simulateSaveMenuItem.setText("Simulate without saving");
            }
            else {
                this.owner.simulateSaveMenuItem.setText("Simulate and save");
            }
        }
        else if (source == this.owner.modifySaveButton) {
            this.owner.handleSpecialModify();
        }
        else if (source == this.owner.simulateButton) {
            this.owner.handleStartSimulationAlt();
        }
        else if (source == this.owner.stopButton) {
            // Stops the owner's worker once the project in hand is done.
            this.owner.stopped = true;
        }
    }
}
