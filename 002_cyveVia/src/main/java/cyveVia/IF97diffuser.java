/*
 * Models an adiabatic steam diffuser with the IF97 water and steam formulation, and plugs into the
 * host framework as an ExtProcess. The constructor builds a Swing parameter panel, and
 * readCompParameters and saveCompParameters move its fields to and from tab-separated key=value
 * text. calculateProcess reads the mass flow and the upstream point through proj and tfe, and gets
 * inlet enthalpy and entropy from the shared IF97 instance. It then solves either the outlet
 * velocity from the typed outlet pressure or the outlet pressure from the typed outlet velocity,
 * and writes the outlet state back as the downstream point. getSpeed turns a Mach number into a
 * velocity using an ideal-gas speed of sound.
 */
package cyveVia;

import com.hummeling.if97.IF97;

import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;


public class IF97diffuser extends ExtProcess
{   
	/**
	 * Shared by every instance. The code passes it the panel pressures (labelled bar) directly and
	 * temperatures in Celsius, converting to and from the kelvin values kept in Tpoint.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING) ;
	/**
	 * Holding calcP and calcC in one group allows at most one mode to be selected. Neither is
	 * selected until a user clicks one or readCompParameters sets one.
	 */
	final ButtonGroup groupSystemType = new ButtonGroup();

	JRadioButton calcP = new JRadioButton();
	JRadioButton calcC = new JRadioButton();
	JLabel JLabel1 = new JLabel();
	JTextField pOut_value = new JTextField();
	JLabel JLabel2 = new JLabel();
	JTextField Ma_value = new JTextField();
	JLabel JLabel3 = new JLabel();
	JTextField eta_s_value = new JTextField();
	JLabel JLabel4 = new JLabel();
	JTextField cIn_value = new JTextField();
	JLabel JLabel5 = new JLabel();
	JTextField cOut_value = new JTextField();
	JLabel JLabel6 = new JLabel();
	JTextField outSection_value = new JTextField();
	JLabel JLabel7 = new JLabel();
	JTextField minSection_value = new JTextField();
		
	/**
	 * Working copies of the panel inputs, refreshed from the text fields on each calculateProcess
	 * call; velocities are in m/s, as the labels say.
	 */
	double P, Cin, Cout, outSection, minSection, Ma, eta_s;
	double Tamont, Taval;
	double Pamont, Paval;
	double Hamont, Samont;
	double flow;

	public IF97diffuser()
{	
    // With a null layout every widget is placed by explicit setBounds: labels start at x=0 with
    // width 164, values start at x=164, and rows are 30 pixels apart.
    super.JPanel1.setLayout(null);
	super.JPanel1.setBounds(0,0,400,300);
	//... outlet pressure
	JLabel1.setText("outlet pressure (bar)");
	super.JPanel1.add(JLabel1);
    JLabel1.setBounds(0,90,164,24);
	super.JPanel1.add(pOut_value);
	pOut_value.setBounds(164,90,124,24);
    pOut_value.setText("0.8");
	//.. calculation mode
	super.JPanel1.add(calcP);
	calcP.setBounds(164,200,200,24);
	calcP.setText("Calculate outlet pressure");
	super.JPanel1.add(calcC);
	calcC.setBounds(164,230,200,24);
	calcC.setText("Calculate outlet velocity");
    //... Mach number
	JLabel2.setText("Mach number");
	super.JPanel1.add(JLabel2);
	JLabel2.setBounds(0,60,164,24);
	super.JPanel1.add(Ma_value);
	Ma_value.setBounds(164,60,124,24);
	Ma_value.setText("0");
    //... inlet velocity
	JLabel4.setText("inlet velocity (m/s)");
	super.JPanel1.add(JLabel4);
	JLabel4.setBounds(0,0,164,24);
	super.JPanel1.add(cIn_value);
	cIn_value.setBounds(164,0,124,24);
    cIn_value.setText("10");
    //..isentropic efficiency
	JLabel3.setText("isentropic efficiency");
	super.JPanel1.add(JLabel3);
	JLabel3.setBounds(0,30,164,24);
	super.JPanel1.add(eta_s_value);
	eta_s_value.setBounds(164,30,124,24);
	eta_s_value.setText("1");
    //... outlet velocity
	JLabel5.setText("outlet velocity (m/s)");
	super.JPanel1.add(JLabel5);
	JLabel5.setBounds(0,120,164,24);
	super.JPanel1.add(cOut_value);
	cOut_value.setBounds(164,120,124,24);
    cOut_value.setText("10");
	
	super.type = this.getCompType();
	
	// An empty array, so the component offers no thermal coupler types.
	super.thermoCouplerTypes = new String[0] ;
	
	groupSystemType.add(calcP);
	groupSystemType.add(calcC);
	}
		    
public String getCompType() { return "vapor diffuser";}

// Description of Component type
public String getClassDescription() 
			{ return "adiabatic vapor diffuser model\n\nauthor : J. Doe april 2025"
			+"\n\nRef : archive Diffuser.zip";}

// Получение имени компонента
public String getName() { return super.tfe.getCompName();}

public double getFlow() {return flow ;}
public double getInletVelocity() {return Cin ;}
public void setInletVelocity(double C) {Cin = C ; cIn_value.setText(Util.aff_d(Cin,2));}
/**
 * Sets the point state first, then hands getProperties() to tfe as the upstream point.
 */
public void setAmbientConditions(double Text, double Pext)
  {super.Tpoint = Text; super.Ppoint = Pext; super.tfe.setupPointAmont(getProperties());}

/**
 * Returns Ma times an ideal-gas speed of sound at Text and Pext for the substance of the upstream
 * point, which is loaded first.
 */
public double getSpeed(double Ma, double Text, double Pext)
{
	// при известном числе Маха возвращаем скорость в м/с
	String [] args = {"process", super.tfe.getCompName()};
	Vector vProp = super.proj.getProperties(args);
	String amont = (String)vProp.elementAt(1); 
	getPointProperties(amont);
	// свойства веществ при температуре, большей на единицу
	super.lecorps.CalcPropCorps(Text+1, Pext, 1);
	getSubstProperties(super.nomCorps);
	double H1 = super.Hsubst;
	// свойства веществ при нормальной температуре
	super.lecorps.CalcPropCorps(Text, Pext, 1);	
	getSubstProperties(super.nomCorps);
	double H0 = super.Hsubst;
	double Cp = H1-H0;
	// gamma = Cp/(Cp-Rd) assumes Cp-Cv equals Rd, and the factor 1000 scales a kJ-based Rd·T to
	// m²/s². Example: Msubst=29 and Cp=1.0 give Rd≈0.2867 and gamma≈1.402, so at Text=300 Cs≈347
	// m/s and Ma=0.5 returns about 174 m/s.
	double Rd = 8.314/super.Msubst;
	double gamma = Cp/(Cp-Rd);
	double Cs = Math.pow(gamma*Rd*Text*1000, 0.5);
	return Ma*Cs;
}   

// Расчет
public void calculateProcess()
{ 
		
	// Element 3 of the process properties is the mass flow and element 1 is the upstream point
	// name; the casts throw if the project returns other types.
	String [] args = {"process", super.tfe.getCompName()};
		Vector vProp = super.proj.getProperties(args);
		// mass flow
		// расход
		Double f =  (Double)vProp.elementAt(3);
		flow = f;
	
	// точка на входе
	
	String amont = (String)vProp.elementAt(1); 
	getPointProperties(amont);
	Tamont = super.Tpoint;
	Pamont = super.Ppoint;
	
	double Xamont = super.Xpoint;
	Hamont = super.Hpoint;
	Samont = super.Spoint;
	
	// Enthalpy and entropy are recomputed by IF97, from pressure and quality inside the dome and
	// from pressure and temperature outside it, replacing the values read from the point.
	if (Xamont > 0. && Xamont < 1.) {
	Hamont = iF97.specificEnthalpyPX(Pamont, Xamont);
	Samont = iF97.specificEntropyPX(Pamont, Xamont);
	} else {
	Hamont = iF97.specificEnthalpyPT(Pamont, Tamont-273.15);
	Samont = iF97.specificEntropyPT(Pamont, Tamont-273.15);
	}
	
	// исходные данные
	P = Util.lit_d(pOut_value.getText());
	Cin = Util.lit_d(cIn_value.getText());
	Cout = Util.lit_d(cOut_value.getText());
	eta_s =  Util.lit_d(eta_s_value.getText());
	
	
	// in kJ
	double hAmont = Hamont;
	// Total enthalpy in kJ/kg. C²/2 is in J/kg, hence the division by 2000: Cin=10 m/s adds
	// 100/2000 = 0.05 kJ/kg.
	double HtotAmont = Hamont + Cin*Cin/2000;
	double hAval, hAval_is, Paval;
	// Any state other than calcC selected, including neither button selected, runs the pressure
	// branch.
	if (calcC.isSelected()) {
	// The typed outlet pressure gives the isentropic enthalpy at inlet entropy, and total
	// enthalpy then gives the outlet velocity.
	Paval = P;
	hAval_is = iF97.specificEnthalpyPS(Paval, Samont);
	// The actual enthalpy rise is the isentropic rise divided by eta_s: an isentropic rise of 4
	// kJ/kg with eta_s=0.8 gives 5 kJ/kg, and eta_s=1 gives the isentropic outlet.
	hAval = hAmont + (hAval_is-hAmont)/eta_s;
	// This inverts the kinetic term above; if hAval exceeds HtotAmont the square root gives NaN.
	Cout = Math.sqrt(2000*(HtotAmont-hAval));
	cOut_value.setText(Util.aff_d(Cout,2));
	} else {
	// The static outlet enthalpy is what remains of the total after the kinetic share of the typed
	// outlet velocity. eta_s then scales the rise back to the isentropic enthalpy, and the
	// pressure at that enthalpy and the inlet entropy is the outlet pressure.
	hAval = HtotAmont - Cout*Cout/2000;
	hAval_is = hAmont + eta_s*(hAval-hAmont);
	Paval = iF97.pressureHS(hAval_is, Samont); 
	}
	// Quality and temperature both come from the outlet pressure and the actual enthalpy; IF97
	// gives Celsius, which is shifted to kelvin for Tpoint.
	double Xaval = iF97.vapourFractionPH(Paval, hAval); 
	Taval = iF97.temperaturePH(Paval, hAval);	    
	Taval += 273.15;
	System.out.println("hAval : "+hAval+"  hAval_is : "+hAval_is);
	System.out.println("Taval : "+Taval+"  Xaval : "+Xaval);
	
	// In pressure mode the computed pressure overwrites the typed one.
	pOut_value.setText(Util.aff_d(Paval,5));
	
	// The outlet state goes into the point fields and the substance properties are recomputed
	// before getProperties() is handed to tfe as the downstream point.
	super.Tpoint = Taval;
	super.Ppoint =Paval;
	super.Xpoint = Xaval;
	super.lecorps.CalcPropCorps(Taval, Paval, Xaval);
	getSubstProperties(super.nomCorps);
	super.tfe.setupPointAval(getProperties());  
	
}

   

//Read the input parameters and initializes the Panel 'JPanel1'
public void readCompParameters(String ligne_data)
{ 
 // Keys match those written by saveCompParameters. Values are shown again with fixed decimals: 5
 // for pressure, 2 for velocities and 4 for efficiency.
 P = Util.lit_d(Util.extr_value(ligne_data,"pOut_value"));
 Cin = Util.lit_d(Util.extr_value(ligne_data,"cIn_value")) ;
 pOut_value.setText(Util.aff_d(P,5));
 cIn_value.setText(Util.aff_d(Cin,2));
 calcP.setSelected(Util.lit_b(Util.extr_value(ligne_data,"calcP_value")));
 calcC.setSelected(Util.lit_b(Util.extr_value(ligne_data,"calcC_value")));
 Cout = Util.lit_d(Util.extr_value(ligne_data,"cOut_value")) ;
 cOut_value.setText(Util.aff_d(Cout,2));
 eta_s = Util.lit_d(Util.extr_value(ligne_data,"eta_s_value")) ;
 eta_s_value.setText(Util.aff_d(eta_s,4));
}

// Saving the input parameters in a flow file
public String saveCompParameters()
{ 
 // Each entry is key=value followed by the tab separator. The raw field text is saved, so input is
 // stored exactly as typed.
 String h = "pOut_value="+pOut_value.getText()+tab
	+"cIn_value="+cIn_value.getText()+tab
	+"calcP_value="+Util.aff_b(calcP.isSelected())+tab
	+"calcC_value="+Util.aff_b(calcC.isSelected())+tab
	+"cOut_value="+cOut_value.getText()+tab	
	+"eta_s_value="+eta_s_value.getText()+tab;
 return h;

}
}
