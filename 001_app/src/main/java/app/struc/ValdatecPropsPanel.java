/*
 * Builds a fixed-position property form for a ValdatecNode. Its name and kind are always shown,
 * while the point name, substance and flow widgets are created but removed at the end of the
 * constructor. addNotify puts those widgets back for a process point and sets applyChanges, which
 * makes apply copy their values to both ports. A double click on the substance field opens a
 * MessageDialog over the project's substance list. GazChoiceListener writes the choice into
 * gazValue, which onGazClick copies into the field once show returns.
 */
package app.struc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import thermo.corps.MessageDialog;
import editor.util.NumberUtil;

/**
 * Property page for a ValdatecNode. It edits the node name and, only when applyChanges is true, the
 * name, substance label and quantity shared by the inlet and outlet ports.
 */
public class ValdatecPropsPanel extends JPanel {

    private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * Package-visible so GazChoiceListener can match the localized cancel command against it.
     */
    static ResourceBundle sharedBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * Recreated on each chooser opening; GazChoiceListener reads its selection and kind through
     * this field.
     */
    MessageDialog gazDialog;
    /**
     * Written by GazChoiceListener and read by onGazClick; it starts empty and keeps the last
     * value written.
     */
    String gazValue = "";
    /**
     * Set to true only by addNotify in this class; see the process-point step there.
     */
    boolean applyChanges = false;
    /** Set by TPNode before the dialog shows: a process point is edited as one point. */
    boolean processPoint = false;
    protected Object target = null;
    private Hashtable labelCache = new Hashtable();
    private Hashtable valueCache = new Hashtable();
    private Hashtable hintCache = new Hashtable();
    private boolean enabled = true;
    private boolean locked = false;
    protected String category = "Misc";
    protected Font font = new Font("Dialog", Font.PLAIN, 10);


    /**
     * keyHash being non-null is what lets addNotify proceed; the full constructor creates it, and
     * a subclass using the no-argument constructor must create it too.
     */
    protected Hashtable keyHash;
    protected Hashtable valueHash;
    protected Hashtable typeHash;
    protected Hashtable nameHash;
    protected Hashtable labelHash;
    /**
     * Starts as Misc, so the constructor's setKey with an empty string takes effect and also sets
     * category to empty.
     */
    protected String key = "Misc";
    protected JDialog owner;
    ValdatecNode node;
    FigValdatec figure;
    private long startTime = System.currentTimeMillis();

    /**
     * Leaves node, figure, owner and the hashes unset; a subclass using it must assign them
     * itself, as TextPropsPanel does.
     */
    public ValdatecPropsPanel() {
        super();

    }

    public ValdatecPropsPanel(PropertiesDialog d, ValdatecNode src, FigValdatec fig) {

        node = src;


        figure = fig;
        owner = d;
        // The category set here is replaced by the empty category and key set a few lines below.
        setCategory("no key");

        setLayout(new PropsGridLayout(4, 4));
        setFont(getDefaultFont());

        keyHash = new Hashtable(20);
        valueHash = new Hashtable(20);
        typeHash = new Hashtable(20);
        nameHash = new Hashtable(20);
        labelHash = new Hashtable(20);
        setCategory("");
        setKey("");
        // Replaces the grid layout; every widget is placed by the absolute bounds that follow.
        setLayout(null);
        setBackground(Color.lightGray);
        setForeground(Color.black);

        setSize(352, 339);

        nameLabel.setText("nom composant");

        this.add(nameLabel);
        nameLabel.setBounds(24, 36, 144, 24);

        this.add(nameField);

        nameField.setBounds(168, 36, 168, 24);

        typeLabel.setText("type");

        this.add(typeLabel);
        typeLabel.setBounds(24, 0, 240, 24);

        bodyLabel.setText("nom corps");

        this.add(bodyLabel);
        bodyLabel.setBounds(24, 72, 108, 24);

        add(gazField);
        gazField.setBounds(168, 72, 168, 24);

        add(debitField);
        debitField.setBounds(168, 108, 168, 24);

        debitLabel.setText("d\u00e9bit");

        add(debitLabel);
        debitLabel.setBounds(24, 108, 108, 24);

        pointLabel.setText("nom Point");

        add(pointLabel);
        pointLabel.setBounds(24, 216, 132, 24);

        add(pointField);
        pointField.setBounds(168, 216, 168, 24);


        ValdatecPropsPanel aThoptePanel=this;
        PanelActionListener lPanelActionListener = new PanelActionListener(aThoptePanel);
        PanelItemListener lPanelItemListener = new PanelItemListener(aThoptePanel);
        PanelMouseListener lPanelMouseListener = new PanelMouseListener(aThoptePanel);
        // Only gazField receives a mouse listener, and clicks can reach it only once addNotify has
        // added it for a process point.
        gazField.addMouseListener(lPanelMouseListener);


        nameLabel.setText(bundle.getString("nom_comp"));
        typeLabel.setText(bundle.getString("type"));
        bodyLabel.setText("nom corps");
        bodyLabel.setText(bundle.getString("nom_corps"));

        debitLabel.setText(bundle.getString("debit"));
        pointLabel.setText(bundle.getString("nom_point"));

        // the body, flow and point fields are built but not shown
        this.remove(bodyLabel);
        this.remove(gazField);
        this.remove(debitField);
        this.remove(debitLabel);
        this.remove(pointLabel);
        this.remove(pointField);
        // refreshFields casts the node's inletPort to ValdatecPort, so this constructor needs a
        // node whose inlet port is one.
        refreshFields();
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String str) {
        category = str;
    }

    public void apply() {
        ValdatecPropsPanel aNodePanel=this;
        // The figure label is read back from the node after setName, so it shows whatever name the
        // node stored.
        aNodePanel.node.setName(aNodePanel.nameField.getText());
        aNodePanel.figure.setLabel(aNodePanel.node.getName());

        if (aNodePanel.applyChanges == true) {
            String aStr = "";
            // A blank point name falls back to the node name; for example, a point field holding
            // only spaces gives both ports and the figure title the node's name.
            if ((aStr = aNodePanel.pointField.getText()).trim().equals("")) {
                aStr = aNodePanel.node.getName();
            }

            ((ValdatecPort) aNodePanel.node.outletPort).setName(aStr);
            ((ValdatecPort) aNodePanel.node.outletPort).setLabel(aNodePanel.gazField.getText());
            ((ValdatecPort) aNodePanel.node.outletPort).setQuantity(aNodePanel.debitField.getText());
            ((ValdatecPort) aNodePanel.node.inletPort).setName(aStr);
            ((ValdatecPort) aNodePanel.node.inletPort).setLabel(aNodePanel.gazField.getText());
            ((ValdatecPort) aNodePanel.node.inletPort).setQuantity(aNodePanel.debitField.getText());
            // The node's own figure is retitled with the same point name given to both ports.
            aNodePanel.node.fig.setTitle(aStr);
        }
    }

    public final void setTarget(Object target) {
        this.target = target;

        // Fields are refreshed only for a non-null target; a null target is stored without
        // touching the widgets.
        if (this.target != null)
            refreshFields();
    }


    private void refreshFields() {
        ValdatecPropsPanel aNodePanel=this;
        // Loads only the name field and kind label; the point, substance and flow fields keep
        // whatever text they hold.
        aNodePanel.nameField.setText(aNodePanel.node.getName());
        aNodePanel.typeLabel.setText(aNodePanel.node.getKindName());


        ((ValdatecPort) aNodePanel.node.inletPort).getEdges().size();
    }

    public void setKey(String key) {
        // A reference comparison: only the same String object returns early, so an equal string
        // from elsewhere still updates key and category.
        if (key == this.key)
            return;

        this.key = key;
        String str = key;
        setCategory(str);

        // No repaint happens before a target is set.
        if (target != null)
            repaint();

    }


    public Font getDefaultFont() {
        return font;
    }

    @Override
    public Dimension getMinimumSize() {

        return new Dimension(100, 100);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(300, 400);
    }

    @Override
    public Dimension getSize() {
        // Reports a fixed 300 by 400 whatever bounds setSize or a layout have applied.
        return new Dimension(300, 400);
    }

    private boolean notified = false;

    @Override
    public void addNotify() {

        // While keyHash is null, super.addNotify is skipped entirely.
        if (keyHash == null)
            return;
        // A process point shows its point name, substance and flow here, and apply writes them to
        // both of its ports.
        if (processPoint && !applyChanges) {
            add(bodyLabel);
            add(gazField);
            add(debitField);
            add(debitLabel);
            add(pointLabel);
            add(pointField);
            // Setting the flag both enables the port writes in apply and keeps a later addNotify
            // from adding the widgets a second time.
            applyChanges = true;
        }
        super.addNotify();

    }


    private JLabel nameLabel = new JLabel();
    private JTextField nameField = new JTextField();
    JLabel typeLabel = new JLabel();

    private JLabel bodyLabel = new JLabel();
    JTextField gazField = new JTextField();

    private JTextField debitField = new JTextField();
    private JLabel debitLabel = new JLabel();

    private JLabel pointLabel = new JLabel();
    private JTextField pointField = new JTextField();

    // a double click opens the substance chooser
    final void onGazClick(MouseEvent e) {
        Object c = e.getSource();
        boolean plaingaz = false;
        int nb = e.getClickCount();

        // Two to four clicks open the chooser; a single click, or a fifth click in a burst, does
        // nothing.
        if ((nb >= 2) && (nb <= 4)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String Titre = new String(sharedBundle.getString("Select_gaz"));

            synchronized (gazValue) {
                // The text before the chooser opens goes to GazChoiceListener, which restores it
                // on cancel or when the dialog's kind is zero or less.
                String oldValue = this.gazField.getText();
                this.gazDialog = new MessageDialog(AppState.frame, Titre, true, true, AppState.project.corpsList, plaingaz);
                this.gazDialog.addListener(new GazChoiceListener(this, oldValue));
                this.gazDialog.show();
            }

            // Runs after show returns; gazField then takes whatever gazValue holds, including a
            // value left by an earlier opening.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.gazField.setText(gazValue);
        }
    }
}
