package app.struc;

import java.io.Serializable;

/**
 * Base for the component nodes (process point, exchange, combustion, compression, expansion,
 * throttle, external). They stay editable, and their names are checked for uniqueness among the
 * other component nodes of the drawing.
 */
public abstract class ComponentNode extends ValdatecNode implements Serializable {

    public ComponentNode(String name) {
        super(name);
    }

    /**
     * The no-argument form passes an empty name to ValdatecNode.
     */
    public ComponentNode() {
        super("");
    }

}
