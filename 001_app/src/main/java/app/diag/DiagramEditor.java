/*
 * A GEF editor for the diagram that starts in ModeSelectValdatec. Before each mouse or key event
 * it makes itself the global current editor. It then hands the event to the selection manager
 * first and the mode manager second. Removing a figure also removes its owner node or edge from
 * the shared DiagramContext.graphModel. Every damage request repaints the whole editor. Painting
 * scales the graphics by DiagramContext.scaleX and scaleY before drawing layers, selections and
 * mode feedback.
 */
package app.diag;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.Selection;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;

/**
 * Editor that starts in ModeSelectValdatec mode and forwards input to the selection manager before
 * the mode manager.
 */
public final class DiagramEditor extends Editor {
  
	public DiagramEditor(ValdatecGraphModel eof) {
		this(((GraphModel) eof), ((Component) (null)), ((Layer) (null)));
	}

  public DiagramEditor() {
    this(((GraphModel) (null)), ((Component) (null)), ((Layer) (null)));
  }

  public DiagramEditor(Diagram diagram) {
    this(((GraphModel) (diagram.getGraphModel())), ((Component) (null)), ((Layer) (diagram.getLayer())));
  }

  /**
   * Every public constructor ends here. The super constructor always receives null for the
   * component, and only the graph model and layer are passed on.
   */
  private DiagramEditor(GraphModel gm, Component comp, Layer _m) {
    super(((GraphModel) (gm)), null, ((Layer) (_m)));
    mode(new ModeSelectValdatec(this));
  }

  public final void mouseClicked(MouseEvent me) {
    Globals.curEditor(this);
    _selectionManager.mouseClicked(me);
    _modeManager.mouseClicked(me);
  }

  public final void mousePressed(MouseEvent me) {
    // Events already consumed elsewhere are dropped. Otherwise any active text editor is cleared
    // before the press is dispatched.
    if (me.isConsumed()) {
      return;
    }
    setActiveTextEditor(null);
    Globals.curEditor(this);
    _selectionManager.mousePressed(me);
    _modeManager.mousePressed(me);
  }

  public final void mouseReleased(MouseEvent me) {
    Globals.curEditor(this);
    _selectionManager.mouseReleased(me);
    _modeManager.mouseReleased(me);
  }

  public final void mouseEntered(MouseEvent me) {
    Globals.curEditor(this);
    // On entry the editor adopts the globally chosen mode, so a mode picked while the pointer was
    // elsewhere takes effect here.
    mode(Globals.mode());
    setUnderMouse(me);
    _modeManager.mouseEntered(me);
  }

  public final void keyTyped(KeyEvent ke) {
    Globals.curEditor(this);
    _selectionManager.keyTyped(ke);
    _modeManager.keyTyped(ke);
  }

  public final void keyPressed(KeyEvent ke) {
    Globals.curEditor(this);
    _selectionManager.keyPressed(ke);
    _modeManager.keyPressed(ke);
  }

  /**
   * Key releases reach neither the selection manager nor the mode manager.
   */
  public final void keyReleased (KeyEvent ke) {
  }

  public final void executeCmd(Cmd cmd, InputEvent ie) {
    if (cmd == null) {
      return;
    }
    // Any Throwable from the command is printed to standard output with its stack trace and not
    // rethrown, so event handling carries on.
    try {
      cmd.doIt();
    }
    catch (Throwable ex) {
      System.out.println("While executing " + cmd + " on event " +
			 ie + " the following error occured:");
      ex.printStackTrace();
    }
  }

  public final void removed(Fig f) {
    // The figure is deselected before removal so that no selection still points at it. Only then
    // is its model owner, node or edge, dropped from the shared graph model.
    _selectionManager.deselect(f);
    remove(f);
    if (f.getOwner() instanceof NetNode) {
      DiagramContext.graphModel.removeNode((NetNode) f.getOwner());
    }
    if (f.getOwner() instanceof NetEdge) {
      f.delete();
      DiagramContext.graphModel.removeEdge((NetEdge) f.getOwner());
      }
  }

  public final void damaged(Rectangle r) {
    // The given region is ignored; the whole editor is repainted.
    damageAll();
  }

  public final void damaged(Fig f) {
    damageAll();
  }

  public final void damaged(Selection s) {
    damageAll();
  }

  public final synchronized void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    // The scale is applied once to the shared Graphics2D, so layers, selection handles and mode
    // feedback all draw in the same scaled coordinates.
    g2d.scale(DiagramContext.scaleX, DiagramContext.scaleY);

    getLayerManager().paint(g);
    _selectionManager.paint(g);
    _modeManager.paint(g);
    if (_activeTextEditor != null) {
      _activeTextEditor.repaint();
    }
  }
}
