/*
 * Draws and manages a heat-exchange link between two diagram figures. computeRoute highlights both
 * ends, labels the edge with the exchanger id from an end node's HxPort, adds a ΔH line while
 * DiagramContext.locked is set, and attaches the label halfway along the path. delete undoes the
 * highlighting, clears both port ids and removes the owning HxEdge from the shared graph model. A
 * double press calls openEditor, which finds or builds the matching ThermoCouplerWindow or HeatEx
 * and colours the end circles red and blue from each side's deltaH and stream temperatures.
 */
package app.diag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.PathConvPercentPlusConst;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdgeLine;
import org.tigris.gef.presentation.FigLine;
import org.tigris.gef.presentation.FigText;

import app.valdatec.DataSource;
import app.valdatec.ExchangerDialog;
import app.valdatec.HeatEx;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.SmallProcessDialog;
import app.valdatec.ThermoCouplerWindow;
import app.valdatec.TransfoFrame2;
import app.valdatec.UnitFrame;
import editor.util.NumberUtil;
import editor.util.ThermocouplerException;

public final class ThermoEdgeFig extends FigEdgeLine implements MouseListener {
  /**
   * Localized texts for the tooltip and the exchanger error dialog, loaded once for all instances
   * from NumberUtil's bundle name and locale.
   */
  private static ResourceBundle messages =
    ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  /**
   * Edge label holding the exchanger id and, when locked, a ΔH line; computeRoute attaches it as a
   * path item.
   */
  private FigText label2 = new FigText(10, 30, 90, 20);
  private boolean active = false;
  /**
   * Guards addPathItem so repeated computeRoute calls attach label2 only once.
   */
  private boolean labelAdded = false;

  public ThermoEdgeFig() {
    super();
    label2.setTextColor(Color.black);
    label2.setTextFilled(false);
    label2.setFilled(false);
    label2.setLineWidth(0);
    label2.setEditable(true);
    label2.setJustification(0);
    label2.setFontSize(12);
  }

  /**
   * The blue 5-pixel FigLine carries the route; paint never draws it directly but reads its end
   * points to draw the band.
   */
  protected final Fig makeEdgeFig() {
    FigLine line;
    line = new FigLine(0, 0, 0, 0, Color.blue);
    line.setLineWidth(5);
    return line;
  }

  // Draws the edge as a thick filled band between both end points
  public final void paint(Graphics g) {
    FigLine fl = (FigLine) getFig();

    int x1 = fl.getX1();
    int y1 = fl.getY1();
    int x2 = fl.getX2();
    int y2 = fl.getY2();

    double length;
    double dirX;
    double dirY;
    int dx;
    int dy;

    // A zero length, with both ends on the same point, skips the band and avoids dividing by zero;
    // the path items are still painted.
    if ((length = Math.sqrt((double) (x2 - x1)
          * (double) (x2 - x1) + (double) (y2 - y1) * (double) (y2 - y1)))
        != 0) {
      dirX = (y2 - y1) / length;
      dirY = -(x2 - x1) / length;

      g.setColor(Color.blue);

      // A perpendicular half-width of 1.5 truncated to int: a horizontal edge from (0,0) to
      // (100,0) gives dx 0 and dy 1, so the band spans y -1 to 1.
      dx = (int) (3.0d * ((double) (y2 - y1) / length) / 2.0d);
      dy = (int) (3.0d * ((double) (x2 - x1) / length) / 2.0d);

      Polygon pol = new Polygon();
      pol.addPoint(x1 - dx, y1 + dy);
      pol.addPoint(x1 + dx, y1 - dy);
      pol.addPoint(x2 + dx, y2 - dy);
      pol.addPoint(x2 - dx, y2 + dy);
      pol.addPoint(x1 - dx, y1 + dy);
      g.fillPolygon(pol);
      g.drawPolygon(pol);

    }

    paintPathItems(g);
  }

  @Override
  public final void computeRoute() {
    // exch records whether either end is an ExchFig and da whether either is a DiagramElement;
    // both ends are checked before t3 is settled.
    boolean exch = false;
    boolean da = false;
    ValdatecNode t3 = null;
    ProjetDemo proj = DiagramContext.project;

    ValdatecFig posi = (ValdatecFig) getSourceFigNode();
    ValdatecFig forc = (ValdatecFig) getDestFigNode();

    if (posi instanceof DiagramElement) {
      da = true;
    }

    if (posi instanceof ExchFig) {
      exch = true;
    }

    // Each end figure is highlighted with highlightable set to false; delete sets it back to true
    // and unhighlights.
    posi.highlightable = false;
    posi.highlight();
    t3 = (ValdatecNode) posi.getOwner();

    if (forc instanceof DiagramElement) {
      da = true;
    }

    if (forc instanceof ExchFig) {
      exch = true;
    }

    // When an exchanger is linked to a diagram element, use the exchanger's node
    if (exch && da) {
      if (posi instanceof ExchFig) {
        t3 = (ValdatecNode) posi.getOwner();
      } else {
        t3 = (ValdatecNode) forc.getOwner();
      }
    }

    forc.highlightable = false;
    forc.highlight();

    String idee = "";
    HxPort posp = (HxPort) t3.heatExchange;

    if (posp.label3 != null) {
      idee = posp.label3;
    }

    String ADD;
    TransfoFrame2 dH1;

    getFig().setLineWidth(5);
    label2.setText(idee);
    // Unless locked, the label stays the bare id; ADD starts as a newline, so a locked edge
    // without a ΔH match shows the id plus an empty line.
    ADD = "\n";

    String ADD2 = idee;

    // The source's transform is looked up while t3 can edit, else t3 switches to the destination
    // owner; the destination's lookup then overrides it, so a destination match wins when both
    // exist.
    if (DiagramContext.locked) {
      if (proj != null) {
        if (t3.canEdit()) {
          if ((dH1 =
                proj.findTransfo(((ValdatecFig) posi).getName())) != null) {
            // For example a deltaH of 12.5 gives "m ΔH = " followed by 12.5 formatted with
            // NumberUtil.precision and numberFormat, then the current unit text.
            ADD = "\nm \u0394H = "
              + NumberUtil.format((double) dH1.deltaH,
                  NumberUtil.precision, NumberUtil.numberFormat)
              + NumberUtil.units[NumberUtil.unitIndex];
          }
        } else {
          t3 = (ValdatecNode) forc.getOwner();
        }

        if (t3.canEdit()) {
          if ((dH1 = proj.findTransfo(
                  ((ValdatecFig) forc).getName())) != null) {
            ADD = "\nm \u0394H = "
              + NumberUtil.format((double) dH1.deltaH,
                  NumberUtil.precision, NumberUtil.numberFormat)
              + NumberUtil.units[NumberUtil.unitIndex];
          }
        }
      }

      ADD2 += ADD;
      label2.setText(ADD2);
      label2.setFontSize(10);
    }

    if (!labelAdded) {
      addPathItem(label2,
          new PathConvPercentPlusConst(this, 50, 0, 0));
      labelAdded = true;
    }
    super.computeRoute();
  }

  @Override
  public final void delete() {
    ValdatecNode t2 = null;
    HxPort history = null;
    ValdatecFig posi = (ValdatecFig) getSourceFigNode();

    // Each end is handled only if present: made highlightable again, unhighlighted, its ExchFig
    // circle reset to blue and its port id cleared.
    if (posi != null) {
      posi.highlightable = true;
      posi.unhighlight();

      if (posi instanceof ExchFig) {
        posi.circle.setLineColor(Color.blue);
      }

      if ((t2 = (ValdatecNode) posi.getOwner()) != null) {
        if ((history = (HxPort) t2.heatExchange) != null) {
          // With label3 empty, a later computeRoute or openEditor through this node sees no
          // exchanger id.
          history.label3 = "";
        }
      }
    }

    ValdatecFig forc = (ValdatecFig) getDestFigNode();

    if (forc != null) {
      forc.highlightable = true;
      forc.unhighlight();

      if (forc instanceof ExchFig) {
        forc.circle.setLineColor(Color.blue);
      }

      if ((t2 = (ValdatecNode) forc.getOwner()) != null) {
        if ((history = (HxPort) t2.heatExchange) != null) {
          history.label3 = "";
        }
      }
    }

    // The owning HxEdge is captured before super.delete and then removed from the shared
    // DiagramContext.graphModel as well.
    HxEdge hed = (HxEdge) getOwner();
    super.delete();

    if (hed != null) {
      DiagramContext.graphModel.removeEdge(hed);
    }
  }

  public final String getTipString(MouseEvent me) {
    return messages.getString("Echangeur");
  }

  public final void mouseEntered(MouseEvent e) {
  }

  public final void mouseExited(MouseEvent e) {
  }

  public final void mousePressed(MouseEvent me) {
    me.getSource();

    int clicks = me.getClickCount();

    // A press with click count two or more opens the editor and shows any existing exchanger
    // window.
    if (clicks >= 2) {
      openEditor(true);
    }
  }

  /**
   * ouvrir only decides whether an existing exchanger window is shown; a new ThermoCouplerWindow
   * is always shown and a new HeatEx is saved regardless.
   */
  public final void openEditor(boolean ouvrir) {
    boolean proc = false;
    boolean utilite = false;
    boolean exch = false;
    ProjetDemo proj = DiagramContext.project;

    // Each end leads through its node's HxPort to the port's parent, opo for the source and fpo
    // for the destination; each flag is set if either parent matches.
    ValdatecFig posi = (ValdatecFig) getSourceFigNode();
    ValdatecNode t2 = (ValdatecNode) posi.getOwner();
    HxPort posp = (HxPort) t2.heatExchange;
    ValdatecNode opo = (ValdatecNode) posp.getParentNode();

    if (opo instanceof UtilityNode) {
      utilite = true;
    }

    if (opo instanceof PortOwner) {
      proc = true;
    }

    if (opo instanceof ExchNode) {
      exch = true;
    }

    ValdatecFig forc = (ValdatecFig) getDestFigNode();
    ValdatecNode t3 = (ValdatecNode) forc.getOwner();
    HxPort forp = (HxPort) t3.heatExchange;
    ValdatecNode fpo = (ValdatecNode) forp.getParentNode();

    if (fpo instanceof UtilityNode) {
      utilite = true;
    }

    if (fpo instanceof PortOwner) {
      proc = true;
    }

    if (fpo instanceof ExchNode) {
      exch = true;
    }

    String dial = posp.label3;

    // In a process and exchanger pairing whose destination is the ExchNode, the destination port's
    // id replaces the source's.
    if (exch && proc && (fpo instanceof ExchNode)) {
      dial = forp.label3;
    }

    UnitFrame EM;

    // When no ThermoCouplerWindow exists for the id, the source side is passed second if its
    // project frame is a DataSource, first otherwise; the last flag is false when either node is
    // an AbstractValdatecNode.
    if (proc && exch) {
      if ((EM = (ThermoCouplerWindow) proj.findHeatExchanger(dial))
          == null) {
        try {
          UnitFrame source;
          NodeFrame forn;
          TransfoFrame2 dH1;

          if ((fpo instanceof AbstractValdatecNode)
              || (opo instanceof AbstractValdatecNode)) {
            if (((forn = proj.findNode(opo.getName())
                    ) != null) && forn instanceof DataSource) {
              source =
                new ThermoCouplerWindow(dial, proj, fpo.getName(),
                    opo.getName(), false);
            } else {
              source =
                new ThermoCouplerWindow(dial, proj, opo.getName(),
                    fpo.getName(), false);
            }

            source.setVisible(true);
          } else if ((dH1 =
                proj.findTransfo(
                  opo.getName())) instanceof DataSource) {
            source =
              new ThermoCouplerWindow(dial, proj, fpo.getName(),
                  opo.getName(), true);

            source.setVisible(true);
          } else {
            source =
              new ThermoCouplerWindow(dial, proj, opo.getName(),
                  fpo.getName(), true);
            source.setVisible(true);
          }
        } catch (ThermocouplerException ex) {
          String message = "The thermocoupler cannot be constructed: "
            + ex.toString();
          JOptionPane.showMessageDialog(DiagramContext.schemaFrame, message);
        }
      } else {
        if (ouvrir) {
          EM.setVisible(true);
        }
      }
    } else {
      // A utility end, or a process end without an exchanger, does nothing; only other pairs reach
      // the HeatEx branch.
      if (utilite || proc) {
      } else {
        ExchangerDialog exch1;
        ExchangerDialog exch2;
        HeatEx EM2 = (HeatEx) proj.findHeatExchanger(dial);

        if (EM2 == null) {
          SmallProcessDialog p1;
          SmallProcessDialog p2;
          p1 = (SmallProcessDialog) proj.findTransfo(
              opo.getName());
          p2 = (SmallProcessDialog) proj.findTransfo(fpo.getName());

          // Recalculating both sides makes deltaH and the stream temperatures current before the
          // red side is chosen.
          p1.Calculate();
          p2.Calculate();

          // The side that is drawn red is passed first to the exchanger
          if (((p1.deltaH < 0) && (p2.deltaH >= 0)
                && (p1.inletStream.temperature > p2.inletStream.temperature)) || ((p1.deltaH
                    <= 0) && (p2.deltaH > 0)
                  && (p1.inletStream.temperature > p2.inletStream.temperature))
              || (p1.inletStream.temperature > p2.inletStream.temperature)
              && (p1.inletStream.temperature > p2.outletStream.temperature)
              && (p1.outletStream.temperature > p2.outletStream.temperature)
              && (p1.outletStream.temperature > p2.inletStream.temperature) && (p1.deltaH <= 0)
              && (p2.deltaH >= 0)) {
            // E.g. p1 deltaH -50, p2 deltaH 30 and inlets 120 against 40 match the first clause,
            // so the source is passed first and circled red.
            EM2 =
              new HeatEx(dial, proj, opo.getName(),
                  fpo.getName());
            EM2.initialize();

            ((ValdatecFig) opo.presentation).circle.setLineColor(
              Color.red);
            ((ValdatecFig) fpo.presentation).circle.setLineColor(
              Color.blue);
          } else if (((p1.deltaH >= 0) && (p2.deltaH < 0)
                && (p1.inletStream.temperature < p2.inletStream.temperature)) || ((p1.deltaH
                    > 0) && (p2.deltaH <= 0)
                  && (p1.inletStream.temperature < p2.inletStream.temperature))
              || (p1.inletStream.temperature < p2.inletStream.temperature)
              && (p1.inletStream.temperature < p2.outletStream.temperature)
              && (p1.outletStream.temperature < p2.outletStream.temperature)
              && (p1.outletStream.temperature < p2.inletStream.temperature) && (p1.deltaH >= 0)
              && (p2.deltaH <= 0)) {
            // The mirror case, with signs and temperature order swapped, passes the destination
            // first and circles it red.
            EM2 =
              new HeatEx(dial, proj, fpo.getName(),
                  opo.getName());

            ((ValdatecFig) fpo.presentation).circle.setLineColor(
              Color.red);
            ((ValdatecFig) opo.presentation).circle.setLineColor(
              Color.blue);
          } else {
            // With no clear pairing, e.g. both deltaH negative, no HeatEx is built, a localized
            // message is shown and EM2 stays null so saveEditor is skipped.
            String message = messages.getString("ech_non_constr");
            JOptionPane.showMessageDialog(DiagramContext.schemaFrame, message);
          }

          if (EM2 != null) {
            EM2.saveEditor();
          }

          proj.heatTable.revalidate();
        } else {
          if (ouvrir) {
            EM2.setVisible(true);
          }

          exch1 =
            (ExchangerDialog) proj.findTransfo(opo.getName());
          exch2 =
            (ExchangerDialog) proj.findTransfo(fpo.getName());

          // Circles are recoloured on every call from stored deltaH without recalculating: the
          // negative side red, the positive blue; zero or matching signs leave the colours
          // unchanged.
          if ((exch1.deltaH < 0) && (exch2.deltaH > 0)) {
            ((ValdatecFig) opo.presentation).circle.setLineColor(
              Color.red);
            ((ValdatecFig) fpo.presentation).circle.setLineColor(
              Color.blue);
          } else if ((exch1.deltaH > 0) && (exch2.deltaH < 0)) {
            ((ValdatecFig) fpo.presentation).circle.setLineColor(
              Color.red);
            ((ValdatecFig) opo.presentation).circle.setLineColor(
              Color.blue);
          }
        }
      }
    }
  }

  public final void mouseReleased(MouseEvent e) {
  }

  public final void mouseClicked(MouseEvent e) {
  }
}
