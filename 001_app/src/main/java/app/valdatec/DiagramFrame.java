/*
 * Shows a project's block-diagram image in a window with an Image menu whose Open and Suppress
 * items both go to one DualButtonListener. When an image is loaded or removed, the window updates
 * its own icon and also the project's icon, imageName and imageLabel, so the project view shows
 * the same picture rescaled to its own label. Each image is wrapped in a ScaledIcon sized to the
 * label that holds it. The no-argument constructor builds the menus and listeners, and the
 * three-argument one calls it first and then applies a name and an optional starting image.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import editor.util.NumberUtil;

public final class DiagramFrame extends JFrame {

    /**
     * Localized strings come from the bundle and locale held by NumberUtil, and every instance
     * shares them.
     */
    private static ResourceBundle res = ResourceBundle.getBundle(NumberUtil.bundleName, 
																  NumberUtil.locale);

    ImageIcon icon;
    private ProjetDemo project;

    private ImageFileFilter filter;
   
    public DiagramFrame() {
	
	this.setJMenuBar(menuBar);
	setTitle("Block diagrams");
	// With no layout manager, each component keeps the absolute bounds set here, and addNotify
	// later shifts those bounds by the window insets.
	getContentPane().setLayout(null);
	setSize(875,555);
	setVisible(false);
	getContentPane().add(imageLabel);
	imageLabel.setBounds(0,0,840,492);
	imageMenu.setText("Image");
	imageMenu.setActionCommand("Image");
	menuBar.add(imageMenu);
	openItem.setText("Open");
	openItem.setActionCommand("Open");
	imageMenu.add(openItem);
	suppressItem.setText("Suppress");
	suppressItem.setActionCommand("Suppress");
	imageMenu.add(suppressItem);
	
	

	DiagramFrameCloseListener windowsCloser = new DiagramFrameCloseListener(this);
	this.addWindowListener(windowsCloser);
	
	ComponentResizeListener resizeListener = new ComponentResizeListener(this);
	addComponentListener(resizeListener);
		
	DualButtonListener dualButtonListener = new DualButtonListener(this);

	openItem.addActionListener(dualButtonListener);
	suppressItem.addActionListener(dualButtonListener);
	
	
	// The English menu texts set above are replaced by localized ones once the listeners are
	// attached.
	openItem.setText(res.getString("Ouvrir"));
	suppressItem.setText(res.getString("Suppr"));
	
    }

    public DiagramFrame(String name, ProjetDemo prj, ImageIcon icon) {

	// Runs the no-argument constructor first, so the menus and listeners exist before the image is
	// applied.
	this();
	
	this.icon = icon;
	this.project = prj;
		
	this.setTitle(name);
	
	if (icon != null) {
	    
	    int w = icon.getIconWidth();
	    int h = icon.getIconHeight();
	    
	    // Fits the window to the image plus a margin. For example, an 800x600 icon gives an
	    // 805x650 window at the screen corner.
	    setBounds(0, 0, w + 5, h + 50);
	    imageLabel.setIcon(new ScaledIcon(imageLabel, 
					    icon, w, h));
	}
    }
	
    /**
     * Each time the window is shown, it is moved back to the top-left corner of the screen.
     */
    public final void setVisible(boolean value) {
	
	if (value)
	    setLocation(0, 0);
	
	super.setVisible(value);
    }
	
    /**
     * The size is read before super.addNotify, because the insets are only known once the native
     * peer exists. The first call grows the window by the insets and moves every content component
     * right and down by the left and top insets. sizeAdjusted keeps later calls from doing this
     * again.
     */
    public final void addNotify() {
	
	Dimension size = getSize();
	
	super.addNotify();
	
	if (sizeAdjusted) {
	    
	    return;
	}
	
	Insets insets = getInsets();
	      
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);
	
	Component components[] = getContentPane().getComponents();
	Point point;
	
	for (int i = 0; i < components.length; i++) {
	    {
		point = components[i].getLocation();
		point.translate(insets.left, insets.top);
		components[i].setLocation(point);
	    }
	}
				
	sizeAdjusted = true;
	
    }

    private boolean sizeAdjusted = false;
	
    JLabel imageLabel = new JLabel();
    
    private JMenuBar menuBar = new JMenuBar();
    private JMenu imageMenu = new JMenu();
    JMenuItem openItem = new JMenuItem();
    JMenuItem suppressItem = new JMenuItem();
	
    
    /**
     * Asks for an image file, starting in the project's directory. Unless the dialog is cancelled,
     * it shows the image here and pushes it into the project view.
     */
    final void openFile() {

	filter = new ImageFileFilter(this);
    
	FileDialog fd = new FileDialog(this,
				       res.getString("charge_schema"),
				       FileDialog.LOAD);

	fd.setFilenameFilter(filter); // filtrage
	
	
	synchronized (fd) {	
		
	    fd.setDirectory(project.directoryPath); 
	}
	
	fd.setVisible(true);
	
	String str = fd.getFile();
	String dir = fd.getDirectory();
	
	// FileDialog returns a null file name when the user cancels, and in that case nothing changes.
	if (str != null) {
	    
	    icon = new ImageIcon(dir + str);
	    
	    int w = icon.getIconWidth();
	    int h = icon.getIconHeight();
	    
	    setBounds(0, 0, w + 5, h + 50);
	    imageLabel.setIcon(new ScaledIcon(imageLabel, 
					    icon, w, h));
	    repaint();
	    
	    
	    // The project records the bare file name, without the directory, together with the loaded
	    // icon.
	    project.icon = icon;
	    project.imageName = str;
	    
		// The image is rescaled to the project label's current size, not the image's own size, so
		// the project view keeps its layout.
		project.imageLabel.setIcon(new ScaledIcon(project.imageLabel,
			icon, project.imageLabel.getWidth(), 
			project.imageLabel.getHeight()));

	    project.imageLabel.repaint();
	    project.repaint();
	}
    }
    
    
    
    /**
     * Clears the image here and in the project, but only after the user confirms in NumberUtil's
     * dialog.
     */
    final void suppressImage() {
	
		boolean confirmation = false;
		
		{
			confirmation = NumberUtil.confirm(this, res.getString("Suppr"),
				res.getString("Annuler"), res.getString("ATTENTION"), res.getString("Conf_suppr_schema"));
		}
		
		if (confirmation) {
			
			// The label keeps its size, and the window drops its image too, so a resize shows none.
			int w = imageLabel.getWidth();
			int h = imageLabel.getHeight();
			icon = null;
			
			imageLabel.setIcon(new ScaledIcon(imageLabel, 
							null, w, h));
			repaint();
			
			
			// The project's icon and image name are cleared to match this window.
			project.icon = null;
			project.imageName ="";
			
				project.imageLabel.setIcon(new ScaledIcon(project.imageLabel,
						null, project.imageLabel.getWidth(), 
						project.imageLabel.getHeight()));

			project.imageLabel.repaint();
			project.repaint();
		
		}
	}
    
    
}
