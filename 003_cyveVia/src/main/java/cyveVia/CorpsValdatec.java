package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;
import thermo.corps.Corps;

/**
 * A substance of the project with the values of its last calculated state (K, bar, kJ/kg), read
 * by getSubstProperties after each lecorps.CalcPropCorps.
 */
public class CorpsValdatec {
	Projet proj;
	public String name;
	public Corps lecorps;
	public double T, P, X, V, U, H, S, M, TC, PC, VC;

	public CorpsValdatec(Projet proj, String name, Corps lecorps) {
		this.proj = proj;
		this.name = name;
		this.lecorps = lecorps;
		getSubstProperties();
	}

	/**
	 * The last state of the substance; for a mixture, X is the vapour fraction of that state.
	 */
	public void getSubstProperties() {
		Vector v = lecorps.getSubstProperties();
		T = ((Double) v.elementAt(0)).doubleValue();
		P = ((Double) v.elementAt(1)).doubleValue();
		X = lecorps.isMixture ? lecorps.getQuality()[0] : ((Double) v.elementAt(2)).doubleValue();
		V = ((Double) v.elementAt(3)).doubleValue();
		U = ((Double) v.elementAt(4)).doubleValue();
		H = ((Double) v.elementAt(5)).doubleValue();
		S = ((Double) v.elementAt(6)).doubleValue();
		M = ((Double) v.elementAt(7)).doubleValue();
		TC = ((Double) v.elementAt(10)).doubleValue();
		PC = ((Double) v.elementAt(11)).doubleValue();
		VC = ((Double) v.elementAt(12)).doubleValue();
	}
}
