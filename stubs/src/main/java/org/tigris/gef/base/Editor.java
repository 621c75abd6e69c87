// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.event.ModeChangeListener;
import org.tigris.gef.graph.GraphEdgeRenderer;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.GraphNodeRenderer;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigNode;

/**
 * Edits the figures of one layer, shown on a component (the canvas of a JGraph). Mouse and key
 * events go to the selection manager, which hands them to the figure under the mouse, then to the
 * mode manager, which hands them to the current mode. Mouse positions are in pixels; the editor
 * divides them by the scale of its last paint to get drawing units.
 */
public class Editor implements MouseListener, MouseMotionListener, KeyListener {
	protected SelectionManager _selectionManager;
	protected ModeManager _modeManager;
	/** The in-place text editor being used, if any; a new one (or null) takes the old one away. */
	protected JComponent _activeTextEditor;
	private GraphModel graphModel;
	private final LayerManager layerManager;
	private GraphNodeRenderer nodeRenderer;
	private GraphEdgeRenderer edgeRenderer;
	private JComponent component;
	private Fig underMouse;
	private final Vector modeListeners = new Vector();
	/** Pixels per drawing unit at the last paint. */
	double scale = 1;

	/**
	 * An editor of the given layer, or of a new LayerPerspective of gm when lay is null (a new
	 * graph model when gm is null too). The first editor made becomes the current editor.
	 */
	public Editor(GraphModel gm, Component c, Layer lay) {
		graphModel = gm != null ? gm : new DefaultGraphModel();
		if (lay == null) {
			lay = new LayerPerspective("Diagram", graphModel);
		}
		lay.editors.addElement(this);
		layerManager = new LayerManager(this, lay);
		_selectionManager = new SelectionManager(this);
		_modeManager = new ModeManager(this);
		if (c instanceof JComponent) {
			component = (JComponent) c;
		}
		if (Globals.curEditor() == null) {
			Globals.curEditor(this);
		}
	}

	/** The component that shows this editor; set by the JGraph that holds it. */
	public void setJComponent(JComponent c) {
		component = c;
	}

	/** Makes m the mode of this editor (null is ignored) and tells the mode listeners. */
	public void mode(Mode m) {
		if (m == null) {
			return;
		}
		m._editor = this;
		Mode old = _modeManager.base();
		_modeManager.setBase(m);
		if (old != m) {
			ModeChangeEvent e = new ModeChangeEvent(this);
			Vector v = (Vector) modeListeners.clone();
			for (int i = 0; i < v.size(); i++) {
				((ModeChangeListener) v.elementAt(i)).modeChange(e);
			}
		}
		damageAll();
	}

	public void addModeChangeListener(ModeChangeListener l) {
		if (!modeListeners.contains(l)) {
			modeListeners.addElement(l);
		}
	}

	public void setActiveTextEditor(JComponent te) {
		JComponent old = _activeTextEditor;
		_activeTextEditor = te;
		if (old != null && old != te && old.getParent() != null) {
			Container p = old.getParent();
			p.remove(old);
			p.repaint();
		}
	}

	/** Sends exited and entered to the figures the mouse leaves and reaches. */
	public void setUnderMouse(MouseEvent me) {
		Fig f = me == null || me.getID() == MouseEvent.MOUSE_EXITED ? null : hit(modelPoint(me));
		if (f == underMouse) {
			return;
		}
		Fig old = underMouse;
		underMouse = f;
		if (old instanceof MouseListener) {
			((MouseListener) old).mouseExited(modelEvent(me, MouseEvent.MOUSE_EXITED));
		}
		if (f instanceof MouseListener) {
			((MouseListener) f).mouseEntered(modelEvent(me, MouseEvent.MOUSE_ENTERED));
		}
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public SelectionManager getSelectionManager() {
		return _selectionManager;
	}

	public GraphModel getGraphModel() {
		return graphModel;
	}

	public void setGraphModel(GraphModel gm) {
		graphModel = gm;
		if (layerManager.getActiveLayer() instanceof LayerPerspective) {
			((LayerPerspective) layerManager.getActiveLayer()).setGraphModel(gm);
		}
	}

	public void setGraphNodeRenderer(GraphNodeRenderer r) {
		nodeRenderer = r;
	}

	public GraphNodeRenderer getGraphNodeRenderer() {
		return nodeRenderer;
	}

	public void setGraphEdgeRenderer(GraphEdgeRenderer r) {
		edgeRenderer = r;
	}

	public GraphEdgeRenderer getGraphEdgeRenderer() {
		return edgeRenderer;
	}

	// ---- figures

	public void add(Fig f) {
		layerManager.getActiveLayer().add(f);
	}

	public void remove(Fig f) {
		layerManager.getActiveLayer().remove(f);
	}

	/** Takes a figure away and its owner out of the graph model; an edge figure is deleted. */
	public void removed(Fig f) {
		_selectionManager.deselect(f);
		remove(f);
		if (graphModel instanceof DefaultGraphModel) {
			DefaultGraphModel gm = (DefaultGraphModel) graphModel;
			if (f.getOwner() instanceof NetNode) {
				gm.removeNode(f.getOwner());
			}
			if (f.getOwner() instanceof NetEdge) {
				f.delete();
				gm.removeEdge(f.getOwner());
			}
		}
	}

	/** The figures of the active layer, bottom first. */
	public Enumeration figs() {
		return layerManager.getContents().elements();
	}

	/** The topmost figure at p (drawing units), allowing a couple of pixels, or null. */
	public Fig hit(Point p) {
		Rectangle r = new Rectangle(p.x - 2, p.y - 2, 4, 4);
		Vector v = layerManager.getContents();
		for (int i = v.size() - 1; i >= 0; i--) {
			Fig f = (Fig) v.elementAt(i);
			if (f.hit(r)) {
				return f;
			}
		}
		return null;
	}

	/** The topmost port figure at p (drawing units), allowing a few pixels, or null. */
	Fig portFigAt(Point p) {
		Rectangle r = new Rectangle(p.x - 3, p.y - 3, 6, 6);
		Vector v = layerManager.getContents();
		for (int i = v.size() - 1; i >= 0; i--) {
			if (v.elementAt(i) instanceof FigNode) {
				Fig port = ((FigNode) v.elementAt(i)).hitPort(r);
				if (port != null) {
					return port;
				}
			}
		}
		return null;
	}

	/** The mouse position in drawing units. */
	Point modelPoint(MouseEvent me) {
		return new Point((int) (me.getX() / scale), (int) (me.getY() / scale));
	}

	/** The event moved to drawing units (the event itself at scale 1), with the given id. */
	MouseEvent modelEvent(MouseEvent me, int id) {
		if (me == null) {
			return null;
		}
		if (scale == 1 && id == me.getID()) {
			return me;
		}
		Point p = modelPoint(me);
		return new MouseEvent(me.getComponent(), id, me.getWhen(), me.getModifiersEx(), p.x, p.y,
			me.getClickCount(), me.isPopupTrigger(), me.getButton());
	}

	// ---- repaint and view

	public void damageAll() {
		if (component != null) {
			component.repaint();
		}
	}

	/** Repaints the region r (drawing units). */
	public void damaged(Rectangle r) {
		if (component != null) {
			component.repaint((int) (r.x * scale) - 2, (int) (r.y * scale) - 2, (int) (r.width * scale) + 5, (int) (r.height * scale) + 5);
		}
	}

	/** Scrolls the view so that the point (drawing units) shows. */
	public void scrollToShow(int x, int y) {
		if (component != null) {
			component.scrollRectToVisible(new Rectangle((int) (x * scale) - 10, (int) (y * scale) - 10, 20, 20));
		}
	}

	/** The window that shows this editor, or null. */
	public Frame findFrame() {
		return component == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, component);
	}

	/** Paints the layer, then the selection handles, then what the mode draws. */
	public void paint(Graphics g) {
		layerManager.paint(g);
		_selectionManager.paint(g);
		_modeManager.paint(g);
	}

	/** Paints the figures only. */
	public void print(Graphics g) {
		layerManager.paintContents(g);
	}

	public void executeCmd(Cmd cmd, InputEvent ie) {
		if (cmd != null) {
			cmd.doIt();
		}
	}

	// ---- events

	public void mouseClicked(MouseEvent me) {
		Globals.curEditor(this);
		_selectionManager.mouseClicked(me);
		_modeManager.mouseClicked(me);
	}

	public void mousePressed(MouseEvent me) {
		if (me.isConsumed()) {
			return;
		}
		setActiveTextEditor(null);
		Globals.curEditor(this);
		_selectionManager.mousePressed(me);
		_modeManager.mousePressed(me);
	}

	public void mouseReleased(MouseEvent me) {
		Globals.curEditor(this);
		_selectionManager.mouseReleased(me);
		_modeManager.mouseReleased(me);
	}

	public void mouseEntered(MouseEvent me) {
		Globals.curEditor(this);
		mode(Globals.mode());
		setUnderMouse(me);
		_modeManager.mouseEntered(me);
	}

	public void mouseExited(MouseEvent me) {
		setUnderMouse(me);
		_selectionManager.mouseExited(me);
		_modeManager.mouseExited(me);
	}

	public void mouseDragged(MouseEvent me) {
		Globals.curEditor(this);
		_selectionManager.mouseDragged(me);
		_modeManager.mouseDragged(me);
	}

	public void mouseMoved(MouseEvent me) {
		setUnderMouse(me);
		_selectionManager.mouseMoved(me);
		_modeManager.mouseMoved(me);
	}

	public void keyTyped(KeyEvent ke) {
		Globals.curEditor(this);
		_selectionManager.keyTyped(ke);
		_modeManager.keyTyped(ke);
	}

	public void keyPressed(KeyEvent ke) {
		Globals.curEditor(this);
		_selectionManager.keyPressed(ke);
		_modeManager.keyPressed(ke);
	}

	public void keyReleased(KeyEvent ke) {
		_selectionManager.keyReleased(ke);
		_modeManager.keyReleased(ke);
	}
}
