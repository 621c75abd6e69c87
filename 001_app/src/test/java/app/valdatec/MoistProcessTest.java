/*
 * Runs moist-air units on points that UnitsTestSupport.wetPoint makes from a temperature in
 * degrees Celsius and a humidity ratio. Processes are created with createTransfo and run by
 * pressing their calculate buttons. One ProjetDemo and its air substance serve every test, so each
 * test uses point and unit names of its own. Inputs without a setter are given by rewriting the
 * last tab-separated fields of a frame's toLine text and reading it back with loadFromLine. The
 * mixer and separator are nodes fed by loadRow and run by Calculate.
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
 * Processes 3/3: moist-air processes, moist mixer and separator, on 1 kg/s of dry air at
 * 1 bar.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class MoistProcessTest {

	private static ProjetDemo project;
	private static Corps air;

	@BeforeAll
	static void start() {
		project = new ProjetDemo();
		air = project.findOrCreateCorps("air");
	}

	// The created unit is cast to MoistProcessFrame, so only moist-air process types may be
	// passed; the helper gives it a mass flow of 1.
	private static MoistProcessFrame process(String type, String name, Stream in, Stream out) {
		MoistProcessFrame process = (MoistProcessFrame) project.createTransfo(type, project, true, name, in, out);
		process.massFlowField.setValue(1.0, 8);
		return process;
	}

	@Test
	void heatingGivesTheOutletFromTheHeat() {
		Stream in = UnitsTestSupport.wetPoint(project, "h1", air, 10.0, 0.005);
		Stream out = UnitsTestSupport.wetPoint(project, "h2", air, 10.0, 0.005);
		MoistProcessFrame heating = process("Heating", "heating", in, out);
		assertTrue(heating.directRadio.isSelected());
		// Direct mode computes the outlet from the heat: 20 raises the air from 10 °C to about
		// 29.7 °C. The humidity ratio stays at 0.005, since heating adds no water.
		heating.deltaH = 20.0;
		heating.calculateButton.doClick();
		assertEquals(29.7, out.temperature - 273.15, 0.3);
		assertEquals(0.005, out.humidity, 1e-9);
		assertEquals(20.0, heating.deltaH, 0.05);
	}

	@Test
	void coolingCoilByItsBypassFactor() {
		Stream in = UnitsTestSupport.wetPoint(project, "k1", air, 30.0, 0.015);
		Stream out = UnitsTestSupport.wetPoint(project, "k2", air, 30.0, 0.015);
		// The regex on the next line keeps every field but the last three.
		CoolingFrame coil = (CoolingFrame) process("Cooling", "coil", in, out);
		// Water, efficiency and surface temperature are the frame's tail columns.
		coil.loadFromLine(coil.toLine().replaceAll("\t[^\t]*\t[^\t]*\t[^\t]*$", "\t0\t0.8\t10"));
		coil.calculateButton.doClick();
		// The outlet moves 0.8 of the way from the inlet to the surface: 30 - 0.8 × (30 - 10)
		// gives 14 °C. The humidity ratio moves the same fraction from 0.015 toward saturation at
		// 10 °C.
		assertEquals(0.00919, out.humidity, 5e-5);
		assertEquals(14.0, out.temperature - 273.15, 0.5);
		assertEquals(-31.2, coil.deltaH, 0.5);
	}

	@Test
	void desiccationGivesTheOutletTemperatureFromTheSorptionBalance() {
		Stream in = UnitsTestSupport.wetPoint(project, "d1", air, 30.0, 0.015);
		Stream out = UnitsTestSupport.wetPoint(project, "d2", air, 30.0, 0.008);
		DesiccationFrame d = (DesiccationFrame) process("Dessiccation", "dryer", in, out);
		d.loadFromLine(d.toLine().replaceAll("\t[^\t]*\t[^\t]*\t[^\t]*$", "\t0\t\"silica gel\"\t2900"));
		// Inverse mode takes the outlet humidity ratio of 0.008 as given and solves for the outlet
		// temperature, which is why the humidity stays exactly 0.008.
		d.inverseRadio.setSelected(true);
		d.calculateButton.doClick();
		assertEquals(50.3, out.temperature - 273.15, 0.3);
		assertEquals(0.008, out.humidity, 1e-9);
	}

	@Test
	void adiabaticHumidifierSaturatesAtTheWetBulbTemperature() {
		Stream in = UnitsTestSupport.wetPoint(project, "a1", air, 30.0, 0.005);
		Stream out = UnitsTestSupport.wetPoint(project, "a2", air, 30.0, 0.005);
		HumidAdiabFrame h = (HumidAdiabFrame) process("AdiabHumid", "humidifier", in, out);
		h.loadFromLine(h.toLine().replaceAll("\t[^\t]*\t[^\t]*$", "\t0\t0.9"));
		h.calculateButton.doClick();
		assertEquals(0.0104, out.humidity, 1e-4);
		assertEquals(16.8, out.temperature - 273.15, 0.3);
	}

	@Test
	void supersaturatedMixCondenses() {
		// The cold and warm branches run at 1 kg/s each. Their plain mean humidity ratio, (0.0054
		// + 0.0365) / 2 = 0.02095, is more water than air at the mixed temperature can hold, so
		// the mixer must condense some.
		Stream a0 = UnitsTestSupport.wetPoint(project, "ma0", air, 5.0, 0.0054);
		Stream a1 = UnitsTestSupport.wetPoint(project, "ma1", air, 5.0, 0.0054);
		Stream b0 = UnitsTestSupport.wetPoint(project, "mb0", air, 35.0, 0.0365);
		Stream b1 = UnitsTestSupport.wetPoint(project, "mb1", air, 35.0, 0.0365);
		Stream m0 = UnitsTestSupport.wetPoint(project, "mm0", air, 20.0, 0.0);
		Stream m1 = UnitsTestSupport.wetPoint(project, "mm1", air, 20.0, 0.0);
		process("Heating", "cold", a0, a1).setFlowRate(1.0);
		process("Heating", "warm", b0, b1).setFlowRate(1.0);
		MoistProcessFrame mixed = process("Heating", "mixed", m0, m1);
		// The third constructor argument names the process whose inlet receives the mix. Each
		// loadRow names a branch process and gives a second tab field.
		MoistMixerFrame mixer = new MoistMixerFrame("mixer", project, "mixed");
		project.nodes.addElement(mixer);
		mixer.loadRow("cold\t1");
		mixer.loadRow("warm\t1");
		mixer.Calculate();
		// The failure text shows the mixed state, to help when the message key is not found.
		assertTrue(UnitsTestSupport.wasShown("mess_113"), "mix at " + m0.temperature + " K, w " + m0.humidity);
		// The mix is left saturated: its humidity is the saturation humidity at its temperature.
		assertEquals(m0.computeHumidityRatio(m0.temperature), m0.humidity, 1e-4);
		assertTrue(m0.humidity < (0.0054 + 0.0365) / 2);
		// It keeps the mix's q' (the branches' mean), and its dry-gas flow is the branches' sum.
		assertEquals((a1.qPrimeField.getValue() + b1.qPrimeField.getValue()) / 2, m0.qPrimeField.getValue(), 0.01);
		// The downstream flow is the sum of the two branch flows, 1 + 1.
		assertEquals(2.0, mixed.flowRate, 1e-9);
	}

	@Test
	void separatorSplitsTheLiquidByItsEfficiency() {
		// Water is looked up by its localized name from the messages bundle.
		Corps water = project.findOrCreateCorps(UnitFrame.messages.getString("eau"));
		Stream feedIn = UnitsTestSupport.point(project, "s0", water, 5.0, 200.0);
		Stream feed = saturated(water, "s1", 0.25);
		Stream liquid = saturated(water, "s2", 0.0);
		Stream vapour = saturated(water, "s3", 1.0);
		TransfoFrame2 main = project.createTransfo("Throttle", project, true, "feed", feedIn, feed);
		main.massFlowField.setValue(10.0, 8);
		main.setFlowCheck.setSelected(true);
		TransfoFrame2 l = project.createTransfo("Throttle", project, true, "liquid", liquid,
				UnitsTestSupport.point(project, "s4", water, 5.0, 20.0));
		TransfoFrame2 v = project.createTransfo("Throttle", project, true, "vapour", vapour,
				UnitsTestSupport.point(project, "s5", water, 5.0, 200.0));
		// The feed at 10 kg/s with quality 0.25 carries 2.5 of vapour and 7.5 of liquid. With 0.8,
		// the liquid outlet takes 0.8 × 7.5 = 6. The vapour outlet gets the other 4, and its
		// quality is 2.5 / 4 = 0.625.
		EfficiencySeparatorFrame separator = new EfficiencySeparatorFrame("separator", project, "feed",
				"separator\tSeparator\tfeed\t2\t0.8");
		project.nodes.addElement(separator);
		separator.loadRow("liquid\t1");
		separator.loadRow("vapour\t1");
		separator.Calculate();
		assertEquals(6.0, l.flowRate, 1e-6);
		assertEquals(4.0, v.flowRate, 1e-6);
		assertEquals(0.625, vapour.quality, 1e-6);
		// The vapour outlet stays at the feed's temperature.
		assertEquals(feed.temperature, vapour.temperature, 1e-9);
	}

	// Builds a saturated water point at 5 bar from its quality, with tsatRadio choosing the state
	// from pressure and quality.
	private static Stream saturated(Corps water, String name, double quality) {
		Stream point = project.addPipe(name, water, null);
		point.pressureField.setValue(5.0, 8);
		point.qualityField.setValue(quality, 8);
		point.tsatRadio.setSelected(true);
		point.calculateButton.doClick();
		return point;
	}
}
