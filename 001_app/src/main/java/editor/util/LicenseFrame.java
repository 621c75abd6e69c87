package editor.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fenêtre qui affiche la licence et le numéro de série du logiciel.
 *  */
public final class LicenseFrame extends JFrame
{
	/**
	 * Resource de textes
	 */
	private static ResourceBundle bundle = 
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * Constructor for the LicenseFrame object
	 */
	public LicenseFrame()
	{
		super();
		this.setTitle("License");
		// With a null layout every component is placed by setBounds, and addNotify later shifts
		// them by the window insets.
		getContentPane().setLayout(null);
		this.setSize(642, 459);
		this.setVisible(false);
		// The labels and text fields are declared after the constructors, but their initializers
		// run before these lines, so they are not null here.
		titleLabel.setText("jlabel");
		getContentPane().add(titleLabel);
		titleLabel.setBounds(12, 0, 588, 24);
		numberLabel.setText("");
		getContentPane().add(numberLabel);
		numberLabel.setBounds(12, 18, 200, 24);
		scrollPane.setOpaque(true);
		getContentPane().add(scrollPane);
		scrollPane.setBounds(12, 40, 576, 384);
		scrollPane.getViewport().add(textArea);
		textArea.setBounds(0, 0, 573, 381);
		this.addWindowListener(new LicenseFrameCloseListener(this));
	}


	/**
	 * Constructeur de la fenêtre
	 * @param titleString <code>String</code> avec le titre affiché en haut
	 * @param licKey <code>String</code> avec la clé de licence, dont on tire
	 * le numéro de série
	 * @param licText <code>String</code> avec le texte de la licence
	 * */
	public LicenseFrame(final String titleString, final String licKey,
						final String licText)
	{
		this();
		String t = bundle.getString("Licence");
		this.setTitle(t);
		titleLabel.setText(titleString);
		textArea.setText(licText);
		// StringTokenizer skips empty tokens, so repeated dashes count as one. The first token is
		// dropped and the second is required: a key with fewer than two tokens throws
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(licKey, "-");
		st.nextToken();
		String p1 = st.nextToken();
		String p2 = ""; 
		String per = "";
		String p3 = "";

		// The next three tokens are optional and default to empty strings.
		if (st.hasMoreTokens())
		{
			p2 = st.nextToken();
		}

		if (st.hasMoreTokens())
		{
			per = st.nextToken();
		}

		if (st.hasMoreTokens())
		{
			p3 = st.nextToken();
		}
	
		String date = "";
		// Unless the token is empty or "Demo", only the part from index 6 on is shown, and a
		// shorter token throws StringIndexOutOfBoundsException. Example: "X-A-B-123456CD-E" gives
		// "n° A-B-CD-E".
		if (!per.equals("") && !per.equals("Demo"))
		{	
			date = per.substring(6, per.length());
		}
	
		String n = "n° " + p1 + "-" + p2 + "-" + date + "-" + p3;
		numberLabel.setText(n);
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
			// Always shown at (50, 50), whatever location was set before.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}


	/**
	 * Ajuste la taille de la fenêtre et la position des composants selon les
	 * bordures de la fenêtre
	 */
	@Override
	public final void addNotify()
	{
		// The size is read before the peer is created, since the insets are only known afterwards.
		Dimension size = getSize();
		super.addNotify();
		// addNotify can run again when a disposed window is shown anew. The flag keeps the window
		// from growing a second time.
		if (initialized)
		{
			return;
		}

		Insets insets = getInsets();
		// Example: 642x459 with insets of 30 at the top and 4 elsewhere gives 650x493.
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
	 * controleur de l'initialisation de la fenêtre
	 * */
	private boolean initialized = false;
	
	/**
	 * Titre de la fenêtre
	 * */
	private JLabel titleLabel = new JLabel();
	/**
	 * Label avec le number de série
	 * */
	private JLabel numberLabel = new JLabel();
	/**
	 * ScrollPane qui permettera de monter ou descendre verticalement dans la
	 * fenêtre
	 * */
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * TextArea de la fenêtre
	 * */
	private JTextArea textArea = new JTextArea();
}
