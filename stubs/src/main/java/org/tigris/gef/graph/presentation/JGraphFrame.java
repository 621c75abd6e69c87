// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph.presentation;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.event.ModeChangeListener;
import org.tigris.gef.ui.IStatusBar;
import org.tigris.gef.ui.ToolBar;

/**
 * A window for a JGraph. The constructor makes the menu bar, the main and graph panels (border
 * layouts) and the status bar, then calls setUpMenus; each kind of window sets its graph and tool
 * bar and lays them out. The graph's editor becomes the current editor when the window is
 * activated. Closing hides the window.
 */
public class JGraphFrame extends JFrame implements IStatusBar, ModeChangeListener {
	protected JGraph _graph;
	protected JMenuBar _menubar;
	protected ToolBar _toolbar;
	protected JPanel _mainPanel;
	protected JPanel _graphPanel;
	protected JLabel _statusbar;

	public JGraphFrame(String title) {
		super(title);
		_menubar = new JMenuBar();
		_mainPanel = new JPanel(new BorderLayout());
		_graphPanel = new JPanel(new BorderLayout());
		_statusbar = new JLabel(" ");
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				if (_graph != null) {
					Globals.curEditor(_graph.getEditor());
				}
			}
		});
		setUpMenus();
	}

	/** Fills the menu bar; none here. */
	protected void setUpMenus() {
	}

	/** When the select mode comes back, the tool bar buttons are released. */
	public void modeChange(ModeChangeEvent e) {
		if (_toolbar != null && !Globals.getSticky() && Globals.mode() instanceof ModeSelect) {
			_toolbar.unpressAllButtons();
		}
	}

	public void showStatus(String msg) {
		_statusbar.setText(msg);
	}
}
