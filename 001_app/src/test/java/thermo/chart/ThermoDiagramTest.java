/*
 * Checks the water temperature–entropy vapour chart against known values. It tests that the
 * saturation dome crosses the boiling point at the right entropies, and that a click in the
 * superheated region sets the chart's reference state. It also tests that a cycle point is drawn
 * at its temperature, saved in the axis unit and read back in kelvin. One chart is laid out before
 * all tests and kept in a static field, so state one test leaves on it, such as the reference
 * state and loaded cycles, stays for the next.
 */
package thermo.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.StartFolder;
import thermo.corps.Water;

/**
 * The vapour chart on the water (T,s) data of the start folder, behind the licence
 * check.
 */
@ExtendWith(StartFolder.class)
class ThermoDiagramTest {
    static ThermoDiagram chart;

    @BeforeAll
    static void openChart() {
        chart = ChartTestSupport.laidOut(new ThermoDiagram() {
            // An empty override skips the licence check, so the chart lays out with no licence
            // data.
            @Override
            public void loadLicenceInfo() {
            }
        });
    }

    /** s of a curve of the chart at the temperature t (K), between its points. */
    private static double entropyAt(int curve, double t) {
        // rawValues[curve][0] holds the entropies and [1] the temperatures of the curve's points.
        double[][] c = chart.rawValues[curve];
        for (int k = 1; k <= chart.pointCounts[curve]; k++) {
            // The product is zero or negative only when t lies between the segment's end
            // temperatures. The first such segment is used.
            if ((c[1][k - 1] - t) * (c[1][k] - t) <= 0) {
                // Linear interpolation: with T from 370 to 375 K and s from 1.30 to 1.32, t =
                // 373.15 gives 1.30 + 0.02·3.15/5 = 1.3126.
                return c[0][k - 1] + (c[0][k] - c[0][k - 1]) * (t - c[1][k - 1]) / (c[1][k] - c[1][k - 1]);
            }
        }
        throw new AssertionError("the curve does not reach " + t);
    }

    @Test
    void waterSaturationDomePassesThroughTheBoilingPoint() {
        assertTrue(chart.activeCurve instanceof GasDiagram);
        // Curve 0 gives the saturated-liquid entropy and curve 1 the saturated-vapour entropy at
        // 100 °C. These are the values the catalog test checks for water.
        assertEquals(1.3070, entropyAt(0, 373.15), 0.01);
        assertEquals(7.3555, entropyAt(1, 373.15), 0.02);
    }

    @Test
    void clickInTheSuperheatedRegionGivesTheStateOfWater() throws Throwable {
        ChartTestSupport.onEventThread(() -> {
            // Data-to-pixel mapping: x grows from plotLeft, y is measured up from plotBottom
            // because screen y grows downward. The point is s = 7.5, T = 573.15 K.
            int px = (int) Math.round(chart.plotLeft + (7.5 - chart.xMin) * chart.xScale);
            int py = (int) Math.round(chart.plotBottom - (573.15 - chart.yMin) * chart.yScale);
            chart.canvas.plotClicked(px, py);
            // The cursor is read back rather than reusing 573.15, because pixel rounding moves it
            // slightly.
            double t = chart.cursorY;
            Water water = new Water();
            double p = water.inv_sT_p(chart.cursorX, t);
            water.etat_complet(t, p, 1.0);
            assertEquals(p, chart.corpsRef.P, 1e-3 * p);
            assertEquals(water.H, chart.corpsRef.H, 0.5);
            // Superheated steam, so the chart must report quality 1.
            assertEquals(1.0, chart.corpsRef.xx);
            assertTrue(chart.topLabel.contains(editor.util.NumberUtil.format(chart.corpsRef.H, 2, editor.util.NumberUtil.numberLocale)));
        });
    }

    @Test
    void cyclePointIsDrawnAtItsTemperatureAndSavedInTheAxisUnit() throws Throwable {
        // a point of the cycle as the chart manager pushes it: steam at 60 bar, 450 C, in kelvin
        Water steam = new Water();
        steam.etat_complet(723.15, 60.0, 1.0);
        Cycle cycle = chart.currentCycle;
        cycle.labels[0] = "4";
        // Row order is h, P (bar), T (K), s, v, quality.
        cycle.values[0] = new double[] {steam.H, 60.0, 723.15, steam.S, steam.V, 1.0};
        cycle.index = 1;
        assertEquals("C", chart.fluidInfo.unitSymbol);
        ChartTestSupport.onEventThread(() -> {
            // the axis reads 450 where the point is drawn, and a click there gives its state
            double y = chart.activeCurve.getPlotY(0, cycle.values);
            assertEquals(450.0, chart.transformValue(y), 1e-9);
            chart.canvas.plotClicked((int) Math.round(chart.plotLeft + (steam.S - chart.xMin) * chart.xScale),
                (int) Math.round(chart.plotBottom - (y - chart.yMin) * chart.yScale));
            // Tolerance of 2 K covers the pixel rounding of the click.
            assertEquals(723.15, chart.corpsRef.T, 2.0);
        });
        Path start = StartFolder.path();
        // The save dialog is answered with the file in the start folder.
        Dialogs.answer(chart::saveCycle, "file:" + start.resolve("steam.txt"));
        String row = Files.readAllLines(start.resolve("steam.txt")).stream().filter(l -> l.startsWith("4\t")).findFirst().get();
        // Column 3 of the saved row is the temperature, written in °C with the save locale.
        assertEquals(450.0, NumberUtil.parseDouble(row.split("\t")[3], NumberUtil.saveLocale), 1e-6);
        chart.loadCycleFile("steam.txt", start.toString() + File.separator);
        // Reloading appends a new cycle whose temperature is converted back to kelvin.
        assertEquals(723.15, ((Cycle) chart.cycles.lastElement()).values[0][2], 1e-6);
    }
}
