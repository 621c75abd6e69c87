/*
 * Disposes its owning cooling frame when that frame's window is closing. Close events from any
 * other source are ignored, so each listener serves exactly one frame.
 */
package app.valdatec;

final class CoolingCloseListener extends java.awt.event.WindowAdapter 
{
    /////////////////////
    // Instance field
	/////////////////////
    
	private CoolingFrame owner;

	/////////////////////
    // Constructor
    /////////////////////
	
	CoolingCloseListener(CoolingFrame frame) 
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
