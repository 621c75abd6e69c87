/*
 * Models a throttling valve as a process window: it builds its parameter, option and pipe
 * descriptors, links an inlet and outlet stream, and in resetState sets the outlet state from the
 * inlet enthalpy at the outlet pressure. toLine and loadFromLine write and read the same extra
 * columns in the same order, so a saved project restores through the five-argument constructor.
 * getOutputs turns the streams into named equations, and createResultArray reports the exergy lost
 * across the valve.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;

import javax.swing.JOptionPane;

import editor.util.Linkable;
import editor.util.NumberUtil;

public class ThrottleWindow extends TransfoFrame2 {
  public ThrottleWindow() {
    super();
    // Absolute layout, so each component keeps the position it is given; addNotify later shifts
    // them by the frame insets.
    getContentPane().setLayout(null);
    setTitle("Throttle");
    addWindowListener(new ThrottleWindowCloseListener(this));
    // The localized title replaces the literal one just set and also fills title and the type
    // field.
    setTitle(messages.getString("laminage"));
    title = messages.getString("laminage");
    typeField.setText(title);
    classType = "Throttle";

    // Paramètres
    streamsB = new ParameterElement[2];
    for (int i = 0; i < 2; i++) {
      streamsB[i] = new ParameterElement(this);
      streamsB[i].enabled = true;
    }
    streamsB[0].name = "flow-rate";
    streamsB[1].name = "m deltaH";
    // streamsA and streamsB refer to the same array, so a change through one is seen through the
    // other.
    streamsA = streamsB;

    // Options
    devices = new TransfoConfig[4];
    for (int i = 0; i < 4; i++) {
      devices[i] = new TransfoConfig(this);
      devices[i].enabled = false;
    }
    devices[0].name = "open system";
    devices[1].name = "set flow";
    devices[2].name = "type_ener";
    devices[3].name = "observed";

    // Pipes entrée/sortie
    pipes = new StructureComponent[4];
    for (int i = 0; i < 4; i++) {
      pipes[i] = new StructureComponent(this);
      pipes[i].enabled = false;
    }
    pipes[0].name = "inletStrConnected";
    pipes[1].name = "inletProc";
    pipes[2].name = "outletStrConnected";
    pipes[3].name = "outletProc";
  }

  /**
   * Constructeur appelé lors de la restitution d'un projet sauvegardé
   */
  public ThrottleWindow(String name, ProjetDemo databank, Stream streamIn, Stream streamOut, String output) {
    // The window is built and linked first, then the saved columns are read into it.
    this(name, databank, streamIn, streamOut);
    loadFromLine(output);
  }

  /**
   * Constructeur à usage général
   */
  public ThrottleWindow(String name, ProjetDemo databank, Stream inletStream, Stream outletStream) {
    this();
    initialize(name, databank);
    // Set after initialize and before the streams are attached, so setOutletStream takes its
    // process branch and the throttle computes the outlet instead of depending on it.
    processMode = true;
    setInletStream(inletStream);
    setOutletStream(outletStream);
  }

  public ThrottleWindow(ProjetDemo demo) {
    this();
    // Only the project is set; no stream is attached and the point fields are emptied.
    project = demo;
    outletPointField.setText("");
    inletPointField.setText("");
  }

  /**
   * Création de la structure contenant les résultats.
   */
  @Override
  public final double[] createResultArray(String[] titres) {
    double[] result = new double[7];
    double pp = getFlowRate() * outletStream.getExergy();
    double du = deltaEnergy();
    double outletExergy = getFlowRate() * outletStream.getExergyAfterCalc();
    // Exergy loss is flow rate times inlet minus outlet exergy after calculation, e.g. flow 2 with
    // exergies 100 and 80 gives 40; only slots 1 and 6 are nonzero.
    double ee = getFlowRate() * inletStream.getExergyAfterCalc()
               -outletExergy;
    result[0] = 0.f;
    result[1] = ee;
    result[2] = 0.f;
    result[3] = 0.f;
    result[4] = 0.f;
    result[5] = 0.f;
    result[6] = -du;
    return result;
  }

  /**
   * initialise le point courant en tant que point aval
   * @param pipe Stream
   */
  @Override
  public final void setOutletStream(Stream pipe) {
    outletStream = pipe;
    // A null pipe only clears outletStream, with no field refresh and no link.
    if (pipe != null) {
      refreshOutletFields();
      pipe.link(this, "outlet");
      // The process computes its outlet in process mode; otherwise the outlet is given and the
      // process depends on it.
      if (processMode) {
      addObserver(pipe);
      pipe.setLinkProperty(this, "process", "true");
      } else {
      addDependent(pipe, "inverse", "true");
      pipe.register(this);
      }
    }
  }

  /**
   * Attache temporairement le pipe à la fenêtre
   *
   * @param pipe Stream
   * @param state boolean
   */
  @Override
  final void attachStream(Stream pipe, boolean state) {
    // In process mode the process updates the pipe; otherwise it depends on the pipe.
    if (pipe != null) {
      // Each branch undoes the other's links, so switching state leaves the pipe either observed
      // by the process or depended on, not both.
      if (state) {
      addObserver(pipe);
      pipe.setLinkProperty(this, "process", "true");
      pipe.release(this);
      removeDependent(pipe, "outlet point");
      } else {
      pipe.register(this);
      addDependent(pipe, "outlet point", "true");
      removeObserver(pipe);
      pipe.unlink((Linkable) this, "process");
      }
    }
  }

  /**
   * Lecture des paramètres
   *
   * @param line String
   */
  @Override
  public final void loadFromLine(String line) {
    // super.loadFromLine leaves tokenizer after the common columns; the throttle columns follow in
    // toLine's order.
    super.loadFromLine(line);
    // Each column is read only if present, so a shorter line leaves the remaining fields as they
    // are.
    if (tokenizer.hasMoreTokens()) {
      diagramPanel.setValue(NumberUtil.cleanToken(tokenizer.nextToken()));
    }
    if (tokenizer.hasMoreTokens()) {
      upstreamLinked = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
    }
    if (tokenizer.hasMoreTokens()) {
      upstreamName = NumberUtil.cleanToken(tokenizer.nextToken());
    }
    if (tokenizer.hasMoreTokens()) {
      downstreamLinked = NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken()));
    }
    if (tokenizer.hasMoreTokens()) {
      downstreamName = NumberUtil.cleanToken(tokenizer.nextToken());
    }
    if (tokenizer.hasMoreTokens()) {
      observedCheck.setSelected(NumberUtil.parseBoolean(NumberUtil.cleanToken(tokenizer.nextToken())));
    }
  }

  /**
   * The process line with the throttle's columns, read back by loadFromLine. The texts are quoted
   * so that an empty one keeps its column.
   */
  @Override
  public final String toLine() {
    // After the common columns: diagram text, upstream flag and name, downstream flag and name,
    // observed flag.
    return super.toLine() + columnSeparator + "\"" + diagramPanel.getText() + "\""
      + columnSeparator + upstreamLinked + columnSeparator + "\"" + upstreamName + "\""
      + columnSeparator + downstreamLinked + columnSeparator + "\"" + downstreamName + "\""
      + columnSeparator + observedCheck.isSelected();
  }

  @Override
  public void setVisible(boolean show) {
    // Each showing moves the window back to (50, 50).
    if (show) setLocation(50,50);
    super.setVisible(show);
  }

  /**
   * Makes the inset adjustment in addNotify run once even if the peer is created again.
   */
  private boolean initialized = false;

  @Override
  public void addNotify() {
    // Size is read before super.addNotify, since insets are only known once the peer exists.
    Dimension dims = getSize();
    super.addNotify();
    if (initialized) return;
    Insets insets = getInsets();
    // Grows the frame by its insets: 400×300 with insets of 30 on top and 8 elsewhere becomes
    // 416×338.
    setSize(insets.left + insets.right + dims.width, insets.top + insets.bottom + dims.height);
    Component[] components = getContentPane().getComponents();
    // With those insets a component at (10, 10) moves to (18, 40).
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    initialized = true;
  }

  /**
   * Résolution des paramètres visibles sur l'écran
   */
  @Override
  final void resetState() {
    // Dependents are notified and dirty cleared before the pressure check, so these run even when
    // the check stops the calculation.
    setTitle(messages.getString("laminage") + " - " + getName());
    notifyDependents(true);
    dirty = false;
    // Outlet pressure must not exceed inlet pressure; the negated comparison also shows the
    // message when either pressure is NaN.
    if (!(outletStream.pressure <= inletStream.pressure)) {
      JOptionPane.showMessageDialog(this, messages.getString("mess_229") + " " + getName());
      return;
    }
    // Isenthalpic: the outlet temperature is solved from the inlet enthalpy at the outlet's
    // pressure, and the outlet quality is kept.
    double temperature = outletStream.computeTFromHP(inletStream.enthalpy, outletStream.pressure);
    outletStream.computeState( outletStream.pressure, temperature,
      outletStream.quality);
    heatDuty = flowRate * (outletStream.entropy - inletStream.entropy);
    // The outlet is recalculated and its connections notified before the project update, so that
    // update sees the new outlet state.
    outletStream.recalculate();
    outletStream.notifyConnections();
    project.updateProcess(this);
  }

/**
 *
 * @return List
 */
  @Override
  public final List getOutputs() {
    // Beyond the comment and outlet pressure, equations are added only for a fluid whose type is
    // not "gas".
    List vector = super.getOutputs();

    vector.add(new Equation("Comment","Isenthalpic throttling",true));
    // Names come from NumberUtil.toIdentifier of each stream name, so p_, h_ and T_ prefixes point
    // to the same stream across equations.
    vector.add(new Equation("p_" + NumberUtil.toIdentifier(outletStream.name),
                            NumberUtil.format(outletStream.pressure) +
                            "// Given outlet pressure"));
    if (!outletStream.fluid.type_corps.equals("gas")) {
      vector.add(new Equation("xl_" + NumberUtil.toIdentifier(outletStream.name),
                              "0." + "// Saturated liquid quality"));
      // Liquid and vapour points sit 0.01 below and above the outlet T with qualities 0 and 1, to
      // give hl and hv at the outlet pressure.
      vector.add(new Equation("Tl_" + NumberUtil.toIdentifier(outletStream.name),
                              "T_" + NumberUtil.toIdentifier(outletStream.name) + "- 0.01" +
                              "// Saturated liquid temperature"));
      vector.add(new Equation("xv_" + NumberUtil.toIdentifier(outletStream.name),
                              "1." + "// Saturated vapor quality"));
      vector.add(new Equation("Tv_" + NumberUtil.toIdentifier(outletStream.name),
                              "T_" + NumberUtil.toIdentifier(outletStream.name) + "+ 0.01" +
                              "// Saturated vapor temperature"));
      vector.add(new Equation("hl_" + NumberUtil.toIdentifier(outletStream.name),
                              "calcH_TPx(\"" + outletStream.fluid.nom + "\";T = Tl_" +
                              NumberUtil.toIdentifier(outletStream.name) + ";P = p_" + NumberUtil.toIdentifier(outletStream.name) +
                              ";X = xl_" + NumberUtil.toIdentifier(outletStream.name) + ")" + "// Saturated liquid enthalpy"));
      vector.add(new Equation("hv_" + NumberUtil.toIdentifier(outletStream.name),
                              "calcH_TPx(\"" + outletStream.fluid.nom + "\";T = Tv_" +
                              NumberUtil.toIdentifier(outletStream.name) + ";P = p_" + NumberUtil.toIdentifier(outletStream.name) +
                              ";X = xv_" + NumberUtil.toIdentifier(outletStream.name) + ")" + "// Saturated vapor enthalpy"));
      // Lever rule on enthalpy: with inlet h 300, hl 200 and hv 2700, x is 100/2500 = 0.04.
      vector.add(new Equation("x_" + NumberUtil.toIdentifier(outletStream.name),
                              "(h_" + NumberUtil.toIdentifier(inletStream.name) + " - hl_" + NumberUtil.toIdentifier(outletStream.name) +
                              ")/(hv_" + NumberUtil.toIdentifier(outletStream.name) + " - hl_" + NumberUtil.toIdentifier(outletStream.name) +
                              ")" + "// Quality"));
      // Chosen from the outlet quality already computed: strictly between 0 and 1 gives saturation
      // equations; otherwise h equals the inlet h and s and T follow from pressure and enthalpy.
      if (outletStream.quality > 0 && outletStream.quality < 1) {
        vector.add(new Equation("T_" + NumberUtil.toIdentifier(outletStream.name),
                                "calcTsat(\"" + outletStream.fluid.nom + "\";P = p_" +
                                NumberUtil.toIdentifier(outletStream.name) + " ;X = x_" + NumberUtil.toIdentifier(outletStream.name) + ")" +
                                " // Downstream point - " + outletStream.name));
        vector.add(new Equation("h_" + NumberUtil.toIdentifier(outletStream.name),
                                "calcH_TPx(\"" + outletStream.fluid.nom + "\";T = T_" +
                                NumberUtil.toIdentifier(outletStream.name) + ";P = p_" + NumberUtil.toIdentifier(outletStream.name) +
                                ";X = x_" + NumberUtil.toIdentifier(outletStream.name) + ")" + " // Enthalpy"));
      } else {
        vector.add(new Equation("h_" + NumberUtil.toIdentifier(outletStream.name),
                                "h_" + NumberUtil.toIdentifier(inletStream.name) + " // Enthalpy"));
        vector.add(new Equation("s_" + NumberUtil.toIdentifier(outletStream.name),
                                "calcS_PH(\"" + outletStream.fluid.nom + "\";P = p_" +
                                NumberUtil.toIdentifier(outletStream.name) + ";" + "H = h_" +
                                NumberUtil.toIdentifier(outletStream.name) + ")" + " // Enthalpy"));
        vector.add(new Equation("T_" + NumberUtil.toIdentifier(outletStream.name),
                                "calcT_PH(\"" + outletStream.fluid.nom + "\";P = p_" +
                                NumberUtil.toIdentifier(outletStream.name) + " ;H = h_" +
                                NumberUtil.toIdentifier(outletStream.name) + ")" + " // Downstream point - " + outletStream.name));
      }
    }
    return vector;
  }  // end of equations collection

}
