package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the fuel field of a combustion chamber chooses its fuel process.
 */
final class FuelFieldMouseListener extends MouseAdapter {

	private final CombustionTransfo owner;

	FuelFieldMouseListener(CombustionTransfo owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		owner.onMouseClicked(e);
	}
}
