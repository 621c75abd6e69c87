package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse press to the frame's mousePressed; other mouse events are ignored.
 */
final class MousePressListener extends MouseAdapter
{
	private ElementFrame adaptee;

	MousePressListener(ElementFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		adaptee.mousePressed(e);
	}
}
