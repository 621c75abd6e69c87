package editor.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Permets d'éliminer la fenêtre du dialog du système.
 * */
final class LicenseFrameCloseListener extends WindowAdapter
{
	/**
	 * Objet propiétaire du listener
	 * */
	private LicenseFrame frame;
	
	/**
	 * Constructeur de la classe
	 * @param f  <code>LicenseFrame</code> objet propiétaire du listener
	 * */
	LicenseFrameCloseListener(final LicenseFrame f)
	{
		super();
		frame = f;
	}
	
	/**
	 * Ferme la fenêtre du logiciel
	 * @param ev <code>WindowEvent</code> avec l'évènement qui indique qu'on vas 
	 * fermer la fenêtre
	 * */
	@Override
	public final void windowClosing(final WindowEvent ev)
	{
		Object src = ev.getSource();
		// Only the owning frame is disposed. Unlike LicenseDialog, closing this window does not
		// end the application.
		if (src == frame)
		{
			frame.dispose();
		}
	}
}
