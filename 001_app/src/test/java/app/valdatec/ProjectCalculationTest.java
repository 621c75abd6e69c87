/*
 * Runs calcValdatec on the shared main window and checks states, flows and the energy balance.
 * Each test starts from an empty project. It either builds points with CoreTestSupport.point, from
 * a pressure in bar and a temperature in degrees Celsius, or opens a saved project. It then
 * asserts on errors, unit states and balanceValues. All work runs on the event thread.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;

/** Running the project and its energy balance. */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class ProjectCalculationTest {

	static Projet frame;

	@BeforeAll
	static void start() throws Exception {
		frame = StartFolder.mainWindow(false);
	}

	@BeforeEach
	void empty() throws Exception {
		// The window is shared, so the project is cleared before each test to keep units from
		// earlier tests out of the run.
		SwingUtilities.invokeAndWait(() -> frame.clearProject());
	}

	@Test
	void compressionOfAirRunsToItsOutletState() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Stream p1 = CoreTestSupport.point(frame, "1", "air", 1.0, 20.0);
			// 20 °C is only a starting value; the run replaces it with the compressor's outlet
			// state.
			Stream p2 = CoreTestSupport.point(frame, "2", "air", 5.0, 20.0);
			TransfoFrame2 c = frame.createTransfo("Compression", frame, true, "compressor", p1, p2);
			((TransfoFrame3) c).setEfficiency(0.85);
			c.setFlowRate(1.0);
			c.setFlowCheck.setSelected(true);
			frame.calcValdatec();
			assertTrue(frame.errors.isEmpty());
			// With efficiency 0.85, the isentropic outlet is 293 K × 5^0.286 ≈ 464 K, a rise of
			// 171 K. Divided by 0.85 that gives about 201 K, so about 494 K.
			assertEquals(494.0, p2.temperature, 2.0);
			assertEquals(203.0, c.deltaH, 3.0);
			assertEquals(p2.enthalpy - p1.enthalpy, c.deltaH, 1e-6);
		});
	}

	@Test
	void aConvergedRunOfAClosedCycleLeavesEveryUnitCalculated() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Opens a saved closed gas cycle from the start folder; after the run, every unit must
			// report itself validated.
			frame.openProject(false, StartFolder.project("gas_cycle.prj"));
			frame.calcValdatec();
			for (Object u : frame.allUnits())
				assertTrue(((UnitFrame) u).isValidated(), ((UnitFrame) u).getName());
		});
	}

	@Test
	void closedLoopWithoutSetFlowCalculatesAndStops() throws Exception {
		// each process hands its flow downstream; round the loop the propagation ends
		SwingUtilities.invokeAndWait(() -> {
			Stream a = CoreTestSupport.point(frame, "a", "air", 1.0, 20.0);
			Stream b = CoreTestSupport.point(frame, "b", "air", 1.0, 120.0);
			TransfoFrame2 heater = frame.createTransfo("Exchange", frame, true, "heater", a, b);
			TransfoFrame2 cooler = frame.createTransfo("Exchange", frame, true, "cooler", b, a);
			// Only the heater has a flow, which is passed round the loop to the cooler. The cooler
			// joins the same two points the other way, so its deltaH is the heater's with the sign
			// changed.
			heater.setFlowRate(2.0);
			frame.calcValdatec();
			assertTrue(frame.errors.isEmpty());
			assertEquals(heater.getFlowRate(), cooler.getFlowRate(), 1e-12);
			assertEquals(-heater.deltaH, cooler.deltaH, 1e-6);
		});
	}

	@Test
	void efficiencyIsUsefulOverPurchasedInTheChosenUnit() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Stream a = CoreTestSupport.point(frame, "a", "air", 1.0, 20.0);
			Stream b = CoreTestSupport.point(frame, "b", "air", 1.0, 220.0);
			Stream c = CoreTestSupport.point(frame, "c", "air", 1.0, 120.0);
			Stream d = CoreTestSupport.point(frame, "d", "air", 1.0, 20.0);
			TransfoFrame2 heater = frame.createTransfo("Exchange", frame, true, "heater", a, b);
			TransfoFrame2 user = frame.createTransfo("Exchange", frame, true, "user", c, d);
			heater.setFlowRate(2.0);
			user.setFlowRate(1.0);
			heater.setEnergyType("purchased");
			user.setEnergyType("useful");
			frame.calcValdatec();
			// deltaH scales with the flow here. The heater's 200 K rise at flow 2 gives over 300,
			// and the user's 100 K drop at flow 1 gives below -90.
			assertTrue(heater.deltaH > 300.0 && user.deltaH < -90.0);
			// Index 1 holds the purchased energy, index 0 the useful energy, and index 3 their
			// ratio as the efficiency.
			assertEquals(heater.deltaH, frame.balanceValues[1], 1e-9);
			assertEquals(user.deltaH, frame.balanceValues[0], 1e-9);
			assertEquals(Math.abs(user.deltaH / heater.deltaH), frame.balanceValues[3], 1e-9);
			assertEquals(frame.balanceValues[3], frame.efficiencyField.getValue(), 1e-3);
			// In MW, the purchased field shows deltaH divided by 1000.
			frame.unitCombo.setSelectedItem("MW");
			assertEquals(heater.deltaH / 1000.0, frame.purchasedEnergyField.getValue(), 1e-3);
			// Set back to kW because the window, with its combo, is shared by later tests.
			frame.unitCombo.setSelectedItem("kW");
		});
	}
}
