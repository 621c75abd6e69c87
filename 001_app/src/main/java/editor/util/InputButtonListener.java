package editor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener des boutons du dialogue
 * */
final class InputButtonListener implements ActionListener
{
	/**
	 * Objet propiétaire du listener
	 * */
	private TextInputDialog dialog;
	
	/**
	 * Constructeur de la classe
	 * @param d <code>TextInputDialog</code> objet propiétaire du listener
	 * */
	InputButtonListener(final TextInputDialog d)
	{
		super();
		dialog = d;
	}
	
	/**
	 * Cache et détruit le dialog et prend l'action choisit par l'utilisateur
	 * @param ev <code>ActionEvent</code> avec l'évenement capturé
	 * */
	public final void actionPerformed(final ActionEvent ev)
	{
		// Any command other than OK_Message counts as a cancel. result then stays null, as set
		// when the dialog was built.
		if (ev.getActionCommand().equals("OK_Message")) 
		{
			dialog.result = dialog.text;
			dialog.confirmed = true;		
		}
		else 
		{
			dialog.confirmed = false;
		}
		// Ends the modal wait so ask can return.
		dialog.dispose();
		ActionListener listener = dialog.listener;
	}
}
