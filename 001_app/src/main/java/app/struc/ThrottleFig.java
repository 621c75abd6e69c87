/*
 * Draws a throttle symbol over a 60 by 30 rectangle, with a blue left port square and a green
 * right port square. The ports and name are placed around the figure's centre and swap sides when
 * the figure flips. setOwner ties the two squares to a ThrottleNode's inlet and outlet ports.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

public final class ThrottleFig 
	 extends FigValdatec {	

private int[] xPoints = new int[8];

private int[] yPoints= new int[8];

public ThrottleFig() {
super();
// Entries left unset stay 0, so the outline runs
// (-20,0),(0,0),(10,-10),(-10,-10),(10,10),(-10,10),(0,0),(20,0): a lead-in, two crossing
// diagonals and a lead-out.
xPoints[0]=-20; 
xPoints[2]=10;
xPoints[3]=-10;
xPoints[4]=10;
xPoints[5]=-10;
xPoints[7]=20;
yPoints[2]=-10;
yPoints[3]=-10;
yPoints[4]=10;
yPoints[5]=10;
accent = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
body = new FigPoly(Color.black, Color.white);
Polygon p=new Polygon(xPoints, yPoints, 8);
((FigPoly)body).setPolygon(p);
leftPort = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
rightPort = new FigRect(22, -4, 8, 8, Color.black, Color.green);
valueText.setLocation(0,20);
nameText.setLocation(32,-25);
addFig(accent);
addFig(body);
addFig(leftPort);
addFig(rightPort);
}

// modifie la position des ports et du texte
@Override
public final void updateLayout(boolean flipping) {
Point p=getLocation();
Dimension d=getSize();
// y sits 6 above the true centre; flipping swaps the two port squares and moves the name from the
// right side to the left.
int x=p.x+ d.width/2;
int y=p.y+ d.height/2-6;
if (! flipping) {
	flipped=false;
	leftPort.setLocation(x-30,y-4); 
	rightPort.setLocation(x+22,y-4);
	nameText.setLocation(x+32,y-30);
}
else {
	flipped=true;
	leftPort.setLocation(x+22,y-4); 
	rightPort.setLocation(x-30,y-4); 
	nameText.setLocation(x-40,y-30);
}
}

@Override
public final void setOwner(Object owner) {
super.setOwner(owner);
if ( ! (owner instanceof ThrottleNode) ) return;
ThrottleNode node=(ThrottleNode) owner;
valueText.setText(""+node.getInstanceNumber());
this.bindPort(node.inletPort, leftPort);  
this.bindPort(node.outletPort, rightPort);  
}
}
