// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph;

/** Told of the nodes and edges that come into and leave a graph model. */
public interface GraphListener {
	void nodeAdded(Object node);

	void nodeRemoved(Object node);

	void edgeAdded(Object edge);

	void edgeRemoved(Object edge);
}
