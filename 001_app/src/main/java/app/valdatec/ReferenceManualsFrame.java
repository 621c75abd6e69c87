package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import editor.util.ClickAction;
import editor.util.LinkLabel;
import editor.util.NumberUtil;

public final class ReferenceManualsFrame
	extends	JFrame
	implements	ClickAction
{
	/**
	 * Static and shared by every instance; it is loaded at class initialization, so the instance
	 * field initializers below can already read from it.
	 */
	private static	ResourceBundle bundle =
		ResourceBundle.getBundle	(NumberUtil.bundleName,
									 NumberUtil.locale);
	/**
	 * Parallel to manualTitles: entry i here is the file for title i, so the two arrays must keep
	 * the same order and length, and manuals must have at least that many slots.
	 */
	private	String[]	manualFiles = {bundle.getString ("Ref_Manual1_file"),
								bundle.getString ("Ref_Manual2_file"),
								bundle.getString ("Ref_Manual3_file"),
								bundle.getString ("Ref_Vap_file"),
								bundle.getString ("Ref_Gas_file"),
								bundle.getString ("RefPsychro_file"),
								bundle.getString ("Ref_ManualUpdate_file"),
								bundle.getString ("FAQ_file")};
	private	String[]	manualTitles = {bundle.getString ("Ref_Manual1"),
								bundle.getString ("Ref_Manual2"),
								bundle.getString ("Ref_Manual3"),
								bundle.getString ("Ref_Vap"),
								bundle.getString ("Ref_Gas"),
								bundle.getString ("RefPsychro"),
								bundle.getString ("Ref_ManualUpdate"),
								bundle.getString ("FAQ")};
	/**
	 * One slot per title; a slot stays null when its file was not found.
	 */
	private	LinkLabel[]	manuals = new LinkLabel[8];
	private	ProjetDemo	owner;
	/**
	 * Makes the inset adjustment in addNotify run only once; without it, each new peer would grow
	 * the frame again and shift the components again.
	 */
	private	boolean	laidOut = false;
	JButton	quitButton = new JButton ();
	private	JLabel	noteLabel = new JLabel ();
	private	JLabel	languageLabel = new JLabel ();
/**
 *	Constructor
 */
public ReferenceManualsFrame ()
{
	super ();
	getContentPane ().setLayout (null);
	// This is the intended content size; addNotify adds the insets once they are known.
	setSize (712, 563);
	setVisible (false);
	quitButton.setText ("Quit");
	quitButton.setActionCommand ("Quit");
	getContentPane ().add (quitButton);
	quitButton.setBounds (600, 480, 84, 30);
	noteLabel.setText
		("The documentation is located in subdirectory DocEn of the installation directory");
	getContentPane ().add (noteLabel);
	noteLabel.setForeground (Color.red);
	noteLabel.setBounds (20, 10, 600, 24);
	languageLabel.setText ("file language");
	getContentPane ().add (languageLabel);
	languageLabel.setBounds (24, 36, 288, 24);
	
	// Both the window close box and the Quit button lead to dispose, so the frame can be reopened
	// only by creating a new one.
	addWindowListener (new ReferenceWindowCloser (this));
	QuitButtonListener	aQuitButtonListener = new QuitButtonListener (this);
	quitButton.addActionListener (aQuitButtonListener);
	setTitle (bundle.getString ("Ref_Manuals"));
	// The bundle texts overwrite the English texts set above.
	quitButton.setText (bundle.getString ("Fermer"));
	noteLabel.setText (bundle.getString ("dirDoc"));
	languageLabel.setText (bundle.getString ("doc_lang") + NumberUtil.language);
	// find doc files
	int	i;
	// Counts only the files that were found, so the labels stack without gaps: the first found is
	// at y=64 and the second at y=104, even when an earlier manual is missing.
	int	nDoc = 0;
	File	docFile;
	String	subdir = "doc_" + NumberUtil.language;
	String	docFileName = "";

	for	(i = 0; i < manualTitles.length; i++)	{
		try	{
			docFileName = NumberUtil.docDir + File.separator + subdir
				+ File.separator + manualFiles [i];
			docFile = new File (docFileName);
			if	(docFile.isFile ())	{
				nDoc++;
				// The label gets the file that was found, so it opens it from any working directory.
				manuals [i] = new LinkLabel (manualTitles [i],
					docFile.getAbsolutePath ());
				getContentPane ().add (manuals [i]);
				manuals [i].setBounds (20, nDoc * 40 + 24, 400, 36);
				manuals [i].addListener (this);
			}
			else	{	// error
				// A missing file only logs its path and gets no label.
				System.out.println ("docFile : " + docFileName);
			}
		}
		catch	(Exception	ex)	{
			System.out.println ("docFile : " + docFileName);
			ex.printStackTrace ();
		}
	}
}
/**
 *	Constructor
 */
public ReferenceManualsFrame (ProjetDemo	initOwner)
{
	this ();
	owner = initOwner;
}

public	final	void	refresh ()
{	repaint (); }

@Override
public	final	void	setVisible (boolean	visible)
{
	// The window returns to (50,50) each time it is shown.
	if	(visible)
		setLocation (50, 50);
	super.setVisible (visible);
}

@Override
public	final	void	addNotify ()
{
	Dimension	size;

	// The size is read before super.addNotify, because the insets are only meaningful once the
	// peer exists; the saved size is the content size set in the constructor.
	size = getSize ();
	super.addNotify ();
	if	(laidOut)
		return;

	Insets	insets;

	insets = getInsets ();
	// For example, with insets of left 4, right 4, top 23 and bottom 4, the 712x563 frame becomes
	// 720x590.
	setSize (insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);

	Component[]	components = getContentPane ().getComponents ();
	int		componentCount = components.length;
	Point	compLocation;

	// Each component is moved right by the left inset and down by the top inset, keeping the
	// constructor's coordinates relative to the inner area.
	for	(int i = 0; i < componentCount; ++i)	{
		compLocation = components [i].getLocation ();
		compLocation.translate (insets.left, insets.top);
		components [i].setLocation (compLocation);
	}
	laidOut = true;
}
}
