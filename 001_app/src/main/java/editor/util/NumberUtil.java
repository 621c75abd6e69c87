package editor.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The program's shared settings and its number, token, dialog, root-finding and sorting helpers.
 * All members are static. The settings start with working defaults; the start-up reads
 * Valdatec.ini (userDir) and data/globprop.txt over them, and GlobalPropertiesFrame saves them.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	// ---- resources, language, locales ----

	/** Base name of the resource bundle. */
	public static String bundleName = "IntTh";
	/** Locale of the interface, and the default locale of numbers. */
	public static Locale locale = Locale.getDefault();
	/** Language of the program, "fr" or "en". */
	public static String language = "fr".equals(locale.getLanguage()) ? "fr" : "en";
	/** Language used when a file for the current language is missing. */
	public static String defaultLanguage = "en";
	/** Language of the reference manuals (lower case). */
	public static String refLanguage = language;
	/** Language of the documentation, "Fr" or "En" as the settings box shows it. */
	public static String docLanguage = "fr".equals(language) ? "Fr" : "En";

	// The locales of numbers read or written in one context; each starts as locale and a reader
	// may change its own (a "Univ" schema file sets numberLocale to Locale.US).
	public static Locale numberFormat = locale, numberLocale = locale, parseLocale = locale,
		formatLocale = locale, fileFormat = locale, fileLocale = locale, inputLocale = locale,
		readLocale = locale, writeLocale = locale, uiLocale = locale, dataLocale = locale,
		saveLocale = locale, dateLocale = locale, displayFormat = locale, displayMode = locale,
		defaultFormat = locale, outputFormat = locale, parseFormat = locale, parseMode = locale,
		format = locale, flowScale = locale, unitScale = locale, enthalpyScale = locale,
		roundingMode = locale;

	// ---- directories ----

	/** Folder of output.txt and error.txt (the thoptuser folder named in Valdatec.ini). */
	public static String userDir = System.getProperty("user.dir");
	/** Installation folder: data/, Loadlib.ini, exampleCatalog.txt. */
	public static String libraryRoot = System.getProperty("user.dir");
	/** User root folder: proj/, schema/, res/, cycle/, eq/, pinch/, isoval/ (globprop "rootdir"). */
	public static String rootPath = System.getProperty("user.dir");
	/** Folder of the manuals. */
	public static String docDir = libraryRoot + java.io.File.separator + "doc";

	// ---- main window ----

	/** The main window (the Projet), parent of the dialogs. */
	public static JFrame parentFrame;
	public static Cursor defaultCursor = Cursor.getDefaultCursor();
	public static Image cursorImage;

	// ---- temperatures and units ----

	/** 0 °C in kelvin. */
	public static final double KELVIN = 273.15;
	/** What is subtracted from a temperature in K to display it: 273.15 in °C, 0 in K. */
	public static double kelvinOffset = KELVIN;
	/** Displayed temperature unit, "K" or "°C". */
	public static String tempUnit = "°C";
	public static String temperatureLabel = "T (°C)";
	/** Exergy reference temperature T0, in K. */
	public static double referenceTemperature = 288.15;
	public static double defaultT0 = 288.15;
	/** Power unit labels, appended to values; unitIndex selects the current one. */
	public static String[] units = {" kW", " MW", " W"};
	/** Mass-flow labels that go with each power unit: flows stay in kg/s whatever the power unit. */
	public static String[] unitNames = {" kg/s", " kg/s", " kg/s"};
	public static int unitIndex = 0;
	/** Label of the current power unit. */
	public static String powerUnit = "kW";

	// ---- settings of data/globprop.txt ----

	public static boolean autoFlow = true, recalcEngine = true, isobaricEnabled = false,
		displayDetails = false, displayVolumicFlows = false, displayDesignTools = true,
		displayHPgasChart = false, displaySpecificUnits = false;
	/** Decimals of displayed energies (0 to 4). */
	public static int precision = 2;
	/** Decimals of displayed efficiencies (0 to 4). */
	public static int effDisplayAccuracy = 3;
	public static boolean showFlowOptions = true, calculationAllowed = true, linksEnabled = true;

	// ---- versions and flags ----

	/** Program version; the type keys of the diagram nodes are written from 1.4 on. */
	public static double version = 1.4;
	/** Version of the schema file being read, and its secondary version. */
	public static double fileVersion = version, secondaryVersion;
	public static double defaultValue;
	public static boolean debug, loaded, active, activated, flag, initialFlag, sharedFlag,
		enabled = true, autoIso, isovalueAutoLoad, hideIsovalues, jointBranches, separatedBranches,
		NEAREST;

	// ---- lists filled by the substance catalog and the external-class loader ----

	public static String[] pureGasNames = {}, idealGasNames = {}, composedGasNames = {},
		composedGasesProt = {}, composedGasesNonProt = {}, condensableVaporNames = {},
		liquidNames = {}, savedMixtureNames = {}, corpsLabels = {};
	/** External classes, index-aligned with their names. */
	public static Class[] externalClasses = {}, typeClasses = {}, divisionClasses = {},
		externalSubstanceClasses = {}, externalLibraryClasses = {};
	public static String[] externalTypeNames = {}, typeNames = {}, divisionNames = {},
		externalSubstanceNames = {}, externalLibraryNames = {}, externalMixtureNames = {};
	/** For each entry of corpsLabels, its index in externalLibraryClasses. */
	public static int[] classIndexes = {};

	// ---- parsing ----

	/** Parses a number in the interface locale; throws NumberFormatException. */
	public static double parseDouble(String s) {
		return parseDouble(s, locale, false, true);
	}

	/** Parses a number; throws NumberFormatException. */
	public static double parseDouble(String s, Locale l) {
		return parseDouble(s, l, false, true);
	}

	/** Parses a number; a bad or empty text gives 0 (after a message if warn). */
	public static double parseDouble(String s, Locale l, boolean warn) {
		return parseDouble(s, l, warn, false);
	}

	/**
	 * Parses a number. Either a point or the locale's separator is taken as the decimal separator,
	 * so files written in one locale read in another. A bad or empty text shows a message when
	 * warn is set, then throws NumberFormatException when strict is set and gives 0 otherwise.
	 */
	public static double parseDouble(String s, Locale l, boolean warn, boolean strict) {
		String t = s == null ? "" : s.trim();
		char sep = DecimalFormatSymbols.getInstance(l == null ? locale : l).getDecimalSeparator();
		t = t.replace(sep, '.').replace(',', '.');
		try {
			return Double.parseDouble(t);
		} catch (NumberFormatException e) {
			if (warn) JOptionPane.showMessageDialog(parentFrame, "? " + s);
			if (strict) throw new NumberFormatException(s);
			return 0.0;
		}
	}

	public static int parseInt(String s) {
		return Integer.parseInt(s.trim());
	}

	/** "true" (any case) or "1" is true. */
	public static boolean parseBoolean(String s) {
		if (s == null) return false;
		String t = s.trim();
		return t.equalsIgnoreCase("true") || t.equals("1");
	}

	public static boolean intToBoolean(int i) {
		return i != 0;
	}

	public static int booleanToInt(boolean b) {
		return b ? 1 : 0;
	}

	/** Each element, a Number or a number text, as a double. */
	public static double[] toDoubleArray(Vector v, boolean warn) {
		double[] d = new double[v.size()];
		for (int i = 0; i < d.length; i++) d[i] = toValue(v.elementAt(i), warn);
		return d;
	}

	/** The value as it reads back from its 8-decimal text in the locale l. */
	public static double convert(double v, Locale l) {
		return parseDouble(format(v, 8, l), l);
	}

	private static double toValue(Object o, boolean warn) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		return parseDouble(String.valueOf(o), locale, warn, !warn);
	}

	// ---- formatting ----

	/** Every digit of v, in the interface locale; parseDouble reads it back exactly. */
	public static String format(double v) {
		char sep = DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
		return Double.toString(v).replace('.', sep);
	}

	public static String format(int i) {
		return Integer.toString(i);
	}

	public static String format(long l) {
		return Long.toString(l);
	}

	/** "true" or "false", read back by parseBoolean. */
	public static String format(boolean b) {
		return b ? "true" : "false";
	}

	/** v rounded to at most n decimals, in the interface locale. */
	public static String format(double v, int n) {
		return format(v, n, locale);
	}

	/** v rounded (half up) to at most n decimals, in the locale l, without grouping. */
	public static String format(double v, int n, Locale l) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return Double.toString(v);
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(l == null ? locale : l));
		f.setMaximumFractionDigits(Math.max(n, 0));
		f.setRoundingMode(RoundingMode.HALF_UP);
		String s = f.format(v);
		return s.equals("-0") ? "0" : s;
	}

	/** format(v, n, l) followed by suffix. */
	public static String format(double v, int n, String suffix, Locale l) {
		return format(v, n, l) + suffix;
	}

	public static double roundTo(double v, int n) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return v;
		return new BigDecimal(v).setScale(n, RoundingMode.HALF_UP).doubleValue();
	}

	/** An axis step of 1, 2 or 5 times a power of ten, about a tenth of span. */
	public static double niceStep(double span) {
		double raw = Math.abs(span) / 10.0;
		if (raw == 0.0 || Double.isNaN(raw) || Double.isInfinite(raw)) return 1.0;
		double mag = Math.pow(10.0, Math.floor(Math.log10(raw)));
		double r = raw / mag;
		return (r < 1.5 ? 1.0 : r < 3.5 ? 2.0 : r < 7.5 ? 5.0 : 10.0) * mag;
	}

	public static Object toObject(double d) {
		return Double.valueOf(d);
	}

	public static Object toObject(long l) {
		return Long.valueOf(l);
	}

	// ---- "key=value" tokens ----

	/** The text after the first '=' of a token, trimmed (the whole token if it has none). */
	public static String extractValue(String token) {
		if (token == null) return null;
		int i = token.indexOf('=');
		return (i < 0 ? token : token.substring(i + 1)).trim();
	}

	/** The value of key in a tab-separated line of key=value tokens, or null if it is absent. */
	public static String extractValue(String line, String key) {
		if (line == null) return null;
		String k = key.endsWith("=") ? key : key + "=";
		for (String token : line.split("[\t\r\n]")) {
			String t = token.trim();
			if (t.startsWith(k)) return t.substring(k.length()).trim();
		}
		return null;
	}

	/** The token trimmed, without surrounding double quotes. */
	public static String cleanToken(String s) {
		if (s == null) return null;
		String t = s.trim();
		if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) t = t.substring(1, t.length() - 1);
		return t;
	}

	/** A name as an equation identifier: accents dropped, other signs than letters, digits and _ as _. */
	public static String toIdentifier(String name) {
		String t = Normalizer.normalize(name == null ? "" : name.trim(), Normalizer.Form.NFD);
		return t.replaceAll("\\p{M}", "").replaceAll("[^A-Za-z0-9_]", "_");
	}

	/** Index of s in a, -1 if absent. */
	public static int indexOf(String[] a, String s) {
		if (a != null)
			for (int i = 0; i < a.length; i++)
				if (a[i] != null && a[i].equals(s)) return i;
		return -1;
	}

	/** Name of a language code ("fr", "en") in the interface language. */
	public static String languageName(String code) {
		String c = code.trim().toLowerCase(Locale.ROOT);
		String n = new Locale(c).getDisplayLanguage(locale);
		return n.isEmpty() || n.equals(c) ? code.trim() : n;
	}

	/** Display names: each name's bundle text where the bundle has the name as a key. */
	public static String[] withAccents(String[] names) {
		ResourceBundle b = null;
		try {
			b = ResourceBundle.getBundle(bundleName, locale);
		} catch (MissingResourceException e) {
			// names are shown as they are
		}
		String[] r = new String[names.length];
		for (int i = 0; i < names.length; i++)
			r[i] = b != null && names[i] != null && b.containsKey(names[i]) ? b.getString(names[i]) : names[i];
		return r;
	}

	// ---- dialogs ----

	/** Asks a question with the buttons yes and no; true for yes. */
	public static boolean confirm(Component parent, String yes, String no, String title, String message) {
		Object[] options = {yes, no};
		return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE, null, options, options[0]) == 0;
	}

	/** Offers a, b and cancel; 0 for a, 1 for b, 2 for cancel or a closed dialog. */
	public static int chooseOption(Component parent, String a, String b, String cancel, String title,
			String message) {
		Object[] options = {a, b, cancel};
		int r = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return r < 0 ? 2 : r;
	}

	/** Asks for a text; null if cancelled. */
	public static String prompt(String message, String initial, String title) {
		return (String) JOptionPane.showInputDialog(parentFrame, message, title,
			JOptionPane.QUESTION_MESSAGE, null, null, initial);
	}

	public static void log(String s) {
		System.out.println(s);
	}

	// ---- root finding ----

	/**
	 * The x between min and max (in either order) where f.f_dicho(x, p, fonc) equals target, by
	 * bisection down to an interval of tol. Without a sign change it ends at the bound nearest the
	 * target. f is called once more at the result, so it is left in that state.
	 */
	public static double dichoSecond(Inversable f, double target, double p, String fonc, double min,
			double max, double tol) {
		double a = min, b = max;
		double fa = f.f_dicho(a, p, fonc) - target;
		double fb = f.f_dicho(b, p, fonc) - target;
		if (fa * fb > 0.0) {
			double x = Math.abs(fa) <= Math.abs(fb) ? a : b;
			f.f_dicho(x, p, fonc);
			return x;
		}
		for (int i = 0; i < 200 && Math.abs(b - a) > tol; i++) {
			double x = (a + b) / 2.0;
			double fx = f.f_dicho(x, p, fonc) - target;
			if (fx == 0.0) {
				a = x;
				b = x;
				break;
			}
			if ((fx > 0.0) == (fa > 0.0)) {
				a = x;
				fa = fx;
			} else {
				b = x;
			}
		}
		double x = (a + b) / 2.0;
		f.f_dicho(x, p, fonc);
		return x;
	}

	/** dichoSecond with a tolerance of 1e-4. */
	public static double dichoFirstDefaultTol(Inversable f, double target, double p, String fonc,
			double min, double max) {
		return dichoSecond(f, target, p, fonc, min, max, 1e-4);
	}

	/** dichoSecond, throwing a MessageException titled name when min and max do not bracket the target. */
	public static double dichotomyOrThrow(Inversable f, double target, double p, String fonc, double min,
			double max, double tol, String name) throws MessageException {
		double fmin = f.f_dicho(min, p, fonc) - target, fmax = f.f_dicho(max, p, fonc) - target;
		if (fmin != 0.0 && fmax != 0.0 && (fmin > 0.0) == (fmax > 0.0))
			throw new MessageException(fonc + " = " + target + " : no solution between " + min + " and "
				+ max, name);
		return dichoSecond(f, target, p, fonc, min, max, tol);
	}

	// ---- sorting ----

	/**
	 * The first nCols values of each row (an Object[] of Numbers or number texts), as doubles,
	 * sorted on column key1 then key2, ascending or not; with unique, equal rows are kept once.
	 */
	public static double[][] sortRows(Vector rows, int nCols, final int key1, final int key2,
			boolean ascending, boolean unique) {
		List<double[]> l = new ArrayList<double[]>();
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.elementAt(i);
			double[] d = new double[nCols];
			for (int j = 0; j < nCols; j++) d[j] = toValue(row[j], false);
			l.add(d);
		}
		Comparator<double[]> c = new Comparator<double[]>() {
			public int compare(double[] x, double[] y) {
				int r = Double.compare(x[key1], y[key1]);
				return r != 0 ? r : Double.compare(x[key2], y[key2]);
			}
		};
		l.sort(ascending ? c : c.reversed());
		List<double[]> out = new ArrayList<double[]>();
		for (double[] d : l)
			if (!unique || out.isEmpty() || !Arrays.equals(out.get(out.size() - 1), d)) out.add(d);
		return out.toArray(new double[0][]);
	}

	/** The values (Numbers or number texts) sorted, ascending or descending. */
	public static double[] sortValues(Vector v, boolean ascending) {
		double[] d = toDoubleArray(v, false);
		Arrays.sort(d);
		if (!ascending)
			for (int i = 0, j = d.length - 1; i < j; i++, j--) {
				double t = d[i];
				d[i] = d[j];
				d[j] = t;
			}
		return d;
	}

	/** {index of the row, its value} for the smallest (or, with max, largest) value of column col. */
	public static double[] findExtremum(Vector rows, int nCols, int col, boolean max) {
		int best = -1;
		double bestValue = 0.0;
		for (int i = 0; i < rows.size(); i++) {
			double v = toValue(((Object[]) rows.elementAt(i))[col], false);
			if (best < 0 || (max ? v > bestValue : v < bestValue)) {
				best = i;
				bestValue = v;
			}
		}
		return new double[] {best, bestValue};
	}

	/** A sorted copy (ignoring case). */
	public static String[] sort(String[] a) {
		if (a == null) return null;
		String[] r = a.clone();
		Arrays.sort(r, String.CASE_INSENSITIVE_ORDER);
		return r;
	}

	/** A sorted copy with each text once. */
	public static String[] sortUnique(String[] a) {
		String[] s = sort(a);
		List<String> out = new ArrayList<String>();
		for (String x : s)
			if (out.isEmpty() || !out.get(out.size() - 1).equals(x)) out.add(x);
		return out.toArray(new String[0]);
	}

	/** Closes a reader or writer, if any; a failure to close is printed. */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
