/*
 * Unchecked exception that carries only a message string, no cause.
 */
package cyveVia;

public class ComponentLinkException extends RuntimeException {
    public ComponentLinkException(String message) {
        super(message);
    }
}
