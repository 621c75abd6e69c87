/*
 * Exergy–enthalpy variant of the Mollier chart: x is column 0 and y is that value minus T0 times
 * column 3 minus offsetValue, with T0 taken from owner.defaultValue. It reuses the Mollier data
 * table ("hs" data files) and swaps only the parameter file, the title and the labels. It also
 * puts back the T0 menu item that MollierDiagram removes. To map a clicked point back to a state,
 * it inverts the y formula to get entropy and passes that to the inherited Newton solver.
 */
package thermo.chart;

import thermo.corps.Corps;
import editor.util.NumberUtil;

public final class ExergyDiagram extends MollierDiagram {

  public ExergyDiagram() { }

  public ExergyDiagram(ThermoDiagram ownerFrame) {
    super(ownerFrame);
    // Overrides the true that the MollierDiagram constructor has just stored.
    ownerFrame.spareFlag = false;
  }

  @Override
  public final void updateLabels() {
    // The super call removes t0Item and sets spareFlag true, so adding the item back and clearing
    // the flag must come after it.
    super.updateLabels();
    curveLabels[3] = bundle.getString("Entropy");
    if (owner != null) {
      owner.temperatureMenu.add(owner.t0Item);
      owner.spareFlag = false;
    }
  }

  @Override
  public final String getAxisLabel() {
    return "(h,xh)";
  }

  @Override
  public final String getCode() {
    return "hx";
  }

  @Override
  protected final String getFileKey() {
    return "hs";
  }

  @Override
  public final String getTitle() {
    // T0 is shown as defaultValue minus the fluid's offset, with two decimals.
    return bundle2.getString("Diag_exer_h") + bundle.getString(owner.fluidInfo.selectedBody)
        + " / T0 = " + NumberUtil.format(owner.defaultValue - owner.fluidInfo.offset,
                                               2,
                                               NumberUtil.locale) +
        " " + owner.fluidInfo.unitSymbol;
  }

  @Override
  public final void setStateFromCorps(Corps corps,
                                         double enthalpy,
                                         double exergy) {

    double displayExergy;
    double referenceTemperature;
    double[] solved;

    double[] result = new double[2];
    result[0] = -999.0d;
    result[1] = -999.0d;

    // Inverts the plotted y: with enthalpy 3000, exergy 1000, offsetValue 0 and T0 = 300, the
    // target entropy is (3000 − 1000 − 0) / 300 ≈ 6.667.
    displayExergy = enthalpy - exergy;
    referenceTemperature = owner.defaultValue;
    solved = solveState(
        (displayExergy - owner.offsetValue) / referenceTemperature, // target entropy
        enthalpy, // target enthalpy
        corps);

    // solveState returns {pressure, temperature, quality}; pressure becomes yCoord and temperature
    // xCoord.
    yCoord = solved[0];
    xCoord = solved[1];
  }

  @Override
  public final void setupDefaults() {
    owner.xAxisTitle = owner.columnHeaders[1];
    owner.yAxisTitle = "(kJ/kg)";
    owner.chartTitle = bundle2.getString("exergie_h");
    // Parameters come from the exergy file, but curve data come from the enthalpy–entropy file,
    // because y is computed from that table's columns.
    owner.loadParamFile("eauhx.txt");
    owner.readDataFile("eauhs.dat");
  }

  @Override
  public final void loadCurves(String filePrefix) {
    owner.xAxisTitle = owner.columnHeaders[1];
    owner.yAxisTitle = "(kJ/kg)";
    owner.chartTitle = bundle2.getString("exergie_h");
    owner.loadParamFile(filePrefix + "hx.txt");
    owner.readDataFile(filePrefix + "hs.dat");
  }

  @Override
  public final double getPlotX(int index,
                                     double[][] data) {
    return data[index][0];
  }

  @Override
  public final double getPlotY(int index,
                                     double[][] data) {
    // Same columns MollierDiagram plots, combined as in the state inversion above: column 0 =
    // 2800, column 3 = 6.5, T0 = 298.15 and offset 0 give 2800 − 1937.975 = 862.025.
    return data[index][0]
        - owner.defaultValue * data[index][3]
        - owner.offsetValue;
  }


}
