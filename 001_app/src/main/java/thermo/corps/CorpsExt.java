package thermo.corps;

/**
 * A substance whose states come from an external class (cyveVia.CorpsExterne, and
 * ExternalLibraryMixture through it): the inverses that the external class does not offer are
 * found by bisection on the substance's own etat_complet.
 */
public abstract class CorpsExt extends Corps {

    /** T (K) from s (kJ/kg/K) and v (m3/kg); P is left at the pressure of that state. */
    public double getT_from_sv(double s, double v) {
        return temperatureFrom("s_v", s, v, Tmini, Tmaxi);
    }

    /** T (K) from u (kJ/kg) and v (m3/kg); P is left at the pressure of that state. */
    public double getT_from_uv(double u, double v) {
        return temperatureFrom("u_v", u, v, Tmini, Tmaxi);
    }

    /** P (bar) from v (m3/kg) and T (K). */
    public double getP_from_vT(double v, double T) {
        return pressureFrom("v_P", v, T, 1.0e-4, Pmaxi);
    }
}
