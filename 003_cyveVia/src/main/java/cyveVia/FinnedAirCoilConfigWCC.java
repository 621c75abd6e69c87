package cyveVia;

/**
 * finned air coil (outside the tube) class
 */
public class FinnedAirCoilConfigWCC extends FlowConfig { 
	double ksi=0;		// conduit singularities pressure drop coefficient		
	double Fp=0.0015;	// unit:m fin pitch (spacing)
	double Dc=0.007;	// unit:m collar diameter
	double N=3;			// unit:- number of rows parallel to airflow
	double Pt=0.021;	// unit:m transverse tube pitch
	double Pl=0.0125;	// unit:m longitudinal pitch 
	double delta_f=76e-6;	// unit:m fin thickness
	
	public FinnedAirCoilConfigWCC(){};

	public String getCode(){ return "airCoil_wcc";};
	public String getClassDescription(){ return "Wang, Chi & Chang correlation for fin air coil flow outside tubes";};

	public FinnedAirCoilConfigWCC(TechnoExch te){
		super(te);
		NuCorrel="Finned air coil wcc";
		diph=false;
	}

	// Finned air coil Nu correlation (Wang, Chi & Chang)
	public double calcNuTube(){ 
		te.corps.lecorps.CalcPropCorps(te.amont.T,te.amont.P,1);
		te.corps.getSubstProperties();
		double ro=1./te.corps.V;
		te.initLambdaMu(te.amont.T, te.amont.P, 1);
		double mu=te.mu;
		double lambda=te.lambda;
		
		double G=te.getFlow()/Util.lit_d(te.Ac_value.getText());
		double v=G/ro;

		te.sf.JLabel5.setText("Fin spacing Fp");
		te.sf.JLabel4.setText("Collar outside diameter Dc");
		te.sf.JLabel6.setText("Parallel pitch Pl");
		te.sf.JLabel7.setText("Row number N");
		te.sf.JLabel8.setText("Transverse pitch Pt");
		Fp=Util.lit_d(te.sf.C1_value.getText());
		Dc=Util.lit_d(te.sf.Re_value.getText());
		Pl=Util.lit_d(te.sf.Pr_value.getText());
		Pt=Util.lit_d(te.sf.Viscosity_value.getText());
		N=Util.lit_d(te.sf.laminarNu_value.getText());
		// The form values read above are overwritten: Fp, Dc, Pl and Pt end up as C1, a_Re, b_Pr
		// and c_Visc. Only N keeps the value read from the form.
		Fp=C1;
		Dc=a_Re;
		Pl=b_Pr;
		Pt=c_Visc;
		System.out.println("Finned air coil Fp\t"+Fp+"\tPt\t"+Pt+"\tPl\t"+Pl+"\tN\t"+N+"\tDc\t"+Dc);
		double dh=Util.lit_d(te.Dh_value.getText());
		// Reynolds number here uses the collar diameter, as in calcDP.
		double Re_dc=G*Dc/mu;	// external Reynolds based on G crossing air flow
		
		// Colburn j factors
		double fact=Math.pow(Fp/Dc,0.41);
		
		// ln(Re_dc) is a divisor here and below, so Re_dc must be positive and not equal to 1.
		double P3=-0.361-0.042*N/Math.log(Re_dc)+0.158*Math.log(N*fact);
		fact=Math.pow(Pl/dh,1.42);
		double P4=-1.224-0.076*fact/Math.log(Re_dc);
		double P5=-0.083+0.058*N/Math.log(Re_dc);
		double P6=-5.735+1.21*Math.log(Re_dc/N);
		double J=0.086*Math.pow(Re_dc,P3)*Math.pow(N,P4)*Math.pow(Fp/Dc,P5)
				*Math.pow(Fp/dh,P6)*Math.pow(Fp/Pt,-0.93);
		
		// Mirth, Briscoe & Riding j factors
		double alpha=0.2;
		double delta=0.03;
		double gamma=0.08;
		
		double Jmb=0.6522*Math.pow(Re_dc,-0.5403)*Math.pow(alpha,-0.1541)*
					Math.pow(delta,0.1499)*Math.pow(gamma,-0.0678);
		fact=1+5.269e-5*Math.pow(Re_dc,1.34)*Math.pow(alpha,0.504)*Math.pow(delta,0.456)*
				Math.pow(gamma,-1.055);
		Jmb*=Math.pow(fact,0.1);

		
		double Pr=te.getPr();
		
		System.out.println("Finned air coil Pr\t"+Pr+"\tRe_dc\t"+Re_dc+"\tG\t"+G+"\tJmb\t"+Jmb+"\tJ\t"+J);
		double Nu_jmb=Jmb*Re_dc*Math.pow(Pr,1./3.);
		// Colburn relation Nu = j·Re·Pr^(1/3). Only this Wang, Chi & Chang value is returned. Jmb,
		// Nu1, Nu2 and Nu3 are only printed.
		double Nu=J*Re_dc*Math.pow(Pr,1./3.);
		// Kroeger
		double Nu1=0.187*Math.pow(Re_dc,0.6479);
		double Nu2=0.3522*Math.pow(Re_dc,0.5991);
		// Hilpert
		double Nu3=C1*Math.pow(Re_dc,a_Re)*Math.pow(Pr,b_Pr);
		
		System.out.println("Finned tubes"+"\tNu_jmb\t"+Nu_jmb+"\tNu\t"+Nu+"\tNu1\t"+Nu1+"\tNu2\t"+Nu2+"\tNu3\t"+Nu3);
		
		return Nu;
	} 
 	

	public double calcDP(){ 
		// Uses the upstream specific volume.
		return calcDP(te.amont.V);
	} 

	public double calcDP(double vl){ 
		te.sf.maskPdcCorrel();
		te.corps.lecorps.CalcPropCorps(te.amont.T,te.amont.P,1);
		te.corps.getSubstProperties();
		double ro=1./te.corps.V;
		te.initLambdaMu(te.amont.T, te.amont.P, 1);
		double mu=te.mu;
		double lambda=te.lambda;
		
		double G=te.getFlow()/Util.lit_d(te.Ac_value.getText());
		double v=G/ro;

		// Fp, Pl, Pt, N, Dc, Dh
		te.sf.JLabel5.setText("Fin spacing Fp");
		te.sf.JLabel4.setText("Collar diameter Dc");
		te.sf.JLabel6.setText("Parallel pitch Pl");
		te.sf.JLabel7.setText("Row number N");
		te.sf.JLabel8.setText("Transverse pitch Pt");
		Fp=Util.lit_d(te.sf.C1_value.getText());
		Pt=Util.lit_d(te.sf.Re_value.getText());
		Pl=Util.lit_d(te.sf.Pr_value.getText());
		N=Util.lit_d(te.sf.laminarNu_value.getText());
		Dc=Util.lit_d(te.Dh_value.getText());
		// Same overwrite as in calcNuTube. Here N keeps the value read from laminarNu_value.
		Fp=C1;
		Dc=a_Re;
		Pl=b_Pr;
		Pt=c_Visc;
		double flow=te.getFlow();
		double Ac=Util.lit_d(te.Ac_value.getText());
		double dh=Util.lit_d(te.Dh_value.getText());
		double L=Util.lit_d(te.L_value.getText());
		double C=flow*vl/Ac;
		double Re_dc=G*Dc/mu;
		
		// Wang, Chi & Chang f factor
		double F1=-0.764+0.739*Pt/Pl+0.177*Fp/Dc-0.00758/N;
		double F2=-15.689+64.021/Math.log(Re_dc);
		double F3=1.696-15.695/Math.log(Re_dc);
		double f=0.0267*Math.pow(Re_dc,F1)*Math.pow(Pt/Pl,F2)*Math.pow(Fp/Dc,F3);
	
		te.getPr();
		
		te.frictionFactor_value.setText(Util.aff_d(f,6));
		// f·vl/2·G²·L/dh, divided by 100000. With f=0.02, vl=0.8, G=3, L=0.1 and dh=0.002, the
		// result is 3.6e-5.
		double dP=f*vl/2.*flow*flow/Ac/Ac*L/dh/100000;
		System.out.println("Finned air coil dP\t\tksi\t"+ksi+"\tf\t"+f);
		return dP; 
	}
 	
	
// end class
}
