/*
 * Keeps an in-memory catalogue of bodies, loaded from three tab-separated text files in the data
 * folder under the working directory, and turns a name into a ready Corps object. The constructor
 * fills the hashtables from the pure-gas file, the composed-gas file and the external-mixture
 * file. refreshKeys then copies their keys into arrays and into NumberUtil static fields. getCorps
 * picks the kind of body by looking the name up in fixed lists, those NumberUtil arrays and the
 * mixture keys, so refreshKeys must have run first. The add methods change a table, rewrite its
 * file and refresh the keys; the save methods write the layout the loaders read back.
 */
package thermo.corps;

import cyveVia.CorpsExterne;
import cyveVia.ExtSubstance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

public final class CorpsCatalog {
    /**
     * Both bundle fields are loaded with the same base name and locale, so either one resolves any
     * key used here.
     */
    private static ResourceBundle labelBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    private static ResourceBundle messageBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * Every row of the pure and composed gas files, keyed by the row's first token; each value is
     * a Vector of the remaining tokens with the pure flag string "true" or "false" appended last.
     */
    public Hashtable allCorps;
    /**
     * External mixtures keyed by name; each Vector holds the two names that getCorps reads as
     * positions 0 and 1, then one "name;value;value" string per component, with no pure flag.
     */
    public Hashtable externalMixtures;
    /**
     * Rows of the pure file only; a name here blocks the same name from being stored as a composed
     * gas.
     */
    private Hashtable pureGases;
    /**
     * Composed gases whose names are not pure; this table alone is written back by
     * saveGasComposes.
     */
    public Hashtable secondaryGases;
    /**
     * Scratch state of the loaders; each row gets a fresh Vector, so a stored entry never shares
     * its Vector with the next row.
     */
    private Vector currentRow;
    private Vector currentTokens;
    private StringBuffer fileName;
    private String currentKey;
    private String currentCorpsName;
    /**
     * Row count of the last load, reset by refreshKeys to the size of allCorps.
     */
    private int entryCount;
    private String dataDirectory = null;
    /**
     * Points first to the pure file and, once the constructor ends, to the composed file, which is
     * where addGasProperties saves.
     */
    public File gazFile;
    public File melExtFile;
    /**
     * Key arrays rebuilt by refreshKeys; their order is the hashtables' enumeration order, not the
     * file order.
     */
    private String[] allKeys;
    private String[] pureKeys;
    private String[] secondaryKeys;
    private String[] mixtureKeys;
    /**
     * Localized labels of the ideal gases that getCorps builds as pure gases; "C" and "NO" are
     * literal strings, not bundle lookups.
     */
    public String[] gasNames = {labelBundle.getString("Ar"), "C", labelBundle.getString("CO"), labelBundle.getString("CO2"), labelBundle.getString("H2"), labelBundle.getString("H2O"), labelBundle.getString("H2S"), labelBundle.getString("He"), labelBundle.getString("N2"), "NO", labelBundle.getString("O2"), labelBundle.getString("SO2"), labelBundle.getString("SO3"), labelBundle.getString("C2H6_`_ethane"), labelBundle.getString("C3H8_`_propane"), labelBundle.getString("C4H10_`_n-butane"), labelBundle.getString("C7,2H13,42_`carb"), labelBundle.getString("CH4_`_methane"), labelBundle.getString("air_parfait")};
    /**
     * Localized labels of the fluids that getCorps builds as GasProperties.
     */
    private String[] liquidNames = {labelBundle.getString("carbonique"), labelBundle.getString("butane"), labelBundle.getString("methane"), labelBundle.getString("propane"), labelBundle.getString("R11"), labelBundle.getString("R12"), labelBundle.getString("R13"), labelBundle.getString("R22"), labelBundle.getString("R134a"), labelBundle.getString("NH3"), labelBundle.getString("liqu_gene"), labelBundle.getString("helium")};

    /**
     * The pure file is loaded before the composed file so that loadGasFile can drop composed rows
     * that reuse a pure name, and refreshKeys runs last so that the key arrays cover all three
     * tables. A missing or malformed file only shows a dialog and leaves its table partly or fully
     * empty.
     */
    public CorpsCatalog() {
        this.allCorps = new Hashtable();
        this.pureGases = new Hashtable();
        this.secondaryGases = new Hashtable();
        this.externalMixtures = new Hashtable();
        this.fileName = new StringBuffer(messageBundle.getString("gaz_comp.txt"));
        // Gives the working directory plus data and a trailing separator, e.g. /opt/app/data/ when
        // started from /opt/app.
        this.dataDirectory = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("data").toString() + File.separator;
        this.gazFile = new File(this.dataDirectory, this.fileName.toString());
        loadGasFile(this.gazFile, "true");
        this.fileName = new StringBuffer(messageBundle.getString("gaz_composes.txt"));
        this.gazFile = new File(this.dataDirectory, this.fileName.toString());
        loadGasFile(this.gazFile, "false");
        // Copies element by element into new arrays, so later changes to gasNames do not reach
        // NumberUtil.idealGasNames.
        NumberUtil.idealGasNames = new String[this.gasNames.length];
        for (int index = 0; index < this.gasNames.length; index++) {
            NumberUtil.idealGasNames[index] = this.gasNames[index];
        }
        NumberUtil.liquidNames = new String[this.liquidNames.length];
        for (int index = 0; index < this.liquidNames.length; index++) {
            NumberUtil.liquidNames[index] = this.liquidNames[index];
        }
        // The substance tree lists the condensable fluids under this name.
        NumberUtil.condensableVaporNames = NumberUtil.liquidNames;
        this.fileName = new StringBuffer("mel_ext.txt");
        this.melExtFile = new File(this.dataDirectory, this.fileName.toString());
        File melFile = this.melExtFile;
        try (FileReader reader = new FileReader(melFile);
                BufferedReader bufferedReader = new BufferedReader(reader)) {
            // The first line is a header and is discarded; an empty file makes it null, and the
            // tokenizer constructor then throws NullPointerException, which the RuntimeException
            // handler reports.
            String header = bufferedReader.readLine();
            new StringTokenizer(header, "\t");
            int lineIndex = -1;
            StringBuffer buffer = new StringBuffer("");
            String line;
            // rows are read until a line whose first token is "Fin"
            while ((line = bufferedReader.readLine()) != null && !buffer.toString().equals("Fin")) {
                ++lineIndex;
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                // A blank line has no token, so nextToken throws NoSuchElementException, and the
                // rest of the file is left unread by the RuntimeException handler.
                this.currentCorpsName = tokenizer.nextToken();
                buffer.setLength(0);
                buffer.append(this.currentCorpsName);
                this.currentTokens = new Vector();
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    this.currentTokens.addElement(token);
                }
                if (!this.currentCorpsName.equals("Fin")) {
                    this.externalMixtures.put(this.currentCorpsName, this.currentTokens);
                }
                this.entryCount = lineIndex + 1;
            }
            // Example: three data rows and then Fin give lineIndex 3, so entryCount goes from 4
            // back to 3, the number of real rows.
            if (buffer.toString().equals("Fin")) {
                this.entryCount = lineIndex - 1 + 1;
            }
            boolean flag = NumberUtil.debug;
            flag = NumberUtil.debug;
            bufferedReader.close();
            reader.close();
        } catch (FileNotFoundException e1) {
            String message = new StringBuilder(String.valueOf(labelBundle.getString("Le_fichier"))).append(" ").append(melFile.getAbsolutePath()).append(labelBundle.getString("mess_54")).toString();
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, message);
            e1.printStackTrace();
        } catch (IOException e1) {
            String string = labelBundle.getString("fich_gaz_comp_mal_conf");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, string);
            e1.printStackTrace();
        } catch (RuntimeException e1) {
            String string = labelBundle.getString("fich_gaz_comp_mal_conf");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, string);
            e1.printStackTrace();
        }
        // Runs even after a failed load, so the arrays match whatever was read.
        refreshKeys();
    }

    /**
     * Returns a new object on each call, or null when it cannot be built; z only decides whether
     * an unknown name in the last branch shows a dialog. The type codes are 1 water, 2
     * GasProperties, 3 pure ideal gas, 5 reflected external substance, 6 external mixture and 4
     * anything else, tried as a composed gas.
     */
    public final Corps getCorps(String nom, boolean z) {
        Corps corps = null;
        int type = 0;
        String name = nom;
        // Water is matched before any list is searched.
        if (name.equals(labelBundle.getString("eau"))) {
            type = 1;
        } else {
            // the first list that contains the name decides the kind of body
            search:
            {
                for (int i = 0; i < this.liquidNames.length; i++) {
                    if (name.equals(this.liquidNames[i])) {
                        type = 2;
                        break search;
                    }
                }
                for (int i = 0; i < this.gasNames.length; i++) {
                    if (name.equals(this.gasNames[i])) {
                        type = 3;
                        break search;
                    }
                }
                // externalSubstanceNames and externalSubstanceClasses are read with the same
                // index, so the position found here selects the class in the type 5 branch.
                for (int i = 0; i < NumberUtil.externalSubstanceNames.length; i++) {
                    if (name.equals(NumberUtil.externalSubstanceNames[i])) {
                        type = 5;
                        break search;
                    }
                }
                for (int i = 0; i < NumberUtil.externalMixtureNames.length; i++) {
                    if (name.equals(NumberUtil.externalMixtureNames[i])) {
                        type = 6;
                        break search;
                    }
                }
                // mixtureKeys is filled by refreshKeys from externalMixtures.
                for (int i = 0; i < this.mixtureKeys.length; i++) {
                    if (name.equals(this.mixtureKeys[i])) {
                        type = 6;
                        break search;
                    }
                }
                String[] gases = NumberUtil.externalMixtureNames;
                // No list matched, so the name is tried as a composed gas.
                type = 4;
            }
        }

        if (type == 1) {
            return new Water();
        } else if (type == 2) {
            return new GasProperties(nom);
        } else if (type == 3) {
            ModifiableCorps gas;
            try {
                // A pure gas that cannot be found gives null with no dialog, whatever z is.
                gas = new ModifiableCorps(nom, true);
            } catch (CorpsNotFoundException e) {
                gas = null;
            }
            return gas;
        } else if (type == 5) {
            try {
                for (int i = 0; i < NumberUtil.externalSubstanceNames.length; i++) {
                    if (nom.equals(NumberUtil.externalSubstanceNames[i])) {
                        // The class needs a public no-argument constructor; otherwise
                        // getConstructor throws, the catch shows a dialog and null is returned.
                        Class extClass = NumberUtil.externalSubstanceClasses[i];
                        Constructor<?> constructor = extClass.getConstructor();
                        ExtSubstance extGas = (ExtSubstance) constructor.newInstance();
                        return new CorpsExterne(extGas);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                String message2 = new StringBuilder(String.valueOf(messageBundle.getString("Impossible_creer_corps_ext"))).append(nom).append(messageBundle.getString("Verif_classe")).toString();
                JOptionPane.showMessageDialog(NumberUtil.parentFrame, message2);
            }
            // Also reached when the name no longer appears in externalSubstanceNames, which gives
            // null.
            return corps;
        } else if (type == 6) {
            try {
                String[] info = NumberUtil.externalMixtureNames;
                // A name in the NumberUtil mixture array but absent from this table gives a null
                // Vector; the resulting NullPointerException ends in the dialog below.
                Vector vector = (Vector) this.externalMixtures.get(nom);
                int tokenCount = vector.size();
                // A row with fewer than two tokens makes elementAt throw
                // ArrayIndexOutOfBoundsException, which also reaches the dialog.
                String name1 = (String) vector.elementAt(0);
                String name2 = (String) vector.elementAt(1);
                String[] lines = new String[tokenCount];
                int idx;
                for (idx = 0; idx < tokenCount; idx++) {
                    lines[idx] = (String) vector.elementAt(idx);
                }
                String[] names = new String[tokenCount - 2];
                double[] moleFractions = new double[tokenCount - 2];
                double[] massFractions = new double[tokenCount - 2];
                // Tokens from index 2 each hold name;second field;third field. Example: [A, B,
                // N2;0.79;0.767, O2;0.21;0.233] gives the names {N2, O2}, the mole array {0.79,
                // 0.21} and the mass array {0.767, 0.233}. A component with fewer than three
                // fields throws and reaches the dialog.
                for (idx = 2; idx < tokenCount; idx++) {
                    StringTokenizer stringtokenizer = new StringTokenizer(lines[idx], ";");
                    names[idx - 2] = stringtokenizer.nextToken();
                    moleFractions[idx - 2] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                    massFractions[idx - 2] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                }
                corps = new ExternalLibraryMixture(name1, name2);
                corps.nom = nom;
                corps.updateSubstComp(names, moleFractions, massFractions);
                return corps;
            } catch (Exception exception2) {
                exception2.printStackTrace();
                String msg = new StringBuilder(String.valueOf(messageBundle.getString("Impossible_creer_mel_ext"))).append(nom).append(messageBundle.getString("Verif_classe")).toString();
                JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg);
            }
            return corps;
        } else {
            ModifiableCorps modifiableCorps;
            try {
                modifiableCorps = new ModifiableCorps(nom, false);
            } catch (CorpsNotFoundException e3) {
                String message4 = new StringBuilder(String.valueOf(messageBundle.getString("Le_corps"))).append(nom).append(messageBundle.getString("existe_pas")).toString();
                // Only the not-found case respects z; any other failure always shows a dialog.
                if (z) {
                    JOptionPane.showMessageDialog(NumberUtil.parentFrame, message4);
                }
                modifiableCorps = null;
            } catch (Exception e4) {
                String message5 = new StringBuilder(String.valueOf(messageBundle.getString("Impossible_de_creer_le_cor"))).append(nom).append(" Check ideal gas file:").append(messageBundle.getString("gaz_composes.txt")).toString();
                JOptionPane.showMessageDialog(NumberUtil.parentFrame, message5);
                modifiableCorps = null;
            }
            return modifiableCorps;
        }
    }

    /**
     * Reads one gas file into the tables and tags each row's Vector with pureFlag as its last
     * element. With "true", every row goes to pureGases and allCorps; with "false", a row is kept
     * only if its key is not already pure, so the pure file must be loaded first. A later row with
     * the same key replaces the earlier one. Errors show a dialog and keep the rows read so far.
     */
    private void loadGasFile(File file, String pureFlag) {
        try (FileReader reader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(reader)) {
            String header = bufferedReader.readLine();
            new StringTokenizer(header, "\t");
            int lineIndex = -1;
            StringBuffer buffer = new StringBuffer("");
            String line;
            while ((line = bufferedReader.readLine()) != null && !buffer.toString().equals("Fin")) {
                ++lineIndex;
                StringTokenizer tokenizer = new StringTokenizer(line, "\t");
                currentKey = tokenizer.nextToken();
                buffer.setLength(0);
                buffer.append(currentKey);
                currentRow = new Vector();
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    currentRow.addElement(token);
                }
                // Appended even to the Fin row, whose Vector is then dropped; saveGasComposes
                // leaves this last element out when writing.
                currentRow.addElement(pureFlag);
                if (!currentKey.equals("Fin")) {
                    if (pureFlag.equals("true")) {
                        pureGases.put(currentKey, currentRow);
                        allCorps.put(currentKey, currentRow);
                    } else if (!pureGases.containsKey(currentKey)) {
                        secondaryGases.put(currentKey, currentRow);
                        allCorps.put(currentKey, currentRow);
                    }
                }
                entryCount = lineIndex + 1;
            }
            if (buffer.toString().equals("Fin")) {
                entryCount = lineIndex - 1 + 1;
            }
            boolean flag = NumberUtil.debug;
            flag = NumberUtil.debug;
            bufferedReader.close();
            reader.close();
            return;
        } catch (FileNotFoundException exception) {
            String message = new StringBuilder(String.valueOf(labelBundle.getString("Le_fichier"))).append(" ").append(file.getAbsolutePath()).append(labelBundle.getString("mess_54")).toString();
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, message);
            exception.printStackTrace();
            return;
        } catch (IOException e2) {
            String message2 = labelBundle.getString("fich_gaz_comp_mal_conf");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, message2);
            e2.printStackTrace();
            return;
        } catch (RuntimeException e3) {
            String message3 = labelBundle.getString("fich_gaz_comp_mal_conf");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, message3);
            e3.printStackTrace();
            return;
        }
    }

    /**
     * Rebuilds the four key arrays from the tables and republishes them in NumberUtil; call it
     * after any table change, because getCorps reads mixtureKeys and
     * NumberUtil.externalMixtureNames. Each array is sized from its table first, so the counters
     * that start at -1 fill it exactly.
     */
    public final void refreshKeys() {
        entryCount = allCorps.size();
        allKeys = new String[entryCount];
        Enumeration enumeration = allCorps.keys();
        int index = -1;
        while (enumeration.hasMoreElements()) {
            ++index;
            allKeys[index] = (String) enumeration.nextElement();
        }
        pureKeys = new String[pureGases.size()];
        // pureKeys and NumberUtil.pureGasNames are separate arrays that hold the same strings.
        NumberUtil.pureGasNames = new String[pureGases.size()];
        enumeration = pureGases.keys();
        index = -1;
        while (enumeration.hasMoreElements()) {
            ++index;
            pureKeys[index] = (String) enumeration.nextElement();
            NumberUtil.pureGasNames[index] = pureKeys[index];
        }
        secondaryKeys = new String[secondaryGases.size()];
        NumberUtil.composedGasNames = new String[secondaryGases.size()];
        enumeration = secondaryGases.keys();
        index = -1;
        while (enumeration.hasMoreElements()) {
            ++index;
            secondaryKeys[index] = (String) enumeration.nextElement();
            NumberUtil.composedGasNames[index] = secondaryKeys[index];
        }
        // Every gas of the composed file may be deleted from the substance tree.
        NumberUtil.composedGasesNonProt = NumberUtil.composedGasNames;
        mixtureKeys = new String[externalMixtures.size()];
        NumberUtil.savedMixtureNames = new String[externalMixtures.size()];
        enumeration = externalMixtures.keys();
        index = -1;
        while (enumeration.hasMoreElements()) {
            ++index;
            mixtureKeys[index] = (String) enumeration.nextElement();
            NumberUtil.savedMixtureNames[index] = mixtureKeys[index];
        }
        // The NumberUtil mixture names and savedMixtureNames become one array object.
        NumberUtil.externalMixtureNames = NumberUtil.savedMixtureNames;
    }

    /**
     * Adds or replaces a composed gas, using zero as the third field of every component; fractions
     * must have at least names.length entries.
     */
    public final void addGas(String name, String[] names, double[] fractions) {
        double[] zeros = new double[names.length];
        for (int i = 0; i < names.length; i++) {
            zeros[i] = 0.0;
        }
        addGasProperties(name, names, fractions, zeros);
    }

    /**
     * A null fractions or moleFractions array becomes zeros of length names.length; a non-null
     * array shorter than names throws ArrayIndexOutOfBoundsException, which is not caught here.
     * Each component is stored as name;fraction;moleFraction via NumberUtil.format, followed by
     * the flag "false", the same shape as a row read by loadGasFile.
     */
    public final void addGasProperties(String name, String[] names, double[] fractions, double[] moleFractions) {
        double[] fracValues = new double[names.length];
        double[] moleValues = new double[names.length];
        if (fractions != null) {
            fracValues = fractions;
        }
        if (moleFractions != null) {
            moleValues = moleFractions;
        }
        Vector entry = new Vector();
        for (int i = 0; i < names.length; i++) {
            entry.addElement(new StringBuilder(String.valueOf(names[i])).append(";").append(NumberUtil.format(fracValues[i])).append(";").append(NumberUtil.format(moleValues[i])).toString());
        }
        entry.addElement("false");
        // A pure gas name is refused with a message and nothing is saved; an existing composed
        // name is overwritten and the file is rewritten.
        if (!pureGases.containsKey(name)) {
            secondaryGases.put(name, entry);
            allCorps.put(name, entry);
            // After the constructor, gazFile refers to the composed-gas file, so the pure file is
            // never written here.
            saveGasComposes(gazFile);
        } else {
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, messageBundle.getString("mess_31a"));
        }
        // Runs on both outcomes, so the NumberUtil names stay in step with the tables.
        refreshKeys();
    }

    /**
     * Adds or replaces an external mixture, using zero as the third field of every component.
     */
    public final void addMixture(String name, String first, String second, String[] names, double[] fractions) {
        double[] zeros = new double[names.length];
        for (int i = 0; i < names.length; i++) {
            zeros[i] = 0.0;
        }
        addMixtureProperties(name, first, second, names, fractions, zeros);
    }

    /**
     * Stores first and second at positions 0 and 1, then one name;fraction;moleFraction string per
     * component, the layout that getCorps reads back. Only fractions falls back to zeros when
     * null; moleFractions must be non-null and at least names.length long. An existing name is
     * replaced, then the mixture file is rewritten and the keys are refreshed.
     */
    public final void addMixtureProperties(String name, String first, String second, String[] names, double[] fractions, double[] moleFractions) {
        double[] fracValues = new double[names.length];
        double[] moleValues = new double[names.length];
        Object placeholder = null;
        if (fractions != null) {
            fracValues = fractions;
        }
        moleValues = moleFractions;
        Vector entry = new Vector();
        entry.addElement(first);
        entry.addElement(second);
        for (int i = 0; i < names.length; i++) {
            entry.addElement(new StringBuilder(String.valueOf(names[i])).append(";").append(NumberUtil.format(fracValues[i])).append(";").append(NumberUtil.format(moleValues[i])).toString());
        }
        externalMixtures.put(name, entry);
        saveMixtures(melExtFile);
        refreshKeys();
    }

    /**
     * Rewrites the whole file from secondaryGases only, in enumeration order: a header line, then
     * one tab-separated row per gas, then Fin twice. Example: gas K with the Vector [N2;0.5;0,
     * false] becomes K, a tab and N2;0.5;0. Any exception is printed and shown in a dialog, and
     * the tables are left as they are.
     */
    public final void saveGasComposes(File file) {
        try {
            FileWriter writer = new FileWriter(file);
            char[] chars = new char[80000];
            new String();
            // The loader throws away the first line as a header: the label is that line.
            String setupLabel = labelBundle.getString("fichier_gaz_composes").trim() + "\n";
            Enumeration enumeration = secondaryGases.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                boolean flag = NumberUtil.debug;
                Vector info = (Vector) secondaryGases.get(key);
                // the last element is the pure flag and is not written
                int last = info.size() - 1;
                String f = key;
                for (int idx = 0; idx < last; idx++) {
                    f = new StringBuilder(String.valueOf(f)).append("\t").append((String) info.elementAt(idx)).toString();
                }
                setupLabel = new StringBuilder(String.valueOf(setupLabel)).append(f).append("\n").toString();
            }
            // The second Fin is the line that the loader reads past the first Fin before it stops.
            setupLabel = new StringBuilder(String.valueOf(setupLabel)).append("Fin\n").append("Fin\n").toString();
            writer.write(setupLabel.toCharArray(), 0, setupLabel.length());
            writer.flush();
            writer.close();
            return;
        } catch (Exception ex) {
            System.out.println(new StringBuilder(String.valueOf(ex)).append(" saving gaz_composes.txt").toString());
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, new StringBuilder(String.valueOf(ex)).append(" saving gaz_composes.txt").toString());
            return;
        }
    }

    /**
     * Rewrites the mixture file from externalMixtures and writes every Vector element, since
     * mixture rows carry no pure flag. The header is a fixed label that the loader discards, and
     * the file ends with Fin twice for the loader's read-ahead.
     */
    public final void saveMixtures(File file) {
        try {
            FileWriter writer = new FileWriter(file);
            char[] chars = new char[80000];
            new String();
            String setupLabel = "fichier de mélanges externes\n";
            Enumeration enumeration = externalMixtures.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                boolean flag = NumberUtil.debug;
                Vector info = (Vector) externalMixtures.get(key);
                int taille = info.size();
                String f = key;
                for (int idx = 0; idx < taille; idx++) {
                    f = new StringBuilder(String.valueOf(f)).append("\t").append((String) info.elementAt(idx)).toString();
                }
                setupLabel = new StringBuilder(String.valueOf(setupLabel)).append(f).append("\n").toString();
            }
            setupLabel = new StringBuilder(String.valueOf(setupLabel)).append("Fin\n").append("Fin\n").toString();
            writer.write(setupLabel.toCharArray(), 0, setupLabel.length());
            writer.flush();
            writer.close();
            return;
        } catch (Exception ex) {
            System.out.println(new StringBuilder(String.valueOf(ex)).append(" saving mel_ext.txt").toString());
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, new StringBuilder(String.valueOf(ex)).append(" saving mel_ext.txt").toString());
            return;
        }
    }
}
