// Stand-in for the bibTEP library, written from the program's use of it (see README.md, "Stand-ins").
package bibTEP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A system of the library (a pure substance or a mixture). Its components are read from the
 * system file, in the folder "mixtures" of the working directory: after a header line, one line
 * per component, tab-separated: name, M (kg/kmol), Tb (K, boiling point at 1.01325 bar), latent
 * heat at Tb (kJ/kg), cp of the liquid and of the vapour (kJ/kg K), liquid density (kg/m3), Tmin,
 * Tmax, Tc (K), Pc (bar).
 * Model: incompressible liquids and ideal gases; each vapour pressure from Clausius-Clapeyron with
 * a latent heat that varies with T by cp vapour - cp liquid; ideal solutions (Raoult's law), the
 * phase split by Rachford-Rice. h = 0 and s = 0 for each liquid at 273.15 K.
 * Units: T in K, P in Pa, h in kJ/kg, s in kJ/kg K, v in m3/kg; compositions are molar.
 */
public class TEPbibSubstance {
	static final double R = 8.314462618, T0 = 273.15, PATM = 101325., PMIN = 1.;
	final String system;
	String[] names;
	double[] M, Tb, Lb, cpl, cpg, rhol, Tmin, Tmax, Tc, Pc;
	double[] z;

	TEPbibSubstance(String system, String file) throws Exception {
		this.system = system;
		File f = new File(new File(System.getProperty("user.dir"), "mixtures"), file);
		Vector rows = new Vector();
		BufferedReader in = new BufferedReader(new FileReader(f));
		try {
			String line = in.readLine();
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				StringTokenizer st = new StringTokenizer(line, "\t");
				String[] row = new String[11];
				for (int j = 0; j < 11; j++)
					row[j] = st.nextToken().trim();
				rows.addElement(row);
			}
		} finally {
			in.close();
		}
		int n = rows.size();
		names = new String[n];
		M = new double[n]; Tb = new double[n]; Lb = new double[n]; cpl = new double[n]; cpg = new double[n];
		rhol = new double[n]; Tmin = new double[n]; Tmax = new double[n]; Tc = new double[n]; Pc = new double[n];
		z = new double[n];
		for (int i = 0; i < n; i++) {
			String[] r = (String[]) rows.elementAt(i);
			names[i] = r[0];
			M[i] = Double.parseDouble(r[1]); Tb[i] = Double.parseDouble(r[2]); Lb[i] = Double.parseDouble(r[3]);
			cpl[i] = Double.parseDouble(r[4]); cpg[i] = Double.parseDouble(r[5]); rhol[i] = Double.parseDouble(r[6]);
			Tmin[i] = Double.parseDouble(r[7]); Tmax[i] = Double.parseDouble(r[8]); Tc[i] = Double.parseDouble(r[9]);
			Pc[i] = Double.parseDouble(r[10]) * 1e5;
			z[i] = 1. / n;
		}
	}

	/**
	 * {molar weight of the mixture, then per component: molar weight, Tmin, Tmax, Pmax (Pa)}.
	 */
	public double[] getInitializationProperties() {
		int n = names.length;
		double[] p = new double[1 + 4 * n];
		p[0] = molarMass(z);
		for (int i = 0; i < n; i++) {
			p[1 + i] = M[i];
			p[1 + n + i] = Tmin[i];
			p[1 + 2 * n + i] = Tmax[i];
			p[1 + 3 * n + i] = Pc[i];
		}
		return p;
	}

	/**
	 * Molar fractions of the named components.
	 */
	public void updateComp(String[] comp, double[] fractions) {
		double[] nz = new double[names.length];
		for (int k = 0; k < comp.length; k++) {
			int i = indexOf(comp[k]);
			if (i < 0)
				throw new IllegalArgumentException(comp[k] + " is not a component of " + system);
			nz[i] = fractions[k];
		}
		z = nz;
	}

	private int indexOf(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	/* Pure components */

	double psat(int i, double T) {
		double dcp = cpg[i] - cpl[i];
		double A = Lb[i] - dcp * Tb[i];
		return PATM * Math.exp((A * (1. / Tb[i] - 1. / T) + dcp * Math.log(T / Tb[i])) / (R / M[i]));
	}

	double hl(int i, double T) {
		return cpl[i] * (T - T0);
	}

	double sl(int i, double T) {
		return cpl[i] * Math.log(T / T0);
	}

	double hg(int i, double T) {
		return hl(i, Tb[i]) + Lb[i] + cpg[i] * (T - Tb[i]);
	}

	double sg(int i, double T, double p) {
		return sl(i, Tb[i]) + Lb[i] / Tb[i] + cpg[i] * Math.log(T / Tb[i]) - R / M[i] * Math.log(p / PATM);
	}

	double molarMass(double[] y) {
		double m = 0.;
		for (int i = 0; i < y.length; i++)
			m += y[i] * M[i];
		return m;
	}

	/* Phase equilibrium */

	/** beta (molar vapour fraction), liquid and vapour compositions at (T, P). */
	private double[][] split(double T, double P, double quality) {
		int n = names.length;
		double[] K = new double[n];
		double bubble = 0., dew = 0.;
		for (int i = 0; i < n; i++) {
			K[i] = psat(i, T) / P;
			bubble += z[i] * K[i];
			dew += z[i] / K[i];
		}
		double beta;
		if (n == 1)
			beta = Math.abs(T - satTemperaturePure(P)) < 1e-3 ? quality : (K[0] > 1. ? 1. : 0.);
		else if (bubble <= 1.)
			beta = 0.;
		else if (dew <= 1.)
			beta = 1.;
		else {
			double a = 0., b = 1.;
			for (int it = 0; it < 100; it++) {
				double m = (a + b) / 2., f = 0.;
				for (int i = 0; i < n; i++)
					f += z[i] * (K[i] - 1.) / (1. + m * (K[i] - 1.));
				if (f > 0.)
					a = m;
				else
					b = m;
			}
			beta = (a + b) / 2.;
		}
		double[] x = new double[n], y = new double[n];
		for (int i = 0; i < n; i++) {
			if (n == 1 || beta <= 0. || beta >= 1.) {
				x[i] = z[i];
				y[i] = z[i];
			} else {
				x[i] = z[i] / (1. + beta * (K[i] - 1.));
				y[i] = K[i] * x[i];
			}
		}
		return new double[][] { { beta }, x, y };
	}

	/** {h, v, q (vapour mass fraction), s} at (T, P). */
	private double[] state(double T, double P, double quality, double[][] sp) {
		double beta = sp[0][0];
		double[] x = sp[1], y = sp[2];
		double hL = 0., sL = 0., vL = 0., hV = 0., sV = 0.;
		for (int i = 0; i < names.length; i++) {
			hL += x[i] * M[i] * hl(i, T);
			sL += x[i] * M[i] * sl(i, T) - (x[i] > 0. ? R * x[i] * Math.log(x[i]) : 0.);
			vL += x[i] * M[i] / rhol[i];
			hV += y[i] * M[i] * hg(i, T);
			sV += y[i] * M[i] * sg(i, T, P) - (y[i] > 0. ? R * y[i] * Math.log(y[i]) : 0.);
		}
		double vV = R * 1000. * T / P;
		double Mz = molarMass(z);
		return new double[] { ((1. - beta) * hL + beta * hV) / Mz, ((1. - beta) * vL + beta * vV) / Mz,
				beta * molarMass(y) / Mz, ((1. - beta) * sL + beta * sV) / Mz };
	}

	/**
	 * {h, v, cp, vapour mass fraction, u, s, then the molar compositions of the liquid and of the
	 * vapour}; x is the quality used for a pure substance at saturation.
	 */
	public double[] calcSubstance(double T, double P, double x) {
		int n = names.length;
		double[][] sp = split(T, P, x);
		double[] st = state(T, P, x, sp);
		double dT = 0.05;
		double cp = (state(T + dT, P, x, split(T + dT, P, x))[0] - state(T - dT, P, x, split(T - dT, P, x))[0]) / (2. * dT);
		double[] res = new double[6 + 2 * n];
		res[0] = st[0];
		res[1] = st[1];
		res[2] = cp;
		res[3] = st[2];
		res[4] = st[0] - P * st[1] / 1000.;
		res[5] = st[3];
		for (int i = 0; i < n; i++) {
			res[6 + i] = sp[1][i];
			res[6 + n + i] = sp[2][i];
		}
		return res;
	}

	private double maxTc() {
		double t = 0.;
		for (int i = 0; i < Tc.length; i++)
			t = Math.max(t, Tc[i]);
		return t;
	}

	private double minTmin() {
		double t = Double.MAX_VALUE;
		for (int i = 0; i < Tmin.length; i++)
			t = Math.min(t, Tmin[i]);
		return t;
	}

	private double maxTmax() {
		double t = 0.;
		for (int i = 0; i < Tmax.length; i++)
			t = Math.max(t, Tmax[i]);
		return t;
	}

	private double satTemperaturePure(double P) {
		double a = Tmin[0] / 2., b = Tc[0];
		for (int it = 0; it < 100; it++) {
			double m = (a + b) / 2.;
			if (psat(0, m) > P)
				b = m;
			else
				a = m;
		}
		return (a + b) / 2.;
	}

	/**
	 * Pressure (Pa) at which the system at T has the vapour mass fraction x (0 bubble, 1 dew).
	 */
	public double getSatPressure(double T, double x) throws MonoPhaseException {
		if (T >= maxTc())
			throw new MonoPhaseException(system + ": no liquid above " + maxTc() + " K");
		int n = names.length;
		if (n == 1)
			return psat(0, T);
		double bubble = 0., dewInv = 0.;
		for (int i = 0; i < n; i++) {
			bubble += z[i] * psat(i, T);
			dewInv += z[i] / psat(i, T);
		}
		double dew = 1. / dewInv;
		if (x <= 0.)
			return bubble;
		if (x >= 1.)
			return dew;
		double a = dew, b = bubble;
		for (int it = 0; it < 100; it++) {
			double m = (a + b) / 2.;
			if (state(T, m, x, split(T, m, x))[2] > x)
				a = m;
			else
				b = m;
		}
		return (a + b) / 2.;
	}

	/**
	 * Temperature (K) at which the system at P (Pa) has the vapour mass fraction x.
	 */
	public double getSatTemperature(double P, double x) throws MonoPhaseException {
		double a = minTmin(), b = maxTc() - 1e-6;
		if (getSatPressure(b, x) < P || getSatPressure(a, x) > P)
			throw new MonoPhaseException(system + ": no saturation at " + P + " Pa");
		for (int it = 0; it < 100; it++) {
			double m = (a + b) / 2.;
			if (getSatPressure(m, x) > P)
				b = m;
			else
				a = m;
		}
		return (a + b) / 2.;
	}

	/** Saturated liquid and vapour values of property k (0 h, 3 s) at T and P, null off saturation. */
	private double[] pureSaturation(double T, double P, int k) {
		if (names.length != 1 || T >= Tc[0])
			return null;
		double[][] liq = { { 0. }, z, z }, vap = { { 1. }, z, z };
		return new double[] { state(T, P, 0., liq)[k], state(T, P, 1., vap)[k] };
	}

	private double[] temperatureFrom(int k, double target, double P) {
		if (names.length == 1 && P < Pc[0]) {
			double Ts = satTemperaturePure(P);
			double[] sat = pureSaturation(Ts, P, k);
			if (target >= sat[0] && target <= sat[1])
				return new double[] { Ts, (target - sat[0]) / (sat[1] - sat[0]) };
		}
		double a = minTmin(), b = maxTmax();
		for (int it = 0; it < 100; it++) {
			double m = (a + b) / 2.;
			if (state(m, P, 0., split(m, P, 0.))[k] > target)
				b = m;
			else
				a = m;
		}
		double T = (a + b) / 2.;
		return new double[] { T, state(T, P, 0., split(T, P, 0.))[2] };
	}

	private double[] pressureFrom(int k, double target, double T) {
		if (names.length == 1 && T < Tc[0]) {
			double Ps = psat(0, T);
			double[] sat = pureSaturation(T, Ps, k);
			if (target >= sat[0] && target <= sat[1])
				return new double[] { Ps, (target - sat[0]) / (sat[1] - sat[0]) };
		}
		double pmax = 0.;
		for (int i = 0; i < Pc.length; i++)
			pmax = Math.max(pmax, Pc[i]);
		double a = Math.log(PMIN), b = Math.log(pmax);
		for (int it = 0; it < 100; it++) {
			double m = (a + b) / 2., p = Math.exp(m);
			if (state(T, p, 0., split(T, p, 0.))[k] > target)
				a = m;
			else
				b = m;
		}
		double P = Math.exp((a + b) / 2.);
		return new double[] { P, state(T, P, 0., split(T, P, 0.))[2] };
	}

	/** {T (K), vapour mass fraction} from h and P (Pa). */
	public double[] getT_from_hP(double h, double P) {
		return temperatureFrom(0, h, P);
	}

	/** {T (K), vapour mass fraction} from s and P (Pa). */
	public double[] getT_from_sP(double s, double P) {
		return temperatureFrom(3, s, P);
	}

	/** {P (Pa), vapour mass fraction} from s and T. */
	public double[] getP_from_sT(double s, double T) {
		return pressureFrom(3, s, T);
	}

	/** {P (Pa), vapour mass fraction} from h and T. */
	public double[] getP_from_hT(double h, double T) {
		return pressureFrom(0, h, T);
	}
}
