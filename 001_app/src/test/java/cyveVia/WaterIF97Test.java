package cyveVia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The external substance WaterIF97 as the program calls it (T in K, p in bar, kJ/kg), against the
 * IAPWS-IF97 steam-table values.
 */
class WaterIF97Test {

	private final WaterIF97 water = new WaterIF97();

	@Test
	void saturationStatesAtOneBar() {
		double tsat = water.getSatTemperature(1., 0.);
		assertEquals(372.756, tsat, 1e-3);
		double[] liquid = water.CalcPropCorps(tsat, 1., 0.);
		assertEquals(417.44, liquid[0], 0.05);
		assertEquals(1.3026, liquid[5], 1e-3);
		double[] vapour = water.CalcPropCorps(tsat, 1., 1.);
		assertEquals(2674.95, vapour[0], 0.1);
		assertEquals(7.3588, vapour[5], 1e-3);
		assertEquals(1.6939, vapour[1], 1e-3);
		assertEquals(1.01418, water.getSatPressure(373.15, 0.), 1e-4);
	}

	@Test
	void superheatedStateAndTemperatureFromEnthalpy() {
		double[] state = water.CalcPropCorps(423.15, 1., 1.);
		assertEquals(2776.6, state[0], 0.1);
		assertEquals(7.6148, state[5], 1e-3);
		assertEquals(423.15, water.getT_from_hP(2776.6, 1.), 0.01);
		assertEquals(1., water.getQuality()[0], 1e-9);
		// inside the dome: quality from h
		assertEquals(372.756, water.getT_from_hP(1546.2, 1.), 1e-3);
		assertEquals(0.5, water.getQuality()[0], 1e-3);
	}

	@Test
	void pressureFromEnthalpyOrEntropyAndTemperatureThroughBisection() {
		double[] state = water.CalcPropCorps(523.15, 10., 1.);
		// 10 bar, 250 C: h 2943.1 kJ/kg; p comes back from h, s or v at 250 C
		assertEquals(2943.1, state[0], 0.2);
		assertEquals(10., water.getP_from_hT(state[0], 523.15), 1e-3);
		assertEquals(10., water.getP_from_sT(state[5], 523.15), 1e-3);
		assertEquals(10., water.getP_from_vT(state[1], 523.15), 1e-3);
	}

	@Test
	void supercriticalStateAndPressureOfWetSteamFromItsVolume() {
		// 300 bar, 700 K (IF97 verification, region 2): h 2631.495 kJ/kg, v 0.005429 m3/kg
		double[] state = water.CalcPropCorps(700., 300., 1.);
		assertEquals(2631.495, state[0], 0.01);
		assertEquals(0.0054295, state[1], 1e-6);
		// a volume between those of saturated liquid and vapour at 1 bar gives the 1 bar back
		assertEquals(1., water.getP_from_vT(0.8, 372.756), 1e-3);
	}
}
