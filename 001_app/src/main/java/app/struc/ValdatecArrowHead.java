/*
 * Paints a filled, outlined triangular arrow tip at p2, 7 long and spreading 4 to each side,
 * pointing away from p1.
 */
package app.struc;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.ArrowHead;

public final class ValdatecArrowHead extends ArrowHead {
public ValdatecArrowHead() {
super();
arrow_width=4; 
arrow_height=7;
}	

@Override
public final void paint(Graphics g, Point p1, Point p2) {
	int x1=p1.x;
	int x2=p2.x;
	int y1=p1.y;
	int y2=p2.y;
	double dx=(double)x2-x1;
	double dy=(double)y2-y1;
	double d=dist(dx, dy);
	// Near-zero segments are skipped so there is no division by d. For p1=(0,0) and p2=(10,0),
	// d=10 gives the base point (3,0) and the corners (3,4) and (3,-4).
	if (d <= 0.01) return;
	double L=(double)arrow_height/d;
	double w=(double)arrow_width/d;
	double xb=(double)x2-L*dx;
	double yb=(double)y2-L*dy;
	int x3=(int) (xb-w*dy);
	int y3=(int) (yb+w*dx);
	int x4=(int) (xb+w*dy);
	int y4=(int) (yb-w*dx);
	Polygon p=new Polygon( );
	p.addPoint(x2, y2);
	p.addPoint(x3, y3);
	p.addPoint(x4, y4);
	g.setColor(arrowFillColor);
    g.fillPolygon(p);
	g.setColor(arrowLineColor);
	g.drawPolygon(p);
}
}
