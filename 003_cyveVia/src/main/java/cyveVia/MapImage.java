package cyveVia;

import javax.swing.JFrame;

/**
 * The window of a performance map that a technological design shows; ExtTechnoDesign.free
 * closes it.
 */
public class MapImage extends JFrame {
	private static final long serialVersionUID = 1L;
}
