/*
 * Renames whichever single figure is selected: a pipe edge, a heat-exchange edge or a component
 * figure. It asks the user for a new name, renames the matching project object first, and then
 * renames the diagram ports, labels or node. The diagram is changed only when the name that object
 * reports back equals the requested one. Every single-figure selection ends by refreshing the
 * project's views, project, index and totals, even when the dialog was cancelled. With zero or
 * several figures selected, it only shows a message.
 */
package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;

import app.valdatec.ComponentSizingFrame;
import app.valdatec.HeatExchangerEditor;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Command for renaming a component.
 */
public final class RenameComponentCmd extends Cmd {
  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);

  /**
   * Constructor.
   */
  public RenameComponentCmd() {
    super("Rename the component");
  }

  /**
   *Executes the command.<br>
   *Renames the selected pipe, heat exchange link or component and updates
   *the diagram.
   */
  @Override
  public final void doIt() {
    Vector selection = DiagramContext.selectedFigs();
    ProjetDemo project = DiagramContext.project;
    String nomNouv = "";

    if (selection.size() == 1) {
      Fig ansl;

      ValdatecPort sourcePort;

      ValdatecFig sourceFig;
      ValdatecFig destFig;
      ValdatecNode sourceNode;
      ValdatecNode destNode;
      Stream cor;
      String nom;
      PipePort inlet;

      ValdatecNode reactionNode;
      NetEdge edge;
      Vector edges;
      PipeEdgeFig pef;
      HeatExchangerEditor frame;

      // A pipe's name is the outlet port name of its source node. A null lookup result means the
      // project has no such stream, and the diagram is then renamed directly.
      if ((ansl = (Fig) selection.elementAt(0)) instanceof PipeEdgeFig) {
        pef = (PipeEdgeFig) ansl;
        sourceFig = (ValdatecFig) pef.getSourceFigNode();
        sourceNode = (ValdatecNode) sourceFig.getOwner();
        sourcePort = (ValdatecPort) sourceNode.outlet;
        nom = sourcePort.getName();
        cor = project.findPipe(nom);

        synchronized (" ") {
          nomNouv = TextInputDialog.ask(DiagramContext.schemaFrame,
              resources.getString("Entr_nom_point"), nom);
        }

        // A cancelled (null) or empty answer changes no name, but the route is still recomputed
        // and the frame repainted.
        if (nomNouv != null && !nomNouv.equals("")) {
          nom = nomNouv;

          if (cor != null) {
            cor.rename(nomNouv);
            cor.recalculate();
            // The name is reread after the rename, so a stream that keeps another name blocks the
            // port update below. For example, asking for "P2" while the stream stays "P1" gives
            // "P1" here, the test fails and no port changes.
            nom = cor.getName();
          }

          if (nom.equals(nomNouv)) {
            sourcePort.setName(nomNouv);
            sourceNode.presentation.setOutlet(nomNouv);

            // A TPNode carries the pipe name on both its inlet and its outlet.
            if (sourceNode instanceof TPNode) {
              ((ValdatecPort) sourceNode.inlet).setName(nomNouv);
            }

            destFig = (ValdatecFig) pef.getDestFigNode();
            destNode = (ValdatecNode) destFig.getOwner();

            // For a CombNode, the fuel port is renamed only if the first edge on it starts at this
            // pipe's source node. Otherwise, or when the fuel port has no edge, the inlet port is
            // renamed.
            if (!(destNode instanceof CombNode)) {
              inlet = destNode.inlet;
              ((ValdatecPort) inlet).setName(nomNouv);

              if (destNode instanceof TPNode) {
                ((ValdatecPort) destNode.outlet).setName(nomNouv);
              }
            }
            else {
              reactionNode = (CombNode) destNode;
              edges = ((ValdatecPort) reactionNode.fuel).getEdges();
              edge = null;

              if (edges.size() > 0) {
                edge = (NetEdge) edges.elementAt(0);
              }

              if (edge != null) {
                sourcePort = (ValdatecPort) edge.getSourcePort();

                if (sourceNode == (ValdatecNode) sourcePort.getParent()) {
                  PipePort fuel = destNode.fuel;
                  ((ValdatecPort) fuel).setName(nomNouv);
                }
                else {
                  inlet = destNode.inlet;
                  ((ValdatecPort) inlet).setName(nomNouv);
                }
              }
              else {
                inlet = destNode.inlet;
                ((ValdatecPort) inlet).setName(nomNouv);
              }
            }
          }
        }

        pef.computeRoute();

        DiagramContext.schemaFrame.repaint();
      }

      if (ansl instanceof ThermoEdgeFig) {
        frame = null;

        ThermoEdgeFig hxfig = (ThermoEdgeFig) ansl;
        sourceFig = (ValdatecFig) hxfig.getSourceFigNode();
        sourceNode = (ValdatecNode) sourceFig.getOwner();
        HxPort sourceHxPort = (HxPort) sourceNode.heatExchange;
        nom = sourceHxPort.label3;
        String newName;

        synchronized (" ") {
          newName = TextInputDialog.ask(DiagramContext.schemaFrame,
              resources.getString("Entrez_nom_ech"), nom);
        }

        if (newName != null && !newName.equals("")) {
          // The heat exchanger is looked up by the old label, before either end is relabelled.
          frame = project.findHeatExchanger(nom);

          if (frame != null) {
            frame.setName(newName);
            nomNouv = frame.getName();
            ComponentSizingFrame differentFrame = frame.externalDesign;
          }

          // If no heat exchanger frame was found, nomNouv is still "" and both port labels take
          // the new name anyway. If a frame was found and kept another name, neither label
          // changes.
          if (nomNouv.equals(newName) || nomNouv.equals("")) {
            sourceHxPort.label3 = newName;
            destFig = (ValdatecFig) hxfig.getDestFigNode();
            destNode = (ValdatecNode) destFig.getOwner();
            HxPort destHxPort = (HxPort) destNode.heatExchange;
            destHxPort.label3 = newName;
          }
        }

        hxfig.computeRoute();

        DiagramContext.schemaFrame.repaint();
      }

      if (ansl instanceof ValdatecFig) {
        ValdatecFig fig = (ValdatecFig) ansl;

        synchronized (" ") {
          nomNouv = TextInputDialog.ask(DiagramContext.schemaFrame,
              resources.getString("Entrez_nom_comp"), fig.getName());
        }

        TransfoFrame2 sn;
        NodeFrame pluginFrame;
        ValdatecNode node = (ValdatecNode) fig.getOwner();
        // Trimming turns an all-blank answer into "", which the next test then ignores.
        if (nomNouv != null) {
          nomNouv = nomNouv.trim();
        }

        if (nomNouv != null && !nomNouv.equals("")) {
          nom = nomNouv;

          // Editable nodes are renamed through their TransfoFrame2 and others through their
          // NodeFrame. Only the NodeFrame path rereads the name, so only there can a refused name
          // leave the node and figure unchanged.
          if (node.canEdit()) {
            sn = project.findTransfo(node.getName());

            if (sn != null) {
              sn.rename(nomNouv);
              sn.registerUnit();
            }
          }
          else {
            pluginFrame = project.findNode(node.getName());

            if (pluginFrame != null) {
              pluginFrame.setName(nomNouv);
              pluginFrame.saveAndClose();
              nom = pluginFrame.getName();
            }
          }

          if (nom.equals(nomNouv)) {
            node.setName(nomNouv);
            fig.setName(node.getName());
          }
        }

        DiagramContext.schemaFrame.repaint();
      }

      // These refreshes run after any single-figure selection, whether or not a name changed.
      project.refreshViews();
      project.refreshProject();
      project.rebuildIndex();
      project.refreshTotals();
    }
    else {
      // Reached when zero figures or more than one are selected.
      String msg = resources.getString("Select_comp");
      JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msg);
    }
  }

  /**
   * This operation is not allowed
   */
  public final void undoIt() {
  }
}
