/*
 * Navigable Swing window for the component sizing of one entry in a project's cycle list, with
 * every widget placed at fixed coordinates inside one panel. The constructor builds the widgets
 * and wires the shared action and mouse listeners. It then relabels them from the resource bundle
 * and removes the checkbox and design button, so only the name label, the previous/next buttons
 * and quit stay on screen. FrameActionListener reads index to move between frames of the list, and
 * FrameMouseListener reads process to open it when the name label is double-clicked. addNotify
 * grows the frame by its insets once the native peer exists.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import editor.util.NumberUtil;

public class ComponentSizingFrame extends JFrame {




    /**
     * Loaded once when the class initializes and shared by all instances; a key absent from the
     * bundle makes getString throw MissingResourceException.
     */
    protected static ResourceBundle resources = ResourceBundle.getBundle(
                                                    NumberUtil.bundleName,NumberUtil.locale);

    /**
     * Shown when the name label is double-clicked; if it is null, the double-click does nothing.
     */
    UnitFrame process;

    private boolean active = true;

    /**
     * Position of this frame in the project's cycleList; the previous/next handlers bound the move
     * with it and set it on the frame they switch to.
     */
    int index;

    private String tabSeparator = new String("\t");
    private String lineSeparator = new String("\n");

    String designKey = "TechnoDesign";

    String designName;

    public ComponentSizingFrame() {
        setTitle("Component sizing frame");
        // Null layouts mean each widget below keeps its explicit setBounds rectangle until
        // addNotify shifts it by the insets.
        getContentPane().setLayout(null);
        contentPanel.setLayout(null);
        getContentPane().add(contentPanel);
        contentPanel.setBounds(0,0,750,600);

        setSize(800,650);
        setVisible(false);
        activeCheckBox.setText("Activated");
        activeCheckBox.setActionCommand("Activated");
        contentPanel.add(activeCheckBox);
        activeCheckBox.setBounds(552,12,108,24);

        designButton.setText("Design ");
        designButton.setActionCommand("Design ");
        contentPanel.add(designButton);
        designButton.setBounds(432,60,144,24);

        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        contentPanel.add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(576,60,96,24);

        nameLabel.setText("name");
        contentPanel.add(nameLabel);
        nameLabel.setBounds(432,36,228,24);

        previousButton.setText("<");
        previousButton.setActionCommand("<");
        contentPanel.add(previousButton);
        previousButton.setBounds(432,12,48,24);

        nextButton.setText(">");
        nextButton.setActionCommand(">");
        contentPanel.add(nextButton);
        nextButton.setBounds(480,12,48,24);

        addWindowListener(new ComponentSizingCloseListener(this));
        FrameActionListener lAction = new FrameActionListener(this);

        designButton.addActionListener(lAction);
        quitButton.addActionListener(lAction);
        FrameMouseListener lMouse = new FrameMouseListener(this);
        nameLabel.addMouseListener(lMouse);
        previousButton.addActionListener(lAction);
        nextButton.addActionListener(lAction);

        activeCheckBox.setText(resources.getString("Active"));
        // The checkbox and design button get their labels and listeners but are taken out of the
        // panel, so they are never displayed.
        contentPanel.remove(activeCheckBox);
        contentPanel.remove(designButton);
        setTitle(resources.getString("ecr_techno"));
        designButton.setText(resources.getString("Dimensionnement"));
        quitButton.setText(resources.getString("Quitter"));
        setTitle(resources.getString("ecr_techno"));
    }




    @Override
    public void setVisible(boolean flag) {
        // Every time the frame is shown it is moved back to (50,50).
        if( flag )
            setLocation(50,50);
        super.setVisible(flag);
    }

    /**
     * Sets the text of the label whose double-click opens process.
     */
    public final void setNameLabel(String transfoName) {
        this.nameLabel.setText(transfoName);
    }




    @Override
    public void addNotify() {
        // The size from the constructor (800x650) is captured before super.addNotify, because
        // insets are known only once the peer exists; that size is then treated as the client
        // area.
        Dimension baseSize = getSize();
        super.addNotify();
        // Keeps the insets from being added a second time when addNotify runs again, for example
        // after a dispose and a new show.
        if( sizeAdjusted ) return;


        Insets insets = getInsets();
        // Example: insets of 30 at the top and 8 on each other side turn 800x650 into 816x688.
        setSize(insets.left + insets.right + baseSize.width,
                   insets.top + insets.bottom + baseSize.height);

        // Shift all components by the insets
        Component [] components = getContentPane().getComponents();
        // Only the direct children of the content pane move; here that is contentPanel, and its
        // own children move with it.
        for( int i = 0; i < components.length; i++) {

            Point location = components[i].getLocation();
            location.translate(insets.left, insets.top);
            components[i].setLocation(location);
        }

        sizeAdjusted = true;
    }


    /**
     * Set by the first addNotify and stays true for the frame's lifetime.
     */
    private boolean sizeAdjusted = false;

    // ==============================================
    // Gestion de l'interface
    // ==============================================
    JPanel contentPanel = new JPanel();

    private JCheckBox activeCheckBox = new JCheckBox();

    JButton designButton = new JButton();

    JButton quitButton = new JButton();

    JLabel nameLabel = new JLabel();

    JButton previousButton = new JButton();

    JButton nextButton = new JButton();


}
