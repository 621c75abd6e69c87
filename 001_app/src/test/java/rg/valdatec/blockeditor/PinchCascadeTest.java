package rg.valdatec.blockeditor;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.valdatec.Projet;
import app.valdatec.SmallProcessDialog;
import app.valdatec.Stream;
import editor.util.NumberUtil;
import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * Pinch analysis on a four-stream problem, two hot and two cold, DTmin 10 K: the
 * optimizer opened on the project builds the shifted temperature intervals and the heat cascade.
 * By hand: hot 170-60 C (mCp 3) and 150-30 C (1.5), cold 20-135 C (2) and 80-140 C (4) need 20 kW
 * of hot utility and 60 kW of cold utility, with the pinch at 85 C in shifted temperatures.
 */
@ExtendWith(StartFolder.class)
class PinchCascadeTest {
    private static Projet project;
    private static OptimizationFrame optimizer;

    @TempDir
    static File root;

    private static void exchange(Corps air, String name, double tIn, double tOut, double mCp) {
        Stream in = new Stream(name + "_in", project, air);
        Stream out = new Stream(name + "_out", project, air);
        in.temperature = tIn + NumberUtil.KELVIN;
        out.temperature = tOut + NumberUtil.KELVIN;
        project.points.addElement(in);
        project.points.addElement(out);
        SmallProcessDialog process = new SmallProcessDialog(name, project, in, out);
        process.deltaH = mCp * (tOut - tIn);
        process.dtMin = 10.;
        process.pinchFluid = true;
        project.processes.addElement(process);
    }

    @BeforeAll
    static void fourStreams() {
        // The program runs in its start folder, where the plug-ins find their data.
        project = new Projet();
        Corps air = project.findOrCreateCorps("air");
        exchange(air, "C1", 20., 135., 2.);
        exchange(air, "H2", 170., 60., 3.);
        exchange(air, "C3", 80., 140., 4.);
        exchange(air, "H4", 150., 30., 1.5);
        optimizer = new OptimizationFrame(project);
        NumberUtil.rootPath = root.getPath();
    }

    @Test
    void cascadeGivesTheMinimumUtilitiesAndThePinch() {
        assertEquals(4, optimizer.exchangers.size());
        NodeFrame pinch = null;
        double lowest = 0.;
        for (int i = 0; i < optimizer.intervals.size(); i++) {
            NodeFrame interval = (NodeFrame) optimizer.intervals.elementAt(i);
            if (interval.mCpSum < lowest) {
                lowest = interval.mCpSum;
                pinch = interval;
            }
        }
        NodeFrame last = (NodeFrame) optimizer.intervals.lastElement();
        assertEquals(20., -lowest, 1e-9, "hot utility");
        assertEquals(60., last.mCpSum - lowest, 1e-9, "cold utility");
        assertEquals(85. + NumberUtil.KELVIN, pinch.tempFirst, 1e-9, "shifted pinch temperature");
    }

    @Test
    void addingAnElementBeforeChoosingTheMainVeinAddsNothing() {
        HxBlockFrame block = new HxBlockFrame(optimizer);
        assertDoesNotThrow(block::addBlockRow);
        assertEquals(0, block.blockRows.size());
        block.dispose();
    }

    @Test
    void exportsWriteTheIntervalAndCompositeCurveFiles() throws Exception {
        optimizer.exportIntervals();
        // The composite curves are computed unshifted and written before any chart opens.
        for (String step : new String[] {"computeTemperatures", "buildIntervals"}) {
            Method m = OptimizationFrame.class.getDeclaredMethod(step, int.class);
            m.setAccessible(true);
            m.invoke(optimizer, 0);
        }
        Method save = OptimizationFrame.class.getDeclaredMethod("saveCompositeCurves");
        save.setAccessible(true);
        save.invoke(optimizer);
        String intervals = new String(Files.readAllBytes(new File(root, "pinch/interv.txt").toPath()), "UTF-8");
        for (String fluid : new String[] {"C1", "H2", "C3", "H4"})
            assertTrue(intervals.contains(fluid + "\t"), fluid);
        assertTrue(new File(root, "pinch/cc_gcc.txt").length() > 0);
    }
}
