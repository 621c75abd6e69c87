package cyveVia;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.hummeling.if97.IF97;

import thermo.corps.Corps;
import thermo.corps.Water;

/**
 * One side of a heat exchanger in a technological design: its process (inlet and outlet points,
 * flow), its geometry (hydraulic diameter, length, flow section, finned-area factor, fin
 * efficiency, singular loss coefficient) and its flow configuration, from which it gives the
 * side's heat-transfer coefficient and pressure drop. Transport properties come from the side's
 * substance (for the program's water, from IAPWS through the IF97 library): mu in Pa s, lambda
 * in W/m K, cp in kJ/kg K.
 */
public class TechnoExch {
	public TechnoHx tHx;
	/** The thermocoupler design the side belongs to, when it is one (zone areas A, Al, Alv, Av). */
	public TechnoHx tTc;
	public PointValdatec amont, aval;
	public CorpsValdatec corps;
	public FlowConfig config, pdcConfig;
	public CorrelationPanel sf = new CorrelationPanel();
	public JPanel JPanel1 = new JPanel();
	String processName = "";
	double flow;
	public boolean diph;
	private static final IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	public double G, mu, lambda, cp, Re, ro_l, ro_g, mu_l, mu_g;

	public JLabel titleLabel = new JLabel();
	public JTextField Dh_value = new JTextField("0.02");
	public JTextField L_value = new JTextField("5");
	public JTextField Ac_value = new JTextField("0.01");
	public JTextField FA_value = new JTextField("1");
	public JTextField etaF_value = new JTextField("1");
	public JTextField dP_Sing_value = new JTextField("0");
	public JTextField frictionFactor_value = new JTextField();
	public JTextField dP_value = new JTextField();
	public JTextField h_value = new JTextField();
	/** A value of the flow configuration's own (e.g. the condensation pressure factor). */
	public JLabel displayLabel = new JLabel();
	public JTextField display_value = new JTextField();

	public TechnoExch(TechnoHx tHx, String title, String processName, PointValdatec amont, PointValdatec aval) {
		this.tHx = tHx;
		this.processName = processName;
		this.amont = amont;
		this.aval = aval;
		corps = new CorpsValdatec(tHx.proj, amont.nomCorps, amont.lecorps);
		JPanel1.setLayout(null);
		titleLabel.setText(title + " (" + processName + ")");
		JPanel1.add(titleLabel);
		titleLabel.setBounds(0, 0, 400, 20);
		String[] labels = { "hydraulic diameter (m)", "length (m)", "flow section (m2)", "finned area factor",
				"fin efficiency", "singular loss coefficient", "friction factor", "pressure drop (bar)",
				"h (W/m2 K)" };
		JTextField[] fields = { Dh_value, L_value, Ac_value, FA_value, etaF_value, dP_Sing_value,
				frictionFactor_value, dP_value, h_value };
		int y = 22;
		for (int i = 0; i < labels.length; i++, y += 22) {
			JLabel l = new JLabel(labels[i]);
			JPanel1.add(l);
			l.setBounds(0, y, 180, 20);
			JPanel1.add(fields[i]);
			fields[i].setBounds(180, y, 100, 20);
		}
		frictionFactor_value.setEditable(false);
		dP_value.setEditable(false);
		h_value.setEditable(false);
		displayLabel.setBounds(0, y, 180, 20);
		display_value.setBounds(180, y, 100, 20);
		JPanel1.add(sf);
		sf.setBounds(0, y + 24, 400, 160);
		refresh();
		// first flow section: a mass flux of 1000 kg/m2 s for a liquid inlet, 100 for a vapour
		if (flow > 0.)
			Ac_value.setText(Util.aff_d(flow / (amont.X <= 0. ? 1000. : 100.), 6));
	}

	/**
	 * Reads the side's points and flow from the project; diph when the side changes phase.
	 */
	void refresh() {
		amont.getProperties();
		aval.getProperties();
		corps.getSubstProperties();
		if (processName.length() > 0) {
			String[] args = { "process", processName };
			Vector vProp = tHx.proj.getProperties(args);
			if (vProp.size() > 3)
				flow = ((Double) vProp.elementAt(3)).doubleValue();
		}
		diph = !((amont.X <= 0. && aval.X <= 0.) || (amont.X >= 1. && aval.X >= 1.));
	}

	void setConfig(FlowConfig c) {
		config = c;
		config.showPanel();
	}

	void setPdcConfig(FlowConfig c) {
		pdcConfig = c;
		sf.pdcCorrel_value.setText(c.getCode());
	}

	public double getFlow() {
		return flow;
	}

	public double getG() {
		G = flow / Util.lit_d(Ac_value.getText());
		return G;
	}

	/**
	 * Viscosity, conductivity and heat capacity of the side's substance at (T, P), as a liquid
	 * (x below 0.5) or a vapour.
	 */
	public void initLambdaMu(double T, double P, double x) {
		Corps c = corps.lecorps;
		boolean vapour = x >= 0.5;
		if (c instanceof CorpsExterne) {
			CorpsExterne ce = (CorpsExterne) c;
			mu = vapour ? ce.getVaporViscosity(T, P) : ce.getLiquidViscosity(T, P);
			lambda = vapour ? ce.getVaporConductivity(T, P) : ce.getLiquidConductivity(T, P);
		} else if (c instanceof Water) {
			// the program's water has no transport data: IAPWS values of the IF97 library
			mu = iF97.dynamicViscosityPT(P, T - 273.15);
			lambda = iF97.thermalConductivityPT(P, T - 273.15) * 1000.;
		} else if (vapour) {
			mu = c.getVaporViscosity(T, P);
			lambda = c.getVaporConductivity(T, P);
		} else {
			mu = Math.exp(c.muL_A + c.muL_B / T + c.muL_C * Math.log(T) + c.muL_D * Math.pow(T, c.muL_E));
			lambda = c.lambdaL_A + c.lambdaL_B * T + c.lambdaL_C * T * T + c.lambdaL_D * T * T * T;
		}
		c.CalcPropCorps(T + 0.5, P, x);
		double h1 = c.getState()[5];
		c.CalcPropCorps(T - 0.5, P, x);
		cp = h1 - c.getState()[5];
		c.CalcPropCorps(T, P, x);
		if (vapour)
			mu_g = mu;
		else
			mu_l = mu;
	}

	public void calcRe() {
		Re = getG() * Util.lit_d(Dh_value.getText()) / mu;
	}

	public double getRe() {
		calcRe();
		return Re;
	}

	public double getPr() {
		return mu * cp * 1000. / lambda;
	}

	/**
	 * Heat-transfer coefficient (W/m2 K) of the side with its substance as a liquid (x = 0), a
	 * vapour (x = 1) or condensing or boiling (in between): the liquid at the side's coldest
	 * temperature, the vapour at its hottest, the two-phase flow at saturation.
	 */
	double heatTransfer(double x) {
		config.readPanel();
		double P = (amont.P + aval.P) / 2.;
		double T;
		if (x <= 0.)
			T = Math.min(amont.T, aval.T);
		else if (x >= 1.)
			T = Math.max(amont.T, aval.T);
		else
			T = corps.lecorps.getSatTemperature(P, 0.);
		boolean twoPhase = diph;
		diph = x > 0. && x < 1.;
		initLambdaMu(T, P, x > 0. && x < 1. ? 0. : x);
		double Nu = config.calcNu(P);
		diph = twoPhase;
		double h = Nu * lambda / Util.lit_d(Dh_value.getText()) * Util.lit_d(FA_value.getText())
				* Util.lit_d(etaF_value.getText());
		h_value.setText(Util.aff_d(h, 2));
		return h;
	}

	/**
	 * Pressure drop (bar) of the side, by its pressure-drop configuration.
	 */
	double pressureDrop() {
		double dP = pdcConfig.calcDP();
		dP_value.setText(Util.aff_d(dP, 6));
		return dP;
	}

	/**
	 * Geometry and configurations as "key=value:" pairs, then the configuration's own pairs.
	 */
	String saveCaract() {
		return "Dh=" + Dh_value.getText() + ":L=" + L_value.getText() + ":Ac=" + Ac_value.getText() + ":FA="
				+ FA_value.getText() + ":etaF=" + etaF_value.getText() + ":K_sing=" + dP_Sing_value.getText()
				+ ":config=" + config.getCode() + ":pdc=" + pdcConfig.getCode() + ":" + config.saveCaract();
	}

	void readCaract(String line) {
		String[] keys = { "Dh", "L", "Ac", "FA", "etaF", "K_sing" };
		JTextField[] fields = { Dh_value, L_value, Ac_value, FA_value, etaF_value, dP_Sing_value };
		for (int i = 0; i < keys.length; i++) {
			String v = Util.extr_value2(line, keys[i]);
			if (v != null)
				fields[i].setText(v);
		}
		String code = Util.extr_value2(line, "config");
		if (code != null && !code.equals(config.getCode()))
			setConfig(FlowConfig.create(code, this));
		code = Util.extr_value2(line, "pdc");
		if (code != null && !code.equals(pdcConfig.getCode()))
			setPdcConfig(FlowConfig.create(code, this));
		config.readCaract(line);
	}
}
