/*
 * Mixer that also owns a heat-exchange port, which getPort returns for PortOwner callers, and
 * draws itself with an ExternalMixerFig. initialize runs the MixerNode setup, marks the outlet
 * filled, makes the node modifiable and adds the HxPort.
 */
package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExternalMixerNode extends MixerNode implements PortOwner {
   public ExternalMixerNode(String name) {
      super(name);
      this.selectable = true;
   }

   public ExternalMixerNode() {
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
      // Not looked up in the bundle, so versions below 1.4 show "external mixer" in every locale.
      return "external mixer";
   }

   @Override
   public final String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "ExtMixer";
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new ExternalMixerFig(), this);
   }
}
