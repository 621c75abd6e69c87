/*
 * Base figure for the diagram's process nodes, plus the code that ties each node to its unit
 * window in the project. It holds an editable name label, an outlet label and a magenta circle
 * used for highlighting; subclasses add a body shape and port squares and position them in flip. A
 * double click calls open, which validates the owning node, finds or creates its unit through
 * resolveTransfo and links the unit to its neighbours with linkEdges. DiagramContext.project and
 * the static message bundle are shared by all of these.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigNode;
import org.tigris.gef.properties.PropCategoryManager;

import thermo.corps.Corps;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;

public class ValdatecFig extends FigNode {
    /**
     * The circle joins the group only through addExchangeOval; highlight and unhighlight switch
     * its fill and line width.
     */
    public FigCircle circle;
    EditableTextFig outletText;
    public NameTextFig nameText;
    /**
     * The body is set by each subclass, and setShapeColor requires it.
     */
    Fig shape;
    /**
     * Optional: setShapeColor fills it too when present.
     */
    Fig portRight;
    Fig portLeft;
    Fig portTop;
    private boolean locked = false;
    boolean enabled = true;
    boolean highlightable = true;
    /**
     * Holds the last name read by getName or setName, or the text edited during a mouse press.
     */
    private String nameCache;
    private String outletCache;
    public boolean flipped = false;

    /**
     * Messages for dialogs and type labels, loaded once for the configured bundle and locale.
     */
    protected static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * Nominal body size set by subclasses; when it is null, the half-size getters fall back to the
     * figure's bounds.
     */
    Dimension size;
    private int layer = 1;

    static {
        PropCategoryManager.categorizeProperty("Text", "name");
        PropCategoryManager.categorizeProperty("Text", "outlet");
    }

    public ValdatecFig() {
        circle = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
        // The name label sits below the body; both labels have zero line width and are editable in
        // place.
        nameText = new NameTextFig(0, 32, 0, 10);
        nameText.setLineWidth(0);
        nameText.setJustification(2);
        nameText.setEditable(true);

        outletText = new EditableTextFig(22, -30, 0, 10);
        outletText.setLineWidth(0);
        outletText.setJustification(0);
        outletText.setEditable(true);

        addFig(nameText);
        addFig(outletText);
    }

    /**
     * The name is read from the label on each call, so in-place edits are picked up without a
     * separate update.
     */
    public final String getName() {
        nameCache = nameText.getText();
        return nameCache;
    }

    public final void setName(String name) {
        nameText.setText(name);
        nameCache = name;
    }

    public final void setOutlet(String outlet) {
        outletText.setText(outlet);
        outletCache = outlet;
    }

    /** Half the figure's width: of its nominal size when it has one, else of its bounds. */
    public final int getHalfWidth() {
        return size != null ? size.width / 2 : getSize().width / 2;
    }

    public final int getHalfHeight() {
        return size != null ? size.height / 2 : getSize().height / 2;
    }

    public void setShapeColor(Color color) {
        shape.setFillColor(color);
        if (portRight != null) {
            portRight.setFillColor(color);
        }
    }

    public String getTipString(MouseEvent event) {
        ValdatecNode node = (ValdatecNode) getOwner();
        return node.getTypeName();
    }

    public void flip(boolean wasFlipped) {
    }

    public boolean isResizable() {
        return false;
    }

    /**
     * A press inside the name label's bounds, edges included, is passed to the label to start
     * editing; the cached name then takes the label's edited text whether or not the press hit it.
     */
    public void mousePressed(MouseEvent event) {
        Rectangle bounds;
        int x = event.getX();
        int y = event.getY();
        bounds = nameText.getBounds();
        if (x >= bounds.x && x <= bounds.x + bounds.width
                && y >= bounds.y && y <= bounds.y + bounds.height) {
            ((EditableTextFig) nameText).mousePressed(event);
        }
        nameCache = ((EditableTextFig) nameText).editedText;
    }

    /**
     * Any click count above one opens the node's unit in manual mode.
     */
    public void mouseClicked(MouseEvent event) {
        int clicks;
        if ((clicks = event.getClickCount()) > 1) {
            open(false);
        }
    }

    /**
     * Nothing happens unless the node validates. The unit that is found or created is shown,
     * registered only when autoCompute is set, then linked to its neighbours.
     */
    public void open(boolean autoCompute) {
        ValdatecNode node = (ValdatecNode) getOwner();
        Projet project = DiagramContext.project;

        if (node.validate(autoCompute)) {
            TransfoFrame2 unit;

            unit = resolveTransfo(node, project);
            unit.setVisible(true);
            if (autoCompute) {
                unit.registerUnit();
            }

            if (unit != null) {
                linkEdges(node, unit);
            }
        }
    }

    /**
     * Adds the oval of an external component's heat-exchange port (the circle, magenta, unfilled)
     * in the middle of the figure.
     */
    final void addExchangeOval() {
        addFig(circle);
        circle.setLineWidth(0);
        circle.setFilled(false);
        circle.setSize(20, 10);
        circle.setLocation(-10, -5);
    }

    /**
     * Resolves the inlet and outlet streams first, which can prompt the user. A missing unit is
     * created with the node's type name and gets the outlet port's count as flow-rate text. An
     * existing unit is rebound to the resolved streams only when its title matches the node's
     * type, with TPNode matched against the exchange label; on a mismatch a dialog is shown and
     * the unit is returned with its streams untouched.
     */
    public final TransfoFrame2 resolveTransfo(ValdatecNode node, Projet project) {
        TransfoFrame2 unit = project.findTransfo(node.getName());
        Stream inlet = resolveComponent(node.inlet);
        Stream outlet = resolveComponent(node.outlet);

        if (unit == null) {
            unit = project.createTransfo(node.getTypeName(), project, true, node.getName(), inlet, outlet);
            unit.setFlowRateText(((ValdatecPort) node.outlet).getCount());
		} else {
            String typeName = node.getTypeName();
            if (node instanceof TPNode) {
                typeName = messages.getString("echange");
            }

            if (unit.getUnitTitle().equals(typeName)) {
                if (unit.inletStream != inlet) {
                    unit.detachInlet();
                    unit.setInletStream(inlet);
                }
                if (unit.outletStream != outlet) {
                    unit.detachOutlet();
                    unit.setOutletStream(outlet);
                }
            } else {
				String message = messages.getString("transfo_existe") + node.getName() + messages.getString("et_type") + unit.getUnitTitle();
				JOptionPane.showMessageDialog(DiagramContext.schemaFrame, message);
            }
        }

        return unit;
    }

    /**
     * Sets an external mixer's or divider's window from the diagram and shows it: the process of
     * mainNode is its main process, the process at the other end of each edge a branch (the
     * edges' sources when upstream, else their destinations); branches no longer connected are
     * dropped.
     */
    final void linkBranches(app.valdatec.NodeFrame frame, ValdatecNode mainNode, Vector edges, boolean upstream,
            boolean edit, Projet project) {
        if (mainNode.validate(edit)) {
            TransfoFrame2 main = resolveTransfo(mainNode, project);
            if (main != frame.getNode()) {
                frame.setCurrentNode(main);
            }
        }
        for (int i = 0; i < edges.size(); i++) {
            ValdatecNode other = branchNode((NetEdge) edges.elementAt(i), upstream);
            if (other.validate(edit)) {
                TransfoFrame2 branch = resolveTransfo(other, project);
                if (!frame.containsNode(branch)) {
                    frame.addRow(branch);
                }
            }
        }
        Vector old = (Vector) frame.branches.clone();
        for (int i = 0; i < old.size(); i++) {
            TransfoFrame2 branch = (TransfoFrame2) ((Object[]) old.elementAt(i))[0];
            boolean found = false;
            for (int j = 0; j < edges.size(); j++) {
                if (project.findTransfo(branchNode((NetEdge) edges.elementAt(j), upstream).getName()) == branch) {
                    found = true;
                }
            }
            if (!found) {
                frame.removeNode(branch);
            }
        }
        frame.refreshTable();
        project.mainPanel.revalidate();
        frame.setVisible(true);
    }

    /**
     * Upstream edges lead to their source port and all others to their destination port; the node
     * owning that port is returned.
     */
    private static ValdatecNode branchNode(NetEdge edge, boolean upstream) {
        ValdatecPort port = (ValdatecPort) (upstream ? edge.getSourcePort() : edge.getDestPort());
        return (ValdatecNode) port.getParent();
    }

    /**
     * The stream is named after the port and the substance after the port's label; the substance
     * is created if it is missing. A missing stream is added with that substance. If the stream
     * exists with a different substance, the user is asked to confirm: yes reassigns it and pushes
     * the label along the edges, and otherwise it keeps its old substance. In every case the
     * stream is recalculated before it is returned.
     */
    private Stream resolveComponent(ValdatecPort port) {
        ProjetDemo project = DiagramContext.project;
        String streamName = port.getName();
        String corpsName = port.getLabel();
        Stream stream = project.findPipe(streamName);
        Corps corps = project.findOrCreateCorps(corpsName);

        if (stream == null) {
            stream = project.addPipe(streamName, corps, null);
        } else if (!stream.fluid.nom.equals(corpsName)) {
            String message = messages.getString("mess_311") + stream.getName()
                    + messages.getString("mess_311a") + stream.fluid.nom
                    + messages.getString("mess_311b") + corpsName
                    + messages.getString("mess_311c");
            // A temporary Frame parents the confirm dialog and is disposed once the answer is in.
            Frame frame = new Frame();
            boolean confirmed;
            if (confirmed = NumberUtil.confirm(frame, messages.getString("mess_312"), messages.getString("Annuler"), messages.getString("ATTENTION"), message)) {
                stream = ProjetDemo.reassignCorps(stream, corps);
                renameEdges(port, corpsName);
            }
            frame.dispose();
        }

        stream.Calculate();
        stream.recalculate();

        return stream;
    }

    // Propagates the substance name to the ports at the other end of each edge
    private static void renameEdges(ValdatecPort port, String corpsName) {
        NetEdge edge;

        // A visible port relabels the destination port of each of its edges; any other port
        // relabels the source ports.
        if (port.visible) {
            Vector edges = port.getEdges();
            for (int i = 0; i < edges.size(); i++) {
                edge = (NetEdge) edges.elementAt(i);
                ((ValdatecPort) edge.getDestPort()).setLabel(corpsName);
            }
        } else {
            Vector edges = port.getEdges();
            for (int i = 0; i < edges.size(); i++) {
                edge = (NetEdge) edges.elementAt(i);
                ((ValdatecPort) edge.getSourcePort()).setLabel(corpsName);
            }
        }
    }

    /**
     * A neighbour is linked only through a port with exactly one edge, and only if it can be
     * edited and already has a unit; that neighbour then points back to this unit. This unit's
     * upstream and downstream links are always overwritten, with null where no neighbour
     * qualified.
     */
    public static void linkEdges(ValdatecNode node, TransfoFrame2 unit) {
        ProjetDemo project = DiagramContext.project;
        TransfoFrame2 works = null;
        TransfoFrame2 output = null;
		Vector edges;

		edges = ((ValdatecPort) node.inlet).getEdges();
		if (edges.size() == 1) {
            NetEdge edge = (NetEdge) edges.elementAt(0);
            ValdatecPort port = (ValdatecPort) edge.getSourcePort();
            ValdatecNode sourceNode = (ValdatecNode) port.getParent();
            if (sourceNode.canEdit()
                    && (works = project.findTransfo(sourceNode.getName())) != null) {
                works.setDownstreamUnit(unit);
            }
        }

		edges = ((ValdatecPort) node.outlet).getEdges();
		if (edges.size() == 1) {
            NetEdge edge = (NetEdge) edges.elementAt(0);
            ValdatecPort port = (ValdatecPort) edge.getDestPort();
            ValdatecNode destNode = (ValdatecNode) port.getParent();
            if (destNode.canEdit()
                    && (output = project.findTransfo(destNode.getName())) != null) {
                output.setUpstreamUnit(unit);
            }
        }

        unit.setUpstreamUnit(works);
        unit.setDownstreamUnit(output);
    }

    /**
     * startTrans and endTrans bracket the change so the figure's area is repainted; highlighting
     * fills the circle and gives it a visible outline.
     */
    public final void highlight() {
        startTrans();
        circle.setLineWidth(1);
        circle.setFilled(true);
        endTrans();
    }

    public final void unhighlight() {
        startTrans();
        circle.setLineWidth(0);
        circle.setFilled(false);
        endTrans();
    }

    public void mouseEntered(MouseEvent event) {
        highlight();
    }

    /**
     * Leaving the figure removes the highlight only while highlightable is set, whereas entering
     * it always highlights.
     */
    public void mouseExited(MouseEvent event) {
        if (highlightable) {
            unhighlight();
        }
    }
}
