/*
 * Command that asks the selection frame to reload its selection, doing nothing when no editor is
 * current or no selection frame is open.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

public final class ReloadDiagramCmd extends Cmd {
   static {
      ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
   }

   public ReloadDiagramCmd() {
      super("");
   }

   @Override
   public final void doIt() {
      if (Globals.curEditor() == null) {
         return;
      }
      if (DiagramContext.selectionFrame != null) {
         DiagramContext.selectionFrame.reloadSelection();
      }
   }

   public final void undoIt() {
      // Undo just reloads once more.
      this.doIt();
   }
}
