/*
 * Computes water and steam properties through the IF97 library, taking temperatures in kelvin and
 * converting to and from Celsius around each library call. Forward methods take T, P and a vapour
 * quality x: more than 0.001 K from the saturation temperature at P they use single-phase P,T
 * functions, otherwise quality-based two-phase ones. Inverse methods either call IF97 backward
 * functions directly or give Util.dicho_T a target value, and Util.dicho_T calls back into f_dicho
 * with a key string to evaluate trial pressures. Many methods also store the resulting vapour
 * fraction in the shared X[0].
 */
package cyveVia;

import com.hummeling.if97.IF97;

public class WaterIF97 extends ExtSubstance implements Inversable{
	
	/**
	 * One library instance per object; the constructor sets engineering units before any other
	 * call, and pressures passed here are in bar.
	 */
	IF97 iF97 = new IF97();
	
	public WaterIF97() {		
		iF97.setUnitSystem(IF97.UnitSystem.ENGINEERING);      
	  	  type = getCompType(); 
		  M =   18.015257;
		  PC = 220.640; //bar
		  TC = 647.096 ; //K
		  Tmini = 273.14; //K
		  Tmaxi = 1000.0; //K
		  Pmini = 1.0e-3; //Bar
		  Pmaxi = 1000.0; //Bar
		  chemForm = "IAPWS-IF97 water";
		  typeCorps = 6;
	}
		
	public String getCompType() {  
		return "WaterIF97"; 
	}  
	
	public String getType() {  
		return "WaterIF97"; 
	}  
	
	public String getClassDescription( ) {
		String s = "IAPWS-IF97 steam tables by K. Lindqvist\n\n";
		s += "author : P. Martin   2020";
		return s;
	}
   
	public double[] CalcPropCorps(double T,double P,double x) {   
		// Slots are h, v, Cp, x, u, s. In the single-phase branch x is copied through, not
		// recomputed; calcXx does that.
		double prop[] = new double[6]; //h,v,Cp,x,u,s		
		double t = T - 273.15;
		double Tsat = getSatTemperature( P, x  );
		// Within 1 mK of Tsat the state counts as two-phase, because there T and P alone do not
		// fix it, so quality x is used.
		if(Math.abs(T-Tsat)>0.001) {
			prop[0] = iF97.specificEnthalpyPT(P,t); //h			
			prop[1] = 1./iF97.densityPT(P,t); //v
			prop[2] = iF97.isobaricHeatCapacityPT(P, t); //Cp
			prop[3] = x;
			X[0] = x;
			prop[4] = iF97.specificInternalEnergyPT(P, t); //u
			prop[5] = iF97.specificEntropyPT(P, t);
		}else {
			prop[0] = iF97.specificEnthalpyPX(P, x); //h
			prop[1] = 1./iF97.densityPX(P, x); //v		
			prop[2] = iF97.isobaricHeatCapacityPH(P, prop[0]); //Cp
			prop[3] = x;
			X[0] = x;
			prop[4] = iF97.specificInternalEnergyPH(P, prop[0]); //u
			prop[5] = iF97.specificEntropyPX(P, x);
		}
		
		return prop;	  
	 }	
	
	public void updateComp(String systType,double fractType,double[] fractmol) {		
	}
	
	
	public double getP_from_hT(double h, double T) {
		double t = T - 273.15;
		// Seeks the pressure between 0.0001 and 1000 bar whose enthalpy at t equals h, to
		// tolerance 1e-5.
		double P = Util.dicho_T(this,h, t,"getP_from_hT", 0.0001,  1000., 1.E-5);
		return P;
	}
	
	/**
	 * Callback for Util.dicho_T: first is the trial pressure and second the fixed quantity (t in
	 * Celsius, s or u); the key picks the property compared with the target. Unknown keys return
	 * 0.0.
	 */
	public double f_dicho(double first, double second, String fonc) {
		if (fonc.equals("getP_from_hT"))
			return iF97.specificEnthalpyPT(first, second);
		if (fonc.equals("getP_from_sT")) {
		     double s = iF97.specificEntropyPT(first, second);
		     return s;
		}
		if (fonc.equals("getP_from_sv")) {
		     double v = iF97.specificVolumePS(first, second);
		     return v;
		}
		if (fonc.equals("getT_from_uv")) {
			// v is unknown for given P and u, so u is the first guess of h, and h = u + 100·P·v is
			// re-evaluated ten times; the factor 100 makes bar times specific volume match
			// enthalpy units.
			double v = iF97.specificVolumePH(first, second);
			for(int i=0;i<10;i++) {
				v = iF97.specificVolumePH(first, second+100.*first*v);
			}
			return v;
		}
		if (fonc.equals("getP_from_vT")) {
			double v = iF97.specificVolumePT(first, second);
			return v;
		}
		return 0.0;
	}
	
	
	/**
	 * Direct backward lookup with no search; the vapour fraction also goes to x and xx.
	 */
	public double getT_from_hP(double h, double P) {
		 double T = iF97.temperaturePH(P, h)+273.15;
		 X[0] =iF97.vapourFractionPH(P, h);
		 x = X[0];
		 xx = x;
		 return T;
	}
	
	public double getP_from_sT(double s, double T) {
		return getP_from_sT(s, T, 0.0001, 1000.);
	}
	
	
	public double getP_from_sT(double s, double T,double pmin, double pmax) {
		double t = T - 273.15;
		// Tolerance 1e-8 is tighter than for enthalpy; quality then comes from t and s, not from
		// the found P.
		double P = Util.dicho_T(this,s, t,"getP_from_sT", pmin,  pmax, 1.E-8);
	    X[0] =  iF97.vapourFractionTS(t, s);
		return P;
	}
	
	
	public double getT_from_sP(double s, double P) {
		 double T = iF97.temperaturePS(P, s)+ 273.15;
		 X[0] =iF97.vapourFractionPS(P, s);
		return T;
	}
	
	
	public double getT_from_sv(double s, double v) {
		// Searches only 0.007 to 220 bar for the pressure whose volume at entropy s equals v, then
		// takes quality and T from that P.
		double P = Util.dicho_T(this,v, s,"getP_from_sv", 0.007,  220., 1.E-10);		
		X[0] =iF97.vapourFractionPS(P, s);
		return iF97.temperaturePS(P, s)+273.15;
	}
	
	
	public double getT_from_uv(double u, double v) {
		double P = Util.dicho_T(this,v, u,"getT_from_uv", 0.007,  220., 1.E-10);		
		// Rebuilds h from the found P and target v with the same relation iterated in f_dicho.
		double h = u+100.*P*v;
		X[0] =iF97.vapourFractionPH(P, h);
		return iF97.temperaturePH(P,h)+273.15;
	}
	
	
	public double getP_from_vT(double v, double T) {
		double t = T - 273.15;
		double P = 0.;
		// Saturated liquid and vapour volumes at Psat(T) split the cases: below vl, P is searched
		// above Psat; above vv, below it.
		double Psat = getSatPressure( T, x  );
		double vl = iF97.specificVolumePX(Psat,0.);
		double vv = iF97.specificVolumePX(Psat,1.);
		if(v<vl) {
			 X[0] = 0.;
		     P = Util.dicho_T(this,v, t,"getP_from_vT", Psat, 1000., 1.E-10);
		}else if(v>vv) {
			X[0] = 1.;
		    P = Util.dicho_T(this,v, t,"getP_from_vT", 0.001, Psat, 1.E-9);			
		}else {
			// Inside the dome quality follows the lever rule, e.g. vl = 0.001, vv = 1.0, v = 0.5
			// gives 0.499/0.999 ≈ 0.4995, with P at Psat.
			X[0] = (v-vl)/(vv-vl);
			P = Psat;
		}
		
		return P;
	}
	
	
	/**
	 * Returns {P in bar, T in K, quality}, the quality taken from P and h.
	 */
	public double[] getPTx_from_sh(double s, double h) {
		double val[] = new double[3];
		val[0] =  iF97.pressureHS(h,s);
		val[1] =  iF97.temperatureHS(h,s)+273.15;
		val[2] = iF97.vapourFractionPH(val[0],h);
		return val;
	}
	
	
	/**
	 * Both saturation methods ignore x.
	 */
	public double getSatPressure(double T,double x) {	
		double t = T - 273.15;	
		return iF97.saturationPressureT(t);
	}
	
	public double getSatTemperature(double P, double x) {	
		return iF97.saturationTemperatureP(P)+273.15;	
	}
   
  
   
   public double calcH(double T,double P, double x) {
	   double h = 0.;
	   double Tsat = getSatTemperature( P, x  );	   
	   double t = T - 273.15;
	   if(Math.abs(T-Tsat)>0.001) {
		  h =  iF97.specificEnthalpyPT(P,t);
	   }else {
		  h = iF97.specificEnthalpyPX(P, x);
	   }
	  
	   return h;
   }
   
   
   /**
    * u = h − 100·P·v, so both phases reuse the branches of calcH and calcV.
    */
   public double calcU(double T, double P, double x ) {
	   return calcH(  T,  P,   x  )-P*100.*calcV(T, P, x);
   }
   
   
   public double calcCv(double T, double P, double x ) {
	   double Cv = 0.;
	   double Tsat = getSatTemperature( P, x  );	   
	   double t = T - 273.15;
	   if(Math.abs(T-Tsat)>0.001) {
		   Cv = iF97.isochoricHeatCapacityPT(P, t);
	   }else {
		  // At saturation Cv is looked up from P and the enthalpy of quality x.
		  double h = iF97.specificEnthalpyPX(P, x);
		  Cv = iF97.isochoricHeatCapacityPH(P, h);
	   }
	   
	   return Cv;
   }
   
   
   public double calcCp(double T, double P, double x ) {
	   double Cp = 0.;
	   double Tsat = getSatTemperature( P, x  );	   
	   double t = T - 273.15;
	   if(Math.abs(T-Tsat)>0.001) {
		   Cp = iF97.isobaricHeatCapacityPT(P, t);
	   }else {
		  double h = iF97.specificEnthalpyPX(P, x);
		  Cp= iF97.isobaricHeatCapacityPH(P, h);
	   }
	   
	   return Cp;
   }
   
   /**
    * Returns its argument unchanged.
    */
   public double getCp(double Cv) {
	   return Cv;
   }
   
   
   public double calcV(double T, double P, double x  ) {
	   double v = 0.;
	   double Tsat = getSatTemperature( P, x  );	   
	   double t = T - 273.15;
	   if(Math.abs(T-Tsat)>0.001) {
		   v = 1./iF97.densityPT(P,t);
	   }else {
		   v =  1./iF97.densityPX(P, x);
	   }
	   
	   return v;
   }
   
   public double calcS(double T, double P, double x  ) {
	   double s = 0.;
	   double Tsat = getSatTemperature( P, x  );	   
	   double t = T - 273.15;
	   if(Math.abs(T-Tsat)>0.001) {
		   s =  iF97.specificEntropyPT(P,t);
	   }else {
		   s = iF97.specificEntropyPX(P, x);
	   }
	   
	   return s;
   }
   
   public double calcXx(double T, double P,double x) {
	   	double t = T - 273.15;
	   	double Tsat = getSatTemperature( P, x  );
	   	// Off saturation the given x is replaced by the quality implied by P and T through
	   	// enthalpy; at saturation it is kept.
	   	if(Math.abs(T-Tsat)>0.001) {
			double h = iF97.specificEnthalpyPT(P, t);
			x = iF97.vapourFractionPH(P,h);
		}
		X[0] = x;
		xx = X[0];
		return X[0];
   }

   
   public double getLiquidViscosity(double T) {	 
	   double t = T - 273.15;
	   // Without a pressure, liquid properties use a fixed 100 bar and vapour ones 1e-3 bar.
	   return iF97.dynamicViscosityPT(100., t);
   }
   
	public double getLiquidViscosity(double T,double P) {	 
		double t = T - 273.15;
	    return iF97.dynamicViscosityPT(P, t);
    }
   
   public double getVaporViscosity(double T) {	
	   double t = T - 273.15;
	   return iF97.dynamicViscosityPT(1.e-3, t);
   }
   
   public double getVaporViscosity(double T,double P) {	
		double t = T - 273.15;
	    return iF97.dynamicViscosityPT(P, t);
   }
   
   public double getLiquidConductivity(double T) {
	   double t = T - 273.15;
	   // Conductivities here are all the library value times 1000.
	   return iF97.thermalConductivityPT(100., t) * 1.e3;
   }
   
   public double getLiquidConductivity(double T,double P) {
	   double t = T - 273.15;
	   return iF97.thermalConductivityPT(P, t) * 1.e3;
   }
   
   public double getVaporConductivity(double T) {
	   double t = T - 273.15;
	   return iF97.thermalConductivityPT(1.e-3, t) * 1.e3;
   }
   
   public double getVaporConductivity(double T,double P) {
	   double t = T - 273.15;
	   return iF97.thermalConductivityPT(P, t) * 1.e3;
   }
   
   public double[] getTransportProperties(double T, double rho) {
	   double res[] = {0.,0., 0.};
	   double t = T - 273.15;
	   // rho is multiplied by the molar mass set in the constructor, so it is taken per mole and
	   // passed on as mass density.
	   res[0] = iF97.dynamicViscosityRhoT(rho*18.015257, t);
	   res[1] = iF97.thermalConductivityRhoT(rho*18.015257, t) * 1.e3;
       res[2] = getSurfaceTension(T);
       return res;
    }
   
   public double[] getCriticalParameters() {
	    // Entries one, two and four equal TC, PC and M from the constructor.
	    double res[] = {647.096,220.640,0.0031055901,18.015257};
	    return res;  
   }
   
   public double getSurfaceTension(double T) {
      // T = 373.15 K gives tau ≈ 0.4233 and sigma ≈ 0.0589; at TC sigma is 0, and above TC tau is
      // negative, so Math.pow returns NaN.
      double tau = 1.-T/647.096;
      double sigma = 0.235800*Math.pow(tau,1.256)*(1.-0.625000*tau);
      return sigma;
   } 

}
