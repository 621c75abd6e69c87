/*
 * Psychrometric diagram with code "wh": it plots data columns 1 and 3, uses the fixed parameter
 * file paramwh.txt, and relabels curves 1 to 4 for humidity, temperature, wet-bulb temperature and
 * specific volume. Its state method computes the vertical coordinate through
 * NumberUtil.dichoSecond on the owning PsychroChart, and loading its curves ends by locking the
 * owner.
 */
package thermo.chart;

import thermo.corps.ModifiableCorps;
import editor.util.NumberUtil;

public final class PsychroWhDiagram extends DiagramBase
{
    public PsychroWhDiagram() {
    }
    
    public PsychroWhDiagram(final PsychroChart psychroChart) {
        super(psychroChart);
    }
    
    @Override
    public final String getAxisLabel() {
        return "(w,h)";
    }
    
    @Override
    public final String getCode() {
        return "wh";
    }
    
    /**
     * Ignores the inherited paramFile field and always names paramwh.txt.
     */
    @Override
    public final String getParamFile() {
        return "paramwh.txt";
    }
    
    @Override
    public final String getTitle() {
        return DiagramBase.bundle.getString("Diag_psychro");
    }
    
    @Override
    public final void updateLabels() {
        this.curveLabels[1] = DiagramBase.bundle.getString("Relative_humidity");
        this.curveLabels[2] = DiagramBase.bundle.getString("Temperature");
        this.curveLabels[3] = DiagramBase.bundle.getString("Wet_bulb_temp");
        this.curveLabels[4] = DiagramBase.bundle.getString("Specific_volume");
    }
    
    @Override
    public final void setStateFromFluid(final ModifiableCorps modifiableCorps, final double n, final double n2, final double n3, final double n4) {
        // The owner is cast to PsychroChart, so this needs such an owner. The two offsets are
        // added to the last arguments before the call, and 273.15 is subtracted from the result,
        // the same offset used for Celsius elsewhere. The fluid argument is not used.
        final double n5 = NumberUtil.dichoSecond((PsychroChart)this.owner, n2, n, "qprime", n3 + 203.15, n4 + 273.15, 0.00001) - 273.15;
        this.xCoord = n;
        this.yCoord = n5;
    }
    
    @Override
    public final double getPlotX(final int n, final double[][] array) {
        return array[n][1];
    }
    
    @Override
    public final double getPlotY(final int n, final double[][] array) {
        return array[n][3];
    }
    
    @Override
    public final void loadParamCurves() {
        this.owner.xAxisTitle = this.owner.columnHeaders[2];
        this.owner.yAxisTitle = "(kg/kg)";
        // The chart title is column header 4 with a kJ/kg unit.
        this.owner.chartTitle = this.owner.columnHeaders[4] + " (kJ/kg)";
        this.owner.readDataFile(this.owner.paramFile);
        this.owner.loadParamFile("paramwh.txt");
        // Ends with onLock, where PsychroWtDiagram ends with onUnlock.
        this.owner.onLock();
    }
}
