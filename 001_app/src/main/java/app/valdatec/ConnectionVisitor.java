package app.valdatec;

import java.util.EventObject;

/**
 * Change event of a point, sent to its connectors; getSource() is the point that changed.
 */
public class ConnectionVisitor extends EventObject {

	public ConnectionVisitor(PointWindow point) {
		super(point);
	}
}
