/*
 * Routes each NodeFrame button click to the matching frame method by comparing the event source
 * with the frame's button fields. The frame registers one shared instance on all of its buttons.
 * The next and previous buttons step through the project's node list by index, disposing the
 * current frame before showing the other one.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NodeFrameButtonListener implements ActionListener
{
	private NodeFrame owner;

	NodeFrameButtonListener(NodeFrame frame)
	{
		owner = frame;
	}

	public final void actionPerformed(ActionEvent actionevent)
	{
		Object object = actionevent.getSource();
		
		if (object == this.owner.calculateButton)
		{
			this.owner.Calculate();
		}
		else if (object == this.owner.saveButton)
		{
			this.owner.save();
		}
		else if (object == this.owner.duplicateButton)
		{
			this.owner.duplicate();
		}
		else if (object == this.owner.addBranchButton)
		{
			this.owner.addBranch();
		}
		else if (object == this.owner.suppressBranchButton)
		{
			this.owner.suppressBranch();
		}
		else if (object == this.owner.flowSettingButton)
		{
			this.owner.flowSetting();
		}
		else if (object == this.owner.suppressButton)
		{
			this.owner.suppress();
		}
		else if (object == this.owner.quitButton)
		{
			this.owner.dispose();
		}
		else if (object == this.owner.displayButton)
		{
			this.owner.displayNode();
		}
		else if (object == this.owner.nextButton)
		{
			NodeFrame f;
			ProjetDemo project = (f = this.owner).project;
			NodeFrame f1 = f;
			// The bounds check keeps index+1 inside project.nodes, so nothing happens on the last
			// node; with 3 nodes, index 1 moves to 2 and index 2 stays put.
			if (f1.index < project.nodes.size() - 1)
			{
				f1.dispose();
				NodeFrame f2 = (NodeFrame)project.nodes.elementAt(f1.index+1);
				UnitFrame f3 = f2;
        // The target's index is set before it is shown so that its own arrow buttons step from the
        // right position.
        f2.index = f1.index+1;
				f3.setVisible(true);
			}
		}
		else if (object == this.owner.previousButton)
		{
			NodeFrame f;
			ProjetDemo project = (f = this.owner).project;
			NodeFrame f1 = f;
			if (f1.index > 0)    // le premier noeud est a l'index 0
			{
				f1.dispose();
				NodeFrame f2 = (NodeFrame)project.nodes.elementAt(f1.index-1);
				UnitFrame f3 = f2;
        f2.index = f1.index-1;
				f3.setVisible(true);
			}
		}
	}
}
