/*
 * Models a closed feedwater heater that pairs a two-branch divider with a separate inlet node
 * object, which supplies the steam, drain and feedwater states. init runs checkConsistency, then
 * setupInlet, then calculateProcess, in that order. checkConsistency reads the two branch flows,
 * takes the larger one as feedwater and sets linkProcess; setupInlet uses linkProcess to find the
 * inlet node. calculateProcess mixes the steam with the incoming drains, cools that mix through an
 * effectiveness, heats the feedwater and writes outlet points and exergy figures that
 * getExergyBalance returns.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import thermo.corps.Corps;
import editor.util.Inversable;

public class FeedWaterReheater extends ExtDivider implements Inversable {
	/**
	 * Supplies the localized key "eau", which calculateProcess passes to Corps.createSubstance to
	 * get the water model.
	 */
	protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
  
	JLabel JLabel1 = new JLabel();
	JTextField inletEpsi_value = new JTextField();
	JLabel JLabel2 = new JLabel();
	JTextField epsi_value = new JTextField();
	JLabel JLabel3 = new JLabel();
	JTextField DeltaQprime_value = new JTextField();
	JLabel JLabel4 = new JLabel();
	JTextField water_value = new JTextField();
	JLabel JLabel5 = new JLabel();
	JTextField approach_value = new JTextField();
	JLabel JLabel6 = new JLabel();
	JTextField range_value = new JTextField();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JLabel JLabel10 = new JLabel();
	JLabel JLabel11 = new JLabel();;
	JTextField compRef = new JTextField();
	JCheckBox condPressureSet100 = new JCheckBox();
	JCheckBox temperatureTestOn = new JCheckBox();
 
    String  feedWaterProcess, condProcess, mainPoint, condPoint;
    /**
     * Temperatures are kelvin: displays subtract 273.15. condP is the drain outlet pressure, set
     * in calculateProcess.
     */
    double condT, mainT, outletT, condP, waterH, qPrimeSatInEau, deltaQprime, deltaQprime0;
    double flow_as,qPrimeAmont, totalCondFlow, mainFlow;
    double lostWater, approach, range;
    /**
     * T0Exer is the dead-state temperature taken from the project in checkConsistency; every
     * exergy value here is H - T0Exer*S.
     */
    double UA,T0Exer;   
    String linkProcess;
    /**
     * Inlet node found by setupInlet. calculateProcess returns early while it is null.
     */
    FeedWaterReheaterInlet fwhi;
    String fwhiName="";
	/**
	 * Indexed by branch position: checkConsistency fills them from each branch's upstream point
	 * and flow.
	 */
	double [] inletFlow ={0.,0.};
	String[] outletPointNames = {"",""};
	boolean debug=false;
	String amont;
	private final JTextField pressureDrop_value = new JTextField();
  //------------------------------------------------------
    public FeedWaterReheater() {
    	
    // A null layout means every widget is placed only by its setBounds call.
    JPanel1.setLayout(null);
    // -------------------------------------------------------
	JPanel1.setBounds(0 ,0 ,400 ,420);
	
	JLabel2.setText("epsilon value");
    JPanel1.add(JLabel2);
	JLabel2.setBounds(0, 0, 164, 24);
    JPanel1.add(epsi_value);
    epsi_value.setBounds(164, 0, 124, 24);
    epsi_value.setText("0.9");
	JLabel1.setText("inlet temperature");
	JPanel1.add(JLabel1);
	JLabel1.setBounds(0,30,164,24);
	
	JLabel3.setText("steam temperature");
	JPanel1.add(JLabel3);
	JLabel3.setBounds(0,55,164,24);
	JLabel4.setText("cond temperature");
	JPanel1.add(JLabel4);
	JLabel4.setBounds(0,80,164,24);
	
	JLabel5.setText("approach (\u00B0C)");
	JLabel5.setBounds(0,105,164,24);
	
	JLabel6.setText("range (\u00B0C)");
    JLabel6.setBounds(0,130,164,24);
    
    JLabel7.setText("epsilon");
    JLabel7.setBounds(200,30,300 , 24);
    
    JLabel8.setText("Pressure drop %");
    JPanel1.add(JLabel8);
    JLabel8.setBounds(200,55,120,24);    
    pressureDrop_value.setText("3");
    pressureDrop_value.setColumns(10);
    JPanel1.add(pressureDrop_value);
    pressureDrop_value.setBounds(330,55,108,24);  
    
    JPanel1.add(JLabel9);
    JLabel9.setBounds(200,80, 108, 24);
    
    JPanel1.add(JLabel10);
    JLabel10.setBounds(200,105, 108, 24);
    
    JPanel1.add(JLabel11);
    JLabel11.setBounds(200,130, 200, 24);
    
    JPanel1.add(condPressureSet100) ;
    condPressureSet100.setBounds(400,0,200,24);
    condPressureSet100.setText("cond pressure set");
    
    JPanel1.add(temperatureTestOn) ;
    temperatureTestOn.setBounds(400,25,200,24);
    temperatureTestOn.setText("Temperature test");
    temperatureTestOn.setSelected(false);
    type = getType() ;
    thermoCouplerTypes = new String[0];
  }
// -----------------------------------------------
  public String getType() {
    return "Feedwater reheater";
  }
// -----------------------------------------------
  public String getCompType() {
    return getType() ;
  }
// -----------------------------------------------
  public double[] getExergyBalance(String[] args) {
    // Only slots 1, 4, 5 and 6 carry results (input exergy, product exergy, efficiency, destroyed
    // exergy); the rest stay 0.
    double exergyBalance [] = new double[7];
    exergyBalance[0]=0;
    exergyBalance[1]=deltaXhPlus;
    exergyBalance[2]=0;
    exergyBalance[3]=0;
    exergyBalance[4]=deltaXhProduct;
    exergyBalance[5]=etaExer;
    exergyBalance[6]=deltaXhi;
  	return exergyBalance;
  }
// -----------------------------------------------
  @Override
public String getClassDescription() {
    return "Closed feedwater heater with cascaded drains" +
      "\n\nauthor : A. Durand  February 2025\n\nRef : FeedwaterReheaters.doc";
  }
  
  @Override
  public void init() {
	  // checkConsistency must run before setupInlet, because setupInlet matches nodes against the
	  // linkProcess it sets.
	  getDividerStructure();
	  checkConsistency();
	  setupInlet();
	  calculateProcess();
  }
  public double getDeltaQprime() {
	    return deltaQprime;
	  }
	  public double getApproach() {
	    return approach;
	  }
	  public double getRange() {
	    return range;
	  }
	 public double getUA() {
		 return UA;
	 }
	 public double getlostWaterFlow() {
		 return lostWater;
	 }
  // -----------------------------------------------
  @Override
public void calculateProcess( ) {  
	  double NUT, R;
	  getDividerStructure();
	  checkConsistency();
	  // Retries the node lookup when init was skipped; if it still fails nothing is computed or
	  // written.
	  if (fwhi==null) setupInlet();
	  if (fwhi==null) return;
	  fwhi.calculateProcess();
	  if (isBuilt && fwhi.isBuilt) {
		  Corps eau = (Corps) Corps.createSubstance(resIntTh_fr.getString("eau"));
		  double P, outP;
		  P= fwhi.mainP;
		  // The field holds a percentage, so "3" gives pressFactor 0.03 and outP = 0.97 * P.
		  double pressFactor =Util.lit_d(pressureDrop_value.getText())/100. ;
		  outP= P*(1-pressFactor);
		  // Drain outlet pressure set to 100 by the cond pressure box. Otherwise it is replaced by
		  // the steam pressure below.
		  condP= 100.;
		  
		  // The warning is shown but the computation still goes on.
		  if (fwhi.mainT> fwhi.condT)
		  {
			   String mess = "Watch out: the main temperature is greater than that of condensate "+ fwhi.outletFwhName;
			   JOptionPane.showMessageDialog(de,mess);
		  }
		  double xSteam=0.;
		  JLabel1.setText("inlet temperature "+ Util.aff_d(fwhi.mainT-273.15,2));
		  JLabel3.setText("steam temperature "+ Util.aff_d(fwhi.steamT-273.15,2));
		  JLabel4.setText("cond temperature "+ Util.aff_d(fwhi.condT-273.15,2));
          // Quality 0 gives saturated liquid at the steam state, so steamHl is the enthalpy the
          // steam has once fully condensed.
          eau.CalcPropCorps(fwhi.steamT, fwhi.steamP, xSteam);
          double steamHl = eau.H;
          // The condensed steam and the incoming drains mix by flow weight. For steamFlow 1 at h1
          // and condFlow 3 at h2, hm = (h1 + 3*h2)/4.
          double condH = steamHl*fwhi.steamFlow + fwhi.condH*fwhi.condFlow ;
          totalCondFlow = fwhi.steamFlow + fwhi.condFlow ;
          double hm = condH/totalCondFlow; 
          double Tcond =eau.getT_from_hP(hm, fwhi.steamP);
          double deltaTe = Tcond - fwhi.mainT;
          // The drain mix is cooled by epsilon times its gap to the feedwater inlet. With Tcond
          // 400 K, mainT 350 K and epsilon 0.9, deltaTe is 50, deltaTmax 45 and ToutCond 355 K.
          double epsilon = Util.lit_d(epsi_value.getText()) ;  
	      R = totalCondFlow/fwhi.mainFlow;    // mass flow ratio R
	      double argLn  = (1- epsilon*R)/(1-epsilon) ;
		  NUT = 1/(1 - R)*Math.log(argLn);
          double deltaTmax = epsilon * deltaTe;
	      double ToutCond = Tcond - deltaTmax;
	      eau.CalcPropCorps(ToutCond,fwhi.steamP,0.);
	      double condHout = eau.H;
	      double Xh_OutCond = eau.H - T0Exer*eau.S;
	      // Heat given up by the drains in cooling from hm to condHout. All of it goes into the
	      // feedwater, which gives the intermediate enthalpy hmainInter.
	      double phi = (hm-condHout)*totalCondFlow;
          double hmainInter = phi/fwhi.mainFlow+ fwhi.mainH;
	      double TmainInter=eau.getT_from_hP(hmainInter,fwhi.mainP);
	      // Latent heat of the steam, (steamH - steamHl)*steamFlow, is added on top of the drain
	      // heat to reach the feedwater outlet enthalpy.
	      double steamCondH = (fwhi.steamH - steamHl)*fwhi.steamFlow ;
	      double hOutMain = hmainInter + steamCondH/fwhi.mainFlow ;
	      double ToutMain =eau.getT_from_hP(hOutMain, fwhi.mainP);
	      eau.CalcPropCorps(ToutMain, fwhi.mainP, 0.);
	      double Xh_OutMain = eau.H - T0Exer*eau.S;
	      
	      // deltaXh balance
	      double HinTot=fwhi.condH*fwhi.condFlow + fwhi.steamH*fwhi.steamFlow+fwhi.mainH*fwhi.mainFlow;
	      double HoutTot=totalCondFlow*condHout + hOutMain*fwhi.mainFlow ;
	      System.out.println(fwhiName+" HinTot\t"+HinTot+"\tHoutTot\t"+HoutTot);
	      System.out.println(fwhiName+" fwhi.condXh\t"+fwhi.condXh+"\tfwhi.condFlow\t"+fwhi.condFlow);
	      System.out.println(fwhiName+" fwhi.steamXh\t"+fwhi.steamXh+"\tfwhi.steamFlow\t"+fwhi.steamFlow);
	      System.out.println(fwhiName+" fwhi.mainXh\t"+fwhi.mainXh+"\tfwhi.mainFlow\t"+fwhi.mainFlow);
	      System.out.println(fwhiName+" Xh_OutCond\t"+Xh_OutCond+"\tcondFlow\t"+totalCondFlow);
	      System.out.println(fwhiName+" Xh_OutMain\t"+Xh_OutMain+"\tfwhi.mainFlow\t"+fwhi.mainFlow);
	      System.out.println(fwhiName+" deltaXhPlus\t"+deltaXhPlus+"\tdeltaXhProduct\t"+deltaXhProduct);
          // These gross totals are only printed. The next two assignments replace them with the
          // net balance that is kept.
          deltaXhPlus =  fwhi.condXh*fwhi.condFlow + fwhi.steamXh*fwhi.steamFlow+fwhi.mainXh*fwhi.mainFlow; 	  
	      deltaXhProduct = Xh_OutMain*fwhi.mainFlow + Xh_OutCond*totalCondFlow;
	      System.out.println(fwhiName+" deltaXhPlus\t"+deltaXhPlus+"\tdeltaXhProduct\t"+deltaXhProduct);
	      // Input exergy is what the steam and drains give up: their inlet exergy minus the exergy
	      // the drains leave with. Product is the exergy gained by the feedwater.
	      deltaXhPlus =  fwhi.condXh*fwhi.condFlow + fwhi.steamXh*fwhi.steamFlow-Xh_OutCond*totalCondFlow;
	      deltaXhProduct =  + (Xh_OutMain-fwhi.mainXh)*fwhi.mainFlow;
	      System.out.println(fwhiName+" deltaXhPlus\t"+deltaXhPlus+"\tdeltaXhProduct\t"+deltaXhProduct);

	      deltaXhi=deltaXhPlus-deltaXhProduct;
	      // A zero or negative input would make the ratio meaningless, so efficiency is then set
	      // to 0.
	      if (deltaXhPlus>0.)
		    	etaExer=deltaXhProduct/deltaXhPlus;
		    else
		    	etaExer=0.;

	      System.out.println(fwhiName+" condH\t"+condH+"\tcondFlow\t"+totalCondFlow);
	      System.out.println(fwhiName+" fwhi.mainP\t"+fwhi.mainP+"\toutP\t"+outP);
	      System.out.println(fwhiName+" deltaTmax\t"+deltaTmax+"\tdeltaTe\t"+deltaTe);
	      System.out.println(fwhiName+" Tcond\t"+(Tcond-273.15)+"\tfwhi.mainFlow\t"+fwhi.mainFlow);
		  System.out.println(fwhiName+" hmainInter\t"+hmainInter+"\tTmainInter\t"+ (TmainInter-273.15));
		  System.out.println(fwhiName+" condPoint\t"+condPoint+"\tmainPoint\t"+mainPoint);
		  System.out.println(fwhiName+" phi\t"+phi+"\tmainP\t"+fwhi.mainP);
		  System.out.println(fwhiName+" hOutMain\t"+hOutMain+"\tToutMain\t"+(ToutMain-273.15));
		  System.out.println(fwhiName+" fwhi.steamT\t"+ (fwhi.steamT-273.15));
          // Warns when the feedwater would leave within 1 K of the steam temperature. This check
          // runs only when the box is ticked.
          if (temperatureTestOn.isSelected() && (ToutMain > fwhi.steamT-1.0))
          {
	           String mess = "Watch out: the main temperature is greater than that of steam "+ fwhi.outletFwhName+
          "\nYou should reduce the steam flow";
	           JOptionPane.showMessageDialog(de,mess);
          }
          if (!condPressureSet100.isSelected() )
          	 condP=fwhi.steamP;
		  
          if (debug)
	      {
		      System.out.println(fwhiName+" deltaTmax "+deltaTmax+" deltaTe "+ deltaTe);
		      System.out.println(fwhiName+" condFlow "+totalCondFlow+" fwhi.mainFlow "+fwhi.mainFlow);
			  System.out.println(fwhiName+" hmainInter "+hmainInter+" TmainInter " + (TmainInter-273.15));
			  System.out.println(fwhiName+" condPoint "+condPoint+" mainPoint "+mainPoint);
			  System.out.println(fwhiName+" phi  "+phi+" mainP  "+fwhi.mainP);
			  System.out.println(fwhiName+" hOutMain " + hOutMain+ " Tout " + (ToutMain-273.15));
	      }
		  String[] args= {"","" };
		  args[0]="process";  args[1]=mainProcess;
		  // For a process query, element 2 of the returned vector is taken as the outlet point
		  // name of the main process.
		  Vector vProp=proj.getProperties(args);
		  String mainOutletPoint = (String) vProp.elementAt(2);
		  updatepoint(mainOutletPoint,true,ToutMain,false,0.,false,0.,false,"dummy",1.);
		  // Sized nBranches+1, which is 3 once checkConsistency has accepted exactly two branches.
		  // Slots 0 and 1 are drains and feedwater, slot 2 the merged outlet.
		  vTransfo= new Vector[nBranches+1];
		  vPoints= new Vector[nBranches+1];
		  // Drains leave at ToutCond and condP. The feedwater and the merged outlet both use
		  // ToutMain and the reduced pressure outP.
		  setupVector(condProcess, condPoint, 0, totalCondFlow, ToutCond, condP, 0.);
		  setupVector(feedWaterProcess, mainPoint, 1, fwhi.mainFlow, ToutMain, outP, 0.);
		  // Uses the mainFlow field set by checkConsistency from the branch data, not
		  // fwhi.mainFlow.
		  setupVector(mainProcess, mainOutletPoint, 2, totalCondFlow+mainFlow, ToutMain, outP, 0.);	  
		  updateDivider(vTransfo,vPoints,ToutMain,hOutMain);
		  }
  }
  // -----------------------------------------------
  @Override
public double f_dicho(double T, double P, String fonc) {
    // Returns 0 for every input.
    return 0.;
  }
  // -----------------------------------------------
  double NUT_epsi(double epsilon, double R) {
	  double X;
    if (R !=1.0){
    	X =(1-epsilon*R)/(1 - epsilon);
	double NUT = Math.log(X)/(1 - R);
    return NUT;
    }
    // R equal to 1 would divide by zero above, so the limit form is used: epsilon 0.9 gives NUT 9.
    double NUT = epsilon/(1-epsilon);
    return NUT;
  } 
  // -----------------------------------------------
  double epsi_NUT(double NUT, double R) {
    if (R !=1.0){
	  double Expo = -NUT*(1-R);
	  double epsi= (1 - Math.exp(Expo))/(1 - R * Math.exp(Expo));
      return epsi;
    }
    // Limit for R = 1: NUT 9 gives back 0.9.
    double epsi = NUT/(1 + NUT);
    return epsi;
  } 
  
  // -----------------------------------------------

  @Override
public void readCompParameters(String ligne_data) {
    // A key absent from the line leaves its widget unchanged, so older saved lines still load.
    String valeur=null;
    valeur=Util.extr_value(ligne_data,"water_value") ;
    if (valeur!=null) water_value.setText(valeur);
    valeur=Util.extr_value(ligne_data,"inletEpsi_value") ;
    if (valeur!=null) inletEpsi_value.setText(valeur);
    valeur=Util.extr_value(ligne_data,"epsi_value") ;
    if (valeur!=null) epsi_value.setText(valeur);
    valeur=Util.extr_value(ligne_data,"pressureDrop_value") ;
    if (valeur!=null) pressureDrop_value.setText(valeur);
    valeur=Util.extr_value(ligne_data,"condPressureSet100") ;
    if (valeur!=null) condPressureSet100.setSelected(Util.lit_b(valeur));
    valeur=Util.extr_value(ligne_data,"temperatureTestOn") ;
    if (valeur!=null) temperatureTestOn.setSelected(Util.lit_b(valeur));
  }
  // -----------------------------------------------
  @Override
public String   saveCompParameters( ) {
    // Writes the same keys readCompParameters looks for, so a save and a reload restore these
    // fields.
    String h = "inletEpsi_value="+inletEpsi_value.getText()+ tab+"epsi_value="+epsi_value.getText()+tab
    		+"pressureDrop_value="+pressureDrop_value.getText()+tab+
    		"water_value="+water_value.getText()+tab+
    		"condPressureSet100="+Util.aff_b(condPressureSet100.isSelected())+tab+
    		"temperatureTestOn="+Util.aff_b(temperatureTestOn.isSelected())+tab ;
    
    return h;
  }
// -----------------------------------------------
	private void checkConsistency() {
		Double f;
		String amont 	;
		String nom ;
    	String[] args= new String[2] ;
    	args[0]="project"; args[1]="";
    	  // get  T0Exer from project  
		Vector vProp=proj.getProperties(args);  
		// For a project query, element 2 holds the dead-state temperature as a Double.
		f = (Double)vProp.elementAt(2);
		T0Exer=f.doubleValue();
		Vector[] vBranch = new Vector[2];
		// Starts as true, and each failed check below sets it to false, which stops
		// calculateProcess from writing results.
		isBuilt = true;
		feedWaterProcess="";
		condProcess="";
		if (nBranches==2)
		{
		  for (int j=0;j<nBranches ; j++)
			{
			  args[0]="process";  args[1]=nomBranche[j];
			  vBranch[j]=proj.getProperties(args);
			  // Element 1 of a branch's properties is its upstream point and element 3 its flow.
			  amont = (String)vBranch[j].elementAt(1);
			  getPointProperties(amont);
			  nom=nomCorps;
			  outletPointNames[j]=amont;
			  Double value = (Double)vBranch[j].elementAt(3);
			  inletFlow[j]=value.doubleValue();
			  System.out.println(fwhiName+" nomBranche[j] "+nomBranche[j]+" j "+j);
			  System.out.println(fwhiName+" inletFlow[j] "+inletFlow[j]+" j "+j);
			  System.out.println(fwhiName+" outletPointNames[j] "+outletPointNames[j]+" j "+j);
			}
		  // The larger flow is taken as feedwater. On equal flows branch 0 becomes feedwater.
		  if (inletFlow[1]>inletFlow[0])
		  {
			 feedWaterProcess=nomBranche[1];
			 mainPoint=outletPointNames[1];
			 mainFlow=inletFlow[1];
			 condProcess=nomBranche[0];
			 condPoint=outletPointNames[0];
			 totalCondFlow=inletFlow[0];  
		  }
		  else
		  {
			  feedWaterProcess=nomBranche[0];
			  mainPoint=outletPointNames[0];
			  mainFlow=inletFlow[0];
			  condProcess=nomBranche[1];
			  condPoint=outletPointNames[1];
			  totalCondFlow=inletFlow[1];
		  }
		  if (condProcess.equals("") || feedWaterProcess.equals(""))  {
			String msg = "Error on at least one of the branch substances";
			JOptionPane.showMessageDialog(de,msg);
			isBuilt=false;
		  }		
		}
		else
		{
			String msg = "Error on the number of branches which is "+nBranches+
				" instead of 2";
			JOptionPane.showMessageDialog(de,msg);
			isBuilt=false;
		} 

		// setupInlet matches inlet nodes against this process name.
		linkProcess=mainProcess;
		System.out.println(fwhiName+" linkProcess out "+linkProcess);
	}
///-----------------------------------------------
	void setupInlet() {
	    Vector vExt=proj.getExternalClassInstances();
		boolean test = false;
	    // Each entry is an Object array: [0] kind, [1] instance, [2] name, [3] node type, [4]
	    // process it is attached to. If several entries match, the last one wins.
	    for (int i=0; i<vExt.size();i++)
	    {
	    	Object[] obj = new Object[6];

			obj    = (Object[]) vExt.elementAt(i);
		    String type = (String)obj[0]; 
		    if (type.equals("node") )
		    {
		    	String main, nodeType;
		    	main = (String)obj[4];
		    	nodeType = (String)obj[3];
		    	if (main.equals(linkProcess) && nodeType.equals("Feedwater reheater inlet"))
		    	{
		    		fwhi = (FeedWaterReheaterInlet)obj[1];
		    		fwhiName= (String)obj[2];
		    		if (fwhi!= null) test=true;
		    	}
		    }

	    }

		// Only a message is shown here. fwhi stays as it was, so calculateProcess then skips its
		// work if no node was ever found.
		if (!test) {
			String msg = "Impossible to build the inlet node.\nCheck that its class is available in cyveVia2.zip or extUser2.zip";
			JOptionPane.showMessageDialog(null, msg);
	    }

	}
	
}
// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
