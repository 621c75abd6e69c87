package cyveVia;

import editor.util.Inversable;

/**
 * An incompressible liquid (brine, glycol solution) given by fits in t, the temperature in
 * degrees Celsius: cp = bCv + aCv t (kJ/kg K), density = bV + aV t + cV t^2 (kg/m3), conductivity
 * = bCond + aCond t + cCond t^2 (W/m K), viscosity in mPa s = bVisc + aVisc t + cVisc t^2, or,
 * with dVisc set, log10(viscosity) = cVisc + aVisc/T + bVisc/T^2 + dVisc/T^3 (T in K).
 * h and s are 0 at 0 degrees Celsius and 1 bar; the liquid has no saturation.
 */
public abstract class BasicLiquid extends ExtSubstance implements Inversable {
	double aCv, bCv;
	double aV, bV, cV;
	double aVisc, bVisc, cVisc, dVisc;
	double aCond, bCond, cCond;

	public double calcCp(double T, double P, double x) {
		return bCv + aCv * (T - 273.15);
	}

	public double calcCv(double T, double P, double x) {
		return calcCp(T, P, x);
	}

	public double calcV(double T, double P, double x) {
		double t = T - 273.15;
		return 1. / (bV + aV * t + cV * t * t);
	}

	/**
	 * Integral of cp from 0 degrees Celsius, plus v (P - 1 bar); 1 bar m3/kg is 100 kJ/kg.
	 */
	public double calcH(double T, double P, double x) {
		double t = T - 273.15;
		return bCv * t + aCv * t * t / 2. + calcV(T, P, x) * (P - 1.) * 100.;
	}

	public double calcU(double T, double P, double x) {
		return calcH(T, P, x) - calcV(T, P, x) * P * 100.;
	}

	/**
	 * Integral of cp/T from 273.15 K.
	 */
	public double calcS(double T, double P, double x) {
		return (bCv - 273.15 * aCv) * Math.log(T / 273.15) + aCv * (T - 273.15);
	}

	public double calcXx(double T, double P, double x) {
		return 0.;
	}

	public double getT_from_hP(double h, double P) {
		return Util.dicho_T(this, h, P, "calcH", Tmini, Tmaxi, 1e-4);
	}

	public double getT_from_sP(double s, double P) {
		return Util.dicho_T(this, s, P, "calcS", Tmini, Tmaxi, 1e-6);
	}

	public double f_dicho(double T, double P, String fonc) {
		if (fonc.equals("calcH"))
			return calcH(T, P, 0.);
		if (fonc.equals("calcS"))
			return calcS(T, P, 0.);
		return 0.;
	}

	public double getSatPressure(double T, double x) {
		return 0.;
	}

	public double getSatTemperature(double P, double x) {
		return 0.;
	}

	/**
	 * Dynamic viscosity in Pa s.
	 */
	public double getLiquidViscosity(double T) {
		double t = T - 273.15;
		double mu;
		if (dVisc != 0.)
			mu = Math.pow(10., cVisc + aVisc / T + bVisc / (T * T) + dVisc / (T * T * T));
		else
			mu = bVisc + aVisc * t + cVisc * t * t;
		return mu / 1000.;
	}

	public double getLiquidViscosity(double T, double P) {
		return getLiquidViscosity(T);
	}

	public double getVaporViscosity(double T) {
		return getLiquidViscosity(T);
	}

	public double getVaporViscosity(double T, double P) {
		return getLiquidViscosity(T);
	}

	/**
	 * Thermal conductivity in W/m K.
	 */
	public double getLiquidConductivity(double T) {
		double t = T - 273.15;
		return bCond + aCond * t + cCond * t * t;
	}

	public double getLiquidConductivity(double T, double P) {
		return getLiquidConductivity(T);
	}

	public double getVaporConductivity(double T) {
		return getLiquidConductivity(T);
	}

	public double getVaporConductivity(double T, double P) {
		return getLiquidConductivity(T);
	}

	/**
	 * Critical temperature (K), pressure (bar), volume, molar weight.
	 */
	public double[] getCriticalParameters() {
		double[] res = { TC, PC, VC, M };
		return res;
	}
}
