/*
 * Menu command that removes the selected diagram elements and closes the project windows tied to
 * them. For each selected node figure it finds the matching transformation or node window by the
 * owner's name and deletes it. For each heat-exchange edge it finds the heat-exchanger editor by a
 * port label and confirms its deletion. Only after that does the selection manager delete the
 * figures and the diagram editor repaint.
 */
package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import app.valdatec.HeatExchangerEditor;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;

public final class DeleteSelectionCmd extends Cmd {
   static {
      ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
   }

   public DeleteSelectionCmd() {
      this("Delete from Diagram");
   }

   public DeleteSelectionCmd(String name) {
      super(name);
   }

   @Override
   public final void doIt() {
      Editor editor = Globals.curEditor();
      // The selection is read before anything is deleted, so the owner names used for the window
      // lookups still come from live figures.
      Vector selection = DiagramContext.selectedFigs();
      ProjetDemo project = DiagramContext.project;
      if (selection.size() != 0) {
         for(int i = 0; i < selection.size(); ++i) {
            if (selection.elementAt(i) instanceof ValdatecFig) {
               ValdatecNode owner = (ValdatecNode)((ValdatecFig)selection.elementAt(i)).getOwner();
               NodeFrame nodeFrame;
               TransfoFrame2 transfoFrame;
               // Editable owners map to a transformation window and the others to a node window;
               // when no window carries that name, the figure is passed over without error.
               if (owner.canEdit()) {
                  if ((transfoFrame = project.findTransfo(owner.getName())) != null) {
                     transfoFrame.delete(true);
                  }
               } else if ((nodeFrame = project.findNode(owner.getName())) != null) {
                  nodeFrame.deleteNode(true);
               }
            } else if (selection.elementAt(i) instanceof ThermoEdgeFig) {
               ThermoEdgeFig edge = (ThermoEdgeFig)selection.elementAt(i);
               // The source owner's heatExchange must be a HxPort, or the cast fails.
               ValdatecNode owner = (ValdatecNode)((ValdatecFig)edge.getSourceFigNode()).getOwner();
               String label = ((HxPort)owner.heatExchange).label3;
               // for an external source the label comes from the destination node
               if (owner instanceof PortOwner) {
                  label = ((HxPort)((ValdatecNode)((ValdatecFig)edge.getDestFigNode()).getOwner()).heatExchange).label3;
               }

               HeatExchangerEditor exchangerEditor;
               if ((exchangerEditor = project.findHeatExchanger(label)) != null) {
                  exchangerEditor.confirmDelete(true);
               }
            }
         }
      }

      // This runs even when nothing was selected, and only after every window has been handled, so
      // figures disappear last and the whole diagram is repainted.
      SelectionManager selectionManager = editor.getSelectionManager();
      selectionManager.delete();
      DiagramContext.diagramEditor.damageAll();
   }

   public final void undoIt() {
   }
}
