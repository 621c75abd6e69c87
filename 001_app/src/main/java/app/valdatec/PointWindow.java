/*
 * Holds one thermodynamic state point in a Swing window. The user picks a substance and gives a
 * known pair: p with T, h or s on the open-system tab, or v with T, u or s on the closed-system
 * tab, plus an optional saturation constraint. Calculate turns these into a full state through the
 * Corps property methods, shows it, and sends the state to the connectors registered on the point.
 * The wet-gas tab works per kg of dry gas: humidity ratio, relative humidity, dew point, wet-bulb
 * temperature, specific enthalpy and exergy. toLine writes the point as a tab-separated project
 * line, and the four-argument constructor reads that line back in the same token order. A
 * substance must be set through setCorps, loadCorps or onDoubleClick before any computation,
 * because nearly every calculation dereferences fluid.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsFrame;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ExternalLibraryMixture;
import thermo.corps.MessageDialog;
import thermo.corps.ModifiableCorps;
import thermo.corps.Water;
import thermo.chart.CompositionEditor;
import editor.util.DataPanel;
import editor.util.DoubleChamp;
import editor.util.Inversable;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * The Class PointWindow.
 */
public class PointWindow extends UnitFrame implements KeyListener, Inversable {
  /** Pairs {connection type, connector} registered on this point */
  private Vector connections = new Vector<>();
  /**
   * Modal substance chooser built by onDoubleClick from the project's substance list.
   */
  MessageDialog gasDialog;
  /**
   * Substance name read from substanceField by loadCorps; onDoubleClick clears it before opening
   * the chooser and treats a non-empty value afterwards as the chosen substance.
   */
  String corpsName;
  /**
   * Property object behind every calculation; its result fields (H, S, V, U, M, xx, P) describe
   * whatever state was computed last, so they are read right after each call that sets them.
   */
  public Corps fluid;
  /**
   * Non-null only when setCorps receives a fluid of typeCorps 3 or 4 that is neither condensable
   * nor a mixture; the wet-gas methods depend on it.
   */
  public ModifiableCorps humidFluid;
  /**
   * Dry-gas enthalpy at 273.15 K, taken in setCorps and subtracted so that the dry-gas part of q'
   * starts from zero there.
   */
  public double refEnthalpy;
  /**
   * Enthalpy of the humid gas at the point, set by computeWetBulbTemp before the dichotomy starts;
   * f_dicho reads it on every step, so it must be set first.
   */
  private double wetEnthalpy;
  /**
   * Latent heat added per kg of vapour when q' and humidEnthalpyAt are computed.
   */
  public double latentHeat = 2501.593;
  public TransfoFrame2 linkedNode = null;
  public int counter;
  /**
   * Open-system solve path for updateFromInputs: pTMode wins, then pSMode, otherwise p and h are
   * the inputs.
   */
  boolean pTMode = true;
  boolean pSMode = false;
  /**
   * Closed-system solve path: vTMode wins, then vSMode, otherwise v and u are the inputs.
   */
  boolean vTMode = true;
  boolean vSMode = false;
  /**
   * True only while exactly one inlet and one distinct outlet are registered and no divider,
   * separator or mixer node shares those transfos.
   */
  boolean linked = false;
  /**
   * Last "outlet" connector seen by updateConnections; clearLinks sets it back to null.
   */
  Connector outlet;
  Connector inlet;
  /**
   * Connectors by type, filled from index 0 by updateConnections; the constructor sizes each at
   * 50.
   */
  private Connector[] outlets;
  private Connector[] inlets;
  /**
   * Quality as stored by computeState, which is the requested value; the quality field shows the
   * value the fluid computed.
   */
  public double quality;
  public double enthalpy;
  public double internalEnergy;
  public double entropy;
  /**
   * Molar mass copied from fluid.M by computeState.
   */
  public double massValue;
  public double pressure;
  /**
   * Temperature in kelvin; the temperature field shows it shifted by NumberUtil.kelvinOffset.
   */
  public double temperature;
  /**
   * Saturation offset read from a project line; computations use the DTsat field instead.
   */
  private double dtSat;
  public double volume;
  /**
   * Humidity ratio in kg of water per kg of dry gas.
   */
  public double humidity;
  String description;
  /**
   * Each group keeps its radio buttons mutually exclusive, so at most one saturation constraint
   * and one solve path per tab is selected.
   */
  private ButtonGroup openSystemGroup = new ButtonGroup();
  private ButtonGroup closedSystemGroup = new ButtonGroup();
  private ButtonGroup saturationGroup = new ButtonGroup();
  public boolean active = true;
  /** True on the open-system and wet-gas tabs, false on the closed-system tab. */
  boolean openSystem = true;
  /** Set by Calculate while the project records changes. */
  boolean modified = false;
  /** The pressure set the point is bound to, or null. */
  public PressureFrame pressureFrame;

  /**
   * Instantiates a new point window.
   */
  public PointWindow() {
    // Builds the whole widget tree with absolute positions; the other constructors call this one
    // first and then fill in the point's data.
    setTitle("Thermoptim primitive types");
    // With a null layout a component's place and size come only from setBounds; when a component
    // gets two setBounds calls, the later one wins.
    getContentPane().setLayout(null);
    setSize(515, 550);
    setVisible(false);
    getContentPane().add(contentPanel);
    contentPanel.setBounds(12, 288, 504, 220);
    contentPanel.setLayout(null);
    getContentPane().add(tabs);
    tabs.setBounds(0, 108, 516, 180);
    openSystemPanel.setLayout(null);
    tabs.add(openSystemPanel);
    openSystemPanel.setBounds(2, 27, 511, 150);
    enthalpyField.setSelectionColor(new Color(204, 204, 255));
    enthalpyField.setSelectedTextColor(Color.black);
    enthalpyField.setCaretColor(Color.black);
    enthalpyField.setDisabledTextColor(new Color(153, 153, 153));
    openSystemPanel.add(enthalpyField);
    enthalpyField.setBounds(250, 45, 120, 24);
    // Pressure starts at 1 bar; setText makes the field show it before any calculation.
    pressureField.setValue(1.0);
    pressureField.setCaretColor(Color.black);
    pressureField.setDisabledTextColor(new Color(153, 153, 153));
    pressureField.setText("1");
    pressureField.setSelectionColor(new Color(204, 204, 255));
    pressureField.setSelectedTextColor(Color.black);
    openSystemPanel.add(pressureField);
    pressureField.setBounds(82, 9, 120, 24);
    hLabel.setText("H");
    openSystemPanel.add(hLabel);
    hLabel.setBounds(178, 45, 72, 24);
    pressureLabel.setText("p");
    openSystemPanel.add(pressureLabel);
    pressureLabel.setBounds(10, 9, 60, 24);
    // The action command strings are only captions; state changes on these radios reach the item
    // listener registered further down.
    pHRadio.setText("p and h known");
    pHRadio.setActionCommand("calculate lambda");
    openSystemPanel.add(pHRadio);
    pHRadio.setBounds(382, 45, 132, 24);
    pTRadio.setText("p and T known");
    pTRadio.setActionCommand("calculate T");
    pTRadio.setSelected(true);
    openSystemPanel.add(pTRadio);
    pTRadio.setBounds(382, 9, 120, 24);
    pControlledCheckBox.setText("set p controlled");
    pControlledCheckBox.setActionCommand("set p controlled");
    openSystemPanel.add(pControlledCheckBox);
    pControlledCheckBox.setBounds(10, 45, 168, 24);
    // Read-only: it shows the name of the bound pressure set, filled by bindPressureSet, and a
    // mouse listener is attached to it.
    controlledPressureField.setEditable(false);
    openSystemPanel.add(controlledPressureField);
    controlledPressureField.setBounds(10, 69, 108, 24);
    correctionLabel.setText("correction factor");
    openSystemPanel.add(correctionLabel);
    correctionLabel.setBounds(10, 115, 120, 24);
    // The correction factor defaults to 1, so a controlled point takes exactly the set's pressure
    // until it is edited.
    correctionField.setValue(1.0);
    correctionField.setCaretColor(Color.black);
    correctionField.setDisabledTextColor(new Color(153, 153, 153));
    correctionField.setText("1");
    correctionField.setSelectionColor(new Color(204, 204, 255));
    correctionField.setSelectedTextColor(Color.black);
    openSystemPanel.add(correctionField);
    correctionField.setBounds(150, 115, 72, 24);
    exergyLabel.setText("exergy (kJ/kg)");
    openSystemPanel.add(exergyLabel);
    exergyLabel.setBounds(260, 115, 92, 24);
    exergyField.setText("0");
    exergyField.setSelectionColor(new Color(204, 204, 255));
    exergyField.setSelectedTextColor(Color.black);
    exergyField.setCaretColor(Color.black);
    exergyField.setDisabledTextColor(new Color(153, 153, 153));
    openSystemPanel.add(exergyField);
    exergyField.setBounds(370, 115, 120, 24);
    pSRadio.setText("p and s known");
    pSRadio.setActionCommand("p and s known");
    openSystemPanel.add(pSRadio);
    pSRadio.setBounds(382, 81, 120, 24);
    sLabelOpen.setText("S");
    openSystemPanel.add(sLabelOpen);
    sLabelOpen.setBounds(178, 81, 72, 24);
    sValueField.setSelectionColor(new Color(204, 204, 255));
    sValueField.setSelectedTextColor(Color.black);
    sValueField.setCaretColor(Color.black);
    sValueField.setDisabledTextColor(new Color(153, 153, 153));
    openSystemPanel.add(sValueField);
    sValueField.setBounds(250, 81, 120, 28);
    // The closed-system tab takes v with T, u or s as inputs.
    closedSystemPanel.setLayout(null);
    tabs.add(closedSystemPanel);
    closedSystemPanel.setBounds(2, 27, 511, 150);
    closedSystemPanel.add(uValueField);
    uValueField.setBounds(250, 45, 120, 24);
    vValueField.setSelectionColor(new Color(204, 204, 255));
    vValueField.setSelectedTextColor(Color.black);
    vValueField.setCaretColor(Color.black);
    vValueField.setDisabledTextColor(new Color(153, 153, 153));
    closedSystemPanel.add(vValueField);
    vValueField.setBounds(82, 9, 120, 24);
    uLabelClosed.setText("U");
    closedSystemPanel.add(uLabelClosed);
    uLabelClosed.setBounds(178, 45, 60, 24);
    vLabelClosed.setText("V");
    closedSystemPanel.add(vLabelClosed);
    vLabelClosed.setBounds(10, 9, 60, 24);
    vURadio.setText("v and u known");
    vURadio.setActionCommand("calculate lambda");
    closedSystemPanel.add(vURadio);
    vURadio.setBounds(382, 45, 132, 24);
    vTRadio.setText("v and T known");
    vTRadio.setActionCommand("calculate T");
    vTRadio.setSelected(true);
    closedSystemPanel.add(vTRadio);
    vTRadio.setBounds(382, 9, 120, 24);
    vSRadio.setText("v and s known");
    vSRadio.setActionCommand("v and s known");
    closedSystemPanel.add(vSRadio);
    vSRadio.setBounds(382, 81, 120, 24);
    sLabelClosed.setText("S");
    closedSystemPanel.add(sLabelClosed);
    sLabelClosed.setBounds(178, 81, 72, 24);
    sFieldClosed.setSelectionColor(new Color(204, 204, 255));
    sFieldClosed.setSelectedTextColor(Color.black);
    sFieldClosed.setCaretColor(Color.black);
    sFieldClosed.setDisabledTextColor(new Color(153, 153, 153));
    closedSystemPanel.add(sFieldClosed);
    sFieldClosed.setBounds(250, 81, 120, 24);
    // The wet-gas tab; its fields on the right are outputs only, filled by updateHumidState and
    // updateHumidityFromPsat.
    humidPanel.setLayout(null);
    tabs.add(humidPanel);
    humidPanel.setBounds(2, 27, 511, 150);
    humidPanel.setVisible(false);
    wLabel.setText("w (kg/kg)");
    humidPanel.add(wLabel);
    wLabel.setBounds(10, 45, 96, 24);
    humidityField.setText("0");
    humidityField.setSelectionColor(new Color(204, 204, 255));
    humidityField.setSelectedTextColor(Color.black);
    humidityField.setCaretColor(Color.black);
    humidityField.setDisabledTextColor(new Color(153, 153, 153));
    humidPanel.add(humidityField);
    humidityField.setBounds(106, 45, 120, 24);
    epsiLabel.setText("epsi");
    humidPanel.add(epsiLabel);
    epsiLabel.setBounds(10, 69, 60, 24);
    epsiField.setText("0");
    epsiField.setSelectionColor(new Color(204, 204, 255));
    epsiField.setSelectedTextColor(Color.black);
    epsiField.setCaretColor(Color.black);
    epsiField.setDisabledTextColor(new Color(153, 153, 153));
    humidPanel.add(epsiField);
    epsiField.setBounds(106, 69, 120, 24);
    qPrimeLabel.setText("q' (kJ/kg)");
    humidPanel.add(qPrimeLabel);
    qPrimeLabel.setBounds(274, 33, 84, 24);
    // The second setBounds replaces the first, so only the last position counts for this and the
    // similar widgets below.
    qPrimeLabel.setBounds(274, 25, 84, 24);
    qPrimeField.setText("0");
    qPrimeField.setSelectionColor(new Color(204, 204, 255));
    qPrimeField.setSelectedTextColor(Color.black);
    qPrimeField.setCaretColor(Color.black);
    qPrimeField.setDisabledTextColor(new Color(153, 153, 153));
    // Not editable because q' is always computed from temperature and humidity ratio.
    qPrimeField.setEditable(false);
    humidPanel.add(qPrimeField);
    qPrimeField.setBounds(358, 25, 120, 24);
    xhPrimeLabel.setText("xh' (kJ/kg)");
    humidPanel.add(xhPrimeLabel);
    xhPrimeLabel.setBounds(274, 49, 84, 24);
    xhPrimeField.setText("0");
    xhPrimeField.setSelectionColor(new Color(204, 204, 255));
    xhPrimeField.setSelectedTextColor(Color.black);
    xhPrimeField.setCaretColor(Color.black);
    xhPrimeField.setDisabledTextColor(new Color(153, 153, 153));
    xhPrimeField.setEditable(false);
    humidPanel.add(xhPrimeField);
    xhPrimeField.setBounds(358, 49, 120, 24);
    tPrimeLabel.setText("t'  (\u00b0C)");
    humidPanel.add(tPrimeLabel);
    tPrimeLabel.setBounds(274, 93, 72, 24);
    tPrimeField.setText("0");
    tPrimeField.setSelectionColor(new Color(204, 204, 255));
    tPrimeField.setSelectedTextColor(Color.black);
    tPrimeField.setCaretColor(Color.black);
    tPrimeField.setDisabledTextColor(new Color(153, 153, 153));
    tPrimeField.setEditable(false);
    humidPanel.add(tPrimeField);
    tPrimeField.setBounds(358, 93, 120, 24);
    tPrimeField.setBounds(358, 97, 120, 24);
    trLabel.setText("tr (\u00b0C)");
    humidPanel.add(trLabel);
    trLabel.setBounds(274, 117, 72, 24);
    trLabel.setBounds(274, 121, 72, 24);
    trField.setText("0");
    trField.setSelectionColor(new Color(204, 204, 255));
    trField.setSelectedTextColor(Color.black);
    trField.setCaretColor(Color.black);
    trField.setDisabledTextColor(new Color(153, 153, 153));
    trField.setEditable(false);
    humidPanel.add(trField);
    trField.setBounds(358, 117, 120, 24);
    trField.setBounds(358, 121, 120, 24);
    vHumidLabel.setText("v (m3/kg)");
    humidPanel.add(vHumidLabel);
    vHumidLabel.setBounds(274, 57, 84, 24);
    vHumidLabel.setBounds(274, 73, 84, 24);
    vHumidField.setText("0");
    vHumidField.setSelectionColor(new Color(204, 204, 255));
    vHumidField.setSelectedTextColor(Color.black);
    vHumidField.setCaretColor(Color.black);
    vHumidField.setDisabledTextColor(new Color(153, 153, 153));
    vHumidField.setEditable(false);
    humidPanel.add(vHumidField);
    vHumidField.setBounds(358, 57, 120, 24);
    vHumidField.setBounds(358, 73, 120, 24);
    specificValuesLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    specificValuesLabel.setText("specific values (relative to 1 kg of dry gas)");
    humidPanel.add(specificValuesLabel);
    specificValuesLabel.setBounds(202, 8, 310, 25);
    specificValuesLabel.setBounds(202, 0, 310, 24);
    condensatesLabel.setText("condensates");
    humidPanel.add(condensatesLabel);
    condensatesLabel.setBounds(10, 93, 96, 24);
    condensatesField.setText("0");
    condensatesField.setSelectionColor(new Color(204, 204, 255));
    condensatesField.setSelectedTextColor(Color.black);
    condensatesField.setCaretColor(Color.black);
    condensatesField.setDisabledTextColor(new Color(153, 153, 153));
    condensatesField.setEditable(false);
    humidPanel.add(condensatesField);
    condensatesField.setBounds(106, 93, 120, 24);
    pHumidField.setValue(1.0);
    pHumidField.setCaretColor(Color.black);
    pHumidField.setDisabledTextColor(new Color(153, 153, 153));
    pHumidField.setText("1");
    pHumidField.setSelectionColor(new Color(204, 204, 255));
    pHumidField.setSelectedTextColor(Color.black);
    // A read-only copy of the pressure, refreshed by onTabChanged when the wet-gas tab is
    // selected.
    pHumidField.setEditable(false);
    humidPanel.add(pHumidField);
    pHumidField.setBounds(106, 117, 120, 24);
    pHumidLabel.setText("p (bar)");
    humidPanel.add(pHumidLabel);
    pHumidLabel.setBounds(10, 117, 96, 24);
    setEpsiButton.setText("set epsi");
    setEpsiButton.setActionCommand("Calculer");
    humidPanel.add(setEpsiButton);
    setEpsiButton.setForeground(Color.black);
    setEpsiButton.setFont(new Font("Dialog", 1, 10));
    setEpsiButton.setBounds(94, -3, 108, 24);
    setWButton.setText("set w");
    setWButton.setActionCommand("Calculer");
    humidPanel.add(setWButton);
    setWButton.setForeground(Color.black);
    setWButton.setFont(new Font("Dialog", 1, 10));
    setWButton.setBounds(-2, -3, 96, 24);
    setHumidityButton.setText("set the gas humidity");
    setHumidityButton.setActionCommand("Calculer");
    humidPanel.add(setHumidityButton);
    setHumidityButton.setForeground(Color.black);
    setHumidityButton.setFont(new Font("Dialog", 1, 10));
    setHumidityButton.setBounds(-2, 21, 204, 24);
    calculateButton.setText("Calculate ");
    calculateButton.setActionCommand("Calculer");
    contentPanel.add(calculateButton);
    calculateButton.setBounds(336, 100, 168, 36);
    qualityField.setSelectionColor(new Color(204, 204, 255));
    qualityField.setSelectedTextColor(Color.black);
    qualityField.setCaretColor(Color.black);
    qualityField.setDisabledTextColor(new Color(153, 153, 153));
    // The tabbed pane controls which tab panel is shown, so this only sets the starting state.
    closedSystemPanel.setVisible(false);
    uValueField.setSelectionColor(new Color(204, 204, 255));
    uValueField.setSelectedTextColor(Color.black);
    uValueField.setCaretColor(Color.black);
    uValueField.setDisabledTextColor(new Color(153, 153, 153));
    // Starting on the open-system tab matches the initial openSystem = true.
    tabs.setSelectedIndex(0);
    tabs.setSelectedComponent(openSystemPanel);
    // If setTitleAt finds no tab at an index it throws, and the empty catch then skips the rest of
    // this block's layout.
    try {
      tabs.setTitleAt(0, "Open system");
      tabs.setTitleAt(1, "Closed system");
      tabs.setTitleAt(2, "Wet gases");
      saveButton.setText("Save");
      saveButton.setActionCommand("Calculer");
      getContentPane().add(saveButton);
      saveButton.setBounds(408, 60, 108, 24);
      contentPanel.add(qualityField);
      qualityField.setBounds(96, 48, 120, 24);
      qualityLabel.setText("quality");
      contentPanel.add(qualityLabel);
      qualityLabel.setBounds(0, 48, 96, 24);
      sLabel.setText("S");
      contentPanel.add(sLabel);
      sLabel.setBounds(0, 96, 96, 24);
      sField.setSelectionColor(new Color(204, 204, 255));
      sField.setSelectedTextColor(Color.black);
      sField.setCaretColor(Color.black);
      sField.setDisabledTextColor(new Color(153, 153, 153));
      sField.setEditable(false);
      contentPanel.add(sField);
      sField.setBounds(96, 96, 120, 24);
      tempLabel.setText("T (K)");
      contentPanel.add(tempLabel);
      tempLabel.setBounds(0, 0, 96, 24);
      // The default 300 shown here is in kelvin; the three-argument constructor rewrites it in the
      // configured unit.
      tempField.setValue(300.0);
      tempField.setCaretColor(Color.black);
      tempField.setDisabledTextColor(new Color(153, 153, 153));
      tempField.setText("300");
      tempField.setSelectionColor(new Color(204, 204, 255));
      tempField.setSelectedTextColor(Color.black);
      contentPanel.add(tempField);
      tempField.setBounds(96, 0, 120, 24);
      substanceLabel.setText("substance");
      getContentPane().add(substanceLabel);
      substanceLabel.setBounds(12, 60, 96, 24);
      getContentPane().add(substanceField);
      substanceField.setBounds(84, 60, 120, 24);
      pointLabel.setText("point");
      getContentPane().add(pointLabel);
      pointLabel.setBounds(12, 36, 96, 24);
      getContentPane().add(pointNameField);
      pointNameField.setBounds(84, 36, 120, 24);
      projectLabel.setText("project");
      getContentPane().add(projectLabel);
      projectLabel.setBounds(12, 0, 96, 24);
      projectField.setEditable(false);
      getContentPane().add(projectField);
      projectField.setBounds(100, 0, 192, 27);
    } catch (ArrayIndexOutOfBoundsException e) {}
    // Saturation constraints: set psat derives p from T, set Tsat derives T from p plus DTsat,
    // unconstrained uses the inputs as given.
    psatRadio.setText("set psat");
    psatRadio.setActionCommand("calculate lambda");
    contentPanel.add(psatRadio);
    psatRadio.setBounds(228, 24, 252, 24);
    tsatRadio.setText("set Tsat");
    tsatRadio.setActionCommand("calculate T");
    contentPanel.add(tsatRadio);
    tsatRadio.setBounds(228, 48, 252, 24);
    dtSatField.setSelectionColor(new Color(204, 204, 255));
    dtSatField.setSelectedTextColor(Color.black);
    dtSatField.setCaretColor(Color.black);
    dtSatField.setDisabledTextColor(new Color(153, 153, 153));
    contentPanel.add(dtSatField);
    // DTsat is the margin above the saturation temperature; it is an input under set Tsat and an
    // output on the p,h and p,s paths.
    dtSatField.setForeground(Color.magenta);
    dtSatField.setBounds(312, 72, 80, 24);
    dtSatLabel.setText("DTsat");
    contentPanel.add(dtSatLabel);
    dtSatLabel.setForeground(Color.magenta);
    dtSatLabel.setBounds(228, 72, 90, 24);
    // Duplicate and Suppress share one action command; their clicks go to the shared action
    // listener.
    duplicateButton.setText("Duplicate");
    duplicateButton.setActionCommand("connexions");
    getContentPane().add(duplicateButton);
    duplicateButton.setForeground(new Color(0, 128, 64));
    duplicateButton.setBounds(276, 60, 132, 24);
    suppressButton.setText("Suppress");
    suppressButton.setActionCommand("connexions");
    getContentPane().add(suppressButton);
    suppressButton.setForeground(Color.red);
    suppressButton.setBounds(276, 84, 132, 24);
    quitButton.setText("Quit");
    quitButton.setActionCommand("Calculer");
    getContentPane().add(quitButton);
    quitButton.setBounds(408, 84, 108, 24);
    uLabel.setText("U");
    contentPanel.add(uLabel);
    uLabel.setBounds(0, 72, 96, 24);
    uField.setSelectionColor(new Color(204, 204, 255));
    uField.setSelectedTextColor(Color.black);
    uField.setCaretColor(Color.black);
    uField.setDisabledTextColor(new Color(153, 153, 153));
    uField.setEditable(false);
    contentPanel.add(uField);
    uField.setBounds(96, 72, 120, 24);
    vField.setSelectionColor(new Color(204, 204, 255));
    vField.setSelectedTextColor(Color.black);
    vField.setCaretColor(Color.black);
    vField.setDisabledTextColor(new Color(153, 153, 153));
    vField.setEditable(false);
    contentPanel.add(vField);
    vField.setBounds(96, 120, 120, 24);
    vLabel.setText("V");
    contentPanel.add(vLabel);
    vLabel.setBounds(0, 120, 96, 24);
    cpField.setSelectionColor(new Color(204, 204, 255));
    cpField.setSelectedTextColor(Color.black);
    cpField.setCaretColor(Color.black);
    cpField.setDisabledTextColor(new Color(153, 153, 153));
    displayButton.setText("display");
    displayButton.setActionCommand("Calculer");
    getContentPane().add(displayButton);
    displayButton.setForeground(Color.red);
    displayButton.setFont(new Font("Dialog", 1, 10));
    displayButton.setBounds(204, 60, 72, 24);
    cpField.setEditable(false);
    contentPanel.add(cpField);
    cpField.setBounds(96, 144, 120, 24);
    cpLabel.setText("Cp (J/kg/K)");
    contentPanel.add(cpLabel);
    cpLabel.setBounds(0, 144, 96, 24);
    cvLabel.setText("Cv (J/kg/K)");
    contentPanel.add(cvLabel);
    cvLabel.setBounds(0, 168, 96, 24);
    cvField.setSelectionColor(new Color(204, 204, 255));
    cvField.setSelectedTextColor(Color.black);
    cvField.setCaretColor(Color.black);
    cvField.setDisabledTextColor(new Color(153, 153, 153));
    cvField.setEditable(false);
    contentPanel.add(cvField);
    cvField.setBounds(96, 168, 120, 24);
    gammaLabel.setText("gamma");
    contentPanel.add(gammaLabel);
    gammaLabel.setBounds(0, 192, 96, 24);
    gammaField.setSelectionColor(new Color(204, 204, 255));
    gammaField.setSelectedTextColor(Color.black);
    gammaField.setCaretColor(Color.black);
    gammaField.setDisabledTextColor(new Color(153, 153, 153));
    gammaField.setEditable(false);
    contentPanel.add(gammaField);
    gammaField.setBounds(96, 192, 120, 24);
    nextButton.setText(">");
    nextButton.setActionCommand(">");
    getContentPane().add(nextButton);
    nextButton.setBounds(468, 0, 48, 24);
    prevButton.setText("<");
    prevButton.setActionCommand("<");
    getContentPane().add(prevButton);
    prevButton.setBounds(420, 0, 48, 24);
    observedCheckBox.setText("observed");
    observedCheckBox.setActionCommand("observed");
    getContentPane().add(observedCheckBox);
    observedCheckBox.setBounds(312, 0, 108, 24);
    // Read by loadCorps when the catalog does not know the name; setCorps ticks it for mixtures of
    // typeCorps 6.
    externalMixtureCheckBox.setText("external mixture");
    getContentPane().add(externalMixtureCheckBox);
    externalMixtureCheckBox.setForeground(new Color(102, 102, 153));
    externalMixtureCheckBox.setBounds(84, 84, 132, 24);
    // Holds extra mixture text that toLine writes as the last token and the line constructor reads
    // back.
    mixturePanel.setLayout(null);
    contentPanel.add(mixturePanel);
    mixturePanel.setBounds(240, 144, 150, 70);
    tempCelsiusLabel.setText("T (\u00b0C)");
    contentPanel.add(tempCelsiusLabel);
    tempCelsiusLabel.setBounds(0, 24, 180, 24);
    unconstrainedRadio.setText("unconstrained");
    unconstrainedRadio.setActionCommand("calculate T");
    unconstrainedRadio.setSelected(true);
    contentPanel.add(unconstrainedRadio);
    unconstrainedRadio.setBounds(228, 0, 252, 24);
    // One instance of each listener class serves many widgets and calls back into this window.
    PointActionListener actionListener = new PointActionListener(this);
    calculateButton.addActionListener(actionListener);
    addWindowListener(new PointWindowListener(this));
    saveButton.addActionListener(actionListener);
    substanceField.addActionListener(actionListener);
    tempField.addActionListener(actionListener);
    PointItemListener itemListener = new PointItemListener(this);
    psatRadio.addItemListener(itemListener);
    tsatRadio.addItemListener(itemListener);
    pHRadio.addItemListener(itemListener);
    pTRadio.addItemListener(itemListener);
    PointTabListener tabListener = new PointTabListener(this);
    tabs.addChangeListener(tabListener);
    pControlledCheckBox.addItemListener(itemListener);
    duplicateButton.addActionListener(actionListener);
    suppressButton.addActionListener(actionListener);
    PointMouseListener mouseListener = new PointMouseListener(this);
    controlledPressureField.addMouseListener(mouseListener);
    quitButton.addActionListener(actionListener);
    displayButton.addActionListener(actionListener);
    substanceField.addMouseListener(mouseListener);
    vURadio.addItemListener(itemListener);
    vTRadio.addItemListener(itemListener);
    prevButton.addActionListener(actionListener);
    nextButton.addActionListener(actionListener);
    setWButton.addActionListener(actionListener);
    setEpsiButton.addActionListener(actionListener);
    setHumidityButton.addActionListener(actionListener);
    pSRadio.addItemListener(itemListener);
    vSRadio.addItemListener(itemListener);
    unconstrainedRadio.addItemListener(itemListener);
    // Localized captions from the messages bundle replace the literal captions set above.
    hLabel.setText(messages.getString("h_(kJ/kg)"));
    pressureLabel.setText(messages.getString("p_(bar)"));
    tempLabel.setText(messages.getString("T_(K)"));
    qualityLabel.setText(messages.getString("titre1"));
    calculateButton.setText(messages.getString("Calculer"));
    sLabel.setText(messages.getString("s_(kJ/kg/K)"));
    sLabelOpen.setText(messages.getString("s_(kJ/kg/K)"));
    sLabelClosed.setText(messages.getString("s_(kJ/kg/K)"));
    uLabelClosed.setText(messages.getString("u_(kJ/kg)"));
    vLabelClosed.setText(messages.getString("V_(m3/kg)"));
    uLabel.setText(messages.getString("u_(kJ/kg)"));
    vLabel.setText(messages.getString("V_(m3/kg)"));
    exergyLabel.setText(messages.getString("exergie"));
    pointLabel.setText(messages.getString("point1"));
    tsatRadio.setText(messages.getString("imposer_Tsat"));
    psatRadio.setText(messages.getString("imposer_psat"));
    substanceLabel.setText(messages.getString("corps"));
    saveButton.setText(messages.getString("Sauver"));
    tabs.setTitleAt(0, messages.getString("Systeme_ouvert"));
    tabs.setTitleAt(1, messages.getString("Systeme_ferme"));
    tabs.setTitleAt(2, messages.getString("Gaz_humides"));
    substanceLabel.setText(messages.getString("corps"));
    pointLabel.setText(messages.getString("point"));
    projectLabel.setText(messages.getString("projet"));
    psatRadio.setText(messages.getString("imposer_psat"));
    tsatRadio.setText(messages.getString("imposer_Tsat"));
    dtSatLabel.setText(messages.getString("ecart_Tsat"));
    duplicateButton.setText(messages.getString("Dupliquer"));
    suppressButton.setText(messages.getString("Suppr"));
    quitButton.setText(messages.getString("Fermer"));
    displayButton.setText(messages.getString("afficher"));
    pControlledCheckBox.setText(messages.getString("press_contr_imp"));
    pHRadio.setText(messages.getString("p_h_connus"));
    pSRadio.setText(messages.getString("p_s_connus"));
    pTRadio.setText(messages.getString("p_T_connus"));
    vURadio.setText(messages.getString("v_u_connus"));
    vSRadio.setText(messages.getString("v_s_connus"));
    vTRadio.setText(messages.getString("v_T_connus"));
    correctionLabel.setText(messages.getString("fact_corr"));
    specificValuesLabel.setText(messages.getString("valeur_spec"));
    condensatesLabel.setText(messages.getString("condensats"));
    setEpsiButton.setText(messages.getString("imposer_epsi"));
    setWButton.setText(messages.getString("imposer_w"));
    setHumidityButton.setText(messages.getString("imposer_hum_gas"));
    externalMixtureCheckBox.setText(messages.getString("mel_externe"));
    // Declares the quality range as 0 to 1 and a pressure floor of 1e-06 bar on the input fields.
    qualityField.setLimits(messages.getString("titre1"), 0.0, 1.0);
    pressureField.setMinimum("p", 1e-06);
    // Clears the saturation choices; unconstrained is selected further down.
    psatRadio.setSelected(false);
    tsatRadio.setSelected(false);
    pControlledCheckBox.setSelected(false);
    setTitle(messages.getString("Ecran_de_calcul_d'un_point"));
    // Type key and title used by the base frame for this kind of element.
    classType = "PointCorps";
    title = messages.getString("point");
    // updateConnections writes into these arrays by index, so each holds at most 50 connectors of
    // one type.
    outlets = new Connector[50];
    inlets = new Connector[50];
    // the second temperature label shows the other unit
    if (NumberUtil.tempUnit.equals("K")) {
      tempCelsiusLabel.setText("T (\u00b0C)");
      tempLabel.setText("T (K)");
    } else {
      tempCelsiusLabel.setText("T (K)");
      tempLabel.setText("T (\u00b0C)");
    }
    // The pressure-control widgets start hidden, all but the box that shows them;
    // togglePressureControl adds them back.
    openSystemPanel.remove(controlledPressureField);
    openSystemPanel.add(pControlledCheckBox);
    openSystemPanel.remove(correctionLabel);
    openSystemPanel.remove(correctionField);
    observedCheckBox.setText(messages.getString("observe"));
    unconstrainedRadio.setText(messages.getString("non_contraint"));
    unconstrainedRadio.setSelected(true);
    // Groups are filled after the captions are set; selecting pTRadio and vTRadio here fixes the
    // default solve paths.
    saturationGroup.add(psatRadio);
    saturationGroup.add(tsatRadio);
    saturationGroup.add(unconstrainedRadio);
    openSystemGroup.add(pHRadio);
    openSystemGroup.add(pTRadio);
    openSystemGroup.add(pSRadio);
    pTRadio.setSelected(true);
    closedSystemGroup.add(vURadio);
    closedSystemGroup.add(vTRadio);
    closedSystemGroup.add(vSRadio);
    vTRadio.setSelected(true);
    // Eight parameter entries named after the serialized quantities; streamsA is the same array,
    // so both names share the entries.
    streamsB = new ParameterElement[8];
    for (int i = 0; i < 8; i++) {
      streamsB[i] = new ParameterElement(this);
      streamsB[i].enabled = true;
    }
    streamsB[0].name = "T (\u00b0C)";
    streamsB[1].name = "P (bar)";
    streamsB[2].name = "quality";
    streamsB[3].name = "h (kJ/kg)";
    streamsB[4].name = "u (kJ/kg)";
    streamsB[5].name = "V (m3/kg)";
    streamsB[6].name = "DTsat";
    streamsB[7].name = "press_corr";
    streamsA = streamsB;
    // Ten configuration entries, all disabled; most names match the option keys written by toLine.
    devices = new TransfoConfig[10];
    for (int i = 0; i < 10; i++) {
      devices[i] = new TransfoConfig(this);
      devices[i].enabled = false;
    }
    devices[0].name = "open system";
    devices[1].name = "calc_pT";
    devices[2].name = "set_Tsat";
    devices[3].name = "set_psat";
    devices[4].name = "set_p";
    devices[5].name = "observed";
    devices[6].name = "Pvalue";
    devices[7].name = "calc_vT";
    devices[8].name = "calc_ph";
    devices[9].name = "calc_ps";
    // Two structure entries describing the substance and its type, disabled by default.
    pipes = new StructureComponent[2];
    for (int i = 0; i < 2; i++) {
      pipes[i] = new StructureComponent(this);
      pipes[i].enabled = false;
    }
    pipes[0].name = "substance";
    pipes[1].name = "subst. type";
    // A single causality node with an empty name.
    components[0] = new CausalityNode(this);
    components[0].name = "";
  }

  JPanel contentPanel = new JPanel();
  JButton calculateButton = new JButton();
  public DoubleChamp qualityField = new DoubleChamp();
  private JLabel qualityLabel = new JLabel();
  private JLabel sLabel = new JLabel();
  private DoubleChamp sField = new DoubleChamp();
  private JLabel tempLabel = new JLabel();
  /**
   * Holds temperature in the display unit, so readers add NumberUtil.kelvinOffset to get kelvin.
   */
  public DoubleChamp tempField = new DoubleChamp();
  public JRadioButton psatRadio = new JRadioButton();
  public JRadioButton tsatRadio = new JRadioButton();
  /**
   * DTsat field: added to Tsat under set Tsat, or rewritten as T − Tsat after a p,h or p,s solve.
   */
  public DoubleChamp dtSatField = new DoubleChamp();
  JLabel dtSatLabel = new JLabel();
  private JLabel uLabel = new JLabel();
  private DoubleChamp uField = new DoubleChamp();
  private DoubleChamp vField = new DoubleChamp();
  private JLabel vLabel = new JLabel();
  public DoubleChamp cpField = new DoubleChamp();
  private JLabel cpLabel = new JLabel();
  private JLabel cvLabel = new JLabel();
  private DoubleChamp cvField = new DoubleChamp();
  private JLabel gammaLabel = new JLabel();
  private DoubleChamp gammaField = new DoubleChamp();
  private DataPanel mixturePanel = new DataPanel();
  private JLabel tempCelsiusLabel = new JLabel();
  public JRadioButton unconstrainedRadio = new JRadioButton();
  public JTabbedPane tabs = new JTabbedPane();
  private JPanel openSystemPanel = new JPanel();
  private DoubleChamp enthalpyField = new DoubleChamp();
  public DoubleChamp pressureField = new DoubleChamp();
  private JLabel hLabel = new JLabel();
  private JLabel pressureLabel = new JLabel();
  public JRadioButton pHRadio = new JRadioButton();
  public JRadioButton pTRadio = new JRadioButton();
  public JCheckBox pControlledCheckBox = new JCheckBox();
  /**
   * Shows the name of the bound pressure set; toLine writes its text as Pvalue.
   */
  public JTextField controlledPressureField = new JTextField();
  private JLabel correctionLabel = new JLabel();
  /**
   * Multiplier applied to the pressure set's value when pressure control is on.
   */
  public DoubleChamp correctionField = new DoubleChamp();
  private JLabel exergyLabel = new JLabel();
  private DoubleChamp exergyField = new DoubleChamp();
  public JRadioButton pSRadio = new JRadioButton();
  private JLabel sLabelOpen = new JLabel();
  private DoubleChamp sValueField = new DoubleChamp();
  private JPanel closedSystemPanel = new JPanel();
  private DoubleChamp uValueField = new DoubleChamp();
  private DoubleChamp vValueField = new DoubleChamp();
  private JLabel uLabelClosed = new JLabel();
  private JLabel vLabelClosed = new JLabel();
  public JRadioButton vURadio = new JRadioButton();
  public JRadioButton vTRadio = new JRadioButton();
  public JRadioButton vSRadio = new JRadioButton();
  private JLabel sLabelClosed = new JLabel();
  private DoubleChamp sFieldClosed = new DoubleChamp();
  private JPanel humidPanel = new JPanel();
  private JLabel wLabel = new JLabel();
  /**
   * Input for updateHumidState; setHumidityRatio writes it back, capped at saturation when the gas
   * is over-saturated.
   */
  public DoubleChamp humidityField = new DoubleChamp();
  private JLabel epsiLabel = new JLabel();
  /**
   * Relative humidity pWater/pSat, an output of updateHumidState and the input of
   * computeHumidityFromEpsi.
   */
  public DoubleChamp epsiField = new DoubleChamp();
  private JLabel qPrimeLabel = new JLabel();
  public DoubleChamp qPrimeField = new DoubleChamp();
  private JLabel xhPrimeLabel = new JLabel();
  public DoubleChamp xhPrimeField = new DoubleChamp();
  private JLabel tPrimeLabel = new JLabel();
  public DoubleChamp tPrimeField = new DoubleChamp();
  private JLabel trLabel = new JLabel();
  public DoubleChamp trField = new DoubleChamp();
  private JLabel vHumidLabel = new JLabel();
  public DoubleChamp vHumidField = new DoubleChamp();
  private JLabel specificValuesLabel = new JLabel();
  private JLabel condensatesLabel = new JLabel();
  public DoubleChamp condensatesField = new DoubleChamp();
  private DoubleChamp pHumidField = new DoubleChamp();
  private JLabel pHumidLabel = new JLabel();
  JButton setEpsiButton = new JButton();
  JButton setWButton = new JButton();
  JButton setHumidityButton = new JButton();
  JButton saveButton = new JButton();
  private JLabel substanceLabel = new JLabel();
  public JTextField substanceField = new JTextField();
  private JLabel pointLabel = new JLabel();
  public JTextField pointNameField = new JTextField();
  private JLabel projectLabel = new JLabel();
  public JTextField projectField = new JTextField();
  JButton duplicateButton = new JButton();
  JButton suppressButton = new JButton();
  JButton quitButton = new JButton();
  JButton displayButton = new JButton();
  JButton nextButton = new JButton();
  JButton prevButton = new JButton();
  public JCheckBox observedCheckBox = new JCheckBox();
  private JCheckBox externalMixtureCheckBox = new JCheckBox();

  /**
   * Full calculation cycle: read the inputs and solve the state, flag the change, mark the point
   * computed, run the base calculation, send the new state to the connectors, then refresh the
   * project views. Connectors are notified only after the state is final, so they never see a
   * half-updated point.
   */
  @Override
  public void Calculate() {
    updateFromInputs();
    // The modified flag is set only while the project records changes; it is never cleared here.
    if (project.recordChanges) {
      modified = true;
    }
    markComputed(true);
    super.Calculate();
    notifyConnections();
    if (project.enabled) {
      project.refreshViews();
    }
  }

  /**
   * Exergy of the point relative to the reference state (T0, 1 bar).
   */
  public final double exergy() {
    // When the reference temperature lies inside the fluid's valid range, exergy is h − T0·s minus
    // the free enthalpy at T0 and 1 bar, plus the chemical exergy; otherwise calculateExergy is
    // used.
    if (fluid.Tmaxi >= NumberUtil.referenceTemperature && fluid.Tmini <= NumberUtil.referenceTemperature) {
      // This call overwrites the fluid's result fields with the reference state, so fluid.H and
      // fluid.S no longer describe the point afterwards.
      double reference = referenceFreeEnthalpy();
      return enthalpy - entropy * NumberUtil.referenceTemperature - reference + fluid.getChemicalExergy();
    }
    return calculateExergy();
  }

  /**
   * Puts the fluid at the reference temperature, 1 bar and quality 0, and returns h − T0·s for
   * that state; the point's own fields are left as they were.
   */
  private double referenceFreeEnthalpy() {
    fluid.CalcPropCorps(NumberUtil.referenceTemperature, 1.0, 0.0);
    return fluid.H - NumberUtil.referenceTemperature * fluid.S;
  }

  /**
   * Runs the full Calculate cycle first, including connector notification and view refresh, then
   * returns h − T0·s plus chemical exergy without subtracting a reference free enthalpy.
   */
  public final double calculateExergy() {
    Calculate();
    return enthalpy - NumberUtil.referenceTemperature * entropy + fluid.getChemicalExergy();
  }

  /**
   * Exergy of the humid gas, relative to 1 kg of dry gas.
   */
  public final double humidExergy() {
    // A null humidFluid fails instanceof too, so points that are not wet gases fall through to
    // exergy().
    if (humidFluid instanceof ModifiableCorps) {
      if (!humidFluid.exergyDisabled) {
        // A zero ratio would make the molarRatio·ln(molarRatio) term 0·(−∞), which is NaN, so the
        // stored humidity is raised to 0.0001 for good.
        if (humidity == 0.0) {
          humidity = 0.0001;
        }
        // Enthalpies are counted from 273.16 K, and entropies from 273.16 K and 1 bar.
        double waterEnthalpy = Water.idealEnthalpy(temperature) - Water.idealEnthalpy(273.16);
        double gasEnthalpy = humidFluid.mixtureEnthalpyMass(temperature) - humidFluid.mixtureEnthalpyMass(273.16);
        double waterEntropy = Water.idealEntropy(temperature, pressure) - Water.idealEntropy(273.16, 1.0);
        double gasEntropy = humidFluid.mixtureEntropy(temperature, pressure) - humidFluid.mixtureEntropy(273.16, 1.0);
        // Mole ratio of water to dry gas: w·M_sec/18.01528; for example w = 0.01 with M_sec =
        // 28.96 gives about 0.01607.
        double molarRatio = humidity * humidFluid.M_sec / 18.01528;
        // The reference vapour pressure is half the saturation pressure at T0, giving the
        // reference ratio pv/(p − pv). For example, a half-psat of 0.016 bar at p = 1 bar gives
        // 0.016/0.984 ≈ 0.01626.
        double halfPsat = ((Water) project.water).psat_T(NumberUtil.referenceTemperature, 0.0) * 0.5;
        double refRatio = halfPsat / (pressure - halfPsat);
        // A negative reference ratio happens when half-psat exceeds the point pressure; it is
        // replaced by the point's own ratio, which makes the second log term zero.
        if (refRatio < 0.0) {
          refRatio = molarRatio;
        }
        // Specific gas constant of the dry gas, from 8.314 over M_sec, times T0.
        double rT0 = 8.314 / humidFluid.M_sec * NumberUtil.referenceTemperature;
        double mixing = ((molarRatio + 1.0) * Math.log((refRatio + 1.0) / (molarRatio + 1.0))
            + molarRatio * Math.log(molarRatio / refRatio)) * rT0;
        // Result per kg of dry gas: enthalpy part minus T0 times entropy part, each with water
        // weighted by the humidity ratio, plus the mixing term.
        return gasEnthalpy + humidity * waterEnthalpy
            - NumberUtil.referenceTemperature * (gasEntropy + humidity * waterEntropy) + mixing;
      }
      // A humid gas whose exergy is disabled reports zero.
      return 0.0;
    }
    return exergy();
  }

  @Override
  public final String getTypeKey() {
    return "point";
  }

  public String getNom() {
    return name;
  }

  /**
   * Rebuilds a point from a project line written by toLine. The caller supplies the name and
   * substance, so the first two tokens are skipped. The six numeric tokens after them are
   * required; every later token is optional and read in toLine's order while tokens remain.
   */
  public PointWindow(String nom, ProjetDemo proj, Corps corps, String values) {
    this(nom, proj, corps);
    tokenizer = new StringTokenizer(values, "\t");
    tokenizer.nextToken();
    tokenizer.nextToken();
    // The file stores temperature in °C, so 273.15 is added to get kelvin.
    setTemperature(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat) + 273.15);
    setPressure(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat));
    setQuality(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat));
    setEnthalpy(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat));
    setInternalEnergy(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat));
    uField.setValue(internalEnergy, 8);
    setVolume(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat));
    uField.setValue(internalEnergy, 8);
    vField.setValue(volume, 8);
    // The humidity token exists only when project.calculated is set, as in toLine; if the flag
    // differs from when the line was written, every later token shifts by one.
    if (project.calculated) {
      setHumidityRatio(NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.fileFormat));
      // a wet gas's q', dew point and humid volume follow from it
      if (humidFluid != null) {
        // For a wet gas, q', dew point and humid volume are refreshed from the stored ratio.
        updateHumidityFromPsat(true);
      }
    }
    if (tokenizer.hasMoreTokens()) {
      // The open/closed flag picks the tab, which also sets the path Calculate will follow.
      openSystem = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
      if (openSystem) {
        tabs.setSelectedComponent(openSystemPanel);
      } else {
        tabs.setSelectedComponent(closedSystemPanel);
      }
    }
    // This token is either "calc_pT=<bool>" or "<entropy>=true" for the p,s mode. For example,
    // "1.2345=true" selects p,s and puts 1.2345 in the entropy input; with no '=' the value stays
    // "0." and the field gets 0.
    if (tokenizer.hasMoreTokens()) {
      String s = tokenizer.nextToken();
      if (s.startsWith("calc_pT")) {
        boolean t = NumberUtil.parseBoolean(NumberUtil.extractValue(s));
        pTRadio.setSelected(t);
        pHRadio.setSelected(!t);
        pSRadio.setSelected(false);
      } else {
        pTRadio.setSelected(false);
        pHRadio.setSelected(false);
        boolean t = NumberUtil.parseBoolean(NumberUtil.extractValue(s));
        pSRadio.setSelected(t);
        int k = s.indexOf("=");
        String value = "0.";
        if (k > 1) {
          value = s.substring(0, k);
        }
        sValueField.setValue(NumberUtil.parseDouble(value, NumberUtil.fileFormat));
      }
    }
    if (tokenizer.hasMoreTokens()) {
      boolean t = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
      tsatRadio.setSelected(t);
    }
    if (tokenizer.hasMoreTokens()) {
      // Only this token also fills the dtSat field; the others go straight into widgets.
      dtSat = NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.fileFormat);
      dtSatField.setValue(dtSat, 4);
    }
    if (tokenizer.hasMoreTokens()) {
      boolean t = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
      psatRadio.setSelected(t);
    }
    if (tokenizer.hasMoreTokens()) {
      // The pressure control flag, then the name of the pressure set the point is bound to.
      pControlledCheckBox.setSelected(NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken())));
    }
    if (tokenizer.hasMoreTokens()) {
      bindPressureSet(NumberUtil.extractValue(tokenizer.nextToken()));
    }
    // Same encoding as the open-system mode token, using calc_vT and the closed-system entropy
    // field.
    if (tokenizer.hasMoreTokens()) {
      String s = tokenizer.nextToken();
      if (s.startsWith("calc_vT")) {
        boolean t = NumberUtil.parseBoolean(NumberUtil.extractValue(s));
        vTRadio.setSelected(t);
        vURadio.setSelected(!t);
        vSRadio.setSelected(false);
      } else {
        vTRadio.setSelected(false);
        vURadio.setSelected(false);
        boolean t = NumberUtil.parseBoolean(NumberUtil.extractValue(s));
        vSRadio.setSelected(t);
        int k = s.indexOf("=");
        String value = "0.";
        if (k > 1) {
          value = s.substring(0, k);
        }
        sFieldClosed.setValue(NumberUtil.parseDouble(value, NumberUtil.fileFormat));
      }
    }
    if (tokenizer.hasMoreTokens()) {
      // Correction factor, kept to 8 digits.
      correctionField.setValue(NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.fileFormat), 8);
    }
    if (tokenizer.hasMoreTokens()) {
      observedCheckBox.setSelected(NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken())));
    }
    if (tokenizer.hasMoreTokens()) {
      // The mixture text is the last optional token and is passed through unparsed.
      mixturePanel.setData(tokenizer.nextToken());
    }
  }

  /**
   * The point's line of the project file, read back by the line constructor: name, substance,
   * T (°C), p, quality, h, u, v, the humidity ratio when project.calculated, then the options.
   */
  public String toLine() {
    // The token after the fixed values is either "calc_pT=<bool>" or "<s>=true", for example
    // "2.5=true"; the reader tells them apart with startsWith("calc_pT").
    final String sep = columnSeparator;
    String line = name + sep + fluid.nom
        + sep + NumberUtil.format(temperature - 273.15, 8, NumberUtil.fileFormat)
        + sep + NumberUtil.format(pressure, 8, NumberUtil.fileFormat)
        + sep + NumberUtil.format(quality, 8, NumberUtil.fileFormat)
        + sep + NumberUtil.format(enthalpy, 8, NumberUtil.fileFormat)
        + sep + NumberUtil.format(internalEnergy, 8, NumberUtil.fileFormat)
        + sep + NumberUtil.format(volume, 8, NumberUtil.fileFormat);
    // Written only when project.calculated is set; the reader checks the same flag, so both must
    // agree.
    if (project.calculated) {
      line += sep + NumberUtil.format(humidity, 8, NumberUtil.fileFormat);
    }
    line += sep + "openSystem=" + openSystem;
    if (pSRadio.isSelected()) {
      line += sep + NumberUtil.format(sValueField.getValue(), 8, NumberUtil.fileFormat) + "=true";
    } else {
      line += sep + "calc_pT=" + pTRadio.isSelected();
    }
    line += sep + "set_Tsat=" + tsatRadio.isSelected()
        + sep + "DTsat=" + NumberUtil.format(dtSatField.getValue(), 8, NumberUtil.fileFormat)
        + sep + "set_psat=" + psatRadio.isSelected()
        + sep + "set_p=" + pControlledCheckBox.isSelected()
        + sep + "Pvalue=" + controlledPressureField.getText();
    if (vSRadio.isSelected()) {
      line += sep + NumberUtil.format(sFieldClosed.getValue(), 8, NumberUtil.fileFormat) + "=true";
    } else {
      line += sep + "calc_vT=" + vTRadio.isSelected();
    }
    line += sep + "press_corr=" + NumberUtil.format(correctionField.getValue(), 8, NumberUtil.fileFormat)
        + sep + "observed=" + observedCheckBox.isSelected();
    // Left out when empty, so the reader finds no trailing token.
    if (!mixturePanel.getText().equals("")) {
      line += sep + mixturePanel.getText();
    }
    return line;
  }

  /**
   * Instantiates a new point window.
   *
   * @param nom the name given to the point
   * @param proj the project
   * @param corps the fluid associated with the point
   */
  public PointWindow(String nom, ProjetDemo proj, Corps corps) {
    // Builds the window, then sets the point's name, project, a 1 bar, 300 K start and its
    // substance. Enthalpy, quality and entropy still hold their initial values when copied into
    // the fields, because no state has been computed yet.
    this();
    name = nom;
    project = proj;
    pressure = 1.0;
    setTemperature(300.0);
    setCorps(corps);
    pointNameField.setText(nom);
    projectField.setText(proj.getName());
    enthalpyField.setValue(enthalpy, 8);
    pressureField.setValue(pressure, 8);
    tempField.setValue(temperature - NumberUtil.kelvinOffset, 8);
    qualityField.setValue(quality, 8);
    sField.setValue(entropy, 8);
    sValueField.setValue(entropy, 8);
    sFieldClosed.setValue(entropy, 8);
  }

  /**
   * Instantiates a new point window.
   *
   * @param proj the project
   */
  public PointWindow(ProjetDemo proj) {
    // Leaves fluid null, so a substance must be loaded through loadCorps or the chooser before
    // calculating; saveAndHide will not add a point without one.
    this();
    project = proj;
    pressure = 1.0;
    setTemperature(300.0);
    projectField.setText(project.getName());
    pControlledCheckBox.setSelected(false);
    setTitle(messages.getString("Ecran_de_calcul_d'un_point"));
  }

  /**
   * Attaches the substance and adapts the window. Fluids that are neither condensable, mixtures
   * nor "ext" lose the saturation and quality controls and show Cp, Cv and gamma; the others get
   * the reverse. Types 3 and 4 in the first group also become wet gases. humidFluid is cleared
   * first, so switching away from a wet gas turns the wet-gas methods off.
   */
  final void setCorps(Corps corps) {
    fluid = corps;
    humidFluid = null;
    substanceField.setText(corps.nom);
    fluid.addTypeModifyListener(this);
    // Registers the point as depending on the fluid's composition.
    addDependent(fluid, "composition", "true");
    if (corps.isMixture && corps.typeCorps == 6) {
      externalMixtureCheckBox.setSelected(true);
    } else {
      externalMixtureCheckBox.setSelected(false);
    }
    if (!corps.type_corps.equals("cond") && !corps.isMixture && !corps.type_corps.equals("ext")) {
      psatRadio.setSelected(false);
      tsatRadio.setSelected(false);
      contentPanel.remove(psatRadio);
      contentPanel.remove(tsatRadio);
      contentPanel.remove(dtSatField);
      contentPanel.remove(dtSatLabel);
      contentPanel.remove(unconstrainedRadio);
      contentPanel.remove(qualityLabel);
      contentPanel.remove(qualityField);
      contentPanel.add(cvField);
      contentPanel.add(cpField);
      contentPanel.add(cvLabel);
      contentPanel.add(cpLabel);
      contentPanel.add(gammaField);
      contentPanel.add(gammaLabel);
      // Wet gases take their humidity ratio from the composition when it contains water, and fix
      // the 273.15 K reference enthalpy.
      if (fluid.typeCorps == 3 || fluid.typeCorps == 4) {
        humidFluid = (ModifiableCorps) fluid;
        if (humidFluid.hasWater) {
          setHumidityRatio(humidFluid.humidityRatio);
        }
        refEnthalpy = humidFluid.mixtureEnthalpyMass(273.15);
        System.out.println("hgs0 4 " + refEnthalpy);
        // The early return skips nothing the wet-gas case needs; the remaining branch is only for
        // condensable fluids.
        return;
      }
    } else {
      contentPanel.add(psatRadio);
      contentPanel.add(tsatRadio);
      contentPanel.add(dtSatField);
      contentPanel.add(dtSatLabel);
      contentPanel.add(unconstrainedRadio);
      contentPanel.add(qualityLabel);
      contentPanel.add(qualityField);
      contentPanel.remove(cvField);
      contentPanel.remove(cpField);
      contentPanel.remove(cvLabel);
      contentPanel.remove(cpLabel);
      contentPanel.remove(gammaField);
      contentPanel.remove(gammaLabel);
    }
  }

  /**
   * Assigns fluid before unregistering, so callers pass the current fluid to stop its listener and
   * dependency reaching this point.
   */
  public final void detachCorps(Corps corps) {
    fluid = corps;
    fluid.removeTypeModifyListener(this);
    removeDependent(fluid, "composition");
  }

  /**
   * Registers a {type, connector} pair unless that exact pair is already present; the same
   * connector may be registered under different types. Links are rebuilt only when something was
   * added.
   */
  public final synchronized void addConnection(Connector h, String nomConnection) {
    boolean found = false;
    final int size = connections.size();
    for (int i = 0; i < size; i++) {
      Object[] connectionEntry = (Object[]) connections.elementAt(i);
      String type = (String) connectionEntry[0];
      Connector connector = (Connector) connectionEntry[1];
      if (type.equals(nomConnection) && connector == h) {
        found = true;
        break;
      }
    }
    if (!found) {
      Object[] connectionEntry = new Object[2];
      connectionEntry[0] = nomConnection;
      connectionEntry[1] = h;
      connections.addElement(connectionEntry);
      updateConnections();
    }
  }

  /**
   * Removes the first entry holding the connector, whatever its type, then returns at once, so the
   * loop never continues over the changed vector.
   */
  public final synchronized void removeConnection(Connector h) {
    final int size = connections.size();
    for (int i = 0; i < size; i++) {
      Object[] connectionEntry = (Object[]) connections.elementAt(i);
      final Connector connector = (Connector) connectionEntry[1];
      if (connector == h) {
        connections.removeElement(connectionEntry);
        updateConnections();
        return;
      }
    }
  }

  /**
   * Rebuilds the inlet and outlet arrays in registration order; inlet and outlet keep the last
   * connector of each type. A link needs exactly one of each (product 1) and two different
   * objects; for example 1 outlet and 2 inlets give a product of 2, and the links are cleared.
   */
  protected final void updateConnections() {
    int nOutlets = 0;
    int nInlets = 0;
    final int size = connections.size();
    for (int i = 0; i < size; i++) {
      Object[] connectionEntry = (Object[]) connections.elementAt(i);
      String type = (String) connectionEntry[0];
      if (type.equals("outlet")) {
        outlet = (Connector) connectionEntry[1];
        outlets[nOutlets] = outlet;
        nOutlets++;
      }
      if (type.equals("inlet")) {
        inlet = (Connector) connectionEntry[1];
        inlets[nInlets] = inlet;
        nInlets++;
      }
    }
    if (nOutlets * nInlets == 1 && inlet != outlet) {
      // Both connectors are cast to TransfoFrame2, so in the one-to-one case they must be
      // transfos.
      final TransfoFrame2 outletTransfo = (TransfoFrame2) outlet;
      final TransfoFrame2 inletTransfo = (TransfoFrame2) inlet;
      linked = true;
      // A divider or efficiency separator fed by the outlet transfo, or a mixer fed by the inlet
      // transfo, makes the point shared, and the link is dropped.
      for (int i = 0; i < project.nodes.size(); i++) {
        final NodeFrame nodeFrame = (NodeFrame) project.nodes.elementAt(i);
        // the point is shared with a divider, separator or mixer node
        if (nodeFrame instanceof DividerNode && nodeFrame.node == outletTransfo
            || nodeFrame instanceof EfficiencySeparatorFrame && nodeFrame.node == outletTransfo
            || nodeFrame instanceof MixerNode && nodeFrame.node == inletTransfo) {
          clearLinks();
          return;
        }
      }
      // No shared node was found, so linked stays true with both connectors kept.
      return;
    }
    clearLinks();
  }

  /**
   * Resets link state to the unlinked case used for every other connector count.
   */
  private void clearLinks() {
    linked = false;
    outlet = null;
    inlet = null;
  }

  final void save() {
    saveAndHide();
  }

  /**
   * Copies name, pressure, temperature (converted to kelvin) and quality from the fields without
   * recomputing. A point not yet in the project is added only when it has a name and a substance;
   * otherwise a message is shown and the window stays open.
   */
  public final void saveAndHide() {
    boolean keep = true;
    name = pointNameField.getText();
    pressure = pressureField.getValue();
    temperature = tempField.getValue() + NumberUtil.kelvinOffset;
    quality = qualityField.getValue();
    if (project.points.indexOf(this) == -1) {
      if (!name.equals("") && fluid != null) {
        addPointToProject(this);
      } else {
        JOptionPane.showMessageDialog(this, messages.getString("point_sans_nom"));
        keep = false;
      }
    }
    if (keep) {
      project.refreshViews();
      setVisible(false);
    }
  }

  /**
   * project.mode acts as the limit on the number of points; at the limit a message with the limit
   * appended is shown and the point is not added, though saveAndHide still hides the window.
   */
  private void addPointToProject(PointWindow point) {
    if (project.points.size() < project.mode) {
      project.points.addElement(point);
      project.refreshViews();
      return;
    }
    JOptionPane.showMessageDialog(this, messages.getString("m" + "ess" + "_2" + "40a") + project.mode);
  }

  /**
   * Stores kelvin and shows the other unit beside it with two decimals; for example 300 K with
   * kelvin display gives a label ending in 26.85.
   */
  public final void setTemperature(double T) {
    this.temperature = T;
    tempField.setValue(T - NumberUtil.kelvinOffset, 8);
    if (NumberUtil.tempUnit.equals("K")) {
      tempCelsiusLabel.setText("T (\u00b0C)              "
          + NumberUtil.format(T - 273.15, 2, NumberUtil.displayFormat));
      return;
    }
    tempCelsiusLabel.setText("T (K)              " + NumberUtil.format(T, 2, NumberUtil.displayFormat));
  }

  public final void setPressure(double p) {
    this.pressure = p;
    pressureField.setValue(this.pressure, 8);
  }

  /**
   * Writes the closed-system v input, so the next v-based solve starts from this volume.
   */
  public final void setVolume(double vol) {
    volume = vol;
    vValueField.setValue(vol, 8);
  }

  public final void setHumidityRatio(double w) {
    this.humidity = w;
    humidityField.setValue(w, 8);
  }

  /**
   * Only sets the field; the humidity ratio is recomputed from it by computeHumidityFromEpsi.
   */
  public final void setEpsi(double epsi) {
    epsiField.setValue(epsi, 8);
  }

  public final void setEnthalpy(double h) {
    this.enthalpy = h;
    enthalpyField.setValue(h, 8);
  }

  /**
   * Writes the closed-system u input field.
   */
  public final void setInternalEnergy(double u) {
    this.internalEnergy = u;
    uValueField.setValue(u, 8);
  }

  public final void setQuality(double x) {
    this.quality = x;
    qualityField.setValue(x, 8);
  }

  /**
   * Update from inputs.
   */
  protected final void updateFromInputs() {
    // Reads the inputs and solves the state. The order is pressure control, then any saturation
    // constraint, then the active tab's solve path; every path ends in computeState. The title
    // uses fluid.nom, so a substance must be set.
    setTitle(messages.getString("Ecran_de_calcul_d'un_point") + " - " + getName() + " / " + fluid.nom);
    // A point bound to a pressure set takes the set's pressure times its correction factor.
    if (pControlledCheckBox.isSelected() && pressureFrame != null) {
      // For example a set at 10 bar with factor 0.95 gives 9.5 bar.
      setPressure(pressureFrame.pressure * correctionField.getValue());
    }
    quality = qualityField.getValue();
    // Under set psat the pressure comes from T and quality, replacing any controlled pressure just
    // applied.
    if (psatRadio.isSelected()) {
      temperature = tempField.getValue() + NumberUtil.kelvinOffset;
      pressure = fluid.psat_T(temperature, qualityField.getValue());
      pressureField.setValue(pressure, 6);
    }
    // Under set Tsat the temperature is Tsat(p) + DTsat. Pure fluids use Tsat_exact; mixtures use
    // Tsat_p with the quality, which moves between bubble and dew points. fluid.xx is set first
    // for these calls.
    if (tsatRadio.isSelected()) {
      pressure = pressureField.getValue();
      fluid.xx = quality;
      if (!fluid.isMixture) {
        temperature = fluid.Tsat_exact(pressure) + dtSatField.getValue();
      } else {
        temperature = fluid.Tsat_p(pressure, qualityField.getValue()) + dtSatField.getValue();
      }
      tempField.setValue(temperature - NumberUtil.kelvinOffset, 5);
    }
    if (tabs.getSelectedComponent() == openSystemPanel) {
      if (pTMode) {
        // Uses the field values, which the saturation steps above may just have rewritten.
        computeState(pressureField.getValue(), tempField.getValue() + NumberUtil.kelvinOffset,
            qualityField.getValue());
      } else if (!pSMode) {
        // Inverts h at fixed p for T, takes the quality the inversion left, then recomputes DTsat
        // as T − Tsat; for example T = 380 K with Tsat = 373 K shows 7.
        temperature = fluid.inv_hp_T(enthalpyField.getValue(), pressureField.getValue());
        setQuality(fluid.getQuality()[0]);
        computeState(pressureField.getValue(), temperature, quality);
        if (tsatRadio.isSelected()) {
          pressure = pressureField.getValue();
          double tsat;
          if (fluid.isMixture) {
            tsat = fluid.Tsat_p(pressure, quality);
          } else {
            tsat = fluid.Tsat_exact(pressure);
          }
          dtSatField.setValue(temperature - tsat, 5);
        }
      } else {
        temperature = fluid.inv_sp_T(sValueField.getValue(), pressureField.getValue());
        setQuality(fluid.getQuality()[0]);
        computeState(pressureField.getValue(), temperature, quality);
        if (tsatRadio.isSelected()) {
          pressure = pressureField.getValue();
          double tsat;
          if (fluid.isMixture) {
            tsat = fluid.Tsat_p(pressure, quality);
          } else {
            tsat = fluid.Tsat_exact(pressure);
          }
          dtSatField.setValue(temperature - tsat, 5);
        }
      }
    }
    if (tabs.getSelectedComponent() == closedSystemPanel) {
      if (vTMode) {
        // Quality is refreshed only for mixtures; pure fluids keep the value read from the quality
        // field above.
        pressure = fluid.inv_vT_p(vValueField.getValue(), tempField.getValue() + NumberUtil.kelvinOffset);
        if (fluid.isMixture) {
          setQuality(fluid.getQuality()[0]);
        }
        setPressure(pressure);
        computeState(pressureField.getValue(), tempField.getValue() + NumberUtil.kelvinOffset, quality);
        return;
      }
      if (!vSMode) {
        temperature = fluid.inv_uv_T(uValueField.getValue(), vValueField.getValue());
        if (fluid.isMixture) {
          double p = fluid.inv_vT_p(vValueField.getValue(), temperature);
          setPressure(p);
          setQuality(fluid.getQuality()[0]);
          computeState(p, temperature, quality);
          return;
        }
        // A pure fluid's pressure is read from fluid.P, left there by the inverse u,v call.
        setPressure(fluid.P);
        computeState(pressureField.getValue(), temperature, quality);
        return;
      }
      temperature = fluid.inv_sv_T(sFieldClosed.getValue(), vValueField.getValue());
      if (fluid.isMixture) {
        // For a closed-system mixture, the pressure is recovered from s and the solved T.
        double p = fluid.inv_sT_p(sFieldClosed.getValue(), temperature);
        setPressure(p);
        setQuality(fluid.getQuality()[0]);
        computeState(p, temperature, quality);
        return;
      }
      setPressure(fluid.P);
      computeState(pressureField.getValue(), temperature, quality);
      return;
    }
    // The wet-gas tab solves from p, T and quality as entered.
    computeState(pressureField.getValue(), tempField.getValue() + NumberUtil.kelvinOffset,
        qualityField.getValue());
  }

  /**
   * Solves from the stored pressure, temperature and quality rather than from the fields.
   */
  public final void recalculate() {
    computeState(pressure, temperature, quality);
    // The wet-gas values follow the new state; above the boiling point of water at the point's
    // pressure the wet-bulb search is left out.
    if (humidFluid != null) {
      updateHumidityFromPsat(true);
    }
  }

  /** Marks the point as computed (or not) by its project or by the process that sets it. */
  public final void markComputed(boolean computed) {
    // Both flags always take the same value.
    ca = computed;
    validated = computed;
  }

  /**
   * Binds the point to the named pressure set. The name is kept even when no such set exists yet,
   * so that a set read later binds the point (see PressureFrame).
   */
  final void bindPressureSet(String setName) {
    // The old set loses this observer first, so it stops driving the point.
    if (pressureFrame != null) {
      pressureFrame.removeObserver(this);
    }
    controlledPressureField.setText(setName);
    // null when no set has this name; the name stays in the field.
    pressureFrame = project.findSetPressure(setName);
    if (pressureFrame != null) {
      pressureFrame.addObserver(this);
    }
  }

  /**
   * Computes the complete state from pressure, temperature and quality and displays it.
   */
  public final void computeState(double p, double T, double x) {
    // Needs T above 0 K; otherwise only a message naming the point is shown and no field changes.
    // Inputs go into the point before the fluid is solved, then the results are copied into the
    // fields and the matching UI fields.
    if (T > 0.0) {
      this.pressure = p;
      this.temperature = T;
      this.quality = x;
      fluid.etat_complet(T, p, x);
      enthalpy = fluid.H;
      entropy = fluid.S;
      massValue = fluid.M;
      volume = fluid.V;
      internalEnergy = fluid.U;
      // The quality shown is what the fluid computed, which may differ from the requested x kept
      // in this.quality.
      double currentQuality = fluid.xx;
      setTemperature(T);
      enthalpyField.setValue(enthalpy, 8);
      uValueField.setValue(internalEnergy, 8);
      pressureField.setValue(p, 8);
      tempField.setValue(T - NumberUtil.kelvinOffset, 8);
      qualityField.setValue(currentQuality, 8);
      sField.setValue(entropy, 8);
      sValueField.setValue(entropy, 8);
      sFieldClosed.setValue(entropy, 8);
      vValueField.setValue(volume, 8);
      // The exergy field shows h − T0·s only, without the reference free enthalpy or chemical term
      // that exergy() includes.
      final double exergie = enthalpy - NumberUtil.referenceTemperature * entropy;
      exergyField.setValue(exergie, 4);
      cvField.setValue(fluid.Cv, 2);
      cpField.setValue(fluid.getCp(fluid.Cv), 2);
      // Gamma divides the already-rounded Cp field value by Cv; for example 1004.5 and 717.5 give
      // 1.4.
      gammaField.setValue(cpField.getValue() / fluid.Cv, 5);
      // The shared result rows show u and v on the open tab, and h and p on the closed tab,
      // matching the labels onTabChanged sets.
      if (tabs.getSelectedComponent() == openSystemPanel) {
        uField.setValue(internalEnergy, 8);
        vField.setValue(volume, 8);
      }
      if (tabs.getSelectedComponent() == closedSystemPanel) {
        uField.setValue(enthalpy, 8);
        vField.setValue(p, 8);
      }
      if (project.enabled) {
        project.refreshViews();
      }
    } else {
      JOptionPane.showMessageDialog(this, messages.getString("mess_116") + ".\n" + messages.getString("point")
          + " : " + getNom());
    }
  }

  /**
   * Inverts h and p for T without calling computeState; it updates quality, and under set Tsat
   * also the DTsat field. Pure fluids take fluid.xx, mixtures the first entry of getQuality().
   */
  public final double computeTFromHP(double h, double p) {
    double temp = fluid.inv_hp_T(h, p);
    quality = fluid.xx;
    if (fluid.isMixture) {
      quality = fluid.getQuality()[0];
    }
    if (tsatRadio.isSelected()) {
      pressure = pressureField.getValue();
      double tsat;
      if (fluid.isMixture) {
        tsat = fluid.Tsat_p(pressure, quality);
      } else {
        tsat = fluid.Tsat_exact(pressure);
      }
      dtSatField.setValue(temp - tsat, 5);
    }
    return temp;
  }

  /**
   * Inverts u and v for T and stores the pressure the inversion left in fluid.P; nothing is
   * displayed.
   */
  public final double computeTFromUV(double u, double v) {
    final double temp = fluid.inv_uv_T(u, v);
    quality = fluid.xx;
    if (fluid.isMixture) {
      quality = fluid.getQuality()[0];
    }
    pressure = fluid.P;
    return temp;
  }

  /**
   * Inverts s and p for T in the same way as computeTFromHP, including the DTsat update under set
   * Tsat.
   */
  public final double computeTFromSP(double s, double p) {
    final double temp = fluid.inv_sp_T(s, p);
    quality = fluid.xx;
    if (fluid.isMixture) {
      quality = fluid.getQuality()[0];
    }
    if (tsatRadio.isSelected()) {
      pressure = pressureField.getValue();
      double tsat;
      if (fluid.isMixture) {
        tsat = fluid.Tsat_p(pressure, quality);
      } else {
        tsat = fluid.Tsat_exact(pressure);
      }
      dtSatField.setValue(temp - tsat, 5);
    }
    return temp;
  }

  /**
   * Inverts s and v for T, storing quality and fluid.P without displaying them.
   */
  public final double computeTFromSV(double s, double v) {
    final double temp = fluid.inv_sv_T(s, v);
    quality = fluid.xx;
    if (fluid.isMixture) {
      quality = fluid.getQuality()[0];
    }
    pressure = fluid.P;
    return temp;
  }

  /**
   * Sends the current state of the point to every registered connector.
   */
  public final void notifyConnections() {
    // One change event whose source is this point is handed to every connector, in registration
    // order.
    final ConnectionVisitor stream = new ConnectionVisitor(this);
    Vector connectionsClone;
    synchronized (this) {
      // Iterating a copy taken under the lock lets connectors add or remove connections during
      // onEvent without disturbing this pass.
      connectionsClone = (Vector) connections.clone();
    }
    final int size = connectionsClone.size();
    for (int i = 0; i < size; i++) {
      Object[] connectionEntry = (Object[]) connectionsClone.elementAt(i);
      Connector h = (Connector) connectionEntry[1];
      h.onEvent(stream);
    }
  }

  /**
   * Detaches the old substance, then resolves the typed name. A catalog name reuses the project's
   * instance if it has one. Otherwise, with external mixture ticked, an external mixture editor
   * opens; failing that, a composition gas is built, or its editor opens when the gas is invalid
   * or unknown.
   */
  final synchronized void loadCorps() {
    if (fluid != null) {
      detachCorps(fluid);
    }
    final CorpsCatalog catalog = new CorpsCatalog();
    corpsName = substanceField.getText();
    // The project instance is preferred so that points naming the same substance share one object.
    if (catalog.getCorps(corpsName, false) != null) {
      fluid = project.findCorps(corpsName);
      if (fluid == null) {
        fluid = catalog.getCorps(corpsName, true);
      }
      // The substance is added to the project list on every load, even when it was found there.
      project.corpsList.addElement(fluid);
      setCorps(fluid);
    } else if (externalMixtureCheckBox.isSelected()) {
      corpsName = substanceField.getText();
      try {
        final ExternalLibraryMixture mixture = new ExternalLibraryMixture(corpsName);
        // On this path fluid is not replaced here; the editor receives the window and the mixture.
        new ExternalMixtureEditor(this, mixture);
      } catch (CorpsNotFoundException ex) {
        JOptionPane.showMessageDialog(this,
            "Watch out! Default external mixture \"LiBr-H2O mixture\" could not be loaded\nCheck that class H2OLiBrMixture is included in cyveVia2.zip or extUser2.zip");
      }
    } else {
      try {
        final ModifiableCorps newCorps = new ModifiableCorps(corpsName, false);
        // An invalid composition opens the editor instead of setting the substance.
        if (!newCorps.valid) {
          new CompositionEditor(this, corpsName);
        } else {
          fluid = newCorps;
          project.corpsList.addElement(fluid);
          setCorps(fluid);
        }
      } catch (CorpsNotFoundException ex) {
        new CompositionEditor(this, corpsName);
      }
    }
    repaint();
  }

  /**
   * Applies set psat from the current fields: p = psat(T, quality). It warns when pressure control
   * is also on, since both would set p.
   */
  final void updatePsat() {
    if (psatRadio.isSelected()) {
      fluid.xx = qualityField.getValue();
      pressure = fluid.psat_T(tempField.getValue() + NumberUtil.kelvinOffset, qualityField.getValue());
      pressureField.setValue(pressure, 8);
      if (pControlledCheckBox.isSelected()) {
        JOptionPane.showMessageDialog(this, messages.getString("SetPsat_Pvalue"));
      }
    }
  }

  /**
   * On tab changed.
   */
  public final void onTabChanged() {
    // Keeps openSystem in step with the tab, which toLine saves; the wet-gas tab counts as open.
    // The shared result rows and labels switch to match the tab.
    if (tabs.getSelectedComponent() == openSystemPanel) {
      openSystem = true;
      uLabel.setText(messages.getString("u_(kJ/kg)"));
      vLabel.setText(messages.getString("V_(m3/kg)"));
      uField.setValue(uValueField.getValue());
      vField.setValue(vValueField.getValue());
    }
    if (tabs.getSelectedComponent() == closedSystemPanel) {
      openSystem = false;
      uLabel.setText(messages.getString("h_(kJ/kg)"));
      vLabel.setText(messages.getString("p_(bar)"));
      uField.setValue(enthalpyField.getValue());
      vField.setValue(pressureField.getValue());
    }
    if (tabs.getSelectedComponent() == humidPanel) {
      openSystem = true;
      pHumidField.setValue(pressureField.getValue());
    }
  }

  /**
   * Shows or hides the pressure-set name and correction widgets that the constructor removed;
   * turning control on under set psat shows a conflict warning.
   */
  final void togglePressureControl() {
    if (pControlledCheckBox.isSelected()) {
      openSystemPanel.add(controlledPressureField);
      openSystemPanel.add(correctionLabel);
      openSystemPanel.add(correctionField);
      repaint();
      if (psatRadio.isSelected()) {
        JOptionPane.showMessageDialog(this, messages.getString("Pvalue_SetPsat"));
        return;
      }
    } else {
      openSystemPanel.remove(controlledPressureField);
      openSystemPanel.remove(correctionLabel);
      openSystemPanel.remove(correctionField);
      repaint();
    }
  }

  /**
   * After confirmation, saves and hides this point first, then asks for a name. A name not used by
   * any pipe gets a new Stream with the same substance, temperature and pressure; other settings
   * are not copied. A taken name or an empty or cancelled answer only shows a message.
   */
  final void duplicatePoint() {
    final boolean confirm = NumberUtil.confirm(this, messages.getString("Dupliquer"),
        dialogMessages.getString("Annuler"), dialogMessages.getString("ATTENTION"),
        messages.getString("Conf_duppl"));
    if (confirm) {
      saveAndHide();
      String newName;
      synchronized (" ") {
        newName = TextInputDialog.ask(this, messages.getString("Entrez_nom"), "");
      }
      if (newName != null && !newName.equals("")) {
        if (project.findPipe(newName) == null) {
          final Stream copy = new Stream(newName, project, fluid);
          copy.setTemperature(temperature);
          copy.setPressure(pressure);
          project.points.addElement(copy);
          project.refreshViews();
          copy.setVisible(true);
          return;
        }
        JOptionPane.showMessageDialog(this, messages.getString("point_existe") + newName);
        return;
      }
      JOptionPane.showMessageDialog(this, messages.getString("nom_invalide"));
    }
  }

  /**
   * A new name is accepted only if no pipe already has it; connectors are notified so they see the
   * new name.
   */
  public final void rename(String newName) {
    if (project.findPipe(newName) == null) {
      name = newName;
      pointNameField.setText(newName);
      notifyConnections();
      return;
    }
    JOptionPane.showMessageDialog(this, messages.getString("point_existe") + newName);
  }

  /**
   * Checks whether the point is used by a transfo.
   *
   * @param warn shows a message for each transfo found
   * @return true if the point is connected to a transfo
   */
  public final boolean checkTransfers(boolean warn) {
    boolean connected = false;
    for (int i = 0; i < project.processes.size(); i++) {
      final TransfoFrame2 transfo = (TransfoFrame2) project.processes.elementAt(i);
      // Each transfo whose inlet or outlet stream is this point counts, with one message per match
      // when warn is set.
      final PointWindow point = this;
      // Identity comparison: only this exact window counts as the transfo's inlet or outlet
      // stream.
      if (point == transfo.inletStream || point == transfo.outletStream) {
        connected = true;
        if (warn) {
          JOptionPane.showMessageDialog(this, messages.getString("le_point") + getName()
              + messages.getString("point_transfo") + transfo.getName() + messages.getString("point_transfo2"));
        }
      }
    }
    return connected;
  }

  /**
   * Deletes the point only if the user confirms and no transfo uses it; it leaves the point list,
   * is unregistered, is flagged suppressed, and its window is disposed.
   */
  final void suppressPoint() {
    final boolean confirm = NumberUtil.confirm(this, dialogMessages.getString("Suppr"),
        dialogMessages.getString("Annuler"), dialogMessages.getString("ATTENTION"),
        messages.getString("Conf_suppr_point"));
    if (confirm && !checkTransfers(true)) {
      project.points.removeElement(this);
      project.unregisterPoint(this);
      suppressed = true;
      project.refreshViews();
      dispose();
    }
  }

  /**
   * Picks the editor by trying casts in turn: composition gases get the composition editor,
   * external mixtures their editor, and any other substance a CorpsFrame view; without a substance
   * a message is shown.
   */
  final void openCorpsEditor() {
    if (fluid != null) {
      try {
        new CompositionEditor(this, (ModifiableCorps) fluid);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      } catch (ClassCastException e) {
        try {
          new ExternalMixtureEditor(this, (ExternalLibraryMixture) fluid);
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        } catch (ClassCastException e1) {
          final CorpsFrame frame = new CorpsFrame(fluid);
          frame.show();
          return;
        }
      }
    }
    JOptionPane.showMessageDialog(this, messages.getString("imp_aff_corps"));
  }

  final void onDoubleClick(MouseEvent event) {
    // Only a double click or more opens the chooser; the wait cursor covers the dialog's lifetime.
    if (event.getClickCount() >= 2) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String title = new String(dialogMessages.getString("Select_gaz"));
      corpsName = "";
      synchronized (corpsName) {
        gasDialog = new MessageDialog(this, title, true, true, project.corpsList);
        gasDialog.addListener(new GasChooserListener(this));
        gasDialog.setVisible(true);
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Corps newCorps;
      // corpsName is read right after setVisible returns, so a name chosen in the dialog must be
      // stored by then; an empty or unresolved name leaves the substance unchanged.
      if (!corpsName.equals("") && (newCorps = project.findOrCreateCorps(corpsName)) != null) {
        if (fluid != null) {
          detachCorps(fluid);
        }
        setCorps(newCorps);
        repaint();
      }
    }
  }

  /**
   * Pressing Escape an odd number of times since the last call skips the wet-bulb search once; the
   * flag is then reset.
   */
  final void toggleHumidity() {
    if (humidFluid != null) {
      updateHumidState(!escToggled);
      escToggled = false;
      return;
    }
    JOptionPane.showMessageDialog(this, messages.getString("imp_calc_hum"));
  }

  /**
   * Derives the humidity ratio from the relative humidity field, then refreshes all wet-gas
   * outputs with the wet-bulb search.
   */
  final void recomputeHumidity() {
    if (humidFluid != null) {
      computeHumidityFromEpsi();
      updateHumidState(true);
      return;
    }
    JOptionPane.showMessageDialog(this, messages.getString("imp_calc_hum"));
  }

  /**
   * Updates the wet gas values from the humidity ratio field.
   *
   * @param withWetBulb also computes the wet bulb temperature
   */
  public final void updateHumidState(boolean withWetBulb) {
    final double w = humidityField.getValue();
    // Converts w to a mole ratio and then to the vapour partial pressure p·r/(r+1); for example w
    // = 0.01 with M_sec = 28.96 at 1 bar gives r ≈ 0.01607 and pWater ≈ 0.01582 bar.
    final double molarRatio = w / 18.01528 * humidFluid.M_sec;
    final double pWater = pressure * molarRatio / (molarRatio + 1.0);
    final double pSat = ((Water) project.water).psat_T(temperature, 0.0);
    // Dew point in °C from the vapour partial pressure.
    trField.setValue(project.water.Tsat_exact(pWater) - 273.15, 3);
    double ratio;
    // Unsaturated gas keeps its ratio, which the formula returns, for example
    // 0.622·0.01582/0.98418 ≈ 0.0100. Saturated gas has epsi set to 1, the ratio capped at
    // saturation, the excess shown as condensates, and the dew point taken at pSat.
    if (pWater < pSat) {
      epsiField.setValue(pWater / pSat, 8);
      ratio = 18.01528 / humidFluid.M_sec * pWater / (pressure - pWater);
      condensatesField.setValue(0.0, 0);
    } else {
      epsiField.setValue(1.0, 0);
      final double totalRatio = 18.01528 / humidFluid.M_sec * pWater / (pressure - pWater);
      ratio = 18.01528 / humidFluid.M_sec * pSat / (pressure - pSat);
      condensatesField.setValue(totalRatio - ratio, 6);
      trField.setValue(project.water.Tsat_exact(pSat) - 273.15);
    }
    // Writing the capped ratio back means later calls see a saturated gas, not the over-saturated
    // input.
    setHumidityRatio(ratio);
    // hDry is zero at 273.15 K because refEnthalpy is taken there in setCorps. The vapour term
    // adds latentHeat to the sensible enthalpy counted from Water.s0Offset.
    final double hDry = humidFluid.mixtureEnthalpyMass(temperature) - refEnthalpy;
    final double hVap = Water.idealEnthalpy(temperature) - Water.s0Offset;
    // enthalpy of the humid gas per kg of dry gas
    qPrimeField.setValue(hDry + ratio * (hVap + latentHeat), 4);
    // The wet-bulb search runs only when asked, since it iterates.
    if (withWetBulb) {
      tPrimeField.setValue(computeWetBulbTemp(temperature, ratio, pWater), 4);
    }
    // Ideal-gas volume per kg of dry gas; the division by 100 turns bar into kPa. For example 300
    // K, 1 bar, w = 0.01 gives about 0.875 m3/kg.
    vHumidField.setValue(8.314 * temperature / pressure * (1.0 / humidFluid.M_sec + ratio / project.water.M)
        / 100.0, 6);
    // Refreshes the xh' exergy field from the final humidity ratio.
    computeExergyPrime(ratio);
  }

  private void computeExergyPrime(double x) {
    // Unlike humidExergy, enthalpies and entropies here are measured from 298.15 K, and the
    // reference mole ratio below uses 1 bar instead of the point pressure. With x = 0 the term
    // x·ln x is taken as its limit, 0.
    double waterEnthalpy = Water.idealEnthalpy(temperature) - Water.idealEnthalpy(298.15);
    double gasEnthalpy = humidFluid.mixtureEnthalpyMass(temperature) - humidFluid.mixtureEnthalpyMass(298.15);
    double waterEntropy = Water.idealEntropy(temperature, pressure) - Water.idealEntropy(298.15, 1.0);
    double gasEntropy = humidFluid.mixtureEntropy(temperature, pressure) - humidFluid.mixtureEntropy(298.15, 1.0);
    double molarRatio = x * humidFluid.M_sec / 18.01528;
    double halfPsat = ((Water) project.water).psat_T(NumberUtil.referenceTemperature, 0.0) * 0.5;
    double refRatio = halfPsat / (1.0 - halfPsat);
    if (refRatio < 0.0) {
      refRatio = molarRatio;
    }
    double rT0 = 8.314 / humidFluid.M_sec * NumberUtil.referenceTemperature;
    // mixing term of the humid gas exergy
    double mixing = ((molarRatio + 1.0) * Math.log((refRatio + 1.0) / (molarRatio + 1.0))
        + (molarRatio == 0.0 ? 0.0 : molarRatio * Math.log(molarRatio / refRatio))) * rT0;
    // Result per kg of dry gas, shown with four decimals in the xh' field.
    double h = gasEnthalpy + x * waterEnthalpy
        - NumberUtil.referenceTemperature * (gasEntropy + x * waterEntropy) + mixing;
    xhPrimeField.setValue(h, 4);
  }

  /**
   * When water's saturation pressure at T does not exceed p, this is updateHumidState. Otherwise
   * the same outputs are computed without the wet-bulb search, so the flag has no effect on that
   * path.
   */
  public final void updateHumidityFromPsat(boolean withWetBulb) {
    final double pSat = ((Water) project.water).psat_T(temperature, 0.0);
    if (pSat <= pressure) {
      updateHumidState(withWetBulb);
      return;
    }
    final double w = humidityField.getValue();
    final double molarRatio = w / 18.01528 * humidFluid.M_sec;
    final double pWater = pressure * molarRatio / (molarRatio + 1.0);
    trField.setValue(project.water.Tsat_exact(pWater) - 273.15, 3);
    double ratio;
    if (pWater < pSat) {
      epsiField.setValue(pWater / pSat, 8);
      ratio = 18.01528 / humidFluid.M_sec * pWater / (pressure - pWater);
      condensatesField.setValue(0.0, 0);
    } else {
      epsiField.setValue(1.0, 0);
      final double totalRatio = 18.01528 / humidFluid.M_sec * pWater / (pressure - pWater);
      ratio = 18.01528 / humidFluid.M_sec * pSat / (pressure - pSat);
      condensatesField.setValue(totalRatio - ratio, 6);
      trField.setValue(project.water.Tsat_exact(pSat) - 273.15);
    }
    setHumidityRatio(ratio);
    final double hDry = humidFluid.mixtureEnthalpyMass(temperature) - refEnthalpy;
    final double hVap = Water.idealEnthalpy(temperature) - Water.s0Offset;
    qPrimeField.setValue(hDry + ratio * (hVap + latentHeat), 4);
    vHumidField.setValue(8.314 * temperature / pressure * (1.0 / humidFluid.M_sec + ratio / project.water.M)
        / 100.0, 6);
    computeExergyPrime(ratio);
  }

  /**
   * Humid-gas enthalpy per kg of dry gas at temperature t and ratio x, using the same formula as
   * q'.
   */
  public final double humidEnthalpyAt(double t, double x) {
    return humidFluid.mixtureEnthalpyMass(t) - refEnthalpy
        + x * (Water.idealEnthalpy(t) - Water.s0Offset + latentHeat);
  }

  /**
   * Humidity ratio of the saturated gas at the given temperature.
   */
  public final double computeHumidityRatio(double t) {
    // Saturated ratio 18.01528/M_sec·pSat/(p − pSat); for example pSat ≈ 0.02339 bar at 1 bar
    // gives about 0.0149. The point pressure must exceed pSat.
    final double pSat = ((Water) project.water).psat_T(t, 0.0);
    return 18.01528 / humidFluid.M_sec * pSat / (pressure - pSat);
  }

  /**
   * Sets wetEnthalpy as the dry-gas enthalpy plus x times the vapour enthalpy at t, then searches
   * for the temperature where adiabatic saturation balances. Vapour enthalpy comes from the water
   * model above a fixed pressure threshold, and from a correlation below it. The result is in °C.
   */
  private double computeWetBulbTemp(double t, double x, double pWater) {
    final double tMax = t;
    double dryEnthalpy = humidFluid.mixtureEnthalpyMass(t);
    double vaporEnthalpy;
    if (pWater > 0.005915454) {
      vaporEnthalpy = project.water.enthalpyAt(pWater, tMax, 1.0);
    } else {
      vaporEnthalpy = 1.863 * (6144.0 / (18.42 - Math.log(pWater / 0.3518)) - 273.15) + 2501.0;
    }
    wetEnthalpy = dryEnthalpy + vaporEnthalpy * x;
    // Vapour partial pressure from x, equal to p·r/(r+1); its saturation temperature, the dew
    // point, is the lower end of the bracket.
    final double partialPressure = pressure / (project.water.M / humidFluid.M_sec / x + 1.0);
    double tMin = project.water.Tsat_exact(partialPressure);
    // A bracket narrower than 5 K is widened to start 25 K below t.
    if (tMin + 5.0 > tMax) {
      tMin = tMax - 25.0;
    }
    // The search runs over f_dicho with the "temp_humide" key to a 0.0001 tolerance, with the
    // wet-bulb value lying between the dew point and the dry-bulb temperature.
    return NumberUtil.dichoSecond(this, 0.0, pressure, "temp_humide", tMin, tMax, 0.0001) - 273.15;
  }

  /**
   * Function whose root is searched by the dichotomy.
   */
  public double f_dicho(double t, double p, String name) {
    // Keys are matched by reference, which works for the string literals used in this class; an
    // equal string built at run time falls through to 0.
    if (name == "temp_humide") {
      final double pSat = ((Water) project.water).psat_T(t, 0.0);
      // Saturated ratio at the trial temperature t and pressure p.
      final double xSat = project.water.M / humidFluid.M_sec * pSat / (p - pSat);
      final double dryEnthalpy = humidFluid.mixtureEnthalpyMass(t);
      double vaporEnthalpy;
      double liquidEnthalpy;
      // Above 273.15 K enthalpies come from the water model; at or below it, fixed correlations
      // give the vapour and condensed-water enthalpies.
      if (t > 273.15) {
        vaporEnthalpy = project.water.enthalpyAt(pSat, t, 1.0);
        liquidEnthalpy = project.water.enthalpyAt(pSat, t, 0.0);
      } else {
        vaporEnthalpy = 1.863 * (t - 273.15) + 2501.0;
        liquidEnthalpy = (-262.49 * (t - 273.15) + 70.26 * (t * t - 74610.92249999999)) / 18.015 / 1000.0 - 334.6;
      }
      // Zero when wetEnthalpy plus the water added, (xSat − w) at liquid enthalpy, equals the
      // saturated gas enthalpy at t; it reads the stored humidity, so that must be current before
      // the search.
      return liquidEnthalpy * (xSat - humidity) - dryEnthalpy - xSat * vaporEnthalpy + wetEnthalpy;
    }
    if (name == "qprime") {
      // For this key the second argument carries the humidity ratio, not a pressure.
      return humidEnthalpyAt(t, p);
    }
    return 0.0;
  }

  /**
   * Turns relative humidity into a ratio; for example epsi = 0.5 with pSat ≈ 0.03169 bar at 1 bar
   * gives pWater ≈ 0.01585 and w ≈ 0.0100. When pSat exceeds the point pressure, only an
   * explanatory message is shown and nothing changes.
   */
  public final void computeHumidityFromEpsi() {
    final double pSat = ((Water) project.water).psat_T(temperature, 0.0);
    final double epsi = epsiField.getValue();
    if (pSat > pressure) {
      String error = messages.getString("mess_42") + rowSeparator + rowSeparator;
      error += messages.getString("mess_42a") + rowSeparator + rowSeparator;
      JOptionPane.showMessageDialog(this, error + messages.getString("mess_42b"));
      return;
    }
    final double pWater = epsi * pSat;
    if (pWater <= pSat) {
      project.water.Tsat_exact(pWater);
    }
    // Only the ratio field and the humidity field change; the other wet-gas outputs wait for
    // updateHumidState.
    setHumidityRatio(18.01528 / humidFluid.M_sec * pWater / (pressure - pWater));
  }

  /**
   * With ask set, the window is shown and, if the user confirms, asks for a new ratio prefilled
   * with the current one to 6 decimals; an empty or cancelled answer changes nothing. Without ask,
   * the field value is applied directly.
   */
  public final void editHumidity(boolean ask) {
    if (ask) {
      final boolean confirm = NumberUtil.confirm(this, dialogMessages.getString("modhumg"),
          dialogMessages.getString("Annuler"), dialogMessages.getString("ATTENTION"),
          dialogMessages.getString("Conf_mod_gas"));
      setVisible(true);
      if (confirm) {
        String prompt = new String(dialogMessages.getString("Entrez_val_hum"));
        String answer;
        synchronized ("") {
          answer = TextInputDialog.ask(this, prompt,
              NumberUtil.format(humidityField.getValue(), 6, NumberUtil.displayFormat));
        }
        if (answer != null && !answer.equals("")) {
          updateComposition(NumberUtil.parseDouble(answer, NumberUtil.displayFormat));
          return;
        }
      }
    } else {
      updateComposition(humidityField.getValue());
    }
  }

  public final void setHumidity(double x) {
    updateComposition(x);
  }

  /**
   * Rebuilds the gas composition with the given humidity ratio.
   */
  private void updateComposition(double x) {
    // The new composition has one entry more than the substance names list. If the component list
    // already has that length, water is present and its mass fraction becomes x·(1 − old);
    // otherwise water is appended with fraction x.
    double oldHumidity = 0.0;
    final int count = humidFluid.subNames.length + 1;
    String[] names = new String[count];
    double[] fractions = new double[count];
    if (count == humidFluid.compNames.length) {
      for (int i = 0; i < count; i++) {
        if (!humidFluid.compNames[i].equals("H2O")) {
          names[i] = humidFluid.compNames[i];
          fractions[i] = humidFluid.massFractions[i];
        } else {
          names[i] = "H2O";
          oldHumidity = humidFluid.massFractions[i];
          fractions[i] = x * (1.0 - oldHumidity);
        }
      }
    } else {
      for (int i = 0; i < count - 1; i++) {
        names[i] = humidFluid.compNames[i];
        fractions[i] = humidFluid.massFractions[i];
      }
      names[count - 1] = "H2O";
      oldHumidity = 0.0;
      fractions[count - 1] = x;
    }
    for (int i = 0; i < count; i++) {
      try {
        // Each component name is checked by building it; an unknown name only triggers a warning
        // and is still passed on.
        new ModifiableCorps(names[i], true);
      } catch (CorpsNotFoundException f) {
        JOptionPane.showMessageDialog(this, dialogMessages.getString("Le_gaz") + names[i]
            + dialogMessages.getString("existe_pas"));
      }
      // Dividing by (x + 1)(1 − old) makes the fractions sum to 1. For example 0.77 and 0.23 with
      // x = 0.01 and no water become 0.7624, 0.2277 and 0.0099.
      fractions[i] = fractions[i] / (x + 1.0) / (1.0 - oldHumidity);
    }
    // The rebuilt names and fractions replace the gas composition, with null passed as the middle
    // argument.
    humidFluid.updateSubstComp(names, null, fractions);
  }

  /**
   * Wet-gas editing is refused with a message when the substance is not a wet gas.
   */
  final void onEditHumidity() {
    if (humidFluid != null) {
      editHumidity(true);
      return;
    }
    JOptionPane.showMessageDialog(this, messages.getString("imp_calc_hum"));
  }

  public void keyTyped(KeyEvent e) {}

  /**
   * Escape only flips the flag that toggleHumidity reads; other keys are ignored.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      escToggled = !escToggled;
    }
  }

  public void keyReleased(KeyEvent e) {}

  /**
   * Set by Escape presses and cleared by toggleHumidity after use.
   */
  private boolean escToggled = false;

  /**
   * Returns null rather than a list, so callers must handle null.
   */
  @Override
  public final List getOutputs() {
    return null;
  }
}
