package editor.util;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Champ de texte pour le dialogue, la taille d'objet est bien definit.
 * */
final class InputField extends JTextField
{
	/**
	 * Dialogue propiétaire de l'objet
	 * */
	private TextInputDialog dialog;
	
	/**
	 * Constructeur
	 * @param d <code>TextInputDialog</code> dialogue propiétaire
	 * @param text <code>String</code> text initial du objet
	 * */
	public InputField(final TextInputDialog d, final String text)
	{
		super(text);
		dialog = d;	
	}
	
	/**
	 * Permets d'obtenir la dimension du objet
	 * @return <code>Dimension</code> dimension du objet
	 * */
	@Override
	public final Dimension getPreferredSize()
	{
		// A fixed 200x25 size, whatever the text length, so the FlowLayout in the dialog always
		// gives the field the same width.
		return new Dimension(200, 25);		
	}
}
