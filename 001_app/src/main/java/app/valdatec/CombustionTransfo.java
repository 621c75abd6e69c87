/*
 * Models a combustion chamber as a Swing window. The inlet stream supplies the oxidizing gas, and
 * the fuel comes from a separate process's outlet stream or from a simplified CHa fuel. The outlet
 * stream's composition, temperature, pressure and flow are rewritten from the mass and energy
 * balance. resetState drives each calculation: it first calls prepareCombustion, which copies the
 * UI values and both compositions into the many shared protected fields. It then either solves the
 * outlet temperature from lambda, or hands over to updateFromUpstream to derive lambda from a
 * given temperature, so prepareCombustion must always run first. Afterwards the derived fuel flow
 * is pushed up the chain of feeding processes by propagateFlow with isVisited, and deltaH is
 * updated. loadFromLine and toLine read and write the same column order, while getOutputs and the
 * DataSource methods expose the results to the rest of the program.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.IdealGas;
import thermo.corps.ModifiableCorps;
import editor.util.ChoiceDialog;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public class CombustionTransfo
   extends TransfoFrame2
   implements DataSource {
   /**
    * Process whose outlet stream supplies the fuel when premix is off. prepareCombustion reads
    * that stream's enthalpy, internal energy and molar mass, and resetState hands the computed
    * fuel mass flow to this process through propagateFlow. It stays null until setFuelTransfo,
    * onMouseClicked or reloadFuelTransfo assigns it. A null value with premix off makes
    * prepareCombustion show a message and clear oxygenPresent, so the combustion step is skipped.
    */
   TransfoFrame2 fuelTransfo; // Fuel transfo
   /**
    * Processes already reached by propagateFlow in the current pass; isVisited compares against
    * them by reference to end the backward walk. resetState replaces it with an empty Vector just
    * before propagating, so every calculation starts a fresh session; propagateFlow relies on that
    * assignment having run.
    */
   Vector upstreamTransfos;
   /**
    * Dissociation rate copied from dissociationField at the start of resetState and restored by
    * loadFromLine; prepareCombustion reads the field itself when it splits CO2 and H2O.
    */
   double dissociation;
   /**
    * premix selects the simplified CHa fuel in prepareCombustion instead of the fuel process. When
    * premix is on and aCoefficient and hf0 are both zero, the mode switches to one where
    * lambdaField holds ksi. openSystem is copied from the dissociation checkbox by
    * prepareCombustion and from the third saved column by loadFromLine, and it gates whether
    * dissociation is applied.
    */
   boolean premix = true, openSystem = false;
   /**
    * False until the constructor has built and grouped the controls; onUnitChange and
    * onEnergyUpdate return immediately while it is false.
    */
   private boolean uiReady = false;
   /**
    * Fuel process name read from a saved line. reloadFuelTransfo looks it up once the project's
    * processes exist. toLine writes it back while fuelTransfo is still null, so an unresolved name
    * survives a save.
    */
   private String fuelTransfoName = "";
   /**
    * Mass flow of whatever feeds the inlet stream. resetState finds it from the linked upstream
    * unit, or from a process or node ending at the inlet, or else falls back to this unit's own
    * flow. The fuel flow is derived from it, and the two add up to the outlet flowRate.
    */
   double fuelFlowRate;
   /**
    * Pressure work per unit mass in the closed-system modes, zeroed by prepareCombustion.
    * resetState multiplies it by flowRate before showing it in workField, and getUsefulValue
    * returns its negative.
    */
   double heatLoss;
   /**
    * In the dissociation step this is the CO2 dissociation fraction taken from dissociationField.
    * In the oxygen-deficient branches of resetState it is overwritten with the share of carbon
    * left unburnt.
    */
   double reactionFraction;
   /**
    * Air factor. It is read from lambdaField when the temperature is solved and derived by
    * updateFromUpstream when the temperature is given. In ksi mode prepareCombustion sets it to
    * oxygenRatio times ksi. It multiplies every inlet-gas term in the product sums.
    */
   double lambda;
   /**
    * Outlet temperature in kelvin; the UI shows it minus NumberUtil.kelvinOffset, and toLine adds
    * the offset back.
    */
   double flameTemperature;
   /**
    * enthalpyOutlet divided by enthalpyInlet. It is shown in combustionEfficiencyField and
    * multiplied into the released heat in every energy balance.
    */
   double enthalpyRatio = 1.0;
   /**
    * hf0 and aCoefficient define the simplified CHa fuel: prepareCombustion sets fuelH2 to
    * aCoefficient / 2 and fuelFormation to -hf0, so the default a = 4 gives 2 moles of H2 per
    * carbon. Both zero together with premix selects ksi mode.
    */
   double hf0 = 74850.0;
   double aCoefficient = 4.0;
   /**
    * Quench temperature in kelvin (quenchField plus kelvinOffset); prepareCombustion evaluates
    * equilibriumConstant at this temperature.
    */
   private double waterTempK;
   /**
    * byInletPoint copies the inlet pressure, or the inlet volume in set-volume mode, to the
    * outlet. setPressure, setVolume and setTemperature pick the closed-system constraint of the
    * internal-energy balance; loadFromLine makes setTemperature true only when both other flags
    * are false. calculateLambda true means resetState solves the temperature from lambdaField,
    * while false hands over to updateFromUpstream.
    */
   boolean byInletPoint = true, setPressure = true, setVolume = false,
       setTemperature = false, calculateLambda = true;
   /**
    * Temperature bound in kelvin for the enthalpy-balance solve. A mixture energy above the ideal
    * enthalpy at this temperature triggers a message and clamps the flame temperature to it.
    */
   protected double maxTemperature = 3000;
   /**
    * H2O dissociation degree, derived from reactionFraction r and equilibriumConstant K as r / (r
    * + K (1 - r)). For r = 0.1 and K = 0.5 this is 0.1 / 0.55 ≈ 0.182, while K = 1 returns r
    * unchanged.
    */
   protected double dissociationDegree = 0;
   /**
    * equilibriumConstant is evaluated at waterTempK. inletTemperature and inletMolarMass are
    * copies of the inlet stream taken by prepareCombustion, and coFraction is the CO share of the
    * outlet mix.
    */
   protected double equilibriumConstant, inletTemperature, inletMolarMass, coFraction;
   /**
    * Mole fractions of inert and oxidizing species: the plain names belong to the inlet gas and
    * the fuel-prefixed names to the fuel, and each is 0 when the species is absent. fuelH2,
    * fuelSulfur, fuelOxygenAtoms and fuelFormation hold the fuel's combustible content, with H2
    * and O2 counted as molecules, and its formation enthalpy.
    */
   protected double oxygenMoles, co2Moles, waterMoles, nitrogenMoles, so2Moles,
       argonMoles, fuelOxygen, fuelCo2, fuelWater, fuelNitrogen, fuelSo2,
       fuelArgon, fuelH2, fuelSulfur, fuelOxygenAtoms, fuelFormation;
   /**
    * carbonMoles, h2Moles, sulfurMoles, oxygenAtoms and formationSum are the combustibles already
    * in the inlet gas, per mole of that gas. fuelEnthalpy, fuelInternalEnergy and fuelMolarMass
    * come from the fuel process's outlet stream, or are zero for the CHa fuel.
    */
   protected double fuelTotal, carbonMoles, h2Moles, sulfurMoles, oxygenAtoms,
       formationSum, totalMoles, fuelEnthalpy, fuelInternalEnergy = 0, fuelMolarMass,
       fuelCarbon, inertFraction;
   /**
    * compCount is the inlet component count; in ksi mode resetState raises it while appending
    * product species to compNames and compAmounts. fuelCompCount is the length used for
    * fuelComponents and fuelAmounts, which stay null until a fuel process is read.
    */
   protected int compCount;
   protected int fuelCompCount = 0;
   protected int resultCode;
   protected String[] fuelComponents = null;
   protected double[] fuelAmounts = null;
   /**
    * Balance terms. Each *Product value is per mole of fuel, and each *Flow value covers the
    * stoichiometric inlet gas per mole of fuel (already multiplied by airFlowRatio), so a species'
    * outlet amount is product + lambda × flow. airDemand and fuelDemand are the O2 needed per mole
    * of inlet gas and per mole of fuel. enthalpyFuel and enthalpyAir are heat-release terms before
    * dissociation; the *After values are the same terms after it.
    */
   protected double inertSum, airDemand, fuelDemand, airFlowRatio, co2Product,
       co2Flow, h2oProduct, h2oFlow, so2Product, so2Flow, o2Surplus, o2Excess,
       n2Product, n2Flow, argonProduct, argonFlow, co2Dissoc, co2FlowDissoc,
       h2oDissoc, h2oFlowDissoc, productMoles, productFlow, enthalpyFuel, enthalpyAir,
       enthalpyFuelAfter, enthalpyAirAfter;
   protected boolean oxygenPresent = true;
   /**
    * The *Fraction fields are outlet mole fractions, or unnormalized amounts in ksi mode. The
    * *Entropy and *Enthalpy fields receive per-species ideal-gas values at the flame temperature
    * in updateFromUpstream. dissociationNum, dissociationSub and dissociationDiv are reused as
    * temporaries, including as the volume exponent in set-temperature mode.
    */
   protected double dissociationNum, dissociationSub, dissociationDiv, totalFlow,
       co2Fraction, h2oFraction, so2Fraction, n2Fraction, argonFraction,
       o2Fraction, h2Fraction, coEntropy, co2Entropy, h2oEntropy, o2Entropy,
       n2Entropy, so2Entropy, argonEntropy, h2Entropy, coEnthalpy, co2Enthalpy,
       h2oEnthalpy, o2Enthalpy, n2Enthalpy, so2Enthalpy, argonEnthalpy, h2Enthalpy,
       temperatureC, enthalpyInlet, enthalpyOutlet, inletEnergy, mixtureEnergy,
       massEnergy, oxygenRatio, fractionCap, ratioFraction;
   /**
    * Copy of the inlet composition made by prepareCombustion. In ksi mode resetState reallocates
    * both arrays larger to hold the products and writes the normalized result into the outlet
    * fluid.
    */
   protected String[] compNames;
   protected double[] compAmounts;

   /**
    * The groups keep the calculation mode, the closed-system constraint and the pressure source
    * choices mutually exclusive; the radios join them near the end of the constructor.
    */
   private ButtonGroup calcModeGroup = new ButtonGroup();
   private ButtonGroup pressureModeGroup = new ButtonGroup();
   private ButtonGroup inletModeGroup = new ButtonGroup();

   /**
    * Places every control at an absolute position on mainPanel, wires the listeners, then replaces
    * the placeholder texts with localized strings from messages. aField and hf0Field start at 4
    * and 74850, the same values as the aCoefficient and hf0 initializers. The descriptors for
    * streamsB, devices and pipes are built last.
    */
   public CombustionTransfo() {
      setTitle("Transfo");
      getContentPane().setLayout(null);
      dissociationLabel.setText("dissociation degree");
      mainPanel.add(dissociationLabel);
      dissociationLabel.setBounds(396, 228, 190, 24);
      mainPanel.add(dissociationField);
      dissociationField.setForeground(Color.blue);
      dissociationField.setBounds(588, 228, 80, 24);
      dissociationCheck.setText("dissociation");
      dissociationCheck.setActionCommand("dissociation");
      mainPanel.add(dissociationCheck);
      dissociationCheck.setBounds(288, 228, 100, 24);
      lambdaLabel.setText("lambda");
      mainPanel.add(lambdaLabel);
      lambdaLabel.setBounds(468, 336, 48, 24);
      lambdaField.setValue(4.0);
      lambdaField.setText("4");
      mainPanel.add(lambdaField);
      lambdaField.setForeground(Color.blue);
      lambdaField.setBounds(528, 336, 120, 24);
      temperatureLabel.setText("T");
      mainPanel.add(temperatureLabel);
      temperatureLabel.setBounds(468, 360, 48, 24);
      temperatureField.setValue(1100.0);
      temperatureField.setText("1100");
      mainPanel.add(temperatureField);
      temperatureField.setForeground(Color.blue);
      temperatureField.setBounds(528, 360, 120, 24);
      boilerEfficiencyField.setValue(1.0);
      boilerEfficiencyField.setText("1");
      mainPanel.add(boilerEfficiencyField);
      boilerEfficiencyField.setForeground(Color.blue);
      boilerEfficiencyField.setBounds(588, 300, 80, 24);
      boilerEfficiencyLabel.setText("boiler efficiency");
      mainPanel.add(boilerEfficiencyLabel);
      boilerEfficiencyLabel.setBounds(396, 300, 190, 24);
      aLabel.setText("a");
      mainPanel.add(aLabel);
      aLabel.setBounds(396, 180, 48, 24);
      aField.setValue(4.0);
      mainPanel.add(aLabel);
      aField.setText("4");
      mainPanel.add(aField);
      aField.setForeground(Color.blue);
      aField.setBounds(444, 180, 120, 24);
      hf0Label.setText("hf0");
      mainPanel.add(hf0Label);
      hf0Label.setBounds(396, 204, 48, 24);
      hf0Field.setValue(74850.0);
      hf0Field.setText("74850");
      mainPanel.add(hf0Field);
      hf0Field.setForeground(Color.blue);
      hf0Field.setBounds(444, 204, 120, 24);
      chaTypeCheck.setText("CHa type");
      chaTypeCheck.setActionCommand("CHa type");
      mainPanel.add(chaTypeCheck);
      chaTypeCheck.setBounds(288, 180, 108, 24);
      fuelLabel.setText("fuel");
      mainPanel.add(fuelLabel);
      fuelLabel.setBounds(288, 156, 120, 12);
      fuelField.setEditable(false);
      mainPanel.add(fuelField);
      fuelField.setBounds(420, 150, 132, 28);
      quenchLabel.setText("quenching temp.");
      mainPanel.add(quenchLabel);
      quenchLabel.setBounds(396, 252, 190, 24);
      mainPanel.add(quenchField);
      quenchField.setForeground(Color.blue);
      quenchField.setBounds(588, 252, 80, 24);
      combustionEfficiencyField.setEditable(false);
      mainPanel.add(combustionEfficiencyField);
      combustionEfficiencyField.setForeground(Color.blue);
      combustionEfficiencyField.setBounds(588, 276, 80, 24);
      combustionEfficiencyLabel.setText("combustion efficiency");
      mainPanel.add(combustionEfficiencyLabel);
      combustionEfficiencyLabel.setBounds(396, 276, 190, 24);
      calculateLambdaRadio.setText("calculate lambda");
      calculateLambdaRadio.setActionCommand("calculate lambda");
      mainPanel.add(calculateLambdaRadio);
      calculateLambdaRadio.setBounds(288, 336, 132, 24);
      calculateTRadio.setText("calculate T");
      calculateTRadio.setActionCommand("calculate T");
      mainPanel.add(calculateTRadio);
      calculateTRadio.setBounds(288, 360, 120, 24);
      displayButton.setText("display");
      displayButton.setActionCommand("Calculer");
      mainPanel.add(displayButton);
      displayButton.setForeground(Color.red);
      displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
      displayButton.setBounds(564, 150, 72, 24);
      setPressureRadio.setText("set pressure");
      setPressureRadio.setActionCommand("set pressure");
      mainPanel.add(setPressureRadio);
      setPressureRadio.setForeground(Color.red);
      setPressureRadio.setBounds(288, 408, 168, 24);
      setVolumeRadio.setText("set volume");
      setVolumeRadio.setActionCommand("set volume");
      mainPanel.add(setVolumeRadio);
      setVolumeRadio.setForeground(Color.red);
      setVolumeRadio.setBounds(288, 432, 168, 24);
      setTemperatureRadio.setText("set temperature");
      setTemperatureRadio.setActionCommand("set temperature");
      mainPanel.add(setTemperatureRadio);
      setTemperatureRadio.setForeground(Color.red);
      setTemperatureRadio.setBounds(288, 456, 168, 24);
      inletPointRadio.setText("by the inlet point");
      inletPointRadio.setActionCommand("by the inlet point");
      mainPanel.add(inletPointRadio);
      inletPointRadio.setForeground(Color.red);
      inletPointRadio.setBounds(504, 420, 168, 28);
      userRadio.setText("by the user");
      userRadio.setActionCommand("by the user");
      mainPanel.add(userRadio);
      userRadio.setForeground(Color.red);
      userRadio.setBounds(504, 444, 168, 24);
      wLabel.setText("W");
      mainPanel.add(wLabel);
      wLabel.setBounds(228, 120, 84, 24);
      workField.setSelectionColor(new Color(204, 204, 255));
      workField.setSelectedTextColor(Color.black);
      workField.setCaretColor(Color.black);
      workField.setDisabledTextColor(new Color(153, 153, 153));
      workField.setEditable(false);
      mainPanel.add(workField);
      workField.setForeground(Color.red);
      workField.setBounds(324, 120, 120, 24);
      setFuelFlowRadio.setText("set the fuel flow rate");
      setFuelFlowRadio.setActionCommand("calculate lambda");
      mainPanel.add(setFuelFlowRadio);
      setFuelFlowRadio.setBounds(288, 384, 252, 24);
      premixCheck.setText("premix");
      premixCheck.setActionCommand("CHa type");
      mainPanel.add(premixCheck);
      premixCheck.setBounds(288, 204, 108, 24);
      pressureImpLabel.setText("jlabel");
      mainPanel.add(pressureImpLabel);
      pressureImpLabel.setForeground(Color.red);
      pressureImpLabel.setBounds(504, 396, 168, 24);
      // Frame size before insets; addNotify enlarges it by the window insets the first time the
      // frame is made displayable.
      setSize(700, 549);
      setVisible(false);
      // A single SymItem instance serves every checkbox and radio, and a single SymAction serves
      // the display button; the mouse listener goes on the read-only fuelField.
      SymWindow aSymWindow = new SymWindow(this);
      this.addWindowListener(aSymWindow);
      SymAction lSymAction = new SymAction(this);
      SymItem lSymItem = new SymItem(this);
      this.dissociationCheck.addItemListener(lSymItem);
      this.chaTypeCheck.addItemListener(lSymItem);
      this.calculateLambdaRadio.addItemListener(lSymItem);
      this.calculateTRadio.addItemListener(lSymItem);
      FuelFieldMouseListener aMouseListener = new FuelFieldMouseListener(this);
      this.fuelField.addMouseListener(aMouseListener);
      this.displayButton.addActionListener(lSymAction);
      this.setPressureRadio.addItemListener(lSymItem);
      this.setVolumeRadio.addItemListener(lSymItem);
      this.inletPointRadio.addItemListener(lSymItem);
      this.userRadio.addItemListener(lSymItem);
      this.setTemperatureRadio.addItemListener(lSymItem);
      this.setFuelFlowRadio.addItemListener(lSymItem);
      this.premixCheck.addItemListener(lSymItem);
      // The localized texts replace the placeholders set above. The two temperature labels then
      // get NumberUtil.tempUnit appended, which is the unit the fields show after subtracting
      // kelvinOffset.
      setTitle(messages.getString("Transfo"));
      calculateButton.setText(messages.getString("Calculer"));
      dissociationLabel.setText(messages.getString("taux_dissociation"));
      dissociationCheck.setText(messages.getString("dissociation"));
      lambdaLabel.setText(messages.getString("lambda"));
      temperatureLabel.setText(messages.getString("T"));
      boilerEfficiencyLabel.setText(messages.getString("rendement_chambre"));
      chaTypeCheck.setText(messages.getString("type_CHa"));
      premixCheck.setText(messages.getString("premelange"));
      fuelLabel.setText(messages.getString("combustible"));
      displayButton.setText(messages.getString("afficher"));
      combustionEfficiencyLabel.setText(messages.getString("rendt._combustion"));
      calculateLambdaRadio.setText(messages.getString("Calculer_lambda"));
      calculateTRadio.setText(messages.getString("Calculer_T"));
      setFuelFlowRadio.setText(messages.getString("Imp_deb_fuel"));
      setPressureRadio.setText(messages.getString("press_imp"));
      pressureImpLabel.setText(messages.getString("press_imp"));
      setVolumeRadio.setText(messages.getString("vol_imp"));
      setTemperatureRadio.setText(messages.getString("temp_imp"));
      inletPointRadio.setText(messages.getString("par_pt_amont"));
      userRadio.setText(messages.getString("par_utilis"));
      temperatureLabel.setText("T (" + NumberUtil.tempUnit + ")");
      quenchLabel.setText(messages.getString("temp._figeage") + " (" +
                          NumberUtil.tempUnit + ")");
      setTitle(messages.getString("Transfo_Combustion"));
      title = messages.getString("combustion");
      typeField.setText(title);
      // Input bounds: a and lambda must be at least 0, while the dissociation rate and boiler
      // efficiency lie between 0 and 1. The boiler efficiency divides deltaH in getPurchasedValue,
      // getValue and getScale.
      aField.setMinimum("a", 0.0);
      lambdaField.setMinimum("lambda", 0.0);
      dissociationField.setLimits(messages.getString("taux_dissociation"), 0.0, 1.0);
      boilerEfficiencyField.setLimits(messages.getString("rendement_chambre"), 0.0, 1.0);
      classType = "Combustion";
      inletPointRadio.setSelected(true);
      setPressureRadio.setSelected(true);

      // The frame was hidden just above, so isShowing reports false at this point and
      // calculateTRadio ends up selected; the radios join calcModeGroup only afterwards.
      if (this.calculateLambdaRadio.isShowing()) {
         this.calculateLambdaRadio.setSelected(true);
      }
      else {
         this.calculateTRadio.setSelected(true);
      }

      energyType = messages.getString("payante");
      energyTypeField.setText(energyType);
      // pressureImpLabel comes off the panel here; onUnitChange and onEnergyUpdate add it back or
      // remove it again as the open or closed system is chosen.
      this.mainPanel.remove(this.pressureImpLabel);
      // Set before openSystemButton is selected, so any hook that the selection triggers is no
      // longer suppressed.
      uiReady = true;
      openSystemButton.setSelected(true);
      calcModeGroup.add(calculateLambdaRadio);
      calcModeGroup.add(calculateTRadio);
      calcModeGroup.add(setFuelFlowRadio);
      pressureModeGroup.add(setPressureRadio);
      pressureModeGroup.add(setVolumeRadio);
      pressureModeGroup.add(setTemperatureRadio);
      inletModeGroup.add(inletPointRadio);
      inletModeGroup.add(userRadio);
      this.labels[0] = "cooling";
      // Each setSelected that changes a box's state fires an ItemEvent to the registered SymItem.
      // This false, true, false sequence therefore delivers both a selected and a deselected event
      // before the boxes settle unchecked.
      dissociationCheck.setSelected(false);
      dissociationCheck.setSelected(true);
      dissociationCheck.setSelected(false);
      premixCheck.setSelected(false);
      premixCheck.setSelected(true);
      premixCheck.setSelected(false);

      // Nine named parameter elements, all enabled. streamsA is the same array object as streamsB,
      // so an element changed through one is seen through the other.
      this.streamsB = new ParameterElement[9];
      for (int i = 0; i < 9; i++) {
         this.streamsB[i] = new ParameterElement(this);
         this.streamsB[i].enabled = true;
      }

      this.streamsB[0].name = "flow-rate";
      this.streamsB[1].name = "m deltaH";
      this.streamsB[2].name = "lambda";
      this.streamsB[3].name = "Tfluegas";
      this.streamsB[4].name = "rend_value";
      this.streamsB[5].name = "hf0";
      this.streamsB[6].name = "a_value";
      this.streamsB[7].name = "T_quench";
      this.streamsB[8].name = "diss_rate";
      this.streamsA = this.streamsB;
      // Thirteen configuration entries, then five structure components; each is created disabled
      // and then named in its slot.
      this.devices = new TransfoConfig[13];

      for (int i = 0; i < 13; i++) {
         this.devices[i] = new TransfoConfig(this);
         this.devices[i].enabled = false;
      }

      this.devices[0].name = "open system";
      this.devices[1].name = "set flow";
      this.devices[2].name = "type_ener";
      this.devices[3].name = "dissociation";
      this.devices[4].name = "type CHa";
      this.devices[5].name = "observed";
      this.devices[6].name = "set by user";
      this.devices[7].name = "setV";
      this.devices[8].name = "setP";
      this.devices[9].name = "setFuelFlow";
      this.devices[10].name = "lambda_set";
      this.devices[11].name = "T_set";
      this.devices[12].name = "fuel_flow_set";

      this.pipes = new StructureComponent[5];

      for (int i = 0; i < 5; i++) {
         this.pipes[i] = new StructureComponent(this);
         this.pipes[i].enabled = false;
      }

      this.pipes[0].name = "inletStrConnected";
      this.pipes[1].name = "inletProc";
      this.pipes[2].name = "outletStrConnected";
      this.pipes[3].name = "outletProc";
      this.pipes[4].name = "fuel_process";
   }

   /** Control addNotify logic execution state. */
   private boolean laidOut = false;

   /** Shifts the components by the frame insets the first time the frame is shown. */
   @Override
   public void addNotify() {
      // The size is read before super.addNotify, so the 700 × 549 set in the constructor is the
      // base that gets enlarged. Only the direct children of the content pane move. With insets of
      // left 8, top 30, right 8 and bottom 8, the frame becomes 716 × 587 and a child at (288,
      // 228) moves to (296, 258). laidOut prevents a second shift on a later call.
      Dimension size = getSize();
      super.addNotify();

      if (laidOut) {
         return;
      }

      Insets insets = getInsets();
      setSize(insets.left + insets.right + size.width,
              insets.top + insets.bottom + size.height);
      Component[] components = getContentPane().getComponents();

      for (int i = 0; i < components.length; i++) {
         Point pos = components[i].getLocation();
         pos.translate(insets.left, insets.top);
         components[i].setLocation(pos);
      }

      laidOut = true;
   }

   public final boolean isAvailable() {
      return false;
   }

   /* Implements DataSource.getValue(String) */
   @Override
   public final double getValue(String what) {
      // The what argument is ignored. With l the boiler efficiency the result is -deltaH × (1 - l)
      // / l, so deltaH = -1000 and l = 0.8 give 1000 × 0.2 / 0.8 = 250.
      double l = this.boilerEfficiencyField.getValue();
      return -deltaH * (1.0 - l) / l; // Change in heat delivered
   }

   /* Implements DataSource.getScale(String) */
   public final double getScale(String what) {
      // Same efficiency read, returning -deltaH / l. For deltaH = -1000 and l = 0.8 this is 1250,
      // which is getValue's 250 plus the 1000 itself.
      double l = this.boilerEfficiencyField.getValue();
      return -deltaH / l; // Change in heat demand
   }

   /* Implements DataSource.getMinimum(String) */
   @Override
   public final double getMinimum(String what) {
      // Both bounds return the mean of the inlet and outlet temperatures whatever is asked, so 300
      // K in and 2000 K out give 1150 for minimum and maximum alike.
      return (inletStream.temperature + outletStream.temperature) / 2.0;
   }

   /* Implements DataSource.getMaximum(String) */
   @Override
   public final double getMaximum(String what) {
      return (inletStream.temperature + outletStream.temperature) / 2.0;
   }

   /* Implements DataSource.createResultArray(...) */
   @Override
   public final double[] createResultArray(String[] vars) {
      // Needs fuelTransfo set, since its outlet stream and flow are read without a check; the vars
      // argument is not read. The fuel's exergy input is its humid exergy divided by 1 + humidity
      // plus the chemical exergy of its fluid, times the fuel flow. The inlet gas flow is this
      // unit's flow minus the fuel flow. Only slots 4 to 6 carry values: the fumes exergy, fumes /
      // (fuel + air) exergy, and the destroyed remainder. Fuel 1000, air 50 and fumes 700 give
      // 0.667 and 350.
      double[] resultArray = new double[7];
      Stream localOutlet = this.outletStream;
      Stream localInlet = this.inletStream;
      TransfoFrame2 fuelTransfoRef = this.fuelTransfo;
      Stream fuelOutlet = fuelTransfoRef.outletStream;
      double fuelFlow = fuelTransfoRef.getFlowRate();
      // Refreshes the fuel outlet point's properties before its enthalpy, entropy and exergy are
      // read below.
      fuelOutlet.recalculate();

      // Some state variables
      double fuelOutletEnthalpy = fuelOutlet.enthalpy, fuelOutletEntropy = fuelOutlet.entropy;
      double unitFactor = NumberUtil.referenceTemperature;
      double fuelExergy = (fuelOutlet.getHumidExergy() / (1.0 + fuelOutlet.humidity)
                           + fuelOutlet.fluid.getChemicalExergy()) * fuelFlow; // Exergy of the fuel input
      double outletExergy = (localOutlet.enthalpy - localOutlet.entropy * NumberUtil.referenceTemperature) * getFlowRate();
      double fuelPointExergy = (fuelOutlet.enthalpy - fuelOutlet.entropy * NumberUtil.referenceTemperature) * fuelFlow;
      double airFlow = getFlowRate() - fuelFlow;
      double exergyBalance = outletExergy - fuelPointExergy
                             - airFlow * (localInlet.enthalpy - localInlet.entropy * NumberUtil.referenceTemperature);
      double exergyRatio = exergyBalance / fuelExergy;
      double heatReleased = deltaH; // Heat released by the combustion
      double fumesExergy = localOutlet.getHumidExergy() * getFlowRate() / (1.0 + localOutlet.humidity);
      double fumesToFuelRatio = fumesExergy / fuelExergy;
      double airExergy = localInlet.getHumidExergy() * (getFlowRate() - fuelFlow) / (1.0 + localInlet.humidity);
      double efficiency = fumesExergy / (fuelExergy + airExergy);
      double destroyedExergy = fuelExergy + airExergy - fumesExergy;

      // Download results
      resultArray[0] = 0.0;
      resultArray[1] = 0.0;
      resultArray[2] = 0.0;
      resultArray[3] = 0.0;
      resultArray[4] = fumesExergy; // exergy transported by the fumes
      resultArray[5] = efficiency; // Combustion chamber efficiency
      resultArray[6] = destroyedExergy;

      return resultArray;
   }

   ///////////////////////////////////////////////////////////////////////////////
   // Attribute declaration zone
   ///////////////////////////////////////////////////////////////////////////////
   JLabel dissociationLabel = new JLabel();
   DoubleChamp dissociationField = new DoubleChamp();
   JCheckBox dissociationCheck = new JCheckBox();
   JLabel lambdaLabel = new JLabel();
   DoubleChamp lambdaField = new DoubleChamp();
   private JLabel temperatureLabel = new JLabel();
   DoubleChamp temperatureField = new DoubleChamp();
   DoubleChamp boilerEfficiencyField = new DoubleChamp();
   private JLabel boilerEfficiencyLabel = new JLabel();
   JLabel aLabel = new JLabel();
   DoubleChamp aField = new DoubleChamp();
   JLabel hf0Label = new JLabel();
   DoubleChamp hf0Field = new DoubleChamp();
   JCheckBox chaTypeCheck = new JCheckBox();
   private JLabel fuelLabel = new JLabel();
   JTextField fuelField = new JTextField();
   JLabel quenchLabel = new JLabel();
   DoubleChamp quenchField = new DoubleChamp();
   DoubleChamp combustionEfficiencyField = new DoubleChamp();
   private JLabel combustionEfficiencyLabel = new JLabel();
   JRadioButton calculateLambdaRadio = new JRadioButton();
   JRadioButton calculateTRadio = new JRadioButton();
   JButton displayButton = new JButton();
   JRadioButton setPressureRadio = new JRadioButton();
   JRadioButton setVolumeRadio = new JRadioButton();
   JRadioButton setTemperatureRadio = new JRadioButton();
   JRadioButton inletPointRadio = new JRadioButton();
   JRadioButton userRadio = new JRadioButton();
   private JLabel wLabel = new JLabel();
   DoubleChamp workField = new DoubleChamp();
   JRadioButton setFuelFlowRadio = new JRadioButton();
   JCheckBox premixCheck = new JCheckBox();
   private JLabel pressureImpLabel = new JLabel();

   ///////////////////////////////////////////////////////////////////////////////
   // Constructors and data initialization zone
   ///////////////////////////////////////////////////////////////////////////////
   /**
    *
    * @param pro Data
    */
   public CombustionTransfo(ProjetDemo pro) {
      // Builds the UI through the no-argument constructor, then attaches the project and blanks
      // the inlet and outlet point fields.
      this();
      this.project = pro;
      inletPointField.setText("");
      outletPointField.setText("");
   }

   /**
    *
    * @param elementName Title
    * @param xproject Data
    * @param expectedInlet Inlet
    * @param expectedOutlet Outlet
    * @param data Attached data
    */
   public CombustionTransfo(String elementName, ProjetDemo xproject,
                            Stream expectedInlet, Stream expectedOutlet,
                            String data) {
      // The four-argument constructor sets the project and both streams before loadFromLine parses
      // data, so the saved parameters land on an already connected unit.
      this(elementName, xproject, expectedInlet, expectedOutlet);
      loadFromLine(data);
   }

   /**
    *
    * @param value Title
    * @param xproject Data
    * @param expectedInlet Inlet
    * @param expectedOutlet Outlet
    */
   public CombustionTransfo(String value, ProjetDemo xproject,
                            Stream expectedInlet, Stream expectedOutlet) {
      // initialize runs before the streams are attached. setFuelTransfo is then called with the
      // current fuelTransfo and does nothing when that is null.
      this();
      initialize(value, xproject);
      setInletStream(expectedInlet);
      setOutletStream(expectedOutlet);
      setFuelTransfo(this.fuelTransfo);
   }

   public final void selectPremix(boolean check) {
      this.chaTypeCheck.setSelected(check);
   }

   public final TransfoFrame2 getFuelTransfo() {
      return fuelTransfo;
   }

   /**
    * Sets the fuel transformation.
    *
    * @param value The new fuel transformation
    */
   public final void setFuelTransfo(TransfoFrame2 value) {
      // A null value is ignored entirely. Otherwise the fuel field shows the process name, and
      // both the CHa and premix boxes are unticked, which fires their item listeners. The frame
      // then attaches to the fuel outlet stream and records it as a dependent under "fuel";
      // onMouseClicked undoes both before switching to another process. If the process has no
      // outlet stream, a message is shown, but fuelTransfo still keeps the new value.
      if (value != null) {
         this.fuelField.setText(value.name);
         this.fuelTransfo = value;
         chaTypeCheck.setSelected(false);
         premixCheck.setSelected(false);

         if (value.outletStream != null) {
            value.outletStream.attach((UnitFrame) this);
            this.addDependent(value.outletStream, "fuel", "true");
            return;
         }
         String str = messages.getString("mess_53") + value.name;
         JOptionPane.showMessageDialog(this,
                                       str + messages.getString("mess_54"));
      }
   }

   /**
    * Loads the data string containing parameters of this transformation.
    *
    * @param data Loaded data
    */
   @Override
   public final void loadFromLine(String data) {
      // super.loadFromLine consumes the common columns and leaves tokenizer on the first
      // combustion column; the columns then follow the order toLine writes them. The first three
      // (lambda, temperature, dissociation) are read without a hasMoreTokens check. Every later
      // column is optional, so a shorter line leaves the remaining fields at their current values.
      super.loadFromLine(data);
      lambda = NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()),
                                      NumberUtil.unitScale);
      this.lambdaField.setValue(lambda, 5);
      flameTemperature = NumberUtil.parseDouble(NumberUtil.
                                                extractValue(tokenizer.nextToken()),
                                                NumberUtil.unitScale);
      // Stored in kelvin and shown minus kelvinOffset; with an offset of 273.15, a saved 1373.15
      // displays as 1100.
      temperatureField.setValue(flameTemperature - NumberUtil.kelvinOffset, 5);
      openSystem = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
      // toLine writes this third column from the dissociation checkbox, so reading it into
      // openSystem and that checkbox restores the same state on a round trip.
      dissociationCheck.setSelected(openSystem);

      if (tokenizer.hasMoreTokens()) {
         premix = NumberUtil.parseBoolean(NumberUtil.
                                       extractValue(tokenizer.nextToken()));
         // The fourth column carries the CHa box state and sets premix, which decides the fuel
         // source in prepareCombustion.
         chaTypeCheck.setSelected(premix);
      }

      if (tokenizer.hasMoreTokens()) {
         // Only the name is kept; reloadFuelTransfo resolves it to a process later.
         fuelTransfoName = NumberUtil.extractValue(tokenizer.nextToken());
      }

      if (tokenizer.hasMoreTokens()) {
         boilerEfficiencyField.setValue(NumberUtil.parseDouble(NumberUtil.
               extractValue(tokenizer.nextToken()), NumberUtil.unitScale), 5);
      }

      if (tokenizer.hasMoreTokens()) {
         hf0 = NumberUtil.parseDouble(NumberUtil.
                                      extractValue(tokenizer.nextToken()),
                                      NumberUtil.unitScale);
         hf0Field.setValue(hf0, 5);
      }

      if (tokenizer.hasMoreTokens()) {
         aCoefficient = NumberUtil.parseDouble(NumberUtil.
               extractValue(tokenizer.nextToken()), NumberUtil.unitScale);
         aField.setValue(aCoefficient, 5);
      }

      if (tokenizer.hasMoreTokens()) {
         waterTempK = NumberUtil.parseDouble(NumberUtil.
                                             extractValue(tokenizer.nextToken()),
                                             NumberUtil.unitScale);
         quenchField.setValue(waterTempK, 5);
      }

      if (tokenizer.hasMoreTokens()) {
         dissociation = NumberUtil.parseDouble(NumberUtil.
                                               extractValue(tokenizer.nextToken()),
                                               NumberUtil.unitScale);
         dissociationField.setValue(dissociation, 5);
      }

      if (tokenizer.hasMoreTokens()) {
         // The saved givenT column is the negation of calculateLambda, because toLine writes
         // !calculateLambda; true on disk means the temperature is given.
         calculateLambda = !NumberUtil.parseBoolean(NumberUtil.
               extractValue(tokenizer.nextToken()));
         calculateLambdaRadio.setSelected(!calculateLambda);
         calculateTRadio.setSelected(calculateLambda);
      }

      if (tokenizer.hasMoreTokens()) {
         // byUser is stored negated in the same way: true on disk means the pressure source is the
         // user rather than the inlet point.
         byInletPoint = !NumberUtil.parseBoolean(NumberUtil.
               extractValue(tokenizer.nextToken()));
         inletPointRadio.setSelected(byInletPoint);
         userRadio.setSelected(!byInletPoint);
      }

      if (tokenizer.hasMoreTokens()) {
         setVolume = NumberUtil.parseBoolean(NumberUtil.
                                          extractValue(tokenizer.nextToken()));
      }

      if (tokenizer.hasMoreTokens()) {
         setPressure = NumberUtil.parseBoolean(NumberUtil.
                                            extractValue(tokenizer.nextToken()));
         // setTemperature is derived only when the setP column exists. setV false and setP false
         // give true; when the column is missing, the flag keeps its previous value.
         setTemperature = !setVolume && !setPressure;
      }

      // Only a true flag selects its radio. Because the three radios share pressureModeGroup,
      // selecting one deselects the others.
      if (setVolume) {
         setVolumeRadio.setSelected(setVolume);
      }

      if (setPressure) {
         setPressureRadio.setSelected(setPressure);
      }

      if (setTemperature) {
         setTemperatureRadio.setSelected(setTemperature);
      }

      if (tokenizer.hasMoreTokens()) {
         boolean setFuelFlow = NumberUtil.parseBoolean(NumberUtil.
               extractValue(tokenizer.nextToken()));
         setFuelFlowRadio.setSelected(setFuelFlow);
      }

      // Set the state of the UI fields
      if (premix && aCoefficient == 0 && hf0 == 0) {
         this.premixCheck.setSelected(true);
      }
      else {
         lambdaLabel.setText("lambda");
         this.mainPanel.add(calculateLambdaRadio);
      }

      // Trailing optional columns: the diagram state, then the upstream and downstream link flags
      // and names, then the observed flag.
      if (tokenizer.hasMoreTokens()) {
         this.diagramPanel.load(NumberUtil.extractValue(tokenizer.nextToken()));
      }

      if (tokenizer.hasMoreTokens()) {
         this.upstreamLinked = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
      }

      if (tokenizer.hasMoreTokens()) {
         this.upstreamName = NumberUtil.extractValue(tokenizer.nextToken());
      }

      if (tokenizer.hasMoreTokens()) {
         this.downstreamLinked = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
      }

      if (tokenizer.hasMoreTokens()) {
         this.downstreamName = NumberUtil.extractValue(tokenizer.nextToken());
      }
      if (tokenizer.hasMoreTokens()) {
         this.observedCheck.setSelected(NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken())));
      }
   }

   /**
    * The process line with the combustion columns, in the order loadFromLine reads them.
    */
   @Override
   public final String toLine() {
      String sep = columnSeparator;
      // Values come from the UI controls, so edits not yet calculated are saved too. The
      // temperature goes back to kelvin by adding kelvinOffset, and the fuel name falls back to
      // fuelTransfoName when no process is resolved.
      return super.toLine()
            + sep + "lambda=" + NumberUtil.format(lambdaField.getValue(), 8, NumberUtil.unitScale)
            + sep + "T=" + NumberUtil.format(temperatureField.getValue() + NumberUtil.kelvinOffset, 8, NumberUtil.unitScale)
            + sep + "dissociation=" + dissociationCheck.isSelected()
            + sep + "CHa=" + chaTypeCheck.isSelected()
            + sep + "fuel=" + (fuelTransfo != null ? fuelTransfo.name : fuelTransfoName)
            + sep + "boilerEff=" + NumberUtil.format(boilerEfficiencyField.getValue(), 8, NumberUtil.unitScale)
            + sep + "hf0=" + NumberUtil.format(hf0Field.getValue(), 8, NumberUtil.unitScale)
            + sep + "a=" + NumberUtil.format(aField.getValue(), 8, NumberUtil.unitScale)
            + sep + "Tquench=" + NumberUtil.format(quenchField.getValue(), 8, NumberUtil.unitScale)
            + sep + "dissRate=" + NumberUtil.format(dissociationField.getValue(), 8, NumberUtil.unitScale)
            + sep + "givenT=" + !calculateLambda
            + sep + "byUser=" + !byInletPoint
            + sep + "setV=" + setVolume
            + sep + "setP=" + setPressure
            + sep + "setFuelFlow=" + setFuelFlowRadio.isSelected()
            + linkColumns();
   }

   /**
    * Calculates the combustion chamber state and changes the fluid composition of
    * the outlet point.
    */
   @Override
   final void resetState() {
      setTitle(messages.getString("Transfo_Combustion") + " - " + getName());

      // check current configuration
      if (this.inletStream.fluid == this.outletStream.fluid) {
         JOptionPane.showMessageDialog(this,
                                       messages.getString("mess_59d"));
         return;
      }

      // Dependents are notified before any state changes; the dissociation rate and the current
      // flow are then read from their fields.
      this.notifyDependents(true);
      dissociation = dissociationField.getValue();
      flowRate = massFlowField.getValue();
      // In given-temperature mode the outlet temperature is fixed from the field before the
      // balance, since updateFromUpstream then solves lambda for that temperature.
      if (!calculateLambda) {
         outletStream.setTemperature(temperatureField.getValue() +
                                     NumberUtil.kelvinOffset);
      }

      // Fills every shared balance field. It clears oxygenPresent when the inlet is not a
      // modifiable gas or lacks O2, and when, with premix off, the fuel process is missing or not
      // a gas. In those cases control skips straight to the outlet update below.
      prepareCombustion();
      // loc1, loc2 and loc3 are plain aliases of this; every read and write through them acts on
      // the same fields.
      CombustionTransfo loc1 = this;

      // Combustion is skipped when no oxygen is present, or when the fuel's inert species sum to
      // exactly 1.
      if (loc1.oxygenPresent && loc1.inertSum != 1.0) {
         // Reset combustion chamber state
         loc1.resultCode = 0;

         if (!loc1.upstreamLinked || loc1.upstreamUnit == null) {
            // We try to find a process whose outlet point is the inlet point of this process. If found,
            // its mass flow is used otherwise we use this process mass flow rate.
            TransfoFrame2 upstreamTransfoUnit1 = null;
            ProjetDemo localProject1 = loc1.project;
            Stream localInlet1 = loc1.inletStream;
            int i = 0, size = localProject1.processes.size();
            for (; i < size; ++i) {
               TransfoFrame2 currentProcess =
                     (TransfoFrame2) localProject1.processes.elementAt(i);
               if (currentProcess.outletStream.equals(localInlet1)) {
                  upstreamTransfoUnit1 = currentProcess;
                  break;
               }
            }
            if (upstreamTransfoUnit1 != null) {
               loc1.fuelFlowRate = upstreamTransfoUnit1.massFlowField.getValue();
            }
            else {
               // No process ends at the inlet, so the nodes are searched by inlet stream. A
               // MixerNode supplies its massFlow; any other match is prepared, and the unit falls
               // back to its own flow.
               NodeFrame upstreamNodeFrame1 = null;
               ProjetDemo localProject2 = loc1.project;
               Stream localInlet2 = loc1.inletStream;
               i = 0;
               size = localProject2.nodes.size();
               for (; i < size; ++i) {
                  NodeFrame currentNode =
                        (NodeFrame) localProject2.nodes.elementAt(i);
                  if (currentNode.node.inletStream.equals(localInlet2)) {
                     upstreamNodeFrame1 = currentNode;
                     break;
                  }
               }
               if (upstreamNodeFrame1 != null &&
                   upstreamNodeFrame1 instanceof MixerNode) {
                  loc1.fuelFlowRate = upstreamNodeFrame1.massFlow;
               }
               else {
                  if (upstreamNodeFrame1 != null) {
                     upstreamNodeFrame1.prepare();
                  }
                  loc1.fuelFlowRate = loc1.getFlowRate();
               }
            }
         }
         else {
            // A linked upstream unit supplies the feeding flow directly.
            loc1.fuelFlowRate = loc1.upstreamUnit.getFlowRate();
         }

         if (loc1.calculateLambda) {
            if (loc1.setFuelFlowRadio.isSelected()) {
               // In set-fuel-flow mode, lambda follows from the two flows. A0 is the inlet-gas
               // mass per fuel mass at stoichiometry: inlet M 29, fuel M 16 and airFlowRatio 9.52
               // give A0 ≈ 17.26. A feeding flow of 20 against a fuel flow of 1 then sets lambda
               // to 20 / 1 / 17.26 ≈ 1.159. Nothing changes when no fuel process is set.
               synchronized (loc1.lambdaField) {
                  CombustionTransfo loc2 = loc1;
                  if (loc1.fuelTransfo != null) {
                     double F0 = loc2.fuelTransfo.massFlowField.getValue();
                     double A0 = loc2.inletMolarMass / loc2.fuelMolarMass * loc2.airFlowRatio;
                     loc2.lambdaField.setValue(loc2.fuelFlowRate / F0 / A0, 8);
                  }
               }
            }

            CombustionTransfo loc2 = loc1;
            // Ksi mode: prepareCombustion already set lambda to oxygenRatio × ksi and the
            // per-inlet-mole flows. Only the fraction ksi of the inlet gas is treated as burnt;
            // the rest keeps its inlet composition.
            if (loc1.premix && loc2.aCoefficient == 0.0 && loc2.hf0 == 0.0) {
               // premix: lambdaField holds ksi
               CombustionTransfo loc3 = loc2;
               // Oxygen shortfall: the excess O2 is removed, and the unburnt carbon share is (2
               // airDemand - 2 oxygenMoles) / carbonMoles. airDemand 0.3, oxygen 0.21 and carbon
               // 0.2 give (0.6 - 0.42) / 0.2 = 0.9. Above 1 a message is shown, but the
               // calculation goes on.
               if (loc2.lambda < 0.999) {
                  loc3.productFlow -= loc3.o2Excess;
                  loc3.o2Excess = 0.0;
                  loc3.dissociationNum = 2.0 * loc3.airDemand;
                  loc3.dissociationSub = 2.0 * loc3.oxygenMoles;
                  loc3.dissociationDiv = loc3.carbonMoles;
                  loc3.reactionFraction = (loc3.dissociationNum -
                            loc3.dissociationSub) / loc3.dissociationDiv;
                  loc3.oxygenMoles = 0.0;

                  if (loc3.reactionFraction > 1.0) {
                     JOptionPane.
                        showMessageDialog(loc3,
                                          messages.getString(
                                             "mess_57"));
                  }

                  // With the dissociation box ticked (openSystem), hydrogen is split with the
                  // equilibrium formula; otherwise no H2O dissociates.
                  if (loc3.openSystem) {
                     loc3.dissociationDegree = loc3.reactionFraction /
                           (loc3.reactionFraction +
                            loc3.equilibriumConstant *
                            (1.0 - loc3.reactionFraction));
                  }
                  else {
                     loc3.dissociationDegree = 0.0;
                  }
                  // The heat withheld by the unburnt carbon and the dissociated hydrogen is
                  // deducted with the same constants as prepareCombustion's dissociation step.
                  loc3.enthalpyAirAfter = loc3.enthalpyAir -
                                          (loc3.reactionFraction * 282990.0 *
                                           loc3.carbonMoles +
                                           loc3.dissociationDegree * 241820.0 *
                                           loc3.h2Moles);
                  loc3.enthalpyOutlet = loc3.enthalpyAirAfter;
               }
               // Splits the CO2 and H2O flows into burnt and dissociated parts, then sums
               // productFlow again with them.
               loc3.co2FlowDissoc = loc3.co2Flow * loc3.reactionFraction;
               loc3.co2Flow *= 1.0 - loc3.reactionFraction;
               loc3.h2oFlowDissoc = loc3.h2oFlow * loc3.dissociationDegree;
               loc3.h2oFlow *= 1.0 - loc3.dissociationDegree;
               loc3.productMoles = 0.0;
               loc3.productFlow = loc3.co2Flow + loc3.h2oFlow + loc3.so2Flow +
                                  loc3.o2Excess + loc3.n2Flow + loc3.argonFlow +
                                  loc3.co2FlowDissoc + loc3.h2oFlowDissoc;

               // ksi is capped at fractionCap, and the capped value is written back to the field.
               if (loc3.ratioFraction > loc3.fractionCap) {
                  loc3.ratioFraction = loc3.fractionCap;
                  loc3.lambdaField.setValue(loc3.ratioFraction);
               }
               // The burnt share (ratioFraction) of each product joins the mix, while N2 and Ar
               // are carried in full. For ksi 0.3 and o2Excess 0.11 this adds 0.033 O2.
               loc3.totalFlow = loc3.productFlow;
               loc3.co2Fraction = loc3.ratioFraction * loc3.co2Flow;
               loc3.h2oFraction = loc3.ratioFraction * loc3.h2oFlow;
               loc3.so2Fraction = loc3.ratioFraction * loc3.so2Flow;
               loc3.n2Fraction = loc3.nitrogenMoles;
               loc3.argonFraction = loc3.argonMoles;
               loc3.o2Fraction = loc3.ratioFraction * loc3.o2Excess;
               loc3.coFraction = loc3.ratioFraction * loc3.co2FlowDissoc;
               loc3.h2Fraction = loc3.ratioFraction * loc3.h2oFlowDissoc;
               loc3.enthalpyAir = loc3.ratioFraction * loc3.enthalpyAir;
               loc3.enthalpyAirAfter = loc3.ratioFraction * loc3.enthalpyAirAfter;

               // fuel mix
               for (int i = 0; i < loc3.compCount; i++) {
                  loc3.compAmounts[i] *= 1.0 - loc3.ratioFraction;
               }

               String[] compName = new String[loc3.compCount];
               double[] compAmount = new double[loc3.compCount];
               String[] compNames1 = loc3.compNames;
               double[] compAmounts1 = loc3.compAmounts;
               // nbComps remembers the original count, and compNames1 and compAmounts1 hold the
               // old arrays. The count is first raised once for each product species the inlet
               // lacks, the arrays are reallocated at that size, and then the count is reset and
               // the old entries copied back.
               int nbComps = loc3.compCount;
               int index = NumberUtil.indexOf(loc3.compNames, "CO2");
               if (index == -1) {
                  loc3.compCount++;
               }

               index = NumberUtil.indexOf(loc3.compNames, "H2O");
               if (index == -1) {
                  loc3.compCount++;
               }
               if (loc3.so2Fraction != 0.0) {
                  index = NumberUtil.indexOf(loc3.compNames, "SO2");
                  if (index == -1) {
                     loc3.compCount++;
                  }
               }

               if (loc3.coFraction != 0.0) {
                  index = NumberUtil.indexOf(loc3.compNames, "CO");
                  if (index == -1) {
                     loc3.compCount++;
                  }
               }

               if (loc3.h2Fraction != 0.0) {
                  index = NumberUtil.indexOf(loc3.compNames, "H2");
                  if (index == -1) {
                     loc3.compCount++;
                  }
               }

               loc3.compNames = new String[loc3.compCount];
               loc3.compAmounts = new double[loc3.compCount];
               loc3.compCount = nbComps;

               for (int i = 0; i < nbComps; i++) {
                  loc3.compAmounts[i] = compAmounts1[i];
                  loc3.compNames[i] = compNames1[i];
               }

               // A species already present gets the product amount added at its old index. Missing
               // CO2, H2O, SO2, CO and H2 are appended after the copied entries, each append
               // advancing compCount within the size counted above.
               index = NumberUtil.indexOf(compNames1, "O2");
               if (index != -1) {
                  loc3.compAmounts[index] = compAmounts1[index] +
                                            loc3.o2Fraction;
                  loc3.compNames[index] = "O2";
               }

               index = NumberUtil.indexOf(compNames1, "CO2");
               if (index != -1) {
                  loc3.compAmounts[index] = compAmounts1[index] +
                                            loc3.co2Fraction;
                  loc3.compNames[index] = "CO2";
               }
               else {
                  loc3.compNames[loc3.compCount] = "CO2";
                  loc3.compAmounts[loc3.compCount] = loc3.co2Fraction;
                  loc3.compCount++;
               }

               index = NumberUtil.indexOf(compNames1, "H2O");
               if (index != -1) {
                  loc3.compAmounts[index] = compAmounts1[index] +
                                            loc3.h2oFraction;
                  loc3.compNames[index] = "H2O";
               }
               else {
                  loc3.compNames[loc3.compCount] = "H2O";
                  loc3.compAmounts[loc3.compCount] = loc3.h2oFraction;
                  loc3.compCount++;
               }

               if (loc3.so2Fraction != 0.0) {
                  index = NumberUtil.indexOf(compNames1, "SO2");
                  if (index != -1) {
                     loc3.compAmounts[index] = compAmounts1[index] +
                                               loc3.so2Fraction;
                     loc3.compNames[index] = "SO2";
                  }
                  else {
                     loc3.compNames[loc3.compCount] = "SO2";
                     loc3.compAmounts[loc3.compCount] = loc3.so2Fraction;
                     loc3.compCount++;
                  }
               }

               // N2 and Ar replace the old value instead of adding to it, because n2Fraction and
               // argonFraction already hold the full inlet amounts; they are written only when the
               // inlet had the species.
               if (loc3.n2Fraction != 0.0) {
                  index = NumberUtil.indexOf(compNames1, "N2");
                  if (index != -1) {
                     loc3.compAmounts[index] = loc3.n2Fraction;
                     loc3.compNames[index] = "N2";
                  }
               }

               if (loc3.argonFraction != 0.0) {
                  index = NumberUtil.indexOf(compNames1, "Ar");
                  if (index != -1) {
                     loc3.compAmounts[index] = loc3.argonFraction;
                     loc3.compNames[index] = "Ar";
                  }
               }

               if (loc3.coFraction != 0.0) {
                  index = NumberUtil.indexOf(compNames1, "CO");
                  if (index != -1) {
                     loc3.compAmounts[index] = compAmounts1[index] +
                                               loc3.coFraction;
                     loc3.compNames[index] = "CO";
                  }
                  else {
                     loc3.compNames[loc3.compCount] = "CO";
                     loc3.compAmounts[loc3.compCount] = loc3.coFraction;
                     loc3.compCount++;
                  }
               }

               if (loc3.h2Fraction != 0.0) {
                  index = NumberUtil.indexOf(compNames1, "H2");
                  if (index != -1) {
                     loc3.compAmounts[index] = compAmounts1[index] +
                                               loc3.h2Fraction;
                     loc3.compNames[index] = "H2";
                  }
                  else {
                     loc3.compNames[loc3.compCount] = "H2";
                     loc3.compAmounts[loc3.compCount] = loc3.h2Fraction;
                     loc3.compCount++;
                  }
               }

               // Normalizes the amounts to mole fractions: amounts of 0.6, 0.3 and 0.3 sum to 1.2
               // and become 0.5, 0.25 and 0.25.
               loc3.totalFlow = 0.0;
               for (int i = 0; i < loc3.compCount; i++) {
                  loc3.totalFlow += loc3.compAmounts[i];
               }
               for (int i = 0; i < loc3.compCount; i++) {
                  loc3.compAmounts[i] /= loc3.totalFlow;
               }

               // The new mixture is registered in a CorpsCatalog under the outlet fluid's name.
               // The outlet fluid's own composition is then updated in place before its molar mass
               // M is used below.
               CorpsCatalog dbCorps3;
               (dbCorps3 = new CorpsCatalog()).addGas(
                     loc3.outletStream.fluid.nom, loc3.compNames, loc3.compAmounts);
               loc3.outletStream.fluid.
                     updateSubstComp(loc3.compNames, loc3.compAmounts, null);
               IdealGas cbs3 = (ModifiableCorps) loc3.outletStream.fluid;
               // The combustion efficiency here compares the heat-release terms after and before
               // dissociation.
               loc3.enthalpyInlet = loc3.enthalpyAir;
               loc3.enthalpyOutlet = loc3.enthalpyAirAfter;
               loc3.enthalpyRatio =
                     loc3.enthalpyOutlet / loc3.enthalpyInlet;
               loc3.combustionEfficiencyField.
                     setValue(loc3.enthalpyRatio, 4);

               // enabled selects the enthalpy balance; otherwise the internal-energy balance with
               // a closed-system constraint applies. The mixture energy per mole of products is
               // the inlet energy times the inlet molar mass, plus the released heat times
               // enthalpyRatio and the boiler efficiency, all divided by totalFlow. Divided by M,
               // it is passed with 1.0 to inv_hp_T to get the temperature.
               if (loc3.enabled) {
                  loc3.massEnergy = loc3.inletEnergy *
                                    loc3.inletMolarMass;
                  loc3.mixtureEnergy = (loc3.massEnergy +
                                        loc3.enthalpyInlet *
                                        loc3.enthalpyRatio *
                                        loc3.boilerEfficiencyField.getValue()) /
                                       loc3.totalFlow;
                  loc3.temperatureC =
                        loc3.outletStream.fluid.
                          inv_hp_T(loc3.mixtureEnergy /
                                   loc3.outletStream.fluid.M,
                                   1.0) - 273.15;
                  loc3.flameTemperature = loc3.temperatureC + 273.15;
                  loc3.temperatureField.
                        setValue(loc3.flameTemperature - NumberUtil.kelvinOffset);
                  if (loc3.byInletPoint) {
                     loc3.outletStream.pressure = loc3.inletStream.pressure;
                  }
               }
               else {
                  // ym is the inlet internal energy per mole of inlet gas; ys is the specific
                  // internal energy of the outlet mix, built like the enthalpy case.
                  double ym;
                  double ys = ((ym = loc3.inletStream.internalEnergy * loc3.inletMolarMass) +
                               loc3.enthalpyInlet *
                               loc3.enthalpyRatio *
                               loc3.boilerEfficiencyField.getValue()) /
                              loc3.totalFlow / loc3.outletStream.fluid.M;

                  if (loc3.setVolume) {
                     if (loc3.byInletPoint) {
                        loc3.outletStream.volume = loc3.inletStream.volume;
                     }

                     // Find the T corresponding to the internal energy and pressure
                     loc3.temperatureC =
                           loc3.outletStream.computeTFromUV(
                              ys, loc3.outletStream.volume) -
                           273.15;

                     loc3.flameTemperature = loc3.temperatureC + 273.15;
                     loc3.outletStream.setTemperature(loc3.flameTemperature);
                     // Ideal gas with R = 8.314 and the molar mass gives p = R T / (M v) / 100.
                     // The same /100 appears in the pressure update below. For M = 28, T = 2000
                     // and v = 1, p = 8.314 / 28 * 2000 / 1 / 100 ≈ 5.94.
                     loc3.outletStream.setPressure(8.314 / loc3.outletStream.fluid.M *
                           loc3.flameTemperature /
                           loc3.outletStream.volume /
                           100.0);
                     // heatLoss is the p dv work per unit mass, using the mean of inlet and outlet
                     // pressure. The factor 100 pairs with the /100 in the ideal-gas
                     // relation.
                     loc3.heatLoss =
                           100.0 * (loc3.outletStream.pressure + loc3.inletStream.pressure) /
                           2.0 *
                           (loc3.outletStream.volume -
                            loc3.inletStream.volume);
                  }

                  if (loc3.setPressure) {
                     if (loc3.byInletPoint) {
                        loc3.outletStream.pressure = loc3.inletStream.pressure;
                     }
                     // Ten fixed passes couple temperature and volume. Each pass takes the work
                     // from the current volumes and calls dichoSecond with the internal energy
                     // minus that work, the outlet pressure, the inlet temperature and 2600.0. It
                     // then resets the volume from the ideal-gas relation: M 28, T 2000 and p 5.94
                     // give v ≈ 1.0 for the next pass.
                     for (int i = 0; i < 10; i++) {
                        loc3.heatLoss =
                              100.0 * (loc3.outletStream.pressure + loc3.inletStream.pressure) /
                              2.0 *
                              (loc3.outletStream.volume -
                               loc3.inletStream.volume);
                        loc3.temperatureC =
                              NumberUtil.dichoSecond(
                                 cbs3,
                                 ys * loc3.outletStream.fluid.M -
                                 loc3.heatLoss * loc3.inletMolarMass,
                                 loc3.outletStream.pressure,
                                 "ugaz", loc3.inletStream.temperature,
                                 2600.0,
                                 0.001) - 273.15;
                        loc3.flameTemperature = loc3.temperatureC + 273.15;
                        loc3.outletStream.setTemperature(loc3.flameTemperature);
                        loc3.outletStream.volume = 8.314 / loc3.outletStream.fluid.M *
                                                     loc3.flameTemperature /
                                                     loc3.outletStream.pressure / 100.0;
                     }
                  }
                  // Isothermal case: the outlet keeps the inlet temperature. The energy surplus
                  // over the outlet's internal energy, divided by 8.314 × T and multiplied by the
                  // mean molar mass t, becomes the exponent of the volume ratio. An exponent of
                  // 0.5 multiplies the volume by e^0.5 ≈ 1.649, and for M 28 at 300 K the work is
                  // 8.314 / 28 × 300 × 0.5 ≈ 44.5.
                  if (loc3.setTemperature) {
                     loc3.temperatureC = loc3.inletStream.temperature - 273.15;
                     // Calculate the pressure from the change in entropy resulting from the inlet flow
                     loc3.outletStream.setTemperature(loc3.inletStream.temperature);
                     loc3.outletStream.internalEnergy =
                           cbs3.idealEnthalpy(loc3.inletStream.temperature) /
                           loc3.outletStream.fluid.M;
                     double t = (loc3.inletMolarMass + loc3.outletStream.fluid.M) / 2.0;
                     loc3.dissociationNum = ((loc3.inletStream.internalEnergy +
                                              loc3.enthalpyInlet *
                                              loc3.enthalpyRatio *
                                              loc3.boilerEfficiencyField.getValue() / t) /
                                             loc3.totalFlow -
                                             loc3.outletStream.internalEnergy) /
                                            loc3.inletStream.temperature / 8.314 * t;

                     loc3.flameTemperature = loc3.temperatureC + 273.15;
                     loc3.outletStream.volume = loc3.inletStream.volume *
                                                  Math.exp(loc3.dissociationNum);
                     loc3.outletStream.setPressure(8.314 / loc3.outletStream.fluid.M *
                           loc3.inletStream.temperature /
                           loc3.outletStream.volume /
                           100.0);
                     loc3.heatLoss = 8.314 / loc3.outletStream.fluid.M *
                                     loc3.inletStream.temperature *
                                     Math.log(loc3.outletStream.volume /
                                              loc3.inletStream.volume);
                  }
               }
            } // end if premix
            else {
               // Normal mode: lambda comes from the field, whether the user typed it or
               // set-fuel-flow mode has just written it.
               loc2.lambda = 0.0;
               loc2.lambda = loc2.lambdaField.getValue();

               // Lack of air: part of the carbon and hydrogen is not burnt
               if (loc2.lambda < 1.0) {
                  loc2.productMoles -= loc2.o2Surplus;
                  loc2.productFlow -= loc2.o2Excess;
                  loc2.o2Excess = 0.0;
                  loc2.o2Surplus = 0.0;
                  loc2.dissociationNum =
                        2.0 * (loc2.airDemand * loc2.airFlowRatio *
                               loc2.lambda + loc2.fuelDemand);
                  loc2.dissociationSub = 2.0 * (loc2.oxygenMoles * loc2.airFlowRatio *
                                                loc2.lambda + loc2.fuelOxygen);
                  loc2.dissociationDiv =
                        loc2.carbonMoles * loc2.airFlowRatio * loc2.lambda +
                        loc2.fuelCarbon;
                  loc2.reactionFraction = (loc2.dissociationNum -
                                           loc2.dissociationSub) /
                                          loc2.dissociationDiv;
                  if (loc2.reactionFraction > 1.0) {
                     JOptionPane.
                           showMessageDialog(loc2,
                                             messages.getString(
                                                "mess_57"));
                  }
                  if (loc2.openSystem) {
                     loc2.dissociationDegree = loc2.reactionFraction /
                           (loc2.reactionFraction +
                            loc2.equilibriumConstant *
                            (1.0 - loc2.reactionFraction));
                  }
                  else {
                     loc2.dissociationDegree = 0.0;
                  }

                  // The CO2 and H2O terms are rebuilt from the fuel and inlet amounts, replacing
                  // the split prepareCombustion made, and are split again with the new fractions.
                  // SO2, N2 and Ar keep their earlier values.
                  loc2.co2Product = loc2.fuelCarbon + loc2.fuelCo2;
                  loc2.co2Flow = loc2.airFlowRatio * (loc2.carbonMoles + loc2.co2Moles);
                  loc2.h2oProduct = loc2.fuelH2 + loc2.fuelWater;
                  loc2.h2oFlow = loc2.airFlowRatio * (loc2.h2Moles + loc2.waterMoles);
                  loc2.co2Dissoc = loc2.co2Product * loc2.reactionFraction;
                  loc2.co2Product *= 1.0 - loc2.reactionFraction;
                  loc2.co2FlowDissoc = loc2.co2Flow * loc2.reactionFraction;
                  loc2.co2Flow *= 1.0 - loc2.reactionFraction;
                  loc2.h2oDissoc = loc2.h2oProduct * loc2.dissociationDegree;
                  loc2.h2oProduct *= 1.0 - loc2.dissociationDegree;
                  loc2.h2oFlowDissoc = loc2.h2oFlow * loc2.dissociationDegree;
                  loc2.h2oFlow *= 1.0 - loc2.dissociationDegree;
                  loc2.productMoles = loc2.co2Product + loc2.h2oProduct +
                                      loc2.so2Product + loc2.n2Product +
                                      loc2.argonProduct + loc2.co2Dissoc +
                                      loc2.h2oDissoc;
                  loc2.productFlow = loc2.co2Flow + loc2.h2oFlow + loc2.so2Flow +
                                     loc2.n2Flow + loc2.argonFlow +
                                     loc2.co2FlowDissoc + loc2.h2oFlowDissoc;
                  // The heat release shrinks by 282990 per unburnt carbon and 241820 per
                  // dissociated H2, on the fuel side and, scaled by airFlowRatio, on the inlet
                  // side.
                  loc2.enthalpyFuelAfter = loc2.enthalpyFuel -
                                           loc2.reactionFraction * 282990.0 * loc2.fuelCarbon -
                                           loc2.dissociationDegree * 241820.0 * loc2.fuelH2;
                  loc2.enthalpyAirAfter = loc2.enthalpyAir -
                                          loc2.airFlowRatio *
                                          (loc2.reactionFraction * 282990.0 *
                                           loc2.carbonMoles +
                                           loc2.dissociationDegree * 241820.0 *
                                           loc2.h2Moles);
               } // end if loc2.lambda<1
               // Outlet moles per mole of fuel are the fuel products plus lambda times the
               // stoichiometric inlet products, and each fraction divides by that total.
               // productMoles 3, productFlow 10 and lambda 1.2 give 15, so 1 mole of CO2 from the
               // fuel alone makes 1 / 15 ≈ 0.067.
               loc2.totalFlow = loc2.productMoles +
                                loc2.lambda * loc2.productFlow;
               loc2.co2Fraction = (loc2.co2Product +
                                   loc2.lambda * loc2.co2Flow) /
                                  loc2.totalFlow;
               loc2.h2oFraction = (loc2.h2oProduct +
                                   loc2.lambda * loc2.h2oFlow) /
                                  loc2.totalFlow;
               loc2.so2Fraction = (loc2.so2Product +
                                   loc2.lambda * loc2.so2Flow) /
                                  loc2.totalFlow;
               loc2.n2Fraction = (loc2.n2Product +
                                  loc2.lambda * loc2.n2Flow) /
                                 loc2.totalFlow;
               loc2.argonFraction = (loc2.argonProduct +
                                     loc2.lambda * loc2.argonFlow) /
                                    loc2.totalFlow;
               loc2.o2Fraction = (loc2.o2Surplus +
                                  loc2.lambda * loc2.o2Excess) /
                                 loc2.totalFlow;
               loc2.coFraction = (loc2.co2Dissoc +
                                  loc2.lambda * loc2.co2FlowDissoc) /
                                 loc2.totalFlow;
               loc2.h2Fraction = (loc2.h2oDissoc +
                                  loc2.lambda * loc2.h2oFlowDissoc) /
                                 loc2.totalFlow;

               // Calculate the composition of the flue gas
               int si = 2;

               // si starts at 2 for the CO2 and H2O slots and grows by one for each other species
               // with a nonzero fraction. currentIndex then walks the slots, so the present
               // species sit in the order O2, N2, CO, H2, Ar, SO2 with no gaps. With only O2 and
               // N2 present, si is 4 and they take indices 2 and 3.
               if (loc2.o2Fraction != 0.0) {
                  si++;
               }
               if (loc2.n2Fraction != 0.0) {
                  si++;
               }
               if (loc2.coFraction != 0.0) {
                  si++;
               }
               if (loc2.h2Fraction != 0.0) {
                  si++;
               }

               if (loc2.argonFraction != 0.0) {
                  si++;
               }
               if (loc2.so2Fraction != 0.0) {
                  si++;
               }

               String[] comps = new String[si];
               double[] amounts = new double[si];

               comps[0] = "CO2";
               amounts[0] = loc2.co2Fraction;
               comps[1] = "H2O";
               amounts[1] = loc2.h2oFraction;

               int currentIndex = 1;

               if (loc2.o2Fraction != 0.0) {
                  comps[2] = "O2";
                  amounts[2] = loc2.o2Fraction;
                  currentIndex++;
               }

               if (loc2.n2Fraction != 0.0) {
                  comps[currentIndex + 1] = "N2";
                  amounts[currentIndex + 1] = loc2.n2Fraction;
                  currentIndex++;
               }

               if (loc2.coFraction != 0.0) {
                  comps[currentIndex + 1] = "CO";
                  amounts[currentIndex + 1] = loc2.coFraction;
                  currentIndex++;
               }
               if (loc2.h2Fraction != 0.0) {
                  comps[currentIndex + 1] = "H2";
                  amounts[currentIndex + 1] = loc2.h2Fraction;
                  currentIndex++;
               }
               if (loc2.argonFraction != 0.0) {
                  comps[currentIndex + 1] = "Ar";
                  amounts[currentIndex + 1] = loc2.argonFraction;
                  currentIndex++;
               }
               if (loc2.so2Fraction != 0.0) {
                  comps[currentIndex + 1] = "SO2";
                  amounts[currentIndex + 1] = loc2.so2Fraction;
               }

               // Creates the outlet corps
               CorpsCatalog dbCorps;
               (dbCorps = new CorpsCatalog()).
                     addGas(loc2.outletStream.fluid.nom, comps, amounts);
               // The outlet fluid takes the new composition in place, after the catalog entry of
               // the same name is created.
               loc2.outletStream.fluid.updateSubstComp(comps, amounts, null);
               IdealGas cbs = (ModifiableCorps) loc2.outletStream.fluid;

               // Efficiency compares the heat-release terms after and before dissociation, both
               // weighting the inlet side by lambda.
               loc2.enthalpyInlet = loc2.enthalpyFuel +
                                    loc2.lambda * loc2.enthalpyAir;
               loc2.enthalpyOutlet = loc2.enthalpyFuelAfter +
                                     loc2.lambda * loc2.enthalpyAirAfter;
               loc2.enthalpyRatio =
                     loc2.enthalpyOutlet / loc2.enthalpyInlet;
               loc2.combustionEfficiencyField.
                     setValue(loc2.enthalpyRatio, 4);

               if (loc2.enabled) { // enthalpy balance
                  // Enthalpy balance per mole of products: the fuel enthalpy and the inlet-gas
                  // enthalpy, the gas weighted by lambda × airFlowRatio, plus the released heat
                  // scaled by enthalpyRatio and the boiler efficiency.
                  loc2.massEnergy = loc2.inletEnergy *
                                    loc2.inletMolarMass * loc2.lambda *
                                    loc2.airFlowRatio;
                  loc2.mixtureEnergy = (loc2.fuelMolarMass *
                                        loc2.fuelEnthalpy + loc2.massEnergy +
                                        loc2.enthalpyInlet *
                                        loc2.enthalpyRatio *
                                        loc2.boilerEfficiencyField.getValue()) /
                                       loc2.totalFlow;
                  // The mixture energy is compared with the ideal enthalpy at maxTemperature
                  // before solveTempForEnthalpy is called with inletTemperature and
                  // maxTemperature. When the energy is higher, a message is shown and the
                  // temperature is clamped to maxTemperature instead.
                  double maxEnergy = cbs.idealEnthalpyPlusR(loc2.maxTemperature);
                  if (loc2.mixtureEnergy <= maxEnergy) {
                     loc2.temperatureC = cbs.solveTempForEnthalpy(
                        loc2.mixtureEnergy / loc2.outletStream.fluid.M,
                        1.0,
                        loc2.inletTemperature,
                        loc2.maxTemperature,
                        0.001) - 273.15;
                     loc2.flameTemperature = loc2.temperatureC + 273.15;
                  }
                  else {
                     JOptionPane.showMessageDialog(loc2,
                                                   messages.getString("mess_57a"));
                     loc2.temperatureC = loc2.maxTemperature - 273.15;
                     loc2.flameTemperature = loc2.temperatureC + 273.15;
                  }
                  loc2.temperatureField.
                        setValue(loc2.flameTemperature - NumberUtil.kelvinOffset, 2);
                  loc2.outletStream.setTemperature(loc2.flameTemperature);
                  if (loc2.byInletPoint) {
                     loc2.outletStream.pressure = loc2.inletStream.pressure;
                  }
               } // Otherwise internal energy balance
               else {
                  // Internal-energy counterpart: t is the specific internal energy of the outlet
                  // mix, built from the fuel's and inlet gas's internal energies plus the released
                  // heat.
                  double ym = loc2.inletStream.internalEnergy * loc2.inletMolarMass *
                              loc2.lambda * loc2.airFlowRatio;
                  double t = (loc2.fuelMolarMass *
                              loc2.fuelInternalEnergy + ym + loc2.enthalpyInlet *
                              loc2.enthalpyRatio *
                              loc2.boilerEfficiencyField.getValue()) /
                             loc2.totalFlow /
                             loc2.outletStream.fluid.M; // specific internal energy of the outlet flow
                  if (loc2.setVolume) {
                     if (loc2.byInletPoint) {
                        loc2.outletStream.volume = loc2.inletStream.volume;
                     }
                     loc2.temperatureC =
                           loc2.outletStream.computeTFromUV(
                              t, loc2.outletStream.volume) -
                           273.15;
                     loc2.flameTemperature = loc2.temperatureC + 273.15;
                     loc2.outletStream.setTemperature(loc2.flameTemperature);
                     loc2.outletStream.setPressure(8.314 / loc2.outletStream.fluid.M *
                                                         loc2.flameTemperature /
                           loc2.outletStream.volume /
                           100.0);
                     loc2.heatLoss =
                           100.0 * (loc2.outletStream.pressure + loc2.inletStream.pressure) /
                           2.0 *
                           (loc2.outletStream.volume -
                            loc2.inletStream.volume);
                  }
                  if (loc2.setPressure) {
                     if (loc2.byInletPoint) {
                        loc2.outletStream.pressure = loc2.inletStream.pressure;
                     }
                     // The same ten-pass coupling of work, temperature and volume as in ksi mode,
                     // using t instead of ys.
                     for (int i = 0; i < 10; i++) {
                        loc2.heatLoss =
                              100.0 * (loc2.outletStream.pressure + loc2.inletStream.pressure) /
                              2.0 *
                              (loc2.outletStream.volume -
                               loc2.inletStream.volume);
                        loc2.temperatureC =
                              NumberUtil.dichoSecond(
                                 cbs,
                                 t * loc2.outletStream.fluid.M -
                                 loc2.heatLoss * loc2.inletMolarMass,
                                 loc2.outletStream.pressure,
                                 "ugaz", loc2.inletStream.temperature,
                                 2600.0,
                                 0.001) - 273.15;
                        loc2.flameTemperature = loc2.temperatureC + 273.15;
                        loc2.outletStream.setTemperature(loc2.flameTemperature);
                        loc2.outletStream.volume = 8.314 / loc2.outletStream.fluid.M *
                                                     loc2.flameTemperature /
                                                     loc2.outletStream.pressure / 100.0;
                     }
                  }
                  // Isothermal case as in ksi mode, except that the surplus is taken per combined
                  // mass of fuel and inlet gas, ma being the inlet-gas mass per mole of fuel. R
                  // here holds the mean of the inlet and outlet molar masses.
                  if (loc2.setTemperature) {
                     loc2.temperatureC = loc2.inletStream.temperature - 273.15;
                     // Calculate the pressure from the change in entropy resulting from the inlet flow
                     loc2.outletStream.setTemperature(loc2.inletStream.temperature);
                     loc2.outletStream.internalEnergy =
                           cbs.idealEnthalpy(loc2.inletStream.temperature) /
                           loc2.outletStream.fluid.M;
                     double R = (loc2.inletMolarMass +
                                 loc2.outletStream.fluid.M) / 2.0;
                     double ma = loc2.lambda * loc2.airFlowRatio *
                                 loc2.inletMolarMass;
                     double mix2 = loc2.inletStream.internalEnergy * ma;
                     loc2.dissociationNum = ((loc2.fuelInternalEnergy *
                                              loc2.fuelMolarMass + mix2 + loc2.enthalpyInlet *
                                              loc2.enthalpyRatio *
                                              loc2.boilerEfficiencyField.getValue()) /
                                             (loc2.fuelMolarMass + ma) -
                                             loc2.outletStream.internalEnergy) /
                                            loc2.inletStream.temperature /
                                            8.314 * R;
                     loc2.flameTemperature = loc2.temperatureC + 273.15;
                     loc2.outletStream.volume = loc2.inletStream.volume *
                                                  Math.exp(loc2.dissociationNum);
                     loc2.outletStream.setPressure(8.314 / loc2.outletStream.fluid.M *
                           loc2.inletStream.temperature /
                           loc2.outletStream.volume /
                           100.0);
                     loc2.heatLoss = 8.314 / loc2.outletStream.fluid.M *
                                     loc2.inletStream.temperature *
                                     Math.log(loc2.outletStream.volume /
                                              loc2.inletStream.volume);
                  } // end if loc2.setTemperature
               } // end else loc2.enabled
            } // end else premix
         } // end if calculateLambda
         else {
            // Given-temperature mode: updateFromUpstream derives lambda from the temperature field
            // and rewrites the outlet composition.
            loc1.updateFromUpstream();
         }
      }

      // Runs whether or not combustion was computed: the outlet point is recalculated, its
      // connections are notified, and the field is refreshed from flameTemperature.
      loc1.outletStream.recalculate();
      loc1.outletStream.notifyConnections();
      loc1.temperatureField.setValue(loc1.flameTemperature - NumberUtil.kelvinOffset);
      loc1.upstreamTransfos = new Vector<>();

      // Set mass flow rate at fuel process
      double lambdaFlow;
      // Fuel mass flow: the feeding flow divided by lambda and by the stoichiometric
      // inlet-gas-to-fuel mass ratio, so 20 / 1.159 / 17.26 ≈ 1.0. propagateFlow then pushes that
      // value to the fuel process and further upstream. In premix mode or without oxygen, no fuel
      // flow is added.
      if (!loc1.premix && loc1.oxygenPresent) {
         double molarFlow = loc1.inletMolarMass / loc1.fuelMolarMass *
                            loc1.airFlowRatio;
         lambdaFlow = loc1.fuelFlowRate / loc1.lambda / molarFlow;
         loc1.propagateFlow(loc1.fuelTransfo, lambdaFlow);
      }
      else {
         lambdaFlow = 0.0;
      }

      // The outlet flow is the fuel flow plus the feeding flow, 1 + 20 = 21 in that example;
      // heatLoss then becomes the total work shown in workField.
      loc1.flowRate = lambdaFlow + loc1.fuelFlowRate;
      loc1.massFlowField.setValue(loc1.flowRate, 6);
      loc1.heatLoss *= loc1.flowRate;
      loc1.workField.setValue(loc1.heatLoss, 2);

      // Update outlet stream water ratio
      IdealGas hmc = loc1.outletStream.humidFluid;
      // The humidity ratio comes from the H2O mass fraction x of the humid outlet fluid as x / (1
      // - x); x = 0.1 gives 0.111, and a fluid without H2O gives 0.
      double h20 = 0.0;
      for (int i = 0; i < hmc.compNames.length; ++i) {
         if (hmc.compNames[i].equals("H2O")) {
            h20 = hmc.massFractions[i];
            break;
         }
      }
      loc1.outletStream.setHumidityRatio(h20 / (1.0 - h20));

      // Update process energy balance
      if (enabled) { // enthalpy
         // Energy balance over the unit: the outlet flow times the outlet enthalpy, minus the
         // inlet enthalpy times the feeding flow; the internal-energy variant adds the pressure
         // work. heatDuty follows the same pattern with entropy.
         deltaH = flowRate * outletStream.enthalpy -
                  this.inletStream.enthalpy * fuelFlowRate;
      }
      else { // internal energy
         deltaH = flowRate * outletStream.internalEnergy +
                  heatLoss -
                  this.inletStream.internalEnergy * fuelFlowRate;
      }
      heatDuty = flowRate * outletStream.entropy -
                 this.inletStream.entropy * fuelFlowRate;
      // The field shows the purchased energy, which is deltaH divided by the boiler efficiency.
      deltaHField.setValue(getPurchasedValue(), 2);
   }

   /**
    * Reads the inlet and fuel compositions and prepares the combustion balance.
    */
   public void prepareCombustion() {
      // Every accumulator is reset first, so no value from a previous calculation survives an
      // early return. lambda is zeroed too and is reassigned here only in ksi mode.
      carbonMoles = 0.0;
      co2Moles = 0.0;
      h2Moles = 0.0;
      waterMoles = 0.0;
      fuelMolarMass = 0.0;
      fuelEnthalpy = 0.0;
      coEntropy = 0.0;
      co2Entropy = 0.0;
      h2oEntropy = 0.0;
      o2Entropy = 0.0;
      n2Entropy = 0.0;
      so2Entropy = 0.0;
      argonEntropy = 0.0;
      h2Entropy = 0.0;
      coEnthalpy = 0.0;
      co2Enthalpy = 0.0;
      h2oEnthalpy = 0.0;
      o2Enthalpy = 0.0;
      n2Enthalpy = 0.0;
      so2Enthalpy = 0.0;
      argonEnthalpy = 0.0;
      h2Enthalpy = 0.0;
      fuelH2 = 0.0;
      fuelSulfur = 0.0;
      fuelOxygenAtoms = 0.0;
      fuelFormation = 0.0;
      fuelTotal = 0.0;
      fuelCarbon = 0.0;
      temperatureC = 0.0;
      h2Fraction = 0.0;
      inletEnergy = 0.0;
      fuelOxygen = 0.0;
      fuelCo2 = 0.0;
      fuelWater = 0.0;
      fuelNitrogen = 0.0;
      fuelSo2 = 0.0;
      fuelArgon = 0.0;
      inertSum = 1.0;
      co2Dissoc = 0.0;
      co2FlowDissoc = 0.0;
      h2oDissoc = 0.0;
      h2oFlowDissoc = 0.0;
      productMoles = 0.0;
      productFlow = 0.0;
      enthalpyFuel = 0.0;
      enthalpyAir = 0.0;
      enthalpyFuelAfter = 0.0;
      enthalpyAirAfter = 0.0;
      inertSum = 0.0;
      airDemand = 0.0;
      fuelDemand = 0.0;
      airFlowRatio = 0.0;
      co2Product = 0.0;
      co2Flow = 0.0;
      h2oProduct = 0.0;
      h2oFlow = 0.0;
      so2Product = 0.0;
      so2Flow = 0.0;
      o2Surplus = 0.0;
      o2Excess = 0.0;
      n2Product = 0.0;
      n2Flow = 0.0;
      argonProduct = 0.0;
      argonFlow = 0.0;
      lambda = 0.0;

      // Recovery dialog box fields
      waterTempK = quenchField.getValue() + NumberUtil.kelvinOffset;
      // The UI values are captured into fields: openSystem mirrors the dissociation box, and both
      // temperatures are converted to kelvin.
      this.openSystem = dissociationCheck.isSelected();
      flameTemperature = temperatureField.getValue() + NumberUtil.kelvinOffset;
      aCoefficient = aField.getValue();
      hf0 = hf0Field.getValue();

      heatLoss = 0.0;

      // Dissociation equilibrium constant at the quenching temperature (Kelvin)
      equilibriumConstant = Math.exp(2.788358 - 1976.4727 / waterTempK -
                                     1.178703954E06 / waterTempK / waterTempK);

      // Inlet point data
      inletTemperature = inletStream.temperature;
      inletMolarMass = inletStream.fluid.M;
      inletEnergy = inletStream.enthalpy;
      ModifiableCorps incs = null;
      // A fluid that is not a ModifiableCorps offers no composition. The ClassCastException path
      // shows a message, clears oxygenPresent and returns, so resetState skips combustion.
      try {
         incs = (ModifiableCorps) inletStream.fluid;
      }
      catch (ClassCastException cce) {
         JOptionPane.
               showMessageDialog(this,
                                 dialogMessages.getString("ATTENTION")
                                 + " " +
                                 dialogMessages.getString("Le_corps") + "\"" +
                                 inletStream.fluid.getNom() + "\"" +
                                 dialogMessages.getString("est_pas_gaz"));
         oxygenPresent = false;
         return;
      } // end try

      // Compound table construction at the inlet point
      compCount = incs.compCount;
      // A fluid with components is copied with its mole fractions; a pure substance becomes a
      // single entry, named after the fluid, at fraction 1.
      if (compCount != 0) { // compounds exist
         compNames =
               new String[compCount];
         compAmounts = new double[compCount];
         for (int i = 0; i < compCount; i++) {
            compNames[i] = incs.compNames[i];
            compAmounts[i] = incs.molFractions[i];
         }
      }
      else { // pure substance
         compCount = 1;
         compNames =
               new String[compCount];
         compAmounts = new double[compCount];
         compNames[0] = incs.nom;
         compAmounts[0] = 1.0;
      }
      // Without O2 in the inlet nothing can burn, so oxygenPresent is cleared after a message.
      int index = NumberUtil.indexOf(compNames, "O2");
      if (index == -1) {
         oxygenPresent = false; // oxygen not present
         oxygenMoles = 0.0;
         JOptionPane.showMessageDialog(this, messages.getString("mess_52"));
         return;
      }

      // Oxygen present
      oxygenPresent = true;
      oxygenMoles = compAmounts[index];
      // Inert and product species already in the inlet gas are looked up by name; an absent
      // species counts as 0.
      index = NumberUtil.indexOf(compNames, "CO2");
      if (index == -1) {
         co2Moles = 0.0;
      }
      else {
         co2Moles = compAmounts[index];
      }
      index = NumberUtil.indexOf(compNames, "H2O");
      if (index == -1) {
         waterMoles = 0.0;
      }
      else {
         waterMoles = compAmounts[index];
      }
      index = NumberUtil.indexOf(compNames, "N2");
      if (index == -1) {
         nitrogenMoles = 0.0;
      }
      else {
         nitrogenMoles = compAmounts[index];
      }
      index = NumberUtil.indexOf(compNames, "SO2");
      if (index == -1) {
         so2Moles = 0.0;
      }
      else {
         so2Moles = compAmounts[index];
      }
      index = NumberUtil.indexOf(compNames, "Ar");
      if (index == -1) {
         argonMoles = 0.0;
      }
      else {
         argonMoles = compAmounts[index];
      }

      // Combustible compounds already present at the inlet point
      carbonMoles = 0.0;
      h2Moles = 0.0;
      sulfurMoles = 0.0;
      oxygenAtoms = 0.0;
      formationSum = 0.0;
      totalMoles = 0.0;
      // Every other inlet component is treated as combustible. Its C, H, S and O counts, weighted
      // by the mole fraction, add to carbon, to H2 and O2 molecule equivalents (H / 2, O / 2) and
      // to sulfur. A component with 1 C and 4 H at fraction 0.05 adds 0.05 carbon and 0.1 H2. Its
      // formation enthalpy times 1000 joins formationSum; a name missing from the property data
      // adds no formation enthalpy.
      for (int i = 0; i < compCount; i++) {
         if (compNames[i].equals("O2") || compNames[i].equals("H2O") ||
             compNames[i].equals("CO2") || compNames[i].equals("N2") ||
             compNames[i].equals("Ar") || compNames[i].equals("SO2") ||
             compNames[i].equals("SO3")) {
            continue;
         }
         double nC = parseCoefficient(compNames[i], "C");
         double nH = parseCoefficient(compNames[i], "H");
         double nSb = parseCoefficient(compNames[i], "S");
         double nO = parseCoefficient(compNames[i], "O");
         carbonMoles += compAmounts[i] * nC;
         h2Moles += compAmounts[i] * nH / 2.0;
         sulfurMoles += compAmounts[i] * nSb;
         oxygenAtoms += compAmounts[i] * nO / 2.0;
         totalMoles += compAmounts[i];
         try {
            IdealGas cb4 = new ModifiableCorps(compNames[i], true);
            formationSum += compAmounts[i] * cb4.formationEnthalpy * 1000.0;
         }
         catch (CorpsNotFoundException cnfe) {}
      }
      // With premix off, the fuel must come from a process. Its enthalpy, internal energy and
      // molar mass are read from that process's outlet stream, and its composition from its inlet
      // stream's fluid.
      if (!premix) {
         if (fuelTransfo == null) {
            String str = messages.getString("mess_53");
            JOptionPane.showMessageDialog(this,
                                          str + messages.getString("mess_54"));
            oxygenPresent = false;
            return;
         }

         // Enthalpy, internal energy and molar mass of the fuel
         fuelEnthalpy = fuelTransfo.outletStream.enthalpy;
         fuelInternalEnergy = fuelTransfo.outletStream.internalEnergy;
         fuelMolarMass = fuelTransfo.outletStream.fluid.M;

         ModifiableCorps incs2 = null;
         try {
            incs2 = (ModifiableCorps) fuelTransfo.inletStream.fluid;
         }
         catch (ClassCastException cce) {
            JOptionPane.
                  showMessageDialog(this,
                                    dialogMessages.getString("ATTENTION")
                                    + " " +
                                    dialogMessages.getString("Le_corps") +
                                    "\"" +
                                    fuelTransfo.inletStream.fluid.getNom() +
                                    "\"" + dialogMessages.getString("est_pas_gaz"));
            oxygenPresent = false;
            return;
         } // end try

         // Compound table construction for the fuel
         fuelCompCount = incs2.compCount;
         // Same table construction and inert lookup as for the inlet gas.
         if (fuelCompCount != 0) { // compounds exist
            fuelComponents =
                  new String[fuelCompCount];
            fuelAmounts = new double[fuelCompCount];
            for (int i = 0; i < fuelCompCount; i++) {
               fuelComponents[i] = incs2.compNames[i];
               fuelAmounts[i] = incs2.molFractions[i];
            }
         }
         else { // pure substance
            fuelCompCount = 1;
            fuelComponents = new
                             String[fuelCompCount];
            fuelAmounts = new double[fuelCompCount];
            fuelComponents[0] = incs2.nom;
            fuelAmounts[0] = 1.0;
         }
         int index1 = NumberUtil.indexOf(fuelComponents, "O2");
         if (index1 == -1) {
            fuelOxygen = 0.0;
         }
         else {
            fuelOxygen = fuelAmounts[index1];
         }
         index1 = NumberUtil.indexOf(fuelComponents, "CO2");
         if (index1 == -1) {
            fuelCo2 = 0.0;
         }
         else {
            fuelCo2 = fuelAmounts[index1];
         }
         index1 = NumberUtil.indexOf(fuelComponents, "H2O");
         if (index1 == -1) {
            fuelWater = 0.0;
         }
         else {
            fuelWater = fuelAmounts[index1];
         }
         index1 = NumberUtil.indexOf(fuelComponents, "N2");
         if (index1 == -1) {
            fuelNitrogen = 0.0;
         }
         else {
            fuelNitrogen = fuelAmounts[index1];
         }
         index1 = NumberUtil.indexOf(fuelComponents, "SO2");
         if (index1 == -1) {
            fuelSo2 = 0.0;
         }
         else {
            fuelSo2 = fuelAmounts[index1];
         }
         index1 = NumberUtil.indexOf(fuelComponents, "Ar");
         if (index1 == -1) {
            fuelArgon = 0.0;
         }
         else {
            fuelArgon = fuelAmounts[index1];
         }
      }
      else {
         // Simplified CHa fuel
         this.aCoefficient = aField.getValue();
         this.hf0 = hf0Field.getValue();

         fuelEnthalpy = 0.0;
         fuelInternalEnergy = 0.0;
         fuelMolarMass = 0.0;
         fuelCo2 = 0.0;
         fuelWater = 0.0;
         fuelSo2 = 0.0;
         fuelNitrogen = 0.0;
         fuelArgon = 0.0;
         fuelOxygen = 0.0;
         fuelCarbon = 1.0;
         if (premix && aCoefficient == 0 && hf0 == 0) {
            fuelCarbon = 0.0;
         }
         fuelH2 = aCoefficient / 2.0;
         fuelSulfur = 0.0;
         fuelOxygenAtoms = 0.0;
         fuelFormation = -hf0;
         fuelTotal = 0.0;
      } // end if !premix

      // inertSum adds up the fuel's inert and product species. From 1 upward nothing is burnable,
      // so a message is shown and the balance fields stay at zero. The CHa fuel has none of these
      // species, so its inertSum is 0.
      inertSum = fuelArgon + fuelSo2 + fuelNitrogen + fuelWater + fuelCo2;
      if (inertSum < 1.0) {
         // The fuel's combustible atoms are summed in the same way as the inlet's; inertFraction
         // is what the combustibles leave, so fuelTotal 0.9 gives 0.1.
         if (!premix) {
            fuelCarbon = 0.0;
            fuelH2 = 0.0;
            fuelSulfur = 0.0;
            fuelOxygenAtoms = 0.0;
            fuelFormation = 0.0;
            fuelTotal = 0.0;
            for (int i = 0; i < fuelCompCount; i++) {
               if (fuelComponents[i].equals("O2") ||
                   fuelComponents[i].equals("H2O") ||
                   fuelComponents[i].equals("CO2") ||
                   fuelComponents[i].equals("N2") ||
                   fuelComponents[i].equals("Ar") ||
                   fuelComponents[i].equals("SO2") ||
                   fuelComponents[i].equals("SO3")) {
                  continue;
               }
               double nC = parseCoefficient(fuelComponents[i], "C");
               double nH = parseCoefficient(fuelComponents[i], "H");
               double nSb = parseCoefficient(fuelComponents[i], "S");
               double nO = parseCoefficient(fuelComponents[i], "O");
               fuelCarbon += fuelAmounts[i] * nC;
               fuelH2 += fuelAmounts[i] * nH / 2.0;
               fuelSulfur += fuelAmounts[i] * nSb;
               fuelOxygenAtoms += fuelAmounts[i] * nO / 2.0;
               fuelTotal += fuelAmounts[i];
               try {
                  IdealGas cb5 = new ModifiableCorps(fuelComponents[i], true);
                  fuelFormation += fuelAmounts[i] * cb5.formationEnthalpy * 1000.0;
               }
               catch (CorpsNotFoundException cnfeM) {}
            }
            inertFraction = 1.0 - fuelTotal;
         }

         // Combustion reaction
         airDemand = carbonMoles + h2Moles / 2.0 + sulfurMoles - oxygenAtoms;
         fuelDemand = fuelCarbon + fuelH2 / 2.0 + fuelSulfur - fuelOxygenAtoms;
         airFlowRatio = (fuelDemand - fuelOxygen) / (oxygenMoles - airDemand);

         if (fuelDemand < fuelOxygen) {
            JOptionPane.showMessageDialog(this,
                                          messages.getString("mess_56a"));
         }
         if (airFlowRatio < 0.0) {
            airFlowRatio = 0.0;
         }

         // Products of the fuel and of the inlet gas
         co2Product = fuelCarbon + fuelCo2;
         co2Flow = airFlowRatio * (carbonMoles + co2Moles);
         h2oProduct = fuelH2 + fuelWater;
         h2oFlow = airFlowRatio * (h2Moles + waterMoles);
         so2Product = fuelSulfur + fuelSo2;
         so2Flow = airFlowRatio * (sulfurMoles + so2Moles);
         o2Surplus = fuelOxygen - fuelDemand;
         o2Excess = fuelDemand - fuelOxygen;
         n2Product = fuelNitrogen;
         n2Flow = airFlowRatio * nitrogenMoles;
         argonProduct = fuelArgon;
         argonFlow = airFlowRatio * argonMoles;

         // Dissociation of water and carbon dioxide
         if (this.openSystem && (co2Product != 0.0 || co2Flow != 0.0)) {
            reactionFraction = dissociationField.getValue();
            dissociationDegree = reactionFraction /
                  (reactionFraction +
                   equilibriumConstant * (1.0 - reactionFraction));
         }
         else {
            reactionFraction = 0.0;
            dissociationDegree = 0.0;
         }

         o2Surplus += (co2Product * reactionFraction +
                       h2oProduct * dissociationDegree) / 2.0;
         o2Excess += (co2Flow * reactionFraction +
                      h2oFlow * dissociationDegree) / 2.0;
         co2Dissoc = co2Product * reactionFraction;
         co2Product *= 1.0 - reactionFraction;
         co2FlowDissoc = co2Flow * reactionFraction;
         co2Flow *= 1.0 - reactionFraction;
         h2oDissoc = h2oProduct * dissociationDegree;
         h2oProduct *= 1.0 - dissociationDegree;
         h2oFlowDissoc = h2oFlow * dissociationDegree;
         h2oFlow *= 1.0 - dissociationDegree;
         productMoles = co2Product + h2oProduct + so2Product + o2Surplus +
                        n2Product + argonProduct + co2Dissoc + h2oDissoc;
         productFlow = co2Flow + h2oFlow + so2Flow + o2Excess + n2Flow +
                       argonFlow + co2FlowDissoc + h2oFlowDissoc;
         // Heat-release terms: per-element constants applied to the fuel's carbon, H2 and sulfur
         // plus its formation enthalpy, and the same applied to the inlet gas's combustibles
         // scaled by airFlowRatio. The *After values deduct what dissociation withholds.
         enthalpyFuel = fuelCarbon * 393520.0 + fuelH2 * 241820.0 +
                        fuelSulfur * 296842.0 + fuelFormation;
         enthalpyAir = airFlowRatio *
                       (carbonMoles * 393520.0 + h2Moles * 241820.0 +
                        sulfurMoles * 296842.0 + formationSum);
         enthalpyFuelAfter = enthalpyFuel -
                             reactionFraction * 282990.0 * fuelCarbon -
                             dissociationDegree * 241820.0 * fuelH2;
         enthalpyAirAfter = enthalpyAir -
                            airFlowRatio *
                            (reactionFraction * 282990.0 * carbonMoles +
                             dissociationDegree * 241820.0 * h2Moles);
         // premix case: lambdaField holds ksi
         if (premix && aCoefficient == 0 && hf0 == 0) {
            lambdaLabel.setText("ksi");
            oxygenRatio = oxygenMoles / airDemand;
            ratioFraction = lambdaField.getValue();

            if (ratioFraction > 1.0) {
               JOptionPane.
                     showMessageDialog(this,
                                       messages.getString("mess_55"));
               ratioFraction = 0.5;
               lambdaField.setValue(0.5, 0);
            }
            co2Flow = carbonMoles + co2Moles;
            h2oFlow = h2Moles + waterMoles;
            so2Flow = sulfurMoles + so2Moles;
            if (oxygenMoles >= airDemand) {
               o2Excess = oxygenMoles - airDemand;
               fractionCap = 1.0;
            }
            else {
               o2Excess = 0.0;
               fractionCap = 1.0;
            }
            n2Flow = nitrogenMoles;
            argonFlow = argonMoles;
            enthalpyFuel = 0.0;
            enthalpyAir = carbonMoles * 393520.0 + h2Moles * 241820.0 +
                          sulfurMoles * 296842.0 + formationSum;
            enthalpyFuelAfter = enthalpyFuel;
            enthalpyAirAfter = enthalpyAir -
                               (reactionFraction * 282990.0 * carbonMoles +
                                dissociationDegree * 241820.0 * h2Moles);

            lambda = oxygenRatio * ratioFraction;
            return;
         } // end if premix case

      } // end if (inertSum<1)
      else {
         JOptionPane.showMessageDialog(this, messages.getString("mess_56"));
      }
   }

   /**
    * Sets the flow rate of the given transformation and propagates it to the
    * upstream transformations.
    *
    * @param inTr
    * @param flow
    */
   private void propagateFlow(TransfoFrame2 inTr, double flow) {
      // Gives the same flow to every process reached. Linked inlets follow getUpstreamUnit.
      // Unlinked ones search the SmallProcessDialog processes whose outlet stream is this very
      // inlet object, and continue only on a single match. When the walk ends at another
      // CombustionTransfo, at a visited process, or at an ambiguous search, Calculate is called on
      // the last process reached. Each process passed is added to upstreamTransfos, so a cycle
      // ends at isVisited.
      inTr.flowRate = flow;
      inTr.massFlowField.setValue(flow, 8);

      if (inTr.isUpstreamLinked()) {
         // propagate the flow calculation to the upstream transformation
         TransfoFrame2 upstreamTrUnit = inTr.getUpstreamUnit();
         if ( (upstreamTrUnit instanceof CombustionTransfo) ||
             isVisited(upstreamTrUnit)) { // end of backward propagation
            inTr.Calculate();
         }
         else {
            upstreamTransfos.addElement(upstreamTrUnit);
            propagateFlow(upstreamTrUnit, flow);
         }
      }
      else { // try to find upstream unit
         Stream localInlet = inTr.inletStream; // current inlet stream
         if (!localInlet.linked) {
            // Search the transformations whose outlet point is the inlet point
            Vector units = new Vector<>();
            for (int i = 0, size = this.project.processes.size(); i < size; i++) {
               TransfoFrame2 unit = (TransfoFrame2) this.project.processes.elementAt(i);
               if ( (unit instanceof SmallProcessDialog) &&
                   (unit.outletStream == inTr.inletStream)) {
                  units.addElement(unit);
               }
            }
            // Find the upstream process if possible
            if (units.size() == 1) {
               TransfoFrame2 upstreamTransfoUnit = (TransfoFrame2) units.elementAt(0);
               if (isVisited(upstreamTransfoUnit)) { // end of backward propagation
                  inTr.Calculate();
               }
               else {
                  upstreamTransfos.addElement(upstreamTransfoUnit);
                  propagateFlow(upstreamTransfoUnit, flow);
               }
            }
            else { // no or too many upstream entities, do not go further
               inTr.Calculate();
            }
         }
         else { // point linked, check if connected to transformation
            // For a linked point, the source is the unit at the stream's outlet; only a
            // non-combustion process is followed further.
            UnitFrame inletSource = (UnitFrame) inTr.inletStream.outlet;
            if ( (inletSource instanceof TransfoFrame2) &&
                !(inletSource instanceof CombustionTransfo)) {
               TransfoFrame2 upstreamTransfoUnit = (TransfoFrame2) inletSource;
               if ( (upstreamTransfoUnit instanceof CombustionTransfo) ||
                   (isVisited(upstreamTransfoUnit))) { // end of backward propagation
                  inTr.Calculate();
               }
               else {
                  upstreamTransfos.addElement(upstreamTransfoUnit);
                  propagateFlow(upstreamTransfoUnit, flow);
               }
            }
         }
      }
   }

   /**
    * Return true if the transformation was visited in the current propagation session.
    *
    * @param inTr
    * @return boolean
    */
   private boolean isVisited(TransfoFrame2 inTr) {
      // Compares by reference with a linear scan, so only the very same frame object counts as
      // visited.
      for (int i = 0, size = upstreamTransfos.size(); i < size; i++) {
         TransfoFrame2 upTransfo = (TransfoFrame2) upstreamTransfos.elementAt(i);
         if (upTransfo == inTr) {
            return true;
         }
      }
      return false;
   }

   /**
    * Calculates lambda from the given flue gas temperature and changes the fluid
    * composition of the outlet point.
    */
   private void updateFromUpstream() {
      // The temperature is taken from the field in kelvin. Ksi mode cannot derive lambda this way,
      // so it shows a message and changes nothing.
      flameTemperature = temperatureField.getValue() + NumberUtil.kelvinOffset;
      if (this.premix && aCoefficient == 0 && hf0 == 0) {
         JOptionPane.showMessageDialog(this, messages.getString("mess_58"));
         return;
      }

      // Enthalpy balance: each product species' idealEnthalpyPlusR at the flame temperature goes
      // into the matching *Entropy field. A species missing from the property data keeps the 0 set
      // by prepareCombustion.
      if (enabled) {
         // Enthalpies of the products at the outlet temperature
         try {
            co2Entropy = new ModifiableCorps("CO2", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            h2oEntropy = new ModifiableCorps("H2O", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            o2Entropy = new ModifiableCorps("O2", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            n2Entropy = new ModifiableCorps("N2", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            so2Entropy = new ModifiableCorps("SO2", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            argonEntropy = new ModifiableCorps("Ar", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            coEntropy = new ModifiableCorps("CO", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            h2Entropy = new ModifiableCorps("H2", true).idealEnthalpyPlusR(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}

         // enthaB is the products' enthalpy per mole of fuel and enthaD the part that scales with
         // lambda. The balance sets the fuel energy plus the released fuel heat equal to enthaB +
         // lambda × (enthaD - inlet energy - released inlet heat). Solving it, a numerator of 800
         // over a denominator of 500 gives lambda 1.6.
         double enthaB = co2Product * co2Entropy + h2oProduct * h2oEntropy +
                         o2Surplus * o2Entropy + so2Product * so2Entropy +
                         fuelArgon * argonEntropy + fuelNitrogen * n2Entropy +
                         co2Dissoc * coEntropy + h2oDissoc * h2Entropy;
         double enthaD = co2Flow * co2Entropy + h2oFlow * h2oEntropy +
                         o2Excess * o2Entropy + so2Flow * so2Entropy +
                         argonFlow * argonEntropy + n2Flow * n2Entropy +
                         co2FlowDissoc * coEntropy + h2oFlowDissoc * h2Entropy;
         massEnergy = inletMolarMass * airFlowRatio * inletEnergy;
         lambda = (fuelMolarMass * fuelEnthalpy + enthalpyFuelAfter * boilerEfficiencyField.getValue() - enthaB) /
                  (enthaD - massEnergy - enthalpyAirAfter * boilerEfficiencyField.getValue());
      }
      else if (setTemperature) {
         lambda = lambdaField.getValue();
         JOptionPane.showMessageDialog(this, messages.getString("mess_58"));
      }
      else {
         // Internal energies of the products at the outlet temperature
         try {
            co2Enthalpy = new ModifiableCorps("CO2", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            h2oEnthalpy = new ModifiableCorps("H2O", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            o2Enthalpy = new ModifiableCorps("O2", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            n2Enthalpy = new ModifiableCorps("N2", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            so2Enthalpy = new ModifiableCorps("SO2", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            argonEnthalpy = new ModifiableCorps("Ar", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            coEnthalpy = new ModifiableCorps("CO", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         try {
            h2Enthalpy = new ModifiableCorps("H2", true).idealEnthalpy(flameTemperature);
         }
         catch (CorpsNotFoundException cnfe) {}
         // Work of the pressure change
         heatLoss = 100.0 *
                    (outletStream.pressure + inletStream.pressure) / 2.0 *
                    (outletStream.volume - inletStream.volume) * inletMolarMass;
         double enthaB = co2Product * co2Enthalpy + h2oProduct * h2oEnthalpy +
                         o2Surplus * o2Enthalpy + so2Product * so2Enthalpy +
                         fuelArgon * argonEnthalpy + fuelNitrogen * n2Enthalpy +
                         co2Dissoc * coEnthalpy + h2oDissoc * h2Enthalpy;
         double enthaD = co2Flow * co2Enthalpy + h2oFlow * h2oEnthalpy +
                         o2Excess * o2Enthalpy + so2Flow * so2Enthalpy +
                         argonFlow * argonEnthalpy + n2Flow * n2Enthalpy +
                         co2FlowDissoc * coEnthalpy + h2oFlowDissoc * h2Enthalpy;
         if (setPressure || setVolume) {
            enthaB += heatLoss * productMoles;
            enthaD += heatLoss * productFlow;
         }
         double enthadA = inletMolarMass * airFlowRatio * inletStream.internalEnergy;
         lambda = (fuelMolarMass * fuelInternalEnergy + enthalpyFuelAfter * boilerEfficiencyField.getValue() - enthaB) /
                  (enthaD - enthadA - enthalpyAirAfter * boilerEfficiencyField.getValue());
      } // end else calculate the temperature

      // A lambda below 1 is rejected with a message before lambdaField or the outlet composition
      // changes.
      if (lambda < 1.0) {
         JOptionPane.showMessageDialog(this,
                                       messages.getString("mess_238"));
         return;
      }

      // From here the efficiency and composition follow the same formulas as resetState's normal
      // mode.
      lambdaField.setValue(lambda, 4);
      // Global efficiency of the boiler
      this.enthalpyInlet = this.enthalpyFuel + this.lambda * this.enthalpyAir;
      this.enthalpyOutlet = this.enthalpyFuelAfter + this.lambda * this.enthalpyAirAfter;
      this.enthalpyRatio = this.enthalpyOutlet / this.enthalpyInlet;
      combustionEfficiencyField.setValue(this.enthalpyRatio, 4);

      // Calculate new compositions
      this.totalFlow = this.productMoles + this.lambda * this.productFlow;
      this.co2Fraction = (this.co2Product + this.lambda * this.co2Flow) / this.totalFlow;
      this.h2oFraction = (this.h2oProduct + this.lambda * this.h2oFlow) / this.totalFlow;
      this.so2Fraction = (this.so2Product + this.lambda * this.so2Flow) / this.totalFlow;
      this.n2Fraction = (this.n2Product + this.lambda * this.n2Flow) / this.totalFlow;
      this.argonFraction = (this.argonProduct + this.lambda * this.argonFlow) / this.totalFlow;
      this.o2Fraction = (this.o2Surplus + this.lambda * this.o2Excess) / this.totalFlow;
      this.coFraction = (this.co2Dissoc + this.lambda * this.co2FlowDissoc) / this.totalFlow;
      this.h2Fraction = (this.h2oDissoc + this.lambda * this.h2oFlowDissoc) / this.totalFlow;

      // CO2, H2O, O2 and N2 take the first four slots even when zero; CO, H2, Ar and SO2 are
      // appended only when nonzero.
      int si = 4;
      if (this.coFraction != 0.0) {
         si++;
      }
      if (this.h2Fraction != 0.0) {
         si++;
      }
      if (this.argonFraction != 0.0) {
         si++;
      }
      if (this.so2Fraction != 0.0) {
         si++;
      }
      String[] comps = new String[si];
      double[] amounts = new double[si];
      comps[0] = "CO2";
      amounts[0] = this.co2Fraction;
      comps[1] = "H2O";
      amounts[1] = this.h2oFraction;
      comps[2] = "O2";
      amounts[2] = this.o2Fraction;
      comps[3] = "N2";
      amounts[3] = this.n2Fraction;
      int currentIndex = 3;
      if (this.coFraction != 0.0) {
         comps[4] = "CO";
         amounts[4] = this.coFraction;
         currentIndex++;
      }
      if (this.h2Fraction != 0.0) {
         comps[currentIndex + 1] = "H2";
         amounts[currentIndex + 1] = this.h2Fraction;
         currentIndex++;
      }
      if (this.argonFraction != 0.0) {
         comps[currentIndex + 1] = "Ar";
         amounts[currentIndex + 1] = this.argonFraction;
         currentIndex++;
      }
      if (this.so2Fraction != 0.0) {
         comps[currentIndex + 1] = "SO2";
         amounts[currentIndex + 1] = this.so2Fraction;
      }
      CorpsCatalog dbCorps;
      (dbCorps = new CorpsCatalog()).
            addGas(this.outletStream.fluid.nom, comps, amounts);
      this.outletStream.fluid.
            updateSubstComp(comps, amounts, null);
      IdealGas cbs = (ModifiableCorps) this.outletStream.fluid;

      // With the temperature given, pressure or volume and the work follow from the ideal-gas
      // relation without iterating; the set-temperature branch repeats resetState's isothermal
      // expansion.
      if (!this.enabled) { // internal energy calculation
         if (this.setVolume) {
            if (this.byInletPoint) {
               this.outletStream.volume = this.inletStream.volume;
            }
            this.outletStream.setPressure(8.314 / this.outletStream.fluid.M *
                  this.flameTemperature /
                  this.outletStream.volume /
                  100.0);
            this.heatLoss =
                  100.0 * (this.outletStream.pressure + this.inletStream.pressure) / 2.0 *
                  (this.outletStream.volume -
                   this.inletStream.volume);
         }
         if (this.setPressure) {
            if (this.byInletPoint) {
               this.outletStream.setPressure(
                     this.inletStream.pressure);
            }
            this.heatLoss =
                  100.0 * (this.outletStream.pressure + this.inletStream.pressure) / 2.0 *
                  (this.outletStream.volume -
                   this.inletStream.volume);
         }
         if (this.setTemperature) {
            this.temperatureC = this.inletStream.temperature - 273.15;
            this.flameTemperature = this.inletStream.temperature;
            // Calculate the pressure from the change in entropy resulting from the inlet flow
            this.outletStream.setTemperature(this.inletStream.temperature);
            this.outletStream.internalEnergy = cbs.idealEnthalpy(this.inletStream.temperature) /
                                               this.outletStream.fluid.M;
            double t = (this.inletMolarMass + this.outletStream.fluid.M) / 2.0;
            double b = this.lambda *
                       this.airFlowRatio *
                       this.inletMolarMass;
            double ym = this.inletStream.internalEnergy * b;
            this.dissociationNum = ((this.fuelInternalEnergy * this.fuelMolarMass + ym +
                                     this.enthalpyInlet * this.enthalpyRatio *
                                     this.boilerEfficiencyField.getValue()) /
                                    (this.fuelMolarMass + b) - this.outletStream.internalEnergy) /
                                   this.inletStream.temperature /
                                   8.314 * t;
            this.outletStream.volume = this.inletStream.volume *
                                         Math.exp(this.dissociationNum);
            this.outletStream.setPressure(8.314 / this.outletStream.fluid.M *
                  this.inletStream.temperature /
                  this.outletStream.volume /
                  100.0);
            this.heatLoss = 8.314 / this.outletStream.fluid.M *
                            this.inletStream.temperature *
                            Math.log(this.outletStream.volume /
                                     this.inletStream.volume);
         } // end if this.setTemperature
      } // end if internal energy calculation
      else if (this.byInletPoint) { // enthalpy calculation
         // The enthalpy mode only copies the inlet pressure when the inlet point is the chosen
         // source.
         this.outletStream.setPressure(this.inletStream.pressure);
      }

      // The field is assigned directly; resetState calls recalculate on the outlet right after
      // this method returns.
      this.outletStream.temperature = this.flameTemperature;
   }

   /**
    * Returns the number of atoms given in the second parameter, read from the
    * digits that follow it. If the number is missing, the returned value is one.
    *
    * @param expr
    * @param atom
    * @return double
    */
   public static double parseCoefficient(String expr, String atom) {
      // Truncate at the first ` character if any
      int bi;
      // Text from the first backtick onward is dropped. indexOf finds the first occurrence of
      // atom, and the text after it is parsed with French number formatting. A parsed 0 becomes 1,
      // and an atom absent from the formula gives 0.
      if ( (bi = expr.indexOf("`")) != -1) {
         expr = expr.substring(0, bi);
      }

      if ( (bi = expr.indexOf(atom)) == -1) {
         return 0.0;
      }
      String doubleStr = expr.substring(bi + 1);
      double value =
            NumberUtil.parseDouble(doubleStr, Locale.FRANCE, false);
      if (value == 0.0) {
         value = 1.0;
      }
      return value;
   }

   ///////////////////////////////////////////////////////////////////////////////
   // Internal dialog functions
   ///////////////////////////////////////////////////////////////////////////////
   @Override
   public void setVisible(boolean b) {
      // Each time the window is shown, it is moved to the top-left corner of the screen.
      if (b) {
         this.setLocation(0, 0);
      }
      super.setVisible(b);
   } // end setVisible()

   ///////////////////////////////////////////////////////////////////////////////
   // Event functions
   ///////////////////////////////////////////////////////////////////////////////
   //Handler fuel field event mouse
   final void onMouseClicked(MouseEvent event) {
      // A double click lets the user pick a process name; cancelling leaves everything unchanged.
      // The old fuel stream is detached and its dependency removed before the new process is
      // looked up and attached by setFuelTransfo.
      int count = event.getClickCount();
      if (count >= 2) {
         String fluidName = ChoiceDialog.
                            choose(this,
                                   messages.getString("Choisir_la_transfo"),
                                   this.project.names);
         if (fluidName == null) {
            return;
         }
         if (this.fuelTransfo != null) {
            if (this.fuelTransfo != null &&
                this.fuelTransfo.outletStream != null) {
               this.fuelTransfo.outletStream.detach(this);
               this.removeDependent(this.fuelTransfo.outletStream, "fuel");
            }
         }
         this.fuelTransfo = project.findTransfo(fluidName);
         this.setFuelTransfo(this.fuelTransfo);
      }
   }

   //Deals with the display button
   final void showFuelTransfo() {
      // Opens the fuel process window, or reports that no fuel process is selected.
      if (this.fuelTransfo != null) {
         this.fuelTransfo.setVisible(true);
         return;
      }
      //no fuel transformation selected
      JOptionPane.showMessageDialog(this,
                                    messages.getString("imp_aff_trsf"));
   }

   /** Hide or show some UI fields on closed-system checkbox action event. */
   @Override
   protected final void onUnitChange() {
    // Don't care if during initialization...
    if (!uiReady) {
        return;
    }

    // With the closed-system button selected, the three constraint radios appear and the
    // imposed-pressure label goes; otherwise the label takes their place.
    if (this.closedSystemButton.isSelected()) {
        this.mainPanel.add(this.setPressureRadio);
        this.mainPanel.remove(this.pressureImpLabel);
        this.mainPanel.add(this.setVolumeRadio);
        this.mainPanel.add(this.setTemperatureRadio);
    }
    else {
        this.mainPanel.remove(this.setPressureRadio);
        this.mainPanel.add(this.pressureImpLabel);
        this.mainPanel.remove(this.setVolumeRadio);
        this.mainPanel.remove(this.setTemperatureRadio);
    }


    this.repaint();

   }

   /** Hide or show some UI fields on open-system checkbox action event. */
   @Override
   protected final void onEnergyUpdate() {
    // Don't care if during initialization...
    if (!uiReady) {
        return;
    }

    // The mirror image of onUnitChange from the open-system side, so either button leads to the
    // same set of visible controls.
    if (this.openSystemButton.isSelected()) {
        this.mainPanel.remove(this.setPressureRadio);
        this.mainPanel.add(this.pressureImpLabel);
        this.mainPanel.remove(this.setVolumeRadio);
        this.mainPanel.remove(this.setTemperatureRadio);
    }
    else {
        this.mainPanel.add(this.setPressureRadio);
        this.mainPanel.remove(this.pressureImpLabel);
        this.mainPanel.add(this.setVolumeRadio);
        this.mainPanel.add(this.setTemperatureRadio);
    }

    this.repaint();

   }

    @Override
    public final void reloadFuelTransfo() {
        // Resolves the saved fuelTransfoName. Only with premix off is the process attached through
        // setFuelTransfo; otherwise the reference is just stored.
        fuelTransfo = project.findTransfo(fuelTransfoName);
        if (!premix) {
            setFuelTransfo(fuelTransfo);
        }
    }

    /**
     * Returns the value of the useful parameter(s).
     * For combustion chambers, it is the opposite of the pressure work.
     *
     * @return double
     */
    @Override
    protected double getUsefulValue() {
        // A heatLoss of 120 gives a useful value of -120.
        return -heatLoss;
    }

    /**
     * Returns the value of the purchased parameter(s): the energy balance
     * divided by the boiler efficiency.
     *
     * @return double
     */
    @Override
    protected final double getPurchasedValue() {
        // deltaH 900 at efficiency 0.9 gives 1000 purchased.
        double eff = this.boilerEfficiencyField.getValue();
        return deltaH / eff;
    }

    /*
     * Equations of the simplified combustion chamber model for the solver outputs.
     */
    @Override
    public final List getOutputs() {
        // Builds the equations as text for an external solver, with each variable named after its
        // stream or unit identifier. The chain runs: given outlet temperature, a fixed at 4,
        // lambda through LAMBD, product enthalpies at both points, the flow sum, the heat
        // released, the per-kg reaction heat, and the fuel flow from their ratio. upstreamUnit and
        // fuelTransfo must be set, since their names are read without a check.
        List equations = new ArrayList<>();
        // First detail some hypothesis of the chamber model
        equations.add(new Equation("Comment",
                                       "Calculate lambda simplified model oxidizer air, fuel CH4", true));

        equations.add(new Equation("T_" + NumberUtil.toIdentifier(this.outletStream.name),
                                       NumberUtil.format(
                                             this.outletStream.temperature - 273.15) +
                          "// Given value (Celsius)"));
        equations.add(new Equation("a_" + NumberUtil.toIdentifier(this.name),
                                       "4" + "// for CH4"));
        equations.add(new Equation("lambda_" + NumberUtil.toIdentifier(this.name),
                                       "LAMBD(T_" +
                                       NumberUtil.toIdentifier(this.inletStream.name) +
                                       ";T_" +
                                       NumberUtil.toIdentifier(this.outletStream.name) +
                                       ";a_" + NumberUtil.toIdentifier(this.name) +
                                       ")// air factor lambda"));
        equations.add(new Equation("h_" + NumberUtil.toIdentifier(this.outletStream.name),
                                       "h_products(T_" +
                                       NumberUtil.toIdentifier(this.outletStream.name) +
                                       ";a_" + NumberUtil.toIdentifier(this.name) +
                                       ";lambda_" + NumberUtil.toIdentifier(this.name) +
                                       ")// enthalpy of the reactants"));
        equations.add(new Equation("hfict_" + NumberUtil.toIdentifier(this.inletStream.name),
                                       "h_products(T_" +
                                       NumberUtil.toIdentifier(this.inletStream.name) +
                                       ";a_" + NumberUtil.toIdentifier(this.name) +
                                       ";lambda_" + NumberUtil.toIdentifier(this.name) +
                                       ")// enthalpy of a fictitious inlet point for calculating the heat released"));
        // The unit's flow equation sums the upstream and fuel flows, the same split resetState
        // uses for flowRate.
        equations.add(new Equation("m_dot_" + NumberUtil.toIdentifier(this.name),
                                       "m_dot_" +
                                       NumberUtil.toIdentifier(this.upstreamUnit.name) +
                                       " + m_dot_" +
                                       NumberUtil.toIdentifier(this.fuelTransfo.name) +
                                       " // Upstream process - " + this.upstreamUnit.name +
                                       " - Fuel process " +
                                       this.fuelTransfo.name +
                                       " - Downstream process - " + this.name));
        project.updateUnit(this);
         // Heat released (kJ/s)
        equations.add(new Equation("Q_dot_" + NumberUtil.toIdentifier(this.name),
                                       "(h_" + NumberUtil.toIdentifier(this.outletStream.name) +
                                       " - hfict_" +
                                       NumberUtil.toIdentifier(this.inletStream.name) +
                                       ")*m_dot_" + NumberUtil.toIdentifier(this.name) +
                                       " // DeltaH"));
        // Heat for simplified combustion (kJ/kg)
        equations.add(new Equation("DeltaHr_" + NumberUtil.toIdentifier(this.name),
                                       "(-(-74850) +(-393520)+a_" + NumberUtil.toIdentifier(this.name)
                                       +
                                       "/2*(-242000))/16 // DeltaHr (kJ/kg) = (-(-74850) +(-393520) + a/2* (-242000))/16 for methane"));
        // Mass flow rate of the fuel (kg/s)
        equations.add(new Equation("m_dot_" + NumberUtil.toIdentifier(this.fuelTransfo.name),
                                       "abs(Q_dot_" +
                                       NumberUtil.toIdentifier(this.name) + "/DeltaHr_" +
                                       NumberUtil.toIdentifier(this.name) +
                                       ") // fuel flow rate"));

        // The outlet pressure is set equal to the inlet pressure. The fuel point's temperature,
        // pressure and enthalpy are emitted from its current outlet state, the enthalpy through
        // calcH_TP on the fuel fluid's name.
        equations.add(new Equation("Comment", "Isobaric process", true));
        equations.add(new Equation("p_" + NumberUtil.toIdentifier(this.outletStream.name),
                                   "p_" + NumberUtil.toIdentifier(this.inletStream.name) +
                                   "// Isopressure"));
        // Fuel temperature
        equations.add(new Equation("T_" + NumberUtil.toIdentifier(this.fuelTransfo.name),
                                   NumberUtil.format(this.fuelTransfo.outletStream.temperature - 273.15) +
                      "// Given value (Celsius)"));
        // Fuel pressure
        equations.add(new Equation("p_" +
                                       NumberUtil.toIdentifier(this.fuelTransfo.outletStream.name),
                                       NumberUtil.format(this.fuelTransfo.outletStream.pressure) +
                      "// Given value (bar)"));
        // Fuel enthalpy in kJ/kg (PT calculation)
        equations.add(new Equation("h_" +
                                       NumberUtil.toIdentifier(this.fuelTransfo.outletStream.
                name),
                                       "calcH_TP(\"" +
                                       this.fuelTransfo.outletStream.fluid.nom +
                                       "\";T = T_" +
                                       NumberUtil.toIdentifier(this.fuelTransfo.outletStream.
                                                               name) + " ;P = p_" +
                                       NumberUtil.toIdentifier(this.fuelTransfo.outletStream.
                name) + ")" +
                      " // Fuel point - " + this.fuelTransfo.outletStream.name));
        return equations;
    }
}
