/*
 * Abstract base for diagram nodes: canEdit is final and returns false, and the no-argument
 * constructor passes an empty type.
 */
package app.diag;

import java.io.Serializable;

/**
 * Diagram node that cannot be edited.
 */


public abstract class BaseNode extends ValdatecNode implements Serializable {

public BaseNode(String type) {

        super(type);
}

public BaseNode(){
        super("");
}

	@Override
public final boolean canEdit() {
	return false;
}

}
