package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigRect;

public class ExchangeFig extends FigValdatec
{


    /**
     * Sizes are fixed from AppState.scale when the fig is built; at scale 1.5 the body is 135x90
     * and each port 12x15. Later scale changes don't resize an existing fig.
     */
    private double scale=AppState.scale;
    private int height=(int)(60*scale);
    private int width=(int)(90*scale);
    private int portHeight=(int)(10*scale);
    private int portWidth=(int)(8*scale);

 public ExchangeFig()
{
    super();
    // The body is centred on the origin; ports sit 1 pixel inside its left and right edges.
    bodyFig=new FigRect(-width/2,-height/2, width, height, Color.black, Color.white);
    fuelPortFig=new FigRect(-width/2+1,-height/2+1,portWidth,portHeight, Color.black, Color.red);
    powerInletPortFig=new FigRect(-width/2+1,-portHeight/2,portWidth,portHeight, Color.black, Color.blue);
    exchangeInletPortFig=new FigRect(-width/2+1,height/2-portHeight-1,portWidth,portHeight, Color.black, Color.green);
    inletPortFig=new FigRect(width/2-1-portWidth,-height/2+1,portWidth,portHeight, Color.black, Color.blue);
    outletPortFig=new FigRect(width/2-1-portWidth,height/2-portHeight-1,portWidth,portHeight, Color.black, Color.green);


    baseLabelFig=new LabelFigBase(-width/2,-height/2,width,height);
    numberLabel.setLocation(0,height/2);
    baseLabelFig.setLocation(-width/2+1,-height/2+1);
    addFig(bodyFig);
    addFig(fuelPortFig);
    addFig(powerInletPortFig);
    addFig(exchangeInletPortFig);
    addFig(inletPortFig);
    addFig(outletPortFig);

    circleFig.setLineWidth(0);
    circleFig.setFilled(false);

    circleFig.setLineColor(Color.blue);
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
                reversed=false;
                // The three left ports are stacked from the top with 2- and 1-pixel gaps; at scale
                // 1 their tops sit 29, 17 and 6 above the centre.
                fuelPortFig.setLocation(x-width/2+1,y-height/2+1);
                powerInletPortFig.setLocation(x-width/2+1,y-height/2+3+portHeight);
                exchangeInletPortFig.setLocation(x-width/2+1,y-height/2+4+2*portHeight);

                inletPortFig.setLocation(x+width/2-1-portWidth,y-height/2+1);
                outletPortFig.setLocation(x+width/2-1-portWidth,y-portHeight/2);

                baseLabelFig.setLocation(x-width/2+1,y-height/2+1);

        }
        else
        {
                // Reversing moves the port columns to the opposite sides, while the base label
                // stays at the top left.
                reversed=true;
                fuelPortFig.setLocation(x+width/2-1-portWidth,y-height/2+1);
                powerInletPortFig.setLocation(x+width/2-1-portWidth,y-height/2+3+portHeight);
                exchangeInletPortFig.setLocation(x+width/2-1-portWidth,y-height/2+4+2*portHeight);

                inletPortFig.setLocation(x-width/2+1,y-height/2+1);
                outletPortFig.setLocation(x-width/2+1,y-portHeight/2);

                baseLabelFig.setLocation(x-width/2+1,y-height/2+1);

        }// end else

}// end updateLayout


  @Override
  public void setOwner(Object node)
     {
     super.setOwner(node);
     // super.setOwner runs for any node, but ports and the number are bound only for an ExchNode.
     if (!(node instanceof ExchNode)) return;
     ExchNode exchNode = (ExchNode) node;
     numberLabel.setText(""+exchNode.getInstanceNumber());
     bindPort(exchNode.fuelPort, fuelPortFig);
     bindPort(exchNode.inletPowerPort, powerInletPortFig);
     bindPort(exchNode.outletPowerPort, inletPortFig);
     bindPort(exchNode.inletPort, exchangeInletPortFig);
     bindPort(exchNode.outletPort, outletPortFig);


     }// end setOwner

}// end ExchangeFig
