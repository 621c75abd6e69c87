/*
 * Models salt water as pure water whose saturation temperature is raised by a
 * concentration-dependent shift. A pure-water Corps is created lazily from the name in the IntTh
 * bundle. Saturation and property calls then forward to it, with the temperature moved by
 * getDelay(x) and the quality argument passed as 0. Volume, enthalpy and entropy come from
 * elements 3, 5 and 6 of the substance's state array after CalcPropCorps.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import thermo.corps.Corps;

public class EauSalee extends ExtSubstance
{
  private static ResourceBundle resInt_fr = ResourceBundle.getBundle( "IntTh", Locale.getDefault() );

  Corps eau;

  boolean isCreated = false;

  public EauSalee()
  {
    type = getType();
    M = 18.01528;
    PC = 221.2;
    TC = 647.3;
    Tmini = 273.15;
    Tmaxi = 1073.15;
    Pmaxi = 1e3;
    chemForm = "H2O-NaCl mixture";
    typeCorps = 6;
    vMixtures = new Vector();
  }

  public String getType()
  {
    return "salt water";
  }

  public String getCompType()
  {
    return "salt water";
  }

  public double getSatPressure( double T, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
      isCreated = true;
    }

    // The solution's saturation pressure at T equals the pure-water saturation pressure at the
    // lower temperature T minus the shift.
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

    double T = eau.getSatTemperature( P, 0. );
    double delay = getDelay( x );
    return T + delay;
  }

  /**
   * The shift grows quadratically with x; for x = 0.1 it is 1.102546 + 0.670079 = 1.772625.
   */
  double getDelay( double x )
  {
    return 11.02546 * x + 67.0079 * x * x;
  }

  public double calcV( double T, double P, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
    }

    // Water is evaluated 0.01 below the shifted temperature, and the state array read next
    // reflects this last CalcPropCorps call.
    eau.CalcPropCorps( T - getDelay( x ) - 0.01, P, 0. );
    return eau.getState()[ 3 ];
  }

  public double calcS( double T, double P, double x )
  {
    if( !isCreated )
    {
      Object obj = Corps.createSubstance( resInt_fr.getString( "eau" ) );
      eau = (Corps)obj;
    }

    eau.CalcPropCorps( T - getDelay( x ) - 0.01, P, 0. );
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

    eau.CalcPropCorps( T - getDelay( x ) - 0.01, P, 0. );
    return eau.getState()[ 5 ];
  }

}
