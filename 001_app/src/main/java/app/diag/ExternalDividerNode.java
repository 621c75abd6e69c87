/*
 * Divider that also owns a heat-exchange port, which getPort returns for PortOwner callers, and
 * draws itself with an ExternalDividerFig. initialize repeats the outlet fill already set by
 * DividerNode, makes the node modifiable and adds the HxPort.
 */
package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExternalDividerNode extends DividerNode implements PortOwner {
   public ExternalDividerNode(String name) {
      super(name);
      this.selectable = true;
   }

   public ExternalDividerNode() {
      super("");
      this.selectable = true;
   }

   @Override
   public void initialize(Hashtable args) {
      super.initialize(args);
      ((ValdatecPort)this.outlet).filled = true;
      this.modifiable = true;
      this.heatExchange = new HxPort(this);
      this.addPort(this.heatExchange);
   }

   public final ValdatecPort getPort() {
      return this.heatExchange;
   }

   @Override
   public final String getTypeName() {
      // Fixed English text rather than a bundle key, so versions below 1.4 show "external divider"
      // in every locale.
      return "external divider";
   }

   @Override
   public final String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "ExtDivider";
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new ExternalDividerFig(), this);
   }
}
