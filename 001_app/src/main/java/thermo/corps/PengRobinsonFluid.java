/*
 * Models a condensable pure fluid as a Corps. A Peng-Robinson cubic gives the single-phase
 * properties as departures from an ideal gas, and the fluid's correlations give saturation
 * pressure and temperature, latent heat and liquid volume. The constructor loads a named data set
 * through selectFluid and derives the equation constants from the critical point and acentric
 * factor. It then shifts enthalpy and entropy so that the saturated liquid at refTempOffset takes
 * the reference values. etat_complet picks the two-phase, compressed-liquid or vapour branch and
 * writes the inherited state fields, plus cpMinusCv, which getCp reads later. The inverses first
 * compare the target with the saturated liquid and vapour values: inside the dome they return the
 * two-phase state directly, and otherwise they bisect only within the matching phase, so each call
 * overwrites the shared fields.
 */
package thermo.corps;

import editor.util.NumberUtil;

/**
 * A condensable fluid (type "cond", typeCorps 2): Peng-Robinson equation of state for the
 * single-phase departures from the ideal gas, saturation from the fluid's correlations.
 * <ul>
 * <li>ideal gas: cv (kJ/kmol/K) = A + B t + C t^2 + D t^3 + E t^4 + F/t^2 + G/t, t = T/1000
 * (idealCpCoef, the form of IdealGas), cp = cv + R;</li>
 * <li>saturation pressure: ln psat(Pa) = A + B/Tr + C ln Tr + D Tr^E (psatCoef); saturation
 * temperature: Tsat = A + B ln P + C ln^2 P + D ln^3 P + E ln^4 P, P in bar (tsatCoef);</li>
 * <li>latent heat (kJ/kmol): densityScale (1 - Tr)^(A + B Tr + C Tr^2 + D Tr^3) (densityExp);</li>
 * <li>saturated liquid volume: VC - liqVolumeScale (1 - Tr)^(A + B Tr + C Tr^2 + D Tr^3)
 * (liqVolumeExp); saturated vapour volume from the equation of state at psat;</li>
 * <li>reference: the saturated liquid at refTempOffset has internal energy refInternalEnergy and
 * entropy refEntropy; ideal-gas entropies are counted from refPressureFactor (bar);</li>
 * <li>surface tension: surfaceTensionPrefactor (1 - Tr)^surfaceTensionExponent.</li>
 * </ul>
 * The other coefficient fields come with the data sets of GasProperties; this model does not read
 * them. The sets of selectFluid were derived from each fluid's molar mass, critical point,
 * acentric factor and ideal-gas heat capacity: saturation by equal fugacities of this equation,
 * liquid volumes by the Rackett equation, surface tension by Brock and Bird.
 */
public class PengRobinsonFluid extends Corps {
   /**
    * Square root of 2 in the Peng-Robinson attraction term; it appears in logTerm, lnPhi and the 2
    * sqrt2 b factors of the departures.
    */
   private static final double SQ2 = Math.sqrt(2.0);
   /** Lowest pressure (bar) of the searches. */
   private static final double PLOW = 1.0e-4;

   /**
    * omega is the acentric factor that the constructor turns into kappa, the slope of the alpha
    * function in a(T).
    */
   protected double molarMass, shiftFactor, omega;
   /**
    * Ideal-gas cv coefficients in t = T/1000. The sets in selectFluid assign only A to D, so for
    * them E, F and G keep their default of zero and drop out of idealCv, idealEnthalpy and
    * idealEntropy.
    */
   protected double idealCpCoefA, idealCpCoefB, idealCpCoefC, idealCpCoefD, idealCpCoefE, idealCpCoefF, idealCpCoefG;
   protected double formationEnthalpy, formationEntropy, refCpOffset;
   /**
    * Coefficients of the saturation temperature polynomial in ln P (bar), evaluated by Tsat_p;
    * tsatCoefA alone is the temperature at 1 bar.
    */
   protected double tsatCoefA, tsatCoefB, tsatCoefC, tsatCoefD, tsatCoefE;
   /**
    * Terms of psat_T in reduced temperature; the exponential gives pascals and is divided by 1e5
    * for bar. psatCoefE is the power of Tr in the last term, 2 in every set here.
    */
   protected double psatCoefA, psatCoefB, psatCoefC, psatCoefD, psatCoefE;
   protected double densityScale, densityExpA, densityExpB, densityExpC, densityExpD;
   protected double liqVolumeScale, liqVolumeExpA, liqVolumeExpB, liqVolumeExpC, liqVolumeExpD;
   protected double idealHCoefA, idealHCoefB, idealHCoefC, idealHCoefD, idealHCoefE;
   protected double idealSCoefA, idealSCoefB, idealSCoefC, idealSCoefD, idealSCoefE;
   /**
    * refTempOffset is used as a temperature in K: it is the zero of idealEnthalpy and
    * idealEntropy, and the point where the constructor pins the saturated liquid.
    * refPressureFactor is the entropy reference pressure in bar.
    */
   protected double refInternalEnergy, refEntropy, refEntropyOffset, refTempOffset, refPressureFactor;
   protected double secondAcentricTerm, thirdAcentricTerm, volumeFactorB, alphaKappa;
   /**
    * getSurfaceTension multiplies the prefactor by (1 - T/TC) to this power; the exponent is the
    * same in every set here.
    */
   protected double surfaceTensionPrefactor, surfaceTensionExponent;

   /** Equation of state, per kmol with P in kPa: a(TC), b, kappa. */
   private double aCrit, bCoef, kappa;
   /** Offsets that put the reference state at refInternalEnergy, refEntropy (kJ/kg, kJ/kg/K). */
   private double hOffset, sOffset;
   /** cp - cv (J/kg/K) of the last state. */
   private double cpMinusCv;

   /**
    * The data set is loaded first because M, Zc, aCrit, bCoef, kappa and the offsets below are all
    * computed from its fields; a name that no set matches leaves those fields at zero.
    */
   public PengRobinsonFluid(String name) {
      nom = name;
      type_corps = "cond";
      typeCorps = 2;
      selectFluid(name);
      M = molarMass;
      // Tmini, the lower bound of the temperature searches, becomes the set's T0.
      Tmini = T0;
      // Critical compressibility PC VC / (R TC), with PC in kPa (x100) and VC per kmol (x M). For
      // butane, 3796 kPa x 0.2550 m3/kmol / (8.314 x 425.12) gives about 0.274.
      Zc = PC * VC / TC * M / $R * 100.0;
      // Peng-Robinson attraction constant at TC, in kPa (m3/kmol)^2; the PC x 100 puts the
      // pressure in kPa to match R in kJ/kmol/K.
      aCrit = 0.45724 * $R * $R * TC * TC / (PC * 100.0);
      // Co-volume b in m3/kmol; for butane 0.0778 x 8.314 x 425.12 / 3796 gives about 0.0724.
      bCoef = 0.07780 * $R * TC / (PC * 100.0);
      // Peng-Robinson kappa from the acentric factor; omega = 0.2 (butane) gives about 0.672.
      kappa = 0.37464 + 1.54226 * omega - 0.26992 * omega * omega;
      // A pure fluid has a single composition row named after it, added only when the vector is
      // still empty.
      if (vGazComp.isEmpty()) {
         component[0] = nom;
         vGazComp.addElement(component);
      }
      // A zero or negative reference pressure would leave ln(P / refPressureFactor) in
      // idealEntropy undefined, so 1 bar is taken instead.
      if (refPressureFactor <= 0.0) refPressureFactor = 1.0;
      // The offsets are found with the reference state computed from offsets of zero.
      double tRef = refTempOffset;
      double pRef = psat_T(tRef, 0.0);
      // Leaves H, S and V at the raw saturated liquid; T, P and xx are not set by this call.
      saturated(tRef);
      double hl = H, sl = S;
      // The saturated liquid's enthalpy becomes refInternalEnergy + psat v, so that its U = H - P
      // V equals refInternalEnergy (bar m3/kg x 100 = kJ/kg); likewise its entropy becomes
      // refEntropy.
      hOffset = refInternalEnergy + pRef * liquidVolume(tRef) * 100.0 - hl;
      sOffset = refEntropy - sl;
   }

   /**
    * Loads the data set of the fluid called name (its localized name or its key). GasProperties
    * runs this first and then puts its own sets over it.
    */
   protected void selectFluid(String name) {
      // Null selects no set and leaves every field as it was.
      if (name == null) {
         return;
      } else if (name.equals(resInt_fr.getString("butane")) || name.equals("butane")) {
         // Butane. Every branch of this chain assigns the same list of fields with one fluid's
         // values, and the first branch whose localized or plain name matches is the one used.
         this.molarMass = 58.123D;
         this.omega = 0.2D;
         this.idealCpCoefA = 1.173D;
         this.idealCpCoefB = 331.3D;
         this.idealCpCoefC = -110.8D;
         this.idealCpCoefD = -2.822D;
         this.TC = 425.12D;
         this.PC = 37.96D;
         this.VC = 0.004387247733D;
         this.T0 = 134.9D;
         this.tsatCoefA = 272.225624D;
         this.tsatCoefB = 26.28881688D;
         this.tsatCoefC = 2.889752318D;
         this.tsatCoefD = 0.3172827283D;
         this.tsatCoefE = 0.02113643798D;
         this.psatCoefA = 23.30779405D;
         this.psatCoefB = -9.563932879D;
         this.psatCoefC = -5.747394933D;
         this.psatCoefD = 1.405448931D;
         this.psatCoefE = 2.0D;
         this.densityScale = 49596.49874D;
         this.densityExpA = 3.107243462D;
         this.densityExpB = -6.882380168D;
         this.densityExpC = 6.425834386D;
         this.densityExpD = -2.140599635D;
         this.liqVolumeScale = 0.003045221785D;
         this.liqVolumeExpA = -0.2120483899D;
         this.liqVolumeExpB = 1.091925801D;
         this.liqVolumeExpC = -1.320141295D;
         this.liqVolumeExpD = 0.6163552175D;
         // The reference is at 273.15 K here and in every set except methane's.
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.05222420114D;
         this.surfaceTensionExponent = 1.222222222D;
         // Tmaxi and Pmaxi bound the searches: 600 K and 200 bar in most sets, with methane at 300
         // bar, NH3 at 700 K and 300 bar, and liqu_gene at 700 K.
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "n-C4H10";
      } else if (name.equals(resInt_fr.getString("methane")) || name.equals("methane")) {
         this.molarMass = 16.043D;
         this.omega = 0.011D;
         this.idealCpCoefA = 10.936D;
         this.idealCpCoefB = 52.13D;
         this.idealCpCoefC = 11.97D;
         this.idealCpCoefD = -11.32D;
         this.TC = 190.56D;
         this.PC = 45.99D;
         this.VC = 0.006145982672D;
         this.T0 = 90.69D;
         this.tsatCoefA = 111.4042121D;
         this.tsatCoefB = 12.1149642D;
         this.tsatCoefC = 1.370139914D;
         this.tsatCoefD = 0.154244644D;
         this.tsatCoefE = 0.01874585031D;
         this.psatCoefA = 21.07034139D;
         this.psatCoefB = -6.683179448D;
         this.psatCoefC = -2.883848131D;
         this.psatCoefD = 0.9556351713D;
         this.psatCoefE = 2.0D;
         this.densityScale = 17350.7829D;
         this.densityExpA = 3.102015162D;
         this.densityExpB = -6.752276719D;
         this.densityExpC = 6.111781631D;
         this.densityExpD = -1.950721664D;
         this.liqVolumeScale = 0.005434995061D;
         this.liqVolumeExpA = 1.325151915D;
         this.liqVolumeExpB = -2.745723384D;
         this.liqVolumeExpC = 2.550843425D;
         this.liqVolumeExpD = -0.8822101781D;
         // Methane's reference is 111.67 K, below its TC of 190.56 K. At or above TC, psat_T would
         // return PC and latentHeat 0, so the reference state would not be a saturated liquid.
         this.refTempOffset = 111.67D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.03582767796D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 300.0D;
         this.Comment = "CH4";
      } else if (name.equals(resInt_fr.getString("propane")) || name.equals("propane")) {
         this.molarMass = 44.097D;
         this.omega = 0.152D;
         this.idealCpCoefA = -12.538D;
         this.idealCpCoefB = 306.3D;
         this.idealCpCoefC = -158.6D;
         this.idealCpCoefD = 32.15D;
         this.TC = 369.83D;
         this.PC = 42.48D;
         this.VC = 0.004535455927D;
         this.T0 = 85.5D;
         this.tsatCoefA = 230.5831164D;
         this.tsatCoefB = 22.67540582D;
         this.tsatCoefC = 2.512828507D;
         this.tsatCoefD = 0.2830428009D;
         this.tsatCoefE = 0.0195854893D;
         this.psatCoefA = 22.7986157D;
         this.psatCoefB = -8.752259157D;
         this.psatCoefC = -4.822443965D;
         this.psatCoefD = 1.212462605D;
         this.psatCoefE = 2.0D;
         this.densityScale = 36772.35792D;
         this.densityExpA = 2.73200636D;
         this.densityExpB = -6.184847655D;
         this.densityExpC = 5.845706518D;
         this.densityExpD = -1.902053224D;
         this.liqVolumeScale = 0.003202233703D;
         this.liqVolumeExpA = -0.04810593816D;
         this.liqVolumeExpB = 0.6579620693D;
         this.liqVolumeExpC = -0.8589013279D;
         this.liqVolumeExpD = 0.4339491553D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.05095124636D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "C3H8";
      } else if (name.equals(resInt_fr.getString("R11")) || name.equals("R11")) {
         this.molarMass = 137.37D;
         this.omega = 0.189D;
         this.idealCpCoefA = 32.666D;
         this.idealCpCoefB = 167.4D;
         this.idealCpCoefC = -142.3D;
         this.idealCpCoefD = 43.21D;
         this.TC = 471.11D;
         this.PC = 44.08D;
         this.VC = 0.001805054152D;
         this.T0 = 162.7D;
         this.tsatCoefA = 296.3353967D;
         this.tsatCoefB = 28.3003706D;
         this.tsatCoefC = 3.074588054D;
         this.tsatCoefD = 0.3418330039D;
         this.tsatCoefE = 0.02365007353D;
         this.psatCoefA = 23.31653986D;
         this.psatCoefB = -9.434959694D;
         this.psatCoefC = -5.679034299D;
         this.psatCoefD = 1.418252019D;
         this.psatCoefE = 2.0D;
         this.densityScale = 54446.87398D;
         this.densityExpA = 3.082119915D;
         this.densityExpB = -6.74090791D;
         this.densityExpC = 6.21551924D;
         this.densityExpD = -2.045733923D;
         this.liqVolumeScale = 0.001250444532D;
         this.liqVolumeExpA = -0.2481023892D;
         this.liqVolumeExpB = 1.166742716D;
         this.liqVolumeExpC = -1.38305061D;
         this.liqVolumeExpD = 0.6339522634D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.05906149691D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "CCl3F";
      } else if (name.equals(resInt_fr.getString("R12")) || name.equals("R12")) {
         this.molarMass = 120.91D;
         this.omega = 0.179D;
         this.idealCpCoefA = 23.286D;
         this.idealCpCoefB = 178.2D;
         this.idealCpCoefC = -150.9D;
         this.idealCpCoefD = 43.42D;
         this.TC = 385.12D;
         this.PC = 41.36D;
         this.VC = 0.001769911504D;
         this.T0 = 116.1D;
         this.tsatCoefA = 242.9389945D;
         this.tsatCoefB = 23.5371214D;
         this.tsatCoefC = 2.587602422D;
         this.tsatCoefD = 0.2876453727D;
         this.tsatCoefE = 0.01954319012D;
         this.psatCoefA = 23.11608861D;
         this.psatCoefB = -9.231267828D;
         this.psatCoefC = -5.406361184D;
         this.psatCoefD = 1.350134751D;
         this.psatCoefE = 2.0D;
         this.densityScale = 43657.73615D;
         this.densityExpA = 3.164937364D;
         this.densityExpB = -7.134601342D;
         this.densityExpC = 6.752941736D;
         this.densityExpD = -2.274140623D;
         this.liqVolumeScale = 0.001234981187D;
         this.liqVolumeExpA = -0.168487071D;
         this.liqVolumeExpB = 0.9733771314D;
         this.liqVolumeExpC = -1.191563274D;
         this.liqVolumeExpD = 0.5637700267D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.05231363981D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "CCl2F2";
      } else if (name.equals(resInt_fr.getString("R13")) || name.equals("R13")) {
         this.molarMass = 104.46D;
         this.omega = 0.172D;
         this.idealCpCoefA = 14.526D;
         this.idealCpCoefB = 191.9D;
         this.idealCpCoefC = -160.0D;
         this.idealCpCoefD = 45.09D;
         this.TC = 302.0D;
         this.PC = 38.79D;
         this.VC = 0.00171556013D;
         this.T0 = 92.0D;
         this.tsatCoefA = 191.2697924D;
         this.tsatCoefB = 18.76628334D;
         this.tsatCoefC = 2.079136706D;
         this.tsatCoefD = 0.2314853432D;
         this.tsatCoefE = 0.01581373412D;
         this.psatCoefA = 22.96065124D;
         this.psatCoefB = -9.132418846D;
         this.psatCoefC = -5.322009502D;
         this.psatCoefD = 1.34285706D;
         this.psatCoefE = 2.0D;
         this.densityScale = 34012.91858D;
         this.densityExpA = 3.183140513D;
         this.densityExpB = -7.186744583D;
         this.densityExpC = 6.807383777D;
         this.densityExpD = -2.294288805D;
         this.liqVolumeScale = 0.001194240965D;
         this.liqVolumeExpA = -0.1761777879D;
         this.liqVolumeExpB = 0.9951434317D;
         this.liqVolumeExpC = -1.215082397D;
         this.liqVolumeExpD = 0.5733209294D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.04584272191D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "CClF3";
      } else if (name.equals(resInt_fr.getString("R22")) || name.equals("R22")) {
         this.molarMass = 86.468D;
         this.omega = 0.221D;
         this.idealCpCoefA = 8.986D;
         this.idealCpCoefB = 161.8D;
         this.idealCpCoefC = -117.0D;
         this.idealCpCoefD = 30.58D;
         this.TC = 369.3D;
         this.PC = 49.9D;
         this.VC = 0.00190912562D;
         this.T0 = 115.7D;
         this.tsatCoefA = 231.9697863D;
         this.tsatCoefB = 21.37878793D;
         this.tsatCoefC = 2.262169958D;
         this.tsatCoefD = 0.2498408772D;
         this.tsatCoefE = 0.01759380749D;
         this.psatCoefA = 23.85934657D;
         this.psatCoefB = -9.871258953D;
         this.psatCoefC = -6.022949435D;
         this.psatCoefD = 1.434078016D;
         this.psatCoefE = 2.0D;
         this.densityScale = 44031.86932D;
         this.densityExpA = 3.060509922D;
         this.densityExpB = -6.730463975D;
         this.densityExpC = 6.255981688D;
         this.densityExpD = -2.076351402D;
         this.liqVolumeScale = 0.001318431849D;
         this.liqVolumeExpA = -0.2298198987D;
         this.liqVolumeExpB = 1.157367504D;
         this.liqVolumeExpC = -1.404119341D;
         this.liqVolumeExpD = 0.6567218723D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.06130459374D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "CHClF2";
      } else if (name.equals(resInt_fr.getString("R134a")) || name.equals("R134a")) {
         this.molarMass = 102.03D;
         this.omega = 0.327D;
         this.idealCpCoefA = 11.0866D;
         this.idealCpCoefB = 258.531D;
         this.idealCpCoefC = -129.665D;
         // R134a's cubic cv term is zero, so its ideal cv is quadratic in t.
         this.idealCpCoefD = 0.0D;
         this.TC = 374.21D;
         this.PC = 40.59D;
         this.VC = 0.001953506544D;
         this.T0 = 169.85D;
         this.tsatCoefA = 246.7623943D;
         this.tsatCoefB = 21.87232219D;
         this.tsatCoefC = 2.279725549D;
         this.tsatCoefD = 0.239830084D;
         this.tsatCoefE = 0.01552310035D;
         this.psatCoefA = 25.14680621D;
         this.psatCoefB = -11.73042739D;
         this.psatCoefC = -8.093473869D;
         this.psatCoefD = 1.801026331D;
         this.psatCoefE = 2.0D;
         this.densityScale = 49314.58735D;
         this.densityExpA = 2.529551516D;
         this.densityExpB = -4.790810826D;
         this.densityExpC = 3.876912792D;
         this.densityExpD = -1.107244293D;
         this.liqVolumeScale = 0.001582148491D;
         this.liqVolumeExpA = 0.5921710857D;
         this.liqVolumeExpB = -0.9277257549D;
         this.liqVolumeExpC = 0.7117603102D;
         this.liqVolumeExpD = -0.166308797D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.05941642562D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 600.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "CH2FCF3";
      } else if (name.equals(resInt_fr.getString("NH3")) || name.equals("NH3")) {
         this.molarMass = 17.031D;
         this.omega = 0.256D;
         this.idealCpCoefA = 18.996D;
         this.idealCpCoefB = 23.83D;
         this.idealCpCoefC = 17.07D;
         this.idealCpCoefD = -11.85D;
         this.TC = 405.4D;
         this.PC = 113.33D;
         this.VC = 0.004444444444D;
         this.T0 = 195.5D;
         this.tsatCoefA = 239.8215421D;
         this.tsatCoefB = 19.8119748D;
         this.tsatCoefC = 1.83790966D;
         this.tsatCoefD = 0.1883410984D;
         this.tsatCoefE = 0.02152737402D;
         this.psatCoefA = 25.17690315D;
         this.psatCoefB = -10.54824995D;
         this.psatCoefC = -6.863097723D;
         this.psatCoefD = 1.615847611D;
         this.psatCoefE = 2.0D;
         this.densityScale = 49593.8032D;
         this.densityExpA = 2.605234339D;
         this.densityExpB = -5.044920537D;
         this.densityExpC = 4.149383951D;
         this.densityExpD = -1.201245396D;
         this.liqVolumeScale = 0.004504551193D;
         this.liqVolumeExpA = 1.98220742D;
         this.liqVolumeExpB = -4.326751121D;
         this.liqVolumeExpC = 4.075205985D;
         this.liqVolumeExpD = -1.443885203D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.1143793535D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 700.0D;
         this.Pmaxi = 300.0D;
         this.Comment = "NH3";
      } else if (name.equals(resInt_fr.getString("liqu_gene")) || name.equals("liqu_gene")) {
         this.molarMass = 100.0D;
         this.omega = 0.3D;
         this.idealCpCoefA = 1.686D;
         this.idealCpCoefB = 500.0D;
         this.idealCpCoefC = -200.0D;
         this.idealCpCoefD = 0.0D;
         this.TC = 500.0D;
         this.PC = 30.0D;
         this.VC = 0.004D;
         this.T0 = 200.0D;
         this.tsatCoefA = 336.6367815D;
         this.tsatCoefB = 31.44415273D;
         this.tsatCoefC = 3.401858886D;
         this.tsatCoefD = 0.3560941427D;
         this.tsatCoefE = 0.02218666688D;
         this.psatCoefA = 24.44715881D;
         this.psatCoefB = -11.22816603D;
         this.psatCoefC = -7.512903513D;
         this.psatCoefD = 1.695656828D;
         this.psatCoefE = 2.0D;
         this.densityScale = 64578.20124D;
         this.densityExpA = 2.69924654D;
         this.densityExpB = -5.382839099D;
         this.densityExpC = 4.589146461D;
         this.densityExpD = -1.396054305D;
         this.liqVolumeScale = 0.002907636436D;
         this.liqVolumeExpA = -0.1739971641D;
         this.liqVolumeExpB = 0.8879984428D;
         this.liqVolumeExpC = -1.039592359D;
         this.liqVolumeExpD = 0.4743031902D;
         this.refTempOffset = 273.15D;
         this.refInternalEnergy = 200.0D;
         this.refEntropy = 1.0D;
         this.refPressureFactor = 1.0D;
         this.surfaceTensionPrefactor = 0.05201358273D;
         this.surfaceTensionExponent = 1.222222222D;
         this.Tmaxi = 700.0D;
         this.Pmaxi = 200.0D;
         this.Comment = "generic";
      }
   }

   // ---- saturation ----

   @Override
   public double psat_T(double T, double x) {
      // From TC up the curve is held at PC, and for butane the correlation meets it at Tr = 1:
      // exp(23.3078 - 9.5639 + 1.4054) = 3.796e6 Pa, which is 37.96 bar.
      if (T >= TC) return PC;
      double tr = T / TC;
      return Math.exp(psatCoefA + psatCoefB / tr + psatCoefC * Math.log(tr) + psatCoefD * Math.pow(tr, psatCoefE)) / 1.0e5;
   }

   /** d(ln psat)/dT (1/K). */
   private double dLnPsat(double T) {
      double tr = T / TC;
      // Derivative of the psat_T exponent with respect to Tr, divided by TC to give d/dT;
      // Tsat_exact uses it as the Newton slope.
      return (-psatCoefB / tr / tr + psatCoefC / tr + psatCoefD * psatCoefE * Math.pow(tr, psatCoefE - 1.0)) / TC;
   }

   @Override
   public double Tsat_p(double P, double x) {
      // Above PC there is no saturation, so TC is returned.
      if (P >= PC) return TC;
      double l = Math.log(P);
      // Horner form of A + B l + C l^2 + D l^3 + E l^4. At 1 bar l = 0, so Tsat is tsatCoefA,
      // 272.2 K for butane.
      return tsatCoefA + l * (tsatCoefB + l * (tsatCoefC + l * (tsatCoefD + l * tsatCoefE)));
   }

   /** The temperature whose psat_T is P: Tsat_p refined by Newton steps on ln psat. */
   @Override
   public double Tsat_exact(double P) {
      if (P >= PC) return TC;
      // The correlation's estimate is kept between 0.3 TC and TC before the iterations start.
      double t = Math.min(Math.max(Tsat_p(P, 0.0), 0.3 * TC), TC);
      for (int i = 0; i < 50; i++) {
         // Newton step on f(t) = ln psat(t) - ln P, whose slope is dLnPsat(t).
         double dt = (Math.log(psat_T(t, 0.0)) - Math.log(P)) / dLnPsat(t);
         // Each new t is capped at TC, where psat_T stops following the correlation.
         t = Math.min(t - dt, TC);
         // Stops once the step is below 1e-9 of t, or after 50 steps with the last t.
         if (Math.abs(dt) < 1.0e-9 * t) break;
      }
      return t;
   }

   /** Latent heat (kJ/kg) at T, 0 from TC up. */
   private double latentHeat(double T) {
      // The correlation is only used below TC; dividing by M turns kJ/kmol into kJ/kg.
      if (T >= TC) return 0.0;
      double tr = T / TC;
      return densityScale * Math.pow(1.0 - tr, densityExpA + tr * (densityExpB + tr * (densityExpC + tr * densityExpD))) / M;
   }

   /** Saturated liquid volume (m3/kg). */
   private double liquidVolume(double T) {
      // Tr is capped at 1 so that the base 1 - tr is never negative, since Math.pow of a negative
      // base with a fractional exponent is NaN.
      double tr = Math.min(T / TC, 1.0);
      return VC - liqVolumeScale * Math.pow(1.0 - tr, liqVolumeExpA + tr * (liqVolumeExpB + tr * (liqVolumeExpC + tr * liqVolumeExpD)));
   }

   @Override
   public double V_sat(double T) {
      // Vapour root of the equation at psat; from TC up, psat_T gives PC.
      return volume(T, psat_T(T, 0.0), true);
   }

   @Override
   public double V_sat_liq(double T) {
      return liquidVolume(T);
   }

   @Override
   public double getSurfaceTension(double T) {
      return T < TC ? surfaceTensionPrefactor * Math.pow(1.0 - T / TC, surfaceTensionExponent) : 0.0;
   }

   @Override
   public double getCp(double Cv) {
      // cpMinusCv belongs to the last phase or etat_complet call, so this is the cp of the current
      // state only when called right after it; Cv and the result are in J/kg/K.
      return Cv + cpMinusCv;
   }

   // ---- equation of state ----

   private double a(double T) {
      // alpha(T) = (1 + kappa (1 - sqrt(T/TC)))^2 scales aCrit; at T = TC, f is 1 and a equals
      // aCrit.
      double f = 1.0 + kappa * (1.0 - Math.sqrt(T / TC));
      return aCrit * f * f;
   }

   private double da(double T) {
      double f = 1.0 + kappa * (1.0 - Math.sqrt(T / TC));
      // da/dT = 2 aCrit f f' with f' = -kappa / (2 sqrt(T TC)), so it is negative while f is
      // positive.
      return -aCrit * kappa * f / Math.sqrt(T * TC);
   }

   private double d2a(double T) {
      double f = 1.0 + kappa * (1.0 - Math.sqrt(T / TC));
      double f1 = -kappa / (2.0 * Math.sqrt(T * TC));
      // d2a/dT2 = 2 aCrit (f'^2 + f f'') with f'' = kappa / (4 T sqrt(T TC)); it enters Cv through
      // the departure term.
      return 2.0 * aCrit * (f1 * f1 + f * kappa / (4.0 * T * Math.sqrt(T * TC)));
   }

   /**
    * Compressibility factor at T (K), P (bar): the vapour (largest) or liquid (smallest) root of
    * the cubic; above TC the root of least Gibbs energy.
    */
   private double z(double T, double P, boolean vapour) {
      // Reduced parameters A = a P / (R T)^2 and B = b P / (R T), with P in kPa.
      double A = a(T) * P * 100.0 / ($R * $R * T * T);
      double B = bCoef * P * 100.0 / ($R * T);
      // Coefficients of the Peng-Robinson cubic Z^3 - (1 - B) Z^2 + (A - 3B^2 - 2B) Z - (A B - B^2
      // - B^3) = 0.
      double c2 = -(1.0 - B), c1 = A - 3.0 * B * B - 2.0 * B, c0 = -(A * B - B * B - B * B * B);
      double[] roots = cubicRoots(c2, c1, c0);
      double zMin = Double.NaN, zMax = Double.NaN;
      for (double r : roots) {
         // Roots at or below B would give v <= b, where ln(Z - B) is undefined, so they are
         // skipped; with none left, both bounds stay NaN and so does the result.
         if (r <= B) continue;
         if (Double.isNaN(zMin) || r < zMin) zMin = r;
         if (Double.isNaN(zMax) || r > zMax) zMax = r;
      }
      // Above TC, with two distinct roots, the one with the smaller fugacity coefficient is
      // returned whatever vapour asks. With a single root, zMin equals zMax and either choice
      // gives it.
      if (T >= TC && zMin != zMax) {
         return lnPhi(zMin, A, B) < lnPhi(zMax, A, B) ? zMin : zMax;
      }
      return vapour ? zMax : zMin;
   }

   private static double lnPhi(double Z, double A, double B) {
      // ln of the pure-fluid Peng-Robinson fugacity coefficient for the given Z, A and B.
      return Z - 1.0 - Math.log(Z - B) - A / (2.0 * SQ2 * B) * Math.log((Z + (1.0 + SQ2) * B) / (Z + (1.0 - SQ2) * B));
   }

   /** Real roots of x^3 + c2 x^2 + c1 x + c0. */
   private static double[] cubicRoots(double c2, double c1, double c0) {
      double q = (c2 * c2 - 3.0 * c1) / 9.0;
      double r = (2.0 * c2 * c2 * c2 - 9.0 * c2 * c1 + 27.0 * c0) / 54.0;
      // Three real roots when r^2 < q^3, taken in trigonometric form. For x^3 - x: q = 1/3, r = 0,
      // th = pi/2 and m = -1.1547, giving the roots -1, 1 and 0.
      if (r * r < q * q * q) {
         double th = Math.acos(r / Math.sqrt(q * q * q));
         double m = -2.0 * Math.sqrt(q);
         return new double[] {m * Math.cos(th / 3.0) - c2 / 3.0, m * Math.cos((th + 2.0 * Math.PI) / 3.0) - c2 / 3.0,
               m * Math.cos((th - 2.0 * Math.PI) / 3.0) - c2 / 3.0};
      }
      // Otherwise there is one real root, by Cardano's formula; t = q/s is set to 0 when s is 0 to
      // avoid dividing by zero.
      double s = -Math.signum(r) * Math.cbrt(Math.abs(r) + Math.sqrt(r * r - q * q * q));
      double t = s == 0.0 ? 0.0 : q / s;
      return new double[] {s + t - c2 / 3.0};
   }

   private double volume(double T, double P, boolean vapour) {
      // Z R T / P gives m3/kmol with P in kPa; dividing by M gives m3/kg.
      return z(T, P, vapour) * $R * T / (P * 100.0) / M;
   }

   /** ln((v + (1+sqrt2) b) / (v + (1-sqrt2) b)), v per kmol. */
   private double logTerm(double vMol) {
      // Shared by the enthalpy, entropy and Cv departures; with v > b, both arguments of the ratio
      // are positive.
      return Math.log((vMol + (1.0 + SQ2) * bCoef) / (vMol + (1.0 - SQ2) * bCoef));
   }

   /** Ideal-gas enthalpy (kJ/kmol), 0 at refTempOffset. */
   private double idealEnthalpy(double T) {
      double t = T / 1000.0, u = refTempOffset / 1000.0;
      // Integral of cp = cv + R from refTempOffset. The coefficients are in t = T/1000, so the
      // polynomial integral is scaled by 1000 for dT, and R (T - Tref) adds the ideal gas's cp -
      // cv.
      return (idealCpCoefA * (t - u) + idealCpCoefB / 2 * (t * t - u * u) + idealCpCoefC / 3 * (t * t * t - u * u * u)
            + idealCpCoefD / 4 * (Math.pow(t, 4) - Math.pow(u, 4)) + idealCpCoefE / 5 * (Math.pow(t, 5) - Math.pow(u, 5))
            - idealCpCoefF * (1 / t - 1 / u) + idealCpCoefG * Math.log(t / u)) * 1000.0 + $R * (T - refTempOffset);
   }

   /** Ideal-gas entropy (kJ/kmol/K), 0 at refTempOffset and refPressureFactor. */
   private double idealEntropy(double T, double P) {
      double t = T / 1000.0, u = refTempOffset / 1000.0;
      // Integral of cp/T, where dT/T equals dt/t, so no factor 1000 appears. The F and G terms
      // integrate F/t^3 and G/t^2, and -R ln(P/Pref) adds the pressure dependence.
      return (idealCpCoefA + $R) * Math.log(t / u) + idealCpCoefB * (t - u) + idealCpCoefC / 2 * (t * t - u * u)
            + idealCpCoefD / 3 * (t * t * t - u * u * u) + idealCpCoefE / 4 * (Math.pow(t, 4) - Math.pow(u, 4))
            - idealCpCoefF / 2 * (1 / (t * t) - 1 / (u * u)) - idealCpCoefG * (1 / t - 1 / u) - $R * Math.log(P / refPressureFactor);
   }

   /** Ideal-gas cv (kJ/kmol/K). */
   private double idealCv(double T) {
      double t = T / 1000.0;
      // Horner form of the polynomial plus the F/t^2 and G/t terms; cp is this plus R.
      return idealCpCoefA + t * (idealCpCoefB + t * (idealCpCoefC + t * (idealCpCoefD + t * idealCpCoefE)))
            + idealCpCoefF / (t * t) + idealCpCoefG / t;
   }

   /**
    * One phase from the equation of state: H, S, V, U, Cv and cpMinusCv at T, P (vapour or liquid
    * root), without the liquid corrections.
    */
   private void phase(double T, double P, boolean vapour) {
      double zz = z(T, P, vapour);
      // Molar volume in m3/kmol; a NaN from z carries through every property below.
      double vMol = zz * $R * T / (P * 100.0);
      double lt = logTerm(vMol);
      // Peng-Robinson enthalpy departure in kJ/kmol: R T (Z - 1) + (T a' - a)/(2 sqrt2 b) times
      // the log term.
      double hDep = $R * T * (zz - 1.0) + (T * da(T) - a(T)) / (2.0 * SQ2 * bCoef) * lt;
      // Entropy departure; Z (1 - b/v) equals Z - B.
      double sDep = $R * Math.log(zz * (1.0 - bCoef / vMol)) + da(T) / (2.0 * SQ2 * bCoef) * lt;
      // Converted to per kg, plus the offsets fixed in the constructor.
      H = (idealEnthalpy(T) + hDep) / M + hOffset;
      S = (idealEntropy(T, P) + sDep) / M + sOffset;
      V = vMol / M;
      // w is the attraction denominator of P = R T/(v - b) - a/w; the next two lines differentiate
      // P by T at constant v and by v at constant T.
      double w = vMol * vMol + 2.0 * bCoef * vMol - bCoef * bCoef;
      double dPdT = $R / (vMol - bCoef) - da(T) / w;
      double dPdv = -$R * T / ((vMol - bCoef) * (vMol - bCoef)) + 2.0 * a(T) * (vMol + bCoef) / (w * w);
      // The residual cv is T a''/(2 sqrt2 b) times the log term; x1000/M gives J/kg/K, the unit
      // Corps uses for Cv.
      Cv = (idealCv(T) + T * d2a(T) / (2.0 * SQ2 * bCoef) * lt) / M * 1000.0;
      // cp - cv = -T (dP/dT)^2 / (dP/dv), in J/kg/K; getCp adds it to Cv.
      cpMinusCv = -T * dPdT * dPdT / dPdv / M * 1000.0;
   }

   /** The saturated liquid at T: H, S, V (x = 0), from the vapour less the latent heat. */
   private void saturated(double T) {
      double ps = psat_T(T, 0.0);
      // Starts from the vapour root, so the Cv and cpMinusCv left afterwards are the vapour's; the
      // liquid volume comes from the correlation, not from the liquid root.
      phase(T, ps, true);
      double l = latentHeat(T);
      H -= l;
      S -= l / T;
      V = liquidVolume(T);
   }

   /**
    * The state at T, P and quality x: two-phase when T is below TC and P within 0.1 % of psat_T
    * (xx = x), else liquid below the saturation temperature (xx = 0) and vapour above (xx = 1).
    */
   @Override
   public void etat_complet(double Tx, double Px, double x) {
      double ps = psat_T(Tx, 0.0);
      // Two-phase band, for example 9.99 to 10.01 bar when psat_T is 10 bar; H and S are then
      // evaluated at psat, not at Px.
      if (Tx < TC && Math.abs(Px - ps) <= 0.001 * ps) {
         xx = Math.max(0.0, Math.min(1.0, x));
         // cv and cp - cv of the liquid root, then the saturated vapour less (1 - x) latent heats
         phase(Tx, ps, false);
         // Saved before the vapour call overwrites Cv and cpMinusCv.
         double cvl = Cv, dl = cpMinusCv;
         phase(Tx, ps, true);
         double l = latentHeat(Tx), vl = liquidVolume(Tx);
         H -= (1.0 - xx) * l;
         S -= (1.0 - xx) * l / Tx;
         // Lever rule on volume between the liquid correlation and the vapour root.
         V = vl + xx * (V - vl);
         // Cv and cp - cv are weighted by quality between the liquid and vapour roots.
         Cv = (1.0 - xx) * cvl + xx * Cv;
         cpMinusCv = (1.0 - xx) * dl + xx * cpMinusCv;
      } else if (Tx < TC && Px > ps) {
         // Compressed liquid: the saturated liquid plus the liquid root's change from psat to P.
         xx = 0.0;
         // The liquid root at psat and at Px: their difference carries the pressure effect onto
         // the correlation-based saturated liquid.
         phase(Tx, ps, false);
         double h1 = H, s1 = S, v1 = V;
         phase(Tx, Px, false);
         double dh = H - h1, ds = S - s1, ratio = V / v1;
         // Kept before saturated() replaces Cv and cpMinusCv with vapour values.
         double cv = Cv, dc = cpMinusCv;
         saturated(Tx);
         H += dh;
         S += ds;
         // Volume is scaled by the liquid root's ratio rather than shifted by its difference.
         V *= ratio;
         Cv = cv;
         cpMinusCv = dc;
      } else {
         // Vapour below psat, and every state from TC up, where z chooses the stable root.
         xx = 1.0;
         phase(Tx, Px, true);
      }
      T = Tx;
      P = Px;
      // P V in bar m3/kg times 100 gives kJ/kg.
      U = H - P * V * 100.0;
      // Xh is H less T0_xh times S, with T0_xh at 273.15 K unless it is changed.
      Xh = H - S * T0_xh;
   }

   // ---- inverses: two-phase between the saturated values, else a search in the right phase ----

   private double value(char prop) {
      // Any letter other than h, s or u reads V.
      return prop == 'h' ? H : prop == 's' ? S : prop == 'u' ? U : V;
   }

   /** {saturated liquid, saturated vapour} values of prop (h, s or v) at T below TC. */
   private double[] saturation(char prop, double T) {
      double ps = psat_T(T, 0.0);
      // P equals psat exactly, so both calls fall in the two-phase band; the state left behind is
      // the saturated vapour.
      etat_complet(T, ps, 0.0);
      double liquid = value(prop);
      etat_complet(T, ps, 1.0);
      return new double[] {liquid, value(prop)};
   }

   /** T (K) at P (bar) where prop equals target; xx is set. */
   private double temperatureAt(char prop, double target, double P) {
      String key = prop + "_T";
      // At or above PC there is no dome, so one bisection covers Tmini..Tmaxi.
      if (P >= PC) return temperatureFrom(key, target, P, Tmini, Tmaxi);
      double ts = Tsat_exact(P);
      double[] sat = saturation(prop, ts);
      // Inside the dome the answer is Tsat with the lever-rule quality; for example, liquid 200
      // and vapour 500 kJ/kg with target 350 give x = 0.5.
      if (target >= sat[0] && target <= sat[1]) {
         etat_complet(ts, P, (target - sat[0]) / (sat[1] - sat[0]));
         return ts;
      }
      // xx is set before the search because stateValue passes it as the quality. Near the
      // saturation end of the interval, the band in etat_complet then gives saturated vapour (1)
      // or liquid (0).
      xx = target > sat[1] ? 1.0 : 0.0;
      // At fixed P, vapour lies above Tsat and liquid below it.
      return xx == 1.0 ? temperatureFrom(key, target, P, ts, Tmaxi) : temperatureFrom(key, target, P, Tmini, ts);
   }

   /** P (bar) at T (K) where prop equals target; xx is set. */
   private double pressureAt(char prop, double target, double T) {
      String key = prop + "_P";
      // From TC up, one bisection covers PLOW..Pmaxi.
      if (T >= TC) return pressureFrom(key, target, T, PLOW, Pmaxi);
      double ps = psat_T(T, 0.0);
      double[] sat = saturation(prop, T);
      if (target >= sat[0] && target <= sat[1]) {
         etat_complet(T, ps, (target - sat[0]) / (sat[1] - sat[0]));
         return ps;
      }
      xx = target > sat[1] ? 1.0 : 0.0;
      // At fixed T, vapour lies at pressures below psat and liquid above, the reverse order of the
      // temperature case.
      return xx == 1.0 ? pressureFrom(key, target, T, PLOW, ps) : pressureFrom(key, target, T, ps, Pmaxi);
   }

   /** The state at T (K) and volume v (m3/kg): two-phase between the saturated volumes. */
   private void stateAtVolume(double T, double v) {
      if (T >= TC) {
         // pressureFrom leaves the state fields at its last evaluated point, and only that state
         // is read afterwards.
         pressureFrom("v_P", v, T, PLOW, Pmaxi);
         return;
      }
      double ps = psat_T(T, 0.0);
      // At T the dome spans from the liquid correlation's volume to the vapour root's, the same
      // two volumes etat_complet interpolates between.
      double vl = liquidVolume(T), vv = volume(T, ps, true);
      if (v >= vl && v <= vv) {
         etat_complet(T, ps, (v - vl) / (vv - vl));
      } else {
         // Larger volumes are vapour, searched below psat; smaller ones are liquid, searched above
         // it.
         xx = v > vv ? 1.0 : 0.0;
         if (xx == 1.0) pressureFrom("v_P", v, T, PLOW, ps);
         else pressureFrom("v_P", v, T, ps, Pmaxi);
      }
   }

   /** T (K) at volume v where prop (u or s) equals target; P and xx are those of that state. */
   private double temperatureAtVolume(final char prop, double target, double v) {
      // Bisection on T with v fixed. Each trial runs stateAtVolume and reads u or s through prop,
      // so the key prop + "_v" is not consulted by the lambda.
      return NumberUtil.dichoSecond((t, vol, fonc) -> {
         stateAtVolume(t, vol);
         return value(prop);
      }, target, v, prop + "_v", Tmini, Tmaxi, 1.0e-6);
   }

   /**
    * The inverses below replace the single bisection of Corps with the saturation-aware searches
    * above, so a target inside the dome lands on Tsat or psat with its quality.
    */
   @Override
   public double inv_hp_T(double h, double P) {
      return temperatureAt('h', h, P);
   }

   @Override
   public double inv_sp_T(double s, double P) {
      return temperatureAt('s', s, P);
   }

   /**
    * The volume target is passed first and the fixed pressure second, the reverse of this method's
    * argument order.
    */
   @Override
   public double inv_Pv_T(double P, double v) {
      return temperatureAt('v', v, P);
   }

   @Override
   public double inv_hT_p(double h, double T) {
      return pressureAt('h', h, T);
   }

   @Override
   public double inv_sT_p(double s, double T) {
      return pressureAt('s', s, T);
   }

   @Override
   public double inv_vT_p(double v, double T) {
      return pressureAt('v', v, T);
   }

   /**
    * Through stateAtVolume, each trial temperature handles the two-phase region on its own.
    */
   @Override
   public double inv_uv_T(double u, double v) {
      return temperatureAtVolume('u', u, v);
   }

   @Override
   public double inv_sv_T(double s, double v) {
      return temperatureAtVolume('s', s, v);
   }
}
