package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;

import app.valdatec.Projet;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;
import thermo.corps.Corps;

/**
 * The productive-structure editor as the program starts it (issue 22): opened from the project's
 * menu, the five kinds placed through the create command, ports connected by dragging, rename,
 * delete and erase, the branch display, and the sample structure file.
 */
class StructureEditorTest {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private static String userDir;
  private static Projet project;

  @BeforeAll
  static void start() throws Exception {
    userDir = System.getProperty("user.dir");
    System.setProperty("user.dir", new File(userDir, "run").getAbsolutePath());
    EventQueue.invokeAndWait(() -> {
      project = new Projet();
      project.setVisible(true);
      Corps air = project.findOrCreateCorps("air");
      Stream in = project.addPipe("1", air, null);
      Stream out = project.addPipe("2", air, null);
      project.createTransfo("Compression", project, true, "fan", in, out);
      project.menuItemBg.doClick();
    });
    Globals.curEditor(AppState.drawing);
  }

  @AfterAll
  static void stop() throws Exception {
    EventQueue.invokeAndWait(() -> {
      AppState.frame.dispose();
      project.dispose();
    });
    System.setProperty("user.dir", userDir);
  }

  /** Each test starts from an empty drawing. */
  @BeforeEach
  void clear() throws Exception {
    EventQueue.invokeAndWait(() -> {
      AppState.drawing.getSelectionManager().select(AppState.drawing.getLayerManager().getContents());
      AppState.drawing.getSelectionManager().delete();
      AppState.blocks.removeAllElements();
    });
  }

  /** A press, drag or release at p, as the editor's canvas hands it on (on the event thread). */
  private static void mouseAt(int id, Point p) {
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

  private static void mouse(int id, Point p) throws Exception {
    EventQueue.invokeAndWait(() -> mouseAt(id, p));
  }

  private static Point centre(Fig f) {
    Rectangle r = f.getBounds();
    return new Point(r.x + r.width / 2, r.y + r.height / 2);
  }

  /** A block made as Open makes it: by its type code, at (x, y). */
  private static ValdatecNode block(String name, String code, int x, int y) throws Exception {
    ValdatecNode[] made = new ValdatecNode[1];
    EventQueue.invokeAndWait(() -> {
      made[0] = AppState.createNodeByCode(name, code, new Rectangle(x, y, 100, 100));
      made[0].initialize(null);
      ((FigValdatec) made[0].presentationFor(AppState.perspective)).valueText.setText(name);
      AppState.graphModel.addNode(made[0]);
    });
    return made[0];
  }

  private static ValdatecNode named(String name) {
    for (Object o : AppState.graphModel.getNodes()) {
      if (((ValdatecNode) o).getName().equals(name)) {
        return (ValdatecNode) o;
      }
    }
    return null;
  }

  @Test
  void theMenuOpensTheEditor() {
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
    String[] answers = {"a title" + apply, "tp|air|2|5" + apply, "unit" + apply, "join" + apply, "share" + apply};
    for (int i = 0; i < kinds.length; i++) {
      Class kind = kinds[i];
      Point at = new Point(100 + 150 * i, 200);
      Dialogs.answer(() -> {
        new CreateNodeCmd(kind, "test").doIt();
        mouseAt(MouseEvent.MOUSE_PRESSED, at);
      }, answers[i]);
      ValdatecNode node = (ValdatecNode) AppState.graphModel.getNodes().lastElement();
      assertSame(kind, node.getClass());
      assertEquals(5, node.getPorts().size());
      assertTrue(AppState.drawing.getLayerManager().getContents().contains(node.fig));
      assertEquals(at, node.fig.getLocation());
    }
    assertEquals("unit", named("unit").fig.getLabel());
    // the process point's page edits its one point: name, substance and flow on both ports
    ValdatecNode tp = named("tp");
    assertEquals("5", tp.outletPort.getName());
    assertEquals("air", tp.inletPort.getLabel());
    assertEquals("2", tp.outletPort.getQuantity());
    assertEquals("5", tp.fig.nameText.getText());
  }

  @Test
  void dragFromAPortConnectsOnlyAnOutletToAnInlet() throws Exception {
    ValdatecNode a = block("a", "Exchange", 100, 100);
    ValdatecNode b = block("b", "Exchange", 400, 100);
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
    ValdatecNode node = block("fan", "Exchange", 100, 100);
    EventQueue.invokeAndWait(() -> AppState.drawing.getSelectionManager().select(node.fig));
    Dialogs.answer(() -> new RenameCmd().doIt(), "blower>" + BUNDLE.getString("OK"));
    assertEquals("blower", node.getName());
    assertEquals("blower", node.fig.getLabel());
    assertSame(fan, project.findTransfo("blower"));
    assertNull(project.findTransfo("fan"));
  }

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
    assertEquals(Set.of("compressor", "heater", "turbine", "cooler", "j_compressor", "j_heater",
        "b_turbine", "b_cooler", "Compression-expansion gas cycle"), names);
    Set<String> links = new HashSet<>();
    for (Object o : AppState.graphModel.getEdges()) {
      NetEdge e = (NetEdge) o;
      ValdatecNode from = (ValdatecNode) e.getSourcePort().getParentNode();
      ValdatecNode to = (ValdatecNode) e.getDestPort().getParentNode();
      links.add(from.getName() + "." + from.portToName((ValdatecPort) e.getSourcePort()) + ">"
          + to.getName() + "." + to.portToName((ValdatecPort) e.getDestPort()));
    }
    assertEquals(Set.of("compressor.outlet>j_compressor.inlet", "heater.outlet>j_heater.inlet",
        "b_turbine.outlet>turbine.inlet", "b_cooler.outlet>cooler.inlet",
        "j_compressor.outlet>j_heater.inlet", "j_heater.outlet>b_turbine.inlet",
        "b_turbine.outlet>b_cooler.inlet", "b_cooler.outlet>j_compressor.inlet"), links);
    ValdatecNode compressor = named("compressor");
    assertSame(ExchNode.class, compressor.getClass());
    assertEquals("1", compressor.inletPort.getName());
    assertEquals("air", compressor.inletPort.getLabel());
    assertEquals("2", compressor.fig.nameText.getText());
    assertEquals(new Point(150, 350), compressor.fig.getLocation());
    assertEquals(9, AppState.blocks.size());
    assertTrue(AppState.findByName("heater").externalSourceBox.isSelected());
    assertEquals(1200, AppState.findByName("heater").sourceTempField2.getValue(), 1e-9);
    assertEquals("gas_cycle", AppState.lastSavedPath);
  }

  @Test
  void deleteAndEraseDropTheBlocksOfTheirComponents() throws Exception {
    openSample();
    ValdatecNode heater = named("heater");
    EventQueue.invokeAndWait(() -> AppState.drawing.getSelectionManager().select(heater.fig));
    Dialogs.answer(() -> new CmdDeleteFromDiagram().doIt(), ">" + BUNDLE.getString("Suppr"));
    assertNull(named("heater"));
    assertNull(AppState.findByName("heater"));
    assertEquals(8, AppState.blocks.size());
    assertEquals(7, AppState.graphModel.getEdges().size());
    Dialogs.answer(() -> new DeleteCmd().doIt(), ">" + BUNDLE.getString("OK"));
    assertEquals(0, AppState.graphModel.getNodes().size());
    assertEquals(0, AppState.blocks.size());
    assertNull(AppState.findByName("compressor"));
  }

  @Test
  void theBranchCommandMovesTheEndsOfTheLinksIntoAMixer() throws Exception {
    ValdatecNode a = block("a", "Exchange", 100, 100);
    ValdatecNode mixer = block("m", "Mixer", 400, 300);
    EventQueue.invokeAndWait(() -> AppState.graphModel.connect(a.outletPort, mixer.inletPort));
    PipeEdgeFig fig = (PipeEdgeFig) ((NetEdge) AppState.graphModel.getEdges().firstElement())
        .presentationFor(AppState.perspective);
    boolean nearest = NumberUtil.NEAREST;
    Point end = fig.pointAlongPerimeter(fig.getPerimeterLength());
    SeparatedBranchesCmd cmd = new SeparatedBranchesCmd();
    EventQueue.invokeAndWait(cmd::doIt);
    try {
      assertEquals(!nearest, NumberUtil.NEAREST);
      assertNotEquals(end, fig.pointAlongPerimeter(fig.getPerimeterLength()));
    } finally {
      EventQueue.invokeAndWait(cmd::doIt);
    }
    assertEquals(end, fig.pointAlongPerimeter(fig.getPerimeterLength()));
  }
}
