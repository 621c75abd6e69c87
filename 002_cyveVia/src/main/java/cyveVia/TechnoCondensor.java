/*
 * Sizes a condenser from known inlet and outlet states. The hot stream is the condensing fluid,
 * and the cold stream has a single capacity rate mCpf. makeDesign splits the hot side into
 * desuperheating, condensation and subcooling zones, or into condensation and subcooling when the
 * inlet is two-phase. For each zone it derives an effectiveness and a capacity ratio, then a UA
 * value. Their sum gives the overall UA, and the area and U follow.
 */
package cyveVia;

import java.util.StringTokenizer;

import app.valdatec.Projet;

public class TechnoCondensor extends TechnoHx {

   /** constructor : calls the TechnoHx one with empty arguments */
   public TechnoCondensor() {
      super();
   }

   /** constructor with the inlet and outlet points of both fluids */
   public TechnoCondensor(final Projet proj, final String hXname,
         final PointValdatec amontHot, final PointValdatec avalHot,
         final PointValdatec amontCold, final PointValdatec avalCold) {
      super(proj, hXname, amontHot, avalHot, amontCold, avalCold);
      // The property object is built from the hot inlet point's substance, because that fluid is
      // the one condensing.
      corps = new CorpsValdatec(proj, amontHot.nomCorps, amontHot.lecorps);
   }

   /** constructor with the project and the exchanger name */
   public TechnoCondensor(final Projet proj, final String hXname) {
      super(proj, hXname);
      corps = new CorpsValdatec(proj, amontHot.nomCorps, amontHot.lecorps);
   }

   /** Provides a method to return a class description
    * @return a class description*/
   public String getClassDescription() {
      return ("condensor class\n\n" + "author : J. Martin  march 2008\n\n"
            + "Ref : archive ");
   }

   /** return the radical name of the component 
    * @return the radical name*/
   public String getType() {
      return "condensor";
   }

   public String getCompType() {
      return "condensor";
   }

   public String getClassName() {
      return "TechnoCondensor";
   }

   /** dimensions the component*/
   public void makeDesign() {
      resetHX();
      Pce = techc.amont.P;
      double Pcond = 0.;
      double Pcs = techc.aval.P;
      double Hl; // saturated liquid enthalpy
      double Hv; // saturated vapour enthalpy

      // Saturation states are evaluated at the mean of the hot inlet and outlet pressures,
      // standing for the condensation-zone pressure.
      Pcond = (Pce + Pcs) / 2.;
      Tcl = corps.lecorps.getSatTemperature(Pcond, 0.);
      Tcv = corps.lecorps.getSatTemperature(Pcond, 1.);

      // Evaluating 0.1 K below liquid saturation and 0.1 K above vapour saturation keeps each call
      // in the single-phase state.
      corps.lecorps.CalcPropCorps(Tcl - 0.1, Pcond, 0.);
      corps.getSubstProperties();
      Hl = corps.H;

      corps.lecorps.CalcPropCorps(Tcv + 0.1, Pcond, 1.);
      corps.getSubstProperties();
      Hv = corps.H;
      // The difference Hv − Hl is the latent heat, and mc times it is the total heat released in
      // the condensation zone.
      Lc = Hv - Hl;
      mCpclv = mc * Lc;
      System.out.println("Hl " + Hl + "  Hv " + Hv + " corps.lecorps " + corps.name);

      // vapour heat capacity rate from a 2 K enthalpy difference at the inlet
      corps.lecorps.CalcPropCorps(techc.amont.T, Pce, 1.);
      corps.getSubstProperties();
      Hv = corps.H;
      corps.lecorps.CalcPropCorps(techc.amont.T + 2., Pce, 1.);
      corps.getSubstProperties();
      mCpcv = mc * (corps.H - Hv) / 2.;

      // liquid heat capacity rate from a 2 K enthalpy difference at the outlet
      corps.lecorps.CalcPropCorps(techc.aval.T, Pcs, 0.);
      corps.getSubstProperties();

      corps.getSubstProperties();
      Hl = corps.H;
      corps.lecorps.CalcPropCorps(techc.aval.T - 2., Pcs, 0.);
      corps.getSubstProperties();
      // Each capacity rate is an enthalpy difference over 2 K divided by 2. For example, a 4 kJ/kg
      // drop gives mc × 2 per kelvin.
      mCpcl = mc * (Hl - corps.H) / 2.;

      // The cold fluid is taken as single-phase with a constant capacity rate across all three
      // zones.
      mCpflv = mCpf;
      mCpfv = mCpf;
      mCpfl = mCpf;

      double Tsat = corps.lecorps.getSatTemperature(Pcond, 1.);
      if (techc.amont.T > Tsat) {
         // hot fluid enters superheated: desuperheating, condensation and subcooling zones

         Tfl = Tfe + (mCpcl / mCpf) * (Tcl - Tcs);
         // Cold-side temperatures march through the zones against the hot flow. With mCpf 10,
         // mCpcl 2, Tcl−Tcs 5 and mCpclv 50, Tfl is Tfe + 1 and Tfv is Tfl + 5.
         Tfv = Tfl + mCpclv / mCpf;
         Tfs = Tfv + (mCpcv / mCpf) * (Tce - Tcv);

         // The pinch is where condensation starts: hot vapour saturation versus cold fluid at that
         // point.
         DTmin = Tcv - Tfv;
         epsiv = (Tce - Tcv) / (Tce - Tfv);
         Rv = mCpcv / mCpf;
         epsilv = (Tfv - Tfl) / (Tcl - Tfl);

         Rlv = mCpf / mCpclv;
         epsil = (Tcl - Tcs) / (Tcl - Tfe);
         Rl = mCpcl / mCpf;

         // Each UA is the number from Util.NUT_epsi times the capacity rate that the ratio is
         // based on: mCpcv, mCpf or mCpcl.
         NUTv = Util.NUT_epsi(epsiv, Rv);
         UAv = mCpcv * NUTv;

         NUTlv = Util.NUT_epsi(epsilv, Rlv);
         UAlv = mCpf * NUTlv;

         NUTl = Util.NUT_epsi(epsil, Rl);
         UAl = mCpcl * NUTl;
         System.out.println("Rlv " + Rlv + "  NUTlv " + NUTlv + " corps.lecorps " + corps.name);
      } else { // hot fluid enters two-phase: no desuperheating zone

         // With a two-phase inlet, only the fraction given by the inlet quality X still has to
         // condense.
         mCpclv = mc * Lc * techc.amont.X;
         Tfl = Tfe + (mCpcl / mCpf) * (Tcl - Tcs);
         Tfs = Tfl + mCpclv / mCpf;
         Tfv = Tfs;
         DTmin = Tcv - Tfv;
         epsilv = (Tfs - Tfl) / (Tcl - Tfl);

         Rlv = mCpf / mCpclv;
         epsil = (Tcl - Tcs) / (Tcl - Tfe);
         Rl = mCpcl / mCpf;

         // There is no vapour zone, so it adds no conductance and Uv is set to 1 below.
         UAv = 0.;

         NUTlv = Util.NUT_epsi(epsilv, Rlv);
         UAlv = mCpf * NUTlv;

         NUTl = Util.NUT_epsi(epsil, Rl);
         UAl = mCpcl * NUTl;
         System.out.println("Rlv 2 " + Rlv + "  NUTlv " + NUTlv + " corps.lecorps " + corps.name);
      }

      // The zone conductances are in series along the flow, so the overall UA is their sum.
      UA = UAv + UAlv + UAl;
      if (debug)
         System.out.println("epsiv " + epsiv + "  epsilv "
            + epsilv + "  epsil " + epsil);
      if (debug)
         System.out
               .println("Rv " + Rv + "  Rlv " + Rlv + "  Rl " + Rl);

      if (debug)
         System.out.println("mCpf " + mCpf + "  mCpclv " + mCpclv + "  mCpcv " + mCpcv + "  mCpcl  " + mCpcl);
      if (debug)
         System.out.println("NUTv " + NUTv + "  NUTlv " + NUTlv + "  NUTl " + NUTl);
      if (debug)
         System.out.println("UAv " + UAv + "  UAlv " + UAlv + "  UAl " + UAl);

      double tcv = Tcv - 273.15;
      double tfv = Tfv - 273.15;
      double tfl = Tfl - 273.15;
      double tfs = Tfs - 273.15;

      if (debug)
         System.out.println("tcv " + tcv + "  tfs " + tfs + "  tfv " + tfv + "  tfl " + tfl);

      if (UAv != 0.) Uv = getUv(1., techf.amont.X);
      else Uv = 1.;
      Ul = getUl(0., techf.amont.X);
      Ulv = getUlv(0., techf.amont.X);

      setupA(true);
      calcPressureDrops(false);
      // Scaling by 1000 gives U in the unit used for areas set by setupA, and qlv is the
      // condensation-zone heat flux per unit area.
      U = 1000. * UA / A;
      qlv = (mCpf * (Tfv - Tfl)) / Alv * 1000.;
      showResults();
      firstIteration = false;
   }

   public void readSpecificParams(final String ligne_data) {
      // Only the first ':'-separated token is searched for keys.
      final StringTokenizer st = new StringTokenizer(ligne_data, ":");
      // design parameters line
      final String ligne = st.nextToken();
      // design parameters
      String value = Util.extr_value(ligne, "ADesign_value");
      value = Util.extr_value(ligne, "eLambda");
      value = Util.extr_value(ligne, "qlv");
      // Only qlv is applied; if the key is absent, qlv keeps its current value.
      if (value != null) qlv = Util.lit_d(value);
      if (debug)
         System.out.println("pass\u00e9 dans readSpecificParams " + value);
   }
}
