package editor.util;

import java.util.ResourceBundle;

/**
 * Cette exception et lancé lorsque le système d'internationalisation trouve un
 * problème.
 * */
public final class LanguageFileException extends Exception
{
	/**
	 * Source de messages de l'exception
	 */
	private static ResourceBundle bundle = 
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	
	/**
	 * Nom du fichier de langue en cause
	 * */
	private String fileName;

	/**
	 * Constructeur 
	 * @param fl <code>String</code> nom du fichier que à produit
	 * */
	public LanguageFileException(final String fl)
	{
		// No message reaches Exception, so getMessage stays null. Only toString includes the file
		// name.
		super();
		fileName = fl;
	}
	
	/**
	 * Message de rappel
	 * @return <code>String</code> avec le message de rappel
	 * */
	@Override
	public final String toString()
	{
		// A null file name is appended as the text "null".
		return bundle.getString("langue_fich") + fileName;
	}
}
