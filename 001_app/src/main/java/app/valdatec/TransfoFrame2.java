/*
 * Defines the Swing window for one energy transformation process, which links an inlet stream to
 * an outlet stream and carries a mass flow and an enthalpy change. The no-argument constructor
 * lays out every widget at fixed coordinates, declares the names exported to the calculation
 * sheet, wires the listeners and applies localized texts. The full constructor then binds the
 * name, project and both streams. Calculate runs in a set order: hooks, lock state, flow pulled
 * from upstream, flow recomputed when inlet and outlet are the same stream, the superclass
 * calculation, a downstream reconnect and the energy category totals. toLine and loadFromLine read
 * and write one project line, and delete and rename check or update the project's processes, nodes
 * and heat exchangers that refer to this unit.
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
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import editor.util.ChoiceDialog;
import editor.util.DoubleChamp;
import editor.util.LayoutPanel;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

// SURVOL INTERFACE TRANSFORMATION D'ENERGIE
public abstract class TransfoFrame2 extends UnitFrame implements Connector {

  // VARIABLES D'ATTRIBUT
  // *********************
  public String energyType;
  /**
   * The two points of the process. They may be the same Stream object, and setInletStream and
   * setOutletStream then reset deltaH and the category totals to zero.
   */
  public Stream inletStream, outletStream;
  /**
   * flowRate is written by setFlowRate, getFlowRate, updateFromUpstream, Calculate and
   * loadFromLine. updateCategoryTotals copies deltaH into whichever of usefulValue, purchasedValue
   * or otherValue matches energyType.
   */
  public double flowRate, deltaH,heatDuty, otherValue, usefulValue, purchasedValue;
  double pendingValue;
  /**
   * The three localized names offered by onEnergyDoubleClick. They come from the same message keys
   * that getEnergyTypeKey and updateCategoryTotals compare against, so a choice from this list
   * always matches one of their branches.
   */
  private String[] energyTypeNames={messages.getString("utile"),messages.getString("payante"),
          messages.getString("autre")};

  // USE OF THE SPREADSHEET
  protected TransfoFrame2 upstreamUnit;
  protected TransfoFrame2 downstreamUnit;

  /**
   * setUpstreamUnit and setDownstreamUnit keep these flags in step with the references.
   * detachInlet and detachOutlet clear the flags and names but leave the references as they are.
   */
  protected boolean upstreamLinked = false;
  protected boolean downstreamLinked = false;

  /**
   * Name cached when the link is made. rename rewrites it on every process linked to the renamed
   * one, and linkColumns writes it to the project line.
   */
  protected String upstreamName = "";
  protected String downstreamName = "";

  /**
   * Chooses the observer direction in setOutletStream. When true this unit observes-pushes into
   * its outlet; when false the outlet is a dependent observed by the unit, and Calculate may then
   * reconnect the downstream process.
   */
  public boolean processMode = true;
  /**
   * Pick which of enthalpyField, flowField or massFlowField is the source in Calculate when inlet
   * and outlet are the same stream; if both are false the mass flow field is the source.
   */
  public boolean enthalpyDriven = false, flowDriven = false;

  /**
   * These two fields are never added to mainPanel here; Calculate uses them only to hold values
   * derived from the flow.
   */
  DoubleChamp enthalpyField = new DoubleChamp();
  DoubleChamp flowField = new DoubleChamp();

  public int selectedIndex;
  public ComponentSizingFrame parentGroup;
  boolean dirty = false;
  /**
   * Groups the open and closed system radio buttons so that selecting one clears the other.
   */
  private ButtonGroup energyButtonGroup = new ButtonGroup();

  /**
   * Set by addNotify after its first inset adjustment, so later calls do not shift the components
   * a second time.
   */
  private boolean built = false;
  /**
   * Uses a null layout; every child is placed by the setBounds calls in the constructor.
   */
  JPanel mainPanel = new JPanel();
  private JLabel outletLabel = new JLabel();
  JTextField outletPointField = new JTextField();
  JButton outletDisplayButton = new JButton();
  JLabel massFlowLabel = new JLabel();
  public DoubleChamp massFlowField = new DoubleChamp();
  private JLabel inletLabel = new JLabel();
  JTextField inletPointField = new JTextField();
  JButton inletDisplayButton = new JButton();
  private JLabel tLabel = new JLabel();
  DoubleChamp inletTField = new DoubleChamp();
  private JLabel pLabel = new JLabel();
  DoubleChamp inletPField = new DoubleChamp();
  private JLabel hLabel = new JLabel();
  DoubleChamp inletHField = new DoubleChamp();
  JLabel qualityLabel = new JLabel();
  DoubleChamp inletQualityField = new DoubleChamp();
  JLabel deltaHLabel = new JLabel();
  DoubleChamp deltaHField = new DoubleChamp();
  private JLabel outletTLabel = new JLabel();
  DoubleChamp outletTField = new DoubleChamp();
  private JLabel outletPLabel = new JLabel();
  DoubleChamp outletPField = new DoubleChamp();
  private JLabel outletHLabel = new JLabel();
  DoubleChamp outletHField = new DoubleChamp();
  JLabel outletQualityLabel = new JLabel();
  DoubleChamp outletQualityField = new DoubleChamp();
  JRadioButton openSystemButton = new JRadioButton();
  JRadioButton closedSystemButton = new JRadioButton();
  JButton calculateButton = new JButton();
  JCheckBox setFlowCheck = new JCheckBox();
  JButton saveButton = new JButton();
  private JLabel processLabel = new JLabel();
  public JTextField nameField = new JTextField();
  private JLabel typeLabel = new JLabel();
  private JLabel energyTypeLabel = new JLabel();
  JTextField typeField = new JTextField();
  JTextField energyTypeField = new JTextField();
  JButton duplicateButton = new JButton();
  JButton suppressButton = new JButton();
  JButton quitButton = new JButton();
  public JCheckBox lockedCheck = new JCheckBox();
  JButton previousButton = new JButton();
  JButton nextButton = new JButton();
  LayoutPanel diagramPanel = new LayoutPanel();
  public JCheckBox observedCheck = new JCheckBox();

  // construction de l'interface
  public TransfoFrame2() {
      // Any exception while building the window is printed and swallowed, which can leave the
      // frame only partly built.
      try {
          setTitle("A Simple Frame");
          // With null layouts the setBounds coordinates are final until addNotify shifts them by
          // the window insets.
          getContentPane().setLayout(null);
          mainPanel.setLayout(null);
          getContentPane().add(mainPanel);
          mainPanel.setBounds(0, 0, 696, 540);
          // The frame is set a little larger than mainPanel; addNotify later adds the real insets
          // to this size.
          setSize(700, 549);
          setVisible(false);
          outletLabel.setText("outlet point");
          mainPanel.add(outletLabel);
          outletLabel.setBounds(12, 240, 96, 24);
          outletPointField.setEditable(false);
          mainPanel.add(outletPointField);
          outletPointField.setBounds(12, 264, 120, 24);
          outletDisplayButton.setText("display");
          // Both display buttons and calculateButton share the command "Calculer", so a handler
          // that looks only at the command string cannot tell them apart.
          outletDisplayButton.setActionCommand("Calculer");
          mainPanel.add(outletDisplayButton);
          outletDisplayButton.setForeground(Color.red);
          outletDisplayButton.setFont(new Font("Dialog", 1, 10));
          outletDisplayButton.setBounds(144, 264, 72, 24);
          // Alignment value 4 is SwingConstants.RIGHT, which right-aligns the label next to its
          // field.
          massFlowLabel.setHorizontalAlignment(4);
          massFlowLabel.setText("mass flow rate");
          mainPanel.add(massFlowLabel);
          massFlowLabel.setBounds(180, 60, 144, 24);
          // Default flow is 1, shown as "1"; initialize sets the value again.
          massFlowField.setValue(1.0);
          massFlowField.setText("1");
          massFlowField.setSelectionColor(new Color(204, 204, 255));
          massFlowField.setSelectedTextColor(Color.black);
          massFlowField.setCaretColor(Color.black);
          massFlowField.setDisabledTextColor(new Color(153, 153, 153));
          mainPanel.add(massFlowField);
          massFlowField.setForeground(Color.blue);
          massFlowField.setBounds(336, 60, 108, 24);
          inletLabel.setText("inlet point");
          mainPanel.add(inletLabel);
          inletLabel.setBounds(12, 72, 96, 24);
          inletPointField.setEditable(false);
          mainPanel.add(inletPointField);
          inletPointField.setBounds(12, 96, 120, 24);
          inletDisplayButton.setText("display");
          inletDisplayButton.setActionCommand("Calculer");
          mainPanel.add(inletDisplayButton);
          inletDisplayButton.setForeground(Color.red);
          inletDisplayButton.setFont(new Font("Dialog", 1, 10));
          inletDisplayButton.setBounds(144, 96, 72, 24);
          tLabel.setText("T");
          mainPanel.add(tLabel);
          tLabel.setBounds(12, 132, 60, 24);
          // Inlet state fields are read-only; refreshInletFields fills them from the inlet stream.
          inletTField.setText("0");
          inletTField.setSelectionColor(new Color(204, 204, 255));
          inletTField.setSelectedTextColor(Color.black);
          inletTField.setCaretColor(Color.black);
          inletTField.setDisabledTextColor(new Color(153, 153, 153));
          inletTField.setEditable(false);
          mainPanel.add(inletTField);
          inletTField.setBounds(72, 132, 120, 24);
          pLabel.setText("p");
          mainPanel.add(pLabel);
          pLabel.setBounds(12, 156, 60, 24);
          inletPField.setText("0");
          inletPField.setSelectionColor(new Color(204, 204, 255));
          inletPField.setSelectedTextColor(Color.black);
          inletPField.setCaretColor(Color.black);
          inletPField.setDisabledTextColor(new Color(153, 153, 153));
          inletPField.setEditable(false);
          mainPanel.add(inletPField);
          inletPField.setBounds(72, 156, 120, 24);
          hLabel.setText("H");
          mainPanel.add(hLabel);
          hLabel.setBounds(12, 180, 60, 24);
          inletHField.setText("0");
          inletHField.setSelectionColor(new Color(204, 204, 255));
          inletHField.setSelectedTextColor(Color.black);
          inletHField.setCaretColor(Color.black);
          inletHField.setDisabledTextColor(new Color(153, 153, 153));
          inletHField.setEditable(false);
          mainPanel.add(inletHField);
          inletHField.setBounds(72, 180, 120, 24);
          qualityLabel.setText("quality");
          mainPanel.add(qualityLabel);
          qualityLabel.setBounds(12, 204, 60, 24);
          inletQualityField.setText("0");
          inletQualityField.setSelectionColor(new Color(204, 204, 255));
          inletQualityField.setSelectedTextColor(Color.black);
          inletQualityField.setCaretColor(Color.black);
          inletQualityField.setDisabledTextColor(new Color(153, 153, 153));
          inletQualityField.setEditable(false);
          mainPanel.add(inletQualityField);
          inletQualityField.setBounds(72, 204, 120, 24);
          deltaHLabel.setText("\u0394H");
          mainPanel.add(deltaHLabel);
          deltaHLabel.setBounds(228, 96, 84, 24);
          deltaHField.setText("0");
          deltaHField.setSelectionColor(new Color(204, 204, 255));
          deltaHField.setSelectedTextColor(Color.black);
          deltaHField.setCaretColor(Color.black);
          deltaHField.setDisabledTextColor(new Color(153, 153, 153));
          deltaHField.setEditable(false);
          mainPanel.add(deltaHField);
          deltaHField.setForeground(Color.red);
          deltaHField.setBounds(324, 96, 120, 24);
          // Outlet state fields are read-only as well and are filled by refreshOutletFields.
          outletTLabel.setText("T");
          mainPanel.add(outletTLabel);
          outletTLabel.setBounds(12, 300, 60, 24);
          outletTField.setText("0");
          outletTField.setSelectionColor(new Color(204, 204, 255));
          outletTField.setSelectedTextColor(Color.black);
          outletTField.setCaretColor(Color.black);
          outletTField.setDisabledTextColor(new Color(153, 153, 153));
          outletTField.setEditable(false);
          mainPanel.add(outletTField);
          outletTField.setForeground(Color.red);
          outletTField.setBounds(72, 300, 120, 24);
          outletPLabel.setText("p");
          mainPanel.add(outletPLabel);
          outletPLabel.setBounds(12, 324, 60, 24);
          outletPField.setText("0");
          outletPField.setSelectionColor(new Color(204, 204, 255));
          outletPField.setSelectedTextColor(Color.black);
          outletPField.setCaretColor(Color.black);
          outletPField.setDisabledTextColor(new Color(153, 153, 153));
          outletPField.setEditable(false);
          mainPanel.add(outletPField);
          outletPField.setForeground(Color.blue);
          outletPField.setBounds(72, 324, 120, 24);
          outletHLabel.setText("H");
          mainPanel.add(outletHLabel);
          outletHLabel.setBounds(12, 348, 60, 24);
          outletHField.setText("0");
          outletHField.setSelectionColor(new Color(204, 204, 255));
          outletHField.setSelectedTextColor(Color.black);
          outletHField.setCaretColor(Color.black);
          outletHField.setDisabledTextColor(new Color(153, 153, 153));
          outletHField.setEditable(false);
          mainPanel.add(outletHField);
          outletHField.setForeground(Color.red);
          outletHField.setBounds(72, 348, 120, 24);
          outletQualityLabel.setText("quality");
          mainPanel.add(outletQualityLabel);
          outletQualityLabel.setBounds(12, 372, 60, 24);
          outletQualityField.setText("0");
          outletQualityField.setSelectionColor(new Color(204, 204, 255));
          outletQualityField.setSelectedTextColor(Color.black);
          outletQualityField.setCaretColor(Color.black);
          outletQualityField.setDisabledTextColor(new Color(153, 153, 153));
          outletQualityField.setEditable(false);
          mainPanel.add(outletQualityField);
          outletQualityField.setForeground(Color.red);
          outletQualityField.setBounds(72, 372, 120, 24);
          // The action commands are never registered with an action listener; the radio buttons
          // report through the item listener added below.
          openSystemButton.setText("open system");
          openSystemButton.setActionCommand("systeme_ouvert");
          mainPanel.add(openSystemButton);
          openSystemButton.setBounds(446, 72, 130, 24);
          closedSystemButton.setText("closed system");
          closedSystemButton.setActionCommand("systeme_ferme");
          mainPanel.add(closedSystemButton);
          closedSystemButton.setBounds(446, 48, 130, 24);
          calculateButton.setText("Calculate");
          calculateButton.setActionCommand("Calculer");
          mainPanel.add(calculateButton);
          calculateButton.setBounds(492, 96, 142, 33);
          // setFlowCheck gets no listener here. Its state is read when needed by getFlowRate,
          // updateIfAutomatic, Calculate and getOutputs.
          setFlowCheck.setText("set flow");
          setFlowCheck.setActionCommand("set flow");
          mainPanel.add(setFlowCheck);
          setFlowCheck.setBounds(228, 36, 128, 24);
          saveButton.setText("Save");
          saveButton.setActionCommand("connexions");
          mainPanel.add(saveButton);
          saveButton.setForeground(Color.black);
          saveButton.setBounds(588, 0, 96, 24);
          processLabel.setText("process");
          mainPanel.add(processLabel);
          processLabel.setBounds(0, 0, 60, 24);
          mainPanel.add(nameField);
          nameField.setBounds(60, 0, 120, 24);
          typeLabel.setText("type");
          mainPanel.add(typeLabel);
          typeLabel.setBounds(192, 0, 36, 24);
          energyTypeLabel.setText("energy type");
          mainPanel.add(energyTypeLabel);
          energyTypeLabel.setBounds(12, 36, 96, 24);
          typeField.setEditable(false);
          mainPanel.add(typeField);
          typeField.setBounds(228, 0, 168, 24);
          energyTypeField.setEditable(false);
          mainPanel.add(energyTypeField);
          energyTypeField.setBounds(100, 36, 96, 24);
          duplicateButton.setText("Duplicate");
          duplicateButton.setActionCommand("connexions");
          mainPanel.add(duplicateButton);
          duplicateButton.setForeground(new Color(0, 128, 64));
          duplicateButton.setBounds(456, 0, 132, 24);
          suppressButton.setText("Suppress");
          suppressButton.setActionCommand("connexions");
          mainPanel.add(suppressButton);
          suppressButton.setForeground(Color.red);
          suppressButton.setBounds(456, 24, 132, 24);
          quitButton.setText("Quit");
          quitButton.setActionCommand("connexions");
          mainPanel.add(quitButton);
          quitButton.setForeground(Color.black);
          quitButton.setBounds(588, 24, 96, 24);
          lockedCheck.setText("locked");
          lockedCheck.setActionCommand("locked");
          mainPanel.add(lockedCheck);
          lockedCheck.setBounds(396, 0, 60, 24);
          previousButton.setText("<");
          previousButton.setActionCommand("<");
          mainPanel.add(previousButton);
          previousButton.setBounds(480, 0, 48, 24);
          nextButton.setText(">");
          nextButton.setActionCommand(">");
          mainPanel.add(nextButton);
          nextButton.setBounds(528, 0, 48, 24);
          diagramPanel.setLayout(null);
          mainPanel.add(diagramPanel);
          diagramPanel.setBounds(228, 264, 156, 72);
          observedCheck.setText("observed");
          observedCheck.setActionCommand("observed");
          mainPanel.add(observedCheck);
          observedCheck.setBounds(588, 48, 108, 24);

          // variables exportees vers la feuille de calcul
          sourceNames = new String[4];
          sourceValues = new double[4];
          sourceNames[0] = "flow rate";
          sourceNames[1] = "enthalpy";
          sourceNames[2] = "inlet T (K)";
          sourceNames[3] = "outlet T (K)";
          // Two enabled parameter elements. streamsA is then set to the same array object, so a
          // change made through either name is seen through both.
          streamsB = new ParameterElement[2];
          for (int i = 0; i < 2; i++) {
              streamsB[i] = new ParameterElement(this);
              streamsB[i].enabled = true;
          }
          streamsB[0].name = "flow-rate";
          streamsB[1].name = "m deltaH";
          streamsA = streamsB;
          // Three configuration entries and four structure components, all created disabled and
          // named after the options and connections they stand for.
          devices = new TransfoConfig[3];
          for (int i = 0; i < 3; i++) {
              devices[i] = new TransfoConfig(this);
              devices[i].enabled = false;
          }
          devices[0].name = "open system";
          devices[1].name = "set flow";
          devices[2].name = "type_ener";
          pipes = new StructureComponent[4];
          for (int i = 0; i < 4; i++) {
              pipes[i] = new StructureComponent(this);
              pipes[i].enabled = false;
          }
          pipes[0].name = "inletStrConnected";
          pipes[1].name = "inletProc";
          pipes[2].name = "outletStrConnected";
          pipes[3].name = "outletProc";

          // listeners
          addWindowListener(new DialogWindowCloseListener(this));
          DialogActionListener actionListener = new DialogActionListener(this);
          DialogItemListener itemListener = new DialogItemListener(this);
          saveButton.addActionListener(actionListener);
          inletDisplayButton.addActionListener(actionListener);
          outletDisplayButton.addActionListener(actionListener);
          // The mouse listener goes on the frame and on the three read-only fields whose
          // double-click handlers appear further down.
          DialogMouseListener mouseListener = new DialogMouseListener(this);
          addMouseListener(mouseListener);
          openSystemButton.addItemListener(itemListener);
          closedSystemButton.addItemListener(itemListener);
          calculateButton.addActionListener(actionListener);
          inletPointField.addMouseListener(mouseListener);
          outletPointField.addMouseListener(mouseListener);
          energyTypeField.addMouseListener(mouseListener);
          suppressButton.addActionListener(actionListener);
          duplicateButton.addActionListener(actionListener);
          quitButton.addActionListener(actionListener);
          lockedCheck.addItemListener(itemListener);
          previousButton.addActionListener(actionListener);
          nextButton.addActionListener(actionListener);

          // textes localises
          typeLabel.setText(messages.getString("type"));
          energyTypeLabel.setText(messages.getString("type_energie"));
          outletLabel.setText(messages.getString("point_aval"));
          massFlowLabel.setText(messages.getString("debit"));
          inletLabel.setText(messages.getString("point_amont"));
          tLabel.setText(NumberUtil.temperatureLabel);
          pLabel.setText(messages.getString("p_(bar)"));
          hLabel.setText(messages.getString("h_(kJ/kg)"));
          qualityLabel.setText(messages.getString("titre1"));
          processLabel.setText(messages.getString("transfo"));
          deltaHLabel.setText(messages.getString("Delta_H"));
          outletTLabel.setText(NumberUtil.temperatureLabel);
          outletPLabel.setText(messages.getString("p_(bar)"));
          outletHLabel.setText(messages.getString("h_(kJ/kg)"));
          outletQualityLabel.setText(messages.getString("titre1"));
          outletDisplayButton.setText(messages.getString("afficher"));
          inletDisplayButton.setText(messages.getString("afficher"));
          openSystemButton.setText(messages.getString("systeme_ouvert"));
          closedSystemButton.setText(messages.getString("systeme_ferme"));
          observedCheck.setText(messages.getString("observe"));
          calculateButton.setText(messages.getString("Calculer"));
          setFlowCheck.setText(messages.getString("debit_imp"));
          saveButton.setText(messages.getString("Sauver"));
          duplicateButton.setText(messages.getString("Dupliquer"));
          suppressButton.setText(messages.getString("Suppr"));
          quitButton.setText(messages.getString("Fermer"));
          lockedCheck.setText(messages.getString("verrouille"));
          // Gives the mass flow field a lower bound of 0.0, labelled with the localized flow
          // label.
          massFlowField.setMinimum(messages.getString("debit"), 0.0);
          // The duplicate button and locked check are removed after their listeners were added.
          // Calculate still reads lockedCheck, which stays unselected unless code selects it.
          mainPanel.remove(duplicateButton);
          mainPanel.remove(lockedCheck);
          setTitle(messages.getString("Transfo"));
          // Open system is the default, matching the initial processMode of true.
          openSystemButton.setSelected(true);
          classType = "Transfo";
          // The default energy type is the localized "autre", which falls into the "other" branch
          // of getEnergyTypeKey.
          energyTypeField.setText(messages.getString("autre"));
          energyType = messages.getString("autre");
          energyButtonGroup.add(openSystemButton);
          energyButtonGroup.add(closedSystemButton);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  // METHODES OUTILS
  // ****************
  public TransfoFrame2(String name, ProjetDemo project, Stream inlet, Stream outlet, String pTitle, String eType) {
      // Builds the full UI first, because initialize and the stream setters write into its fields.
      // The outlet is set last, so the same-stream check in setInletStream sees a null outlet and
      // the reset happens in setOutletStream.
      this();
      initialize(name, project);
      title = pTitle;
      energyType = eType;
      setInletStream(inlet);
      setOutletStream(outlet);
  }

  // METHODES AUXILIAIRES
  // *********************
  @Override
  public double getMinimum(String ref) {
      // When labels holds exactly one entry, the inlet temperature is the lower bound; otherwise
      // the superclass decides.
      if (labels.length == 1) {
          return inletStream.temperature;
      }
	return super.getMinimum(ref);
  }

  @Override
  public double getMaximum(String ref) {
      // The upper-bound counterpart of getMinimum: with a single label the outlet temperature is
      // returned.
      if (labels.length == 1) {
          return outletStream.temperature;
      }
	return super.getMaximum(ref);
  }
  @Override
  public final double getDefault(String ref) {
      if (labels.length == 1) {
          // Goes through getFlowRate, so with set flow checked the default comes from the mass
          // flow field.
          return getFlowRate();
      }
	return super.getDefault(ref);
  }
  /**
   * Computes flow × outlet massFlow − flow × inlet massFlow. For example, flow 2, outlet 5 and
   * inlet 3 give 10 − 6 = 4. Each getFlowRate call may refresh flowRate from the field.
   */
  public final double deltaEnergy() {
      return getFlowRate() * outletStream.massFlow() - getFlowRate() * inletStream.massFlow();
  }

  // nom de l'equipement
  @Override
  public void setName(String name) {
      // Keeps the field and nameField in sync, because registerUnit reads the name back from
      // nameField.
      this.name = name;
      nameField.setText(name);
  }

  // initialisations
  protected final void initialize(String name, ProjetDemo project) {
      this.name = name;
      this.project = project;
      nameField.setText(this.name);
      // Resets the mass flow display to 1.0 for a newly named unit.
      massFlowField.setValue( 1.0,0);
  }

  // ajout pipes & connexions
  public void setInletStream(Stream newInlet) {
      // Does not detach the previous inlet. onInletDoubleClick calls detachInlet before this so
      // the old stream stops notifying.
      inletStream = newInlet;
      if (inletStream != null) {
          refreshInletFields();
          inletStream.attachConnector(this,"inlet");
          // When inlet and outlet are the same stream, ΔH is zero and the category totals are
          // cleared; Calculate then takes its same-stream branch.
          if (inletStream == outletStream) {
              deltaH = 0.0;
              deltaHField.setValue(deltaH, 2);
              resetValues();
          }
          // Registers the unit with the inlet so inlet changes reach it, and records the inlet as
          // a dependent under the role "inlet point".
          inletStream.addObserver(this);
          addDependent(inletStream, "inlet point", "true");
      }
  }
  public void setOutletStream(Stream newOutlet) {
      outletStream = newOutlet;
      if (outletStream != null) {
          // Marks this unit as the outlet's owner; detachOutlet sets the owner back to null.
          outletStream.owner = this;
          refreshOutletFields();
          outletStream.attachConnector(this,"outlet");
          if (outletStream == inletStream) {
                deltaH = 0.0;
                deltaHField.setValue(deltaH, 2);
                resetValues();
          }
          // In process mode the unit pushes into the outlet and registers a "process" link on it.
          // Otherwise the roles are reversed and the outlet becomes an "inverse" dependent that
          // the unit observes.
          if (processMode) {
              addObserver(outletStream);
              outletStream.attachLink(this,"process","true");
          } else {
              addDependent(outletStream,"inverse","true");
              outletStream.addObserver(this);
          }
      }
  }

  // adds a stream
  void attachStream(Stream pipe, boolean mode) {
      // Switches one stream between the two directions used by setOutletStream. Each branch
      // removes the registrations of the other, so only one direction is left; a null pipe is
      // ignored.
      if (pipe != null) {
          if (mode) {
              // updates the stream
              addObserver(pipe);
              pipe.attachLink(this, "process", "true");
              pipe.removeObserver(this);
              removeDependent(pipe,"outlet point");
          } else {
              // updates an external downstream stream
              pipe.addObserver(this);
              addDependent(pipe,"outlet point", "true");
              removeObserver(pipe);
              pipe.detachLink(this,"process");
          }
      }
  }

  // detach an inlet pipe
  public final void detachInlet() {
     // Undoes what setInletStream registered and clears the upstream link, but keeps inletStream
     // set until a new one replaces it.
     if (inletStream != null) {
          inletStream.detachConnector(this);
          inletStream.removeObserver(this);
          removeDependent(inletStream,"inlet point");
          upstreamLinked = false;
          upstreamName = "";
      }
  }

  // detach an outlet pipe
  public final void detachOutlet() {
      if (outletStream != null) {
          outletStream.detachConnector(this);
          // Removes the registrations of both processMode branches, because the mode used when the
          // outlet was attached is not recorded.
          outletStream.owner = null;
          removeObserver(outletStream);
          outletStream.detachLink(this,"process");
          removeDependent(outletStream,"inverse");
          outletStream.removeObserver(this);
          downstreamLinked = false;
          downstreamName = "";
      }
  }

  // adapts the frame size and component positions to the insets
  @Override
  public void addNotify() {
      Dimension currentSize;
      Insets insets;
      Point currentLocation;

      // The size is read before super.addNotify, because the insets are only known once the native
      // peer exists.
      currentSize = getSize();
      super.addNotify();
      // Runs only once per frame; built is checked before any size change.
      if (built) {
          return;
      }
          insets = getInsets();
          // Grows the frame by its insets. For example, insets left 4, right 4, top 30 and bottom
          // 4 turn 700 × 549 into 708 × 583.
          setSize(insets.left + insets.right + currentSize.width,
          insets.top + insets.bottom + currentSize.height);
          java.awt.Component[] components = getContentPane().getComponents();
          // Shifts each direct child of the content pane by the left and top insets; mainPanel is
          // the only one added in the constructor.
          for (int i = 0; i < components.length; i++) {
             currentLocation = components[i].getLocation();
             currentLocation.translate(insets.left, insets.top);
             components[i].setLocation(currentLocation);
          }
          built = true;
    }

    // displays the inlet stream
    final void showInletStream() {
        // Shows the stream's own window, or a localized message when no inlet is set.
        if (inletStream != null) {
           inletStream.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, messages.getString("imp_aff_point"));
        }
    }

    // displays the outlet
    final void showOutletStream() {
        if (outletStream != null) {
           outletStream.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, messages.getString("imp_aff_point"));
        }
    }

    // add the process
    public void registerUnit() {
        // index −1 means the unit is not yet in the project list, and only then is it added. A
        // unit already in the list only triggers a refresh and closes.
        boolean okFlag = true;
        int index = project.processes.indexOf(this);
        name = nameField.getText();
        if (index == -1) {
            if (!name.equals("")) {
                // project.mode caps the number of processes. "Exchange" units go to the front of
                // the list and all others are appended.
                if (project.processes.size() < project.mode) {
                    if (!classType.equals("Exchange")) {
                        project.processes.addElement(this);
                    } else {
                        project.processes.insertElementAt(this, 0);
                    }
                    project.refreshProject();
                } else {
                    // When the list is full a message shows the cap, but okFlag stays true, so the
                    // refresh and dispose below still run.
                    JOptionPane.showMessageDialog(this,
                                                   messages.getString("m" + "ess" + "_2" + "40b") + project.mode);
                }
            } else {
                // An empty name blocks registration and keeps the window open for editing.
                JOptionPane.showMessageDialog(this, messages.getString("transfo_sans_nom"));
                okFlag = false;
            }
        }
        // updates
        if (okFlag) {
            project.refreshProject();
            dispose();
        }
    }

    @Override
    public final String getTypeKey() {
        // Constant key identifying this kind of unit as a process.
        return "process";
    }

    /** Returns the locale-independent energy type key (the localized name before Java 1.4). */
    public final String getEnergyTypeKey() {
        // Before Java 1.4 the stored localized name is returned as the key. Otherwise the
        // localized name maps to "useful" or "purchased", and any other value maps to "other".
        if (NumberUtil.version < 1.4) {
            return energyType;
        }
        if (energyType.equals(messages.getString("utile"))) {
            return "useful";
        } else if (energyType.equals(messages.getString("payante"))) {
            return "purchased";
        } else {
            return "other";
        }
    }

    /** Sets the energy type from its locale-independent key. */
    public final void setEnergyType(String type) {
        // Inverse of getEnergyTypeKey: an unknown key, like "other", becomes the localized
        // "autre". The field is updated so the display follows.
        if (type.equals("useful")) {
            energyType = messages.getString("utile");
        } else if (type.equals("purchased")) {
            energyType = messages.getString("payante");
        } else {
            energyType = messages.getString("autre");
        }
        energyTypeField.setText(energyType);
    }

    // flow methods
    public final void setFlowRateText(String text) {
        // Parses the text with NumberUtil.flowScale and mirrors the value into the mass flow
        // field.
        flowRate = NumberUtil.parseDouble(text, NumberUtil.flowScale);
        massFlowField.setValue(flowRate,8);
    }

    public final void setFlowRate(double value) {
        flowRate = value;
        massFlowField.setValue(flowRate,8);
    }

    // ********************************************************************
    // REBOUCLAGE AVEC LA FEUILLE CALCUL
    // ********************************************************************
    // retourne le process amont
   public final TransfoFrame2 getUpstreamUnit() {
        return upstreamUnit;
    }

   // retourne le process aval
    public final TransfoFrame2 getDownstreamUnit() {
        return downstreamUnit;
    }

    // lien vers le process amont
    public final void setUpstreamUnit(TransfoFrame2 process) {
        // The linked flag and cached name follow the reference. Passing null unlinks and empties
        // the name.
        upstreamUnit = process;
        if (upstreamUnit != null) {
            upstreamLinked = true;
            upstreamName = upstreamUnit.getName();
        } else {
            upstreamLinked = false;
            upstreamName = "";
        }
    }

    // nom du process amont
    public final String getUpstreamName() {
        return upstreamName;
    }

    // nom du process aval
    public final String getDownstreamName() {
        return downstreamName;
    }

    // lien vers le process aval
    public final void setDownstreamUnit(TransfoFrame2 process) {
        // Same rule as setUpstreamUnit, applied to the downstream side.
        downstreamUnit = process;
        if (downstreamUnit != null) {
            downstreamLinked = true;
            downstreamName = downstreamUnit.getName();
        } else {
            downstreamLinked = false;
            downstreamName = "";
        }
    }

    // test si transfo connectee en amont
    public final boolean isUpstreamLinked() {
        return upstreamLinked;
    }

    public final boolean isDownstreamLinked() {
        return downstreamLinked;
    }

    // lecture feuille calcul pour maj
    private void updateFromUpstream() {
        // Copies the flow from upstream and decides whether the change is large enough to spread
        // further downstream.
        double deltaFlow, relDif;
        boolean update;

        // Two sources are tried in turn. A direct upstreamUnit link is used first; without one,
        // the process at the outlet end of a linked inlet stream is used.
        if (upstreamLinked) {
            update = false;
            if (upstreamLinked) {
                if (upstreamUnit != null) {
                    deltaFlow = flowRate;
                    flowRate = upstreamUnit.getFlowRate();
                    deltaFlow = flowRate - deltaFlow;
                    // The change test uses the squared relative change. For example, old 2.0 and
                    // new 2.01 give 0.0001 / 4.0401 ≈ 2.5e-5, which is above 1e-6, so the change
                    // is spread. A zero new flow leaves the change squared but not divided.
                    relDif = deltaFlow * deltaFlow;
                    if (flowRate != 0.0) {
                        relDif = relDif / flowRate / flowRate;
                    }
                    if (relDif > 0.000001) {
                        update = true;
                    }
                    massFlowField.setValue( flowRate, 8);
                }
                if (update) {
                    // A significant change marks the downstream unit as not validated and
                    // reconnects it unless its recalculation is disabled. Its dependents are then
                    // notified.
                    if (downstreamLinked) {
                        if (downstreamUnit != null) {
                            downstreamUnit.validated = false;
                            if (!downstreamUnit.recalcDisabled) {
                                project.reconnect(downstreamUnit);
                            }
                            downstreamUnit.notifyDependents(false);
                        }
                    }
                }
            }
        } else {
            update = false;
            // Same test through stream links. The cast assumes the inlet stream's outlet is a
            // TransfoFrame2, and anything else throws ClassCastException.
            if (inletStream.linked) {
                if (inletStream.outlet != null) {
                    deltaFlow = flowRate;
                    flowRate = ((TransfoFrame2) inletStream.outlet).getFlowRate();
                    deltaFlow = flowRate - deltaFlow;
                    relDif = deltaFlow * deltaFlow;
                    if (flowRate != 0.0) {
                        relDif = relDif / flowRate / flowRate;
                    }
                    if (relDif > 0.000001) {
                        update = true;
                    }
                    massFlowField.setValue(flowRate, 8);
                }
                if (update) {
                    if (outletStream.linked) {
                        if (outletStream.inlet != null) {
                            // The downstream link of a linked outlet stream is assumed to be a
                            // TransfoFrame2; anything else throws ClassCastException.
                            TransfoFrame2 downstream = (TransfoFrame2) outletStream.inlet;
                            downstream.validated = false;
                            if (!downstream.recalcDisabled) {
                                project.reconnect(downstream);
                            }
                            downstream.notifyDependents(false);
                        }
                    }
                }
            }
        }
    }

    // mise a jour si necessaire
    public final void updateIfAutomatic() {
        // Pulls the upstream flow only while the project is active and the flow is not fixed by
        // the user.
        if (project.active) {
            if (!setFlowCheck.isSelected()) {
                updateFromUpstream();
            }
        }
    }

    /**
     * Hook run first in Calculate; subclasses override it to prepare their values.
     */
    void preCalculate() {
        // default implementation does nothing
    }
    /**
     * Hook for subclass state, called by Calculate only when inlet and outlet differ.
     */
    void resetState() {
        // does nothing by default
    }
    // edition des resultats de simulation
    @Override
    public void Calculate() {

        preCalculate();

        // gel et degel
        if (lockedCheck.isSelected()) {
           // Lock state is set from lockedCheck, then project.flagV forces recalculation off
           // whatever the check says.
           recalcDisabled = true;
        } else {
           recalcDisabled = false;
        }
        if (project.flagV) {
           recalcDisabled = true;
        }

        // boucle ouverte ou fermee
        if ( (project.active) && (!setFlowCheck.isSelected())) {
            // The flow is pulled before the branches below, so they work on the upstream value.
            updateFromUpstream();
        }

        if (inletStream != outletStream) {
            // When the streams differ, the totals and subclass state are cleared here and
            // updateCategoryTotals refills the totals after super.Calculate.
            resetValues();
            resetState();
        }
        else {
            // With one stream on both sides, dependents are notified first and the flow is
            // recomputed. The three fields are kept consistent, and whichever one is the driver
            // supplies the value.
            notifyDependents(true);
            flowRate = massFlowField.getValue();
            // driven by enthalpy
            if (enthalpyDriven) {
                    // For example, enthalpy 10 with inlet volume 0.5 gives a flow of 20, and with
                    // fluid M 2 the molar field gets 10.
                    flowRate = enthalpyField.getValue() / inletStream.volume;
                    massFlowField.setValue(flowRate);
                    flowField.setValue( flowRate /
                                                   inletStream.fluid.M);
            }
            // driven by molar flow
            else if (flowDriven) {
                    // Molar flow 10 with M 2 gives a mass flow of 20, then 20 × 0.5 = 10 for the
                    // enthalpy field.
                    flowRate = flowField.getValue() *
                                                   inletStream.fluid.M;
                    massFlowField.setValue( flowRate);
                    enthalpyField.setValue( flowRate * inletStream.volume);
            }
            // driven by mass flow
            else {
                    enthalpyField.setValue( flowRate * inletStream.volume);
                    flowField.setValue( flowRate /
                                                   inletStream.fluid.M);
            }
        }

        super.Calculate();

        // boucle ouverte ou fermee
        if ( (project.active) && (outletStream.linked)) {
                TransfoFrame2 downstream = (TransfoFrame2)
                                    outletStream.inlet;
                if ( (!processMode) && (!downstream.setFlowCheck.isSelected())) {
                    project.reconnect(downstream);
                }
        }

        if (inletStream != outletStream) {
            // Fills the category slot chosen by energyType from deltaH, after resetValues earlier
            // in this call cleared all three.
            updateCategoryTotals();
        }

    }

  // LECTURE CONFIGURATION
  // **********************
  public void loadFromLine(String line) {
          // Columns follow processLine: name, class type, inlet and outlet are skipped, deltaH is
          // read, the energy type key is skipped, and the flow is read. Then come the two flag
          // columns.
          tokenizer = new StringTokenizer(line, "\t");
          tokenizer.nextToken();
          tokenizer.nextToken();
          tokenizer.nextToken();
          tokenizer.nextToken();
          deltaH = NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.enthalpyScale);
          deltaHField.setValue( deltaH, 2);
          tokenizer.nextToken();
          flowRate =  NumberUtil.parseDouble(tokenizer.nextToken(), NumberUtil.enthalpyScale);
          massFlowField.setValue( flowRate, 5);
          // The flag columns hold key=value text such as "openSystem=true";
          // NumberUtil.extractValue gets the part that is parsed as a boolean.
          boolean flag =
            NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
          // Both radio buttons are set explicitly, so exactly one ends up selected.
          openSystemButton.setSelected(flag);
          closedSystemButton.setSelected( (!flag));
          setFlowCheck.setSelected(
            NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken())));
  }

  // ECRITURE CONFIGURATION
  /**
   * The process line of the project file, read back by loadFromLine: name, class type, inlet and
   * outlet points, deltaH, energy type key, flow, open system, set flow. Subclasses append their
   * own columns in the order their loadFromLine reads them.
   */
  public String toLine() {
      // The base line carries no subclass columns between the flow and the flags.
      return processLine("");
  }

  /** The process line with afterFlow (a subclass's columns) between the flow and the flags. */
  final String processLine(String afterFlow) {
      // Builds the columns in the order loadFromLine reads them: name, classType, inlet name,
      // outlet name, deltaH, energy key, flow, extra columns, openSystem=…, setFlow=…. For a unit
      // with no extra columns, the line ends with "openSystem=true" and "setFlow=false" after its
      // flow.
      return name + columnSeparator + classType
          + columnSeparator + inletStream.name + columnSeparator + outletStream.name
          + columnSeparator + NumberUtil.format(deltaH, 8, NumberUtil.enthalpyScale)
          + columnSeparator + getEnergyTypeKey()
          + columnSeparator + NumberUtil.format(massFlowField.getValue(), 8, NumberUtil.enthalpyScale)
          + afterFlow
          + columnSeparator + "openSystem=" + openSystemButton.isSelected()
          + columnSeparator + "setFlow=" + setFlowCheck.isSelected();
  }

  /**
   * The columns a subclass with a diagram text and links writes among its own: the diagram text,
   * the upstream and downstream links with their names, and the observed flag.
   */
  String linkColumns() {
      // Every column is written as key=value, and the link columns hold the cached names, not the
      // linked objects.
      return columnSeparator + "diagram=" + diagramPanel.getText()
          + columnSeparator + "upLinked=" + upstreamLinked
          + columnSeparator + "upName=" + upstreamName
          + columnSeparator + "downLinked=" + downstreamLinked
          + columnSeparator + "downName=" + downstreamName
          + columnSeparator + "observed=" + observedCheck.isSelected();
  }

  // BOUTONS ETAT (RADIO BUTTONS)
  void applyUEnergy() {
    // A closed system disables the unit and shows ΔU. The onUnitChange hook runs whether or not
    // the closed button is selected.
    if (closedSystemButton.isSelected()) {
          enabled = false;
          deltaHLabel.setText(messages.getString("Delta_U") );
    }
    onUnitChange();
  }

  void applyHEnergy() {
      // An open system enables the unit and shows ΔH, then calls the onEnergyUpdate hook
      // unconditionally.
      if (openSystemButton.isSelected()) {
          enabled = true;
          deltaHLabel.setText(messages.getString("Delta_H") );
    }
    onEnergyUpdate();
  }

  // ************************************************************************
  // METHODES A SURDEFINIR DANS SOUS CLASSES
  // ************************************************************************
  protected void onUnitChange() {
       // pas d'action par defaut
  }

  /**
   * Hook called by applyHEnergy; subclasses override it.
   */
  protected void onEnergyUpdate() {
        // pas d'action par defaut
  }

  /** Links again what a process takes from another one named in its line (none by default). */
  public void refreshBalance() {
  }

  /** Finds again, by its name, the fuel process a process reads (none by default). */
  public void reloadFuelTransfo() {
  }

  /**
   * Has a side effect: with set flow checked, the field value is written back into flowRate. A
   * fixed-flow unit therefore reports the user's value instead of one copied from upstream.
   */
  public final double getFlowRate() {
      // flux impose
      if (setFlowCheck.isSelected()) {
        flowRate = massFlowField.getValue();
      }
      return flowRate;
  }

  // update de l'etat des points amont et aval
  public final void onEvent( ConnectionVisitor event) {
      // Streams are matched by name, not identity. If inlet and outlet share a name, both displays
      // are refreshed.
      Stream stream = (Stream) event.getSource();
      if (stream.name.equals( inletStream.name)) {
           refreshInletFields();
      }
      if (stream.name.equals( outletStream.name)) {
           refreshOutletFields();
      }
  }

  // updates the inlet stream display
  public void refreshInletFields() {
    // Temperatures are kept in kelvin, as the "(K)" export names show, and are displayed after
    // subtracting NumberUtil.kelvinOffset.
    inletPointField.setText( inletStream.name);
    inletHField.setValue( inletStream.enthalpy, 2);
    inletPField.setValue( inletStream.pressure, 4);
    inletQualityField.setValue( inletStream.quality, 4);
    inletTField.setValue( inletStream.temperature-NumberUtil.kelvinOffset, 2);
  }

  // updates the outlet stream display
  public void refreshOutletFields() {
      outletPointField.setText( outletStream.name);
      outletHField.setValue( outletStream.enthalpy, 2);
      outletPField.setValue( outletStream.pressure, 4);
      outletQualityField.setValue( outletStream.quality, 4);
      outletTField.setValue( outletStream.temperature-NumberUtil.kelvinOffset, 2);
  }

  @Override
  public void setVisible(boolean flag) {
      // Each time the window is shown it moves to the screen's top-left corner.
      if (flag) {
              setLocation(0, 0);
      }
      super.setVisible(flag);
  }

  // edition du point amont
  final void onInletDoubleClick(MouseEvent event) {
    String pname;
    int clickCount = event.getClickCount();
    // Only a double click or more acts. The chosen name is looked up with findPipe, and a
    // cancelled choice or unknown name leaves the current inlet in place.
    if (clickCount >= 2) {
        pname
   =    ChoiceDialog.choose(this, messages.getString("Choisir_le_point"),
                                      project.fluidTypes);
        if (pname != null) {
            Stream stream = project.findPipe( pname);
            if (stream != null)  {
                // The old inlet is detached before the new one is attached so it stops notifying
                // this unit.
                detachInlet();
                setInletStream(stream);
            }
        }
    }
  }

  // edition du point aval
  final void onOutletDoubleClick(MouseEvent event) {
      String pname;
      int clickCount;
      clickCount = event.getClickCount();
      // Same flow as the inlet handler, using detachOutlet and setOutletStream.
      if (clickCount >= 2) {
          pname
     =    ChoiceDialog.choose(this, messages.getString("Choisir_le_point"),
                                      project.fluidTypes);
          if (pname != null) {
              Stream stream = project.findPipe( pname);
              if (stream != null) {
                  detachOutlet();
                  setOutletStream(stream);
              }
          }
      }
  }

  // edition du type d'energie
  final void onEnergyDoubleClick(MouseEvent event) {
      String pname;
      int clickCount;
      clickCount = event.getClickCount();
      if (clickCount >= 2) {
        pname
        = ChoiceDialog.choose(this, messages.getString("Choisir_le_type"),energyTypeNames);
          // Stores the localized name exactly as picked, so it matches the comparisons in
          // getEnergyTypeKey and updateCategoryTotals.
          if (pname != null) {
                  energyType = pname;
                  energyTypeField.setText(energyType);
          }
      }
  }

  // destruction
  final void confirmDelete() {
      // Single-unit delete, using the short confirmation text.
      delete(false);
  }
  public final void delete(boolean all) {
      CombustionTransfo dimensioningFrame;
      NodeFrame bv;
      TransfoFrame2 transfo;
      HeatExchangerEditor hexchanger;

      String text;
      boolean confirmed;
      // all=true uses the confirmation text that includes this unit's name.
      if (!all) {
         text = messages.getString("Conf_suppr_trsf");
      } else {
          text = messages.getString("Conf_suppr_trsf_simul") + getName();
      }
      confirmed = NumberUtil.confirm(this, messages.getString("Suppr"), messages.getString("Annuler") ,
             messages.getString("ATTENTION"), text);
      if (confirmed) {
          // VERIF NON REUTILISE COMME BRULEUR
          boolean con = false;
          // Each of the three checks reports every use it finds, not just the first. Any use sets
          // con and blocks the removal.
          for (int j = 0; j < project.processes.size();j++) {
                transfo = (TransfoFrame2) project.processes.elementAt(j);
                if (transfo instanceof CombustionTransfo) {
                    dimensioningFrame = (CombustionTransfo) transfo;
                    if (dimensioningFrame.fuelTransfo == this ) {
                                text
                            = messages.getString("la_transfo")+ getName() +
                                      messages.getString("est_combustible") +
                                      transfo.getName() +
                                      messages.getString("transfo_noeud2");
                              con = true;
                              JOptionPane.showMessageDialog(this, text);
                    }
                }
          }
          // VERIF NON UTILISEE DANS NOEUD CALCUL
          for (int i = 0; i < project.nodes.size(); i++) {
              bv = (NodeFrame) project.nodes.elementAt(i);
              if (bv.containsNode(this) || bv.isNode(this)) {
                    text
                    = messages.getString("la_transfo")+
                              getName()+messages.getString("transfo_noeud") +
                              bv.getName() + messages.getString("transfo_noeud2");
                    con = true;
                    JOptionPane.showMessageDialog(this, text);
             }
          }
          // VERIF NON UTILISEE DANS ECHANGEUR
         for (int i = 0; i < project.heatExchangers.size(); i++) {
                        hexchanger = (HeatExchangerEditor) project.heatExchangers.elementAt(i);
                        if (hexchanger.isAttached(this)) {
                              text
                           = messages.getString("la_transfo")+ getName()+messages.getString("transfo_HX") +
                                      hexchanger.getName() + messages.getString("transfo_noeud2");
                              con = true;
                              JOptionPane.showMessageDialog(this, text);
                        }
          }
          // suppression effective
          if (!con) {
              // Removal drops the unit from the list and its links, marks it suppressed, refreshes
              // the project and closes the window.
              project.processes.removeElement(this);
              project.removeLink(this);
              suppressed = true;
              project.refreshProject();
              dispose();
          }
      }
  }

  // renommage
  public final void rename(String newName) {
      TransfoFrame2 process;

      // The rename is refused when findTransfo already finds a process under the new name.
      process = project.findTransfo( newName);
      if (process == null) {
          // RENOMMAGE DU COMBUSTIBLE
          for (int i = 0; i < project.processes.size();i++) {
                process = (TransfoFrame2) project.processes.elementAt(i);
                if (process instanceof CombustionTransfo) {
                    CombustionTransfo dimensioningFrame = (CombustionTransfo) process;
                    if (dimensioningFrame.fuelTransfo == this ) {
                          dimensioningFrame.fuelField.setText( newName);
                    }
                }
          }
              // RENOMMAGE DE LA TABLE CALCULATEUR
              for (int i = 0; i < project.nodes.size(); i++) {
                  NodeFrame bv = (NodeFrame) project.nodes.elementAt(i);
                  if (bv.isNode(this)) {
                      bv.nodeField.setText( newName);
                      project.refreshTotals();
                  }
                  if (bv.containsNode(this))  {
                      bv.refreshTable();
                  }
              }
            // RENOMMAGE DS ECHANGEUR
            for (int i = 0; i < project.heatExchangers.size();i++) {
                HeatExchangerEditor hexchanger =
                        (HeatExchangerEditor) project.heatExchangers.elementAt(i);
                    if (hexchanger.isAttached(this)) {
                        if (hexchanger.hotStream == this) {
                            hexchanger.hotFluidField.setText( newName);
                        }
                        if (hexchanger.coldStream == this) {
                            hexchanger.coldFluidField.setText( newName);
                        }
                    }
              }
            ComponentSizingFrame gp = parentGroup;
            // renommage connexions et noeuds
            for (int i = 0; i < project.processes.size(); i++) {
                process = (TransfoFrame2) project.processes.elementAt(i);
                if (process.upstreamUnit == this) {
                    process.upstreamName = newName;
                }
                if (process.downstreamUnit == this) {
                    process.downstreamName = newName;
                }
            }
            // setName comes last, updating both the field and the name text.
            setName(newName);
      } else {
            JOptionPane.showMessageDialog(this,
                      messages.getString("transfo_existe") + newName);
      }
  }
  // duplication
  final void duplicate() {
    boolean confirmed;
    TransfoFrame2 copy;
    String newName;

    confirmed = NumberUtil.confirm(this, messages.getString("Dupliquer"), messages.getString("Annuler") ,
                messages.getString("ATTENTION"), messages.getString("Conf_duppl"));
    if (confirmed) {
          // The new name must be non-empty and differ from this unit's name. No other process name
          // is checked here.
          synchronized(" ") {
                newName = TextInputDialog.ask(this, messages.getString("Entrez_nom"), "");
          }
          if ( (newName != null) && (!newName.equals("")) && (!newName.equals(name))) {
              copy = null;
                try {
                    // The copy comes from clone, then gets the new name and a fresh name field
                    // before it is appended to the project's processes.
                    copy = (TransfoFrame2) clone();
                } catch (CloneNotSupportedException ex) {
                    System.out.println(ex);
                }
                copy.name = newName;
                copy.nameField = new JTextField(newName);
                project.processes.addElement(copy);
                project.refreshProject();
              }
        }
  }

  public void onReset() {

  }

  // RESET VALUES
  private void resetValues() {
        // Clears all three category totals; Calculate and the same-stream case in the stream
        // setters call it.
        usefulValue = 0.0;
        purchasedValue = 0.0;
        otherValue = 0.0;
  }
  // UPDATE SEGREGATED TOTALS
  public void updateCategoryTotals() {
    // Only the slot matching energyType is set. For example, energyType "utile" and deltaH 12.5
    // give usefulValue 12.5, and the other two keep their values.
    if (energyType.equals(messages.getString("utile"))) {
        usefulValue = deltaH;
    }
    if (energyType.equals(messages.getString("payante"))) {
            purchasedValue = deltaH;
    }
    if (energyType.equals(messages.getString("autre"))) {
            otherValue = deltaH;
    }
  }
  // retourne la valeur
  protected double getUsefulValue() {
      return usefulValue;
  }

  protected double getPurchasedValue() {
      return purchasedValue;
  }

  // EXPORT VARIABLES
  @Override
  public List getOutputs() {
      // Returns one equation when a linked upstream process exists and the flow is not fixed, and
      // an empty list otherwise.
      List outputs = new ArrayList();
      TransfoFrame2 upProcess;
      if ( (upstreamLinked) && (upstreamUnit != null) && (!setFlowCheck.isSelected())) {
          upProcess = (TransfoFrame2) upstreamUnit;
          // The equation states that this unit's m_dot identifier equals the upstream one, with
          // the upstream name appended as a comment inside the right-hand text.
          outputs.add(new Equation(new String("m_dot_" + NumberUtil.toIdentifier(name)),new String("m_dot_" + NumberUtil.toIdentifier(upProcess.name) + " // Upstream process - " + upProcess.name)));
      }
      return outputs;
  }
}
