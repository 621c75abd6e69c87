/*
 * Checks the condensable fluids of the catalog. Each must report type "cond" and typeCorps 2, and
 * CO2 must reproduce its critical point. Two-phase states must mix saturated liquid and vapour
 * linearly, and inverses from (h, P), (u, v) and (v, T) must recover the state. Nine fluids must
 * boil at 1.01325 bar within 1 K of listed temperatures. The helpers fluid and latentHeat fetch a
 * fluid by bundle key and give hv − hl at saturation.
 */
package thermo.corps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.StartFolder;

/** The condensable fluids of the catalog, got as the program gets them. */
@ExtendWith(StartFolder.class)
class PengRobinsonFluidTest {
    private static CorpsCatalog catalog;
    private static ResourceBundle bundle;

    @BeforeAll
    static void catalog() {
        catalog = new CorpsCatalog();
        bundle = ResourceBundle.getBundle("IntTh");
    }

    private static Corps fluid(String key) {
        Corps c = catalog.getCorps(bundle.getString(key), false);
        // The type checks run in fluid(), so any test fails at once if its key gives a fluid of
        // another type.
        assertEquals("cond", c.type_corps);
        assertEquals(2, c.typeCorps);
        return c;
    }

    @Test
    void co2CriticalPoint() {
        Corps co2 = fluid("carbonique");
        assertEquals(304.2, co2.TC, 1e-9);
        assertEquals(73.84, co2.PC, 1e-9);
        // 0.01 K below TC, the saturation pressure must be within 0.5% of PC.
        assertEquals(co2.PC, co2.psat_T(co2.TC - 0.01, 0.0), 0.005 * co2.PC);
        assertEquals(co2.TC, co2.Tsat_exact(co2.PC), 1e-9);
        // the latent heat vanishes at the critical point
        assertTrue(latentHeat(co2, co2.TC - 0.01) < 0.1 * latentHeat(co2, 273.15));
    }

    private static double latentHeat(Corps c, double T) {
        double p = c.psat_T(T, 0.0);
        // Both states are set on the same object, which is left at saturated vapour.
        c.etat_complet(T, p, 0.0);
        double hl = c.H;
        c.etat_complet(T, p, 1.0);
        return c.H - hl;
    }

    @Test
    void twoPhaseStateLiesBetweenTheSaturatedStates() {
        Corps r = fluid("R134a");
        double p = r.psat_T(273.15, 0.0);
        r.etat_complet(273.15, p, 0.0);
        double hl = r.H, vl = r.V;
        r.etat_complet(273.15, p, 1.0);
        double hv = r.H, vv = r.V;
        r.etat_complet(273.15, p, 0.5);
        assertEquals(0.5, r.xx);
        assertTrue(hl < r.H && r.H < hv);
        // With quality 0.5, h and v are the arithmetic means of the saturated values, that is hl +
        // x·(hv − hl).
        assertEquals((hl + hv) / 2, r.H, 1e-9);
        assertEquals((vl + vv) / 2, r.V, 1e-12);
        // latent heat of R134a at 0 C: 198.6 kJ/kg
        assertEquals(198.6, hv - hl, 0.03 * 198.6);
    }

    @Test
    void inverseFromEnthalpyAndPressure() {
        Corps r = fluid("R134a");
        // 320 K at 3 bar is vapour, and 250 K at 20 bar is liquid. Each inverse must return T
        // within 1e-4 K.
        r.etat_complet(320.0, 3.0, 1.0);
        assertEquals(1.0, r.xx);
        assertEquals(320.0, r.inv_hp_T(r.H, 3.0), 1e-4);
        r.etat_complet(250.0, 20.0, 0.0);
        assertEquals(0.0, r.xx);
        assertEquals(250.0, r.inv_hp_T(r.H, 20.0), 1e-4);
        double p = r.psat_T(273.15, 0.0);
        r.etat_complet(273.15, p, 0.3);
        assertEquals(273.15, r.inv_hp_T(r.H, p), 1e-6);
        assertEquals(0.3, r.xx, 1e-9);
    }

    @Test
    void inversesFromVolume() {
        Corps r = fluid("R134a");
        double p = r.psat_T(273.15, 0.0);
        r.etat_complet(273.15, p, 0.3);
        double u = r.U, v = r.V;
        // inv_uv_T also sets P and the quality of the two-phase state.
        assertEquals(273.15, r.inv_uv_T(u, v), 1e-4);
        assertEquals(p, r.P, 1e-4);
        assertEquals(0.3, r.xx, 1e-6);
        r.etat_complet(350.0, 3.0, 1.0);
        assertEquals(3.0, r.inv_vT_p(r.V, 350.0), 1e-6);
    }

    @Test
    void everyNamedFluidBoilsAtItsPublishedTemperature() {
        String[] keys = {"butane", "methane", "propane", "R11", "R12", "R13", "R22", "R134a", "NH3"};
        double[] tb = {272.7, 111.7, 231.1, 296.9, 243.4, 191.7, 232.3, 247.1, 239.8};
        for (int i = 0; i < keys.length; i++) {
            // Each fluid's key is the assertion message, so a failure names the fluid.
            assertEquals(tb[i], fluid(keys[i]).Tsat_exact(1.01325), 1.0, keys[i]);
        }
    }
}
