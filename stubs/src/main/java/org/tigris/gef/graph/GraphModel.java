// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph;

/** A graph of nodes, ports and edges (see DefaultGraphModel). */
public interface GraphModel {
}
