package app.diag;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.tigris.gef.base.Globals;

import app.valdatec.Projet;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The program as Valdatec.main starts it (in its start folder, the project window, then the
 * diagram editor), and the editor's actions run as a menu or a click runs them.
 */
public final class EditorHarness {

  private EditorHarness() {
  }

  static Projet start() throws Exception {
    Projet project = StartFolder.mainWindow(true);
    Globals.curEditor(DiagramContext.diagramEditor);
    return project;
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

  /**
   * Opens the start folder's sample diagram in the diagram editor through File > Open, erasing the
   * drawing.
   */
  public static void openSample() throws Exception {
    Globals.curEditor(DiagramContext.diagramEditor);
    DiagramContext.loading = true;
    DiagramContext.schemaDir = new File(System.getProperty("user.dir"), "schema").getPath() + File.separator;
    DiagramContext.fileName = "gas_cycle.dia";
    try {
      Dialogs.answer(() -> new OpenSchemaCmd().doIt(), ">");
    } finally {
      DiagramContext.loading = false;
    }
  }

  /** The node of that name and kind (display name) in the diagram. */
  static ValdatecNode node(String name, String kind) {
    return DiagramContext.graphModel.findNodeByNameInPerspective(name, kind, DiagramContext.perspective);
  }
}
