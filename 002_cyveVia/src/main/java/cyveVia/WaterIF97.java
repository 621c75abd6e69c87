/*
 * Supplies water and steam properties to the ExtSubstance framework by delegating to the IF97
 * library in engineering units. Temperatures in kelvin are converted to Celsius before each
 * library call, and 273.15 is added back to returned temperatures; pressures are in bar. Direct
 * property methods choose a pressure–temperature lookup, or a pressure–quality lookup when T lies
 * within 1e-3 K of the saturation temperature; at or above the critical pressure, saturation
 * temperature is taken as infinite, so the pressure–temperature path is used. Inverses with no
 * direct library call search for pressure through Util.dicho_T, whose key string matches a branch
 * in f_dicho, and several inverses store the quality they find in the shared X[0].
 */
package cyveVia;

import static java.lang.Math.abs;

import com.hummeling.if97.IF97;
import editor.util.Inversable;

public class WaterIF97 extends ExtSubstance implements Inversable {

  /**
   * The constructor switches this instance to engineering units, which every call below relies on.
   */
  IF97       iF97 = new IF97();

  public WaterIF97() {
    iF97.setUnitSystem(IF97.UnitSystem.ENGINEERING);
    type = getCompType();
    // These constants are repeated as literals in getCriticalParameters, getSurfaceTension and
    // getTransportProperties, so a change must be made in each place.
    M= 18.015257;
    PC = 220.64;
    TC = 647.096;

    Tmini = 273.14;
    Tmaxi = 1000;
    Pmini = 0.001;
    Pmaxi = 1000;
    chemForm = "IAPWS-IF97 water";
    typeCorps = 6;
  }

  @Override
  public String getCompType() {
    return "WaterIF97";
  }

  @Override
  public String getType() {
    return "WaterIF97";
  }

  @Override
  public String getClassDescription() {
    return "IAPWS-IF97 steam tables by J. Doe\n\nauthor : A. Martin   2020";
  }

  @Override
  public double[] CalcPropCorps(double T, double P, double x) {
    // Result layout: [0] enthalpy, [1] specific volume as 1/density, [2] isobaric heat capacity,
    // [3] quality as passed in, [4] internal energy, [5] entropy.
    double []result = new double[6];
    double t = T-273.15;
    double Tsat = P < PC ? getSatTemperature(P, x) : Double.POSITIVE_INFINITY;
    // Away from saturation the quality x is copied through unchanged rather than computed; calcXx
    // derives it instead.
    if (abs(T-Tsat) > 1e-3) {
    result[0] = iF97.specificEnthalpyPT(P, (T-273.15)) ;
    result[1] = 1/iF97.densityPT(P, (T-273.15));
    result[2] = iF97.isobaricHeatCapacityPT(P, (T-273.15));
    result[3] = x;
    X[0] = x;
    result[4] = iF97.specificInternalEnergyPT(P, (T-273.15));
    result[5] = iF97.specificEntropyPT(P, (t));}
    else
    {
      // On the saturation line P and T are tied, so quality fixes the state; heat capacity and
      // internal energy are then read from P and the enthalpy just found.
      result[0] = iF97.specificEnthalpyPX(P, x);
      result[1] = 1/iF97.densityPX(P, x);
      result[2] = iF97.isobaricHeatCapacityPH(P, result[0]);
      result[3] = x;
      X[0] = x;
      result[4] = iF97.specificInternalEnergyPH(P, result[0]);
      result[5] = iF97.specificEntropyPX(P, x);
    }
    return result;
  }

  @Override
  public void updateComp(String systType, double fractType,
      double[] fractmol) {
  }

  @Override
  public double getP_from_hT(double h, double T) {
    double t = T-273.15;
    // Pressure is searched between 1e-4 and 1000 bar with tolerance 1e-5.
    double P = Util.dicho_T(this, h, t, "getP_from_hT", 1e-4, 1000, 1e-5);
    return P;
  }

  @Override
  public double f_dicho(double first, double second, String fonc) {
    // first is the pressure being searched and second the fixed variable of the calling inverse;
    // an unknown key yields 0.
    if (fonc.equals("getP_from_hT")) {
      return iF97.specificEnthalpyPT(first, second); }
    else if (fonc.equals("getP_from_sT")) {
      double s = iF97.specificEntropyPT(first, second);
      return s;}
    else if (fonc.equals("getP_from_sv")) {
      double v = iF97.specificVolumePS(first, second);
      return v;                                                            }
    else if (fonc.equals("getT_from_uv")) {
      double v = iF97.specificVolumePH(first, second);
      // Since h = u + 100·P·v needs v, ten fixed-point passes recompute v from the updated
      // enthalpy.
      for (int i=0; i<10; i++)
        v = iF97.specificVolumePH(first, second+100.*first*v);
      return v;}
    else if (fonc.equals("getP_from_vT")) {
      double v = iF97.specificVolumePT(first, second);
      return v;}
    else return 0.;
    }

  @Override
  public double getT_from_hP(double h, double P) {
    // Caches the quality in X[0], x and xx, so later calls on this substance see the quality of
    // this state.
    double T = iF97.temperaturePH(P, h)+273.15;
    X[0] = iF97.vapourFractionPH(P, h);
    x = X[0];
    xx = x;
    return T;
  }

  @Override
  public double getP_from_sT(double s, double T) {
    return getP_from_sT( s,  T, 1e-4, 1000);
  }

  public double getP_from_sT(double s, double T, double pmin, double pmax) {
    double t = T-273.15;
    double P =Util.dicho_T(this, s, t, "getP_from_sT", pmin, pmax, 1e-8);
    // Quality is taken from temperature and entropy alone, not from the pressure found.
    X[0] = iF97.vapourFractionTS(t, s);
    return P;
  }

  @Override
  public double getT_from_sP(double s, double P) {
    double T = iF97.temperaturePS(P, s)+273.15;
    X[0] = iF97.vapourFractionPS(P, s);
    return T;
  }

  @Override
  public double getT_from_sv(double s, double v) {
    // The search spans 7e-3 to 220 bar, just under the critical pressure; the state is then read
    // from the pressure found and s.
    double P = Util.dicho_T(this, v, s, "getP_from_sv", 7e-3, 220, 1e-10);
    X[0] = iF97.vapourFractionPS(P, s);
    return iF97.temperaturePS(P, s)+273.15;
  }

  @Override
  public double getT_from_uv(double u, double v) {
    double P = Util.dicho_T(this, v, u, "getT_from_uv", 7e-3, 220, 1e-10);
    // With P in bar, 100·P is kPa, so P·v adds kJ/kg; e.g. P = 10 bar and v = 0.2 m3/kg add 200
    // kJ/kg to u.
    double h = u +100.*P*v;
    X[0] = iF97.vapourFractionPH(P, h);
    return iF97.temperaturePH(P, h)+273.15;
  }

  @Override
  public double getP_from_vT(double v, double T) {
    double t = T-273.15;
    double P = 0;
    // Saturated liquid and vapour volumes at this T split the cases: below vl the state is
    // compressed liquid, searched between Psat and 1000 bar; above vv it is superheated vapour,
    // searched between 1e-3 bar and Psat.
    double Psat = getSatPressure(T,x);
    double vl = iF97.specificVolumePX(Psat, 0.);
    double vv = iF97.specificVolumePX(Psat, 1.);
    if (v<vl) {
      X[0] = 0.;
      P = Util.dicho_T(this, v, t, "getP_from_vT", Psat, 1e3, 1e-10); }
    else if (v>vv) {
      X[0] = 1.;
      P = Util.dicho_T(this, v, t, "getP_from_vT", 1e-3, Psat, 1e-9); }
    else {
      // Between them the lever rule gives quality; e.g. v a quarter of the way from vl to vv gives
      // X[0] = 0.25 at P = Psat.
      X[0] = (v-vl)/(vv-vl);
      P = Psat; }
    return P;
  }

  public double[] getPTx_from_sh(double s, double h) {
    double[] val = new double[3];
    // Pressure and temperature come straight from the enthalpy–entropy pair; quality then comes
    // from the pressure found and h.
    val[0] = iF97.pressureHS(h, s);
    val[1] = iF97.temperatureHS(h, s)+273.15;
    val[2] = iF97.vapourFractionPH(val[0], h);
    return val;
  }

  @Override
  public double getSatPressure(double T, double x) {
	double t = T-273.15;
    return iF97.saturationPressureT(t);
  }

  @Override
  public double getSatTemperature(double P, double x) {
    return iF97.saturationTemperatureP(P)+273.15;
  }

  @Override
  public double calcH(double T, double P, double x) {
    double h = 0.;
    double Tsat = P < PC ? getSatTemperature(P,x) : Double.POSITIVE_INFINITY;
    double t = T - 273.15;
    if (abs(T-Tsat) > 1e-3) h = iF97.specificEnthalpyPT(P, t);
    else h = iF97.specificEnthalpyPX(P, x);
    return h;
  }

  @Override
  public double calcU(double T, double P, double x) {
    // Same bar-to-kPa factor as in getT_from_uv, so u comes out in kJ/kg.
    return calcH(T, P, x) - P*100.*calcV(T, P, x);
  }

  @Override
  public double calcCv(double T, double P, double x) {
    double Cv = 0.;
    double Tsat = P < PC ? getSatTemperature(P,x) : Double.POSITIVE_INFINITY;
    double t = T-273.15;
    if (abs(T-Tsat) > 1e-3) Cv = iF97.isochoricHeatCapacityPT(P, t);
    else {
      double h = iF97.specificEnthalpyPX(P, x);
      Cv = iF97.isochoricHeatCapacityPH(P, h);
    }
    return Cv;
  }

  @Override
  public double calcCp(double T, double P, double x) {
    double Cp = 0.;
    double Tsat = P < PC ? getSatTemperature(P,x) : Double.POSITIVE_INFINITY;
    double t = T-273.15;
    if (abs(T-Tsat) > 1e-3) Cp = iF97.isobaricHeatCapacityPT(P, t);
    else {
      double h = iF97.specificEnthalpyPX(P, x);
      Cp = iF97.isobaricHeatCapacityPH(P, h);
    }
    return Cp;
  }

  @Override
  public double getCp(double Cv) {
    return Cv;
  }

  @Override
  public double calcV(double T, double P, double x) {
    double v = 0.;
    double Tsat = P < PC ? getSatTemperature(P,x) : Double.POSITIVE_INFINITY;
    double t = T-273.15;
    if (abs(T-Tsat) > 1e-3) v = 1/iF97.densityPT(P, t);
    else v = 1/iF97.densityPX(P, x);
    return v;
  }

  @Override
  public double calcS(double T, double P, double x) {
    double s = 0.;
    double Tsat = P < PC ? getSatTemperature(P,x) : Double.POSITIVE_INFINITY;
    double t = T-273.15;
    if (abs(T-Tsat) > 1e-3) s = iF97.specificEntropyPT(P, t);
    else s = iF97.specificEntropyPX(P, x);
    return s;
  }

  @Override
  public double calcXx(double T, double P, double x) {
    double t = T-273.15;
    double Tsat = P < PC ? getSatTemperature(P,x) : Double.POSITIVE_INFINITY;
    // Off saturation the quality is recomputed from the enthalpy at (P, T), overriding the
    // argument; on saturation the given x is kept.
    if (abs(T-Tsat) > 1e-3) {double h = iF97.specificEnthalpyPT(P, t);
      x = iF97.vapourFractionPH(P, h);}
    X[0] = x;
    xx = X[0];
    return X[0];
  }

  public double getLiquidViscosity(double T) {
    double t = T-273.15;
    // Single-argument forms evaluate at a fixed pressure: 100 bar for liquid, 0.001 bar for
    // vapour.
    return iF97.dynamicViscosityPT(100., t);
  }

  public double getLiquidViscosity(double T, double P) {
    double t = T-273.15;
    return iF97.dynamicViscosityPT(P, t);
  }

  public double getVaporViscosity(double T) {
    double t = T-273.15;
    return iF97.dynamicViscosityPT(0.001, t);
  }

  public double getVaporViscosity(double T, double P) {
	    double t = T-273.15;
	    return iF97.dynamicViscosityPT(P, t);
	  }

  public double getLiquidConductivity(double T) {
    double t = T-273.15;
    // Scaled by 1000, as in every conductivity getter here.
    return iF97.thermalConductivityPT(100., t)*1000.;
  }

  public double getLiquidConductivity(double T, double P) {
	    double t = T-273.15;
	    return iF97.thermalConductivityPT(P, t)*1000.;
	  }

  public double getVaporConductivity(double T) {
    double t = T-273.15;
    return iF97.thermalConductivityPT(0.001, t)*1000.;
  }

  public double getVaporConductivity(double T, double P) {
	    double t = T-273.15;
	    return iF97.thermalConductivityPT(P, t)*1000.;
	  }

  /**
   * Calcule les propriétés de transport de l'eau.
   * @param T Température (K)
   * @param rho Densité molaire (kmol/m3), convertie en masse volumique par la masse molaire
   * @return double[] {viscosité dynamique, conductivité thermique, tension de surface (N/m)}
   */
  public double[] getTransportProperties(double T, double rho) {
    double[] res = {0., 0., 0.};
    double t = T - 273.15;
    
    // Viscosité dynamique
    res[0] = iF97.dynamicViscosityRhoT(rho*18.015257, t);
    
    // Conductivité thermique
    res[1] = iF97.thermalConductivityRhoT(rho*18.015257, t)*1000.;
    
    // Tension de surface (N/m) - Formule simplifiée basée sur la température
    // Utilisation d'une approximation empirique: σ = 0.2358 * (1 - T/Tc)^1.256 * (1 - 0.625*(1 - T/Tc))
    res[2] = getSurfaceTension(T);
    
    return res;
  }
  
  /**
   * Retourne les paramètres critiques de l'eau
   * @return double[] {Température critique (K), Pression critique (bar), Volume massique critique (m3/kg), Masse molaire (g/mol)}
   */
  public double[] getCriticalParameters() {
    double[] res = {
      647.096,    // Température critique (K)
      220.64,     // Pression critique (bar)
      0.0031055901, // Volume massique critique (m3/kg)
      18.015257    // Masse molaire (g/mol)
    };
    return res;
  }
  
  /**
   * Calcule la tension de surface de l'eau en fonction de la température
   * @param T Température (K)
   * @return Tension de surface (N/m)
   */
  public double getSurfaceTension(double T) {
    // Température critique de l'eau (K)
    double Tc = 647.096;
    // Above Tc, tau turns negative and Math.pow of a negative base with a non-integer exponent
    // returns NaN.
    double tau = 1.0 - T/Tc;

    // Formule simplifiée
    double sigma = 0.2358 * Math.pow(tau, 1.256) * (1.0 - 0.625 * tau);
    
    // At T = 373.15 K, tau ≈ 0.4233, tau^1.256 ≈ 0.3397 and the last factor ≈ 0.7354, giving about
    // 0.0589 N/m.
    return sigma;
  }
}
