package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;

/**
 * Base for nodes that are never editable. connectInternal therefore leaves their ports enabled and
 * their node flags unset.
 */
public abstract class AbstractValdatecNode extends ValdatecNode implements Serializable {

    /**
     * default constructor
     * @param s String, a label
     */
    public AbstractValdatecNode(String s) {
        super(s);
    }


    /**
     * empty ctor, uses an empty label
     */
    public AbstractValdatecNode() {
        super("");
    }


    /**
     * returns false, these nodes are never editable
     * @return boolean
     */
    @Override
    public final boolean isEditable() {
        return false;
    }


    /**
     * our connector.connect() method. no action per default
     * @param pModel GraphModel
     * @param pPort Object
     * @param pFrom Object
     * @param pTo Object
     */
    @Override
    public void postConnect(GraphModel pModel, Object pPort, Object pFrom,
                            Object pTo) {
    	
    	// Besides these casts nothing happens. Arguments that are not ValdatecPorts throw
    	// ClassCastException.
    	ValdatecPort from = (ValdatecPort) pFrom;
    	ValdatecPort to = (ValdatecPort) pTo;

    } // postConnect()



    /**
     * @param pModel GraphModel
     * @param pPort Object
     * @param pFrom Object
     * @param pTo Object
     * @return boolean
     */
    @Override
    public boolean canConnectTo(GraphModel pModel, Object pPort, Object pFrom,
                                Object pTo) {
        // The node itself accepts every connection. The restrictions come from the ports and the
        // graph model.
        return true;
    } // canConnectTo()

} // classe AbstractValdatecNode
