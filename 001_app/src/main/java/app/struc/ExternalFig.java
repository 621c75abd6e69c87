package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

public final class ExternalFig extends FigValdatec implements Exportable
    {



 public ExternalFig()
    {
    super();
    bodyFig=new FigRect(-30,-15,60,30,Color.black, Color.white);

    inletPortFig=new FigRect(-30,-4, 8, 8, Color.black, Color.blue);
    outletPortFig=new FigRect(22,-4, 8, 8, Color.black, Color.green);

    numberLabel.setLocation(0,20);
    baseLabelFig.setLocation(32,-15);
    addFig(bodyFig);
    addFig(inletPortFig);
    addFig(outletPortFig);

    // This circle replaces the inherited circleFig and is bound to the export port in setOwner.
    circleFig=new FigCircle(-5,-5,10,10,Color.magenta, Color.white);

        addFig(circleFig);
        circleFig.setLineWidth(0);
        circleFig.setFilled(false);

        // Reshaped into a 20x10 oval centred on the origin at (-10,-5).
        circleFig.setSize(20,10);
        circleFig.setLocation(-10,-5);
    }

@Override
public final void updateLayout(boolean reverse)
    {
    Point topLeft=getLocation();
    Dimension size=getSize();

    // center relative to whole fig
    int x=topLeft.x  +size.width/2;
    // Same 6-pixel upward shift as ExpanFig, applied to the centre of the whole group's bounds.
    int y=topLeft.y +size.height/2-6;

    if(!reverse)
        {
            reversed=false;
            inletPortFig.setLocation(x-30,y-4);
            outletPortFig.setLocation(x+22,y-4);
            baseLabelFig.setLocation(x+32,y-30);
        }
    else
        {
            reversed=true;
            // Reversing swaps inlet and outlet sides; circleFig is not moved by updateLayout.
            inletPortFig.setLocation(x+22,y-4);
            outletPortFig.setLocation(x-30,y-4);
            baseLabelFig.setLocation(x-40,y-30);
        }// end else

    }// end updateLayout

@Override
public final void setOwner(Object node)
    {
    super.setOwner(node);
    if (!(node instanceof ExternalNode)) return;
    ExternalNode externalNode=(ExternalNode)node;
    numberLabel.setText(""+externalNode.getInstanceNumber());
    bindPort(externalNode.inletPort, inletPortFig);
    bindPort(externalNode.outletPort, outletPortFig);
    // The oval is the figure that connects to the export port.
    bindPort(externalNode.getExportPort(), circleFig);
    }// end setOwner



    }// end ExternalFig
