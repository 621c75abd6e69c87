/*
 * Diagram figure for a separator, with an inlet port on the left and two outlet ports on the right
 * edge, plus the code that opens its efficiency-separator window. setOwner binds the node's inlet,
 * outlet and outletLiq to the left, top and right squares, and flip mirrors them about the centre.
 * open syncs the window with the diagram: the unit feeding the inlet becomes its current unit,
 * units fed by either outlet become rows, and rows fed by neither are removed.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.EfficiencySeparatorFrame;
import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;

public final class SeparatorFig extends ValdatecFig {
    public SeparatorFig() {
        super();
        // The body is a 60×30 rectangle centred on the origin; the port squares are 8×8, the inlet
        // on the left edge and both outlets on the right edge, with the top one 10 units higher.
        shape = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
        portRight = new FigRect(22, -4, 8, 8, Color.black, Color.green);
        portLeft = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
        portTop = new FigRect(22, -14, 8, 8, Color.black, Color.green);
        nameText.setLocation(0, 17);

        // The separator shows no outlet label, so the inherited outletText figure is taken out of
        // the group.
        removeFig(outletText);
        addFig(shape);
        addFig(portRight);
        addFig(portLeft);
        addFig(portTop);
        size = new Dimension(60, 30);
    }

    @Override
    public final void flip(boolean wasFlipped) {
        Point location = getLocation();
        Dimension size = getSize();
        int centerX = location.x + size.width / 2;
        // Ports are placed about the centre, raised by 6; flipping swaps the left-edge and
        // right-edge x offsets (-30 and +22), so the squares mirror across the centre.
        int centerY = location.y + size.height / 2 - 6;

        if (!wasFlipped) {
            flipped = false;
            portRight.setLocation(centerX + 22, centerY - 4);
            portLeft.setLocation(centerX - 30, centerY - 4);
            portTop.setLocation(centerX + 22, centerY - 14);
        } else {
            flipped = true;
            portRight.setLocation(centerX - 30, centerY - 4);
            portLeft.setLocation(centerX + 22, centerY - 4);
            portTop.setLocation(centerX - 30, centerY - 14);
        }
    }

    @Override
    public final void setOwner(Object obj) {
        super.setOwner(obj);
        if (!(obj instanceof SeparatorNode)) {
            return;
        }

        SeparatorNode node = (SeparatorNode) obj;
        // The label shows the node's number, not its name.
        nameText.setText(String.valueOf(node.getNumber()));
        bindPort(node.outletLiq, portRight);
        bindPort(node.inlet, portLeft);
        bindPort(node.outlet, portTop);
    }

    /**
     * Runs only for a node that validates. Each of inlet, outlet and outletLiq must have at least
     * one edge, and only its first edge is read. autoCompute also reports outlet nodes that fail
     * validation and saves and closes the window at the end.
     */
    @Override
    public final void open(boolean autoCompute) {
        SeparatorNode node = (SeparatorNode) getOwner();
        Projet project = DiagramContext.project;

        if (!node.validate(autoCompute)) {
            return;
        }

        NetEdge edge;
        ValdatecPort port;
        ValdatecNode remoteNode;

        // The inlet edge's source port belongs to the upstream node feeding the separator.
        edge = (NetEdge) ((ValdatecPort) node.inlet).getEdges().elementAt(0);
        port = (ValdatecPort) edge.getSourcePort();
        remoteNode = (ValdatecNode) port.getParent();

        // A window found under this name and the separator label is reused; otherwise a new one is
        // built that names the upstream node.
        EfficiencySeparatorFrame separator = (EfficiencySeparatorFrame) project.findBvByNameAndLabel(getName(), messages.getString("separateur"));
        if (separator == null) {
            separator = new EfficiencySeparatorFrame(getName(), project, remoteNode.getName());
        }

        TransfoFrame2 unit;
        if (remoteNode.validate(autoCompute)) {
            unit = resolveTransfo(remoteNode, project);
            if (unit != separator.getNode()) {
                separator.setCurrentNode(unit);
            }
        }

        edge = (NetEdge) ((ValdatecPort) node.outlet).getEdges().elementAt(0);
        port = (ValdatecPort) edge.getDestPort();
        remoteNode = (ValdatecNode) port.getParent();

        if (remoteNode.validate(autoCompute)) {
            // Outlet units are only looked up, not created as the upstream unit is, so unit can be
            // null here.
            unit = project.findTransfo(remoteNode.getName());
            if (!separator.containsNode(unit)) {
                separator.addRow(unit);
            }
        } else if (autoCompute) {
            // In auto mode an outlet node that fails validation is named in a dialog over the
            // schema frame; in manual mode it is skipped without a message.
            String message = messages.getString("comp_non_def") + remoteNode.getName();
            JOptionPane.showMessageDialog(DiagramContext.schemaFrame, message);
        }

        edge = (NetEdge) ((ValdatecPort) node.outletLiq).getEdges().elementAt(0);
        port = (ValdatecPort) edge.getDestPort();
        remoteNode = (ValdatecNode) port.getParent();

        if (remoteNode.validate(autoCompute)) {
            unit = project.findTransfo(remoteNode.getName());
            if (!separator.containsNode(unit)) {
                separator.addRow(unit);
            }
        } else if (autoCompute) {
            String message = messages.getString("comp_non_def") + remoteNode.getName();
            JOptionPane.showMessageDialog(DiagramContext.schemaFrame, message);
        }

        // The pruning loop walks a copy of the rows taken before any removeNode call; entry[0] of
        // each row is its unit.
        Vector list = (Vector) separator.branches.clone();

        // Drop outlet units that are no longer linked to either outlet port
        for (int i = 0; i < list.size(); i++) {
            Object[] entry = (Object[]) list.elementAt(i);
            unit = (TransfoFrame2) entry[0];
            boolean found = false;

            // Both outlet units are looked up again on every pass, and a row is kept when it
            // matches either one.
            edge = (NetEdge) ((ValdatecPort) node.outlet).getEdges().elementAt(0);
            port = (ValdatecPort) edge.getDestPort();
            remoteNode = (ValdatecNode) port.getParent();
            if (project.findTransfo(remoteNode.getName()) == unit) {
                found = true;
            }

            edge = (NetEdge) ((ValdatecPort) node.outletLiq).getEdges().elementAt(0);
            port = (ValdatecPort) edge.getDestPort();
            remoteNode = (ValdatecNode) port.getParent();
            if (project.findTransfo(remoteNode.getName()) == unit) {
                found = true;
            }

            if (!found) {
                separator.removeNode(unit);
            }
        }

        separator.refreshTable();
        project.mainTable.revalidate();
        separator.setVisible(true);

        // Only in auto mode is the separator registered in the project (and closed), after the outlet
        // list has been pruned.
        if (autoCompute) {
            separator.saveAndClose();
        }
    }
}
