/*
 * Exchange node, modifiable from construction, that adds a heat-exchange HxPort after the base
 * setup and draws itself with an ExchFig; from version 1.4 its display name is "Exchange".
 */
package app.diag;

import java.io.Serializable;
import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExchNode extends ValdatecNodeBase implements Serializable {
   public ExchNode(String name) {
      super(name);
      this.modifiable = true;
   }

   public ExchNode() {
      super("");
      this.modifiable = true;
   }

   @Override
   public String getTypeName() {
      return bundle.getString("echange");
   }

   @Override
   public String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "Exchange";
   }

   @Override
   public void initialize(Hashtable args) {
      super.initialize(args);
      // The field is assigned before addPort, so heatExchange and the node's port list refer to
      // the same port.
      this.heatExchange = new HxPort(this);
      this.addPort(this.heatExchange);
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new ExchFig(), this);
   }
}
