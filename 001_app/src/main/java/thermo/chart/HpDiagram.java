/*
 * Gives the owner chart this diagram's labels, title, file names and coordinate mapping.
 * loadCurves and loadParamCurves fill the owner's axis titles, then read its settings and curves.
 * setStateFromCorps turns a clicked (h, P) into the temperature and pressure that the caller reads
 * from xCoord and yCoord.
 */
package thermo.chart;

import thermo.corps.Corps;
import thermo.corps.ModifiableCorps;

/**
 * The (h, ln P) diagram: enthalpy on x (data column 0), pressure on y (column 1).
 */
public final class HpDiagram extends DiagramBase {
    public HpDiagram() {
        super();
        paramFile = "paramgashp.txt";
    }

    public HpDiagram(VersionedChartFrame owner) {
        super(owner);
        paramFile = "paramgashp.txt";
    }

    @Override
    public final String getAxisLabel() {
        return "(h,P)";
    }

    @Override
    public final String getCode() {
        return "hp";
    }

    @Override
    public final String getTitle() {
        // A GasChart names its own fluid; other owners use the localized name of the body selected
        // in diag.ini.
        if (owner instanceof GasChart) {
            return bundle.getString("titre_diag_hp") + owner.fluid.getNom();
        }
        return bundle.getString("titre_diag_hp") + bundle.getString(owner.fluidInfo.selectedBody);
    }

    /** Families of the chart: isotherms, isentropes, isochores and quality. */
    @Override
    public final void updateLabels() {
        curveLabels[1] = bundle.getString("Temperature");
        curveLabels[2] = bundle.getString("Entropy");
        curveLabels[3] = bundle.getString("Volume");
        axisLabels[0] = bundle.getString("Temperature");
        axisLabels[1] = bundle.getString("Entropy");
        if (owner.defaultFlag) {
            axisLabels[2] = bundle.getString("Volume");
        }
        // The T0 item is taken out of the temperature menu, so it is not offered while this
        // diagram is active.
        owner.temperatureMenu.remove(owner.t0Item);
    }

    /** x is h, y is P: T follows from (h, P). */
    @Override
    public final void setStateFromCorps(Corps corps, double h, double p) {
        yCoord = p;
        // xCoord receives the temperature, not h: the vapour chart reads xCoord as T and yCoord as
        // P.
        xCoord = corps.inv_hp_T(h, p);
    }

    @Override
    public final void setStateFromFluid(ModifiableCorps gas, double h, double p, double pMin, double pMax) {
        yCoord = p;
        xCoord = gas.inv_hp_T(h, p);
    }

    @Override
    public final void setupDefaults() {
        // Reads water's files, eauhp.txt and then eauhp.dat.
        loadCurves("eau");
    }

    @Override
    public final void loadCurves(String prefix) {
        owner.xAxisTitle = owner.columnHeaders[1];
        owner.yAxisTitle = "(kJ/kg)";
        owner.chartTitle = owner.columnHeaders[2] + " (bar)";
        // With prefix "eau" this reads the settings file eauhp.txt before the curves in eauhp.dat.
        owner.loadParamFile(prefix + getCode() + ".txt");
        owner.readDataFile(prefix + getCode() + ".dat");
    }

    /** The chart computes its curves (onLayoutChanged) after reading its parameter file. */
    @Override
    public final void loadParamCurves() {
        owner.xAxisTitle = owner.columnHeaders[1];
        owner.yAxisTitle = "(kJ/kg)";
        owner.chartTitle = owner.columnHeaders[2] + " (bar)";
        // The data file named by the owner's paramFile is read before the settings file that
        // getParamFile names.
        owner.readDataFile(owner.paramFile);
        owner.loadParamFile(getParamFile());
        owner.onLayoutChanged();
    }

    @Override
    public final double getPlotX(int row, double[][] values) {
        return values[row][0];
    }

    @Override
    public final double getPlotY(int row, double[][] values) {
        return values[row][1];
    }
}
