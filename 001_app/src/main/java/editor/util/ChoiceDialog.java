package editor.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * <br>
 * Cette class permet de afficher un dialog dans la partie central du
 * «Main Frame». On peux afficher un ensemble d'éléments grâce à un
 * «JComboBox». 
 * Pour utiliser cet fenêtre il faut utiliser la méthode statique <b>choose</b>
 * <br>
 * */
public final class ChoiceDialog extends JDialog
{
	/**
	 * Bundle qui contient les labels en fonction de la langue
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
	 * ComboBox qui contient la liste d'éléments à afficher
	 * */
	JComboBox choices;
	/**
	 * Boolean qui contient le valeur que l'utilisateur à choisy par rapport à
	 * la décision de confirmer ou annuler le choix dans la combo box
	 * */
	static boolean confirmed = false;
	/**
	 * Chaine que l'utilisateur a choisy de la liste de choix 
	 * */
	static String selected = "";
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
	 * Constructeur du dialog
	 * @param frame <code>JFrame</code> qui sera le propiétarie du dialog
	 * @param message <code>String</code> avec le message à afficher dans la 
	 * partie haute de la fenêtre
	 * @param okMessage <code>String</code> avec le messsage du bouton «OK»
	 * @param cancelMessage <code>String</code> avec le messsage du bouton
	 * «Annuler»
	 * @param cElements <code>String[]</code> Liste d'éléments avec les choix
	 * */
	private ChoiceDialog(final JFrame frame, final String message,
						 final String okMessage, final String cancelMessage,
						 final String[] cElements)
	{
		// Every dialog shown through choose is built by this constructor; the layout and the
		// blocking display happen in the one it calls.
		this(frame, message, okMessage, cancelMessage, cElements, 200);
	}

	
	/**
	 * Constructeur du dialog
	 * @param frame <code>JFrame</code> qui sera le propiétarie du dialog
	 * @param message <code>String</code> avec le message à afficher dans la 
	 * partie haute de la fenêtre
	 * @param okMessage <code>String</code> avec le messsage du bouton «OK»
	 * @param cancelMessage <code>String</code> avec le messsage du bouton
	 * «Annuler»
	 * @param cElements <code>String[]</code> Liste d'éléments avec les choix
	 * */
	private ChoiceDialog(final JFrame frame, final String message, 
						final String okMessage, final String cancelMessage,
						final String[] cElements, final int t)
	{
		// The dialog is modal, so the setVisible(true) call below blocks the caller until a
		// listener disposes the window. choose reads the outcome only after this constructor
		// returns.
		super(frame, bundle.getString("Message"), true);
		Container cp = getContentPane();
		// Cleared on each build so a value left by an earlier call is not returned. confirmed is
		// set again by whichever listener closes the window.
		selected = null;
		toolkit = Toolkit.getDefaultToolkit();
	    screenSize = toolkit.getScreenSize();
	    screenWidth = screenSize.width;
	    // The font size follows the screen width and is capped at 12: 640 px gives 9, and 1024 px
	    // gives 15, which is cut to 12.
	    fontSize    = (int) (screenWidth / 66.66);
	    if (fontSize >= 12)
	    	fontSize = 12;    
	    font = new Font("sansserif", Font.PLAIN, fontSize);
	    
		ChoiceButtonListener choiceButtonListener =
			new ChoiceButtonListener(this);
		ChoiceCloseListener mainFrameCloseListener =
			new ChoiceCloseListener(this);
		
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
			okButton.addActionListener(choiceButtonListener);
			panel.add(okButton);
		}
		if (cancelMessage != null)
		{
			cancelButton = new JButton(cancelMessage);
			cancelButton.setActionCommand("Annuler");
			cancelButton.addActionListener(choiceButtonListener);
			panel.add(cancelButton);
		}
		JPanel panel1 = new JPanel();
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		cp.add("North", panel1);
		panel1.setFont(font);
		messageLabel = new JLabel(message);
		panel1.add(messageLabel);	
		// Panel avec la liste de choix
		JPanel panel2 = new JPanel();
		panel2.setFont(font);
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		cp.add(panel2);
		choices = new JComboBox(cElements);
		choices.setPreferredSize(new Dimension(200, 50));
		panel2.add("South", choices);
		panel2.setPreferredSize(new Dimension(300, 200));
		choices.setMaximumRowCount(8);
		JRootPane rp = this.getRootPane();
		// okButton stays null when okMessage is null, and then no default button is set. Otherwise
		// Enter triggers OK.
		rp.setDefaultButton(okButton);
		// pack must come before the position is computed, since the root pane has no width or
		// height until then.
		pack();
		// Centred horizontally and placed at one third of the screen height. On 1280x1024 with a
		// 300x260 dialog, x = 640 - 150 = 490 and y = 341 - 130 = 211.
		int centerX = (int) (screenSize.width / 2.0
					  	- rp.getWidth() / 2.0);
		int centerY = (int) (screenSize.height / 3.0
						- rp.getHeight() / 2.0);
		this.setLocation(new Point(centerX, centerY));	
		// Blocks here until the dialog is disposed by a button or by closing the window.
		this.setVisible(true);
		// These lines run only after the modal wait has ended.
		this.getContentPane().setLayout(null);
		this.setSize(405, 305);		
		this.setVisible(false);
	}
	
	

	/**
	 * Permet d'afficher un fenetre qui demande à l'utilisateur un eliment
	 * d'une liste choisie
	 * @param frame <code>JFrame</code> qui sera le propiétarie du dialog
	 * @param message <code>String</code> avec le message à afficher dans la 
	 * partie haute de la fenêtre
	 * @param elements <code>String[]</code> Liste d'eliments avec les choix
	 * @return <code>String</code> avec l'élemment choisy
	 * */
	public static String choose(final JFrame frame, final String message,
								final String[] elements)
	{
		String okTxt = bundle.getString("OK");
		String cancelTxt = bundle.getString("Annuler");
		// A null list shows the Liste_vide message and returns null. An empty array still opens
		// the dialog, and OK then returns null because the combo box has no selected item.
		if (elements != null)
		{			
			new ChoiceDialog(frame, message, okTxt, cancelTxt, elements);
			// confirmed and selected are static, shared by every dialog, and hold the outcome of
			// the most recent one.
			if (confirmed)
			{
				return selected;
			}
			else
			{
				return null;
			}
		}
		JOptionPane.showMessageDialog(frame, bundle.getString("Liste_vide"));
		return null;
	}
}
