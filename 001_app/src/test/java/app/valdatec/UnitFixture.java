package app.valdatec;

import java.util.ResourceBundle;

import editor.util.NumberUtil;
import thermo.corps.Corps;

/**
 * Test helper: the program's main window (Projet, the edition the program starts) with water
 * points and exchange processes, built through the program's own classes.
 */
final class UnitFixture {

	final ProjetDemo project = new Projet();
	final Corps water = project.findOrCreateCorps(
			ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("eau"));

	/** A water point at p (bar) and h (kJ/kg), registered in the project. */
	Stream point(String name, double p, double h) {
		Stream s = new Stream(name, project, water);
		double t = s.computeTFromHP(h, p);
		s.computeState(p, t, s.quality);
		project.points.addElement(s);
		return s;
	}

	/** A water point at p (bar) and T (K). */
	Stream pointT(String name, double p, double t) {
		Stream s = new Stream(name, project, water);
		s.computeState(p, t, 0.0);
		project.points.addElement(s);
		return s;
	}

	/** An exchange process between two points with the given flow, registered in the project. */
	SmallProcessDialog process(String name, Stream in, Stream out, double flow) {
		SmallProcessDialog t = new SmallProcessDialog(name, project, in, out);
		t.setFlowRate(flow);
		project.processes.addElement(t);
		return t;
	}
}
