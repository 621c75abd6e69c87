package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The display button of a combustion chamber shows its fuel process.
 */
final class SymAction implements ActionListener {

	private final CombustionTransfo owner;

	SymAction(CombustionTransfo owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == owner.displayButton) {
			owner.showFuelTransfo();
		}
	}
}
