/*
 * Routes clicks from the point dialog's two text fields: the corps name field goes to
 * openGazSelector and the point name field to warnIfReadOnly. Both handlers act only on double
 * clicks, and clicks from other sources are ignored.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PointDialogMouseListener extends MouseAdapter
{
    private PointDialogPanel dialog;
    
    PointDialogMouseListener(final PointDialogPanel dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent mouseEvent) {
        final Object source;
        if ((source = mouseEvent.getSource()) == this.dialog.corpsNameField) {
            this.dialog.openGazSelector(mouseEvent);
            return;
        }
        if (source == this.dialog.pointNameField) {
            this.dialog.warnIfReadOnly(mouseEvent);
        }
    }
}
