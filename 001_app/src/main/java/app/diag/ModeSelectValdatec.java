package app.diag;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.Handle;

/**
 * Selection mode of the diagram editor: a press selects the figure under the mouse (Shift toggles
 * it) and moves the selection; a drag on the background draws a rubber band whose figures are
 * selected on release. Mouse positions are divided by the editor's zoom.
 */
public class ModeSelectValdatec extends ModeSelect {

  private Point startPoint = new Point(0, 0);

  private boolean dragging = false;

  private Rectangle rubberBand = new Rectangle(0, 0, 0, 0);

  private boolean shiftDown = false;

  public ModeSelectValdatec(DiagramEditor host) {
    super(host);
  }

  public ModeSelectValdatec() {
    super();
  }

  public void mousePressed(MouseEvent me) {
    if (me.isConsumed()) return;
    if (me.getModifiers() == InputEvent.BUTTON3_MASK) return;
    if (me.isControlDown()) {
      gotoBroomMode(me);
      return;
    }
    if (me.isAltDown()) return;

    int sx = (int) (me.getX() / DiagramContext.scaleX), sy = (int) (me.getY() / DiagramContext.scaleY);
    startPoint = new Point(sx, sy);
    rubberBand.setBounds(sx, sy, 0, 0);
    shiftDown = me.isShiftDown();

    SelectionManager sm = _editor.getSelectionManager();
    Fig clickedFig = _editor.hit(startPoint);
    Rectangle r = new Rectangle(sx - 4, sy - 4, 8, 8);
    if (clickedFig == null && !sm.hit(r)) return;

    Handle h = new Handle(-1);
    sm.hitHandle(new Rectangle(sx - 4, sy - 4, 8, 8), h);
    if (h.index >= 0) {
      gotoModifyMode(me);
      me.consume();
      return;
    }
    if (clickedFig != null) {
      if (shiftDown) sm.toggle(clickedFig);
      else if (!sm.containsFig(clickedFig)) sm.select(clickedFig);
    }
    if (sm.hit(r)) {
      gotoModifyMode(me);
    }
    me.consume();
  }

  public void mouseDragged(MouseEvent me) {
    if (me.getModifiers() == InputEvent.BUTTON3_MASK) return;
    if (me.isConsumed()) return;
    if (me.isAltDown()) return;
    int mx = (int) (me.getX() / DiagramContext.scaleX), my = (int) (me.getY() / DiagramContext.scaleY);
    dragging = true;
    int x = Math.min(startPoint.x, mx);
    int y = Math.min(startPoint.y, my);
    int w = Math.max(startPoint.x, mx) - x;
    int h = Math.max(startPoint.y, my) - y;
    _editor.damaged(rubberBand);
    rubberBand.setBounds(x, y, w, h);
    _editor.damaged(rubberBand);
    _editor.scrollToShow(mx, my);
    me.consume();
  }

  public void mouseReleased(MouseEvent me) {
    if (me.isConsumed()) return;
    int mx = (int) (me.getX() / DiagramContext.scaleX), my = (int) (me.getY() / DiagramContext.scaleY);
    dragging = false;
    Fig clickedFig;
    Vector newFigs = new Vector();
    Rectangle r = new Rectangle(mx - 4, my - 4, 8, 8);
    for (Enumeration figs = _editor.figs(); figs.hasMoreElements();) {
      clickedFig = (Fig) figs.nextElement();
      if ((!shiftDown && rubberBand.isEmpty() && clickedFig.hit(r))
          || (!rubberBand.isEmpty() && clickedFig.within(rubberBand)))
        newFigs.addElement(clickedFig);
    }
    // no figure lies wholly inside the band: take those it meets
    if (!rubberBand.isEmpty() && newFigs.isEmpty()) {
      for (Enumeration figs = _editor.figs(); figs.hasMoreElements();) {
        clickedFig = (Fig) figs.nextElement();
        if (clickedFig.intersects(rubberBand)) newFigs.addElement(clickedFig);
      }
    }
    SelectionManager sel = _editor.getSelectionManager();
    if (shiftDown) sel.toggle(newFigs);
    else sel.select(newFigs);
    rubberBand.grow(1, 1);
    _editor.damaged(rubberBand);
    // a release with button 3 is left to the popup menu
    if (me.getModifiers() == InputEvent.BUTTON3_MASK) return;
    me.consume();
  }

  public void paint(Graphics g) {
    if (dragging) {
      g.setColor(Globals.getPrefs().getRubberbandColor());
      g.drawRect(rubberBand.x, rubberBand.y, rubberBand.width, rubberBand.height);
    }
  }
}
