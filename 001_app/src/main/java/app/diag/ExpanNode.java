/*
 * Expansion node with no ports or settings of its own beyond its base class; it supplies a
 * localized type name, the English "Expansion" from version 1.4 on, and an ExpanFig figure.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExpanNode extends ValdatecNodeBase implements Serializable {
   public ExpanNode(String name) {
      super(name);
   }

   public ExpanNode() {
      super("");
   }

   @Override
   public final String getTypeName() {
      return bundle.getString("detente");
   }

   @Override
   public final String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "Expansion";
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new ExpanFig(), this);
   }
}
