package cyveVia;

import java.util.HashMap;
import java.util.Map;

import thermo.corps.CorpsExt;

/**
 * A substance of the program whose states come from an external substance class (ExtSubstance).
 * What the external class computes itself (its CalcPropCorps, its inverses, its saturation line)
 * is used; what it leaves to the base class falls back on the program's own bisections over the
 * states, so that no "not overridden" message appears. Temperatures in K, pressures in bar.
 * The forms with (factor, system, fractions) first set the composition of a mixture library.
 */
public class CorpsExterne extends CorpsExt {
	public ExtSubstance subst;
	private final Map<String, Boolean> overridden = new HashMap<String, Boolean>();
	private double cp;

	public CorpsExterne(ExtSubstance subst) {
		this.subst = subst;
		nom = subst.getType();
		typeCorps = subst.typeCorps;
		setTypeCorps("ext");
		M = subst.M;
		TC = subst.TC;
		PC = subst.PC;
		VC = subst.VC;
		Tmini = subst.Tmini;
		Tmaxi = subst.Tmaxi;
		Pmaxi = subst.Pmaxi > 0. ? subst.Pmaxi : 1000.;
	}

	/**
	 * Whether the external class has its own version of a method of ExtSubstance taking n doubles.
	 */
	private boolean has(String method, int nDoubles) {
		String key = method + nDoubles;
		Boolean b = overridden.get(key);
		if (b == null) {
			Class<?>[] params = new Class<?>[nDoubles];
			for (int i = 0; i < nDoubles; i++)
				params[i] = double.class;
			try {
				b = Boolean.valueOf(subst.getClass().getMethod(method, params).getDeclaringClass() != ExtSubstance.class);
			} catch (NoSuchMethodException e) {
				b = Boolean.FALSE;
			}
			overridden.put(key, b);
		}
		return b.booleanValue();
	}

	public String getNom() {
		return subst.getType();
	}

	/**
	 * The state (T, P, x): h, v, cp, x, u, s from the external class's CalcPropCorps, or from its
	 * calcH, calcV, ... when it computes them one by one.
	 */
	public void etat_complet(double T, double P, double x) {
		double[] r;
		double quality;
		if (has("CalcPropCorps", 3)) {
			r = subst.CalcPropCorps(T, P, x);
			// the class's own quality of the state when it has one (CalcPropCorps may pass x through)
			quality = has("calcXx", 3) ? subst.calcXx(T, P, x) : r[3];
		} else {
			r = new double[] { subst.calcH(T, P, x), subst.calcV(T, P, x), subst.calcCp(T, P, x),
					subst.calcXx(T, P, x), subst.calcU(T, P, x), subst.calcS(T, P, x) };
			quality = r[3];
		}
		this.T = T;
		this.P = P;
		H = r[0];
		V = r[1];
		cp = r[2];
		xx = quality;
		U = r[4];
		S = r[5];
		Cv = subst.calcCv(T, P, x) * 1000.;
		M = subst.M;
		TC = subst.TC;
		PC = subst.PC;
		VC = subst.VC;
		Xh = H - S * T0_xh;
	}

	/** cp (J/kg/K) of the last state. */
	public double getCp(double Cv) {
		return cp * 1000.;
	}

	public void CalcPropCorps(double T, double P, double x, double factor, String system, double[] fractions) {
		subst.updateComp(system, factor, fractions);
		etat_complet(T, P, x);
	}

	public double[] getQuality() {
		return subst.getQuality();
	}

	public double[] getMolarWeights() {
		return subst.getMolarWeights();
	}

	public double[] getSatComp(double s, double h, int ksat) {
		return subst.getSatComp(s, h, ksat);
	}

	public void setSubstanceParameters(double[] params) {
		subst.setSubstanceParameters(params);
	}

	/* Saturation line */

	public double psat_T(double T, double x) {
		return has("getSatPressure", 2) ? subst.getSatPressure(T, x) : 0.;
	}

	public double Tsat_p(double P, double x) {
		return has("getSatTemperature", 2) ? subst.getSatTemperature(P, x) : 0.;
	}

	public double getSatPressure(double T, double x, double factor, String system, double[] fractions) {
		subst.updateComp(system, factor, fractions);
		return psat_T(T, x);
	}

	public double getSatTemperature(double P, double x, double factor, String system, double[] fractions) {
		subst.updateComp(system, factor, fractions);
		return Tsat_p(P, x);
	}

	/* Inverses: the external class's own when it has one (the state is then set there, with the
	 * quality it found), else the bisections of Corps. */

	public double inv_hp_T(double h, double P) {
		if (!has("getT_from_hP", 2))
			return super.inv_hp_T(h, P);
		double T = subst.getT_from_hP(h, P);
		etat_complet(T, P, subst.getQuality()[0]);
		return T;
	}

	public double inv_sp_T(double s, double P) {
		if (!has("getT_from_sP", 2))
			return super.inv_sp_T(s, P);
		double T = subst.getT_from_sP(s, P);
		etat_complet(T, P, subst.getQuality()[0]);
		return T;
	}

	public double inv_hT_p(double h, double T) {
		if (!has("getP_from_hT", 2))
			return super.inv_hT_p(h, T);
		double P = subst.getP_from_hT(h, T);
		etat_complet(T, P, subst.getQuality()[0]);
		return P;
	}

	public double inv_sT_p(double s, double T) {
		if (!has("getP_from_sT", 2))
			return super.inv_sT_p(s, T);
		double P = subst.getP_from_sT(s, T);
		etat_complet(T, P, subst.getQuality()[0]);
		return P;
	}

	public double inv_sT_p(double s, double T, double pmin, double pmax) {
		if (!has("getP_from_sT", 4))
			return super.inv_sT_p(s, T, pmin, pmax);
		double P = subst.getP_from_sT(s, T, pmin, pmax);
		etat_complet(T, P, subst.getQuality()[0]);
		return P;
	}

	public double inv_vT_p(double v, double T) {
		return getP_from_vT(v, T);
	}

	public double inv_uv_T(double u, double v) {
		return getT_from_uv(u, v);
	}

	public double inv_sv_T(double s, double v) {
		return getT_from_sv(s, v);
	}

	public double getP_from_vT(double v, double T) {
		if (!has("getP_from_vT", 2))
			return super.getP_from_vT(v, T);
		double P = subst.getP_from_vT(v, T);
		etat_complet(T, P, subst.getQuality()[0]);
		return P;
	}

	public double getT_from_uv(double u, double v) {
		return has("getT_from_uv", 2) ? subst.getT_from_uv(u, v) : super.getT_from_uv(u, v);
	}

	public double getT_from_sv(double s, double v) {
		return has("getT_from_sv", 2) ? subst.getT_from_sv(s, v) : super.getT_from_sv(s, v);
	}

	public double getT_from_sP(double s, double P) {
		return inv_sp_T(s, P);
	}

	public double getP_from_hT(double h, double T) {
		return inv_hT_p(h, T);
	}

	public double getP_from_sT(double s, double T) {
		return inv_sT_p(s, T);
	}

	public double getP_from_sT(double s, double T, double pmin, double pmax) {
		return inv_sT_p(s, T, pmin, pmax);
	}

	public double getT_from_hP(double h, double P, double factor, String system, double[] fractions) {
		subst.updateComp(system, factor, fractions);
		return inv_hp_T(h, P);
	}

	public double getT_from_sP(double s, double P, double factor, String system, double[] fractions) {
		subst.updateComp(system, factor, fractions);
		return inv_sp_T(s, P);
	}

	/* Transport properties (Pa s, W/m/K) */

	public double getLiquidViscosity(double T, double P) {
		return has("getLiquidViscosity", 2) ? subst.getLiquidViscosity(T, P)
				: has("getLiquidViscosity", 1) ? subst.getLiquidViscosity(T) : 0.;
	}

	public double getVaporViscosity(double T, double P) {
		return has("getVaporViscosity", 2) ? subst.getVaporViscosity(T, P)
				: has("getVaporViscosity", 1) ? subst.getVaporViscosity(T) : 0.;
	}

	public double getLiquidConductivity(double T, double P) {
		return has("getLiquidConductivity", 2) ? subst.getLiquidConductivity(T, P)
				: has("getLiquidConductivity", 1) ? subst.getLiquidConductivity(T) : 0.;
	}

	public double getVaporConductivity(double T, double P) {
		return has("getVaporConductivity", 2) ? subst.getVaporConductivity(T, P)
				: has("getVaporConductivity", 1) ? subst.getVaporConductivity(T) : 0.;
	}

	public double getLiquidViscosity(double T, double P, double x, String system, double[] fractions) {
		subst.updateComp(system, subst.fractType, fractions);
		return getLiquidViscosity(T, P);
	}

	public double getVaporViscosity(double T, double P, double x, String system, double[] fractions) {
		subst.updateComp(system, subst.fractType, fractions);
		return getVaporViscosity(T, P);
	}

	public double getLiquidConductivity(double T, double P, double x, String system, double[] fractions) {
		subst.updateComp(system, subst.fractType, fractions);
		return getLiquidConductivity(T, P);
	}

	public double getVaporConductivity(double T, double P, double x, String system, double[] fractions) {
		subst.updateComp(system, subst.fractType, fractions);
		return getVaporConductivity(T, P);
	}

	/**
	 * Transport properties of the external class at T and the molar density rho (kmol/m3).
	 */
	public double[] getTransportProperties(double T, double rho) {
		return subst.getTransportProperties(T, rho);
	}

	/**
	 * Transport properties at the state (T, P, x) of the given composition.
	 */
	public double[] getTransportProperties(double T, double P, double x, String system, double[] fractions) {
		CalcPropCorps(T, P, x, subst.fractType, system, fractions);
		return subst.getTransportProperties(T, 1. / V / M);
	}

	/**
	 * Critical temperature, pressure and volume, and molar weight.
	 */
	public double[] getCriticalParameters() {
		if (has("getCriticalParameters", 0))
			return subst.getCriticalParameters();
		return new double[] { subst.TC, subst.PC, subst.VC, subst.M };
	}

	public double[] getCriticalParameters(double x, String system, double[] fractions) {
		subst.updateComp(system, subst.fractType, fractions);
		return getCriticalParameters();
	}
}
