package cyveVia;

import java.util.Vector;

import javax.swing.JPanel;

import app.valdatec.Projet;
import thermo.corps.Corps;

/**
 * Base of the external processes, hosted in a process frame through TransfExterne. A subclass
 * lays out its settings in JPanel1, names its thermocouplers in thermoCouplerTypes and overrides
 * calculateProcess, readCompParameters and saveCompParameters; it reads the project through
 * getPointProperties and getSubstProperties and writes back through the bridge tfe.
 */
public abstract class ExtProcess implements External {
	public JPanel JPanel1 = new JPanel();
	public String type = "external process";
	public String[] thermoCouplerTypes = new String[0];
	/**
	 * Option labels of the exergy balance: type, then four pairs of flag and text.
	 */
	public String[] optionLabels = { "reductor", "false", "External source", "false", "Internal exchange",
			"false", "Valuable exergy", "false", "Source T (\u00b0C)" };
	public TransfExterne tfe;
	public Projet proj;
	protected String tab = "\t";

	/** Substance and state of the last point read by getPointProperties (K, bar, kJ/kg). */
	public Corps lecorps;
	public String nomCorps = "";
	public double Tpoint, Ppoint, Xpoint, Vpoint, Hpoint, Spoint;
	/** State of the last substance read by getSubstProperties. */
	public double Vsubst, Hsubst, Ssubst, Msubst;
	public int typeSubst;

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

	public String getClassDescription() {
		return "external process class\nbasic generic class";
	}

	public String getName() {
		return tfe.getCompName();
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
	 * A point state for ComposantExt.setupPointAmont/setupPointAval: the substance, Tpoint,
	 * Ppoint and Xpoint, with h, s and v of the last substance state read.
	 */
	public Vector getProperties() {
		Vector v = new Vector();
		v.addElement(lecorps);
		v.addElement(nomCorps);
		v.addElement(Double.valueOf(Tpoint));
		v.addElement(Double.valueOf(Ppoint));
		v.addElement(Double.valueOf(Hsubst));
		v.addElement(Double.valueOf(Ssubst));
		v.addElement(Double.valueOf(Vsubst));
		v.addElement(Double.valueOf(Xpoint));
		return v;
	}

	/**
	 * Hands the thermocoupler of this type its inlet and outlet temperatures, load and flow.
	 */
	public void updateThermoCoupler(String couplerType, double Tin, double Tout, double Q, double flow) {
		tfe.updateThermoCouplers(thermoCouplerVector(couplerType, Tin, Tout, Q, flow));
	}

	static Vector thermoCouplerVector(String couplerType, double Tin, double Tout, double Q, double flow) {
		Vector v = new Vector();
		v.addElement(couplerType);
		v.addElement(Double.valueOf(Tin));
		v.addElement(Double.valueOf(Tout));
		v.addElement(Double.valueOf(Q));
		v.addElement(Double.valueOf(flow));
		return v;
	}

	/**
	 * UA of the thermocoupler linked to this type, 0 when none is linked.
	 */
	public double getUA(String couplerType) {
		return linkedUA(proj, tfe.getThermoCouplerData(couplerType));
	}

	static double linkedUA(Projet proj, Vector couplerData) {
		if (couplerData.size() == 0 || !(couplerData.elementAt(0) instanceof String))
			return 0.;
		String[] args = { "heatEx", (String) couplerData.elementAt(0) };
		Vector vProp = proj.getProperties(args);
		if (vProp.size() < 16)
			return 0.;
		return ((Double) vProp.elementAt(15)).doubleValue();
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
