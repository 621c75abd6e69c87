package cyveVia;

import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.MixerExterne;
import app.valdatec.Projet;

/**
 * The panel of an external mixer in its mixer frame: it shows the plug-in's settings and hands
 * calculation, parameters and exergy balance over to the plug-in. The saved parameters begin with
 * "type_comp=" and the plug-in type.
 */
public class MixExterne extends ComposantExt {
	private static final long serialVersionUID = 1L;
	private boolean initialized = false;
	ExtMixer ext;

	public MixExterne(Projet proj, ExtMixer ext, MixerExterne frame) {
		this.ext = ext;
		ext.me = this;
		ext.proj = proj;
		Vector v = new Vector();
		v.addElement(frame);
		v.addElement(ext.JPanel1);
		v.addElement(ext.thermoCouplerTypes);
		v.addElement(ext);
		v.addElement(ext.optionLabels);
		setMixFrame(v);
	}

	public Vector getMixerData() {
		return me.getMixerData();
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
