package cyveVia;

import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.Projet;
import app.valdatec.TransfoExterne;

/**
 * The panel of an external process in its process frame: it shows the plug-in's settings and
 * hands calculation, parameters and exergy balance over to the plug-in. The saved parameters
 * begin with "type_comp=" and the plug-in type, from which the frame recreates the plug-in.
 */
public class TransfExterne extends ComposantExt {
	private static final long serialVersionUID = 1L;
	private boolean initialized = false;
	ExtProcess ep;

	public TransfExterne(Projet proj, ExtProcess ep, TransfoExterne frame) {
		this.ep = ep;
		ep.tfe = this;
		ep.proj = proj;
		Vector v = new Vector();
		v.addElement(frame);
		v.addElement(ep.JPanel1);
		v.addElement(ep.thermoCouplerTypes);
		v.addElement(ep);
		v.addElement(ep.optionLabels);
		setCompFrame(v);
	}

	public void updateThermoCouplers(Vector v) {
		tfe.updateThermoCouplers(v);
	}

	public Vector getThermoCouplerData(String couplerType) {
		return tfe.getThermoCouplerData(couplerType);
	}

	/**
	 * The plug-in is initialised once, at its first calculation: the unit's structure (branches,
	 * paired units) is then complete, also when the project is being read.
	 */
	@Override
	public void calculateProcess() {
		if (!initialized) {
			initialized = true;
			ep.init();
		}
		ep.calculateProcess();
	}

	@Override
	public void readCompParameters(String ligne_data) {
		ep.readCompParameters(ligne_data);
	}

	@Override
	public String saveCompParameters() {
		return "type_comp=" + ep.getCompType() + tab + ep.saveCompParameters();
	}

	@Override
	public String getCompType() {
		return ep.getCompType();
	}

	@Override
	public double[] getCompExergyBalance(String[] args) {
		return ep.getExergyBalance(args);
	}
}
