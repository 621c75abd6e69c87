/*
 * Base class for sizing an external process component between an upstream point (amont) and a
 * downstream point (aval). The constructors either take both points or look up their names through
 * proj.getProperties for the component. The downstream point is given the upstream substance, and
 * DeltaH is computed as downstream minus upstream enthalpy. setupPanel, init, makeDesign and the
 * save/read methods are empty hooks. free disposes the map window and the windows of the two
 * subclasses it checks for.
 */
package cyveVia;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import thermo.corps.Corps;
import app.valdatec.Projet;

/**
 * external component class
 * to be overridden
 */
public class ExtTechnoDesign implements External{
	protected String tab=new String("\t");
	protected String ligne=new String("\n");
	public TechDesignExterne tde;
	Projet proj;
	public JPanel  JPanel1=new JPanel();
	String type="external component sizing";
	String componentName;
	PointValdatec amont, aval;
	CorpsValdatec corps;
	double DeltaH;	// aval-amont	
	ImageIcon im;
	String imgFile;
	JLabel JLabeImg=new JLabel();
	MapImage map;

	public ExtTechnoDesign(){;}	

	public ExtTechnoDesign(Projet proj, String componentName, PointValdatec amont, PointValdatec aval){
		this();
		this.proj=proj;
		this.componentName=componentName;
		this.amont=amont;
		this.aval=aval;
		// Sharing the substance before updateDeltaH means both enthalpies are computed with the
		// same substance.
		this.aval.lecorps=this.amont.lecorps;
		updateDeltaH();
		corps=new CorpsValdatec(proj,amont.nomCorps,amont.lecorps);
	}
	
	public ExtTechnoDesign(Projet proj, String componentName){
		this();
		this.proj=proj;
		this.componentName=componentName;
		String []args={"process",componentName};
		// Indices used: 1 is the upstream name, 2 the downstream name, and getFlow reads 3 as the
		// flow. An empty vector throws here, whereas getFlow warns instead.
		Vector vProp= proj.getProperties(args);
		String nomAmont=(String)vProp.elementAt(1);
		String nomAval=(String)vProp.elementAt(2);
		amont=new PointValdatec(proj,nomAmont);
		aval=new PointValdatec(proj,nomAval);
		corps=new CorpsValdatec(proj,amont.nomCorps,amont.lecorps);
		aval.lecorps=amont.lecorps;
		updateDeltaH();
	}

	
	void setupPanel(){ // creates the configuration window

	}

	/** Lays out the settings in JPanel1: a label and its field a row, 22 pixels apart. */
	void addFieldRows(String[] labels, JTextField[] fields) {
		JPanel1.setLayout(null);
		for (int i = 0; i < labels.length; i++) {
			JLabel l = new JLabel(labels[i]);
			JPanel1.add(l);
			l.setBounds(0, i * 22, 160, 20);
			JPanel1.add(fields[i]);
			fields[i].setBounds(160, i * 22, 100, 20);
		}
	}

	public String getCompType(){ return type;};

	public String getClassType(){ return "process";};
	public String getClassDescription(){ return "external process class\nbasic generic class";};
    public String getName(){ return tde.getTechnoDesignType();};
    public String getClassName()
    {
        String s=new String("ExtTechnoDesign");
        return s;};

    public String getClassCode(){ return "TechnoDesign";};

	public void free(){
		if(map!=null){
			map.dispose();
			map=null;
		}
		if(this instanceof MultiStageMappedTurbine){
			MultiStageMappedTurbine mst=(MultiStageMappedTurbine)this;
			if(mst.tcf!=null) mst.tcf.dispose();
			mst.tcf=null;

		}
		if(this instanceof TechnoTurboCompr){
			TechnoTurboCompr mst=(TechnoTurboCompr)this;
			if(mst!=null){
				if(mst.tcf!=null) mst.tcf.dispose();
				mst.tcf=null;
			}
		}
	}

	/**
	 * Both points are refreshed first, so DeltaH reflects their current state.
	 */
	public void updateDeltaH(){
		amont.getProperties();
		aval.getProperties();
		DeltaH=aval.H-amont.H;
	}

	public double getFlow(){
		String []args={"process",componentName};
		Vector vProp= proj.getProperties(args);
		if(vProp.size()==0){ 
				String msg=new StringBuffer("Watch out!: component ").append(componentName).
				append(" does not exist in the project").toString();
				JOptionPane.showMessageDialog(tde,msg);
				return 0;
		}
		// A null element would throw on unboxing.
		Double f=(Double)vProp.elementAt(3); // get flow
		return f;
	}
	
	double getPolytropicCoefficient(){
		// Solves P·V^k constant between the two points. A pressure ratio of 4 with a volume ratio
		// of 2 gives k=2. Equal volumes make the denominator zero.
		double k_poly=Math.log(aval.P/amont.P)/Math.log(amont.V/aval.V);
		return k_poly;
	}
	
	double getGamma(){
		// Cp is a finite difference between the two points, and R is 8.314 divided by the molar
		// weight. For Cp=1.0 and M=29, R≈0.287 and gamma≈1.40. Equal temperatures divide by zero.
		double Cp=(aval.H-amont.H)/(aval.T-amont.T);
		Corps corps=aval.lecorps;
		Vector vProp= corps.getSubstProperties();
		Double f=(Double)vProp.elementAt(7); // get molar weight
		double M=f;
		double R=8.314/M;
		double gamma=Cp/(Cp-R);
		return gamma;
	}
	
	public void init(){
	}

	public void makeDesign(){

	} 

	/*********************** data saving details **************************/
	public String saveCompParameters(){
		return "";
	} 

	public void readCompParameters(String ligne_data){
		
	} 

	 double f_dicho(double X,double T,String fonc){
	 	return 0;
	 }
	} // end class
