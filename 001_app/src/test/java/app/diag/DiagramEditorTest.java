package app.diag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.Projet;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The diagram editor as the program starts it (issue 20): the main window and its diagram editor,
 * the fifteen component kinds placed through the create command, pipes through the graph model's
 * rules, the properties, rename, mirror and delete commands, the schema library and the sample
 * diagram file.
 */
@ExtendWith(StartFolder.class)
class DiagramEditorTest {
  private static final Class[] KINDS = {ComprNode.class, ExpanNode.class, ExchNode.class,
      TPNode.class, CombNode.class, ThrottleNode.class, ExternalNode.class, MixerNode.class,
      DividerNode.class, ExternalDividerNode.class, ExternalMixerNode.class, SeparatorNode.class,
      TextNode.class, BalanceNode.class, UtilityNode.class};
  private static Projet project;

  @BeforeAll
  static void start() throws Exception {
    project = EditorHarness.start();
  }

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
    clearDiagram();
    Set<Class> placed = new HashSet<>();
    for (int i = 0; i < KINDS.length; i++) {
      ValdatecNode node = place(KINDS[i], 100 + 120 * (i % 5), 100 + 150 * (i / 5));
      assertEquals(KINDS[i], node.getClass());
      assertNotNull(node.presentation);
      assertTrue(DiagramContext.diagramEditor.getLayerManager().getContents().contains(node.presentation));
      placed.add(node.getClass());
    }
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
    assertEquals(1, DiagramContext.graphModel.getEdges().size());

    // properties (F4) of the selected compressor
    DiagramContext.diagramEditor.getSelectionManager().select(compressor.presentation);
    List<String> titles = Dialogs.answer(() -> new ShowValdatecPropsCmd().doIt());
    assertEquals(compressor.getTypeName() + " : " + compressor.getName(), titles.get(0));

    // rename (Ctrl+R): the node and its figure take the new name
    Dialogs.answer(() -> new RenameComponentCmd().doIt(), "compressor>");
    assertEquals("compressor", compressor.getName());
    assertEquals("compressor", compressor.presentation.getName());

    // mirror (F1) swaps the inlet and outlet sides
    ValdatecFig fig = compressor.presentation;
    int inletX = fig.portLeft.getX();
    int outletX = fig.portTop.getX();
    Dialogs.answer(() -> new CmdMirrorVertical().doIt());
    assertTrue(fig.flipped);
    assertTrue(fig.portLeft.getX() > fig.portTop.getX());
    assertTrue(inletX < outletX);

    // delete (Del): the node, its figure and its pipe go
    Dialogs.answer(() -> new DeleteSelectionCmd().doIt());
    assertFalse(DiagramContext.graphModel.getNodes().contains(compressor));
    assertFalse(DiagramContext.diagramEditor.getLayerManager().getContents().contains(fig));
    assertEquals(0, DiagramContext.graphModel.getEdges().size());
  }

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
    String dir = new File(System.getProperty("user.dir"), "schema").getPath() + File.separator;
    DiagramListFrame[] library = new DiagramListFrame[1];
    Dialogs.answer(() -> library[0] = new DiagramListFrame(dir, true));
    assertEquals(1, library[0].rows.length);
    assertEquals("gas_cycle", library[0].rows[0][0]);
    assertEquals("gas_cycle.dia", library[0].rows[0][1]);
    Dialogs.answer(library[0]::dispose);
  }

  @Test
  void opensTheSampleDiagram() throws Exception {
    EditorHarness.openSample();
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
    assertEquals(5, gm.getNodes().size());
    assertEquals(4, gm.getEdges().size());
    for (Object e : gm.getEdges()) {
      NetEdge edge = (NetEdge) e;
      // each pipe joins the point of its source outlet and of its destination inlet
      assertEquals(((ValdatecPort) edge.getSourcePort()).getName(), ((ValdatecPort) edge.getDestPort()).getName());
    }
    assertTrue(EditorHarness.node("cooler", "Exchange").presentation.flipped);
    assertEquals("gas_cycle", DiagramContext.diagramName);
    assertEquals(2000, DiagramContext.drawingSize.width);
    assertEquals(1000, DiagramContext.drawingSize.height);
  }
}
