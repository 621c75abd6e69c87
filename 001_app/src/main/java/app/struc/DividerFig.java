/*
 * Draws a stream divider as a circle holding three spokes that fan out from the centre, with a
 * blue inlet square and a taller green outlet bar. Every size is scaled by the zoom taken from
 * AppState.initialZoom when the figure is created. setOwner shows the DividerNode's instance
 * number and binds its ports. updateLayout rebuilds the spokes around the centre and mirrors them,
 * together with the ports, when flipped. openEditor is empty, so double-clicks do nothing.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * Graphic representation of a stream divider.
 * 
 */
public class DividerFig extends FigValdatec
{
    /**
     * The zoom is read once for each instance, and it must be declared before xs and ys because
     * field initializers run in textual order.
     */
    private double scale = AppState.initialZoom ;
    
    // Polygon coordinates
	private int xs[] = { (int)(-15*scale),0,(int)(15*scale),0,(int)(15*scale),0,(int)(15*scale),0 };

	private int ys[] = { 0,0,(int)(12*scale),0,0,0,(int)(-12*scale),0 };
	
	public DividerFig()
	{
		super();
		
		// the corresponding ellipse
		accent = new FigCircle((int)(-30*scale),(int)(-30*scale),(int)(60*scale),(int)(60*scale),Color.black,Color.white);		
		// add Fig.s ...
		body = new FigPoly(Color.black, Color.white);
		// The eight points go out to a spoke tip and back to the centre three times, drawing the
		// upper, middle and lower spokes.
		Polygon trap = new Polygon(xs,ys,8);
		((FigPoly)body).setPolygon(trap);
		leftPort = new FigRect((int)(-25*scale),(int)(-4*scale),(int)(8*scale),(int)(8*scale),Color.black,Color.blue);
		rightPort = new FigRect((int)(17*scale),(int)(-10*scale),(int)(8*scale),(int)(20*scale),Color.black,Color.green);
		
		// place the value label and drop the name label
		valueText.setLocation(0,(int)(30*scale)) ;
		// The name label is removed, so only the instance number is shown.
		removeFig(nameText) ;
		
		addFig(accent) ;
		addFig(body);
		addFig(leftPort);
		addFig(rightPort);
	}
	
	public void updateLayout(boolean leftRight)
	{
		Point pt = this.getLocation();
	    Dimension dim = this.getSize();
	   
	    int xc = pt.x + dim.width / 2;
	    // Unlike the compressor and combiner, the centre here is raised by only 4.
	    int yc = pt.y + dim.height / 2 - 4;
	    if (!leftRight)
	    {
	    	flipped = false;
	    	int xs[] = { xc-(int)(15*scale),xc,xc+(int)(15*scale),xc,xc+(int)(15*scale),xc,xc+(int)(15*scale),xc};
			int ys[] = {yc,yc,yc+(int)(12*scale),yc,yc,yc,yc-(int)(12*scale),yc};
			Polygon trap = new Polygon(xs,ys,8);
			((FigPoly)body).setPolygon(trap);

			leftPort.setLocation((xc-(int)(25*scale)),yc - (int)(4*scale));
	    	rightPort.setLocation(xc+(int)(17*scale),yc-(int)(10*scale));
	     } 
	    else
	    {
	    	flipped = true;
	    	// The spoke x offsets are negated so the spokes fan to the left, and the ports then
	    	// swap sides below.
	    	int xs[] = { xc+(int)(15*scale),xc,xc-(int)(15*scale),xc,xc-(int)(15*scale),xc,xc-(int)(15*scale),xc};
			int ys[] = {yc,yc,yc+(int)(12*scale),yc,yc,yc,yc-(int)(12*scale),yc};
			Polygon trap = new Polygon(xs,ys,8);
			((FigPoly)body).setPolygon(trap);
			leftPort.setLocation(xc+(int)(17*scale),yc-(int)(4*scale));
	    	rightPort.setLocation(xc-(int)(25*scale),yc-(int)(10*scale));
	    }
	}
	
	public void setOwner(Object own)
	{	
		
		super.setOwner(own);
		if(!(own instanceof DividerNode)) return ;
		DividerNode cn = (DividerNode)own;	  
		valueText.setText(""+cn.getInstanceNumber());
		
		bindPort(cn.inletPort,leftPort);
		bindPort(cn.outletPort,rightPort);
            
    }
    
    public void openEditor(boolean ff) {}

}
