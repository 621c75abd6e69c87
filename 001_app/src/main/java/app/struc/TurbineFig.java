/*
 * Draws a turbine as a 60 by 30 rectangle with a small black disc in the middle and blue and green
 * port squares. The squares are placed around the figure's centre and swap sides when the figure
 * flips. setOwner binds them to the owner's inlet and outlet only when the owner is a TPNode.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ResourceBundle;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

import editor.util.NumberUtil;

public final class TurbineFig 
	 extends FigValdatec {	
private FigCircle circle;
static {
	ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);   
}
public TurbineFig() {
super();
body = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
Color penultimate = Color.black;
circle= new FigCircle(-6,-6,12,12,penultimate,penultimate);
leftPort = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
rightPort = new FigRect(22, -4, 8, 8, Color.black, Color.green);
valueText.setLocation(0,20);
nameText.setLocation(-30,-15);
addFig(body);
addFig(circle);
addFig(leftPort);
addFig(rightPort);
}

// modifie la position des ports
@Override
public final void updateLayout(boolean flipping) {
Point p=getLocation();
Dimension d=getSize();
int x=p.x+ d.width/2;
int y=p.y+ d.height/2-6;
// Only the ports swap sides; the name stays at the top-left corner, x-30 and y-15, in both
// branches.
if (! flipping) {
	flipped=false;
	leftPort.setLocation(x-30,y-4); 
	rightPort.setLocation(x+22,y-4); 
	nameText.setLocation(x-30,y-15);
}
else {
	flipped=true;
	leftPort.setLocation(x+22,y-4); 
	rightPort.setLocation(x-30,y-4);
	nameText.setLocation(x-30,y-15);
}
}

@Override
public final void setOwner(Object owner) {
super.setOwner(owner);
if ( ! (owner instanceof TPNode) ) return;
TPNode node=(TPNode) owner;
// This shows the instance number, but attachFig afterwards replaces the value text with the node
// name.
valueText.setText(""+node.getInstanceNumber());
this.bindPort(node.inletPort, leftPort);  
this.bindPort(node.outletPort, rightPort);  
}
}
