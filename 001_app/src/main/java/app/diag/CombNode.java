/*
 * Combustion node drawn as a circular CombNodeFig. After the base setup, initialize adds a hidden
 * fuel pipe port and then a heat-exchange port, which getPort returns for PortOwner callers.
 * validate checks that the node has a name and that both its inlet and outlet ports are complete.
 * It colours the figure by the result and collects one message line for each failure.
 */
package app.diag;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class CombNode extends ValdatecNodeBase implements PortOwner {
   public CombNode(String name) {
      super(name);
      this.circular = true;
   }

   public CombNode() {
      super("");
      this.circular = true;
   }

   public final ValdatecPort getPort() {
      return this.heatExchange;
   }

   @Override
   public final String getTypeName() {
      return bundle.getString("combustion");
   }

   @Override
   public final String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "Combustion";
   }

   @Override
   public void initialize(Hashtable args) {
      super.initialize(args);
      this.addPort(this.fuel = new PipePort(this));
      ((ValdatecPort)this.fuel).visible = false;
      this.modifiable = true;
      this.addPort(this.heatExchange = new HxPort(this));
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new CombNodeFig(), this);
   }

   @Override
   public final boolean validate(boolean silent) {
      boolean hasName = this.getName() != null && !this.getName().equals("");
      boolean valid = true;
      String message = "";
      // Starts white so a node that now passes loses an earlier yellow; any single failing check
      // below turns it yellow again, and presentation must already exist because it is used first.
      this.presentation.setFillColor(Color.white);
      if (!hasName) {
         this.presentation.setFillColor(Color.yellow.brighter());
         message = message + bundle.getString("Entrez_nom_comp") + "\n";
         valid = false;
      }

      // Each port message joins the prefix text with the bundle text looked up from the port's
      // describe() key, e.g. a missing name plus an incomplete outlet give two message lines.
      if (!((ValdatecPort)this.inlet).isComplete()) {
         this.presentation.setFillColor(Color.yellow.brighter());
         message = message + bundle.getString("Entrez_nom_port_corps") + bundle.getString(((ValdatecPort)this.inlet).describe()) + "\n";
         valid = false;
      }

      if (!((ValdatecPort)this.outlet).isComplete()) {
         this.presentation.setFillColor(Color.yellow.brighter());
         message = message + bundle.getString("Entrez_nom_port_corps") + bundle.getString(((ValdatecPort)this.outlet).describe()) + "\n";
         valid = false;
      }

      // The dialog appears only for an invalid node in non-silent mode; silent callers get just
      // the boolean and the fill colour.
      if (!valid && !silent) {
         String text = bundle.getString("comp_non_def") + this.getName() + "\n" + message;
         JOptionPane.showMessageDialog(DiagramContext.schemaFrame, text);
      }

      return valid;
   }
}
