/*
 * Builds a fixed-position form for one ValdatecPort, fills it from the port in the constructor and
 * writes it back in apply. The name field is editable only when the port's isEnabled flag is set,
 * and a double click on it while locked explains why, through PointMouseListener and
 * onLockedClick. A double click on the body field opens a MessageDialog over the project's
 * substance list. PointChoiceListener stores the choice in selectedGaz, which onGazClick copies
 * into the field once show returns.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import thermo.corps.MessageDialog;
import editor.util.NumberUtil;

/**
 * Property page for one ValdatecPort. It edits the port's name, substance label and, when the figure
 * shows quantities, its flow.
 */
public final class PointPropsPanel extends JPanel {

    private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * bundle labels this panel's own widgets and messages; sharedBundle is package-visible so
     * PointChoiceListener can match the localized cancel command against it.
     */
    static ResourceBundle sharedBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * Recreated on each chooser opening; PointChoiceListener reads its selection and kind through
     * this field.
     */
    MessageDialog gazDialog;
    /**
     * Written by PointChoiceListener and read by onGazClick; it starts empty and keeps the last
     * value written, which is what bodyField receives when show returns.
     */
    String selectedGaz = "";

    private Object target = null;
    private Hashtable keyHash = new Hashtable();
    private Hashtable valueHash = new Hashtable();
    private Hashtable nameHash = new Hashtable();
    private boolean enabled = true;
    private boolean locked = false;
    private String category = "Misc";
    private Font font = new Font("Dialog", Font.PLAIN, 10);

    private Hashtable labelCache;
    private Hashtable valueCache;
    private Hashtable hintCache;
    private Hashtable typeCache;
    private Hashtable nameCache;
    private String typeName = "Misc";
    private JDialog owner;
    private ValdatecPort node;
    private FigValdatec figure;

    private long startTime = System.currentTimeMillis();

    private boolean notified = false;

    public PointPropsPanel(PropertiesDialog d, ValdatecPort src, FigValdatec fig) {
        this.owner = d;
        this.node = src;
        this.figure = fig;
        // This grid layout is replaced by setLayout(null) below, so every widget is placed by the
        // absolute bounds that follow.
        setLayout(new PropsGridLayout(4, 4));
        PointPropsPanel anOutputPortPanel = this;
        anOutputPortPanel.setFont(anOutputPortPanel.font);

        // labelCache must be non-null for addNotify to pass on to super.addNotify.
        anOutputPortPanel.labelCache = new Hashtable(20);
        anOutputPortPanel.valueCache = new Hashtable(20);
        anOutputPortPanel.typeCache = new Hashtable(20);
        anOutputPortPanel.hintCache = new Hashtable(20);
        anOutputPortPanel.nameCache = new Hashtable(20);

        setLayout(null);
        setSize(352, 339);
        // The widgets used here are created by field initializers, which run before this
        // constructor body even though they are declared further down.
        nameLabel.setText("nom Point");
        add(nameLabel);
        nameLabel.setBounds(24, 36, 108, 24);
        add(nameField);
        nameField.setBounds(156, 36, 156, 24);
        bodyLabel.setText("nom corps");
        add(bodyLabel);
        bodyLabel.setBounds(24, 72, 108, 24);
        add(bodyField);
        bodyField.setBounds(156, 72, 156, 24);
        typeLabel.setText("type");
        add(typeLabel);
        typeLabel.setBounds(24, 0, 240, 24);

        debitLabel.setText("d\u00e9bit");
        // The flow widgets are only added when figure.showValue is true. The field is still
        // filled from the port, so apply writes the port's own quantity back unchanged.
        if (figure.showValue == true) add(debitLabel);
        debitLabel.setBounds(24, 108, 108, 24);
        if (figure.showValue == true) add(debitField);
        debitField.setBounds(156, 108, 156, 24);

        PointPropsPanel aNozzlePanel = this;
        PointActionListener lNozzleActionListener = new PointActionListener(aNozzlePanel);
        PointMouseListener lNozzleMouseListener = new PointMouseListener(aNozzlePanel);
        bodyField.addMouseListener(lNozzleMouseListener);
        nameField.addMouseListener(lNozzleMouseListener);

        // The hard-coded texts set above are overwritten here by the localized bundle strings.
        nameLabel.setText(bundle.getString("nom_point"));
        typeLabel.setText(bundle.getString("type"));
        bodyLabel.setText(bundle.getString("nom_corps"));
        debitLabel.setText(bundle.getString("debit"));

        PointPropsPanel aAutoOutPanel = this;
        aAutoOutPanel.nameField.setText(aAutoOutPanel.node.getName());
        // A port whose isEnabled flag is false gets a read-only name, which onLockedClick reports
        // on a double click.
        aAutoOutPanel.nameField.setEditable(node.isEnabled);
        aAutoOutPanel.bodyField.setText(aAutoOutPanel.node.getLabel());
        aAutoOutPanel.debitField.setText(aAutoOutPanel.node.getQuantity());
        // The type label shows the port id, the same value getType returns and apply compares
        // against outlet.
        aAutoOutPanel.typeLabel.setText(aAutoOutPanel.node.getPortId());
    }

    public String getType() {
        return node.getPortId();
    }

    /**
     * Copies the three fields back into the port in a fixed order: name, label, then quantity.
     * Only a port whose id is exactly outlet also retitles the figure, so a port with any other id
     * leaves the figure title unchanged.
     */
    public void apply() {
        PointPropsPanel aAutoValvePanel = this;
        aAutoValvePanel.node.setName(aAutoValvePanel.nameField.getText());

        aAutoValvePanel.node.setLabel(aAutoValvePanel.bodyField.getText());
        aAutoValvePanel.node.setQuantity(aAutoValvePanel.debitField.getText());
        if (node.getPortId().equals("outlet"))
            figure.setTitle(aAutoValvePanel.nameField.getText());
    }


    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(100, 100);
    }


    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(300, 400);
    }


    /**
     * Reports a fixed 300 by 400 whatever bounds setSize or a layout have applied.
     */
    @Override
    public final Dimension getSize() {
        return new Dimension(300, 400);
    }

    @Override
    public final void addNotify() {
        // super.addNotify is skipped while labelCache is null; the constructor creates it before
        // any widget is added.
        if (labelCache == null) return;
        super.addNotify();

    }

    private JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();
    private JLabel bodyLabel = new JLabel();
    JTextField bodyField = new JTextField();
    private JLabel typeLabel = new JLabel();
    private JLabel debitLabel = new JLabel();
    private JTextField debitField = new JTextField();

    // a double click opens the substance chooser
    final void onGazClick(MouseEvent e) {
        Object c = e.getSource();
        boolean plaingaz = false;
        int nb = e.getClickCount();

        // Any count of 2 or more opens the chooser, unlike the 2 to 4 range in ValdatecPropsPanel.
        if (nb >= 2) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The title comes from sharedBundle under Select_gaz; a missing key makes getString
            // throw MissingResourceException before the dialog is built.
            String Titre = new String(sharedBundle.getString("Select_gaz"));

            synchronized (selectedGaz) {
                // The body text from before the chooser opens is handed to PointChoiceListener, so
                // a cancel, or a dialog kind of zero or less, restores it.
                String oldValue = this.bodyField.getText();
                this.gazDialog = new MessageDialog(AppState.frame, Titre, true, true, AppState.project.corpsList, plaingaz);
                this.gazDialog.addListener(new PointChoiceListener(this, oldValue));
                this.gazDialog.show();
            }

            // Cursor is reset and the field updated only after show returns; whatever selectedGaz
            // holds then replaces bodyField's text.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.bodyField.setText(selectedGaz);
        }
    }

    // tells the user why a locked name cannot be edited
    final void onLockedClick(MouseEvent e) {
        Object c = e.getSource();
        int nb = e.getClickCount();

        if (nb >= 2) {

            if (nameField.isEditable() == false) {
                String aStr = null;
                // The message is mess_290 followed directly by mess_291, with no separator added
                // between them.
                aStr = bundle.getString("mess_290");
                aStr += bundle.getString("mess_291");
                JOptionPane.showMessageDialog(this, aStr);
            }
        }
    }
}
