package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * Draws a compressor as a trapezoid with a blue inlet square and a green outlet square, which
 * setOwner binds to a ComprNode's ports. updateLayout rebuilds the trapezoid around the figure's
 * centre. When flipped, it reorders the vertex heights so the tall side faces right, and it swaps
 * the port positions.
 */
public final class CompressorFig extends FigValdatec {
	
	// Trapezoid coordinates
	private int xs[] = { -20, -20, 20, 20, -20 };

	private int ys[] = { -30, 30, 10, -10, -30 };

	public CompressorFig() { 
		super();

		body = new FigPoly(Color.black, Color.white);
		Polygon trap = new Polygon(xs, ys, 5);
		((FigPoly) body).setPolygon(trap);

		leftPort = new FigRect(-20, -4, 8, 8, Color.black, Color.blue);
		rightPort = new FigRect(13, -4, 8, 8, Color.black, Color.green);
		valueText.setLocation(0, 32);
		nameText.setLocation(22, -30);

		addFig(body);
		addFig(leftPort);
		addFig(rightPort);
	}

	public final void updateLayout(boolean leftRight) {
		Point pt = getLocation();
		Dimension dim = getSize();

		int xc = pt.x + dim.width / 2;
		// The centre is raised by 6 to match the label and port offsets used in the constructor.
		int yc = pt.y + dim.height / 2 - 6;
		if (!leftRight) {
			flipped = false;
			int xs[] = { xc - 20, xc - 20, xc + 20, xc + 20, xc - 20 };
			int ys[] = { yc - 30, yc + 30, yc + 10, yc - 10, yc - 30 };

			Polygon trap = new Polygon(xs, ys, 5);
			((FigPoly) body).setPolygon(trap);
			leftPort.setLocation((xc - 20), yc - 4);
			rightPort.setLocation(xc + 13, yc - 4);
			nameText.setLocation(xc + 22, yc - 35);
		} else {
			flipped = true;
			int xs[] = { xc - 20, xc - 20, xc + 20, xc + 20, xc - 20 };
			// The same x values are used with reordered y values, so the left edge becomes the
			// 20-high side and the right edge the 60-high side.
			int ys[] = { yc + 10, yc - 10, yc - 30, yc + 30, yc + 10 };
			Polygon trap = new Polygon(xs, ys, 5);
			((FigPoly) body).setPolygon(trap);

			// The ports trade places, so the inlet is on the right and the outlet is on the left.
			leftPort.setLocation((xc + 13), yc - 4);
			rightPort.setLocation(xc - 20, yc - 4);
			nameText.setLocation(xc - 30, yc - 35);
		}
	}

	public final void setOwner(Object own) {
		super.setOwner(own);
		if (!(own instanceof ComprNode))
			return;
		ComprNode cn = (ComprNode) own;
		valueText.setText("" + cn.getInstanceNumber());
		bindPort(cn.inletPort, leftPort);
		bindPort(cn.outletPort, rightPort);
	}
}
