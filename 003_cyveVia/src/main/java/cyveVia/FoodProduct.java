package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import thermo.corps.Corps;

/**
 * Water-based food with fixed dry-matter composition; x is the dry-matter mass fraction and every
 * property mixes pure-component correlations by mass fraction.
 */
public abstract  class FoodProduct   extends ExtSubstance{
	 private static ResourceBundle resInt_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault()); // internationalisation
	
	 Corps eau;

	 boolean isCreated=false;
	 double [] dryProductComp={0.59,0.14,9.85,0.2,0.41}; // Protein  Fat  Carbohydrate  Fiber  Ash (g/100g of ini)
	 /**
	  * Recomputed in the constructor from dryProductComp (11.19 for the defaults), so this initial
	  * value is never used in the fractions.
	  */
	 double dryProductCompSum=11.17;
	 String [] dryProductNames={"Protein",  "Fat",  "Carbohydrate",  "Fiber",  "Ash"};
	

	public FoodProduct() {
		super();
		type =getType();
		M=18.01528;
		PC=22.12e1;
		TC=647.3;
		Tmini=273.15;
		Tmaxi=1073.15;
		Pmaxi=1000; // in bar
		chemForm="orange juice";
		typeCorps=6;
		vMixtures= new Vector();
		// Must run before the sum below so an overriding composition feeds dryProductCompSum; an
		// override runs before the subclass's own field initializers.
		setProductComp();
		dryProductCompSum=0;
		for(int i=0;i<5;i++) dryProductCompSum+=dryProductComp[i];
	}

		public String getType() {
			return  getCompType();
		}
		public String getCompType() {
			return  "food product";
		}
	  
	public void setProductComp() {
		dryProductComp[0]=0.59;//Protein
		dryProductComp[1]=0.14;//Fat
	    dryProductComp[2]=9.85;//Carbohydrate
	    dryProductComp[3]=0.20;//Fiber
	    dryProductComp[4]=0.41;//Ash
	}
	
	//  drying compensation temperature in oC
	double getDelay(double x) {
		// Boiling-point shift in K grows with dry matter: x=0 gives 0.33, x=0.5 gives about 2.44.
		return 0.33*Math.exp(4*x);
	}
	

	public double getSatPressure(double T,double x){ // in bar
		// The water Corps is built on first use and then reused.
		if (!isCreated) {  	
			Object obj=Corps.createSubstance(resInt_fr.getString("eau")); //water
			eau=(Corps)obj;
			isCreated =true;
		}		            
		// Solids lower vapor pressure, read as pure water at a temperature reduced by getDelay(x).
		double P=eau.getSatPressure(T-getDelay(x),0.);
		return P;
	
	}
	

	public double getSatTemperature(double P,double x){ // in K
		if (!isCreated) {  	
			Object obj=Corps.createSubstance(resInt_fr.getString("eau")); //water
			eau=(Corps)obj;
		}	
		double T=eau.getSatTemperature(P,0.);
		double delay=getDelay(x);
		// Reverse of getSatPressure: pure-water saturation temperature raised by the same shift.
		return T+delay;   // Kelvin!!!!
	}



	/**
	 * Volume spécifique en m3.kg-1
	 *@param T température en K
	 *@param P pression en bar
*/
	public double calcV(double T, double P, double x ){
		double t=T-273.15;
		
		//dry product mass fraction
		double Xp=dryProductComp[0]*x/dryProductCompSum;
		double Xf=dryProductComp[1]*x/dryProductCompSum;
		double Xc=dryProductComp[2]*x/dryProductCompSum;
		double Xfi=dryProductComp[3]*x/dryProductCompSum;
		double Xa=dryProductComp[4]*x/dryProductCompSum;
		// Dry matter is split in proportion to dryProductComp; x=0.1119 gives Xc=0.0985, Xp=0.0059
		// and Xw=0.8881, summing to 1.
		double Xw=1-x;
		
		// Water volume is fixed at 0.001 m3/kg; the other terms are reciprocals of densities
		// linear in t (°C), summed by mass fraction.
		double Vw=1/1000.;
		double Vp=1/(1329.9-0.5184000000000001*t);//Protein
		double Vf=1/(925.59-0.41757*t);//fat
		double Vc=1/(1599.1-0.31046*t);//carbohydrate
		double Vfi=1/(1311.5-0.36589000000000005*t);//fiber
		double Va=1/(2423.8-0.28063*t);//ash
		
		double C=Vw*Xw+Vp*Xp+Vf*Xf+Vc*Xc+Vfi*Xfi+Va*Xa;
		return C;
	}
	

	public double calcS(double T, double P, double x ){

	    double t=T-273.15;
	    //dry product mass fraction
		double Xp=dryProductComp[0]*x/dryProductCompSum;
		double Xf=dryProductComp[1]*x/dryProductCompSum;
		double Xc=dryProductComp[2]*x/dryProductCompSum;
		double Xfi=dryProductComp[3]*x/dryProductCompSum;
		double Xa=dryProductComp[4]*x/dryProductCompSum;
		double Xw=1-x;
			
			//         C0          C1          C2
			//Cp=C0+C1*T+C2*T2   cp in KJ/kg*K
		
		double Cw=calcS(t, 4.1762, -9.0864e-05, 5.4731e-06) ;
		// The four-argument overload takes t in °C, not K; the call is resolved by argument count.
		double Cp= calcS(t, 2.0082,0.0012089,-1.3129e-06) ;
		double Cf= calcS(t, 1.9842,0.0014733,-0.0000048008) ;
		double Cc= calcS(t,1.5488,0.0019625,-0.0000059399) ;
		double Cfi= calcS(t,1.8459,0.0018306,-0.0000046509) ;
		double Ca= calcS(t,1.0926,0.0018896,-0.0000036817) ;
			
		double C=Cw*Xw+Cp*Xp+Cf*Xf+Cc*Xc+Cfi*Xfi+Ca*Xa;
		return C;
	}
	    

	public double calcS(double t,double a,double b,double c) {
	     // Integral of cp/T from 273.15 K with cp=a+b·t+c·t², t in °C; 74610.9225 is 273.15², and
	     // the subtracted bracket makes S=0 at 0 °C.
	     double S= a*Math.log(t+273.15)+b*(-273.15*Math.log(t+273.15)+t)+
	    		   c*(t*t/2-273.15*t+74610.92249999999*Math.log(t/273.15+1)-74610.92249999999)             
	     -(a*Math.log(273.15)+b*(-273.15*Math.log(273.15))+c*( -74610.92249999999 ));       
	     return S;
	}

	/**
	 * titre en masse 
	 *@param T température en K
	 *@param P pression en bar
*/
	public double calcXx(double T, double P, double x ){
		return x;
	}
	

	/**
	 * enthalpie massique en kJ.kg-1
	 *@param T température en K
	 *@param P pression en bar
*/
public double calcH(double T, double P, double x ){
		
		 double t=T-273.15;
		 //dry product mass fraction
		 double Xp=dryProductComp[0]*x/dryProductCompSum;
		 double Xf=dryProductComp[1]*x/dryProductCompSum;
		 double Xc=dryProductComp[2]*x/dryProductCompSum;
		 double Xfi=dryProductComp[3]*x/dryProductCompSum;
		 double Xa=dryProductComp[4]*x/dryProductCompSum;
		 double Xw=1-x;
			
		//         C0          C1          C2         
		//Cp=C0+C1*T+C2*T2   cp in KJ/kg*K
		double Cw=4.1762*t-9.0864e-05*t*t/2+5.473099999999999e-06*t*t*t/3 ;
		double Cp=2.0082*t+0.0012089000000000002*t*t/2-1.3129e-06*t*t*t/3 ;
		double Cf=1.9842*t+0.0014733*t*t/2-0.0000048008*t*t*t/3 ;
		double Cc=1.5488*t+0.0019625*t*t/2-0.0000059399*t*t*t/3 ;
		double Cfi=1.8459*t+0.0018306*t*t/2-0.0000046509*t*t*t/3 ;
		double Ca=1.0926*t+0.0018896*t*t/2-0.0000036817*t*t*t/3 ;
			
		double C=Cw*Xw+Cp*Xp+Cf*Xf+Cc*Xc+Cfi*Xfi+Ca*Xa;
		return C;

	}


}
