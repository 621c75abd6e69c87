/*
 * Forwards mouse presses on the pressure frame's point table to handleTableClick, which opens a
 * unit on a double click. Presses on the frame itself or on the table header do nothing here.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TablePanelMouseListener extends MouseAdapter
{
    private PressureFrame owner;

    TablePanelMouseListener(final PressureFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        final Object source = mouseEvent.getSource();
        if (source == this.owner) {
            final PressureFrame owner = this.owner;
        }
        else if (source == this.owner.table) {
            this.owner.handleTableClick(mouseEvent);
        }
    }
}
