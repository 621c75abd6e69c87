/*
 * Drives EquationProcessor through its static text areas and static results, which all tests here
 * share, so each test sets the input text itself before processing. One test opens the gas_cycle
 * sample through the main window and checks that each group uses only variables given by earlier
 * groups. Another feeds a duplicated equation, double-clicks its entry in the redundancy report
 * and checks that the input line is commented out. The last translates calc functions into solver
 * form and back.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.StartFolder;

/**
 * The equation processor as the main window opens it (showEquations): the solve order
 * of the compression sample's equations, the redundancy block and its double click, and the
 * replacement of the functions forth and back.
 */
@ExtendWith(StartFolder.class)
class EquationProcessorTest {
    /**
     * One Projet serves all tests; each test builds its processor against it.
     */
    private static Projet project;

    @BeforeAll
    static void start() {
        project = new Projet();
    }

    /** The identifiers an equation's right side depends on, by the processor's own rule. */
    private static Set<String> dependencies(String equation) {
        Set<String> names = new HashSet<String>();
        // Only the text after the first '=' is scanned, so the variable an equation defines never
        // counts as its own dependency.
        Matcher m = Pattern.compile("\\b[a-zA-Z_][a-zA-Z_0-9]*\\b").matcher(equation.split("=", 2)[1]);
        // A name counts only if it has an underscore and is not a calc function, a LAMBD name or a
        // _products name. For h_1 = calcH_TP("Water"; T = T_1; P = P_1) this gives {T_1, P_1}:
        // calcH_TP is dropped, and T, P and Water have no underscore.
        while (m.find())
            if (m.group().contains("_") && !m.group().contains("calc") && !m.group().contains("LAMBD")
                    && !m.group().contains("_products"))
                names.add(m.group());
        return names;
    }

    @Test
    void compressionSampleIsGroupedInSolveOrder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            project.openProject(false, new File(NumberUtil.rootPath, "proj/gas_cycle.prj"));
            project.showEquations();
        });
        assertTrue(EquationProcessor.inputArea.getText().contains("//Equation: 1\n"), EquationProcessor.inputArea.getText());
        EquationProcessor.processEquations();
        List groups = EquationProcessor.groups;
        // etaT_compressor must be in the first group, so it needs nothing solved before it.
        assertTrue(((Set) groups.get(0)).contains("etaT_compressor"));
        Set<Object> known = new HashSet<Object>();
        // known holds only the variables of earlier groups while a group is checked, so an
        // equation using a name from its own or a later group fails.
        for (int g = 0; g < groups.size(); g++) {
            for (Object equation : (List) EquationProcessor.groupEquations.get(g))
                for (String name : dependencies((String) equation))
                    assertTrue(known.contains(name), equation + " needs " + name + " before group " + (g + 1));
            known.addAll((Set) groups.get(g));
        }
        // The points give no equations, so what needs their state stays unresolved, each
        // unresolved equation for a variable that no group gives.
        assertTrue(EquationProcessor.unresolvedVariables.contains("T_1"));
        // Each unresolved equation must need at least one name that no group provides.
        for (Object equation : EquationProcessor.unresolvedEquations)
            assertFalse(known.containsAll(dependencies((String) equation)), (String) equation);
    }

    @Test
    void duplicateIsRedundantAndItsDoubleClickCommentsItOut() throws Exception {
        // Equations 1 and 4 are identical, so T_1 is given twice; equation 2 is the only one with
        // a calc call.
        String text = "//Equation: 1\nT_1 = 300\n//Equation: 2\nh_1 = calcH_TP(\"Water\"; T = T_1; P = P_1)\n"
                + "//Equation: 3\nP_1 = 2\n//Equation: 4\nT_1 = 300\n";
        SwingUtilities.invokeAndWait(() -> {
            new EquationProcessor(project);
            EquationProcessor.inputArea.setText(text);
            EquationProcessor.processEquations();
        });
        String output = EquationProcessor.outputArea.getText();
        assertTrue(output.contains("Redundancy for T_1:\n# 1 T_1 = 300, equation: 1\n# 2 T_1 = 300, equation: 4"), output);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // modelToView gives the pixel box of the "equation: 4" text, so the synthetic
                // click lands on that entry of the report.
                Rectangle r = EquationProcessor.outputArea.modelToView(output.indexOf("equation: 4"));
                // A MOUSE_CLICKED event with click count 2, one pixel inside that box.
                new DoubleClickAdapter(null).mouseClicked(new MouseEvent(EquationProcessor.outputArea,
                        MouseEvent.MOUSE_CLICKED, 0L, 0, r.x + 1, r.y + 1, 2, false));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        String input = EquationProcessor.inputArea.getText();
        // Only the duplicate's line gains the // prefix; its header line stays as it was.
        assertTrue(input.endsWith("//Equation: 4\n//T_1 = 300"), input);
        // The edited text, processed again, gives no redundancy report.
        EquationProcessor.processEquations();
        assertFalse(EquationProcessor.outputArea.getText().contains("Redundancy for"));
    }

    @Test
    void replacementForthAndBackGivesTheOriginalText() throws Exception {
        String text = "//Equation: 1\nh_2 = calcH_TP(\"Water\"; T = T_2; P = P_2)\n"
                + "//Equation: 2\ns_2 = calcS_PH(\"Water\"; P = P_2; H = h_2)\n"
                + "//Equation: 3\nx_3 = calcX_PH(\"Water\"; P = P_3; H = h_3)\n";
        SwingUtilities.invokeAndWait(() -> {
            new EquationProcessor(project);
            // Index 0 selects the first solver in the box; the round trip is checked for that
            // solver only.
            EquationProcessor.solverBox.setSelectedIndex(0);
            EquationProcessor.inputArea.setText(text);
            EquationProcessor.translateToSolver();
            String solverText = EquationProcessor.outputArea.getText();
            // The solver form must hold no calc call at all.
            assertFalse(solverText.contains("calc"), solverText);
            EquationProcessor.inputArea.setText(solverText);
            EquationProcessor.translateToEes();
        });
        // Forth and back must give the exact original text, quotes and spacing included.
        assertEquals(text, EquationProcessor.outputArea.getText());
    }
}
