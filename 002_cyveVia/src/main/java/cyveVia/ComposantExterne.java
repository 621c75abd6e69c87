package cyveVia;

import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.Projet;

/**
 * What the panels of the external processes (TransfExterne), mixers (MixExterne) and dividers
 * (DivExterne) share: the data their frame takes (the frame, the plug-in's settings panel and
 * thermocoupler types, the plug-in, its exergy balance options), and the hand-over of calculation,
 * parameters and exergy balance to the plug-in. The saved parameters begin with "type_comp=" and
 * the plug-in type.
 */
public abstract class ComposantExterne extends ComposantExt {
	private static final long serialVersionUID = 1L;
	private boolean initialized = false;
	private final ExtComponent ext;

	ComposantExterne(Projet proj, ExtComponent ext) {
		this.ext = ext;
		ext.proj = proj;
	}

	/** The vector setCompFrame, setDivFrame or setMixFrame takes for the plug-in in that frame. */
	Vector frameData(Object frame) {
		Vector v = new Vector();
		v.addElement(frame);
		v.addElement(ext.JPanel1);
		v.addElement(ext.thermoCouplerTypes);
		v.addElement(ext);
		v.addElement(ext.optionLabels);
		return v;
	}

	/**
	 * The plug-in is initialised once, at its first calculation: the unit's structure (branches,
	 * paired units) is then complete, also when the project is being read.
	 */
	@Override
	public void calculateProcess() {
		if (!initialized) {
			initialized = true;
			ext.init();
		}
		ext.calculateProcess();
	}

	@Override
	public void readCompParameters(String ligne_data) {
		ext.readCompParameters(ligne_data);
	}

	@Override
	public String saveCompParameters() {
		return "type_comp=" + ext.getCompType() + tab + ext.saveCompParameters();
	}

	@Override
	public String getCompType() {
		return ext.getCompType();
	}

	@Override
	public double[] getCompExergyBalance(String[] args) {
		return ext.getExergyBalance(args);
	}
}
