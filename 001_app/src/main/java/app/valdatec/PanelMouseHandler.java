/*
 * Sends mouse presses on a HeatExchangerEditor's fluid, type and epsilon fields to the editor's
 * handlers, picking the handler by identity of the event source.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMouseHandler extends MouseAdapter {

    private HeatExchangerEditor panel;

    PanelMouseHandler(HeatExchangerEditor client) {
        panel = client;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        Object obj = e.getSource();
        if (obj == panel.hotFluidField) {
            panel.onHotDoubleClick(e);
        } else if (obj == panel.coldFluidField) {
            panel.onColdDoubleClick(e);
        } else if (obj == panel.typeField) {
            panel.onFlowTypeClick(e);
        } else if (obj == panel.epsilonField) {
            // The epsilon field reacts only on the second or later press of a click sequence, so a
            // single click does nothing; the other fields pass the raw event so their handlers can
            // decide.
            int c = e.getClickCount();
            if (c >= 2) {
                panel.initDefaultArea();
            }
        }
    }
}
