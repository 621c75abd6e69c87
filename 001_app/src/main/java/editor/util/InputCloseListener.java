package editor.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Permets d'éliminer la fenêtre du dialog du système, lorsque le dialog se
 * ferme la saisie est annulée.
 * */
final class InputCloseListener extends WindowAdapter
{
	/**
	 * Dialog propiétaire du listener
	 * */
	private TextInputDialog dialog;
	
	/**
	 * Constructeur par defaut de la class
	 * @param d <code>TextInputDialog</code> propietaire du listener
	 * */
	InputCloseListener(final TextInputDialog d)
	{
		super();
		dialog = d;
	}

	/**
	 * Se déclenche lorsque la fenêtre est sur l'état de se fermer
	 * @param ev <code>WindowEvent</code> evenement de la fenêtre
	 * */
	@Override
	public final void windowClosing(final WindowEvent ev)
	{
		// Closing the window acts like Cancel: both static results are reset so ask returns null.
		Window w = ev.getWindow();
		w.setVisible(false);
		w.dispose();
		dialog.confirmed = false;
		dialog.result = null;
	}
}
