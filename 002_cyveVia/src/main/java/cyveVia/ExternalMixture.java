package cyveVia;

import java.util.Vector;

/**
 * An external substance that is a library of mixtures: the mixture editor lists its systems.
 */
public interface ExternalMixture {
	String getSoftware();

	Vector getMixtures() throws MixtureException;

	boolean isMolarFraction();
}
