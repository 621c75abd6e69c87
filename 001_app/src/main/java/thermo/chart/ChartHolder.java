/*
 * Keeps the DiagramWindow passed to its constructor as its owner.
 */
package thermo.chart;

public final class ChartHolder {
  private DiagramWindow parentWindow;
  public ChartHolder(DiagramWindow owner) {
    this.parentWindow = owner;
  }

}
