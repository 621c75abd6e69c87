/*
 * Builds the property panel for one port: text fields for the point name, corps name and debit,
 * plus a type label. The constructor fills them from the port. save writes the three field values
 * back to the port and, for an outlet, passes the point name to the owning figure. A double click
 * on the corps field opens a selector dialog whose action listener stores the choice in savedText,
 * which is then copied into the field. A double click on a read-only point name field shows a
 * warning.
 */
package app.diag;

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

final public class PointDialogPanel extends JPanel {
    private static ResourceBundle messages;
    static ResourceBundle fallbackMessages;
    /**
     * PointDialogActionListener writes savedText while the selector is open, and openGazSelector
     * reads it back once show returns.
     */
    MessageDialog diagramDialog;
    String savedText;
    private Object selectedValue;
    private Hashtable valueMap;
    private Hashtable labelMap;
    private Hashtable editorMap;
    private boolean editable;
    private boolean changed;
    private String category;
    private Font labelFont;
    private long createdTime;
    private Hashtable pointTable;
    private Hashtable corpsTable;
    private Hashtable debitTable;
    private Hashtable typeTable;
    private Hashtable otherTable;
    private String defaultCategory;
    private JDialog dialog;
    private ValdatecPort model;
    private ValdatecFig owner;
    private boolean ready;
    private JLabel pointLabel;
    JTextField pointNameField;
    private JLabel corpsLabel;
    JTextField corpsNameField;
    private JLabel typeLabel;
    private JLabel debitLabel;
    private JTextField debitField;
    
    static
    {
        PointDialogPanel.messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
        PointDialogPanel.fallbackMessages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
    
    public PointDialogPanel(PropertiesDialog propertiesDialog, ValdatecPort port, ValdatecFig fig) {
    	savedText = "";
    	selectedValue = null;
    	valueMap = new Hashtable();
    	labelMap = new Hashtable();
    	editorMap = new Hashtable();
    	editable = true;
    	changed = false;
    	category = "Misc";
    	labelFont = new Font("Dialog", Font.PLAIN, 10);
    	createdTime = System.currentTimeMillis();
    	defaultCategory = "Misc";
    	ready = false;
    	pointLabel = new JLabel();
    	pointNameField = new JTextField();
    	corpsLabel = new JLabel();
    	corpsNameField = new JTextField();
    	typeLabel = new JLabel();
    	debitLabel = new JLabel();
    	debitField = new JTextField();
        this.dialog = propertiesDialog;
        this.model = port;
        this.owner = fig;
        setLayout(new PropsGridLayout(4, 4));
        setFont(labelFont);
        pointTable = new Hashtable(20);
        corpsTable = new Hashtable(20);
        typeTable = new Hashtable(20);
        debitTable = new Hashtable(20);
        otherTable = new Hashtable(20);
        // The PropsGridLayout set above is replaced here by a null layout, so the setBounds calls
        // below decide placement.
        setLayout(null);
        setSize(352, 339);
        pointLabel.setText("nom Point");
        add(pointLabel);
        pointLabel.setBounds(24, 36, 108, 24);
        add(pointNameField);
        pointNameField.setBounds(156, 36, 156, 24);
        corpsLabel.setText("nom corps");
        add(corpsLabel);
        corpsLabel.setBounds(24, 72, 108, 24);
        add(corpsNameField);
        corpsNameField.setBounds(156, 72, 156, 24);
        typeLabel.setText("type");
        add(typeLabel);
        typeLabel.setBounds(24, 0, 240, 24);
        debitLabel.setText("debit");
        // The debit label and field are added only when the figure is enabled. The field is still
        // filled from the port, so when it is hidden save writes the unchanged count back.
        if (fig.enabled) {
            add(debitLabel);
        }
        debitLabel.setBounds(24, 108, 108, 24);
        if (fig.enabled) {
            add(debitField);
        }
        debitField.setBounds(156, 108, 156, 24);
        new PointDialogNoOpListener(this);
        final PointDialogMouseListener mouseListener = new PointDialogMouseListener(this);
        corpsNameField.addMouseListener(mouseListener);
        pointNameField.addMouseListener(mouseListener);
        pointLabel.setText(PointDialogPanel.messages.getString("nom_point"));
        typeLabel.setText(PointDialogPanel.messages.getString("type"));
        corpsLabel.setText(PointDialogPanel.messages.getString("nom_corps"));
        debitLabel.setText(PointDialogPanel.messages.getString("debit"));
        pointNameField.setText(this.model.getName());
        // The point name can be edited only when the port is enabled; warnIfReadOnly reacts to the
        // other case.
        pointNameField.setEditable(this.model.enabled);
        corpsNameField.setText(this.model.getLabel());
        this.debitField.setText(this.model.getCount());
        // The type label text is the bundle entry keyed by the port's describe() value, so a value
        // without a key makes getString throw MissingResourceException.
        this.typeLabel.setText(PointDialogPanel.messages.getString(this.model.describe()));
    }
    
    public final String getLocalizedType() {
        return PointDialogPanel.messages.getString(this.model.describe());
    }
    
    /**
     * Writes the three field texts back to the port. The point name also goes to the owning
     * figure, but only when describe() is exactly "outlet".
     */
    public final void save() {
        this.model.setName(this.pointNameField.getText());
        this.model.setLabel(this.corpsNameField.getText());
        this.model.setCount(this.debitField.getText());
        if (this.model.describe().equals("outlet")) {
            this.owner.setOutlet(this.pointNameField.getText());
        }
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
     * Always reports 300 by 400, regardless of the 352 by 339 set in the constructor.
     */
    @Override
    public final Dimension getSize() {
        return new Dimension(300, 400);
    }
    
    @Override
    public final void addNotify() {
        // pointTable is assigned in the constructor, so this guard only skips calls made before
        // that point.
        if (this.pointTable != null) {
            super.addNotify();
        }
    }
    
    /**
     * Acts only on a double click, and shows the wait cursor while the selector is open. The corps
     * field text at opening is handed to the listener as the value to restore.
     */
    final void openGazSelector(final MouseEvent mouseEvent) {
        mouseEvent.getSource();
        final int clickCount;
        if ((clickCount = mouseEvent.getClickCount()) >= 2) {
            setCursor(Cursor.getPredefinedCursor(3));
            final String s = new String(PointDialogPanel.fallbackMessages.getString("Select_gaz"));
            synchronized (savedText) {
                final String text = corpsNameField.getText();
                diagramDialog = new MessageDialog(DiagramContext.schemaFrame, s, true, true, DiagramContext.project.corpsList, false);
                diagramDialog.addListener(new PointDialogActionListener(this, text));
                diagramDialog.show();
            }
            setCursor(Cursor.getPredefinedCursor(0));
            // The field takes whatever savedText holds at this point: the listener's last value,
            // or its earlier value ("" for a new panel) if no action arrived.
            corpsNameField.setText(savedText);
        }
    }
    
    /**
     * Warns only on a double click on a point name field that is not editable, which happens when
     * the port is disabled.
     */
    final void warnIfReadOnly(final MouseEvent mouseEvent) {
        mouseEvent.getSource();
        final int clickCount;
        if ((clickCount = mouseEvent.getClickCount()) >= 2 && !this.pointNameField.isEditable()) {
            JOptionPane.showMessageDialog(this, String.valueOf(String.valueOf(PointDialogPanel.messages.getString("mess_290"))) + PointDialogPanel.messages.getString("mess_291"));
        }
    }
}
