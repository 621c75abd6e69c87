package editor.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Permet de cacher et de eliminer le dialog qui continent la Combo Box,
 * lorsque le dialog se ferme on ne peux pas obtenir aucun élément choisit pour
 * la combo box. 
 * */
final class ChoiceCloseListener extends WindowAdapter
{
	/**
	 * Dialog propietaire du listener
	 * */
	private ChoiceDialog dialog;
	
	/**
	 * Constructeur de la classe
	 * @param d <code>ChoiceDialog</code> objet propiétaire du listener
	 * */
	ChoiceCloseListener(final ChoiceDialog d)
	{
		super();
		dialog = d;
	}
	/**
	 * Cache et détruit le dialog, on ne peux pas obtenir une élément de la
	 * liste de la combo box
	 * @param ev <code>WindowEvent</code> avec l'objet qui été fermé
	 * */
	@Override
	public final void windowClosing(final WindowEvent ev)
	{
		// Closing the window is treated like Cancel: both static results are reset so choose
		// returns null.
		Window window = ev.getWindow();
		window.setVisible(false);
		window.dispose();
		dialog.confirmed = false;
		dialog.selected = null;
	}
	
}
