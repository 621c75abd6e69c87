/*
 * Tests the external-mixture chart on the propane-butane data of the copied start folder. Before
 * the tests it opens the main window, which holds the plug-ins' mixture libraries, and builds the
 * chart on the event thread with licence loading overridden. It then fires every menu item whose
 * command is charge_mel, pressing OK in each modal dialog that opens. showDiagram switches diagram
 * by calling the listeners of a cycle menu checkbox. MessageDialogs closes and records message
 * boxes, so the first test can assert that none appeared. Both tests share the chart, and each
 * selects the diagram it needs first.
 */
package thermo.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.Dialogs;
import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.ExternalLibraryMixture;

/**
 * The external-mixture chart on the propane-butane chart of the start folder, behind the
 * licence check; the main window holds the plug-ins' mixture libraries.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class ExtMixChartTest {
    static ExtMixChart chart;

    @BeforeAll
    static void openChart() throws Throwable {
        // The main window is opened without its diagram editor.
        app.valdatec.Projet frame = StartFolder.mainWindow(false);
        ChartTestSupport.onEventThread(() -> chart = ChartTestSupport.laidOut(new ExtMixChart(frame) {
            @Override
            public void loadLicenceInfo() {
            }
        }));
        // Mixture > Load mixture, the one chart of data/extMixtCharts.ini
        MenuBar bar = chart.getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            Menu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                MenuItem item = menu.getItem(j);
                if ("charge_mel".equals(item.getActionCommand())) {
                    // The OK label comes from labelBundle, so it matches the button text in the
                    // running locale.
                    Dialogs.answer(() -> chart.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "charge_mel")),
                        ">" + DiagramWindow.labelBundle.getString("OK"));
                }
            }
        }
    }

    private static void showDiagram(int k) throws Throwable {
        CheckboxMenuItem item = chart.cycleMenuItems[k];
        ChartTestSupport.onEventThread(() -> {
            // The listeners are called directly with a SELECTED event, because setState on an AWT
            // CheckboxMenuItem fires no ItemEvent.
            for (ItemListener l : item.getItemListeners()) {
                l.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item.getLabel(), ItemEvent.SELECTED));
            }
        });
    }

    @Test
    void propaneButaneChartLoadsAndAClickOnItsBubbleCurveGivesTheLibrarysBubblePressure() throws Throwable {
        showDiagram(0);
        // MessageDialogs cleared the list when the class began, so this also covers loading the
        // mixture.
        assertEquals(List.of(), MessageDialogs.shown);
        // ten isobars and the bubble and dew curves
        assertEquals(12, chart.curveCount);
        assertEquals("bulle", chart.curveNames[10].trim());
        // rawValues[curve][0] holds the x values and [1] the temperatures in kelvin. pointCounts
        // is the last index, hence the loop runs to it inclusive.
        double[][] bubbleCurve = chart.rawValues[10];
        double s = 0;
        for (int k = 1; k <= chart.pointCounts[10]; k++) {
            // A sign change of T - 273.15 marks the segment crossing 0 C, and x is interpolated
            // linearly. For example, T of 270 and 275 at x 1.0 and 1.5 gives s = 1.0 + 0.5 × 3.15
            // / 5 = 1.315.
            if ((bubbleCurve[1][k - 1] - 273.15) * (bubbleCurve[1][k] - 273.15) <= 0) {
                s = bubbleCurve[0][k - 1] + (bubbleCurve[0][k] - bubbleCurve[0][k - 1]) * (273.15 - bubbleCurve[1][k - 1]) / (bubbleCurve[1][k] - bubbleCurve[1][k - 1]);
            }
        }
        // The same 50/50 mixture, computed directly from the library, gives the expected bubble
        // pressure.
        ExternalLibraryMixture library = new ExternalLibraryMixture("TEPlib mixtures", "propane-butane");
        library.updateSubstComp(new String[] {"propane", "n-butane"}, new double[] {0.5, 0.5}, new double[2]);
        double bubble = library.getSatPressure(273.15, 0.);
        double at = s;
        ChartTestSupport.onEventThread(() -> {
            // one pixel right of the bubble curve at 0 C, where the mixture starts to boil
            chart.recomputeScales();
            chart.canvas.plotClicked((int) Math.round(chart.plotLeft + (at - chart.xMin) * chart.xScale) + 1,
                (int) Math.round(chart.plotBottom - (273.15 - chart.yMin) * chart.yScale));
            // The tolerance is 0.5 % of the library's value, which absorbs the pixel rounding.
            assertEquals(bubble, chart.activeCurve.yCoord, 0.005 * bubble);
            assertEquals(true, chart.topLabel.contains(NumberUtil.format(chart.activeCurve.yCoord, 4, NumberUtil.numberLocale)));
        });
    }

    @Test
    void chartDataSavedOnTheEnthalpyDiagramGoToItsOwnFileWithTheMixtureLine() throws Throwable {
        Path ts = StartFolder.path().resolve("data/propane-butaneTs.txt");
        Path hp = StartFolder.path().resolve("data/propane-butaneHp.txt");
        List<String> tsBefore = Files.readAllLines(ts);
        // Deleting the (h,P) file first means the save must write it anew.
        Files.delete(hp);
        showDiagram(1);
        // the saturation curves keep their names on the (h,P) diagram
        assertEquals("bulle", chart.curveNames[10].trim());
        // the chart's data writer (no menu item offers it)
        Field save = ExtMixChart.class.getDeclaredField("saveDataItem");
        // The field is reached by reflection, and its value serves as the event source the chart
        // dispatches on.
        save.setAccessible(true);
        Object item = save.get(chart);
        ChartTestSupport.onEventThread(() -> chart.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "save_ChartData")));
        // Switching back to diagram 0 reads the (T,s) data again, so its file can be checked
        // unchanged.
        showDiagram(0);
        assertEquals(true, tsBefore.equals(Files.readAllLines(ts)), "the (T,s) data file is left as it was");
        // line 2 as Load mixture reads it
        assertEquals(tsBefore.get(1), Files.readAllLines(hp).get(1));
    }
}
