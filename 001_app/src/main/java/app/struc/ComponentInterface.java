package app.struc;

/**
 * A node that exchanges heat with an exchanger through a port of its own besides its pipe ports
 * (combustion, external component, external mixer and divider).
 */
public interface ComponentInterface {

    /**
     * The heat-exchange port of the node.
     */
    ValdatecPort getExternalPort();

}
