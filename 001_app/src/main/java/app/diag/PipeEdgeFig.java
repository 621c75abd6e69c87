/*
 * Draws a rectilinear pipe between two diagram nodes, with an arrowhead at the middle of its path
 * and a text label carrying stream data. computeRoute fills the label from the project in
 * DiagramContext. It tries the source node's transformation first, or for separators and mixers
 * the destination's transformation, and otherwise the stream entering the destination, writing
 * formatted flow rates onto the nodes' ports before rerouting. delete detaches the edge from both
 * end figures and ports, re-enables those ports and removes it from the graph model. A double
 * click opens the pipe window found by the source outlet's name, falling back to the destination
 * inlet.
 */
package app.diag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import org.tigris.gef.base.PathConv;
import org.tigris.gef.base.PathConvPercentPlusConst;
import org.tigris.gef.presentation.FigEdgeRectiline;
import org.tigris.gef.presentation.FigText;

import thermo.corps.IdealGas;
import app.valdatec.ProjetDemo;
import app.valdatec.Stream;
import app.valdatec.UnitFrame;
import app.valdatec.NodeFrame;
import app.valdatec.EfficiencySeparatorFrame;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;

final public class PipeEdgeFig extends FigEdgeRectiline
  implements MouseListener {
  private static ResourceBundle resources = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

  private FigText text;
  boolean labelEnabled = false;
  private boolean textPathAdded = false;

  public PipeEdgeFig() {
    super();

    text = new FigText(10, 30, 90, 20);
    text.setTextColor(Color.black);
    text.setTextFilled(false);
    text.setFilled(false);
    text.setLineWidth(0);
    text.setJustification(FigText.JUSTIFY_LEFT);
  }

  protected void paintArrowHeads(Graphics g) {
    // The arrowhead sits at mid-path and its direction comes from a point 2 units further on; for
    // a 200-unit path these are points 100 and 102.
    Point arrowHeadPoint = pointAlongPerimeter(getPerimeterLength() / 2);
    Point arrowHeadTangent = pointAlongPerimeter(getPerimeterLength() / 2 + 2);
    _arrowHeadEnd.paint(g, arrowHeadPoint, arrowHeadTangent);
  }

  public void computeRoute() {
    boolean done = false;
    // A mixer at the destination or a divider at the source switches the route to the NEAREST mode
    // before routing.
    if (_destFigNode.getOwner() instanceof MixerNode)
      _useNearest = NumberUtil.NEAREST;
    if (_sourceFigNode.getOwner() instanceof DividerNode)
      _useNearest = NumberUtil.NEAREST;

	// The source figure must be a ValdatecFig, or this cast throws.
	String fromNodeName = ((ValdatecFig) _sourceFigNode).getName();
    String label = "";

    // The loop body runs once; each break skips the remaining lookups and goes straight to setting
    // the label, which stays empty if nothing was found.
    do {

      // si l affichage des labels n est pas demande, on sort
      if (!(DiagramContext.locked || labelEnabled))
        break;

      // on auto-alimente le label avec
      //  les donnees de la corde
      ProjetDemo prj = DiagramContext.project;
      // Without a project no label data is available and the label stays empty.
      if (prj != null) {
      	final ValdatecFig source = (ValdatecFig)this.getSourceFigNode();
        final ValdatecNode sourceOwner = (ValdatecNode) source.getOwner();
        // An editable source is looked up as a transformation by the source figure's name; its
        // outlet stream labels the pipe and its flow rate is written to both source ports.
        if (sourceOwner.canEdit()) {
          TransfoFrame2 transfo = prj.findTransfo(fromNodeName);

          if (transfo != null) {
            done = true;
            label = buildLabel(transfo.outletStream,transfo.getFlowRate());
            ((ValdatecPort) sourceOwner.outlet).setCount(NumberUtil.format(transfo.flowRate, 8, NumberUtil.locale));
            ((ValdatecPort) sourceOwner.inlet).setCount(NumberUtil.format(transfo.flowRate, 8, NumberUtil.locale));
            break;
          }
        } else {
          NodeFrame nodeFrame = prj.findNode(fromNodeName);

          // For a non-editable source, only an efficiency separator or mixer leads to the
          // destination node's transformation, whose inlet stream is then shown.
          if ((nodeFrame != null)
            && ((nodeFrame instanceof EfficiencySeparatorFrame) || (nodeFrame
              instanceof app.valdatec.MixerNode))) {
            TransfoFrame2 transfo =
              _destFigNode != null
                ? prj.findTransfo(((ValdatecNode) _destFigNode.getOwner()).getName())
                : null;
            if (transfo != null) {
              // The separator shows the transformation's flow rate, the mixer its own mass flow.
              if (nodeFrame instanceof EfficiencySeparatorFrame) {
                label = buildLabel(transfo.inletStream,transfo.getFlowRate());
              } else {

                label = buildLabel(transfo.inletStream,nodeFrame.getMassFlow());

              }
              ((ValdatecPort) sourceOwner.outlet).setCount(NumberUtil.format(transfo.flowRate, 8, NumberUtil.locale));
              ((ValdatecPort) sourceOwner.inlet).setCount(NumberUtil.format(transfo.flowRate, 8, NumberUtil.locale));
            }
          }
        }

        // done stays false after the separator or mixer branch, so an editable destination with a
        // transformation replaces that label with its own inlet stream.
        if (!done) {
          // label taken from the stream entering the destination node
          final ValdatecFig dest= (ValdatecFig)this.getDestFigNode();
          final ValdatecNode destOwner = (ValdatecNode) dest.getOwner();
          final String tof = dest.getName();
          if (destOwner.canEdit()) {
            TransfoFrame2 transfo = prj.findTransfo(tof);
            if (transfo != null) {
              label = buildLabel(transfo.inletStream, transfo.getFlowRate());
              ((ValdatecPort) destOwner.outlet).setCount(NumberUtil.format(transfo.flowRate, 8, NumberUtil.locale));
              ((ValdatecPort) destOwner.inlet).setCount(NumberUtil.format(transfo.flowRate, 8, NumberUtil.locale));
              done = true;
            }
          }
        }
      }
    } while (false);

    text.setText(label);
    PathConv startPath =
      new PathConvPercentPlusConst(this, 40, 0, 0);
    // The label is anchored 40 percent along the edge and added to the path only on the first
    // call; the flag keeps later reroutes from adding it again.
    if (!textPathAdded) {
      addPathItem(text, startPath);
      textPathAdded = true;
    }
    // Clearing _initiallyLaidOut makes the superclass treat the edge as not yet laid out when it
    // computes the route.
    _initiallyLaidOut = false;
    super.computeRoute();

  }



  /**
   * Builds the multi-line edge label. It returns an empty string when ps.active (the point is
   * shown) is false. The five leading line breaks move the visible text down from its anchor.
   */
  private static String buildLabel(Stream ps, double mass) {
    String label = "";
    String vapor = "";
    // The quality line appears only for two-phase states; a quality of exactly 0 or 1 adds
    // nothing.
    if (ps.quality > 0. && ps.quality < 1.)
      vapor = "\n x = " + NumberUtil.format(ps.quality, 3, NumberUtil.locale);
    double m = 0.;
    boolean humid = false;
    // Humidity is read only for an ideal gas flagged hasWater; otherwise m stays 0.
    if (ps.fluid instanceof IdealGas) {
      IdealGas is = (IdealGas) ps.fluid;
      if (is.hasWater) {
        humid = true;
        m = ps.humidity;
      }
    }

    if (ps.active) {
      // With details on and a humid gas, the label shows dry flow and q' instead of H and quality:
      // mass 10.5 with humidity 0.05 gives m_s = 10.5 / 1.05 = 10.
      if (NumberUtil.displayDetails && humid) {
        label =
          "\n\n\n\n\n "
          	+ps.fluid.nom
            + "\n m_s = "
            + NumberUtil.format(mass / (m + 1.0), 2, NumberUtil.locale)
            + NumberUtil.unitNames[NumberUtil.unitIndex]
            + "\n T = "
            + NumberUtil.format(
              ps.temperature - NumberUtil.kelvinOffset,
              2, NumberUtil.locale)
            + " "
            + NumberUtil.tempUnit
            + "\n p = "
            + NumberUtil.format(ps.pressure, 2, NumberUtil.locale)
            + " bar"
            + "\n q' = "
            + NumberUtil.format(ps.qPrimeField.getValue(), 2, NumberUtil.locale)
            + " kJ/kg";
      } else {
        label =
          "\n\n\n\n\n "
            +ps.fluid.nom
            + "\n m = "
            + NumberUtil.format(mass, 2, NumberUtil.locale)
            + NumberUtil.unitNames[NumberUtil.unitIndex]
            + "\n T = "
            + NumberUtil.format(
              ps.temperature - NumberUtil.kelvinOffset,
              2, NumberUtil.locale)
            + " "
            + NumberUtil.tempUnit
            + "\n p = "

            + NumberUtil.format(ps.pressure, 2, NumberUtil.locale)
            + " bar"
            + "\n H = "
            + NumberUtil.format(ps.enthalpy, 2, NumberUtil.locale)
            + " kJ/kg"
            + vapor;
      }
    }
    return label;
  }

  // overloaded operations


  public void delete() {
    // The owning edge is read before super.delete so it can still be removed from the ports and
    // the graph model afterwards.
    PipeEdge edge = (PipeEdge) getOwner();
    if (_sourceFigNode != null) {
      _sourceFigNode.removeFigEdge(this);
      ValdatecNode node = (ValdatecNode) _sourceFigNode.getOwner();
      ValdatecPort p = (ValdatecPort) getSourcePortFig().getOwner();
      if (p != null) {
        p.removeEdge(edge);
        // Re-enabling the port lets it accept a new pipe once this one is gone.
        p.enabled = true;
      }
    }
    if (_destFigNode != null) {
      _destFigNode.removeFigEdge(this);
      ValdatecNode node = (ValdatecNode) _destFigNode.getOwner();
      ValdatecPort p = (ValdatecPort) getDestPortFig().getOwner();
      if (p != null) {
        p.removeEdge(edge);
        p.enabled = true;
      }
    }
    super.delete();
    if (edge != null) {
      DiagramContext.graphModel.removeEdge(edge);
    }
  }
  // interface mouseListener
  public String getTipString(MouseEvent me) {
    return resources.getString("lien_direct");
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {
    Object object = e.getSource();
    int count = e.getClickCount();

    //Mouse double clic
    if (count >= 2) {
      // Two or more clicks open the pipe window; the source outlet's name is tried first and the
      // destination inlet's name only when no pipe matches.
      ProjetDemo prj = DiagramContext.project;

      ValdatecFig fig2 = (ValdatecFig) (getSourceFigNode());
      ValdatecNode node = (ValdatecNode) fig2.getOwner();
      PipePort p = (PipePort) node.outlet;
      String s = p.getName();
      UnitFrame unit = prj.findPipe(s);
      if (unit != null) {
        unit.setVisible(true);
        return;
      } else {
        fig2 = (ValdatecFig) (getDestFigNode());
        node = (ValdatecNode) fig2.getOwner();
        p = (PipePort) node.inlet;
        s = p.getName();
        unit = prj.findPipe(s);
        if (unit != null) {
          unit.setVisible(true);
        }
      }
    }
  }
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {
  }
}
