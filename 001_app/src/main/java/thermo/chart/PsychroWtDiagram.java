/*
 * Psychrometric diagram with code "wt": it plots data columns 0 and 1, uses the fixed parameter
 * file param.txt, and relabels curves 1 to 4 for humidity, enthalpy, wet-bulb temperature and
 * specific volume. Its state method stores the given coordinates unchanged, and loading its curves
 * rereads the owner's data file, loads param.txt and unlocks the owner.
 */
package thermo.chart;

import thermo.corps.ModifiableCorps;

public final class PsychroWtDiagram extends DiagramBase {
    public PsychroWtDiagram() {
    }

    public PsychroWtDiagram(final PsychroChart psychroChart) {
        super(psychroChart);
    }

    @Override
    public final String getAxisLabel() {
        return "(w,t)";
    }

    @Override
    public final String getCode() {
        return "wt";
    }

    /**
     * Ignores the inherited paramFile field and always names param.txt.
     */
    @Override
    public final String getParamFile() {
        return "param.txt";
    }

    @Override
    public final String getTitle() {
        return DiagramBase.bundle.getString("Diag_psychro");
    }

    @Override
    public final void updateLabels() {
        this.curveLabels[1] = DiagramBase.bundle.getString("Relative_humidity");
        this.curveLabels[2] = DiagramBase.bundle.getString("Specific_enthalpy");
        this.curveLabels[3] = DiagramBase.bundle.getString("Wet_bulb_temp");
        this.curveLabels[4] = DiagramBase.bundle.getString("Specific_volume");
    }

    @Override
    public final void setStateFromFluid(final ModifiableCorps modifiableCorps, final double yCoord, final double xCoord, final double n, final double n2) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    @Override
    public final double getPlotX(final int n, final double[][] array) {
        return array[n][0];
    }

    @Override
    public final double getPlotY(final int n, final double[][] array) {
        return array[n][1];
    }

    @Override
    public final void loadParamCurves() {
        this.owner.xAxisTitle = this.owner.columnHeaders[1];
        this.owner.yAxisTitle = "(\u00b0C)";
        // The chart title is column header 2 with a kg/kg unit.
        this.owner.chartTitle = this.owner.columnHeaders[2] + " (kg/kg)";
        this.owner.readDataFile(this.owner.paramFile);
        this.owner.loadParamFile("param.txt");
        this.owner.onUnlock();
    }
}
