package cyveVia;

import javax.swing.JFrame;

/**
 * Base of the turbocompressor designs: tcf is their characteristics window, closed by free.
 */
public abstract class TechnoTurboCompr extends ExtTechnoDesign {
	JFrame tcf;
}
