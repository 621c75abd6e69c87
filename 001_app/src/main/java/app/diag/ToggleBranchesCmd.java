package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

public final class ToggleBranchesCmd extends Cmd {
   private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

   public ToggleBranchesCmd() {
      super("");
   }

   @Override
   public final void doIt() {
      // Flips the global flag that pipes into mixers and out of dividers read (they then meet the
      // node at their nearest points), then names the command after the opposite action. When
      // branches become separated, the menu offers joining them.
      if (NumberUtil.NEAREST = !NumberUtil.NEAREST) {
         this.setName(bundle.getString("AffJointBranches"));
      } else {
         this.setName(bundle.getString("AffSeparatedBranches"));
      }

      Vector nodes = DiagramContext.graphModel.getNodes();

      for(int i = 0; i < nodes.size(); ++i) {
         ValdatecFig fig;
         // Only label figures are flipped, but every figure is nudged.
         if ((fig = (ValdatecFig)((ValdatecNode)nodes.elementAt(i)).presentationFor(DiagramContext.perspective)) instanceof SummaryNode) {
            fig.flip(true);
         }

         // move back and forth to force a redraw of the figure
         fig.translate(1, 1);
         fig.translate(-1, -1);
      }

      Globals.curEditor().damageAll();
   }

   /**
    * Undo toggles again, restoring the previous display mode.
    */
   public final void undoIt() {
      this.doIt();
   }
}
