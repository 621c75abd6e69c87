/*
 * Disposes its owning desiccation frame when that frame's window is closing. Close events whose
 * source is any other window are ignored, so each listener instance serves exactly one frame.
 */
package app.valdatec;

final class DesiccationCloseListener extends java.awt.event.WindowAdapter 
{
    /////////////////////
    // Instance field
	/////////////////////
    
	private DesiccationFrame owner;

	/////////////////////
    // Constructor
    /////////////////////
	
	DesiccationCloseListener(DesiccationFrame frame) 
	{
		this.owner = frame;
	}
	
	//////////////////////////////////////
	// Responding to the window events
	//////////////////////////////////////
	
	@Override
	public final void windowClosing(java.awt.event.WindowEvent event) 
	{
		Object source = event.getSource();
		if (source == owner)
		{
			owner.dispose();
		}
	}

}
