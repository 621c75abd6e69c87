// Stand-in for the bibTEP library, written from the program's use of it (see README.md, "Stand-ins").
package bibTEP;

/**
 * The state asked for has a single phase: there is no saturation at that temperature or pressure.
 */
public class MonoPhaseException extends Exception {
	private static final long serialVersionUID = 1L;

	public MonoPhaseException(String message) {
		super(message);
	}
}
