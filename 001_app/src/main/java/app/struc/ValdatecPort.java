package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * extends the NetPort by adding a name, a label and a quantity to each port
 */

public class ValdatecPort extends NetPort implements Serializable {


    /**
     * flag whether this port is source or destination
     */
    public boolean isSource = true;


    /**
     * flag if it is linked (for double exchanges)
     */
    public boolean isLinked = false;


    /**
     * flag, if this port is marked to change its position (palacement macro)
     */
    public boolean isMarked = false;

    /**
     * flag, if this port is enabled (some ports are disabled, default is
     * everything is enabled
     */
    public boolean isEnabled = true;


    /**
     * the name of this port
     */
    private String name = "";

    /**
     * the label of this port
     */
    private String label = "";
       
    /**
     * the quantity of this port
     */
    private String quantity = "1";



    /**
     * only ctor, attaches the port to its host node
     * @param pHost NetNode
     */
    public ValdatecPort(NetNode pHost) {
        super(pHost);
    } // ctor()



    /**
     * @return String
     */
    public final String getName() {
        return name;
    } // getName()


    /**
     * @param pName String
     */
    public final void setName(String pName) {
        name = pName;
    } // setName()

    /**
     * The quantity is kept as text and defaults to "1".
     */
    public final String getQuantity() {
        return quantity;
    } // getQuantity()


    /**
     * @param pName String
     */
    public final void setQuantity(String pName) {
        quantity = pName;
    } // setQuantity()



    /**
     * @return String
     */
    public final String getLabel() {
        return label;
    } // getLabel()


    /**
     * @param pLabel String
     */
    public final void setLabel(String pLabel) {
        label = pLabel;
    } // setLabel()




    /**
     * gives the textual name of the port
     * @return String
     */
    public final String getPortId() {
        // The parent node must be a ValdatecNode, which maps this port to its textual id.
        ValdatecNode node = (ValdatecNode) getParentNode();
        return node.portToName(this);
    } // getPortId



    /**
     * return the host
     */
    public final ValdatecNode getValdatecNode(){
    	ValdatecNode node = (ValdatecNode) getParentNode();
    	return  node;
    
    }//getValdatecNode





	/**
	 * checks for completeness. method can be overided for subclasses
	 * @return boolean
	 */
	public boolean isComplete() {
		// A port is complete only when both its name and its label are non-null and non-empty. The
		// quantity is not checked.
		if (name != null && !name.equals("") && label !=null && !label.equals(""))
			return true;
		else
			return false;
	} // isComplete()



    /**
     * @param pPort NetPort
     * @return Class
     */
    protected Class defaultEdgeClass(NetPort pPort) {
    	// Edges made for this port default to PipeEdge.
    	return PipeEdge.class;
    } // defaultEdgeClass()


    /**
     * only port of same type are accepted
     * @param pModel GraphModel
     * @param pAnother Object
     * @return boolean
     */
    @Override
    public boolean canConnectTo(GraphModel pModel, Object pAnother) {
        // The exact runtime class must match. A subclass port is refused by its parent class and
        // the other way round.
        boolean rval = super.canConnectTo(pModel, pAnother);
        if (rval) rval = (pAnother.getClass() == this.getClass());
        return rval;
    } // canConnectTo()

} // classe ValdatecPort
