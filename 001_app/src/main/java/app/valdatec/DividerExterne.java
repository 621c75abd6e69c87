/*
 * Editor window for an external divider. It adds to the divider node a swappable componentType
 * panel, holding either a basic external divider or a plug-in divider class picked from
 * NumberUtil's division lists and built by reflection. Each constructor builds the shared layout
 * first and then installs the basic type. The four-argument constructor then hands its saved text
 * to onNameChanged, which may load a plug-in type and then has componentType read the parameters.
 * updateDivider and updateThermoCouplers take computed results in as vectors, while
 * getDividerData, getThermoCouplerData and describe export the current state.
 */
package app.valdatec;

import cyveVia.DivExterne;
import cyveVia.ExtDivider;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JOptionPane;

import editor.util.ChoiceDialog;
import editor.util.NumberUtil;

public class DividerExterne extends DividerNode implements DataSource {

  /**
   * Choices offered by onTypeClick: "basic external divider" first, then each entry of
   * NumberUtil.divisionNames in order; filled by initBasicDivider.
   */
  private String[] typeOptions;
  /**
   * Returned as is by getOptionLabels; nothing in this class assigns it.
   */
  String[] names;

  /**
   * Lays out the window before any project or component type exists, and moves typeHint from the
   * content pane into panel beside hintPanel; its tooltip points to the double-click handled by
   * onTypeClick.
   */
  public DividerExterne() {
    setTitle("Node");
    getContentPane().setLayout(null);
    setSize(700,549);
    setVisible(false);
    addWindowListener(new DividerExterneWindowListener(this));
    panel.remove(flowSettingButton);
    setTitle(messages.getString("diviseur_externe"));
    classType = "ExtDivider";
    title = "external divider";
    fluidField.setText(title);
    getContentPane().remove(typeHint);
    panel.add(typeHint);
    panel.add(hintPanel);
    hintPanel.setBounds(270, 276, 252, 36);
    canvas.setBounds(524, 376, 156, 72);
    typeHint.setText(title);
    typeHint.setToolTipText(" double-click to select another type ");
    panel.add(typeHint);
  }

  public DividerExterne(String name, ProjetDemo project, String type) {
    this();
    this.name = name;
    this.project = project;
    branches = new Vector();
    nameField.setText(name);
    setNodeByName(type);
    initBasicDivider();
  }
  public DividerExterne(ProjetDemo project) {
    this();
    this.project = project;
    branches = new Vector();
    initBasicDivider();
  }

  /**
   * Must run after the three-argument constructor's initBasicDivider has set componentType,
   * because onNameChanged calls readCaract on it.
   */
  public DividerExterne(String name, ProjetDemo project, String type, String hourglass) {
    this(name, project, type);
    onNameChanged(hourglass);
  }

  /**
   * The divider's parameters (a plug-in's start with its type_comp=), read back by onNameChanged.
   */
  @Override
  public final String describe() {
    return columnSeparator + componentType.saveCaract();
  }

  @Override
  public final String[] getOptionLabels() {
    return names;
  }

  @Override
  public final double[] createResultArray(String[] names) {
    // Delegates to whichever component type is installed, so the result follows the last type
    // loaded.
    return componentType.getExergyBalance(names);
  }

  public final boolean isAvailable() {
    return true;
  }

  /**
   * The label is expected to be in labels; the first equal entry picks the index into firstValues.
   */
  public final double getScale(String label) {

    int which = -1;
    for(int i = 0; i < labels.length; i++) {
      if(labels[i].equals(label)) {
        which = i;
        break;
      }
    }
    return firstValues[which];
  }

  /**
   * With n branches, values holds 2(n+1)+1 vectors. Entries 0..n are [name, flow] for transfos,
   * entries n+1..2n+1 are [name, temperature, pressure, quality] for pipes, and the last is
   * [temperature, enthalpy, optional enabled]. For n=2 that is 0..2, 3..5 and 6. Names that
   * are not found are skipped.
   */
  public void updateDivider(Vector values) {
    // First block, indexes 0..n: each vector sets the flow of the transfo with that name.
    for(int i = 0; i < branches.size() + 1; i++) {
      Vector pipeValues = (Vector) values.elementAt(i);
      String pipeName = (String) pipeValues.elementAt(0);
      double scale = ((Double) pipeValues.elementAt(1)).doubleValue();
      TransfoFrame2 currentNode = project.findTransfo(pipeName);
      if(currentNode != null) {
        currentNode.setFlowRate(scale);
      }
    }
    // Second block, indexes n+1..2n+1: each named pipe recomputes its state from pressure,
    // temperature and quality, passed in that order.
    for(int i = branches.size() + 1; i < 2 * (branches.size() + 1); i++) {

      Vector pipeValues = (Vector) values.elementAt(i);
      String pipeName = (String) pipeValues.elementAt(0);
      double temperature = ((Double) pipeValues.elementAt(1)).doubleValue();
      double pressure = ((Double) pipeValues.elementAt(2)).doubleValue();
      double quality = ((Double) pipeValues.elementAt(3)).doubleValue();
      PointWindow currentPipe = project.findPipe(pipeName);
      if(currentPipe != null) {
        currentPipe.computeState(pressure, temperature, quality);
      }
    }

    // The final vector sits at index 2(n+1); for n=2 that is index 6.
    Vector divValues = (Vector) values.elementAt(2 * (branches.size() + 1));
    pressureHigh = ((Double) divValues.elementAt(0)).doubleValue();
    pressureLow = ((Double) divValues.elementAt(1)).doubleValue();
    // The optional third entry is parsed as a boolean and applied to both the inlet and the outlet
    // stream of the upstream node.
    if (divValues.size() == 3) {
        boolean enab = NumberUtil.parseBoolean((String) divValues.elementAt(2));
        node.inletStream.enabled = enab;
        node.outletStream.enabled = enab;
    }

    // The shown mass flow comes from the upstream node's flowRate, not from the incoming vectors.
    massFlow = node.flowRate;
    mGlobalField.setValue(massFlow, 8);
    hGlobalField.setValue(pressureLow, 8);
    // Same display convention as DividerNode.prepare: the value shown is pressureHigh minus
    // NumberUtil.kelvinOffset.
    tGlobalField.setValue(pressureHigh - NumberUtil.kelvinOffset, 8);
  }

  /**
   * Order: main process name, class type, divider type, formatted flow, branch count, then one
   * transfo name per branch. Two branches give 7 elements.
   */
  public Vector getDividerData(){
    Vector values = new Vector();
    values.addElement(node.getName());
    values.addElement(getClassType());
    values.addElement(typeHint.getText());
    values.addElement(NumberUtil.format(massFlow));
    values.addElement(new Integer(branches.size()));
    for(int i = 0; i < branches.size(); i++) {
      // Each branch is an Object[] whose element 0 is the branch transfo.
      Object[] branch = (Object[]) branches.elementAt(i);
      TransfoFrame2 pipe = (TransfoFrame2) branch[0];
      values.addElement(pipe.getName());
    }
    return values;
  }

  /**
   * Element order is name, pseudo 1, pseudo 2, triple 1, triple 2; they go to secondValues,
   * thirdValues, firstValues and fourthValues respectively. A name not in labels changes nothing.
   */
  public void updateThermoCouplers(Vector values) {
    String name = (String) values.elementAt(0);
    double pseudoCoupler1 = ((Double) values.elementAt(1)).doubleValue();
    double pseudoCoupler2 = ((Double) values.elementAt(2)).doubleValue();
    double tripleCoupler1 = ((Double) values.elementAt(3)).doubleValue();
    double tripleCoupler2 = ((Double) values.elementAt(4)).doubleValue();

    int which = -1;
    for(int i = 0; i < labels.length; i++) {
      if(labels[i].equals(name)) {
        which = i;
        break;
      }
    }
    if(which != -1) {
      firstValues[which] = tripleCoupler1;
      secondValues[which] = pseudoCoupler1;
      thirdValues[which] = pseudoCoupler2;
      fourthValues[which] = tripleCoupler2;
    }
  }

  /**
   * Returns a one-element vector holding values at the matching label's index, or an empty vector
   * when the name is not in labels.
   */
  public Vector getThermoCouplerData(String name) {
    int which = -1;
    for(int i = 0; i < labels.length; i++) {
      if (labels[i].equals(name)) {
        which = i;
        break;
      }
    }
    Vector values = new Vector();
    if(which != -1) {
      values.addElement(this.values[which]);
    }
    return values;
  }

  /**
   * Places the current componentType in panel at (0, 300), size 600x150; callers remove the
   * previous one beforehand where they replace it.
   */
  private void showEditorPanel() {
    componentType.setLayout(null);
    panel.add(componentType);
    componentType.setBounds(0, 300, 600, 150);
    componentType.setVisible(true);
  }

  private void initBasicDivider() {
    componentType = new BasicExternalDivider((byte) 0);
    showEditorPanel();
    typeHint.setText("basic external divider");
    // One slot more than divisionNames, for the basic entry; with 3 plug-in names this gives 4
    // options.
    typeOptions = new String[NumberUtil.divisionNames.length + 1];
    typeOptions[0] = "basic external divider";
    for(int i = 0; i < NumberUtil.divisionNames.length; i++) {
      typeOptions[i + 1] = NumberUtil.divisionNames[i];
    }
  }

  /**
   * Replaces componentType with a DivExterne wrapping a new instance of the matching plug-in
   * class, then shows name in typeHint.
   */
  private void loadExternalType(String name) {
    try {
      // Walks divisionClasses by index and compares against divisionNames at the same index, so
      // the two arrays are used as parallel lists.
      for (int i = 0; i < NumberUtil.divisionClasses.length; i++) {
        if (name.equals(NumberUtil.divisionNames[i])) {
          Class divisionClass = NumberUtil.divisionClasses[i];
          // A null parameter array selects the public no-argument constructor.
          Constructor divisionConstructor = divisionClass.getConstructor(null);
          ExtDivider divEx = (ExtDivider) divisionConstructor.newInstance(null);
          panel.remove(componentType);
          // The project is cast to Projet here; a project of another class throws
          // ClassCastException, which the catch below reports.
          componentType = new DivExterne((Projet)project, divEx, this);
          showEditorPanel();
        }
      }
      // Runs even when no name matched, so the hint can show a name while the old component stays
      // in place.
      typeHint.setText(name);
    }
    catch (Exception ex) {
      String message = messages.getString("mess_310").concat(String.valueOf(String.valueOf(name)));
      JOptionPane.showMessageDialog(this, message.concat(String.valueOf(String.valueOf(messages.getString("mess_310a")))));
      ex.printStackTrace();
    }
  }

  @Override
  public final void onNameChanged(String hourglass) {
    String type;
    // Only text containing a type_comp value switches type; a ClassCastException escaping from
    // that is ignored, and readCaract below still runs on the current component.
    if ((type = NumberUtil.extractValue(hourglass,"type_comp")) != null) try {
        loadExternalType(type);
    } catch (java.lang.ClassCastException ex) {}
    componentType.readCaract(hourglass);
  }

  @Override
  public final void prepare() {
    // The title becomes the diviseur_externe text, " - " and the node name. Dependents are
    // notified before the component type recalculates.
    setTitle(messages.getString("diviseur_externe").concat(String.valueOf(String.valueOf(" - ".concat(String.valueOf(String.valueOf(getName())))))));
    notifyDependents(true);
    componentType.calcProcess();
  }

  private boolean sized3 = false;

  @Override
  public void addNotify() {
    // The size is read before super.addNotify, which runs DividerNode.addNotify with its own
    // sized2 guard; this adjustment has its own sized3 guard. Example: 700x549 with insets 4, 4,
    // 23 and 4 becomes 708x576, and components shift by (4, 23).
    Dimension d = getSize();
    super.addNotify();
    if(sized3)
      return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    Component[] components = getContentPane().getComponents();
    for(int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    sized3 = true;
  }

  @Override
  public void setVisible(boolean b) {
    // Each time the window is shown it is moved back to (50, 50).
    if(b)
      setLocation(50, 50);
    super.setVisible(b);
  }

  @Override
  final void onTypeClick(MouseEvent e) {
    int clicks = e.getClickCount();
    if(clicks >= 2) {
      String selectedName = ChoiceDialog.choose(this, messages.getString("Choisir_le_type"), typeOptions);
      if (selectedName != null) {
        // The basic type is rebuilt in place, while any other choice goes through the reflective
        // loader.
        if (selectedName.equals("basic external divider")) {
          panel.remove(componentType);
          componentType = new BasicExternalDivider((byte) 0);
          typeHint.setText(selectedName);
          showEditorPanel();
        }
        else {
          loadExternalType(selectedName);
        }
      }
    }
    repaint();
  }

  @Override
  protected final void fillRow(int rowNum, Object[] branch) {
    TransfoFrame2 pipe = (TransfoFrame2) branch[0];
    rows[rowNum - 1][0] = pipe.name;
    rows[rowNum - 1][1] = NumberUtil.format(pipe.flowRate, 4, NumberUtil.format);
    rows[rowNum - 1][2] = NumberUtil.format(pipe.flowRate, 4, NumberUtil.format);
    rows[rowNum - 1][3] = NumberUtil.format(pipe.inletStream.temperature - NumberUtil.kelvinOffset, 2, NumberUtil.format);
    rows[rowNum - 1][4] = NumberUtil.format(pipe.inletStream.enthalpy, 2, NumberUtil.format);
  }

} // class DividerExterne
