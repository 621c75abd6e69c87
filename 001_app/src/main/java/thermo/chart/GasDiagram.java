/*
 * Temperature–entropy style diagram with code "Ts". It maps a data row to plot coordinates using
 * columns 3 and 2, sets the owner's axis and chart titles, and loads its curve files either from
 * fixed bundle names, from a name prefix, or from the owner's parameter file. It also relabels the
 * shared curve and axis label arrays and removes the owner's t0 menu item. State methods store the
 * result of the fluid's inv_sT_p call as yCoord and the second numeric argument as xCoord.
 */
package thermo.chart;

import thermo.corps.Corps;
import thermo.corps.ModifiableCorps;

public final class GasDiagram extends DiagramBase {
    public GasDiagram() {
        this.paramFile = DiagramBase.bundle.getString("paramGas.txt");
    }

    public GasDiagram(final VersionedChartFrame versionedChartFrame) {
        super(versionedChartFrame);
        this.paramFile = DiagramBase.bundle.getString("paramGas.txt");
    }

    @Override
    public final String getAxisLabel() {
        return "(T,s)";
    }

    @Override
    public final String getCode() {
        return "Ts";
    }

    @Override
    public final String getTitle() {
        // GasChart owners take the title from the fluid's getNom. Other owners look up the
        // selected body's name as a bundle key.
        if (this.owner instanceof GasChart) {
            return DiagramBase.bundle.getString("titre_diag_Ts") + this.owner.fluid.getNom();
        }
        return DiagramBase.bundle.getString("titre_diag_Ts") + DiagramBase.bundle.getString(this.owner.fluidInfo.selectedBody);
    }

    @Override
    public final void updateLabels() {
        this.curveLabels[1] = DiagramBase.bundle.getString("Pressure");
        this.curveLabels[2] = DiagramBase.bundle.getString("Enthalpy");
        this.axisLabels[0] = DiagramBase.bundle.getString("Pressure");
        this.axisLabels[1] = DiagramBase.bundle.getString("Volume");
        // The third axis label is written only when defaultFlag is set, because the base
        // constructor then allocates three entries instead of two.
        if (this.owner.defaultFlag) {
            this.axisLabels[2] = DiagramBase.bundle.getString("Enthalpy");
        }
        // Runs on every relabel, including the one in refresh, so the owner's temperature menu
        // loses t0Item each time.
        this.owner.temperatureMenu.remove(this.owner.t0Item);
    }

    @Override
    public final void setStateFromCorps(final Corps corps, final double n, final double n2) {
        this.yCoord = corps.inv_sT_p(n, n2);
        this.xCoord = n2;
    }

    @Override
    public final void setStateFromFluid(final ModifiableCorps modifiableCorps, final double n, final double n2, final double n3, final double n4) {
        // The first value is multiplied by the fluid's M before the call. The raw second value
        // becomes xCoord.
        this.yCoord = modifiableCorps.inv_sT_p(n * modifiableCorps.M, n2, n3, n4);
        this.xCoord = n2;
    }

    @Override
    public final void setupDefaults() {
        this.owner.xAxisTitle = this.owner.columnHeaders[4];
        this.owner.yAxisTitle = "(kJ/kg/K)";
        this.owner.columnHeaders[3] = DiagramBase.bundle.getString("temperature") + "  (" + this.owner.fluidInfo.unitSymbol + ")";
        this.owner.chartTitle = this.owner.columnHeaders[3];
        // Loads the parameter file before the data file, both named through bundle keys.
        this.owner.loadParamFile(DiagramBase.bundle.getString("eauTs.txt"));
        this.owner.readDataFile(DiagramBase.bundle.getString("eauTs.dat"));
    }

    @Override
    public final void loadCurves(final String s) {
        this.owner.xAxisTitle = this.owner.columnHeaders[4];
        this.owner.yAxisTitle = "(kJ/kg/K)";
        this.owner.columnHeaders[3] = DiagramBase.bundle.getString("temperature") + "  (" + this.owner.fluidInfo.unitSymbol + ")";
        this.owner.chartTitle = this.owner.columnHeaders[3];
        // Builds the file names from the prefix, so a prefix "eau" loads eauts.txt and then
        // eauts.dat.
        this.owner.loadParamFile(s + "ts.txt");
        this.owner.readDataFile(s + "ts.dat");
    }

    @Override
    public final void loadParamCurves() {
        this.owner.xAxisTitle = this.owner.columnHeaders[4];
        this.owner.yAxisTitle = "(kJ/kg/K)";
        // Reads the data file before rebuilding the header and loading the parameter file, the
        // reverse of the order in loadCurves. The temperature header here uses the owner's
        // footnote rather than the fluid's unit symbol.
        this.owner.readDataFile(this.owner.paramFile);
        this.owner.columnHeaders[3] = DiagramBase.bundle.getString("temperature") + "  (" + this.owner.footnote + ")";
        this.owner.chartTitle = this.owner.columnHeaders[3];
        this.owner.loadParamFile(this.getParamFile());
        // Ends with onReset on the owner.
        this.owner.onReset();
    }

    @Override
    public final double getPlotX(final int n, final double[][] array) {
        // Plots column 3 horizontally and column 2 vertically for row n; the caller must keep n
        // within the array's rows.
        return array[n][3];
    }

    @Override
    public final double getPlotY(final int n, final double[][] array) {
        return array[n][2];
    }
}
