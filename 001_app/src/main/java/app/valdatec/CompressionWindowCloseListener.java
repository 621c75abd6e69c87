/*
 * Window listener that disposes its CompressionWindow when the close event comes from that same
 * frame and ignores events from any other source.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CompressionWindowCloseListener extends WindowAdapter
{
private CompressionWindow owner;

CompressionWindowCloseListener(CompressionWindow frame)
 {
  this.owner=frame;
 }

 /** 
  * Fermeture de la fenetre
  */
public final void windowClosing(WindowEvent e)
 {
  Object host;
  host=e.getSource();
  if(host==owner)
	   {
		owner.dispose();
	   }
 };
};
