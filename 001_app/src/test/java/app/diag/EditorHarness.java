package app.diag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.tigris.gef.base.Globals;

import app.valdatec.Projet;

/**
 * The program as Valdatec.main starts it (in its start folder, the project window, then the
 * diagram editor), and the editor's actions run as a menu or a click runs them.
 */
final class EditorHarness {
  private static String userDir;

  private EditorHarness() {
  }

  static Projet start() throws Exception {
    userDir = System.getProperty("user.dir");
    System.setProperty("user.dir", new File(userDir, "run").getAbsolutePath());
    Projet[] project = new Projet[1];
    EventQueue.invokeAndWait(() -> {
      project[0] = new Projet();
      project[0].setVisible(true);
      project[0].diagSchema = new Schema(project[0]);
      project[0].loadGlobalProperties();
    });
    Globals.curEditor(DiagramContext.diagramEditor);
    return project[0];
  }

  static void stop(Projet project) throws Exception {
    EventQueue.invokeAndWait(() -> {
      DiagramContext.schemaFrame.dispose();
      project.dispose();
    });
    System.setProperty("user.dir", userDir);
  }

  /** A click on the drawing at (x, y), as the editor's canvas hands it on. */
  static void click(int x, int y, int count) {
    MouseEvent press = new MouseEvent(DiagramContext.schemaFrame.getGraph(), MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1);
    DiagramContext.diagramEditor.mousePressed(press);
    if (count > 1) {
      MouseEvent clicked = new MouseEvent(DiagramContext.schemaFrame.getGraph(), MouseEvent.MOUSE_CLICKED,
          System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1);
      DiagramContext.diagramEditor.mouseClicked(clicked);
    }
  }

  /** Opens the start folder's sample diagram through File > Open, erasing the drawing. */
  static void openSample() throws Exception {
    DiagramContext.loading = true;
    DiagramContext.schemaDir = new File(System.getProperty("user.dir"), "schema").getPath() + File.separator;
    DiagramContext.fileName = "gas_cycle.dia";
    try {
      run(() -> new OpenSchemaCmd().doIt(), "ok");
    } finally {
      DiagramContext.loading = false;
    }
  }

  /** The node of that name and kind (display name) in the diagram. */
  static ValdatecNode node(String name, String kind) {
    return DiagramContext.graphModel.findNodeByNameInPerspective(name, kind, DiagramContext.perspective);
  }

  /**
   * Runs the action on the event thread and answers the modal dialogs it opens, in order: "ok"
   * presses the dialog's first button, "text:abc" types abc in its first text field and presses
   * its first button, "file:path" picks that file in a file dialog, any other answer (or none
   * left) closes the dialog. Returns the titles of the dialogs met.
   */
  static List<String> run(Runnable action, String... answers) throws Exception {
    // windows already open (left by other tests) are not this action's
    Set<Window> answered = new HashSet<>(Arrays.asList(Window.getWindows()));
    CountDownLatch done = new CountDownLatch(1);
    Throwable[] failure = new Throwable[1];
    EventQueue.invokeLater(() -> {
      try {
        action.run();
      } catch (Throwable t) {
        failure[0] = t;
      } finally {
        done.countDown();
      }
    });
    List<String> titles = new ArrayList<>();
    int next = 0;
    long end = System.currentTimeMillis() + 60000;
    while (!done.await(100, TimeUnit.MILLISECONDS)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("the action did not end; dialogs met: " + titles);
      }
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && answered.add(w)) {
          String answer = next < answers.length ? answers[next] : "close";
          next++;
          titles.add(((Dialog) w).getTitle());
          EventQueue.invokeLater(() -> answer((Dialog) w, answer));
        }
      }
    }
    if (failure[0] != null) {
      throw new AssertionError("the action failed", failure[0]);
    }
    return titles;
  }

  private static void answer(Dialog dialog, String answer) {
    if (answer.startsWith("file:")) {
      File f = new File(answer.substring(5));
      ((FileDialog) dialog).setDirectory(f.getParent() + File.separator);
      ((FileDialog) dialog).setFile(f.getName());
      dialog.setVisible(false);
      return;
    }
    if (answer.startsWith("text:")) {
      first(dialog, JTextField.class).setText(answer.substring(5));
    }
    if (answer.equals("ok") || answer.startsWith("text:")) {
      first(dialog, AbstractButton.class).doClick();
    } else {
      dialog.dispose();
    }
  }

  private static <T> T first(Container c, Class<T> kind) {
    for (Component child : c.getComponents()) {
      if (kind.isInstance(child)) {
        return kind.cast(child);
      }
      if (child instanceof Container) {
        T found = first((Container) child, kind);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
