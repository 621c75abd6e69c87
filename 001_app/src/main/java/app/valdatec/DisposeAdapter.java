/*
 * Disposes the NodeFrame given at construction when a closing event comes from that same window,
 * and ignores events from any other source.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DisposeAdapter extends WindowAdapter {

    private NodeFrame window;
    
    DisposeAdapter(NodeFrame window) {
		
		this.window = window;
    }
    
    public final void windowClosing(WindowEvent e) {
	Object source = e.getSource();
	
		if (source == window) {
	    		window.dispose();
		}
    }
}
