/*
 * Base class for a substance whose properties come from outside the program. getMixtures builds a
 * path to the "mixtures" folder under the working directory and hands the file to lect_data.
 * lect_data parses the tab-separated lines into the mel_externes table and the vMixtures list.
 * updateComp then picks one loaded mixture by name, so getMixtures must run first. The property
 * and lookup methods return zeros; most of them first show a warning dialog naming getCompType.
 * getTransportProperties chains getSatPressure, CalcPropCorps and the viscosity and conductivity
 * methods, so it gives real values only once those are overridden.
 */
package cyveVia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ExtSubstance {
	String type;
	String chemForm="";
	double M;		//	molar weight
	double PC;		//	critical pressure
	double TC;		//	critical temperature
	double VC;		//	critical volume
	double Tmini;	//	property validity temperature low limit
	double Tmaxi;	//	property validity temperature high limit
	double Pmini;	//	property validity pressure low limit
	double Pmaxi;	//	property validity pressure high limit
	int typeCorps=5;
	/**
	 * The base class always reports fractions as molar.
	 */
	public boolean isMolarFraction(){return true;};

	public String getType(){ return getCompType();};
	public String getCompType(){ return "external substance";};
	public String getClassDescription(){ return "external substance class\nbasic generic class";};
	/**
	 * One-element quality array holding 1. getQuality returns this array itself, so a caller that
	 * writes into the result changes this field.
	 */
	public double []X={1};
	double x;
	double massMol;			//	molar weight
	Vector vMixtures;			// mixture description
	String selectedSyst;		// selected mixture name
	String selectedFile;		// selected file name
	public double []fract_mol;
	public double []fract_mass;
    StringBuffer nomfich;		// file name
	String dir_data=null;		// file directory
	public File fich;
	/**
	 * Filled by lect_data and read by updateComp. It is never cleared, so a second getMixtures
	 * call keeps the entries from earlier files while vMixtures is rebuilt from scratch.
	 */
	public Hashtable mel_externes=new Hashtable();
	String []components;
	double P0;	// reference pressure
	double T0;	// reference temperature
	double Pref;// curve fit reference pressure
	double hv;	// vapor enthalpy
	double sv;	// vapor entropy
	double xx;
	public double []res=new double[20];
	double []args=new double[3];
	boolean testInit=false;
	/**
	 * Must be set before getMixtures. If it is null, the StringBuffer constructor throws, and the
	 * catch there turns that into a MixtureException.
	 */
	String mixtureFileName;
	public double[] getQuality(){return X;};
	public double []molarWeights;
	public double[] getMolarWeights(){return molarWeights;};
	
	public double []Tmin, Tmax, Pmax;
	public double fractType=1;
	int []paramSPT=new int[2];
	double []initProps=new double[30];
	String directory="";

	/**
	 * T and P are ignored; for example, ksat 1 gives {1.0}.
	 */
	public double[] getSatComp(double T, double P, int ksat)
	{
	    double []res=new double[1];
	    res[0]=ksat;
	    return res;
	}

	/**
	 * Any exception from lect_data, including the bare Exception it throws after its dialog,
	 * becomes a MixtureException carrying getType. Each element of the returned list is an
	 * Object[2] holding the name and the String[] of components.
	 */
	public Vector getMixtures() throws MixtureException { 			// reads the external mixtures file
	
		vMixtures=new Vector();
		dir_data=new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(File.separator)
			.append("mixtures").append(File.separator).toString();

		try{
			nomfich=new StringBuffer(mixtureFileName);
			fich=new File(dir_data,nomfich.toString());
			lect_data(fich);
		}catch(Exception e){e.printStackTrace();
				throw new MixtureException(getType());
		}
		return vMixtures;
	 } // end getMixtures

	/**
	 * systType must be a name loaded by getMixtures. Otherwise get returns null and elementAt
	 * throws a NullPointerException. The fractType parameter hides the field and is not stored.
	 * fract_mol keeps the caller's array itself.
	 */
	public void updateComp(String systType, double fractType, double []fractmol) { 			// selects a mixture and sets its components
		int i;
		Vector liste_comp;
		selectedSyst=systType;
		liste_comp=(Vector)mel_externes.get(selectedSyst);
		selectedFile=(String)liste_comp.elementAt(0);
		int nbComp=Util.lit_i((String)liste_comp.elementAt(1));
		
		fract_mol=fractmol;
		components=new String[nbComp];
		// The loop runs to fractmol's length, not to nbComp. With nbComp 3 and fractmol of length
		// 2, components[2] stays null; a longer fractmol throws ArrayIndexOutOfBoundsException.
		for(i=0; i<fract_mol.length; i++) components[i]=(String)liste_comp.elementAt(2+i);
	 } 

	public void lect_data(File fich) throws Exception{
		FileReader flux_fich=null;
		BufferedReader flux_tamp=null;
		try{
			int nbComp;
			flux_fich=new FileReader(fich);
			flux_tamp=new BufferedReader(flux_fich);
			
			// description ds fichier
			String ligne_data=flux_tamp.readLine();
			StringTokenizer st = new StringTokenizer(ligne_data,"\t");

            StringBuffer test=new StringBuffer("");
			String compose="";
			// test holds the previous line's name, and readLine runs before that check. So the
			// "Fin" line is still parsed but not stored, and the line after it is read and then
			// dropped.
			while ((ligne_data=flux_tamp.readLine())  != null && !test.toString().equals("Fin")){
						st = new StringTokenizer(ligne_data,"\t");
						// A blank line has no token here, so nextToken throws
						// NoSuchElementException, which propagates to getMixtures.
						String mixtureName=st.nextToken();
						String mixtureFile="";
						if(st.hasMoreTokens()) mixtureFile=st.nextToken();
						
						nbComp=0;
						// If there is no count token, the mixture gets zero components.
						if(st.hasMoreTokens()) nbComp=Util.lit_i(st.nextToken());
						components=new String[nbComp];
						test.setLength(0);
						test.append(mixtureName);
	                    Object []mixtureDescription=new Object[2];
						mixtureDescription[0]=mixtureName;
						
						Vector liste_composes=new Vector();

						liste_composes.addElement(mixtureFile);
						// The count is stored as text; updateComp reads it back with Util.lit_i.
						liste_composes.addElement(Util.aff_i(nbComp));
				
						int j_dat=-1;
						// The loop takes exactly nbComp names. Extra names are ignored, and too
						// few throw NoSuchElementException. The fixed values below are appended
						// only when at least one component token exists, and they are the same for
						// every mixture.
						if(st.hasMoreTokens()){								// enregistrement composants
						for(int k=0; k<nbComp; k++) {
							j_dat++;
							compose=st.nextToken();
							components[j_dat]=compose;
							liste_composes.addElement(compose);
						}
							// M is set on this object but not added to the entry;
							// getTransportProperties divides by it.
							M=44;	// external molar weight

							PC=100;	// critical pressure
							liste_composes.addElement(Util.aff_d(PC));

							TC=300;	// critical temperature
							liste_composes.addElement(Util.aff_d(TC));

							Tmaxi=500;		// maximum temperature
							liste_composes.addElement(Util.aff_d(Tmaxi));

							Tmini=200;		// minimum temperature
							liste_composes.addElement(Util.aff_d(Tmini));

							P0=1;	// reference pressure
							liste_composes.addElement(Util.aff_d(P0));

							T0=300;	//reference temperature
							liste_composes.addElement(Util.aff_d(T0));
						 }
						 if(!mixtureName.equals("Fin")){
								// Layout of each entry: index 0 file name, 1 component count, then
								// the component names, then PC, TC, Tmaxi, Tmini, P0, T0 as text.
								// updateComp reads this layout by position. A later line with the
								// same name replaces the earlier entry.
								mel_externes.put(mixtureName,liste_composes);
                                // components is a new array for each line, so each description
                                // keeps its own. The field ends up holding the array built for the
                                // last line read.
                                mixtureDescription[1]=components; 		// get components
								// Unlike the table, this list keeps both entries when a name
								// repeats.
								vMixtures.addElement(mixtureDescription);		// mixture description
						}
						
			 }
			// The finally block closes the reader again, which a closed BufferedReader allows.
			flux_tamp.close();flux_fich.close();
		} catch(FileNotFoundException e){
			String message=new StringBuffer("Le_fichier ").append(fich.getAbsolutePath())
				.append(" est introuvable\n Le mélange externe ne peut être créé").toString();
			JOptionPane.showMessageDialog(new JFrame(),message);
			e.printStackTrace();
			throw new Exception();
		} catch (IOException e){
			String message=new StringBuffer("Le_fichier ").append(fich.getAbsolutePath())
				.append(" est mal configuré\n Le mélange externe ne peut être créé").toString();
			JOptionPane.showMessageDialog(new JFrame(),message);
			e.printStackTrace();
			throw new Exception();
		} finally {
			// Closing the BufferedReader also closes the FileReader. The else branch covers a
			// failure between the two constructors.
			if(flux_tamp!=null) flux_tamp.close();
			else if(flux_fich!=null) flux_fich.close();
		}
	} // end lect_data

	/**
	 * Returns six zeros; getTransportProperties reads index 1 as the specific volume.
	 */
	public double[] CalcPropCorps(double T, double p, double x){     		// this is the method to be modified in each substance 
		double []val= new double[6];
		return val;
	}
	
	/**
	 * Same pattern for each lookup below: a blocking dialog with a fresh JFrame as parent, then 0.
	 * The arguments are unused.
	 */
	public double getP_from_hT(double hv,double T){
		String message=new StringBuffer("Watch out: Method getP_from_hT is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getT_from_hP(double hv,double P){
		String message=new StringBuffer("Watch out: Method getT_from_hP is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getP_from_sT(double sv,double T){
		String message=new StringBuffer("Watch out: Method getP_from_sT is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getP_from_sT(double sv,double T, double pmin, double pmax){
		String message=new StringBuffer("Watch out: Method getP_from_sT is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getT_from_sP(double sv,double p){
		String message=new StringBuffer("Watch out: Method getT_from_sP is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getT_from_sv(double s,double v){
		String message=new StringBuffer("Watch out: Method getT_from_sv is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getT_from_uv(double u,double v){
		String message=new StringBuffer("Watch out: Method getT_from_uv is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getP_from_vT(double v,double T){
		String message=new StringBuffer("Watch out: Method getP_from_vT is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	/**
	 * After the warning, returns three zeros for P, T and x.
	 */
	public double []getPTx_from_sh(double s,double h){
		String message=new StringBuffer("Watch out: Method getPTx_from_sh is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		double []val= new double[3];
		return val;
	}

	public double getSatPressure(double T,double x){
		String message=new StringBuffer("Watch out: Method getSatPressure is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	public double getSatTemperature(double P,double x){
		String message=new StringBuffer("Watch out: Method getSatTemperature is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double calcH(double T, double P, double x){return 0;};
	/**
	 * Delegates to calcH, so overriding calcH also changes calcU.
	 */
	public double calcU(double T, double P, double x){return calcH(T,P,x);};
	public double calcCv(double T, double P, double x){return 0;};
	public double calcCp(double T, double P, double x){return 0;};
	/**
	 * Returns its argument unchanged, so Cp equals Cv.
	 */
	public double getCp(double Cv){return Cv;};
	public double calcV(double T, double P,double x){return 0;};
	public double calcS(double T, double P, double x){return 0;};
	public double calcXx(double T, double P, double x){return 0;};
	public void setSubstanceParameters(double []params){};
	
	// for transport properties
	
	public double getLiquidViscosity(double T){
		String message=new StringBuffer("Watch out: Method getLiquidViscosity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getLiquidViscosity(double T, double P){
		String message=new StringBuffer("Watch out: Method getLiquidViscosity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getVaporViscosity(double T){
		String message=new StringBuffer("Watch out: Method getVaporViscosity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}
	
	public double getVaporViscosity(double T, double P){
		String message=new StringBuffer("Watch out: Method getVaporViscosity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getLiquidConductivity(double T){
		String message=new StringBuffer("Watch out: Method getLiquidConductivity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getLiquidConductivity(double T, double P){
		String message=new StringBuffer("Watch out: Method getLiquidConductivity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getVaporConductivity(double T){
		String message=new StringBuffer("Watch out: Method getVaporConductivity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	public double getVaporConductivity(double T, double P){
		String message=new StringBuffer("Watch out: Method getVaporConductivity is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		return 0;
	}

	/**
	 * rhoSat is 1/(v·M) at saturation for x=1. For example, v=0.01 and M=44 give about 2.27, so
	 * rho=3 takes the liquid branch; rho equal to rhoSat goes to vapor. In the base class v is 0,
	 * rhoSat becomes infinite, and the vapor branch is always chosen. rho is passed as the second
	 * argument of the two-argument overloads.
	 */
	public double[] getTransportProperties(double T, double rho){
		double []res={0,0};
		double Psat=getSatPressure(T,1);
		double [] resCalc=CalcPropCorps(T,Psat,1);
		double rhoSat=1./resCalc[1]/M;
		if(rho>rhoSat){
			res[0]=getLiquidViscosity(T,rho);
			res[1]=getLiquidConductivity(T,rho);
		}else{
			res[0]=getVaporViscosity(T,rho);
			res[1]=getVaporConductivity(T,rho);
		}
		return res;
	}

	/**
	 * After the warning, returns four zeros.
	 */
	public double [] getCriticalParameters(){
		String message=new StringBuffer("Watch out: Method getCriticalParameters is not overridden by substance ").
			append(getCompType()).toString();
		JOptionPane.showMessageDialog(new JFrame(),message);
		double []res={0,0,0,0};
		return res;
	}
} // end class ExtSubstance
