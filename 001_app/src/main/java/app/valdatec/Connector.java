package app.valdatec;

/**
 * A unit that a point (PointWindow) calls back whenever its state changes: the point hands each
 * registered connector a ConnectionVisitor whose source is the point.
 */
public interface Connector {

	void onEvent(ConnectionVisitor event);
}
