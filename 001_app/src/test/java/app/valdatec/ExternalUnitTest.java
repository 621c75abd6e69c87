package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.hummeling.if97.IF97;

/**
 * External processes (issue 27): the built-in source/sink gives h_out = h_in + P/m; a plug-in
 * chosen by its type name (the vapor diffuser) sets the outlet point from its panel's inputs; both
 * keep their parameters through their project-file line. External mixer and divider: the
 * feedwater-reheater pair heats the feedwater as its epsilon says, also after a save and reload.
 */
class ExternalUnitTest {

	@Test
	void sourceSinkAddsItsPowerToTheFlowAndSurvivesItsFileLine() {
		UnitFixture f = new UnitFixture();
		Stream in = f.point("in", 1.0, 300.0);
		Stream out = f.point("out", 1.0, 300.0);
		TransfoExterne t = new TransfoExterne("ext", f.project, in, out);
		t.component.readCaract("Power_value=100\tcompRef=test\t");
		t.setFlowRate(2.0);
		t.Calculate();
		assertEquals(350.0, out.enthalpy, 0.05);
		assertEquals(100.0, t.deltaH, 0.1);

		Stream out2 = f.point("out2", 1.0, 300.0);
		TransfoExterne copy = new TransfoExterne("ext2", f.project, in, out2, t.toLine());
		copy.Calculate();
		assertEquals(2.0, copy.getFlowRate(), 1e-9);
		assertEquals(350.0, out2.enthalpy, 0.05);
	}

	@Test
	void vaporDiffuserSetsTheOutletStateOfItsInputsAndSurvivesItsFileLine() {
		UnitFixture f = new UnitFixture();
		Stream in = f.pointT("in", 1.0, 400.0);
		Stream out = f.pointT("out", 1.0, 400.0);
		String line = "diff\tExternal\tin\tout\t0\tother\t2\topenSystem=true\tsetFlow=true"
				+ "\ttype_comp=vapor diffuser\tpOut_value=1\tcIn_value=300\tcalcP_value=true\tcalcC_value=false"
				+ "\tcOut_value=50\teta_s_value=0.9\t";
		TransfoExterne t = new TransfoExterne("diff", f.project, in, out, line);
		f.project.processes.addElement(t);
		t.Calculate();
		// outlet: total enthalpy kept, 90 % of the rise isentropic (IF97, bar and degrees C)
		IF97 if97 = new IF97(IF97.UnitSystem.ENGINEERING);
		double h1 = if97.specificEnthalpyPT(1.0, 400.0 - 273.15);
		double s1 = if97.specificEntropyPT(1.0, 400.0 - 273.15);
		double h2 = h1 + (300.0 * 300.0 - 50.0 * 50.0) / 2000.0;
		double p2 = if97.pressureHS(h1 + 0.9 * (h2 - h1), s1);
		assertEquals(p2, out.pressure, 1e-4);
		assertEquals(if97.temperaturePH(p2, h2) + 273.15, out.temperature, 0.01);

		Stream out2 = f.pointT("out2", 1.0, 400.0);
		TransfoExterne copy = new TransfoExterne("diff2", f.project, in, out2, t.toLine());
		f.project.processes.addElement(copy);
		copy.Calculate();
		assertEquals(out.pressure, out2.pressure, 1e-6);
		assertEquals(out.temperature, out2.temperature, 1e-6);
	}

	/**
	 * Saturated steam 0.1 kg/s and drains 0.05 kg/s at 5 bar heat 1 kg/s of feedwater at 20 bar
	 * and 100 C: the drains leave at Tcond - epsilon (Tcond - T feedwater), Tcond being the
	 * temperature of the mixed condensate, and the feedwater takes what steam and drains give up.
	 * The reheater writes both outlet points.
	 */
	@Test
	void feedwaterReheaterPairGivesTheOutletsItsEpsilonDefines() throws Exception {
		UnitFixture f = new UnitFixture();
		Stream steam = new Stream("steam", f.project, f.water);
		steam.computeState(5.0, f.water.Tsat_exact(5.0), 1.0);
		f.project.points.addElement(steam);
		f.process("S", f.pointT("s0", 5.0, 500.0), steam, 0.1);
		f.process("D", f.pointT("d0", 5.0, 413.15), f.pointT("drain", 5.0, 413.15), 0.05);
		f.process("F", f.pointT("f0", 20.0, 373.15), f.pointT("fw", 20.0, 373.15), 1.0);
		f.process("link", f.pointT("l0", 20.0, 373.15), f.pointT("l1", 20.0, 373.15), 1.15);
		f.process("C", f.pointT("condOut", 5.0, 373.15), f.pointT("c1", 5.0, 373.15), 0.15);
		f.process("FO", f.pointT("fwOut", 20.0, 373.15), f.pointT("fo1", 20.0, 373.15), 1.0);
		MixerExterne inlet = new MixerExterne("fwhi", f.project, "link", "type_comp=Feedwater reheater inlet\t");
		f.project.nodes.addElement(inlet);
		for (String b : new String[] { "S", "D", "F" })
			inlet.addRow(f.project.findTransfo(b));
		DividerExterne reheater = new DividerExterne("fwh", f.project, "link", "type_comp=Feedwater reheater\tepsi_value=0.9\t");
		f.project.nodes.addElement(reheater);
		reheater.addRow(f.project.findTransfo("C"));
		reheater.addRow(f.project.findTransfo("FO"));
		inlet.Calculate();
		reheater.Calculate();
		checkReheater(f.project, steam);

		File file = File.createTempFile("fwh", ".prj");
		file.deleteOnExit();
		f.project.writeProject(file);
		ProjetDemo p = new Projet();
		p.openProject(false, file);
		assertEquals("fwh", p.findNode("fwh").getName());
		p.findPipe("condOut").computeState(5.0, 373.15, 0.0);
		p.findPipe("fwOut").computeState(20.0, 373.15, 0.0);
		p.findNode("fwhi").Calculate();
		p.findNode("fwh").Calculate();
		checkReheater(p, p.findPipe("steam"));
	}

	private static void checkReheater(ProjetDemo p, Stream steam) {
		Stream drain = p.findPipe("drain"), fw = p.findPipe("fw");
		Stream condOut = p.findPipe("condOut"), fwOut = p.findPipe("fwOut");
		thermo.corps.Corps w = steam.fluid;
		w.CalcPropCorps(steam.temperature, 5.0, 0.0);
		double hm = (w.H * 0.1 + drain.enthalpy * 0.05) / 0.15;
		double tCond = w.getT_from_hP(hm, 5.0);
		double tDrainOut = tCond - 0.9 * (tCond - fw.temperature);
		assertEquals(tDrainOut, condOut.temperature, 0.05);
		// the feedwater takes what steam and drains give up (enthalpies at the steam pressure)
		w.CalcPropCorps(tDrainOut, 5.0, 0.0);
		double given = steam.enthalpy * 0.1 + drain.enthalpy * 0.05 - w.H * 0.15;
		assertEquals(w.getT_from_hP(fw.enthalpy + given / 1.0, 20.0), fwOut.temperature, 0.05);
	}
}
