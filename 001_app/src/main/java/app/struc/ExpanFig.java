/*
 * Draws an expansion block as a trapezoid that is narrow on its inlet side and wide on its outlet
 * side, with an 8x8 port square inside each end. updateLayout rebuilds the polygon around the
 * centre of the group's bounds and mirrors it when reversed. setOwner binds the two squares to the
 * ExpanNode's inlet and outlet ports.
 */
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
     * This outline at the origin is used only by the constructor. Its left edge runs from y -10 to
     * 10 and its right edge from -30 to 30, and the fifth point repeats the first to close the
     * shape.
     */
    private int[] xPoints = {-20,-20,20,20,-20};
    private int[] yPoints= {10,-10,-30,30,10};



    public ExpanFig()
        {
        super();
        body=new FigPoly(Color.black, Color.white);
        Polygon poly=new Polygon(xPoints, yPoints,5);
        ((FigPoly)body).setPolygon(poly);
        leftPort=new FigRect(-20,-4, 8, 8, Color.black, Color.blue);
        rightPort=new FigRect(13,-4, 8, 8, Color.black, Color.green);

        valueText.setLocation(0,32);
        nameText.setLocation(22,-30);
        addFig(body);
        addFig(leftPort);
        addFig(rightPort);
        }


    @Override
    public final void updateLayout(boolean reverse)
        {
        Point topLeft=getLocation();
        Dimension size=getSize();

        // center relative to whole fig
        int x=topLeft.x  +size.width/2;
        // The centre comes from the bounds of the whole group, valueText included, and is moved
        // 6 up before the body is placed.
        int y=topLeft.y +size.height/2-6;

        if(!reverse)
            {

                flipped=false;
                // Same outline as the constructor's, shifted to the centre (x, y).
                int[] xPts={x-20,x-20,x+20,x+20,x-20};
                int[] yPts={y+10, y-10,y-30,y+30,y+10};
                Polygon Nouv=new Polygon(xPts, yPts,5);
                ((FigPoly)body).setPolygon(Nouv);

                leftPort.setLocation(x-20,y-4);
                rightPort.setLocation(x+13,y-4);
                nameText.setLocation(x+22,y-35);

            }
            else
            {
                flipped=true;
                int[] xPts={x-20,x-20,x+20,x+20,x-20};
                // Only the y list changes: the wide 60-pixel edge moves to the left and the narrow
                // 20-pixel edge to the right, which mirrors the shape.
                int[] yPts={y-30,y+30,y+10,y-10,y-30};
                Polygon Nouv=new Polygon(xPts, yPts,5);
                ((FigPoly)body).setPolygon(Nouv);

                // The inlet square stays on the narrow end, now on the right at x+13 to x+21, and
                // the outlet square stays on the wide end, now on the left.
                leftPort.setLocation(x+13,y-4);
                rightPort.setLocation(x-20,y-4);

                nameText.setLocation(x-30,y-35);

            }// end else

        }// end updateLayout


@Override
public final void setOwner(Object node)
    {
    super.setOwner(node);
    // Non-ExpanNode owners get only the inherited setup, with no instance number and no port
    // binding.
    if (!(node instanceof ExpanNode)) return;
    ExpanNode expanNode=(ExpanNode)node;
    valueText.setText(""+expanNode.getInstanceNumber());
    bindPort(expanNode.inletPort, leftPort);
    bindPort(expanNode.outletPort, rightPort);
    }// end setOwner



    }// end ExpanFig
