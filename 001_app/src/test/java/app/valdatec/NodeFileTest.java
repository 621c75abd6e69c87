/*
 * Makes one round trip through the project file. A fixture gets exchanger settings on a process, a
 * mixer, a divider, and a heat exchanger between two processes. writeProject saves it to a
 * temporary file, and a fresh ProjetDemo opens it. Each setting is then read back from the
 * reopened units. The exchanger's effectiveness is compared with effectivenessFromNtu on its
 * stored UA, so the reader must also bring the exchanger back to a calculated state.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.MessageDialogs;
import testsupport.StartFolder;

/**
 * Nodes, heat exchangers and thermocouplers through the project file: each writer is
 * read back by its unit's reader and the unit calculates as before.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class NodeFileTest {

	@Test
	void nodesAndExchangersSurviveSaveAndReload() throws Exception {
		UnitFixture f = new UnitFixture();
		SmallProcessDialog b1 = f.process("b1", f.point("in1", 1.0, 80.0), f.point("out1", 1.0, 100.0), 2.0);
		SmallProcessDialog b2 = f.process("b2", f.point("in2", 1.0, 150.0), f.point("out2", 1.0, 200.0), 3.0);
		SmallProcessDialog main = f.process("main", f.point("mix", 1.0, 50.0), f.point("after", 1.0, 50.0), 1.0);
		// These settings make b1 read back as an ExchangerDialog with dtMin 5, processMode set
		// from inverseCalcButton, and the isobaric box cleared.
		b1.dtMinField.setValue(5.0);
		b1.inverseCalcButton.setSelected(true);
		b1.isobaricCheck.setSelected(false);
		MixerNode mixer = new MixerNode(f.project);
		mixer.name = "mixer";
		mixer.setCurrentNode(main);
		mixer.addRow(b1);
		mixer.addRow(b2);
		// Choosing the second radio is checked after reload as the first one not being selected.
		mixer.radioTwo.setSelected(true);
		f.project.nodes.addElement(mixer);
		DividerNode divider = new DividerNode(f.project);
		divider.name = "divider";
		divider.setCurrentNode(main);
		divider.addRow(b1);
		divider.addRow(b2);
		// Factors are stored as strings in element 1 of each branch row; b2's 3 is parsed back at
		// the end.
		divider.setFlowFactor("b1", "1");
		divider.setFlowFactor("b2", "3");
		f.project.nodes.addElement(divider);

		Stream hi = f.pointT("hi", 10.0, 400), ho = f.pointT("ho", 10.0, 330);
		Stream ci = f.pointT("ci", 10.0, 300), co = f.pointT("co", 10.0, 330);
		// Both processes are calculated, so their outlet states are set before the exchanger is
		// built on them.
		f.process("hot", hi, ho, 1.0).Calculate();
		f.process("cold", ci, co, 2.0).Calculate();
		HeatExchangerEditor hx = new HeatExchangerEditor("hx", f.project, "hot", "cold");
		hx.counterflowRadio.setSelected(true);
		hx.coldOutSetRadio.setSelected(true);
		hx.efficiencyRadio.setSelected(true);
		hx.nonNominalRadio.setSelected(true);
		hx.uaField.setValue(3.5);
		// Both the field and the ua member get 3.5; the read-back checks the member.
		hx.ua = 3.5;
		hx.epsilonField.setValue(7.5);
		hx.setFlowType("crois_mel_min");
		f.project.heatExchangers.addElement(hx);

		// deleteOnExit removes the temporary project when the JVM ends.
		File file = File.createTempFile("nodes", ".prj");
		file.deleteOnExit();
		f.project.writeProject(file);
		ProjetDemo p = new ProjetDemo();
		p.openProject(false, file);

		ExchangerDialog e = (ExchangerDialog) p.findTransfo("b1");
		assertEquals(5.0, e.dtMin, 1e-9);
		assertTrue(e.processMode);
		assertFalse(e.isobaricCheck.isSelected());
		MixerNode m = (MixerNode) p.findNode("mixer");
		assertEquals("main", m.getNode().getName());
		assertEquals(2, m.branches.size());
		assertFalse(m.radioOne.isSelected());
		DividerNode d = (DividerNode) p.findNode("divider");
		assertEquals("b2", ((UnitFrame) ((Object[]) d.branches.elementAt(1))[0]).getName());
		assertEquals(3.0, NumberUtil.parseDouble((String) ((Object[]) d.branches.elementAt(1))[1]), 1e-9);
		// A divider shows the localized divider label in its fluid field.
		assertEquals(UnitFrame.messages.getString("diviseur"), d.fluidField.getText());

		HeatExchangerEditor h = p.findHeatExchanger("hx");
		assertEquals("hot", h.hotStream.getName());
		assertTrue(h.counterflowRadio.isSelected());
		assertTrue(h.coldOutSetRadio.isSelected());
		assertFalse(h.hotOutSetRadio.isSelected());
		assertTrue(h.efficiencyRadio.isSelected());
		assertTrue(h.nonNominalRadio.isSelected());
		assertEquals("crois_mel_min", h.getFlowType());
		assertEquals(3.5, h.ua, 1e-9);
		assertEquals(7.5, h.epsilonField.getValue(), 1e-9);
		// NTU is ua over the hot capacity, and the capacity ratio is hot over cold, as this call
		// passes them.
		assertEquals(HeatExchangerEditor.effectivenessFromNtu(3.5 / h.capacityHot, h.capacityHot / h.capacityCold, h.flowType),
				h.effectiveness, 1e-9);
	}
}
