/*
 * Drives the programming interface over the sample projects. Each test opens a sample on the event
 * thread into the one Projet the class shares and wraps it in a new ThermoptimAPI. Reads go
 * through getPoint and getProcess. Changes, whether a new flow followed by calculate or a builder
 * update followed by execute, run on the event thread.
 */
package cyveVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import app.valdatec.Projet;
import editor.util.NumberUtil;
import testsupport.StartFolder;

/**
 * The programming interface on the sample projects of the start folder.
 */
@ExtendWith(StartFolder.class)
class ThermoptimApiTest {

	static Projet project;

	@BeforeAll
	static void start() throws Exception {
		SwingUtilities.invokeAndWait(() -> project = new Projet());
	}

	private static ThermoptimAPI open(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> project.openProject(false, StartFolder.project(name)));
		// A new API object is made on each opening, over the same project object.
		return new ThermoptimAPI(project);
	}

	@Test
	void readsAPointAndAFlowChangeReachesTheDownstreamPoint() throws Exception {
		ThermoptimAPI api = open("steam_cycle.prj");
		ThermoptimAPI.PointData p3 = api.getPoint("3");
		// getPoint gives T in kelvin: the sample's 119.58438932 °C plus 273.15.
		assertEquals(119.58438932 + 273.15, p3.T, 1e-6);
		assertEquals(60., p3.P, 1e-9);
		assertEquals(506.07093147, p3.H, 1e-6);
		assertEquals(ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("eau"), p3.nomCorps);

		SwingUtilities.invokeAndWait(() -> {
			// The extraction is set to 0.2, so the LP turbine is expected to carry the remaining
			// 0.8.
			api.updateProcessFlow("extraction", 0.2);
			api.calculate();
		});
		// the feedwater heater gives the feedwater what the larger extraction gives up
		ThermoptimAPI.PointData p2 = api.getPoint("2"), p5 = api.getPoint("5"), p7 = api.getPoint("7");
		ThermoptimAPI.PointData p3after = api.getPoint("3");
		assertEquals(0.2, api.getProcess("extraction").flow, 1e-9);
		assertEquals(0.8, api.getProcess("LP turbine").flow, 1e-9);
		// The extraction's enthalpy drop from point 5 to point 7, times 0.2, must equal the
		// feedwater's rise from point 2 to point 3, within 0.5.
		assertEquals(0.2 * (p5.H - p7.H), p3after.H - p2.H, 0.5);
		assertTrue(p3after.T > p3.T + 20.);
	}

	@Test
	void validatorAcceptsTheSubstanceOfAPointAndRejectsAnother() throws Exception {
		ThermoptimAPI api = open("gas_cycle.prj");
		GasCompositionAPI.ConsistencyValidator validator = new GasCompositionAPI.ConsistencyValidator(api);
		// The validator keeps its errors: hasErrors is false after air is accepted and true once
		// O2 is rejected.
		assertTrue(validator.validatePureSubstance("compressor", "air").isValid);
		assertFalse(validator.hasErrors());
		assertFalse(validator.validatePureSubstance("compressor", "O2").isValid);
		assertTrue(validator.hasErrors());
	}

	@Test
	void builderSetsTheCompressionRatioAndLeavesTheIsentropicEfficiency() throws Exception {
		ThermoptimAPI api = open("gas_cycle.prj");
		// a ratio of 1, a value the efficiency field would take too, so a mix-up shows without a
		// warning box
		SwingUtilities.invokeAndWait(() -> api.updateProcess("compressor").compressionRatio(1.).recalculate(false).execute());
		// The process's saved line is read with extr_value: efficiency must keep the sample's 0.85
		// and ratio must become 1.
		String line = project.findTransfo("compressor").toLine();
		assertEquals(0.85, Util.lit_d(Util.extr_value(line, "efficiency")), 1e-9);
		assertEquals(1., Util.lit_d(Util.extr_value(line, "ratio")), 1e-9);
	}
}
