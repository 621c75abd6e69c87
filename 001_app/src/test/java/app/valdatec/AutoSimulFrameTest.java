/*
 * Each test points NumberUtil.rootPath at its own temporary root, seeds the input folders there
 * with copies of the sample gas-cycle project, and drives an AutoSimulFrame through its modify,
 * simulate and stop actions. It then checks the output folders under that root. The first test
 * checks the whole path from edit to simulated result. The second checks how ini cell addresses
 * map onto project lines. The third checks that simulating without saving, or stopping, leaves
 * SimulatedProjects without the project.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import editor.util.NumberUtil;
import testsupport.StartFolder;

/**
 * The automatic simulations: the start folder's modifProj.ini changes the compressor's
 * isentropic efficiency (cell J17) in every project of ProjectsToModify, written to
 * ModifiedProjects; the simulation then calculates each and saves it in SimulatedProjects.
 */
@ExtendWith(StartFolder.class)
class AutoSimulFrameTest {
    /**
     * The start folder is set once in startFolder; it is read only as the source of modifProj.ini
     * and the sample project.
     */
    private static File run;

    /**
     * A fresh directory for each test, so outputs of one test cannot satisfy or spoil the
     * existence checks of another.
     */
    @TempDir
    File root;

    @BeforeAll
    static void startFolder() {
        run = StartFolder.path().toFile();
    }

    @Test
    void modifiesThenSimulatesEveryProject() throws Exception {
        // This must be set before the frame is built; every path the assertions read lies under
        // root.
        NumberUtil.rootPath = root.getPath();
        Files.copy(new File(run, "modifProj.ini").toPath(), new File(root, "modifProj.ini").toPath());
        File source = new File(root, "ProjectsToModify");
        source.mkdirs();
        // Both files are copies of one project, so each output can be compared against the single
        // reference work taken below.
        for (String name : new String[] {"a.prj", "b.prj"})
            Files.copy(new File(run, "proj/gas_cycle.prj").toPath(), new File(source, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        Projet project = new Projet();
        AutoSimulFrame frame = new AutoSimulFrame(project);
        frame.handleModifySave();
        Projet original = new Projet();
        // The reference is the unmodified sample project, opened on the event thread like the
        // simulated ones.
        java.awt.EventQueue.invokeAndWait(() -> original.openProject(false, new File(run, "proj/gas_cycle.prj")));
        double work = original.findTransfo("compressor").deltaH;
        for (String name : new String[] {"a.prj", "b.prj"}) {
            String modified = new String(Files.readAllBytes(new File(root, "ModifiedProjects/" + name).toPath()), "UTF-8");
            // The tabs on both sides make the match hit the whole efficiency field, so a value
            // such as 0.85 would not pass.
            assertTrue(modified.contains("\tefficiency=0.8\t"), modified);
        }
        frame.refresh();
        for (String name : new String[] {"a.prj", "b.prj"}) {
            Projet simulated = new Projet();
            java.awt.EventQueue.invokeAndWait(() -> simulated.openProject(false, new File(root, "SimulatedProjects/" + name)));
            // h2 - h1 = (h2s - h1) / eta: the compressor needs 0.85/0.8 times the work.
            assertEquals(work * 0.85 / 0.8, simulated.findTransfo("compressor").deltaH, work * 1e-3);
        }
    }

    @Test
    void editsOfSeveralLinesEachReachTheirLine() throws Exception {
        // Two edits on line 12 (point 3: T, p), then one on line 17 and one on line 18 (the
        // compressor's and the turbine's efficiencies).
        NumberUtil.rootPath = root.getPath();
        Files.write(new File(root, "modifProj.ini").toPath(),
                "t\nt\nEntries\t4\nlabel\tcell\tvalue\n1\tC12\t1050\n2\tD12\t12\n3\tJ17\t0.8\n4\tJ18\t0.9\n".getBytes("UTF-8"));
        File source = new File(root, "ProjectsToModify");
        source.mkdirs();
        Files.copy(new File(run, "proj/gas_cycle.prj").toPath(), new File(source, "c.prj").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        new AutoSimulFrame(new Projet()).handleModifySave();
        java.util.List<String> lines = Files.readAllLines(new File(root, "ModifiedProjects/c.prj").toPath());
        assertTrue(lines.get(11).startsWith("3\tair\t1050.0\t12.0\t"), lines.get(11));
        assertTrue(lines.get(16).startsWith("compressor\t") && lines.get(16).contains("\tefficiency=0.8\t"), lines.get(16));
        assertTrue(lines.get(17).startsWith("turbine\t") && lines.get(17).contains("\tefficiency=0.9\t"), lines.get(17));
    }

    @Test
    void stopAndSimulateWithoutSavingSaveNoProject() throws Exception {
        NumberUtil.rootPath = root.getPath();
        // ModifiedProjects is seeded directly, without handleModifySave, so the simulation has a
        // project to work on.
        File modified = new File(root, "ModifiedProjects");
        modified.mkdirs();
        Files.copy(new File(run, "proj/gas_cycle.prj").toPath(), new File(modified, "d.prj").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        AutoSimulFrame frame = new AutoSimulFrame(new Projet());
        // The assertion message names this first click as simulating without saving; nothing may
        // appear in SimulatedProjects.
        frame.simulateSaveMenuItem.doClick();
        frame.refresh();
        assertFalse(new File(root, "SimulatedProjects/d.prj").exists(), "simulate without saving");
        frame.simulateSaveMenuItem.doClick();
        // Stop follows the second click before refresh, so this pass must not save d.prj either.
        frame.stopButton.doClick();
        frame.refresh();
        assertFalse(new File(root, "SimulatedProjects/d.prj").exists(), "stopped");
    }
}
