/*
 * Maps the four buttons of a set-pressure window to PressureFrame calls: notify to applyPressure,
 * save to saveAndClose, suppress to deleteFromList and update to refreshTable. Events from any
 * other source match no branch and are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PressureFrameButtonListener implements ActionListener
{
    private PressureFrame owner;
    
    PressureFrameButtonListener(final PressureFrame owner) {
        this.owner = owner;
    }
    
    /**
     * Dispatch is by source identity. The action commands, including "Calculer" shared by two
     * buttons, play no part.
     */
    public final void actionPerformed(final ActionEvent actionEvent) {
        final Object source = actionEvent.getSource();
        if (source == this.owner.notifyButton) {
            this.owner.applyPressure();
        }
        else if (source == this.owner.saveButton) {
            this.owner.saveAndClose();
        }
        else if (source == this.owner.suppressButton) {
            this.owner.deleteFromList();
        }
        else if (source == this.owner.updateButton) {
            this.owner.refreshTable();
        }
    }
}
