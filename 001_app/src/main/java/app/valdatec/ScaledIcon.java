package app.valdatec;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Icon composed of an image icon that can be scaled.
 *
 */
public final
class ScaledIcon implements Icon {
	private ImageIcon image;
	private int width;
	private int height;
	private JLabel label;

	/**
	 * Contructs a scaled icon from an existing imageIcon.
	 *
	 */
	public
	ScaledIcon(JLabel component, ImageIcon imageIcon, int scalex, int scaley) {
		// The reported width and height are these given values, not the image's own size.
		image = imageIcon;
		width = scalex;
		height = scaley;
		label = component;
	}

	/**
	 * Draws the this icon from an existing graphics context.
	 *
	 */
	public final
	void paintIcon(Component component, Graphics g, int x, int y) {
		// With no image nothing is drawn, but the given size is still reported.
		if ( image != null ) {
			Image myimage = image.getImage();
			// Stretches the image to width by height, with the label as image observer.
			g.drawImage( myimage, x, y, width, height, label );
		}
	}

	/**
	 * Gives the actual icon width value.
	 *
	 */
	public final
	int getIconWidth() { return width; }

	/**
	 * Gives the actual icon height value.
	 *
	 */
	public final
	int getIconHeight() { return height; }

}
