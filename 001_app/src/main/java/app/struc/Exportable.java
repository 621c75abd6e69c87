package app.struc;

/**
 * Marker interface of the figures whose node has a heat-exchange port (ComponentInterface); a
 * thermal edge at such a figure leads to a thermocoupler rather than to a heat exchanger.
 */
public interface Exportable {

}
