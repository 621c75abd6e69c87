package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* MousePressed listener
*
*/
final class PressListener extends MouseAdapter {
	private DetenteTransfoFrame adaptee;
	PressListener(DetenteTransfoFrame adapt) {adaptee = adapt;}

	/**
	* Handler called when MousePressed events occur
	* Calls the frame's handler when the balance transfo field is pressed
	* @param e MouseEvent -- event triggering the call
	*/
	public final void mousePressed(MouseEvent e) {
		Object Source = e.getSource();// record the source of the event
		// Every press on the field is forwarded, whatever its click count.
		if (Source == adaptee.balanceTransfoField) adaptee.balanceFieldClicked(e);
	}
}
