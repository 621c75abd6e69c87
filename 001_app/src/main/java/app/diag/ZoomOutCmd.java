/*
 * Command that shrinks the diagram by lowering both scale factors, shows the new X scale in the
 * status bar and repaints the editor.
 */
package app.diag;

import cyveVia.Util;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

public final class ZoomOutCmd extends Cmd {
   public ZoomOutCmd() {
      this("zoom arri\u00e8re");
   }

   public ZoomOutCmd(String name) {
      super(name);
   }

   @Override
   public final void doIt() {
      // Each step lowers both scales by 0.05, e.g. 1.00 to 0.95, down to 0.05.
      DiagramContext.scaleX = Math.max(0.05D, DiagramContext.scaleX - 0.05D);
      // Clamped the same way as scaleX, so repeated zoom-outs stop at 0.05 and factors that start
      // equal stay equal.
      DiagramContext.scaleY = Math.max(0.05D, DiagramContext.scaleY - 0.05D);
      Globals.showStatus("Zoom: " + Util.aff_d(DiagramContext.scaleX, 2));
      Globals.curEditor().damageAll();
   }

   public final void undoIt() {
      System.out.println("Undo does not make sense for CmdZoomAr");
   }
}
