/*
 * Builds the window for editing the production structure: a menu bar, the ValdatecPalette toolbar,
 * a bordered graph panel and a status bar around a ValdatecGraph that wraps a DiagramEditor. The
 * public two-argument constructor goes through a private one that first runs the no-argument
 * constructor (title, close handler, palette) and then lays out the panels and sizes the drawing
 * from AppState.drawingSize. setUpMenus fills the menus with command objects labelled from the
 * locale bundle, binds accelerator keys and attaches a key listener that passes this frame's key
 * presses to the static handleKeyPress. Closing the window only hides it, and showing it makes it
 * GEF's status bar.
 */
package app.struc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import org.tigris.gef.base.Cmd;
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

import editor.util.NumberUtil;

/**
 * graphical editor of the structure. It sets up all actions and menus.
 */

public final class StructFrame extends JGraphFrame {

	/**
	 * resource bundle
	 */
	private static ResourceBundle bundle = ResourceBundle
			.getBundle(NumberUtil.bundleName, NumberUtil.locale);

	/**
	 * handle to the save item in menu so it can be enabled later
	 */
	JMenuItem saveItem;

	/**
	 * Sets the localized title and installs the closer so that closing the window hides the frame.
	 * The default palette is swapped for ValdatecPalette before any other layout is done.
	 */
	public StructFrame() {
		super(bundle.getString("prod_struct_edit"));
		addWindowListener(new StructWindowCloser(this));
		// replace with our own palette
		setToolBar(new ValdatecPalette());

	} // ctor()

	/**
	 * Wraps the drawing in a new ValdatecGraph and hands it to the private constructor, which does
	 * the layout.
	 */
	public StructFrame(String title, DiagramEditor drawing) {
		// The title argument is not passed on; the window title always comes from the bundle
		// through this().
		this(new ValdatecGraph(drawing));
	} // ctor()

	private StructFrame(ValdatecGraph gr) {
		// Runs the no-argument constructor first, so the title, closer and palette toolbar exist
		// before _graph is set and the panels are laid out.
		this();
		_graph = gr;
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(_menubar, BorderLayout.NORTH);

		_graphPanel.add(_graph, BorderLayout.CENTER);
		_graphPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		// The palette was already put into _mainPanel by setToolBar; adding the same component
		// again moves it rather than duplicating it, because AWT removes a component from its old
		// position first.
		_mainPanel.add(_toolbar, BorderLayout.NORTH);
		_mainPanel.add(_graphPanel, BorderLayout.CENTER);

		c.add(_mainPanel, BorderLayout.CENTER);
		c.add(_statusbar, BorderLayout.SOUTH);
		// This is the window size; the drawing size set below is a separate value that belongs to
		// the graph.
		setSize(300, 250);
		// Registers this frame for mode changes so that modeChange can release the palette
		// buttons.
		_graph.addModeChangeListener(this);

		// AppState.drawingSize must already hold a Dimension; if it is still null, this throws
		// NullPointerException during construction.
		int width = AppState.drawingSize.width;
		int height = AppState.drawingSize.height;
		_graph.setDrawingSize(width, height);

	}

	/**
	 * inits the menus
	 */
	protected final void setUpMenus() {
		KeyStroke cmdN, cmdO, cmdS, cmdP, cmdQ, cmdR, cmdT, cmdW, F1, F2, F3, F4, F5, F6, superD, del, cmdZ, cmdX, cmdC, cmdV, cmdG, cmdU, cmdB, cmdA, cmdF;

		// Key presses whose source is this frame reach handleKeyPress, which adds F5 as a save key
		// besides the menu accelerators.
		addKeyListener(new StructKeyHandler(this));

		JMenu m = new JMenu(bundle.getString("Fichier"));
		m.setMnemonic('F');
		_menubar.add(m);

		JMenuItem openItem = m.add(new OpenSchemaCmd());
		// The save entry starts disabled and stays so until enableSaveItem is called; while
		// disabled, its Ctrl+S accelerator does nothing.
		saveItem = m.add(new DemoNotAvailableCmd());
		saveItem.setEnabled(false);
		m.add(new SaveProjectCmd(bundle.getString("Sauversous")));

		m.addSeparator();
		Cmd comment = new DescriptionCmd();
		comment.setName(bundle.getString("Descriptif"));
		m.add(comment);

		m.addSeparator();
		JMenuItem print = m.add(new PrintCmd(bundle.getString("Imprimer")));
		Cmd exit1 = new ExitCmd();
		exit1.setName(bundle.getString("Quitter"));
		JMenuItem quit = m.add(exit1);

		m = new JMenu(bundle.getString("Edit"));
		m.setMnemonic('E');
		_menubar.add(m);

		JMenu sub = new JMenu(bundle.getString("Select_"));
		m.add(sub);

		Cmd selectall = new CmdSelectAll();
		selectall.setName(bundle.getString("tout_select"));
		JMenuItem main5 = sub.add(selectall);

		Cmd next = new CmdSelectNext(false);
		next.setName(bundle.getString("Select_suiv"));
		sub.add(next);

		Cmd previous = new CmdSelectNext(true);
		previous.setName(bundle.getString("Select_prec"));
		sub.add(previous);

		Cmd inverse = new CmdSelectInvert();
		inverse.setName(bundle.getString("inv_select"));
		sub.add(inverse);
		m.addSeparator();

		JMenuItem mirrorVertical1 = m.add(new MirrorVerticalCmd());

		// The comment variable is reused for each following command; only the items kept in locals
		// (main12, main13, toggle and others) receive accelerators later.
		comment = new CmdShowPropValdatec();
		comment.setName(bundle.getString("Affiche_prop"));

		JMenuItem main12 = m.add(comment);

		comment = new RenameCmd();
		comment.setName(bundle.getString("Renommer"));
		JMenuItem main13 = m.add(comment);

		m.addSeparator();

		comment = new DeleteCmd();
		comment.setName(bundle.getString("erase_struct"));
		m.add(comment);

		comment = new SeparatedBranchesCmd();
		comment.setName(bundle.getString("AffSeparatedBranches"));
		JMenuItem toggle = m.add(comment);

		// This item, not the DeleteCmd entry above, is the one bound to the Delete key below.
		JMenuItem erase = m.add(new CmdDeleteFromDiagram(bundle.getString("Suppr_schem")));

				
		m = new JMenu(bundle.getString("Special"));
		_menubar.add(m);
		m.setMnemonic('V');
		JMenuItem setValues = m.add(new ShowValuesCmd());
		
		m.add(new ResizeGraphCmd(bundle.getString("dim_plan")));
		m.addSeparator();

		JMenuItem splitSchema = m.add(new TransferSchemaCmd());
		
		m.add(new CmdSupprNodesProdStruct());
		
		m.add(new ExergyBalanceCmd());

		m = new JMenu(bundle.getString("Composants"));
		m.setMnemonic('C');
		_menubar.add(m);

		// These entries use the same node classes, tags and bundle keys as the ValdatecPalette
		// buttons, so the two lists must change together.
		Cmd cmd = new CreateNodeCmd(TextNode.class, "comment");
		cmd.setName(bundle.getString("comment"));
		m.add(cmd);
		m.addSeparator();

		cmd = new CreateNodeCmd(TPNode.class, "processpoint");
		cmd.setName(bundle.getString("transfoPoint"));
		m.add(cmd);

		cmd = new CreateNodeCmd(ExchNode.class, "unit");
		cmd.setName(bundle.getString("unit"));
		m.add(cmd);

		m.addSeparator();

		cmd = new CreateNodeCmd(MixerNode.class, "junction");
		cmd.setName(bundle.getString("junction"));
		m.add(cmd);

		cmd = new CreateNodeCmd(DividerNode.class, "branch");
		cmd.setName(bundle.getString("branch"));
		m.add(cmd);
		
		// add help menu
		m = new JMenu(bundle.getString("Aide"));
		m.setMnemonic('A');
		_menubar.add(m);
		Cmd helpCmd = new QuickRefCmd();
		m.add(helpCmd);
		 

		// The accelerators assigned below are Ctrl+O, S, P, Q, R, A, T, F1 to F4 and Delete; F5 is
		// handled in handleKeyPress rather than by a menu item.
		cmdN = KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK);
		cmdO = KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK);
		cmdS = KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK);
		cmdP = KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK);
		cmdQ = KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK);
		cmdR = KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK);
		superD = KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK);
		F1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
		F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
		F3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		F4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
		F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
		F6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
		cmdW = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0);
		del = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);

		cmdZ = KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK);
		cmdX = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK);
		cmdC = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK);
		cmdV = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK);
		cmdG = KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK);
		cmdU = KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK);
		cmdB = KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK);
		cmdA = KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK);
		cmdT = KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK);
		cmdF = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK);

		// Accelerators are set on the JMenuItem returned by add, which is why those items were
		// kept in local variables.
		openItem.setAccelerator(cmdO);

		saveItem.setAccelerator(cmdS);

		print.setAccelerator(cmdP);
		quit.setAccelerator(cmdQ);
		main12.setAccelerator(F4);
		mirrorVertical1.setAccelerator(F1);
		erase.setAccelerator(del);
		main5.setAccelerator(cmdA);
		main13.setAccelerator(cmdR);
		setValues.setAccelerator(F3);
		toggle.setAccelerator(F2);
		splitSchema.setAccelerator(cmdT);

	}

	/**
	 * Enables the save item that setUpMenus created disabled; calling it before setUpMenus throws
	 * NullPointerException because saveItem is still null.
	 */
	public final void enableSaveItem() {

		saveItem.setEnabled(true);
	}

	public final JGraph getGraph() {
		return _graph;
	}

	/**
	 * Only replaces the field; the component already placed in _graphPanel stays, while the
	 * delegating getters and setters below use the new graph.
	 */
	public final void setGraph(JGraph g) {
		_graph = g;
	}

	public final void setGraphModel(GraphModel gm) {
		_graph.setGraphModel(gm);
	}

	public final GraphModel getGraphModel() {
		return _graph.getGraphModel();
	}

	public final void setGraphNodeRenderer(GraphNodeRenderer gnr) {
		_graph.getEditor().setGraphNodeRenderer(gnr);
	}

	public final GraphNodeRenderer getGraphNodeRenderer() {
		return _graph.getEditor().getGraphNodeRenderer();
	}

	public final void setGraphEdgeRenderer(GraphEdgeRenderer ger) {
		_graph.getEditor().setGraphEdgeRenderer(ger);
	}

	public final GraphEdgeRenderer getGraphEdgeRenderer() {
		return _graph.getEditor().getGraphEdgeRenderer();
	}

	/**
	 * Runs from the no-argument constructor before any graph exists, so it must not touch _graph.
	 */
	public final void setToolBar(ToolBar tb) {
		_toolbar = tb;
		_mainPanel.add(_toolbar, BorderLayout.NORTH);
	}

	public final ToolBar getToolBar() {
		return _toolbar;
	}

	/**
	 * Puts the menu bar at the top of the content pane instead of JFrame's own menu-bar slot, and
	 * getJMenuBar returns this field.
	 */
	public final void setJMenuBar(JMenuBar mb) {
		_menubar = mb;
		getContentPane().add(_menubar, BorderLayout.NORTH);
	}

	public final JMenuBar getJMenuBar() {
		return _menubar;
	}

	/**
	 * Once shown, the frame becomes GEF's global status bar, so GEF status text from then on
	 * reaches _statusbar through showStatus.
	 */
	public final void setVisible(boolean b) {
		super.setVisible(b);
		if (b)
			Globals.setStatusBar(this);
	}

	@Override
	public final Object clone() {
		return null;
	}

	public final void showStatus(String s) {
		if (_statusbar != null)
			_statusbar.setText(s);
	}

	/**
	 * When the editor returns to ModeSelect and sticky mode is off, all palette buttons are
	 * released, for example after a single creation step ends.
	 */
	public final void modeChange(ModeChangeEvent mce) {
		if (!Globals.getSticky() && Globals.mode() instanceof ModeSelect)
			_toolbar.unpressAllButtons();
	}

	/**
	 * handles the function key shortcuts of the frame
	 * 
	 * @param ke
	 *            , a KeyEvent
	 */

	static void handleKeyPress(KeyEvent ke) {

		// Modifiers are read but not tested, so F5 saves with or without Ctrl or Shift;
		// AppState.project must be non-null when F5 is pressed.
		int key = ke.getKeyCode();

		int m = ke.getModifiers();

		if (key == KeyEvent.VK_F5)
			AppState.project.saveProject();

		if (key == KeyEvent.VK_F6) {
			MainFrame mode = AppState.activeMode;
		}

		if (key == KeyEvent.VK_F7) {
			MainFrame mode = AppState.activeMode;
		}

		if (key == KeyEvent.VK_F8) {
			MainFrame mode = AppState.activeMode;
		}
	}

} // classe StructFrame
