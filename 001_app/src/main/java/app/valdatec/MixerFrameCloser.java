package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * classe dédiée à la fermeture d'une MoistMixerFrame demandée par le
 * gestionnaire de fenêtres.
 **/
final class MixerFrameCloser extends WindowAdapter {
	/**
	 * référence à la frame visée par la méthode.
	 **/
	private MoistMixerFrame frame;

	/**
	 * Construit un MixerFrameCloser. L'argument <I>mix</I> est obligatoire. Il
	 * désigne la frame représentant un nœud de mélange.
	 * 
	 * @param mix
	 *            frame visée par la méthode
	 **/
	MixerFrameCloser(MoistMixerFrame mix) {
		super();
		frame = mix;
	}

	/**
	 * Déclenche la fermeture de la frame associée.
	 * 
	 * @param e
	 *            pointeur sur une description de l'évènement
	 **/
	@Override
	public final void windowClosing(WindowEvent e) {
		Object object = e.getSource();
		// Only an event whose source is this mixer frame disposes it. Other windows are left
		// alone.
		if (object == frame) {
			frame.dispose();
		}
	}
}
