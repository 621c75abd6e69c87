package cyveVia;

/**
 * An external (plug-in) component that the program creates by reflection and then initialises.
 */
public interface External {
	void init();
}
