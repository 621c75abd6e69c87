package cyveVia;

import javax.swing.JFrame;

/**
 * Base of the mapped multi-stage turbine designs: tcf is their characteristics window, closed by
 * free.
 */
public abstract class MultiStageMappedTurbine extends ExtTechnoDesign {
	JFrame tcf;
}
