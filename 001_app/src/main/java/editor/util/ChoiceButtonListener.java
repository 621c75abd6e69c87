package editor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener pour les bouton «OK» et «Annuler». Permets de obtenir la chaine
 * sur la combo box du dialog.
 * */
final class ChoiceButtonListener implements ActionListener
{
	/**
	 * Dialog propietaire de le listener
	 * */
	private ChoiceDialog dialog;
	
	/**
	 * Constructeur du listener
	 * @param d <code>ChoiceDialog</code> personne propiétarie du listener
	 * */
	ChoiceButtonListener(final ChoiceDialog d)
	{
		super();
		dialog = d;
	}
	/**
	 * Permet de fermer le dialog et de obtenir l'élément choisit de la combo
	 * box du dialog propiétaire si on clique sur le bouton «OK».
	 * @param ev <code>ActionEvent</code> avec l'évenement capturé
	 * */
	public final void actionPerformed(final ActionEvent ev)
	{
		// The command strings must match those set on the buttons in ChoiceDialog. Any command
		// other than OK_Message counts as a cancel and leaves selected null.
		if (ev.getActionCommand().equals("OK_Message")) 
		{
			dialog.selected = (String) dialog.choices.getSelectedItem();
			dialog.confirmed = true;		
		}
		else 
		{
			dialog.confirmed = false;
		}
		// Disposing ends the modal wait in ChoiceDialog, letting choose read the result.
		dialog.dispose();
		ActionListener listener = dialog.listener;
	}
}
