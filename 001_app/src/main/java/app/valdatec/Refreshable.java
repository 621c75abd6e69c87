/*
 * Declares a single no-argument refresh method for implementing classes to provide.
 */
package app.valdatec;

public interface Refreshable {

	void refresh();
}
