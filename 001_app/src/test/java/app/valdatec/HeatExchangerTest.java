/*
 * Builds a hot and a cold exchange process on a UnitFixture and joins them in a
 * HeatExchangerEditor. Its radio buttons choose which end temperatures and capacities are fixed,
 * and which design or off-design mode applies. Calculate or calculateEditor then writes
 * temperatures and flows into the points and processes, which the tests read back by name. The
 * effectiveness-NTU functions are checked as inverses for each localized flow arrangement. The
 * thermocoupler tests couple a hot process to a TransfoExterne that states its heat demand, and
 * check the derived flow, the capacities, the file-line round trip, the table row and the UA
 * property.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;

/**
 * Heat exchangers and thermocouplers: hot 400 K
 * and cold 300 K, capacities 1 and 2 kW/K, liquid water at 10 bar.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class HeatExchangerTest {

	// Every point of every test is at this pressure.
	private static final double P = 10.0;

	/**
	 * Hot and cold exchange processes whose flows give the hot side 1 kW/K and the cold side 2 kW/K
	 * over their present end states.
	 */
	private static HeatExchangerEditor exchanger(UnitFixture f, double thi, double tho, double tci, double tco) {
		Stream hi = f.pointT("hi", P, thi), ho = f.pointT("ho", P, tho);
		Stream ci = f.pointT("ci", P, tci), co = f.pointT("co", P, tco);
		// Mean specific heat between the given end states. A flow of 1/cp gives the hot side
		// exactly 1 kW/K over those ends, and 2/cp gives the cold side 2.
		double cpHot = (hi.enthalpy - ho.enthalpy) / (thi - tho);
		double cpCold = (co.enthalpy - ci.enthalpy) / (tco - tci);
		f.process("hot", hi, ho, 1.0 / cpHot).Calculate();
		f.process("cold", ci, co, 2.0 / cpCold).Calculate();
		HeatExchangerEditor hx = new HeatExchangerEditor("hx", f.project, "hot", "cold");
		// Baseline: counterflow, both outlets calculated, cold inlet and both capacities set; the
		// tests switch single radios from here.
		hx.counterflowRadio.setSelected(true);
		hx.hotOutCalcRadio.setSelected(true);
		hx.hotCapacitySetRadio.setSelected(true);
		hx.coldInSetRadio.setSelected(true);
		hx.coldOutCalcRadio.setSelected(true);
		hx.coldCapacitySetRadio.setSelected(true);
		return hx;
	}

	@Test
	void designWithEffectivenessInCounterflow() {
		UnitFixture f = new UnitFixture();
		HeatExchangerEditor hx = exchanger(f, 400, 330, 300, 330);
		hx.efficiencyRadio.setSelected(true);
		// Cmin is the hot side: Q = 0.8 × 1 × (400 - 300) = 80, so hot out is 320 and the cold
		// side rises 80 / 2 = 40 to 340. With R 0.5, NTU = ln(0.6 / 0.2) / 0.5 = ln3 / 0.5, and UA
		// is that times Cmin 1. The LMTD uses the end differences 60 and 20: (60 - 20) / ln3.
		hx.effectivenessField.setValue(0.8);
		hx.Calculate();
		assertEquals(320.0, f.project.findPipe("ho").temperature, 1e-6);
		assertEquals(340.0, f.project.findPipe("co").temperature, 1e-6);
		assertEquals(0.5, hx.ratioC, 1e-9);
		assertEquals(Math.log(3) / 0.5, hx.ntu, 1e-6);
		assertEquals(Math.log(3) / 0.5, hx.ua, 1e-6);
		assertEquals(40 / Math.log(3), hx.lmtd, 1e-6);
		assertEquals(-80.0, f.project.findTransfo("hot").deltaH, 1.0);
		assertEquals(80.0, f.project.findTransfo("cold").deltaH, 1.0);
	}

	@Test
	void designWithMinimumPinch() {
		UnitFixture f = new UnitFixture();
		HeatExchangerEditor hx = exchanger(f, 400, 330, 300, 330);
		hx.minPinchRadio.setSelected(true);
		// In counterflow with the hot side as Cmin, the pinch sits at the hot outlet: hot out 300
		// + 10 = 310, Q = 90, and the cold side rises 45 to 345.
		hx.epsilonField.setValue(10.0);
		hx.Calculate();
		assertEquals(310.0, f.project.findPipe("ho").temperature, 1e-6);
		assertEquals(345.0, f.project.findPipe("co").temperature, 1e-6);
	}

	@Test
	void offDesignFromUaGivesTheEffectivenessBack() {
		UnitFixture f = new UnitFixture();
		HeatExchangerEditor hx = exchanger(f, 400, 330, 300, 330);
		hx.nonNominalRadio.setSelected(true);
		// The UA of the effectiveness case, ln3 / 0.5, must give back 0.8 and the same outlets.
		hx.uaField.setValue(Math.log(3) / 0.5);
		hx.Calculate();
		assertEquals(0.8, hx.effectiveness, 1e-9);
		assertEquals(320.0, f.project.findPipe("ho").temperature, 1e-6);
		assertEquals(340.0, f.project.findPipe("co").temperature, 1e-6);
	}

	@Test
	void offDesignFindsTheInletsFromKnownOutlets() {
		// hot outlet 320 and cold inlet 300 known: hot inlet 400, cold outlet 340
		UnitFixture f = new UnitFixture();
		HeatExchangerEditor hx = exchanger(f, 390, 320, 300, 330);
		hx.nonNominalRadio.setSelected(true);
		hx.coflowRadio.setSelected(true);
		hx.hotOutSetRadio.setSelected(true);
		hx.uaField.setValue(Math.log(3) / 0.5);
		hx.calculateEditor();
		assertEquals(400.0, f.project.findPipe("hi").temperature, 1e-6);
		assertEquals(340.0, f.project.findPipe("co").temperature, 1e-6);
		// hot inlet 400 and cold outlet 340 known: hot outlet 320, cold inlet 300
		f = new UnitFixture();
		hx = exchanger(f, 400, 330, 310, 340);
		hx.nonNominalRadio.setSelected(true);
		hx.coldInCalcRadio.setSelected(true);
		hx.coldOutSetRadio.setSelected(true);
		hx.uaField.setValue(Math.log(3) / 0.5);
		hx.calculateEditor();
		assertEquals(320.0, f.project.findPipe("ho").temperature, 1e-6);
		assertEquals(300.0, f.project.findPipe("ci").temperature, 1e-6);
	}

	@Test
	void freeFlowIsComputedAndPushedUpstream() {
		// cold 2 kW/K over 40 K gives 80 kW; a hot enthalpy drop of 40 kJ/kg needs 2 kg/s
		UnitFixture f = new UnitFixture();
		HeatExchangerEditor hx = exchanger(f, 400, 330, 300, 340);
		Stream ho = f.project.findPipe("ho");
		Stream hi = f.project.findPipe("hi");
		ho.computeState(P, ho.computeTFromHP(hi.enthalpy - 40.0, P), 0.0);
		f.project.findTransfo("hot").Calculate();
		hx.hotOutSetRadio.setSelected(true);
		// With the hot capacity switched to calculated and both outlets set, the hot flow is the
		// unknown the editor solves for.
		hx.hotCapacityCalcRadio.setSelected(true);
		hx.coldOutSetRadio.setSelected(true);
		hx.unconstrainedRadio.setSelected(true);
		hx.Calculate();
		assertEquals(2.0, f.project.findTransfo("hot").flowRate, 1e-6);
	}

	@Test
	void effectivenessAndNtuAreInverseForEachFlowArrangement() {
		HeatExchangerEditor hx = new HeatExchangerEditor(new UnitFixture().project);
		String[] keys = { "contre_courant", "co_courant", "crois_mel_min", "crois_mel_max", "crois_non_mel" };
		for (String key : keys) {
			// Arrangements are named by localized messages, so the type strings come from
			// UnitFrame.messages.
			String type = UnitFrame.messages.getString(key);
			for (double r : new double[] { 0.3, 0.75 }) {
				hx.ratioC = r;
				double eps = HeatExchangerEditor.effectivenessFromNtu(1.2, r, type);
				// These arrangements must match within 1e-3; the shell-and-tube case below must
				// match within 1e-9.
				assertEquals(1.2, hx.ntuFromEffectiveness(eps, r, type), 1e-3, key + " R=" + r);
			}
		}
		// The shell-and-tube type string is "(p-n)2" followed by the localized passes suffix.
		String shell = "(p-n)2" + UnitFrame.messages.getString("_passes");
		double eps = HeatExchangerEditor.effectivenessFromNtu(1.2, 0.5, shell);
		assertEquals(1.2, hx.ntuFromEffectiveness(eps, 0.5, shell), 1e-9);
		// Counterflow effectiveness at NTU ln3 / 0.5 and R 0.5 is exactly 0.8, the value the
		// design test starts from.
		assertEquals(0.8, HeatExchangerEditor.effectivenessFromNtu(Math.log(3) / 0.5, 0.5, UnitFrame.messages.getString("contre_courant")), 1e-12);
	}

	/**
	 * A hot process "hot" whose side drops 100 kJ/kg (flow 1) and an external unit "ext" that asks
	 * 50 kW between 300 and 320 K, joined by the thermocoupler "tc".
	 */
	private static ThermoCouplerWindow coupler(UnitFixture f) {
		Stream hi = f.pointT("hi", P, 400);
		// ho is set by enthalpy, 100 below hi, so at flow 1 the hot process has deltaH -100.
		Stream ho = f.point("ho", P, hi.enthalpy - 100.0);
		f.process("hot", hi, ho, 1.0).Calculate();
		TransfoExterne ext = new TransfoExterne("ext", f.project, f.pointT("ei", P, 300), f.pointT("eo", P, 320));
		ext.setFlowRate(0.6);
		f.project.processes.addElement(ext);
		// The coupling row passed to updateThermoCouplers: ext's first label, then 300, 320, 50
		// and 0.6, in that order.
		Vector v = new Vector();
		v.add(ext.labels[0]);
		v.add(Double.valueOf(300.0));
		v.add(Double.valueOf(320.0));
		v.add(Double.valueOf(50.0));
		v.add(Double.valueOf(0.6));
		ext.updateThermoCouplers(v);
		try {
			return new ThermoCouplerWindow("tc", f.project, "hot", "ext", true);
		} catch (editor.util.ThermocouplerException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void thermocouplerGivesTheHotFlowFromTheCoupledParameter() {
		UnitFixture f = new UnitFixture();
		ThermoCouplerWindow tc = coupler(f);
		tc.calculateEditor();
		// 50 kW over a hot drop of 100 kJ/kg gives a flow of 0.5.
		assertEquals(0.5, f.project.findTransfo("hot").flowRate, 1e-6);
		assertEquals(-50.0, f.project.findTransfo("hot").deltaH, 1e-3);
		// the coupled side's capacity is its heat over its temperature span: 50 / 20
		assertEquals(2.5, tc.capacityCold, 1e-9);
		// the hot side's too, at the flow just found, so that UA is right at the first Calculate
		double span = f.project.findPipe("hi").temperature - f.project.findPipe("ho").temperature;
		assertEquals(50.0 / span, tc.capacityHot, 1e-6);
		// read back from its project-file line, it calculates the same flow
		f.project.findTransfo("hot").setFlowRate(1.0);
		try {
			ThermoCouplerWindow copy = new ThermoCouplerWindow("tc", f.project, "hot", "ext", tc.toLine());
			copy.calculateEditor();
		} catch (editor.util.ThermocouplerException e) {
			throw new AssertionError(e);
		}
		assertEquals(0.5, f.project.findTransfo("hot").flowRate, 1e-6);
	}

	@Test
	void savedThermocouplerIsListedWithItsTypeAndFluids() {
		UnitFixture f = new UnitFixture();
		ThermoCouplerWindow tc = coupler(f);
		tc.saveEditor();
		// Row 0 of tableData: name, localized type, hot process, coupled process.
		assertArrayEquals(new Object[] {"tc", UnitFrame.messages.getString("thermocoupleur"), "hot", "ext"},
				f.project.tableData[0]);
	}

	@Test
	void plugInReadsTheUaOfItsSavedThermocoupler() {
		// a plug-in asks its coupler's properties as ExtProcess.getUA does; UA is the 16th
		UnitFixture f = new UnitFixture();
		ThermoCouplerWindow tc = coupler(f);
		tc.calculateEditor();
		tc.saveEditor();
		Vector v = f.project.getProperties(new String[] {"heatEx", "tc"});
		// The first two properties are the hot and the coupled process names.
		assertEquals("hot", v.elementAt(0));
		assertEquals("ext", v.elementAt(1));
		assertEquals(tc.ua, (Double) v.elementAt(15), 1e-12);
	}

	@Test
	void theOnlyFreeParameterIsTakenByTheFirstThermocoupler() {
		UnitFixture f = new UnitFixture();
		coupler(f);
		// ext's free parameter is already taken by the first coupler, so a second coupler on the
		// same pair fails in its constructor.
		assertThrows(editor.util.ThermocouplerException.class,
				() -> new ThermoCouplerWindow("tc2", f.project, "hot", "ext", true));
	}
}
