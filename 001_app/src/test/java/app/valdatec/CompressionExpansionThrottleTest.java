/*
 * One demo project and one air body are shared by all tests. Each test makes its own named points,
 * links them with a process built from its type name, and presses Calculate. The inverse cases
 * seed a wrong efficiency of 0.5 and expect the value found by the direct case to come back.
 * Temperatures are given in °C and read back in kelvin.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * Processes 1/3: compression, expansion and throttle between two points of one
 * project, calculated by their Calculate button.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class CompressionExpansionThrottleTest {

	private static ProjetDemo project;
	private static Corps air;

	@BeforeAll
	static void start() {
		project = new ProjetDemo();
		air = project.findOrCreateCorps("air");
	}

	// The flow goes both into the field and through setFlowRate, so the process holds it whichever
	// of the two Calculate reads.
	private static TransfoFrame2 process(String type, String name, Stream in, Stream out, double flow) {
		TransfoFrame2 process = project.createTransfo(type, project, true, name, in, out);
		process.massFlowField.setValue(flow, 8);
		process.setFlowRate(flow);
		return process;
	}

	@Test
	void compressionDirectInverseAndPolytropic() {
		Stream in = UnitsTestSupport.point(project, "c1", air, 1.0, 20.0);
		// The outlet's 20 °C only seeds the point; the direct calculation overwrites it.
		Stream out = UnitsTestSupport.point(project, "c2", air, 5.0, 20.0);
		CompressionWindow c = (CompressionWindow) process("Compression", "compressor", in, out, 1.0);
		c.isentropicEffField.setValue(0.85, 8);
		c.calculateButton.doClick();
		// Worked: T2s = 293.15 × 5^0.2857 ≈ 464.3 K, and T2 = 293.15 + 171.1 / 0.85 ≈ 494.5 K; the
		// work is then about 1.005 × 201.3 ≈ 202 kJ/kg.
		assertTrue(out.temperature > 493 && out.temperature < 496, "T2 " + out.temperature);
		assertTrue(c.deltaH > 202 && c.deltaH < 205, "W " + c.deltaH);

		// Inverse: the efficiency from the outlet found above.
		c.inverseCalcButton.setSelected(true);
		// A wrong seed: the inverse must replace it from the outlet that the direct case left.
		c.isentropicEffField.setValue(0.5, 8);
		c.calculateButton.doClick();
		assertEquals(0.85, c.isentropicEffField.getValue(), 1e-3);

		// Polytropic reference: s2 = s1 + (1 - eta)/eta R/M ln(p2/p1).
		c.directCalcButton.setSelected(true);
		c.polytropicRef.setSelected(true);
		c.isentropicEffField.setValue(0.85, 8);
		c.calculateButton.doClick();
		// With an ideal gas this gives T2 = 293.15 × 5^(0.2857/0.85) ≈ 293.15 × 1.718 ≈ 503.5 K.
		assertEquals(503.5, out.temperature, 1.0);
	}

	@Test
	void expansionOfAirWithItsRealHeatCapacity() {
		Corps dryAir = project.findOrCreateCorps("dry air");
		// The value is entered in °C so that the inlet sits at 1073 K.
		Stream in = UnitsTestSupport.point(project, "t1", dryAir, 5.0, 1073 - 273.15);
		Stream out = UnitsTestSupport.point(project, "t2", dryAir, 1.0, 500.0);
		DetenteTransfoFrame t = (DetenteTransfoFrame) process("Expansion", "turbine", in, out, 1.0);
		t.isentropicEffField.setValue(0.85, 8);
		t.calculateButton.doClick();
		// Air tables give T2s = 709 K and T2 = 765 K (W = -346 kJ/kg); constant gamma gives 737 K.
		assertTrue(out.temperature > 750 && out.temperature < 766, "T2 " + out.temperature);
		assertEquals(-346, t.deltaH, 3);

		// Inverse: the efficiency from the outlet found above, which stays where it is.
		double t2 = out.temperature;
		t.inverseCalcButton.setSelected(true);
		t.isentropicEffField.setValue(0.5, 8);
		t.calculateButton.doClick();
		assertEquals(0.85, t.isentropicEffField.getValue(), 1e-3);
		assertEquals(t2, out.temperature, 1e-6);
		// After the inverse run the process work still equals the outlet minus the inlet enthalpy,
		// since the outlet was left unchanged.
		assertEquals(out.enthalpy - in.enthalpy, t.deltaH, 1e-6);
	}

	@Test
	void closedSystemExpansionInverseGivesBackItsEfficiency() {
		Stream in = UnitsTestSupport.point(project, "u1", air, 5.0, 800.0);
		Stream out = UnitsTestSupport.point(project, "u2", air, 1.0, 500.0);
		DetenteTransfoFrame t = (DetenteTransfoFrame) process("Expansion", "closed turbine", in, out, 1.0);
		// The same direct-then-inverse pair as above, here on the closed-system choice.
		t.closedSystemButton.setSelected(true);
		t.isentropicEffField.setValue(0.85, 8);
		t.calculateButton.doClick();
		double t2 = out.temperature;

		// Inverse: actual over isentropic change of internal energy, as the direct calculation uses it.
		t.inverseCalcButton.setSelected(true);
		t.isentropicEffField.setValue(0.5, 8);
		t.calculateButton.doClick();
		assertEquals(0.85, t.isentropicEffField.getValue(), 1e-3);
		assertEquals(t2, out.temperature, 1e-6);
	}

	@Test
	void throttleKeepsTheEnthalpyAndRefusesAHigherOutletPressure() {
		Stream in = UnitsTestSupport.point(project, "v1", air, 5.0, 100.0);
		Stream out = UnitsTestSupport.point(project, "v2", air, 1.0, 20.0);
		ThrottleWindow v = (ThrottleWindow) process("Throttle", "valve", in, out, 1.0);
		v.calculateButton.doClick();
		assertEquals(in.enthalpy, out.enthalpy, 1e-3);
		assertEquals(1.0, out.pressure, 1e-9);
		// Entropy flow m (s2 - s1) = R/M ln 5 for an ideal gas.
		assertEquals(8.314 / air.M * Math.log(5.0), v.heatDuty, 1e-3);

		// An outlet at 6 bar lies above the 5 bar inlet, which a throttle cannot reach.
		out.pressureField.setValue(6.0, 8);
		out.calculateButton.doClick();
		double t = out.temperature;
		v.calculateButton.doClick();
		assertTrue(UnitsTestSupport.wasShown("mess_229"));
		// The refusal shows mess_229 and leaves the outlet temperature as it was before Calculate.
		assertEquals(t, out.temperature, 1e-9);
	}
}
