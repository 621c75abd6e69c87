/*
 * Checks the structure editor's exergy balances on the gas cycle. In start, the project is opened
 * and calculated, the diagram editor is opened through its menu item and loaded with the sample,
 * and then the structure editor is opened. Before each test the structure drawing is cleared and
 * the diagram transferred again, so every test starts from the same blocks and links. Balances are
 * read back through the frames' fields and tables. The merge tests add their own divider chains
 * and run the merge command with its dialog answers given.
 */
package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.tigris.gef.graph.presentation.NetEdge;

import app.diag.EditorHarness;
import app.valdatec.Projet;
import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The exergy balances of the structure editor on the sample gas cycle: the structure
 * transferred from the diagram editor, a component's balance, the project's balance table, and
 * the merge of divider chains.
 */
@ExtendWith(StartFolder.class)
class ExergyBalanceTest {
  /**
   * Answers and dialog texts come from the program's bundle in its locale, so they match the texts
   * the program shows.
   */
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private static Projet project;

  @BeforeAll
  static void start() throws Exception {
    // The project is calculated before the diagram editor is opened through its menu item.
    project = StructureHarness.mainWindow(p -> {
      p.openProject(false, StartFolder.project("gas_cycle.prj"));
      p.calcValdatec();
      p.diagramEditorItem.doClick();
    });
    // the sample diagram in the diagram editor, read as its Open reads a chosen file
    EditorHarness.openSample();
    StructureHarness.openEditor(project);
  }

  @BeforeEach
  void transfer() throws Exception {
    // Cleared first, so the transfer's blocks are not added to those a previous test left.
    StructureHarness.clear();
    // The transfer runs on the event thread, and invokeAndWait blocks until it has finished.
    EventQueue.invokeAndWait(() -> new TransferSchemaCmd().doIt());
  }

  @Test
  void theTransferGivesABlockPerComponentWithItsLinks() {
    // Each of the four components becomes an exchange block in the drawing and has a balance frame
    // registered under its name.
    for (String component : new String[] {"compressor", "heater", "turbine", "cooler"}) {
      assertSame(ExchNode.class, StructureHarness.named(component).getClass(), component);
      assertNotNull(AppState.findByName(component), component);
    }
    // the compressor and heater raise the exergy of their flow (a junction takes their product),
    // the turbine and cooler lower it (a branch gives their resource)
    assertEquals(Set.of("compressor.outlet>j_compressor.inlet", "heater.outlet>j_heater.inlet",
        "b_turbine.outlet>turbine.inlet", "b_cooler.outlet>cooler.inlet",
        "j_compressor.outlet>j_heater.inlet", "j_heater.outlet>b_turbine.inlet",
        "b_turbine.outlet>b_cooler.inlet", "b_cooler.outlet>j_compressor.inlet"), StructureHarness.links());
  }

  @Test
  void theCompressorsBalanceIsTheProductOverTheResource() throws Exception {
    ValdatecNode compressor = StructureHarness.named("compressor");
    // openEditor(false) shows the compressor's balance frame, which is then found again by name in
    // AppState.
    EventQueue.invokeAndWait(() -> compressor.fig.openEditor(false));
    ExergyBalanceFrame balance = AppState.findByName("compressor");
    assertTrue(balance.isVisible());
    // After a calculate click the efficiency must lie strictly between 0 and 1 and equal product
    // over resource; e.g. a resource of 10 and a product of 8 give 0.8, with irreversibilities of
    // 2.
    EventQueue.invokeAndWait(() -> balance.calculateButton.doClick());
    double resource = balance.tauPlusField.getValue();
    double product = balance.deltaXhField.getValue();
    double efficiency = balance.exergyEfficiencyField.getValue();
    assertTrue(efficiency > 0 && efficiency < 1, "efficiency " + efficiency);
    assertEquals(product / resource, efficiency, 1e-4);
    // The irreversibilities are checked to 1e-2, looser than the ratio's 1e-4.
    assertEquals(resource - product, balance.irreversibilitiesField.getValue(), 1e-2);
    EventQueue.invokeAndWait(balance::dispose);
  }

  @Test
  void theGlobalRowSumsTheIrreversibilities() throws Exception {
    // A one-element array lets the lambda on the event thread hand the new frame back out.
    BalanceFrame[] frame = new BalanceFrame[1];
    EventQueue.invokeAndWait(() -> {
      frame[0] = new BalanceFrame(project);
      frame[0].setVisible(true);
      frame[0].calcButton.doClick();
    });
    // The global row is the table's last row; its fifth column holds the total as text.
    Object[][] rows = frame[0].tableData;
    Object[] global = rows[rows.length - 1];
    assertEquals("global", global[0]);
    double sum = 0;
    // The expected total sums the irreversibilities of the active blocks and leaves dividers out.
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
    // The global row is selected before the double-click event is sent, and afterwards no balance
    // frame may be visible.
    EventQueue.invokeAndWait(() -> frame[0].onTableClick(new MouseEvent(frame[0].table,
        MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
    for (Object o : AppState.blocks) {
      assertFalse(((ExergyBalanceFrame) o).isVisible(), ((ExergyBalanceFrame) o).getName());
    }
    EventQueue.invokeAndWait(frame[0]::dispose);
  }

  @Test
  void theMergeKeepsTheHeadOfADividerChain() throws Exception {
    // Indexed from 1 to 4 with slot 0 unused, so d[i] matches the name di.
    ValdatecNode[] d = new ValdatecNode[5];
    Vector selection = new Vector();
    EventQueue.invokeAndWait(() -> {
      for (int i = 1; i <= 4; i++) {
        // Each divider also feeds its own exchange block below it, so the merge result can be read
        // from which blocks the head feeds.
        d[i] = StructureHarness.block("d" + i, "Divider", 100 * i, 800);
        ValdatecNode user = StructureHarness.block("x" + i, "Exchange", 100 * i, 950);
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
    // The merge command runs with two answers built from bundle texts.
    Dialogs.answer(() -> new CmdSupprNodesProdStruct().doIt(),
        ">" + BUNDLE.getString("OK") + BUNDLE.getString("mess_340b"), ">" + BUNDLE.getString("Non"));
    // Only the head d1 survives, and its outlet now feeds x1 to x4, the users of the three merged
    // dividers as well as its own.
    assertNotNull(StructureHarness.named("d1"));
    for (int i = 2; i <= 4; i++) {
      assertNull(StructureHarness.named("d" + i));
    }
    Set<String> fed = new HashSet<>();
    for (Object o : d[1].outletPort.getEdges()) {
      fed.add(((ValdatecNode) ((NetEdge) o).getDestPort().getParentNode()).getName());
    }
    assertEquals(Set.of("x1", "x2", "x3", "x4"), fed);
  }
  @Test
  void theMergeStopsAtADividerThatIsNotSelected() throws Exception {
    // Three dividers, of which only d2 has a user block, x2.
    ValdatecNode[] d = new ValdatecNode[4];
    EventQueue.invokeAndWait(() -> {
      for (int i = 1; i <= 3; i++) {
        d[i] = StructureHarness.block("d" + i, "Divider", 100 * i, 800);
      }
      ValdatecNode user = StructureHarness.block("x2", "Exchange", 200, 950);
      AppState.graphModel.connect(d[2].outletPort, user.inletPort);
      AppState.graphModel.connect(d[1].outletPort, d[2].inletPort);
      AppState.graphModel.connect(d[2].outletPort, d[3].inletPort);
      // the chain d1 > d2 > d3 with d3 left out of the selection
      Vector selection = new Vector();
      selection.addElement(d[1].fig);
      selection.addElement(d[2].fig);
      AppState.drawing.getSelectionManager().select(selection);
    });
    Dialogs.answer(() -> new CmdSupprNodesProdStruct().doIt(),
        ">" + BUNDLE.getString("OK") + BUNDLE.getString("mess_340b"), ">" + BUNDLE.getString("Non"));
    // The selected d2 is merged into d1, while d3, left out of the selection, is kept and is now
    // fed by d1 directly, along with x2.
    assertNull(StructureHarness.named("d2"));
    assertNotNull(StructureHarness.named("d3"));
    Set<String> fed = new HashSet<>();
    for (Object o : d[1].outletPort.getEdges()) {
      fed.add(((ValdatecNode) ((NetEdge) o).getDestPort().getParentNode()).getName());
    }
    assertEquals(Set.of("x2", "d3"), fed);
  }
}
