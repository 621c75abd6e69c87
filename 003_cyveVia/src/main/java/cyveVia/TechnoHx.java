package cyveVia;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

import app.valdatec.Projet;

/**
 * Technological design of a counter-flow heat exchanger of the project: the hot side techc and
 * the cold side techf, each a TechnoExch. Its design (makeDesign) takes the duty and the
 * temperatures the project computed, gives the exchanger's UA by the epsilon-NTU relation zone by
 * zone (l liquid, lv two-phase, v vapour of the fluid that changes phase; one zone here, the
 * subclasses split them), the zones' U from the two sides' heat-transfer coefficients, the areas
 * A = UA/U and the pressure drops. UA in kW/K, U in W/m2 K, A in m2. The design area
 * (ADesign_value) is the calculated area after a design, or the area typed for off-design.
 */
public class TechnoHx extends ExtTechnoDesign {
	public TechnoExch techc, techf;
	public PointValdatec amontHot;
	public double UA, A, U, DTmin;
	public double Al, Alv, Av;
	public double P_fl;
	/** Heat flux density of the two-phase and of the liquid zones (W/m2). */
	public double qlv, ql;
	public boolean firstIteration = true;
	public boolean debug = false;
	public double mc, mCpc, mCpf, Lc, Pce;
	public double Tce, Tcs, Tcl, Tcv, Tfe, Tfs, Tfl, Tfv;
	public double mCpcl, mCpclv, mCpcv, mCpfl, mCpflv, mCpfv;
	public double epsil, epsilv, epsiv, Rl, Rlv, Rv, NUTl, NUTlv, NUTv, UAl, UAlv, UAv, Ul, Ulv, Uv;
	public String nutCorrelationName = "", pdcCorrelationName = "";
	public JTextField UA_value = new JTextField();
	public JTextField A_value = new JTextField();
	public JTextField ADesign_value = new JTextField();
	public JTextField U_value = new JTextField();
	public JTextField DTmin_value = new JTextField();

	public TechnoHx() {
		super();
		type = getCompType();
	}

	public TechnoHx(Projet proj, String name, PointValdatec amontHot, PointValdatec avalHot,
			PointValdatec amontCold, PointValdatec avalCold) {
		super(proj, name, amontHot, avalHot);
		type = getCompType();
		bind(amontHot, avalHot, amontCold, avalCold);
	}

	public TechnoHx(Projet proj, String name) {
		this(proj, name, point(proj, name, 0, 1), point(proj, name, 0, 2), point(proj, name, 1, 1),
				point(proj, name, 1, 2));
	}

	/**
	 * A design made without a project (the one the program lists) is bound to the exchanger
	 * componentName of proj.
	 */
	public void init() {
		if (techc != null)
			return;
		amont = point(proj, componentName, 0, 1);
		aval = point(proj, componentName, 0, 2);
		aval.lecorps = amont.lecorps;
		corps = new CorpsValdatec(proj, amont.nomCorps, amont.lecorps);
		bind(amont, aval, point(proj, componentName, 1, 1), point(proj, componentName, 1, 2));
	}

	/** The two sides of the exchanger, with the configurations of their flows. */
	private void bind(PointValdatec amontHot, PointValdatec avalHot, PointValdatec amontCold, PointValdatec avalCold) {
		this.amontHot = amontHot;
		String[] args = { "heatEx", componentName };
		Vector vProp = proj.getProperties(args);
		String hot = vProp.size() > 1 ? (String) vProp.elementAt(0) : "";
		String cold = vProp.size() > 1 ? (String) vProp.elementAt(1) : "";
		techc = new TechnoExch(this, "hot side", hot, amontHot, avalHot);
		techf = new TechnoExch(this, "cold side", cold, amontCold, avalCold);
		techc.setConfig(FlowConfig.create(techc.diph ? "cond" : "tube", techc));
		techf.setConfig(FlowConfig.create(techf.diph ? "Forster Greif" : "tube", techf));
		techc.setPdcConfig(techc.config);
		techf.setPdcConfig(techf.config);
		TechnoExch twoPhase = twoPhaseSide();
		nutCorrelationName = twoPhase.config.getCode();
		pdcCorrelationName = twoPhase.pdcConfig.getCode();
		setupPanel();
	}

	/** Point 1 (inlet) or 2 (outlet) of the hot (0) or cold (1) process of the exchanger. */
	private static PointValdatec point(Projet proj, String hxName, int side, int which) {
		String[] args = { "heatEx", hxName };
		String process = (String) proj.getProperties(args).elementAt(side);
		String[] argsP = { "process", process };
		return new PointValdatec(proj, (String) proj.getProperties(argsP).elementAt(which));
	}

	void setupPanel() {
		addFieldRows(new String[] { "UA (kW/K)", "calculated area (m2)", "design area (m2)", "U (W/m2 K)", "pinch (K)" },
				new JTextField[] { UA_value, A_value, ADesign_value, U_value, DTmin_value });
		UA_value.setEditable(false);
		A_value.setEditable(false);
		U_value.setEditable(false);
		DTmin_value.setEditable(false);
		JPanel1.add(techc.JPanel1);
		techc.JPanel1.setBounds(0, 120, 400, 420);
		JPanel1.add(techf.JPanel1);
		techf.JPanel1.setBounds(420, 120, 400, 420);
	}

	public String getCompType() {
		return "heat exchanger";
	}

	public String getClassDescription() {
		return "counter-flow heat exchanger sizing\nepsilon-NTU, heat-transfer correlations of both sides";
	}

	public String getClassCode() {
		return "HeatEx";
	}

	/** The side that changes phase (the hot one when none or both do). */
	TechnoExch twoPhaseSide() {
		return !techc.diph && techf.diph ? techf : techc;
	}

	/**
	 * Reads both sides from the project: temperatures, pressures, flows and capacity rates; the
	 * zones are emptied.
	 */
	public void resetHX() {
		techc.refresh();
		techf.refresh();
		mc = techc.getFlow();
		Tce = techc.amont.T;
		Tcs = techc.aval.T;
		Pce = techc.amont.P;
		Tfe = techf.amont.T;
		Tfs = techf.aval.T;
		P_fl = techf.amont.P;
		mCpc = capacityRate(techc);
		mCpf = capacityRate(techf);
		UAl = UAlv = UAv = 0.;
		Al = Alv = Av = 0.;
		Ul = Ulv = Uv = 1.;
	}

	/** Flow times the mean heat capacity of a side (kW/K). */
	private static double capacityRate(TechnoExch side) {
		double dT = side.aval.T - side.amont.T;
		if (Math.abs(dT) < 1e-3)
			dT = 1e-3;
		return side.getFlow() * (side.aval.H - side.amont.H) / dT;
	}

	/**
	 * One counter-flow zone: UA from the duty, the capacity rates and the inlet temperatures.
	 */
	public void makeDesign() {
		resetHX();
		double Cmin = Math.min(mCpc, mCpf), Cmax = Math.max(mCpc, mCpf);
		double Q = mc * (techc.amont.H - techc.aval.H);
		epsil = Q / (Cmin * (Tce - Tfe));
		Rl = Cmin / Cmax;
		NUTl = Util.NUT_epsi(epsil, Rl);
		UAl = NUTl * Cmin;
		UA = UAl;
		DTmin = Math.min(Tce - Tfs, Tcs - Tfe);
		Ul = getUl(techc.amont.X, techf.amont.X);
		setupA(true);
		calcPressureDrops(false);
		U = 1000. * UA / A;
		showResults();
		firstIteration = false;
	}

	void showResults() {
		UA_value.setText(Util.aff_d(UA, 4));
		U_value.setText(Util.aff_d(U, 2));
		DTmin_value.setText(Util.aff_d(DTmin, 2));
	}

	/** U (W/m2 K) of the zone where the changing fluid is liquid. */
	public double getUl(double xHot, double xCold) {
		return zoneU(xHot <= 0. || xHot >= 1. ? xHot : 0., xCold);
	}

	/** U (W/m2 K) of the two-phase zone of the changing fluid. */
	public double getUlv(double xHot, double xCold) {
		TechnoExch side = twoPhaseSide();
		return side == techc ? zoneU(0.5, xCold) : zoneU(xHot, 0.5);
	}

	/** U (W/m2 K) of the zone where the changing fluid is vapour. */
	public double getUv(double xHot, double xCold) {
		return zoneU(xHot >= 1. || xHot <= 0. ? xHot : 1., xCold);
	}

	/** Series resistances of the two sides: 1/U = 1/h hot + 1/h cold. */
	private double zoneU(double xHot, double xCold) {
		double xc = xCold > 0. && xCold < 1. && !techf.diph ? 0. : xCold;
		return 1. / (1. / techc.heatTransfer(xHot) + 1. / techf.heatTransfer(xc));
	}

	public double getU() {
		return U;
	}

	/**
	 * Zone areas from their UA and U; with design, the design area becomes the calculated one.
	 */
	public void setupA(boolean design) {
		Al = UAl > 0. ? 1000. * UAl / Ul : 0.;
		Alv = UAlv > 0. ? 1000. * UAlv / Ulv : 0.;
		Av = UAv > 0. ? 1000. * UAv / Uv : 0.;
		A = Al + Alv + Av;
		A_value.setText(Util.aff_d(A, 3));
		if (design)
			ADesign_value.setText(Util.aff_d(A, 3));
	}

	/**
	 * Pressure drops of both sides; with apply, the outlet points of the project get them.
	 */
	public void calcPressureDrops(boolean apply) {
		double dPc = techc.pressureDrop();
		double dPf = techf.pressureDrop();
		if (apply) {
			techc.aval.P = techc.amont.P - dPc;
			techc.aval.update(false, true, false);
			techf.aval.P = techf.amont.P - dPf;
			techf.aval.update(false, true, false);
		}
	}

	public void setNutCorrel(String code) {
		nutCorrelationName = code;
		TechnoExch side = twoPhaseSide();
		if (!code.equals(side.config.getCode()))
			side.setConfig(FlowConfig.create(code, side));
	}

	public void setPdcCorrel(String code) {
		pdcCorrelationName = code;
		TechnoExch side = twoPhaseSide();
		if (!code.equals(side.pdcConfig.getCode()))
			side.setPdcConfig(FlowConfig.create(code, side));
	}

	/** Parameters the subclasses keep on the design line. */
	public void readSpecificParams(String ligne_data) {
	}

	/**
	 * Three lines: the design line (tab-separated "key=value"), then the hot and the cold side.
	 */
	public String saveCompParameters() {
		String design = "ADesign_value=" + ADesign_value.getText() + tab + "UA=" + Util.aff_d(UA) + tab + "qlv="
				+ Util.aff_d(qlv) + tab + "ql=" + Util.aff_d(ql) + tab + "nutCorrName=" + nutCorrelationName + tab
				+ "pdcCorrName=" + pdcCorrelationName + tab;
		return design + ligne + techc.saveCaract() + ligne + techf.saveCaract();
	}

	public void readCompParameters(String ligne_data) {
		StringTokenizer st = new StringTokenizer(ligne_data, "\n");
		String design = st.hasMoreTokens() ? st.nextToken() : "";
		String value = Util.extr_value(design, "ADesign_value");
		if (value != null)
			ADesign_value.setText(value);
		value = Util.extr_value(design, "qlv");
		if (value != null)
			qlv = Util.lit_d(value);
		value = Util.extr_value(design, "ql");
		if (value != null)
			ql = Util.lit_d(value);
		if (st.hasMoreTokens())
			techc.readCaract(st.nextToken());
		if (st.hasMoreTokens())
			techf.readCaract(st.nextToken());
		value = Util.extr_value(design, "nutCorrName");
		if (value != null)
			setNutCorrel(value);
		value = Util.extr_value(design, "pdcCorrName");
		if (value != null)
			setPdcCorrel(value);
		readSpecificParams(design);
	}

	/** The design parameters on one line (the three lines joined by '|'). */
	public String saveCaract() {
		return saveCompParameters().replace('\n', '|');
	}

	public void readCaract(String caract) {
		readCompParameters(caract.replace('|', '\n'));
	}
}
