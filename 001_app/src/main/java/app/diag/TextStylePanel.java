/*
 * Builds the panel that edits a node's text and the font family, size and colour of its figure's
 * name text. The constructor fills the combos from fixed colour and size lists and the toolkit's
 * font names. It then selects the entries that match the figure's current name text. apply writes
 * the text to both the node and the figure, and sets only the attributes that have a selection.
 * Several fields used here, such as typeLabel, textFont, description and the cache tables, are
 * inherited.
 */
package app.diag;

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

final public class TextStylePanel extends PropertiesPanel
{
    private static ResourceBundle messages;
    /**
     * colorNames and colors are parallel arrays: index i names colour i. Both must keep the same
     * order and the length of 10 that the fill and search loops assume.
     */
    private String[] colorNames;
    private Color[] colors;
    /**
     * Sizes are kept as strings. The constructor matches them against NumberUtil.format output,
     * and apply parses them with NumberUtil.parseInt.
     */
    private String[] fontSizes;
    private String[] fontFamilies;
    private boolean dirty;
    private JLabel textLabel;
    private JLabel fontLabel;
    private JLabel sizeLabel;
    private JLabel colorLabel;
    private JComboBox fontFamilyCombo;
    private JComboBox fontSizeCombo;
    private JComboBox colorCombo;
    private JScrollPane textScroll;
    private JTextArea textArea;
    
    static {
        TextStylePanel.messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
        ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
    
    public TextStylePanel(final PropertiesDialog dialog, final ValdatecNode node, final ValdatecFig figNode) {
        this.colorNames = new String[] { TextStylePanel.messages.getString("noir"), TextStylePanel.messages.getString("bleu"), TextStylePanel.messages.getString("rouge"), TextStylePanel.messages.getString("vert"), TextStylePanel.messages.getString("magenta"), TextStylePanel.messages.getString("cyan"), TextStylePanel.messages.getString("orange"), TextStylePanel.messages.getString("jaune"), TextStylePanel.messages.getString("rose"), TextStylePanel.messages.getString("gris_clair") };
        this.colors = new Color[] { Color.black, Color.blue, Color.red, Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray };
        this.fontSizes = new String[] { "10", "12", "14", "18", "20", "24" };
        this.dirty = false;
        this.textLabel = new JLabel();
        this.fontLabel = new JLabel();
        this.sizeLabel = new JLabel();
        this.colorLabel = new JLabel();
        this.fontFamilyCombo = new JComboBox();
        this.fontSizeCombo = new JComboBox();
        this.colorCombo = new JComboBox();
        this.textScroll = new JScrollPane();
        this.textArea = new JTextArea();
        this.node = node;
        this.figNode = figNode;
        this.dialog = dialog;
        final String s = "no key";
        this.description = s;
        setLayout(new PropsGridLayout(4, 4));
        setFont(this.textFont);
        this.cacheA = new Hashtable(20);
        this.cacheB = new Hashtable(20);
        this.cacheC = new Hashtable(20);
        this.cacheD = new Hashtable(20);
        this.cacheE = new Hashtable(20);
        this.fontFamilies = Toolkit.getDefaultToolkit().getFontList();
        // The PropsGridLayout set above is replaced by a null layout, so the setBounds calls
        // decide placement.
        setLayout(null);
        setSize(352, 339);
        this.textLabel.setText("texte");
        add(this.textLabel);
        this.textLabel.setBounds(24, 0, 192, 24);
        this.fontLabel.setText("police");
        add(this.fontLabel);
        this.fontLabel.setBounds(24, 168, 108, 24);
        this.sizeLabel.setText("taille");
        add(this.sizeLabel);
        this.sizeLabel.setBounds(24, 228, 108, 24);
        this.colorLabel.setText("couleur");
        add(this.colorLabel);
        this.colorLabel.setBounds(24, 288, 108, 24);
        add(this.fontFamilyCombo);
        this.fontFamilyCombo.setBounds(144, 156, 130, 40);
        add(this.fontSizeCombo);
        this.fontSizeCombo.setBounds(144, 216, 130, 40);
        add(this.colorCombo);
        this.colorCombo.setBounds(144, 276, 130, 40);
        add(this.textScroll);
        this.textScroll.setBounds(12, 24, 324, 120);
        this.textScroll.getViewport().add(this.textArea);
        this.textArea.setBounds(0, 0, 321, 117);
        new TextStyleNoOpListener(this);
        new TextStyleItemListener(this);
        new TextStyleMouseListener(this);
        this.textLabel.setText(TextStylePanel.messages.getString("texte"));
        this.typeLabel.setText(TextStylePanel.messages.getString("type"));
        this.fontLabel.setText(TextStylePanel.messages.getString("police"));
        this.sizeLabel.setText(TextStylePanel.messages.getString("taille"));
        this.colorLabel.setText(TextStylePanel.messages.getString("couleur"));
        // The fixed counts 10 and 6 match the lengths of colorNames and fontSizes.
        for (int i = 0; i < 10; ++i) {
            this.colorCombo.addItem(this.colorNames[i]);
        }
        for (int i = 0; i < 6; ++i) {
            this.fontSizeCombo.addItem(this.fontSizes[i]);
        }
        for (int i = 0; i < this.fontFamilies.length; ++i) {
            this.fontFamilyCombo.addItem(this.fontFamilies[i]);
        }
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);
        // The text area starts with the figure's name. The type label then shows the node's type
        // name, replacing the bundle "type" text set just above.
        this.textArea.setText(this.figNode.getName());
        this.typeLabel.setText(this.node.getTypeName());
        // n is reset before each of the three searches, and none of them breaks early. Each search
        // keeps its last match, and a search without a match leaves -1, which clears the combo
        // selection.
        int n = -1;
        for (int j = 0; j < 10; ++j) {
            // Colours are compared by value, so only a colour equal to one of these Color
            // constants is found.
            if (this.colors[j].equals(this.figNode.nameText.getTextColor())) {
                n = j;
            }
        }
        this.colorCombo.setSelectedIndex(n);
        n = -1;
        // The current size is formatted through NumberUtil and compared as text, so an entry is
        // selected only when the formatted value is exactly one of the listed strings.
        for (int j = 0; j < 6; ++j) {
            if (NumberUtil.format(this.figNode.nameText.getFontSize()).equals(this.fontSizes[j])) {
                n = j;
            }
        }
        this.fontSizeCombo.setSelectedIndex(n);
        n = -1;
        // Font families are matched with String.equals, so the match is exact and case-sensitive.
        for (int j = 0; j < this.fontFamilies.length; ++j) {
            if (this.figNode.nameText.getFontFamily().equals(this.fontFamilies[j])) {
                n = j;
            }
        }
        this.fontFamilyCombo.setSelectedIndex(n);
    }
    
    @Override
    public final String getDescription() {
        return this.description;
    }
    
    @Override
    public final void setDescription(final String description) {
        this.description = description;
    }
    
    /**
     * The text goes to both the node and the figure. A size or colour is applied only when its
     * combo has a selection: index 3 gives "18" and setFontSize(18), while -1 leaves the figure's
     * value unchanged. The font family is skipped when no item is selected.
     */
    @Override
    public final void apply() {
        this.node.setName(this.textArea.getText());
        this.figNode.setName(this.textArea.getText());
        final int sizeIndex = this.fontSizeCombo.getSelectedIndex();
        if (sizeIndex >= 0) {
            final String item = this.fontSizes[sizeIndex];
            final int n = NumberUtil.parseInt(item);
            this.figNode.nameText.setFontSize(n);
        }
        final int colorIndex = this.colorCombo.getSelectedIndex();
        if (colorIndex >= 0) {
            final Color color = this.colors[colorIndex];
            this.figNode.nameText.setTextColor(color);
        }
        final String fontFamily = (String)this.fontFamilyCombo.getSelectedItem();
        if (fontFamily != null) {
            this.figNode.nameText.setFontFamily(fontFamily);
        }
    }
    
    @Override
    public final void setTitle(final String title) {
        // The early return compares references, so only the same String object skips the update;
        // an equal string from elsewhere still goes through. The title also becomes the
        // description, and a repaint happens only when target is set.
        if (title == this.title) {
            return;
        }
        this.title = title;
        final String description = title;
        this.description = description;
        if (this.target != null) {
            this.repaint();
        }
    }
    
    @Override
    public final Font getTextFont() {
        return this.textFont;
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
     * Always reports 300 by 400, whatever size setSize gave the panel.
     */
    @Override
    public final Dimension getSize() {
        return new Dimension(300, 400);
    }
    
    @Override
    public final void addNotify() {
        // cacheA is assigned in the constructor, so this guard only skips calls made before that
        // point.
        if (this.cacheA != null) {
            super.addNotify();
        }
    }
}
