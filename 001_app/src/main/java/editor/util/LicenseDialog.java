package editor.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialogue modal qui demande d'accepter la licence du logiciel.
 *  */
public final class LicenseDialog extends JDialog
{

	private static ResourceBundle bundle = 
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	String licenseFile = "";
	String licenseKey = "";
	/**
	 * Constructor for the LicenseDialog object
	 */
	public LicenseDialog()
	{
		super();
		this.setTitle("License");
		// With a null layout every component is placed by setBounds and shifted by the insets in
		// addNotify.
		getContentPane().setLayout(null);
		this.setSize(642, 500);
		this.setVisible(false);
		promptLabel.setText("Please read the license and accept it");
		getContentPane().add(promptLabel);
		promptLabel.setBounds(20, 0, 588, 24);
		licenseLabel.setText("jlabel");
		getContentPane().add(licenseLabel);
		licenseLabel.setBounds(32, 50, 588, 24);
		scrollPane.setOpaque(true);
		getContentPane().add(scrollPane);
		scrollPane.setBounds(32, 60, 576, 384);
		scrollPane.getViewport().add(textArea);
		textArea.setBounds(0, 0, 573, 381);
		getContentPane().add(acceptButton);
		acceptButton.setBounds(20, 30, 140, 20);
		acceptButton.setText("Accept");
		acceptButton.setActionCommand("Accept");
		getContentPane().add(quitButton);
		quitButton.setBounds(180, 30, 140, 20);
		quitButton.setText("Quit");
		quitButton.setActionCommand("Quit");
		this.setModal(true);
		// Closing the window exits the application, so the dialog cannot be dismissed without a
		// choice.
		this.addWindowListener(new LicenseDialogCloseListener(this));
		LicenseButtonListener lButtonListener = new LicenseButtonListener(this);
		acceptButton.addActionListener(lButtonListener);
		quitButton.addActionListener(lButtonListener);
		// The bundle texts replace the literal labels set above. A missing key throws
		// MissingResourceException.
		acceptButton.setText(bundle.getString("accept_license"));
		quitButton.setText(bundle.getString("deny_license"));
		promptLabel.setText(bundle.getString("pls_accept_license"));
	}


	/**
	 * Constructeur
	 * @param titleString <code>String</code> avec le titre affiché au-dessus
	 * de la licence
	 * @param licKey <code>String</code> avec le texte de la licence
	 * @param lFile <code>String</code> avec le fichier où l'on enregistre la
	 * licence acceptée
	 * @param lText <code>String</code> avec la clé de licence
	 * */
	public LicenseDialog(final String titleString, final String licKey,
						final String lFile, final String lText)
	{
		this();
		// As the code stands, licKey is shown as the license text, and lText is kept as
		// licenseKey, the value LicenseButtonListener writes to lFile.
		licenseFile = lFile;
		licenseKey = lText;
		String t = bundle.getString("Licence");
		this.setTitle(t);
		licenseLabel.setText(titleString);
		textArea.setText(licKey);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
	}

	/**
	 * Rend la fenêtre visible
	 * @param b <code>boolean</code> egal a «true» si on vas rendre visible la
	 * fenêtre
	 */
	@Override
	public final void setVisible(final boolean b)
	{
		if (b)
		{
			// Always shown at (50, 50).
			setLocation(50, 50);
		}
		super.setVisible(b);
	}


	/**
	 * addNotify callback.
	 */
	@Override
	public final void addNotify()
	{
		// The size is taken before the peer exists, and the insets are added afterwards, only once
		// because of initialized.
		Dimension size = getSize();
		super.addNotify();
		if (initialized)
		{
			return;
		}

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		initialized = true;
	}


	/**
	 * Quitte l'application lorsque le dialogue est fermé
	 */
	static void exitOnWindowClose()
	{
		// Ends the whole process with status 0, not just the dialog.
		System.exit(0);
	}


	/**
	 * Quitte l'application lorsque la licence est refusée
	 */
	static void quit()
	{
		// Refusing ends the process with status 0, the same as a normal exit.
		System.exit(0);
	}

	/**
	 * controleur de l'initialisation
	 */
	private boolean initialized = false;
	/**
	 * Label avec la licence
	 * */
	private JLabel licenseLabel = new JLabel();
	/**
	 * Label avec la invitation a qui a ouvert le dialogue d'accepter le
	 * contrat
	 * */
	private JLabel promptLabel = new JLabel();
	/**
	 * ScrollPane
	 * */
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * TextArea avec la licence
	 * */
	private JTextArea textArea = new JTextArea();
	/**
	 * Bouton acceptant
	 * */
	JButton acceptButton = new JButton();
	/**
	 * Bouton quitter
	 * */
	JButton quitButton = new JButton();

}
