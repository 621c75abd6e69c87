/*
 * Checks the three inlet branches of a mixer node that feeds a feedwater reheater and sorts them
 * into roles. checkConsistency reads each branch's flow, plus its point's temperature, pressure,
 * quality and enthalpy, from the project. It takes the branch with positive quality as steam and
 * splits the two liquids by flow into main feed water and condensate, storing their values in
 * public fields. init runs that check and then setupOutlet, which searches the project's external
 * instances for the reheater node whose main process equals the link process found by the check,
 * so the check must come first. Errors are shown in dialogs and clear isBuilt.
 */
package cyveVia;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

@ThermoptimComponent(
    type = "enhanced_feedwater_reheater_inlet",
    description = "Enhanced feedwater reheater inlet mixer",
    requiredPoints = {},
    isThreadable = false,
    isEmulable = false
)
public class EnhancedFeedWaterReheaterInlet extends ExtMixer {
    
    // Resource bundle loaded for the default locale; its entry under the key eau is the substance
    // name every inlet must match.
    protected static ResourceBundle resIntTh_fr = ResourceBundle
            .getBundle("IntTh", Locale.getDefault());

    @ThermoptimPoint(name = "main_water_in", required = false)
    private PointValdatec mainWaterInPoint;

    @ThermoptimPoint(name = "steam_in", required = false)
    private PointValdatec steamInPoint;

    @ThermoptimPoint(name = "condensate_in", required = false)
    private PointValdatec condensateInPoint;

    // Filled by checkConsistency for each role: main feed water, steam (with its quality) and
    // condensate.
    public double mainT, mainP, mainH, mainFlow; 
    public double steamT, steamP, steamH, steamFlow, steamX;
    public double condT, condP, condH, condFlow;

    // Per-branch values indexed like nomBranche and filled by checkConsistency; the size of three
    // matches the branch count it demands.
    private double[] inletX = new double[3];
    private double[] inletH = new double[3];
    private double[] inletT = new double[3];
    private double[] inletP = new double[3];
    private double[] inletFlow = new double[3];
    
    // Holds the point name of each branch, not the branch name.
    private String[] inletProcessNames = new String[3];
    
    private String linkProcess;    
    private String linkPoint;    
    private String feedWaterProcess;
    private String steamProcess;
    private String condProcess;
    
    // Stays null when the matching node's instance is of another class, even though
    // outletReheaterName is still set.
    private EnhancedFeedWaterReheater outletReheater;
    private String outletReheaterName = "";

    public EnhancedFeedWaterReheaterInlet() {
        super();

        setupUI();

        type = getType();
        // No thermocoupler types are declared for this component.
        thermoCouplerTypes = new String[]{};
    }

    private boolean debug = false;

    JLabel JLabel10 = new JLabel();

    private void setupUI() {
        // With a null layout, each component needs explicit bounds.
        JPanel1.setLayout(null);
        JPanel1.setBounds(0, 0, 600, 150);

        JLabel10.setText("settings and calculations are made from the component outlet frame");
        JPanel1.add(JLabel10);
        JLabel10.setBounds(0, 22, 400, 20);

    }

    public String getType() {
        return "enhanced_feedwater_reheater_inlet";
    }

    public String getCompType() {
        return getType();
    }

    public String getClassDescription() {
        return "Feedwater reheater\ninlet mixer\n\nauthor : Enhanced version 2024\n\nRef : CoolingTowers.doc";
    }

    // setupOutlet matches on linkProcess, which checkConsistency sets, so the order matters; an
    // exception is only printed, leaving the fields as far as they got.
    public void init() {
        try {
            getMixerStructure();
            checkConsistency();
            setupOutlet();
        } catch (Exception e) {
            System.err.println("Inlet initialization error: " + e.getMessage());
        }
    }

    private PointValdatec getPointSafely(String pointName) {
        try {
            return new PointValdatec(proj, pointName);
        } catch (Exception e) {
            return null;
        }
    }

    // Repeats the branch check without searching for the outlet node again.
    public void calculateProcess() {
        try {
            getMixerStructure();
            checkConsistency();
        } catch (Exception e) {
            System.err.println("Inlet calculation error: " + e.getMessage());
        }
    }

    private void checkConsistency() {
        String args[] = new String[2];
        Double dval;
        String aval;
        Vector[] vBranch = new Vector[3];
        
        // Starts true and every failing test below sets it false; the role names are cleared so a
        // result from an earlier run cannot survive a failed one.
        isBuilt = true;
        steamProcess = "";
        condProcess = "";
        feedWaterProcess = "";
        
        // With any other branch count, the three-slot arrays and the two-slot liquid list below
        // would not fit.
        if (nBranches != 3) {
            showError("Error on the number of branches which is "
                    + nBranches + " instead of 3");
            isBuilt = false;
            return;
        }

        int steamIndex = -1;
        boolean steamFound = false;
        
        for (int j = 0; j < nBranches; j++) {
            args[0] = "process";
            args[1] = nomBranche[j];
            vBranch[j] = proj.getProperties(args);
            
            // Element 2 of a process's properties is its point name and element 3 its flow; for a
            // point, elements 2, 3, 4 and 7 are read as temperature, pressure, quality and
            // enthalpy.
            aval = (String) vBranch[j].elementAt(2);
            getPointProperties(aval);
            
            // getPointProperties is relied on to set nomCorps for the point just named; a branch
            // of any other substance stops the check.
            if (!nomCorps.equals(resIntTh_fr.getString("eau"))) {
                showError("Error: the one of inlet substances is inadequate");
                isBuilt = false;
                return;
            }
            
            dval = (Double) vBranch[j].elementAt(3);
            inletFlow[j] = dval;
            
            args[0] = "point";
            args[1] = aval;
            Vector vProp = proj.getProperties(args);
            inletX[j] = (Double) vProp.elementAt(4);
            inletT[j] = (Double) vProp.elementAt(2);
            inletP[j] = (Double) vProp.elementAt(3);
            inletH[j] = (Double) vProp.elementAt(7);
            inletProcessNames[j] = aval;
            
            // Positive quality marks vapor; a second vapor branch is rejected, so at most one
            // steam index is kept.
            if (inletX[j] > 0) {
                if (steamFound) {
                    showError("Error: two inlet fluids are vapors");
                    isBuilt = false;
                    return;
                }
                
                steamT = inletT[j];
                steamP = inletP[j];
                steamX = inletX[j];
                steamH = inletH[j];
                steamProcess = nomBranche[j];
                steamFlow = inletFlow[j];
                steamIndex = j;
                steamFound = true;
            }
        }
        
        if (!steamFound) {
            showError("Error: no steam detected in inlets");
            isBuilt = false;
            return;
        }
        
        int[] liquidIndexes = new int[2];
        int liquidCount = 0;
        
        // Collects the two non-steam indexes in branch order; with steam at index 1, liquidIndexes
        // becomes {0, 2}.
        for (int j = 0; j < nBranches; j++) {
            if (j != steamIndex) {
                liquidIndexes[liquidCount++] = j;
            }
        }
        
        // Example: flows of 10 at index 0 and 2 at index 2 give main 0 and condensate 2; on equal
        // flows the else branch makes the earlier index the main one.
        int mainIndex, condIndex;
        
        // the liquid branch with the larger flow is taken as the main feed water
        if (inletFlow[liquidIndexes[1]] > inletFlow[liquidIndexes[0]]) {
            mainIndex = liquidIndexes[1];
            condIndex = liquidIndexes[0];
        } else {
            mainIndex = liquidIndexes[0];
            condIndex = liquidIndexes[1];
        }
        
        feedWaterProcess = nomBranche[mainIndex];
        mainT = inletT[mainIndex];
        mainP = inletP[mainIndex];
        mainH = inletH[mainIndex];
        mainFlow = inletFlow[mainIndex];
        
        condProcess = nomBranche[condIndex];
        condT = inletT[condIndex];
        condP = inletP[condIndex];
        condH = inletH[condIndex];
        condFlow = inletFlow[condIndex];

        if (debug) {
            logConsistencyResults(steamIndex, mainIndex, condIndex);
        }

        // After a full classification this fails only if a branch name is itself empty, and unlike
        // the tests above it does not return, so the link lookup still runs.
        if (condProcess.equals("") || steamProcess.equals("") || feedWaterProcess.equals("")) {
            showError("Error on at least one of the branch substances");
            isBuilt = false;
        }
        
        // linkProcess is copied from mainProcess, which this class does not set; the point of that
        // process becomes linkPoint.
        linkProcess = mainProcess;        
        if (linkProcess != null) {
            args[0] = "process";
            args[1] = linkProcess;
            Vector vPropMain = proj.getProperties(args);
            aval = (String) vPropMain.elementAt(2);
            getPointProperties(aval);
            linkPoint = aval;        
        }
    }

    private void setupOutlet() {
        Vector vExt = proj.getExternalClassInstances();
        boolean found = false;
        
        // Each entry is an Object array read as kind, instance, name, node type and node main
        // process at indexes 0 to 4; the loop stops at the first match.
        for (int i = 0; i < vExt.size(); i++) {
            Object[] obj = (Object[]) vExt.elementAt(i);
            String type = (String) obj[0];
            
            if (type.equals("node")) {
                String main = (String) obj[4];
                String nodeType = (String) obj[3];
                
                // Either of the two type strings is accepted for the reheater node.
                if (main.equals(linkProcess) &&
                    (nodeType.equals("enhanced_feedwater_reheater") ||
                     nodeType.equals("Feedwater reheater"))) {
                    if (obj[1] instanceof EnhancedFeedWaterReheater) {
                        outletReheater = (EnhancedFeedWaterReheater) obj[1];
                    }
                    
                    outletReheaterName = (String) obj[2];
                    found = true;
                    break;
                }
            }
        }
        
        // When no node matches, only a dialog is shown and outletReheater keeps its previous
        // value.
        if (!found) {
            showError("Impossible to build the outlet node.\nCheck that its class is available in cyveVia2.zip or extUser2.zip");
        }
    }

    private void showError(String message) {
        // The modal dialog blocks the calling thread until it is dismissed.
        JOptionPane.showMessageDialog(null, "Inlet Error: " + message);
    }

    // Prints the classification to standard output, prefixed with the outlet node's name, which is
    // still empty during the first init because setupOutlet runs after the check.
    private void logConsistencyResults(int steamIndex, int mainIndex, int condIndex) {
        System.out.println(outletReheaterName + " steamProcess " + steamProcess + 
                         " steamP " + steamP);
        System.out.println(outletReheaterName + " steamIndex " + steamIndex + 
                         " mainIndex " + mainIndex + " condIndex " + condIndex);
        System.out.println(outletReheaterName + " condFlow " + condFlow + 
                         " mainFlow " + mainFlow);
        System.out.println(outletReheaterName + " feedWaterProcess " + feedWaterProcess + 
                         " steamProcess " + steamProcess + " condProcess " + condProcess);
        System.out.println(outletReheaterName + " mainH " + mainH + 
                         " mainP " + mainP + " steamH " + steamH);
    }

    // Accessor methods for the enhanced version
    public String getFeedWaterProcess() { return feedWaterProcess; }
    public String getSteamProcess() { return steamProcess; }
    public String getCondProcess() { return condProcess; }
    public String getLinkProcess() { return linkProcess; }
    public String getLinkPoint() { return linkPoint; }
    
    // True only when the last check succeeded, all three role names are set, and both the main and
    // steam flows are positive.
    public boolean isDataValid() {
        return isBuilt && !feedWaterProcess.equals("") && 
               !steamProcess.equals("") && !condProcess.equals("") &&
               mainFlow > 0 && steamFlow > 0;
    }
    
    // Reports the first failing test in the same order as isDataValid, so it returns Valid exactly
    // when isDataValid is true.
    public String getValidationStatus() {
        if (!isBuilt) return "Not built";
        if (feedWaterProcess.equals("")) return "Feed water process missing";
        if (steamProcess.equals("")) return "Steam process missing";
        if (condProcess.equals("")) return "Condensate process missing";
        if (mainFlow <= 0) return "Invalid main flow";
        if (steamFlow <= 0) return "Invalid steam flow";
        return "Valid";
    }
    
}
