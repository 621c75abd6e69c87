/*
 * Each test builds a fresh UnitFixture, whose points take a pressure and an enthalpy and whose
 * processes take a flow. The processes are linked to a MixerNode or DividerNode through
 * setCurrentNode and addRow, then Calculate runs. The checks cover the flows and states passed
 * across the node. For the divider they also cover the message raised when an imposed branch flow
 * exceeds the upstream flow.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;

/**
 * Mixer and divider nodes: mass and energy balances, the isobaric mixer, flow factors,
 * one imposed branch flow and its refusal when it exceeds the upstream flow.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class NodeCalculationTest {

	@Test
	void mixerGivesTheFlowMeanEnthalpyAndLowestBranchPressureDownstream() {
		UnitFixture f = new UnitFixture();
		SmallProcessDialog b1 = f.process("b1", f.point("in1", 2.0, 80.0), f.point("out1", 2.0, 100.0), 2.0);
		SmallProcessDialog b2 = f.process("b2", f.point("in2", 1.5, 150.0), f.point("out2", 1.5, 200.0), 3.0);
		SmallProcessDialog main = f.process("main", f.point("mix", 3.0, 50.0), f.point("after", 3.0, 50.0), 1.0);
		MixerNode mixer = new MixerNode(f.project);
		mixer.setCurrentNode(main);
		mixer.addRow(b1);
		mixer.addRow(b2);
		assertTrue(mixer.isobaricCheck.isSelected());
		// The branch outlets are mixed: flow 2 + 3 = 5, enthalpy (2 × 100 + 3 × 200) / 5 = 160,
		// and pressure the lower of 2.0 and 1.5.
		mixer.Calculate();
		assertEquals(5.0, main.flowRate, 1e-9);
		assertEquals(160.0, main.inletStream.enthalpy, 0.05);
		assertEquals(5.0, mixer.getMassFlow(), 1e-9);
		// the isobaric mixer takes the lowest branch pressure
		assertEquals(1.5, main.inletStream.pressure, 1e-9);
	}

	// Builds upstream process up with the given flow and an outlet at 5 bar and enthalpy 300. It
	// feeds branches b1 and b2, whose flows start at 1.
	private static DividerNode divider(UnitFixture f, double upstreamFlow) {
		SmallProcessDialog up = f.process("up", f.point("u1", 5.0, 400.0), f.point("u2", 5.0, 300.0), upstreamFlow);
		f.process("b1", f.point("i1", 5.0, 100.0), f.point("o1", 5.0, 100.0), 1.0);
		f.process("b2", f.point("i2", 5.0, 100.0), f.point("o2", 5.0, 100.0), 1.0);
		DividerNode divider = new DividerNode(f.project);
		divider.name = "div";
		divider.setCurrentNode(up);
		divider.addRow(f.project.findTransfo("b1"));
		divider.addRow(f.project.findTransfo("b2"));
		return divider;
	}

	@Test
	void dividerSplitsByFactorsAndGivesTheUpstreamState() {
		UnitFixture f = new UnitFixture();
		DividerNode divider = divider(f, 8.0);
		divider.setFlowFactor("b1", "1");
		divider.setFlowFactor("b2", "3");
		// Factors 1 and 3 share 8 as 8 × 1/4 = 2 and 8 × 3/4 = 6.
		divider.Calculate();
		TransfoFrame2 b1 = f.project.findTransfo("b1");
		TransfoFrame2 b2 = f.project.findTransfo("b2");
		assertEquals(2.0, b1.flowRate, 1e-9);
		assertEquals(6.0, b2.flowRate, 1e-9);
		// Each branch inlet takes the state of the upstream outlet u2, hence enthalpy 300.
		assertEquals(300.0, b1.inletStream.enthalpy, 0.05);
		assertEquals(f.project.findPipe("u2").temperature, b2.inletStream.temperature, 1e-6);
	}

	@Test
	void dividerGivesTheRemainderToTheBranchWithoutImposedFlow() {
		UnitFixture f = new UnitFixture();
		DividerNode divider = divider(f, 10.0);
		TransfoFrame2 b1 = f.project.findTransfo("b1");
		b1.setFlowCheck.setSelected(true);
		b1.massFlowField.setValue(4.0);
		// b1 keeps its imposed 4, and b2 gets the remainder 10 - 4 = 6. The first branch's factor,
		// element 1 of its row, becomes 4 / 10 = 0.4.
		divider.Calculate();
		assertEquals(4.0, b1.flowRate, 1e-9);
		assertEquals(6.0, f.project.findTransfo("b2").flowRate, 1e-9);
		// the factors are rewritten so that the factor mode keeps the split
		assertEquals(0.4, editor.util.NumberUtil.parseDouble((String) ((Object[]) divider.branches.elementAt(0))[1]), 1e-9);
	}

	@Test
	void dividerRefusesAnImposedFlowAboveTheUpstreamFlow() {
		UnitFixture f = new UnitFixture();
		DividerNode divider = divider(f, 10.0);
		TransfoFrame2 b1 = f.project.findTransfo("b1");
		b1.setFlowCheck.setSelected(true);
		b1.massFlowField.setValue(12.0);
		// Cleared so that only messages from this calculation are checked.
		MessageDialogs.shown.clear();
		divider.Calculate();
		// 12 is above the upstream 10, so the split is refused. b2 keeps the flow of 1 it was
		// built with, and the message keyed debit_negatif followed by the divider's name is shown.
		assertEquals(1.0, f.project.findTransfo("b2").flowRate, 1e-9);
		assertTrue(MessageDialogs.shown.contains(UnitFrame.messages.getString("debit_negatif") + divider.getName()),
				MessageDialogs.shown.toString());
	}
}
