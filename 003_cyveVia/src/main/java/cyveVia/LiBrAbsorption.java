/*
 * Computes a single-effect LiBr absorption cycle from the two points linked to the process and
 * fills in its absorber and desorber results. calculateProcess reads the inlet and outlet point
 * states and the user's temperatures and exchanger efficiency. It then inverts the solution
 * pressure law for the rich and poor fractions, sets the two solution flows by mass balance, and
 * sets the two loads by enthalpy balance. The results are written back to the text fields, the two
 * thermocouplers and the project. readCompParameters and saveCompParameters round-trip the same
 * text fields through tab-separated key=value strings.
 */
package cyveVia;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import editor.util.Inversable;

public class LiBrAbsorption  extends ExtProcess implements Inversable{
	
// Controles
	
	JLabel JLabel1 = new JLabel();
	JTextField Tabs_value = new JTextField();
	JLabel JLabel2 = new JLabel();
	JTextField Tgen_value = new JTextField();
	JLabel JLabel3 = new JLabel();
	JTextField epsiSol_value = new JTextField();
	JLabel JLabel4= new JLabel();
	JTextField Qabs_value = new JTextField();
	JLabel JLabel5= new JLabel();
	JTextField Qgen_value = new JTextField();
	JLabel JLabel6 = new JLabel();
	JTextField xsr_value = new JTextField();
	JLabel JLabel7 = new JLabel();
	JTextField xsp_value = new JTextField();
	JLabel JLabel8 = new JLabel();
	JTextField msr_value = new JTextField();
	JLabel JLabel9 = new JLabel();
	JTextField msp_value = new JTextField();
	JLabel JLabel10 = new JLabel();
	JTextField compRef = new JTextField();
	

	
	/**
	 * Tabs and Tgen are in K during calculateProcess, but readCompParameters stores the file's °C
	 * text into them unchanged.
	 */
	double Tamont,Taval,Pamont,Paval,epsiSol,Qabs,Qgen,Tabs,Tgen,xsr,xsp,msr,msp;

	public LiBrAbsorption() {	
		JPanel1.setLayout(null);
		// Absolute layout: each label/field row sits 22 pixels below the previous one, so a new
		// row needs the next multiple of 22.
		JPanel1.setBounds(0,0,400,300);
		
		//Label 1
		JLabel1.setText("absorber temperature (°C)");
		JPanel1.add(JLabel1);
		JLabel1.setBounds(0,0,164,20);
			
		//edit 1
		JPanel1.add(Tabs_value);
		Tabs_value.setBounds(164,0,124,20);
        Tabs_value.setText("35");
		
		//Label 2
		JLabel2.setText("desorber temperature (°C)");
		JPanel1.add(JLabel2);
		JLabel2.setBounds(0,22,164,20);
				
		//edit 2
		JPanel1.add(Tgen_value);
		Tgen_value.setBounds(164,22,124,20);
        Tgen_value.setText("80");
		
		//Label 3	
		JLabel3.setText("solution exch. efficiency");
		JPanel1.add(JLabel3);
		JLabel3.setBounds(0,44,164,20);
			
		//edit 3
		JPanel1.add(epsiSol_value);
		epsiSol_value.setBounds(164,44,124,20);
        epsiSol_value.setText("0.8");
		
		//Label 4	 absorber load
		JLabel4.setText("absorber load");
		JPanel1.add(JLabel4);
		JLabel4.setBounds(0,66,164,20);
			
		//edit 4
		JPanel1.add(Qabs_value);
		Qabs_value.setBounds(164,66,124,20);
        Qabs_value.setText("10");

		//Label 5
		JLabel5.setText("desorber load");
		JPanel1.add(JLabel5);
		JLabel5.setBounds(0,88,164,20);
			
		//edit 5
		JPanel1.add(Qgen_value);
		Qgen_value.setBounds(164,88,124,20);
        Qgen_value.setText("10");
		
		//Label 6	 
		JLabel6.setText("Rich solution fraction");
		JPanel1.add(JLabel6);
		JLabel6.setBounds(0,110,164,20);
			
		//edit 6
		JPanel1.add(xsr_value);
		xsr_value.setBounds(164,110,124,20);
        xsr_value.setText("10");
		
		//Label 7	 
		JLabel7.setText("Poor solution fraction");
		JPanel1.add(JLabel7);
		JLabel7.setBounds(0,132,164,20);
			
		//edit 7
		JPanel1.add(xsp_value);
		xsp_value.setBounds(164,132,124,20);
        xsp_value.setText("10");
		//Label 8	
		JLabel8.setText("Rich solution flow");
		JPanel1.add(JLabel8);
		JLabel8.setBounds(0,154,164,20);
			
		//edit 8
		JPanel1.add(msr_value);
		msr_value.setBounds(164,154,124,20);
        msr_value.setText("10");
		//Label 9 
		JLabel9.setText("Poor solution flow");
		JPanel1.add(JLabel9);
		JLabel9.setBounds(0,176,164,20);
			
		//edit 9
		JPanel1.add(msp_value);
		msp_value.setBounds(164,176,124,20);
        msp_value.setText("10");
        //Label 10
   		JLabel10.setText("reference");
   		JPanel1.add(JLabel10);
   		JLabel10.setBounds(0,198,108,20);
   			
   		//edit 10
   		JPanel1.add(compRef);
   		compRef.setBounds(108,198,192,20);
        compRef.setText("cycle simple effet");
	    type = getCompType();
	    
		// These two names must match the first argument of the updateThermoCoupler calls in
		// calculateProcess.
		thermoCouplerTypes = new String[2];
		thermoCouplerTypes[0]="absorber";
		thermoCouplerTypes[1]="desorber";
	}
    
	public String getCompType ( ) {
		return "LiBr absorption";  // doit coincider avec le nom du composant dans les resources (Int.ini par exemple)
	}
	
	 public String getClassDescription(){
		return "LiBr absorption simple effect cycle\n\ntwo thermocouplers for the absorber and the desorber\n"+
		"\nauthor : A. Martin  january 2003\n"+
		"\nRef : archive LiBrAbsorption.zip";
	}
	
   
  
	public void init(){ // doit etre adpté à la classe 
		
		calculateProcess();
		
	}
	

    	
		public void calculateProcess(){  // doit etre adpté à la classe 
			
			
			String[] args = new String[2];
			args[0]="process";
			// vProp holds the inlet point name at index 1, the outlet point name at 2 and the mass
			// flow at 3; unboxing f throws if index 3 is null.
			args[1]=tfe.getCompName();
			Vector vProp = proj.getProperties(args);
			Double f = (Double)vProp.elementAt(3);
			double flow=f;  
			
			// info from the absorber inlet side
			String amont=(String)vProp.elementAt(1);
			// getPointProperties fills the shared Tpoint/Ppoint/Hpoint fields, so they must be
			// copied before the next call overwrites them.
			getPointProperties(amont);
			Tamont=Tpoint;
			Pamont=Ppoint;
			double Hamont=Hpoint;
			
			epsiSol=Util.lit_d(epsiSol_value.getText());
			Tabs=Util.lit_d(Tabs_value.getText()) + 273.15 ;
			Tgen=Util.lit_d(Tgen_value.getText()) + 273.15 ;
			
			// Searches the rich fraction xsr between 0.3 and 0.55, tolerance 0.00001, by handing
			// this object and the "P_LiBr" key to Util.dicho_T with the inlet pressure Ppoint as
			// target; f_dicho maps the key to getP.
			xsr=Util.dicho_T(this,Ppoint,Tabs,"P_LiBr",0.3,0.55,0.00001);
			double P=getP(xsr,Tabs);
			double HD=getH(xsr,Tabs);
			System.out.println("");
			System.out.println(" xsr " +xsr+"  P "+P+"   Ppoint "+Ppoint+"   HD "+HD+"   Tabs "+Tabs);
			// info from the desorber outlet side
			String aval=(String)vProp.elementAt(2);
			getPointProperties(aval);
			Taval=Tpoint;
			Paval=Ppoint;
			double Haval=Hpoint;
		
			// Same inversion for the poor fraction xsp at the outlet pressure and desorber
			// temperature.
			xsp=Util.dicho_T(this,Ppoint,Tgen,"P_LiBr",0.3,0.55,0.00001);
			P=getP(xsp,Tgen);
			double HA=getH(xsp,Tgen);
			System.out.println(" xsp " +xsp+"  P "+P+"   Ppoint "+Ppoint+"   HA "+HA+"   Tgen "+Tgen );
			
			// These give msr − msp = flow and msr(1−xsr) = msp(1−xsp). Example: flow 1, xsr 0.55,
			// xsp 0.5 gives msr = 0.5/0.05 = 10 and msp = 0.45/0.05 = 9, and 10·0.45 = 9·0.5 =
			// 4.5. Equal fractions divide by zero.
			msr= flow*(1-xsp)/(xsr-xsp);
			msp= flow*(1-xsr)/(xsr-xsp);
			System.out.println(" m "+flow+ "  msp "+msp+"   msr "+msr);
			// solution heat capacities by finite difference
			double CpA=(getH(xsp,Tgen+0.1)-HA)*10;
			double CpD=(getH(xsr,Tabs+0.1)-HD)*10;
			// Ratio of the poor stream's heat-capacity rate to the rich stream's, used to scale
			// the rich stream's temperature rise in the exchanger.
			double Rxsol=msp * CpA/ msr /CpD ;
			
			System.out.println(" Rxsol "+Rxsol+"  CpA "+CpA+"   CpD "+CpD);
			
			// absorber Input
			double TE= Tgen-epsiSol*(Tgen-Tabs);
			double TB= Rxsol*(Tgen-TE)+Tabs;
			
			double HE=getH(xsp,TE);
			// Negated so that the absorber's outgoing heat comes out as a positive load.
			double Qabs=-(flow *Hamont+msp*HE-msr*HD);
			
			double HB=getH(xsr,TB);
			double Qgen=flow*Haval+msp*HA-msr*HB;
			
			System.out.println(" TE "+TE+"  HE "+HE+"  TB "+TB+"  HB "+HB);
			System.out.println(" Qgen "+Qgen+"  Qabs "+Qabs);
			
			Qabs_value.setText(Util.aff_d(Qabs,3));
			Qgen_value.setText(Util.aff_d(Qgen,3));
			xsr_value.setText(Util.aff_d(xsr,3));
			xsp_value.setText(Util.aff_d(xsp,3));
			msr_value.setText(Util.aff_d(msr,3));
			msp_value.setText(Util.aff_d(msp,3));
		
			// Inlet and outlet temperatures are passed equal, in K, with the rich flow for the
			// absorber and the poor flow for the desorber.
			updateThermoCoupler("absorber",Tabs,Tabs,Qabs, msr);
			updateThermoCoupler("desorber",Tgen,Tgen,Qgen, msp);
			
			double utile=0;
			// Only the desorber heat is booked as paid energy; useful and other energy are left at
			// zero.
			double payante=Qgen;
			double autre=0;
			tfe.updateProcess( setEnergyTypes(tfe.getCompName(),utile,payante,autre));
			
			getUA("absorber");
			getUA("desorber");
			
		}
	   
		//P in bar of LiBr solution at x and T in K
		private double getP(double x, double T){
			return H2OLiBrMixture.getP(x, T);
		}

		private double getH(double x, double T){// en kJ/kg
			return H2OLiBrMixture.getH(x, T);
		}
		
		
		public void readCompParameters(String ligne_data){ 
			
			Tabs= Util.lit_d(Util.extr_value(ligne_data,"Tabs_value"));
			Tabs_value.setText(Util.aff_d(Tabs ,3));		
			Tgen= Util.lit_d(Util.extr_value(ligne_data,"Tgen_value"));
			Tgen_value.setText(Util.aff_d(Tgen ,3));
			epsiSol= Util.lit_d(Util.extr_value(ligne_data,"epsiSol_value"));
			epsiSol_value.setText(Util.aff_d(epsiSol ,3));
			Qabs= Util.lit_d(Util.extr_value(ligne_data,"Qabs_value"));
			Qabs_value.setText(Util.aff_d(Qabs ,3));		
			Qgen= Util.lit_d(Util.extr_value(ligne_data,"Qgen_value"));
			Qgen_value.setText(Util.aff_d(Qgen ,3));
			// Keys use an upper-case X ("Xsr_value", "Xsp_value"), matching saveCompParameters and
			// not the field names.
			xsr= Util.lit_d(Util.extr_value(ligne_data,"Xsr_value"));
			xsr_value.setText(Util.aff_d(xsr ,3));		
			xsp= Util.lit_d(Util.extr_value(ligne_data,"Xsp_value"));
			xsp_value.setText(Util.aff_d(xsp ,3));
			msr= Util.lit_d(Util.extr_value(ligne_data,"msr_value"));
			msr_value.setText(Util.aff_d(msr ,3));		
			msp= Util.lit_d(Util.extr_value(ligne_data,"msp_value"));
			msp_value.setText(Util.aff_d(msp ,3));
			String valeur=Util.extr_value(ligne_data,"compRef");
			// compRef is left unchanged when its key is absent.
			if (valeur!=null) compRef.setText(valeur);				
			
		}
		
		// infos à sauvegarder
		// identifiants (à droite) et variables (à gauche) doivent coincider dans les méthodes readCompParameters et saveCompParameters 
		public String saveCompParameters(){ 
			String h=(new StringBuilder("Tabs_value=")).append(Tabs_value.getText()).append(tab).append("Tgen_value=").append(Tgen_value.getText()).append(tab).
			append("epsiSol_value=").append(epsiSol_value.getText()).append(tab).
			append("Qabs_value=").append(Qabs_value.getText()).append(tab).append("Qgen_value=").append(Qgen_value.getText()).append(tab).
			append("Xsr_value=").append(xsr_value.getText()).append(tab).append("Xsp_value=").append(xsp_value.getText()).append(tab).
			append("msr_value=").append(msr_value.getText()).append(tab).append("msp_value=").append(msp_value.getText()).append(tab).
		    append("compRef=").append(compRef.getText()).append(tab).toString();
			return h;  
		}
		
		/**
		 * Unknown keys yield 0, which a root search would treat as a real function value.
		 */
		public double f_dicho(double x, double T, String fonc){ // indispensable pour implémenter l'interface Inversable
			if (fonc.equals("P_LiBr")) return getP(x,T);
			if (fonc.equals("H_LiBr")) return getH(x,T);
			return 0;
		}
}
