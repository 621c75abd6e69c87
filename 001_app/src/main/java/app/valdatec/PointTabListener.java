package app.valdatec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tab change of a point window (open system, closed system, wet gases).
 */
final class PointTabListener implements ChangeListener {

	private final PointWindow owner;

	PointTabListener(PointWindow owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		owner.onTabChanged();
	}
}
