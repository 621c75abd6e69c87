/*
 * Divider node that marks its outlet port filled during initialize and reports no outlet ports
 * through getOutletPorts. validate checks only for a non-empty name. A node without one can show a
 * dialog and is coloured yellow, and a named node is set back to white.
 */
package app.diag;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class DividerNode extends AbstractValdatecNode {
   public DividerNode(String name) {
      super(name);
      this.selectable = true;
   }

   public DividerNode() {
      super("");
      this.selectable = true;
   }

   @Override
   public void initialize(Hashtable args) {
      super.initialize(args);
      ((ValdatecPort)this.outlet).filled = true;
   }

   @Override
   public final boolean validate(boolean silent) {
      boolean hasName;
      // A null or empty name fails; the dialog is skipped when silent, but the figure turns yellow
      // either way.
      if (!(hasName = this.getName() != null && !this.getName().equals(""))) {
         if (!silent) {
            String message = bundle.getString("comp_non_def") + this.getName() + "\n" + bundle.getString("Entrez_nom_comp");
            JOptionPane.showMessageDialog(DiagramContext.schemaFrame, message);
         }

         this.presentation.setFillColor(Color.yellow.brighter());
         return false;
      } else {
         this.presentation.setFillColor(Color.white);
         return true;
      }
   }

   @Override
   public final ValdatecPort[] getOutletPorts() {
      // Builds a new empty array on each call, so callers iterating over it never get an outlet
      // port from this node.
      return new ValdatecPort[0];
   }

   @Override
   public String getTypeName() {
      return bundle.getString("diviseur");
   }

   @Override
   public String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "Divider";
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new DividerNodeFig(), this);
   }
}
