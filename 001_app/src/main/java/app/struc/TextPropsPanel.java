/*
 * Edits a text node: its text, font family, size and colour, read from and written to the figure's
 * valueText. It reuses ValdatecPropsPanel's state but builds its own absolute layout through the
 * no-argument parent constructor, so the parent constructor's form setup does not run. The
 * constructor fills three combo boxes and preselects the entries matching the figure's current
 * style. apply writes the text to both the node name and the figure label, then changes only the
 * style parts that have a selection.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.tigris.gef.properties.ui.PropsGridLayout;

import editor.util.NumberUtil;

public final class TextPropsPanel extends ValdatecPropsPanel {

    private static ResourceBundle bundle =
            ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

    /**
     * colorNames and colors are parallel: the name at index i is shown in colorCombo and the Color
     * at the same index is applied, so both arrays must keep the same order and a length of ten.
     */
    private String[] colorNames = {
            bundle.getString("noir"), bundle.getString("bleu"),
            bundle.getString("rouge"), bundle.getString("vert"), bundle.getString("magenta"),
            bundle.getString("cyan"), bundle.getString("orange"), bundle.getString("jaune"),
            bundle.getString("rose"), bundle.getString("gris_clair")};

    private Color[] colors = {Color.black, Color.blue, Color.red, Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray};
    /**
     * Size entries are parsed back with NumberUtil.parseInt in apply and compared as text with
     * NumberUtil.format in the constructor.
     */
    private String[] sizeNames = {"10", "12", "14", "18", "20", "24"};

    /**
     * Filled from the toolkit's font list in the constructor; combo indices map one to one onto
     * this array.
     */
    private String[] fontFamilies;

    private boolean loaded = false;

    private JLabel textLabel = new JLabel();
    private JLabel fontLabel = new JLabel();
    private JLabel sizeLabel = new JLabel();
    private JLabel colorLabel = new JLabel();
    private JComboBox fontCombo = new JComboBox();
    private JComboBox sizeCombo = new JComboBox();
    private JComboBox colorCombo = new JComboBox();
    private JScrollPane textScroll = new JScrollPane();
    private JTextArea textArea = new JTextArea();

    static {
        ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }

    public TextPropsPanel(PropertiesDialog d, ValdatecNode src, FigValdatec fig) {
        // The no-argument parent constructor leaves node, figure, owner and the hashes unset, so
        // they are assigned here.
        super();
        node = src;


        figure = fig;
        owner = d;
        this.setCategory("no key");

        setLayout(new PropsGridLayout(4, 4));
        setFont(getDefaultFont());

        // keyHash must be non-null for addNotify to continue on to the parent's version.
        keyHash = new Hashtable(20);
        valueHash = new Hashtable(20);
        typeHash = new Hashtable(20);
        nameHash = new Hashtable(20);
        labelHash = new Hashtable(20);
        fontFamilies = Toolkit.getDefaultToolkit().getFontList();
        // Replaces the grid layout set above; every widget below is placed by absolute bounds.
        setLayout(null);

        setSize(352, 339);
        textLabel.setText("texte");
        this.add(textLabel);
        textLabel.setBounds(24, 0, 192, 24);

        fontLabel.setText("police");
        add(fontLabel);
        fontLabel.setBounds(24, 168, 108, 24);
        sizeLabel.setText("taille");
        add(sizeLabel);
        sizeLabel.setBounds(24, 228, 108, 24);
        colorLabel.setText("couleur");
        add(colorLabel);
        colorLabel.setBounds(24, 288, 108, 24);
        add(fontCombo);
        fontCombo.setBounds(144, 156, 130, 40);
        add(sizeCombo);
        sizeCombo.setBounds(144, 216, 130, 40);
        add(colorCombo);
        colorCombo.setBounds(144, 276, 130, 40);
        add(textScroll);
        textScroll.setBounds(12, 24, 324, 120);
        // The text area is shown through the scroll pane's viewport rather than added to the panel
        // directly.
        textScroll.getViewport().add(textArea);
        textArea.setBounds(0, 0, 321, 117);

        TextPropsPanel aTextpanel = this;
        TextActionListener lNodeActionListener = new TextActionListener(aTextpanel);
        TextItemListener lNodeItemListener = new TextItemListener(aTextpanel);
        TextMouseListener lNodeMouseListener = new TextMouseListener(aTextpanel);

        textLabel.setText(bundle.getString("texte"));
        // typeLabel is inherited from the parent; this constructor sets its text but does not add
        // it to this panel.
        typeLabel.setText(bundle.getString("type"));
        fontLabel.setText(bundle.getString("police"));
        sizeLabel.setText(bundle.getString("taille"));
        colorLabel.setText(bundle.getString("couleur"));
        // The loop bounds 10 and 6 are tied to the array lengths; an added colour or size needs
        // its bound changed as well.
        for (int i = 0; i < 10; i++) {
            colorCombo.addItem(colorNames[i]);
        }
        for (int i = 0; i < 6; i++) {
            sizeCombo.addItem(sizeNames[i]);
        }
        for (int i = 0; i < fontFamilies.length; i++) {
            fontCombo.addItem(fontFamilies[i]);
        }

        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);

        TextPropsPanel aTextPanel = this;
        // The text area shows the figure's label, while apply writes the edited text to both the
        // node name and the figure label.
        aTextPanel.textArea.setText(aTextPanel.figure.getLabel());
        aTextPanel.typeLabel.setText(aTextPanel.node.getKindName());

        // select the combo entries matching the figure's current text style
        int aValue = -1;
        // Each loop keeps the last matching index and leaves -1 when nothing matches;
        // setSelectedIndex(-1) then clears the selection. For example, a red text colour selects
        // index 2.
        for (int i = 0; i < 10; i++) {
            if (aTextPanel.colors[i].equals(aTextPanel.figure.valueText.getTextColor())) aValue = i;
        }
        aTextPanel.colorCombo.setSelectedIndex(aValue);
        aValue = -1;
        for (int i = 0; i < 6; i++) {
            // Matches only when NumberUtil.format renders the font size as exactly one of the size
            // entries, such as a size of 14 as the entry 14.
            if (NumberUtil.format(aTextPanel.figure.valueText.getFontSize()).equals((aTextPanel.sizeNames[i])))
                aValue = i;
        }
        aTextPanel.sizeCombo.setSelectedIndex(aValue);
        aValue = -1;

        for (int i = 0; i < aTextPanel.fontFamilies.length; i++) {
            if (aTextPanel.figure.valueText.getFontFamily().equals(aTextPanel.fontFamilies[i]))
                aValue = i;
        }

        aTextPanel.fontCombo.setSelectedIndex(aValue);
    }


    @Override
    public final String getCategory() {
        return category;
    }


    @Override
    public final void setCategory(String str) {
        category = str;
    }

    @Override
    public final void apply() {
        TextPropsPanel aNodePanel = this;
        aNodePanel.node.setName(aNodePanel.textArea.getText());
        aNodePanel.figure.setLabel(aNodePanel.textArea.getText());
        // When no size or colour is selected (index -1), the figure keeps its current one.
        int indexSize = aNodePanel.sizeCombo.getSelectedIndex();
        if (indexSize >= 0) {
            // Example: index 2 gives the entry 14, parsed to 14 and set as the font size.
            int x = NumberUtil.parseInt(aNodePanel.sizeNames[indexSize]);


            aNodePanel.figure.valueText.setFontSize(x);
        }


        int indexColor = aNodePanel.colorCombo.getSelectedIndex();
        if (indexColor >= 0) {
            Color aColor = aNodePanel.colors[indexColor];
            aNodePanel.figure.valueText.setTextColor(aColor);
        }

        // When no font is selected (null), the figure keeps its current one.
        String aStr = ((String) aNodePanel.fontCombo.getSelectedItem());
        if (aStr != null) {
            aNodePanel.figure.valueText.setFontFamily(aStr);
        }

    }


    @Override
    public final void setKey(String key) {
        // The comparison is by reference, so only the very same String object returns early; an
        // equal string from elsewhere still resets the category.
        if (key == this.key)
            return;

        this.key = key;
        String str = key;
        // Keeps category equal to the key, so getCategory returns the last key set.
        setCategory(str);

        // A repaint happens only once a target has been set.
        if (target != null)
            repaint();

    }


    @Override
    public final Font getDefaultFont() {
        return font;
    }


    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(100, 100);
    }


    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(300, 400);
    }


    @Override
    public final Dimension getSize() {
        return new Dimension(300, 400);
    }


    @Override
    public final void addNotify() {
        // super.addNotify here is ValdatecPropsPanel.addNotify, so its process-point step still
        // runs when that flag is set.
        if (keyHash == null) return;
        super.addNotify();

    }

}
