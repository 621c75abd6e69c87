/*
 * Extends PengRobinsonFluid with fixed constant sets for two gases. selectFluid first lets the
 * superclass handle the name. Then, if the name matches the "carbonique" or "helium" key, either
 * as its localized resInt_fr text or as the bare key, it overwrites inherited fields with that
 * gas's values. A name matching neither keeps only the superclass setup. Both branches also put a
 * label into component, append it to vGazComp and set Comment.
 */
package thermo.corps;

public final class GasProperties extends PengRobinsonFluid {
   public GasProperties(String name) {
      super(name);
   }

   @Override
   protected final void selectFluid(String name) {
      // This runs before the branches, so a matching branch overwrites whatever the superclass set
      // for these fields, and fields a branch leaves out keep their earlier values.
      super.selectFluid(name);
      // Both the localized text and the bare key select this branch; name must be non-null,
      // because equals is called on it.
      if (name.equals(resInt_fr.getString("carbonique")) || name.equals("carbonique")) {
         this.molarMass = 44.01D;
         // shiftFactor and omega get the same value here, 0.2239, as they do for helium with
         // -0.365; changing one without the other makes them disagree.
         this.shiftFactor = 0.2239D;
         this.idealCpCoefA = -165.6104623D;
         this.idealCpCoefB = 833.6002841D;
         this.idealCpCoefC = -1819.774582D;
         this.idealCpCoefD = 2131.308216D;
         this.idealCpCoefE = -1030.636999D;
         this.idealCpCoefF = -0.985830586D;
         this.idealCpCoefG = 20.98849248D;
         // Both formation terms are zero for this gas and for helium.
         this.formationEnthalpy = 0.000000000000D;
         this.formationEntropy = 0.000000000000D;
         this.h0 = 310.00D;
         this.refCpOffset = 1.75D;
         this.omega = 0.2239D;
         this.TC = 304.20D;
         this.PC = 73.84D;
         // VC is assigned again further down with the same 0.002143623, so either assignment alone
         // gives the same result.
         this.VC = 0.002143623D;
         this.tsatCoefA = 178.0475635D;
         this.tsatCoefB = 26.58894603D;
         this.tsatCoefC = -4.327657677D;
         this.tsatCoefD = 1.615377903D;
         this.tsatCoefE = -0.107082138D;
         this.densityScale = 20793.69984D;
         this.densityExpA = -0.979275953D;
         this.densityExpB = 3.85015293D;
         this.densityExpC = -4.185015158D;
         this.densityExpD = 1.66979375D;
         this.liqVolumeScale = 0.002236391D;
         this.liqVolumeExpA = 1.527916305D;
         this.liqVolumeExpB = -2.661817727D;
         this.liqVolumeExpC = 2.04198165D;
         this.liqVolumeExpD = -0.634674926D;
         this.idealHCoefA = -2659.644896D;
         this.idealHCoefB = 11956.75588D;
         this.idealHCoefC = -20655.58188D;
         this.idealHCoefD = 16376.34449D;
         this.idealHCoefE = -4883.078646D;
         this.T0 = 216.60D;
         this.refEntropyOffset = 0.000000000000D;
         this.VC = 0.002143623D;
         this.psatCoefA = 25.89762677D;
         this.psatCoefB = -12.49477298D;
         this.psatCoefC = -10.56156879D;
         this.psatCoefD = 2.409974844D;
         // psatCoefE is 2.0 in both branches, while the other psat coefficients differ per gas.
         this.psatCoefE = 2.0D;
         this.idealSCoefA = -6.902696536D;
         this.idealSCoefB = 33.06698631D;
         this.idealSCoefC = -58.88518977D;
         this.idealSCoefD = 47.5229723D;
         this.idealSCoefE = -14.36005435D;
         // refInternalEnergy and refEntropy are set together in each branch; helium gives its own
         // pair, 8.67611029382 and 3.250297053545.
         this.refInternalEnergy = 287.147802353472D;
         this.refEntropy = 1.6768057113551D;
         // refTempOffset is 273.15 here and 4.0 for helium, while refPressureFactor is 1.0 in
         // both.
         this.refTempOffset = 273.15D;
         this.refPressureFactor = 1.0D;
         // The second and third acentric terms are zero in both branches.
         this.secondAcentricTerm = 0.0D;
         this.thirdAcentricTerm = 0.0D;
         this.volumeFactorB = 0.45D;
         this.alphaKappa = 0.00D;
         this.Tmaxi = 440.00D;
         this.Pmaxi = 400.00D;
         // These later assignments overwrite the pair just above, so this branch ends with Tmaxi
         // 1000 and Pmaxi 400; helium uses 200 and 400.
         this.Tmaxi = 1000.00D;
         this.Pmaxi = 400.00D;
         // component[0] gets the localized CO2 label, and the component array itself is appended
         // to vGazComp, so each call that selects this gas adds one more entry pointing at the
         // same array.
         this.component[0] = resInt_fr.getString("CO2");
         this.vGazComp.addElement(this.component);
         // The muL, muV, lambdaL and lambdaV coefficient groups are set only in this branch, so
         // after helium is selected they keep whatever values they held before.
         this.muL_A = 18.775D;
         this.muL_B = -402.9D;
         this.muL_C = -4.6854D;
         this.muL_D = -7.0E-26D;
         this.muL_E = 10.0D;
         this.muV_A = 2.148E-6D;
         this.muV_B = 0.46D;
         this.muV_C = 290.0D;
         this.muV_D = 0.0D;
         this.lambdaL_A = 0.43199D;
         this.lambdaL_B = -0.0011929D;
         this.lambdaL_C = 0.0D;
         this.lambdaL_D = 0.0D;
         this.lambdaV_A = 3.69D;
         this.lambdaV_B = -0.3838D;
         this.lambdaV_C = 964.0D;
         this.lambdaV_D = 1860000.0D;
         // Both branches set this pair: prefactor 0.07997 with exponent 1.2617 here, and 0.000198
         // with -0.0000563 for helium.
         this.surfaceTensionPrefactor = 0.07997D;
         this.surfaceTensionExponent = 1.2617D;
         this.Comment = "CO2";
         // smin and smax are set only for this gas, with smin 0.50 below smax 1.70.
         this.smin = 0.50D;
         this.smax = 1.70D;
         // a_s, b_s and c_s each receive indices 0 to 6, so each array must hold at least seven
         // elements or this branch throws ArrayIndexOutOfBoundsException; helium assigns none of
         // them.
         this.a_s[0] = 0.00080608931489361D;
         this.a_s[1] = -0.00329199788267847D;
         this.a_s[2] = 0.00464889127725838D;
         this.a_s[3] = -0.00208947381412197D;
         this.a_s[4] = -0.00106455398665682D;
         this.a_s[5] = 0.00125498556323639D;
         this.a_s[6] = -0.000304260271373633D;
         this.b_s[0] = 0.50530610221078D;
         this.b_s[1] = -3.43151517476281D;
         this.b_s[2] = 9.98023680809416D;
         this.b_s[3] = -14.7883900808458D;
         this.b_s[4] = 11.8152601933736D;
         this.b_s[5] = -4.82243365487806D;
         this.b_s[6] = 0.785996410241898D;
         this.c_s[0] = -123.217490416164D;
         this.c_s[1] = 865.077528704469D;
         this.c_s[2] = -2444.0450051782D;
         this.c_s[3] = 3514.02095609502D;
         this.c_s[4] = -2732.89207213792D;
         this.c_s[5] = 1089.53330435274D;
         this.c_s[6] = -174.089814098282D;
      } else if (name.equals(resInt_fr.getString("helium")) || name.equals("helium")) {
         this.molarMass = 4.003D;
         this.shiftFactor = -0.365D;
         // Only idealCpCoefA is nonzero for helium; coefficients B through G are all zero.
         this.idealCpCoefA = 12.471D;
         this.idealCpCoefB = 0.000000000000000D;
         this.idealCpCoefC = 0.000000000000000D;
         this.idealCpCoefD = 0.000000000000000D;
         this.idealCpCoefE = 0.000000000000000D;
         this.idealCpCoefF = 0.000000000000000D;
         this.idealCpCoefG = 0.000000000000000D;
         this.formationEnthalpy = 0.000000000000000D;
         this.formationEntropy = 0.000000000000000D;
         this.h0 = 1562.00D;
         this.refCpOffset = 31.30D;
         this.omega = -0.365D;
         this.TC = 5.2014D;
         this.PC = 2.48144925D;
         this.VC = 0.014360D;
         this.tsatCoefA = 4.222852819D;
         this.tsatCoefB = 1.050276074D;
         this.tsatCoefC = 0.094420989D;
         this.tsatCoefD = -0.039338507D;
         this.tsatCoefE = -0.010113377D;
         // liqVolumeExpB and liqVolumeExpD are set ahead of the density group here, unlike the CO2
         // order; the order has no effect, because each line is a plain field assignment.
         this.liqVolumeExpB = -65.9490707D;
         this.liqVolumeExpD = -27.34840321D;
         this.densityScale = 36.86540302D;
         this.densityExpA = -4.726142601D;
         this.densityExpB = 11.60873809D;
         this.densityExpC = -12.2547311D;
         this.densityExpD = 5.41323602D;
         this.liqVolumeScale = 0.470154253D;
         this.liqVolumeExpA = 25.07670758D;
         this.liqVolumeExpC = 69.30329162D;
         this.idealHCoefA = 1.942034188D;
         this.idealHCoefB = 53.39633531D;
         this.idealHCoefC = -90.097004D;
         this.idealHCoefD = 96.77922684D;
         this.idealHCoefE = -40.66017074D;
         this.T0 = 2.17D;
         this.refEntropyOffset = 0.000000000000D;
         this.psatCoefA = 13.41674335D;
         this.psatCoefB = -2.213278379D;
         this.psatCoefC = -0.207872747D;
         this.psatCoefD = 1.192532003D;
         this.psatCoefE = 2.0D;
         this.idealSCoefA = 11.82998127D;
         this.idealSCoefB = -22.22800673D;
         this.idealSCoefC = 32.29067121D;
         this.idealSCoefD = -20.73952407D;
         this.idealSCoefE = 4.459908923D;
         this.surfaceTensionPrefactor = 0.000198D;
         this.surfaceTensionExponent = -0.0000563D;
         this.refInternalEnergy = 8.67611029382D;
         this.refEntropy = 3.250297053545D;
         this.refTempOffset = 4.0D;
         this.refPressureFactor = 1.0D;
         this.secondAcentricTerm = 0.0D;
         this.thirdAcentricTerm = 0.0D;
         this.volumeFactorB = 0.5D;
         // alphaKappa is -0.05 here against 0.00 for CO2, and volumeFactorB is 0.5 against 0.45.
         this.alphaKappa = -0.05D;
         this.Tmaxi = 200.00D;
         this.Pmaxi = 400.00D;
         // As for CO2, the localized label goes into component[0] and the array is appended to
         // vGazComp; this branch sets no mu, lambda, smin, smax, a_s, b_s or c_s values.
         this.component[0] = resInt_fr.getString("He");
         this.vGazComp.addElement(this.component);
         this.Comment = "He";
      }

   }
}
