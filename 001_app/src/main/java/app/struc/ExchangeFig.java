/*
 * Draws an exchanger block: a white rectangle with three inlet ports stacked on one side and two
 * outlet ports on the other, each a small coloured rectangle. The constructor builds the pieces
 * around the origin. updateLayout moves them around the centre of the group's current bounds and
 * mirrors the sides when reversed. setOwner ties each port rectangle to the matching port of an
 * ExchNode, so edges attach to the right one.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigRect;

import app.diag.EditableTextFig;

public class ExchangeFig extends FigValdatec
{


    /**
     * Sizes are fixed from AppState.initialZoom when the fig is built; at scale 1.5 the body is 135x90
     * and each port 12x15. Later scale changes don't resize an existing fig.
     */
    private double scale=AppState.initialZoom;
    /**
     * The int casts truncate, so a scale of 1.25 gives a body width of 112 rather than 112.5.
     */
    private int height=(int)(60*scale);
    private int width=(int)(90*scale);
    private int portHeight=(int)(10*scale);
    private int portWidth=(int)(8*scale);

    /** The three ports on the inlet side besides those of FigValdatec. */
    Fig fuelPortFig, powerInletPortFig, exchangeInletPortFig;

 public ExchangeFig()
{
    super();
    body=new FigRect(-width/2,-height/2, width, height, Color.black, Color.white);
    fuelPortFig=new FigRect(-width/2+1,-height/2+1,portWidth,portHeight, Color.black, Color.red);
    powerInletPortFig=new FigRect(-width/2+1,-portHeight/2,portWidth,portHeight, Color.black, Color.blue);
    exchangeInletPortFig=new FigRect(-width/2+1,height/2-portHeight-1,portWidth,portHeight, Color.black, Color.green);
    leftPort=new FigRect(width/2-1-portWidth,-height/2+1,portWidth,portHeight, Color.black, Color.blue);
    rightPort=new FigRect(width/2-1-portWidth,height/2-portHeight-1,portWidth,portHeight, Color.black, Color.green);


    // The name text gets the full body rectangle as its bounds and is then moved to the body's
    // top-left corner, just inside the border.
    nameText=new EditableTextFig(-width/2,-height/2,width,height);
    valueText.setLocation(0,height/2);
    nameText.setLocation(-width/2+1,-height/2+1);
    addFig(body);
    addFig(fuelPortFig);
    addFig(powerInletPortFig);
    addFig(exchangeInletPortFig);
    addFig(leftPort);
    addFig(rightPort);

    marker.setLineWidth(0);
    marker.setFilled(false);

    marker.setLineColor(Color.blue);
}


@Override
public void updateLayout(boolean reverse)
{
        Point topLeft=getLocation();
        Dimension size=getSize();

        // center relative to whole fig
        int x=topLeft.x  +size.width/2;
        int y=topLeft.y +size.height/2;

        if(!reverse)
        {
                flipped=false;
                // The inlets stack down from the top: at scale 1.5 (height 90, port height 15)
                // they start at y-44, y-27 and y-11, so the last one ends at y+4.
                fuelPortFig.setLocation(x-width/2+1,y-height/2+1);
                powerInletPortFig.setLocation(x-width/2+1,y-height/2+3+portHeight);
                exchangeInletPortFig.setLocation(x-width/2+1,y-height/2+4+2*portHeight);

                // When not reversed, the field named leftPort sits at the top right and rightPort
                // at mid-height on the right, so both outlets face away from the inlets.
                leftPort.setLocation(x+width/2-1-portWidth,y-height/2+1);
                rightPort.setLocation(x+width/2-1-portWidth,y-portHeight/2);

                nameText.setLocation(x-width/2+1,y-height/2+1);

        }
        else
        {
                flipped=true;
                // Reversing swaps only the x positions of inlets and outlets; the y positions and
                // the name text stay as in the normal layout.
                fuelPortFig.setLocation(x+width/2-1-portWidth,y-height/2+1);
                powerInletPortFig.setLocation(x+width/2-1-portWidth,y-height/2+3+portHeight);
                exchangeInletPortFig.setLocation(x+width/2-1-portWidth,y-height/2+4+2*portHeight);

                leftPort.setLocation(x-width/2+1,y-height/2+1);
                rightPort.setLocation(x-width/2+1,y-portHeight/2);

                nameText.setLocation(x-width/2+1,y-height/2+1);

        }// end else

}// end updateLayout


  @Override
  public void setOwner(Object node)
     {
     super.setOwner(node);
     // The inherited setup always runs, but only an ExchNode owner gets its instance number shown
     // and its ports bound.
     if (!(node instanceof ExchNode)) return;
     ExchNode exchNode = (ExchNode) node;
     valueText.setText(""+exchNode.getInstanceNumber());
     bindPort(exchNode.fuelPort, fuelPortFig);
     bindPort(exchNode.inletPowerPort, powerInletPortFig);
     // The outlet power port goes to leftPort, the upper outlet rectangle, and the outlet port
     // goes to rightPort below it.
     bindPort(exchNode.outletPowerPort, leftPort);
     bindPort(exchNode.inletPort, exchangeInletPortFig);
     bindPort(exchNode.outletPort, rightPort);


     }// end setOwner

}// end ExchangeFig
