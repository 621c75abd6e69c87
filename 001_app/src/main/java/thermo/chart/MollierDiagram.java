/*
 * Enthalpy–entropy chart: it plots column 0 of each data row against column 3, loads the "hs"
 * parameter and data files, and hides the T0 menu item. solveState turns a target entropy and
 * enthalpy into pressure, temperature and vapour quality by Newton iteration on a Corps. Each
 * etat_complet call on that Corps fills the H, S and xx fields the solver reads back. Single-phase
 * states iterate on temperature and pressure; two-phase states iterate on temperature and quality,
 * with pressure tied to saturation. A result of -999 for pressure and temperature marks failure.
 */
package thermo.chart;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;
import thermo.corps.Corps;

public class MollierDiagram extends DiagramBase {

  public MollierDiagram() {
  }

  public MollierDiagram(VersionedChartFrame ownerFrame) {
    super(ownerFrame);
    // ExergyDiagram's constructor resets this flag to false right after this call.
    ownerFrame.spareFlag = true;
  }

  @Override
  public String getAxisLabel() { return "(h,s)"; }

  @Override
  public String getCode() { return "hs"; }

  @Override
  public String getTitle() {
    return bundle2.getString("Diag_Mollier") + bundle.getString(owner.fluidInfo.selectedBody);
  }

  @Override
  public void updateLabels() {
    curveLabels[1] = bundle.getString("Pressure");
    curveLabels[2] = bundle.getString("Temperature");
    if (owner != null) {
      owner.temperatureMenu.remove(owner.t0Item);
      owner.spareFlag = true;
    }
  }

  @Override
  public void setStateFromCorps(Corps inputState, double specificEntropy, double specificEnthalpy) {
    double[] result = new double[2];
    result[0] = -999.0d;
    result[1] = -999.0d;

    // Result order is {pressure, temperature, quality}: pressure becomes yCoord and temperature
    // xCoord.
    double[] solved = solveState(specificEntropy, specificEnthalpy, inputState);
    yCoord = solved[0];
    xCoord = solved[1];
  }

  @Override
  public void setupDefaults() {
    owner.xAxisTitle = owner.columnHeaders[4];
    owner.yAxisTitle = "(kJ/kg/K)";
    owner.chartTitle = owner.columnHeaders[1] + " (kJ/kg)";
    owner.loadParamFile("eauhs.txt");
    owner.readDataFile("eauhs.dat");
  }

  @Override
  public void loadCurves(String filePrefix) {
    owner.xAxisTitle = owner.columnHeaders[4];
    owner.yAxisTitle = "(kJ/kg/K)";
    owner.chartTitle = owner.columnHeaders[1] + " (kJ/kg)";
    owner.loadParamFile(filePrefix + "hs.txt");
    owner.readDataFile(filePrefix + "hs.dat");
  }

  @Override
  public double getPlotX(int row, double[][] table) { return table[row][3]; }

  @Override
  public double getPlotY(int row, double[][] table) { return table[row][0]; }



  private static ResourceBundle errorBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  protected static ResourceBundle bundle2 = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

  /**
   * Newton iteration finding pressure, temperature and quality for the given entropy and enthalpy.
   */
	public final double[] solveState(double targetEntropy, double targetEnthalpy, Corps inputState) {
    double dH, dS, jac0=-999,  jac1=-999,  jac2=-999,  jac3=-999,  jac4=-999,  jac5=-999 ;
    double delta;
    double pGuess, tGuess;
    double currentH, currentS;

    double pNew, tNew, xNew;

    // These defaults also serve as the failure result, returned on a supercritical guess, on an
    // unusable starting guess and after an exception.
    double[] output = new double[3];

    output[0] = -999; /* pressure */
    output[1] = -999; /* temperature */
    output[2] = 1; /* titre de vapeur */

    pGuess = inputState.pHs(targetEntropy, targetEnthalpy);
    // A first guess above the critical pressure PC stops here with a message and the default
    // output.
    if (pGuess > inputState.PC) {
      JOptionPane.showMessageDialog(owner, bundle2.getString("mess_305"));
      return output;
    }

    // Pressure floor: saturation pressure 0.1 above Tmini; low guesses are raised to it, and the
    // single-phase step falls back to it when pressure goes negative.
    double pFloor = inputState.psat_T(inputState.Tmini + 0.1d, 0.0d);

    if (pGuess < pFloor) {
      pGuess = pFloor;
    }
    tGuess = inputState.inv_hp_T(targetEnthalpy, pGuess);

    try {
      // If either guess is -999, the loop is skipped and the default output is returned without a
      // message.
      if (tGuess != -999 && pGuess != -999) {
        // Each etat_complet call overwrites H, S and xx on inputState, so values needed later are
        // copied out before the next call.
        inputState.etat_complet(tGuess, pGuess, inputState.xx);

        output[0] = pGuess;
        output[1] = tGuess;
        output[2] = inputState.xx;

        // At most 15 passes; if none converges, the last iterate is returned with no failure
        // marker.
        for (int i = 0; i < 15; i++) {

          pNew = output[0];
          tNew = output[1];
          xNew = output[2];

          currentH = inputState.H;
          currentS = inputState.S;
          dH = currentH - targetEnthalpy;
          dS = currentS - targetEntropy;

          // Outside the two-phase range the unknowns are temperature and pressure.
          if (inputState.xx <= 0 || inputState.xx >= 1) {

            inputState.etat_complet(tNew + 0.1d, pNew, inputState.xx);
            // Differences are current minus perturbed, so each jac entry is a negated derivative:
            // a 0.1 step in T scaled by 10, and a 0.1 % step in p scaled by 1000/p.
            jac0 = 10 * (currentH - inputState.H);
            jac1 = 10 * (currentS - inputState.S);

            inputState.etat_complet(tNew, pNew * 1.001d, inputState.xx);
            jac2 = 1000d / pNew * (currentH - inputState.H);
            jac3 = 1000d / pNew * (currentS - inputState.S);

            // Cramer's rule on jac0·dT + jac2·dp = dH and jac1·dT + jac3·dp = dS: delta is the
            // pressure step and jac4 the temperature step; because the entries are negated
            // derivatives, adding these steps is the Newton update.
            delta = (jac1 * dH - jac0 * dS) / (jac2 * jac1 - jac0 * jac3);
            jac4 = (-jac3 * dH + jac2 * dS) / (jac2 * jac1 - jac0 * jac3);

            jac5 = pNew + delta;

            if (jac5 < 0) {
              jac5 = inputState.psat_T(inputState.Tmini + 0.1d, 0.0d);
            }
            jac4 = tNew + jac4;

            // This last evaluation leaves inputState describing the new iterate, which the next
            // pass and the convergence test read.
            inputState.etat_complet(jac4, jac5, inputState.xx);

          } else {

            // Two-phase: pressure follows the saturation curve through psat_T, and the unknowns
            // are temperature (0.1 step, factor 10) and quality (0.01 step, factor 100).
            inputState.etat_complet(tNew + 0.1d, inputState.psat_T(tNew + 0.1d, 1.0d), inputState.xx);
            jac0 = 10 * (currentH - inputState.H);
            jac1 = 10 * (currentS - inputState.S);

            inputState.etat_complet(tNew, inputState.psat_T(tNew, 1.0d), xNew + 0.01d);
            jac2 = 100 * (currentH - inputState.H);
            jac3 = 100 * (currentS - inputState.S);

            delta = (jac1 * dH - jac0 * dS) / (jac2 * jac1 - jac0 * jac3);
            jac4 = (-jac3 * dH + jac2 * dS) / (jac2 * jac1 - jac0 * jac3);

            // Same Cramer solution as above, with delta now the quality step.
            xNew = xNew + delta;

            jac4 = tNew + jac4;
            // Pressure is recomputed from the new temperature, so the iterate stays on saturation.
            jac5 = inputState.psat_T(jac4, 1.0d);
            inputState.etat_complet(jac4, jac5, xNew);
          }

          output[0] = jac5;
          output[1] = jac4;
          output[2] = xNew;

          // Converged when (Δs)² + (Δh)²/100 < 1e-6: Δs = 0.0005 with Δh = 0.005 gives 2.5e-7 +
          // 2.5e-7 = 5e-7 and stops, while Δh = 0.05 alone gives 2.5e-5 and continues.
          delta = (targetEntropy - inputState.S) * (targetEntropy - inputState.S);
          delta = delta + (targetEnthalpy - inputState.H) * (targetEnthalpy - inputState.H) / 100d;

          if (delta < 0.000001) {
            break;
          }
        }
      }
    } catch (Exception exception) {
      // Any exception from the property routines shows a message and resets all three outputs to
      // the defaults.
      JOptionPane.showMessageDialog(owner, errorBundle.getString("mess_305"));
      output[0] = -999;
      output[1] = -999;
      output[2] = 1;
    }

    return output;
  }
}
