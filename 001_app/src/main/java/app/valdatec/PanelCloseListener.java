/*
 * Disposes a HeatExchangerEditor when a window-closing event comes from that editor itself;
 * closing events from any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PanelCloseListener extends WindowAdapter {
    
    private HeatExchangerEditor panel;
    
    PanelCloseListener( HeatExchangerEditor client ){
        panel = client;
    }
    
    @Override
    public final 
    void windowClosing( WindowEvent e ) {
        Object obj = e.getSource();
        if ( obj == panel ) panel.dispose();
    }
}
