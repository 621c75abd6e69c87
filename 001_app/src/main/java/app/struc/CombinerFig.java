/*
 * Draws a combustion unit as a rectangle with a red fuel square, a blue inlet square and a green
 * outlet square, which setOwner binds to a CombNode's ports. updateLayout swaps the two side ports
 * and moves the name label when the figure is flipped. On double-click, openEditor validates the
 * node and resolves its transformation frame. It then links that frame to the fuel supplier's
 * frame, or selects premix when there is no fuel edge. Finally it records the single upstream and
 * downstream neighbours' frames on both sides.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.CombustionTransfo;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoFrame2;

public final class CombinerFig extends FigValdatec implements Exportable {

	public CombinerFig() {
		super();

		// The body is 60 by 30 and centred on the origin, so the 8-wide side ports at x -30 and x
		// 22 sit flush with its left and right edges (22 + 8 = 30).
		body = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
		accent = new FigRect(-4, -11, 8, 8, Color.black, Color.red); // combustible
		leftPort = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
		rightPort = new FigRect(22, -4, 8, 8, Color.black, Color.green);
		valueText.setLocation(0, 20);
		nameText.setLocation(32, -20);
		addFig(body);
		addFig(accent);
		addFig(leftPort);
		addFig(rightPort);
		// The marker is bound to the external port in setOwner and starts hidden, with zero line
		// width and no fill, until highlight is called.
		addFig(marker);
		marker.setLineWidth(0);
		marker.setFilled(false);
	}

	public final void updateLayout(boolean leftRight) {
		Point pt = getLocation();
		Dimension dim = getSize();

		int xc = pt.x + dim.width / 2;
		// The anchor is the figure's centre, raised by 6; for example, location (100, 50) and size
		// 60 by 42 give xc 130 and yc 50 + 21 - 6 = 65.
		int yc = pt.y + dim.height / 2 - 6;
		if (!leftRight) {
			flipped = false;
			leftPort.setLocation((xc - 30), yc - 4);
			rightPort.setLocation(xc + 22, yc - 4);
			nameText.setLocation(xc + 32, yc - 20);
		} else {
			flipped = true;
			// When flipped, the inlet square moves to the right edge and the outlet square to the
			// left, so the flow reads right to left.
			leftPort.setLocation((xc + 22), yc - 4);
			rightPort.setLocation(xc - 30, yc - 4);
			nameText.setLocation(xc - 40, yc - 30);
		}
	}

	public final void setOwner(Object own) {
		super.setOwner(own);
		if (!(own instanceof CombNode))
			return;
		CombNode mn = (CombNode) own;
		valueText.setText("" + mn.getInstanceNumber());
		bindPort(mn.fuelPort, accent);
		bindPort(mn.inletPort, leftPort);
		bindPort(mn.outletPort, rightPort);
		bindPort(mn.getExternalPort(), marker);
	}

	 public final void setColor(Color c) {
	 body.setFillColor(c);
	 }

	public final void openEditor(boolean f) {
		// The cast throws ClassCastException if the owner is not a CombNode.
		ValdatecNode mn = (CombNode) getOwner();
		ProjetDemo project = AppState.project;
		if (mn.validate(false)) {
			TransfoFrame2 transFrame = resolveTransfo(mn, project);
			// This cast assumes that resolveTransfo returned a CombustionTransfo for a combustion
			// node.
			CombustionTransfo combDh = (CombustionTransfo) transFrame;
			
			TransfoFrame2 fuelFrame;
			
			// Match input fuel stream to fuel transfo
			Vector v = ((ValdatecPort)mn.fuelPort).getEdges() ;
			NetEdge e = null;
			// Only the first edge on the fuel port is used to find the fuel supplier.
			if(v.size() > 0)
				e =(NetEdge) v.elementAt(0);
			if (e != null) {
				NetPort np = e.getSourcePort();
				ValdatecPort port = (ValdatecPort)np ;
				ValdatecNode n = (ValdatecNode)port.getParent() ;
				
				fuelFrame = resolveTransfo(n,project);
	
				// The frames are compared by reference; the fuel frame is shown and re-linked only
				// when it differs from the one already set.
				if (combDh.getFuelTransfo() != fuelFrame) {
					fuelFrame.setVisible(true);
					combDh.setFuelTransfo(fuelFrame);
				}
			}
			else {
				// With no fuel edge connected, the combustion frame is switched to premix.
				combDh.selectPremix(true);
			}

			combDh.setVisible(true);

			// set adjacent transformations if there are one and only one of
			// each
			
			if (combDh != null) {
				TransfoFrame2 combF = combDh;
				ValdatecNode nfrom = mn;
				ProjetDemo proj = AppState.project;
				TransfoFrame2 frame1 = null;
				TransfoFrame2 frame2 = null;
				v = ((ValdatecPort)nfrom.inletPort).getEdges() ;
				// A neighbour counts only when the port has exactly one edge; zero or several
				// edges leave e null, so the matching frame stays null.
				if(v.size() == 1)
					 e =(NetEdge) v.elementAt(0);
				else
					e = null ;
				if (e != null) {
					NetPort np = e.getSourcePort();

					ValdatecPort source = (ValdatecPort)np ;
					ValdatecNode n = (ValdatecNode)source.getParent() ;
					
					// Only editable neighbours are looked up, by node name, in the project's
					// transformations.
					if (n.isEditable()) {
						// Identify the upstream transformer
						frame1 = proj.findTransfo(n.getName());
						if (frame1 != null)
							frame1.setDownstreamUnit(combF);
					}
				}
				// exit connection
				v = ((ValdatecPort)nfrom.outletPort).getEdges() ;
				if(v.size() == 1)
					 e =(NetEdge) v.elementAt(0);
				else e = null ;
				if (e != null) {
					NetPort np = e.getDestPort();

					ValdatecPort dest = (ValdatecPort)np;
					ValdatecNode n = (ValdatecNode)dest.getParent() ;
					
					if (n.isEditable()) {
						frame2 = proj.findTransfo(n.getName());
						if (frame2 != null)
							frame2.setUpstreamUnit(combF);
					}
				}
				// These calls run even when frame1 or frame2 is null, so a missing neighbour is
				// passed on as null.
				combF.setUpstreamUnit(frame1);
				combF.setDownstreamUnit(frame2);
			}
		}
	}
}
