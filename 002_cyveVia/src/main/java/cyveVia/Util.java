package cyveVia;

import java.util.StringTokenizer;
import java.util.Vector;

import editor.util.Inversable;
import editor.util.NumberUtil;

/**
 * Static helpers of the external classes: number and flag text of the parameter lines,
 * "key=value" lookups, the bisection used by the inversions (these as NumberUtil does them), the
 * counter-flow NTU and the gas-composition vector.
 */
public class Util {

	private Util() {
	}

	/**
	 * Full precision, read back unchanged by lit_d.
	 */
	public static String aff_d(double d) {
		return NumberUtil.format(d);
	}

	/**
	 * Rounded to dec decimals, without trailing zeros.
	 */
	public static String aff_d(double d, int dec) {
		return NumberUtil.format(d, dec);
	}

	/**
	 * Null or blank text gives 0; a comma or a point is the decimal separator.
	 */
	public static double lit_d(String s) {
		if (s == null || s.trim().length() == 0)
			return 0.;
		return NumberUtil.parseDouble(s);
	}

	public static String aff_b(boolean b) {
		return NumberUtil.format(b);
	}

	public static boolean lit_b(String s) {
		return NumberUtil.parseBoolean(s);
	}

	public static String aff_i(int i) {
		return NumberUtil.format(i);
	}

	/**
	 * Throws NumberFormatException when the text is not an integer.
	 */
	public static int lit_i(String s) {
		return NumberUtil.parseInt(s);
	}

	/**
	 * Value of key in a line of tab-separated "key=value" pairs, null when the key is absent.
	 */
	public static String extr_value(String line, String key) {
		return NumberUtil.extractValue(line, key);
	}

	/**
	 * The part after the first '=' of a "key=value" token (the whole token when it has none).
	 */
	public static String extr_value(String token) {
		return NumberUtil.extractValue(token);
	}

	/**
	 * As extr_value(line, key), for pairs separated by ':' ("key=value:key=value:").
	 */
	public static String extr_value2(String line, String key) {
		return extract(line, key, ":");
	}

	/**
	 * The text of a block "#key=...#", null when the block is absent.
	 */
	public static String extr_value3(String line, String key) {
		if (line == null)
			return null;
		String start = "#" + key + "=";
		int i = line.indexOf(start);
		if (i < 0)
			return null;
		int b = i + start.length();
		int e = line.indexOf('#', b);
		return e < 0 ? line.substring(b) : line.substring(b, e);
	}

	private static String extract(String line, String key, String separators) {
		if (line == null || key == null)
			return null;
		StringTokenizer st = new StringTokenizer(line, separators + "\n\r");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int i = token.indexOf('=');
			if (i >= 0 && token.substring(0, i).trim().equals(key))
				return token.substring(i + 1).trim();
		}
		return null;
	}

	/**
	 * Bisection for f.f_dicho(x, param, fonc) = target with x in [xmin, xmax], until the interval
	 * is narrower than eps; f may rise or fall. The last evaluation is made at the returned x, so
	 * what f leaves behind belongs to that x.
	 */
	public static double dicho_T(Inversable f, double target, double param, String fonc, double xmin,
			double xmax, double eps) {
		return NumberUtil.dichoSecond(f, target, param, fonc, xmin, xmax, eps);
	}

	/**
	 * Number of transfer units of a counter-flow exchanger of effectiveness epsi and capacity
	 * ratio R.
	 */
	public static double NUT_epsi(double epsi, double R) {
		if (R == 1.)
			return epsi / (1. - epsi);
		return Math.log((1. - epsi * R) / (1. - epsi)) / (1. - R);
	}

	/*
	 * Gas composition vector: [0] Integer n, [1] String[] names, [2] Double[] molar fractions,
	 * [3] Double[] mass fractions, [4] Double[] molar weights.
	 */

	public static boolean contains(Vector comp, String name) {
		return indexOf(comp, name) >= 0;
	}

	/**
	 * Molar fraction of the component, 0 when the composition does not hold it.
	 */
	public static double molarComp(Vector comp, String name) {
		int i = indexOf(comp, name);
		if (i < 0)
			return 0.;
		Double[] molar = (Double[]) comp.elementAt(2);
		return molar[i].doubleValue();
	}

	/**
	 * Sets the molar fraction of the component and recomputes the mass fractions.
	 */
	public static void updateMolarComp(Vector comp, String name, double fraction) {
		int i = indexOf(comp, name);
		if (i < 0)
			return;
		Double[] molar = (Double[]) comp.elementAt(2);
		Double[] mass = (Double[]) comp.elementAt(3);
		Double[] M = (Double[]) comp.elementAt(4);
		molar[i] = Double.valueOf(fraction);
		double total = 0.;
		for (int j = 0; j < molar.length; j++)
			total += molar[j].doubleValue() * M[j].doubleValue();
		if (total > 0.)
			for (int j = 0; j < molar.length; j++)
				mass[j] = Double.valueOf(molar[j].doubleValue() * M[j].doubleValue() / total);
	}

	private static int indexOf(Vector comp, String name) {
		String[] names = (String[]) comp.elementAt(1);
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	public static double getMin(double[] values) {
		double min = values[0];
		for (int i = 1; i < values.length; i++)
			if (values[i] < min)
				min = values[i];
		return min;
	}

	public static double getMax(double[] values) {
		double max = values[0];
		for (int i = 1; i < values.length; i++)
			if (values[i] > max)
				max = values[i];
		return max;
	}
}
