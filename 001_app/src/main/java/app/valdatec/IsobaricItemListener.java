/*
 * Keeps the owning NodeFrame's autoCompute flag in step with the isobaric check box; while it is
 * set, Calculate first pushes the lowest branch outlet pressure into the node's inlet.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class IsobaricItemListener implements ItemListener
{
	private NodeFrame owner;
	
	IsobaricItemListener(NodeFrame frame)
	{
		owner = frame;
	}
	
	public final void itemStateChanged(ItemEvent itemevent)
	{
		Object object = itemevent.getSource();
		if (object == this.owner.isobaricCheck)
		{
			NodeFrame f;
			if ((f = this.owner).isobaricCheck.isSelected())
			{
				f.autoCompute = true;
			}
			else
			{
				f.autoCompute = false;
			}
		}
	}
}
