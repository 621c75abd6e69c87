/*
 * Lists the cycles of a DiagramWindow in a table of name, selection flag and active flag, and lets
 * the user toggle selection, delete a cycle, make one active, change its color or set its line
 * style. simulator.cycles is the source: rebuildRows copies it into tableData, the Boolean grid
 * that CycleTableModel reads, and into rows, string arrays used when toggling. Table row i, rows,
 * tableData and simulator.cycles must all index the same cycle, so each change to the cycle list
 * is followed by rebuildRows. The listener classes route button, mouse, combo and window events
 * back into this frame's package-private methods.
 */
package thermo.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

//---------------------------------------------------------------------------
  //Class   : CycleManagerFrame
  //---------------------------------------------------------------------------
  /**Frame displaying all the cycles.
  */

  public final class CycleManagerFrame extends javax.swing.JFrame {

//Static variables :
    //Resource bundles used to localize the front end information.
    private static java.util.ResourceBundle labels =
      java.util.ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);
    private static java.util.ResourceBundle messages =
      java.util.ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);

//Variables :
    private Vector rows;
    /**
     * Set by chooseColor and read, together with selectedCycle, by ColorChooseListener when the
     * user confirms a color.
     */
    ColorDialog colorDialog;
    DiagramWindow simulator;
    private int rowCount, selectedRow;
    Cycle selectedCycle;
    /**
     * Starts with zero rows, so the table is empty until rebuildRows runs; CycleTableModel reads
     * this field directly, so assigning a new array changes what the table shows after the next
     * revalidate and repaint.
     */
    protected Object tableData [][] = new Object[0][3];
    protected Object columnNames [];
    private CycleTableModel tableModel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.table.JTableHeader tableHeader;
    private javax.swing.JTable table;
    private String osName = System.getProperty ("os.name");
    /**
     * Line styles offered in unitCombo; the first equals the default unit of a new Cycle, so
     * setSelectedItem finds it.
     */
    private String unitNames [] = new String [] {"____", ". . .", "- -" };
    private boolean laidOut = false;
    /**
     * Package-private so CycleManagerButtonListener can compare the event source against each
     * button.
     */
    javax.swing.JButton quitButton = new javax.swing.JButton ();
    javax.swing.JButton printButton = new javax.swing.JButton ();
    javax.swing.JButton uncheckButton = new javax.swing.JButton ();
    javax.swing.JButton updateButton = new javax.swing.JButton ();
    javax.swing.JButton suppressButton = new javax.swing.JButton ();
    javax.swing.JButton defaultButton = new javax.swing.JButton ();
    javax.swing.JButton colorButton = new javax.swing.JButton ();
    javax.swing.JComboBox unitCombo = new javax.swing.JComboBox ();

//Constructors et initialisations
    //---------------------------------------------------------------------------
    //Method  : CycleManagerFrame.<init>
    //---------------------------------------------------------------------------
    /**to initialise the graphic objects.
    */
    public CycleManagerFrame () {

      // No layout manager: every component is placed by setBounds, and addNotify later shifts them
      // all by the window insets.
      getContentPane ().setLayout (null);
      setSize (780, 439);
      setVisible (false);
      // The bundle labels below overwrite these texts. CycleManagerButtonListener compares source buttons, so
      // the action commands have no effect.
      quitButton.setText ("Quit");
      quitButton.setActionCommand ("connexions");
      getContentPane ().add (quitButton);
      quitButton.setForeground (java.awt.Color.black);
      quitButton.setBounds (536, 0, 96, 24);
      printButton.setText ("Print");
      printButton.setActionCommand ("Print");
      getContentPane ().add (printButton);
      printButton.setBounds (420, 0, 100, 24);
      uncheckButton.setText ("Uncheck all elements");
      uncheckButton.setActionCommand ("Uncheck all elements");
      getContentPane ().add (uncheckButton);
      uncheckButton.setBounds (420, 42, 250, 24);
      updateButton.setText ("Update the cycle table");
      updateButton.setActionCommand ("Update the point table");
      getContentPane ().add (updateButton);
      updateButton.setBounds (420, 84, 328, 36);
      suppressButton.setText ("suppress the cycle");
      suppressButton.setActionCommand (
        "Update the chart from the simulator");
      getContentPane ().add (suppressButton);
      suppressButton.setBounds (420, 144, 328, 36);
      defaultButton.setText ("set default cycle");
      defaultButton.setActionCommand (
        "Update the simulator from the chart");
      getContentPane ().add (defaultButton);
      defaultButton.setBounds (420, 204, 328, 36);
      colorButton.setText ("set the cycle color");
      colorButton.setActionCommand ("Update Thermoptim from the chart");
      getContentPane ().add (colorButton);
      colorButton.setBounds (420, 264, 328, 36);
      getContentPane ().add (unitCombo);
      unitCombo.setBounds (648, 0, 96, 24);
      addWindowListener (new FrameCloseListener (this));
      CycleManagerButtonListener b1 = new CycleManagerButtonListener (this);
      quitButton.addActionListener (b1);
      // One listener instance serves the frame, the table and its header, which are registered
      // further down.
      TableMouseListener l = new TableMouseListener (this);
      updateButton.addActionListener (b1);
      suppressButton.addActionListener (b1);
      defaultButton.addActionListener (b1);
      colorButton.addActionListener (b1);
      uncheckButton.addActionListener (b1);
      printButton.addActionListener (b1);
      UnitComboListener b6 = new UnitComboListener (this);
      unitCombo.addItemListener (b6);

      quitButton.setText (labels.getString ("Quitter"));
      setTitle (labels.getString ("Cycle_manager"));
      updateButton.setText (labels.getString ("MAJ_cycles"));
      suppressButton.setText (labels.getString ("Suppr"));
      defaultButton.setText (labels.getString ("def_cycle_actif"));
      colorButton.setText (labels.getString ("change_couleur_cycle"));
      uncheckButton.setText (labels.getString ("Desel_cycles"));
      printButton.setText (labels.getString ("Exporter"));
      // The export button keeps its listener but is no longer shown.
      getContentPane ().remove (printButton);
      
      rows = new Vector ();
      columnNames = new Object [3];
      columnNames [0] = labels.getString ("nom");
      columnNames [1] = labels.getString ("select");
      columnNames [2] = labels.getString ("actif");
      // columnNames must be filled before this, since JTable asks the model for its column count
      // while it is being constructed.
      tableModel = new CycleTableModel (this);
      table = new javax.swing.JTable (tableModel);
      tableHeader = table.getTableHeader ();
      // Both flag columns draw the Boolean values of tableData as check boxes; column 0 keeps the
      // default text renderer.
      table.getColumnModel ().getColumn (1).setCellRenderer (new
        SelectCellRenderer (this));
      table.getColumnModel ().getColumn (2).setCellRenderer (new
        ActiveCellRenderer (this));
      scrollPane = new javax.swing.JScrollPane (table);
      scrollPane.setPreferredSize (new Dimension (400, 200));
      getContentPane().add (scrollPane);
      scrollPane.setBounds (0, 50, 400, 300);
      scrollPane.setBackground (getBackground ());
      table.setBounds (0, 50, 400, 290);
      addMouseListener (l);
      table.addMouseListener (l);
      tableHeader.addMouseListener (l);
      // When the first item goes into the empty combo it becomes selected and fires
      // UnitComboListener; the table has no rows yet, so applyUnit finds no selected row and never
      // touches the still null simulator.
      for (int i = 0; i<unitNames.length; i++)
        unitCombo.addItem (unitNames [i]);
  }
  //---------------------------------------------------------------------------
  //Method  : CycleManagerFrame.<init>
  //---------------------------------------------------------------------------
  /**Sets the internal simulator field to 'recip'.
  */
  public CycleManagerFrame (DiagramWindow recip) {
    // simulator is assigned only after the no-argument constructor has built everything, so
    // nothing in that constructor may use it.
    this ();
    simulator = recip;
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.setupDefaults
//-----------------------------------------------------------------------
/**Fills the table with the simulator's cycles, as they stand when the manager is shown.
*/

public final void setupDefaults () {
  rebuildRows ();
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.rebuildRows
//-----------------------------------------------------------------------
/**Updates the rows that contains the cycle data.
*/

public final void rebuildRows () {
  // tableData is sized by simulator.cycleCount while the loop runs over cycles.size(), so the two
  // must agree; removeCycle and deleteSelected keep them equal. Example: three cycles with the
  // second one current give active flags FALSE, TRUE, FALSE.
  rows = new Vector ();
  tableData = new Object [simulator.cycleCount][3];
  for (int i = 0; i < simulator.cycles.size (); i++) {
    Object [] s = new Object [3];
    Cycle c = (Cycle) simulator.cycles.elementAt (i);
    s [0] = c.name;
    s [1] = NumberUtil.format (c.selected);
    // Identity, not name, picks the active row, so cycles that share a name are told apart.
    if (c == simulator.currentCycle)
      s [2] = NumberUtil.format (true);
    else s [2] = NumberUtil.format (false);
    // toBoolean turns only the exact text true into Boolean.TRUE, so these flags depend on
    // NumberUtil.format writing booleans that way.
    tableData [i][0] = s [0];
    tableData [i][1] = toBoolean ((String) s [1]);
    tableData [i][2] = toBoolean ((String) s [2]);
    rows.addElement (s);
  }
  // revalidate and repaint make the table query the model again, and the model now returns the new
  // tableData.
  table.revalidate ();
  repaint ();
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.renameSelected
//-----------------------------------------------------------------------
/**Renames the current cycle.
*/

public final void renameSelected (String name) {
  // Only tableData is rebuilt here; rows keeps its previous strings until the next rebuildRows.
  tableData = new Object [simulator.cycleCount][3];
  for (int i = 0; i < simulator.cycles.size (); i++) {
    Cycle c = (Cycle) simulator.cycles.elementAt (i);
    boolean active = false;
    if (c == simulator.currentCycle) {
      c.name = name;
      simulator.cycles.setElementAt (c, i);
      active = true;
    }
    tableData [i][0] = c.name;
    tableData [i][1] = toBoolean (NumberUtil.format (c.selected));
    tableData [i][2] = toBoolean (NumberUtil.format (active));
  }
  table.revalidate ();
  repaint ();
}
/**
 * Any text other than exactly true, including TRUE, maps to FALSE; a null argument throws
 * NullPointerException.
 */
private static Boolean toBoolean (String s) {
  if (s.equals ("true")) return Boolean.TRUE;
  else return Boolean.FALSE;
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.deselectCycle
//-----------------------------------------------------------------------
/**Unselects the cycle matching the name or code.
*/

public final void deselectCycle (String name) {
  // Rebuilding first lines rows up index for index with simulator.cycles, which the loop below
  // relies on.
  rebuildRows ();
  rowCount = rows.size ();
  Object s [];
  int index = -1;
  for (int i = 0; i < rowCount; i++) {
    s = (Object []) rows.elementAt(i);
    String scycle = (String) s [0];
    Cycle cycle = (Cycle) simulator.cycles.elementAt (i);
    // The first cycle wins whose code equals name ignoring case or whose displayed name equals it
    // exactly; for example ABC matches a cycle with code abc.
    if ((name.toLowerCase ().equals (cycle.code.toLowerCase ())) || (name.equals (scycle))) {
      index = i;
      break;
  }}
  // With no match nothing changes and no message is shown.
  if (index != -1) {
    s = (Object []) rows.elementAt (index);
    // The row string, the table Boolean and Cycle.selected are changed together so the three stay
    // in step.
    s [1] = "false";
    rows.setElementAt (s, index);
    tableData [index][1] = toBoolean ("false");
    Cycle c = (Cycle) simulator.cycles.elementAt (index);
    c.selected = false;
    table.revalidate ();
    repaint ();
  }
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.removeCycle
//-----------------------------------------------------------------------
/**Removes the cycle that is named.
*/

public final void removeCycle (String name) {
  rebuildRows ();
  rowCount = rows.size ();
  Object s [];
  int index = -1;
  Cycle cycle = null;
  for (int i = 0; i < rowCount; i++) {
    s = (Object []) rows.elementAt(i);
    String scycle = (String) s [0];
    cycle = (Cycle) simulator.cycles.elementAt (i);
    if ((name.toLowerCase ().equals (cycle.code.toLowerCase ())) || (name.equals (scycle))) {
      index = i;
      break;
  }}
  if (index != -1) {
    // cycle still holds the matched entry because the loop breaks right after assigning it;
    // removing the current cycle resets its index and the edit menu label.
    if (simulator.currentCycle == cycle) {
      simulator.currentCycle.index = 0;
      simulator.editCycleItem.setLabel (messages.getString ("Edite1_cycle"));
    }
    // cycleCount is updated before rebuildRows because rebuildRows sizes tableData by it.
    simulator.cycles.removeElementAt (index);
    simulator.cycleCount = simulator.cycles.size ();
    simulator.repaint ();
    rebuildRows ();
}}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.setVisible
//-----------------------------------------------------------------------
/**Shows and hides the frame.
*/

  @Override
  public final void setVisible (boolean b) {
    if (b) setLocation (50, 50);
    super.setVisible(b);
  }
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.addNotify
//-----------------------------------------------------------------------
/**Positions nicely the frame elements at windows notification creation.
*/

  @Override
  public final void addNotify () {
    // The size is read before the peer exists, while it is still the content size set in the
    // constructor; after super.addNotify the insets are known. Example: insets of 30 at the top
    // and 8 on the other sides turn 780 by 439 into 796 by 477.
    Dimension size = getSize ();
    super.addNotify ();
    // Without this guard a second addNotify, after dispose and show again, would grow the frame
    // and shift the components a second time.
    if (laidOut) return;
    Insets insets = getInsets ();
    setSize(insets.left + insets.right + size.width,
      insets.top + insets.bottom + size.height);

    Component components [] = getContentPane ().getComponents ();
    for (int i = 0; i < components.length; i++) {
      Point p = components [i].getLocation ();
      p.translate(insets.left, insets.top);
      components [i].setLocation(p);
    }
    laidOut = true;
  }
/**************************************************************************
*************************** INTERNAL FUNCTIONS ****************************/
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.handleMouseClick
//-----------------------------------------------------------------------
/**Selects or unselects the cycle.
*/

final void handleMouseClick (MouseEvent e) {
  int selectedRowCount, clickCount;
  Object source = e.getSource ();
  clickCount = e.getClickCount ();
  // Only a double press on the table toggles selection; double presses on the frame or the header
  // fall through and do nothing.
  if (clickCount >= 2) {
    if (source == table) {
      selectedRowCount = table.getSelectedRowCount ();
      // Exactly one selected row is required; after the message, show brings this frame forward
      // again.
      if (selectedRowCount != 1) {
	JOptionPane.showMessageDialog (this, messages.getString ("Select_lign"));
  this.show ();
  return;
      }
      int currentRow = table.getSelectedRow ();
      Object s [] = (Object [])rows.elementAt(currentRow);
      // The stored string, not Cycle.selected, decides the toggle: a row read as selected becomes
      // false and any other becomes true.
      boolean select = NumberUtil.parseBoolean ((String) s [1]);
      if (select) s [1] = "false"; else s [1] = "true";
      rows.setElementAt (s, currentRow);
      tableData [currentRow][1] = toBoolean ((String) s [1]);
      Cycle c = (Cycle) simulator.cycles.elementAt (currentRow);
      c.selected = !select;
      // If the cycle's unit is one of the combo items, the selection change fires
      // UnitComboListener, and applyUnit writes that same unit back to this row's cycle.
      unitCombo.setSelectedItem (c.unit);
      table.revalidate ();
      repaint ();
      simulator.repaint ();
      return;
    }
  }
  else if (clickCount == 1) {
      // A single press on any of the three sources only shows the unit of the selected table row;
      // -1 means no row is selected.
      int index = table.getSelectedRow ();
      if (index != -1) {
        Cycle c = (Cycle) simulator.cycles.elementAt (index);
	unitCombo.setSelectedItem (c.unit);
        repaint ();
}}}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.refreshTable
//-----------------------------------------------------------------------
/**Updates the cycle table.
*/

final void refreshTable () {rebuildRows ();}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.deleteSelected
//-----------------------------------------------------------------------
/**Deletes the selected cycle.
*/

final void deleteSelected () {
  int  selectedRowCount;
  boolean confirm = false;
  selectedRowCount = table.getSelectedRowCount ();
  if (selectedRowCount != 1) {
    JOptionPane.showMessageDialog (this, messages.getString ("Select_lign"));
    this.show ();
    return;
  }
  //Demander confirmation de suppression du cycle :
  confirm = NumberUtil.confirm (this, messages.getString ("Suppr"), messages.getString ("Annuler"),
    messages.getString ("ATTENTION"), labels.getString ("Conf_suppr_cycle"));
  if (confirm) {
    selectedRow = table.getSelectedRow ();
    Cycle c = (Cycle) simulator.cycles.elementAt (selectedRow);
    // Deleting the current cycle resets its index and the edit menu label, as removeCycle does.
    if (simulator.currentCycle == c) {
      simulator.currentCycle.index = 0;
      simulator.editCycleItem.setLabel (messages.getString ("Edite1_cycle"));
    }
    // Same order as removeCycle: remove the cycle, update cycleCount, repaint the diagram, then
    // rebuild the table.
    simulator.cycles.removeElementAt (selectedRow);
    simulator.cycleCount = simulator.cycles.size ();
    simulator.repaint ();
    rebuildRows ();
}}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.setDefaultCycle
//-----------------------------------------------------------------------
/**Selects the cycle as the default cycle.
*/

final void setDefaultCycle () {
  int  selectedRowCount;
  selectedRowCount = table.getSelectedRowCount ();
  if (selectedRowCount != 1) {
    JOptionPane.showMessageDialog (this, messages.getString ("Select_lign"));
    this.show ();
    return;
  }
  selectedRow = table.getSelectedRow ();
  selectedCycle = (Cycle) simulator.cycles.elementAt (selectedRow);
  // Only the active flag changes, and rebuildRows moves the tick to the new current cycle.
  simulator.currentCycle = selectedCycle;
  rebuildRows ();
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.chooseColor
//-----------------------------------------------------------------------
/**Selects a color for the selected cycle.
*/

final void chooseColor () {
  int  selectedRowCount;
  selectedRowCount = table.getSelectedRowCount ();
  if (selectedRowCount != 1) {
    JOptionPane.showMessageDialog (this, messages.getString ("Select_lign"));
    this.show ();
    return;
  }
  selectedRow = table.getSelectedRow ();
  // selectedCycle and colorDialog are kept in fields because ColorChooseListener reads both when
  // the user confirms, and a confirmation with command yes sets this cycle's color.
  selectedCycle = (Cycle) simulator.cycles.elementAt (selectedRow);
  colorDialog = new ColorDialog (this, selectedCycle.color, labels.getString
    ("choix_couleur_cycle"));
  colorDialog.addColorListener (new ColorChooseListener (this));
  colorDialog.show ();
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.uncheckAll
//-----------------------------------------------------------------------
/**Unchecks all cycles.
*/

final void uncheckAll () {
  // The loop uses the rows built by the last rebuildRows and assumes that tableData and
  // simulator.cycles have at least as many entries.
  rowCount = rows.size ();
  Object s [];
  for (int i = 0; i < rowCount; i++) {
    s = (Object []) rows.elementAt (i);
    s [1] = "false";
    rows.setElementAt (s, i);
    tableData [i][1] = toBoolean ("false");
    Cycle c = (Cycle) simulator.cycles.elementAt (i);
    c.selected = false;
  }
  table.revalidate ();
  repaint ();
}
//-----------------------------------------------------------------------
//Method  : CycleManagerFrame.applyUnit
//-----------------------------------------------------------------------
/**Applies the selected unit to the selected cycle.
*/

final void applyUnit () {
  // UnitComboListener calls this on every item event, both the deselection and the selection of
  // one change; each call writes the combo's current item, so both store the same unit.
  selectedRow = table.getSelectedRow ();
  if (selectedRow != -1) {
    selectedCycle = (Cycle) simulator.cycles.elementAt (selectedRow);
    selectedCycle.unit = (String) unitCombo.getSelectedItem ();
}}}
