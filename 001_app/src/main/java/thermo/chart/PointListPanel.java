/*
 * Swing panel that edits a list of numbers: the angles array is shown as locale-formatted strings
 * in a JList, and modify, delete and add buttons change it through PointActionListener. Edits act
 * on the listItems strings first. syncValues then reparses them into a new angles array and
 * updates the count fields, so both stay the same length and order. Values are typed into a text
 * dialog owned by the frame that holds the IsovalueDialog passed in. Children are placed at fixed
 * bounds under a null layout.
 */
package thermo.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Editeur de saisie pour les proprietes
 */
public final class PointListPanel
    extends JPanel {

  private Object _targetObject = null;
  private Hashtable valueMap = new Hashtable();
  private Hashtable nameMap = new Hashtable();
  private Hashtable unitMap = new Hashtable();
  private boolean enabled = true;
  private boolean modified = false;
  private String pageKey = "Misc";
  private Font labelFont = new Font("Dialog", Font.PLAIN, 10);
  private long creationTime = System.currentTimeMillis();
  private Hashtable rowMap;
  private Hashtable colMap;
  private Hashtable sideMap;
  private Hashtable groupMap;
  private Hashtable indexMap;
  private String groupName = "Misc";


  public PointListPanel() {
  }

  private JDialog win;

  /**
   * Current values; every syncValues replaces this array with a new one, so callers must read the
   * field again rather than keep the array they passed in.
   */
  double []angles;
  /**
   * Display strings in the same order as angles; the JList shows this vector.
   */
  Vector listItems;
  String title;
  private String editIsovCourbe;

  public PointListPanel(IsovalueDialog win, double []angles, String title, String editIsovCourbe) {
    this.angles = angles;
    this.title=title;
    this.editIsovCourbe = editIsovCourbe;
    this.win = win;
    // pageKey is overwritten several times: "no key", then "", then "" again through setGroupName,
    // and finally title in reloadList.
    String s = "no key";
    pageKey = s;
    setLayout(new PropsGridLayout(4, 4));
    setFont(labelFont);
    rowMap = (Hashtable)(new Hashtable(20));
    colMap = (Hashtable)(new Hashtable(20));
    groupMap = (Hashtable)(new Hashtable(20));
    sideMap = (Hashtable)(new Hashtable(20));
    indexMap = (Hashtable)(new Hashtable(20));
    String s2 = "";
    pageKey = s2;
    setGroupName("");
    // A null layout replaces the grid set above, so the setBounds calls below fix each child's
    // position.
    setLayout(null);
    setBackground(Color.lightGray);
    setForeground(Color.black);
    setSize(459,308);
    // The components are field initializers, which run before this constructor body, so they
    // already exist here even though they are declared at the end of the class.
    totalCountField.setEditable(false);
    add(totalCountField);
    totalCountField.setBounds(360,72,60,24);
    totalLabel.setText("nombre total defini");
    add(totalLabel);
    totalLabel.setBounds(144,72,204,24);
    currentLabel.setText("nombre courant");
    add(currentLabel);
    currentLabel.setBounds(144,96,204,24);
    currentCountField.setEditable(false);
    add(currentCountField);
    currentCountField.setBounds(360,96,60,24);
    listScroll.setOpaque(true);
    add(listScroll);
    listScroll.setBounds(12,48,120,240);
    itemList.setValueIsAdjusting(true);
    listScroll.getViewport().add(itemList);
    itemList.setBounds(0,0,117,237);
    maxLabel.setText("nombre maximum : 58");
    add(maxLabel);
    maxLabel.setBounds(144,48,300,24);
    typeLabel.setText("type");
    add(typeLabel);
    typeLabel.setBounds(12,12,276,24);
    modifyButton.setText("modifier");
    modifyButton.setActionCommand("modifier");
    add(modifyButton);
    modifyButton.setBounds(156,168,132,24);
    deleteButton.setText("supprimer");
    deleteButton.setActionCommand("supprimer");
    add(deleteButton);
    deleteButton.setBounds(156,204,132,24);
    addButton.setText("ajouter");
    addButton.setActionCommand("ajouter");
    add(addButton);
    addButton.setBounds(156,240,132,24);

    PointActionListener pointactionlistener = new PointActionListener(this);
    new PointItemListener(this);
    new PointMouseAdapter(this);
    modifyButton.addActionListener(pointactionlistener);
    deleteButton.addActionListener(pointactionlistener);
    addButton.addActionListener(pointactionlistener);

    // Bundle texts replace the literal captions set above.
    maxLabel.setText(bundle.getString("nombre_isov") + "58");
    totalLabel.setText(bundle.getString("nombre_tot_def"));
    currentLabel.setText(bundle.getString("nombre_feuille"));
    modifyButton.setText(bundle.getString("Modifier"));
    deleteButton.setText(bundle.getString("Suppr"));
    addButton.setText(bundle.getString("Ajouter"));

    reloadList();
  }

  /**
   * Returns the current page key.
   */
  public final String getPageKey() {
    return pageKey;
  }

  /**
   * Both counters restart at 0 and stay there until the first syncValues.
   */
  public final void reloadList() {
    listItems = new Vector();
    currentCountField.setText("0");
    totalCountField.setText("0");

    for (int i = 0; i < angles.length; i++) {
      listItems.addElement(NumberUtil.format(angles[i], 2, NumberUtil.locale));
    }
    itemList.setListData(listItems);
    pageKey = title;
    typeLabel.setText(editIsovCourbe);
  }

  public final void setGroupName(String s) {
    // Reference comparison: only the same String object counts as unchanged, so equal text from
    // another source still updates groupName and pageKey.
    if (s == groupName) {
        return;
    }
    groupName = s;
    pageKey = s;
    Object obj = _targetObject;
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
   * Returns 300×400 whatever size setSize or a layout has assigned.
   */
  @Override
  public final Dimension getSize() {
    return new Dimension(300, 400);
  }

  private boolean initialized = false;

  @Override
  public final void addNotify() {
    // rowMap is set only by the value constructor, so a panel made with the no-argument
    // constructor skips super.addNotify.
    if (rowMap != null) {
        super.addNotify();
    }
  }

  private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

  JTextField totalCountField = new JTextField();
  private JLabel totalLabel = new JLabel();
  private JLabel currentLabel = new JLabel();
  JTextField currentCountField = new JTextField();
  private JScrollPane listScroll = new JScrollPane();
  JList itemList = new JList();
  private JLabel maxLabel = new JLabel();
  private JLabel typeLabel = new JLabel();
  JButton modifyButton = new JButton();
  JButton deleteButton = new JButton();
  JButton addButton = new JButton();

  static {
    ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  }

  final void modifySelected() {
    double newValue;
    // -1 means no selection, and nothing happens; with several rows selected, JList reports the
    // lowest index, so only that row is edited.
    int currentIndex = itemList.getSelectedIndex();
    if (currentIndex != -1) {
      newValue = promptValue(this.angles[currentIndex]);
      if (newValue != -999) {
        // Modified values are stored with 3 decimals and others with 2; syncValues parses this
        // text, so angles keep only these digits.
        listItems.setElementAt(NumberUtil.format(newValue, 3, NumberUtil.locale), currentIndex);
        syncValues();
      }
    }
  }


    /**
     * Asks the user for a value; returns -999 when nothing valid was entered.
     */

  private double promptValue(double currentValue) {
    // -999 marks cancel or bad input, so an entered value of exactly -999 is handled the same way
    // and discarded.
    double newValue = -999;
    String input = NumberUtil.format(currentValue, 2, NumberUtil.locale);
    String headerStr = "";
    synchronized (headerStr) {
      // win's parent must be a Frame, or the cast throws ClassCastException.
      headerStr = TextInputDialog.ask((Frame)win.getParent(), bundle.getString("Entrez_val_des"), input);
    }
    // A null reply or unparsable text leaves -999; parse errors are only printed.
    if (headerStr != null) {
      try {
        newValue = NumberUtil.parseDouble(headerStr, NumberUtil.locale);
      } catch (NumberFormatException nfex) {
        System.out.println(nfex);
      }
    }
    return newValue;
  }


  public final void syncValues() {
    // Size before the edit, needed to adjust the total below.
    int previousCount = angles.length;
    angles = new double[listItems.size()];
    for (int i = 0; i < angles.length; i++) {
      // Each string must parse in NumberUtil.locale, the same locale used to format it.
      angles[i] = NumberUtil.parseDouble((String) listItems.elementAt(i), NumberUtil.locale);
    }
    currentCountField.setText(NumberUtil.format(listItems.size()));
    int totalCount = NumberUtil.parseInt(totalCountField.getText());
    // The total moves by the net size change: after reloadList with 3 values, adding one gives 0 −
    // 3 + 4 = 1, while the current count shows 4.
    totalCount = totalCount - previousCount + listItems.size();
    totalCountField.setText(NumberUtil.format(totalCount));
    itemList.invalidate();
    listScroll.invalidate();
    repaint();
  }


  final void addValue() {
    // The selection is read before the prompt opens.
    int selectedIndex = this.itemList.getSelectedIndex();
    double newValue = promptValue(0.0d);
    if (newValue != -999) {
      int highlightIndex;
      if (selectedIndex != -1) {
        Vector previousItems = listItems;
        listItems = new java.util.Vector();
        // The loop bound uses angles.length, which equals the list size by the syncValues
        // invariant; the new value goes before the selected row, so {10, 20, 30} with row 1
        // selected and 15 entered gives {10, 15, 20, 30}.
        for (int i = 0; i < angles.length; ++i) {
          if (i != selectedIndex) {
            listItems.addElement(previousItems.elementAt(i));
          } else {
            listItems.addElement(NumberUtil.format(newValue, 2, NumberUtil.locale));
            listItems.addElement(previousItems.elementAt(i));
          }
        }
        highlightIndex = selectedIndex;
      } else {
        // With nothing selected, the value is appended and the last row is scrolled into view.
        listItems.insertElementAt(NumberUtil.format(newValue, 2, NumberUtil.locale), listItems.size());
        highlightIndex = this.listItems.size() - 1;
      }
      itemList.setListData(listItems);
      itemList.ensureIndexIsVisible(highlightIndex);
      syncValues();
    }
  }
}
