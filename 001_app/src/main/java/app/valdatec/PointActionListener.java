/*
 * Routes each action event of a point window to one PointWindow method by comparing the event
 * source with the window's own button and field references; the first match wins and other sources
 * do nothing. Quit only hides the window, and previous and next go through showNeighbour, which
 * follows the order of the project's points vector.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Buttons and fields of a point window.
 */
final class PointActionListener implements ActionListener {

	private final PointWindow owner;

	PointActionListener(PointWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == owner.calculateButton) {
			owner.Calculate();
		} else if (source == owner.saveButton) {
			owner.saveAndHide();
		} else if (source == owner.substanceField) {
			owner.loadCorps();
		} else if (source == owner.tempField) {
			owner.updatePsat();
		} else if (source == owner.duplicateButton) {
			owner.duplicatePoint();
		} else if (source == owner.suppressButton) {
			owner.suppressPoint();
		} else if (source == owner.quitButton) {
			owner.setVisible(false);
		} else if (source == owner.displayButton) {
			owner.openCorpsEditor();
		} else if (source == owner.prevButton) {
			showNeighbour(-1);
		} else if (source == owner.nextButton) {
			showNeighbour(1);
		} else if (source == owner.setWButton) {
			owner.toggleHumidity();
		} else if (source == owner.setEpsiButton) {
			owner.recomputeHumidity();
		} else if (source == owner.setHumidityButton) {
			owner.onEditHumidity();
		}
	}

	/** Hides this point and shows the previous (-1) or next (+1) point of the project, if any. */
	private void showNeighbour(int step) {
		// Target position in project.points: a point at index 2 with step -1 gives 1.
		int index = owner.project.points.indexOf(owner) + step;
		// The indexOf check keeps a window missing from the list (indexOf -1, so -1 + 1 = 0) from
		// jumping to the first point.
		if (index >= 0 && index < owner.project.points.size() && owner.project.points.indexOf(owner) != -1) {
			owner.setVisible(false);
			((PointWindow) owner.project.points.elementAt(index)).setVisible(true);
		}
	}
}
