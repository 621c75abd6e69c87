/*
 * Command that enlarges the diagram by raising both scale factors by 0.05, shows the new X scale
 * in the status bar and repaints the editor.
 */
package app.diag;

import cyveVia.Util;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

public final class ZoomInCmd extends Cmd {
   public ZoomInCmd() {
      this("zoom avant");
   }

   public ZoomInCmd(String name) {
      super(name);
   }

   @Override
   public final void doIt() {
      // There is no upper limit: 1.00 becomes 1.05, then 1.10.
      DiagramContext.scaleX += 0.05D;
      DiagramContext.scaleY += 0.05D;
      Globals.showStatus("Zoom: " + Util.aff_d(DiagramContext.scaleX, 2));
      Globals.curEditor().damageAll();
   }

   public final void undoIt() {
      System.out.println("Undo does not make sense for CmdZoomAv");
   }
}
