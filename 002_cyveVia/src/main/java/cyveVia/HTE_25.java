/*
 * Models electrolysis of a two-component H2/H2O gas stream into an H2-enriched outlet and an O2
 * outlet, as a divider with one inlet, two outlets and a thermal coupler. checkConsistency looks
 * up the two branches and the inlet's flow, state and H2 fraction. calculateProcess repeats that
 * lookup, then either derives electric power from the target fraction α or α from the power, and
 * computes heat, outlet temperature and exergy figures before pushing flows to the outlets. The
 * inherited getPointProperties and getSubstProperties calls overwrite shared fields such as
 * Tpoint, Msubst, nomCorps and lecorps, so the order of those calls decides which point's data
 * later lines read.
 */
package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import thermo.corps.Corps;

/**
 * Registers itself on its own three mode buttons so that the editable text fields follow the
 * chosen calculation mode.
 */
public class HTE_25 extends ExtDivider implements ActionListener {

  JLabel JLabel1 = new JLabel();
  JTextField alpha_value = new JTextField();
  JLabel JLabel2 = new JLabel();
  JTextField rendement_value = new JTextField();
  JLabel JLabel3 = new JLabel();
  JTextField Pelec_value = new JTextField();
  JLabel JLabel4 = new JLabel();
  JTextField Tout_value = new JTextField();
  JLabel JLabel5 = new JLabel();
  JLabel Q_value = new JLabel();
  JLabel JLabel6 = new JLabel();
  JLabel debitmol_value = new JLabel();
  JRadioButton bMode1 = new JRadioButton();
  JRadioButton bMode2 = new JRadioButton();
  JRadioButton bMode3 = new JRadioButton();
  final ButtonGroup groupCalcType = new ButtonGroup();

  /**
   * The inlet values here, and fracH2entree, are filled by checkConsistency and read by
   * calculateProcess; the field molFlow is hidden by a local of the same name inside
   * calculateProcess.
   */
  double Pentree, Minlet, tout, massFlow, molFlow, Tentree, Hentree, fracH2entree;
  double nelectrolysee, nO2, alpha, beta, tau, rendement1, rendement2, deltaH,
      deltaH0, Q, Hfinal, Tfinal, n_H2in, n_H2O_in, n_H2out, n_H2O_out, P_elec,
      U_cell, I_total;
  String entreeProcess, outletH2Process, outletO2Process;
  String entreePoint, outletH2Point, outletO2Point;
  Corps outletH2Substance;
  Vector inputComp, outH2H2OComp;
  /**
   * gasComp and molMass are paired by index (0 is H2, 1 is H2O); initGasComp relies on this, and
   * calculateProcess writes xH2 under gasComp[0].
   */
  String gasComp[] = {
      "H2", "H2O"};
  double molMass[] = {
      2.01588, 18.01528};
  double O2_M = 31.9988;
  double F = 96485.3321;
  /**
   * calculateProcess sets this to 0.90 before every use, so the 0.98 set here never reaches its
   * formulas.
   */
  double eta_F = 0.98;

  public HTE_25() {
    JPanel1.setLayout(null);
    JPanel1.setBounds(0, 0, 600, 200);

    bMode1.setText("Calculation with given \u03b1");
    JPanel1.add(bMode1);
    bMode1.setBounds(350, 0, 200, 20);
    bMode2.setText("Calculation with given Pelec");
    JPanel1.add(bMode2);
    bMode2.setBounds(350, 24, 200, 20);
    bMode3.setText("Calculation with given T and \u03b1");
    JPanel1.add(bMode3);
    bMode3.setBounds(350, 48, 180, 20);
    // The third mode stays in the button group although hidden, so only readCompParameters with
    // modeCalc=3 can select it; calculateProcess has no branch for it, so alpha, nelectrolysee and
    // P_elec keep their previous values.
    bMode3.setVisible(false);
    groupCalcType.add(bMode1);
    groupCalcType.add(bMode2);
    groupCalcType.add(bMode3);
    bMode1.setSelected(true);
    bMode1.addActionListener(this);
    bMode2.addActionListener(this);
    bMode3.addActionListener(this);
    JLabel2.setText("H2 specific consumption kWh/Nm3");
    JPanel1.add(JLabel2);
    JLabel2.setBounds(0, 0, 200, 20);
    JPanel1.add(rendement_value);
    rendement_value.setBounds(200, 0, 124, 20);
    rendement_value.setText("3.2");
    JLabel1.setText("Outlet H2 molar fraction \u03b1");
    JPanel1.add(JLabel1);
    JLabel1.setBounds(0, 24, 200, 20);
    JPanel1.add(alpha_value);
    alpha_value.setBounds(200, 24, 124, 20);
    alpha_value.setText("0.5");
    JLabel3.setText("Pelec provided (kW)");
    JPanel1.add(JLabel3);
    JLabel3.setBounds(0, 48, 200, 20);
    JPanel1.add(Pelec_value);
    Pelec_value.setBounds(200, 48, 124, 20);
    Pelec_value.setText("0");
    JLabel4.setText("Outlet temperature (\u00B0C)");
    JPanel1.add(JLabel4);
    JLabel4.setBounds(0, 72, 200, 20);
    JPanel1.add(Tout_value);
    Tout_value.setBounds(200, 72, 124, 20);
    Tout_value.setText("950");
    JLabel5.setText("Thermal load (kW)");
    JPanel1.add(JLabel5);
    JLabel5.setBounds(0, 96, 200, 20);
    JPanel1.add(Q_value);
    Q_value.setBounds(200, 96, 124, 20);
    Q_value.setText("0.2");
    JLabel6.setText("H2 converted flow rate (kg/s)");
    JPanel1.add(JLabel6);
    JLabel6.setBounds(0, 120, 200, 20);
    JPanel1.add(debitmol_value);
    debitmol_value.setBounds(200, 120, 124, 20);
    debitmol_value.setText("30");

    // The single coupler type name must match the "thermal load" string passed to
    // updateThermoCoupler in calculateProcess.
    this.type = getCompType();
    // thermoCoupler
    this.thermoCouplerTypes = new String[1];
    thermoCouplerTypes[0] = "thermal load";
    setExergyExtensor(true);
  }

  public void init() {
    // getDividerStructure must run first because checkConsistency reads nBranches, nomBranche and
    // mainProcess.
    getDividerStructure();
    checkConsistency();
  }

  public String getCompType() {
    return "HTE_25";
  }

  public String getClassDescription() {
    return ("HTE_25 model \n divider\nwith thermocoupler\n\nauthor : J. Martin mars 2005\n\nRef : archive HTE_25.zip");
  }

  /**
   * Each mode leaves only its own inputs editable: mode 1 α, mode 2 Pelec, mode 3 α and outlet
   * temperature.
   */
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    if (o.equals(bMode1)) {
      Pelec_value.setEditable(false);
      alpha_value.setEditable(true);
      Tout_value.setEditable(false);
      JPanel1.repaint();
    }
    if (o.equals(bMode2)) {
      Pelec_value.setEditable(true);
      Tout_value.setEditable(false);
      alpha_value.setEditable(false);
      JPanel1.repaint();
    }
    if (o.equals(bMode3)) {
      Pelec_value.setEditable(false);
      Tout_value.setEditable(true);
      alpha_value.setEditable(true);
      JPanel1.repaint();
    }
  }

  public void calculateProcess() {
    getDividerStructure();
    checkConsistency();

    /* recuperer les infos de l'entree */

    beta = fracH2entree;

    if (isBuilt) {
      // Molar flow is mass flow over the inlet mixture's molar mass, e.g. 0.01 / 10 = 0.001.
      double molFlow = massFlow / Minlet;
      deltaH0 = 246.0;
      n_H2in = molFlow * beta;
      n_H2O_in = molFlow * (1 - beta);

      eta_F = 0.90;

      U_cell = 1.253 - 0.00084 * (Tentree - 298.0);
      // This replaces the value computed on the line above. For an inlet at 1223 K, 1.253 -
      // 0.00024516 × 1223 gives about 0.953 V.
      U_cell = 1.253 - 0.00024516 * Tentree;

      if (bMode1.isSelected()) {
        alpha = Util.lit_d(alpha_value.getText());
        // Each mole of H2O split yields one mole of H2, so the total moles stay constant and the
        // H2 fraction rises by n/molFlow. With α 0.5, β 0.1 and molFlow 0.001, n = 0.0004, I =
        // 0.0004 × 2 × 96485.33 / 0.9 ≈ 85.8 A, and P ≈ 81.7 W, shown as 0.082 kW.
        nelectrolysee = (alpha - beta) * molFlow;
        I_total = nelectrolysee * 2 * F / eta_F;
        P_elec = U_cell * I_total;
        Pelec_value.setText(Util.aff_d(P_elec / 1000.0, 3));
      }
      else if (bMode2.isSelected()) {
        P_elec = Util.lit_d(Pelec_value.getText()) * 1000.0; // en W
        // Mode 2 runs the mode 1 chain backwards: power to current, current to moles split, moles
        // to α.
        I_total = P_elec / U_cell;
        nelectrolysee = I_total * eta_F / (2 * F);
        alpha = beta + nelectrolysee / molFlow;
        alpha_value.setText(Util.aff_d(alpha, 3));
      }

      // The value set on the overwrite line further down is the same number, because (α-β)/(1-β)
      // equals n / (molFlow(1-β)), which is n over the inlet H2O flow.
      tau = (alpha - fracH2entree) / (1.0 - fracH2entree);

      // Stoichiometry H2O → H2 + ½O2: half a mole of O2 per mole of H2O split.
      nO2 = nelectrolysee / 2;
      n_H2out = n_H2in + nelectrolysee;
      n_H2O_out = n_H2O_in - nelectrolysee;
      tau = nelectrolysee / n_H2O_in;
      double deltaH_reaction = nelectrolysee * deltaH0;
      double TdeltaS = 61.491 * Tentree / 1000.0 - 6.2334;
      // The T·ΔS term grows linearly with inlet temperature and is scaled by 1000 so that Q sits
      // in the same watts as P_elec, which the later Q_value display divides back to kW.
      Q = nelectrolysee * TdeltaS * 1000.0;
      deltaH = Q + P_elec;
      double deltaG = -55.578 * Tentree / 1000.0 + 248.08;
      deltaG *= nelectrolysee;
      rendement2 = P_elec / nelectrolysee / 22.414 / 3600.0; // en kWh/m3

      // Overwrites whatever the user typed in the specific consumption field, so that field acts
      // as output only.
      rendement_value.setText(Util.aff_d(rendement2, 3));
      debitmol_value.setText(Util.aff_d(nelectrolysee * 2.0159, 3));
      // Because total moles are unchanged, xH2 equals α: (β·molFlow + n)/molFlow = β + n/molFlow.
      double nH2sortie = fracH2entree * molFlow + nelectrolysee;
      double xH2 = nH2sortie / molFlow;

      System.out.println("U_cell: " + U_cell + " I_total: " + I_total +
                         " P_elec: " + P_elec + " rendement2: " + rendement2 +
                         " Q: " + Q + " beta: " + beta + " deltaG: " + deltaG +
                         " nelectrolysee: " + nelectrolysee + " xH2: " + xH2);

      outH2H2OComp = initGasComp(gasComp, molMass);
      Util.updateMolarComp(outH2H2OComp, gasComp[0], xH2);
      Util.updateMolarComp(outH2H2OComp, gasComp[1], 1.0 - xH2);

      // The outlet's substance object receives the new H2 fraction before its point is read, so
      // Msubst then gives the outlet mixture's molar mass.
      outletH2Substance.updateGasComposition(outH2H2OComp);
      getPointProperties(outletH2Point);
      getSubstProperties(nomCorps);
      double outH2H2OM = Msubst;
// Calcul de Tsortie
      getPointProperties(entreePoint); // recup des infos du point de
                                       // l'entree
      getSubstProperties(nomCorps); // recup des infos du corps

      // Only 5% of Q, per unit of inlet mass flow, is added to the inlet enthalpy; Tfinal is then
      // solved at the inlet pressure.
      Hfinal = Hentree + Q / massFlow * 0.05;
      Tfinal = lecorps.getT_from_hP(Hfinal, Pentree);
      Tout_value.setText(Util.aff_d(Tfinal - 273.15, 3));
      System.out.println(" nentree " + molFlow + " Tsortie " + Tfinal +
                         " Hsortie " + Hfinal + " Q " + Q);

      tauPlus = P_elec;
      // Heat exergy uses a Carnot factor with a 295 K reference; etaExer relies on the inherited
      // deltaXhi.
      xqPlus = Q * (1.0 - 295.0 / Tfinal);
      etaExer = 1 - deltaXhi / tauPlus;
      Q_value.setText(Util.aff_d(Q / 1000.0, 3));

      // Three slots: 0 for the H2/H2O outlet, 1 for the O2 outlet and 2 for the inlet.
      vTransfo = new Vector[nBranches + 1]; // les sorties plus l'entree
      vPoints = new Vector[nBranches + 1];
      // The outlet mass flow is the unchanged mole count times the outlet mixture's molar mass;
      // the O2 mass flow is nO2 times O2_M.
      setupVector(outletH2Process, outletH2Point, 0,
                  molFlow * outH2H2OM, Tfinal, Pentree, alpha);
      setupVector(outletO2Process, outletO2Point, 1, nO2 * O2_M, Tfinal,
                  Pentree, 1.0);
      setupVector(entreeProcess, entreePoint, 2, massFlow, Tentree,
                  Pentree, beta);
      updateDivider(vTransfo, vPoints, Tentree, Hentree);
      de.updateProcess(setEnergyTypes(entreeProcess, P_elec, P_elec + Q, 0));
      // The coupler receives Q scaled up by 5% over the inlet-to-outlet temperature span.
      updateThermoCoupler("thermal load", Tentree, Tfinal, Q * 1.05,
                          massFlow, true, 10.0);
    }

  }

  /**
   * Builds the composition vector layout [count, names, molar fractions, mass fractions, molar
   * masses], with both fraction arrays zeroed; molMass must be at least as long as gasComp.
   */
  public Vector initGasComp(String[] gasComp, double[] molMass) {
    int nb_comp = gasComp.length;
    Vector vComp = new Vector();
    Double[] fracMol = new Double[nb_comp];
    Double[] fracMass = new Double[nb_comp];
    Double[] molarMass = new Double[nb_comp];
    for (int j = 0; j < nb_comp; j++) {
      fracMol[j] = new Double(0.0);
      fracMass[j] = new Double(0.0);
      molarMass[j] = new Double(molMass[j]);
    }
    vComp.addElement(new Integer(nb_comp));
    vComp.addElement(gasComp);
    vComp.addElement(fracMol);
    vComp.addElement(fracMass);
    vComp.addElement(molarMass);
    return (vComp);
  }

  /**
   * Starts from isBuilt true and clears it, with a dialog, on each failed check; it needs exactly
   * two branches.
   */
  private void checkConsistency() {
    boolean testMain;
    String amont, aval, nom;
    Vector vPropMain, vProp;
    String args[] = new String[2];
    Vector vBranch[] = new Vector[2];
    isBuilt = true;
    outletO2Process = "";
    outletH2Process = "";

    if (nBranches == 2) {
      for (int j = 0; j < nBranches; j++) { // les branches
                                            // sont les
                                            // sorties
        args[0] = "process";
        args[1] = nomBranche[j];
        vBranch[j] = proj.getProperties(args);
        // Element 1 of a process's properties is taken as its upstream point, whose substance
        // identifies the branch.
        amont = (String) vBranch[j].elementAt(1);
        getPointProperties(amont);
        getSubstProperties(nomCorps);
        if (typeSubst == 3) {
          nom = nomCorps;
          // A branch counts as the O2 outlet only when its substance type is 3 and its name is
          // exactly "O2".
          if (nom.equals("O2")) {
            outletO2Process = nomBranche[j];
            outletO2Point = amont;
          }
        }
        else if (typeSubst == 4) { // melange de gaz
          Vector vComp = lecorps.getGasComposition();
          String[] components = (String[]) vComp.elementAt(1);
          if (components.length == 2 &&
              Util.contains(vComp, "H2") &&
              Util.contains(vComp, "H2O")) {
            // If both branches hold H2/H2O mixtures, the second overwrites the first and the O2
            // name stays empty, which triggers the error below.
            outletH2Process = nomBranche[j];
            outletH2Point = amont;
            args = new String[2];
            args[0] = "process";
            args[1] = outletH2Process;
            vProp = proj.getProperties(args);
            amont = (String) vProp.elementAt(1);
            getPointProperties(amont);
            // calculateProcess later updates this kept reference's composition in place.
            outletH2Substance = lecorps;
          }
        }
      }

      if (outletO2Process.equals("") || outletH2Process.equals(""))
      {
      String msg = "Error on at least one of the branch substances";
      JOptionPane.showMessageDialog(de, msg);
      isBuilt = false;
      }
    }
    else {
      String msg = "Error on the number of branches which is " + nBranches +
          " instead of 2";
      JOptionPane.showMessageDialog(de, msg);
      isBuilt = false;
    }

    /* recherche l'entree du process ainsi que celle amont du simulateur */
    entreeProcess = mainProcess;
    System.out.println(" entreeProcess " + entreeProcess);
    args[0] = "process";
    args[1] = entreeProcess;
    vPropMain = proj.getProperties(args);
    Double f;
    f = (Double) vPropMain.elementAt(3);
    massFlow = f.doubleValue();
    aval = (String) vPropMain.elementAt(2);
    getPointProperties(aval);
    entreePoint = aval;
    Tentree = Tpoint;
    Pentree = Ppoint;
    Hentree = Hpoint;
    getSubstProperties(nomCorps); /* recup des infos du corps d'entree */
    testMain = false;

    /// test composition entree

    if (typeSubst == 4) {
      inputComp = lecorps.getGasComposition();
      String[] components = (String[]) inputComp.elementAt(1);
      // The inlet must also be exactly a two-component H2/H2O mixture; its H2 fraction becomes β
      // and its molar mass Minlet.
      if (components.length == 2 &&
          Util.contains(inputComp, "H2") &&
          Util.contains(inputComp, "H2O")) {
        fracH2entree = Util.molarComp(inputComp, "H2");
        Minlet = Msubst;
        testMain = true;
      }
    }

    if (! testMain) {
      String msg = "Error on main process substance composition";
      JOptionPane.showMessageDialog(de, msg);
      isBuilt = false;
    }
  }

  /**
   * The local deltaH and Tfinal hide the fields of the same names, so loading changes only the
   * text fields, not the calculation state. An absent alpha key keeps the current field α.
   */
  public void readCompParameters(String ligne_data) {
    String valeur;

    double deltaH, Tfinal, debitmol;
    int iCalc;
    valeur = Util.extr_value(ligne_data, "alpha_value");
    if (valeur != null) {
      alpha = Util.lit_d(valeur);
    }
    alpha_value.setText(Util.aff_d(alpha, 3));
    valeur = Util.extr_value(ligne_data, "eta_value");
    if (valeur != null) {
      rendement_value.setText(valeur);
    }
    deltaH = Util.lit_d(Util.extr_value(ligne_data, "Pelec_value"));
    Pelec_value.setText(Util.aff_d(deltaH, 2));
    Tfinal = Util.lit_d(Util.extr_value(ligne_data, "Tout_value"));
    Tout_value.setText(Util.aff_d(Tfinal, 2));
    debitmol = Util.lit_d(Util.extr_value(ligne_data, "debitmol_value"));
    debitmol_value.setText(Util.aff_d(debitmol, 2));
    valeur = Util.extr_value(ligne_data, "modeCalc");
    if (valeur != null) {
      try {
        // Values other than 1 to 3 leave the selection unchanged, and a parse failure falls back
        // to mode 1. setSelected fires no ActionEvent, so actionPerformed does not adjust field
        // editability here.
        iCalc = Util.lit_i(valeur);
        if (iCalc == 1) {
          bMode1.setSelected(true);
        }
        if (iCalc == 2) {
          bMode2.setSelected(true);
        }
        if (iCalc == 3) {
          bMode3.setSelected(true);
        }
      }
      catch (NumberFormatException e) {
        bMode1.setSelected(true);
      }
    }
  }

  /**
   * Keys match those read in readCompParameters; the mode defaults to 1 unless mode 2 or 3 is
   * selected.
   */
  public String saveCompParameters() {
    String h = "";
    int iCalc = 1;
    if (bMode2.isSelected()) {
      iCalc = 2;
    }
    if (bMode3.isSelected()) {
      iCalc = 3;
    }

    h += "alpha_value=" + alpha_value.getText() + tab;
    h += "eta_value=" + rendement_value.getText() + tab;
    h += "Pelec_value=" + Pelec_value.getText() + tab;
    h += "Tout_value=" + Tout_value.getText() + tab;
    h += "debitmol_value=" + debitmol_value.getText() + tab;
    h += "modeCalc=" + Util.aff_i(iCalc) + tab;
    return (h);
  }

}
