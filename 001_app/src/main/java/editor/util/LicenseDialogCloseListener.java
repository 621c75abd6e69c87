package editor.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Permets d'éliminer la fenêtre du dialog du système, lorsque le dialog se
 * ferme on ne peux pas continuer avec l'execution du programme, faut annuler 
 * le processus.
 * */
final class LicenseDialogCloseListener extends WindowAdapter
{
	/**
	 * Objet propiétaire du listener
	 * */
	private LicenseDialog dialog;
	
	
	/**
	 * Constructeur du listener
	 * @param d <code>LicenseDialog</code> objet qui a crée le listener
	 * */
	LicenseDialogCloseListener(final LicenseDialog d)
	{
		super();
		dialog = d;
	}
	/**
	 * Quitte l'application lorsque le dialogue est fermé
	 * @param ev <code>WindowEvent</code> avec l'évènement qui indique qu'on vas 
	 * fermer la fenêtre
	 * */
	@Override
	public final void windowClosing(final WindowEvent ev)
	{
		Object src = ev.getSource();
		// Closing the license dialog by its window control ends the application rather than
		// continuing without acceptance.
		if (src == dialog)
		{
			LicenseDialog d = dialog;
			d.exitOnWindowClose();
		}
	}
}
