/*
 * Draws and drives a thermal link between two figures of the structure diagram. The constructor
 * styles a text label. computeRoute highlights both end figures and fills the label from an HxPort
 * name, adding a formatted deltaH line while AppState.locked is set. paint fills a blue band along
 * the line. On a double-click, mousePressed reopens or builds a ThermoCouplerWindow or HeatEx from
 * the port names and the project's transformations, colouring end markers red or blue. delete
 * undoes the highlighting, clears both port names and removes the owning HxEdge from
 * AppState.graphModel.
 */
package app.struc;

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
import app.valdatec.HeatEx;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.SmallProcessDialog;
import app.valdatec.ThermoCouplerWindow;
import app.valdatec.TransfoFrame2;
import app.valdatec.UnitFrame;
import editor.util.NumberUtil;
import editor.util.ThermocouplerException;

/**
 * Cette classe permet de définir l'apparence graphique d'une arête
 * thermique dans la vue structure d'un schéma valdatec (un échangeur).
 */

public final class ThermalEdgeFig extends FigEdgeLine
 implements MouseListener {

    /**
     * computeRoute runs on every reroute, so this flag keeps the label from being attached as a
     * path item more than once.
     */
    private boolean labelAdded = false;

    /**
     * Shared by every instance; it supplies the tip text in getTipString and the error message in
     * mousePressed.
     */
    private static ResourceBundle bundle =
            ResourceBundle.getBundle(NumberUtil.bundleName,
             NumberUtil.locale);

    /** étiquette affichée au milieu de l'arête */
    private  FigText label =
            new FigText(10, 30, 90, 20);

    private boolean enabled=false;



    /**
     * Constructeur d'une arête thermique
     */
    public ThermalEdgeFig() {

        label.setTextColor(Color.black); //lignes de chiffres
        label.setTextFilled(false);
        label.setFilled(false);
        label.setLineWidth(0);
        // The user may type in the label, but computeRoute replaces its text each time the route
        // is recomputed.
        label.setEditable(true);
        int justify = 0;
        label.setJustification(justify);
        label.setFontSize(12);//taille fontes des lignes de chiffre

    }

    /**
     * Méthode d'affichage d'une arête thermique
     * @return La ligne épaisse qui représente une arête thermique
     */
    protected final Fig makeEdgeFig() {
        // paint and computeRoute read this figure back through getFig, and paint casts it to
        // FigLine, so this method must keep returning a FigLine.
        FigLine figLine = new FigLine(0,0,0,0,Color.blue);
        figLine.setLineWidth(5);
        return figLine;
    }


    /**
     * Méthode d'affichage d'une arête thermique dans une FigLine
     * @param g
     */
    public final void paint (Graphics g) {

        // The cast holds because makeEdgeFig builds the edge figure as a FigLine.
        FigLine zeFigLine = (FigLine) getFig();
        int x1 = zeFigLine.getX1();
        int y1 = zeFigLine.getY1();
        int x2 = zeFigLine.getX2();
        int y2 = zeFigLine.getY2();

        double dx = x2-x1;
        double dy = y2-y1;
        // A zero length would divide by zero below, so a zero-length edge skips the band and draws
        // only its path items.
        double length = Math.sqrt(dx*dx+dy*dy);
        if(length !=0) {
            double ux = dy/length;
            double uy = -dx/length;
            g.setColor(Color.blue);
            double dw = 3.0;
            // The offsets are perpendicular to the line and half of dw, truncated to int. For
            // (0,0) to (30,40): length 50, decx = (int)(40*3/50/2) = 1, decy = (int)(30*3/50/2) =
            // 0. The corners are (-1,0), (1,0), (31,40) and (29,40).
            int decx = (int) (dy*dw/length/2);
            int decy = (int) (dx*dw/length/2);
            Polygon poly = new Polygon();
            poly.addPoint(x1-decx,y1+decy);
            poly.addPoint(x1+decx,y1-decy);
            poly.addPoint(x2+decx,y2-decy);
            poly.addPoint(x2-decx,y2+decy);
            poly.addPoint(x1-decx,y1+decy);
            // Filling and then outlining in the same colour gives a solid band about dw pixels
            // wide that covers the thin line.
            g.fillPolygon(poly); // une arête thermique est bleue remplie
            g.drawPolygon(poly);
        }
        /* Pour gérer les petits objets attachés au chemin. */
        this.paintPathItems(g);
    }

    /**
     * Calcule le chemin d'une ligne en tenant compte des connecteurs
     */
    @Override
    public final void computeRoute() {

        // Both end figures are cast to FigValdatec and used without a null check, so the edge must
        // already be attached at both ends.
        FigValdatec aSource = (FigValdatec) this.getSourceFigNode();
        // The two flags are collected from both ends before deciding which node supplies the port
        // name.
        boolean sourceIsHeatX = false;
        boolean sourceIsHxPort = false;

        if (aSource instanceof Exportable) {
            sourceIsHxPort = true;
        }
        if (aSource instanceof ExchangeFig) {
            sourceIsHeatX = true;
        }
        // highlightable is turned off before highlight(), so the end figure stays highlighted
        // while the edge exists. delete() reverses both steps.
        aSource.highlightable = false;
        aSource.highlight();
        // By default the source owner's HxPort names the label. For an exchanger pair it is
        // replaced by the owner of whichever end is the ExchangeFig, with the source checked
        // first.
        ValdatecNode node = (ValdatecNode) aSource.getOwner();
        FigValdatec aDest = (FigValdatec) this.getDestFigNode();

        // Despite their names, both flags are set by either end, so they end up true for any
        // Exportable/ExchangeFig pair in either direction.
        if (aDest instanceof Exportable)
            sourceIsHxPort = true;
        if (aDest instanceof ExchangeFig)
            sourceIsHeatX = true;
        if (sourceIsHeatX && sourceIsHxPort) {
            if (aSource instanceof ExchangeFig)
                node = (ValdatecNode) aSource.getOwner();
            else
                node = (ValdatecNode) aDest.getOwner();
        }
        aDest.highlightable = false;
        aDest.highlight();
        String label = "";
        // node.hxPort must be a non-null HxPort here, because the cast and the field read below
        // have no guard.
        HxPort port = (HxPort) node.hxPort;

        // A null name leaves the label empty. HxPort starts with "" and delete() resets it to "",
        // so an unnamed port also shows nothing.
        if (port.name != null)
            label = port.name;

        this.getFig().setLineWidth(5);
        this.label.setText(label);

        // value starts as a bare newline, so a locked label always has a second line, even when no
        // transformation is found.
        String value = "\n";
        if (AppState.locked) {
            ProjetDemo project = AppState.project;
            if (project != null) {
                TransfoFrame2 dh2;
                // If node is editable, the source label is looked up first. Otherwise node
                // switches to the destination owner. The second check can then overwrite value
                // with the destination's deltaH, so a destination match takes precedence.
                if (node.isEditable()) {
                    dh2 = project.findTransfo(aSource.getLabel());
                    if (dh2 != null) {
                        value = "\nm ΔH = " +
                                              NumberUtil.format
                                              (dh2.deltaH, 2, NumberUtil.locale);
                    }
                } else
                    node = (ValdatecNode) aDest.getOwner();

                if (node.isEditable()) {
                    dh2 = project.findTransfo(aDest.getLabel());
                    if (dh2 != null) {
                        value = "\nm ΔH = " +
                                          NumberUtil.format
                                          (dh2.deltaH, 2, NumberUtil.locale);
                    }
                }
            }
            // The text is reset on every reroute, so the deltaH line tracks the current
            // transformation values. The size of 10 is not set back to 12 here once the label is
            // unlocked.
            this.label.setText(label + value);
            this.label.setFontSize(10);
        }
        if (!labelAdded) {
            // The label is placed at 50 percent of the path length with zero offsets, which puts
            // it at the middle of the edge.
            addPathItem(this.label, new PathConvPercentPlusConst(this, 50, 0, 0));
            labelAdded = true;
        }
        // The base routing runs last, after the label text and its path item are set up.
        super.computeRoute();
    }

    /**
     * Supprime un élément du graphique. Cette méthode est appelée lorsque
     * l'utilisateur "efface" un objet.
     */
    @Override
    public final void delete() {
        // Unlike computeRoute, each end is checked for null here, so deletion still works when an
        // end is already detached.
        FigValdatec aSource = (FigValdatec) this.getSourceFigNode();
        if (aSource != null) {
            // This re-enables highlighting and removes the highlight that computeRoute forced on
            // while the edge was attached.
            aSource.highlightable = true;
            aSource.unhighlight();
            if (aSource instanceof ExchangeFig) {
                // Exchanger markers go back to blue, which undoes any red that mousePressed may
                // have set.
                aSource.marker.setLineColor(Color.blue);
            }
            ValdatecNode node = (ValdatecNode) aSource.getOwner();
            if (node != null) {
                // Clearing the port name means a later edge on this node starts with an empty
                // label.
                HxPort port = (HxPort) node.hxPort;
                if (port != null)
                    port.name = "";
            }
        }
        FigValdatec aDest = (FigValdatec) this.getDestFigNode();
        if (aDest != null) {
            aDest.highlightable = true;
            aDest.unhighlight();
            if (aDest instanceof ExchangeFig) {
                aDest.marker.setLineColor(Color.blue);
            }
            ValdatecNode node = (ValdatecNode) aDest.getOwner();
            if (node != null) {
                HxPort port = (HxPort) node.hxPort;

                if (port != null)
                    port.name = "";
            }
        }

        // The owning HxEdge is read before super.delete(), so the reference is still in hand to
        // remove it from AppState.graphModel afterwards.
        HxEdge e = (HxEdge) this.getOwner();
        super.delete();
        if (e != null) {
            AppState.graphModel.removeEdge(e);
        }
    }

    /**
         * Retourne le texte descriptif de l'élément du même nom dans la palettte.
         *
         * @param me le MouseEvent
         * @return texte descriptif
         */
        public final String getTipString(MouseEvent me) {
          // The same bundle text is returned wherever the pointer is on the edge.
          return bundle.getString("Echangeur");
        }

        /**
         *  Méthode inutile quand on implante mais obligatoire quand on hérite
         */
        public final void mouseEntered(MouseEvent me) {}

        /**
         *  Méthode inutile quand on implante mais obligatoire quand on hérite
         */
        public final void mouseExited(MouseEvent me) {}

        /**
         *  Gestion des clics de souris.
         */
        public final void mousePressed(MouseEvent me) {
            Object source = me.getSource();
            int nb = me.getClickCount();
            // Only double (or more) clicks act. Single presses fall through with no effect.
            if (nb >= 2) {
                boolean isExchNodes = false;
                boolean isHxPorts = false;
                ProjetDemo zeproject = AppState.project;
                // Neither end is null-checked, so both ends must be attached to owners whose
                // hxPort is an HxPort with a parent node.
                FigValdatec aSource = (FigValdatec) this.getSourceFigNode();
                ValdatecNode sourceOwner = (ValdatecNode) aSource.getOwner();
                HxPort node = (HxPort) sourceOwner.hxPort;

                ValdatecNode sourceParent = (ValdatecNode) node.getParentNode();
                // Each flag is set if either end's parent matches. isHxPorts means a
                // ComponentInterface parent, and isExchNodes means an ExchNode parent, on either
                // side.
                if (sourceParent instanceof ComponentInterface) {
                    isHxPorts = true;
                }
                if (sourceParent instanceof ExchNode) {
                    isExchNodes = true;
                }

                FigValdatec aDest = (FigValdatec) this.getDestFigNode();
                ValdatecNode destOwner = (ValdatecNode) aDest.getOwner();
                HxPort node2 = (HxPort) destOwner.hxPort;
                ValdatecNode zenode = (ValdatecNode) node2.getParentNode();
                if (zenode instanceof ComponentInterface) {
                    isHxPorts = true;
                }
                if (zenode instanceof ExchNode) {
                    isExchNodes = true;

                }

                String name = node.name;

                // By default the name comes from the source port. In a mixed pair whose
                // destination parent is an ExchNode, the destination port's name is used instead.
                if (isHxPorts && isExchNodes && (zenode instanceof ExchNode)) {
                    name = node2.name;
                }

                // Mixed pair: a window already registered under name is simply shown again. The
                // cast requires that whatever findHeatExchanger returns for that name is a
                // ThermoCouplerWindow.
                if (isHxPorts && isExchNodes) {
                    UnitFrame am = (ThermoCouplerWindow) zeproject.findHeatExchanger(name);
                    if (am != null) {
                        am.setVisible(true);
                        return;
                    }
                    try {
                        // Both branches pass the two parent names in an order set by whether the
                        // source side is a DataSource: the DataSource name goes fourth and the
                        // other name third. The last argument is false in this branch and true in
                        // the TransfoFrame2 branch.
                        if (zenode instanceof AbstractValdatecNode
                         || sourceParent instanceof AbstractValdatecNode) {
                            NodeFrame cm =
                                    zeproject.findNode(sourceParent.getName());
                            if (cm != null && cm instanceof DataSource) {
                                ThermoCouplerWindow therm =
                                        new ThermoCouplerWindow (name,
                                        zeproject, zenode.getName(),
                                         sourceParent.getName(), false);
                                therm.setVisible(true);
                            } else {
                                ThermoCouplerWindow therm =
                                        new ThermoCouplerWindow (name,
                                         zeproject, sourceParent.getName(),
                                          zenode.getName(), false);
                                therm.setVisible(true);
                            }
                            return;
                        } else {
                            TransfoFrame2 dh = zeproject.findTransfo
                             (sourceParent.getName());
                            if (dh instanceof DataSource) {
                                ThermoCouplerWindow therm =
                                        new ThermoCouplerWindow(name,
                                         zeproject, zenode.getName(),
                                          sourceParent.getName(), true);
                                therm.setVisible(true);
                            } else {
                                ThermoCouplerWindow therm =
                                        new ThermoCouplerWindow(name,
                                         zeproject, sourceParent.getName(),
                                          zenode.getName(), true);
                                therm.setVisible(true);
                            }
                            return;
                        }
                    } catch(ThermocouplerException ex) {
                        // A failed construction is reported in a dialog over AppState.frame, and
                        // no window is shown.
                        String message =
                               "The thermocoupler cannot be constructed: "
                                + ex.toString();
                        JOptionPane.showMessageDialog(AppState.frame, message);
                        return;
                    }
                } else {

                    // Only pairs with no ComponentInterface parent are handled here. A
                    // ComponentInterface pair without an ExchNode does nothing.
                    if (!isHxPorts) {
                        // For an existing exchanger, the window is shown and the markers are
                        // recoloured from the current deltaH values. The casts need both
                        // transformations to exist as SmallProcessDialog.
                        HeatEx am = (HeatEx) zeproject.findHeatExchanger(name);
                        if (am != null) {
                            am.setVisible(true);
                            SmallProcessDialog dh1 =
                                    (SmallProcessDialog) zeproject.findTransfo
                                    (sourceParent.getName());
                            SmallProcessDialog dh2 =
                                    (SmallProcessDialog) zeproject.findTransfo
                                    (zenode.getName());

                            // For example, source deltaH = -5 and destination deltaH = 3 makes the
                            // source marker red and the destination marker blue. Equal signs or a
                            // zero leave both markers unchanged.
                            if ((dh1.deltaH < 0.0 && dh2.deltaH > 0.0)) {
                                FigValdatec zsource = (FigValdatec) sourceParent.fig;
                                zsource.marker.setLineColor(Color.red);
                                zsource = (FigValdatec) zenode.fig;
                                zsource.marker.setLineColor(Color.blue);
                                return;
                            }

                            if (dh1.deltaH > 0.0 && dh2.deltaH < 0.0) {
                                FigValdatec zsource = (FigValdatec) zenode.fig;
                                zsource.marker.setLineColor(Color.red);
                                zsource = (FigValdatec) sourceParent.fig;
                                zsource.marker.setLineColor(Color.blue);
                                return;
                            }
                        } else {
                            am = null;

                            SmallProcessDialog dh1 =
                                    (SmallProcessDialog) zeproject.findTransfo
                                    (sourceParent.getName());
                            SmallProcessDialog dh2 =
                                    (SmallProcessDialog) zeproject.findTransfo
                                    (zenode.getName());

                            // Calculate runs first, so the deltaH values and stream temperatures
                            // compared below are current.
                            dh1.Calculate();
                            dh2.Calculate();
                            // && binds tighter than ||, so three alternatives make the source the
                            // first HeatEx name. (1) Source deltaH < 0, destination >= 0, and the
                            // source inlet hotter than the destination inlet. (2) Source <= 0,
                            // destination > 0, and the source inlet hotter. (3) Both source
                            // temperatures exceed both destination temperatures, with source <= 0
                            // and destination >= 0. Example: source deltaH -10 with inlet 80,
                            // destination deltaH 10 with inlet 20, so clause 1 holds.
                            if (dh1.deltaH < 0.0 && dh2.deltaH >= 0.0 &&
                                dh1.inletStream.temperature >
                                 dh2.inletStream.temperature||
                                dh1.deltaH <= 0.0 && dh2.deltaH > 0.0 &&
                                dh1.inletStream.temperature >
                                 dh2.inletStream.temperature ||
                                dh1.inletStream.temperature >
                                 dh2.inletStream.temperature &&
                                dh1.inletStream.temperature >
                                 dh2.outletStream.temperature &&
                                dh1.outletStream.temperature >
                                 dh2.outletStream.temperature &&
                                dh1.outletStream.temperature >
                                 dh2.inletStream.temperature &&
                                dh1.deltaH <= 0.0 && dh2.deltaH >= 0.0) {
                                am = new HeatEx(name, zeproject,
                                        sourceParent.getName(), zenode.getName());
                                am.Calculate();
                                FigValdatec zsource = (FigValdatec) sourceParent.fig;
                                zsource.marker.setLineColor(Color.red);
                                zsource = (FigValdatec) zenode.fig;
                                zsource.marker.setLineColor(Color.blue);
                            } else if (dh1.deltaH >= 0.0 && dh2.deltaH < 0.0 &&
                                       dh1.inletStream.temperature <
                                        dh2.inletStream.temperature||
                                       dh1.deltaH > 0.0 && dh2.deltaH <= 0.0 &&
                                       dh1.inletStream.temperature <
                                       dh2.inletStream.temperature ||
                                       dh1.inletStream.temperature <
                                       dh2.inletStream.temperature &&
                                       dh1.inletStream.temperature <
                                       dh2.outletStream.temperature &&
                                       dh1.outletStream.temperature <
                                       dh2.outletStream.temperature &&
                                       dh1.outletStream.temperature <
                                       dh2.inletStream.temperature &&
                                       dh1.deltaH >= 0.0 && dh2.deltaH <= 0.0) {
                                am = new HeatEx(name, zeproject,
                                         zenode.getName(), sourceParent.getName());
                                am.Calculate();
                                FigValdatec zsource = (FigValdatec) zenode.fig;
                                zsource.marker.setLineColor(Color.red);
                                zsource = (FigValdatec) sourceParent.fig;
                                zsource.marker.setLineColor(Color.blue);
                            } else {
                                // If neither ordering fits, a bundle message is shown and am stays
                                // null, so nothing is described below.
                                String pb = bundle.getString
                                 ("ech_non_constr");
                                 JOptionPane.showMessageDialog(
                                        AppState.frame,
                                        pb);
                            }
                            // Only a newly built exchanger is described. The heat table is
                            // revalidated whether or not one was built.
                            if (am != null) {
                                zeproject.describeComponent(am);
                            }
                            zeproject.heatTable.revalidate();
                            return;
                        }
                    }
                }
            }
        }

        /**
         *  Méthode inutile quand on implante mais obligatoire quand on hérite
         */
        public final void mouseReleased(MouseEvent me) {}

        /**
         *  Méthode inutile quand on implante mais obligatoire quand on hérite
         */
        public final void mouseClicked(MouseEvent me) {}

}
