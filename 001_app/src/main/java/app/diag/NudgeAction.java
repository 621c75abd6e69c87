/*
 * Shifts every selected figure except edges by one pixel in the direction given at construction,
 * then repaints the whole editor. Edges are skipped because they follow the nodes they join.
 */
package app.diag;

import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/**
 * Moves the selected node figures by one pixel: 1 left, 2 right, 3 up, 4 down.
 */
public final class NudgeAction extends Cmd {
  private static final String[] NAMES = {"Left", "Right", "Up", "Down"};
  private int direction;

  public NudgeAction(int direction) {
    // Only 1 to 4 are valid here; 0 or 5 throws an ArrayIndexOutOfBoundsException before the
    // command exists.
    super(NAMES[direction - 1]);
    this.direction = direction;
  }

  public final void doIt() {
    Editor ce = Globals.curEditor();
    if (ce == null) return;
    // For example, direction 2 gives dx 1 and dy 0, and direction 3 gives dx 0 and dy -1.
    int dx = direction == 1 ? -1 : direction == 2 ? 1 : 0;
    int dy = direction == 3 ? -1 : direction == 4 ? 1 : 0;
    Vector figs = ce.getSelectionManager().getFigs();
    for (int i = 0; i < figs.size(); i++) {
      // edges follow their nodes
      if (!(figs.elementAt(i) instanceof FigEdge)) ((Fig) figs.elementAt(i)).translate(dx, dy);
    }
    ce.damageAll();
  }

  public final void undoIt() {
    System.out.println("Undo does not make sense for NudgeAction");
  }
}
