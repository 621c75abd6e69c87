package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that disposes exactly one TransfoFrame when that frame is being closed.
 */
final class TransfoCloseAdapter extends WindowAdapter {

    private TransfoFrame window;
    
    /**
     * Constructor.
     * @param window  The window which should be closed by this listener.
     */
 
    TransfoCloseAdapter(TransfoFrame window) {
    	
		this.window = window;
    }
    
    /**
     * Closes the associated window if one closing event occurs.
     * @param e  The notified window closing event.
     */
     
    public final void windowClosing(WindowEvent e) {
    	
		Object source = e.getSource();
		
			// Closing events from any other window are ignored.
			if (source == window) {
				
		    	window.dispose();
			}
    	}
	}
