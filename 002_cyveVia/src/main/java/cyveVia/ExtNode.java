package cyveVia;

import java.util.Vector;

import javax.swing.JPanel;

import app.valdatec.Projet;
import thermo.corps.Corps;

/**
 * Base of the external mixers and dividers: the node structure (main process and branches) read
 * from the node frame, the project's points and substances, and the exergy balance terms that the
 * node's calculation fills.
 */
public abstract class ExtNode implements External {
	public JPanel JPanel1 = new JPanel();
	public String type = "external node";
	public String[] thermoCouplerTypes = new String[0];
	/**
	 * Option labels of the exergy balance: type, then four pairs of flag and text.
	 */
	public String[] optionLabels = { "reductor", "false", "External source", "false", "Internal exchange",
			"false", "Valuable exergy", "false", "Source T (\u00b0C)" };
	public Projet proj;
	protected String tab = "\t";

	/** Structure of the node: main process and branch processes. */
	public boolean isBuilt = false;
	public String mainProcess = "";
	public int nBranches;
	public String[] nomBranche = new String[0];
	/** Results per process ({name, flow}) and per point ({name, T, P, x}), set by the calculation. */
	public Vector[] vTransfo;
	public Vector[] vPoints;

	/** Substance and state of the last point read by getPointProperties (K, bar, kJ/kg). */
	public Corps lecorps;
	public String nomCorps = "";
	public double Tpoint, Ppoint, Xpoint, Hpoint, Spoint;
	/** State of the last substance read by getSubstProperties. */
	public double Hsubst, Msubst;
	public int typeSubst;

	/** Exergy balance terms. */
	public double tauPlus, deltaXhPlus, xqPlus, deltaXhProduct, etaExer, deltaXhi;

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

	public String getType() {
		return getCompType();
	}

	public String getClassDescription() {
		return "external node class\nbasic generic class";
	}

	/**
	 * The seven terms of the exergy balance frame: work and heat exergy received, exergy received
	 * from the fluids, produced work, exergy given to the fluids, efficiency, destruction.
	 */
	public double[] getExergyBalance(String[] args) {
		double[] balance = new double[7];
		balance[0] = tauPlus;
		balance[1] = deltaXhPlus;
		balance[2] = xqPlus;
		balance[3] = 0.;
		balance[4] = deltaXhProduct;
		balance[5] = etaExer;
		balance[6] = deltaXhi;
		return balance;
	}

	/**
	 * Reads the node structure from the frame's data: main process, branch count, branch names.
	 */
	void setStructure(Vector nodeData) {
		mainProcess = (String) nodeData.elementAt(0);
		nBranches = ((Integer) nodeData.elementAt(4)).intValue();
		nomBranche = new String[nBranches];
		for (int i = 0; i < nBranches; i++)
			nomBranche[i] = (String) nodeData.elementAt(5 + i);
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
		Hpoint = ((Double) vProp.elementAt(7)).doubleValue();
		Spoint = ((Double) vProp.elementAt(8)).doubleValue();
	}

	/**
	 * Reads the current state of a substance of the project (the one its last CalcPropCorps left).
	 */
	public void getSubstProperties(String nom) {
		String[] args = { "subst", nom };
		Vector vProp = proj.getProperties(args);
		Hsubst = ((Double) vProp.elementAt(5)).doubleValue();
		Msubst = ((Double) vProp.elementAt(7)).doubleValue();
		typeSubst = ((Integer) vProp.elementAt(8)).intValue();
	}

	/**
	 * Sets a point of the project, as ThermoptimAPI.updatePoint does.
	 */
	public void updatepoint(String nomPoint, boolean updateT, double T, boolean updateP, double P,
			boolean updateX, double X, boolean melHum, String task, double value) {
		new ThermoptimAPI(proj).updatePoint(nomPoint, updateT, T, updateP, P, updateX, X, melHum, task, value);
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
