/*
 * Computes a two-phase boiling Nusselt number for a plate evaporator by averaging local
 * coefficients over vapour quality, and uses the single-phase tube correlation otherwise. All
 * state lives in the linked exchanger te. Its substance supplies saturation properties, and its
 * text fields supply hydraulic diameter, length, flow area and the pressure factor. te.tHx carries
 * the pressure, the flux densities and the first-iteration flag. readCaract and saveCaract persist
 * those flux values under matching keys, so a reloaded case skips the preliminary boiling-number
 * estimate.
 */
package cyveVia;

import java.util.Vector;

public class EvapPlateForsterG extends FlowConfig
{
  public EvapPlateForsterG()
  {
  }

  public String getCode()
  {
    return "Forster Greif";
  }

  public String getClassDescription()
  {
    return "Forster Greif correlation";
  }

  public EvapPlateForsterG( TechnoExch te )
  {
    super( te );
    NuCorrel = "evap boiling";
  }

  public double calcNu( double P )
  {
    // Liquid and vapour specific volumes are taken 0.1 K below and above saturation at qualities 0
    // and 1; their ratio and the end qualities feed the averaging and calcMeanDensity.
    if( te.diph )
    {
      double xinit = te.amont.X;
      double Tsat = te.corps.lecorps.getSatTemperature( P, 0. );
      double Psat = te.corps.lecorps.getSatPressure( Tsat, 0. );
      te.corps.lecorps.CalcPropCorps( Tsat - 0.1, Psat, 0. );
      te.corps.getSubstProperties();
      double Vl = te.corps.V;
      Tsat = te.corps.lecorps.getSatTemperature( P, 1. );
      Psat = te.corps.lecorps.getSatPressure( Tsat, 1. );
      te.corps.lecorps.CalcPropCorps( Tsat + 0.1, Psat, 1. );
      te.corps.getSubstProperties();
      double Vv = te.corps.V;
      double fact = Vv / Vl;

      // For mixtures the inlet quality is read from the upstream substance rather than from the
      // upstream node.
      if( te.corps.lecorps.isMixture )
        Nu = calcNu( te.aval.X, te.amont.corps.X, fact );
      else
        Nu = calcNu( te.aval.X, te.amont.X, fact );
      calcMeanDensity( Vl, Vv, te.aval.X, te.amont.X );
    }
    else
    {
      Nu = calcNuTube();
    }
    return Nu;
  }

  private double calcNu( double xs, double xe, double fact )
  {
    double T, P_calc = te.tHx.P_fl;
    // A zero exchanger pressure falls back to the upstream node pressure.
    if( P_calc == 0. )
      P_calc = te.amont.P;
    T = te.corps.lecorps.getSatTemperature( P_calc, 0. ) + 0.1;
    te.corps.getSubstProperties();
    double ro_v, mu_v, hv, ro_l;
    te.corps.lecorps.CalcPropCorps( T + 0.1, P_calc, 0. );
    Vector vProp = te.corps.lecorps.getSubstProperties();
    Double f = (Double) vProp.elementAt( 3 );
    double v = f.doubleValue();
    ro_v = 1. / v;
    f = (Double) vProp.elementAt( 5 );
    hv = f.doubleValue();
    te.initLambdaMu( T, P_calc, 1. );
    mu_v = te.mu;

    te.getRe();

    T = te.corps.lecorps.getSatTemperature( P_calc, 0. ) - 0.1;
    te.corps.lecorps.CalcPropCorps( T - 0.1, P_calc, 0. );
    vProp = te.corps.lecorps.getSubstProperties();
    f = (Double) vProp.elementAt( 3 );
    v = f.doubleValue();
    ro_l = 1. / v;
    te.corps.getSubstProperties();
    f = (Double) vProp.elementAt( 5 );
    double hl = f.doubleValue();
    te.corps.lecorps.CalcPropCorps( T, P_calc, 0. );
    vProp = te.corps.lecorps.getSubstProperties();
    f = (Double) vProp.elementAt( 5 );
    // Liquid heat capacity is a finite difference over 0.1 K, hence the factor 10: an enthalpy
    // rise of 0.42 gives 4.2.
    double Cpl = (f.doubleValue() - hl) * 10.;
    double Lv = (hv - hl) * 1e3;
    double Bo;
    // Before any flux is known, the boiling number is estimated from geometry as Dh/(4L).
    // Afterwards it is qlv/(G·Lv) with G = flow/Ac, so q_wall below gives back qlv.
    if( te.tHx.firstIteration )
    {
      // Calcul preliminaire
      Bo = Util.lit_d( te.Dh_value.getText() ) / 4. / Util.lit_d( te.L_value.getText() );
    }
    else
    {
      Bo = te.tHx.qlv / te.getFlow() * Util.lit_d( te.Ac_value.getText() ) / Lv;
    }
    double G;
    te.initLambdaMu( T, P_calc, 0. );
    double mu_l = te.mu;
    double Fact = 0.;

    if( te.corps.lecorps.isMixture )
      te.amont.X = te.amont.corps.X;

    double Nut_lo = C1 * Math.pow( te.getRe() * (1. - te.amont.X), a_Re ) * Math.pow( te.getPr(), b_Pr );
    G = te.getFlow() / Util.lit_d( te.Ac_value.getText() );
    double q_wall = Bo * G * Lv;
    double h_pb = 0.625 * (Math.pow( P_calc * 1e5, 0.14 ) + 8.95e-14 * P_calc * 1e5 * P_calc * 1e5) * Math.pow( q_wall, 0.7 );

    System.out.println( "\tq_wall\t" + q_wall + "\tG\t" + (G) );
    System.out.println( "Bo\t" + Bo + "\tro_l\t" + ro_l + "\tro_v\t" + ro_v + "\th_pb\t" + h_pb + "\tPr\t" + te.getPr() );

    double NUT_FG = 0., Nu_db = C1 * Math.pow( te.getRe(), a_Re ) * Math.pow( te.getPr(), b_Pr );
    // average of the local coefficient over vapour qualities 0.01 .. 0.99
    for( int i = 1; i < 100; i++ )
    {
      double x = i / 100.;
      Nut_lo = C1 * Math.pow( te.getRe() * (1. - x), a_Re ) * Math.pow( te.getPr(), b_Pr );
      double h_lo, h_FG, S_gl, Alpha, Alpha_cr, Beta, Y, h_col, h_4, h_3;
      h_lo = Nut_lo / Util.lit_d( te.Dh_value.getText() ) * te.lambda;
      h_FG = 462.96296296296293 * Math.pow( q_wall / 1000., 0.65 ) * Math.pow( P_calc, 0.23 );
      S_gl = Math.pow( ro_l / ro_v, 1. / 3. );
      // Void fraction is derived from quality using a slip ratio of (ro_l/ro_v)^(1/3).
      Alpha = x / (x + (1. - x) * ro_v / ro_l * S_gl);
      Alpha_cr = 0.98;
      Y = (Alpha - Alpha_cr) / (1 - Alpha_cr);
      // Beta ramps in the nucleate term between void fractions 0.15 and 0.5: Alpha 0.325 gives
      // 0.5, and values outside that range are clamped.
      Beta = (Alpha - 0.15) / 0.35;
      if( Beta < 0. )
        Beta = 0.;
      if( Beta > 1. )
        Beta = 1.;
      h_col = 0.023 * Math.pow( te.getRe(), a_Re ) * Math.pow( te.getPr(), 1. / 3. );
      h_4 = Beta * h_FG + (1 - Beta) * Nu_db / Util.lit_d( te.Dh_value.getText() ) * te.lambda;

      h_3 = Y * h_col + (1 - Y) * h_4;

      double h_par = 0.;
      // Above the critical void fraction 0.98, the coefficient blends toward h_col by Y, which
      // runs from 0 at 0.98 to 1 at Alpha 1.
      if( Alpha < Alpha_cr )
        h_par = h_4;
      else
        h_par = h_3;
      // Each of the 99 local coefficients is converted to a Nusselt number with Dh/lambda and
      // weighted 1/99, giving their mean.
      NUT_FG += h_par * Util.lit_d( te.Dh_value.getText() ) / te.lambda / 99.;
    }
    System.out.println( "Forster Greif NUT\t" + NUT_FG );

    return NUT_FG;
  }

  public double calcDP()
  {
    return calcDPdiff();
  }

  /**
   * Above Re 5000 the Blasius form is used, and below 3000 the laminar 64/Re. In between the two
   * are blended linearly; for example, Re 4000 gives 0.0107 + 0.0187 ≈ 0.0293.
   */
  public double getFrictionFactor( double Re )
  {
    // P_Blasius < Re < 1e5

    if( Re > 5000. )
      return 0.314 * Math.pow( Re, -0.25 );
    else if( Re < 5000. && Re > 3000. )
      return (64. / 3000.) * (5000 - Re) / 2000. + (0.314 / Math.pow( 5000., 0.25 )) * (Re - 3000.) / 2000.;
    else
      return 64. / Re;
  }

  public double getPressFactor()
  {
    // The pressure factor is kept only as the text of te.display_value, read and written through
    // Util.
    return Util.lit_d( te.display_value.getText() );
  }

  public void setPressFactor( double fact )
  {
    te.display_value.setText( Util.aff_d( fact ) );
  }

  public void readCaract( String ligne_data )
  {
    super.readCaract( ligne_data );

    String valeur;
    double value;
    valeur = Util.extr_value2( ligne_data, "pressure_factor" );
    if( valeur != null )
    {
      value = Util.lit_d( valeur );
      te.display_value.setText( valeur );
    }

    valeur = Util.extr_value2( ligne_data, "flux density" );
    if( valeur != null )
    {
      value = Util.lit_d( valeur );
      // A stored flux clears firstIteration, so calcNu uses it for the boiling number instead of
      // the geometric estimate.
      te.tHx.qlv = value;
      te.tHx.firstIteration = false;
    }

    valeur = Util.extr_value2( ligne_data, "eco flux density" );
    if( valeur != null )
    {
      value = Util.lit_d( valeur );
      te.tHx.ql = value;
    }
  }

  public String saveCaract()
  {
    String h = super.saveCaract();

    h += "pressure_factor=" + te.display_value.getText() + ":";
    h += "flux density=" + Util.aff_d( te.tHx.qlv ) + ":";
    h += "eco flux density=" + Util.aff_d( te.tHx.ql );
    return h;
  }

}
