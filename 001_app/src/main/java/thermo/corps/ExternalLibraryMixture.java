/*
 * Represents a mixture whose properties come from an external library class, picked by name from
 * the parallel library tables in NumberUtil. Either constructor finds the library index, then
 * loadFromLibrary creates that class by reflection, wraps it in a CorpsExterne and reads its list
 * of mixtures. Composition enters through updateGasComp, which unpacks a Vector into
 * updateSubstComp. etat_complet and the inverse solvers pass factor, mixtureName and
 * molarFractions to externalCorps, then copy results and quality back into inherited fields. The
 * two-argument viscosity and conductivity methods use inherited correlation coefficients instead
 * of the library.
 */
package thermo.corps;

import cyveVia.CorpsExterne;
import cyveVia.ExtSubstance;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

public final class ExternalLibraryMixture
   extends CorpsExt {
    /*
     * CyveVia
     */
    public String software, corpsName;
    /**
     * Read from the library in loadFromLibrary and again in isMolarFraction; etat_complet picks
     * its fraction conversion from it.
     */
    private boolean molarBasis; // vrai si c'est une fraction molaire
    /**
     * Passed unchanged as the scaling argument of every composition-dependent call to
     * externalCorps; both constructors set it to 1.0.
     */
    public double factor;
    public String mixtureName; // nom de la mélange traité
    /**
     * Each element is an Object[] whose [0] is the mixture name and [1] its String[] of component
     * names, as read by the constructor and loadFromLibrary.
     */
    public Vector mixtures; // mixtures du fluide externe
    private CorpsExterne substanceCorps; // corps de base du mélange

    // Propriétés du mélange
    public int componentCount; // nbre de composants dans le mélange
    public String[] componentNames; // noms des composants dans le melange
    public double[] molarFractions;
    public double[] massFractions;
    /**
     * Per-component molar weights, filled by etat_complet from entries 1 to n of getMolarWeights.
     */
    public double[] molarWeights;
    public CorpsExterne externalCorps;
    public boolean modified = false;
    
    /**
     * The name is kept as nom and used in the exception message, but the lookup always targets the
     * LiBr-H2O external mixture library and its LiBr-H2O system.
     */
    public ExternalLibraryMixture(String name) throws CorpsNotFoundException {
        nom = name;
        software = "";
        corpsName = "";
        molarBasis = true;
        factor = 1.0;
        mixtureName = "";
        isMixture = true;
        typeCorps = 6;
        setTypeCorps("ext");
        mixtureName = "LiBr-H2O";
        int libraryIndex = -1;
        // The loop is bounded by the class table but compares the name table, so both must have
        // matching length and order; the first match wins.
        for(int i = 0; i < NumberUtil.externalLibraryClasses.length; i++) {
            if(NumberUtil.externalLibraryNames[i].equals("LiBr-H2O external mixture")) {
                libraryIndex = i;
                break;
            }
        }

        if(libraryIndex != -1) {
            loadFromLibrary(libraryIndex, "LiBr-H2O external mixture", "LiBr-H2O");
            // loadFromLibrary has already thrown if the system is missing, so this loop finds it;
            // the fraction arrays are sized to its component count and start at zero.
            for(int i = 0; i < mixtures.size(); i++) {
                Object objs[] = new Object[2];
                objs = (Object[])mixtures.elementAt(i);
                String mixName = (String)objs[0];
                if(!mixName.equals(mixtureName))
                    continue;
                componentNames = (String[])objs[1];
                componentCount = componentNames.length;
                molarFractions = new double[componentCount];
                massFractions = new double[componentCount];
                break;
            }

            setTypeCorps("ext");
            return;
        } else {
            // Reports the name given to the constructor, not the library name.
            throw new CorpsNotFoundException(name);
        }
    }

    /**
     * Unlike the first constructor, this one leaves the component arrays unset, so updateGasComp
     * or updateSubstComp must run before calls that pass molarFractions.
     */
    public ExternalLibraryMixture(String externalLibrary, String systemName) throws CorpsNotFoundException {
        software = "";
        corpsName = "";
        molarBasis = true;
        factor = 1.0;
        mixtureName = "";
        isMixture = true;
        setTypeCorps("ext");
        typeCorps = 6;
        mixtureName = systemName;

        int libIndex = -1;
        for(int i = 0; i < NumberUtil.externalLibraryClasses.length; i++) {
            if(NumberUtil.externalLibraryNames[i].equals(externalLibrary)) {
                libIndex = i;
                break;
            }
        }

        if(libIndex != -1) {
            loadFromLibrary(libIndex, externalLibrary, systemName);
            return;
        } else {
            // Reports the requested library name.
            throw new CorpsNotFoundException(externalLibrary);
        }
    
    }

    /**
     * Creates the library class through its public no-argument constructor and reads its mixtures
     * and software name by reflection. Each invoke runs on a fresh instance, not on the one
     * wrapped in externalCorps. Every exception is printed here and ends the construction with a
     * CorpsNotFoundException.
     */
    private void loadFromLibrary(int libIndex, String externalLibrary, String systemName) throws CorpsNotFoundException {
        Class libClass = NumberUtil.externalLibraryClasses[libIndex];
        try {
            Constructor constructor = libClass.getConstructor(null);
            ExtSubstance key = (ExtSubstance)constructor.newInstance(null);
            externalCorps = new CorpsExterne(key);
            corpsName = externalCorps.getNom();
            Method getMixturesMethod = libClass.getMethod("getMixtures", null);
            mixtures = (Vector)getMixturesMethod.invoke(libClass.newInstance(), null);
            Method getSoftwareMethod = libClass.getMethod("getSoftware", null);
            software = (String)getSoftwareMethod.invoke(libClass.newInstance(), null);
            substanceCorps = (CorpsExterne)externalCorps;
            // Decides the fraction basis that etat_complet uses later.
            molarBasis = substanceCorps.subst.isMolarFraction();
            boolean mixtureFound = false;
            // Matches systemName against the [0] name of each mixture entry.
            for(int i = 0; i < mixtures.size(); i++) {
                Object objs[] = new Object[2];
                objs = (Object[])mixtures.elementAt(i);
                String mixName = (String)objs[0];
                if(systemName.equals(mixName)) {
                    mixtureFound = true;
                    break;
                }
            }

            // An unknown system shows the dialog; the Exception thrown after it is caught just
            // below and ends the construction.
            if(!mixtureFound) {
                String msg = "System: " + systemName + " does not exist in " + externalLibrary + " library";
                JOptionPane.showMessageDialog(null, msg);
                throw new Exception(msg);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // Prints a classpath hint for ClassNotFoundException before converting every failure
            // into CorpsNotFoundException.
            if(e instanceof ClassNotFoundException)
                System.out.println("ClassNotFoundException : check the classpath");
            throw new CorpsNotFoundException(externalLibrary);
        }
        
    }

    // met a jour la composition du gaz utilise
    
    public final void updateSubstComp(String names[], double molarFracs[],
       double massFracs[]) {
        // The count comes from names alone, so molarFracs and massFracs must be at least that long
        // when given. The new arrays are replaced by the caller's own arrays, so later writes,
        // such as etat_complet filling massFractions, reach the caller. A null fraction argument
        // leaves a zero-filled array of the right length.
        componentCount = names.length;
        componentNames = new String[componentCount];
        molarFractions = new double[componentCount];
        massFractions = new double[componentCount];
        componentNames = names;
        if(molarFracs != null)
            molarFractions = molarFracs;
        if(massFracs != null)
            massFractions = massFracs;
        // Rebuilds the display rows: one Object[3] per component holding the name and both
        // fractions formatted by NumberUtil.
        vGazComp = new Vector();
        for(int i = 0; i < componentCount; i++) {
            Object renseignement[] = new Object[3];
            renseignement[0] = componentNames[i];
            renseignement[1] = NumberUtil.format(molarFractions[i]);
            renseignement[2] = NumberUtil.format(massFractions[i]);
            vGazComp.addElement(((Object) (renseignement)));
        }

    }

    // gere la liste de vecteur du gaz servant à l'etude thermo
    
    public final Vector getGasComposition() {
        // Builds a Vector of count, names, molar Double[], mass Double[] and molar-weight
        // Double[]; updateGasComp reads the first four in the same order. With a count of zero the
        // arrays are empty.
        Vector renseignements = new Vector();
        Double molarComp[] = new Double[componentCount];
        Double massComp[] = new Double[componentCount];
        Double molecularWeight[] = new Double[componentCount];
        if(componentCount > 1)
            for(int i = 0; i < componentCount; i++) {
                molarComp[i] = new Double(molarFractions[i]);
                massComp[i] = new Double(massFractions[i]);
                // Component molar weight recovered from w = x·Mi/M as Mi = M·w/x; for M = 20, w =
                // 0.5 and x = 0.25 this gives 40. A zero molar fraction makes the result
                // non-finite.
                molecularWeight[i] = new Double(M * massFractions[i] / molarFractions[i]);
            }
        else if(componentCount == 1) {
            // A single component is reported as the body itself: nom replaces componentNames, both
            // fractions are 1 and the weight is the mixture's M.
            componentNames = new String[componentCount];
            componentNames[0] = nom;
            molarComp[0] = 1.0D;
            massComp[0] = 1.0D;
            molecularWeight[0] = new Double(M);
        }
        renseignements.addElement(new Integer(componentCount));
        renseignements.addElement(((Object) (componentNames)));
        renseignements.addElement(((Object) (molarComp)));
        renseignements.addElement(((Object) (massComp)));
        renseignements.addElement(((Object) (molecularWeight)));
        return renseignements;
    }

    public final void updateGasComposition(Vector v) {
        updateGasComp(v);
    }

    public final void updateGasComp(Vector renseignements) {
        Integer nbComposants = (Integer)renseignements.elementAt(0);
        // A negative count leaves the composition untouched; zero goes through and empties it.
        if(nbComposants.intValue() < 0)
            return;
        int nbComps = nbComposants.intValue();
        String componentNames[] = new String[nbComps];
        double molarFractions[] = new double[nbComps];
        double massFractions[] = new double[nbComps];
        Double molarComp[] = new Double[nbComps];
        Double massComp[] = new Double[nbComps];
        componentNames = (String[])renseignements.elementAt(1);
        molarComp = (Double[])renseignements.elementAt(2);
        massComp = (Double[])renseignements.elementAt(3);
        // Unboxes into fresh primitive arrays, so the caller's Double arrays are not shared with
        // this object, while the names array is passed on as is.
        for(int i = 0; i < nbComps; i++) {
            molarFractions[i] = molarComp[i].doubleValue();
            massFractions[i] = massComp[i].doubleValue();
        }

        updateSubstComp(componentNames, molarFractions, massFractions);
    }

    public final double getSatPressure(double temp, double xx) {
    	// Prints its arguments to standard output on every call before delegating.
    	System.out.println("ExtMixture 1 T "+temp+"  x "+xx);
        return externalCorps.getSatPressure(temp, xx, factor, mixtureName, molarFractions);
    }

    public final double getSatTemperature(double press, double xx) {
    	System.out.println("ExtMixture 1 P "+press+"  x "+xx);
        return externalCorps.getSatTemperature(press, xx, factor, mixtureName, molarFractions);
    }

    public final double Tsat_exact(double press) {
        // Uses the quality xx left by the last state or inverse call.
        return Tsat_p(press, xx);
    }

    public final double getT_from_hP(double hh, double pp) {
        return externalCorps.getT_from_hP(hh, pp, factor, mixtureName, molarFractions);
    }

    public final double getT_from_sP(double ss, double pp) {
        return externalCorps.getT_from_sP(ss, pp, factor, mixtureName, molarFractions);
    }

    public final double getP_from_hT(double hh, double TT) {
        return externalCorps.getP_from_hT(hh, TT);
    }

    public final double[] getSatComp(double ss, double hh, int nParI) {
        return externalCorps.getSatComp(ss, hh, nParI);
    }

    public final boolean isMolarFraction() {
        if(substanceCorps != null)
            molarBasis = substanceCorps.subst.isMolarFraction();
        return molarBasis;
    }

    public final double[] getMolarWeights() {
        return externalCorps.getMolarWeights();
    }

    public final void etat_complet(double temp, double pressure, double mass) {
        // The library computes the state first; getSubstProperties then returns it as Doubles,
        // with T, P, quality, V, U, H, S and M at 0 to 7 and TC, PC, VC at 10 to 12.
        externalCorps.CalcPropCorps(temp, pressure, mass, factor, mixtureName, molarFractions);
        Vector renseignements = externalCorps.getSubstProperties();
        T = ((Double)renseignements.elementAt(0)).doubleValue();
        P = ((Double)renseignements.elementAt(1)).doubleValue();
        xx = ((Double)renseignements.elementAt(2)).doubleValue();
        V = ((Double)renseignements.elementAt(3)).doubleValue();
        U = ((Double)renseignements.elementAt(4)).doubleValue();
        H = ((Double)renseignements.elementAt(5)).doubleValue();
        S = ((Double)renseignements.elementAt(6)).doubleValue();
        M = ((Double)renseignements.elementAt(7)).doubleValue();
        // Xh is derived here rather than read from the library: H minus S times T0_xh.
        Xh = H - S * T0_xh;
        TC = ((Double)renseignements.elementAt(10)).doubleValue();
        PC = ((Double)renseignements.elementAt(11)).doubleValue();
        VC = ((Double)renseignements.elementAt(12)).doubleValue();
        // getMolarWeights holds the mixture molar mass at [0], component weights at 1 to n, then
        // Tmini, Tmaxi and Pmaxi at n+1 to n+3, so two components need six entries. When it is
        // non-null its [0] overrides the M read above.
        double molarWs[] = getMolarWeights();
        double mfs[] = molarFractions;
        if(molarWs != null) {
            M = molarWs[0];
            molarWeights = new double[mfs.length];
            if(isMolarFraction()) {
                for(int i = 0; i < mfs.length; i++) {
                    // On a molar basis each mass fraction is x·Mi/M: x = 0.5, Mi = 18 and M = 36
                    // give 0.25. massFractions must hold at least n entries.
                    massFractions[i] = (mfs[i] * molarWs[i + 1]) / M;
                    molarWeights[i] = molarWs[i + 1];
                }

            } else {
                for(int i = 0; i < mfs.length; i++) {
                    // On a mass basis the value is divided by Mi and multiplied by M instead.
                    massFractions[i] = (mfs[i] / molarWs[i + 1]) * M;
                    molarWeights[i] = molarWs[i + 1];
                }

            }
            Tmini = molarWs[mfs.length + 1];
            Tmaxi = molarWs[mfs.length + 2];
            Pmaxi = molarWs[mfs.length + 3];
        }
    }

    /**
     * Each inverse solver calls the library first and then reads getQuality, whose [0] becomes xx;
     * reading it before the solve would return the previous state's quality.
     */
    public final double inv_hT_p(double hh, double TT) {
        double PP = getP_from_hT(hh, TT);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return PP;
    }

    public final double inv_hp_T(double hh, double PP) {
        double TT = getT_from_hP(hh, PP);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return TT;
    }

    public final double inv_sT_p(double ss, double TT) {
        double PP = externalCorps.getP_from_sT(ss, TT);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return PP;
    }

    /**
     * The four-argument form passes all values straight to the library solver, with the same
     * quality update.
     */
    public final double inv_sT_p(double a, double b, double c, double d) {
        double PP = externalCorps.getP_from_sT(a, b, c, d);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return PP;
    }

    public final double inv_sp_T(double ss, double PP) {
        double TT = getT_from_sP(ss, PP);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return TT;
    }

    public final double inv_sv_T(double a, double b) {
        double TT = getT_from_sv(a, b);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return TT;
    }

    public final double inv_uv_T(double a, double b) {
        double TT = getT_from_uv(a, b);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return TT;
    }

    public final double inv_vT_p(double a, double b) {
        double PP = getP_from_vT(a, b);
        double renseignements[] = externalCorps.getQuality();
        xx = renseignements[0];
        return PP;
    }

    public final double psat_T(double t, double x) {
        return getSatPressure(t, x);
    }

    public final double Tsat_p(double press, double x) {
        // Interpolates linearly in x between the temperatures at x = 0 and x = 1: 300 and 310 with
        // x = 0.3 give 303.
        double Tinf = getSatTemperature(press, 0.0D);
        double Tsup = getSatTemperature(press, 1.0D);
        return Tinf + (Tsup - Tinf) * x;
    }

    public final double muL(double TT, double P) {
        return getLiquidViscosity(TT, P);
    }

    public final double muV(double TT, double P) {
        return getVaporViscosity(TT, P);
    }

    public final double lambdaL(double TT, double P) {
        return getLiquidConductivity(TT, P);
    }

    public final double lambdaV(double TT, double P) {
        return getVaporConductivity(TT, P);
    }

    public final double getLiquidViscosity(double TT, double P) {
        // Correlation exp(A + B/T + C·ln T + D·T^E) on inherited muL coefficients. The pressure is
        // ignored, so both overloads agree, and T must be positive for the logarithm.
        double muLiq = Math.exp(muL_A + muL_B / TT + muL_C * Math.log(TT) + muL_D * Math.pow(TT, muL_E));
        return muLiq;
    }

    public final double getLiquidViscosity(double TT) {
        double muLiq = Math.exp(muL_A + muL_B / TT + muL_C * Math.log(TT) + muL_D * Math.pow(TT, muL_E));
        return muLiq;
    }

    /**
     * The five-argument overloads delegate to the library with the caller's mixture name and
     * fractions, not this object's fields.
     */
    public final double getLiquidViscosity(double TT, double pp, double xx, String gazMelange, double massFractions[]) {
        return externalCorps.getLiquidViscosity(TT, pp, xx, gazMelange, massFractions);
    }

    public final double getVaporViscosity(double TT, double P) {
        // A·T^B / (1 + C/T + D/T²) with inherited muV coefficients; the pressure is not used.
        return (muV_A * Math.pow(TT, muV_B)) / (1.0D + muV_C / TT + muV_D / TT / TT);
    }

    public final double getVaporViscosity(double TT) {
        return (muV_A * Math.pow(TT, muV_B)) / (1.0D + muV_C / TT + muV_D / TT / TT);
    }

    public final double getVaporViscosity(double TT, double pp, double xx, String gazMelange, double massFractions[]) {
        return externalCorps.getVaporViscosity(TT, pp, xx, gazMelange, massFractions);
    }

    public final double getLiquidConductivity(double TT, double P) {
        // Cubic polynomial in T on lambdaL coefficients; the pressure is not used.
        return lambdaL_A + lambdaL_B * TT + lambdaL_C * TT * TT + lambdaL_D * TT * TT * TT;
    }

    public final double getLiquidConductivity(double TT) {
        return lambdaL_A + lambdaL_B * TT + lambdaL_C * TT * TT + lambdaL_D * TT * TT * TT;
    }

    public final double getLiquidConductivity(double TT, double pp, double xx, String gazMelange, double massFractions[]) {
        return externalCorps.getLiquidConductivity(TT, pp, xx, gazMelange, massFractions);
    }

    public final double getVaporConductivity(double TT, double P) {
        // Same form as the vapor viscosity, on lambdaV coefficients.
        return (lambdaV_A * Math.pow(TT, lambdaV_B)) / (1.0D + lambdaV_C / TT + lambdaV_D / TT / TT);
    }

    public final double getVaporConductivity(double TT) {
        return (lambdaV_A * Math.pow(TT, lambdaV_B)) / (1.0D + lambdaV_C / TT + lambdaV_D / TT / TT);
    }

    public final double getVaporConductivity(double TT, double pp, double xx, String gazMelange, double massFractions[]) {
        return externalCorps.getVaporConductivity(TT, pp, xx, gazMelange, massFractions);
    }

    /**
     * Both forms forward to the library; the two-argument one passes no composition.
     */
    public final double[] getTransportProperties(double TT, double pp, double xx, String gazMelange, double massFractions[]) {
        return externalCorps.getTransportProperties(TT, pp, xx, gazMelange, massFractions);
    }

    public final double[] getTransportProperties(double TT, double pp) {
        return externalCorps.getTransportProperties(TT, pp);
    }

    public final double[] getCriticalParameters() {
        return externalCorps.getCriticalParameters();
    }

    public final double[] getCriticalParameters(double x, String gazMelange, double massFractions[]) {
        return externalCorps.getCriticalParameters(x, gazMelange, massFractions);
    }

    /**
     * Hands the parameters to the wrapped library object.
     */
    public final void setSubstanceParameters(double params[]) {
        externalCorps.setSubstanceParameters(params);
    }
}
