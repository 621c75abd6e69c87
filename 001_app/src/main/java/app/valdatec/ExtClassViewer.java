/*
 * A window for browsing external classes by category. The constructor lays out a panel area, a
 * description label, a wrapping text area in a scroll pane and a close button on a null layout,
 * and fills rows with five category entries. When built with a project, it also keeps that project
 * and creates a ProcessTree for this frame. Closing the window or pressing the button goes to the
 * Dispose listeners, and setVisible and addNotify position and size it.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import editor.util.NumberUtil;

/**
 * ExtClassViewer is the screen objects executive of the
 * external class viewer screen
 * @see DisposeOnActionListener
 * @see DisposeOnCloseListener
 * @see ProcessTree
 */
public final class ExtClassViewer extends JFrame {
    private static ResourceBundle bundle =
            ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);

    ProjetDemo project;
    private boolean ready = false;

    String[][] classTable;
    private ProcessTree classTree;
    int classCount;
    String selectedClass;
    Vector rows;
    Vector entries;
    Hashtable classIndex = new Hashtable();
    private boolean firstShow = true;

    /**
     * All bounds are absolute pixels inside the content pane; addNotify later shifts them by the
     * frame insets.
     */
    public ExtClassViewer() {

        getContentPane().setLayout(null);

        setSize(607, 546);
        setVisible(false);


        descriptionLabel.setText("class description");
        getContentPane().add(descriptionLabel);
        descriptionLabel.setBounds(0,300,336,24);

        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("connexions");
        getContentPane().add(cancelButton);
        cancelButton.setForeground(Color.black);
        cancelButton.setBounds(216,498,132,24);

        panel.setLayout(null);
        getContentPane().add(panel);
        panel.setBounds(0,0,576,300);

        scrollPane.setOpaque(true);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(0,324,588,168);
        // The text area is the scroll pane's view, so its own bounds give only its starting size.
        scrollPane.getViewport().add(textArea);
        textArea.setBounds(0,0,585,165);


        addWindowListener(new DisposeOnCloseListener(this));
        DisposeOnActionListener lSymAction = new DisposeOnActionListener(this);
        cancelButton.addActionListener(lSymAction);

        rows = new Vector();
        entries = new Vector();

        // Each row pairs an internal category key with its localized label. The five keys are
        // substance, process, mixer, divider and pilot, in that order.
        Object[] row = new Object[2];
        row[0] = "substance";
        row[1] = bundle.getString("Substances");
        rows.addElement(row);

        row = new Object[2];
        row[0] = "process";
        row[1] = bundle.getString("Processes");
        rows.addElement(row);

        row = new Object[2];
        row[0] = "mixer";
        row[1] = bundle.getString("Mixers");
        rows.addElement(row);

        row = new Object[2];
        row[0] = "divider";
        row[1] = bundle.getString("Dividers");
        rows.addElement(row);

        row = new Object[2];
        row[0] = "pilot";
        row[1] = bundle.getString("Pilotes");
        rows.addElement(row);

        // Localized texts replace the literals set above, and line and word wrapping keep long
        // descriptions within the scroll pane's width.
        cancelButton.setText(bundle.getString("Fermer"));
        descriptionLabel.setText(bundle.getString("class_descr"));
        setTitle(bundle.getString("Ext_Class_Viewer"));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    public ExtClassViewer(ProjetDemo proj) {
        this();
        project = proj;
        // The tree is created after this(), so it gets a fully built frame with its rows already
        // filled.
        classTree = new ProcessTree(this);
    }

    /**
     * setVisible
     *
     * @param b boolean
     */
    public final void setVisible(boolean b) {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     * Grows the frame by its insets once, so the content keeps the 607x546 area set in the
     * constructor. It shifts each component down and right by the top and left insets; the flag
     * stops a repeated peer creation from doing this again.
     */
    public final void addNotify() {
// Record the size of the window prior to
// calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (sizANDvisible)
            return;

// Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize((insets.left + insets.right + size.width), (insets.top +
                insets.bottom + size.height));

// Adjust the components according to the insets
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        sizANDvisible = true;
    }

    private boolean sizANDvisible = false;
    private JLabel descriptionLabel = new JLabel();
    JButton cancelButton = new JButton();
    JPanel panel = new JPanel();
    private JScrollPane scrollPane = new JScrollPane();
    JTextArea textArea = new JTextArea();
    static void recordClick(MouseEvent e) {
        e.getClickCount();
    }
    static {
ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
    }
}
