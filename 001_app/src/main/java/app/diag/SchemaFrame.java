/*
 * Builds the schema editor window around a GEF JGraph. The public two-argument constructor wraps a
 * new DiagramGraph and chains to the no-argument constructor, which sets the title, close listener
 * and ToolPalette; it then lays out the menu bar, toolbar, graph panel and status bar. setUpMenus
 * fills the menu bar with file, edit, special, component and help menus and assigns their
 * accelerators at the end. Most other methods pass through to the current graph's editor or model.
 * Static handleFunctionKey acts on shared DiagramContext state.
 */
package app.diag;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import editor.util.NumberUtil;
import org.tigris.gef.base.CmdSelectAll;
import org.tigris.gef.base.CmdSelectInvert;
import org.tigris.gef.base.CmdSelectNext;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.graph.GraphEdgeRenderer;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.GraphNodeRenderer;
import org.tigris.gef.graph.presentation.JGraph;
import org.tigris.gef.graph.presentation.JGraphFrame;
import org.tigris.gef.ui.ToolBar;

public final class SchemaFrame extends JGraphFrame {

  /**
   * Loaded once when the class initializes, using NumberUtil's bundle name and locale. The title
   * and almost every menu label come from it, so a missing key throws MissingResourceException
   * while the frame or its menus are being built.
   */
  private static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

  /**
   * Public so that enableSave and disableSave, and any other code, can reach the Save item; it
   * stays null until setUpMenus assigns it.
   */
  public JMenuItem saveItem;

  /**
   * Hands a new DiagramGraph for the editor to the private constructor, which does all the layout.
   */
  public SchemaFrame(final String s, final DiagramEditor editor) {
    this(new DiagramGraph(editor));
  }

  public SchemaFrame() {
    super(SchemaFrame.messages.getString("Editeur_schem"));
    addWindowListener(new FrameCloseListener(this));
    setToolBar(new ToolPalette());
  }

  /**
   * this() must run first so the frame and toolbar exist. _graph is then replaced before the
   * panels are assembled, so the DiagramGraph passed in is the one placed in _graphPanel and given
   * the mode listener.
   */
  private SchemaFrame(final DiagramGraph graph) {
    this();
    this._graph = graph;
    final Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    // With BorderLayout, the menu bar sits in the top region, the main panel (toolbar above the
    // graph panel) fills the centre, and the status bar takes the bottom.
    contentPane.add(this._menubar, "North");
    this._graphPanel.add(this._graph, "Center");
    this._graphPanel.setBorder(new EtchedBorder(1));
    this._mainPanel.add(this._toolbar, "North");
    this._mainPanel.add(this._graphPanel, "Center");
    contentPane.add(this._mainPanel, "Center");
    contentPane.add(this._statusbar, "South");
    setSize(300, 250);
    // Registering this frame lets modeChange release toolbar buttons whenever the graph's editing
    // mode changes.
    this._graph.addModeChangeListener(this);
    // DiagramContext.drawingSize must be set before any frame is built; if it is null, this line
    // throws.
    final int width = DiagramContext.drawingSize.width;
    final int height = DiagramContext.drawingSize.height;

    this._graph.setDrawingSize(width, height);
  }

  /**
   * Builds each menu in a fixed order and keeps local references to the items that get
   * accelerators, assigning all accelerators only after every item exists. The key listener added
   * first routes key presses on the frame to handleFunctionKey.
   */
  protected final void setUpMenus() {
    this.addKeyListener(new FrameKeyListener(this));
    final JMenu menu = new JMenu(SchemaFrame.messages.getString("Fichier"));
    menu.setMnemonic('F');
    this._menubar.add(menu);
    final JMenuItem openItem = menu.add(new OpenSchemaCmd());
    this.saveItem = menu.add(new SaveProjectCmd());
    // Save starts disabled and changes only through enableSave and disableSave.
    this.saveItem.setEnabled(false);
    menu.add(new SaveAsCmd(SchemaFrame.messages.getString("Sauversous")));
    menu.addSeparator();
    menu.add(new LibrarySchemaCmd());
    final CmdEditDescription cmdEditDescription = new CmdEditDescription();
    cmdEditDescription.setName(SchemaFrame.messages.getString("Descriptif"));
    menu.add(cmdEditDescription);
    final CmdProjectLibrary cmdProjectLibrary = new CmdProjectLibrary();
    cmdProjectLibrary.setName(SchemaFrame.messages.getString("LibProjAss"));
    menu.add(cmdProjectLibrary);
    menu.addSeparator();
    final JMenuItem printItem = menu.add(new PrintAction(SchemaFrame.messages.getString("Imprimer")));
    final CmdExit cmdExit = new CmdExit();
    cmdExit.setName(SchemaFrame.messages.getString("Quitter"));
    final JMenuItem exitItem = menu.add(cmdExit);
    final JMenu menu2 = new JMenu(SchemaFrame.messages.getString("Edit"));
    menu2.setMnemonic('E');
    this._menubar.add(menu2);
    final JMenu menu3 = new JMenu(SchemaFrame.messages.getString("Select_"));
    menu2.add(menu3);
    final CmdSelectAll cmdSelectAll = new CmdSelectAll();
    cmdSelectAll.setName(SchemaFrame.messages.getString("tout_select"));
    final JMenuItem selectAllItem = menu3.add(cmdSelectAll);
    // The CmdSelectNext flag picks the direction: false for the item labelled from Select_suiv,
    // true for Select_prec.
    final CmdSelectNext cmdSelectNext = new CmdSelectNext(false);
    cmdSelectNext.setName(SchemaFrame.messages.getString("Select_suiv"));
    menu3.add(cmdSelectNext);
    final CmdSelectNext cmdSelectNext2 = new CmdSelectNext(true);
    cmdSelectNext2.setName(SchemaFrame.messages.getString("Select_prec"));
    menu3.add(cmdSelectNext2);
    final CmdSelectInvert cmdSelectInvert = new CmdSelectInvert();
    cmdSelectInvert.setName(SchemaFrame.messages.getString("inv_select"));
    menu3.add(cmdSelectInvert);
    final JMenu menu4 = new JMenu(SchemaFrame.messages.getString("Nudge"));
    menu3.add(menu4);
    // NudgeAction arguments 1, 2, 3 and 4 get accelerators with key codes 37, 39, 38 and 40 in
    // that order, all with modifier 1.
    final JMenuItem nudgeLeftItem = menu4.add(new NudgeAction(1));
    final JMenuItem nudgeRightItem = menu4.add(new NudgeAction(2));
    final JMenuItem nudgeUpItem = menu4.add(new NudgeAction(3));
    final JMenuItem nudgeDownItem = menu4.add(new NudgeAction(4));

    final KeyStroke keyStroke = KeyStroke.getKeyStroke(37, 1);
    final KeyStroke keyStroke2 = KeyStroke.getKeyStroke(39, 1);
    final KeyStroke keyStroke3 = KeyStroke.getKeyStroke(38, 1);
    final KeyStroke keyStroke4 = KeyStroke.getKeyStroke(40, 1);
    nudgeLeftItem.setAccelerator(keyStroke);
    nudgeRightItem.setAccelerator(keyStroke2);
    nudgeUpItem.setAccelerator(keyStroke3);
    nudgeDownItem.setAccelerator(keyStroke4);

    // This submenu's four commands get accelerators with key codes 116 to 119 and no modifier.
    // handleFunctionKey also reacts to those codes, but through DiagramContext calls instead of
    // these command objects.
    final JMenu menu5 = new JMenu(SchemaFrame.messages.getString("multiple_selection"));
    menu3.add(menu5);
    final CmdRedrawAll cmdRedrawAll = new CmdRedrawAll();
    cmdRedrawAll.setName(SchemaFrame.messages.getString("recalc_projet"));
    final JMenuItem recalcProjectItem = menu5.add(cmdRedrawAll);
    final ReloadDiagramCmd reloadDiagramCmd = new ReloadDiagramCmd();
    reloadDiagramCmd.setName(SchemaFrame.messages.getString("maj_selection"));
    final JMenuItem updateSelectionItem = menu5.add(reloadDiagramCmd);
    final CmdRefresh cmdRefresh = new CmdRefresh();
    cmdRefresh.setName(SchemaFrame.messages.getString("recalc_selection"));
    final JMenuItem recalcSelectionItem = menu5.add(cmdRefresh);
    final UpdateCmd updateCmd = new UpdateCmd();
    updateCmd.setName(SchemaFrame.messages.getString("aff_selection"));
    final JMenuItem showSelectionItem = menu5.add(updateCmd);
    final CmdCopy cmdCopy = new CmdCopy();
    cmdCopy.setName(SchemaFrame.messages.getString("copier_selection"));
    menu2.add(cmdCopy);
    final CmdPaste cmdPaste = new CmdPaste();
    cmdPaste.setName(SchemaFrame.messages.getString("coller_selection"));
    menu2.add(cmdPaste);
    menu2.addSeparator();
    final JMenuItem mirrorItem = menu2.add(new CmdMirrorVertical());
    final ShowValdatecPropsCmd showValdatecPropsCmd = new ShowValdatecPropsCmd();
    showValdatecPropsCmd.setName(SchemaFrame.messages.getString("Affiche_prop"));
    final JMenuItem propertiesItem = menu2.add(showValdatecPropsCmd);
    final RenameComponentCmd renameComponentCmd = new RenameComponentCmd();
    renameComponentCmd.setName(SchemaFrame.messages.getString("Renommer"));
    final JMenuItem renameItem = menu2.add(renameComponentCmd);
    menu2.addSeparator();
    final CmdDelete cmdDelete = new CmdDelete();
    cmdDelete.setName(SchemaFrame.messages.getString("Efface_schem"));
    menu2.add(cmdDelete);
    final ToggleBranchesCmd toggleBranchesCmd = new ToggleBranchesCmd();
    toggleBranchesCmd.setName(SchemaFrame.messages.getString("AffSeparatedBranches"));
    final JMenuItem branchesItem = menu2.add(toggleBranchesCmd);
    // There are two delete entries: CmdDelete gets no accelerator, while DeleteSelectionCmd gets
    // key code 127 with no modifier.
    final JMenuItem deleteItem = menu2.add(new DeleteSelectionCmd(SchemaFrame.messages.getString("Suppr_schem")));
    final JMenu menu6 = new JMenu(SchemaFrame.messages.getString("Special"));
    this._menubar.add(menu6);
    menu6.setMnemonic('V');
    final JMenuItem highlightItem = menu6.add(new CmdToggleHighlight());
    menu6.add(new ResizeGraphCmd(SchemaFrame.messages.getString("dim_plan")));
    menu6.addSeparator();
    menu6.add(new SchemaWindowCmd());
    menu6.add(new SelectMultipleCmd());
    final JMenu menu7 = new JMenu(SchemaFrame.messages.getString("Composants"));
    menu7.setMnemonic('C');
    this._menubar.add(menu7);
    // Each CmdCreateValdatecNode pairs a node class with a type string. Labels come from the
    // bundle, except the three external entries further down, which use fixed English text.
    final CmdCreateValdatecNode cmdCreateValdatecNode = new CmdCreateValdatecNode(BalanceNode.class, "balance");
    cmdCreateValdatecNode.setName(SchemaFrame.messages.getString("Bilan"));
    menu7.add(cmdCreateValdatecNode);
    final CmdCreateValdatecNode cmdCreateValdatecNode2 = new CmdCreateValdatecNode(TextNode.class, "comment");
    cmdCreateValdatecNode2.setName(SchemaFrame.messages.getString("comment"));
    menu7.add(cmdCreateValdatecNode2);
    menu7.addSeparator();
    final CmdCreateValdatecNode cmdCreateValdatecNode3 = new CmdCreateValdatecNode(TPNode.class, "processpoint");
    cmdCreateValdatecNode3.setName(SchemaFrame.messages.getString("transfoPoint"));
    menu7.add(cmdCreateValdatecNode3);
    final CmdCreateValdatecNode cmdCreateValdatecNode4 = new CmdCreateValdatecNode(ExchNode.class, "exchange");
    cmdCreateValdatecNode4.setName(SchemaFrame.messages.getString("echange"));
    menu7.add(cmdCreateValdatecNode4);
    final CmdCreateValdatecNode cmdCreateValdatecNode5 = new CmdCreateValdatecNode(ComprNode.class, "compression");
    cmdCreateValdatecNode5.setName(SchemaFrame.messages.getString("compression"));
    menu7.add(cmdCreateValdatecNode5);
    final CmdCreateValdatecNode cmdCreateValdatecNode6 = new CmdCreateValdatecNode(ExpanNode.class, "expansion");
    cmdCreateValdatecNode6.setName(SchemaFrame.messages.getString("detente"));
    menu7.add(cmdCreateValdatecNode6);
    final CmdCreateValdatecNode cmdCreateValdatecNode7 = new CmdCreateValdatecNode(CombNode.class, "combustion");
    cmdCreateValdatecNode7.setName(SchemaFrame.messages.getString("combustion"));
    menu7.add(cmdCreateValdatecNode7);
    final CmdCreateValdatecNode cmdCreateValdatecNode8 = new CmdCreateValdatecNode(ThrottleNode.class, "throttling");
    cmdCreateValdatecNode8.setName(SchemaFrame.messages.getString("laminage"));
    menu7.add(cmdCreateValdatecNode8);
    menu7.addSeparator();
    final CmdCreateValdatecNode cmdCreateValdatecNode9 = new CmdCreateValdatecNode(MixerNode.class, "mixer");
    cmdCreateValdatecNode9.setName(SchemaFrame.messages.getString("melangeur"));
    menu7.add(cmdCreateValdatecNode9);
    final CmdCreateValdatecNode cmdCreateValdatecNode10 = new CmdCreateValdatecNode(DividerNode.class, "divider");
    cmdCreateValdatecNode10.setName(SchemaFrame.messages.getString("diviseur"));
    menu7.add(cmdCreateValdatecNode10);
    final CmdCreateValdatecNode cmdCreateValdatecNode11 = new CmdCreateValdatecNode(SeparatorNode.class, "separator");
    cmdCreateValdatecNode11.setName(SchemaFrame.messages.getString("separateur"));
    menu7.add(cmdCreateValdatecNode11);
    menu7.addSeparator();
    final CmdCreateValdatecNode cmdCreateValdatecNode12 = new CmdCreateValdatecNode(UtilityNode.class, "utility");
    cmdCreateValdatecNode12.setName(SchemaFrame.messages.getString("utilite"));
    menu7.add(cmdCreateValdatecNode12);
    menu7.addSeparator();
    final CmdCreateValdatecNode cmdCreateValdatecNode13 = new CmdCreateValdatecNode(ExternalNode.class, "external");
    cmdCreateValdatecNode13.setName("external process");
    menu7.add(cmdCreateValdatecNode13);
    final CmdCreateValdatecNode cmdCreateValdatecNode14 = new CmdCreateValdatecNode(ExternalMixerNode.class, "ext_mixer");
    cmdCreateValdatecNode14.setName("external mixer");
    menu7.add(cmdCreateValdatecNode14);
    final CmdCreateValdatecNode cmdCreateValdatecNode15 = new CmdCreateValdatecNode(ExternalDividerNode.class, "ext_divider");
    cmdCreateValdatecNode15.setName("external divider");
    menu7.add(cmdCreateValdatecNode15);
    final JMenu menu8 = new JMenu(SchemaFrame.messages.getString("Aide"));
    menu8.setMnemonic('A');
    this._menubar.add(menu8);
    menu8.add(new CmdQuickRef());

    KeyStroke.getKeyStroke(78, 2);
    final KeyStroke keyStroke6 = KeyStroke.getKeyStroke(79, 2);
    final KeyStroke keyStroke7 = KeyStroke.getKeyStroke(83, 2);
    final KeyStroke keyStroke8 = KeyStroke.getKeyStroke(80, 2);
    final KeyStroke keyStroke9 = KeyStroke.getKeyStroke(81, 2);
    final KeyStroke keyStroke10 = KeyStroke.getKeyStroke(82, 2);
    KeyStroke.getKeyStroke(115, 8);
    final KeyStroke keyStroke12 = KeyStroke.getKeyStroke(115, 0);
    final KeyStroke keyStroke13 = KeyStroke.getKeyStroke(112, 0);
    final KeyStroke keyStroke14 = KeyStroke.getKeyStroke(113, 0);
    final KeyStroke keyStroke15 = KeyStroke.getKeyStroke(114, 0);
    final KeyStroke keyStroke16 = KeyStroke.getKeyStroke(116, 0);
    final KeyStroke keyStroke17 = KeyStroke.getKeyStroke(117, 0);
    final KeyStroke keyStroke18 = KeyStroke.getKeyStroke(118, 0);
    final KeyStroke keyStroke19 = KeyStroke.getKeyStroke(119, 0);
    final KeyStroke keyStroke20 = KeyStroke.getKeyStroke(127, 0);
    KeyStroke.getKeyStroke(90, 2);
    KeyStroke.getKeyStroke(88, 2);
    KeyStroke.getKeyStroke(67, 2);
    KeyStroke.getKeyStroke(86, 2);
    KeyStroke.getKeyStroke(71, 2);
    KeyStroke.getKeyStroke(85, 2);
    KeyStroke.getKeyStroke(66, 2);
    KeyStroke.getKeyStroke(70, 2);
    final KeyStroke keyStroke29 = KeyStroke.getKeyStroke(65, 2);
    KeyStroke.getKeyStroke(66, 3);
    KeyStroke.getKeyStroke(70, 3);
    // Keystrokes with modifier 2 go to open, save, print, exit, rename and select all. Keystrokes
    // without a modifier go to properties, mirror, branches, highlight, delete and the four
    // multiple-selection commands.
    openItem.setAccelerator(keyStroke6);
    this.saveItem.setAccelerator(keyStroke7);
    printItem.setAccelerator(keyStroke8);
    exitItem.setAccelerator(keyStroke9);
    propertiesItem.setAccelerator(keyStroke12);
    mirrorItem.setAccelerator(keyStroke13);
    deleteItem.setAccelerator(keyStroke20);
    selectAllItem.setAccelerator(keyStroke29);
    renameItem.setAccelerator(keyStroke10);
    highlightItem.setAccelerator(keyStroke15);
    branchesItem.setAccelerator(keyStroke14);
    recalcProjectItem.setAccelerator(keyStroke16);
    updateSelectionItem.setAccelerator(keyStroke17);
    recalcSelectionItem.setAccelerator(keyStroke18);
    showSelectionItem.setAccelerator(keyStroke19);
  }

  /**
   * Both this and disableSave only touch saveItem, which is null before setUpMenus runs, so
   * calling either one earlier throws NullPointerException.
   */
  public final void enableSave() {
    this.saveItem.setEnabled(true);
  }

  public final void disableSave() {
    this.saveItem.setEnabled(false);
  }

  /** Repaints the diagram. */
  public final void refresh() {
    // damageAll marks the whole drawing for redraw on the current graph's editor; repaint then
    // schedules the frame itself.
    this._graph.getEditor().damageAll();
    repaint();
  }

  /** Shows the schema file in the title. */
  public final void updateTitle() {
    // schemaDir and fileName are joined with nothing between them, so schemaDir must already end
    // with a separator. For example, "proj/" and "a.sch" give "proj/a.sch". A null value prints as
    // "null".
    setTitle(messages.getString("Editeur_schem") + "  " + messages.getString("Fichier") + "  " + DiagramContext.schemaDir + DiagramContext.fileName);
  }

  public final JGraph getGraph() {
    return this._graph;
  }

  /**
   * Only replaces the field. The component already placed in _graphPanel, and the mode listener,
   * stay on the previous graph; the pass-through methods below reach the new one.
   */
  public final void setGraph(final JGraph graph) {
    this._graph = graph;
  }

  public final void setGraphModel(final GraphModel model) {
    this._graph.setGraphModel(model);
  }

  public final GraphModel getGraphModel() {
    return this._graph.getGraphModel();
  }

  public final void setGraphNodeRenderer(final GraphNodeRenderer graphNodeRenderer) {
    this._graph.getEditor().setGraphNodeRenderer(graphNodeRenderer);
  }

  public final GraphNodeRenderer getGraphNodeRenderer() {
    return this._graph.getEditor().getGraphNodeRenderer();
  }

  public final void setGraphEdgeRenderer(final GraphEdgeRenderer graphEdgeRenderer) {
    this._graph.getEditor().setGraphEdgeRenderer(graphEdgeRenderer);
  }

  public final GraphEdgeRenderer getGraphEdgeRenderer() {
    return this._graph.getEditor().getGraphEdgeRenderer();
  }

  /**
   * Called from the no-argument constructor. The private constructor adds _toolbar to the same
   * region again, and Swing moves a component that is already in the container instead of
   * duplicating it.
   */
  public final void setToolBar(final ToolBar toolBar) {
    this._toolbar = toolBar;
    this._mainPanel.add(this._toolbar, "North");
  }

  public final ToolBar getToolBar() {
    return this._toolbar;
  }

  /**
   * Does not call JFrame's own menu bar slot. The bar is placed in the content pane's North region
   * instead, and getJMenuBar returns this field.
   */
  public final void setJMenuBar(final JMenuBar menubar) {
    this._menubar = menubar;
    this.getContentPane().add(this._menubar, "North");
  }

  public final JMenuBar getJMenuBar() {
    return this._menubar;
  }

  /**
   * Showing the frame makes it GEF's global status bar target. Hiding it leaves that registration
   * unchanged.
   */
  @Override
  public final void setVisible(final boolean b) {
    super.setVisible(b);
    if (b) {
      Globals.setStatusBar(this);
    }
  }

  @Override
  public final Object clone() {
    return null;
  }

  /**
   * Ignores the text while _statusbar is null.
   */
  public final void showStatus(final String text) {
    if (this._statusbar != null) {
      this._statusbar.setText(text);
    }
  }

  /**
   * Unless sticky mode is on, returning to ModeSelect releases every toolbar button so the palette
   * matches the active mode.
   */
  public final void modeChange(final ModeChangeEvent modeChangeEvent) {
    if (!Globals.getSticky() && Globals.mode() instanceof ModeSelect) {
      this._toolbar.unpressAllButtons();
    }
  }

  /**
   * keyCode holds one value, so an event runs at most one branch. Code 116 needs
   * DiagramContext.project to be non-null. Codes 117 to 119 do nothing when no selection frame is
   * set; for example, 118 with a null selectionFrame is ignored.
   */
  static void handleFunctionKey(final KeyEvent keyEvent) {
    final int keyCode = keyEvent.getKeyCode();
    keyEvent.getModifiers();
    if (keyCode == 116) {
      DiagramContext.project.calcValdatec();
    }
    if (keyCode == 117 && DiagramContext.selectionFrame != null) {
      DiagramContext.selectionFrame.reloadSelection();
    }
    if (keyCode == 118 && DiagramContext.selectionFrame != null) {
      DiagramContext.selectionFrame.computeAll();
    }
    if (keyCode == 119 && DiagramContext.selectionFrame != null) {
      DiagramContext.selectionFrame.toggleEdges();
    }
  }

}
