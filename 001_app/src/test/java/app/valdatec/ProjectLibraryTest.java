/*
 * Opens the start folder's projects in the two ways the main window lists them. In the project
 * list of proj/, a double click on a row asks a question that is answered with its Open button. In
 * the example library, a tree lists the chapters and an entry is opened together with its diagram.
 * Both tests share one Projet, built outside the event thread in start, so each opening replaces
 * whatever project the other test left.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import app.diag.DiagramContext;
import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The projects of the start folder as the main window offers them: the project list of
 * proj/ (editMenuItem) and the example library of Loadlib.ini (helpMenuItem).
 */
@ExtendWith(StartFolder.class)
class ProjectLibraryTest {
    private static Projet project;

    @BeforeAll
    static void start() {
        project = new Projet();
        // The schema is attached once, before either test, so both openings below run with a
        // diagram schema in place.
        project.diagSchema = new app.diag.Schema(project);
    }

    @Test
    void projectListShowsTheSampleProjectsAndOpensOne() throws Exception {
        ProjectListFrame list = new ProjectListFrame(project, project.directoryPath, true);
        List<Object> titles = new ArrayList<Object>();
        // Column 0 of tableData holds the project title; the titles are collected to find the row
        // of steam_cycle.
        for (Object[] row : list.tableData)
            titles.add(row[0]);
        assertTrue(titles.contains("gas_cycle") && titles.contains("steam_cycle"), titles.toString());
        JTable table = Dialogs.find(list.getContentPane(), JTable.class);
        int row = titles.indexOf("steam_cycle");
        // The row is selected on the event thread before the click, so the double click has a
        // selected row to act on.
        EventQueue.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        // the question the double click asks is answered by its Open button
        Dialogs.answer(() -> list.handleMouseClick(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 2, false)),
                ">" + java.util.ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("Ouvrir"));
        // The project name shows that the open succeeded, and finding the node "splitter" shows
        // the file's content was loaded.
        assertEquals("steam_cycle", project.projectName);
        assertNotNull(project.findNode("splitter"));
    }

    @Test
    void exampleLibraryListsItsChaptersAndOpensAnExampleWithItsDiagram() throws Exception {
        ProjectDialog library = new ProjectDialog(project, (byte) 0);
        JTree tree = Dialogs.find(library.listPanel, JTree.class);
        TreeModel model = tree.getModel();
        assertEquals(2, model.getChildCount(model.getRoot()));
        assertEquals("Gas cycles", model.getChild(model.getRoot(), 0).toString());
        // cache maps an entry's title to its row, so the selection is set directly instead of by
        // clicking in the tree.
        library.selectedRow = ((Integer) library.cache.get("1.1 Compression-expansion gas cycle")).intValue();
        EventQueue.invokeAndWait(() -> library.openSelectedEntry());
        assertEquals("gas_cycle", project.projectName);
        assertNotNull(project.findTransfo("compressor"));
        List<String> nodes = new ArrayList<String>();
        // Only ValdatecNode entries of the shared graph model are named; any other object in it is
        // skipped.
        for (Object node : DiagramContext.graphModel.getNodes())
            if (node instanceof app.diag.ValdatecNode)
                nodes.add(((app.diag.ValdatecNode) node).getName());
        assertTrue(nodes.containsAll(java.util.Arrays.asList("compressor", "heater", "turbine", "cooler")), nodes.toString());
        assertTrue(DiagramContext.schemaFrame.isShowing());
    }
}
