/*
 * A GEF drawing surface that binds key code 127 with no modifiers to a DeleteSelectionCmd in
 * either constructor and exposes its scroll pane.
 */
package app.diag;

import javax.swing.JScrollPane;

import org.tigris.gef.base.Editor;
import org.tigris.gef.graph.presentation.JGraph;

public final class DiagramGraph extends JGraph {
  public DiagramGraph() {
    super();
    bindKey(new DeleteSelectionCmd(), 127, 0);
  }

  public DiagramGraph(Editor ed) {
    super(ed);
    bindKey(new DeleteSelectionCmd(), 127, 0);
  }

  public final JScrollPane getScrollPane() {
    return _scroll;
  }
}
