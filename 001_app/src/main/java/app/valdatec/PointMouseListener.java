package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import editor.util.ChoiceDialog;

/**
 * Double clicks in a point window: on the substance field it opens the substance chooser, on the
 * controlled-pressure field the choice of the pressure set the point is bound to.
 */
final class PointMouseListener extends MouseAdapter {

	private final PointWindow owner;

	PointMouseListener(PointWindow owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		Object source = e.getSource();
		if (source == owner.substanceField) {
			owner.onDoubleClick(e);
		} else if (source == owner.controlledPressureField && e.getClickCount() >= 2) {
			String[] names = new String[owner.project.streams.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = ((PressureFrame) owner.project.streams.elementAt(i)).name;
			}
			String choice = ChoiceDialog.choose(owner, UnitFrame.messages.getString("press_controle"), names);
			if (choice != null) {
				owner.bindPressureSet(choice);
			}
		}
	}
}
