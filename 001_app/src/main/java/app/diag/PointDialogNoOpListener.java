/*
 * Action listener with an empty handler; it only stores the panel passed to its constructor.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PointDialogNoOpListener implements ActionListener {
    private PointDialogPanel dialog;
    
    PointDialogNoOpListener(final PointDialogPanel dialog) {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(final ActionEvent actionEvent) {
    }
}
