/*
 * Drives the diagram editor and the project window together. Both are started once for the class
 * by start, which opens the sample gas cycle project and then its diagram, so every test shares
 * that one project and the static DiagramContext state. The tests check the sync frame in both
 * directions, with refreshDiscrepancies giving no rows before and after. They also check the SVG
 * export, a selection saved and reloaded, copy and paste, the pipe values, the zoom floor and the
 * quick reference. Tests that change shared state restore it in finally blocks, such as reopening
 * the gas cycle or resetting the scale. Actions run through Dialogs.answer, sometimes with answer
 * strings passed after the action.
 */
package app.diag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.valdatec.Projet;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;
import editor.util.ReferenceViewer;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The diagram and its project, through the editor as the program starts it: both ways
 * of the synchronisation of the sample diagram and project, the SVG export, a multiple selection saved and
 * loaded, copy and paste; the values on the pipes, the zoom and the quick reference.
 */
@ExtendWith(StartFolder.class)
class DiagramProjectTest {
  /**
   * Each row names a sample component, its kind's display name, its inlet pipe and its outlet
   * pipe. The pipes chain 1 to 2 to 3 to 4 and back to 1, so the four units form one closed loop.
   */
  private static final String[][] UNITS = {{"compressor", "Compression", "1", "2"},
      {"heater", "Exchange", "2", "3"}, {"turbine", "Expansion", "3", "4"}, {"cooler", "Exchange", "4", "1"}};
  /**
   * Opened once in start and shared by every test, so a test that opens another project must
   * reopen the sample before it ends.
   */
  private static Projet project;

  @BeforeAll
  static void start() throws Exception {
    // start returns the project window and makes the diagram editor the current editor, the one
    // the later editor commands act on.
    project = EditorHarness.start();
    // the sample project, then its diagram
    File file = new File(System.getProperty("user.dir"), "proj" + File.separator + "gas_cycle.prj");
    // The project file is opened first and the diagram second. The path is built from the user.dir
    // property, while the other tests reach the same file through StartFolder.project.
    Dialogs.answer(() -> project.openProject(false, file));
    // openSample erases the drawing and reads gas_cycle.dia from the schema folder through the
    // editor's Open command.
    EditorHarness.openSample();
  }

  @Test
  void diagramAndProjectAgreeBothWays() throws Exception {
    // A fresh sync frame compares diagram and project, and tableData is read as its rows of
    // differences, so an empty table means the loaded sample and project already agree.
    SchemaSyncFrame sync = new SchemaSyncFrame(project);
    Dialogs.answer(sync::refreshDiscrepancies);
    assertEquals(0, sync.tableData.length);

    // the project from the diagram ("update the simulator from the diagram") keeps its units
    Vector units = (Vector) project.processes.clone();
    // refreshRows fills the rows that markSelectedFigures then works from. This direction takes
    // the project from the diagram.
    Dialogs.answer(() -> {
      sync.refreshRows();
      sync.markSelectedFigures();
    });
    // For each unit, the process found by name is checked on four points: it is one of the
    // original processes, and its title is the diagram node's type name. Its inlet and outlet are
    // the very pipe objects the project finds under the listed numbers, e.g. the compressor takes
    // pipe 1 in and pipe 2 out.
    for (String[] u : UNITS) {
      TransfoFrame2 unit = project.findTransfo(u[0]);
      assertTrue(units.contains(unit), u[0]);
      assertEquals(EditorHarness.node(u[0], u[1]).getTypeName(), unit.getUnitTitle());
      assertSame(project.findPipe(u[2]), unit.inletStream);
      assertSame(project.findPipe(u[3]), unit.outletStream);
    }
    // The project records the diagram's name as gas_cycle, the file gas_cycle.dia without its
    // suffix.
    assertEquals("gas_cycle", project.getDiagramName());
    Dialogs.answer(sync::refreshDiscrepancies);
    assertEquals(0, sync.tableData.length);

    // the diagram from the project ("update the diagram from the simulator") on an empty drawing
    Dialogs.answer(() -> {
      // Selecting every figure of the layer and deleting the selection empties the drawing,
      // leaving the graph model with no nodes.
      DiagramContext.diagramEditor.getSelectionManager().select(
          DiagramContext.diagramEditor.getLayerManager().getContents());
      DiagramContext.diagramEditor.getSelectionManager().delete();
    });
    assertEquals(0, DiagramContext.graphModel.getNodes().size());
    // With the drawing empty, applyChanges rebuilds it from the project. The answer string after
    // the block is handed to Dialogs.answer for the dialogs the pair opens.
    Dialogs.answer(() -> {
      sync.refreshRows();
      sync.applyChanges();
    }, ">");
    // The rebuilt graph has one node per process of the project and one edge for each of the four
    // pipes in UNITS.
    assertEquals(project.processes.size(), DiagramContext.graphModel.getNodes().size());
    assertEquals(4, DiagramContext.graphModel.getEdges().size());
    // Each rebuilt node's outlet port is named after its outlet pipe and carries exactly one edge,
    // so each pipe of the loop is attached once to the unit that produces it.
    for (String[] u : UNITS) {
      ValdatecNode node = EditorHarness.node(u[0], u[1]);
      assertEquals(u[3], node.outlet.getName());
      assertEquals(1, node.outlet.getEdges().size(), u[0]);
    }
    // After the rebuild, a fresh comparison again finds no difference.
    Dialogs.answer(sync::refreshDiscrepancies);
    assertEquals(0, sync.tableData.length);

    // a double click on a component shows its project window
    ValdatecFig fig = EditorHarness.node("turbine", "Expansion").presentation;
    // The event is built with a click count of 2 at the figure's own position and handed straight
    // to its mouseClicked. The turbine's project window must then be showing, and it is hidden
    // again so later tests start without it.
    Dialogs.answer(() -> fig.mouseClicked(new java.awt.event.MouseEvent(DiagramContext.schemaFrame.getGraph(),
        java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, fig.getX(), fig.getY(), 2, false)));
    assertTrue(project.findTransfo("turbine").isShowing());
    Dialogs.answer(() -> project.findTransfo("turbine").setVisible(false));
  }

  @Test
  void managerAndExportTakeAProjectWithAHeatExchanger() throws Exception {
    // The steam cycle's feedwater heater, as the project file reader makes it
    Dialogs.answer(() -> project.openProject(false, StartFolder.project("steam_cycle.prj")));
    // Everything after the steam project is opened runs in try, so the finally block reopens
    // gas_cycle.prj and its diagram whatever fails; the other tests rely on the sample loop.
    try {
      Dialogs.answer(() -> {
        DiagramContext.diagramEditor.getSelectionManager().select(
            DiagramContext.diagramEditor.getLayerManager().getContents());
        DiagramContext.diagramEditor.getSelectionManager().delete();
      });
      // The same sequence as the second half of the first test: the drawing is emptied, then
      // applyChanges builds it from the steam project.
      SchemaSyncFrame sync = new SchemaSyncFrame(project);
      Dialogs.answer(() -> {
        sync.refreshRows();
        sync.applyChanges();
      }, ">");
      // The last row of the sync table is the heat exchanger read from the project file.
      assertEquals("feedwater heater", sync.tableData[sync.tableData.length - 1][0]);
      Vector nodes = DiagramContext.graphModel.getNodes();
      // Here the expected node count adds the project's nodes to its processes.
      assertEquals(project.processes.size() + project.nodes.size(), nodes.size());
      // Every pair i < j is tested once, so n nodes give n(n-1)/2 checks. Two presentation figures
      // whose bounds intersect fail with both indices in the message, e.g. overlap 2 5.
      for (int i = 0; i < nodes.size(); i++) {
        for (int j = i + 1; j < nodes.size(); j++) {
          assertFalse(((ValdatecNode) nodes.get(i)).presentation.getBounds().intersects(
              ((ValdatecNode) nodes.get(j)).presentation.getBounds()), "overlap " + i + " " + j);
        }
      }
      // A refresh before the export; its table is not asserted.
      Dialogs.answer(sync::refreshDiscrepancies);
      FlowsheetGenFrame export = new FlowsheetGenFrame(project);
      // generateSvg writes svg/flowsheet.svg relative to the working folder, and the exchanger's
      // name must appear there as the text of an element.
      Dialogs.answer(export::generateSvg, ">");
      assertTrue(new String(Files.readAllBytes(new File("svg", "flowsheet.svg").toPath()),
          StandardCharsets.UTF_8).contains(">feedwater heater<"));
    } finally {
      // The file is deleted before its folder, because File.delete removes a directory only when
      // it is empty.
      new File("svg", "flowsheet.svg").delete();
      new File("svg").delete();
      // back to the class's project and diagram
      Dialogs.answer(() -> project.openProject(false, StartFolder.project("gas_cycle.prj")));
      EditorHarness.openSample();
    }
  }

  @Test
  void svgExportNamesEveryComponentAndLink() throws Exception {
    // The file the export writes, read back below and removed with its folder in finally.
    File svg = new File("svg", "flowsheet.svg");
    try {
      FlowsheetGenFrame export = new FlowsheetGenFrame(project);
      Dialogs.answer(export::generateSvg, ">");
      String text = new String(Files.readAllBytes(svg.toPath()), StandardCharsets.UTF_8);
      // Each component's name must appear as element text, between > and <.
      for (String[] u : UNITS) {
        assertTrue(text.contains(">" + u[0] + "<"), u[0]);
      }
      int pipes = DiagramContext.graphModel.getEdges().size();
      // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
      // number of occurrences: a text with four link ids splits into five pieces. The link ids and
      // the thermo ids must each occur once per edge.
      assertEquals(pipes, text.split("id=\"link_\"", -1).length - 1);
      assertEquals(pipes, text.split("id=\"thermo_\"", -1).length - 1);
      // The substance name air must also appear as element text.
      assertTrue(text.contains(">air<"));
      // trim allows whitespace after the closing tag, so this checks that the document was written
      // through to its end.
      assertTrue(text.trim().endsWith("</svg>"));
    } finally {
      svg.delete();
      svg.getParentFile().delete();
    }
  }

  @Test
  void savedSelectionLoadsTheSameRows(@TempDir File dir) throws Exception {
    // The two nodes are selected directly through the selection manager, outside Dialogs.answer.
    ValdatecNode compressor = EditorHarness.node("compressor", "Compression");
    ValdatecNode heater = EditorHarness.node("heater", "Exchange");
    DiagramContext.diagramEditor.getSelectionManager().select(new Vector(
        java.util.Arrays.asList(compressor.presentation, heater.presentation)));
    DiagramSelectionFrame frame = new DiagramSelectionFrame(project);
    // collectSelection fills tableData from the two selected figures, giving two rows.
    Dialogs.answer(frame::collectSelection);
    Object[][] rows = frame.tableData;
    assertEquals(2, rows.length);
    File file = new File(dir, "selection.txt");
    // The path is passed as the dialog's answer with the file: prefix, in JUnit's temporary
    // folder.
    Dialogs.answer(frame::saveToFile, "file:" + file.getPath());
    // The selection is cleared first, so the two figures counted after loading can only come from
    // the file.
    DiagramContext.diagramEditor.getSelectionManager().deselectAll();
    Dialogs.answer(frame::loadFromFile, "file:" + file.getPath());
    assertEquals(2, DiagramContext.diagramEditor.getSelectionManager().getFigs().size());
    assertEquals(rows.length, frame.tableData.length);
    // Only the first three columns of each row are compared, row by row in the saved order.
    for (int i = 0; i < rows.length; i++) {
      for (int j = 0; j < 3; j++) {
        assertEquals(rows[i][j], frame.tableData[i][j]);
      }
    }
  }

  @Test
  void cancelledSelectionLoadKeepsTheSelection() throws Exception {
    ValdatecNode compressor = EditorHarness.node("compressor", "Compression");
    DiagramContext.diagramEditor.getSelectionManager().select(compressor.presentation);
    DiagramSelectionFrame frame = new DiagramSelectionFrame(project);
    // loadFromFile runs with no answers given, so it reads no file, and the one figure selected
    // beforehand must still be the whole selection.
    Dialogs.answer(frame::loadFromFile);
    assertEquals(1, DiagramContext.diagramEditor.getSelectionManager().getFigs().size());
  }

  @Test
  void showValuesTakesThePipeDataFromTheProject() throws Exception {
    // F3: each pipe is labelled from its process, which also gives the ports the process's flow
    ValdatecNode compressor = EditorHarness.node("compressor", "Compression");
    // A count written on the outlet beforehand, so the assertion passes only if the toggle
    // replaces it with the process's flow rate.
    compressor.outlet.setCount("7");
    // The first toggle turns the pipe values on, and the one in finally turns them off again for
    // later tests.
    Dialogs.answer(() -> new CmdToggleHighlight().doIt());
    try {
      // The port's count is text, parsed by NumberUtil before it is compared with the flow to
      // within 1e-9.
      assertEquals(project.findTransfo("compressor").getFlowRate(),
          NumberUtil.parseDouble(compressor.outlet.getCount()), 1e-9);
    } finally {
      Dialogs.answer(() -> new CmdToggleHighlight().doIt());
    }
  }

  @Test
  void zoomOutStopsAtFivePercent() throws Exception {
    try {
      Dialogs.answer(() -> {
        // Thirty zoom-out steps from a scale of 1; both scales must end at 0.05 and no lower.
        for (int i = 0; i < 30; i++) {
          new ZoomOutCmd().doIt();
        }
      });
      assertEquals(0.05, DiagramContext.scaleX, 1e-9);
      assertEquals(0.05, DiagramContext.scaleY, 1e-9);
    } finally {
      // The scales are static, so they are reset to 1 for the other tests whatever the assertions
      // did.
      DiagramContext.scaleX = 1.0;
      DiagramContext.scaleY = 1.0;
    }
  }

  @Test
  void quickReferenceShowsTheShippedFile() throws Exception {
    Dialogs.answer(() -> new CmdQuickRef().doIt());
    ReferenceViewer viewer = null;
    // Of all showing windows, the last ReferenceViewer met in the list is kept.
    for (Window w : Window.getWindows()) {
      if (w instanceof ReferenceViewer && w.isShowing()) {
        viewer = (ReferenceViewer) w;
      }
    }
    assertNotNull(viewer);
    // The viewer's first content component is a tabbed pane; its first tab must be titled Diagram
    // editor and it must hold two tabs.
    JTabbedPane tabs = (JTabbedPane) viewer.getContentPane().getComponent(0);
    assertEquals("Diagram editor", tabs.getTitleAt(0));
    assertEquals(2, tabs.getTabCount());
    // Copied into a final local because the lambda below cannot capture viewer, which is
    // reassigned in the loop.
    ReferenceViewer shown = viewer;
    Dialogs.answer(shown::dispose);
  }

  @Test
  void pasteAddsARenamedProcess() throws Exception {
    ValdatecNode turbine = EditorHarness.node("turbine", "Expansion");
    DiagramContext.diagramEditor.getSelectionManager().select(turbine.presentation);
    // The node count before pasting, to check that the paste adds exactly one.
    int before = DiagramContext.graphModel.getNodes().size();
    Dialogs.answer(() -> new CmdCopy().doIt());
    // rename the points too (Yes), suffix "_b"
    Dialogs.answer(() -> new CmdPaste().doIt(), ">", "_b>");
    // The pasted node takes the suffix on its name and on both points, so turbine with pipes 3 and
    // 4 becomes turbine_b with 3_b and 4_b.
    assertEquals(before + 1, DiagramContext.graphModel.getNodes().size());
    ValdatecNode copy = EditorHarness.node("turbine_b", "Expansion");
    assertNotNull(copy);
    assertEquals("3_b", copy.inlet.getName());
    assertEquals("4_b", copy.outlet.getName());
    // The paste also adds a process to the project under the new name, and that process's outlet
    // is the new pipe 4_b.
    TransfoFrame2 unit = project.findTransfo("turbine_b");
    assertNotNull(unit);
    assertSame(project.findPipe("4_b"), unit.outletStream);
  }
}
