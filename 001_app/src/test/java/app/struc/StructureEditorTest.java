/*
 * Tests the productive structure editor on a small project made in start: substance air, pipes 1
 * and 2, and a Compression process named fan between them. Before each test the drawing and the
 * list of balance blocks are emptied, so each test can place blocks, draw links with the mouse,
 * rename, delete or open structure files on its own. The file tests read gas_cycle.str from the
 * struc folder under user.dir. Some rewrite it into a temporary folder first to check how the
 * reader handles fewer port lines, the language's block names and an unknown block kind.
 */
package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;

import app.valdatec.Projet;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * The productive-structure editor as the program starts it: opened from the project's
 * menu, the five kinds placed through the create command, ports connected by dragging, rename,
 * delete and erase, the branch display, and the sample structure file.
 */
@ExtendWith(StartFolder.class)
class StructureEditorTest {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private static Projet project;

  @BeforeAll
  static void start() throws Exception {
    // fan is the process the rename test looks up and expects to see renamed.
    project = StructureHarness.mainWindow(p -> {
      Corps air = p.findOrCreateCorps("air");
      Stream in = p.addPipe("1", air, null);
      Stream out = p.addPipe("2", air, null);
      p.createTransfo("Compression", p, true, "fan", in, out);
    });
    StructureHarness.openEditor(project);
  }

  /** Each test starts from an empty drawing. */
  @BeforeEach
  void clear() throws Exception {
    StructureHarness.clear();
    // AppState.blocks is emptied as well; the block counts asserted after opening the sample
    // depend on it.
    EventQueue.invokeAndWait(() -> AppState.blocks.removeAllElements());
  }

  /**
   * Each mouse event is delivered on the event thread and waited for before the next is sent.
   */
  private static void mouse(int id, Point p) throws Exception {
    EventQueue.invokeAndWait(() -> StructureHarness.mouseAt(id, p));
  }

  /**
   * The integer centre of the figure's bounds, e.g. bounds at (100, 100) sized 30 by 20 give (115,
   * 110).
   */
  private static Point centre(Fig f) {
    Rectangle r = f.getBounds();
    return new Point(r.x + r.width / 2, r.y + r.height / 2);
  }

  @Test
  void theMenuOpensTheEditor() {
    // Once start returns, the project holds the structure, and the frame is showing with its
    // bundle title and five menus.
    assertNotNull(project.schema);
    assertTrue(AppState.frame.isVisible());
    assertSame(project, AppState.project);
    assertEquals(BUNDLE.getString("prod_struct_edit"), AppState.frame.getTitle());
    assertEquals(5, AppState.frame.getJMenuBar().getMenuCount());
  }

  @Test
  void theFiveKindsArePlacedWithTheirDialog() throws Exception {
    Class[] kinds = {TextNode.class, TPNode.class, ExchNode.class, MixerNode.class, DividerNode.class};
    String apply = ">" + BUNDLE.getString("appliquer");
    // One placement answer per kind, each ending with the apply button's text; the process point's
    // answer separates its fields with |.
    String[] answers = {"a title" + apply, "tp|air|2|5" + apply, "unit" + apply, "join" + apply, "share" + apply};
    for (int i = 0; i < kinds.length; i++) {
      Class kind = kinds[i];
      // Blocks are spaced 150 apart at y 200, and each figure must sit exactly where it was
      // placed.
      Point at = new Point(100 + 150 * i, 200);
      ValdatecNode node = StructureHarness.place(kind, answers[i], at);
      assertSame(kind, node.getClass());
      // Every kind, text included, comes with five ports.
      assertEquals(5, node.getPorts().size());
      assertTrue(AppState.drawing.getLayerManager().getContents().contains(node.fig));
      assertEquals(at, node.fig.getLocation());
    }
    assertEquals("unit", StructureHarness.named("unit").fig.getLabel());
    // the process point's page edits its one point: name, substance and flow on both ports
    ValdatecNode tp = StructureHarness.named("tp");
    // For tp|air|2|5 the outlet is named 5, the inlet's label is air, the outlet's quantity is 2,
    // and the figure shows 5 as its name.
    assertEquals("5", tp.outletPort.getName());
    assertEquals("air", tp.inletPort.getLabel());
    assertEquals("2", tp.outletPort.getQuantity());
    assertEquals("5", tp.fig.nameText.getText());
  }

  @Test
  void dragFromAPortConnectsOnlyAnOutletToAnInlet() throws Exception {
    ValdatecNode a = StructureHarness.block("a", "Exchange", 100, 100);
    ValdatecNode b = StructureHarness.block("b", "Exchange", 400, 100);
    // A drag between the two right-hand ports, both outlets, must add no edge. A drag from a's
    // outlet to b's exchange inlet adds exactly one edge, from a's outlet to b's inlet, and it is
    // drawn in the layer.
    mouse(MouseEvent.MOUSE_PRESSED, centre(a.fig.rightPort));
    mouse(MouseEvent.MOUSE_DRAGGED, centre(b.fig.rightPort));
    mouse(MouseEvent.MOUSE_RELEASED, centre(b.fig.rightPort));
    assertEquals(0, AppState.graphModel.getEdges().size(), "outlet to outlet");
    mouse(MouseEvent.MOUSE_PRESSED, centre(a.fig.rightPort));
    mouse(MouseEvent.MOUSE_DRAGGED, centre(((ExchangeFig) b.fig).exchangeInletPortFig));
    mouse(MouseEvent.MOUSE_RELEASED, centre(((ExchangeFig) b.fig).exchangeInletPortFig));
    assertEquals(1, AppState.graphModel.getEdges().size());
    NetEdge edge = (NetEdge) AppState.graphModel.getEdges().firstElement();
    assertSame(a.outletPort, edge.getSourcePort());
    assertSame(b.inletPort, edge.getDestPort());
    assertTrue(AppState.drawing.getLayerManager().getContents().contains(edge.presentationFor(AppState.perspective)));
  }

  @Test
  void renamingABlockRenamesTheProcess() throws Exception {
    TransfoFrame2 fan = project.findTransfo("fan");
    // The block is named after the existing process, so the rename must change that same process
    // object's name in the project.
    ValdatecNode node = StructureHarness.block("fan", "Exchange", 100, 100);
    EventQueue.invokeAndWait(() -> AppState.drawing.getSelectionManager().select(node.fig));
    Dialogs.answer(() -> new RenameCmd().doIt(), "blower>" + BUNDLE.getString("OK"));
    assertEquals("blower", node.getName());
    assertEquals("blower", node.fig.getLabel());
    assertSame(fan, project.findTransfo("blower"));
    assertNull(project.findTransfo("fan"));
  }

  /**
   * visible is set only while the Open command runs and is reset in finally; the folder and file
   * name it reads are set in AppState beforehand.
   */
  private static void openSample() throws Exception {
    AppState.visible = true;
    AppState.structDir = new File(System.getProperty("user.dir"), "struc").getPath();
    AppState.lastOpenedPath = "gas_cycle.str";
    try {
      Dialogs.answer(() -> new OpenSchemaCmd().doIt());
    } finally {
      AppState.visible = false;
    }
  }

  @Test
  void theSampleStructureOpensWithItsBlocksAndLinks() throws Exception {
    openSample();
    Set<String> names = new HashSet<>();
    for (Object o : AppState.graphModel.getNodes()) {
      names.add(((ValdatecNode) o).getName());
    }
    // Nine nodes: the four components, two junctions, two branches and a text block titled for the
    // cycle.
    assertEquals(Set.of("compressor", "heater", "turbine", "cooler", "j_compressor", "j_heater",
        "b_turbine", "b_cooler", "Compression-expansion gas cycle"), names);
    assertEquals(Set.of("compressor.outlet>j_compressor.inlet", "heater.outlet>j_heater.inlet",
        "b_turbine.outlet>turbine.inlet", "b_cooler.outlet>cooler.inlet",
        "j_compressor.outlet>j_heater.inlet", "j_heater.outlet>b_turbine.inlet",
        "b_turbine.outlet>b_cooler.inlet", "b_cooler.outlet>j_compressor.inlet"), StructureHarness.links());
    ValdatecNode compressor = StructureHarness.named("compressor");
    assertSame(ExchNode.class, compressor.getClass());
    assertEquals("1", compressor.inletPort.getName());
    assertEquals("air", compressor.inletPort.getLabel());
    assertEquals("2", compressor.fig.nameText.getText());
    // The position, the heater's external source at 1200 and the saved name without suffix must
    // come back as the file gives them.
    assertEquals(new Point(150, 350), compressor.fig.getLocation());
    assertEquals(9, AppState.blocks.size());
    assertTrue(AppState.findByName("heater").externalSourceBox.isSelected());
    assertEquals(1200, AppState.findByName("heater").sourceTempField2.getValue(), 1e-9);
    assertEquals("gas_cycle", AppState.lastSavedPath);
  }

  @Test
  void deleteAndEraseDropTheBlocksOfTheirComponents() throws Exception {
    openSample();
    ValdatecNode heater = StructureHarness.named("heater");
    EventQueue.invokeAndWait(() -> AppState.drawing.getSelectionManager().select(heater.fig));
    // Deleting the heater also drops its balance block and its one link, taking 9 blocks to 8 and
    // 8 edges to 7.
    Dialogs.answer(() -> new CmdDeleteFromDiagram().doIt(), ">" + BUNDLE.getString("Suppr"));
    assertNull(StructureHarness.named("heater"));
    assertNull(AppState.findByName("heater"));
    assertEquals(8, AppState.blocks.size());
    assertEquals(7, AppState.graphModel.getEdges().size());
    // The erase command confirmed with OK empties both the graph and the blocks.
    Dialogs.answer(() -> new DeleteCmd().doIt(), ">" + BUNDLE.getString("OK"));
    assertEquals(0, AppState.graphModel.getNodes().size());
    assertEquals(0, AppState.blocks.size());
    assertNull(AppState.findByName("compressor"));
  }

  @Test
  void theBranchCommandMovesTheEndsOfTheLinksIntoAMixer() throws Exception {
    ValdatecNode a = StructureHarness.block("a", "Exchange", 100, 100);
    ValdatecNode mixer = StructureHarness.block("m", "Mixer", 400, 300);
    EventQueue.invokeAndWait(() -> AppState.graphModel.connect(a.outletPort, mixer.inletPort));
    PipeEdgeFig fig = (PipeEdgeFig) ((NetEdge) AppState.graphModel.getEdges().firstElement())
        .presentationFor(AppState.perspective);
    // NEAREST is a static flag the command toggles; the second run in finally toggles it back for
    // other tests.
    boolean nearest = NumberUtil.NEAREST;
    Point end = fig.pointAlongPerimeter(fig.getPerimeterLength());
    SeparatedBranchesCmd cmd = new SeparatedBranchesCmd();
    EventQueue.invokeAndWait(cmd::doIt);
    try {
      assertEquals(!nearest, NumberUtil.NEAREST);
      // While the flag is toggled the link's end on the mixer has moved, and after the second run
      // it is back where it began.
      assertNotEquals(end, fig.pointAlongPerimeter(fig.getPerimeterLength()));
    } finally {
      EventQueue.invokeAndWait(cmd::doIt);
    }
    assertEquals(end, fig.pointAlongPerimeter(fig.getPerimeterLength()));
  }
  @Test
  void aTextsStyleOutsideTheListsIsKeptOnApply() throws Exception {
    ValdatecNode text = StructureHarness.block("a title", "Text", 100, 100);
    Color colour = new Color(10, 20, 30);
    EventQueue.invokeAndWait(() -> {
      // A colour, size and font family that the panel's lists do not offer must survive apply
      // unchanged.
      text.fig.valueText.setTextColor(colour);
      text.fig.valueText.setFontSize(16);
      text.fig.valueText.setFontFamily("NoSuchFamily");
      new TextPropsPanel(null, text, text.fig).apply();
    });
    assertEquals(colour, text.fig.valueText.getTextColor());
    assertEquals(16, text.fig.valueText.getFontSize());
    assertEquals("NoSuchFamily", text.fig.valueText.getFontFamily());
  }

  private static String sampleText() throws Exception {
    return new String(Files.readAllBytes(
        new File(System.getProperty("user.dir"), "struc" + File.separator + "gas_cycle.str").toPath()),
        StandardCharsets.UTF_8);
  }

  /** The same structure in a file of the language's block names. */
  private static String inLanguage(String text) {
    // Changes the language line from Univ to en, then rewrites each English kind name into the
    // bundle's name for it.
    text = text.replace("\tUniv\n", "\ten\n");
    for (String[] kind : new String[][] {{"Exchange", "echange"}, {"Mixer", "melangeur"}, {"Divider", "diviseur"}, {"Text", "texte"}}) {
      // (?m) makes ^ match at every line start, so a kind is replaced where it begins a block line
      // or stands between tabs.
      text = text.replaceAll("(?m)^" + kind[0] + "\t", BUNDLE.getString(kind[1]) + "\t")
          .replace("\t" + kind[0] + "\t", "\t" + BUNDLE.getString(kind[1]) + "\t");
    }
    return text;
  }

  /** Opens that text as a structure file on an empty drawing. */
  private void open(File dir, String text) throws Exception {
    // open calls clear itself, so each of the two texts a test tries starts from an empty drawing.
    clear();
    Files.write(new File(dir, "test.str").toPath(), text.getBytes(StandardCharsets.UTF_8));
    AppState.visible = true;
    AppState.structDir = dir.getPath();
    AppState.lastOpenedPath = "test.str";
    try {
      Dialogs.answer(() -> new OpenSchemaCmd().doIt());
    } finally {
      AppState.visible = false;
    }
  }

  @Test
  void readsAsManyPortLinesAsTheFileLists(@TempDir File dir) throws Exception {
    String sample = sampleText();
    // the mixer j_compressor is written with four of its five ports
    String mixer = "Mixer\tj_compressor\tinst=5\tx=150\ty=500\tfuel=false\tports=5\tdisplay=true\tisInlet=false\tisOutlet=false\n"
        + "inlet\tisSource=false\tisLinked=true\noutlet\tisSource=true\tisLinked=true\n"
        + "inletPower\tisSource=false\tisLinked=true\noutletPower\tisSource=true\tisLinked=true\n";
    // The fifth port line, which in the sample follows the mixer's four directly.
    String fuel = "fuel\tisSource=false\tisLinked=true\n";
    assertTrue(sample.contains(mixer + fuel));
    // The fuel line is dropped and the count set to ports=4; the reader must still place all 9
    // nodes and 8 edges, including the link into the mixer's inlet.
    String fewer = sample.replace(mixer + fuel, mixer.replace("ports=5", "ports=4"));
    // Each variant is read once with English kind names and once with the bundle's names.
    for (String text : new String[] {fewer, inLanguage(fewer)}) {
      open(dir, text);
      assertEquals(9, AppState.graphModel.getNodes().size());
      assertEquals(8, AppState.graphModel.getEdges().size());
      assertTrue(StructureHarness.links().contains("b_cooler.outlet>j_compressor.inlet"));
    }
  }

  @Test
  void skipsTheLinksOfAnUnknownBlock(@TempDir File dir) throws Exception {
    // the mixer j_compressor is of a kind this version does not know
    String unknown = sampleText().replace("Mixer\tj_compressor\t", "Gadget\tj_compressor\t");
    // With the mixer's kind renamed, the reader must skip that block and the three links that
    // touch it, leaving 8 of 9 nodes and 5 of 8 links.
    for (String text : new String[] {unknown, inLanguage(unknown)}) {
      open(dir, text);
      assertEquals(8, AppState.graphModel.getNodes().size());
      assertNull(StructureHarness.named("j_compressor"));
      assertEquals(Set.of("heater.outlet>j_heater.inlet", "b_turbine.outlet>turbine.inlet",
          "b_cooler.outlet>cooler.inlet", "j_heater.outlet>b_turbine.inlet",
          "b_turbine.outlet>b_cooler.inlet"), StructureHarness.links());
    }
  }
}
