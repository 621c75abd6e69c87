package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Rectangle;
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
import org.tigris.gef.graph.presentation.NetEdge;

import app.diag.DiagramContext;
import app.valdatec.Projet;
import editor.util.NumberUtil;

/**
 * The exergy balances of the structure editor (issue 23) on the sample gas cycle: the structure
 * transferred from the diagram editor, a component's balance, the project's balance table, and
 * the merge of divider chains.
 */
class ExergyBalanceTest {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private static String userDir;
  private static Projet project;

  @BeforeAll
  static void start() throws Exception {
    userDir = System.getProperty("user.dir");
    File run = new File(userDir, "run");
    System.setProperty("user.dir", run.getAbsolutePath());
    EventQueue.invokeAndWait(() -> {
      project = new Projet();
      project.setVisible(true);
      project.openProject(false, new File(run, "proj/gas_cycle.prj"));
      project.calcValdatec();
      project.diagramEditorItem.doClick();
    });
    // the sample diagram in the diagram editor, read as its Open reads a chosen file
    DiagramContext.loading = true;
    DiagramContext.schemaDir = new File(run, "schema").getPath() + File.separator;
    DiagramContext.fileName = "gas_cycle.dia";
    Globals.curEditor(DiagramContext.diagramEditor);
    EventQueue.invokeAndWait(() -> new app.diag.OpenSchemaCmd().doIt());
    DiagramContext.loading = false;
    EventQueue.invokeAndWait(() -> project.menuItemBg.doClick());
    Globals.curEditor(AppState.drawing);
  }

  @AfterAll
  static void stop() throws Exception {
    EventQueue.invokeAndWait(() -> {
      AppState.frame.dispose();
      DiagramContext.schemaFrame.dispose();
      project.dispose();
    });
    System.setProperty("user.dir", userDir);
  }

  @BeforeEach
  void transfer() throws Exception {
    EventQueue.invokeAndWait(() -> {
      AppState.drawing.getSelectionManager().select(AppState.drawing.getLayerManager().getContents());
      AppState.drawing.getSelectionManager().delete();
      new TransferSchemaCmd().doIt();
    });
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
  void theTransferGivesABlockPerComponentWithItsLinks() {
    for (String component : new String[] {"compressor", "heater", "turbine", "cooler"}) {
      assertSame(ExchNode.class, named(component).getClass(), component);
      assertNotNull(AppState.findByName(component), component);
    }
    // the compressor and heater raise the exergy of their flow (a junction takes their product),
    // the turbine and cooler lower it (a branch gives their resource)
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
  }

  @Test
  void theCompressorsBalanceIsTheProductOverTheResource() throws Exception {
    ValdatecNode compressor = named("compressor");
    EventQueue.invokeAndWait(() -> compressor.fig.openEditor(false));
    ExergyBalanceFrame balance = AppState.findByName("compressor");
    assertTrue(balance.isVisible());
    EventQueue.invokeAndWait(() -> balance.calculateButton.doClick());
    double resource = balance.tauPlusField.getValue();
    double product = balance.deltaXhField.getValue();
    double efficiency = balance.exergyEfficiencyField.getValue();
    assertTrue(efficiency > 0 && efficiency < 1, "efficiency " + efficiency);
    assertEquals(product / resource, efficiency, 1e-4);
    assertEquals(resource - product, balance.irreversibilitiesField.getValue(), 1e-2);
    EventQueue.invokeAndWait(balance::dispose);
  }

  @Test
  void theGlobalRowSumsTheIrreversibilities() throws Exception {
    BalanceFrame[] frame = new BalanceFrame[1];
    EventQueue.invokeAndWait(() -> {
      frame[0] = new BalanceFrame(project);
      frame[0].setVisible(true);
      frame[0].calcButton.doClick();
    });
    Object[][] rows = frame[0].tableData;
    Object[] global = rows[rows.length - 1];
    assertEquals("global", global[0]);
    double sum = 0;
    for (Object o : AppState.blocks) {
      ExergyBalanceFrame block = (ExergyBalanceFrame) o;
      if (block.isActive && !(block.node instanceof DividerNode)) {
        sum += block.irreversibilitiesField.getValue();
      }
    }
    assertTrue(sum > 0);
    assertEquals(sum, NumberUtil.parseDouble((String) global[4]), 1e-3);
    // a double click on the global row opens no component's balance
    frame[0].table.setRowSelectionInterval(rows.length - 1, rows.length - 1);
    EventQueue.invokeAndWait(() -> frame[0].onTableClick(new MouseEvent(frame[0].table,
        MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
    for (Object o : AppState.blocks) {
      assertFalse(((ExergyBalanceFrame) o).isVisible(), ((ExergyBalanceFrame) o).getName());
    }
    EventQueue.invokeAndWait(frame[0]::dispose);
  }

  /** A block made as Open makes it: by its type code, at (x, y). */
  private static ValdatecNode block(String name, String code, int x, int y) {
    ValdatecNode node = AppState.createNodeByCode(name, code, new Rectangle(x, y, 100, 100));
    node.initialize(null);
    ((FigValdatec) node.presentationFor(AppState.perspective)).valueText.setText(name);
    AppState.graphModel.addNode(node);
    return node;
  }

  @Test
  void theMergeKeepsTheHeadOfADividerChain() throws Exception {
    ValdatecNode[] d = new ValdatecNode[5];
    Vector selection = new Vector();
    EventQueue.invokeAndWait(() -> {
      for (int i = 1; i <= 4; i++) {
        d[i] = block("d" + i, "Divider", 100 * i, 800);
        ValdatecNode user = block("x" + i, "Exchange", 100 * i, 950);
        AppState.graphModel.connect(d[i].outletPort, user.inletPort);
      }
      // the chain d1 > d2 > d3 > d4, selected so that its links are met as d3>d4, d1>d2, d2>d3:
      // the walk back from d3 finds d2, and from d2 the head d1 through a link met before
      AppState.graphModel.connect(d[1].outletPort, d[2].inletPort);
      AppState.graphModel.connect(d[2].outletPort, d[3].inletPort);
      AppState.graphModel.connect(d[3].outletPort, d[4].inletPort);
      for (int i : new int[] {4, 1, 2, 3}) {
        selection.addElement(d[i].fig);
      }
      AppState.drawing.getSelectionManager().select(selection);
    });
    Dialogs.answer(() -> new CmdSupprNodesProdStruct().doIt(),
        ">" + BUNDLE.getString("OK") + BUNDLE.getString("mess_340b"), ">" + BUNDLE.getString("Non"));
    assertNotNull(named("d1"));
    for (int i = 2; i <= 4; i++) {
      assertNull(named("d" + i));
    }
    Set<String> fed = new HashSet<>();
    for (Object o : d[1].outletPort.getEdges()) {
      fed.add(((ValdatecNode) ((NetEdge) o).getDestPort().getParentNode()).getName());
    }
    assertEquals(Set.of("x1", "x2", "x3", "x4"), fed);
  }
}
