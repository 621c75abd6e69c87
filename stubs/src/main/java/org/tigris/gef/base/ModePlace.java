// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;

/**
 * Places one new node where the mouse is pressed: the node is made then (its class needs a public
 * no-argument constructor), initialized with the command's arguments, its figure put at the
 * point and added to the editor, the node added to the graph model and told of its placement.
 * Then the mode that was there before comes back.
 */
class ModePlace extends Mode {
	private final Class nodeClass;
	private final Hashtable args;
	/** The mode to go back to. */
	final Mode previous;

	ModePlace(Editor ed, Class nodeClass, Hashtable args, Mode previous) {
		super(ed);
		this.nodeClass = nodeClass;
		this.args = args;
		this.previous = previous;
	}

	public void mousePressed(MouseEvent me) {
		if (me.isConsumed()) {
			return;
		}
		me.consume();
		Editor ed = _editor;
		Point p = modePoint(me);
		try {
			NetNode node;
			try {
				node = (NetNode) nodeClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot make a " + nodeClass.getName(), e);
			}
			node.initialize(args);
			Fig fig = node.presentationFor(ed.getLayerManager().getActiveLayer());
			if (fig != null) {
				fig.setLocation(p.x, p.y);
				ed.add(fig);
			}
			GraphModel gm = ed.getGraphModel();
			if (gm instanceof DefaultGraphModel) {
				((DefaultGraphModel) gm).addNode(node);
			}
			node.postPlacement(ed);
		} finally {
			Globals.mode(previous);
			ed.mode(previous);
		}
	}
}
