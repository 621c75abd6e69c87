/*
 * Computes water properties for the Corps framework: a saturation-pressure correlation,
 * vapour-side and liquid-side forms in reduced pressure and temperature, and forms in reduced
 * volume used near and above the critical point. All of these are scaled by PC, VC and TC.
 * enthalpyAt, volumeAt and specificVolume share one region choice: first the reduced pressure is
 * compared with a ±0.1% band around the saturation ratio, then the temperature is split at
 * reducedTempSat, 1 and reducedTempLimit; in the volume-based regions they bisect a reduced volume
 * through f_dicho before evaluating. The inv_* methods invert these by bisection over pressure or
 * temperature, choosing the bracket and the quality field xx from saturated end values. Several
 * helpers write the shared fields V, H, S and xx as side effects, so the order of calls decides
 * what those fields hold afterwards.
 */
package thermo.corps;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;


public final class Water extends Corps
{
    private double reducedSatPressure;
    /**
     * Targets for the Xusat and Xssat branches of f_dicho; inv_uv_T and inv_sv_T write them just
     * before starting those searches, so they always hold the last inverted state.
     */
    private double targetU;
    private double targetS;
    private double targetVolume;
    /**
     * The linear term liquidCorrA*tr + liquidCorrB opens pressureDerivative and residualEnthalpy;
     * the entropy-type forms carry -liquidCorrA instead, and residualEntropy adds liquidCorrB.
     */
    private double liquidCorrA;
    private double liquidCorrB;
    /**
     * Multiplies -ln(pr) in entropyResidual and tr/pr in vaporVolume, the two terms that grow
     * without bound as the reduced pressure goes to zero.
     */
    private double idealLogCoef;
    /**
     * coefI to coefZ, mixCoefA to mixCoefG2 and expCoefI to expCoefY make up the vapour-side
     * forms; residualEnthalpy, entropyResidual and vaporVolume all raise the same factor
     * exp(expCoefQ*(1 - tr)) to integer powers.
     */
    private double coefI;
    private double coefJ;
    private double coefK;
    private double coefL;
    private double coefM;
    private double coefN;
    private double coefO;
    private double coefP;
    private double coefQ;
    private double coefR;
    private double coefS;
    private double coefT;
    private double coefU;
    private double coefV;
    private double coefW;
    private double coefX;
    private double coefY;
    private double coefZ;
    private double mixCoefA;
    private double mixCoefB;
    private double mixCoefC;
    private double mixCoefD;
    private double mixCoefE;
    private double mixCoefF;
    private double mixCoefG2;
    private double expCoefI;
    private double expCoefJ;
    private double expCoefK;
    private double expCoefL;
    private double expCoefN;
    private double expCoefO;
    private double expCoefQ;
    private double expCoefR;
    private double expCoefW;
    private double expCoefX;
    private double expCoefY;
    private double expCoefZ;
    /**
     * coefAa to coefAh, together with expCoefZ, are the coefficients of satPressureRatio; coefAg
     * is 10^9 and coefAh is 6.
     */
    private double coefAa;
    private double coefAb;
    private double coefAc;
    private double coefAd;
    private double coefAe;
    private double coefAf;
    private double coefAg;
    private double coefAh;
    /**
     * Reduced bounds of the accepted temperature range: 273.15/TC (about 0.422) to 1073.15/TC
     * (about 1.658). enthalpyAt, volumeAt and specificVolume show a dialog and return -999 outside
     * it.
     */
    private double reducedTempMax;
    private double reducedTempMin;
    /**
     * Marks where the liquid side switches from the direct (pr, tr) forms to bisection in reduced
     * volume; multiplied by TC it gives 623.15.
     */
    private double reducedTempSat;
    private double densityLimitAtSat;
    /**
     * At or above this reduced temperature (863.15/TC, about 1.333), the supercritical side uses
     * the vapour forms at every pressure. Below it, pressures over densityLimit(tr) go through
     * bisection in reduced volume.
     */
    private double reducedTempLimit;
    /**
     * Coefficients of the quartic in ln(pressure) evaluated by Tsat_p.
     */
    private double satTempBase;
    private double satTempCoefA;
    private double satTempCoefB;
    private double satTempCoefC;
    private double satTempCoefD;
    /**
     * Shared by the static idealEnthalpy and idealEntropy, which read no instance state.
     */
    private static double idealCoeffA = 19.98266;
    private static double idealCoeffB = 6.835772;
    private static double idealCoeffC = 10.095227;
    private static double idealCoeffD = -5.673796;
    private static double idealCoeffE = 0.862761;
    private static double idealCoeffF = -0.049417;
    private static double idealCoeffG = 0.916411;
    /**
     * The constructor copies this public static value into hid0.
     */
    public static double s0Offset = -46.278220768138084;
    /**
     * coefAz to coefBh feed the liquid forms pressureDerivative, entropyDerivative and
     * liquidVolume. coefBi to coefCb feed the reduced-volume forms residualEntropy, dfPressure and
     * pressureIntegral. coefCc to coefCk form their polynomial in (tr - 1). coefCl to coefCx are
     * the corrections that volumeCorrection, dfVolume and dSdT add between reducedTempSat and the
     * critical temperature.
     */
    private double coefAz;
    private double coefAA;
    private double coefAB;
    private double coefAC;
    private double coefAD;
    private double coefAE;
    private double coefAF;
    private double coefAG;
    private double coefAH;
    private double coefAI;
    private double coefAJ;
    private double coefAK;
    private double coefAL;
    private double coefAM;
    private double coefAN;
    private double coefAO;
    private double coefAP;
    private double coefAQ;
    private double coefAR;
    private double coefAS;
    private double coefAT;
    private double coefAU;
    private double coefAV;
    private double coefAW;
    private double coefAX;
    private double coefAY;
    private double coefAZ;
    private double coefBa;
    private double coefBb;
    private double coefBc;
    private double coefBd;
    private double coefBe;
    private double coefBf;
    private double coefBg;
    private double coefBh;
    private double coefBi;
    private double coefBj;
    private double coefBk;
    private double coefBl;
    private double coefBm;
    private double coefBn;
    private double coefBo;
    private double coefBp;
    private double coefBq;
    private double coefBr;
    private double coefBs;
    private double coefBt;
    private double coefBu;
    private double coefBv;
    private double coefBw;
    private double coefBx;
    private double coefBy;
    private double coefBz;
    private double coefBA;
    private double coefBB;
    private double coefBC;
    private double coefBD;
    private double coefBE;
    private double coefBF;
    private double coefBG;
    private double coefBH;
    private double coefBI;
    private double coefBJ;
    private double coefBK;
    private double coefBL;
    private double coefBM;
    private double coefBN;
    private double coefBO;
    private double coefBP;
    private double coefBQ;
    private double coefBR;
    private double coefBS;
    private double coefBT;
    private double coefBU;
    private double coefBV;
    private double coefBW;
    private double coefBX;
    private double coefBY;
    private double coefBZ;
    private double coefCa;
    private double coefCb;
    private double coefCc;
    private double coefCd;
    private double coefCe;
    private double coefCf;
    private double coefCg;
    private double coefCh;
    private double coefCi;
    private double coefCj;
    private double coefCk;
    private double coefCl;
    private double coefCm;
    private double coefCn;
    private double coefCo;
    private double coefCp;
    private double coefCq;
    private double coefCr;
    private double coefCs;
    private double coefCt;
    private double coefCu;
    private double coefCv;
    private double coefCw;
    private double coefCx;

    /**
     * Fills the inherited Corps state and the coefficients, then derives Zc and the Leiner
     * constants. The derived block must stay last because it calls Tsat_p, psat_T and
     * pressureDerivative, which read the coefficients assigned above; run earlier, they would see
     * fields still at their default 0.0.
     */
    public Water()
    {
        // Only the last h0 assignment, 2548.0, remains, so u0 below is 2548.0 - 11.54 = 2536.46.
        h0 = 2518.0;
        h0 = 2501.593;
        h0 = 2454.0;
        h0 = 2600.0;
        h0 = 2548.0;
        u0 = h0-11.54;
        T0 = 273.15;
        hid0 = s0Offset;
        component[0] = "H2O";
        Comment = "H2O";
        // vGazComp receives the component array itself, so later writes to component[0] show
        // through in that entry.
        vGazComp.addElement(component);
        nom = new String(resInt_fr.getString("eau"));
        type_corps = "cond";
        typeCorps = 1;
        // M equals the 18.01528 divisor that idealEnthalpy and idealEntropy use for their per-mass
        // results.
        M = 18.01528;
        PC = 221.2;
        TC = 647.3;
        VC = 0.00317;
        idealLogCoef = 4.260321148;
        liquidCorrA = -0.00142686;
        liquidCorrB = 0.0012;
        // These read TC, so they must come after its assignment above.
        reducedTempMax = 1073.15/TC;
        reducedTempMin = 273.15/TC;
        reducedTempSat = 0.9626911787424688;
        // densityLimit is static and reads no fields, so it gives the same value here as it would
        // after the coefficients are set.
        densityLimitAtSat = densityLimit(reducedTempSat);
        reducedTempLimit = 863.15/TC;
        reducedSatPressure = 0.0;
        satTempBase = 372.8375899;
        satTempCoefA = 27.79773016;
        satTempCoefB = 2.368300616;
        satTempCoefC = 0.243800754;
        satTempCoefD = 0.020368598;
        coefI = 16.83599274;
        coefJ = 28.56067796;
        coefK = -54.38923329;
        coefL = 0.4330662834;
        coefM = -0.6547711697;
        coefN = 0.08565182058;
        coefO = 0.06670375918;
        coefP = 1.388983801;
        coefQ = 0.08390104328;
        coefR = 0.02614670893;
        coefS = -0.03373439453;
        coefT = 0.4520918904;
        coefU = 0.1069036614;
        coefV = -0.5975336707;
        coefW = -0.08847535804;
        coefX = 0.5958051609;
        coefY = -0.5159303373;
        coefZ = 0.2075021122;
        mixCoefA = 0.1190610271;
        mixCoefB = -0.09867174132;
        mixCoefC = 0.1683998803;
        mixCoefD = -0.05809438001;
        mixCoefE = 0.006552390126;
        mixCoefF = 0.0005710218649;
        mixCoefG2 = 193.6587558;
        expCoefI = -1388.522425;
        expCoefJ = 4126.607219;
        expCoefK = -6508.211677;
        expCoefL = 5745.984054;
        expCoefN = -2693.088365;
        expCoefO = 523.5718623;
        expCoefQ = 0.7633333333;
        expCoefR = 0.4006073948;
        expCoefW = 0.08636081627;
        expCoefX = -0.8532322921;
        expCoefY = 0.3460208861;
        expCoefZ = -7.691234564;
        coefAa = -26.08023696;
        coefAb = -168.1706546;
        coefAc = 64.23285504;
        coefAd = -118.9646225;
        coefAe = 4.16711732;
        coefAf = 20.9750676;
        coefAg = Math.pow(10.0,9.0);
        coefAh = 6.0;
        coefAz = 6824.687741;
        coefAA = -542.2063673;
        coefAB = -20966.66205;
        coefAC = 39412.86787;
        coefAD = -67332.77739;
        coefAE = 99023.81028;
        coefAF = -109391.1774;
        coefAG = 85908.41667;
        coefAH = -45111.68742;
        coefAI = 14181.38926;
        coefAJ = -2017.271113;
        coefAK = 7.982692717;
        coefAL = -0.02616571843;
        coefAM = 0.00152241179;
        coefAN = 0.02284279054;
        coefAO = 242.1647003;
        coefAP = 1.269716088/Math.pow(10.0,10.0);
        coefAQ = 2.074838328/Math.pow(10.0,7.0);
        coefAR = 2.17402/Math.pow(10.0,8.0);
        coefAS = 1.105710498/Math.pow(10.0,9.0);
        coefAT = 12.93441934;
        coefAU = 1.308119072/Math.pow(10.0,5.0);
        coefAV = 6.047626338/Math.pow(10.0,14.0);
        coefAW = 0.8438375405;
        coefAX = 0.0005362162162;
        coefAY = 1.72;
        coefAZ = 0.07342278489;
        coefBa = 0.0497585887;
        coefBb = 0.65371543;
        coefBc = 1.15/Math.pow(10.0,6.0);
        coefBd = 0.0000151080;
        coefBe = 0.14188;
        coefBf = 7.002753165;
        coefBg = 0.0002995284926;
        coefBh = 0.204;
        coefBi = -6.8399;
        coefBj = -0.0172260420;
        coefBk = -7.771750390;
        coefBl = 4.204607520;
        coefBm = -2.768070380;
        coefBn = 2.104197070;
        coefBo = -1.146495880;
        coefBp = 0.2231380850;
        coefBq = 0.1162503630;
        coefBr = -0.0820900544;
        coefBs = 0.0194129239;
        coefBt = -0.00169470576;
        coefBu = -4.3115770330;
        coefBv = 0.7086360850;
        coefBw = 12.36794550;
        coefBx = -12.03890040;
        coefBy = 5.404374220;
        coefBz = -0.9938650430;
        coefBA = 0.06275231820;
        coefBB = -7.7474301600;
        coefBC = -4.298850920;
        coefBD = 43.14305380;
        coefBE = -14.1619313;
        coefBF = 4.041724590;
        coefBG = 1.555463260;
        coefBH = -1.665689350;
        coefBI = 0.3248811580;
        coefBJ = 29.36553250;
        coefBK = 7.948418420/Math.pow(10.0,6.0);
        coefBL = 80.88597470;
        coefBM = -83.61533800;
        coefBN = 35.86365170;
        coefBO = 7.518959540;
        coefBP = -12.6160640;
        coefBQ = 1.097174620;
        coefBR = 2.121454920;
        coefBS = -0.5465295660;
        coefBT = 8.328754130;
        coefBU = 2.759717760/Math.pow(10.0,6.0);
        coefBV = -5.09073985/Math.pow(10.0,4.0);
        coefBW = 210.6363320;
        coefBX = 0.055289353350;
        coefBY = -0.2336365955;
        coefBZ = 0.3697071420;
        coefCa = -0.2596415470;
        coefCb = 0.0682808701300;
        coefCc = -257.16005530;
        coefCd = -151.87837150;
        coefCe = 22.2072320800;
        coefCf = -180.20395700;
        coefCg = 2357.09622000;
        coefCh = -14623.3569800;
        coefCi = 45429.1663000;
        coefCj = -70535.5643200;
        coefCk = 43815.7142800;
        coefCl = -1.7176167470;
        coefCm = 3.5263898750;
        coefCn = -2.6908993730;
        coefCo = 0.90709826050;
        coefCp = -0.11387911560;
        coefCq = 1.30102361300;
        coefCr = -2.6427777430;
        coefCs = 1.9967653620;
        coefCt = -0.66615570130;
        coefCu = 0.082708605890;
        coefCv = 0.00034266635350;
        coefCw = -0.0012365212580;
        coefCx = 0.0011550183090;
        // These match the bounds written out in the inversions: 273.15 and 1073.15 for
        // temperature, 1000 for pressure.
        Tmini = 273.15;
        Tmaxi = 1073.15;
        Pmaxi = 1000.0;
        muL_A = -52.843;
        muL_B = 3703.6;
        muL_C = 5.866;
        muL_D = -5.879e-29;
        muL_E = 10.0;
        muV_A = 0.00000061839;
        muV_B = 0.67779;
        muV_C = 847.23;
        muV_D = -73930.0;
        lambdaL_A = -0.432;
        lambdaL_B = 0.0057255;
        lambdaL_C = -0.000008078;
        lambdaL_D = 0.000000001861;
        lambdaV_A = 0.0021606;
        lambdaV_B = 0.76839;
        lambdaV_C = 3940.5;
        lambdaV_D = -445340.0;
        smin = 2.5;
        smax = 10.0;
        // Writes indices 0 to 6 of the inherited a_s, b_s and c_s arrays, so each needs at least
        // seven slots or the constructor throws ArrayIndexOutOfBoundsException.
        a_s[0] = 0.00080318179595428;
        a_s[1] = -0.000781148037369771;
        a_s[2] = 0.000309296981891213;
        a_s[3] = -0.0000641407204922560;
        a_s[4] = 0.00000735310147220832;
        a_s[5] = -0.000000441898212499023;
        a_s[6] = 0.0000000108766780171889;
        b_s[0] = -0.681925049213003;
        b_s[1] = 0.617204987128926;
        b_s[2] = -0.218491606052394;
        b_s[3] = 0.0402151044426287;
        b_s[4] = -0.00408521408634523;
        b_s[5] = 0.000217775312843189;
        b_s[6] = -0.00000476838609759270;
        c_s[0] = 27.1403590901514;
        c_s[1] = 29.0162573988492;
        c_s[2] = -40.7178447884376;
        c_s[3] = 13.9147934181028;
        c_s[4] = -2.16260525148077;
        c_s[5] = 0.160598613156694;
        c_s[6] = -0.00462448060014965;
        {
            // Combines the critical constants with M and the inherited $R; the factor 100.0 is the
            // same one that scales PC*VC throughout this class.
            Zc = PC*VC/TC*M/$R*100.0;
            // The saturation temperature at 0.1*PC (22.12) comes from the Tsat_p quartic alone,
            // without the Tsat_exact refinement.
            double tsatat01PC = this.Tsat_p(0.1*PC, 0.0);
            // Backward difference of pressureDerivative at reduced pressure 0.1 over a 0.1 step in
            // temperature, taken at reduced temperatures. Multiplying by 10.0 divides by that
            // step, then M/$R/1000.0 rescales the result.
            C_Leiner = 10.0*(pressureDerivative(0.1,tsatat01PC/TC) - pressureDerivative(0.1,(tsatat01PC - 0.1)/TC))*M/$R/1000.0;
            // 0.7*TC is 453.11, above 273.15, so psat_T takes it from satPressureRatio.
            K_Leiner = 5.37*(2.0 + 0.4343*Math.log(this.psat_T(0.7*TC, 0.0)/PC));
            q00_Leiner = 100000.0*PC*Math.pow((1000.0*$R*TC/M),0.5);
            L00_Leiner = Math.pow($R*TC/PC/60.0,0.333333) * 1e-08;
        }
    }

    // Saturation pressure divided by the critical pressure, at a reduced temperature
    private double satPressureRatio(double reducedTemp)
    {
        // tau is 0 at the critical temperature, where every term of the exponent vanishes and the
        // result is exp(0) = 1, so psat_T(TC) returns exactly PC.
        double tau = 1.0 - reducedTemp;
        return (Math.exp(
                (expCoefZ*tau + coefAa*Math.pow(tau,2.0) + coefAb*Math.pow(tau,3.0) +
                        coefAc*Math.pow(tau,4.0) + coefAd*Math.pow(tau,5.0))/reducedTemp / (1.0 + coefAe*tau + coefAf*Math.pow(tau,2.0)) -
                        tau/(coefAg*Math.pow(tau,2.0) + coefAh))
        );
    }

    /**
     * Quadratic in reduced temperature. It is compared with the reduced pressure to split the
     * supercritical side, and it serves as rho in the vapour forms. Its minimum lies at
     * 34.17061978/38.62761414, about 0.885. At 1.0 it gives about 0.887, at 700/TC about 1.378,
     * and at 863.15/TC about 4.52, which times PC is about 1000.
     */
    private static double densityLimit(double temp)
    {
        return 19.31380707*Math.pow(temp,2.0) + temp*(-34.17061978) + 15.74373327;
    }

    /**
     * Derivative of densityLimit: 2*19.31380707 = 38.62761414, with the same constant term.
     * residualEnthalpy and entropyResidual use it in their drho*10/rho factors.
     */
    private static double dDensityLimit(double x)
    {
        return x*38.62761414 - 34.17061978;
    }

    /**
     * H, S and V are assigned from return values after each call ends, overwriting what
     * residualEnthalpy, entropyResidual and vaporVolume wrote into those fields along the way. U
     * and Xh must come after, since they read this.H, this.S and this.V. For example, H 2800 and V
     * 0.2 at pressure 10 give U = 2800 - 10*0.2*100 = 2600.
     */
    @Override
    public final void etat_complet(double temp, double pressure, double frac)
    {
        this.H = enthalpyAt(pressure, temp, frac);
        this.S = volumeAt(pressure, temp, frac);
        this.V = specificVolume(pressure, temp, frac);
        this.U = this.H - pressure*this.V*100.0;
        this.Xh = this.H - this.S*this.T0_xh;
        this.T = temp;
        this.P = pressure;
    }

    // Functions whose roots the dichotomy solvers look for, selected by name
    public final double f_dicho(double temp,double arg,String name)
    {
        double temp2;
        // TRED serves only the betak branch; the other names pass temp and arg on unchanged, so
        // their meaning depends on the caller.
        double TRED = temp/TC;
        // Returns the saturation pressure at temp; Tsat_exact uses this name with the requested
        // pressure as the target and a temperature bracket.
        if (name.equals("betak"))
        {
            temp2 = PC*satPressureRatio(TRED);
            return temp2;
        }
        // pVDI and plVDI give a reduced pressure from the reduced volume arg and reduced
        // temperature temp; the volume searches in enthalpyAt, volumeAt and specificVolume match
        // it against pr.
        if (name.equals("pVDI"))
        {
            temp2 = dfPressure(arg,temp);
            return (temp2);
        }
        if (name.equals("plVDI"))
        {
            temp2 = dfVolume(arg,temp);
            return temp2;
        }
        if (name.equals("slVDI1"))
        {
            temp2 = entropyDerivative(arg, temp);
            return temp2;
        }
        if (name.equals("slVDI4"))
        {
            temp2 = dSdT(arg, temp);
            return temp2;
        }
        // hVDI reads the field xx, so each inversion sets xx before starting the search; within
        // the saturation band xx is the weight that blends the two phases.
        if (name.equals("hVDI")) return enthalpyAt(arg,temp,xx);
        if (name.equals("sVDI")) return volumeAt(arg,temp,1.0);
        // sVDI3 evaluates pressureIntegral in reduced units; inv_sT_p supplies the target already
        // divided by 100*PC*VC/TC.
        if (name.equals("sVDI3"))
        {
            temp2 = pressureIntegral(arg,temp);
            return (temp2);
        }
        if (name.equals("uVDI")) return gibbsFunction(arg,temp,1.0);
        // At the volume arg: the pressure comes from inv_vT_p at temp.
        if (name.equals("uvVDI")) return gibbsFunction(inv_vT_p(arg,temp),temp,1.0);
        if (name.equals("svVDI")) return volumeAt(inv_vT_p(arg,temp),temp,1.0);
        if (name.equals("VVDI")) return specificVolume(arg,temp,1.0);
        if (name.equals("VlVDI")) return specificVolume(arg,temp,0.0);
        if (name.equals("uVDI")) return gibbsFunction(arg,temp,1.0);
        // Vsat and Vsatliq let inv_uv_T and inv_sv_T find the temperature whose saturated volume
        // equals a given one.
        if (name.equals("Vsat")) return V_sat(temp);
        if (name.equals("Vsatliq")) return V_sat_liq(temp);
        // Zero where the quality implied by targetVolume equals the quality implied by targetU
        // between saturated liquid (frac 0) and vapour (frac 1) at temp, that is (v - vl)/(vv -
        // vl) = (u - ul)/(uv - ul). The equation is cross-multiplied, so no division occurs when
        // vv equals vl.
        if (name.equals("Xusat"))
        {
            double psat = this.psat_T(temp, 0.0);
            double vl = this.specificVolume(psat, temp, 0.0);
            double vv = this.specificVolume(psat, temp, 1.0);
            double ul = this.gibbsFunction(psat, temp, 0.0);
            double uv = this.gibbsFunction(psat, temp, 1.0);
            temp2 = (targetVolume - vl)*(uv - ul) - (targetU - ul)*(vv - vl);
            return temp2;
        }
        // Same cross-multiplied quality match as Xusat, with volumeAt values and targetS in place
        // of the energy values.
        if (name.equals("Xssat"))
        {
            double psat = this.psat_T(temp, 0.0);
            double vl = this.specificVolume(psat, temp, 0.0);
            double vv = this.specificVolume(psat, temp, 1.0);
            double sl = this.volumeAt(psat, temp, 0.0);
            double sv = this.volumeAt(psat, temp, 1.0);
            temp2 = (targetVolume - vl)*(sv - sl) - (targetS - sl)*(vv - vl);
            return temp2;
        }
        else
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, "function in f_dicho Eau does not exist: "+name);
        return 0.0;
    }

    /**
     * Each bracket subtracts the matching power of 0.298 in temperature/1000 (0.088804 = 0.298^2,
     * 3.3557... = 1/0.298), and the last term carries (temperature - 298.0). So every term is zero
     * at 298, and idealEnthalpy(298.0) returns 0. The sum is multiplied by 1000.0 because tempc is
     * in thousands, then divided by 18.01528.
     */
    public static double idealEnthalpy(double temperature)
    {
        double tempc;
        double result;

        tempc = temperature/1000.0;
        result = (idealCoeffA*(tempc-0.298) + idealCoeffB/2.0*(tempc*tempc-0.088804) +
                idealCoeffC/3.0*(tempc*tempc*tempc-0.026463591999999998) +
                idealCoeffD/4.0*(tempc*tempc*tempc*tempc-0.007886150415999998) +
                idealCoeffE/5.0*(tempc*tempc*tempc*tempc*tempc-0.0023500728239679992) -
                idealCoeffF*(1.0/tempc-3.3557046979865772) + idealCoeffG*Math.log(tempc/0.298))*1000.0 +
                8.314*(temperature-298.0);
        return result/18.01528;
    }

    /**
     * Fixes the fraction at 1.0, so inside the saturation band it returns the vapour end and sets
     * xx to 1.0.
     */
    public final double enthalpy(double pressure, double temp)
    {
        return enthalpyAt(pressure, temp, 1.0);
    }

    /**
     * Takes absolute pressure and temperature, chooses the form by region, and sets xx to the side
     * it chose: 1.0 for vapour, 0.0 for liquid, or the given xx inside the band. Example at temp
     * 700 (tr about 1.081): the band centres on 1, so pressure 100 (pr 0.452) lies below 0.999 and
     * under densityLimit 1.378, and residualEnthalpy answers. Pressure 400 (pr 1.808) lies above
     * the band and above 1.378, so the reduced volume is bisected between about 0.426 and 2.779.
     */
    public final double enthalpyAt(double pressure,double temp,double xx)
    {
        double tr, vvr, v_eq, vv1, vv2;
        double pr = pressure/PC;
        tr = temp/TC;
        densityLimit(tr);
        if (!(tr >= this.reducedTempMin && tr <= this.reducedTempMax))
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_116"));
            return -999.0;
        }
        // At or below TC the band centres on the saturation ratio; above TC it centres on 1, so
        // supercritical states still have a band from 0.999 to 1.001 times PC.
        if (temp <= TC) vvr = satPressureRatio(tr)*PC;
        else vvr = PC;
        double prSat = vvr/PC;
        // The fraction argument matters only inside this ±0.1% band; outside it the region alone
        // decides the phase.
        vv1 = prSat*0.999;
        vv2 = prSat*1.001;
        v_eq = V/VC;
        vaporVolume(prSat, tr);

        if (pr < vv1)
        {
            this.xx = 1.0;
            if (tr <= reducedTempSat)
            {
                return residualEnthalpy(pr,tr)*PC*VC*100.0;
            }
            if (pr <= densityLimit(tr))
            {
                return residualEnthalpy(pr,tr)*PC*VC*100.0;
            }
            // Vapour above reducedTempSat with pr over densityLimit: pVDI bisects the reduced
            // volume between 0.00499/VC (about 1.574) and 0.00881/VC (about 2.779), and
            // residualEntropy is evaluated at that volume.
            double vvmin = 0.00881/VC;
            double vvmax = 0.00499/VC;
            String pp = "pVDI";
            double tolr = 0.00001;
            v_eq = NumberUtil.dichoSecond(bySecondArgument, pr, tr, pp, vvmax, vvmin, tolr);
            return residualEntropy(v_eq, tr)*PC*VC*100.0;
        }
        if (pr >= vv1 && pr < vv2)
        {
            // enth1 is the vapour form and enth2 the liquid form at the same pr, blended linearly:
            // xx 0.25 with enth2 1500 and enth1 2600 gives 1500 + 0.25*1100 = 1775.
            double enth1 = residualEnthalpy(pr, tr)*PC*VC*100.0;
            double enth2 = pressureDerivative(pr, tr)*PC*VC*100.0;
            this.xx = xx;
            return enth2 + xx*(enth1 - enth2);
        }

        // Compressed liquid up to reducedTempSat uses the direct (pr, tr) liquid form.
        if (tr <= reducedTempSat)
        {
            this.xx = 0.0;
            return pressureDerivative(pr, tr)*PC*VC*100.0;
        }
        if (tr > reducedTempSat && tr < 1.0)
        {
            // Between reducedTempSat and 1, plVDI bisects the liquid volume from 0.00131/VC (about
            // 0.413) up to liquidVolume at the saturation ratio; the multiply and divide by VC
            // cancel. volumeCorrection then gives the result, and V keeps the volume found.
            double vvmin = 0.00131/VC;
            double vvmax = liquidVolume(prSat, tr)*VC;
            double vvmax2 = vvmax/VC;
            v_eq = NumberUtil.dichoSecond(bySecondArgument, pr, tr, "plVDI", vvmin, vvmax2, 0.00001);
            this.xx = 0.0;
            dfVolume(v_eq, tr);
            V = v_eq*VC;
            return volumeCorrection(v_eq, tr)*PC*VC*100.0;
        }

        // Past this point the temperature is at or above TC and the pressure lies above the band.
        this.xx = 1.0;

        if (tr <= reducedTempSat)
        {
            return residualEnthalpy(pr, tr)*PC*VC*100.0;
        }
        if (tr < reducedTempLimit)
        {
            double pr1 = densityLimit(tr);
            double hcvmax, hcvmin;
            double pk1 = PC;
            if (pr <= pr1)
            {
                return residualEnthalpy(pr, tr)*PC*VC*100.0;
            }
            // Bracket for the reduced-volume search: up to pr 5 it spans about 0.426 to 2.779, and
            // above that about 0.284 to 1.420.
            if (pr <= 5.0)
            {
                hcvmax = 0.00881/VC;
                hcvmin = 0.00135/VC;
            }
            else
            {
                hcvmax = 0.0045/VC;
                hcvmin = 0.0009/VC;
            }
            v_eq = NumberUtil.dichoSecond(bySecondArgument, pr, tr, "pVDI", hcvmin, hcvmax, 0.000001);
            dfPressure(v_eq, tr);
            vaporVolume(pr, tr);
            V = v_eq*VC;
            return residualEntropy(v_eq, tr)*PC*VC*100.0;
        }
        // At or above reducedTempLimit the vapour form covers every pressure.
        return residualEnthalpy(pr, tr)*PC*VC*100.0;
    }

    /**
     * Liquid form in reduced pressure and temperature; enthalpyAt scales it by PC*VC*100 =
     * 221.2*0.00317*100, about 70.12. Its terms are built around root = W + sqrt(v8), the same
     * construction liquidVolume and entropyDerivative use.
     */
    private double pressureDerivative(double pr, double tr)
    {
        double v3, v4, v5, v6, v7, v8, v9;
        double W;
        double root, poly, dens, lin, d14, d16;
        v7 = liquidCorrA*tr + liquidCorrB;
        v3 = tr*tr*tr;
        v4 = tr*tr*tr*tr;
        v5 = tr*tr*tr*tr*tr;
        v6 = tr*tr*tr*tr*tr*tr;
        W = 1.0 - coefAW*(tr*tr) - coefAX/v6;
        v8 = coefAY*(W*W) - 2.0*coefAZ*tr + 2.0*coefBa*pr;
        // A negative discriminant is clamped to 0, so Math.pow(v8, 0.5) produces no NaN from a
        // negative value and root falls back to W.
        if (v8 < 0.0) v8 = 0.0;
        root = W + Math.pow(v8,0.5);
        v9 = -2.0*coefAW*tr + 6.0*coefAX/(tr*v6);

        poly = coefAz*tr + coefAA - coefAC*(tr*tr) - 2.0*coefAD*v3 - 3.0*coefAE*v4 - 4.0*coefAF*v5
                - 5.0*coefAG*v6 - 6.0*coefAH*(tr*v6) - 7.0*coefAI*(v4*v4) - 8.0*coefAJ*(v3*v6);
        // dens divides by root^(5/17), so root must stay nonzero for a finite result.
        dens = coefAK/Math.pow(root,5.0/1.7E1)
                *(root*(17.0*(root/29.0 - W/12.0) + tr*5.0*v9/12.0) + coefAZ*tr - (coefAY - 1.0)*tr*W*v9);
        d14 = coefBc + Math.pow(tr,19.0);
        lin = pr*(coefAL - coefAN*tr*tr + coefAO*(tr*9.0 + coefBb)*Math.pow(coefBb - tr,9.0)
                + coefAP*(20.0*Math.pow(tr,19.0) + coefBc)/Math.pow(d14,2.0));
        d16 = coefBd + v5*v6;

        return v7 + poly + dens + lin
                - (12.0*(v5*v6) + coefBd)/Math.pow(d16,2.0)*(coefAQ*pr + coefAR*(pr*pr) + coefAS*(pr*pr*pr))
                + coefAT*Math.pow(tr,18.0)*(17.0*coefBe + 19.0*(tr*tr))*(1.0/Math.pow(coefBf + pr,3.0) + coefBg*pr)
                + (coefAU*coefBh*(pr*pr*pr) + 21.0*coefAV/Math.pow(tr,20.0)*(pr*pr*pr*pr));
    }

    /**
     * Liquid form between reducedTempSat and 1, in reduced volume: residualEntropy plus terms in
     * Tmoins = (1 - tr)/(1 - reducedTempSat). Tmoins is 1 at reducedTempSat and 0 at tr = 1. There
     * every added term carries Tmoins^2 or a higher power and vanishes, so the result equals
     * residualEntropy at the critical temperature.
     */
    private double volumeCorrection(double vr, double tr)
    {
        double Tmoins;
        double temp1, temp9, temp7;
        temp1 = vr*vr*vr;
        temp9 = temp1*vr;
        temp7 = residualEntropy(vr, tr);
        Tmoins = (1.0 - tr)/(1.0 - reducedTempSat);
        temp7 = temp7 +
                Tmoins*Tmoins*(coefCl*(Tmoins*-2.0 + 3.0/(1.0 - reducedTempSat)) + coefCm/vr*(-Tmoins + 3.0/(1.0 - reducedTempSat)) +
                        coefCn/vr/vr*(3.0/(1.0 - reducedTempSat)) + coefCo/temp1*(Tmoins + 3.0/(1.0 - reducedTempSat)) +
                        coefCp/temp9*(Tmoins*2.0 + 3.0/(1.0 - reducedTempSat)))
                + Tmoins*Tmoins*Tmoins*(coefCq*(Tmoins*-3.0 + 4.0/(1.0 - reducedTempSat)) + coefCr/vr*(Tmoins*-2.0 + 4.0/(1.0 - reducedTempSat)) +
                        coefCs/vr/vr*(-Tmoins + 4.0/(1.0 - reducedTempSat)) + coefCt/temp1*(4.0/(1.0 - reducedTempSat)) +
                        coefCu/temp9*(Tmoins + 4.0/(1.0 - reducedTempSat)))
                - Math.pow(Tmoins, 31.0)*(coefCv*(Tmoins*31.0 - 32.0/(1.0 - reducedTempSat)) +
                        coefCw*vr*(Tmoins*32.0 - 32.0/(1.0 - reducedTempSat)) +
                        coefCx*vr*vr*(Tmoins*33.0 - 32.0/(1.0 - reducedTempSat)));
        return temp7;
    }

    /**
     * Vapour-side form in reduced pressure and temperature; it writes the scaled value into H and
     * returns the unscaled one. temp3 = exp(expCoefQ*(1 - tr)) is 1 at tr = 1 and grows as tr
     * falls. The 1/pr^4 to 1/pr^6 groups make pr = 0 give infinities, so callers keep pressures
     * positive.
     */
    private double residualEnthalpy(double pr, double tr)
    {
        double temp, temp2, temp3, temp5, temp6, temp7, temp8, temp9, temp10, temp11, temp12, temp13;
        double temp14, temp15, temp16, temp17, temp18, temp19, temp20, rho, drho;
        temp = liquidCorrA*tr + liquidCorrB;
        temp3 = Math.exp(expCoefQ*(1.0 - tr));
        temp2 = coefI*tr + coefJ - coefL*Math.pow(tr,2.0) - 2.0*coefM*Math.pow(tr,3.0) - 3.0*coefN*Math.pow(tr,4.0);
        temp5 = pr*(coefO*(1.0 + 13.0*expCoefQ*tr)*Math.pow(temp3,13.0) + coefP*(1.0 + 3.0*expCoefQ*tr)*Math.pow(temp3,3.0))
                + Math.pow(pr,2.0)*(coefQ*(1.0 + 18.0*expCoefQ*tr)*Math.pow(temp3,18.0) + coefR*(1.0 + 2.0*expCoefQ*tr)*Math.pow(temp3,2.0) + coefS*(1.0 + expCoefQ*tr)*temp3)
                + Math.pow(pr,3.0)*(coefT*(1.0 + 18.0*expCoefQ*tr)*Math.pow(temp3,18.0) + coefU*(1.0 + 10.0*expCoefQ*tr)*Math.pow(temp3,10.0))
                + Math.pow(pr,4.0)*(coefV*(1.0 + 25.0*expCoefQ*tr)*Math.pow(temp3,25.0) + coefW*(1.0 + 14.0*expCoefQ*tr)*Math.pow(temp3,14.0))
                + Math.pow(pr,5.0)*(coefX*(1.0 + 32.0*expCoefQ*tr)*Math.pow(temp3,32.0) + coefY*(1.0 + 28.0*expCoefQ*tr)*Math.pow(temp3,28.0) + coefZ*(1.0 + 24.0*expCoefQ*tr)*Math.pow(temp3,24.0));
        // rho is densityLimit(tr); temp13 scales the bracket by pr^11/rho^10, so with pr equal to
        // rho it is pr times the bracket.
        rho = densityLimit(tr);
        drho = dDensityLimit(tr);
        temp6 = (1.0 + tr*10.0*drho/rho)*mixCoefG2;
        temp7 = (1.0 + tr*(drho*10.0/rho + expCoefQ))*expCoefI*temp3;
        temp8 = (1.0 + tr*(drho*10.0/rho + 2.0*expCoefQ))*expCoefJ*Math.pow(temp3,2.0);
        temp9 = (1.0 + tr*(drho*10.0/rho + 3.0*expCoefQ))*expCoefK*Math.pow(temp3,3.0);
        temp10 = (1.0 + tr*(drho*10.0/rho + 4.0*expCoefQ))*expCoefL*Math.pow(temp3,4.0);
        temp11 = (1.0 + tr*(drho*10.0/rho + 5.0*expCoefQ))*expCoefN*Math.pow(temp3,5.0);
        temp12 = (1.0 + tr*(drho*10.0/rho + 6.0*expCoefQ))*expCoefO*Math.pow(temp3,6.0);
        temp13 = pr*Math.pow(pr,10.0)/Math.pow(rho,10.0)*(temp6+temp7+temp8+temp9+temp10+temp11+temp12);
        // Each fraction group divides by 1/pr^n plus exponential terms; temp15 equals -tr times
        // the tr-derivative of temp14, and temp18 and temp20 relate the same way to temp17 and
        // temp19.
        temp14 = 1.0/Math.pow(pr,4.0) + expCoefR*Math.pow(temp3,14.0);
        temp15 = expCoefQ*tr*(14.0*expCoefR*Math.pow(temp3,14.0));
        temp16 = (mixCoefA*(1.0 + 12.0*expCoefQ*tr - temp15/temp14)*Math.pow(temp3,12.0)
                + mixCoefB*(1.0 + 11.0*expCoefQ*tr - temp15/temp14)*Math.pow(temp3,11.0))/temp14;
        temp17 = 1.0/Math.pow(pr,5.0) + expCoefW*Math.pow(temp3,19.0);
        temp18 = expCoefQ*tr*(19.0*expCoefW*Math.pow(temp3,19.0));
        temp16 = temp16 + (mixCoefC*(1.0 + 24.0*expCoefQ*tr - temp18/temp17)*Math.pow(temp3,24.0)
                + mixCoefD*(1.0 + 18.0*expCoefQ*tr - temp18/temp17)*Math.pow(temp3,18.0))/temp17;
        temp19 = 1.0/Math.pow(pr,6.0) + expCoefX*Math.pow(temp3,54.0) + expCoefY*Math.pow(temp3,27.0);
        temp20 = expCoefQ*tr*(54.0*expCoefX*Math.pow(temp3,54.0) + 27.0*expCoefY*Math.pow(temp3,27.0));
        temp16 = temp16 + (mixCoefE*(1.0 + 24.0*expCoefQ*tr - temp20/temp19)*Math.pow(temp3,24.0)
                + mixCoefF*(1.0 + 14.0*expCoefQ*tr - temp20/temp19)*Math.pow(temp3,14.0))/temp19;
        H = (temp + temp2 - temp5 - temp16 + temp13)*PC*VC*100.0;
        return temp + temp2 - temp5 - temp16 + temp13;
    }

    /**
     * Form in reduced volume vr and reduced temperature. term0 to term4 are grouped by powers of
     * tm = tr - 1, term5 holds the tr^-22 and tr^-23 terms and the v6 group, and term6 is the
     * polynomial in tm from coefCc to coefCk. vr must be positive for Math.log(vr).
     */
    private double residualEntropy(double vr, double tr)
    {
        double v3, v4, v5, v6, tm;
        double term0, term1, term2, term3, term4, term5, term6;
        v3 = vr*vr*vr;
        v4 = v3*vr;
        v5 = v4*vr;
        v6 = v5*vr;
        tm = tr - 1.0;
        term0 = -coefBu + 2.0*coefBk/vr + 3.0*coefBl/vr/vr + 4.0*coefBm/v3 + 5.0*coefBn/v4 + 6.0*coefBo/v5
                + 7.0*coefBp/v6 + 8.0*coefBq/vr/v6 + 9.0*coefBr/v4/v4 + 10.0*coefBs/v3/v6 + 11.0*coefBt/v5/v5
                + coefBu*Math.log(vr);
        term1 = coefBv*vr + coefBw/vr + coefBx/vr/vr + coefBy/v3 + coefBz/v4 + coefBA/v5 + coefBB*Math.log(vr);
        term2 = -coefBB - coefBW - coefBv*vr + coefBw/vr + 2.0*coefBx/vr/vr + 3.0*coefBy/v3 + 4.0*coefBz/v4
                + 5.0*coefBA/v5 - 2.0*coefBC*vr - 2.0*coefBD/vr - 2.0*coefBE/vr/vr - 2.0*coefBF/v3 - 2.0*coefBG/v4
                - 2.0*coefBH/v5 - 2.0*coefBI/v6 - 2.0*coefBJ*Math.log(vr);
        term3 = -coefBJ - 2.0*coefBC*vr + coefBE/vr/vr + 2.0*coefBF/v3 + 3.0*coefBG/v4 + 4.0*coefBH/v5
                + 5.0*coefBI/v6 - coefBJ*Math.log(vr)
                + (-(3.0*coefBK*vr) - 3.0*coefBL/vr - 3.0*coefBM/vr/vr - 3.0*coefBN/v3 - 3.0*coefBO/v4
                - 3.0*coefBP/v5 - 3.0*coefBQ/v6 - 3.0*coefBR/vr/v6 - 3.0*coefBS/v4/v4 - 3.0*coefBT*Math.log(vr));
        term4 = -coefBT - 3.0*coefBK*vr - coefBL/vr + coefBN/v3 + 2.0*coefBO/v4 + 3.0*coefBP/v5
                + 4.0*coefBQ/v6 + 5.0*coefBR/vr/v6 + 6.0*coefBS/v4/v4 - 2.0*coefBT*Math.log(vr);
        term5 = (23.0*coefBU + 28.0*coefBV/v5)/Math.pow(tr,22.0) + -(24.0*coefBU + 29.0*coefBV/v5)/Math.pow(tr,23.0)
                + v6*(-(3.0*coefBX/tr/tr) - 2.0*coefBY/tr/tr/tr - coefBZ/tr/tr/tr/tr + coefCb/Math.pow(tr,6.0));
        term6 = coefCc + coefCd*(tr + 1.0)*tm
                + coefCe*(tr*2.0 + 1.0)*Math.pow(tm,2.0) + coefCf*(tr*3.0 + 1.0)*Math.pow(tm,3.0)
                + coefCg*(tr*4.0 + 1.0)*Math.pow(tm,4.0) + coefCh*(tr*5.0 + 1.0)*Math.pow(tm,5.0)
                + coefCi*(tr*6.0 + 1.0)*Math.pow(tm,6.0) + coefCj*(tr*7.0 + 1.0)*Math.pow(tm,7.0)
                + coefCk*(tr*8.0 + 1.0)*Math.pow(tm,8.0);
        return liquidCorrB + coefBi - coefBW + term0 + -term1 + term2*tm + term3*(tm*tm)
                + term4*(tm*tm*tm) + term5 + -term6;
    }

    /**
     * Compares the enthalpy with the two saturated values at the saturation temperature (or with
     * the single value at TC above PC) to choose superheated, two-phase or liquid. It then bisects
     * temperature with hVDI after setting xx, and returns -999 after a dialog past the ends 273.15
     * and 1073.15.
     */
    @Override
    public final double inv_hp_T(double enthalpy, double pressure)
    {
        double h_liq, vsat;
        double pr = pressure/PC;
        // Pressures above 1000 (Pmaxi), and pressures not above zero, are rejected with -999.
        if (!(pressure <= 1000.0 && pressure > 0.0))
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("press_hors_lim"));
            return -999.0;
        }
        // Above PC both end values become the one frac-1 value at TC and the requested pressure.
        double tsatx = pressure <= PC? this.Tsat_exact(pressure): TC;
        double psatx = this.psat_T(tsatx, 0.0);
        // A relative gap under 0.001 snaps psatx to the requested pressure: pressure 1.0 with
        // psatx 1.0005 gives 0.0005, and psatx becomes 1.0.
        double ecart = Math.abs((pressure - psatx)/pressure);
        if (ecart < 0.001) psatx = pressure;

        if (pressure <= PC)
        {
            // h_liq holds the frac 1.0 value and vsat the frac 0.0 value; the comparisons below
            // use them in that sense.
            h_liq = this.enthalpyAt(psatx, tsatx, 1.0);
            vsat = this.enthalpyAt(psatx, tsatx, 0.0);
        }
        else
            h_liq = vsat = this.enthalpyAt(pressure, tsatx, 1.0);
        // At or above the frac-1 value the state is superheated; the bracket runs from tsatx to
        // 1073.15 with tolerance 0.001.
        if (enthalpy >= h_liq)
        {
            if (enthalpy <= enthalpyAt(pressure, 1073.15, 1.0))
            {
                xx = 1.0;
                return NumberUtil.dichoSecond(this, enthalpy, pressure, "hVDI", tsatx, 1073.15, 0.001);
            }
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("enth_trop_grande"));
            return -999.0;
        }
        if (enthalpy >= vsat)
        {
            // Between the two saturated values the quality is linear in enthalpy: vsat 400, h_liq
            // 2600 and enthalpy 1500 give xx = 1100/2200 = 0.5, returned with tsatx.
            xx = (enthalpy-vsat)/(h_liq-vsat);
            return tsatx;
        }
        // Liquid: the bracket runs from 273.15 to tsatx, provided the enthalpy is at least the
        // frac-0 value at 273.15 and psatx.
        if (enthalpy >= enthalpyAt(psatx, 273.15, 0.0))
        {
            xx = 0.0;
            return NumberUtil.dichoSecond(this, enthalpy, pressure, "hVDI", 273.15, tsatx, 0.00001);
        }
        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("enth_trop_petite"));
        return -999.0;
    }

    /**
     * Splits into three bands of reduced temperature (up to reducedTempSat, up to 1, above). Each
     * band compares hval with saturated or boundary enthalpies to set xx and picks a pressure
     * bracket inside 0.000001 to 1000 for an hVDI search, or returns psatx in the two-phase case.
     */
    @Override
    public final double inv_hT_p(double hval, double temp)
    {
        if (temp <= 1073.15 && temp >= 273.15)
        {
            double psatx = this.psat_T(temp, 0.0);
            double tred = temp/TC;
            double pressure;
            if (tred <= reducedTempSat)
            {
                double h1 = enthalpyAt(psatx, temp, 1.0);
                // Snapping h1 to hval within 0.1% sends near-saturated vapour to the two-phase
                // case, where it gets xx exactly 1.
                double ecart = Math.abs((hval-h1)/hval);
                if (ecart < 0.001) h1 = hval;
                if (hval > h1)
                {
                    // Vapour below psatx: hval may not exceed the value at 0.000001, the lowest
                    // pressure searched.
                    if (hval <= enthalpyAt(0.000001, temp, 1.0))
                    {
                        xx = 1.0;
                        pressure = NumberUtil.dichoSecond(bySecondArgument, hval, temp, "hVDI", 0.000001, psatx, 0.0001);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("enth_trop_grande"));
                        return -999.0;
                    }
                }
                else
                {
                    double h2 = enthalpyAt(psatx, temp, 0.0);
                    ecart = Math.abs((hval-h2)/hval);
                    if (ecart < 0.001) h2 = hval;
                    if (hval >= h2)
                    {
                        pressure = psatx;
                        xx = (hval-h2)/(h1-h2);
                    }
                    else
                    {
                        // Compressed liquid: hval must be at least the frac-0 value at 1000. The
                        // inv_zone_liq dialog is shown, and the search from psatx to 1000 still
                        // runs.
                        if (hval >= enthalpyAt(1000.0, temp, 0.0))
                        {
                            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("inv_zone_liq"));
                            xx = 0.0;
                            pressure = NumberUtil.dichoSecond(bySecondArgument, hval, temp, "hVDI", psatx, 1000.0, 0.0001);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("enth_trop_petite"));
                            return -999.0;
                        }
                    }
                }
            }
            else if (tred <= 1.0)
            {
                double h1 = enthalpyAt(psatx, temp, 0.0);
                double h2 = enthalpyAt(psatx, temp, 1.0);
                // Here h1 is the frac-0 and h2 the frac-1 value at psatx, the reverse of the band
                // above.
                if (hval < h1)
                {
                    if (hval >= enthalpyAt(1000.0, temp, 0.0))
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("inv_zone_liq"));
                        xx = 0.0;
                        pressure = NumberUtil.dichoSecond(bySecondArgument,hval,temp,"hVDI",psatx,1000.0,0.0001);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("enth_trop_petite"));
                        return -999.0;
                    }
                }
                else if (hval >= h1 && hval <= h2)
                {
                    pressure = psatx;
                    xx = (hval-h1)/(h2-h1);
                }
                else
                {
                    // The vapour root lies below the saturation pressure, so the search runs up
                    // to psatx.
                    xx = 1.0;
                    pressure = NumberUtil.dichoSecond(bySecondArgument, hval, temp, "hVDI", 0.000001, psatx, 0.0001);
                }
            }
            else
            {
                // Above TC, pmin = densityLimit(tred)*PC splits the search, and h1 at pmin decides
                // the side; at 700 pmin is about 1.378*221.2 = 304.8.
                double pmin = densityLimit(tred)*PC;
                double h1 = enthalpyAt(pmin, temp, 1.0);
                if (hval <= enthalpyAt(0.000001, temp, 1.0))
                {
                    xx = 1.0;
                    if (hval > h1)
                    {
                        pressure = NumberUtil.dichoSecond(bySecondArgument, hval, temp, "hVDI", 0.000001, pmin, 0.0001);
                    }
                    else
                    {
                        pressure = NumberUtil.dichoSecond(bySecondArgument, hval, temp, "hVDI", pmin, 1000.0, 0.0001);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("enth_trop_grande"));
                    return -999.0;
                }
            }
            return pressure;
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("temp_hors_lim"));
            return -999.0;
        }
    }

    /**
     * Mirrors inv_hp_T with volumeAt values and sVDI: same pressure check, same snapping of psatx,
     * then a superheated, two-phase or liquid search over temperature.
     */
    @Override
    public final double inv_sp_T(double sval, double pressure)
    {
        double pr = pressure/PC;
        if (!(pressure <= 1000.0 && pressure > 0.0))
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("press_hors_lim"));
            return -999.0;
        }
        double tsatx = pressure <= PC? this.Tsat_exact(pressure): TC;
        double psatx = this.psat_T(tsatx, 0.0);
        double vsat, svap;
        double ecart = Math.abs((pressure - psatx)/pressure);
        if (ecart < 0.001) psatx = pressure;
        // svap is the frac-1 value and vsat, below, the frac-0 value; the superheated case returns
        // before vsat is computed.
        svap = volumeAt(psatx, tsatx, 1.0);
        if (sval >= svap)
        {
            if (sval <= volumeAt(psatx, 1073.15, 1.0))
            {
                xx = 1.0;
                return NumberUtil.dichoSecond(this,sval,pressure,"sVDI",tsatx,1073.15,0.0001);
            }
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("entr_trop_grande"));
            return -999.0;
        }
        vsat = volumeAt(psatx, tsatx, 0.0);
        if (sval >= vsat)
        {
            xx = (sval-vsat)/(svap-vsat);
            return tsatx;
        }
        else if (sval >= volumeAt(psatx, 273.15, 0.0))
        {
            xx = 0.0;
            // The tolerance scales with the target: sval 1.3 gives 1.3e-6.
            return NumberUtil.dichoSecond(this,sval,pressure,"sVDI",273.15,tsatx,sval*0.000001);
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("entr_trop_petite"));
            return -999.0;
        }
    }

    /**
     * Uses the three temperature bands of inv_hT_p with volumeAt values and the same 0.1%
     * snapping; only the near-critical vapour case may search in reduced volume instead of
     * pressure.
     */
    @Override
    public final double inv_sT_p(double sval, double temp)
    {
        if (!(temp <= 1073.15 && temp >= 273.15))
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("temp_hors_lim"));
            return -999.0;
        }
        double psatx = this.psat_T(temp, 0.0);
        double tred = temp/TC;
        double pressure;
        if (tred <= reducedTempSat)
        {
            double v1 = volumeAt(psatx, temp, 1.0);
            double ecart = Math.abs((sval-v1)/sval);
            if (ecart < 0.001) v1 = sval;
            if (sval > v1)
            {
                if (sval <= volumeAt(0.000001, temp, 1.0))
                {
                    xx = 1.0;
                    pressure = NumberUtil.dichoSecond(bySecondArgument, sval, temp, "sVDI", 0.000001, psatx, 0.0001);
                }
                else
                {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("entr_trop_grande"));
                    return -999.0;
                }
            }
            else
            {
                double v2 = volumeAt(psatx, temp, 0.0);
                ecart = Math.abs((sval-v2)/sval);
                if (ecart < 0.001) v2 = sval;
                if (sval >= v2)
                {
                    xx = (sval-v2)/(v1-v2);
                    pressure = psatx;
                }
                else
                {
                    if (sval >= volumeAt(1000.0, temp, 0.0))
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("inv_zone_liq"));
                        xx = 0.0;
                        pressure = NumberUtil.dichoSecond(bySecondArgument,sval,temp,"sVDI",psatx,1000.0,0.0001);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame,resInt_fr.getString("entr_trop_petite"));
                        return -999.0;
                    }
                }
            }
        }
        else if (tred <= 1.0)
        {
            double v1 = volumeAt(psatx, temp, 0.0);
            double v2 = volumeAt(psatx, temp, 1.0);
            if (sval < v1)
            {
                if (sval >= volumeAt(1000.0, temp, 0.0))
                {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("inv_zone_liq"));
                    xx = 0.0;
                    pressure = NumberUtil.dichoSecond(bySecondArgument, sval, temp, "sVDI", psatx, 1000.0, 0.0001);
                }
                else
                {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("entr_trop_petite"));
                    return -999.0;
                }
            }
            else if (sval >= v1 && sval <= v2)
            {
                xx = (sval-v1)/(v2-v1);
                pressure = psatx;
            }
            else
            {
                // Near-critical vapour: values above the frac-1 value at pmin are searched in
                // pressure below pmin. Otherwise the target is divided by 100*PC*VC/TC, the
                // inverse of volumeAt's scaling, and sVDI3 bisects the reduced volume between
                // about 1.574 and 2.779.
                double pmin = densityLimit(tred)*PC;
                double pr;
                if (sval > volumeAt(pmin, temp, 1.0))
                {
                    xx = 1.0;
                    pressure = NumberUtil.dichoSecond(bySecondArgument, sval, temp, "sVDI", 0.000001, pmin, 0.0001);
                }
                else
                {
                    pr = NumberUtil.dichoSecond(bySecondArgument, sval/100.0/PC/VC*TC, tred, "sVDI3", 0.00499/VC, 0.00881/VC, 0.0001);
                    xx = 1.0;
                    // pr holds the reduced volume found; dfPressure turns it into a reduced
                    // pressure, which PC scales back.
                    pressure = this.dfPressure(pr, tred)*PC;
                }
            }
        }
        else
        {
            // Above TC the same pmin split as in inv_hT_p applies, here with volumeAt values.
            double pmin = densityLimit(tred)*PC;
            double v1 = volumeAt(pmin, temp, 1.0);
            if (sval <= volumeAt(0.000001, temp, 1.0))
            {
                xx = 1.0;
                if (sval > v1)
                {
                    pressure = NumberUtil.dichoSecond(bySecondArgument, sval, temp, "sVDI", 0.000001, pmin, 0.0001);
                }
                else
                {
                    pressure = NumberUtil.dichoSecond(bySecondArgument, sval, temp, "sVDI", pmin, 1000.0, 0.0001);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(NumberUtil.parentFrame, resInt_fr.getString("entr_trop_grande"));
                return -999.0;
            }
        }
        return pressure;
    }

    /**
     * Same three-band structure as inv_hT_p, using specificVolume values and VVDI searches.
     */
    @Override
    public final double inv_vT_p(double vval, double temp)
    {
        if (temp <= 1073.15 && temp >= 273.15)
        {
            double psatx = this.psat_T(temp, 0.0);
            double trr = temp/TC;
            double prr = vval/VC;
            double pressure;
            if (trr <= reducedTempSat)
            {
                // vl holds the frac-1 volume and vv, below, the frac-0 volume; a volume larger
                // than vl is searched below psatx as vapour.
                double vl = specificVolume(psatx, temp, 1.0);
                double ecart = Math.abs((vval-vl)/vval);
                if (ecart < 0.001) vl = vval;
                if (vval > vl)
                {
                    if (vval <= specificVolume(0.000001, temp, 1.0))
                    {
                        xx = 1.0;
                        pressure = NumberUtil.dichoSecond(bySecondArgument, vval, temp, "VVDI", 0.000001, psatx, 0.0001);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("vol_trop_grand"));
                        return -999.0;
                    }
                }
                else
                {
                    double vv = specificVolume(psatx, temp, 0.0);
                    ecart = Math.abs((vval-vv)/vval);
                    if (ecart < 0.001) vv = vval;
                    if (vval >= vv)
                    {
                        // Quality by volume: vv 0.001, vl 0.2 and vval 0.05 give xx = 0.049/0.199,
                        // about 0.246.
                        xx = (vval-vv)/(vl-vv);
                        pressure = psatx;
                    }
                    else
                    {
                        if (vval >= specificVolume(1000.0, temp, 0.0))
                        {
                            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("inv_zone_liq"));
                            xx = 0.0;
                            pressure = NumberUtil.dichoSecond(bySecondArgument, vval, temp, "VVDI", psatx, 1000.0, 0.0001);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("vol_trop_petit"));
                            return -999.0;
                        }
                    }
                }
            }
            else if (trr <= 1.0)
            {
                double vl = specificVolume(psatx, temp, 0.0);
                double vv = specificVolume(psatx, temp, 1.0);
                if (vval < vl)
                {
                    if (vval >= specificVolume(1000.0, temp, 0.0))
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("inv_zone_liq"));
                        xx = 0.0;
                        pressure = NumberUtil.dichoSecond(bySecondArgument, vval, temp, "VVDI", psatx, 1000.0, 0.0001);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("vol_trop_petit"));
                        return -999.0;
                    }
                }
                else if (vval >= vl && vval <= vv)
                {
                    xx = (vval-vl)/(vv-vl);
                    pressure = psatx;
                }
                else
                {
                    xx = 1.0;
                    // Here the bracket runs from 0.000001 to psatx.
                    pressure = NumberUtil.dichoSecond(bySecondArgument, vval, temp, "VVDI", 0.000001, psatx, 0.0001);
                }
            }
            else
            {
                // Above TC, pmin splits the search: a volume above vmin is searched from 0.000001
                // to pmin, any other from pmin to 1000.
                double pmin = densityLimit(trr)*PC;
                double vmin = specificVolume(pmin, temp, 1.0);
                if (vval <= specificVolume(0.000001, temp, 1.0))
                {
                    xx = 1.0;
                    if (vval > vmin)
                    {
                        pressure = NumberUtil.dichoSecond(bySecondArgument, vval, temp, "VVDI", 0.000001, pmin, 0.0001);
                    }
                    else
                    {
                        pressure = NumberUtil.dichoSecond(bySecondArgument, vval, temp, "VVDI", pmin, 1000.0, 0.0001);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("vol_trop_grand"));
                    return -999.0;
                }
            }
            return pressure;
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("temp_hors_lim"));
            return -999.0;
        }
    }

    /**
     * Returns a temperature; the local named pressure holds it. Above PC, vval is compared with
     * the frac-1 volume at TC. Below PC it is compared with the saturated volumes at
     * Tsat_exact(pval), and volumes between them return the saturation temperature with xx set.
     * The tolerance vval*0.00001 is relative to the target.
     */
    @Override
    public final double inv_Pv_T(double pval, double vval)
    {
        double vg0 = V_sat(TC);
        double vval10pow5;
        double pressure ;
        double tmaxi;
        vval10pow5 = vval*0.00001;
        if (pval > PC)
        {
            double v0 = specificVolume(pval, TC, 1.0);
            if (vval > v0)
            {
                // The upper bound for the vapour search is pval*vval*120*M/$R, capped at Tmaxi.
                tmaxi = pval*vval/$R*120.0*M;
                if (tmaxi > Tmaxi) tmaxi = Tmaxi;
                System.out.println(" P "+pval+" v "+vval+" Tmax :"+tmaxi);
                pressure = NumberUtil.dichoSecond(this, vval, pval, "VVDI", TC, tmaxi, vval10pow5);
                return pressure;
            }
            else
            {
                // Volumes at or below the frac-1 volume at TC are searched with VlVDI from T0 to
                // TC.
                return (NumberUtil.dichoSecond(this, vval, pval, "VlVDI", T0, TC, vval10pow5));
            }
        }
        else
        {
            double tsatx = this.Tsat_exact(pval);
            double vl0 = V_sat_liq(tsatx);
            V_sat_liq(TC);
            vg0 = V_sat(tsatx);
            System.out.println(" P "+pval+" v "+vval+" $v0l :"+vl0+" $v0 "+vg0);
            if (vval > vg0)
            {
                tmaxi = pval*vval/$R*120.0*M;
                if (tmaxi > Tmaxi) tmaxi = Tmaxi;
                System.out.println(" P "+pval+" v "+vval+" Tmax :"+tmaxi+" Tsat "+tsatx);
                pressure = NumberUtil.dichoSecond(this, vval, pval, "VVDI", tsatx, tmaxi, vval10pow5);
            }
            else if (vval <= vg0 && vval >= vl0)
            {
                // Quality by volume: vl0 0.001, vg0 0.2 and vval 0.1005 give xx = 0.0995/0.199 =
                // 0.5.
                this.xx = (vval-vl0)/(vg0-vl0);
                pressure = tsatx;
                System.out.println(" P "+pval+" v "+vval+" xx :"+this.xx+" Tsat "+tsatx);
            }
            else
            {
                // Compressed liquid: VlVDI searches from T0 up to the saturation temperature.
                pressure = NumberUtil.dichoSecond(this, vval, pval, "VlVDI", T0, tsatx, vval10pow5);
            }
        }
        return pressure ;
    }

    /**
     * Inverts gibbsFunction (enthalpy minus pressure times volume) and volume to a temperature,
     * and also sets P, xx and, in the saturated cases, T. Volumes above the saturated vapour
     * volume at TC split into superheated or wet states. Volumes between that and the liquid
     * volume at T0 count as supercritical above the value at (PC, TC), otherwise as saturated
     * liquid with a dialog.
     */
    @Override
    public final double inv_uv_T(double uval, double vval)
    {
        double v1, vg0, vl0, uv0, uvl0;
        v1 = V_sat(T0);
        vg0 = V_sat(TC);
        vl0 = V_sat_liq(T0);
        V_sat_liq(TC);
        double temperature;
        double varg = vval*0.00001;
        if (vval > vg0)
        {
            // v1 now holds a temperature: the one from T0 to TC whose saturated vapour volume
            // equals vval.
            v1 = NumberUtil.dichoSecond(this, vval, 1.0, "Vsat", T0, TC, varg);
            uv0 = gibbsFunction(psat_T(v1, 0.0), v1, 1.0);
            // If saturated vapour there holds less than the requested value, the state is
            // superheated: uvVDI bisects temperature from v1 to Tmaxi, and P comes from inv_vT_p,
            // which may set xx again.
            if (uv0 < uval)
            {
                xx = 1.0;
                temperature = NumberUtil.dichoFirstDefaultTol(this, uval, vval, "uvVDI", v1, Tmaxi);
                P = inv_vT_p(vval, temperature);
            }
            else
            {
                // Otherwise the state is wet. The targets are stored first because Xusat reads
                // them; Xusat is then driven to zero between T0 and v1, and xx follows from the
                // volume at the temperature found.
                targetU = uval;
                targetVolume = vval;
                T = NumberUtil.dichoSecond(this, 0.0, 1.0, "Xusat", T0, v1, 0.0000001);
                double vlp = V_sat_liq(T);
                xx = (vval-vlp)/(V_sat(T)-vlp);
                P = psat_T(T, 0.0);
                temperature = T;
            }
        }
        else if (vval < vg0 && vval > vl0)
        {
            // uvl0 is the frac-1 value at (PC, TC); values above it go to the uvVDI search from TC
            // to 1073.15.
            uvl0 = gibbsFunction(PC, TC, 1.0);
            if (uval > uvl0)
            {
                xx = 1.0;
                temperature = NumberUtil.dichoFirstDefaultTol(this, uval, vval, "uvVDI", TC, 1073.15);
                P = inv_vT_p(vval, temperature);
            }
            else
            {
                xx = 0.0;
                // Otherwise the temperature whose saturated liquid volume equals vval is returned
                // with xx 0, after the mess_117 dialog.
                T = NumberUtil.dichoSecond(this, vval, 1.0, "Vsatliq", T0, TC, varg);
                V_sat_liq(T);
                P = psat_T(T, 0.0);
                JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_117"));
                temperature = T;
            }
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_122"));
            return -999.0;
        }
        return temperature;
    }

    /**
     * Same scheme as inv_uv_T with volumeAt values and Xssat; targetS and targetVolume are written
     * before the Xssat search reads them.
     */
    @Override
    public final double inv_sv_T(double sval, double vval)
    {
        double temperature;
        V_sat(T0);
        double vg0 = V_sat(TC);
        double vl0 = V_sat_liq(T0);
        V_sat_liq(TC);
        double varg = vval*0.00001;

        if (vval > vg0)
        {
            double vg = NumberUtil.dichoSecond(this, vval, 1.0, "Vsat", T0, TC, varg);
            double s0 = volumeAt(psat_T(vg, 0.0), vg, 1.0);
            if (s0 < sval)
            {
                xx = 1.0;
                temperature = NumberUtil.dichoFirstDefaultTol(this, sval, vval, "svVDI", vg, Tmaxi);
                P = inv_vT_p(vval, temperature);
            }
            else
            {
                targetS = sval;
                targetVolume = vval;
                T = NumberUtil.dichoSecond(this, 0.0, 1.0, "Xssat", T0, vg, 0.00001);
                double vl = V_sat_liq(T);
                xx = (vval-vl)/(V_sat(T)-vl);
                P = psat_T(T, 0.0);
                temperature = T;
            }
        }
        else if (vval < vg0 && vval > vl0)
        {
            double sl0 = volumeAt(PC, TC, 1.0);
            if (sval > sl0)
            {
                xx = 1.0;
                temperature = NumberUtil.dichoFirstDefaultTol(this, sval, vval, "svVDI", TC, 1073.15);
                P = inv_vT_p(vval, temperature);
            }
            else
            {
                xx = 0.0;
                T = NumberUtil.dichoSecond(this, vval, 1.0, "Vsatliq", T0, TC, varg);
                V_sat_liq(T);
                P = psat_T(T, 0.0);
                JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_117"));
                temperature = T;
            }
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_122"));
            return -999.0;
        }
        return temperature;
    }

    /**
     * Maps a reduced volume (the parameter named pr) and reduced temperature to a reduced
     * pressure, as inv_sT_p shows by scaling the result with PC; pVDI searches invert it. Terms
     * are grouped by powers of (tr - 1), each group holding inverse powers of the volume.
     */
    private double dfPressure(double pr, double tr)
    {
        double temp;
        double v3, v4, v5, v6;
        v3 = pr*pr*pr;
        v4 = v3*pr;
        v5 = v4*pr;
        v6 = v5*pr;
        temp = -coefBj + coefBk/pr/pr + 2.0*coefBl/v3 + 3.0*coefBm/v4 + 4.0*coefBn/v5 + 5.0*coefBo/v6
                + 6.0*coefBp/v4/v3 + 7.0*coefBq/v4/v4 + 8.0*coefBr/v4/v5 + 9.0*coefBs/v5/v5 + 10.0*coefBt/v5/v6
                - coefBu/pr
                + (-coefBv + coefBw/pr/pr + 2.0*coefBx/v3 + 3.0*coefBy/v4 + 4.0*coefBz/v5 + 5.0*coefBA/v6 - coefBB/pr)*(tr - 1.0)
                + (-coefBC + coefBD/pr/pr + 2.0*coefBE/v3 + 3.0*coefBF/v4 + 4.0*coefBG/v5 + 5.0*coefBH/v6 + 6.0*coefBI/v4/v3 - coefBJ/pr)*((tr - 1.0)*(tr - 1.0))
                + (-coefBK + coefBL/pr/pr + 2.0*coefBM/v3 + 3.0*coefBN/v4 + 4.0*coefBO/v5 + 5.0*coefBP/v6 + 6.0*coefBQ/v3/v4 + 7.0*coefBR/v4/v4 + 8.0*coefBS/v4/v5 - coefBT/pr)*((tr - 1.0)*(tr - 1.0)*(tr - 1.0))
                + (5.0*coefBV/v6/Math.pow(tr,23.0)*(tr - 1.0) - v5*6.0*(coefBX/tr/tr + coefBY/tr/tr/tr + coefBZ/tr/tr/tr/tr + coefCa/tr/tr/tr/tr/tr + coefCb/tr/tr/tr/tr/tr/tr));
        return temp;
    }

    /**
     * dfPressure plus the near-critical liquid corrections in tm = (1 - tr)/(1 - reducedTempSat).
     * At tr = 1, tm is 0 and the result equals dfPressure; at reducedTempSat, tm is 1 and the
     * corrections count in full.
     */
    private double dfVolume(double pr,double tr)
    {
        double temp7;
        double v3, v4, v5, tm;
        v3 = pr*pr*pr;
        v4 = v3*pr;
        v5 = v4*pr;
        tm = (1.0-tr)/(1.0-reducedTempSat);
        temp7 = dfPressure(pr, tr)
                + tm*tm*tm*(coefCm/pr/pr + 2.0*coefCn/v3 + 3.0*coefCo/v4 + 4.0*coefCp/v5)
                + tm*tm*tm*tm*(coefCr/pr/pr + 2.0*coefCs/v3 + 3.0*coefCt/v4 + 4.0*coefCu/v5)
                - Math.pow(tm,32.0)*(coefCw + 2.0*coefCx*pr);
        return temp7;
    }

    /**
     * From 273.15 up, the ratio form scaled by PC; below it, exp(-6097.82/temp + 17.203), which
     * Tsat_exact inverts as 6097.82/(17.203 - ln p).
     */
    @Override
    public final double psat_T(double temp, double coefActPar)
    {
        if (temp >= 273.15)
            return this.satPressureRatio(temp/TC)*PC;
        return Math.exp(-6097.82/temp + 17.203);
    }

    /**
     * Each bracket subtracts the matching power of 0.298 (11.2607... = 1/0.298^2), so
     * idealEntropy(298.0, 1.0) returns 0. The -8.314*ln(pressure) term needs pressure above zero.
     */
    public static double idealEntropy(double temperature, double pressure)
    {
        double tc;
        double result;

        tc = temperature/1000.0;
        result = (idealCoeffA + 8.314)*Math.log(tc/0.298) + idealCoeffB*(tc-0.298) + idealCoeffC/2.0*(tc*tc-0.088804) +
                idealCoeffD/3.0*(tc*tc*tc-0.026463591999999998) + idealCoeffE/4.0*(tc*tc*tc*tc-0.007886150415999998) -
                idealCoeffF/2.0*(1.0/(tc*tc)-11.260754020089186) -
                idealCoeffG*(1.0/tc-3.3557046979865772) - 8.314*Math.log(pressure);
        return (result/18.01528);
    }

    /**
     * Same regions as enthalpyAt, but its result is what etat_complet stores in S and what the
     * sVDI searches match. It uses entropyResidual for vapour, entropyDerivative for liquid up to
     * reducedTempSat, dSdT after a plVDI search up to 1, and pressureIntegral after pVDI searches.
     * Each is scaled by PC*VC*100/TC, about 0.1083. Unlike enthalpyAt it leaves xx as it was.
     */
    private double volumeAt(double pressure, double temp, double frac)
    {
        double pr, ps, pb1, pb2, vv, tr;
        double v_eq;
        pr = pressure/PC;
        tr = temp/TC;
        densityLimit(tr);
        if (tr >= reducedTempMin && tr <= reducedTempMax)
        {
            if (temp <= TC) ps = satPressureRatio(tr)*PC;
            else ps = PC;
            double psr = ps/PC;

            pb1 = psr*0.999;
            pb2 = psr*1.001;
            vv = V/VC;
            vaporVolume(psr, tr);

            if (pr < pb1)
            {
                if (tr <= reducedTempSat)
                {
                    return(entropyResidual(pr,tr)*PC*VC*100.0/TC);
                }
                if (pr <= densityLimit(tr))
                {
                    return(entropyResidual(pr,tr)*PC*VC*100.0/TC);
                }
                double hcvpmin = 0.00881/VC;
                double hcvmax = 0.00499/VC;
                v_eq = NumberUtil.dichoSecond(bySecondArgument,pr,tr,"pVDI",hcvmax,hcvpmin,0.00001);
                dfPressure(v_eq,tr);
                V = v_eq*VC;
                return(pressureIntegral(v_eq,tr)*PC*VC*100.0/TC);
            }
            else if (pr >= pb1 && pr < pb2)
            {
                // In the band, frac blends the liquid form sl toward the vapour form sv linearly.
                double sv = entropyResidual(pr,tr)*PC*VC*100.0/TC;
                double sl = entropyDerivative(pr,tr)*PC*VC*100.0/TC;
                return(sl + frac*(sv - sl));
            }

            if (tr <= reducedTempSat)
            {
                return (entropyDerivative(pr,tr)*PC*VC*100.0/TC);
            }
            else if (tr > reducedTempSat && tr < 1.0)
            {
                double vvmin = 0.00131/VC;
                double vvmax = liquidVolume(psr,tr)*VC;
                double vvmax1 = vvmax/VC;
                v_eq = NumberUtil.dichoSecond(bySecondArgument,pr,tr,"plVDI",vvmin, vvmax1,0.00001);
                dfVolume(v_eq,tr);
                V = v_eq*VC;
                return(dSdT(v_eq,tr)*PC*VC*100.0/TC);
            }
            else if (tr <= reducedTempSat)
            {
                return(entropyResidual(pr,tr)*PC*VC*100.0/TC);
            }
            else
            {
                if (tr < reducedTempLimit)
                {
                    double pbLimit = densityLimit(tr);
                    if (pr <= pbLimit)
                    {
                        return(entropyResidual(pr,tr)*PC*VC*100.0/TC);
                    }
                    else
                    {
                        double hcvmax, hcvmin;
                        // The bracket switches at pr 3: about 0.426 to 2.779 at or below it, 0.284
                        // to 1.420 above.
                        if (pr <= 3.0)
                        {
                            hcvmax = 0.00881/VC;
                            hcvmin = 0.00135/VC;
                        }
                        else
                        {
                            hcvmax = 0.0045/VC;
                            hcvmin = 0.0009/VC;
                        }
                        v_eq = NumberUtil.dichoSecond(bySecondArgument,pr,tr,"pVDI",hcvmin, hcvmax, 0.000001);
                        dfPressure(v_eq,tr);
                        vaporVolume(pr,tr);
                        V = v_eq*VC;
                        return(pressureIntegral(v_eq,tr)*PC*VC*100.0/TC);
                    }
                }
                return(entropyResidual(pr,tr)*PC*VC*100.0/TC);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_116"));
            return -999.0;
        }
    }

    /**
     * Liquid counterpart of pressureDerivative for volumeAt: same W, discriminant clamp and root,
     * with coefAz*ln(tr) where pressureDerivative has coefAz*tr.
     */
    private double entropyDerivative(double pr, double tr)
    {
        double w, disc, root, v5, poly, dens, lin, v10, v11, v12;
        w = 1.0 - coefAW*(tr*tr) - coefAX/(tr*tr*tr*tr*tr*tr);
        disc = coefAY*(w*w) - 2.0*coefAZ*tr + 2.0*coefBa*pr;
        if (disc < 0.0) disc = 0.0;
        root = w + Math.pow(disc, 0.5);
        v5 = -2.0*coefAW*tr + 6.0*coefAX/(tr*tr*tr*tr*tr*tr*tr);
        poly = coefAz*Math.log(tr) - coefAB - 2.0*coefAC*tr - 3.0*coefAD*(tr*tr) - 4.0*coefAE*(tr*tr*tr)
                - 5.0*coefAF*(tr*tr*tr*tr) - 6.0*coefAG*(tr*tr*tr*tr*tr)
                - 7.0*coefAH*(tr*tr*tr*tr*tr*tr) - 8.0*coefAI*(tr*tr*tr*tr*tr*tr*tr)
                - 9.0*coefAJ*(tr*tr*tr*tr*tr*tr*tr*tr);
        dens = coefAK/Math.pow(root, 5.0/1.7E1)*((root*5.0/12.0 - (coefAY - 1.0)*w)*v5 + coefAZ);
        lin = pr*(-coefAM - 2.0*coefAN*tr + 10.0*coefAO*Math.pow(coefBb - tr, 9.0)
                + 19.0*coefAP*Math.pow(tr,18.0)/((coefBc + Math.pow(tr,19.0))*(coefBc + Math.pow(tr,19.0))));
        v10 = 11.0*Math.pow(tr,10.0)/((coefBd + Math.pow(tr,11.0))*(coefBd + Math.pow(tr,11.0)))
                *(coefAQ*pr + coefAR*(pr*pr) + coefAS*(pr*pr*pr));
        v11 = coefAT*Math.pow(tr,17.0)*(18.0*coefBe + 20.0*(tr*tr))
                *(1.0/((coefBf + pr)*(coefBf + pr)*(coefBf + pr)) + coefBg*pr);
        v12 = coefAU*(pr*pr*pr) + 20.0*coefAV/Math.pow(tr,21.0)*(pr*pr*pr*pr);
        return -liquidCorrA + poly + dens + lin - v10 + v11 + v12;
    }

    /**
     * pressureIntegral plus correction terms in y = (1 - tr)/(1 - reducedTempSat), divided by (1 -
     * reducedTempSat); at tr = 1, y is 0 and the result equals pressureIntegral.
     */
    private double dSdT(double u,double tr)
    {
        double u3, u4, y, w;
        u3 = u*u*u;
        u4 = u3*u;
        w = pressureIntegral(u,tr);
        y = (1.0-tr)/(1.0-reducedTempSat);
        return w + (3.0*(y*y)*(coefCl + coefCm/u + coefCn/u/u + coefCo/u3 + coefCp/u4)
                + 4.0*(y*y*y)*(coefCq + coefCr/u + coefCs/u/u + coefCt/u3 + coefCu/u4)
                - 32.0*Math.pow(y,31.0)*(coefCv + coefCw*u + coefCx*u*u))/(1.0-reducedTempSat);
    }

    /**
     * Vapour-side form matching residualEnthalpy group by group; it writes the value times
     * PC*VC*100/TC into S and returns the unscaled one. The -idealLogCoef*ln(pr) term rules out pr
     * = 0.
     */
    private double entropyResidual(double pr, double tr)
    {
        double ex, temp2, temp3, rho, drho;
        double t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t17, t18, t21, t22, sum;
        ex = Math.exp(expCoefQ*(1.0 - tr));
        temp2 = -idealLogCoef*Math.log(pr) + coefI*Math.log(tr) - coefK - 2.0*coefL*tr
                - 3.0*coefM*Math.pow(tr,2.0) - 4.0*coefN*Math.pow(tr,3.0);
        temp3 = pr*(coefO*(13.0*expCoefQ)*Math.pow(ex,13.0) + coefP*(3.0*expCoefQ)*Math.pow(ex,3.0))
                + Math.pow(pr,2.0)*(coefQ*(18.0*expCoefQ)*Math.pow(ex,18.0) + coefR*(2.0*expCoefQ)*Math.pow(ex,2.0) + coefS*expCoefQ*ex)
                + Math.pow(pr,3.0)*(coefT*(18.0*expCoefQ)*Math.pow(ex,18.0) + coefU*(10.0*expCoefQ)*Math.pow(ex,10.0))
                + Math.pow(pr,4.0)*(coefV*(25.0*expCoefQ)*Math.pow(ex,25.0) + coefW*(14.0*expCoefQ)*Math.pow(ex,14.0))
                + Math.pow(pr,5.0)*(coefX*(32.0*expCoefQ)*Math.pow(ex,32.0) + coefY*(28.0*expCoefQ)*Math.pow(ex,28.0)
                + coefZ*(24.0*expCoefQ)*Math.pow(ex,24.0));
        rho = densityLimit(tr);
        drho = dDensityLimit(tr);
        // t5 to t11 repeat residualEnthalpy's brackets without the leading 1 and the tr factor;
        // t12 applies the same pr^11/rho^10 scaling.
        t5 = drho*10.0/rho*mixCoefG2;
        t6 = (drho*10.0/rho + expCoefQ)*expCoefI*ex;
        t7 = (drho*10.0/rho + 2.0*expCoefQ)*expCoefJ*Math.pow(ex,2.0);
        t8 = (drho*10.0/rho + 3.0*expCoefQ)*expCoefK*Math.pow(ex,3.0);
        t9 = (drho*10.0/rho + 4.0*expCoefQ)*expCoefL*Math.pow(ex,4.0);
        t10 = (drho*10.0/rho + 5.0*expCoefQ)*expCoefN*Math.pow(ex,5.0);
        t11 = (drho*10.0/rho + 6.0*expCoefQ)*expCoefO*Math.pow(ex,6.0);
        t12 = pr*Math.pow(pr,10.0)/Math.pow(rho,10.0)*(t5 + t6 + t7 + t8 + t9 + t10 + t11);
        t13 = 1.0/Math.pow(pr,4.0) + expCoefR*Math.pow(ex,14.0);
        t14 = expCoefQ*(14.0*expCoefR*Math.pow(ex,14.0));
        sum = (mixCoefA*(12.0*expCoefQ - t14/t13)*Math.pow(ex,12.0)
                + mixCoefB*(11.0*expCoefQ - t14/t13)*Math.pow(ex,11.0))/t13;
        t17 = 1.0/Math.pow(pr,5.0) + expCoefW*Math.pow(ex,19.0);
        t18 = expCoefQ*(19.0*expCoefW*Math.pow(ex,19.0));
        sum = sum + (mixCoefC*(24.0*expCoefQ - t18/t17)*Math.pow(ex,24.0)
                + mixCoefD*(18.0*expCoefQ - t18/t17)*Math.pow(ex,18.0))/t17;
        t21 = 1.0/Math.pow(pr,6.0) + expCoefX*Math.pow(ex,54.0) + expCoefY*Math.pow(ex,27.0);
        t22 = expCoefQ*(54.0*expCoefX*Math.pow(ex,54.0) + 27.0*expCoefY*Math.pow(ex,27.0));
        sum = sum + (mixCoefE*(24.0*expCoefQ - t22/t21)*Math.pow(ex,24.0)
                + mixCoefF*(14.0*expCoefQ - t22/t21)*Math.pow(ex,14.0))/t21;
        S = (-liquidCorrA + temp2 - temp3 - sum + t12)*PC*VC*100.0/TC;
        return -liquidCorrA + temp2 - temp3 - sum + t12;
    }

    /**
     * Form in reduced volume, used by volumeAt after pVDI searches and by sVDI3. term1 to term3
     * enter with factors -1, -2*tm and -3*tm^2, where tm = tr - 1. term4 carries -coefBW*ln(tr),
     * so tr must be positive.
     */
    private double pressureIntegral(double vr, double tr)
    {
        double v3, v4, v5, v6, tm;
        double term1, term2, term3, term4, term5;
        v3 = vr*vr*vr;
        v4 = v3*vr;
        v5 = v4*vr;
        v6 = v5*vr;
        tm = tr - 1.0;
        term1 = coefBv*vr + coefBw/vr + coefBx/vr/vr + coefBy/v3 + coefBz/v4 + coefBA/v5 + coefBB*Math.log(vr);
        term2 = coefBC*vr + coefBD/vr + coefBE/vr/vr + coefBF/v3 + coefBG/v4 + coefBH/v5 + coefBI/v6 + coefBJ*Math.log(vr);
        term3 = coefBK*vr + coefBL/vr + coefBM/vr/vr + coefBN/v3 + coefBO/v4 + coefBP/v5 + coefBQ/v6
                + coefBR/v3/v4 + coefBS/v4/v4 + coefBT*Math.log(vr);
        term4 = (coefBU + coefBV/v5)*(22.0/Math.pow(tr,23.0) - 23.0/Math.pow(tr,24.0)) - coefBW*Math.log(tr)
                + v6*(2.0*coefBX/tr/tr/tr + 3.0*coefBY/tr/tr/tr/tr + 4.0*coefBZ/tr/tr/tr/tr/tr
                + 5.0*coefCa/Math.pow(tr,6.0) + 6.0*coefCb/Math.pow(tr,7.0));
        term5 = coefCc + 2.0*coefCd*tm + 3.0*coefCe*(tm*tm) + 4.0*coefCf*Math.pow(tm,3.0)
                + 5.0*coefCg*Math.pow(tm,4.0) + 6.0*coefCh*Math.pow(tm,5.0)
                + 7.0*coefCi*Math.pow(tm,6.0) + 8.0*coefCj*Math.pow(tm,7.0)
                + 9.0*coefCk*Math.pow(tm,8.0);
        return -term1 - liquidCorrA - coefBW + term2*-2.0*tm + term3*-3.0*(tm*tm) + term4 + -term5;
    }

    /**
     * Tsat_p gives a first guess, and the bracket is that guess ±10, capped at TC and raised to
     * 273.16 when it reaches 273.15 or below; a guess of 280 gives 273.16 to 290. The betak search
     * then matches the pressure to within 0.00001*pressure. Above PC it returns TC, and below
     * 0.005915454 it inverts psat_T's exponential.
     */
    @Override
    public final double Tsat_exact(double pressure)
    {
        if (pressure >= 0.005915454 && pressure <= PC)
        {
            double tsat = this.Tsat_p(pressure, 0.0);
            double bt = tsat+10.0;
            double bb = tsat-10.0;
            if (bt >= TC) bt = TC;
            if (bb <= 273.15) bb = 273.16;
            double tsat_exact = NumberUtil.dichoSecond(this, pressure, 1.0, "betak", bb, bt, 0.00001*pressure);
            return tsat_exact;
        }
        else if (pressure > PC)
            return TC;
        else
            return 6097.82/(17.203 - Math.log(pressure));
    }

    /**
     * Quartic in ln(pressure): pressure 1 gives ln 0 and returns satTempBase, 372.8375899.
     * Pressure must be positive here, and above PC the result is TC.
     */
    @Override
    public final double Tsat_p(double pressure,double coefAct)
    {
        double log_pr;
        double tsat;
        if (pressure > PC) return TC;
        log_pr = Math.log(pressure);
        tsat = satTempBase + satTempCoefA*log_pr + satTempCoefB*(log_pr*log_pr) +
                satTempCoefC*(log_pr*log_pr*log_pr) + satTempCoefD*(log_pr*log_pr*log_pr*log_pr);
        return (tsat);
    }

    /**
     * Enthalpy minus pressure times specific volume times 100, the same combination etat_complet
     * uses for U; both calls run their region choice, so xx and V may change as a side effect.
     */
    private double gibbsFunction(double pr, double tr, double frac)
    {
        double u;
        u = enthalpyAt(pr, tr, frac) - pr*specificVolume(pr, tr, frac)*100.0;
        return u;
    }

    /**
     * For temperatures from 273.15 to TC, the pressure lands exactly on the saturation ratio
     * inside specificVolume's band, where frac 1.0 selects vaporVolume.
     */
    @Override
    public final double V_sat(double temp)
    {
        double vv0, ps;
        ps = psat_T(temp, 0.0);
        vv0 = specificVolume(ps, temp, 1.0);
        return vv0;
    }

    /**
     * frac 0.0 selects the liquidVolume end of the same band.
     */
    @Override
    public final double V_sat_liq(double temp)
    {
        double vvl0, ps;
        ps = psat_T(temp, 0.0);
        vvl0 = specificVolume(ps, temp, 0.0);
        return vvl0;
    }

    /**
     * Callers pass temperature first, while specificVolume takes pressure first, so the arguments
     * are swapped here.
     */
    @Override
    public final double v_cond_mass(double temperature, double pressure, double frac)
    {
        return this.specificVolume(pressure, temperature, frac);
    }

    /**
     * Same regions as enthalpyAt: vaporVolume for vapour, liquidVolume for liquid up to
     * reducedTempSat, a plVDI search up to 1, and pVDI searches above densityLimit, whose results
     * are also stored in V. Reduced results are multiplied by VC, so 2.0 returns 0.00634.
     */
    private double specificVolume(double pressure, double temp,double frac)
    {
        double pr, ps, pb1, pb2, vv, va1, tr;
        pr = pressure/PC;
        tr = temp/TC;
        densityLimit(tr);
        if (tr >= reducedTempMin && tr <= reducedTempMax)
        {
            if (temp <= TC) ps = satPressureRatio(tr)*PC;
            else ps = PC;
            double psr = ps/PC;
            pb1 = psr*0.999;
            pb2 = psr*1.001;
            vv = V/VC;
            vaporVolume(psr, tr);

            if ( pr < pb1 )
            {
                if (tr <= reducedTempSat)
                {
                    return(vaporVolume(pr,tr)*VC);
                }
                if (pr <= densityLimit(tr))
                {
                    return(vaporVolume(pr,tr)*VC);
                }
                double vcvpmin = 0.00881/VC;
                double vcvmax = 0.00499/VC;
                // The search yields a reduced volume between about 1.574 and 2.779; times VC it
                // becomes the value stored in V and returned.
                V = NumberUtil.dichoSecond(bySecondArgument,pr,tr,"pVDI", vcvmax, vcvpmin, 0.00001)*VC;
                return(V);
            }
            else if ( pr>=pb1 && pr<pb2 )
            {
                // In the band, frac blends the liquid volume toward the vapour volume linearly.
                vv = vaporVolume(pr, tr)*VC;
                va1 = liquidVolume(pr, tr)*VC;
                return(va1+frac*(vv-va1));
            }

            if (tr <= reducedTempSat)
            {
                return (liquidVolume(pr,tr)*VC);
            }
            else if (tr > reducedTempSat && tr < 1.0)
            {
                double vvmin = 0.00131/VC;
                double vvmax = liquidVolume(psr,tr)*VC;
                double vvmax1 = vvmax/VC;
                V = NumberUtil.dichoSecond(bySecondArgument,pr,tr,"plVDI",vvmin, vvmax1, 0.00001)*VC;
                return V;
            }
            else if (tr <= reducedTempSat)
            {
                return(vaporVolume(pr,tr)*VC);
            }
            else
            {
                if (tr < reducedTempLimit)
                {
                    double pbLimit = densityLimit(tr);
                    if (pr <= pbLimit)
                    {
                        return(vaporVolume(pr,tr)*VC);
                    }
                    else
                    {
                        double vvmax, vvmin;
                        if (pr <= 3.0)
                        {
                            vvmax = 0.00881/VC;
                            vvmin = 0.00135/VC;
                        }
                        else
                        {
                            vvmax = 0.0045/VC;
                            vvmin = 0.0009/VC;
                        }
                        V = NumberUtil.dichoSecond(bySecondArgument,pr,tr,"pVDI",vvmin, vvmax, 0.000001)*VC;
                        return V;
                    }
                }
                return(vaporVolume(pr,tr)*VC);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, resIntTh_fr.getString("mess_116"));
            return -999.0;
        }
    }

    /**
     * Shares W, the clamped discriminant and root with pressureDerivative and entropyDerivative;
     * at the saturation ratio its result sets the upper end of the plVDI bracket.
     */
    private double liquidVolume(double pr, double tr)
    {
        double v3, v4, w;
        w = 1.0 - coefAW*(tr*tr) - coefAX/(tr*tr*tr*tr*tr*tr);
        v3 = coefAY*(w*w) - 2.0*coefAZ*tr + 2.0*coefBa*pr;
        if (v3 < 0.0) v3 = 0.0;
        v4 = w + Math.pow(v3, 0.5);

        v3 = coefAK*coefBa/Math.pow(v4,(5.0/17.0)) + coefAL + coefAM*tr + coefAN*(tr*tr)
                + coefAO*Math.pow((coefBb-tr),10.0) + coefAP/(coefBc+Math.pow(tr,19.0))
                - (coefAQ+2.0*coefAR*pr+3.0*coefAS*(pr*pr))/(coefBd+Math.pow(tr,11.0))
                - coefAT*Math.pow(tr,18.0)*(coefBe+tr*tr)*(-3.0/Math.pow((coefBf+pr),4.0)+coefBg)
                + (3.0*coefAU*(coefBh-tr)*(pr*pr) + 4.0*coefAV/Math.pow(tr,20.0)*(pr*pr*pr));

        return v3;
    }

    // Reduced vapour volume; also stores the absolute volume in V
    private double vaporVolume(double pr, double tr)
    {
        double ideal, ex, x, v4, v5, v6, v7, v8, v9, rho, v10, v11;
        // The ideal term grows without bound as pr falls toward 0. From it the pressure series x
        // and the three fraction groups are subtracted, and the pr^10/rho^10 group is added.
        ideal = idealLogCoef*tr/pr;
        ex = Math.exp(expCoefQ*(1.0 - tr));

        x = coefO*Math.pow(ex,13.0) + coefP*Math.pow(ex,3.0)
                + pr*2.0*(coefQ*Math.pow(ex,18.0) + coefR*Math.pow(ex,2.0) + coefS*ex)
                + 3.0*Math.pow(pr,2.0)*(coefT*Math.pow(ex,18.0) + coefU*Math.pow(ex,10.0))
                + 4.0*Math.pow(pr,3.0)*(coefV*Math.pow(ex,25.0) + coefW*Math.pow(ex,14.0))
                + 5.0*Math.pow(pr,4.0)*(coefX*Math.pow(ex,32.0) + coefY*Math.pow(ex,28.0) + coefZ*Math.pow(ex,24.0));
        v4 = 1.0/Math.pow(pr,4.0) + expCoefR*Math.pow(ex,14.0);
        v5 = 4.0*(mixCoefA*Math.pow(ex,12.0) + mixCoefB*Math.pow(ex,11.0))/Math.pow(pr,5.0)/Math.pow(v4,2.0);
        v6 = 1.0/Math.pow(pr,5.0) + expCoefW*Math.pow(ex,19.0);
        v7 = 5.0*(mixCoefC*Math.pow(ex,24.0) + mixCoefD*Math.pow(ex,18.0))/Math.pow(pr,6.0)/Math.pow(v6,2.0);
        v8 = 1.0/Math.pow(pr,6.0) + expCoefX*Math.pow(ex,54.0) + expCoefY*Math.pow(ex,27.0);
        v9 = 6.0*(mixCoefE*Math.pow(ex,24.0) + mixCoefF*Math.pow(ex,14.0))/Math.pow(pr,7.0)/Math.pow(v8,2.0);
        rho = densityLimit(tr);
        v10 = 11.0*(Math.pow(pr,10.0)/Math.pow(rho,10.0)*(mixCoefG2 + expCoefI*ex + expCoefJ*Math.pow(ex,2.0)
                + expCoefK*Math.pow(ex,3.0) + expCoefL*Math.pow(ex,4.0) + expCoefN*Math.pow(ex,5.0) + expCoefO*Math.pow(ex,6.0)));
        v11 = v5 + v7 + v9;
        V = (ideal - x - v11 + v10)*VC;
        return ideal - x - v11 + v10;
    }

    /**
     * Closed form in Tr = 1 - temp/647.096: zero at 647.096 and about 0.0589 at 373.15 (Tr 0.4233,
     * Tr^1.256 about 0.3397, last factor 0.7354). Above 647.096 Tr is negative, and Math.pow
     * returns NaN.
     */
    @Override
    public final double getSurfaceTension(double temp)
    {
        double Tr = 1.0 - temp/647.096;
        return 0.2358 * Math.pow(Tr,1.256) * (1.0 - Tr*0.625);
    }

}
