package app.struc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * inner listener class for key input to allow for shortcut inputs
 */
final class StructKeyHandler extends KeyAdapter {


    /**
     * the frame the listener is attached to
     */
    private StructFrame frame;


    /**
     * ctor, assigning the parent frame to this one
     * @param pFrame StructFrame
     */
    StructKeyHandler(StructFrame pFrame) {
        super();
        frame = pFrame;
    } // ctor()


    /**
     * listener method (from KeyListener), called when a key is pressed
     * @param pEvt KeyEvent
     */
    public final void keyPressed(KeyEvent pEvt) {

    	
		Object source = pEvt.getSource();
	
		// Only events whose source is the frame itself are forwarded to the frame's function key
		// handling.
		if (source == frame)
			frame.handleKeyPress(pEvt);
			
	} // keyPressed()

} // classe StructKeyHandler
