package thermo.corps;

import java.util.ResourceBundle;
import java.util.Vector;

import editor.util.Inversable;
import editor.util.NumberUtil;
import editor.util.TypeListener;
import editor.util.ValueSource;

/**
 * Base of every substance. etat_complet(T, P, x) sets the state T, P, H, S, U, V, Xh, Cv and the
 * quality xx; the inverse functions find T or P from two other properties. Units: K, bar,
 * kJ/kg, kJ/kg/K, m3/kg, Cv in J/kg/K, M in kg/kmol. A subclass that does not override an inverse
 * gets a bisection on its own etat_complet, run through f_dicho.
 */
public abstract class Corps implements Inversable, ValueSource {
    /** Gas constant, kJ/kmol/K. */
    public static final double $R = 8.314;
    public static ResourceBundle resInt_fr = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    public static ResourceBundle resIntTh_fr = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /** Lowest pressure (bar) of the pressure searches. */
    private static final double PMIN = 1.0e-4;

    public String nom = "", type_corps = "", Comment = "";
    /** 1 water, 2 condensable fluid, 3 pure gas, 4 composed gas, 5 external body, 6 external mixture. */
    public int typeCorps;
    public boolean isMixture;
    public double T, P, H, S, U, V, Xh, Cv, xx;
    public double M, M_sec, TC, PC, VC, Zc, Tmini, Tmaxi, Pmaxi, T0, T0_xh = 273.15, h0, u0, hid0;
    public double C_Leiner, K_Leiner, q00_Leiner, L00_Leiner, smin, smax;
    /** Coefficients in s of the Mollier start pressure, see pHs. */
    public double[] a_s = new double[7], b_s = new double[7], c_s = new double[7];
    public double muL_A, muL_B, muL_C, muL_D, muL_E, muV_A, muV_B, muV_C, muV_D;
    public double lambdaL_A, lambdaL_B, lambdaL_C, lambdaL_D, lambdaV_A, lambdaV_B, lambdaV_C, lambdaV_D;
    /** Composition rows {name, mol fraction text, mass fraction text}. */
    public Vector vGazComp = new Vector();
    /** The row of a pure substance; its name is set by the subclass. */
    public Object[] component = {"", "1", "1"};
    protected Vector gazModifyListeners = new Vector();

    /** The state functions of the generic inverses, whatever f_dicho a subclass has. */
    private final Inversable state = new Inversable() {
        public double f_dicho(double x, double param, String fonc) {
            return stateValue(x, param, fonc);
        }
    };

    /**
     * This substance's f_dicho with its two arguments swapped: the root finders vary the first
     * argument, and through this one they vary the second (f_dicho(param, x, fonc)).
     */
    protected final Inversable bySecondArgument = (x, param, fonc) -> f_dicho(param, x, fonc);

    public abstract void etat_complet(double T, double P, double x);

    /**
     * Keys "h_T", "s_T", "u_T", "v_T": the property at T = x and P = param. "h_P", "s_P", "v_P":
     * at P = x and T = param. "u_v", "s_v": at T = x and the pressure giving the volume param.
     */
    public double f_dicho(double x, double param, String fonc) {
        return stateValue(x, param, fonc);
    }

    private double stateValue(double x, double param, String fonc) {
        char prop = fonc.charAt(0);
        if (fonc.endsWith("_T")) {
            etat_complet(x, param, xx);
        } else if (fonc.endsWith("_P")) {
            etat_complet(param, x, xx);
        } else {
            etat_complet(x, pressureFromVolume(param, x, PMIN, Pmaxi), xx);
        }
        switch (prop) {
            case 'h': return H;
            case 's': return S;
            case 'u': return U;
            default: return V;
        }
    }

    /** T between Tmin and Tmax where the property of key (at the fixed pressure p) equals target. */
    protected final double temperatureFrom(String key, double target, double p, double Tmin, double Tmax) {
        return NumberUtil.dichoSecond(state, target, p, key, Tmin, Tmax, 1e-6);
    }

    /** P between Pmin and Pmax where the property of key (at the fixed temperature t) equals target. */
    protected final double pressureFrom(String key, double target, double t, double Pmin, double Pmax) {
        // Bisection on ln P: the pressure range spans many decades.
        double lp = NumberUtil.dichoSecond(new Inversable() {
            public double f_dicho(double x, double param, String fonc) {
                return stateValue(Math.exp(x), param, fonc);
            }
        }, target, t, key, Math.log(Pmin), Math.log(Pmax), 1e-9);
        return Math.exp(lp);
    }

    private double pressureFromVolume(double v, double t, double Pmin, double Pmax) {
        return pressureFrom("v_P", v, t, Pmin, Pmax);
    }

    public double inv_hp_T(double h, double P) {
        return temperatureFrom("h_T", h, P, Tmini, Tmaxi);
    }

    public double inv_sp_T(double s, double P) {
        return temperatureFrom("s_T", s, P, Tmini, Tmaxi);
    }

    public double inv_Pv_T(double P, double v) {
        return temperatureFrom("v_T", v, P, Tmini, Tmaxi);
    }

    public double inv_hT_p(double h, double T) {
        return pressureFrom("h_P", h, T, PMIN, Pmaxi);
    }

    public double inv_sT_p(double s, double T) {
        return inv_sT_p(s, T, PMIN, Pmaxi);
    }

    public double inv_sT_p(double s, double T, double pmin, double pmax) {
        return pressureFrom("s_P", s, T, pmin, pmax);
    }

    public double inv_vT_p(double v, double T) {
        return pressureFromVolume(v, T, PMIN, Pmaxi);
    }

    /** T from u and v; P is left at the pressure of that state. */
    public double inv_uv_T(double u, double v) {
        return temperatureFrom("u_v", u, v, Tmini, Tmaxi);
    }

    /** T from s and v; P is left at the pressure of that state. */
    public double inv_sv_T(double s, double v) {
        return temperatureFrom("s_v", s, v, Tmini, Tmaxi);
    }

    /** Saturation pressure (bar) at T; a substance that never condenses has none and gives 0. */
    public double psat_T(double T, double x) {
        return 0.0;
    }

    /** Saturation temperature (K) at P; 0 for a substance that never condenses. */
    public double Tsat_p(double P, double x) {
        return 0.0;
    }

    public double Tsat_exact(double P) {
        return Tsat_p(P, xx);
    }

    /** Saturated vapour volume (m3/kg) at T; 0 without a saturation line. */
    public double V_sat(double T) {
        return 0.0;
    }

    /** Saturated liquid volume (m3/kg) at T; 0 without a saturation line. */
    public double V_sat_liq(double T) {
        return 0.0;
    }

    /** Volume (m3/kg) of the state (T, P, x), the state fields left as they were. */
    public double v_cond_mass(double T, double P, double x) {
        double[] saved = getState();
        etat_complet(T, P, x);
        double v = V;
        etat_complet(saved[0], saved[1], saved[2]);
        return v;
    }

    /** Surface tension (N/m); 0 without a liquid phase. */
    public double getSurfaceTension(double T) {
        return 0.0;
    }

    /**
     * Start pressure (bar) of the Mollier (s, h) search: exp(a(s) h^2 + b(s) h + c(s)), with a, b
     * and c polynomials of degree 6 in s, s held within smin..smax. 1 bar without coefficients.
     */
    public double pHs(double s, double h) {
        double x = smax > smin ? Math.max(smin, Math.min(smax, s)) : s;
        double a = 0, b = 0, c = 0;
        for (int i = 6; i >= 0; i--) {
            a = a * x + a_s[i];
            b = b * x + b_s[i];
            c = c * x + c_s[i];
        }
        return Math.exp(a * h * h + b * h + c);
    }

    public String getNom() {
        return nom;
    }

    public void setTypeCorps(String type) {
        type_corps = type;
    }

    /** Lower heating value (kJ/kg); 0 for what does not burn. */
    public double getPCI() {
        return 0.0;
    }

    /** Higher heating value (kJ/kg); 0 for what does not burn. */
    public double getPCS() {
        return 0.0;
    }

    /** Chemical exergy (kJ/kg) added to the physical one; 0 here, for the vapours and liquids. */
    public double getChemicalExergy() {
        return 0.0;
    }

    /** cp (J/kg/K) from cv; equal to cv unless the substance knows better. */
    public double getCp(double Cv) {
        return Cv;
    }

    public double[] getQuality() {
        return new double[] {xx};
    }

    /** Composition of a pure substance: it cannot change. */
    public void updateSubstComp(String[] names, double[] molFractions, double[] massFractions) {
    }

    public void updateGasComp(Vector data) {
    }

    public void updateGasComposition(Vector data) {
        updateGasComp(data);
    }

    /** {count, names, Double[] mol fractions, Double[] mass fractions, Double[] molar masses, pci}. */
    public Vector getGasComposition() {
        Vector data = new Vector();
        data.addElement(1);
        data.addElement(new String[] {nom});
        data.addElement(new Double[] {1.0});
        data.addElement(new Double[] {1.0});
        data.addElement(new Double[] {M});
        data.addElement(getPCI());
        return data;
    }

    public synchronized void addTypeModifyListener(TypeListener l) {
        if (!gazModifyListeners.contains(l)) gazModifyListeners.addElement(l);
    }

    public synchronized void removeTypeModifyListener(TypeListener l) {
        gazModifyListeners.removeElement(l);
    }

    /** Tells the listeners that the composition changed; only composed gases (ModifiableCorps) change it. */
    public void notifyGazModified() {
    }

    /** Gas viscosity (Pa s), A T^B / (1 + C/T + D/T^2). */
    public double muV(double T, double P) {
        return muV_A * Math.pow(T, muV_B) / (1. + muV_C / T + muV_D / T / T);
    }

    /** Gas conductivity (W/m/K), same form as muV. */
    public double lambdaV(double T, double P) {
        return lambdaV_A * Math.pow(T, lambdaV_B) / (1. + lambdaV_C / T + lambdaV_D / T / T);
    }

    public double getVaporViscosity(double T, double P) {
        return muV(T, P);
    }

    public double getVaporViscosity(double T) {
        return muV(T, 1.0);
    }

    public double getVaporConductivity(double T, double P) {
        return lambdaV(T, P);
    }

    public double getVaporConductivity(double T) {
        return lambdaV(T, 1.0);
    }

    // The interface of the plug-ins (cyveVia).

    public static Object createSubstance(String name) {
        return new CorpsCatalog().getCorps(name, false);
    }

    public void CalcPropCorps(double T, double P, double x) {
        etat_complet(T, P, x);
    }

    /** {T, P, x, V, U, H, S, M} of the last state. */
    public double[] getState() {
        return new double[] {T, P, xx, V, U, H, S, M};
    }

    /** Doubles: T, P, x, V, U, H, S, M, Cv, Xh, TC, PC, VC. */
    public Vector getSubstProperties() {
        double[] values = {T, P, xx, V, U, H, S, M, Cv, Xh, TC, PC, VC};
        Vector v = new Vector();
        for (int i = 0; i < values.length; i++) v.addElement(values[i]);
        return v;
    }

    public double getSatPressure(double T, double x) {
        return psat_T(T, x);
    }

    /** As the point window takes it: the exact saturation temperature, Tsat_p for a mixture. */
    public double getSatTemperature(double P, double x) {
        return isMixture ? Tsat_p(P, x) : Tsat_exact(P);
    }

    public double getT_from_hP(double h, double P) {
        return inv_hp_T(h, P);
    }

    public double[] getMolarWeights() {
        return null;
    }

    public boolean isMolarFraction() {
        return true;
    }
}
