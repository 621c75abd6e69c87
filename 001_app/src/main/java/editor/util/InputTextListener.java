package editor.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Permets de garder à jour le texte du champ de texte préférentiel du
 * dialog.
 * */
final class InputTextListener implements DocumentListener
{
	/**
	 * Objet propiétaire du listener
	 * */
	private TextInputDialog dialog;
	
	/**
	 * Constructeur de la classe
	 * @param d <code>TextInputDialog</code> objet propiétaire du listener
	 * */
	InputTextListener(final TextInputDialog d)
	{
		super();
		dialog = d;
	}
	
	/**
	 * Permets d'obtenir le texte du champ de texte après que ce est été editée
	 * @param ev <code>DocumentEvent</code> with the event to be managed
	 */
	public final void changedUpdate(final DocumentEvent ev)
	{
		// Each callback reads the whole field rather than the change, so text matches the field
		// after any insertion, removal or attribute change.
		dialog.text = dialog.input.getText();
	}

	/**
	 * Permets d'obtenir le texte du champ de texte après que ce est été editée
	 * @param ev <code>DocumentEvent</code> with the event to be managed
	 */
	public final void insertUpdate(final DocumentEvent ev)
	{
		dialog.text = dialog.input.getText();
	}
	
	/**
	 * Permets d'obtenir le texte du champ de texte après que ce est été editée
	 * @param ev <code>DocumentEvent</code> with the event to be managed
	 */
	public final void removeUpdate(final DocumentEvent ev)
	{
		// A cleared field leaves text as an empty string, not null.
		dialog.text = dialog.input.getText();
	}
	
}
