package thermo.chart;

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
}
