package app.struc;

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
 * A simple editor frame for a Top'Opt editor.
 */
public final class DiagramEditor extends Editor {
    /**
     * Constructor.
     * @param gm graph model
     */
    public DiagramEditor(ValdatecGraphModel gm) {
        this(gm, null, null);
    }

  /**
   * Constructor with no argument
   */
    public DiagramEditor() {
        this(null, null, null);
    }

    /**
     * Constructor.
     * @param d a <code>Diagram</code>
     */
    public DiagramEditor(Diagram d) {
        // d must not be null. Its graph model and layer are reused.
        this(d.getGraphModel(), null, d.getLayer());
    }

    /**
     * Private constructor.
     * @param gm graph model
     * @param c component
     * @param lay layer
     */
    private DiagramEditor(GraphModel gm, Component c, Layer lay) {
        // The component argument is never passed on; the base editor always receives null for it.
        super(gm, null, lay);
      // Every editor starts in ModeSelectValdatec.
      mode(new ModeSelectValdatec(this));
    }

    /**
     * Handles mouse clicked events.
     * @param me the mouse event
     */
    public final void mouseClicked(MouseEvent me) {
        // Each event first makes this editor the global current editor, so commands that use
        // Globals.curEditor() act on it. The selection manager then handles the event before the
        // mode manager.
        Globals.curEditor(this);
        _selectionManager.mouseClicked(me);
        _modeManager.mouseClicked(me);
    }

    /**
     * Handles mouse button pressed events.
     * @param me the mouse event
     */
    public final void mousePressed(MouseEvent me) {
        // A press that is already consumed is skipped entirely, so any active text edit stays
        // open.
        if (me.isConsumed()) {
            return;
        }
        setActiveTextEditor(null);
        Globals.curEditor(this);
        _selectionManager.mousePressed(me);
        _modeManager.mousePressed(me);
    }

    /**
     * Handles mouse button released events.
     * @param me the mouse event
     */
    public final void mouseReleased(MouseEvent me) {
        Globals.curEditor(this);
        _selectionManager.mouseReleased(me);
        _modeManager.mouseReleased(me);
    }

    /**
     * Handles mouse entered events.
     * @param me the mouse event
     */
    public final void mouseEntered(MouseEvent me) {
        Globals.curEditor(this);
        // Entering adopts the global mode, so a mode chosen in another editor carries over.
        mode(Globals.mode());
        setUnderMouse(me);
        _modeManager.mouseEntered(me);
    }

    /**
     * Handles key typed events.
     * @param ke the key event
     */
    public final void keyTyped(KeyEvent ke) {
        Globals.curEditor(this);
        _selectionManager.keyTyped(ke);
        _modeManager.keyTyped(ke);
    }

  /**
   * Handles key pressed events
   * @param ke the key event
   */
    public final void keyPressed(KeyEvent ke) {
        Globals.curEditor(this);
        _selectionManager.keyPressed(ke);
        _modeManager.keyPressed(ke);
    }

    /**
     * This method does nothing.
     * @param ke the key event
     */
    public final void keyReleased(KeyEvent ke)
    {
    }

  /**
   * Executes a command.
   * @param cmd the command to be executed.
   * @param argMe command option
   */
    public final void executeCmd(Cmd cmd, InputEvent argMe) {
        // A null command is ignored. Any Throwable from doIt, Errors included, is printed and not
        // rethrown, so event handling continues.
        if (cmd == null) { return; }
        try {
            cmd.doIt();
        }
        catch (Throwable t) {
            System.out.println("While executing " + cmd
                               + " on event " + argMe
                               + " the following error occured:");
            t.printStackTrace();
        }
    }

   /**
    * Removes a Fig from the screen and its owner from the graph model.
    * @param f the figure to remove
    */
    public final void removed(Fig f) {
        _selectionManager.deselect(f);
        remove(f);
        // Node owners are removed from the shared AppState.graphModel, not from this editor's own
        // model. An edge's figure is deleted before its owner is removed.
        if (f.getOwner() instanceof NetNode) {
            AppState.graphModel
                .removeNode((NetNode) f.getOwner());
        }
        if (f.getOwner() instanceof NetEdge) {
            f.delete();
            AppState.graphModel
                .removeEdge((NetEdge) f.getOwner());
        }

    }

    /**
     * Damages a specific rectangular screen region.
     * @param r the damaged region
     */
    @Override
    public final void damaged(Rectangle r) {damageAll();}

    /**
     * Damages a specific Fig.
     * @param f the damaged figure
     */
    public final void damaged(Fig f) { damageAll(); }

    /**
     * Damages the current Selection.
     * @param s the damaged selection
     */
    public final void damaged(Selection s) {damageAll();}

    /**
     * This method paints the drawing pane.
     * @param g sketch
     */
    public final synchronized void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // g2d is the same object as g, so layers, selections and mode all draw at the zoom scale.
        // For example, a zoom of 2.0 draws a 10-pixel figure 20 pixels wide.
        g2d.scale(AppState.zoomX, AppState.zoomY);
        getLayerManager().paint(g);
        _selectionManager.paint(g);
        _modeManager.paint(g);
        if (_activeTextEditor != null) { _activeTextEditor.repaint(); }
    }


}
