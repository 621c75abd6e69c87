/*
 * Balance node drawn with a SummaryNode figure and labelled with the localized "Bilan" text.
 * makePresentation names the outlet port before attaching the figure, and postPlacement sets the
 * same label on both the outlet port and the placed figure's outlet.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class BalanceNode extends BaseNode implements Serializable {
   public BalanceNode(byte flag) {
      super(bundle.getString("Bilan"));
      this.modifiable = true;
   }

   public BalanceNode() {
      super(bundle.getString("Bilan"));
      this.modifiable = false;
   }

   @Override
   public final String getTypeName() {
      return bundle.getString("Bilan");
   }

   @Override
   public final String getDisplayName() {
      // Below version 1.4, e.g. 1.3, the localized "Bilan" text is shown; from 1.4 on it is the
      // fixed English "Balance".
      return NumberUtil.version < 1.4D ? this.getTypeName() : "Balance";
   }

   @Override
   public final String getDescription() {
      return null;
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      ((ValdatecPort)this.outlet).setName(bundle.getString("Bilan"));
      return this.attachPresentation(new SummaryNode(), this);
   }

   @Override
   public void postPlacement(Editor editor) {
      // The figure comes from the active layer of the current global editor, not from the editor
      // argument, and must be a ValdatecFig.
      ValdatecFig fig = (ValdatecFig)this.presentationFor((LayerPerspective)Globals.curEditor().getLayerManager().getActiveLayer());
      ((ValdatecPort)this.outlet).setName(bundle.getString("Bilan"));
      fig.setOutlet(bundle.getString("Bilan"));
   }
}
