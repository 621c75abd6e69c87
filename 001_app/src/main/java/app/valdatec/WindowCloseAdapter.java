/*
 * Disposes the window it was built for when that window's close is requested; it accepts an
 * ImportExportFrame or a PilotageTestFrame and ignores events from any other source.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
   private java.awt.Window frame;

   WindowCloseAdapter(ImportExportFrame parent) {
      frame = parent;
   }

   WindowCloseAdapter(PilotageTestFrame parent) {
      frame = parent;
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      Object object = event.getSource();
      if (object == frame)
         frame.dispose();
   }
}
