/*
 * Exercises mouse and selection edits on a three-block chain rebuilt before every test by chain.
 * The chain has exchange blocks a, b and c, placed through the palette's create dialog and linked
 * a to b and b to c. The rectilinear edge figures ab and bc are kept so a test can compare the
 * points at their ends before and after an edit.
 */
package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdgeRectiline;

import editor.util.NumberUtil;
import testsupport.StartFolder;

/**
 * Editing the structure's graph with the mouse and the selection: a block dragged by
 * its body takes the ends of its links with it, and a block deleted through the selection leaves
 * model and drawing with its links. Placing a block and drawing a link are in StructureEditorTest.
 */
@ExtendWith(StartFolder.class)
class GraphEditingTest {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  /**
   * Rebuilt before every test, so a test may move or delete them freely.
   */
  private ValdatecNode a, b, c;
  private FigEdgeRectiline ab, bc;

  @BeforeAll
  static void start() throws Exception {
    // Opened with no project setup; these tests need only the editor.
    StructureHarness.openEditor(StructureHarness.mainWindow(p -> {
    }));
  }

  /** Three blocks placed by the palette's command, linked a to b to c. */
  @BeforeEach
  void chain() throws Exception {
    StructureHarness.clear();
    a = place("a", 100);
    b = place("b", 300);
    c = place("c", 500);
    EventQueue.invokeAndWait(() -> {
      // connect returns the new edge, and its presentation in the structure's perspective is the
      // rectilinear figure drawn for it.
      ab = (FigEdgeRectiline) ((NetEdge) AppState.graphModel.connect(a.outletPort, b.inletPort)).presentationFor(AppState.perspective);
      bc = (FigEdgeRectiline) ((NetEdge) AppState.graphModel.connect(b.outletPort, c.inletPort)).presentationFor(AppState.perspective);
    });
  }

  private static ValdatecNode place(String name, int x) throws Exception {
    // The block's name and the bundle's apply text are the answers to the placement dialog, and
    // the block is placed at (x, 100).
    return StructureHarness.place(ExchNode.class, name + ">" + BUNDLE.getString("appliquer"), new Point(x, 100));
  }

  /**
   * Perimeter position 0 is the link's first point, at its source port.
   */
  private static Point start(FigEdgeRectiline e) {
    return e.pointAlongPerimeter(0);
  }

  /**
   * The full perimeter length gives the link's last point, at its destination port.
   */
  private static Point end(FigEdgeRectiline e) {
    return e.pointAlongPerimeter(e.getPerimeterLength());
  }

  private static Point moved(Point p, int dx, int dy) {
    return new Point(p.x + dx, p.y + dy);
  }

  @Test
  void aBlockDraggedByItsBodyTakesTheEndsOfItsLinks() throws Exception {
    Rectangle body = b.fig.body.getBounds();
    // A point at mid-width in the body's upper quarter, so the press lands on b's body rather than
    // on a port.
    Point from = new Point(body.x + body.width / 2, body.y + body.height / 4);
    // The drag passes through a midway point and ends 40 right and 150 down from where it started.
    Point to = moved(from, 40, 150);
    Point location = b.fig.getLocation(), abStart = start(ab), abEnd = end(ab), bcStart = start(bc), bcEnd = end(bc);
    EventQueue.invokeAndWait(() -> {
      StructureHarness.mouseAt(MouseEvent.MOUSE_PRESSED, from);
      StructureHarness.mouseAt(MouseEvent.MOUSE_DRAGGED, moved(from, 20, 75));
      StructureHarness.mouseAt(MouseEvent.MOUSE_DRAGGED, to);
      StructureHarness.mouseAt(MouseEvent.MOUSE_RELEASED, to);
    });
    // b and the link ends attached to it move by exactly the drag offset, while the ends at a and
    // c stay where they were.
    assertEquals(moved(location, 40, 150), b.fig.getLocation());
    assertEquals(moved(abEnd, 40, 150), end(ab));
    assertEquals(moved(bcStart, 40, 150), start(bc));
    assertEquals(abStart, start(ab), "a stays");
    assertEquals(bcEnd, end(bc), "c stays");
  }

  @Test
  void aBlockDeletedThroughTheSelectionTakesItsLinksFromModelAndDrawing() throws Exception {
    EventQueue.invokeAndWait(() -> {
      // Deleting through the selection manager must take b and both links out of the model and the
      // layer, detach them from a's outlet and c's inlet, and empty the selection.
      SelectionManager sm = AppState.drawing.getSelectionManager();
      sm.select(b.fig);
      sm.delete();
    });
    assertFalse(AppState.graphModel.getNodes().contains(b));
    assertEquals(0, AppState.graphModel.getEdges().size());
    Vector contents = AppState.drawing.getLayerManager().getContents();
    assertFalse(contents.contains(b.fig));
    assertFalse(contents.contains(ab));
    assertFalse(contents.contains(bc));
    assertTrue(contents.contains(a.fig) && contents.contains(c.fig));
    assertEquals(0, a.outletPort.getEdges().size());
    assertEquals(0, c.inletPort.getEdges().size());
    assertTrue(AppState.drawing.getSelectionManager().getFigs().isEmpty());
  }
  @Test
  void aRightClickOnTheBackgroundKeepsTheSelection() throws Exception {
    EventQueue.invokeAndWait(() -> {
      AppState.drawing.getSelectionManager().select(b.fig);
      // Press and release of the right button are sent straight to the editor at (300, 500), below
      // the chain at y 100, with the popup-trigger flag set.
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
        MouseEvent e = new MouseEvent(AppState.frame.getGraph(), id, System.currentTimeMillis(),
            InputEvent.BUTTON3_MASK, 300, 500, 1, true, MouseEvent.BUTTON3);
        if (id == MouseEvent.MOUSE_PRESSED) {
          AppState.drawing.mousePressed(e);
        } else {
          AppState.drawing.mouseReleased(e);
        }
      }
    });
    // b must remain the only selected figure.
    assertEquals(1, AppState.drawing.getSelectionManager().getFigs().size());
    assertTrue(AppState.drawing.getSelectionManager().containsFig(b.fig));
  }
}
