/*
 * Builds a read-only properties window for one substance. The no-argument constructor places
 * labels and non-editable number fields at fixed pixel bounds on a null-layout content pane, and
 * the Corps constructor then fills them from the substance's fields. The bounds are measured from
 * the content origin, so addNotify enlarges the frame once by its insets and shifts every
 * component by the left and top inset. Window closing is handled by a WindowCloser and the OK
 * button by a ShowGridCmd, both built with this frame. Each time the window is shown it is moved
 * to (50,50).
 */
package thermo.corps;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/**
 * Fenetre de proprietes d'un compose
 */
public final class CorpsFrame extends JFrame {


  /**
   * Loaded once for the class with the locale from NumberUtil and shared by every window; it
   * supplies the localized title and label texts.
   */
  static private ResourceBundle bundle = ResourceBundle.
      getBundle(NumberUtil.bundleName, NumberUtil.locale);

  /**
   * Generation de la fenetre
   */
  public CorpsFrame() {
    //{{INIT_CONTROLS
    getContentPane().setLayout(null);
    // This is the content size; addNotify later adds the insets on top of it.
    setSize(534,325);
    setVisible(false);
    // Overwritten at the end of the constructor with the bundle's "corps" text.
    substanceLabel.setText("substance");
    getContentPane().add(substanceLabel);
    substanceLabel.setBounds(12,12,96,24);
    nameField.setEditable(false);
    getContentPane().add(nameField);
    nameField.setBounds(84,12,168,24);
    tcLabel.setText("Tc (K)");
    getContentPane().add(tcLabel);
    tcLabel.setBounds(12,156,96,24);
    // Each number field starts at "0" and cannot be edited; the Corps constructor replaces the
    // values.
    tcField.setText("0");
    tcField.setEditable(false);
    getContentPane().add(tcField);
    tcField.setBounds(108,156,120,24);
    pcLabel.setText("Pc (bar)");
    getContentPane().add(pcLabel);
    pcLabel.setBounds(12,120,96,24);
    pcField.setText("0");
    pcField.setEditable(false);
    getContentPane().add(pcField);
    pcField.setBounds(108,120,120,24);
    mLabel.setText("M (kg/kmol)");
    getContentPane().add(mLabel);
    mLabel.setBounds(12,84,96,24);
    mField.setText("0");
    mField.setEditable(false);
    getContentPane().add(mField);
    mField.setBounds(108,84,120,24);
    vcLabel.setText("Vc (m3/kg)");
    getContentPane().add(vcLabel);
    vcLabel.setBounds(12,192,96,24);
    vcField.setText("0");
    vcField.setEditable(false);
    getContentPane().add(vcField);
    vcField.setBounds(108,192,120,24);
    okButton.setText("OK");
    okButton.setActionCommand("connexions");
    getContentPane().add(okButton);
    okButton.setForeground(Color.black);
    okButton.setBounds(336,264,96,24);
    typeLabel.setText("type");
    getContentPane().add(typeLabel);
    typeLabel.setBounds(12,48,216,24);
    pmaxiLabel.setText("Pmaxi (bar)");
    getContentPane().add(pmaxiLabel);
    pmaxiLabel.setBounds(288,84,96,24);
    pmaxiField.setText("0");
    pmaxiField.setEditable(false);
    getContentPane().add(pmaxiField);
    pmaxiField.setBounds(384,84,120,24);
    tmaxiLabel.setText("Tmaxi (K)");
    getContentPane().add(tmaxiLabel);
    tmaxiLabel.setBounds(288,120,96,24);
    tmaxiField.setText("0");
    tmaxiField.setEditable(false);
    getContentPane().add(tmaxiField);
    tmaxiField.setBounds(384,120,120,24);
    tminiLabel.setText("Tmini (K)");
    getContentPane().add(tminiLabel);
    tminiLabel.setBounds(288,156,96,24);
    tminiField.setText("0");
    tminiField.setEditable(false);
    getContentPane().add(tminiField);
    tminiField.setBounds(384,156,120,24);
    getContentPane().add(commentLabel);
    commentLabel.setForeground(Color.red);
    commentLabel.setBounds(264,12,252,24);
    //}}

    //{{REGISTER_LISTENERS
    WindowCloser lWindowCloser = new WindowCloser(this);
    addWindowListener(lWindowCloser);
    // The OK button's action goes to a ShowGridCmd built with this frame, under the action command
    // "connexions" set above.
    ShowGridCmd IDB = new ShowGridCmd(this);
    okButton.addActionListener(IDB);
    //}}
   substanceLabel.setText(bundle.getString("corps"));
   setTitle(bundle.getString("Prop_corps"));
  }


  /**
   * Fills the fields from a substance. M, Pmaxi, Tmaxi and Tmini are always shown. Pc, Tc and Vc
   * are shown for the types "cond" and "ext". Any other type is handled as an ideal gas: the Pc
   * row shows pci as PCI, the Tc row shows pcs as PCS, and the Vc row is removed. type_corps must
   * not be null, and any other type must be a ModifiableCorps.
   */
  public CorpsFrame(Corps corps) {
    this();
    mField.setValue(corps.M, 4);
    pmaxiField.setValue(corps.Pmaxi, 2);
    tmaxiField.setValue(corps.Tmaxi, 2);
    tminiField.setValue(corps.Tmini, 2);
    nameField.setText(corps.nom);
    commentLabel.setText(corps.Comment);
    if (corps.type_corps.equals("cond")) {
      pcField.setValue(corps.PC, 4);
      tcField.setValue(corps.TC, 4);
      vcField.setValue(corps.VC, 4);
      typeLabel.setText(bundle.getString("Vap_cond"));
    } else if (corps.type_corps.equals("ext")) {
      pcField.setValue(corps.PC, 4);
      tcField.setValue(corps.TC, 4);
      vcField.setValue(corps.VC, 4);
      typeLabel.setText(bundle.getString("Corps_externes"));
    } else {
      // Throws ClassCastException if the substance is not a ModifiableCorps.
      IdealGas gz = (ModifiableCorps)corps;
      pcLabel.setText(bundle.getString("PCI"));
      pcField.setValue(gz.pci, 2);
      typeLabel.setText(bundle.getString("Gaz_ideal_pur"));
      tcField.setValue(gz.pcs, 2);
      tcLabel.setText(bundle.getString("PCS"));
      // With a null layout, removing the Vc row leaves its space empty instead of moving the other
      // rows.
      getContentPane().remove(vcLabel);
      getContentPane().remove(vcField);
    }
  }


  /**
   * Fixe la position de la fenetre
   */
  @Override
  public final void setVisible(boolean b) {
    // The position is reset on every show, so a window the user moved returns to (50,50) when it
    // is hidden and shown again.
    if (b) setLocation(50, 50);
    super.setVisible(b);
  }

  /**
   * Rend les layouts visibles
   */
  @Override
  public final void addNotify() {
    // The size is read before the peer exists and the insets are known, so it is still the pure
    // content size.
    Dimension size = getSize();
    super.addNotify();
    // addNotify can run again, for example after dispose and a new show; without this flag the
    // frame would grow and the components would drift by the insets each time.
    if (laidOut) return;
    Insets insets = getInsets();
    // For example, with insets of 8 left and right, 30 top and 8 bottom, 534x325 becomes 550x363.
    setSize(insets.left + insets.right + size.width,
        insets.top + insets.bottom + size.height);
    Component components[] = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      // With the same insets, a component at (12,12) moves to (20,42).
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    laidOut = true;
  }
  /**
   * Variable
   */
  private boolean laidOut = false;
  //{{DECLARE_CONTROLS
  private JLabel substanceLabel = new JLabel();
  private JTextField nameField = new JTextField();
  private JLabel tcLabel = new JLabel();
  private DoubleChamp tcField = new DoubleChamp();
  private JLabel pcLabel = new JLabel();
  private DoubleChamp pcField = new DoubleChamp();
  private JLabel mLabel = new JLabel();
  private DoubleChamp mField = new DoubleChamp();
  private JLabel vcLabel = new JLabel();
  private DoubleChamp vcField = new DoubleChamp();
  /**
   * Unlike the other controls, the OK button has package access.
   */
  JButton okButton = new JButton();
  private JLabel typeLabel = new JLabel();
  private JLabel pmaxiLabel = new JLabel();
  private DoubleChamp pmaxiField = new DoubleChamp();
  private JLabel tmaxiLabel = new JLabel();
  private DoubleChamp tmaxiField = new DoubleChamp();
  private JLabel tminiLabel = new JLabel();
  private DoubleChamp tminiField = new DoubleChamp();
  private JLabel commentLabel = new JLabel();
  //}}

}
