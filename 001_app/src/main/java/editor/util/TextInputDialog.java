package editor.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Permet d'afficher une fenêtre qui demande à l'utilisateur de écrire du texte.
 * */
public final class TextInputDialog extends JDialog
{
	/**
	 * Bundle qui contiens les labels en fonction de la langue
	 * */
	private static ResourceBundle bundle =
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	
	/**
	 * Bouton qui permet de confirmer les changements du dialog
	 * */
	private JButton okButton;
	/**
	 * Bouton qui permet d'annuler les changements du dialog et de le fermer
	 * */
	private JButton cancelButton;
	/**
	 * Étiquette qui contient le type de message à afficher sur le dialog
	 * */
	private JLabel messageLabel;
	/**
	 * Champ de texte préférentiel de la fenêtre
	 * */
	InputField input;
	/**
	 * Chaine de texte du champ de texte préférentiel
	 * */
	String text;
	/**
	 * Boolean qui contient le valeur que l'utilisateur à choisy par rapport à
	 * la décision de confirmer ou annuler la saisie
	 * */
	static boolean confirmed = false;
	/**
	 * Chaine saisie par l'utilisateur
	 * */
	static String result = "";
	/**
	 * Le listener pour ce dialog
	 * */
	protected ActionListener listener = null;
	/**
	 * Objet toolkit grâce a lequel on peux accéder au taille de l'écran de
	 * l'utilisateur
	 * */
	private Toolkit toolkit;
	/**
	 * Font de la fenêtre
	 * */
	private Font font;
	/**
	 * Taille de la font de la fenêtre
	 * */
	private int fontSize;
	/**
	 * Largeur de l'écran de l'utilisateur
	 * */
	private int screenWidth;
	/**
	 * Dimension avec la taille max de la fenêtre, cet dimension dépend de la 
	 * dimensions de l'écran de l'utilisateur.
	 * */
	private Dimension screenSize;
	
	/**
	 * Constructeur par defaut
	 * @param frame Frame sur lequel se positionnera le dialogue
	 * @param message <code>String</code> message demandant le texte
	 * @param okMessage bouton de validation
	 * @param cancelMessage bouton d'annulation
	 * @param t <code>String</code> texte d'entrée préférentiel
	 * */
	private TextInputDialog(final Frame frame, final String message, 
						final String okMessage, final String cancelMessage,
						final String t)
	{
		// Same modal pattern as ChoiceDialog: setVisible(true) below blocks until a listener
		// disposes the window, and ask reads the static result afterwards.
		super(frame, bundle.getString("Message"), true);
		Container cp = getContentPane();
		// text starts as the initial value and is updated by InputTextListener on every edit. OK
		// copies it to result.
		text = t;
		result = null;
		toolkit = Toolkit.getDefaultToolkit();
	    screenSize = toolkit.getScreenSize();
	    screenWidth = screenSize.width;
	    // Capped at 12: 1024 px wide gives 15, which is cut to 12, and 800 px gives 12.
	    fontSize    = (int) (screenWidth / 66.66);
	    if (fontSize >= 12)
	    	fontSize = 12;    
	    font = new Font("sansserif", Font.PLAIN, fontSize);
		InputButtonListener inputButtonListener = 
			new InputButtonListener(this);
		InputCloseListener mainFrameCloseListener =
			new InputCloseListener(this);
		
		addWindowListener(mainFrameCloseListener);
		
		JPanel panel = new JPanel();
		
		panel.setFont(font);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		cp.add("South", panel);
		// Panel avec les botons de premier passe
		if (okMessage != null)
		{
			okButton = new JButton(okMessage);
			okButton.setActionCommand("OK_Message");
			okButton.addActionListener(inputButtonListener);
			panel.add(okButton);
		}
		if (cancelMessage != null)
		{
			cancelButton = new JButton(cancelMessage);
			cancelButton.setActionCommand("Annuler");
			cancelButton.addActionListener(inputButtonListener);
			panel.add(cancelButton);
		}
		JPanel panel1 = new JPanel();
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		cp.add("North", panel1);
		panel1.setFont(font);
		messageLabel = new JLabel(message);
		panel1.add(messageLabel);
		// Panel avec le champ de texte
		JPanel panel2 = new JPanel();
		panel2.setFont(font);
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		cp.add(panel2);
		input = new InputField(this, text);
		panel2.add("South", input);
		input.getDocument().addDocumentListener(new InputTextListener(this));
		// pack runs before the size of the root pane is read for positioning.
		pack();
		JRootPane rp = this.getRootPane();
		rp.setDefaultButton(okButton);
		// Horizontally centred, and vertically at one third of the screen height.
		int centerX = (int) (screenSize.width / 2.0
					  	- rp.getWidth() / 2.0);
		int centerY = (int) (screenSize.height / 3.0
						- rp.getHeight() / 2.0);
		this.setLocation(new Point(centerX, centerY));	
		// Returns only once the dialog has been disposed.
		this.setVisible(true);
		this.getContentPane().setLayout(null);
		this.setSize(405, 305);		
		this.setVisible(false);		
	}
	
	/**
	 * Permet d'afficher le dialogue et de demander le texte à l'utilisateur
	 * puis de retourner ce texte
	 * @param f <code>Frame</code> de reférence du dialogue
	 * @param m <code>String</code> message du dialogue
	 * @param d <code>String</code> texte d'entrée préférentiel
	 * @return <code>String</code> texte d'entrée par l'utilisateur
	 * */
	public static String ask(final Frame f, final String m, final String d)
	{
		String okTxt = bundle.getString("OK");
		String cancelTxt = bundle.getString("Annuler");			
		// If d is null and the field is never edited, OK still returns null, since result is
		// copied from text, which keeps d.
		new TextInputDialog(f, m, okTxt, cancelTxt, d);
		if (confirmed)
		{
			return result;
		}
		else
		{
			return null;
		}
	}
}
