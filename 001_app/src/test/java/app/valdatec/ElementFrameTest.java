/*
 * Builds a chain of four air points and three SmallProcessDialog processes in a fresh Projet. It
 * clicks the middle process's links button on the Swing event thread and inspects the newest
 * ElementFrame the project holds. The assertions check that rows4 lists the upstream point and
 * process and rows3 the downstream ones, and that the project finds that same frame again for the
 * unit.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * The links window of a unit: its links button opens an ElementFrame listing the
 * elements upstream and downstream of it along the points that link two processes.
 */
@ExtendWith(StartFolder.class)
class ElementFrameTest {
    /**
     * Collects the first column of each row, the element name, so the assertions can look names up
     * whatever the row order.
     */
    private static List<Object> names(Object[][] rows) {
        List<Object> names = new ArrayList<Object>();
        for (Object[] row : rows)
            names.add(row[0]);
        return names;
    }

    @Test
    void linksWindowOfAProcessShowsItsUpstreamAndDownstreamPoints() throws Exception {
        Projet project = new Projet();
        Corps air = project.findOrCreateCorps("air");
        Stream[] points = new Stream[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new Stream("P" + (i + 1), project, air);
            project.points.addElement(points[i]);
        }
        // P1 -> first -> P2 -> second -> P3 -> third -> P4: P2 and P3 each link two processes.
        String[] names = {"first", "second", "third"};
        TransfoFrame2 second = null;
        for (int i = 0; i < 3; i++) {
            TransfoFrame2 process = new SmallProcessDialog(names[i], project, points[i], points[i + 1]);
            project.processes.addElement(process);
            // Index 1 keeps "second", the only process with a process on both sides.
            if (i == 1)
                second = process;
        }
        final TransfoFrame2 unit = second;
        // invokeAndWait returns only after the click has run on the event thread, so the frame
        // already exists when lastElement is read below.
        SwingUtilities.invokeAndWait(() -> unit.linksButton.doClick());
        ElementFrame links = (ElementFrame) project.elementFrames.lastElement();
        assertEquals(unit, links.element);
        assertTrue(names(links.rows4).contains("P2"), names(links.rows4).toString());
        assertTrue(names(links.rows4).contains("first"), names(links.rows4).toString());
        assertTrue(names(links.rows3).contains("P3"), names(links.rows3).toString());
        assertTrue(names(links.rows3).contains("third"), names(links.rows3).toString());
        assertEquals(links, project.findElementFrame(unit));
    }
}
