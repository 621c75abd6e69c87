/*
 * Models liquid sodium with temperature polynomials for density, heat capacity, enthalpy and
 * entropy, plus viscosity and conductivity fits. calcH and calcS are the integrals of the calcCv
 * polynomial, and calcH adds a pressure term from calcV. getT_from_hP and getT_from_sP invert them
 * between Tmini and Tmaxi through Util.dicho_T, which reaches calcH/calcS through the f_dicho key.
 * The _old variants are Celsius-based fits that no other method here calls.
 */
package cyveVia;

import editor.util.Inversable;

public class Na extends ExtSubstance implements Inversable{
	
	public Na() {
		super();
		type =getType();
		M=22.98977;
		PC=254.6;
		TC=2503.7;
		VC=0.00456621;
		Tmini=371.;
		Tmaxi=2000.;
		chemForm="Na";
	}
			
	public String getCompType() {
		return  "Na";
	}

	public String getClassDescription(){
		return "sodium properties, data from Argonne National Laboratory (ref :ANL/RE-95/2)\n"+
	           "\nauthor : A. Martin,  january 2008";
	}
	
	public double getT_from_hP(double h,double P){// P en bar , h en kJ/kg
		double T=Util.dicho_T(this,h,P ,"calcH",Tmini,Tmaxi,0.0001);
		return T;
	}
	public double getT_from_sP(double s,double P){// P en bar , s en kJ/kg K
		double T=Util.dicho_T(this,s,P ,"calcS",Tmini,Tmaxi,0.000001);
		return T;
	}
	/**
	 * X is passed as temperature with x fixed at 0; unknown keys return 0.
	 */
	public double f_dicho(double X, double P,String fonc){  // indispensable pour implémenter l'interface Inversable
		
		if (fonc.equals("calcS")) return calcS(X , P , 0);	
		if (fonc.equals("calcH")) return calcH(X , P , 0);
		return 0;
	}

	public double calcH_old(double T, double P, double x ){

		double V=calcV( T,P,x );
		double a=0.000446264;
		double b=-0.592859;
		double c=1444.064005;
		double TT=T-273.15;
		return (c*TT+b*TT*TT/2+a*TT*TT*TT/3)/1000 +V*(P-1)*100;
						
	}
	
	public double calcH(double T, double P, double x ){

		double V=calcV( T,P,x );
		double a= 1.6582;             
		double b=-0.8479e-3;             
		double c= 4.4541e-7 ;             
		double d=-2.9927e-11;             
		double e= 2.9951e-4;
		// Term by term this is ∫(a + bT + cT² + dT³ + e/T²) dT with no reference constant.
		// V·(P−1)·100 converts bar to kPa so that m³/kg times kPa gives kJ/kg, measured from 1
		// bar.
		return 	a*T+b/2*T*T+	c*T*T*T/3+d*T*T*T*T/4+	-e/T+V*(P-1)*100;
						
	}
	
	public double calcS_old(double T, double P, double x ){
		double a=0.000446264;
		double b=-0.592859;
		double c=1444.064005;
		double TT=T-273.15;
	    return (c*Math.log(TT)+b*TT+a/2*(TT*TT))/1000; 

	}
	
	public double calcS(double T, double P, double x ){
		double a= 1.6582;             
		double b=-0.8479e-3;             
		double c= 4.4541e-7 ;             
		double d=-2.9927e-11;             
		double e= 2.9951e-4;
		// ∫calcCv/T dT: a ln T + bT + cT²/2 + dT³/3 − e/(2T²), with no reference offset and no
		// pressure term.
		return a*Math.log(T)+b*T+c/2*T*T+d/3*T*T*T-e/2/T/T; 

	}
	
	public double calcCv_old(double T, double P, double x ){

		double a=0.000446264;
		double b=-0.592859;
		double c=1444.064005;
		double TT=T-273.15;
	    return c+b*TT+a*TT*TT;

	}
	
	public double calcCv(double T, double P, double x ){

		double a= 1.6582;             
		double b=-0.8479e-3;             
		double c= 4.4541e-7 ;             
		double d=-2.9927e-11;             
		double e= 2.9951e-4;
	    return a+b*T+c*T*T+d*T*T*T+e/T/T;

	}
	
	public double calcCp(double T, double P, double x ){
		// Cp is taken equal to Cv for the liquid.
		return calcCv( T, P,  x );
	}
	
	public double calcV(double T, double P, double x ){
		double d=5.5994e-9;
		double c=-1.848e-5;
		double b=-2.2354e-1;
		double a=1014.067;

		// The cubic is density in kg/m³ (1014.067 at T = 0), so its reciprocal is specific volume
		// in m³/kg.
		return 1/(a+b*T+c*T*T+d*T*T*T);
		}
	
	public double calcXx(double T, double P, double x ){
		return 0;
	}
	
	public double getSatTemperature(double P,double x){ // in K
		return 0;
	}
    public double getLiquidViscosity(double T){
    	// The fit has the form ln μ = A + B/T + C ln T, with T in K.
    	double log=-6.455996778+557.7666541/T-0.393679166*Math.log(T);
    	
    	return Math.exp(log);
    }
    
    public double getVaporViscosity(double T){
        double log=-6.455996778+557.7666541/T-0.393679166*Math.log(T);
    	return Math.exp(log);
    }
	
    public double getLiquidConductivity(double T){
    	return 124.6571008-0.113781203*T+5.52021e-5*T*T-1.18363e-8*T*T*T;
    }
    
    public double getVaporConductivity(double T){
    	return 124.6571008-0.113781203*T+5.52021e-5*T*T-1.18363e-8*T*T*T;
    }
    
    }
