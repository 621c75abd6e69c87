/*
 * Condensation settings for a TechnoExch held in te: computes a Nusselt number and a pressure
 * drop, and keeps an extra pressure factor in a text field of its panel. calcNu uses a Shah-type
 * sum over the te.X range when te.diph is set and calcNuTube otherwise, while calcDP prepares te
 * before the inherited calcDPdiff. The pressure factor is written by saveCaract under the key
 * pressure_factor and read back from the same key by readCaract, so both must keep that name.
 */
package cyveVia;

import java.util.Vector;

public class CondConfig extends FlowConfig{

    public CondConfig() {
      super();
    }
    
    /**
     * Sets NuCorrel to Shah and adds the value field and its label to te.JPanel1, with 1 as the
     * starting pressure factor; that text field is the only storage for the factor.
     */
    public CondConfig(TechnoExch te) {
      super(te);
      NuCorrel="Shah";
      te.JPanel1.add(te.display_value);
      te.JPanel1.add(te.displayLabel);
      te.displayLabel.setText("pressure factor");
      te.display_value.setText("1");
      
     }

  
    public String getCode()
  {
     return "cond";
  } 
	public String getClassDescription() {
		return "Shah correlation for condensation inside pipes";
	}
 
	public double calcNu(double P) {/* Shah en diphasique, sinon corrélation tube */
		if (te.diph){	//corrélation de Shah
			// fact is P divided by te.corps.PC; the private calcNu receives te.aval.X as xs and
			// te.amont.X as xe.
			double fact=P/te.corps.PC;
    Nu= calcNu(te.aval.X, te.amont.X, fact);
				// After Nu is set, saturation states at P with last argument 0 and then 1 are
				// computed, reading te.corps.V after each to get Vl and Vv for calcMeanDensity; P
				// is replaced by the saturation pressure found back from Tsat.
				double  Tsat=te.corps.lecorps.getSatTemperature(P,0);   	//Température de saturation en K
				P=te.corps.lecorps.getSatPressure(Tsat,0);  	//Pression de saturation
				te.corps.lecorps.CalcPropCorps(Tsat,P,0);
				te.corps.getSubstProperties();
				double Vl=te.corps.V;   
				Tsat=te.corps.lecorps.getSatTemperature(P,1);   	//Température de saturation en K
				P=te.corps.lecorps.getSatPressure(Tsat,1);  	//Pression de saturation
				te.corps.lecorps.CalcPropCorps(Tsat,P,1);
				te.corps.getSubstProperties();
				double Vv=te.corps.V;   

				calcMeanDensity(Vl,Vv,1.,0.);
    }
		else{
      // Outside the te.diph case the Nu value comes entirely from calcNuTube.
      Nu=calcNuTube();
    }
    return(Nu);
  }    

    private double calcNu_(double xs, double xe, double fact) {

      double x=xs;
      double F1= 0.5555556*Math.pow(1.-x, 1.8)/(1.-x);
      double F2= 3.8*(0.2532- (-0.0155*x*x*x+0.1669*x*x+0.1083*x-0.0065))/(1-x);
      te.initLambdaMu(te.aval.T, te.aval.P, 0);
      te.initLambdaMu(te.aval.T, te.aval.P, 0);
      te.calcRe();
      
      double Re2 = te.G/te.mu * Util.lit_d(te.Dh_value.getText());
			double Nu= C1*Math.pow(Re2,a_Re)*Math.pow(te.getPr(),b_Pr)*(F1 + F2*Math.pow(fact,0.38));//Nu moyen
      return Nu;
      }
 
    private double calcNu(double xs, double xe, double fact) {
      double Nu_ak=0.;

      double x=xs;
      double F1= 0.5555556*Math.pow(1.-x, 1.8);
      double F2= 3.8*(0.2532- (-0.0155*x*x*x+0.1669*x*x+0.1083*x-0.0065));	//dans Tanaka turbulent
      
		  double  Tsat=te.corps.lecorps.getSatTemperature(te.aval.P,0);   	//Température de saturation en K
		  
      // te.calcRe runs after te.initLambdaMu at 0.05 K below the saturation temperature at
      // te.aval.P, and Re2 is then built from te.G, te.mu and the diameter parsed from
      // te.Dh_value.
      te.initLambdaMu(Tsat-0.05, te.aval.P, 0);
      
      double F0 = F1 + F2/Math.pow(fact, 0.38);// Shah a x=0
      te.initLambdaMu(Tsat-0.05, te.aval.P, 0);
      te.calcRe();
      double Re2 = te.G/te.mu * Util.lit_d(te.Dh_value.getText());
      
      //Nu pour un x variable en long
      F1=0.;
      // F1 is rebuilt as a left Riemann sum of F2 in steps of 0.01 from x = 0 to below xe: for xe
      // = 0.5, ix = 50 and x runs 0, 0.01, ..., 0.49; any xe below 0.01 gives ix = 0, so F1 and
      // the returned Nu are 0.
      int ix=(int) (xe*100.);
      for (int i=0; i<ix; i++) {
        x=(double)i/100.;
        F2= Math.pow(1.-x, 0.8) + 3.8*Math.pow(x, 0.76)*Math.pow(1-x, 0.04)/Math.pow(fact, 0.38);
        F1 = F1 + F2/100.;
        }
      //Nu_ak a x variable en long selon Akers
      
      double C=5.3,n=1./3.,y=0;
      double ro_l=1./te.aval.V;
      double ro_v=1./te.amont.V;
        
      double Dh=Util.lit_d(te.Dh_value.getText());
      for (int i=0; i<100; i++) {
        x=(double)i/100.;
        double Re_eq=te.G*(1-x+x*Math.pow(ro_l/ro_v, 0.5))*Dh/te.mu;
        if(Re_eq>50000) {C=0.026; n=0.8;}
        else {C=5.3;n=1./3.;}
        y=C*Math.pow(te.getPr(), 1./3.) * Math.pow(Re_eq,n);	//Nu équivalent Re
          Nu_ak=Nu_ak+y/100.;
        }
        System.out.println("Nu_ak "+Nu_ak+" y "+y);
     //Nu pour un x variable en long selon Cavallini et Zecchin
      
      double m=-0.01993+0.0008306*te.G+0.0005007*Tsat;
      n=-0.667;
      double Co=m*Math.pow(te.Re,n);
      y=Math.pow(te.lambda,3)*ro_l * (ro_l-ro_v)*9.81/te.mu/te.mu;
      double h=1000*Co*Math.pow(y,1./3.);
      double fin=Util.lit_d(te.FA_value.getText())*Util.lit_d(te.etaF_value.getText());
      double Nu_sher= (h/te.lambda/fin * Util.lit_d(te.Dh_value.getText()));
      // The returned value is F1 times C1·Re2^a_Re·Pr^b_Pr, then scaled by 0.78738 + 6187.89/G²
      // with G from te.getG(); for G = 100 that factor is about 1.406.
      double Nu=F1* C1*Math.pow(Re2,a_Re)*Math.pow(te.getPr(),b_Pr);
		Nu *= 0.78738+6187.89/te.getG()/te.getG();
      System.out.println("Co "+Co+" te.G : "+te.G+" m : "+m);
      System.out.println("F0 "+F0+" F1 : "+F1 + " Nu_shah : " +Nu+ " Nu_sher " +Nu_sher );
      return Nu;
      }


  public double calcDP() {// calcul perte de charge à partir des propriétés vapeur amont
		// te.initLambdaMu runs with the upstream T and P and last argument 1 before calcDPdiff, so
		// the inherited calculation finds te in that state.
		te.initLambdaMu(te.amont.T,te.amont.P,1);
    return(calcDPdiff());
     }

	/**
	 * Splits the drop into liquid, two-phase and vapour parts and weights them by area fractions;
	 * the first dPl uses the value read as element 3 of the property vector at 0.1 K below
	 * saturation at te.aval.P.
	 */
	public double calcDPdiff_() {
			double  Tsat=te.corps.lecorps.getSatTemperature(te.aval.P,0);   	//Température de saturation en K
			te.corps.lecorps.CalcPropCorps(Tsat-0.1,te.aval.P,0);
			Vector vProp=te.corps.lecorps.getSubstProperties();
			Double f = (Double) vProp.elementAt(3);
			double v=f.doubleValue();
			double dPl=calcDP(v); //liquide subcooled
      
		// z and y scale dPl by the absolute difference between te.aval.X and te.amont.X, and y is
		// then raised to -0.2; with a difference of 0.8, z = 1 + 0.8·(te.ro_l/te.ro_g - 1).
		double z=1+ Math.abs( te.aval.X - te.amont.X)*(te.ro_l/te.ro_g -1);
		double y=1+ Math.abs( te.aval.X - te.amont.X)*(te.mu_l/te.mu_g -1);	//selon Wallis
		y=Math.pow(y, -0.2);
		double dPlv=z*y*dPl;	//2-ph selon Wallis
			double dPv=calcDP(te.amont.V);
			// dPl is recomputed from te.aval.V only after dPlv has used the subcooled value.
			dPl=calcDP(te.aval.V);
			double zz=0.;
    if (te.tHx!=null) zz=  (te.tHx.Al/te.tHx.A)*dPl+ (te.tHx.Alv/te.tHx.A)*dPlv + (te.tHx.Av/te.tHx.A)*dPv;	//ponderation des temps de séjour
	// If both te.tHx and te.tTc are set, the te.tTc weighting overwrites the other; with neither,
	// the result is 0. Fractions 0.2, 0.7, 0.1 with drops 100, 300, 50 give 20 + 210 + 5 = 235.
	if (te.tTc!=null) zz=  (te.tTc.Al/te.tTc.A)*dPl+ (te.tTc.Alv/te.tTc.A)*dPlv + (te.tTc.Av/te.tTc.A)*dPv;	//ponderation des surfaces d'échange
      	return zz;
	} //fin calcDPdiff_

public double calcDPdiff__() {
    super.calcDPdiff();
			double  Tsat=te.corps.lecorps.getSatTemperature(te.aval.P,0);   	//Température de saturation en K
			te.corps.lecorps.CalcPropCorps(Tsat-0.1,te.aval.P,0);
			Vector vProp=te.corps.lecorps.getSubstProperties();
			Double f = (Double) vProp.elementAt(3);
			double v=f.doubleValue();
			double dPl=calcDP(v); //liquide subcooled
      te.corps.lecorps.CalcPropCorps(Tsat+0.1,te.aval.P,0);
			vProp=te.corps.lecorps.getSubstProperties();
			f = (Double) vProp.elementAt(3);
			v=f.doubleValue();
      double ro_g=1./v;
      // te.ro_g is set here because the loop below reads te.ro_g, not the local ro_g.
      te.ro_g=ro_g;
      te.getRe();
      f = (Double) vProp.elementAt(5);
      double mu_v=f.doubleValue();
        
      te.initLambdaMu(Tsat+0.1,te.aval.P,1);
      mu_v=te.mu;

			Tsat=te.corps.lecorps.getSatTemperature(te.aval.P,0)-0.1;   	//Température de saturation en K
			te.corps.lecorps.CalcPropCorps(Tsat-0.1,te.aval.P,0);
			vProp=te.corps.lecorps.getSubstProperties();
			f = (Double) vProp.elementAt(3);
			v=f.doubleValue();
      double ro_l=Math.pow(v,-1);
      te.initLambdaMu(Tsat-0.1,te.aval.P,0);
      double mu_l=te.mu;      
        
      double phi2=0;
      
      // phi2 averages z·y^-0.2·0.184·(Re·(1-x))^-0.2 over 100 steps of x from 0 to 0.99; at x = 0
      // both multipliers are 1, so the first term is 0.184·Re^-0.2/100.
      for (int i=0; i<100; i++) {
        double x=(double)i/100.;
        double z=1+ x*(te.ro_l/te.ro_g -1);
        double y=1+ x*(te.mu_l/te.mu_g -1);	//selon Wallis
        y=Math.pow(y, -0.2);
        phi2=phi2 + z*y*0.184*Math.pow(te.getRe()*(1-x),-0.2)/100. ;
        }
        
        double F=phi2/getFrictionFactor();
        
        System.out.println("modèle HEM de Herer & Gallori\t\tF\t"+F);
          
        // Unlike calcDPdiff_, the two-phase drop here is phi2 times the subcooled-liquid dPl, with
        // no separate z and y factor.
        double dPlv=phi2*dPl;
			double dPv=calcDP(te.amont.V);
			dPl=calcDP(te.aval.V);
			double zz=0.;
    if (te.tHx!=null) zz=  (te.tHx.Al/te.tHx.A)*dPl+ (te.tHx.Alv/te.tHx.A)*dPlv + (te.tHx.Av/te.tHx.A)*dPv;	//ponderation des temps de séjour
	if (te.tTc!=null) zz=  (te.tTc.Al/te.tTc.A)*dPl+ (te.tTc.Alv/te.tTc.A)*dPlv + (te.tTc.Av/te.tTc.A)*dPv;	//ponderation des surfaces d'échange
      	return zz;
	} //fin calcDPdiff__



  public double getPressFactor() {
    // Parses the panel text on every call, so the factor follows whatever the field currently
    // holds.
    return(Util.lit_d(te.display_value.getText()));
  }

  public void setPressFactor(double fact) {
    te.display_value.setText(Util.aff_d(fact));
  }

  /**
  *initialise les données du composant
  *à partir d'une ligne de donnée lue
  */
  public void readCaract(String ligne_data)
  {
  String valeur;	

  super.readCaract(ligne_data);
	// The parent reads its own fields first; if the line has no pressure_factor entry, the field
	// keeps its current text.
	valeur=Util.extr_value2(ligne_data, "pressure_factor");
	if (valeur!=null) {
    Util.lit_d(valeur);
    te.display_value.setText(valeur);
    }
  }
  
  
  public String saveCaract(){
    String h=super.saveCaract();
		// Appends the factor after the parent's data, ending with ':', under the same key
		// readCaract looks up.
		h+="pressure_factor="+ te.display_value.getText()+":";
    return h;
  }
   
}
