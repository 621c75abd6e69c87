// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph;

/** Makes the figures of edges; the editor only keeps it. */
public interface GraphEdgeRenderer {
}
