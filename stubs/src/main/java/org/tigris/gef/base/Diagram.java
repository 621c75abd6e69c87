// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import org.tigris.gef.graph.GraphModel;

/** A named graph model with the layer that shows it. */
public class Diagram {
	private final String name;
	private final GraphModel graphModel;
	private final LayerPerspective layer;

	public Diagram(String name, GraphModel gm, LayerPerspective lay) {
		this.name = name;
		graphModel = gm;
		layer = lay;
	}

	public GraphModel getGraphModel() {
		return graphModel;
	}

	public Layer getLayer() {
		return layer;
	}

	public String toString() {
		return "Diagram " + name;
	}
}
