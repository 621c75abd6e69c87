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
    body=new FigRect(-30,-15,60,30,Color.black, Color.white);

    leftPort=new FigRect(-30,-4, 8, 8, Color.black, Color.blue);
    rightPort=new FigRect(22,-4, 8, 8, Color.black, Color.green);

    valueText.setLocation(0,20);
    nameText.setLocation(32,-15);
    addFig(body);
    addFig(leftPort);
    addFig(rightPort);

    // This circle replaces the inherited marker and is bound to the export port in setOwner.
    marker=new FigCircle(-5,-5,10,10,Color.magenta, Color.white);

        addFig(marker);
        marker.setLineWidth(0);
        marker.setFilled(false);

        // Reshaped into a 20x10 oval centred on the origin at (-10,-5).
        marker.setSize(20,10);
        marker.setLocation(-10,-5);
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
            flipped=false;
            leftPort.setLocation(x-30,y-4);
            rightPort.setLocation(x+22,y-4);
            nameText.setLocation(x+32,y-30);
        }
    else
        {
            flipped=true;
            // Reversing swaps inlet and outlet sides; marker is not moved by updateLayout.
            leftPort.setLocation(x+22,y-4);
            rightPort.setLocation(x-30,y-4);
            nameText.setLocation(x-40,y-30);
        }// end else

    }// end updateLayout

@Override
public final void setOwner(Object node)
    {
    super.setOwner(node);
    if (!(node instanceof ExternalNode)) return;
    ExternalNode externalNode=(ExternalNode)node;
    valueText.setText(""+externalNode.getInstanceNumber());
    bindPort(externalNode.inletPort, leftPort);
    bindPort(externalNode.outletPort, rightPort);
    // The oval is the figure that connects to the export port.
    bindPort(externalNode.getExternalPort(), marker);
    }// end setOwner



    }// end ExternalFig
