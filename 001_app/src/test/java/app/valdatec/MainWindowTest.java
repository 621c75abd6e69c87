/*
 * Checks the main window that StartFolder.mainWindow builds once and all tests share. It covers
 * the window's menus, its point, process and pressure-set tables, and the project's create and
 * find methods. Work on Swing components runs through invokeAndWait on the event thread. Whatever
 * one test adds stays in the shared window for the tests after it.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;

/** The main window, its menus and tables, and the project's create methods and lookups. */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class MainWindowTest {

	static Projet frame;

	@BeforeAll
	static void start() throws Exception {
		frame = StartFolder.mainWindow(false);
	}

	@Test
	void everyMenuItemHasALabelAndTheListener() {
		int items = 0;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = frame.getJMenuBar().getMenu(i);
			assertFalse(menu.getText().trim().isEmpty());
			for (int j = 0; j < menu.getItemCount(); j++) {
				JMenuItem item = menu.getItem(j);
				// JMenu.getItem returns null at positions that hold no JMenuItem, such as
				// separators, so those positions are not counted.
				if (item == null)
					continue;
				items++;
				assertFalse(item.getText().trim().isEmpty(), "item " + j + " of " + menu.getText());
				assertTrue(Arrays.stream(item.getActionListeners()).anyMatch(l -> l instanceof ProjetDemoActionListener),
					item.getText());
			}
		}
		// Only real items over every menu are counted, so adding or removing one changes this
		// number.
		assertEquals(34, items);
	}

	@Test
	void createdPointAndProcessAreInTheTablesAndFound() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Stream in = CoreTestSupport.point(frame, "a1", "air", 1.0, 20.0);
			Stream out = CoreTestSupport.point(frame, "a2", "air", 5.0, 200.0);
			TransfoFrame2 c = frame.createTransfo("Compression", frame, true, "comp", in, out);
			assertSame(in, frame.findPipe("a1"));
			assertSame(out, frame.findPipe("a2"));
			assertSame(c, frame.findTransfo("comp"));
			// A point's name does not find a process, because points and processes are looked up
			// separately.
			assertNull(frame.findTransfo("a1"));
			assertTrue(frame.processes.contains(c));
			assertEquals("a1", frame.pointTable.getModel().getValueAt(frame.points.indexOf(in), 0));
			assertEquals("comp", frame.processTable.getModel().getValueAt(frame.processes.indexOf(c), 0));
			// Column 2 of the process table shows the inlet point, a1 here.
			assertEquals("a1", frame.processTable.getModel().getValueAt(frame.processes.indexOf(c), 2));
		});
	}

	@Test
	void setPressureOpensFromItsTableByADoubleClick() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PressureFrame set = new PressureFrame("HP", frame, 10.0);
			frame.streams.addElement(set);
			// Rebuilds the tables so the new set has a row before its index is read.
			frame.refreshProject();
			int row = frame.streams.indexOf(set);
			assertEquals("HP", frame.pressureTable.getValueAt(row, 0));
			frame.pressureTable.setRowSelectionInterval(row, row);
			// After the source and event type come time 0, no modifiers, position 1, 1 and click
			// count 2. That makes it a double click on the selected row.
			frame.handleMousePressed(new java.awt.event.MouseEvent(frame.pressureTable, java.awt.event.MouseEvent.MOUSE_PRESSED,
				0, 0, 1, 1, 2, false));
			assertTrue(set.isVisible());
			set.dispose();
		});
	}
}
