/*
 * Forwards a tab change to the dialog only when the event comes from its tabbed pane.
 */
package thermo.chart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabListener implements ChangeListener {
    private IsovalueDialog dialog;

    TabListener(IsovalueDialog dialog) {
        this.dialog = dialog;
    }

    public final void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if (source == dialog.tabbedPane) {
            dialog.onTabChanged();
        }
    }
}
