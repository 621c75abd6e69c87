package cyveVia;

import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.DividerExterne;
import app.valdatec.Projet;

/**
 * The panel of an external divider in its divider frame: it shows the plug-in's settings, hands
 * calculation, parameters and exergy balance over to the plug-in and passes the plug-in's results
 * to the frame. The saved parameters begin with "type_comp=" and the plug-in type.
 */
public class DivExterne extends ComposantExt {
	private static final long serialVersionUID = 1L;
	private boolean initialized = false;
	ExtDivider ext;

	public DivExterne(Projet proj, ExtDivider ext, DividerExterne frame) {
		this.ext = ext;
		ext.de = this;
		ext.proj = proj;
		Vector v = new Vector();
		v.addElement(frame);
		v.addElement(ext.JPanel1);
		v.addElement(ext.thermoCouplerTypes);
		v.addElement(ext);
		v.addElement(ext.optionLabels);
		setDivFrame(v);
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
