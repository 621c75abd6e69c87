package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * classe dédiée à la fermeture d'une HeatingProcessFrame demandée par le
 * gestionnaire de fenêtres.
 **/
final class HeatingFrameCloser extends WindowAdapter {
	/**
	 * référence à la frame visée par la méthode.
	 **/
	private HeatingProcessFrame owner;

	/**
	 * Construit un HeatingFrameCloser. L'argument <I>frame</I> est
	 * obligatoire; il désigne la frame représentant un chauffage.
	 * 
	 * @param frame
	 *            frame visée par la méthode
	 **/
	HeatingFrameCloser(HeatingProcessFrame frame) {
		super();
		owner = frame;
	}

	/**
	 * Déclenche la fermeture de la frame associée.
	 * 
	 * @param event
	 *            pointeur sur une description de l'évènement
	 **/
	@Override
	public final void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		// Only an event from the frame this closer was built for disposes it. Events from any
		// other window are ignored.
		if (object == owner) {
			owner.dispose();
		}
	}
}
