package app.struc;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.tigris.gef.base.Globals;
import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.Projet;
import testsupport.Dialogs;

/**
 * The productive-structure editor as the program opens it (from the project window's menu), and
 * the mouse and the blocks as the editor's canvas and its Open hand them on.
 */
final class StructureHarness {
  private StructureHarness() {
  }

  /** The project window, shown, with what setUp puts in it (on the event thread). */
  static Projet mainWindow(Consumer<Projet> setUp) throws Exception {
    Projet[] project = new Projet[1];
    EventQueue.invokeAndWait(() -> {
      project[0] = new Projet();
      project[0].setVisible(true);
      setUp.accept(project[0]);
    });
    return project[0];
  }

  /** Opens the structure editor from the project window's menu. */
  static void openEditor(Projet project) throws Exception {
    EventQueue.invokeAndWait(() -> project.menuItemBg.doClick());
    Globals.curEditor(AppState.drawing);
  }

  /** Selects everything in the drawing and deletes it. */
  static void clear() throws Exception {
    EventQueue.invokeAndWait(() -> {
      AppState.drawing.getSelectionManager().select(AppState.drawing.getLayerManager().getContents());
      AppState.drawing.getSelectionManager().delete();
    });
  }

  /** A press, drag or release at p, as the editor's canvas hands it on (on the event thread). */
  static void mouseAt(int id, Point p) {
    MouseEvent e = new MouseEvent(AppState.frame.getGraph(), id, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1);
    if (id == MouseEvent.MOUSE_PRESSED) {
      AppState.drawing.mousePressed(e);
    } else if (id == MouseEvent.MOUSE_DRAGGED) {
      AppState.drawing.mouseDragged(e);
    } else {
      AppState.drawing.mouseReleased(e);
    }
  }

  /** A block of that kind placed at p by the palette's command, its dialog answered. */
  static ValdatecNode place(Class kind, String answer, Point at) throws Exception {
    Dialogs.answer(() -> {
      new CreateNodeCmd(kind, "test").doIt();
      mouseAt(MouseEvent.MOUSE_PRESSED, at);
    }, answer);
    return (ValdatecNode) AppState.graphModel.getNodes().lastElement();
  }

  /** A block made as Open makes it: by its type code, at (x, y) (on the event thread). */
  static ValdatecNode block(String name, String code, int x, int y) {
    ValdatecNode[] made = new ValdatecNode[1];
    Runnable make = () -> {
      made[0] = AppState.createNodeByCode(name, code, new Rectangle(x, y, 100, 100));
      made[0].initialize(null);
      ((FigValdatec) made[0].presentationFor(AppState.perspective)).valueText.setText(name);
      AppState.graphModel.addNode(made[0]);
    };
    if (EventQueue.isDispatchThread()) {
      make.run();
    } else {
      try {
        EventQueue.invokeAndWait(make);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return made[0];
  }

  static ValdatecNode named(String name) {
    for (Object o : AppState.graphModel.getNodes()) {
      if (((ValdatecNode) o).getName().equals(name)) {
        return (ValdatecNode) o;
      }
    }
    return null;
  }

  /** The links of the structure, each as "from.port>to.port". */
  static Set<String> links() {
    Set<String> links = new HashSet<>();
    for (Object o : AppState.graphModel.getEdges()) {
      NetEdge e = (NetEdge) o;
      ValdatecNode from = (ValdatecNode) e.getSourcePort().getParentNode();
      ValdatecNode to = (ValdatecNode) e.getDestPort().getParentNode();
      links.add(from.getName() + "." + from.portToName((ValdatecPort) e.getSourcePort()) + ">"
          + to.getName() + "." + to.portToName((ValdatecPort) e.getDestPort()));
    }
    return links;
  }
}
