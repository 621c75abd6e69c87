package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.diag.DiagramContext;
import editor.util.NumberUtil;

/**
 * The projects of the start folder as the main window offers them (issue 32): the project list of
 * proj/ (editMenuItem) and the example library of Loadlib.ini (helpMenuItem).
 */
class ProjectLibraryTest {
    private static String userDir;
    private static Projet project;

    @BeforeAll
    static void startFolder() {
        userDir = System.getProperty("user.dir");
        String run = new File(userDir, "run").getAbsolutePath();
        System.setProperty("user.dir", run);
        NumberUtil.libraryRoot = run;
        NumberUtil.rootPath = run;
        project = new Projet();
        project.diagSchema = new app.diag.Schema(project);
    }

    @AfterAll
    static void restore() {
        System.setProperty("user.dir", userDir);
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Presses the button of that text in the next question the program asks, as soon as its
     * window opens.
     */
    private static AWTEventListener answer(String buttonText) {
        AWTEventListener listener = event -> {
            if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
                for (JButton b : buttons((JDialog) event.getSource()))
                    if (buttonText.equals(b.getText()))
                        b.doClick();
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        return listener;
    }

    private static List<JButton> buttons(Container c) {
        List<JButton> all = new ArrayList<JButton>();
        for (Component child : c.getComponents()) {
            if (child instanceof JButton)
                all.add((JButton) child);
            if (child instanceof Container)
                all.addAll(buttons((Container) child));
        }
        return all;
    }

    @Test
    void projectListShowsTheSampleProjectsAndOpensOne() throws Exception {
        ProjectListFrame list = new ProjectListFrame(project, project.directoryPath, true);
        List<Object> titles = new ArrayList<Object>();
        for (Object[] row : list.tableData)
            titles.add(row[0]);
        assertTrue(titles.contains("gas_cycle") && titles.contains("steam_cycle"), titles.toString());
        JTable table = find(list.getContentPane(), JTable.class);
        int row = titles.indexOf("steam_cycle");
        EventQueue.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        AWTEventListener open = answer(java.util.ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("Ouvrir"));
        EventQueue.invokeAndWait(() -> list.handleMouseClick(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 2, false)));
        Toolkit.getDefaultToolkit().removeAWTEventListener(open);
        assertEquals("steam_cycle", project.projectName);
        assertNotNull(project.findNode("splitter"));
    }

    @Test
    void exampleLibraryListsItsChaptersAndOpensAnExampleWithItsDiagram() throws Exception {
        ProjectDialog library = new ProjectDialog(project, (byte) 0);
        JTree tree = find(library.listPanel, JTree.class);
        TreeModel model = tree.getModel();
        assertEquals(2, model.getChildCount(model.getRoot()));
        assertEquals("Gas cycles", model.getChild(model.getRoot(), 0).toString());
        library.selectedRow = ((Integer) library.cache.get("1.1 Compression-expansion gas cycle")).intValue();
        EventQueue.invokeAndWait(() -> library.openSelectedEntry());
        assertEquals("gas_cycle", project.projectName);
        assertNotNull(project.findTransfo("compressor"));
        List<String> nodes = new ArrayList<String>();
        for (Object node : DiagramContext.graphModel.getNodes())
            if (node instanceof app.diag.ValdatecNode)
                nodes.add(((app.diag.ValdatecNode) node).getName());
        assertTrue(nodes.containsAll(java.util.Arrays.asList("compressor", "heater", "turbine", "cooler")), nodes.toString());
        assertTrue(DiagramContext.schemaFrame.isShowing());
    }
}
