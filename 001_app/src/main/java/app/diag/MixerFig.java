/*
 * Draws a mixer node as a white rectangle holding an eight-point line figure, with a blue inlet
 * port on its left edge and a small green outlet port on its right edge, and opens the mixer's
 * table when the node is opened. The constructor builds these figures around the origin, flip
 * redraws them mirrored around the figure's current center, and setOwner binds the node's inlet
 * and outlet to the two port figures. open validates the mixer, follows its outlet to the
 * downstream node, then adds a row for each valid node feeding the inlet and drops rows whose node
 * no longer feeds it, before showing the table.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;

/**
* Presentation of a mixer node.
*/


public class MixerFig extends ValdatecFig {

	/**
	 * Read as pairs, the points run (15,0), (0,0), (-15,12), (0,0), (-15,0), (0,0), (-15,-12),
	 * (0,0): three lines from the left meet at the center and one leaves to the right.
	 */
	private int[] xCoords = {15,0,-15,0,-15,0,-15,0};
	private int[] yCoords = {0,0,12,0,0,0,-12,0};
	
	public MixerFig() {
		super();
		// The 50x40 body is centered on the origin and added first, before the figures drawn over
		// it.
		portRight = new FigRect(-25,-20, 50, 40, Color.black, Color.white);
		shape = new FigPoly(Color.black, Color.white);
		Polygon polygon = new Polygon(xCoords, yCoords, 8);
		((FigPoly)shape).setPolygon(polygon); 
		// The inlet is an 8x20 strip on the body's left edge (x -25 to -17); the 8x8 outlet sits
		// on the right edge (x 17 to 25).
		portLeft = new FigRect(-25, -10, 8, 20, Color.black, Color.blue);
		portTop = new FigRect(17, -4, 8, 8, Color.black, Color.green);
		nameText.setLocation(0, 22);
		removeFig(outletText);
		addFig(portRight);
		addFig(shape);
		addFig(portLeft);
		addFig(portTop);
		size = new Dimension(52, 40);
	}

	public void flip ( boolean state ) {

		Point pLoc = getLocation();
		Dimension d = getSize();
		// The center comes from the current bounds, with y raised by 6. With location (100,50) and
		// size 52x40, x0 = 126 and y0 = 64; unflipped, the line tip is at 141, the three ends are
		// at 111 and the inlet is at x 101.
		int x0 = pLoc.x + d.width/2;
		int y0 = pLoc.y + d.height/2 - 6;
		int xx;

		if ( ! state ) {
			flipped = false;
			xx = x0 + 15;
			int xCoords1[] = {xx, x0, xx - 30, x0, xx - 30, x0, xx - 30, x0};
			int yCoords1[] = {y0, y0, y0 + 12, y0, y0, y0, y0 - 12, y0};

			Polygon polygon = new Polygon(xCoords1, yCoords1, 8);
			((FigPoly)shape).setPolygon( polygon );

			portLeft.setLocation( x0 - 25, y0 - 10);
			portTop.setLocation( x0 + 17, y0 - 4);

		}
		else {
			// Mirrored: the tip moves to x0 - 15 and the ends to x0 + 15, and the inlet and outlet
			// swap sides; the body rectangle is not moved.
			flipped = true;
			int xx1 = x0 - 15;
			int xx2 = x0;
			int xCoords2[] = {xx1, xx2, xx1 + 30, xx2, xx1 + 30, xx2, xx1 + 30, xx2};
			int yCoords2[] = {y0, y0, y0 + 12, y0, y0, y0, y0 - 12, y0};

			Polygon polygon = new Polygon(xCoords2, yCoords2, 8);
			((FigPoly)shape).setPolygon( polygon );

			portLeft.setLocation( x0 + 17, y0 - 10);
			portTop.setLocation( x0 - 25, y0 - 4);

		}
	}

	public void setOwner(Object owner) {
		super.setOwner(owner);
		// Owners that are not mixers get only the base setup, with no label text or port binding.
		if (!(owner instanceof MixerNode))
		{ return; }
		MixerNode node = (MixerNode) owner;
		// The label shows the node number; attachPresentation then sets it to the node name.
		nameText.setText (node.getNumber()+"");
		bindPort(node.inlet, portLeft);
		bindPort(node.outlet, portTop);
	}

	/**
	 * closeEditor is passed as the noMessage flag to every validate call, and it also makes the
	 * frame save and close at the end.
	 */
	public void open ( boolean closeEditor ) {
	 	MixerNode node = (MixerNode) getOwner();
		Projet project = DiagramContext.project;
		boolean valid = node.validate( closeEditor );
		if ( ! valid ) { return; }
		ValdatecPort source = (ValdatecPort) node.outlet;
		// The outlet must already have an edge. With none, no frame is
		// opened.
		if ( source.getEdges().isEmpty() ) { return; }
		// Only the first edge on the outlet is followed to find the downstream node.
		NetEdge nete = (NetEdge) source.getEdges().elementAt(0);
		ValdatecPort port = (ValdatecPort) nete.getDestPort();
		ValdatecNode dest = (ValdatecNode) port.getParent();
		// An existing mixer is looked up by this figure's name and the mixer label from the
		// bundle; if none exists, a new one is created with the downstream node's name.
		app.valdatec.MixerNode mixer = (app.valdatec.MixerNode) project.findBvByNameAndLabel( getName(), messages.getString("melangeur") );
		if (mixer == null) {
			mixer = new app.valdatec.MixerNode ( getName(), project, dest.getName() );
		}
		valid = dest.validate( closeEditor );
		if ( valid ) {
			TransfoFrame2 sourceDh =  resolveTransfo(dest, project);
			if (sourceDh != mixer.getNode()) {
				mixer.setCurrentNode( sourceDh );
			}
		};
		Vector edges = node.inlet.getEdges();
		// For each edge into the inlet, a valid source node adds its frame as a row unless the
		// mixer already holds it. An invalid source shows a message only when closeEditor is true.
		for (int i = 0 ; i < edges.size() ; i++) {
			NetEdge edge = (NetEdge) edges.elementAt(i);
			port = (ValdatecPort) edge.getSourcePort();
			ValdatecNode entry = (ValdatecNode) port.getParent();
			if ( entry.validate( closeEditor ) ) {
				TransfoFrame2 sourceDh =  resolveTransfo(entry, project);
				if ( ! mixer.containsNode( sourceDh ) ) {
					mixer.addRow( sourceDh );
				}
			}
			else {
				// erreur
				if ( closeEditor ) {
					String errorMessage = messages.getString("comp_non_def") + entry.getName();
					JOptionPane.showMessageDialog (DiagramContext.schemaFrame, errorMessage);
				}
			}
		}
/* Verif */
		Vector nodeList = (Vector) mixer.branches.clone();
		for (int i = 0 ; i < nodeList.size() ; i++) {
			Object[] pair = (Object[]) nodeList.elementAt(i);
			TransfoFrame2 dh1 = (TransfoFrame2) pair[0];
			boolean trouve = false;
			for (int j = 0 ; j < edges.size() ; j++) {
				NetEdge edge = (NetEdge) edges.elementAt(j);
				ValdatecPort port2 = (ValdatecPort) edge.getSourcePort();
				ValdatecNode ent = (ValdatecNode) port2.getParent();
				TransfoFrame2 dh2 = project.findTransfo( ent.getName() );
				if ( dh2 == dh1 ) {
					trouve = true;
				}
			}
			if ( ! trouve ) {
				mixer.removeNode( dh1 );
			}
		}

		mixer.refreshTable();
		project.mainPanel.revalidate();
		mixer.setVisible(true);
		if ( closeEditor ) {
			mixer.saveAndClose();
		}
	}


}
