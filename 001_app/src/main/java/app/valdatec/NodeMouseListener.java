/*
 * Sends presses on the type label to onTypeClick and every other press to handleDoubleClick, which
 * acts only once the event's click count reaches two.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NodeMouseListener extends MouseAdapter
{
	private NodeFrame owner;
	
	NodeMouseListener(NodeFrame noeud)
	{
		owner = noeud;
	}
	
	/*
	 * verrue pour remplecer le doubleclic
	*/
	@Override
	public final void mousePressed(MouseEvent mouseevent)
	{
		Object object;
		if ((object = mouseevent.getSource()) == owner.typeHint)
		{
			owner.onTypeClick(mouseevent);
		}
		else
		{
			owner.handleDoubleClick(mouseevent);
		}
	}
}
