package editor.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.valdatec.ReferenceManualsFrame;
import app.valdatec.Refreshable;

/**
 * Cette classe permet de exécuter un programme qu'il est sur le répertoire 
 * o l'on trouve les fichiers du logiciel.
 * */
public final class LinkLabel extends JLabel implements MouseListener
{
	private Vector listeners;

	/**
	 * Constructeur sans fichier associé
	 * */
	public LinkLabel()
	{
		// This constructor adds no mouse listener, so the label does not react to clicks.
		listeners = new Vector();
	}

	/**
	 * Constructeur par defaut
	 * @param t <code>String</code> texte à afficher
	 * @param p <code>String</code> nom physique du fichier
	 * */
	public LinkLabel(final String t, final String p)
	{
		super(t);
		try
		{
			Color cl = Color.blue;
			String tx = t;
			String pa = p;
			LinkLabel lab = this;
			// The path and text fields are declared further down, but their initializers run
			// before this body, so these values are not overwritten.
			lab.path = pa;
			lab.text = tx;
			lab.setText(tx);
			lab.setBackground(Color.white);
			lab.setForeground(cl);
			String currentDir = 
					System.getProperty("user.dir") + 
						System.getProperty("file.separator");
			// Slashes become the system's separator, and the working directory prefix is removed
			// when found. With user.dir C:\app and path C:/app/doc/a.pdf the result is doc\a.pdf.
			String relativePath = lab.path.replace('/', java.io.File.separatorChar);
		    int i = relativePath.indexOf(currentDir);
		    int currentDirLength = currentDir.length();

			if (i != -1)
			{
				relativePath = relativePath.substring(i + currentDirLength, 
															relativePath.length());
			}
			java.io.File tmp = new java.io.File(relativePath);
			// The file must exist relative to the working directory. Otherwise the exception is
			// rethrown unchecked by sneakyThrow.
			if (!tmp.exists())
			{
				throw new Exception("missing file");
			}
			listeners = new Vector();
			addMouseListener(this);
		}
		catch (Throwable thr)
		{
			throw sneakyThrow(thr);
		}
	}
	
	private String path = "";
	private String text = "";

	// Charge les textes de la langue
	static
	{
		// Loading the bundle at class initialisation makes a missing bundle fail when the class is
		// first used.
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	}
	
	/**
	 * Renvoye le contenu du labe
	 * @return <code>String</code> avec le contenu du Label
	 * */
	@Override
	public final String paramString()
	{
		// Any call, including toString and the parsing in mouseClicked, sets the text colour to
		// (255, 0, 255).
		this.setForeground(new Color(255, 0, 255));
		this.validate();
		// toString wraps this as "Name[...]", which mouseClicked splits on the brackets and the
		// first space.
		String s = path + " " + text;
		return s;
	}

	/**
	 * Permet de faire une ligne sous le Label
	 * @param g <code>Graphics</code> contexte graphique du Label
	 * */
	@Override
	public final void paint(final Graphics g)
	{
		super.paint(g);
		// The underline is drawn one pixel below the text's baseline, wherever the label's height
		// puts the text, and is as wide as text.
		int h = getBaseline(getWidth(), getHeight()) + 1;
		g.drawLine(0, h, g.getFontMetrics(g.getFont())
					.stringWidth(text), h);
	}
	

	/**
	 * Ajoute un objet à prévenir après l'ouverture du fichier
	 * @param frm objet à prévenir
	 */
	public final void addListener(final ReferenceManualsFrame frm)
	{
		// Each object added here is later cast to Refreshable in mouseClicked.
		listeners.addElement(frm);
	}


	/**
	 * Affiche le curseur en forme de main
	 * @param me <code>MouseEvent</code> évènement de la souris
	 */
	public final void mouseEntered(final MouseEvent me)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}


	/**
	 * Rétablit le curseur par défaut
	 * @param me <code>MouseEvent</code> évènement de la souris
	 */
	public final void mouseExited(final MouseEvent me)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/**
	 * Ouvre le fichier associé puis prévient les objets enregistrés
	 * @param ev <code>MouseEvent</code> évènement de la souris
	 */
	public final void mouseClicked(final MouseEvent ev)
	{
		String src = (ev.getSource() + "");
		String par = src.substring(src.indexOf('[') + 1, src.indexOf(']'));
		String command = par.substring(0, par.indexOf(' '));
		String parameters = par.substring( par.indexOf(' ')+1 );
			String currentDir = 
				System.getProperty("user.dir") + 
					System.getProperty("file.separator");
			String relativePath = path.replace('/', java.io.File.separatorChar);
			try
			{
			    int i = relativePath.indexOf(currentDir);
			    int currentDirLength = currentDir.length();
				if (i != -1)
				{
					relativePath = relativePath.substring(i + currentDirLength, 
						relativePath.length());
				}
				// The file is opened by the desktop's application for its type. Failures are
				// reported to the user, and the listeners are then not refreshed.
				java.awt.Desktop.getDesktop().open(new java.io.File(relativePath));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.toString(), text,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		// Listeners are refreshed in the order they were added.
		for (int i1 = 0; i1 < listeners.size(); i1++)
		{
			Refreshable rm = 
				(Refreshable) listeners.elementAt(i1);
			rm.refresh();
		}
	}

	
	/**
	 * Sans effet
	 * @param me <code>MouseEvent</code> évènement de la souris
	 */
	public final void mousePressed(final MouseEvent me) { }


	/**
	 * Sans effet
	 * @param me <code>MouseEvent</code> évènement de la souris
	 */
	public final void mouseReleased(final MouseEvent me) { }

	/**
	 * Relance l'exception d'origine sans avoir à la déclarer
	 * @param thrown <code>Throwable</code> exception à relancer
	 * @return jamais, l'exception est toujours relancée
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so a checked exception passes
		// without a throws clause. The return type only lets callers write throw.
		throw (T) thrown;
	}
}
