/*
 * Divider node window that splits the flow of one upstream transfo, held in node, among branch
 * transfos stored in branches as Object[] pairs of transfo and flow-factor string. link and
 * attachNode register the divider and the upstream transfo with each other as dependents and
 * observers, and unlink and detachNode undo that. prepare computes the branch flows, either in
 * proportion to the factors or from one imposed flow, and copies the upstream outlet state into
 * each branch inlet stream. refreshTable rebuilds the rows array that DividerTableModel displays,
 * and getOutputs turns the split into text equations.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import thermo.corps.Corps;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Divider node: splits the flow of its upstream process among its branches,
 * either by flow factors or with one imposed branch flow.
 */
public class DividerNode extends NodeFrame {

  /**
   * Carries the imposed-flow text; prepare adds it to panel only in the one-imposed-flow case and
   * removes it when no flow is imposed.
   */
  private JLabel efficiencyLabel = new JLabel();

  /**
   * Set by prepare from the checked branches; when several are checked it keeps the last one's
   * value.
   */
  private double selectedFlow;

  /**
   * Upstream outlet temperature (K) and enthalpy (kJ/kg) given to the branches.
   */
  double pressureHigh, pressureLow;

  private boolean sized2 = false;

  /**
   * The label gets its text and is then taken off panel, so a new divider shows no imposed-flow
   * marker until prepare adds it.
   */
  public DividerNode() {
    getContentPane().setLayout(null);
    efficiencyLabel.setText("efficiency");
    panel.add(efficiencyLabel);
    efficiencyLabel.setForeground(Color.red);
    efficiencyLabel.setBounds(12, 108, 84, 24);
    setTitle("Divider Node");
    addWindowListener(new DividerNodeWindowListener(this));
    setTitle(messages.getString("Noeud_diviseur"));
    efficiencyLabel.setText(messages.getString("debit_imp"));
    panel.remove(efficiencyLabel);
    title = messages.getString("diviseur");
    fluidField.setText(title);
    classType = "Divider";

  } // Constructor

  public DividerNode(ProjetDemo project) {
    this();
    this.project = project;
    branches = new Vector();
  }

  public DividerNode(String name, ProjetDemo project, String hourglass) {
    this();
    this.name = name;
    this.project = project;
    branches = new Vector();
    nameField.setText(name);
    setNodeByName(hourglass);
  }

  /**
   * Ignores null. Registers the upstream transfo, and its outlet stream when present, as
   * dependents under the key "node" and observes both.
   */
  @Override
  final void link(TransfoFrame2 node) {
    if(node != null) {
      this.node = node;
      nodeField.setText(node.name);
      if (node.outletStream != null) {
        addDependent(node.outletStream, "node", "true");
        node.outletStream.addObserver(this);
      }
      addDependent(node, "node", "true");
      node.addObserver(this);
    }
  }

  @Override
  final void unlink() {
    // Nothing to undo without a node. Otherwise the links to the outlet stream, when present,
    // and to node are removed both ways.
    if (node == null) {
      return;
    }
    if (node.outletStream != null) {
      removeDependent(node.outletStream, "node");
      node.outletStream.removeObserver(this);
    }
    removeDependent(node, "node");
    node.removeObserver(this);
  }

  /**
   * The reverse registration: this divider becomes a dependent of node before the superclass
   * attaches it.
   */
  @Override
  final void attachNode(TransfoFrame2 node) {
    node.addDependent(this, "node", "true");
    super.attachNode(node);
  }

  @Override
  public final void detachNode(TransfoFrame2 node) {
    node.removeDependent(this, "node");
    super.detachNode(node);
  }

  @Override
  public final void propagateMinimum() {
    Stream streamO = node.outletStream;
    double heightO = streamO.volume;
    Corps fluidO = node.outletStream.fluid;
  }

  @Override
  public void prepare() {
    setTitle(messages.getString("Noeud_diviseur") + " - " + getName());
    int changedFlows = 0;
    selectedFlow = 0.0;

    // Each checked branch gets its flow from its own mass-flow field; changedFlows counts them and
    // picks the case below.
    for(int i = 0; i < branches.size(); i++) {
      Object[] branch = (Object[]) branches.elementAt(i);
      TransfoFrame2 currentNode = (TransfoFrame2) branch[0];
      if(currentNode.setFlowCheck.isSelected()) {
        changedFlows++;
        selectedFlow = currentNode.massFlowField.getValue();
        currentNode.setFlowRate(selectedFlow);
      }
    }

    // Factor case. The upstream temperature, enthalpy and quality are captured first so that every
    // branch inlet receives the same values.
    if(changedFlows == 0) {  // no imposed flow: split by the flow factors
      panel.remove(efficiencyLabel);
      pressureHigh = node.outletStream.temperature;
      massFlow = node.flowRate;
      pressureLow = node.outletStream.enthalpy;
      double vapourQuality = node.outletStream.quality;

      mGlobalField.setValue(massFlow, 8);
      hGlobalField.setValue(pressureLow, 8);
      tGlobalField.setValue(pressureHigh - NumberUtil.kelvinOffset, 8);
      double sum = 0.0;
      for(int i = 0; i < branches.size(); i++) {
        Object[] branch = (Object[]) branches.elementAt(i);
        sum += NumberUtil.parseDouble((String) branch[1], NumberUtil.format);
      }
      for(int i = 0; i < branches.size(); i++) {
        Object[] branch = (Object[]) branches.elementAt(i);
        TransfoFrame2 currentNode = (TransfoFrame2) branch[0];
        // Each branch gets its factor over the sum of factors times the upstream flow; factors "1"
        // and "3" with 8 upstream give 2 and 6.
        currentNode.flowRate = NumberUtil.parseDouble((String) branch[1], NumberUtil.format) / sum * massFlow;
        currentNode.massFlowField.setValue(currentNode.flowRate);
        // A branch whose inlet is the upstream outlet stream itself already has that state and is
        // skipped.
        if(currentNode.inletStream != node.outletStream) {
          // The state is copied only when the fluid names match; otherwise a mess_59b dialog
          // appears and that inlet is left as is.
          if (currentNode.inletStream.fluid.nom.equals(node.outletStream.fluid.nom)) {
            currentNode.inletStream.setEnthalpy(pressureLow);
            currentNode.inletStream.setTemperature(pressureHigh);
            currentNode.inletStream.quality = vapourQuality;

            currentNode.inletStream.recalculate();
            currentNode.inletStream.notifyConnections();
            currentNode.inletStream.notifyDependents(true);
          }
          else {
            JOptionPane.showMessageDialog(this, messages.getString("mess_59b"));
          }
        }
      }
      return;
    }

    // Imposed case: exactly one checked branch among exactly two; any other count goes to the
    // debit_imp_inv_div dialog at the end.
    if(changedFlows == 1 && branches.size() == 2) {

      panel.add(efficiencyLabel);
      pressureHigh = node.outletStream.temperature;
      massFlow = node.flowRate;
      pressureLow = node.outletStream.enthalpy;
      double vapourQuality = node.outletStream.quality;

      mGlobalField.setValue(massFlow, 8);
      hGlobalField.setValue(pressureLow, 8);
      tGlobalField.setValue(pressureHigh - NumberUtil.kelvinOffset, 8);
      // The free branch takes the remainder; with 10 upstream and 4 imposed it gets 6, and the
      // factors are rewritten as 0.4 and 0.6.
      double flow2 = massFlow - selectedFlow;
      if(flow2 >= 0.0) {
        double regulatedRegulation;
        for(int i = 0; i < branches.size(); i++) {
          Object[] branch = (Object[]) branches.elementAt(i);
          TransfoFrame2 currentNode = (TransfoFrame2) branch[0];
          if(currentNode.setFlowCheck.isSelected()) {
            regulatedRegulation = selectedFlow / massFlow;
          }
          else {
            currentNode.flowRate = flow2;
            currentNode.massFlowField.setValue(currentNode.flowRate);
            regulatedRegulation = flow2 / massFlow;
          }
          branch[1] = NumberUtil.format(regulatedRegulation, 8, NumberUtil.format);
          branches.setElementAt(branch, i);
          if(currentNode.inletStream != node.outletStream) {
            if (currentNode.inletStream.fluid.nom.equals(node.outletStream.fluid.nom)) {
              currentNode.inletStream.setEnthalpy(pressureLow);
              currentNode.inletStream.setTemperature(pressureHigh);
              currentNode.inletStream.quality = vapourQuality;
              currentNode.inletStream.recalculate();
              currentNode.inletStream.notifyConnections();
              currentNode.inletStream.notifyDependents(true);
            }
            else {
              JOptionPane.showMessageDialog(this, messages.getString("mess_59b"));
            }
          }
        }
      }
      else {
        // A remainder below zero, meaning more imposed than available, changes no branch and only
        // shows the debit_negatif message with the node name.
        JOptionPane.showMessageDialog(this, messages.getString("debit_negatif").concat(String.valueOf(String.valueOf(getName()))));
      }
    }
    else {
      JOptionPane.showMessageDialog(this, messages.getString("debit_imp_inv_div").concat(String.valueOf(String.valueOf(getName()))));
    }
  }

  @Override
  protected final void initTable() {
    columnNames = new Object[5];
    columnNames[0] = messages.getString("nom_transfo");
    columnNames[1] = "m abs";
    columnNames[2] = "m rel";
    columnNames[3] = "T (" + NumberUtil.tempUnit + ")";
    columnNames[4] = "H";
    tableModel = new DividerTableModel(this);
    table = new JTable(tableModel);
    tableHeader = table.getTableHeader();
    tableScroll = new JScrollPane(table);
    tableScroll.setPreferredSize(new Dimension(400, 200));
  }

  @Override
  public final void refreshTable() {
    // rows is rebuilt from scratch, one row per branch and in branch order, so table row i matches
    // branches element i.
    rowCount = branches.size();
    Object[] branch = new Object[2];
    rows = new Object[rowCount][5];

    // fillRow takes 1-based row numbers and writes into rows[rowNum - 1].
    for(int i = 1; i < rowCount + 1; i++) {
      fillRow(i, (Object[]) branches.elementAt(i - 1));
    }
    table.revalidate();
    this.repaint();
  }

  @Override
  protected void fillRow(int rowNum, Object[] branch) {
    TransfoFrame2 pipe = (TransfoFrame2) branch[0];
    rows[rowNum - 1][0] = pipe.name;
    rows[rowNum - 1][1] = NumberUtil.format(pipe.flowRate, 4, NumberUtil.format);
    rows[rowNum - 1][1] = NumberUtil.format(pipe.flowRate, 4, NumberUtil.format);
    // The relative column shows the stored factor string exactly as entered or formatted.
    rows[rowNum - 1][2] = (String) branch[1];
    rows[rowNum - 1][3] = NumberUtil.format(pipe.inletStream.temperature - NumberUtil.kelvinOffset, 2, NumberUtil.format);
    rows[rowNum - 1][4] = NumberUtil.format(pipe.inletStream.enthalpy, 2, NumberUtil.format);
  }

  @Override
  protected final void onSelectionChanged() {
    int selectedRow = table.getSelectedRow();
    Object[] selectedBranch = (Object[]) branches.elementAt(selectedRow);

    String flowFactorFactor = " ";
    String flowFactorString = (String) selectedBranch[1];
    synchronized(flowFactorFactor) {
      flowFactorFactor = TextInputDialog.ask(this, messages.getString("Entrez_fact_debit"), flowFactorString);
    }
    // A cancelled dialog (null) or a single space keeps the old factor; any other text is stored
    // unformatted.
    if (flowFactorFactor != null && !flowFactorFactor.equals(" ")) {
      selectedBranch[1] = flowFactorFactor;
      branches.setElementAt(selectedBranch, selectedRow);
    }
    refreshTable();
  }

  /**
   * Finds the first branch whose transfo name equals branchName; an unknown name changes nothing
   * and skips the refresh.
   */
  protected final void setFlowFactor(String branchName, String flowFactorFactor) {
    int selectedRow = -1;
    for(int i = 0; i < branches.size(); i++) {
      Object[] branch = (Object[]) branches.elementAt(i);
      TransfoFrame2 currentNode = (TransfoFrame2) branch[0];
      if(currentNode.getName().equals(branchName)) {
        selectedRow = i;
        break;
      }
    }
    if(selectedRow != -1) {
      Object[] selectedBranch = (Object[]) branches.elementAt(selectedRow);
      if(flowFactorFactor != null && !flowFactorFactor.equals(" ")) {
        // Unlike onSelectionChanged, the text is parsed and stored reformatted to 8 digits.
        selectedBranch[1] = NumberUtil.format(NumberUtil.parseDouble(flowFactorFactor), 8, NumberUtil.format);
        branches.setElementAt(selectedBranch, selectedRow);
      }
      refreshTable();
    }
  }

  @Override
  public void setVisible(boolean vi) {
    if(vi) {
      setLocation(50, 50);
    }
    super.setVisible(vi);
  }

  @Override
  public void addNotify() {
    Dimension d = getSize();
    super.addNotify();
    if(sized2)
      return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    Component[] components = getContentPane().getComponents();
    for(int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    sized2 = true;
  }

  @Override
  public final List getOutputs() {
    List adj = new ArrayList();
    String sumString = "";
    for(int i = 0; i < branches.size(); i++) {
      Object[] branch = (Object[]) branches.elementAt(i);
      TransfoFrame2 outflowNode = (TransfoFrame2) branch[0];
      TransfoFrame2 component = outflowNode;
      TransfoFrame2 transformer = outflowNode;
      Stream outflow = outflowNode.outletStream;
      // Every branch term but the last gets a trailing " + "; branches A and B give " m_dot_A +
      // m_dot_B".
      if(i < branches.size() - 1) {
        sumString += " m_dot_".concat(String.valueOf(String.valueOf(NumberUtil.toIdentifier(component.name)))).concat(" + ");
      }
      else {
        sumString += " m_dot_".concat(String.valueOf(String.valueOf(NumberUtil.toIdentifier(component.name))));
      }
      component.setFlowCheck.isSelected();
    }
    adj.add(new Equation("Comment", "Divider", true));
    adj.add(new Equation("m_dot_".concat(String.valueOf(String.valueOf(NumberUtil.toIdentifier(node.name)))), sumString + " // Upstream process - ".concat(String.valueOf(String.valueOf(node.name)))));
    for(int i = 0; i < branches.size(); i++) {
      Object[] branch = (Object[]) branches.elementAt(i);
      TransfoFrame2 outflowNode = (TransfoFrame2) branch[0];
      TransfoFrame2 component = outflowNode;
      TransfoFrame2 transformer = outflowNode;
      Stream outflow = outflowNode.outletStream;
      // The factor is the branch field's flow over the upstream flowRate; 3 over 12 gives 0.25,
      // written as m_dot_up*0.25.
      double value = component.massFlowField.getValue() / node.flowRate;
      adj.add(new Equation("m_dot_".concat(String.valueOf(String.valueOf(NumberUtil.toIdentifier(component.name)))), "m_dot_" + NumberUtil.toIdentifier(node.name) + "*" + NumberUtil.format(value) + " // Divider flow factor - " + component.name));
    }
    return adj;
  }

} // class DividerNode
