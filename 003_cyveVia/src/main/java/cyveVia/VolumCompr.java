package cyveVia;

import javax.swing.JTextField;

import app.valdatec.Projet;

/**
 * Technological design of a volumetric compressor of the project: swept volume Vs (m3 per
 * revolution) and speed N (rpm) give the flow through the volumetric efficiency
 * 1 - c ((P2/P1)^(1/k) - 1), c the clearance ratio, k the polytropic exponent of the compression.
 */
public class VolumCompr extends ExtTechnoDesign {
	public JTextField N_value = new JTextField("1500");
	public JTextField Vs_value = new JTextField("0.01");
	public JTextField clearance_value = new JTextField("0.04");
	double Vs = 0.01;
	/** Isentropic efficiency of the machine, from the compression the design was made on. */
	double eta_is;

	public VolumCompr() {
		super();
		type = getCompType();
	}

	public VolumCompr(Projet proj, String name, PointValdatec amont, PointValdatec aval) {
		super(proj, name, amont, aval);
		type = getCompType();
		setupPanel();
		makeDesign();
	}

	/**
	 * A design made without a project (the one the program lists) is bound to the compression
	 * componentName of proj.
	 */
	public void init() {
		if (amont != null)
			return;
		String[] args = { "process", componentName };
		java.util.Vector vProp = proj.getProperties(args);
		amont = new PointValdatec(proj, (String) vProp.elementAt(1));
		aval = new PointValdatec(proj, (String) vProp.elementAt(2));
		aval.lecorps = amont.lecorps;
		corps = new CorpsValdatec(proj, amont.nomCorps, amont.lecorps);
		updateDeltaH();
		setupPanel();
		makeDesign();
	}

	void setupPanel() {
		addFieldRows(new String[] { "speed (rpm)", "swept volume (m3)", "clearance ratio" },
				new JTextField[] { N_value, Vs_value, clearance_value });
	}

	public String getCompType() {
		return "volumetric compressor";
	}

	public String getClassDescription() {
		return "volumetric compressor sizing\nswept volume, speed, volumetric efficiency";
	}

	public void setVs(double Vs) {
		this.Vs = Vs;
		Vs_value.setText(Util.aff_d(Vs, 8));
	}

	public void setN(double N) {
		N_value.setText(Util.aff_d(N, 2));
	}

	/**
	 * Volumetric efficiency of the project's compression (inlet and outlet points).
	 */
	public double getLambdaVol() {
		amont.getProperties();
		aval.getProperties();
		double k = getPolytropicCoefficient();
		double c = Util.lit_d(clearance_value.getText());
		return 1. - c * (Math.pow(aval.P / amont.P, 1. / k) - 1.);
	}

	/**
	 * Mass flow (kg/s) for the inlet specific volume v (m3/kg).
	 */
	public double getMassFlow(double v) {
		return getLambdaVol() * Util.lit_d(Vs_value.getText()) * Util.lit_d(N_value.getText()) / 60. / v;
	}

	/**
	 * The machine's isentropic efficiency, that of the project's compression as it stands:
	 * (h2s - h1)/(h2 - h1), with the states of the substance at the inlet and outlet points.
	 */
	public void makeDesign() {
		amont.getProperties();
		aval.getProperties();
		double T2s = amont.lecorps.inv_sp_T(amont.corps.S, aval.P);
		amont.lecorps.CalcPropCorps(T2s, aval.P, 1.);
		double h2s = amont.lecorps.getState()[5];
		eta_is = (h2s - amont.corps.H) / (aval.corps.H - amont.corps.H);
	}

	/** Isentropic efficiency of the machine, as its design holds it. */
	public double getRisentr() {
		return eta_is;
	}

	public String saveCompParameters() {
		return "N_value=" + N_value.getText() + tab + "Vs_value=" + Vs_value.getText() + tab + "clearance="
				+ clearance_value.getText() + tab;
	}

	public void readCompParameters(String ligne_data) {
		String v = Util.extr_value(ligne_data, "N_value");
		if (v != null)
			N_value.setText(v);
		v = Util.extr_value(ligne_data, "Vs_value");
		if (v != null) {
			Vs_value.setText(v);
			Vs = Util.lit_d(v);
		}
		v = Util.extr_value(ligne_data, "clearance");
		if (v != null)
			clearance_value.setText(v);
	}
}
