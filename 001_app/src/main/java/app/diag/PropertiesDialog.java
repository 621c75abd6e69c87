/*
 * Builds a modal tabbed dialog for editing a diagram figure: a general tab for the node, tabs for
 * its ports, and a row of buttons handled by PropertiesActionListener. Each public constructor
 * first runs the private one, which lays out the tabs and buttons and registers TabChangeListener,
 * then adds panels through addPanel. addPanel keeps the panels vector in the same order as the
 * tabs. Each tab change calls applyCurrent, which sets the selected PropertiesPanel's target and
 * clears the previous panel's.
 */
package app.diag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import editor.util.NumberUtil;

public final class PropertiesDialog extends JDialog {

    private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    public PropertiesPanel mainPanel;
    private PropertiesPanel currentPanel = null;
    /**
     * Stays -1 until applyCurrent first sees a PropertiesPanel tab.
     */
    private int currentIndex = -1;
    /**
     * Panels in the order they were added; this matches the tab indices, because both are appended
     * together.
     */
    private Vector panels = new Vector();
    JTabbedPane tabs = new JTabbedPane();;
    private JPanel buttonPanel;
    JButton applyButton;
    JButton applyAllButton;
    JButton closeButton;
    /**
     * Holds only the most recently added port panel; earlier port panels remain reachable through
     * tabs and panels.
     */
    private PointDialogPanel portPanel;
    private DescriptionPanel descriptionPanel;
    private Object data = null;
    private Frame parent;

    /**
     * Shared setup for every public constructor: a 352 by 420 dialog with the tabs in the centre
     * and the buttons in the south, and one PropertiesActionListener serving all three buttons.
     * The setBounds calls give initial positions, but the BorderLayout and FlowLayout set the
     * final ones.
     */
    private PropertiesDialog(Frame frame, String s) {
        // true makes the dialog modal, so setVisible(true) blocks until the dialog is hidden.
        super(frame, s, true);
        buttonPanel = new JPanel();
        applyButton = new JButton();
        applyAllButton = new JButton();
        closeButton = new JButton();
        parent = frame;
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(352, 420);
        // Goes through the override below, so the location is already set to (50, 50) here.
        setVisible(false);
        getContentPane().add("Center", tabs);
        tabs.setBounds(0, 0, 352, 385);
        // Alignment 1 is FlowLayout.CENTER, with 5-pixel gaps.
        buttonPanel.setLayout(new FlowLayout(1, 5, 5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 385, 352, 35);
        applyButton.setText("Apply this");
        applyButton.setActionCommand("Apply");
        buttonPanel.add(applyButton);
        applyButton.setBounds(52, 5, 89, 25);
        applyAllButton.setText("Apply all");
        applyAllButton.setActionCommand("Apply all");
        buttonPanel.add(applyAllButton);
        applyAllButton.setBounds(146, 5, 81, 25);
        closeButton.setText("Close");
        closeButton.setActionCommand("Close");
        buttonPanel.add(closeButton);
        closeButton.setBounds(232, 5, 67, 25);
        PropertiesActionListener propertiesactionlistener = new PropertiesActionListener(this);
        applyAllButton.addActionListener(propertiesactionlistener);
        applyButton.addActionListener(propertiesactionlistener);
        closeButton.addActionListener(propertiesactionlistener);
        // Registered before any tab exists; the first addTab selects tab 0 and fires this
        // listener, so applyCurrent runs on the first panel.
        TabChangeListener tabchangelistener = new TabChangeListener(this);
        tabs.addChangeListener(tabchangelistener);
        // The single-tab apply button is removed at once, leaving apply all, relabelled from the
        // bundle, and close.
        buttonPanel.remove(applyButton);
        applyAllButton.setText(bundle.getString("appliquer"));
        closeButton.setText(bundle.getString("Annuler"));
    }

    /**
     * Shows a single DescriptionPanel whose label displays text. The title comes from the bundle,
     * so s is only the initial JDialog title and is replaced.
     */
    public PropertiesDialog(SchemaFrame schemaframe, String s, String text) {
        this(schemaframe, s);
        descriptionPanel = new DescriptionPanel(this);
        addPanel(descriptionPanel);
        tabs.setSelectedIndex(0);
        setTitle(bundle.getString("Descriptif"));
        descriptionPanel.messageLabel.setText(text);
        resetButtons();
    }

    /**
     * Called when only one tab exists; removing applyButton again has no effect, because
     * Container.remove ignores a component that is not its child.
     */
    private void resetButtons() {
        buttonPanel.remove(applyButton);
        applyAllButton.setText(bundle.getString("appliquer"));
    }

    /**
     * Builds the general tab for the figure's owner node. Divider, mixer, separator and utility
     * figures get only that tab; other figures also get one tab per port that is not an HxPort.
     * The owner must be a ValdatecNode, or the cast throws a ClassCastException. A TitleFig gets a
     * TextStylePanel and only the type name as its title. For the excluded figure kinds, the title
     * stays s.
     */
    public PropertiesDialog(SchemaFrame frame, String s, ValdatecFig thoptfig) {
        this(frame, s);
        ValdatecNode node = (ValdatecNode) thoptfig.getOwner();
        if (thoptfig instanceof TitleFig) {
            mainPanel = new TextStylePanel(this, node, thoptfig);
            mainPanel.setTitle(bundle.getString("General"));
            addPanel(mainPanel);
            setTitle(node.getTypeName());
        } else {
            mainPanel = new PropertiesPanel(this, node, thoptfig);
            mainPanel.setTitle(bundle.getString("General"));
            addPanel(mainPanel);
            if (!(thoptfig instanceof DividerNodeFig) && !(thoptfig instanceof MixerFig) && !(thoptfig instanceof SeparatorFig) && !(thoptfig instanceof UtilityNodeFig)) {
                // Example: a node whose ports are A, an HxPort and B gets the tabs General, A and
                // B.
                for (int i = 0; i < node.getPorts().size(); i++) {
                    ValdatecPort thoptport = (ValdatecPort) node.getPorts().elementAt(i);
                    if (!(thoptport instanceof HxPort)) {
                        portPanel = new PointDialogPanel(this, thoptport, thoptfig);
                        addPanel(portPanel);
                    }
                }

                tabs.setSelectedIndex(0);
                setTitle((new StringBuilder()).append(node.getTypeName()).append(" : ").append(node.getName()).toString());
            }
        }
        if (tabs.getTabCount() == 1) {
            resetButtons();
        }
    }

    /**
     * Like the previous constructor, but a port gets a tab only if it also appears in ports. Tabs
     * follow the node's port order, not the array's. A null array gives the general tab alone. The
     * comparison is by identity, so a port listed twice gets two tabs.
     */
    public PropertiesDialog(SchemaFrame frame, String s, ValdatecFig thoptfig, ValdatecPort[] ports) {
        this(frame, s);
        ValdatecNode node = (ValdatecNode) thoptfig.getOwner();
        if (thoptfig instanceof TitleFig) {
            mainPanel = new TextStylePanel(this, node, thoptfig);
            mainPanel.setTitle(bundle.getString("General"));
            addPanel(mainPanel);
        } else {
            mainPanel = new PropertiesPanel(this, node, thoptfig);
            mainPanel.setTitle(bundle.getString("General"));
            addPanel(mainPanel);
            // For a TPFig, the point name label and field are appended to the general panel.
            if (thoptfig instanceof TPFig) {
                mainPanel.add(mainPanel.pointLabel);
                mainPanel.add(mainPanel.pointNameField);
            }
            for (int i = 0; i < node.getPorts().size(); i++) {
                ValdatecPort thoptport = (ValdatecPort) node.getPorts().elementAt(i);
                if (ports != null) {
                    for (int j = 0; j < ports.length; j++) {
                        if (thoptport == ports[j]) {
                            portPanel = new PointDialogPanel(this, thoptport, thoptfig);
                            addPanel(portPanel);
                        }
                    }

                }
            }

        }
        // Here a TitleFig's title also includes the node name, unlike in the other constructor.
        tabs.setSelectedIndex(0);
        setTitle((new StringBuilder()).append(node.getTypeName()).append(" : ").append(node.getName()).toString());
        if (tabs.getTabCount() == 1) {
            resetButtons();
        }
    }

    /**
     * Appends the panel as a new enabled tab titled by its description and records it in panels;
     * if tabs is null, nothing is added.
     */
    private void addPanel(PropertiesPanel propertiespanel) {
        if (tabs == null) {
            return;
        }
        int i = tabs.getTabCount();
        tabs.addTab(propertiespanel.getDescription(), propertiespanel);
        tabs.setEnabledAt(i, true);
        propertiespanel.getDescription();
        panels.addElement(propertiespanel);
    }

    /**
     * Same as the other overload for a port panel, with the tab titled by the panel's localized
     * type.
     */
    private void addPanel(PointDialogPanel panel) {
        if (tabs == null) {
            return;
        }
        int i = tabs.getTabCount();
        tabs.addTab(panel.getLocalizedType(), panel);
        tabs.setEnabledAt(i, true);
        panel.getLocalizedType();
        panels.addElement(panel);
    }

    @Override
    public final synchronized void setVisible(boolean flag) {
        setLocation(50, 50);
        super.setVisible(flag);
    }

    /**
     * Hides and then disposes the dialog; since it is modal, hiding returns control to the caller
     * of setVisible(true).
     */
    final void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Called on each tab change. A tab that is not a PropertiesPanel leaves currentPanel and
     * currentIndex unchanged. Otherwise the selected panel gets data as its target, and the
     * previously tracked panel, if it is a different one, gets null.
     */
    final void applyCurrent() {
        int i = tabs.getSelectedIndex();
        Component component = tabs.getSelectedComponent();
        PropertiesPanel panel;
        if (component instanceof PropertiesPanel) {
            panel = (PropertiesPanel) component;
            panel.setTarget(data);
            if (currentPanel != panel && currentPanel != null) {
                currentPanel.setTarget(null);
            }
            currentIndex = i;
            currentPanel = panel;
        }

    }
}
