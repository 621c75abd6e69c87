/*
 * Models a two-branch divider that heats the main feedwater stream with steam and cascaded drains
 * taken from a companion inlet node, then writes the resulting outlet states back into the
 * project. init reads the divider structure, sorts the two branches by flow in checkConsistency,
 * locates the inlet node in setupInlet, and then runs calculateProcess. calculateProcess rereads
 * the structure and proceeds only while isBuilt holds and an inlet was found. performHeatExchange
 * reads the settings from the Swing fields, mixes steam and incoming drain, applies the
 * effectiveness to the temperature gap, and passes the results to updateProcessPoints, which fills
 * per-branch vectors for updateDivider. Settings persist as tab-separated key=value pairs, with
 * fields and widgets kept in step both ways.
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

/**
 * Registers the component under the same type string that getType returns, with no required points
 * and with threading and emulation turned off.
 */
@ThermoptimComponent(
		type = "enhanced_feedwater_reheater",
		description = "Enhanced closed feedwater heater with cascaded drains",
		requiredPoints = {},
		isThreadable = false,
		isEmulable = false)
public class EnhancedFeedWaterReheater extends ExtDivider implements Inversable {	
	// Loaded once for the default locale; its only use is looking up the substance key in
	// performHeatExchange.
	protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
	
	@Parameter(name = "efficiency",
			description = "Heat exchanger efficiency",
			defaultValue = 0.9,
			minValue = 0.1,
			maxValue = 1.0,
			unit = "-")
	private double efficiency = 0.9;
	
	@Parameter(name = "pressureDrop",
			description = "Pressure drop",
			defaultValue = 3.0,
			minValue = 0.0,
			maxValue = 20.0,
			unit = "%")
	private double pressureDrop = 3.0;

	// This flag and enableCondPressureSet are booleans stored as doubles: any value above 0.5
	// counts as enabled, as every test of them in this class checks.
	@Parameter(name = "enableTemperatureTest",
			description = "Enable temperature test",
			defaultValue = 0.0,
			minValue = 0.0,
			maxValue = 1.0,
			unit = "bool")
	private double enableTemperatureTest = 0.0;
	
	@Parameter(name = "enableCondPressureSet",
			description = "Set condensate pressure",
			defaultValue = 0.0,
			minValue = 0.0,
			maxValue = 1.0,
			unit = "bool")
	private double enableCondPressureSet = 0.0;
	
	@ThermoptimPoint(name = "main_water", required = false)
	private PointValdatec mainWaterPoint;

	@ThermoptimPoint(name = "steam_inlet", required = false)
	private PointValdatec steamPoint;

	@ThermoptimPoint(name = "condensate", required = false)
	private PointValdatec condensatePoint;

	// Branch process names and upstream point names, assigned in checkConsistency according to
	// which branch carries the larger flow.
	private String feedWaterProcess;
	private String condProcess;
	private String mainPoint;
	private String condPoint;
	private double condT;
	private double mainT;
	private double outletT;
	private double condP;
	private double condFlow;
	private double mainFlow;
	// Set only by setupInlet; while it stays null, calculateProcess returns at once.
	private EnhancedFeedWaterReheaterInlet inlet;
	private String inletName = "";
	
	private boolean debug = false;
	
    JLabel JLabel1 = new JLabel();
    JTextField inletEpsi_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField epsi_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField DeltaQprime_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JTextField water_value = new JTextField();
    JLabel JLabel8 = new JLabel();
    JTextField pressureDrop_value = new JTextField();
    JCheckBox condPressureSet100 = new JCheckBox();
    JCheckBox temperatureTestOn = new JCheckBox();
	
	// setupUI runs first, so the widgets start from the field defaults, for example epsilon 0.9
	// and a 3% drop.
	public EnhancedFeedWaterReheater() {
		super();
		setupUI();
		type = getType();
		thermoCouplerTypes = new String[] {};
	}
	
	// Absolute layout: each widget gets explicit pixel bounds inside the 600 by 420 panel.
	private void setupUI() {
		JPanel1.setLayout(null);
		JPanel1.setBounds(0, 0, 600, 420);
		
		JLabel2.setText("epsilon value");
		JPanel1.add(JLabel2);
		JLabel2.setBounds(0, 0, 164, 24);
		JPanel1.add(epsi_value);
		epsi_value.setBounds(164, 0, 124, 24);
		epsi_value.setText(String.valueOf(efficiency));
		
		JLabel1.setText("inlet temperature");
		JPanel1.add(JLabel1);
		JLabel1.setBounds(0, 30, 164, 24);
		
		JLabel3.setText("steam temperature");
		JPanel1.add(JLabel3);
		JLabel3.setBounds(0, 55, 164, 24);
		
		JLabel4.setText("cond temperature");
		JPanel1.add(JLabel4);
		JLabel4.setBounds(0, 80, 164, 24);
		
		JLabel8.setText("Pressure drop %");
		JPanel1.add(JLabel8);
		JLabel8.setBounds(200, 55, 120, 24);
		pressureDrop_value.setText(String.valueOf(pressureDrop));
		pressureDrop_value.setColumns(10);
		JPanel1.add(pressureDrop_value);
		pressureDrop_value.setBounds(330, 55, 108, 24);
		
		JPanel1.add(condPressureSet100);
		condPressureSet100.setBounds(400, 0, 200, 24);
		condPressureSet100.setText("cond pressure set");
		condPressureSet100.setSelected(enableCondPressureSet > 0.5);
		
		JPanel1.add(temperatureTestOn);
		temperatureTestOn.setBounds(400, 25, 200, 24);
		temperatureTestOn.setText("Temperature test");
		temperatureTestOn.setSelected(enableTemperatureTest > 0.5);
	}

	@Override
	public String getType() {
		return "enhanced_feedwater_reheater";
	}
	
	@Override
	public String getCompType() {
		return getType();
	}

	@Override
	public String getClassDescription() {
		return "Closed feedwater heater with cascaded drains\n\n" +
				"author : Enhanced version 2024\n\n" +
				"Ref : FeedwaterReheaters.doc";
	}
	
	@Override
	public void init() {
		// The order matters: setupInlet matches nodes on mainProcess, which is known only after
		// the divider structure is read. Any exception is printed rather than rethrown.
		try {
			getDividerStructure();
			checkConsistency();
			setupInlet();
			calculateProcess();
			
		} catch (Exception e) {
			System.err.println("Initialization error: " + e.getMessage());
		}
	}
	
	private PointValdatec getPointSafely(String pointName) {
		try {
			// Returns null if the point cannot be built for any reason.
			return new PointValdatec(proj, pointName);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public void calculateProcess() {
		if (!isBuilt || inlet == null) return;
		
		try {
			// The structure is reread on every run so branch edits are seen, and checkConsistency
			// may clear isBuilt, which is why it is tested again below.
			getDividerStructure();
			checkConsistency();
			inlet.calculateProcess();
			
			if (isBuilt) {
				performHeatExchange();
				updateLabels();
			}
			
		} catch (Exception e) {
			System.err.println("Calculation error: " + e.getMessage());
		}
	}
	
	private void performHeatExchange() {
		Object obj = Corps.createSubstance(resIntTh_fr.getString("eau"));
		if (obj == null) return;
		
		Corps eau = (Corps) obj;
		// The settings as the frame shows them.
		efficiency = Util.lit_d(epsi_value.getText());
		pressureDrop = Util.lit_d(pressureDrop_value.getText());
		enableCondPressureSet = condPressureSet100.isSelected() ? 1.0 : 0.0;
		enableTemperatureTest = temperatureTestOn.isSelected() ? 1.0 : 0.0;
		
		double P = inlet.steamP;
		// The condensate pressure is fixed at 100.0 when the flag is set; otherwise it follows
		// the steam pressure.
		condP = (enableCondPressureSet > 0.5) ? 100.0 : inlet.steamP;
		
		if (inlet.mainT > inlet.condT) {
			showWarning("Main temperature > condensate temperature");
		}
		
		// Enthalpies
		double xSteam = 0.0;
		// Evaluated with a quality of 0; the resulting enthalpy steamHl is treated as the liquid
		// enthalpy of the steam.
		eau.CalcPropCorps(inlet.steamT, inlet.steamP, xSteam);
		double steamHl = eau.H;
		double condH = steamHl * inlet.steamFlow + inlet.condH * inlet.condFlow;
		double totalCondFlow = inlet.steamFlow + inlet.condFlow;
		// Flow-weighted mix of condensed steam and incoming drain, for example steamFlow 2 at 800
		// and condFlow 1 at 500 give (1600 + 500) / 3 = 700.
		double hm = condH / totalCondFlow;
		double Tcond = eau.getT_from_hP(hm, P);
		
		// Heat exchange calculation
		double deltaTe = Tcond - inlet.mainT;
		// Ratio of drain flow to feedwater flow, for example 3 / 6 = 0.5.
		double R = totalCondFlow / inlet.mainFlow;
		// With efficiency 0.9 and R 0.5 this gives (1 - 0.45) / 0.1 = 5.5.
		double argLn = (1.0 - efficiency * R) / (1.0 - efficiency);
		double NUT = Math.log(argLn) / (1.0 - R);
		// The drain cools by this share of the inlet gap, for example Tcond 450 K and mainT 400 K
		// give 45 K, so ToutCond is 405 K.
		double deltaTmax = efficiency * deltaTe;
		
		// Final enthalpy
		double ToutCond = Tcond - deltaTmax;
		eau.CalcPropCorps(ToutCond, P, 0.0);
		double condHout = eau.H;
		// Heat released by the drain stream as it cools from hm to condHout.
		double phi = (hm - condHout) * totalCondFlow;
		
		// Main water temperature
		double hmainInter = phi / inlet.mainFlow + inlet.mainH;
		eau.getT_from_hP(hmainInter, inlet.mainP);
		
		// Include condensed steam enthalpy
		double steamCondH = (inlet.steamH - steamHl) * inlet.steamFlow;
		double hOut = hmainInter + steamCondH / inlet.mainFlow;
		double Tout = eau.getT_from_hP(hOut, inlet.mainP);
		
		// Check temperature
		if (enableTemperatureTest > 0.5 && Tout > inlet.steamT - 1.0) {
			showWarning("Outlet temperature > steam temperature - Reduce steam flow");
		}
		
		if (debug) {
			logCalculationResults(deltaTmax, deltaTe, totalCondFlow, phi, hOut, Tout);
		}
		
		updateProcessPoints(Tout, ToutCond, hOut, totalCondFlow);
	}
	
	private void updateProcessPoints(double Tout, double ToutCond, double hOut, double totalCondFlow) {
		try {
			Vector vProp = proj.getProperties(new String[]{"process", mainProcess});
			// Element 2 of the main process properties is taken as that process's point name.
			String mainPointName = (String) vProp.elementAt(2);
			
			updatepoint(mainPointName, true, Tout, false, 0, false, 0, false, "dummy", 1);
			
			// Updates for dividers
			vTransfo = new Vector[nBranches + 1];
			vPoints = new Vector[nBranches + 1];
			
			setupVector(condProcess, condPoint, 0, totalCondFlow, ToutCond, condP, 0);
			// The feedwater leaves with the pressure drop (in %) of the main inlet pressure.
			double outP = inlet.mainP * (1. - pressureDrop / 100.);
			// For example, mainP 20 with a 3% drop gives an outlet pressure of 19.4.
			setupVector(feedWaterProcess, mainPoint, 1, inlet.mainFlow, Tout, outP, 0);
			setupVector(mainProcess, mainPointName, 2, totalCondFlow + mainFlow, Tout, outP, 0);
			
			updateDivider(vTransfo, vPoints, Tout, hOut);
			
		} catch (Exception e) {
			System.err.println("Point update error: " + e.getMessage());
		}
	}
	
	private void checkConsistency() {
		// isBuilt starts true and is cleared by any failed check, so callers see the outcome of
		// the latest call only.
		isBuilt = true;
		
		if (nBranches != 2) {
			showError("Error on the number of branches which is " + nBranches + " instead of 2");
			isBuilt = false;
			return;
		}
		
		Vector[] vBranch = new Vector[2];
		double[] inletFlow = new double[2];
		String[] outletPointNames = new String[2];
		
		for (int j = 0; j < nBranches; j++) {
			vBranch[j] = proj.getProperties(new String[]{"process", nomBranche[j]});
			// Element 1 is used as the upstream point name and element 3 as the inlet flow.
			String amont = (String) vBranch[j].elementAt(1);
			getPointProperties(amont);
			outletPointNames[j] = amont;
			inletFlow[j] = (Double) vBranch[j].elementAt(3);
		}
		
		// Determine main and condensate flows
		if (inletFlow[1] > inletFlow[0]) {
			feedWaterProcess = nomBranche[1];
			mainPoint = outletPointNames[1];
			mainFlow = inletFlow[1];
			
			condProcess = nomBranche[0];
			condPoint = outletPointNames[0];
			condFlow = inletFlow[0];
		} else {
			feedWaterProcess = nomBranche[0];
			mainPoint = outletPointNames[0];
			mainFlow = inletFlow[0];
			
			condProcess = nomBranche[1];
			condPoint = outletPointNames[1];
			condFlow = inletFlow[1];
		}
		
		// An empty branch name on either side marks the component as not built.
		if (condProcess.equals("") || feedWaterProcess.equals("")) {
			showError("Error on at least one of the branch substances");
			isBuilt = false;
		}
	}

	private void setupInlet() {
		Vector vExt = proj.getExternalClassInstances();
		
		boolean found = false;
		for (int i = 0; i < vExt.size(); i++) {
			// Each entry is read as kind, instance, name, subtype and main process, at indices 0
			// to 4.
			Object[] obj = (Object[]) vExt.elementAt(i);
			String type = (String) obj[0];
			
			if (type.equals("node")) {
				String main = (String) obj[4];
				String nodeType = (String) obj[3];
				
				// The first node tied to this main process with either subtype is taken. found is
				// set even when its instance is not an enhanced inlet, so in that case inlet can
				// stay null without an error.
				if (main.equals(mainProcess) && 
						(nodeType.equals("enhanced_feedwater_reheater_inlet") || 
						 nodeType.equals("Feedwater reheater inlet"))) {
					
					// Only the enhanced inlet is used; an old-version inlet is just reported
					if (obj[1] instanceof EnhancedFeedWaterReheaterInlet) {
						inlet = (EnhancedFeedWaterReheaterInlet) obj[1];
					} else if (obj[1] instanceof FeedWaterReheaterInlet) {
						System.out.println("Utilisation ancienne version inlet");
					}
					
					inletName = (String) obj[2];
					found = true;
					break;
				}
			}
		}
		
		if (!found) {
			showError("Impossible to build the inlet node.\n" +
					"Check that its class is available in cyveVia2.zip or extUser2.zip");
		}
	}
	
	@Override
	public double f_dicho(double T, double P, String fonc) {
		// Returns 0 for any temperature, pressure or function name.
		return 0;
	}
	
	@Override
	public void readCompParameters(String ligne_data) {
		// Each key is optional; a missing key leaves both the field and its widget unchanged.
		String valeur = Util.extr_value(ligne_data, "epsi_value");
		if (valeur != null) {
			efficiency = Util.lit_d(valeur);
			epsi_value.setText(valeur);
		}
		
		valeur = Util.extr_value(ligne_data, "pressureDrop_value");
		if (valeur != null) {
			pressureDrop = Util.lit_d(valeur);
			pressureDrop_value.setText(valeur);
		}
		
		valeur = Util.extr_value(ligne_data, "condPressureSet100");
		if (valeur != null) {
			enableCondPressureSet = Util.lit_b(valeur) ? 1.0 : 0.0;
			condPressureSet100.setSelected(Util.lit_b(valeur));
		}
		
		valeur = Util.extr_value(ligne_data, "temperatureTestOn");
		if (valeur != null) {
			enableTemperatureTest = Util.lit_b(valeur) ? 1.0 : 0.0;
			temperatureTestOn.setSelected(Util.lit_b(valeur));
		}
	}
	
	@Override
	public String saveCompParameters() {
		// Synchronisation inverse : UI -> valeur
		efficiency = Util.lit_d(epsi_value.getText());
		pressureDrop = Util.lit_d(pressureDrop_value.getText());
		enableCondPressureSet = condPressureSet100.isSelected() ? 1.0 : 0.0;
		enableTemperatureTest = temperatureTestOn.isSelected() ? 1.0 : 0.0;
		
		// The keys match those readCompParameters extracts, and each pair ends with a tab,
		// including the last one.
		return "epsi_value=" + epsi_value.getText() + "\t" +
				"pressureDrop_value=" + pressureDrop_value.getText() + "\t" +
				"condPressureSet100=" + Util.aff_b(condPressureSet100.isSelected()) + "\t" +
				"temperatureTestOn=" + Util.aff_b(temperatureTestOn.isSelected()) + "\t";
	}
	
	private void showError(String message) {
		// A modal dialog with no parent that blocks the calling thread until it is dismissed.
		JOptionPane.showMessageDialog(null, "Error: " + message);
	}
	
	private void showWarning(String message) {
		JOptionPane.showMessageDialog(null, "Watch out: " + message);
	}
	
	private void logCalculationResults(double deltaTmax, double deltaTe, double totalCondFlow, 
			double phi, double hOut, double Tout) {
		System.out.println(inletName + " deltaTmax " + deltaTmax + " deltaTe " + deltaTe);
		System.out.println(inletName + " condFlow " + totalCondFlow + " mainFlow " + inlet.mainFlow);
		System.out.println(inletName + " phi " + phi + " hOut " + hOut);
		// The temperature is shown in Celsius by subtracting 273.15 from Kelvin.
		System.out.println(inletName + " Tout " + (Tout - 273.15));
	}
	
	private void updateLabels() {
		if (inlet != null) {
			// The labels show the inlet's temperatures in Celsius with two decimals.
			JLabel1.setText("inlet temperature " + Util.aff_d(inlet.mainT - 273.15, 2));
			JLabel3.setText("steam temperature " + Util.aff_d(inlet.steamT - 273.15, 2));
			JLabel4.setText("cond temperature " + Util.aff_d(inlet.condT - 273.15, 2));
		}
	}
	
	public double getEfficiency() {
		return efficiency;
	}
	
	public double getPressureDrop() {
		return pressureDrop;
	}
	
	public boolean isTemperatureTestEnabled() {
		// Uses the same 0.5 threshold as the calculation and the checkboxes.
		return enableTemperatureTest > 0.5;
	}
	
	public boolean isCondPressureSetEnabled() {
		return enableCondPressureSet > 0.5;
	}
}
