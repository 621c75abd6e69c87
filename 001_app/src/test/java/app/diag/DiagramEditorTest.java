/*
 * Drives the running diagram editor through the static DiagramContext state that every test
 * shares. EditorHarness.start builds the main window once, and each test then acts by running
 * commands inside Dialogs.answer. The tests share one graph model, so the editing test clears the
 * diagram first, and the file tests reopen a diagram. The open helper writes text to a file and
 * sets the loading flag, schemaDir and fileName before OpenSchemaCmd reads it.
 */
package app.diag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.Projet;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The diagram editor as the program starts it: the main window and its diagram editor,
 * the fifteen component kinds placed through the create command, pipes through the graph model's
 * rules, the properties, rename, mirror and delete commands, the schema library and the sample
 * diagram file.
 */
@ExtendWith(StartFolder.class)
class DiagramEditorTest {
  /**
   * The order sets each kind's place on a grid in placesEveryKindAndEditsOne: index i goes to
   * column i % 5 and row i / 5. For example, index 7 (MixerNode) lands at x = 100 + 120 * 2 = 340
   * and y = 100 + 150 * 1 = 250.
   */
  private static final Class[] KINDS = {ComprNode.class, ExpanNode.class, ExchNode.class,
      TPNode.class, CombNode.class, ThrottleNode.class, ExternalNode.class, MixerNode.class,
      DividerNode.class, ExternalDividerNode.class, ExternalMixerNode.class, SeparatorNode.class,
      TextNode.class, BalanceNode.class, UtilityNode.class};
  /**
   * The main window returned by the harness, shared by all tests and compared with
   * DiagramContext.project.
   */
  private static Projet project;

  /**
   * Runs once for the class, so every test works on the same window and diagram context.
   */
  @BeforeAll
  static void start() throws Exception {
    project = EditorHarness.start();
  }

  /**
   * Counts the nodes, runs the create command and clicks at (x, y), then requires exactly one new
   * node. It returns the last element of the node vector, so it relies on a new node being
   * appended. The kind's simple name is the assertion message.
   */
  private static ValdatecNode place(Class kind, int x, int y) throws Exception {
    int before = DiagramContext.graphModel.getNodes().size();
    Dialogs.answer(() -> {
      new CmdCreateValdatecNode(kind, "test").doIt();
      EditorHarness.click(x, y, 1);
    });
    Vector nodes = DiagramContext.graphModel.getNodes();
    assertEquals(before + 1, nodes.size(), kind.getSimpleName());
    return (ValdatecNode) nodes.lastElement();
  }

  /**
   * Selects every figure on the layer and deletes the selection, leaving an empty diagram.
   */
  private static void clearDiagram() throws Exception {
    Dialogs.answer(() -> {
      DiagramContext.diagramEditor.getSelectionManager().select(
          DiagramContext.diagramEditor.getLayerManager().getContents());
      DiagramContext.diagramEditor.getSelectionManager().delete();
    });
  }

  @Test
  void editorOpensWithTheMainWindow() {
    assertTrue(project.isShowing());
    assertTrue(DiagramContext.schemaFrame.isShowing());
    assertSame(project, DiagramContext.project);
    assertEquals(2000, DiagramContext.drawingSize.width);
  }

  @Test
  void placesEveryKindAndEditsOne() throws Exception {
    // Other tests open the sample diagram, which leaves a compressor and an exchanger in the
    // model. nodeOf returns the first match, so without this step it could pick a node from the
    // sample.
    clearDiagram();
    Set<Class> placed = new HashSet<>();
    for (int i = 0; i < KINDS.length; i++) {
      ValdatecNode node = place(KINDS[i], 100 + 120 * (i % 5), 100 + 150 * (i / 5));
      assertEquals(KINDS[i], node.getClass());
      assertNotNull(node.presentation);
      assertTrue(DiagramContext.diagramEditor.getLayerManager().getContents().contains(node.presentation));
      placed.add(node.getClass());
    }
    // Counts distinct classes, so fifteen means each placed kind produced its own class.
    assertEquals(15, placed.size());

    ValdatecNode compressor = nodeOf(ComprNode.class);
    ValdatecNode turbine = nodeOf(ExpanNode.class);
    compressor.outlet.setName("2");
    compressor.outlet.setLabel("air");
    // an outlet feeds an inlet: the pipe copies the point, substance and flow to the inlet
    Object pipe = DiagramContext.graphModel.connect(compressor.outlet, turbine.inlet);
    assertTrue(pipe instanceof PipeEdge);
    assertTrue(DiagramContext.graphModel.getEdges().contains(pipe));
    assertEquals("2", turbine.inlet.getName());
    assertEquals("air", turbine.inlet.getLabel());
    // refused: the same pipe again, an inlet as source, a pipe port to a heat-exchange port
    assertNull(DiagramContext.graphModel.connect(compressor.outlet, turbine.inlet));
    assertNull(DiagramContext.graphModel.connect(turbine.inlet, compressor.outlet));
    ValdatecNode exchange = nodeOf(ExchNode.class);
    assertNull(DiagramContext.graphModel.connect(compressor.outlet, exchange.heatExchange));
    // Only the first connect succeeded, so the refused calls added no edge.
    assertEquals(1, DiagramContext.graphModel.getEdges().size());

    // properties (F4) of the selected compressor
    DiagramContext.diagramEditor.getSelectionManager().select(compressor.presentation);
    // The first collected title has the form "type : name".
    List<String> titles = Dialogs.answer(() -> new ShowValdatecPropsCmd().doIt());
    assertEquals(compressor.getTypeName() + " : " + compressor.getName(), titles.get(0));

    // rename (Ctrl+R): the node and its figure take the new name
    Dialogs.answer(() -> new RenameComponentCmd().doIt(), "compressor>");
    assertEquals("compressor", compressor.getName());
    assertEquals("compressor", compressor.presentation.getName());

    // mirror (F1) swaps the inlet and outlet sides
    ValdatecFig fig = compressor.presentation;
    // Read before mirroring: the inlet port starts left of the outlet port, and after the mirror
    // the order must be reversed.
    int inletX = fig.portLeft.getX();
    int outletX = fig.portTop.getX();
    Dialogs.answer(() -> new CmdMirrorVertical().doIt());
    assertTrue(fig.flipped);
    assertTrue(fig.portLeft.getX() > fig.portTop.getX());
    // Checks the positions captured before the mirror, showing the order really changed.
    assertTrue(inletX < outletX);

    // delete (Del): the node, its figure and its pipe go
    Dialogs.answer(() -> new DeleteSelectionCmd().doIt());
    assertFalse(DiagramContext.graphModel.getNodes().contains(compressor));
    assertFalse(DiagramContext.diagramEditor.getLayerManager().getContents().contains(fig));
    // The compressor held the only pipe, so removing it leaves no edge.
    assertEquals(0, DiagramContext.graphModel.getEdges().size());
  }

  /**
   * Linear scan that returns the first node whose class is exactly kind, so subclasses do not
   * match. It returns null when there is none.
   */
  private static ValdatecNode nodeOf(Class kind) {
    for (Object n : DiagramContext.graphModel.getNodes()) {
      if (n.getClass() == kind) {
        return (ValdatecNode) n;
      }
    }
    return null;
  }

  @Test
  void schemaLibraryListsTheSample() throws Exception {
    // The trailing separator keeps the same form that the open helper gives schemaDir.
    String dir = new File(System.getProperty("user.dir"), "schema").getPath() + File.separator;
    // A one-element array lets the lambda store the frame, since a lambda cannot assign a local
    // variable.
    DiagramListFrame[] library = new DiagramListFrame[1];
    Dialogs.answer(() -> library[0] = new DiagramListFrame(dir, true));
    // Each row holds the diagram name and then its file name.
    assertEquals(1, library[0].rows.length);
    assertEquals("gas_cycle", library[0].rows[0][0]);
    assertEquals("gas_cycle.dia", library[0].rows[0][1]);
    Dialogs.answer(library[0]::dispose);
  }

  @Test
  void opensTheSampleDiagram() throws Exception {
    EditorHarness.openSample();
    // Each row gives name, type, inlet point and outlet point, and the points close the cycle 1,
    // 2, 3, 4, 1.
    String[][] units = {{"compressor", "Compression", "1", "2"}, {"heater", "Exchange", "2", "3"},
        {"turbine", "Expansion", "3", "4"}, {"cooler", "Exchange", "4", "1"}};
    for (String[] u : units) {
      ValdatecNode node = EditorHarness.node(u[0], u[1]);
      assertNotNull(node, u[0]);
      assertEquals(u[2], node.inlet.getName());
      assertEquals(u[3], node.outlet.getName());
      assertEquals("air", node.outlet.getLabel());
      assertEquals(1, node.outlet.getEdges().size(), u[0]);
    }
    ValdatecGraphModel gm = DiagramContext.graphModel;
    // The sample holds one node besides the four units, and four pipes.
    assertEquals(5, gm.getNodes().size());
    assertEquals(4, gm.getEdges().size());
    for (Object e : gm.getEdges()) {
      NetEdge edge = (NetEdge) e;
      // each pipe joins the point of its source outlet and of its destination inlet
      assertEquals(((ValdatecPort) edge.getSourcePort()).getName(), ((ValdatecPort) edge.getDestPort()).getName());
    }
    // The cooler is stored mirrored in the sample.
    assertTrue(EditorHarness.node("cooler", "Exchange").presentation.flipped);
    assertEquals("gas_cycle", DiagramContext.diagramName);
    assertEquals(2000, DiagramContext.drawingSize.width);
    assertEquals(1000, DiagramContext.drawingSize.height);
  }

  /**
   * Writes the text as test.dia in dir. The finally block clears loading even when opening fails,
   * so later tests do not see it set.
   */
  private static void open(File dir, String text) throws Exception {
    Files.write(new File(dir, "test.dia").toPath(), text.getBytes(StandardCharsets.UTF_8));
    DiagramContext.loading = true;
    DiagramContext.schemaDir = dir.getPath() + File.separator;
    DiagramContext.fileName = "test.dia";
    try {
      Dialogs.answer(() -> new OpenSchemaCmd().doIt(), ">");
    } finally {
      DiagramContext.loading = false;
    }
  }

  @Test
  void readsAsManyPortLinesAsTheFileLists(@TempDir File dir) throws Exception {
    String sample = new String(Files.readAllBytes(
        new File(System.getProperty("user.dir"), "schema" + File.separator + "gas_cycle.dia").toPath()),
        StandardCharsets.UTF_8);
    // the compressor is written with its inlet port only
    String compressor = "compressor\t1\t150\t350\tfalse\t2\tfalse\ninlet\tfalse\tfalse\tfalse\t1\tair\t1\n"
        + "outlet\ttrue\tfalse\tfalse\t2\tair\t1\n";
    // The exact block must be present, or the replace would change nothing and the test would pass
    // on the unchanged file.
    assertTrue(sample.contains(compressor));
    // The header's count drops from 2 to 1, and only the inlet line follows.
    open(dir, sample.replace(compressor,
        "compressor\t1\t150\t350\tfalse\t1\tfalse\ninlet\tfalse\tfalse\tfalse\t1\tair\t1\n"));
    // All nodes still load, and the turbine's and cooler's port names come from their own lines.
    // This shows the reader took only one port line for the compressor.
    assertEquals(5, DiagramContext.graphModel.getNodes().size());
    assertEquals("3", EditorHarness.node("turbine", "Expansion").inlet.getName());
    assertEquals("1", EditorHarness.node("cooler", "Exchange").outlet.getName());
  }

  @Test
  void skipsAnUnknownComponentOfAFileWithImportValues(@TempDir File dir) throws Exception {
    // Common tail of every node line after the coordinates.
    String values = "\t0\t0\t0\t0\t0\t0\t0\tfalse\t2\tfalse\n";
    // Three components, where the middle type Gadget is unknown, and one pipe that ends at the
    // gadget.
    open(dir, "x;schema;1.4\tparts\nen\tUniv\n2000\t1000\nnodes\t3\ttrue\n"
        + "Compression\tcompressor\t1\t150\t350" + values
        + "inlet\tfalse\tfalse\tfalse\t1\tair\t1\noutlet\ttrue\tfalse\tfalse\t2\tair\t1\n"
        + "Gadget\tgadget\t2\t450\t150" + values
        + "inlet\tfalse\tfalse\tfalse\t2\tair\t1\noutlet\ttrue\tfalse\tfalse\t3\tair\t1\n"
        + "Expansion\tturbine\t3\t750\t350" + values
        + "inlet\tfalse\tfalse\tfalse\t3\tair\t1\noutlet\ttrue\tfalse\tfalse\t4\tair\t1\n"
        + "edges\t1\nCompression\tcompressor\toutlet\tGadget\tgadget\tinlet\n");
    // The gadget and its two port lines are skipped. The turbine's outlet is still read from its
    // own line, and the pipe is dropped because its end is missing.
    assertEquals(2, DiagramContext.graphModel.getNodes().size());
    assertEquals("4", EditorHarness.node("turbine", "Expansion").outlet.getName());
    assertEquals(0, DiagramContext.graphModel.getEdges().size());
  }

  @Test
  void textStyleFindsAnEqualColour() throws Exception {
    EditorHarness.openSample();
    ValdatecNode heater = EditorHarness.node("heater", "Exchange");
    // blue, though not the Color.blue instance: the panel selects its blue entry and applies it
    heater.presentation.nameText.setTextColor(new Color(0, 0, 255));
    Dialogs.answer(() -> new TextStylePanel(null, heater, heater.presentation).apply());
    assertSame(Color.blue, heater.presentation.nameText.getTextColor());
  }

  @Test
  void saveAsKeepsTheFileOfTheOpenDiagram() throws Exception {
    EditorHarness.openSample();
    String dir = DiagramContext.schemaDir;
    // this version's save only says that the menu is not available
    Dialogs.answer(() -> new SaveAsCmd().doIt());
    // The directory, the file name and the window title all stay those of the opened sample.
    assertEquals(dir, DiagramContext.schemaDir);
    assertEquals("gas_cycle.dia", DiagramContext.fileName);
    assertTrue(DiagramContext.schemaFrame.getTitle().endsWith(dir + "gas_cycle.dia"));
  }
}
