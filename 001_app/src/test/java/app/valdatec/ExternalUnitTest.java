/*
 * Builds TransfoExterne processes on UnitFixture points, calculates them, then rebuilds each from
 * its toLine() output onto a fresh outlet point and checks that the copy gives the same result.
 * The vapor diffuser's expected outlet is computed independently with the IF97 library in
 * engineering units. The last test checks that the source/sink keeps an outlet pressure that
 * differs from its inlet's.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.hummeling.if97.IF97;

import testsupport.MessageDialogs;
import testsupport.StartFolder;

/**
 * External processes: the built-in source/sink gives h_out = h_in + P/m; a plug-in
 * chosen by its type name (the vapor diffuser) sets the outlet point from its panel's inputs; both
 * keep their parameters through their project-file line.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class ExternalUnitTest {

	@Test
	void sourceSinkAddsItsPowerToTheFlowAndSurvivesItsFileLine() {
		UnitFixture f = new UnitFixture();
		Stream in = f.point("in", 1.0, 300.0);
		Stream out = f.point("out", 1.0, 300.0);
		TransfoExterne t = new TransfoExterne("ext", f.project, in, out);
		// readCaract takes tab-separated key=value pairs. With Power_value=100 and flow 2, h_out =
		// 300 + 100 / 2 = 350.
		t.component.readCaract("Power_value=100\tcompRef=test\t");
		t.setFlowRate(2.0);
		t.Calculate();
		assertEquals(350.0, out.enthalpy, 0.05);
		// deltaH equals flow times the enthalpy rise, 2 × 50 = 100.
		assertEquals(100.0, t.deltaH, 0.1);

		Stream out2 = f.point("out2", 1.0, 300.0);
		TransfoExterne copy = new TransfoExterne("ext2", f.project, in, out2, t.toLine());
		copy.Calculate();
		// The copy gets no setFlowRate call, so the flow of 2 can only come from the line.
		assertEquals(2.0, copy.getFlowRate(), 1e-9);
		assertEquals(350.0, out2.enthalpy, 0.05);
	}

	@Test
	void vaporDiffuserSetsTheOutletStateOfItsInputsAndSurvivesItsFileLine() {
		UnitFixture f = new UnitFixture();
		Stream in = f.pointT("in", 1.0, 400.0);
		Stream out = f.pointT("out", 1.0, 400.0);
		// Same shape as a toLine() result: name, type, inlet and outlet point, then key=value
		// parameters, with type_comp choosing the plug-in by name.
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
		// The speed falls from 300 to 50 m/s, which adds (90000 - 2500) / 2000 = 43.75 kJ/kg to
		// the inlet enthalpy.
		double h2 = h1 + (300.0 * 300.0 - 50.0 * 50.0) / 2000.0;
		// The outlet pressure is found at the inlet entropy and the isentropic enthalpy h1 + 0.9 ×
		// 43.75.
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

	@Test
	void sourceSinkGivesTheOutletStateAtTheOutletPressure() {
		UnitFixture f = new UnitFixture();
		Stream in = f.point("in", 1.0, 2800.0);
		// The outlet starts at 10 while the inlet is at 1. The outlet keeps 10, and 100 / 2 = 50
		// is added to the inlet enthalpy of 2800.
		Stream out = f.point("out", 10.0, 2800.0);
		TransfoExterne t = new TransfoExterne("ext", f.project, in, out);
		t.component.readCaract("Power_value=100\tcompRef=test\t");
		t.setFlowRate(2.0);
		t.Calculate();
		assertEquals(10.0, out.pressure, 1e-9);
		assertEquals(2850.0, out.enthalpy, 0.5);
	}
}
