package cyveVia;

import java.util.Vector;

import javax.swing.JPanel;

import app.valdatec.Projet;
import thermo.corps.Corps;

/**
 * What the external processes (ExtProcess) and nodes (ExtNode) share: the settings panel, the
 * thermocoupler types and the exergy balance options their frame shows, the project, the hooks
 * the bridge (ComposantExterne) calls, and the reading of the project's points and substances.
 */
public abstract class ExtComponent implements External {
	public JPanel JPanel1 = new JPanel();
	public String type;
	public String[] thermoCouplerTypes = new String[0];
	/**
	 * Option labels of the exergy balance: type, then four pairs of flag and text.
	 */
	public String[] optionLabels = { "reductor", "false", "External source", "false", "Internal exchange",
			"false", "Valuable exergy", "false", "Source T (\u00b0C)" };
	public Projet proj;
	protected String tab = "\t";

	/** Substance and state of the last point read by getPointProperties (K, bar, kJ/kg). */
	public Corps lecorps;
	public String nomCorps = "";
	public double Tpoint, Ppoint, Xpoint, Vpoint, Hpoint, Spoint;
	/** State of the last substance read by getSubstProperties. */
	public double Vsubst, Hsubst, Ssubst, Msubst;
	public int typeSubst;

	protected ExtComponent(String type) {
		this.type = type;
	}

	public void init() {
	}

	public void calculateProcess() {
	}

	public void readCompParameters(String ligne_data) {
	}

	public String saveCompParameters() {
		return "";
	}

	public String getCompType() {
		return type;
	}

	/**
	 * Seven terms as the exergy balance frame shows them; none by default.
	 */
	public double[] getExergyBalance(String[] args) {
		return new double[7];
	}

	/**
	 * Reads the substance and state of a point of the project.
	 */
	public void getPointProperties(String nomPoint) {
		String[] args = { "point", nomPoint };
		Vector vProp = proj.getProperties(args);
		lecorps = (Corps) vProp.elementAt(0);
		nomCorps = (String) vProp.elementAt(1);
		Tpoint = ((Double) vProp.elementAt(2)).doubleValue();
		Ppoint = ((Double) vProp.elementAt(3)).doubleValue();
		Xpoint = ((Double) vProp.elementAt(4)).doubleValue();
		Vpoint = ((Double) vProp.elementAt(5)).doubleValue();
		Hpoint = ((Double) vProp.elementAt(7)).doubleValue();
		Spoint = ((Double) vProp.elementAt(8)).doubleValue();
	}

	/**
	 * Reads the current state of a substance of the project (the one its last CalcPropCorps left).
	 */
	public void getSubstProperties(String nom) {
		String[] args = { "subst", nom };
		Vector vProp = proj.getProperties(args);
		Vsubst = ((Double) vProp.elementAt(3)).doubleValue();
		Hsubst = ((Double) vProp.elementAt(5)).doubleValue();
		Ssubst = ((Double) vProp.elementAt(6)).doubleValue();
		Msubst = ((Double) vProp.elementAt(7)).doubleValue();
		typeSubst = ((Integer) vProp.elementAt(8)).intValue();
	}

	/**
	 * The energy types of a process as ComposantExt.updateProcess takes them.
	 */
	public Vector setEnergyTypes(String processName, double useful, double purchased, double other) {
		Vector v = new Vector();
		v.addElement(processName);
		v.addElement(Double.valueOf(useful));
		v.addElement(Double.valueOf(purchased));
		v.addElement(Double.valueOf(other));
		return v;
	}
}
