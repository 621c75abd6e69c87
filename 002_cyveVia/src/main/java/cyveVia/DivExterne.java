package cyveVia;

import java.util.Vector;

import app.valdatec.DividerExterne;
import app.valdatec.Projet;

/**
 * The panel of an external divider in its divider frame: it shows the plug-in's settings, hands
 * calculation, parameters and exergy balance over to the plug-in (ComposantExterne) and passes
 * the plug-in's results to the frame.
 */
public class DivExterne extends ComposantExterne {
	private static final long serialVersionUID = 1L;

	public DivExterne(Projet proj, ExtDivider ext, DividerExterne frame) {
		super(proj, ext);
		ext.de = this;
		setDivFrame(frameData(frame));
	}

	public Vector getDividerData() {
		return de.getDividerData();
	}

	public void updateDivider(Vector v) {
		de.updateDivider(v);
	}

	public void updateThermoCouplers(Vector v) {
		de.updateThermoCouplers(v);
	}
}
