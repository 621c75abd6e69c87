package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

public final class ExpanFig extends FigValdatec
    {
    /**
     * The closing point repeats the first one; the body is 20 high on the left and 60 high on the
     * right.
     */
    private int[] xPoints = {-20,-20,20,20,-20};
    private int[] yPoints= {10,-10,-30,30,10};



    public ExpanFig()
        {
        super();
        bodyFig=new FigPoly(Color.black, Color.white);
        Polygon poly=new Polygon(xPoints, yPoints,5);
        ((FigPoly)bodyFig).setPolygon(poly);
        inletPortFig=new FigRect(-20,-4, 8, 8, Color.black, Color.blue);
        outletPortFig=new FigRect(13,-4, 8, 8, Color.black, Color.green);

        numberLabel.setLocation(0,32);
        baseLabelFig.setLocation(22,-30);
        addFig(bodyFig);
        addFig(inletPortFig);
        addFig(outletPortFig);
        }


    @Override
    public final void updateLayout(boolean reverse)
        {
        Point topLeft=getLocation();
        Dimension size=getSize();

        // center relative to whole fig
        int x=topLeft.x  +size.width/2;
        // The centre comes from the bounds of the whole group, numberLabel included, and is moved
        // 6 up before the body is placed.
        int y=topLeft.y +size.height/2-6;

        if(!reverse)
            {

                reversed=false;
                // The same outline as xPoints/yPoints translated to the centre; centred at
                // (100,100), the left edge runs from y=90 to y=110.
                int[] xPts={x-20,x-20,x+20,x+20,x-20};
                int[] yPts={y+10, y-10,y-30,y+30,y+10};
                Polygon Nouv=new Polygon(xPts, yPts,5);
                ((FigPoly)bodyFig).setPolygon(Nouv);

                inletPortFig.setLocation(x-20,y-4);
                outletPortFig.setLocation(x+13,y-4);
                baseLabelFig.setLocation(x+22,y-35);

            }
            else
            {
                reversed=true;
                int[] xPts={x-20,x-20,x+20,x+20,x-20};
                // Only the y values are rearranged, so the 60-high side is now on the left; the x
                // values are unchanged.
                int[] yPts={y-30,y+30,y+10,y-10,y-30};
                Polygon Nouv=new Polygon(xPts, yPts,5);
                ((FigPoly)bodyFig).setPolygon(Nouv);

                // Inlet and outlet swap sides, and the label moves to the left of the body.
                inletPortFig.setLocation(x+13,y-4);
                outletPortFig.setLocation(x-20,y-4);

                baseLabelFig.setLocation(x-30,y-35);

            }// end else

        }// end updateLayout


@Override
public final void setOwner(Object node)
    {
    super.setOwner(node);
    // Ports are bound only when the owner is an ExpanNode.
    if (!(node instanceof ExpanNode)) return;
    ExpanNode expanNode=(ExpanNode)node;
    numberLabel.setText(""+expanNode.getInstanceNumber());
    bindPort(expanNode.inletPort, inletPortFig);
    bindPort(expanNode.outletPort, outletPortFig);
    }// end setOwner



    }// end ExpanFig
