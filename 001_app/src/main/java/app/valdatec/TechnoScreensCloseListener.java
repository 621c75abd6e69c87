/*
 * Disposes its owning TechnoScreensFrame when that frame's window is closing; close events whose
 * source is any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TechnoScreensCloseListener extends WindowAdapter {
   private TechnoScreensFrame owner;

   TechnoScreensCloseListener(TechnoScreensFrame frame) {
      super();
      this.owner = frame;
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      Object source;
      if ((source = event.getSource()) == this.owner) {
         this.owner.dispose();
      }
   }
}
