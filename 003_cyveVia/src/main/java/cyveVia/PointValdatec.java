package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;
import thermo.corps.Corps;

/**
 * A point of the project as the external classes see it: its state (K, bar, kJ/kg) and substance,
 * read by getProperties and written back by update.
 */
public class PointValdatec {
	Projet proj;
	String name;
	public double T, P, X, V, U, H, S, DTsat;
	public Corps lecorps;
	public String nomCorps = "";
	/** The substance at the state of the point. */
	public CorpsValdatec corps;

	public PointValdatec(Projet proj, String name) {
		this.proj = proj;
		this.name = name;
		getProperties();
	}

	public PointValdatec(String name) {
		this.name = name;
	}

	public void setProjet(Projet proj) {
		this.proj = proj;
	}

	public void setPointName(String name) {
		this.name = name;
	}

	/**
	 * Reads the point from the project; the substance is set to the point's state.
	 */
	public void getProperties() {
		String[] args = { "point", name };
		Vector vProp = proj.getProperties(args);
		lecorps = (Corps) vProp.elementAt(0);
		nomCorps = (String) vProp.elementAt(1);
		T = ((Double) vProp.elementAt(2)).doubleValue();
		P = ((Double) vProp.elementAt(3)).doubleValue();
		X = ((Double) vProp.elementAt(4)).doubleValue();
		V = ((Double) vProp.elementAt(5)).doubleValue();
		U = ((Double) vProp.elementAt(6)).doubleValue();
		H = ((Double) vProp.elementAt(7)).doubleValue();
		S = ((Double) vProp.elementAt(8)).doubleValue();
		DTsat = ((Double) vProp.elementAt(10)).doubleValue();
		if (T > 0.)
			lecorps.CalcPropCorps(T, P, X);
		if (corps == null || corps.lecorps != lecorps)
			corps = new CorpsValdatec(proj, nomCorps, lecorps);
		else
			corps.getSubstProperties();
	}

	/**
	 * Sets the point's temperature, pressure or quality in the project to T, P, X and
	 * recalculates it.
	 */
	public void update(boolean updateT, boolean updateP, boolean updateX) {
		new ThermoptimAPI(proj).updatePoint(name, updateT, T, updateP, P, updateX, X, false, "dummy", 1.);
	}
}
