/*
 * Tests the ideal-gas and psychrometric charts, each built with licence loading overridden. The
 * shared gasChart is built once in @BeforeAll and only read; tests that open dialogs or change
 * settings build charts of their own and dispose of them. Isobar points are checked against the
 * air properties from a fresh catalog. Clicks are aimed at pixels computed from the chart's own
 * plotLeft, plotBottom and scales. The composition editor is driven with ActionEvents sourced on
 * its buttons, and Dialogs.answer cancels its save-as dialog. Readings shown in the chart's labels
 * are pulled out by a regular expression.
 */
package thermo.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;

/**
 * The ideal-gas chart and the psychrometric chart, behind the licence check.
 */
@ExtendWith(StartFolder.class)
class GasAndPsychroChartTest {
    static GasChart gasChart;

    @BeforeAll
    static void openChart() {
        gasChart = ChartTestSupport.laidOut(new GasChart() {
            @Override
            public void loadLicenceInfo() {
            }
        });
    }

    @Test
    void airIsobarsFollowTheEntropyOfTheGas() {
        assertEquals("air", gasChart.fluid.nom);
        Corps air = new CorpsCatalog().getCorps("air", false);
        // The ten isobars are spaced geometrically. For example, pMin 1 and pMax 1024 give a ratio
        // of 2, so isobar k sits at 2^k.
        double ratio = Math.pow(gasChart.pMax / gasChart.pMin, 0.1);
        for (int k = 0; k < 10; k++) {
            double p = gasChart.pMin * Math.pow(ratio, k);
            for (int j = 0; j <= gasChart.pointCounts[k]; j++) {
                // Each point's temperature and the isobar's pressure are fed to air, whose entropy
                // must match the point's x within a hundredth of the grid step.
                air.etat_complet(gasChart.rawValues[k][1][j], p, 1.0);
                assertEquals(air.S, gasChart.rawValues[k][0][j], gasChart.xGridStep / 100, "isobar " + k + " point " + j);
            }
        }
    }

    @Test
    void pvIsothermsAreLabelledInCelsiusWhenCelsiusIsChosen() {
        GasChart chart = ChartTestSupport.laidOut(new GasChart() {
            @Override
            public void loadLicenceInfo() {
            }
        });
        // The chart's unit label reads C, so isotherm labels are in Celsius.
        assertEquals("C", chart.footnote);
        chart.onRefresh();
        // the lowest isotherm lies at tMin, held in kelvin
        assertEquals("T = " + NumberUtil.roundTo(chart.tMin - 273.15, 2), chart.curveNames[9]);
        chart.dispose();
    }

    @Test
    void cancelledSaveAsOfANewCompositionKeepsTheTypedRows() throws Exception {
        GasChart chart = ChartTestSupport.laidOut(new GasChart() {
            @Override
            public void loadLicenceInfo() {
            }
        });
        CompositionEditor editor = new CompositionEditor(chart, "unsaved gas");
        editor.actionPerformed(new ActionEvent(editor.insertButton, ActionEvent.ACTION_PERFORMED, ""));
        editor.table.getModel().setValueAt("N2", 0, 0);
        // The Cancel label is taken from the bundle in the current locale, so it matches the
        // dialog's button.
        String cancel = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("Annuler");
        Dialogs.answer(() -> editor.actionPerformed(new ActionEvent(editor.saveAsButton, ActionEvent.ACTION_PERFORMED, "")),
            ">" + cancel);
        assertEquals("N2", editor.table.getModel().getValueAt(0, 0));
        editor.editorFrame.dispose();
        chart.dispose();
    }

    private static double after(String text, String label) {
        // The pattern finds the label, optional spaces, then a number with either a dot or a comma
        // decimal. For example, "... 0,50" yields "0,50".
        Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*(-?[0-9]+[.,]?[0-9]*)").matcher(text);
        assertEquals(true, m.find(), label + " in " + text);
        return NumberUtil.parseDouble(m.group(1));
    }

    @Test
    void psychrometricClickAt25CandTenGramsPerKilogram() throws Throwable {
        ChartTestSupport.onEventThread(() -> {
            PsychroChart chart = ChartTestSupport.laidOut(new PsychroChart() {
                @Override
                public void loadLicenceInfo() {
                }
            });
            // The pixel is aimed at 25 C and a humidity ratio of 10 g/kg, that is 0.010 on the y
            // axis.
            int px = (int) Math.round(chart.plotLeft + (25 - chart.xMin) * chart.xScale);
            int py = (int) Math.round(chart.plotBottom - (0.010 - chart.yMin) * chart.yScale);
            chart.canvas.plotClicked(px, py);
            assertEquals(25.0, chart.cursorX, 0.1);
            assertEquals(0.010, chart.cursorY, 1e-4);
            // Pixel rounding shifts the point slightly, hence the tolerances of 0.02 on relative
            // humidity and 0.3 on dew point.
            assertEquals(0.50, after(chart.topLabel, DiagramWindow.labelBundle.getString("hum._rel___epsi___")), 0.02);
            assertEquals(13.9, after(chart.bottomLabel, DiagramWindow.labelBundle.getString("temp._rosee___tr___")), 0.3);
            chart.dispose();
        });
    }

    @Test
    void gasCreatedInTheCompositionEditorIsFoundByTheCatalog() {
        GasChart chart = ChartTestSupport.laidOut(new GasChart() {
            @Override
            public void loadLicenceInfo() {
            }
        });
        CompositionEditor editor = new CompositionEditor(chart, "test gas");
        editor.actionPerformed(new ActionEvent(editor.insertButton, ActionEvent.ACTION_PERFORMED, ""));
        TableModel model = editor.table.getModel();
        model.setValueAt("N2", 0, 0);
        // Mole fractions of 0.79 N2 and 0.21 O2, with 0 in the third column.
        model.setValueAt("0.79", 0, 1);
        model.setValueAt("0", 0, 2);
        model.setValueAt("O2", 1, 0);
        model.setValueAt("0.21", 1, 1);
        model.setValueAt("0", 1, 2);
        editor.actionPerformed(new ActionEvent(editor.saveButton, ActionEvent.ACTION_PERFORMED, ""));

        // A new catalog finds the gas only if saving wrote it where the catalog looks.
        Corps found = new CorpsCatalog().getCorps("test gas", false);
        assertNotNull(found);
        // The mole-weighted molar mass is 22.130586 + 6.719748 = 28.850334.
        assertEquals(0.79 * 28.0134 + 0.21 * 31.9988, found.M, 1e-6);
        // the chart now shows that gas
        assertEquals("test gas", chart.fluid.nom);
        chart.dispose();
    }
}
