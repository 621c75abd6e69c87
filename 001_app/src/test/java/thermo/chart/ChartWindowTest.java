/*
 * Tests the chart window base class on a GasChart whose licence loading is overridden to do
 * nothing, built once in a static field that most tests share. Tests drive the chart by sending
 * ActionEvents whose source is one of its button fields, and reach a non-public method by
 * reflection. Dialogs.answer handles the dialogs opened along the way. Checks that depend on pixel
 * layout run through ChartTestSupport.onEventThread, so no relayout falls between steps. The click
 * test reads the range from the chart instead of fixing it, so it holds whether or not the axis
 * test ran first.
 */
package thermo.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The chart window base, on the ideal-gas chart built as its subclass builds it, behind
 * the licence check (a subclass whose loadLicenceInfo does nothing).
 */
@ExtendWith(StartFolder.class)
class ChartWindowTest {
    static GasChart chart;

    @BeforeAll
    static void openChart() {
        // laidOut keeps closing the chart from ending the JVM and lays the plot out, so plotLeft,
        // plotWidth and the scales are set before any test reads them.
        chart = ChartTestSupport.laidOut(new GasChart() {
            @Override
            public void loadLicenceInfo() {
            }
        });
    }

    /**
     * The command string is empty, so only the event's source tells the chart which button was
     * pressed.
     */
    private static void press(Object button) {
        chart.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    void cycleTypedInTheTableIsSavedAndReadBack() throws Exception {
        // The cycle editor (its menu item is closed in this edition).
        Method open = DiagramWindow.class.getDeclaredMethod("openCycleEditor");
        // setAccessible lets the test call the method whatever its access.
        open.setAccessible(true);
        open.invoke(chart);
        // Three inserts give the three table rows filled below.
        press(chart.insertButton);
        press(chart.insertButton);
        press(chart.insertButton);
        // Column 0 is the point label, and columns 1 to 6 are the numbers later read into
        // values[r][0..5].
        String[][] typed = {
            {"1", "100.5", "1", "25", "0.1", "1.005", "0.86"},
            {"2", "400.25", "10", "320.5", "0.2", "1.1", "0.2"},
            {"3", "250", "5", "150", "0.35", "1.05", "0.5"}};
        TableModel model = chart.cycleTable.getModel();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 7; c++) {
                model.setValueAt(typed[r][c], r, c);
            }
        }
        press(chart.validateButton);
        // Validating reads the table into currentCycle, and index counts its points: 3 here.
        assertEquals(3, chart.currentCycle.index);

        Path start = StartFolder.path();
        // The "file:" answer picks three.txt in the start-folder copy. Any further dialog would
        // get no answer and be closed, and its title would still be recorded, which the list check
        // below would catch.
        List<String> dialogs = Dialogs.answer(chart::saveCycle, "file:" + start.resolve("three.txt"));
        // The directory is passed ending with a separator. The loaded cycle is appended to cycles,
        // which is why lastElement is read back.
        chart.loadCycleFile("three.txt", start.toString() + File.separator);
        // the file dialog alone, no message box
        assertEquals(List.of(DiagramWindow.labelBundle.getString("Sauv_cycle")), dialogs);

        Cycle back = (Cycle) chart.cycles.lastElement();
        assertEquals(3, back.index);
        for (int r = 0; r < 3; r++) {
            assertEquals(typed[r][0], back.labels[r]);
            for (int c = 0; c < 6; c++) {
                // Compared with currentCycle rather than the typed strings, since values are
                // stored converted. Table column c+1 lands in values[r][c], so the 25 typed in
                // column 3 becomes values[0][2] = 298.15.
                assertEquals(chart.currentCycle.values[r][c], back.values[r][c], 1e-6, "point " + r + " value " + c);
            }
        }
        // the temperature typed in the chart's unit (C) is kept in kelvin
        assertEquals(298.15, back.values[0][2], 1e-9);
    }

    @Test
    void axisDialogRangeChangesThePlotScale() throws Throwable {
        ChartTestSupport.onEventThread(() -> {
            AxisDialog dialog = new AxisDialog(chart, "X", chart, "X", "OK", "Annuler");
            dialog.addOkListener(new ConfirmActionListener(chart));
            // With the three auto boxes cleared, the listener takes the typed minimum, maximum and
            // steps.
            dialog.autoScaleBox.setSelected(false);
            dialog.autoMajorBox.setSelected(false);
            dialog.autoMinorBox.setSelected(false);
            dialog.minField.setValue(-1.0, 8);
            dialog.maxField.setValue(3.0, 8);
            dialog.majorStepField.setValue(1.0, 8);
            dialog.minorStepField.setValue(0.5, 8);
            new AxisActionListener(dialog).actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "OK"));
            assertEquals(-1.0, chart.xMin);
            assertEquals(3.0, chart.xMax);
            // The range from -1 to 3 is 4 units over plotWidth pixels. For example, 400 pixels
            // give xScale = 100 pixels per unit.
            assertEquals(chart.plotWidth / 4.0, chart.xScale, 1e-9);
        });
    }

    @Test
    void clickGivesTheDataCoordinatesOfThePixel() throws Throwable {
        ChartTestSupport.onEventThread(() -> {
            // Screen y grows downward, so halfway up is plotBottom minus half the height. The same
            // integer pixel offsets are used in the expectations.
            int px = chart.plotLeft + chart.plotWidth / 3;
            int py = chart.plotBottom - chart.plotHeight / 2;
            chart.canvas.plotClicked(px, py);
            // plotClicked inverts the mapping: with plotWidth 300 and xScale 100, the click 100
            // pixels right of plotLeft gives xMin + 1.
            assertEquals(chart.xMin + (chart.plotWidth / 3) / chart.xScale, chart.cursorX, 1e-9);
            assertEquals(chart.yMin + (chart.plotHeight / 2) / chart.yScale, chart.cursorY, 1e-9);
            // the state of the gas there is shown above the plot
            assertEquals(true, chart.topLabel.length() > 0);
        });
    }

    @Test
    void nonPositiveLogEntryOfTheXAxisFallsBackOnTheXAxis() throws Exception {
        // A chart of its own, so the log-axis settings leave the shared chart untouched.
        GasChart other = ChartTestSupport.laidOut(new GasChart() {
            @Override
            public void loadLicenceInfo() {
            }
        });
        other.logX = true;
        other.needXRange = false;
        // On a log axis the limits and steps are held as natural logarithms, here covering 2 to
        // 50.
        other.xMin = Math.log(2.0);
        other.xMax = Math.log(50.0);
        other.xStep = Math.log(10.0);
        other.xGridStep = Math.log(5.0);
        AxisDialog[] dialog = new AxisDialog[1];
        // the message box and the dialog shown again are closed
        Dialogs.answer(() -> {
            dialog[0] = new AxisDialog(other, "X", other, "X", "OK", "Annuler");
            // A minimum of 0 has no logarithm on this axis.
            dialog[0].minField.setValue(0.0, 8);
            new AxisActionListener(dialog[0]).actionPerformed(new ActionEvent(dialog[0], ActionEvent.ACTION_PERFORMED, "OK"));
        });
        // the field and the setting get back the x axis minimum
        assertEquals(2.0, dialog[0].minField.getValue(), 1e-6);
        assertEquals(Math.log(2.0), other.savedXMin, 1e-9);
        other.dispose();
    }

    @Test
    void everyCurveTheChartPaintsHasAColour() throws Throwable {
        ChartTestSupport.onEventThread(() -> {
            // the base colours: one colour group, ten curves
            DiagramWindow plain = new VersionedChartFrame() {
                @Override
                public void loadLicenceInfo() {
                }
            };
            plain.exitOnClose = false;
            // More curves than colours makes the palette wrap, which the modulo check relies on.
            assertEquals(true, plain.curveCount > plain.colorCount);
            plain.assignCurveColors();
            // the legend and the curves take curveColors[k] for k below curveCount
            for (int k = 0; k < plain.curveCount; k++) {
                // For example, curve 12 takes palette[2].
                assertEquals(plain.palette[k % 10], plain.curveColors[k]);
            }
            plain.dispose();
        });
    }
}
