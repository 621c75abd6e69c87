/*
 * Port type for pipes: a connection creates a PipeEdge by default, and a link is accepted only
 * when the superclass allows it and the other end is exactly a PipePort.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetPort;

final public class PipePort extends ValdatecPort implements Serializable {

	public PipePort(ValdatecNode parent) {
		super(parent);
	}
	
	@Override
	protected Class defaultEdgeClass(NetPort masterPort) {
		return PipeEdge.class;
	}
	
	// only ports of the same class can be linked
	@Override
	public boolean canConnectTo(GraphModel gm, Object other) {
			if (super.canConnectTo(gm, other)) {
				if (other.getClass() == this.getClass()) {
					return true;
				}
			}
			return false;
	}
	
}
