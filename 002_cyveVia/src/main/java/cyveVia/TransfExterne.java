package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;
import app.valdatec.TransfoExterne;

/**
 * The panel of an external process in its process frame: it shows the plug-in's settings and
 * hands calculation, parameters and exergy balance over to the plug-in (ComposantExterne). The
 * frame recreates the plug-in from the type its saved parameters begin with.
 */
public class TransfExterne extends ComposantExterne {
	private static final long serialVersionUID = 1L;

	public TransfExterne(Projet proj, ExtProcess ep, TransfoExterne frame) {
		super(proj, ep);
		ep.tfe = this;
		setCompFrame(frameData(frame));
	}

	public void updateThermoCouplers(Vector v) {
		tfe.updateThermoCouplers(v);
	}

	public Vector getThermoCouplerData(String couplerType) {
		return tfe.getThermoCouplerData(couplerType);
	}
}
