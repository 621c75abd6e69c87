/*
 * Circular, non-selectable external node whose one added port is a heat-exchange HxPort, which
 * getPort returns for PortOwner callers. initialize makes the node modifiable after the base
 * setup; the figure is an ExternalFig and the display name becomes "External" from version 1.4.
 */
package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExternalNode extends ValdatecNodeBase implements PortOwner {
   public ExternalNode(String name) {
      super(name);
      this.selectable = false;
      this.circular = true;
   }

   public ExternalNode() {
      super("");
      this.selectable = false;
      this.circular = true;
   }

   @Override
   public void initialize(Hashtable args) {
      super.initialize(args);
      this.modifiable = true;
      this.heatExchange = new HxPort(this);
      this.addPort(this.heatExchange);
   }

   public final ValdatecPort getPort() {
      return this.heatExchange;
   }

   @Override
   public final String getTypeName() {
      return bundle.getString("ext");
   }

   @Override
   public final String getDisplayName() {
      // For example, version 1.3 gives the localized "ext" text and 1.4 gives "External".
      return NumberUtil.version < 1.4D ? this.getTypeName() : "External";
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new ExternalFig(), this);
   }
}
