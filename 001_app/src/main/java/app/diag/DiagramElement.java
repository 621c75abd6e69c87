/*
 * Declares no methods; it serves only as a common type that classes can implement.
 */
package app.diag;

public interface DiagramElement {

}
