/*
 * Models a water solution as pure water whose saturation temperature is raised linearly by the
 * solute fraction. The pure-water Corps is created on first use from the bundle name. Each
 * saturation or property query forwards to it with the temperature shifted by getDelay(x). Volume,
 * enthalpy and entropy are elements 3, 5 and 6 of the state array filled by the preceding
 * CalcPropCorps call.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import thermo.corps.Corps;

public class EauSolute extends ExtSubstance
{
  private static ResourceBundle resInt_fr = ResourceBundle.getBundle( "IntTh", Locale.getDefault() );

  Corps eau;

  boolean isCreated = false;

  public EauSolute()
  {
    type = getType();
    M = 18.01528;
    PC = 221.2;
    TC = 647.3;
    Tmini = 273.15;
    Tmaxi = 1073.15;
    Pmaxi = 1e3;
    chemForm = "water solution";
    typeCorps = 6;
    vMixtures = new Vector();
  }

  public String getCompType()
  {
    return "eau-soluté";
  }

  public double getSatPressure( double T, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
      isCreated = true;
    }

    double P = eau.getSatPressure( T - getDelay( x ), 0. );
    return P;
  }

  public double getSatTemperature( double P, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
    }

    // This is the inverse of getSatPressure: the pure-water boiling point at P is raised by the
    // shift.
    double T = eau.getSatTemperature( P, 0. );
    double delay = getDelay( x );
    return T + delay;
  }

  double getDelay( double x )
  {
    // Unlike the salt-water model, the shift is not zero at x = 0: x = 0 gives 0.6 and x = 0.1
    // gives 1.5.
    return 0.6 + 9.0 * x;
  }

  public double calcV( double T, double P, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
    }

    // There is no extra offset here; water is evaluated exactly at T minus the shift.
    eau.CalcPropCorps( T - getDelay( x ), P, 0. );
    return eau.getState()[ 3 ];
  }

  public double calcS( double T, double P, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
    }

    eau.CalcPropCorps( T - getDelay( x ), P, 0. );
    return eau.getState()[ 6 ];
  }

  public double calcXx( double T, double P, double x )
  {
    return x;
  }

  public double calcH( double T, double P, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
    }

    eau.CalcPropCorps( T - getDelay( x ), P, 0. );
    return eau.getState()[ 5 ];
  }

}
