package cyveVia;

/**
 * The flow configuration of one side of a heat exchanger (TechnoExch): its Nusselt number and
 * pressure drop. This base is single-phase flow in tubes: Nu = C1 Re^a_Re Pr^b_Pr in turbulent
 * flow (Dittus-Boelter), laminarNu below Re 2300, the Blasius or Poiseuille friction factor, and
 * the homogeneous model for a two-phase pressure drop. Subclasses give the two-phase
 * correlations (calcNu) or other geometries. The coefficients are those of the side's correlation
 * panel; readCaract and saveCaract keep them as "key=value:" pairs.
 */
public class FlowConfig {
	public TechnoExch te;
	public double Nu;
	public String NuCorrel = "tube";
	public double C1 = 0.023, a_Re = 0.8, b_Pr = 0.4, c_Visc = 0., laminarNu = 3.66;
	public boolean diph;

	public FlowConfig() {
	}

	public FlowConfig(TechnoExch te) {
		this.te = te;
		diph = te.diph;
	}

	/**
	 * The configuration of this code for the side te: "cond" (Shah condensation), "Forster Greif"
	 * (boiling), "airCoil_wcc" (finned air coil), otherwise flow in tubes.
	 */
	static FlowConfig create(String code, TechnoExch te) {
		if (code.equals("cond"))
			return new CondConfig(te);
		if (code.equals("Forster Greif"))
			return new EvapPlateForsterG(te);
		if (code.equals("airCoil_wcc"))
			return new FinnedAirCoilConfigWCC(te);
		return new FlowConfig(te);
	}

	public String getCode() {
		return "tube";
	}

	public String getClassDescription() {
		return "Dittus-Boelter correlation for flow inside tubes";
	}

	/**
	 * Nusselt number of the side at pressure P; single phase here.
	 */
	public double calcNu(double P) {
		return calcNuTube();
	}

	/**
	 * Single-phase Nusselt number from the side's current Reynolds and Prandtl numbers.
	 */
	public double calcNuTube() {
		te.calcRe();
		if (te.Re < 2300.)
			Nu = laminarNu;
		else
			Nu = C1 * Math.pow(te.Re, a_Re) * Math.pow(te.getPr(), b_Pr);
		return Nu;
	}

	public double getFrictionFactor() {
		return getFrictionFactor(te.getRe());
	}

	/**
	 * Darcy friction factor: 64/Re in laminar flow, Blasius 0.316 Re^-0.25 above Re 2300.
	 */
	public double getFrictionFactor(double Re) {
		if (Re < 2300.)
			return 64. / Re;
		return 0.316 * Math.pow(Re, -0.25);
	}

	/**
	 * Pressure drop (bar) of the side, from its inlet state.
	 */
	public double calcDP() {
		if (te.diph)
			return calcDPdiff();
		te.initLambdaMu(te.amont.T, te.amont.P, te.amont.X);
		return calcDP(te.amont.V);
	}

	/**
	 * Pressure drop (bar) of a flow of specific volume v: friction along the length and the
	 * singular losses, f L/Dh G^2 v/2 + K G^2 v/2.
	 */
	public double calcDP(double v) {
		double f = getFrictionFactor();
		te.frictionFactor_value.setText(Util.aff_d(f, 6));
		double G = te.getG();
		double L = Util.lit_d(te.L_value.getText());
		double Dh = Util.lit_d(te.Dh_value.getText());
		double K = Util.lit_d(te.dP_Sing_value.getText());
		return (f * L / Dh + K) * G * G * v / 2. / 1e5;
	}

	/**
	 * Two-phase pressure drop (bar), homogeneous model: the friction factor of the liquid flow and
	 * the mean specific volume over the side's quality range.
	 */
	public double calcDPdiff() {
		double P = te.aval.P;
		double Tl = te.corps.lecorps.getSatTemperature(P, 0.);
		te.corps.lecorps.CalcPropCorps(Tl - 0.1, P, 0.);
		te.corps.getSubstProperties();
		double vl = te.corps.V;
		double Tv = te.corps.lecorps.getSatTemperature(P, 1.);
		te.corps.lecorps.CalcPropCorps(Tv + 0.1, P, 1.);
		te.corps.getSubstProperties();
		double vv = te.corps.V;
		double ro = calcMeanDensity(vl, vv, te.amont.X, te.aval.X);
		te.initLambdaMu(Tl - 0.1, P, 0.);
		return calcDP(1. / ro);
	}

	/**
	 * Sets the liquid and vapour densities of the side and returns the mean density over the
	 * quality range x1..x2 (homogeneous flow).
	 */
	public double calcMeanDensity(double vl, double vv, double x1, double x2) {
		te.ro_l = 1. / vl;
		te.ro_g = 1. / vv;
		return 1. / (vl + (x1 + x2) / 2. * (vv - vl));
	}

	/** Takes the coefficients from the side's correlation panel. */
	void readPanel() {
		C1 = Util.lit_d(te.sf.C1_value.getText());
		a_Re = Util.lit_d(te.sf.Re_value.getText());
		b_Pr = Util.lit_d(te.sf.Pr_value.getText());
		c_Visc = Util.lit_d(te.sf.Viscosity_value.getText());
		laminarNu = Util.lit_d(te.sf.laminarNu_value.getText());
	}

	/** Shows the coefficients in the side's correlation panel. */
	void showPanel() {
		te.sf.C1_value.setText(Util.aff_d(C1));
		te.sf.Re_value.setText(Util.aff_d(a_Re));
		te.sf.Pr_value.setText(Util.aff_d(b_Pr));
		te.sf.Viscosity_value.setText(Util.aff_d(c_Visc));
		te.sf.laminarNu_value.setText(Util.aff_d(laminarNu));
		te.sf.title.setText(getClassDescription());
	}

	public void readCaract(String ligne_data) {
		String valeur = Util.extr_value2(ligne_data, "C1");
		if (valeur != null)
			C1 = Util.lit_d(valeur);
		valeur = Util.extr_value2(ligne_data, "a_Re");
		if (valeur != null)
			a_Re = Util.lit_d(valeur);
		valeur = Util.extr_value2(ligne_data, "b_Pr");
		if (valeur != null)
			b_Pr = Util.lit_d(valeur);
		valeur = Util.extr_value2(ligne_data, "c_Visc");
		if (valeur != null)
			c_Visc = Util.lit_d(valeur);
		valeur = Util.extr_value2(ligne_data, "laminarNu");
		if (valeur != null)
			laminarNu = Util.lit_d(valeur);
		showPanel();
	}

	public String saveCaract() {
		readPanel();
		return "C1=" + Util.aff_d(C1) + ":a_Re=" + Util.aff_d(a_Re) + ":b_Pr=" + Util.aff_d(b_Pr) + ":c_Visc="
				+ Util.aff_d(c_Visc) + ":laminarNu=" + Util.aff_d(laminarNu) + ":";
	}
}
