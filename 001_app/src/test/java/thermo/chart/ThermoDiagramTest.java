package thermo.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.StartFolder;
import thermo.corps.Water;

/**
 * The vapour chart (issue 26) on the water (T,s) data of the start folder, behind the licence
 * check.
 */
@ExtendWith(StartFolder.class)
class ThermoDiagramTest {
    static ThermoDiagram chart;

    @BeforeAll
    static void openChart() {
        chart = ChartTestSupport.laidOut(new ThermoDiagram() {
            @Override
            public void loadLicenceInfo() {
            }
        });
    }

    /** s of a curve of the chart at the temperature t (in the chart's unit), between its points. */
    private static double entropyAt(int curve, double t) {
        double[][] c = chart.rawValues[curve];
        for (int k = 1; k <= chart.pointCounts[curve]; k++) {
            if ((c[1][k - 1] - t) * (c[1][k] - t) <= 0) {
                return c[0][k - 1] + (c[0][k] - c[0][k - 1]) * (t - c[1][k - 1]) / (c[1][k] - c[1][k - 1]);
            }
        }
        throw new AssertionError("the curve does not reach " + t);
    }

    @Test
    void waterSaturationDomePassesThroughTheBoilingPoint() {
        assertTrue(chart.activeCurve instanceof GasDiagram);
        double t = 373.15 - chart.fluidInfo.offset;
        assertEquals(1.3070, entropyAt(0, t), 0.01);
        assertEquals(7.3555, entropyAt(1, t), 0.02);
    }

    @Test
    void clickInTheSuperheatedRegionGivesTheStateOfWater() throws Throwable {
        ChartTestSupport.onEventThread(() -> {
            int px = (int) Math.round(chart.plotLeft + (7.5 - chart.xMin) * chart.xScale);
            int py = (int) Math.round(chart.plotBottom - (300 - chart.yMin) * chart.yScale);
            chart.canvas.plotClicked(px, py);
            double t = chart.cursorY + chart.fluidInfo.offset;
            Water water = new Water();
            double p = water.inv_sT_p(chart.cursorX, t);
            water.etat_complet(t, p, 1.0);
            assertEquals(p, chart.corpsRef.P, 1e-3 * p);
            assertEquals(water.H, chart.corpsRef.H, 0.5);
            assertEquals(1.0, chart.corpsRef.xx);
            assertTrue(chart.topLabel.contains(editor.util.NumberUtil.format(chart.corpsRef.H, 2, editor.util.NumberUtil.numberLocale)));
        });
    }
}
