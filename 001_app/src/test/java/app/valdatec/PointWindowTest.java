/*
 * Each test makes a point in one shared ProjetDemo, then checks the computed state. Points are
 * made either with UnitsTestSupport, from a pressure in bar and a temperature in degrees Celsius,
 * or with addPipe and its fields. Water points are checked against steam-table values and wet air
 * against its derived fields. Pressure-set binding, the out-of-range message and dry-air exergy
 * are covered as well.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * The point window: states from two properties, wet gas, pressure sets.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class PointWindowTest {

	private static ProjetDemo project;
	private static Corps water;

	@BeforeAll
	static void start() {
		project = new ProjetDemo();
		water = project.findOrCreateCorps(UnitFrame.messages.getString("eau"));
	}

	@Test
	void waterFromPressureAndTemperature() {
		Stream point = UnitsTestSupport.point(project, "pT", water, 1.0, 150.0);
		// 150 °C becomes 423.15 K; at 1 bar, water there is superheated vapour.
		assertEquals(423.15, point.temperature, 1e-6);
		assertEquals(2776, point.enthalpy, 2);
	}

	@Test
	void saturatedWaterFromPressureAndQuality() {
		Stream point = project.addPipe("sat", water, null);
		point.pressureField.setValue(1.0, 8);
		point.qualityField.setValue(0.5, 8);
		point.tsatRadio.setSelected(true);
		point.calculateButton.doClick();
		// Tsat(1 bar) is 372.76 K (99.61 °C).
		assertEquals(373.0, point.temperature, 0.3);
		// Half saturated liquid near 417.5 and half saturated vapour near 2675.5 gives (417.5 +
		// 2675.5) / 2 = 1546.5.
		assertEquals(1547, point.enthalpy, 2);
		assertEquals(0.5, point.quality, 1e-9);
	}

	@Test
	void wetAirFromItsHumidityRatio() {
		Stream point = UnitsTestSupport.wetPoint(project, "wet", project.findOrCreateCorps("air"), 25.0, 0.010);
		// A humidity ratio of 0.010 at 1 bar means a vapour pressure of 100 × 0.010 / 0.632 = 1.58
		// kPa, which condenses at about 13.9 °C.
		assertEquals(13.9, point.trField.getValue(), 0.1);
		assertEquals(50.6, point.qPrimeField.getValue(), 0.2);
		assertEquals(17.8, point.tPrimeField.getValue(), 0.2);
		assertEquals(0.499, point.epsiField.getValue(), 0.003);
		assertEquals(0.870, point.vHumidField.getValue(), 0.002);
	}

	@Test
	void pointBoundToAPressureSetFollowsItAndKeepsTheLinkInItsLine() {
		PressureFrame set = new PressureFrame("HP", project, 10.0);
		project.streams.addElement(set);
		Stream point = UnitsTestSupport.point(project, "bound", water, 1.0, 300.0);
		point.pControlledCheckBox.setSelected(true);
		point.correctionField.setValue(0.5, 8);
		// The point's pressure is the set's pressure times the correction: 10 × 0.5 = 5. After the
		// set moves to 20, it becomes 20 × 0.5 = 10.
		point.bindPressureSet("HP");
		point.calculateButton.doClick();
		assertEquals(5.0, point.pressure, 1e-9);

		set.setPressure(20.0);
		// The notify button pushes the new set pressure to the bound points.
		set.notifyButton.doClick();
		assertEquals(10.0, point.pressure, 1e-9);

		// The project file's line of the point reads back with its set and correction.
		project.points.removeElement(point);
		Stream read = new Stream("bound", project, water, point.toLine());
		assertSame(set, read.pressureFrame);
		assertTrue(read.pControlledCheckBox.isSelected());
		assertEquals(0.5, read.correctionField.getValue(), 1e-9);
	}

	@Test
	void pressureControlBoxIsShownAndTickingItShowsTheSetField() {
		Stream point = project.addPipe("controlled", water, null);
		assertNotNull(point.pControlledCheckBox.getParent());
		point.pControlledCheckBox.doClick();
		assertTrue(point.pControlledCheckBox.isSelected());
		assertSame(point.pControlledCheckBox.getParent(), point.controlledPressureField.getParent());
	}

	@Test
	void temperatureOutsideTheRangeOfWaterGivesItsMessage() {
		// 5000 °C lies beyond the range for water, so message mess_116 is shown. The temperature
		// is still kept as entered, 5273.15 K.
		Stream point = UnitsTestSupport.point(project, "hot", water, 1.0, 5000.0);
		assertTrue(UnitsTestSupport.wasShown("mess_116"));
		assertEquals(5273.15, point.temperature, 1e-6);
	}

	@Test
	void dryAirHasAWetGasExergy() {
		Stream point = UnitsTestSupport.wetPoint(project, "dry", project.findOrCreateCorps("air"), 25.0, 0.0);
		// With a humidity ratio of zero, the exergy field must still hold a number.
		assertFalse(Double.isNaN(point.xhPrimeField.getValue()), point.xhPrimeField.getText());
	}
}
