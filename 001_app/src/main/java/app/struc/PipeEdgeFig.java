/*
 * Draws a pipe as a rectilinear edge with its arrowhead at the middle of the path and a text label
 * placed along it. Each computeRoute call rebuilds the label from values in the ExergyBalanceFrame
 * dialogs of the source and destination nodes, sets the line colour to match the value shown, and
 * then lays the route out again. A divider feeding a TP node gets a tau computed from the
 * divider's other edges instead. delete detaches the edge from both port figs and their ports,
 * then removes it from the shared graph model.
 */
package app.struc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.PathConvPercentPlusConst;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigEdgeRectiline;
import org.tigris.gef.presentation.FigText;

import app.valdatec.Projet;
import editor.util.NumberUtil;

/** This class defines the view (i.e. the way it is painted) for a PipeEdge object. */

public class PipeEdgeFig extends FigEdgeRectiline implements MouseListener
    {

   /**
    * The bundle is loaded once for the class, with NumberUtil's bundle name and locale, and
    * supplies the tooltip text.
    */
   private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

    /**
     * The label is attached as a path item only on the first computeRoute; labelAdded keeps it
     * from being attached twice.
     */
    private FigText label=new FigText(10,30,90,20);
    private boolean labelAdded=false;
    /**
     * The label text is computed when either this flag or AppState.locked is true; otherwise
     * computeRoute sets the label to an empty string.
     */
    boolean labelEnabled=false;


    public PipeEdgeFig()
        {
        super();
        label.setTextColor(Color.black);
        label.setTextFilled(false);
        label.setFilled(false);
        label.setLineWidth(0);
        label.setJustification(0);
        }


    protected void paintArrowHeads(Graphics g)
        {
        	// The head is drawn between the points at half the path length and 2 further along, so
        	// it sits mid-path and points toward the destination. For a path of length 200, these
        	// are the points at 100 and 102.
        	_arrowHeadEnd.paint(g, pointAlongPerimeter(getPerimeterLength()/2), pointAlongPerimeter(getPerimeterLength()/2 + 2));
    	}// end paintArrowHeads

    @Override
    public void computeRoute()
        {
        // Both ends must be FigValdatec figs owned by ValdatecNode objects, or these casts throw.
        FigValdatec destFigNode=(FigValdatec)getDestFigNode();
        ValdatecNode destNode=(ValdatecNode)destFigNode.getOwner();
        FigValdatec sourceFigNode=(FigValdatec)getSourceFigNode();
        ValdatecNode sourceNode=(ValdatecNode)sourceFigNode.getOwner();

        // _useNearest is set when the pipe enters a mixer or leaves a divider. Nothing here resets
        // it, so the setting carries into later route computations.
        if(destNode instanceof MixerNode)
            {
            _useNearest = NumberUtil.NEAREST;
            }
        if(sourceNode instanceof DividerNode)
            {
            _useNearest =NumberUtil.NEAREST;
            }


        destFigNode.getLabel();
        // The label defaults to empty and keeps that value unless the locked-or-enabled test and
        // the project check both pass.
        String tauDisplay="";
        // for each end only the last non-zero value is shown
        String sourceDisplay="";
        String destDisplay="";
        if(AppState.locked ||labelEnabled)
           {
           Projet project=AppState.project;


           if(project!=null)
                {
                // Each call marks the source dialog with exchangeDefault. It then checks tau
                // (blue), ΔXh (green) and, for exchanges, ΔXh+ (green) in that order. A later
                // non-zero value replaces both the text and the colour, so tau 2 with ΔXh 3 shows
                // ΔXh in green.
                ExergyBalanceFrame exergyBalanceFrame=sourceNode.dialog;
                if( exergyBalanceFrame!=null)
                    {
                    exergyBalanceFrame.exchangeDefault=true;
                    if(exergyBalanceFrame.tauField.getValue()!=0)
                        {
                        sourceDisplay="\n\n \u03c4 = "+NumberUtil.format(exergyBalanceFrame.tauField.getValue(),NumberUtil.precision,NumberUtil.locale)+
                                    NumberUtil.units[NumberUtil.unitIndex];
                        setLineColor(Color.blue);
                        }

                    if(exergyBalanceFrame.deltaXhField.getValue()!=0)
                        {
                        sourceDisplay="\n\n \u0394Xh = "+(NumberUtil.format(exergyBalanceFrame.deltaXhField.getValue(),
                                        NumberUtil.precision,NumberUtil.locale)+NumberUtil.units[NumberUtil.unitIndex]);
                        setLineColor(new Color(0,128,0));
                        }
                    if(exergyBalanceFrame.isExchange)
                    {
                    if(exergyBalanceFrame.deltaXhPlusField.getValue()!=0)
                        {
                        sourceDisplay="\n\n \u0394Xh = "+(NumberUtil.format(exergyBalanceFrame.deltaXhPlusField.getValue(),
                                        NumberUtil.precision,NumberUtil.locale)+
                                        NumberUtil.units[NumberUtil.unitIndex]);
                        setLineColor(new Color(0,128,0));
                        }
                    }// end iF isExchange

                  }//end if exergyBalanceFrame!=null


                // The destination dialog is marked with exchangeHeat and checked in the order tau+
                // (blue), ΔXh+ (green), xq+ (red) and, for exchanges, ΔXh (green). Because it runs
                // after the source checks, the line colour is that of the last non-zero value
                // found at either end.
                exergyBalanceFrame=destNode.dialog;
                if( exergyBalanceFrame!=null)
                    {
                    exergyBalanceFrame.exchangeHeat=true;
                    if(exergyBalanceFrame.tauPlusField.getValue()!=0)
                        {
                        destDisplay="\n\n \u03c4 = "+NumberUtil.format(exergyBalanceFrame.tauPlusField.getValue(),NumberUtil.precision,NumberUtil.locale)+
                                    NumberUtil.units[NumberUtil.unitIndex];
                        setLineColor(Color.blue);
                        }

                    if(exergyBalanceFrame.deltaXhPlusField.getValue()!=0)
                        {
                        destDisplay="\n\n \u0394Xh = "+(NumberUtil.format(exergyBalanceFrame.deltaXhPlusField.getValue(),
                                        NumberUtil.precision,NumberUtil.locale)+NumberUtil.units[NumberUtil.unitIndex]);
                        setLineColor(new Color(0,128,0));
                        }
                    if(exergyBalanceFrame.xqPlusField.getValue()!=0)
                        {
                        destDisplay="\n\n xq = "+(NumberUtil.format(exergyBalanceFrame.xqPlusField.getValue(),NumberUtil.precision,NumberUtil.locale)+
                                    NumberUtil.units[NumberUtil.unitIndex]);
                        setLineColor(Color.red);
                        }
                    if(exergyBalanceFrame.isExchange)
                    {
                    if(exergyBalanceFrame.deltaXhField.getValue()!=0)
                        {
                        destDisplay="\n\n \u0394Xh = "+(NumberUtil.format(exergyBalanceFrame.deltaXhField.getValue(),
                                        NumberUtil.precision,NumberUtil.locale)+
                                        NumberUtil.units[NumberUtil.unitIndex]);
                        setLineColor(new Color(0,128,0));
                        }
                    }// end iF isExchange
                  }//end if exergyBalanceFrame!=null



            // Each part begins with two newlines, so the texts from the source and the destination
            // appear as separate lines.
            tauDisplay=sourceDisplay+destDisplay;
            // for a divider feeding a TP node, display the tau left for the turbine branch
           if(sourceNode instanceof DividerNode && destNode instanceof TPNode)
                {

                // Only a divider whose own fig is a DividerFig gets this calculation; any other
                // fig keeps the combined label.
                FigValdatec sourceFigNode1=(FigValdatec)sourceNode.fig;
                boolean shouldDisplay=false;
                double value=0;
                if(sourceFigNode1 instanceof DividerFig)
                    {
                    double sumTau=0;
                    int numberOfTurbines=0;
                    boolean isTau=false;

                    // The loop goes through every edge attached to the divider fig and counts
                    // those ending at a TurbineFig. An edge into the divider sets sumTau to its
                    // source's tau. An edge from a MixerFig resets sumTau to the sum of the tau
                    // values of the sources of all the mixer's edges.
                    Vector edges=sourceFigNode1.getFigEdges();
                    for(int i=0;i<edges.size();i++)
                        {
                        FigEdge figEdge=(FigEdge)edges.elementAt(i);

                        FigValdatec src=(FigValdatec)figEdge.getSourceFigNode();
                        FigValdatec dest=(FigValdatec)figEdge.getDestFigNode();
                        if(dest instanceof TurbineFig)
                            {
                            numberOfTurbines++;
                            }
                        if(dest instanceof DividerFig)
                            {
                            ValdatecNode destNode1=(ValdatecNode)src.getOwner();
                            sumTau=destNode1.dialog.tauField.getValue();
                            }
                        if(src instanceof MixerFig)
                            {
                            sumTau=0;
                            Vector edges2=src.getFigEdges();
                            for(int j=0;j<edges2.size();j++)
                                {
                                FigEdge figEdge2=(FigEdge)edges2.elementAt(j);
                                FigValdatec src2=(FigValdatec)figEdge2.getSourceFigNode();

                                ValdatecNode node2=(ValdatecNode)src2.getOwner();
                                sumTau=sumTau+node2.dialog.tauField.getValue();
                                }// end for j
                            }
                        }// end for i
                      // With exactly one turbine branch, the non-zero tau+ of every edge
                      // destination that isn't a TurbineFig is subtracted. For sumTau 10 and
                      // branches with tau+ 3 and 2, the label shows 5.
                      if(numberOfTurbines==1)
                            {

                            double noTauSecond=0;
                            double sumNoTauSecond=0;
                            for(int i=0;i<edges.size();i++)
                                {
                                FigEdge figEdge=(FigEdge)edges.elementAt(i);
                                ValdatecNode src2=(ValdatecNode)figEdge.getSourceFigNode().getOwner();
                                FigValdatec destFig=(FigValdatec)figEdge.getDestFigNode();
                                ValdatecNode dest=(ValdatecNode)destFig.getOwner();
                                if(!(destFig instanceof TurbineFig))
                                    {
                                    if(dest.dialog.tauPlusField.getValue()!=0)
                                        {
                                        noTauSecond=dest.dialog.tauPlusField.getValue();
                                        sumNoTauSecond=sumNoTauSecond+noTauSecond;
                                        // isTau is set once any non-turbine edge has a non-zero tau.
                                        isTau=true;
                                        }//end if
                                    } // end if(!(destFig
                                }// end for i
                            if(isTau)
                                {
                                value=sumTau-sumNoTauSecond;
                                sumTau=value;
                                }
                            }// end if numberofTurbines

                    // isTau can become true only in the one-turbine case, so in every other case
                    // the label stays the combined source and destination text.
                    if(isTau){shouldDisplay=true;}

                    if(shouldDisplay)
                            {
                            // This replaces the whole label, dropping the source and destination
                            // parts built above.
                            tauDisplay="\n\n \u03c4 = "+NumberUtil.format(sumTau,NumberUtil.precision,NumberUtil.locale)+
                                        NumberUtil.units[NumberUtil.unitIndex];
                            setLineColor(Color.blue);
                            }

                    }// end if DividerFig
                }// end if source DividerNode


                }//end if project!=null
           }


        // The text is set on every call, so a label built earlier is cleared once the condition
        // above no longer holds.
        label.setText(tauDisplay);
        if(!labelAdded)
            {
            // The label is anchored at 40 percent of the path length with no offset, so it moves
            // with the route.
            addPathItem(label,new PathConvPercentPlusConst(this,40,0,0));
            labelAdded=true;
            }

        // Clearing this flag before the superclass call makes the rectilinear route be laid out
        // afresh each time, rather than keeping the earlier points.
        _initiallyLaidOut=false;
        super.computeRoute();

        }// end computeRoute



    @Override
    public void delete()
    {
        // The model edge is read before super.delete and is used both for the ports and for
        // removing the edge from the graph model at the end.
        PipeEdge e=(PipeEdge)getOwner();

        // For each end, the edge is dropped from the node fig's edge list. The model edge is then
        // removed from the ValdatecPort that owns the port fig, and that port is marked enabled
        // again. A null port owner skips only the port step.
        if (_sourceFigNode != null)
        {
            _sourceFigNode.removeFigEdge(this);
            ValdatecNode source=(ValdatecNode)_sourceFigNode.getOwner(); // /!\ owner=data
            Fig sourcePortFig=getSourcePortFig();
            Object owner=sourcePortFig.getOwner();
            ValdatecPort sourcePort=(ValdatecPort)owner;
            if (sourcePort != null)
            {
                sourcePort.removeEdge(e);
                sourcePort.isEnabled = true;
            }
        }
        if (_destFigNode != null)
        {
            _destFigNode.removeFigEdge(this);
            ValdatecNode dest=(ValdatecNode)_destFigNode.getOwner();
            Fig destPortFig = getDestPortFig();
            Object owner = destPortFig.getOwner();
            ValdatecPort destPort = (ValdatecPort)owner;
            if (destPort != null)
            {
                destPort.removeEdge(e);
                destPort.isEnabled = true;
            }
        }
        super.delete();

        // Removal from the shared graph model happens only when the fig has a PipeEdge owner.
        if(e!=null) AppState.graphModel.removeEdge(e);

    }// end delete method





    public String getTipString(MouseEvent me)
        {
        // The same bundle text is returned wherever the mouse is on the edge.
        String toolTip=bundle.getString("lien_direct");
        return toolTip;
        }// end getTipString

    /**
     * Since the class implements MouseListener, these callbacks must be defined; none of them
     * changes the edge or its label.
     */
    public void mouseEntered(MouseEvent me)
        {
        }

    public void mouseExited(MouseEvent me)
        {
        }

    public void mousePressed(MouseEvent me)
        {
        Object source=me.getSource();
        int numberOfClicks=me.getClickCount();
        }

    public void mouseReleased(MouseEvent me)
        {
        }

    public void mouseClicked(MouseEvent me)
        {
        }




}// end PipeEdgeFig
