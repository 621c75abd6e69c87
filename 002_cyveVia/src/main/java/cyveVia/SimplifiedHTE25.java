/*
 * Models a simplified steam electrolyser as a two-branch divider. The inlet is an H2/H2O mixture,
 * and the outlets are an H2/H2O stream and an O2 stream. calculateProcess first refreshes the
 * divider structure and runs checkConsistency, which fills the inlet and branch names and the
 * inlet state. It then derives the moles to electrolyse from the target H2 fraction, the electric
 * power and a thermal load. updateOutputs turns those into outlet temperature and flows and passes
 * them to updateDivider. The text fields double as persisted parameters through readCompParameters
 * and saveCompParameters.
 */
package cyveVia;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SimplifiedHTE25 extends ExtDivider {
   /**
    * User inputs. alpha_value is the target H2 molar fraction at the H2/H2O outlet. Pelec_value
    * and Tout_value are overwritten with computed results on each calculation.
    */
   private JTextField 
      alpha_value = new JTextField("0.5"),
      rendement_value = new JTextField("3.2"),
      Pelec_value = new JTextField("0"),
      Tout_value = new JTextField("950");
   /**
    * Output-only labels, filled by updateOutputs and not saved by saveCompParameters.
    */
   private JLabel
      Q_value = new JLabel("0.2"),
      debitmol_value = new JLabel("30");

   private ThermoptimAPI api;
   private GasCompositionAPI.ConsistencyValidator validator;
   
   /**
    * Process and point names resolved by checkConsistency; calculateProcess needs them before any
    * flow is computed.
    */
   private String entreeProcess, outletH2Process, outletO2Process;
   private String entreePoint, outletH2Point, outletO2Point;
   private double massFlow, fracH2entree, Minlet;
   private double Tentree, Pentree, Hentree;


   public SimplifiedHTE25() {
      setupUI();
      type = getCompType();
   }

   /**
    * Uses absolute positioning: rows are 24 px apart, with a 200 px label column and the field
    * placed at x = 200.
    */
   private void setupUI() {
      JPanel1.setLayout(null);
      JPanel1.setBounds(0, 0, 600, 200);

      addComponent("H2 specific consumption kWh/Nm3", rendement_value, 0);
      addComponent("Outlet H2 molar fraction \u03b1", alpha_value, 24);
      addComponent("Pelec provided (kW)", Pelec_value, 48);
      addComponent("Outlet temperature (C)", Tout_value, 72);
      addComponent("Thermal load (kW)", Q_value, 96);
      addComponent("H2 converted flow rate (kg/s)", debitmol_value, 120);
   }

   private void addComponent(String label, JComponent component, int y) {
      JLabel lbl = new JLabel(label);
      JPanel1.add(lbl);
      lbl.setBounds(0, y, 200, 20);
      JPanel1.add(component);
      component.setBounds(200, y, 124, 20);
   }


   public void init() {
      getDividerStructure();
      checkConsistency();
   }

   public String getCompType() {
      return "HTE_25_Simplified";
   }


   /**
    * On success isBuilt is true and every inlet and branch field below is refreshed; on any
    * validator error the messages are shown and isBuilt is false, which makes calculateProcess
    * stop.
    */
   private void checkConsistency() {
      MixerDividerValidator validator = new MixerDividerValidator(this);

      // Exactly two outgoing branches are required: one for O2 and one for the H2/H2O mixture.
      validator.expectBranches(2, nBranches);

      MixerDividerValidator.HTEBranchResult branches = validator.identifyHTEBranches(nomBranche);
      outletO2Process = branches.o2Process;
      outletO2Point = branches.o2Point;
      outletH2Process = branches.h2h2oProcess;
      outletH2Point = branches.h2h2oPoint;

      entreeProcess = mainProcess;

      MixerDividerValidator.HTEMainProcessResult mainResult = 
         validator.validateHTEMainProcess(mainProcess);
      massFlow = mainResult.massFlow;
      entreePoint = mainResult.entreePoint;
      Tentree = mainResult.Tentree;
      Pentree = mainResult.Pentree;
      Hentree = mainResult.Hentree;
      fracH2entree = mainResult.fracH2entree;
      Minlet = mainResult.Minlet;


      if (validator.hasErrors()) {
         validator.showErrors();
         isBuilt = false;
      } else {
         isBuilt = true;
      }
   }


   /**
    * Does the same checks inline, stopping at the first failure with a dialog and isBuilt set to
    * false.
    */
   private void checkConsistencyOLD() {
      isBuilt = true;
      outletO2Process = "";
      outletH2Process = "";
      
      if (nBranches != 2) {
         String msg = "Error on the number of branches which is "
            + nBranches + " instead of 2";
         JOptionPane.showMessageDialog(de, msg);
         isBuilt = false;
         return ;
      }
      for ( int j = 0; j < nBranches; j++ ) {
         String[] args = { "process", nomBranche[j] };
         Vector vBranch = proj.getProperties(args);
         String amont = (String)vBranch.elementAt(1);
         getPointProperties(amont);
         getSubstProperties(nomCorps);
         // A branch counts as the O2 outlet when typeSubst is 3 and its substance is named O2.
         // When typeSubst is 4, it counts as the H2/H2O outlet only if the composition has exactly
         // the two components H2 and H2O.
         if ( typeSubst == 3 && nomCorps.equals("O2") ) {
            outletO2Process = nomBranche[j]; 
            outletO2Point = amont;
         } else if ( typeSubst == 4 ) {
            Vector vComp = lecorps.getGasComposition();
            String[] components = (String[])vComp.elementAt(1);
            if ( components.length == 2 
                 && Util.contains(vComp, "H2")
                 && Util.contains(vComp, "H2O")
               ) {
               outletH2Process = nomBranche[j]; 
               outletH2Point = amont;
            }
         }
      }
      
      // Both branch names start empty, so either one still being empty means that branch was not
      // recognised.
      if ( outletO2Process.equals("") || outletH2Process.equals("") ) {
         String msg = "Error on at least one of the branch substances";
         JOptionPane.showMessageDialog(de, msg);
         isBuilt = false;
         return ;
      }

      // check the main process point and substance
      entreeProcess = mainProcess;
      String[] args = { "process", entreeProcess };
      Vector vPropMain = proj.getProperties(args);
      massFlow = (Double)vPropMain.elementAt(3);
      entreePoint = (String)vPropMain.elementAt(2);
      getPointProperties(entreePoint);
      Tentree = Tpoint;
      Pentree = Ppoint;
      Hentree = Hpoint;
      getSubstProperties(nomCorps);
      boolean testMain = false;
      if ( typeSubst == 4 ) {
         Vector inputComp = lecorps.getGasComposition();
         String[] components = (String[])inputComp.elementAt(1);
         if ( components.length == 2 
              && Util.contains(inputComp, "H2")
              && Util.contains(inputComp, "H2O")
            ) {
            fracH2entree = Util.molarComp(inputComp, "H2");
            Minlet = Msubst;
            testMain = true;
         }
      }
      if ( ! testMain ) {
         String msg = "Error on main process substance composition";
         JOptionPane.showMessageDialog(de, msg);
         isBuilt = false;
         return ;
      }
   }


   /**
    * The structure and consistency are re-read on every call, so the branch names and inlet state
    * used below reflect the current project.
    */
   public void calculateProcess() {
      if (api == null) {
         api = new ThermoptimAPI(proj);
      }
      getDividerStructure();
      checkConsistency();
      if (!isBuilt) {
         return ;
      }

      double alpha = Util.lit_d(alpha_value.getText());

      double molFlow = massFlow / Minlet;
      // Moles converted are the H2 fraction increase times the total molar flow; e.g. alpha 0.5,
      // inlet fraction 0.1 and molFlow 10 give 4. If alpha is below the inlet fraction, the result
      // is negative.
      double nelectrolysee = (alpha - fracH2entree) * molFlow;
      
      // Correlations giving electrolyser parameters as a function of temperature
      double deltaH0 = 246; //kJ.mol-1 
      // Cell voltage falls linearly with inlet temperature; at 1073.15 K it is about 0.990 V.
      double U_cell = 1.253 - 0.00024516*Tentree;
      double F = 96485.3321; // Faraday constant in C/mol
      double eta_F = 0.9; // faraday yield
      // Two electrons per electrolysed molecule, divided by the Faraday yield, so with eta_F 0.9
      // the current is about 11 % above the ideal value.
      double I_total = nelectrolysee * 2 * F / eta_F ;
      double P_elec = U_cell * I_total;
      Pelec_value.setText(Util.aff_d(P_elec/1000, 3));

      // Each H2O split yields one H2, so the total H2+H2O moles stay at molFlow and xH2 equals
      // alpha (0.1 + 4/10 = 0.5 in the example above).
      double xH2 = fracH2entree + nelectrolysee / molFlow;
      String[] gasComp = { "H2", "H2O" };
      double[] molMass = { 2.01588, 18.01528 };
      Vector outH2H2OComp = GasCompositionAPI.createGasComposition(gasComp, molMass);
      GasCompositionAPI.setMolarFractions(
         outH2H2OComp, new String[] { "H2", "H2O" }, new double[] { xH2, 1 - xH2 });
      // Loads the H2/H2O outlet substance so its gas composition can be replaced by the new xH2
      // mixture.
      getPointProperties(outletH2Point);
      getSubstProperties(nomCorps);
      lecorps.updateGasComposition(outH2H2OComp);

      double T = Tentree;
      // At T = 1073.15 K this gives about 59.76 kJ/mol; Q then scales it by the electrolysed
      // moles, converted to W.
      double TdeltaS = 61.491 * T / 1000 - 6.2334; // T.deltaS correlation in kJ/mol
      double Q = nelectrolysee*TdeltaS*1000; // in W
      double Hfinal = Hentree + Q/massFlow*0.05;

      updateOutputs(molFlow, xH2, nelectrolysee, P_elec, Q, Hfinal);

   }

   private void updateOutputs(double molFlow, double xH2, 
         double nelectrolysee, double P_elec, double Q, double Hfinal) {
      // Only 5 % of Q per unit mass flow is added to the inlet enthalpy to give the outlet
      // enthalpy.
      Hfinal = Hentree + Q/massFlow*0.05;

      // Reloads the inlet point and substance, so Tfinal is found from the inlet mixture at inlet
      // pressure.
      getPointProperties(entreePoint);
      getSubstProperties(nomCorps);
      double Tfinal = lecorps.getT_from_hP(Hfinal, Pentree);
      Tout_value.setText(Util.aff_d(Tfinal-273.15,3));
      
      // O2 produced 
      double O2_M = 31.9988;
      double nO2 = nelectrolysee/2;
      double outH2H2OM = getH2H2OMolarMass(xH2);

      // Index 0 holds the H2/H2O outlet, 1 the O2 outlet and 2 the inlet, so the arrays are sized
      // nBranches + 1.
      vTransfo = new Vector[nBranches + 1];
      vPoints = new Vector[nBranches + 1];

      // The outlet mass flow is the unchanged molar flow times the molar mass of the new mixture.
      setupVector( outletH2Process, outletH2Point, 0,
            molFlow * outH2H2OM, Tfinal, Pentree, xH2);
      // O2 is produced at half the electrolysed moles, so 4 moles give 2 moles of O2 at 31.9988
      // per mole.
      setupVector( outletO2Process, outletO2Point, 1,
            nO2 * O2_M, Tfinal, Pentree, 1.0 );
      setupVector( entreeProcess, entreePoint, 2,
            massFlow, Tentree, Pentree, fracH2entree);

      updateDivider(vTransfo, vPoints, Tentree, Hentree);
      
      Q_value.setText(Util.aff_d(Q/1000.0, 3));
      // Displays the electrolysed moles times the H2 molar mass.
      debitmol_value.setText(Util.aff_d(nelectrolysee*2.0159, 3));
   }
   // Aux functions 
   private double getH2H2OMolarMass(double xH2) {
      return xH2 * 2.01588 + (1-xH2) * 18.01528;
   }

   /**
    * Reads tab-separated key=value entries; rendement_value is stored under the key eta_value, and
    * a missing key leaves its field unchanged.
    */
   public void readCompParameters(String ligne_data) {

      String valeur = Util.extr_value(ligne_data, "alpha_value");
      if (valeur != null)
         alpha_value.setText(valeur);
      valeur = Util.extr_value(ligne_data, "eta_value");
      if (valeur != null)
         rendement_value.setText(valeur);
      valeur = Util.extr_value(ligne_data, "Pelec_value");
      if (valeur != null)
         Pelec_value.setText(valeur);
      valeur = Util.extr_value(ligne_data, "Tout_value");
      if (valeur != null)
         Tout_value.setText(valeur);
      
   }

   /**
    * Writes the same keys that readCompParameters reads, each followed by a tab.
    */
   public String saveCompParameters() {

      String data = "alpha_value=" + alpha_value.getText() + "\t"
         + "eta_value=" + rendement_value.getText() + "\t"
         + "Pelec_value=" + Pelec_value.getText() + "\t"
         + "Tout_value=" + Tout_value.getText() + "\t";
      return data;
   }

}
