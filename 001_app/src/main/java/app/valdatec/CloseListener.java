package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseListener
	extends WindowAdapter {
  
	private DetenteTransfoFrame adaptee;
	CloseListener(DetenteTransfoFrame adapt) {adaptee = adapt;}

	/**
	* Simple window closing event handler
	* Just calls instance's dispose() method
	* @param e WindowEvent -- event triggering the call
	*/
	public final void windowClosing(WindowEvent e) {
		Object Source = e.getSource();
		// Only closing of the adaptee frame is handled, and it is disposed, not hidden.
		if (Source == adaptee) {adaptee.dispose();}
	}
}
