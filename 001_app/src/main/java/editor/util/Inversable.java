package editor.util;

/**
 * A function that the root finders invert: f_dicho(x, param, fonc) is the value, for the unknown
 * x and the fixed parameter param, of the function that fonc names.
 */
public interface Inversable {
	double f_dicho(double x, double param, String fonc);
}
