/*
 * Calculates points on the shared main-window project. It compares an external water substance
 * with the program's own water and checks a brine point against its fitted density and heat
 * capacity. Two tests call ExternalLibraryMixture directly: they check saturation pressure and
 * temperature, enthalpy and their inverses for a LiBr solution and for a propane-butane system.
 * One more test checks that an unknown library system throws CorpsNotFoundException and shows a
 * message naming it.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ExternalLibraryMixture;

/**
 * External substances as the program uses them, through the catalog (the plug-in
 * loader's lists) and a point; the external mixture libraries as the point window loads them.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class ExternalSubstanceTest {

	// Opened once for all tests; every point a test adds stays in it.
	static Projet project;

	@BeforeAll
	static void start() throws Exception {
		project = StartFolder.mainWindow(false);
	}

	// Creates and calculates the point on the event thread. The one-element array carries the
	// result out of the lambda, and a checked exception from invokeAndWait is rethrown unchecked.
	private static Stream calculated(String name, String substance, double p, double t) {
		Stream[] s = new Stream[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				s[0] = CoreTestSupport.point(project, name, substance, p, t);
				s[0].Calculate();
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return s[0];
	}

	@Test
	void waterIF97PointAgreesWithTheProgramsWater() {
		// The program's own water is looked up by its localized name, so the comparison works in
		// any locale.
		String eau = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("eau");
		Stream external = calculated("if97", "WaterIF97", 1., 150.);
		Stream own = calculated("water", eau, 1., 150.);
		assertEquals(2776.6, external.enthalpy, 0.2);
		// the type the Substances tab shows
		assertEquals("ext", external.fluid.type_corps);
		// Enthalpy and entropy must agree within 0.5 % of the program's own values.
		assertEquals(own.enthalpy, external.enthalpy, 0.005 * own.enthalpy);
		assertEquals(own.entropy, external.entropy, 0.005 * own.entropy);
	}

	@Test
	void brinePointHasTheDensityAndHeatCapacityOfItsFits() {
		Stream brine = calculated("brine", "NaCl brine 23%", 1., 0.);
		// volume is the specific volume, the inverse of the density fit; at 0 C only the fit's
		// constant term remains.
		assertEquals(1. / 1181.7443, brine.volume, 1e-8);
		assertEquals(3321.86, brine.fluid.getCp(brine.fluid.Cv), 0.01);
		Stream warm = calculated("brine 20", "NaCl brine 23%", 1., 20.);
		// At 20 C the fit gives 1181.7443 - 8.8315 - 0.7241 = 1172.1887 kg/m3.
		assertEquals(1. / (1181.7443 - 0.441575 * 20. - 0.00181023 * 400.), warm.volume, 1e-8);
		// h is the integral of cp from 0 C
		assertEquals(3.32186 * 20. + 0.00115009 * 200., warm.enthalpy - brine.enthalpy, 0.01);
	}

	@Test
	void libraryLiBrSolutionGivesTheVapourPressureOfItsCorrelation() throws Exception {
		ExternalLibraryMixture solution = new ExternalLibraryMixture("LiBr-H2O mixture");
		solution.updateSubstComp(new String[] { "H2O", "LiBr" }, new double[] { 0.45, 0.55 }, new double[2]);
		// 55 % LiBr at 40 C: about 1.27 kPa
		double p = solution.getSatPressure(313.15, 0.);
		assertEquals(0.0127484, p, 1e-6);
		// The saturation temperature at the computed pressure must return the 313.15 K it started
		// from.
		assertEquals(313.15, solution.getSatTemperature(p, 0.), 1e-3);
		solution.etat_complet(313.15, p, 0.);
		assertEquals(93.65, solution.H, 0.01);
		assertEquals(313.15, solution.inv_hp_T(solution.H, p), 1e-3);
	}

	@Test
	void tepLibraryComputesItsPropaneButaneSystem() throws Exception {
		ExternalLibraryMixture mix = new ExternalLibraryMixture("TEPlib mixtures", "propane-butane");
		mix.updateSubstComp(new String[] { "propane", "n-butane" }, new double[] { 0.5, 0.5 }, new double[2]);
		double bubble = mix.getSatPressure(273.15, 0.);
		double dew = mix.getSatPressure(273.15, 1.);
		// At one temperature the bubble pressure lies above the dew pressure, and the dew pressure
		// is above 1.
		assertTrue(bubble > dew && dew > 1.);
		// 0.05 above the bubble pressure the mixture is all liquid (xx 0), 0.05 below the dew
		// pressure all vapour (xx 1), and halfway between them it is two-phase.
		mix.etat_complet(273.15, bubble + 0.05, 0.);
		assertEquals(0., mix.xx, 1e-9);
		mix.etat_complet(273.15, dew - 0.05, 0.);
		assertEquals(1., mix.xx, 1e-9);
		mix.etat_complet(273.15, (bubble + dew) / 2., 0.);
		assertTrue(mix.xx > 0. && mix.xx < 1.);
		// the vapour is richer in propane than the liquid
		double[] q = mix.externalCorps.getQuality();
		assertTrue(q[3] > q[1]);
		double h = mix.H;
		assertEquals(273.15, mix.inv_hp_T(h, (bubble + dew) / 2.), 1e-3);
		assertEquals(273.15, mix.getSatTemperature(bubble, 0.), 1e-3);
	}

	@Test
	void systemThatTheLibraryDoesNotHoldIsNotFound() {
		// The library holds no propane-pentane system, so the constructor throws and a message
		// naming the system is shown.
		assertThrows(CorpsNotFoundException.class, () -> new ExternalLibraryMixture("TEPlib mixtures", "propane-pentane"));
		assertTrue(MessageDialogs.wasShown("propane-pentane"));
	}
}
