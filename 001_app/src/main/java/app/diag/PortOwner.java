/*
 * Implemented by objects that expose one ValdatecPort through getPort.
 */
package app.diag;

public interface PortOwner {

	ValdatecPort getPort();

}
