package cyveVia;

/**
 * Thrown when the mixtures of an external substance cannot be read; the message is the
 * substance type.
 */
public class MixtureException extends Exception {
	private static final long serialVersionUID = 1L;

	public MixtureException(String message) {
		super(message);
	}
}
