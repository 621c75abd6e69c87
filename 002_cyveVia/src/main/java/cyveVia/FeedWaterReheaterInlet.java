/*
 * Treats the inlet side of a feedwater reheater as a three-branch mixer that does no heat
 * calculation of its own. It reads each inlet branch's point state from the project and marks the
 * branch with positive steam quality as steam. It then splits the other two branches by flow,
 * taking the larger as main feedwater and the smaller as condensate. init runs getMixerStructure,
 * then checkConsistency, then setupOutlet, which finds the FeedWaterReheater node whose main
 * process equals this mixer's link process. Each H - T0Exer*S value uses the project's T0Exer,
 * which checkConsistency reads before computing any of them.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

// a mixer with 3 inlets: steam, condensate and main feedwater
public class FeedWaterReheaterInlet extends ExtMixer {

    /**
     * Supplies the localized name of water that checkConsistency compares against each branch's
     * substance name.
     */
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh",Locale.getDefault());

    JLabel JLabel10 = new JLabel();
    /**
     * Main feedwater state, where mainXh = mainH - T0Exer*mainS; checkConsistency fills it from
     * the branch arrays and then rereads it from the feedwater process's own point.
     */
    double mainT,mainP,mainH,mainS,mainXh,mainFlow;
    double T0Exer,steamT,steamP,steamH,steamS,steamFlow,steamX,steamXh;
    double condT,condP,condH,condS,condFlow,condXh;
    /**
     * Indexed like nomBranche; an entry is written only when that branch's substance is water, so
     * other entries keep their earlier values.
     */
    double[] inletX = {0.0,0.0,0.0}; 
    double[] inletH = {0.0,0.0,0.0};
    double[] inletS = {0.0,0.0,0.0};
    double[] inletT = {0.0,0.0,0.0};
    double[] inletP = {0.0,0.0,0.0};
    double[] inletFlow = {0.0,0.0,0.0};
    int[] indexes = new int[3];
    String[] inletProcessNames = {"","",""};
    /**
     * linkProcess is copied from mainProcess at the end of checkConsistency, and setupOutlet
     * matches outlet nodes against it.
     */
    String linkProcess, linkPoint, feedWaterProcess, steamProcess, condProcess;
    String mainPoint,steamPoint,condPoint;

    /**
     * Set by setupOutlet and left null when no node matches.
     */
    FeedWaterReheater outletFWR;   // OUTLET Feed Water Reheater
    String outletFwhName = "";

    boolean debug = false;

    /**
     * Builds a fixed-layout panel with one label and declares no thermocoupler types.
     */
    public FeedWaterReheaterInlet() {
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);
        JLabel10.setText("settings and calculations are made from the component outlet frame");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 22, 400, 20);
        type = getType();
        thermoCouplerTypes = new String[0];
    }

    /**
     * Ignores OrderedProperties and returns the same seven values on every call.
     */
    public double[] getExergyBalance( String[] OrderedProperties ) {
        double[] y;
        y = new double[7];
        y[0] = 0.0;          // Dh
        y[1] = 0.0;          // Ds
        y[2] = 0.0;          // Wu
        y[3] = 0.0;          // Q
        y[4] = 0.0;          // exergy inlet
        y[5] = 1.0;
        y[6] = 0.0;
        return(y);
    }

    /**
     * getMixerStructure must run first because it provides nBranches, nomBranche and mainProcess;
     * checkConsistency sets linkProcess, which setupOutlet then needs to find the outlet node.
     */
    public void init() {
        getMixerStructure();
        checkConsistency();
        setupOutlet();
    }

    public String getType() {
        return "Feedwater reheater inlet";
    }

    public String getCompType() {
        return getType();
    }
    public String getClassDescription() {
        return "Feedwater reheater\n"+
                "inlet mixer\n\nauthor : A. Dupont  april 2006\n\n"+
                "Ref : CoolingTowers.doc" ;
    }

    /**
     * Repeats the branch classification but not the outlet search, so outletFWR stays as init
     * found it.
     */
    public void calculateProcess() {
        getMixerStructure();
        checkConsistency();
    }

    /**
     * Sets isBuilt to true, and any failed check shows a dialog and sets it to false; the method
     * keeps going after an error instead of returning.
     */
    private void checkConsistency() {
        String aval;
        String[] args = new String[2];
        int j;
        Double value, doubleValue;
        Vector vProp, vBranch[];
        args[0] = "project";
        args[1] = "";
        vProp = proj.getProperties(args);       // to get T0Exer
        doubleValue = (Double) vProp.elementAt(2);
        T0Exer = doubleValue.doubleValue();    // uses project(2)
        vBranch = new Vector[3];
        isBuilt = true;
        steamProcess = "";
        condProcess = "";
        feedWaterProcess = "";
        // Branches are classified only when there are exactly three of them.
        if (nBranches == 3) {
            int k_steam = -1; int k1 = -1; int k2=-1;
            boolean steamSelected = false;
            for (j = 0; j < nBranches; j++) {
                args[0] = "process";
                args[1] = nomBranche[j];
                vBranch[j] = proj.getProperties(args);
                aval = (String) vBranch[j].elementAt(2);
                // getPointProperties loads Tpoint and Ppoint for the branch point, and the
                // substance lookup after it sets nomCorps for the name test below.
                getPointProperties(aval);
                lecorps.CalcPropCorps(Tpoint, Ppoint, 1.);     //vapor
                getSubstProperties(nomCorps);
                // Only water branches have their flow and point state read; any other substance
                // marks the mixer as not built.
                if (nomCorps.equals(resIntTh_fr.getString("eau"))) {
                    args[0] = "process";
                    args[1] = nomBranche[j];
                    vBranch[j] = proj.getProperties(args);
                    aval = (String) vBranch[j].elementAt(2);
                    value = (Double) vBranch[j].elementAt(3);
                    inletFlow[j] = value.doubleValue();
                    args[0] = "point";
                    args[1] = aval;
                    vProp = proj.getProperties(args);
                    value = (Double) vProp.elementAt(4);        // point steam quality
                    inletX[j] = value.doubleValue();
                    value = (Double) vProp.elementAt(2);        // point steam temperature
                    inletT[j] = value.doubleValue();
                    value = (Double) vProp.elementAt(3);        // point pressure
                    inletP[j] = value.doubleValue();
                    value = (Double) vProp.elementAt(7);        // point Hpoint
                    inletH[j] = value.doubleValue();
                    value = (Double) vProp.elementAt(8);        // point Spoint
                    inletS[j] = value.doubleValue();
                    inletProcessNames[j] = aval;
                    // A positive quality marks steam; the steam fields are assigned before the
                    // duplicate test, so with two vapor branches they hold the later branch's
                    // values.
                    if (inletX[j] > 0.) {
                        steamT = inletT[j];
                        steamP = inletP[j];
                        steamX = inletX[j];
                        steamH = inletH[j];
                        steamS = inletS[j];
                        steamProcess = nomBranche[j];
                        steamFlow = inletFlow[j];
                        steamXh = steamH - T0Exer*steamS;
                        k_steam = j;
                        if (! steamSelected) {
                            steamSelected = true;
                        }
                        else  {
                            String msg = "Error: two inlet fluids are vapors: "+nomBranche[j];
                            JOptionPane.showMessageDialog(me, msg);
                            isBuilt = false;
                        }
                    }
                 }
                 else {
                      String msg = "Error: the one of inlet substances is inadequate";
                      JOptionPane.showMessageDialog(me, msg);
                      isBuilt = false;
                 }
             }
             // sort feedwater inlet and drains inlet
             if (k_steam == 0) {
                 k1 = 1;
                 k2 = 2;
             }
             else if (k_steam == 1) {
                 k1 = 0;
                 k2 = 2;
             }
             else {
                 // Also reached when k_steam is -1, meaning no branch is vapor; steamProcess then
                 // stays empty, and the check below reports it.
                 k1 = 0;
                 k2 = 1;
             }
             // The larger of the two non-steam flows is feedwater: with inletFlow[k1]=5 and
             // inletFlow[k2]=40, branch k2 is feedwater and k1 is condensate; equal flows make k1
             // the feedwater.
             if (inletFlow[k2] > inletFlow[k1]) {
                 feedWaterProcess = nomBranche[k2];
                 mainT = inletT[k2];
                 mainP = inletP[k2];
                 mainH = inletH[k2];
                 mainS = inletS[k2];
                 mainFlow = inletFlow[k2];
                 mainXh = mainH - T0Exer*mainS;
                 condProcess = nomBranche[k1];
                 condT = inletT[k1];
                 condP = inletP[k1];
                 condH = inletH[k1];
                 condS = inletS[k1];
                 condFlow = inletFlow[k1];
                 condXh = condH - T0Exer*condS;
             }
             else {
                 feedWaterProcess = nomBranche[k1];
                 mainT = inletT[k1];
                 mainP = inletP[k1];
                 mainH = inletH[k1];
                 mainS = inletS[k1];
                 mainFlow = inletFlow[k1];
                 mainXh = mainH - T0Exer*mainS;
                 condProcess = nomBranche[k2];
                 condT = inletT[k2];
                 condP = inletP[k2];
                 condH = inletH[k2];
                 condS = inletS[k2];
                 condFlow = inletFlow[k2];
                 condXh = condH - T0Exer*condS;
             }
             // These three lines print on every call, unlike the debug-guarded lines after them.
             System.out.println(linkProcess+" condXh "+condXh+" condFlow "+condFlow);
             System.out.println(linkProcess+" steamXh "+steamXh+" steamFlow "+steamFlow);
             System.out.println(linkProcess+" mainXh "+mainXh+" mainFlow "+mainFlow);
             if (debug) System.out.println(outletFwhName + " steamProcess "+steamProcess+" steamP "+steamP);
             if (debug) System.out.println(outletFwhName+" k_steam "+k_steam+" k1 "+k1+" k2 "+k2);
             if (debug) System.out.println(outletFwhName+" condFlow "+condFlow+" mainFlow "+mainFlow);
             if (debug) System.out.println(outletFwhName+" mainWaterProcess "+feedWaterProcess+
                                     " steamProcess "+steamProcess + " condProcess "+condProcess);
             if (debug) System.out.println(outletFwhName + " mainH "+mainH+" mainP "+mainP+" steamH "+steamH);
             // An empty process name here means the classification above did not assign one of the
             // three roles.
             if ((condProcess.equals("")) || (steamProcess.equals("")) || (feedWaterProcess.equals(""))) {
                 String msg = "Error on at least one of the branch substances";
                 JOptionPane.showMessageDialog(me, msg);
                 isBuilt = false;
             }
        }
        else {
           String msg = "Error on the number of branches which is "+nBranches+" instead of 3";
           JOptionPane.showMessageDialog(me, msg);
           isBuilt = false;
        }
        // updating inlet feedwater data
        args = new String[2];
        // Rereads the feedwater flow and point state from the project, overwriting the values
        // copied from the branch arrays; this also runs when the checks above have failed.
        args[0] = "process";
        args[1] = feedWaterProcess;
        vProp = proj.getProperties(args);     // inlet link process data
        doubleValue = (Double) vProp.elementAt(3);
        mainFlow = doubleValue.doubleValue();
        aval = (String) vProp.elementAt(2);
        getPointProperties(aval);
        mainT = Tpoint;
        mainH = Hpoint;
        mainS = Spoint;
        mainXh = Hpoint - T0Exer*Spoint;
        // linkProcess is this mixer's main process; getPointProperties leaves Tpoint and the other
        // point fields holding that process's point, and linkPoint records the point's name.
        linkProcess = mainProcess;
        args[0] = "process";
        args[1] = linkProcess;
        Vector vPropMain = proj.getProperties(args);
        aval = (String) vPropMain.elementAt(2);
        getPointProperties(aval);
        linkPoint = aval;
    }

    /**
     * Each external instance is an Object array holding the kind at 0, the instance at 1, its name
     * at 2, the node type at 3 and the main process at 4.
     */
    void setupOutlet() {
      String type="";
      Object[] obj = new Object[6];
      boolean test = false;
      Vector vExt = proj.getExternalClassInstances();
      for (int i = 0; i < vExt.size(); i++) {
          obj = (Object[]) vExt.elementAt(i);
          type = (String) obj[0];
          if (type.equals("node")) {
              String main = (String) obj[4];
              String nodeType = (String) obj[3];
              // When several nodes match, the last one in the list is kept.
              if ((main.equals(linkProcess)) && (nodeType.equals("Feedwater reheater")) ) {
                  outletFWR = (FeedWaterReheater) obj[1];
                  outletFwhName = (String) obj[2];
                  if (outletFWR != null)test = true;
              }
          }
      }
      // The dialog appears only when no matching non-null node was found, and outletFWR then keeps
      // its previous value.
      if (! test) {
          String msg = "Impossible to build the outlet node.\n"+
                  "Check that its class is available in cyveVia2.zip or extUser2.zip";
          JOptionPane.showMessageDialog(null, msg);
      }
    }

}
