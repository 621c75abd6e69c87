package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;
import thermo.corps.ModifiableCorps;

/**
 * Processes 2/3: exchange and combustion.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class CombustionExchangeTest {

	private static ProjetDemo project;

	@BeforeAll
	static void start() {
		project = new ProjetDemo();
	}

	@Test
	void exchangeDirectAndInverse() {
		Corps water = project.findOrCreateCorps(UnitFrame.messages.getString("eau"));
		Stream in = UnitsTestSupport.point(project, "w1", water, 1.0, 20.0);
		Stream out = UnitsTestSupport.point(project, "w2", water, 1.0, 80.0);
		ExchangerDialog e = (ExchangerDialog) project.createTransfo("Exchange", project, true, "heater", in, out);
		e.massFlowField.setValue(1.0, 8);
		e.calculateButton.doClick();
		assertTrue(e.deltaH > 250 && e.deltaH < 252, "Q " + e.deltaH);

		e.inverseCalcButton.setSelected(true);
		out.tempField.setValue(50.0, 8);
		out.calculateButton.doClick();
		e.deltaHField.setValue(251.0, 8);
		e.calculateButton.doClick();
		assertEquals(80.0, out.temperature - 273.15, 0.1);
	}

	@Test
	void methaneBurntInAir() throws Exception {
		Corps air = project.findOrCreateCorps("dry air");
		Corps methane = project.findOrCreateCorps("CH4 ` methane");
		// The flue gas is a gas of its own: the combustion rewrites the outlet's composition.
		ModifiableCorps flueGas = new ModifiableCorps("dry air", false);
		flueGas.nom = "flue gas";
		Stream oxidant = UnitsTestSupport.point(project, "air", air, 1.0, 25.0);
		Stream fuelIn = UnitsTestSupport.point(project, "f1", methane, 1.0, 25.0);
		Stream fuelOut = UnitsTestSupport.point(project, "f2", methane, 1.0, 25.0);
		Stream gas = UnitsTestSupport.point(project, "gas", flueGas, 1.0, 1000.0);
		TransfoFrame2 fuel = project.createTransfo("Throttle", project, true, "fuel", fuelIn, fuelOut);
		CombustionTransfo c = (CombustionTransfo) project.createTransfo("Combustion", project, true, "burner", oxidant, gas);
		c.setFuelTransfo(fuel);
		c.massFlowField.setValue(1.0, 8);
		c.setFlowCheck.setSelected(true);
		c.lambdaField.setValue(1.2, 8);
		c.calculateButton.doClick();
		// Products 1 CO2, 2 H2O, 0.4 O2, 9.02 N2 per kmol CH4 take the 802.3 MJ lower heating value
		// from 298 to 2070 K (JANAF enthalpies); the fuel flow is 1/(1.2 A0), A0 = 17.2.
		assertEquals(2070, gas.temperature, 0.01 * 2070);
		assertEquals(0.0484, fuel.flowRate, 0.001);
		assertEquals(1.0484, c.flowRate, 0.001);
		// Standard chemical exergies: CH4 831.65 kJ/mol over 16.043 kg/kmol. Dry air has 52 kJ/kg
		// from its gases' exergies, which its mixing term R T0 sum x ln x nearly cancels (5.2 kJ/kg
		// at T0 = 15 C, 3.6 at 25 C).
		assertEquals(51840, methane.getChemicalExergy(), 10);
		assertTrue(air.getChemicalExergy() > 3 && air.getChemicalExergy() < 6, "air " + air.getChemicalExergy());
		// The exergy balance that the structure editor shows: the fuel's chemical exergy is counted.
		double[] balance = c.createResultArray(new String[5]);
		assertTrue(balance[5] > 0 && balance[5] < 1, "efficiency " + balance[5]);
		assertTrue(balance[6] > 0, "irreversibility " + balance[6]);

		Stream nitrogen = UnitsTestSupport.point(project, "n2", project.findOrCreateCorps("N2"), 1.0, 25.0);
		CombustionTransfo noOxygen = (CombustionTransfo) project.createTransfo("Combustion", project, true, "inert", nitrogen, gas);
		noOxygen.calculateButton.doClick();
		assertTrue(UnitsTestSupport.wasShown("mess_52"));
	}

	@Test
	void burnerWithoutPremixOrFuelProcessOnlyWarns() throws Exception {
		ModifiableCorps flueGas = new ModifiableCorps("dry air", false);
		flueGas.nom = "flue gas 2";
		Stream oxidant = UnitsTestSupport.point(project, "air 2", project.findOrCreateCorps("dry air"), 1.0, 25.0);
		Stream gas = UnitsTestSupport.point(project, "gas 2", flueGas, 1.0, 1000.0);
		CombustionTransfo c = (CombustionTransfo) project.createTransfo("Combustion", project, true, "no fuel", oxidant, gas);
		c.premixCheck.setSelected(false);
		c.chaTypeCheck.setSelected(false);
		c.calculateButton.doClick();
		assertTrue(UnitsTestSupport.wasShown("mess_53"));
	}
}
