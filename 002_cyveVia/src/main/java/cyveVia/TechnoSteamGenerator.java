package cyveVia;

import app.valdatec.Projet;

/**
 * Steam generator sized as up to three zones in series on the secondary (cold) side:
 * economiser (liquid up to saturation), evaporation and superheating, the primary (hot) fluid
 * staying liquid. Their UA values are summed.
 */
public class TechnoSteamGenerator extends TechnoHx {

	public TechnoSteamGenerator() {
		super();
	}

	public TechnoSteamGenerator(Projet proj, String name, PointValdatec amontHot, PointValdatec avalHot,
			PointValdatec amontCold, PointValdatec avalCold) {
		super(proj, name, amontHot, avalHot, amontCold, avalCold);
	}

	public String getCompType() {
		return "steam generator";
	}

	public String getClassDescription() {
		return "steam generator sizing\neconomiser, evaporation and superheating zones";
	}

	public void makeDesign() {
		resetHX();
		CorpsValdatec water = techf.corps;
		double Pf = (techf.amont.P + techf.aval.P) / 2.;
		double mf = techf.getFlow();
		Tfl = water.lecorps.getSatTemperature(Pf, 0.);
		Tfv = water.lecorps.getSatTemperature(Pf, 1.);
		water.lecorps.CalcPropCorps(Tfl, Pf, 0.);
		water.getSubstProperties();
		double hl = water.H;
		water.lecorps.CalcPropCorps(Tfv, Pf, 1.);
		water.getSubstProperties();
		double hv = water.H;
		Lc = hv - hl;
		double hOut = techf.aval.H;
		double Qeco = Math.max(mf * (hl - techf.amont.H), 0.);
		double Qevap = mf * (Math.min(hOut, hv) - Math.max(techf.amont.H, hl));
		double Qsup = Math.max(mf * (hOut - hv), 0.);

		// primary temperatures at the zone boundaries, from the primary inlet
		Tcv = Tce - Qsup / mCpc;
		Tcl = Tcv - Qevap / mCpc;

		UAv = 0.;
		if (Qsup > 0.) {
			mCpfv = Qsup / (Tfs - Tfv);
			double Cmin = Math.min(mCpc, mCpfv);
			epsiv = Qsup / (Cmin * (Tce - Tfv));
			Rv = Cmin / Math.max(mCpc, mCpfv);
			NUTv = Util.NUT_epsi(epsiv, Rv);
			UAv = NUTv * Cmin;
		}
		// evaporation at constant temperature: R = 0
		epsilv = (Tcv - Tcl) / (Tcv - Tfl);
		Rlv = 0.;
		NUTlv = Util.NUT_epsi(epsilv, Rlv);
		UAlv = NUTlv * mCpc;
		UAl = 0.;
		if (Qeco > 0.) {
			mCpfl = Qeco / (Tfl - Tfe);
			double Cmin = Math.min(mCpc, mCpfl);
			epsil = Qeco / (Cmin * (Tcl - Tfe));
			Rl = Cmin / Math.max(mCpc, mCpfl);
			NUTl = Util.NUT_epsi(epsil, Rl);
			UAl = NUTl * Cmin;
		}
		UA = UAl + UAlv + UAv;
		DTmin = Math.min(Tcl - Tfl, Math.min(Tce - Tfs, Tcs - Tfe));

		Ul = getUl(0., 0.);
		Ulv = getUlv(0., 0.5);
		if (UAv > 0.)
			Uv = getUv(0., 1.);
		setupA(true);
		calcPressureDrops(false);
		U = 1000. * UA / A;
		qlv = Qevap / Alv * 1000.;
		showResults();
		firstIteration = false;
	}
}
