package cyveVia;

import java.util.Vector;

import editor.util.Inversable;

/**
 * The LiBr-H2O solution as an external mixture library (one system, "LiBr-H2O", components H2O
 * and LiBr, fractions by mass): vapour pressure and enthalpy of the solution from the
 * correlations of getP and getH (45 to 70 % LiBr, 5 to 180 C), entropy and heat capacity from the
 * enthalpy, density from a linear fit in the LiBr fraction. Properties are those of the liquid
 * solution; the vapour it is in equilibrium with is pure water.
 */
public class H2OLiBrMixture extends ExtSubstance implements ExternalMixture, Inversable {
	static final String SYSTEM = "LiBr-H2O";
	static final double M_H2O = 18.01528, M_LIBR = 86.845;

	public H2OLiBrMixture() {
		type = getType();
		chemForm = "LiBr-H2O solution";
		typeCorps = 6;
		TC = 647.3;
		PC = 221.2;
		Tmini = 278.15;
		Tmaxi = 453.15;
		Pmini = 0.001;
		Pmaxi = 10.;
		components = new String[] { "H2O", "LiBr" };
		fract_mol = new double[] { 0.45, 0.55 };
		updateMolarWeight();
	}

	public String getType() {
		return "LiBr-H2O external mixture";
	}

	public String getCompType() {
		return getType();
	}

	public String getClassDescription() {
		return "LiBr-H2O solution for absorption cycles\nvapour pressure and enthalpy correlations";
	}

	public String getSoftware() {
		return "LiBr-H2O correlations";
	}

	public boolean isMolarFraction() {
		return false;
	}

	public Vector getMixtures() {
		vMixtures = new Vector();
		Object[] system = { SYSTEM, new String[] { "H2O", "LiBr" } };
		vMixtures.addElement(system);
		return vMixtures;
	}

	/**
	 * fractions: mass fractions of H2O and LiBr.
	 */
	public void updateComp(String systType, double fractType, double[] fractions) {
		selectedSyst = systType;
		this.fractType = fractType;
		fract_mol = fractions;
		updateMolarWeight();
	}

	private void updateMolarWeight() {
		M = 1. / (fract_mol[0] / M_H2O + fract_mol[1] / M_LIBR);
		molarWeights = new double[] { M, M_H2O, M_LIBR, Tmini, Tmaxi, Pmaxi };
	}

	/** Water mass fraction of the solution. */
	private double water() {
		return fract_mol[0];
	}

	public double getSatPressure(double T, double x) {
		return getP(water(), T);
	}

	public double getSatTemperature(double P, double x) {
		return Util.dicho_T(this, P, water(), "P_LiBr", Tmini, Tmaxi, 1e-5);
	}

	public double calcH(double T, double P, double x) {
		return getH(water(), T);
	}

	public double calcCp(double T, double P, double x) {
		return (getH(water(), T + 0.5) - getH(water(), T - 0.5));
	}

	public double calcCv(double T, double P, double x) {
		return calcCp(T, P, x);
	}

	/**
	 * Integral of cp/T from 0 C, h being quadratic in t: h = A + B t + C t^2.
	 */
	public double calcS(double T, double P, double x) {
		double A = getH(water(), 273.15), h1 = getH(water(), 274.15), hm1 = getH(water(), 272.15);
		double B = (h1 - hm1) / 2., C = (h1 + hm1 - 2. * A) / 2.;
		return (B - 2. * C * 273.15) * Math.log(T / 273.15) + 2. * C * (T - 273.15);
	}

	public double calcV(double T, double P, double x) {
		return 1. / (1000. + 1100. * (1. - water()));
	}

	public double calcU(double T, double P, double x) {
		return calcH(T, P, x) - calcV(T, P, x) * P * 100.;
	}

	public double calcXx(double T, double P, double x) {
		return 0.;
	}

	public double getT_from_hP(double h, double P) {
		return Util.dicho_T(this, h, water(), "H_LiBr", Tmini, Tmaxi, 1e-5);
	}

	public double getT_from_sP(double s, double P) {
		return Util.dicho_T(this, s, P, "S_LiBr", Tmini, Tmaxi, 1e-6);
	}

	public double f_dicho(double T, double param, String fonc) {
		if (fonc.equals("P_LiBr"))
			return getP(param, T);
		if (fonc.equals("H_LiBr"))
			return getH(param, T);
		if (fonc.equals("S_LiBr"))
			return calcS(T, param, 0.);
		return 0.;
	}

		//P in bar of LiBr solution at x and T in K

		static double getP(double x, double T){
				
		// X is the LiBr mass percent: x=0.45 gives X=55.
		double X=100*(1-x);
		
		double t=T-273.15;
		// sigma Ai*X^i 
		double[] A= new double[4];
		// sigma Bi*X^i 
		double[] B= new double[4];
		double C=7.05,D1=-1596.49, E=-104095.5; 
			
		A[0]= -2.00755; 
		A[1]=  0.16976; 
		A[2]= -0.003133362;
		A[3]= 0.0000197668;
		
		B[0]=  124.937; 
		B[1]=  -7.71649; 
		B[2]=  0.152286;
		B[3]= -0.00079509;
		
		double sigAi=0,sigBi=0;
		 for(int i=0;i<4;i++) {             
	     	 sigAi+=A[i]*Math.pow(X,i) ; 
	     	 sigBi+=B[i]*Math.pow(X,i) ;
	     }
	     // Solution temperature mapped to an equivalent pure-water temperature in K before the
	     // vapor-pressure relation.
	     double Tprime=(t-sigBi)/sigAi+273.15;
	     double logP=C+D1/(Tprime)+E/Tprime/Tprime;
	     // Dividing by 0.43429, which is log10(e), turns the base-10 logarithm into 10^logP; /100
	     // then takes kPa to bar.
	     return Math.exp(logP/0.43429)/100 ; // bar
		  
		}


		static double getH(double x, double T){// en kJ/kg
			
			double X=100*(1-x);
			// sigma Ai*X^i 
			double[] A= new double[5];
			// sigma Bi*X^i 
			double[] B= new double[5];
			// sigma Ci*X^i 
			double[] C= new double[5];
				
			A[0]= -2024.33; 
			A[1]=  163.309; 
			A[2]= -4.88161;
			A[3]= 0.06302948;
			A[4]= -0.0002913705;
		
			B[0]=  18.2829; 
			B[1]=  -1.1691757; 
			B[2]= 0.03248041;
			B[3]= -0.0004034184;
			B[4]= 0.0000018520569;
			
			C[0]=  -0.03700821; 
			C[1]=  0.0028877666; 
			C[2]=  -0.000081313015;
			C[3]= 0.00000099116628;
			C[4]= -0.0000000044441207;
			
			double sigAi=0,sigBi=0,sigCi=0;
			 for(int i=0;i<5;i++) {             
		     	 sigAi+=A[i]*Math.pow(X,i) ; 
		     	 sigBi+=B[i]*Math.pow(X,i) ;
		     	 sigCi+=C[i]*Math.pow(X,i) ;
		     }	     
		    // Quadratic in t (°C) with coefficients polynomial in X.
		    return  (sigAi+(T-273.15)*sigBi+(T-273.15)*(T-273.15)*sigCi);// en kJ/kg 
		  
		}
}
