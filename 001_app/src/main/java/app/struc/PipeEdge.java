package app.struc;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

/** Edge between two ports of the diagram, presented by a PipeEdgeFig.
  **/
  public class PipeEdge extends NetEdge
    {


    /**
     * Each edge gets a new PipeEdgeFig whose arrow head is drawn at the path midpoint; the layer
     * argument is not used.
     */
    public FigEdge makePresentation(Layer l)
        {
        PipeEdgeFig pipeEdgeFig=new PipeEdgeFig();
        pipeEdgeFig.setDestArrowHead(new ValdatecArrowHead());
        return pipeEdgeFig;
        }// end makePresentation


   public String getId()
       {
       return "";
       }



}
