/*
 * Forwards mouse presses on the owning desiccation frame's substance field to selectSubstance,
 * which acts only on double-clicks. Presses from any other source are ignored.
 */
package app.valdatec;

import java.awt.event.MouseEvent;

final class DesiccationPressListener extends java.awt.event.MouseAdapter 
{
    /////////////////////
    // Instance field
	/////////////////////
    
	private DesiccationFrame owner;

	/////////////////////
    // Constructor
    /////////////////////
	
	DesiccationPressListener(DesiccationFrame frame) 
	{
		this.owner = frame;
	}
	
	//////////////////////////////////////
	// Responding to the mouse events
	//////////////////////////////////////
	
    @Override
    public final void mousePressed(MouseEvent mouseevent)
    {
        Object obj = mouseevent.getSource();
        if (obj == owner.substanceField) 
        {
            owner.selectSubstance(mouseevent);
        }
    }


}
