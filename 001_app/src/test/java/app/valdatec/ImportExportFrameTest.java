/*
 * Drives the measured-data import of ImportExportFrame end to end on small air projects. Each test
 * builds a project and writes a tab-separated data file. Dialogs then answers the file dialog the
 * import opens with that file's path, so the import runs with no user. The results are then
 * checked. ModifiedProjects under NumberUtil.rootPath must hold one saved project per data line,
 * named from the project's file name plus the line's label. A vsTs.txt table must also be written
 * beside the data file.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * The data import: a tab file of measured values sets the points' temperatures and
 * enthalpies and the processes' flows, calculates, and saves one project per data line into
 * ModifiedProjects.
 */
@ExtendWith(StartFolder.class)
class ImportExportFrameTest {
    /**
     * One temporary folder serves all three tests. The later two put their data files in
     * subfolders, so each gets its own vsTs.txt. Every saved project goes to the shared
     * ModifiedProjects folder and is told apart by its file-name prefix.
     */
    @TempDir
    static File root;

    /** A project of two air points joined by a heater, saved under the given file name. */
    private static Projet heaterProject(String fileName) {
        // Must be set before the import runs, since the saved copies are looked for under
        // root/ModifiedProjects.
        NumberUtil.rootPath = root.getPath();
        Projet project = new Projet();
        Corps air = project.findOrCreateCorps("air");
        Stream in = new Stream("1", project, air);
        Stream out = new Stream("2", project, air);
        project.points.addElement(in);
        project.points.addElement(out);
        // Named heater to match the process column in the data files.
        project.processes.addElement(new SmallProcessDialog("heater", project, in, out));
        // Base of the saved names: with measures.prj, the line labelled A is saved as
        // measuresA.prj.
        project.fileName = fileName;
        return project;
    }

    @Test
    void importOfTwoDataLinesWritesTwoProjectsWithTheImportedTemperatures() throws Exception {
        Projet project = heaterProject("measures.prj");
        // The header lines give the counts: 2 data lines, 2 points and 1 process. The Names row
        // lists each point as the word point then its name, then the process. Each data row is a
        // label, two values per point and one per process. Row A thus gives point 1 the pair 20,
        // 0, point 2 the pair 150, 0, and the heater 1.5.
        Files.write(new File(root, "data.txt").toPath(), ("Measured values\nData lines\t2\nPoints\t2\n"
                + "Processes\t1\nPoints names\nNames\tpoint\t1\tpoint\t2\theater\n"
                + "A\t20\t0\t150\t0\t1.5\nB\t25\t0\t180\t0\t2\n").getBytes("UTF-8"));
        ImportExportFrame frame = new ImportExportFrame(project);
        // the file picked in the file dialog the import opens
        Dialogs.answer(frame::importDtsrQcondFromPoints, "file:" + new File(root, "data.txt"));
        // Per data line: the first value of point 1's pair, the first of point 2's pair, then the
        // heater's value. The temperatures are in degrees Celsius, so 20 must read back as 293.15
        // K.
        double[][] expected = {{20., 150., 1.5}, {25., 180., 2.}};
        String[] lines = {"A", "B"};
        for (int i = 0; i < 2; i++) {
            File saved = new File(root, "ModifiedProjects/measures" + lines[i] + ".prj");
            assertTrue(saved.isFile(), saved.getPath());
            Projet copy = new Projet();
            // The copy is opened on the event thread and waited for, so it is fully loaded before
            // its values are read.
            EventQueue.invokeAndWait(() -> copy.openProject(false, saved));
            assertEquals(expected[i][0] + 273.15, copy.findPipe("1").temperature, 1e-6);
            assertEquals(expected[i][1] + 273.15, copy.findPipe("2").temperature, 1e-6);
            assertEquals(expected[i][2], copy.findTransfo("heater").flowRate, 1e-9);
        }
        assertTrue(new File(root, "vsTs.txt").isFile());
    }

    @Test
    void pointNamedInTheFileButMissingFromTheProjectLeavesItsColumnsEmptyAndTheImportGoesOn() throws Exception {
        Projet project = heaterProject("partial.prj");
        File dir = new File(root, "partial");
        dir.mkdirs();
        // Point 9 is not in the project, so its columns find no point to set; both data lines must
        // still be saved.
        Files.write(new File(dir, "data.txt").toPath(), ("Measured values\nData lines\t2\nPoints\t2\n"
                + "Processes\t1\nPoints names\nNames\tpoint\t1\tpoint\t9\tprocess\theater\n"
                + "A\t20\t0\t150\t0\t1.5\t0\t0\nB\t25\t0\t180\t0\t2\t0\t0\n").getBytes("UTF-8"));
        ImportExportFrame frame = new ImportExportFrame(project);
        Dialogs.answer(frame::importTsDataSave, "file:" + new File(dir, "data.txt"));
        for (String line : new String[] {"A", "B"}) {
            assertTrue(new File(root, "ModifiedProjects/partial" + line + ".prj").isFile(), line);
        }
        // header and one row per data line, with point 1's two columns and empty ones for 9, Ts,
        // hs and Tcalc
        java.util.List<String> rows = Files.readAllLines(new File(dir, "vsTs.txt").toPath());
        assertEquals(3, rows.size());
        assertEquals("1_v\t1_h\t9_v\t9_h\tTs\ths\tTcalc", rows.get(0));
        // Row 0 is the header, so row 2 is data line B.
        assertTrue(rows.get(2).endsWith("\t\t\t\t\t"), rows.get(2));
    }

    @Test
    void processNamedInTheFileButMissingFromTheProjectAddsNoRowAndTheImportGoesOn() throws Exception {
        NumberUtil.rootPath = root.getPath();
        Projet project = new Projet();
        Corps air = project.findOrCreateCorps("air");
        Stream in = new Stream("1", project, air);
        Stream out = new Stream("2", project, air);
        Stream back = new Stream("3", project, air);
        project.points.addElement(in);
        project.points.addElement(out);
        project.points.addElement(back);
        project.processes.addElement(new SmallProcessDialog("heater", project, in, out));
        project.processes.addElement(new SmallProcessDialog("cooler", project, out, back));
        project.fileName = "twoProcesses.prj";
        File dir = new File(root, "twoProcesses");
        dir.mkdirs();
        // The Names row lists heater, which exists, and other, which does not; the one data row
        // gives them 1.5 and 2.
        Files.write(new File(dir, "data.txt").toPath(), ("Measured values\nData lines\t1\nPoints\t2\n"
                + "Processes\t2\nPoints names\nNames\tpoint\t1\tpoint\t2\theater\tother\n"
                + "A\t20\t0\t150\t0\t1.5\t2\n").getBytes("UTF-8"));
        ImportExportFrame frame = new ImportExportFrame(project);
        // the DTsr and Qcond import, then the evaporator import, of the same file
        Runnable[] imports = {frame::importDtsrQcondFromPoints, frame::importEvapDataFromEvap};
        for (Runnable run : imports) {
            // Deleting the earlier copy first makes the isFile check prove that this run saved it.
            new File(root, "ModifiedProjects/twoProcessesA.prj").delete();
            Dialogs.answer(run, "file:" + new File(dir, "data.txt"));
            assertTrue(new File(root, "ModifiedProjects/twoProcessesA.prj").isFile());
            // The table holds one line after each run, so the second run rewrote the file rather
            // than appending to it.
            assertEquals(1, Files.readAllLines(new File(dir, "vsTs.txt").toPath()).size());
        }
    }
}
