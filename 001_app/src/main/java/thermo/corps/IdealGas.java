/*
 * Models an ideal gas or an ideal-gas mixture. It holds property data for named pure gases,
 * handles mixture composition, and computes state, inverse-state and transport values from a
 * seven-coefficient heat-capacity polynomial. For a mixture, the constructor calls loadGas, which
 * reads a catalog entry and runs normalize and then computeMixture to get mixture coefficients,
 * molar mass and heating values; updateMixPoly then derives separate water-free coefficients.
 * updateSubstComp and updateGasComp rerun that normalize-then-updateMixPoly sequence when the
 * composition changes, unless the gas is locked. Component data are always fetched by constructing
 * ModifiableCorps(name, true), so every mixture calculation depends on the names the pure-gas
 * branch recognises. Temperatures and pressures are recovered by bisection, either through
 * NumberUtil with a property key handled by f_dicho, or through two local solvers that ask the
 * user for new bounds when they do not converge.
 */
package thermo.corps;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import editor.util.MessageException;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * typeCorps is 3 for a pure gas and 4 for a mixture loaded by loadGas, and getGasComposition reads
 * it to choose how to report the composition.
 */
public class IdealGas extends Corps{
    /**
     * Raw catalog rows of a mixture as loadGas gets them: one "name;mol;mass" string per
     * component, optionally quoted, followed by a last string parsed as the locked flag.
     */
    public Vector entries;
    /**
     * locked makes updateSubstComp only show a message; pure selects the single-gas paths in the
     * constructor, normalize, lambdaV and muV; valid goes false after a failed name lookup;
     * hasWater is set when a component carries the localized H2O name.
     */
    public boolean hasWater, locked, pure, valid, exergyDisabled;
    /**
     * Parallel to compNames. After normalize and computeMixture, each array sums to 1 and
     * massFractions is consistent with molFractions.
     */
    public double molFractions[], massFractions[];
    /**
     * Fractions of the water-free part built by updateMixPoly. Without water these are the same
     * arrays as molFractions and massFractions, not copies, so writing to one changes the other.
     */
    private double subMolFractions[], subMassFractions[];
    /**
     * Molar polynomial in t = T/1000: cpA + cpB t + cpC t² + cpD t³ + cpE t⁴ + cpF/t² + cpG/t, in
     * kJ/kmol/K. It is used as a constant-volume heat capacity, which is why idealEntropy adds
     * 8.314 to cpA.
     */
    protected double cpA,cpB,cpC,cpD,cpE,cpF,cpG;
    /**
     * The same polynomial for the water-free part, with mixEntropyConst as that part's ideal
     * mixing entropy; mixtureEnthalpy and mixtureEntropy read these instead of cpA..cpG.
     */
    private double mixCpA,mixCpB,mixCpC,mixCpD,mixCpE,mixCpF,mixCpG,mixEntropyConst;
    public double formationEnthalpy;
    /**
     * Standard molar chemical exergy of a pure gas (kJ/mol; Szargut's table, model II, 298.15 K and
     * 1 atm); 0 where the table has none, and for air, the reference environment.
     */
    public double chemicalExergy;
    /**
     * mixingEntropy is added to every idealEntropy result. For mixtures, computeMixture sets it to
     * -8.314 Σ x ln x.
     */
    private double standardEntropy, reducedTerm, mixingEntropy;
    /**
     * Values per kg. For a mixture, computeMixture sets them to the mass-weighted average of the
     * component values.
     */
    public double pci, pcs;
    /**
     * Used only by lambdaV, as a per-component temperature inside its pairwise mixing factor.
     */
    public double criticalTemp;
    /**
     * Length of compNames, molFractions and massFractions; a pure gas always has 1.
     */
    public int compCount;
    /**
     * subNames lists the components other than water once updateMixPoly has run; with no water it
     * is compNames itself.
     */
    public String[] subNames, compNames;
    /**
     * Mass fraction of water divided by the rest. For example, a mass fraction of 0.02 gives
     * 0.02/0.98 ≈ 0.0204 kg of water per kg of the other components; it stays 0 without water.
     */
    public double humidityRatio;
    /**
     * Iteration cap for solveTempForUV and solveTempForSV; reaching it sends the user to the
     * bound-entry dialogs.
     */
    private int maxIter;
    private String strLine;
    /**
     * Catalog rows starting with this quote character have their first and last characters
     * stripped in loadGas before splitting on ';'.
     */
    private char quote = '\"';
    private Character quoteChar = quote;

    // crée un corps pur ou un mélange
    public IdealGas(String nom, boolean pur) throws CorpsNotFoundException { 
        // Defaults shared by both branches: Tmini and Tmaxi (200 to 2600 K) are the bisection
        // bounds for every inverse method, and T0_xh is the temperature used in the Xh = H -
        // S·T0_xh term of etat_complet.
        T0_xh = 273.; 
        xx = 1.; 
        maxIter = 50;
        Tmini = 200.;
        Tmaxi = 2600.;
        Pmaxi = 1000.;
        type_corps = "gas";
        this.nom = nom; 
        this.pure = pur;
        // For a pure gas, an unknown name does not leave the constructor: the exception is caught
        // below, valid becomes false and a message is shown, yet the one-component arrays are
        // still built. Only the mixture branch lets CorpsNotFoundException escape, from loadGas.
        if (pur) {
            try {
                valid = true;
                locked = true;
                // Most names are compared with localized strings from resInt_fr, so a gas is
                // recognised only under the spelling of the active resource; "C", "NO" and the
                // colza oil entry are compared with literal strings instead.
                if (nom.equals(resInt_fr.getString("air_parfait"))) {
                    // Air has only a constant polynomial term, so its heat capacity does not vary
                    // with temperature. Its nonzero mixingEntropy is added to every idealEntropy
                    // value.
                    M = 28.9577634;
                    cpA = 20.801;                                   cpB = 0.0;    
                    cpC = 0.0;                                      cpD = 0.0;    
                    cpE = 0.0;                                      cpF = 0.0;
                    cpG = 0.0;
                    standardEntropy = 192.727499;
                    mixingEntropy = 4.682265919;
                    lambdaV_A = 5.4077E-4;                          lambdaV_B = 0.7061; 
                    lambdaV_C = 49.083;                             lambdaV_D = -118.54; 
                    muV_A = 1.4373E-6;                              muV_B = 0.5023; 
                    muV_C = 108.0;                                  muV_D = 0.0; 
                    criticalTemp = 118.0;
                } else if (nom.equals(resInt_fr.getString("Ar"))) {
                    M = 39.95;
                    cpA = 12.471;                                   cpB = 0.0;
                    cpC = 0.0;                                      cpD = 0.0;
                    cpE = 0.0;                                      cpF = 0.0;
                    cpG = 0.0;
                    formationEnthalpy = 0.0;
                    chemicalExergy = 11.69;
                    standardEntropy = 0;
                    reducedTerm = 0;
                    mixingEntropy = 0;
                    lambdaV_A = 1.2360E-4;                          lambdaV_B = 0.8262; 
                    lambdaV_C = -132.8;                             lambdaV_D = 16000; 
                    muV_A = 0.83860E-6;                             muV_B = 0.6175; 
                    muV_C = 75.377;                                 muV_D = -432.50; 
                    criticalTemp = 131.0;
                } else if (nom.equals(resInt_fr.getString("CO"))) {
                    M = 28.0104;
                    cpA = 10.951334;                                cpB = 17.354954;
                    cpC = -5.648419;                                cpD = 0.236981;
                    cpE = 0.129023;                                 cpF = -0.106494;
                    cpG = 1.879905;
                    formationEnthalpy = -110.527;
                    chemicalExergy = 275.10;
                    standardEntropy = 197.653;
                    reducedTerm = 0.0;
                    mixingEntropy = 0;
                    pci = 10103.14;
                    pcs = 10103.14;
                    lambdaV_A = 839.0E-6;                            lambdaV_B = 0.6409; 
                    lambdaV_C = 86.05;                               lambdaV_D = 0; 
                    muV_A = 1.1127E-6;                               muV_B = 0.5338; 
                    muV_C = 94.7;                                    muV_D = 0.0; 
                    criticalTemp = 123.0;
                } else if (nom.equals(resInt_fr.getString("CO2"))) {
                    M = 44.0098;
                    cpA = 23.376644;                                cpB = 46.703677;
                    cpC = -30.079808;                               cpD = 9.333596;
                    cpE = -1.123430;                                cpF = 0.167658;
                    cpG = -2.362244;
                    formationEnthalpy = -393.522;
                    chemicalExergy = 19.87;
                    standardEntropy = 213.795;
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    lambdaV_A = 3.69;                               lambdaV_B = -0.3838; 
                    lambdaV_C = 964.0;                              lambdaV_D = 1860000.; 
                    muV_A = 2.1480E-6;                              muV_B = 0.460; 
                    muV_C = 290.;                                   muV_D = 0.0; 
                    criticalTemp = 324.0;
                } else if (nom.equals(resInt_fr.getString("H2"))) {
                    M = 2.01588;
                    // For H2 and several gases below, $R is subtracted from the constant
                    // coefficient so that the polynomial stays a constant-volume heat capacity.
                    cpA = 47.302616 - $R;                   cpB = -35.243968;
                    cpC = 31.8158859;                       cpD = -11.518422;
                    cpE = 1.51795954;                       cpF = 0.23521776;
                    cpG = -3.9462122;
                    formationEnthalpy = 0.0;
                    chemicalExergy = 236.09;
                    standardEntropy = 130.680;
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 119957.54;
                    pcs = 141640.24;
                    lambdaV_A = 25.470E-4;                           lambdaV_B = 0.7444; 
                    lambdaV_C = 9.0;                                 lambdaV_D = 0.0; 
                    muV_A = 1.5600E-7;                               muV_B = 0.7060; 
                    muV_C = -5.87;                                   muV_D = 210.0; 
                    criticalTemp = 79.0;
                } else if (nom.equals("C")) {
                    M = 12.0;
                    cpA = 47.302616 - $R;                   cpB = -35.243968;
                    cpC = 31.8158859;                       cpD = -11.518422;
                    cpE = 1.51795954;                       cpF = 0.23521776;
                    cpG = -3.9462122;
                    formationEnthalpy = 0.0;
                    chemicalExergy = 410.26;
                    standardEntropy = 0;
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 32792.0;
                    pcs = 32792.0;
                    lambdaV_A = 25.470E-4;                           lambdaV_B = 0.7444; 
                    lambdaV_C = 9.0;                                 lambdaV_D = 0.0; 
                    muV_A = 1.5600E-7;                               muV_B = 0.7060; 
                    muV_C = -5.87;                                   muV_D = 210.0; 
                    criticalTemp = 79.0;
                } else if (nom.equals(resInt_fr.getString("H2O"))) {
                    M = 18.01528;
                    cpA = 19.982660;                        cpB = 6.835772;
                    cpC = 10.095227;                        cpD = -5.673796;
                    cpE = 0.862761;                         cpF = -0.049417;
                    cpG = 0.916411;
                    formationEnthalpy = -241.826;
                    chemicalExergy = 9.50;
                    standardEntropy = 188.834;
                    reducedTerm = 2529.58;
                    mixingEntropy = 0.0;
                    lambdaV_A = 21.600E-4;                           lambdaV_B = 0.76839; 
                    lambdaV_C = 3940.05;                             lambdaV_D = -445340.0; 
                    muV_A = 6.1839E-7;                               muV_B = 0.67779; 
                    muV_C = 847.23;                                  muV_D = -73930.0; 
                    criticalTemp = 559.0;
                } else if (nom.equals(resInt_fr.getString("H2S"))) {
                    M = 34.07588;
                    cpA = 17.976930 - $R;                   cpB = 34.35326539;
                    cpC = -8.811538;                        cpD = -0.458930;
                    cpE = 0.35806997;                       cpF = -0.122220;
                    cpG = 2.414819791;
                    formationEnthalpy = -20.502;
                    chemicalExergy = 812.0;
                    standardEntropy = 205.757;
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 15206.06;
                    pcs = 16531.58;
                    lambdaV_A = 2.3019E-4;                           lambdaV_B = 0.8473; 
                    lambdaV_C = 291.74;                              lambdaV_D = 0.0; 
                    muV_A = 4.2860E-7;                               muV_B = 0.6715; 
                    muV_C = 167.1;                                   muV_D = 0.0; 
                    criticalTemp = 319.0;
                } else if (nom.equals(resInt_fr.getString("He"))) {
                    M = 4.003;
                    cpA = 12.471;                                   cpB = 0.0;
                    cpC = 0.0;                                      cpD = 0.0;
                    cpE = 0.0;                                      cpF = 0.0;
                    cpG = 0.0;
                    formationEnthalpy = 0.0;
                    chemicalExergy = 30.37;
                    standardEntropy = 0;
                    reducedTerm = 0.0;
                    mixingEntropy = 0;
                    lambdaV_A = 8.5900E-4;                           lambdaV_B = 0.8593; 
                    lambdaV_C = -95.7;                               lambdaV_D = 6000; 
                    muV_A = 3.2530E-7;                               muV_B = 0.7162; 
                    muV_C = -9.6;                                    muV_D = 107; 
                    criticalTemp = 79.0;
                } else if (nom.equals("NO")) {
                    M = 30.006;
                    cpA = 11.901443 - $R;                   cpB = 34.801033;
                    cpC = -21.23504;                        cpD = 6.247484;
                    cpE = -0.713540;                        cpF = -0.083885;
                    cpG = 3.057052;
                    formationEnthalpy = -90.290;
                    chemicalExergy = 88.9;
                    standardEntropy = 210.760;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    lambdaV_A = 2.4100E-4;                           lambdaV_B = 0.8273; 
                    lambdaV_C = 17.0;                               lambdaV_D = 0.0; 
                    muV_A = 1.4670E-6;                               muV_B = 0.51230; 
                    muV_C = 125.4;                                   muV_D = 0.0; 
                    criticalTemp = 182.10000000000002;
                } else if (nom.equals(resInt_fr.getString("N2"))) {
                    M = 28.0134;
                    cpA = 13.695486;                        cpB = 10.476312;
                    cpC = 0.312657;                         cpD = -1.969818;
                    cpE = 0.426502;                         cpF = -0.084987;
                    cpG = 1.453439;
                    formationEnthalpy = 0.0;
                    chemicalExergy = 0.72;
                    standardEntropy = 191.609;
                    reducedTerm = 0;
                    mixingEntropy = 0;
                    lambdaV_A = 3.5100E-4;                           lambdaV_B = 0.7652; 
                    lambdaV_C = 25.767;                              lambdaV_D = 0.0; 
                    muV_A = 7.6320E-7;                               muV_B = 0.58823; 
                    muV_C = 67.750;                                  muV_D = 0.0; 
                    criticalTemp = 116.0;
                } else if (nom.equals(resInt_fr.getString("O2"))) {
                    M = 31.9988;
                    cpA = 4.074882;                         cpB = 39.840515;
                    cpC = -28.305278;                       cpD = 9.683150;
                    cpE = -1.242739;                        cpF = -0.134225;
                    cpG = 2.642832;
                    formationEnthalpy = 0.0;
                    chemicalExergy = 3.97;
                    standardEntropy = 205.147;
                    reducedTerm = 0;
                    mixingEntropy = 0;
                    lambdaV_A = 4.9430E-4;                           lambdaV_B = 0.7340; 
                    lambdaV_C = 70.0;                                lambdaV_D = 0.0; 
                    muV_A = 8.0380E-7;                               muV_B = 0.60478; 
                    muV_C = 70.30;                                   muV_D = 0.0; 
                    criticalTemp = 135.0;
                } else if (nom.equals(resInt_fr.getString("SO2"))) {
                    M = 64.0588;
                    cpA = 23.827650 - $R;                   cpB = 66.1072845;
                    cpC = -51.28063;                        cpD = 18.276830;
                    cpE = -2.43698860;                      cpF = 0.0294192;
                    cpG = 0.065438598;
                    formationEnthalpy = -296.842;
                    chemicalExergy = 313.4;
                    standardEntropy = 248.212;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    lambdaV_A = 4.5700E-4;                           lambdaV_B = 0.7240; 
                    lambdaV_C = 585.0;                               lambdaV_D = 0.0; 
                    muV_A = 6.8630E-7;                               muV_B = 0.6112; 
                    muV_C = 217.0;                                   muV_D = 0.0; 
                    criticalTemp = 395.0;
                } else if (nom.equals(resInt_fr.getString("SO3"))) {
                    M = 80.0582;
                    cpA = 43.112660 - $R;                   cpB = 82.44176473;
                    cpC = -65.78007;                        cpD = 23.606430;
                    cpE = -3.1574355;                       cpF = 0.2729292;
                    cpG = -4.39177829;
                    formationEnthalpy = -395.765;
                    chemicalExergy = 249.1;
                    standardEntropy = 256.769;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    lambdaV_A = 1.3290E-3;                           lambdaV_B = 0.5654;
                    lambdaV_C = 60.7;                                lambdaV_D = 0.0; 
                    muV_A = 3.9067E-6;                               muV_B = 0.38450; 
                    muV_C = 470.1;                                   muV_D = 0.0; 
                    criticalTemp = 477.0;
                } else if ((nom.equals(resInt_fr.getString("CH4_`_methane"))) || (nom.indexOf("CH4 `",0) != -1)){
                    M = 16.04276;
                    cpA = -42.419861;                       cpB = 160.928328;  // für Wärmekap.
                    cpC = -84.566456;                       cpD = 22.132904;
                    cpE = -2.322782;                        cpF = -0.50396;
                    cpG = 10.249025;
                    formationEnthalpy = -74.873;
                    chemicalExergy = 831.65;
                    standardEntropy = 186.251;              
                    reducedTerm = 440.0;
                    mixingEntropy = 1.410;
                    pci = 50009.288;
                    pcs = 55506.860;
                    lambdaV_A = 6.3252E+3;                           lambdaV_B = 0.43041; 
                    lambdaV_C = 7.7040E+8;                           lambdaV_D = -38725000000.0; 
                    muV_A = 5.2546E-7;                               muV_B = 0.59006; 
                    muV_C = 105.67;                                  muV_D = 0.0; 
                    criticalTemp = 168.0;
                } else if ((nom.equals(resInt_fr.getString("C2H6_`_ethane"))) || (nom.indexOf("C2H6 `",0) != -1)){
                    M = 30.070;
                    cpA = -41.282801;                       cpB = 259.811754;  // für Wärmekap.
                    cpC = -146.283170;                      cpD = 40.2626463;
                    cpE = -4.3870003;                       cpF = -0.1713998;
                    cpG = 6.59056399;
                    formationEnthalpy = -83.820;
                    chemicalExergy = 1495.84;
                    standardEntropy = 229.120;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 47511.8;
                    pcs = 51873.96;
                    lambdaV_A = 7.3869E-5;                           lambdaV_B = 1.1689; 
                    lambdaV_C = 500.73;                              lambdaV_D = 0.0; 
                    muV_A = 2.5906E-7;                               muV_B = 0.67988; 
                    muV_C = 98.902;                                  muV_D = 0.0; 
                    criticalTemp = 277.0;
                } else if (nom.equals(resInt_fr.getString("C3H8_`_propane"))) {
                    M = 44.096;
                    cpA = -26.003016;                       cpB = 335.582335;  // für Wärmekap.
                    cpC = -192.956270;                      cpD = 54.4402538;
                    cpE = -6.0959546;                       cpF = 0.23265989;
                    cpG = 1.47309028;
                    formationEnthalpy = -104.680;
                    chemicalExergy = 2154.0;
                    standardEntropy = 270.200;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 46334.361;
                    pcs = 50352.230;
                    lambdaV_A = -1.120;                             lambdaV_B = 0.10972; 
                    lambdaV_C = -9834.6;                            lambdaV_D = -7535800; 
                    muV_A = 2.4993E-7;                              muV_B = 0.68612; 
                    muV_C = 179.34;                                 muV_D = -8254.6; 
                    criticalTemp = 347.0;
                } else if (nom.equals(resInt_fr.getString("C4H10_`_n-butane"))) {
                    M = 58.123;
                    cpA = 72.5273917;                       cpB = 290.4031330;  // für Wärmekap.
                    cpC = -144.8712370;                     cpD = 33.7515819;
                    cpE = -2.98973489;                      cpF = 2.91868403;
                    cpG = -24.2715338;
                    formationEnthalpy = -125.790;
                    chemicalExergy = 2805.8;
                    standardEntropy = 309.910;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 45720.11;
                    pcs = 49502.41;
                    lambdaV_A = 0.051094;                           lambdaV_B = 0.45253; 
                    lambdaV_C = 5455.5;                             lambdaV_D = 1979800; 
                    muV_A = 2.2980E-7;                              muV_B = 0.69442; 
                    muV_C = 227.66;                                 muV_D = -14610; 
                    criticalTemp = 409.0;
                } else if (nom.equals(resInt_fr.getString("C7,2H13,42_`carb"))) {
// molar mass: 99.82 g/mol
// heat of combustion: 42'205 kJ/kg
                    M = 99.82;
                    cpA = 672.028168;                   cpB = -164.93558;
                    cpC = 100.743335;                    cpD = -24.842203;    
                    cpE = 2.3577484;                       cpF = 32.2807898;
                    cpG = -249.58494;
                    formationEnthalpy = -243;
                    standardEntropy = 0.0;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 42205.53;
                    pcs = 45163.93;
                } else if (nom.equals("C18,1H34,1O2,0_`colza oil")) {
// heat of combustion: 37.04 MJ/kg 
                    M = 284;
                    cpA = 672.028168;                   cpB = -164.93558;
                    cpC = 100.743335;                    cpD = -24.842203;    
                    cpE = 2.3577484;                       cpF = 32.2807898;
                    cpG = -249.58494;
                    formationEnthalpy = -243;
                    standardEntropy = 0.0;              
                    reducedTerm = 0.0;
                    mixingEntropy = 0.0;
                    pci = 37039.1;
                    pcs = 39371.32;
                } else {
                    // Jumps straight to the catch below. The fields keep their defaults (zeros)
                    // and the gas is flagged invalid.
                    throw new CorpsNotFoundException(nom);
                }
            } catch(CorpsNotFoundException e) {
                valid = false;
                JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+nom+resInt_fr.getString("existe_pas"));
            }
            // typeCorps 3 marks a pure gas and loadGas sets 4 for a mixture. getGasComposition
            // branches on this value.
            typeCorps = 3;
            // crée le vecteurs des composants du gaz //
            this.compCount = 1;
            // A pure gas is stored as a one-component mixture so that exergy, composition and
            // transport code can loop over compNames without special cases.
            this.compNames = new String[1];
            this.compNames[0] = this.nom;
            this.molFractions = new double[1];
            this.molFractions[0] = 1.0;
            this.massFractions = new double[1];
            this.massFractions[0] = 1.0;
            // The dry part of a pure gas is the gas itself (mixtureEnthalpy, humidEnthalpy).
            M_sec = M;
            // Copying the polynomial into the dry-part coefficients makes mixtureEnthalpy and
            // mixtureEntropy give the same values as idealEnthalpy and idealEntropy for a pure
            // gas.
            mixCpA = cpA; mixCpB = cpB; mixCpC = cpC; mixCpD = cpD; mixCpE = cpE; mixCpF = cpF; mixCpG = cpG;
            mixEntropyConst = mixingEntropy;
	    } 
	    else {
	        // loadGas fills the composition, normalizes it, computes the mixture coefficients and
	        // then the dry-part coefficients, in that order.
	        loadGas(nom);
	    }
	}
	    
    @Override
    public double getPCI() {
    	return pci;
    }
    @Override
    public double getPCS() {
    	return pcs;
    }

    /**
     * Chemical exergy (kJ/kg): the sum over the components of x_i (ex_i + R T0 ln x_i), ex_i the
     * standard molar chemical exergy of each pure gas, divided by the molar mass.
     */
    @Override
    public double getChemicalExergy() {
        // Accumulates in kJ/kmol: the tabulated exergy in kJ/mol is multiplied by 1000, and
        // dividing by M (kg/kmol) gives kJ/kg. For pure CO2: 19.87·1000/44.0098 ≈ 451.5 kJ/kg,
        // with the logarithm term zero because x = 1.
        double ex = 0;
        for (int i = 0; i < compCount; i++) {
            // Skipping zero fractions keeps Math.log(0) = -Infinity out of the sum. Such a
            // component contributes nothing, which matches the limit of x ln x.
            if (molFractions[i] != 0) {
                try {
                    // Each component's exergy comes from a fresh ModifiableCorps built by name. If
                    // the lookup throws, the += is never performed, so that component adds nothing
                    // after the message.
                    ex += molFractions[i] * (new ModifiableCorps(compNames[i], true).chemicalExergy * 1000.
                        + $R * NumberUtil.referenceTemperature * Math.log(molFractions[i]));
                } catch (CorpsNotFoundException e) {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+compNames[i]+resInt_fr.getString("existe_pas"));
                }
            }
        }
        return ex / M;
    }

    private void updateMixPoly(){
        // The dry part must contain exactly one component with the H2O name, because the sub
        // arrays have one slot fewer than compCount.
        if (hasWater) {
            subNames = new String[compCount-1];
            subMolFractions = new double[compCount-1];
            subMassFractions = new double[compCount-1]; 
            double molFHumid = 0; 
            int k = -1;
            for (int i = 0; i<compCount; i++){
                if (!compNames[i].equals(resInt_fr.getString("H2O"))){
                    k++;
                    subNames[k] = compNames[i];
                    subMolFractions[k] = molFractions[i];
                }
                else {
                    molFHumid = molFractions[i];
                }
            } // calculates the molar mass (Formula: x1*M1+x2*M2+...+xn*Mn) WITHOUT WATER
            // Example: N2 0.76, O2 0.20, H2O 0.04 gives dry fractions 0.7917 and 0.2083 and M_sec
            // = 0.7917·28.0134 + 0.2083·31.9988 ≈ 28.84.
            M_sec = 0;
            for (int i = 0; i<compCount-1; i++) {
                ModifiableCorps subst = null;
                try{
                    subst = new ModifiableCorps(subNames[i],true);
                } catch(CorpsNotFoundException e) {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+subNames[i]+resInt_fr.getString("existe_pas"));
                }
                // Each dry mol fraction is renormalized by dividing by (1 − water mol fraction),
                // and its molar mass is added with that weight. M_sec is the mean molar mass of
                // the gas without water.
                M_sec += subst.M*subMolFractions[i]/(1.-molFHumid);
                // normalize the mol fractions of the dry part
                subMolFractions[i] = subMolFractions[i]/(1.-molFHumid);
            }
            // calculates the mass fractions
            for (int i = 0; i<compCount-1; i++){
                ModifiableCorps subst = null;
                try{
                    subst = new ModifiableCorps(subNames[i],true);
                } catch(CorpsNotFoundException e) {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+subNames[i]+resInt_fr.getString("existe_pas"));
                }                
                // Dry mass fraction = dry mol fraction · M_i / M_sec, so the fractions sum to 1
                // over the dry components.
                subMassFractions[i] = subMolFractions[i]/M_sec*subst.M;
            }
        } 
        else {
            // The freshly allocated arrays are replaced immediately by references to the full
            // composition, so the dry part is the whole gas and M_sec equals M.
            subNames = new String[compCount];
            subMolFractions = new double[compCount];
            subMassFractions = new double[compCount]; 
            subNames = compNames;
            subMolFractions = molFractions;
            subMassFractions = massFractions;
            M_sec = M;
        }
        int compNumber = subNames.length;
        int i;
        double tempCpA = 0, tempCpB = 0, tempCpC = 0, tempCpD = 0, tempCpE = 0, tempCpF = 0, tempCpG = 0;
        double tempMixingEntropy = 0;
        for (i = 0; i<compNumber; i++){
            ModifiableCorps subst = null;
            try{
                subst = new ModifiableCorps(subNames[i],true);
            } catch(CorpsNotFoundException e) {
                JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+subNames[i]+resInt_fr.getString("existe_pas"));
            }
            tempCpA += subst.cpA*subMolFractions[i];
            tempCpB += subst.cpB*subMolFractions[i];
            tempCpC += subst.cpC*subMolFractions[i];
            tempCpD += subst.cpD*subMolFractions[i];
            tempCpE += subst.cpE*subMolFractions[i];
            tempCpF += subst.cpF*subMolFractions[i];
            tempCpG += subst.cpG*subMolFractions[i];
            // A zero fraction is skipped because Math.log(0) would make the product NaN. The
            // skipped term contributes 0.
            if (subMolFractions[i] != 0) {
	            tempMixingEntropy += subMolFractions[i]*Math.log(subMolFractions[i]);
	        }
        }
        mixCpA = tempCpA; mixCpB = tempCpB; mixCpC = tempCpC; mixCpD = tempCpD;  mixCpE = tempCpE; mixCpF = tempCpF; mixCpG = tempCpG;
        // Ideal mixing entropy in kJ/kmol/K. For a 50/50 binary: −8.314·(2·0.5·ln 0.5) ≈ 5.763.
        mixEntropyConst = -tempMixingEntropy*8.314;        // für Mischungsentropie
    }

    @Override
    public void updateSubstComp(String[] nom, double[] molF, double[] massF) {
        // Locked gases, such as catalog mixtures flagged locked or every pure gas, only show a
        // message and keep their composition.
        if (!locked) {
            IdealGas gaz = this;
            gaz.hasWater = false;
            gaz.humidityRatio = 0;
	        gaz.compCount = nom.length;
	        gaz.compNames = new String[compCount];
	        gaz.molFractions = new double[compCount];
	        gaz.massFractions = new double[compCount];
            gaz.compNames = nom;
            // The passed arrays are stored by reference. A null argument leaves the freshly
            // allocated zero array, and normalize then ignores it: an all-zero mol array sends it
            // to the mass-fraction route.
            if (molF != null) {    		
	            gaz.molFractions = molF;
            }
            if (massF != null) {
	            gaz.massFractions = massF;
            }
            // Normalize runs before the display rows are built, so vGazComp shows the normalized
            // fractions and the mass fractions computeMixture derives from the mol fractions.
            gaz.normalize(compCount);
            vGazComp = new Vector();
            for (int i = 0; i < compCount; i++) {
                Object[] ligne = new Object[3];  
                ligne[0] = gaz.compNames[i];
                ligne[1] = NumberUtil.format(gaz.molFractions[i]);
                ligne[2] = NumberUtil.format(gaz.massFractions[i]);
                vGazComp.addElement(ligne);
                if (gaz.compNames[i].equals(resInt_fr.getString("H2O"))) {
                    gaz.hasWater = true;
                    // humidityRatio is computed from the normalized mass fraction of water, as a
                    // mass ratio of water to everything else.
                    gaz.humidityRatio = gaz.massFractions[i]/(1.-gaz.massFractions[i]);
                }
            }
            // updateMixPoly must come after normalize, because its no-water branch takes M and
            // massFractions as computeMixture left them. notifyGazModified is then told once the
            // state is consistent.
            gaz.updateMixPoly();
            notifyGazModified();
 	    } 
	    else {
            String titre = resIntTh_fr.getString("mess_31a");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame,titre);
        }
    }
    
    private void normalize(int compCount) {
        // Pure gases keep their tabulated data untouched; only mixtures are rescaled or converted
        // here.
        if (!pure) {
            double somme_molF = 0;
            double somme_massF = 0;
            if(compCount != 0){ 
	            for (int i = 0; i<compCount; i++){
	                somme_molF += molFractions[i];
	                somme_massF += massFractions[i];
                }
	            double fMolF = Math.abs(somme_molF-1);
	            double fMassF = Math.abs(somme_massF-1);
	            // Mol fractions within 1e-5 of summing to 1 are rescaled exactly and take
	            // priority; the given mass fractions are then discarded and recomputed from them
	            // by computeMixture.
	            if (fMolF < 1e-5) {
		            for (int i = 0; i<compCount; i++){
		                molFractions[i] = molFractions[i]/somme_molF;
                    }
	                somme_molF = 1;
                }
                if (somme_molF == 1) {
                    computeMixture(compCount);
                }
                else if (fMassF > 1e-5) {
                    String titre = resInt_fr.getString("la_somme_des_concentration");
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame,titre);
                }
                else {   // Fraction massique --> Fraction molaire 
                	String nomGaz;
		            ModifiableCorps temp = null;
                    double molMixt = 0;
		            for (int i = 0; i<compCount; i++){
                    	nomGaz = compNames[i];
                        try{
                            temp = new ModifiableCorps(nomGaz,true);
                        } catch(CorpsNotFoundException e){
                            temp = null;
                            JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+compNames[i]+resInt_fr.getString("existe_pas"));
                    	}
                    	double m_i = (massFractions[i]/somme_massF)/(temp.M); 
                    	molMixt += m_i;
		            }
		            // The second pass rebuilds each component and reuses the total from the first
		            // pass; both passes must use the same component order.
		            for (int i = 0; i<compCount; i++){
                    	nomGaz = compNames[i];
                        try{
                            temp = new ModifiableCorps(nomGaz,true);
                        } catch(CorpsNotFoundException e){
                            temp = null;
                            JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+compNames[i]+resInt_fr.getString("existe_pas"));
                    	}
                    	double m_i = (massFractions[i]/somme_massF)/(temp.M);
                    	molFractions[i] = m_i/molMixt;
		            }
		            computeMixture(compCount);
		        }
            }
        }
    }
	
    /**
     * Requires molFractions summing to 1. It overwrites massFractions, M, cpA..cpG, mixingEntropy,
     * pci and pcs with mol-weighted or mass-weighted mixture values.
     */
    private void computeMixture(int compCount){       // calculates mix coefs
        double tempCpA = 0, tempCpB = 0, tempCpC = 0, tempCpD = 0, tempCpE = 0, tempCpF = 0, tempCpG = 0, tempMixingEntropy = 0, molMixt = 0, somme_pci = 0, somme_pcs = 0;
        int i;
        for (i = 0; i<compCount; i++){
          ModifiableCorps subst = null;
          try{
            subst = new ModifiableCorps(compNames[i],true);
          } catch(CorpsNotFoundException e) {
              JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+compNames[i]+resInt_fr.getString("existe_pas"));
          }
          tempCpA += subst.cpA*molFractions[i];
          tempCpB += subst.cpB*molFractions[i];
          tempCpC += subst.cpC*molFractions[i];
          tempCpD += subst.cpD*molFractions[i];
          tempCpE += subst.cpE*molFractions[i];
          tempCpF += subst.cpF*molFractions[i];
          tempCpG += subst.cpG*molFractions[i];
          molMixt += molFractions[i]*subst.M;
          // At this point massFractions holds the unnormalized x_i·M_i. The heating-value sums
          // below use it and are divided by molMixt at the end, which makes pci and pcs averages
          // weighted by mass.
          massFractions[i] = molFractions[i]*subst.M;
          somme_pci += subst.pci*massFractions[i];
          somme_pcs += subst.pcs*massFractions[i];
          if (molFractions[i] != 0) {
            tempMixingEntropy += molFractions[i]*Math.log(molFractions[i]);
          }
        }
        // Dividing each x_i·M_i by M = Σ x_j·M_j turns them into true mass fractions.
        for (i = 0; i<compCount; i++){          // normalize the massFractions
            massFractions[i] = massFractions[i]/molMixt;
        }
        M = molMixt;
        cpA = tempCpA; 
        cpB = tempCpB; 
        cpC = tempCpC; 
        cpD = tempCpD; 
        cpE = tempCpE; 
        cpF = tempCpF; 
        cpG = tempCpG;
        mixingEntropy = -tempMixingEntropy*8.314;        // für Mixing entropy
        pci = somme_pci/molMixt;
        pcs = somme_pcs/molMixt;
    }

    /**
     * Integrates the polynomial from 298 K to Tx with t = T/1000 and multiplies by 1000, giving
     * kJ/kmol; the result is 0 at 298 K. etat_complet treats it as internal energy. For air at 398
     * K: 20.801·0.1·1000 = 2080.1 kJ/kmol.
     */
    public final double idealEnthalpy(double Tx) {       // Tx in K
      double Tr = Tx / 1000.;
      // 0.007886150416 and 0.002350072823968 are 0.298⁴ and 0.298⁵ written out, the lower limits
      // of the t⁴ and t⁵ terms.
      double h = (cpA*(Tr-0.298)+cpB/2*(Tr*Tr-0.298*0.298)+cpC/3*(Tr*Tr*Tr-0.298*0.298*0.298)+cpD/4*(Tr*Tr*Tr*Tr-0.007886150416)+cpE/5*(Tr*Tr*Tr*Tr*Tr-0.002350072823968)-cpF*(1/Tr-1/0.298)+cpG*Math.log(Tr/0.298))*1000.;
      return h;
    }

    @Override
    public void etat_complet(double Tx, double Px, double xxx){ 
      // Results are per kg: molar values divided by M. H adds $R·(T − 298) to U, so H and U are
      // both measured from 298 K.
      U = idealEnthalpy(Tx)/M;
      S = idealEntropy(Tx,Px)/M;
      H = U + ($R * (Tx-298))/M;
      // $R/Px·Tx/100 is the molar volume with Px in bar (the 100 converts it to kPa); dividing by
      // M gives m³/kg.
      V = ( $R/Px * Tx/100)/M;
      Xh = H-S*T0_xh;
      // The polynomial gives Cv directly; the +$R and −$R cancel. Dividing by M and multiplying by
      // 1000 gives J/kg/K, e.g. 20.801/28.9578·1000 ≈ 718.3 for air.
      Cv = ((cpA+cpB*(Tx/1000)+cpC*(Tx/1000)*(Tx/1000)+cpD*(Tx/1000)*(Tx/1000)*(Tx/1000)+cpE*(Tx/1000)*(Tx/1000)*(Tx/1000)*(Tx/1000)+cpF/(Tx/1000)/(Tx/1000)+cpG/(Tx/1000)+$R)-$R)/M*1000;
      T = Tx; 
      P = Px;
    }
    
//////////////////// returns a T [K] from an enthalpy [kJ/kg] for gas: ////////////
    
    @Override
    public double inv_hp_T(double Htarget, double Px){ 
      // The kJ/kg target is turned into a molar one. The "hgaz" key matches the f_dicho branch
      // that returns idealEnthalpyPlusR, so the search is over molar enthalpy between Tmini and
      // Tmaxi with tolerance 1e-3.
      double TT = NumberUtil.dichoSecond(this, Htarget*M,Px,"hgaz",Tmini,Tmaxi,1e-3);
      return TT;
    }

    public final double solveTempForEnthalpy(double hTarget, double p, double Tmin, double Tmax, double xx) {
      // The p and xx arguments are not used. Pressure is fixed at 1.0 because the "hgaz" branch of
      // f_dicho does not depend on pressure.
      return NumberUtil.dichoSecond(this, hTarget*M, 1.0,"hgaz",Tmin,Tmax,1e-3);
    }

    @Override
    public double inv_sp_T(double sTarget, double Px){           // s in in kJ/kgK, px in bar
      // Unlike enthalpy, "sgaz" uses the pressure through idealEntropy, so Px is passed along with
      // the molar target sM.
      double TT = NumberUtil.dichoSecond(this, sTarget*M,Px,"sgaz",Tmini,Tmaxi,1e-3);
      return TT;
    }

    @Override
    public double inv_uv_T(double uTarget, double vTarget){       //  in kJ/kg,  m3/kg
      // The volume fixes pressure at every trial temperature, so the search is over temperature
      // alone, starting from the Tmini..Tmaxi bounds.
      double TT = solveTempForUV(uTarget, vTarget, Tmini, Tmaxi);
      return TT;
    }
    
    /**
     * Bisection on idealEnthalpy(T) − u·M, using the fact that idealEnthalpy is the molar internal
     * energy. On success it also leaves P = T·8.314/(100·v·M), the ideal-gas pressure at the
     * result.
     */
    private double solveTempForUV(double uTarget, double v, double Tmin, double Tmax) { // Bisect refinement
      double v_mol = v*M;
      double u_mol = uTarget*M;
      double TminNew = Tmin;
      double TmaxNew = Tmax;
      double p = TminNew*8.314/v_mol/100.;
      double pmini = p;
      p = TmaxNew*8.314/v_mol/100.;
      double pmaxi = p;
      double fmini = idealEnthalpy(TminNew)-u_mol;
      double fmaxi = idealEnthalpy(TmaxNew)-u_mol;
      // The starting residual is the mean of the end residuals, so a bracket that already fits the
      // target still enters the loop at least once unless both ends match.
      double faux = (Math.abs(fmini)+Math.abs(fmaxi))/2.;
      double Tmed = (TminNew+TmaxNew)/2.;
      int i = 0;
      double ff = 0.0;
      // Stops when the residual is within 1e-5 kJ/kmol or after 51 passes. Halving the default
      // 2400 K bracket fifty times narrows it to about 2e-12 K.
      while ((faux > 1.0e-5)&&(i <= maxIter)) {
        i++;
        Tmed = (TminNew+TmaxNew)/2.;
        p = Tmed*8.314/v_mol/100.;
        double h = idealEnthalpy(Tmed);
        ff = h-u_mol;
        // Keeps the half where the residual changes sign relative to the lower end. If both ends
        // have the same sign, the lower bound keeps moving up toward Tmax.
        if ((ff*fmini) < 0.0 ) {
          TmaxNew = Tmed;
          fmaxi = ff;
        }
        else {
          TminNew = Tmed;
          fmini = ff;
        }
        faux = Math.abs(ff);
      }
      // Tmed is returned only if the loop ended before maxIter passes. Otherwise the user is asked
      // whether to retry with bounds typed into two dialogs.
      if ( i < maxIter) {
        P = p;  
        return Tmed;
      }
      else {
        String titre = resIntTh_fr.getString("mess_78a")+"inv_uv_T"+resIntTh_fr.getString("appele_par")+getNom()+" (GazIdeal"+")\n\n"+resIntTh_fr.getString("mess_78");
        String bouton[]={resIntTh_fr.getString("OK"),resIntTh_fr.getString("Annuler")};
        if (NumberUtil.confirm(null,bouton[0],bouton[1],resIntTh_fr.getString("ATTENTION"), titre)) {
          String tminText;
          synchronized(" ") {
            tminText = TextInputDialog.ask(NumberUtil.parentFrame,resIntTh_fr.getString("mess_79"),NumberUtil.format(Tmini,8,NumberUtil.numberFormat));
          }
          TminNew = NumberUtil.parseDouble(tminText,NumberUtil.numberFormat);
          synchronized(tminText) {
            TmaxNew = NumberUtil.parseDouble(TextInputDialog.ask(NumberUtil.parentFrame,resIntTh_fr.getString("mess_80"),NumberUtil.format(Tmaxi,8,NumberUtil.numberFormat)),NumberUtil.numberFormat);
          }
        }
        else {
          // Cancelling returns 0 K and leaves P unchanged, so callers see 0 rather than an
          // exception.
          return 0;
        }
      }
      // Retries with the new bounds. This can repeat as long as the user keeps accepting and the
      // search keeps failing.
      return solveTempForUV(uTarget, v, TminNew, TmaxNew);
    }
   
    @Override
    public double inv_sv_T(double sTarget, double vTarget){       //  in kJ/kg,  m3/kg
      // The same scheme as inv_uv_T, but on entropy, which depends on the pressure implied by v at
      // each trial temperature.
      double TT = solveTempForSV(sTarget, vTarget, Tmini, Tmaxi);
      return TT;
    }
      
/**
 * Bisection on idealEntropy(T, p(T)) − s·M, with p = T·8.314/(100·v·M) recomputed at each
 * midpoint. It uses the same stopping rule, maxIter check, dialogs and recursion as
 * solveTempForUV.
 */
private double solveTempForSV(double s, double v, double Tmin, double Tmax) { // Dichotomie
    double v_mol = v*M;
    double s_mol = s*M;
    double TminNew = Tmin;
    double TmaxNew = Tmax;
    double p = TminNew*8.314/v_mol/100.;
    double pmini = p;
    p = TmaxNew*8.314/v_mol/100.;
    double pmaxi = p;
    // The end residuals are evaluated at the end-point pressures, because entropy depends on both
    // T and p along the fixed-volume line.
    double fmini = idealEntropy(TminNew,pmini)-s_mol;
    double fmaxi = idealEntropy(TmaxNew,pmaxi)-s_mol;
    double faux = (Math.abs(fmini)+Math.abs(fmaxi))/2.;
    double Tmed = (TminNew+TmaxNew)/2.;
    int i = 0;
    double ff = 0.0;
    while ((faux > 1.0e-5)&&(i <= maxIter)) {
      i++;
      Tmed = (TminNew+TmaxNew)/2.;
      p = Tmed*8.314/v_mol/100.;
      double ss = idealEntropy(Tmed,p);
      ff = ss-s_mol;
      if ((ff*fmini) < 0.0 ) {
        TmaxNew = Tmed;
        fmaxi = ff;
      } 
	  else {
        TminNew = Tmed;
        fmini = ff;
      }
      faux = Math.abs(ff);
    }
    if ( i < maxIter) {
      // P is set to the pressure at the returned temperature, so a later state calculation can use
      // the pair.
      P = p;  
      return Tmed;
    }
    else {
      String titre = resIntTh_fr.getString("mess_78a")+"inv_sv_T"+resIntTh_fr.getString("appele_par")+getNom()+" (GazIdeal"+")\n\n"+resIntTh_fr.getString("mess_78");
      String bouton[]={resIntTh_fr.getString("OK"),resIntTh_fr.getString("Annuler")};

      if (NumberUtil.confirm(null,bouton[0],bouton[1],resIntTh_fr.getString("ATTENTION"), titre)) {
        String tminText;
        synchronized(" ") {
          tminText = TextInputDialog.ask(NumberUtil.parentFrame,resIntTh_fr.getString("mess_79"),NumberUtil.format(Tmini,8,NumberUtil.numberFormat));
        }
        TminNew = NumberUtil.parseDouble(tminText,NumberUtil.numberFormat);
        synchronized(tminText) {
          TmaxNew = NumberUtil.parseDouble(TextInputDialog.ask(NumberUtil.parentFrame,resIntTh_fr.getString("mess_80"),NumberUtil.format(Tmaxi,8,NumberUtil.numberFormat)),NumberUtil.numberFormat);
        }
      }
      else {
        return 0;
      }
    }
    return solveTempForSV(s, v, TminNew, TmaxNew);
  }

//////////////////// returns a pressure [bar] from a specific volume [m3/kg] and a temperature [K] for gas: //////////////

    @Override
    public double inv_vT_p(double PX, double T) { 
        // Computes T·8.314/(100·PX) and divides by M. For air at 300 K and PX = 1: 8.314·300/100 =
        // 24.94, and 24.94/28.9578 ≈ 0.861.
        double v = T*8.314/PX/100.;  // gas law
        return v/M;
    }

//////////////////// returns a command value for the dichotomic method ///////////////////////////////////////

    // Fonctions calculant la valeur d'un sate d'un gaz à une température par le polynome
    public double f_dicho(double val, double P, String prop) {
      // The key selects the molar function NumberUtil searches on: "hgaz" is enthalpy, "hgaz_sec"
      // is enthalpy of the water-free part, "sgaz" is entropy at pressure P, and "ugaz" is
      // internal energy; val is the trial value.
      if (prop.equals("hgaz")) {
        return idealEnthalpyPlusR(val);
      } 
	  else if (prop.equals("hgaz_sec")) {
      	return mixtureEnthalpy(val) + 8.314 * (val - 298.);
      } 
	  else if (prop.equals("sgaz")) {
      	return idealEntropy(val,P);
      } 
	  else if (prop.equals("ugaz")) {
      	return idealEnthalpy(val);
      } 
	  else {
      	// An unknown key shows a message and returns 0, so a search using it gets a constant
      	// function.
      	JOptionPane.showMessageDialog(NumberUtil.parentFrame,"function in f_dicho GazIdeal does not exist: " + prop);
      	return 0;
      }
    }

    public final double idealEnthalpyPlusR( double T){
        // Adds 8.314·(T − 298) to the internal energy to get molar enthalpy measured from 298 K.
        // For air at 398 K: 2080.1 + 831.4 = 2911.5 kJ/kmol.
        return idealEnthalpy(T)+8.314*(T-298);
    }
    public final double idealEnthalpyPlusRMass( double T){
        return (idealEnthalpy(T)+8.314*(T-298))/(M);
    }
    public final double idealEnthalpyMass( double T){
        return idealEnthalpy(T)/(M);
    }
    
    /**
     * Integrates (poly + 8.314)/T from 298 K, subtracts 8.314·ln(P) with P in bar, and adds
     * mixingEntropy; the result is in kJ/kmol/K. For air at 596 K and 1 bar: 29.115·ln 2 + 4.682 ≈
     * 24.86.
     */
    public final double idealEntropy(double Tx, double Px){ // T [K], P [bar]
      Tx = Tx/1000.;
      double s = (cpA+8.314)*Math.log(Tx/0.298)+cpB*(Tx-0.298)+cpC/2*(Tx*Tx-0.298*0.298)+cpD/3*(Tx*Tx*Tx-0.298*0.298*0.298)+cpE/4*(Tx*Tx*Tx*Tx-0.007886150416)-cpF/2*(1/(Tx*Tx)-1/(0.298*0.298))-cpG*(1/Tx-1/0.298) - 8.314*Math.log(Px) + mixingEntropy;
      return s; //kJ/kmol K
    }
    public final void loadGas(String gasName) throws CorpsNotFoundException {
      hasWater = false;
      CorpsCatalog corpsCatalog = new CorpsCatalog();
      // Mixtures are known only through CorpsCatalog.allCorps; a name missing from that map marks
      // the gas invalid and throws.
      if (corpsCatalog.allCorps.containsKey(gasName)) {
        entries = new Vector();
        entries = (Vector)corpsCatalog.allCorps.get(gasName);
        // The last element of the catalog vector is the locked flag, not a component, hence size −
        // 1.
        compCount = entries.size()-1;
        compNames = new String[compCount];
        molFractions = new double[compCount];
        massFractions = new double[compCount];
        locked = NumberUtil.parseBoolean((String)entries.elementAt(compCount));
        humidityRatio = 0;
        for (int i=0; i<compCount; i++) {
            // Read the next string from entries //
            strLine = (String)entries.elementAt(i);
	        int length = strLine.length();
	        // Quoted rows lose their first and last characters, so a quoted row must also end with
	        // a quote character.
	        if (strLine.startsWith(quoteChar.toString())) {
		        strLine = strLine.substring(1,length-1);
	        }
	        StringTokenizer tokenLigne = new StringTokenizer(strLine, ";");
	        // Each row must have three ';'-separated tokens: name, mol fraction and mass fraction.
	        // A missing token makes nextToken throw.
	        compNames[i] = (String) tokenLigne.nextToken();
	        Object[] ligne = new Object[3];  
	        ligne[0] = compNames[i];
	        ligne[1] = tokenLigne.nextToken(); // mol fraction
	        ligne[2] = tokenLigne.nextToken(); // mass fraction
	        molFractions[i] = NumberUtil.parseDouble((String) ligne[1]);
	        massFractions[i] = NumberUtil.parseDouble((String) ligne[2]);
	        // Rows are appended to vGazComp without clearing it first, and they keep the catalog
	        // text before normalize runs.
	        vGazComp.addElement(ligne);
	        if (compNames[i].equals(resInt_fr.getString("H2O"))) {
		        hasWater = true;
		        humidityRatio = massFractions[i]/(1.-massFractions[i]);
            }
	    }
      	// The order matters: normalize fixes fractions and mixture data, the type is set to
      	// mixture, and only then can updateMixPoly split off the dry part from them.
      	normalize(compCount);
      	valid = true;
      	typeCorps = 4;
      	updateMixPoly();
      }
      else {
        valid = false;
        throw new CorpsNotFoundException(gasName); 
      }
    }
    
    /**
     * Same integral as idealEnthalpy, but with the water-free coefficients, giving molar internal
     * energy of the dry part measured from 298 K.
     */
    private double mixtureEnthalpy(double Tx){       // Tx in K
      double Tr = Tx / 1000.;
      double h = (mixCpA*(Tr-0.298)+mixCpB/2*(Tr*Tr-0.298*0.298)+mixCpC/3*(Tr*Tr*Tr-0.298*0.298*0.298)+mixCpD/4*(Tr*Tr*Tr*Tr-0.007886150416)+mixCpE/5*(Tr*Tr*Tr*Tr*Tr-0.298*0.298*0.298*0.298*0.298)-mixCpF*(1/Tr-1/0.298)+mixCpG*Math.log(Tr/0.298))*1000.;
      return h;
    }
    public final double mixtureEnthalpyMass( double T){
        // Adds 8.314·(T − 298) to get enthalpy, then divides by M_sec, so the result is per kg of
        // the water-free part.
        return (mixtureEnthalpy(T)+8.314*(T-298))/M_sec;
    }

    public final double mixtureEntropy(double Tx, double Px){
        double Tr = Tx / 1000.;
        // The same form as idealEntropy, with the dry-part coefficients and mixEntropyConst;
        // dividing by M_sec gives kJ/kg/K per kg of dry part.
        double h = (mixCpA+8.314)*Math.log(Tr/0.298)+mixCpB*(Tr-0.298)+mixCpC/2*(Tr*Tr-0.298*0.298)+mixCpD/3*(Tr*Tr*Tr-0.298*0.298*0.298)+mixCpE/4*(Tr*Tr*Tr*Tr-0.298*0.298*0.298*0.298)-mixCpF/2*(1/(Tr*Tr)-1/(0.298*0.298))-mixCpG*(1/Tr-1/0.298)-8.314*Math.log(Px)+mixEntropyConst;
        return h/M_sec;
    }

    /**
     * Enthalpy per kg of dry part, with w weighting the water term per kg of dry part. The dry
     * term is referenced to 273.15 K by subtracting mixtureEnthalpyMass at that temperature, and
     * the water term comes from Water.idealEnthalpy, Water.s0Offset and the constant 2501.593.
     */
    public final double humidEnthalpy(double Tx, double w){   // Tx [K]
      double h = mixtureEnthalpyMass(Tx) - mixtureEnthalpyMass(273.15) + w * (Water.idealEnthalpy(Tx) - Water.s0Offset + 2501.593);       // takes sensible heat of water from enthalpy of water        
      return h;
    }

    @Override
    public double inv_sT_p(double h, double Tx){       // h in in kJ/kgK, Tx in K
      // Default pressure bracket of 0.001 to 1000 bar; the 4-argument form takes kJ/kmol/K.
      return inv_sT_p(h*M, Tx, 0.001, 1000.);
    }

    @Override
    public double inv_sT_p(double h, double Tx, double Pmini, double Pmaxi){       // h in kJ/kmolK, Tx in K
      // Searches pressure between Pmini and Pmaxi with tolerance 1e-4 at fixed temperature Tx,
      // using the "sgaz" key through bySecondArgument. The target h is an entropy in kJ/kmol/K.
      return NumberUtil.dichoSecond(bySecondArgument, h, Tx,"sgaz",Pmini,Pmaxi,1.0e-4);
    }

    public final double solvePressureForEntropy(double sTarget, double T, double Pmin, double Pmax, String nom) throws MessageException {
      // Same search with Pmin..Pmax and tolerance 1e-4, but through NumberUtil.dichotomyOrThrow,
      // which is given nom and whose MessageException this method passes on.
      return NumberUtil.dichotomyOrThrow(bySecondArgument, sTarget, T,"sgaz",Pmin,Pmax,1e-4,nom);
    }

    /**
     * Returns muV_A·T^muV_B / (1 + muV_C/T + muV_D/T²) in Pa·s. For air at 300 K:
     * 1.4373e-6·300^0.5023 ≈ 2.52e-5, divided by 1 + 108/300 = 1.36, gives about 1.85e-5.
     */
    public final double pureViscosity(double Tx) { 
        return muV_A*Math.pow(Tx,muV_B)/(1.+muV_C/Tx+ muV_D/Tx/Tx); 
    }
  
    /**
     * The same four-coefficient form as pureViscosity, with the lambdaV coefficients; it gives the
     * conductivity of a single gas at Tx.
     */
    public final double pureConductivity(double Tx) { 
        return lambdaV_A*Math.pow(Tx,lambdaV_B)/(1.+lambdaV_C/Tx+ lambdaV_D/Tx/Tx); 
    }
  
    @Override
    public double getVaporConductivity(double Tx, double Px) { 
      return lambdaV(Tx, Px);
    }

    @Override
    public double getVaporViscosity(double Tx, double Px) { 
      return muV(Tx, Px);
    }

    @Override
    public double getVaporConductivity(double Tx) { 
      return lambdaV(Tx, 1); // dummy pressure
    }

    @Override
    public double getVaporViscosity(double Tx) { 
      return muV(Tx, 1); // dummy pressure
    }
    
    @Override
    public double lambdaV(double Tx, double Px) { 
        double totallambdaV_m = 0;
        // Each array is indexed like compNames. The component viscosities, molar masses and
        // critical temperatures are collected first because every pair (i, j) needs them.
        double tempMuV_m[] = new double[molFractions.length];         // viscosity of each component
        double tempLambdaV_m[] = new double[molFractions.length];     // thermal conductivity of each component
        double molMasse[] = new double[molFractions.length];    
        double criticalT[] = new double[molFractions.length];    
        if (!pure){
            for (int j = 0; j < molFractions.length; j++){
                try {
                    ModifiableCorps subst = new ModifiableCorps(compNames[j], true);
                    tempMuV_m[j] = subst.pureViscosity(Tx);
                    tempLambdaV_m[j] = subst.pureConductivity(Tx);
                    molMasse[j] = subst.M;
                    criticalT[j] = subst.criticalTemp;
                }
                catch (CorpsNotFoundException e) {
                    String excepMessage =resInt_fr.getString("Le_gaz")+compNames[j]+resInt_fr.getString("existe_pas");
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame,excepMessage);
                    // A single unknown component makes the whole mixture conductivity 0 after the
                    // message.
                    return 0;
                }
            }
            for (int i=0; i<molFractions.length; i++){                
                double Denominador = 0;
                for (int j=0; j<molFractions.length; j++){                
                    // For i = j the ratios are 1, so Aij = 2 and Fij = 4·1/4 = 1. A component's
                    // own term is never rescaled, and a one-component list gives its pure
                    // conductivity.
                    double Aij = (1 + tempMuV_m[i]/tempMuV_m[j] * Math.pow(molMasse[j]/molMasse[i],0.75) * ( Tx+criticalT[i])/(Tx+criticalT[j]) );
                    double Fij = ( Aij * Aij * (Tx + Math.pow(criticalT[j]*criticalT[i],0.5))/(Tx+criticalT[j]) / 4.);
                    Denominador += molFractions[j] * Fij;
                }    
                // Each component's conductivity is weighted by x_i / Σ_j x_j·Fij. Px plays no part
                // in the result.
                totallambdaV_m += molFractions[i] * tempLambdaV_m[i] / Denominador;
            }
            return totallambdaV_m;
        }
        else {
            totallambdaV_m = pureConductivity(Tx);
            return totallambdaV_m;
        }
    }
    
    @Override
    public double muV(double Tx, double Px) {  // DYNAMIC visc. [Pa*s]
        // Mixture viscosity by Wilke's rule. The component data are gathered first, then each pure
        // viscosity is weighted by x_i / Σ_j x_j·φij.
        double totalmuV_m = 0;
        double tempMuV_m[] = new double[molFractions.length];     // viscosity of each component
        double molMasse[] = new double[molFractions.length];    
        if (!pure){
            for (int j = 0; j < molFractions.length; j++){
                try {
                    ModifiableCorps subst = new ModifiableCorps(compNames[j], true);
                    tempMuV_m[j] = subst.pureViscosity(Tx);
                    molMasse[j] = subst.M;
                }
                catch (CorpsNotFoundException e) {
                    String excepMessage =resInt_fr.getString("Le_gaz")+compNames[j]+resInt_fr.getString("existe_pas");
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame,excepMessage);
                    // An unknown component makes the mixture viscosity 0 after the message.
                    return 0;
                }
            }
            for (int i=0; i<molFractions.length; i++){                
                double Denominador = 0;
                for (int j=0; j<molFractions.length; j++){                
                    double Aij = (1 + Math.pow(tempMuV_m[i]/tempMuV_m[j],0.5) * Math.pow(molMasse[j]/molMasse[i],0.25) );
                    // For i = j: A = 2, so φ = 4/√16 = 1. As in lambdaV, the diagonal term is x_i
                    // itself.
                    double Fij = ( Aij * Aij / Math.pow(  8 * (1+molMasse[i]/molMasse[j]) ,0.5) );
                    Denominador += molFractions[j] * Fij;
                }    
                totalmuV_m += molFractions[i] * tempMuV_m[i] / Denominador;
            }
            return totalmuV_m;
        }
        else {
            totalmuV_m = pureViscosity(Tx);
            return totalmuV_m;
        }
    }

    @Override
    public double getCp(double Cv) {     // J/kg/K
      // Mayer's relation on a mass basis: Cv (J/kg/K) + 1000·$R/M. For air: 718.3 +
      // 1000·$R/28.9578.
      return Cv + 1000.*$R/M;
    }

    @Override
    public Vector getGasComposition(){
      Vector data = new Vector();
      Double[] molFraction = new Double[compCount];
      Double[] massFraction = new Double[compCount];
      Double[] molecularMass = new Double[compCount];
      // For a mixture, each component's molar mass is recovered from M·w_i/x_i, because w_i =
      // x_i·M_i/M. For example, N2 in the 0.533/0.467 mixture gives back 28.0134.
      if(typeCorps == 4){
        for (int i = 0; i<compCount; i++){
            molFraction[i] = new Double(molFractions[i]);
            massFraction[i] = new Double(massFractions[i]);
            molecularMass[i] = new Double(M * massFractions[i] / molFractions[i]);    
        }
      }
      else{
        // For a pure gas, compNames is rebuilt from nom and molFraction and massFraction hold 1.0
        // in their only slot.
        compNames = new String[compCount];
        compNames[0] = nom;
        molFraction[0] = 1.0;
        massFraction[0] = 1.0;
        molecularMass[0] = new Double(M);
      }
      // Layout: count (boxed as Integer), names, mol fractions, mass fractions, molar masses, pci.
      // updateGasComp reads the first four elements in this order.
      data.addElement(compCount);
      data.addElement(compNames);
      data.addElement(molFraction);
      data.addElement(massFraction);
      data.addElement(molecularMass);
      data.addElement(pci);
      return data;
    }

    @Override
    public void updateGasComp(Vector data){     
      // liest die 'gastabcomp' eines Puffers //
      // oder
      // lirt einen strComposant des GazWahl vom Puffer und eine prop //
        // read the gas data from the buffer //
      Integer tmpCompCount = ((Integer) data.elementAt(0));
      // A count of zero or more means a composition vector in the getGasComposition layout. A
      // negative count marks a command whose elements 1 and 2 are strings.
      int compCount = tmpCompCount.intValue();
      if (compCount >= 0) {
        String[] compNames = new String[compCount];
        double[] molFraction = new double[compCount];
        double[] massFraction = new double[compCount];
        Double[] molFracTmp = new Double[compCount];
        Double[] massFracTmp = new Double[compCount];
        compNames = (String[]) data.elementAt(1);
        molFracTmp = (Double[]) data.elementAt(2);
        massFracTmp = (Double[]) data.elementAt(3);
        for(int i=0; i<compCount; i++){
          molFraction[i] = ((Double) molFracTmp[i]).doubleValue();
          massFraction[i] = ((Double) massFracTmp[i]).doubleValue();
        }
        // The composition is passed with both fraction arrays. normalize keeps the mol fractions
        // when they sum to 1 and otherwise converts from mass.
        updateSubstComp(compNames, molFraction, massFraction);
      }
      else {        // modif GazIdeal: setGasHum
      // bloc appele par un "balaStr" des gaz humides //
      // str[1] = setGasHum //
      // str[2] = humidité de l'air choisie //
        String str1 = (String) data.elementAt(1);
        String str2 = (String) data.elementAt(2);
        // "setGasHum" sets the water content: element 2 is the wanted water per unit of dry gas,
        // by mass. Any other command string is ignored.
        if(str1.equals("setGasHum")){ 
          double waterWanted = NumberUtil.parseDouble(str2);
          double http = waterWanted, watFr = 0;         // http = humidity wanted, watFr = water fraction
          // subNames has one fewer entry than compNames when water is present. Equal lengths
          // therefore mean the gas already contains water, and a longer compo means water must be
          // appended.
          String[] compo = new String[subNames.length+1];                              // in case there is no water, but water will be wanted
          double[] massFraction2 = new double[compo.length];
          if (compo.length == compNames.length){
              for (int i = 0; i<compo.length; i++) {
                  if (!compNames[i].equals(resInt_fr.getString("H2O"))){
                      compo[i] = compNames[i];
                      massFraction2[i] = massFractions[i];
                  }
                  else {
                      compo[i] = resInt_fr.getString("H2O");
                      watFr = massFractions[i];                                     // water saved for normalization
                      // Water is set to http·(1 − watFr). After the division below it becomes
                      // http/(1 + http), so the resulting humidityRatio equals http. For http =
                      // 0.01, the water mass fraction is about 0.0099.
                      massFraction2[i] = (http) * (1. - watFr);
                  }
              }
          } else {
              for (int i = 0; i<compo.length-1; i++) {
                  compo[i] = compNames[i];
                  massFraction2[i] = massFractions[i];
              }
              // Without water, the dry fractions already sum to 1, so watFr is 0 and water is
              // appended with mass http before the shared scaling.
              watFr = 0;
              compo[compo.length-1] = resInt_fr.getString("H2O"); 
              massFraction2[compo.length-1] = http; 
          }
          for (int i = 0; i<compo.length; i++) {
              try{
                // The instance is built only to check that the name exists, showing the usual
                // message if not. The scaling below runs either way.
                new ModifiableCorps(compo[i],true);
              } catch(CorpsNotFoundException e) {
                  JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("Le_gaz")+compo[i]+resInt_fr.getString("existe_pas"));
              }
              // Dividing by (1 − watFr) rescales the dry fractions to sum to 1, and dividing by (1
              // + http) makes the dry part 1/(1 + http) and water http/(1 + http), for a total of
              // 1.
              massFraction2[i] = massFraction2[i]/(http+1)/(1 - watFr);        // fraction calculation with referral to the normalized water-free air
          }
         // Passing null mol fractions leaves zeros, which forces normalize to derive the mol
         // fractions from these mass fractions.
         updateSubstComp(compo, null, massFraction2);
        }
      }
    }
}
