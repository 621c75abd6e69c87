package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;

/**
 * Base of the external processes, hosted in a process frame through TransfExterne. A subclass
 * lays out its settings in JPanel1, names its thermocouplers in thermoCouplerTypes and overrides
 * calculateProcess, readCompParameters and saveCompParameters; it reads the project through
 * getPointProperties and getSubstProperties and writes back through the bridge tfe.
 */
public abstract class ExtProcess extends ExtComponent {
	public TransfExterne tfe;

	public ExtProcess() {
		super("external process");
	}

	public String getClassDescription() {
		return "external process class\nbasic generic class";
	}

	public String getName() {
		return tfe.getCompName();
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
}
