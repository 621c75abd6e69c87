/*
 * Routes clicks from the four buttons of IsovalueDialog to its handlers: the event source is
 * compared with the dialog's apply, save, close and open button fields, and each match calls one
 * dialog method; any other source does nothing.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonListener implements ActionListener {
    private IsovalueDialog dialog;

    ButtonListener(IsovalueDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == dialog.applyButton) {
            dialog.onApply(e);
            return;
        }
        if (source == dialog.saveButton) {
            dialog.onSaveAs(e);
            return;
        }
        if (source == dialog.closeButton) {
            this.dialog.close();
            return;
        }
        if (source == dialog.openButton) {
            dialog.onOpen();
        }
    }
}
