/*
 * Checks substances from CorpsCatalog against reference property values. It covers water
 * saturation at 100 °C, nitrogen at 500 K, and the inverse functions that recover T or P from
 * other properties. It also checks the heating value of carbon, the molar mass of a composed gas,
 * null for an unknown name, and humid enthalpy. Names come from the IntTh bundle by key, except
 * "C" and "dry air", which are passed literally. Each etat_complet or inverse call overwrites the
 * substance's H, S, V, U, P and xx fields, so assertions read them right after the call that set
 * them.
 */
package thermo.corps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.StartFolder;

/**
 * Substances as the program gets them: CorpsCatalog.getCorps(name, false), with the catalog files
 * of the start folder.
 */
@ExtendWith(StartFolder.class)
class CorpsCatalogTest {
    private static CorpsCatalog catalog;
    private static ResourceBundle bundle;

    @BeforeAll
    static void catalog() {
        // The catalog reads data/ in the folder the program is started in.
        catalog = new CorpsCatalog();
        bundle = ResourceBundle.getBundle("IntTh");
    }

    @Test
    void waterSaturationAt100C() {
        Corps water = catalog.getCorps(bundle.getString("eau"), false);
        // Saturation pressure in bar. 1.01325 bar is the standard atmosphere, so 373.15 K must
        // give it within 2e-4.
        double p = water.psat_T(373.15, 0.0);
        assertEquals(1.01325, p, 2e-4);
        // Quality 1 gives saturated vapour, and 0 below gives saturated liquid, at the same T and
        // p.
        water.etat_complet(373.15, p, 1.0);
        assertEquals(2676.04, water.H, 0.05);
        assertEquals(7.3555, water.S, 5e-4);
        water.etat_complet(373.15, p, 0.0);
        assertEquals(419.09, water.H, 0.05);
        assertEquals(1.3070, water.S, 5e-4);
    }

    @Test
    void saturationTemperatureOfThePluginInterfaceIsThatOfTheSaturationPressure() {
        Corps water = catalog.getCorps(bundle.getString("eau"), false);
        for (double p : new double[] {0.05, 0.5, 50.0}) {
            // Round trip: Tsat from p, then psat back, over 0.05 to 50 bar, with relative
            // tolerance 1e-4.
            assertEquals(p, water.psat_T(water.getSatTemperature(p, 0.0), 0.0), 1e-4 * p);
        }
    }

    @Test
    void nitrogenAt500K() {
        Corps n2 = catalog.getCorps(bundle.getString("N2"), false);
        n2.etat_complet(500.0, 1.0, 1.0);
        assertEquals(211.08, n2.H, 0.02);
        assertEquals(0.5403, n2.S, 2e-4);
        // getCp takes Cv and returns cp in J/kg/K, about 1059 for nitrogen at 500 K.
        assertEquals(1059.2, n2.getCp(n2.Cv), 0.5);
    }

    @Test
    void inversesReturnTheStateTheyCameFrom() {
        Corps n2 = catalog.getCorps(bundle.getString("N2"), false);
        n2.etat_complet(500.0, 1.0, 1.0);
        // Each inverse starts from the 500 K, 1 bar state and must find the missing variable
        // again.
        assertEquals(500.0, n2.inv_hp_T(n2.H, 1.0), 1e-3);
        // entropy in kJ/kg/K, as the point window gives it
        assertEquals(1.0, n2.inv_sT_p(n2.S, 500.0), 1e-3);
        assertEquals(1.0, n2.inv_vT_p(n2.V, 500.0), 1e-4);
        assertEquals(500.0, n2.inv_Pv_T(1.0, n2.V), 1e-3);

        Corps water = catalog.getCorps(bundle.getString("eau"), false);
        water.etat_complet(473.15, 10.0, 1.0);
        // The inverse also resets the state, so xx is 1 again for superheated steam.
        assertEquals(473.15, water.inv_hp_T(water.H, 10.0), 0.01);
        assertEquals(1.0, water.xx);
        // between the saturated enthalpies: the saturation temperature and the quality
        double p = water.psat_T(373.15, 0.0);
        // Inside the dome, h at fixed p gives the saturation temperature, and the quality is
        // recovered from where h lies between the saturated enthalpies.
        water.etat_complet(373.15, p, 0.25);
        assertEquals(373.15, water.inv_hp_T(water.H, p), 0.01);
        assertEquals(0.25, water.xx, 1e-3);
    }

    @Test
    void vapourInversesNearTheCriticalPointReturnThePressure() {
        Corps water = catalog.getCorps(bundle.getString("eau"), false);
        water.etat_complet(640.0, 100.0, 1.0);
        // Vapour at 640 K, at 100 and then 195 bar, must give back its pressure from v and from h.
        assertEquals(100.0, water.inv_vT_p(water.V, 640.0), 1e-3);
        water.etat_complet(640.0, 195.0, 1.0);
        assertEquals(195.0, water.inv_hT_p(water.H, 640.0), 1e-3);
    }

    @Test
    void steamInversesFromTheVolumeReturnTheStateTheyCameFrom() {
        Corps water = catalog.getCorps(bundle.getString("eau"), false);
        // superheated, and above the critical temperature at less than the critical volume
        for (double[] tp : new double[][] {{573.15, 10.0}, {553.15, 60.0}, {800.0, 500.0}}) {
            water.etat_complet(tp[0], tp[1], 1.0);
            double u = water.U, s = water.S, v = water.V;
            assertEquals(tp[0], water.inv_uv_T(u, v), 0.01, "T from u, v at " + tp[0] + " K, " + tp[1] + " bar");
            // The volume inverses also set P, checked to a relative 1e-3.
            assertEquals(tp[1], water.P, 1e-3 * tp[1]);
            assertEquals(tp[0], water.inv_sv_T(s, v), 0.01, "T from s, v at " + tp[0] + " K, " + tp[1] + " bar");
            assertEquals(tp[1], water.P, 1e-3 * tp[1]);
        }
    }

    @Test
    void carbonHasItsHigherHeatingValue() {
        assertEquals(32792.0, catalog.getCorps("C", false).getPCS(), 1e-9);
    }

    @Test
    void composedGasHasTheMolarMassOfItsComposition() {
        IdealGas air = (IdealGas) catalog.getCorps("dry air", false);
        double m = 0;
        for (int i = 0; i < air.compCount; i++) {
            // The molar mass is the mole-fraction-weighted sum of the components' molar masses,
            // each fetched from the catalog by name.
            m += air.molFractions[i] * catalog.getCorps(air.compNames[i], false).M;
        }
        assertEquals(4, air.compCount);
        assertEquals(m, air.M, 1e-9);
        assertEquals(28.966, air.M, 1e-3);
        assertEquals(4, air.typeCorps);
    }

    @Test
    void unknownNameGivesNull() {
        // An unknown name gives null, not an exception.
        assertNull(catalog.getCorps("no such body", false));
    }

    @Test
    void pureGasHasItsOwnDryPart() {
        IdealGas air = (IdealGas) catalog.getCorps(bundle.getString("air_parfait"), false);
        double h = air.humidEnthalpy(298.15, 0.01);
        assertTrue(Double.isFinite(h));
        // 25 K of dry air from 273.15 K plus 0.01 kg of vapour per kg of dry air
        assertEquals(25.1 + 0.01 * (2501.6 + 1.86 * 25), h, 0.5);
    }
}
