package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * classe dédiée à la fermeture d'une MoistProcessFrame demandée par le
 * gestionnaire de fenêtres.
 **/
final class ProcessFrameCloser extends WindowAdapter {
	/**
	 * référence à la frame visée par la méthode.
	 **/
	private MoistProcessFrame owner;

	/**
	 * Construit un ProcessFrameCloser. L'argument <I>frame</I> est
	 * obligatoire; il désigne la frame représentant une transformation de gaz
	 * humide.
	 * 
	 * @param frame
	 *            frame visée par la méthode
	 **/
	ProcessFrameCloser(MoistProcessFrame frame) {
		super();
		owner = frame;
	}

	/**
	 * Déclenche la fermeture de la frame associée.
	 * 
	 * @param r
	 *            pointeur sur une description de l'évènement
	 **/
	@Override
	public final void windowClosing(WindowEvent r) {
		Object object = r.getSource();
		// Only an event from the process frame this closer belongs to disposes it. Other sources
		// are ignored.
		if (object == owner) {
			owner.dispose();
		}
	}
}
