package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * classe accédant aux gestionnaires de changement d'état des boutons actifs de
 * résolution en direct ou inverse.
 **/
final class ProcessItemListener implements ItemListener {
	/**
	 * frame source de l'évènement.
	 **/
	private MoistProcessFrame owner;

	/**
	 * Construit un ProcessItemListener. L'argument <I>frame</I> est
	 * obligatoire; il désigne la frame portant le bouton à activer.
	 * 
	 * @param frame
	 *            frame d'une MoistProcessFrame
	 **/
	ProcessItemListener(MoistProcessFrame frame) {
		owner = frame;
	}

	/**
	 * traite les changements d'état du bouton <I>directRadio</I> ou du bouton
	 * <I>inverseRadio</I> de l'objet source.
	 * 
	 * @param t
	 *            pointeur sur une description de l'évènement
	 **/
	public final void itemStateChanged(ItemEvent t) {
		Object object = t.getSource();
		// Deselection events are ignored. A switch between radios is therefore handled once, by
		// the button that became selected, and attachStream then relinks the outlet for the new
		// mode.
		if (object == owner.directRadio) {
			// mode de calcul direct
			if (owner.directRadio.isSelected()) {
				owner.processMode = true;
				owner
						.attachStream(owner.outletStream, owner.processMode);
			}
		} else if (object == owner.inverseRadio) {
			// mode de calcul inverse
			if (owner.inverseRadio.isSelected()) {
				owner.processMode = false;
				owner
						.attachStream(owner.outletStream, owner.processMode);
			}
		}
	}
}
