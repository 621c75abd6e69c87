package thermo.chart;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * A chart as a test builds it behind the licence check (a subclass whose loadLicenceInfo does
 * nothing), owned as the chart manager owns the charts it opens: closing it ends no program.
 */
public final class ChartTestSupport {
    private ChartTestSupport() {
    }

    /** The chart, not ending the program when it quits, laid out as its window lays it out. */
    public static <T extends DiagramWindow> T laidOut(T chart) {
        chart.exitOnClose = false;
        chart.layoutPlot();
        return chart;
    }

    /**
     * Runs the steps on the event thread, where the chart gets its clicks and lays itself out again
     * when its window is resized, so that no new layout falls between two steps; a failed
     * assertion is thrown as it is.
     */
    public static void onEventThread(Runnable steps) throws Throwable {
        try {
            EventQueue.invokeAndWait(steps);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
