package cyveVia;

import java.util.Vector;

/**
 * Base of the external mixers and dividers: the node structure (main process and branches) read
 * from the node frame, the project's points and substances, and the exergy balance terms that the
 * node's calculation fills.
 */
public abstract class ExtNode extends ExtComponent {
	/** Structure of the node: main process and branch processes. */
	public boolean isBuilt = false;
	public String mainProcess = "";
	public int nBranches;
	public String[] nomBranche = new String[0];
	/** Results per process ({name, flow}) and per point ({name, T, P, x}), set by the calculation. */
	public Vector[] vTransfo;
	public Vector[] vPoints;

	/** Exergy balance terms. */
	public double tauPlus, deltaXhPlus, xqPlus, deltaXhProduct, etaExer, deltaXhi;

	public ExtNode() {
		super("external node");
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
	 * Sets a point of the project, as ThermoptimAPI.updatePoint does.
	 */
	public void updatepoint(String nomPoint, boolean updateT, double T, boolean updateP, double P,
			boolean updateX, double X, boolean melHum, String task, double value) {
		new ThermoptimAPI(proj).updatePoint(nomPoint, updateT, T, updateP, P, updateX, X, melHum, task, value);
	}
}
