/*
 * Routes clicks from a ProjectDialog's buttons: cancel disposes the dialog, while open and search
 * call the dialog's open and search methods.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionHandler implements ActionListener {

  
private ProjectDialog mainFrame;

  
ButtonActionHandler(ProjectDialog dialog) {
  mainFrame = dialog;
}

  
  final public void actionPerformed(ActionEvent
evenement) {
Object candidat;

   // Sources are compared by identity, so events from any other component do nothing.
   if ((candidat = evenement.getSource()) == this.mainFrame.cancelButton) {
    this.mainFrame.dispose();
    return;
   }
   if (candidat== this.mainFrame.openButton) {
		this.mainFrame.open();
		return;
	}   
   if (candidat == this.mainFrame.searchButton) {
		mainFrame.search();
		
	}

   
}
}
