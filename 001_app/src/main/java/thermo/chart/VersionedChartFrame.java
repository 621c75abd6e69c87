package thermo.chart;

import java.io.File;

import thermo.corps.CorpsCatalog;

/**
 * Base of the chart windows (ideal gas, psychrometric, vapour, external mixture and the
 * optimizer's curves): the hooks that the charts fill in on top of DiagramWindow.
 */
public abstract class VersionedChartFrame extends DiagramWindow {
    /** Number of bodies the chart offers (the vapour chart reads them from diag.ini). */
    public int fluidCount;
    /** Set when the substance choice dialog is cancelled: the chart stops asking. */
    boolean cancelled;

    /** Builds the chart's curves for the active diagram once its parameters are read. */
    public void onInit() {
    }

    /** Scales the plot to the curves just read. */
    public void updateDisplay() {
        recomputeScales();
    }

    /**
     * Shows the substance called name: the chart manager, the composition editor and the external
     * mixture editor call it after choosing or saving one.
     */
    public void onTitleChanged(String name) {
    }

    /**
     * Reads the curves that go with the parameter file paramFile: a chart that computes its curves
     * (gas, psychrometric, external mixture) has none to read.
     */
    public void readDataFile(File paramFile) {
    }

    /**
     * Before the substance choice dialog: the catalog is read again so that the dialog's tree
     * lists the substances as saved now, and the previous answer is forgotten.
     */
    protected void prepareSelection() {
        corpsState = new CorpsCatalog();
        cancelled = false;
        tempIndex = 0;
    }

    /** Reads the isovalues again after the isovalue editor saved them. */
    public void updateIsovalues() {
    }
}
