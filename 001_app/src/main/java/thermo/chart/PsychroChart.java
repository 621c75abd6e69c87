/*
 * Draws a psychrometric chart for a gas that carries water vapour and reports the properties of
 * any point clicked on it. Settings come from a tab-separated parameter file that onFileSaved
 * reads and onFileRead writes back. onUnlock and onLock then fill rawValues and pointCounts with
 * the saturation curve and four isovalue families: one view has dry temperature against humidity,
 * the other humidity against enthalpy. Root searches through NumberUtil.dichoSecond call back into
 * f_dicho, which reads the shared fields currentEpsi, enthalpyConst, enthalpyQ and specificVolume,
 * so these must be set before each search. Menu actions select, create, import or display gases,
 * and onUnlock2 turns a gas containing water into a dry gas before the chart uses it.
 */
package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.MessageDialog;
import thermo.corps.ModifiableCorps;
import thermo.corps.Water;
import editor.util.FontMenu;
import editor.util.FontMenuItem;
import editor.util.Inversable;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Classe définissant le diagramme psychrométrique d'un gaz humide
 *
 */
public class PsychroChart extends VersionedChartFrame implements ActionListener, Inversable {

    /**
     * Une boîte de dialogue spéciale de choix pour les gaz
     *
     */
    MessageDialog gasDialog;

    /**
     * Item de menu des paramètres
     *
     */
    private FontMenuItem paramsItem;

    /**
     * Item de menu pour la création d'un nouveau gaz
     *
     */
    private FontMenuItem newGasItem;

    /**
     * Item de menu pour l'ouverture d'un gaz existant
     *
     */
    private FontMenuItem openGasItem;

    /**
     * Item de menu pour l'importation d'un gaz existant
     *
     */
    private FontMenuItem importGasItem;

    /**
     * Item de menu pour l'exportation du gaz actif
     *
     */
    private FontMenuItem exportGasItem;

    /**
     * Item de menu pour le chargement d'un gaz de la base
     *
     */
    private FontMenuItem chargeGasItem;

    /**
     * Item de menu pour l'affichage des caractéristiques du gaz
     *
     */
    private FontMenuItem compositionItem;

    /**
     * Item de menu pour l'affichage des tableaux d'isovaleurs
     *
     */
    private FontMenuItem isomatrItem;

    /**
     * Pour l'affichage des isovaleurs
     *
     */
    CheckboxMenuItem isovalItem;

    /**
     * Le gaz saturant (l'eau)
     *
     */
    private Water saturation;

    /**
     * L'humidité absolue maximale du diagramme
     *
     */
    private double epsiLimit;

    /**
     * L'humidité relative utilisée par la fonction res_epsi
     *
     */
    private double humidityFactor;

    /**
     * La température humide dernièrement calculée (K)
     *
     */
    private double wetBulbTemp;

    /**
     * true si le gaz est créé
     *
     */
    private boolean gasCreated;

    /**
     * true si un gaz doit être chargé
     *
     */
    boolean selectGasPending;

    /**
     * true si un gaz doit être créé
     *
     */
    boolean newGasPending;

    /**
     * true si la composition du gaz doit être affichée
     *
     */
    boolean diagramPending;

    /**
     * Le taux d'humidité dernièrement calculé
     *
     */
    private double currentEpsi;

    /**
     * Enthalpie totale du point courant
     *
     */
    private double enthalpyConst;

    /**
     * Les différentes humidités relatives
     *
     */
    private double[] epsiValues;

    /**
     * Les différentes enthalpies spécifiques du mélange
     *
     */
    private double[] qValues;

    /**
     * Les différentes valeurs de température humide
     *
     */
    private double[] tPrimeValues;

    /**
     * Les différentes valeurs du volume spécifique
     *
     */
    private double[] vValues;

    /**
     * Les différentes valeurs de la température sèche (pour les isothermes)
     *
     */
    private double[] tValues;

    /**
     * Le nombre de courbes d'humidité relative
     * Le nombre de valeurs d'enthalpie spécifique du mélange
     * Le nombre de valeurs de température humide
     * Le nombre de valeurs du volume spécifique
     * Le nombre de valeurs de température sèche
     *
     */
    private int epsiCount, qCount, tPrimeCount, vCount, tCount;

    /**
     * La collection des valeurs d'isovaleurs
     *
     */
    private Vector isoCurves;

    /**
     * La température de l'air humide en K
     * La pression partielle de la vapeur (bar)
     * L'humidité relative de l'air
     * L'enthalpie spécifique du mélange
     * Le volume spécifique du mélange
     * Les températures humide et sèche en °C
     *
     */
    private double tempK, vaporFraction, relHumidity, enthalpyQ,
            specificVolume, wetBulbTempC, dryTempC;
    /**
     * minTempInput and maxTempInput (°C) and pressure (bar) are the values read from and written
     * to the parameter file; onUnlock and onLock copy them into minTemp, maxTemp and valueE before
     * computing curves, and may lower maxTempInput itself.
     */
    double minTempInput, maxTempInput, pressure;
    /**
     * gridSize is reset to 10 by computeXStep and overwritten from pendingGridSize by
     * saveComposition; the per-family curve counts are derived from gridSize only inside
     * computeXStep.
     */
    int gridSize, pendingGridSize;
    /**
     * Values waiting to be applied; saveComposition copies each of them into minTempInput,
     * maxTempInput and pressure before the parameter file is rewritten.
     */
    double pendingMinTemp, pendingMaxTemp, pendingPressure;
    /**
     * gasSaved is set by onUnlock2 and tells the constructor whether to reload the dry gas under
     * gasFileName; inSaturationZone records whether the last clicked point lay beyond the
     * saturation curve.
     */
    private boolean gasSaved, inSaturationZone;
    /**
     * topEnthalpy and bottomEnthalpy bound the automatic spacing of the enthalpy lines; minTemp
     * and maxTemp are the working range (°C) copied from the inputs at the start of onUnlock and
     * onLock.
     */
    private double topEnthalpy, bottomEnthalpy, minTemp, maxTemp;
    /**
     * Scratch value used by convertToDryGas while scanning component names for water.
     */
    private String currentGasName;
    /**
     * Name under which the dry version of a humid gas is stored: either a name the user typed or
     * the temporary name "[temp_sec]".
     */
    private String gasFileName;
    /**
     * A component name starting with this quote character has its first and last characters
     * stripped in convertToDryGas before it is tested for water.
     */
    private char quoteChar = '"';
    private Character quoteCharObj = new Character(quoteChar);

    /**
     * Row 0 holds the long localized headings and row 1 the short symbols; the column order epsi,
     * q', t', v', t matches the order in which the isomatr action adds the five value arrays to
     * isoCurves.
     */
    private String[][] isoTableLabels = {{
        labelBundle.getString("humid_rel"),
        labelBundle.getString("enthal_spec"),
        labelBundle.getString("temper_hum"),
        labelBundle.getString("volume_spec"),
        labelBundle.getString("temp_seche")
    },
    {
        " epsi ",
        "   q'   ",
        "   t'   ",
        "   v'   ",
        "   t   "}};

    /**
     * Nombre de courbes de la deuxième famille (enthalpies ou isothermes)
     *
     */
    private int secondCurveCount;
    /** Chart pressure (bar) of the curves drawn. */
    private double valueE;
    /** Held while the settings of the parameter dialog are applied. */
    final Object lock = new Object();

    /**
     * Constructeur
     *
     */
    public PsychroChart() {
        // Up to 60 curves, each with an x row and a y row of up to 1000 points; curveCount must
        // stay at most 60, and the curve loops write 51 points (indices 0 to 50). With the default
        // counts of 9 per family, curveCount is 38.
        plotValues = new double[60][2][1000];
        rawValues = new double[60][2][1000];
        referencePrefix = "quickrefpsy";
        // A psychro subfolder is appended to the inherited cycle directory; the import dialog
        // opens there.
        cycleDir = cycleDir + "psychro" + File.separator;
        setTitle(labelBundle.getString("Diag_psy") + labelBundle.getString("Copyright_J._Doe_1999"));
        // The default isovalue counts are set before the parameter file is read, so the arrays
        // exist; onFileSaved may replace them through updateIsovalues when the file's AUTO_ISO
        // entry is false.
        computeXStep();
        colorCount = 4;
        columnHeaders[0] = labelBundle.getString("nom_point");
        columnHeaders[1] = labelBundle.getString("temp_seche");
        columnHeaders[2] = labelBundle.getString("humi_abs");
        columnHeaders[3] = labelBundle.getString("hum_rel");
        columnHeaders[4] = labelBundle.getString("enth_spec");
        columnHeaders[5] = labelBundle.getString("temp_hum");
        columnHeaders[6] = labelBundle.getString("vol_spec");
        // The inherited open item is taken out of the file menu; gases are opened through the
        // items of the gas menu built in addExtraMenus.
        fileMenu.remove(openItem);
        xAxisTitle = columnHeaders[1];
        yAxisTitle = "(°C)";
        chartTitle = columnHeaders[2];
        // cycleFile is the localized param.txt in dataDir; it is the parameter file read on the
        // next lines and the argument later passed to onFileLoaded.
        cycleFile = new File(dataDir, labelBundle.getString("param.txt"));
        saturation = new Water();
        // The order matters: onFileSaved reads the settings and loads fluid, onUnlock2 then offers
        // to convert a humid gas (which may store it under a new name and set gasSaved), and only
        // afterwards is the dry gas reloaded and the curves computed by onFileLoaded.
        onFileSaved(cycleFile);
        onUnlock2();
        // When the dry gas was stored under a name the user typed, fluid is reloaded from that
        // name; a lookup failure is ignored and fluid stays as storeHumidGas left it.
        if (gasSaved) {
            try {
                fluid = new ModifiableCorps(gasFileName, false);
            } catch (CorpsNotFoundException notFound) {
            }
        }
        onFileLoaded(cycleFile);
    }

    @Override
    public void loadLicenceInfo() {
        super.loadLicenceInfo();
    }

    /**
     * Initialise les nombres de courbes d'isovaleurs par défaut et passe en
     * mode automatique
     *
     */
    final void computeXStep() {
        // A grid of 10 gives 9 curves per family; in automatic mode the 9 relative-humidity curves
        // run from 0.1 to 0.9.
        gridSize = 10;
        epsiCount = gridSize - 1; // nombre de lignes d'humidité relative constante
        qCount = gridSize - 1; // nombre de lignes d'enthalpie constante
        tPrimeCount = gridSize - 1; // nombre de lignes de température humide constante
        vCount = gridSize - 1;
        tCount = gridSize - 1; // nombre de lignes d'isotemp sèche
        epsiValues = new double[epsiCount];
        tValues = new double[tCount];
        qValues = new double[qCount];
        tPrimeValues = new double[tPrimeCount];
        vValues = new double[vCount];
        // The extra 2 counts the two saturation rows at indices 0 and 1; with 9 curves in each of
        // four families, curveCount is 9 × 4 + 2 = 38.
        curveCount = epsiCount + qCount + tPrimeCount + vCount
                + 2;
        // With integer division and the 4 colours set in the constructor, (38 − 2) / 4 / 2 + 2
        // gives 9 / 2 + 2 = 6.
        cycleHighlight1 = (curveCount - 2) / colorCount / 2 + 2;
        // Automatic mode makes the curve loops compute their own spacing and ignore the value
        // arrays just allocated, which stay all zero; isovalItem must already exist here, and its
        // check mark is kept as the inverse of the automatic flag.
        NumberUtil.autoIso = true;
        isovalItem.setState(!NumberUtil.autoIso);
    }

    /**
     * Retourne les en-têtes de colonnes
     *
     * @return String
     */
    @Override
    protected final String getColumnHeaders() {
        // One tab-separated heading line for the point table, with units after six of the seven
        // headings; the column order matches what onPointsInserted writes (label, then six
        // values).
        return columnHeaders[0] + tabSeparator
                + columnHeaders[1] + " (°C)" + tabSeparator
                + columnHeaders[2] + " (kg/kg)" + tabSeparator
                + columnHeaders[3] + tabSeparator
                + columnHeaders[4] + " (kJ/kg)" + tabSeparator
                + columnHeaders[5] + " (°C)" + tabSeparator
                + columnHeaders[6] + " (m3/kg)";
    }

    /**
     * Calcul du range en y, borné à 0 en bas
     *
     */
    @Override
    public final void computeYRange() {
        // The inherited range is computed first and only its lower bound is then raised: a yMin of
        // −0.002 becomes 0, while yMax is left as computed.
        super.computeYRange();
        if (yMin < 0) {
            yMin = 0.;
        }
    }

    /**
     * Nom du diagramme
     *
     * @return String
     */
    @Override
    public final String getNom() {
        return "PsychroChart";
    }

    /**
     * Type de diagramme
     *
     * @return String
     */
    public final String getClassType() {
        return "PsychroChart";
    }

    /**
     * Adjonction des menus spécifiques de ce diagramme
     *
     * @param mB MenuBar
     */
    @Override
    public final void addExtraMenus(MenuBar mB) {
        // Two views are built; the one whose code is "wt" starts checked and becomes activeCurve,
        // which the display checkboxes at the end read, so such a view must be among them.
        curves = new DiagramBase[2];
        curves[0] = new PsychroWtDiagram(this);
        curves[1] = new PsychroWhDiagram(this);
        cycleMenuItems = new CheckboxMenuItem[curves.length];
        // Five display checkboxes, one for each curve family; their labels come from
        // activeCurve.curveLabels, which must hold at least five entries.
        cycleChecks = new CheckboxMenuItem[5];
        DiagramItemListener lForVues = new DiagramItemListener(this);
        // The separator positions count the items already in graphMenu, so adding items earlier in
        // the menu shifts where the separators fall.
        graphMenu.insertSeparator(3);
        paramsItem = new FontMenuItem(labelBundle.getString("params"), menuFont);
        paramsItem.setActionCommand("param");
        paramsItem.addActionListener(this);
        graphMenu.add(paramsItem);
        graphMenu.insertSeparator(5);
        isomatrItem = new FontMenuItem(labelBundle.getString("isomatr"), menuFont);
        isomatrItem.setActionCommand("isomatr");
        isomatrItem.addActionListener(this);
        graphMenu.add(isomatrItem);
        isovalItem = new CheckboxMenuItem(labelBundle.getString("isovaleurs"), false);
        isovalItem.setActionCommand("isoval");
        // The isovalue checkbox and the view checkboxes share one DiagramItemListener;
        // computeXStep and onFileSaved set the checkbox to the inverse of NumberUtil.autoIso.
        isovalItem.addItemListener(lForVues);
        isovalItem.setFont(menuFont);
        graphMenu.add(isovalItem);
        graphMenu.insertSeparator(8);
        for (int iCM = 0; iCM < curves.length; iCM++) {
            if (curves[iCM].getCode().equals("wt")) {
                cycleMenuItems[iCM] = new CheckboxMenuItem(curves[iCM].getAxisLabel(), true);
                activeCurve = curves[iCM];
            } else {
                cycleMenuItems[iCM] = new CheckboxMenuItem(curves[iCM].getAxisLabel(), false);
            }
            // Each view refreshes its labels once while its menu item is being added.
            curves[iCM].updateLabels();
            cycleMenuItems[iCM].addItemListener(lForVues);
            graphMenu.add(cycleMenuItems[iCM]);
        }
        // Action commands are set on each item, but actionPerformed chooses its branch by
        // comparing the event source with the item fields.
        spareMenu2 = new FontMenu(labelBundle.getString("Edit_gaz"), menuFont);
        mB.add(spareMenu2);
        chargeGasItem = new FontMenuItem(labelBundle.getString("Charge_gaz_base"), menuFont);
        chargeGasItem.setActionCommand("charge_gaz");
        chargeGasItem.addActionListener(this);
        spareMenu2.add(chargeGasItem);
        compositionItem = new FontMenuItem(labelBundle.getString("Afficher_la_composition_du"), menuFont);
        compositionItem.setActionCommand("aff_gaz");
        compositionItem.addActionListener(this);
        spareMenu2.add(compositionItem);
        spareMenu2.insertSeparator(2);
        newGasItem = new FontMenuItem(labelBundle.getString("Nouveau_gaz"), menuFont);
        newGasItem.setActionCommand("nouv_gaz");
        newGasItem.addActionListener(this);
        spareMenu2.add(newGasItem);
        openGasItem = new FontMenuItem(labelBundle.getString("gaz_existant"), menuFont);
        openGasItem.setActionCommand("ouvr_gaz");
        openGasItem.addActionListener(this);
        spareMenu2.add(openGasItem);
        spareMenu2.insertSeparator(5);
        importGasItem = new FontMenuItem(labelBundle.getString("importer"), menuFont);
        importGasItem = new FontMenuItem(labelBundle.getString("importer"), menuFont);
        importGasItem.setActionCommand("imp_gaz");
        importGasItem.addActionListener(this);
        spareMenu2.add(importGasItem);
        exportGasItem = new FontMenuItem(labelBundle.getString("exporter"), menuFont);
        exportGasItem.setActionCommand("exp_gaz");
        exportGasItem.addActionListener(this);
        for (int i3 = 0; i3 < 5; i3++) {
            // The display checkboxes start checked and report changes to this frame's item
            // handling.
            cycleChecks[i3] = new CheckboxMenuItem(activeCurve.curveLabels[i3], true);
            cycleChecks[i3].setFont(menuFont);
            cycleChecks[i3].addItemListener(this);
            displayMenu.add(cycleChecks[i3]);
        }
    }

    /**
     * La méthode qui traite les clics sur les items de menus
     *
     * @param aE ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent aE) {
        // The inherited handling runs first for every event; the branches below compare the source
        // with each item field and return after the matching one, so at most one branch runs. Each
        // branch shows the wait cursor during its work and restores the crosshair afterwards.
        super.actionPerformed(aE);
        aE.getActionCommand();
        Object source;
        if ((source = aE.getSource()) == paramsItem) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // boîte de paramétrage du diagramme
            GasInputDialog gasInput = new GasInputDialog(this, labelBundle.getString("Param_diagr"),
                    this, "OK", labelBundle.getString("Annuler"));
            // The dialog's result is handled by an OkActionListener bound to this frame, attached
            // before the dialog is shown.
            gasInput.addActionListener(new OkActionListener(this));
            gasInput.show();
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (source == this.chargeGasItem) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // After the gas choice the curves are recomputed, the view reset and repainted; this
            // also runs when the choice was cancelled, redrawing with the current gas.
            openCycleEditor();
            onFileLoaded(cycleFile);
            onReset();
            repaint();
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (source == compositionItem) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            corpsView = new CompositionEditor(this, fluid);
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (source == newGasItem) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            openNewGas();
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (source == importGasItem) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            PsychroChart frame = this;
            StringBuffer f_buf = new StringBuffer();
            // The imported file is tab-separated text: three lines are skipped, the fourth holds a
            // label and the gas name, the fifth a label and the component count z, one more line
            // is skipped, then z lines each give a name, a molar fraction and a mass fraction,
            // such as N2, 0.79 and 0.767.
            FileDialog fileDialog = new FileDialog(frame, labelBundle.getString(
                    "Relect_fich"), FileDialog.LOAD);
            fileDialog.setDirectory(frame.cycleDir);
            fileDialog.show();
            String fileName = fileDialog.getFile();
            // userDir takes the dialog's directory even when the dialog is cancelled; in that case
            // fileName is null and nothing is read.
            frame.userDir = fileDialog.getDirectory();
            if (fileName != null) {
                f_buf.append(fileName);
                File file = new File(frame.userDir, f_buf.toString());
                FileReader fReader = null;
                try {
                    fReader = new FileReader(file);
                    BufferedReader buf_reader = new BufferedReader(fReader);
                    // If the name or count token is missing, gasName stays empty and z stays 0,
                    // giving empty arrays and sums of 0 that fail the check below, so nothing is
                    // stored.
                    int z = 0;
                    String gasName = "";
                    buf_reader.readLine();
                    buf_reader.readLine();
                    buf_reader.readLine();
                    String strA = buf_reader.readLine();
                    StringTokenizer strTokenizer = new StringTokenizer(strA,
                            "\t");
                    if (strTokenizer.hasMoreTokens()) {
                        strTokenizer.nextToken();
                    }
                    if (strTokenizer.hasMoreTokens()) {
                        gasName = strTokenizer.nextToken();
                    }
                    strA = buf_reader.readLine();
                    strTokenizer = new StringTokenizer(strA, "\t");
                    if (strTokenizer.hasMoreTokens()) {
                        strTokenizer.nextToken();
                    }
                    if (strTokenizer.hasMoreTokens()) {
                        z = NumberUtil.parseInt(strTokenizer.nextToken());
                    }
                    String[] c = new String[z];
                    double[] s = new double[z]; // fractions molaires
                    double[] u = new double[z]; // fractions massiques
                    double s_SUM = 0.;
                    double u_SUM = 0.;
                    buf_reader.readLine();
                    // Each component line needs three tokens; a short or missing line throws, and
                    // the catch below reports it with the fich_cycl_mal_conf message.
                    for (int iR = 0; iR < z; iR++) {
                        String readLine = buf_reader.readLine();
                        strTokenizer = new StringTokenizer(readLine, "\t");
                        c[iR] = strTokenizer.nextToken();
                        s[iR] = NumberUtil.parseDouble(strTokenizer.nextToken(),
                                NumberUtil.numberFormat);
                        u[iR] = NumberUtil.parseDouble(strTokenizer.nextToken(),
                                NumberUtil.numberFormat);
                    }
                    buf_reader.close();
                    fReader.close();
                    for (int iR = 0; iR < z; iR++) {
                        s_SUM += s[iR];
                        u_SUM += u[iR];
                    }
                    // la composition n'est retenue que si l'une des sommes de fractions vaut 1
                    if ((s_SUM - 1) * (s_SUM - 1) < .000001
                            || (u_SUM - 1) * (u_SUM - 1) < .000001) {
                        // The components are joined as "name;molar;mass" entries, each followed by
                        // a tab.
                        StringBuffer f_Composition = new StringBuffer();
                        for (int iR = 0; iR < z; iR++) {
                            f_Composition.append(c[iR]).append(";").append(
                                    NumberUtil.format(s[iR])).append(";").append(
                                    NumberUtil.format(u[iR])).append(
                                    "\t");
                        }
                        Vector liquidGases = new Vector();
                        liquidGases.addElement(f_Composition
                                .toString());
                        // A new CorpsCatalog replaces the frame's corpsState and is checked for a
                        // gas that already has this name.
                        frame.corpsState = new CorpsCatalog();
                        boolean thereIsNoGasWithThisName = true;
                        if (frame.corpsState.allCorps.containsKey(
                                gasName)) {
                            thereIsNoGasWithThisName = false;
                            synchronized (gasName) {
                                String firstLine = labelBundle.getString(
                                        "Le_gaz") + gasName
                                        + labelBundle.getString(
                                                "_existe_deja");
                                String secondLine = labelBundle.getString(
                                        "Choix_options");
                                String[] optionsChoisies = {labelBundle
                                    .getString(
                                            "rempl_existant"),
                                    labelBundle
                                    .getString("import_nom"),
                                    labelBundle
                                    .getString(
                                            "Annuler"),};
                                // Option 0 replaces the existing gas, option 1 asks for another
                                // name (a null answer stores nothing), and any other answer stores
                                // nothing; frame.show() brings the chart back to the front after
                                // the option box.
                                int jm = NumberUtil.chooseOption(frame,
                                        optionsChoisies[0], optionsChoisies[1],
                                        optionsChoisies[2], labelBundle
                                        .getString("ATTENTION"),
                                        firstLine + secondLine);
                                frame.show();
                                if (jm == 0) {
                                    thereIsNoGasWithThisName = true;
                                }
                                if (jm == 1) {
                                    String toSet = new String(labelBundle.getString(
                                            "Entrez_le_nom_du_gaz"));
                                    frame.lastText = "";
                                    synchronized (frame.lastText) {
                                        frame.lastText = TextInputDialog.ask(frame, toSet, "");
                                        // le titre par défaut est vide
                                    }
                                    if (frame.lastText != null) {
                                        gasName = frame.lastText;
                                        thereIsNoGasWithThisName = true;
                                    }
                                }
                            }
                        }
                        if (thereIsNoGasWithThisName) {
                            // The gas is stored under gasName with the component names and both
                            // fraction arrays exactly as read.
                            frame.corpsState
                                    .addGasProperties(gasName, c, s, u);
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the import, shows the message and prints the exception;
                    // the finally block closes the reader again, and closing an already closed
                    // reader has no effect.
                    JOptionPane.showMessageDialog(frame, labelBundle.getString(
                            "fich_cycl_mal_conf"));
                    System.out.println(e);
                } finally {
                    if (fReader != null) {
                        try {
                            fReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (source == isomatrItem) {
            // The five arrays are handed to the dialog in the column order of isoTableLabels;
            // after computeXStep they hold zeros, after updateIsovalues the values read from
            // isopsy.txt.
            isoCurves = new Vector();
            isoCurves.addElement(epsiValues);
            isoCurves.addElement(qValues);
            isoCurves.addElement(tPrimeValues);
            isoCurves.addElement(vValues);
            isoCurves.addElement(tValues);
            IsovalueDialog isovalueDialog = new IsovalueDialog(this,
                    labelBundle.getString(
                            "isomatr"), isoCurves,
                    isoTableLabels);
            isovalueDialog.show();
            return;
        }
        if (source == openGasItem) {
            PsychroChart frame = this;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String firstLine = new String(labelBundle.getString("Select_gaz"));
            // The chosen name comes back in lastText and the pressed button in tempIndex, both set
            // through the MessageActionListener; only a tempIndex of 4 leads to a lookup.
            frame.lastText = "";
            synchronized (frame.lastText) {
                frame.gasDialog = new MessageDialog(frame, firstLine, false, false, null);
                frame.gasDialog.addListener(new MessageActionListener(
                        frame));
                frame.gasDialog.show();
            }
            // Predefined cursor 0 is Cursor.DEFAULT_CURSOR.
            frame.setCursor(Cursor.getPredefinedCursor(0));
            String gasName = frame.lastText;
            ModifiableCorps liquidGas = null;
            if (frame.tempIndex == 4) { // pour savoir si l'utilisateur
                // a bien cliqué OK
                try {
                    liquidGas = new ModifiableCorps(gasName, false);
                } catch (CorpsNotFoundException notFound) {
                    liquidGas = null;
                    // An empty name that is not found is passed over silently; any other missing
                    // name is reported, and a found gas opens in a CompositionEditor.
                    if (!gasName.equals("")) {
                        JOptionPane.showMessageDialog(frame, labelBundle.getString(
                                "Le_gaz") + gasName + labelBundle.getString(
                                        "existe_pas"));
                    }
                }
            }
            if (liquidGas != null) {
                frame.corpsView = new CompositionEditor(frame, liquidGas);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
    }

    /**
     * Redéfinition en détail du getExtraHeader pour correspondre aux besoins
     * spécial psychro (Gaz choisi, pression...)
     *
     * @return String
     */
    @Override
    public final String getExtraHeader() {
        // valueE is the pressure of the curves last computed, so after a new pressure is applied
        // this header keeps the old value until onUnlock or onLock runs again.
        return labelBundle.getString("Gaz_selectionne___") + fluid.nom
                + labelBundle.getString(",_pression_(bar)___")
                + NumberUtil.format(valueE, 5, NumberUtil.numberFormat);
    }

    /**
     * La méthode qui convertit un gaz humide en gaz sec Le nom est le nom sous
     * lequel on enregistre le gaz sec
     *
     * @param initialGas ModifiableCorps
     * @param dryGasName String
     */
    private void convertToDryGas(ModifiableCorps initialGas, String dryGasName) {
        try {
            // The gas is reloaded from its own name so that compCount, entries, compNames and
            // molFractions are current; a lookup failure is ignored and the values already held
            // are used.
            initialGas.loadGas(initialGas.nom);
        } catch (CorpsNotFoundException cNFE) {
        }
        int gasCount = initialGas.compCount;
        int humidGasIndex = -1;
        // Names wrapped in the quote character lose their first and last characters before the
        // test; any name starting with H2O counts as water, and with several matches the last
        // index wins.
        for (int i = 0; i < gasCount; i++) {
            String gasName = (String) initialGas.entries.elementAt(i);
            int len = gasName.length();
            if (gasName.startsWith(quoteCharObj.toString())) {
                currentGasName = gasName.substring(1, len
                            - 1);
            } else {
                currentGasName = gasName;
            }
            if (currentGasName.startsWith("H2O")) {
                humidGasIndex = i;
            }
        }
        // Without water, every other molar fraction is divided by 1 minus the water fraction. For
        // example N2 0.78, O2 0.21 and H2O 0.01 give 0.78 / 0.99 = 0.7879 and 0.21 / 0.99 =
        // 0.2121, which again sum to 1.
        if (humidGasIndex != -1) { // sinon, on ne fait rien
            String[] names = new String[gasCount - 1];
            double[] s = new double[gasCount - 1]; // fractions molaires
            double[] u = new double[gasCount - 1]; // fractions massiques
            int i = -1;
            double initialWaterMol = 0., sum_mol = 0.;
            for (int iR = 0; iR < gasCount; iR++) {
                if (iR != humidGasIndex) {
                    i = i + 1;
                    names[i] = initialGas.compNames[iR];
                    s[i] = initialGas.molFractions[iR];
                } else {
                    initialWaterMol = initialGas.molFractions[iR];
                }
            }
            // The first pass also sums M times the renormalised fraction over the components into
            // sum_mol; a component missing from the catalog shows a message and abandons the
            // conversion before anything is stored.
            for (int r = 0; r < gasCount - 1; r++) {
                Corps thermoProbGas;
                try {
                    thermoProbGas = new ModifiableCorps(names[r], true);
                } catch (CorpsNotFoundException corpsNotFoundException) {
                    thermoProbGas = null;
                    JOptionPane.showMessageDialog(this, labelBundle.getString(
                            "Le_gaz") + names[r] + labelBundle.getString(
                                    "existe_pas"));
                    return;
                }
                sum_mol += thermoProbGas.M * s[r] / (1 - initialWaterMol);
                s[r] = s[r] / (1 - initialWaterMol);
            }
            // The second pass turns molar fractions into mass fractions, u_r = s_r × M_r /
            // sum_mol, so the u values sum to 1; each component is looked up again for its M.
            for (int r = 0; r < gasCount - 1; r++) {
                Corps thermoProbGas;
                try {
                    thermoProbGas = new ModifiableCorps(names[r], true);
                } catch (CorpsNotFoundException corpsNotFoundException) {
                    thermoProbGas = null;
                    JOptionPane.showMessageDialog(this, labelBundle.getString(
                            "Le_gaz") + names[r] + labelBundle.getString(
                                    "existe_pas"));
                    return;
                }
                u[r] = s[r] / sum_mol * thermoProbGas.M;
            }
            StringBuffer f_Composition = new StringBuffer();
            for (int r = 0; r < gasCount - 1; r++) {
                f_Composition.append(names[r]).append(";").append(
                        NumberUtil.format(s[r])).append(";").append(NumberUtil.format(
                                u[r])).append("\t");
            }
            Vector properties = new Vector();
            properties.addElement(f_Composition.toString());
            properties.addElement("false");
            // The dry composition is stored in the catalog under dryGasName; a gas made only of
            // water gives empty arrays here.
            CorpsCatalog liquidGasItem = new CorpsCatalog();
            liquidGasItem.addGasProperties(dryGasName, names, s,
                    u); // ouvre le catalogue et rajoute les propriétés
        }
    }

    /**
     * Méthode qui crée un nouveau gaz
     *
     */
    private void openNewGas() {
        String firstLine = new String(labelBundle.getString(
                "Entrez_le_nom_du_gaz"));
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String gasName = "";
        synchronized (gasName) {
            // The answer replaces the empty default; null means the dialog was cancelled and
            // nothing further happens.
            gasName = TextInputDialog.ask(this, firstLine, gasName);
            // le titre par défaut est vide
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        if (gasName != null) {
            lastText = gasName;
            try {
                // A valid gas already stored under that name blocks creation with a warning;
                // otherwise the editor opens on the new name, and the saved name is loaded and
                // drawn through onTitleChanged only if the editor reports a modification.
                ModifiableCorps testName = new ModifiableCorps(lastText, false);
                if (testName.valid) {
                    JOptionPane.showMessageDialog(this, labelBundle.getString(
                            "Attention___le_gaz_") + lastText + labelBundle.getString(
                                    "_existe_deja"));
                    return;
                } else {
                    corpsView = new CompositionEditor(this, lastText);
                }
                if (!corpsView.modified) {
                    return;
                }
                onTitleChanged(corpsView.savedName);
            } catch (CorpsNotFoundException cNFE) {
                // A lookup that throws is treated like an unknown name: the editor opens on an
                // empty composition.
                corpsView = new CompositionEditor(this, lastText); // propose la liste vierge
                if (corpsView.modified) {
                    onTitleChanged(corpsView.savedName);
                }
            }
        }
    }

    /**
     * Calcule et affiche les propriétés du point cliqué
     *
     * @param x double
     * @param y double
     */
    @Override
    public final void onPlotClicked(double x, double y) {
        this.activeCurve.setStateFromFluid(fluid, x, y, minTemp, maxTemp); // calcule epsi et la température
        // Both psychrometric diagrams give the humidity as xCoord and the dry temperature (°C) as yCoord.
        double tC = activeCurve.yCoord, ep = activeCurve.xCoord;
        // tempK is a shared field; the unsaturated branch below may overwrite it in its
        // sublimation case.
        tempK = tC + 273.15;
        double tK = tempK;
        inSaturationZone = false;
        currentEpsi = ep;
        saturation.psat_T(tempK, 0.);
        double epsiMax = saturationHumidity(valueE, tempK); // humidité à saturation à cette température
        dryTempC = tC;
        // Vapour partial pressure in bar from humidity: P × ep / (ep + k) with k = saturation.M /
        // fluid.M, the same form storeHumidGas uses. For example P = 1 and ep = k give 0.5 bar.
        vaporFraction = valueE * ep * fluid.M / saturation.M
                / (1 + ep * fluid.M / saturation.M);
        double PP = vaporFraction * 1e5; // pression partielle de la vapeur
        // en Pa
        relHumidity = vaporFraction / saturation.psat_T(tempK, 0.);
        // The gas's enthalpy above its value at 273.15 K plus ep times the vapour term; this is
        // the expression of f_dicho's "qprime" branch and of the enthalpy curves, so the value
        // shown for a point on a q' line equals that line's label.
        enthalpyQ = fluid.idealEnthalpyPlusRMass(tempK) - fluid.idealEnthalpyPlusRMass(
                273.15) + ep * (Water.idealEnthalpy(tempK) - Water.s0Offset + 2501.593);
        // The same specific-volume form that onUnlock and onLock use for the range of the v'
        // curves and invert for their points.
        specificVolume = 8.314 * tempK / valueE * (1 / fluid.M + ep / saturation.M) / 100;
        // Dew point in °C: the temperature whose saturation pressure equals the vapour pressure.
        double ttr = (saturation.Tsat_exact(vaporFraction) - 273.15); // température de rosée
        saturation.psat_T(tK, 0.);
        double humidEnthalpyQ;
        // humidEnthalpyQ and humidVolV serve only the supersaturated case: epsiMax of the water
        // counts as vapour and the excess ep − epsiMax as condensed water, liquid from 0 °C upward
        // and ice below.
        if (tC >= 0.) // au-dessus de la saturation, l'excès d'eau est liquide
        {
            humidEnthalpyQ = fluid.idealEnthalpyPlusRMass(tempK) - fluid.idealEnthalpyPlusRMass(
                    273.15) + epsiMax * (Water.idealEnthalpy(tempK) - Water.s0Offset + 2501.593) + (ep - epsiMax) *
                    4.185 * (tempK - 273.15);
        } else // sous 0 °C, l'excès d'eau est de la glace
        {
            humidEnthalpyQ = fluid.idealEnthalpyPlusRMass(tempK) - fluid.idealEnthalpyPlusRMass(
                    273.15) + epsiMax * (Water.idealEnthalpy(tempK) - Water.s0Offset + 2501.593 - 334.6) + (ep - epsiMax) *
                    ((-262.49 * (tempK - 273.15) + 70.26 * (tempK * tempK - 74610.92249999999)) /
                            18.015 / 1000);
        }
        double humidVolV = 8.314 * tempK / valueE * (1 / fluid.M + epsiMax / saturation.M) / 100;
        // on reste sur la saturation si l'écart relatif est inférieur à 0.1%
        double r = Math.abs((ep - epsiMax) / epsiMax);
        if (r < .001) {
            ep = epsiMax;
        }
        if (ep <= epsiMax) // sous la courbe de saturation
        {
            double s_T = ep;
            double t_Cp = tC;
            tempK = t_Cp + 273.15;
            currentEpsi = s_T;
            dryTempC = t_Cp;
            double tKp = tempK;
            double k = fluid.idealEnthalpyPlusRMass(tempK);
            double l;
            // Above this vapour-pressure threshold the vapour enthalpy comes from saturation data;
            // at or below it tempK is recomputed from the log expression and the vapour enthalpy
            // from a linear law.
            if (vaporFraction > 0.005915454) {
                l = vaporEnthalpy(saturation.psat_T(tKp, 0.), tKp);
            } else // en zone de sublimation
            {
                tempK = 6144 / (18.42 - Math.log(vaporFraction / .3518));
                l = 1.863 * (tempK - 273.15) + 2501.0;
            }
            // enthalpyConst and currentEpsi must both be set before the "temp_humide" search,
            // which reads them through f_dicho.
            enthalpyConst = k + l * s_T; // enthalpie totale
            double t = tKp;
            // The vapour pressure is recomputed from s_T in the same form as vaporFraction; its
            // saturation temperature is the lower end of the search bracket and the dry
            // temperature the upper end.
            double vaporPressure = valueE / (saturation.M / fluid.M / s_T + 1.0);
            double tSat = saturation.Tsat_exact(vaporPressure);
            // When the two ends coincide (saturated air) the bracket is widened by 0.5 K on each
            // side, e.g. 293.15 K becomes 292.65 to 293.65 K, so the search has an interval to
            // work on.
            if (tSat == t) {
                tSat = tSat - 0.5;
                t = t + 0.5;
            }
            wetBulbTempC = NumberUtil.dichoSecond(this, 0,
                    valueE, "temp_humide", tSat, t, .00001) - 273.15;
            wetBulbTemp = wetBulbTempC + 273.15;
            // Humidity is shown with 3 decimals, relative humidity with 2 and partial pressure in
            // Pa with none.
            topLabel = labelBundle.getString("hum._abs.___w___") + NumberUtil.format(
                    ep, 3, NumberUtil.numberFormat) + labelBundle.getString("_kg/kg,_____") + labelBundle.getString(
                            "hum._rel___epsi___") + NumberUtil.format(
                                    relHumidity, 2, NumberUtil.numberFormat)
                    + labelBundle.getString("pres.part") + NumberUtil.format(PP, 0, NumberUtil.numberFormat)
                    + labelBundle.getString("_Pa");
            middleLabel = labelBundle.getString("enth._spec.___q'___") + NumberUtil.format(
                    enthalpyQ, 2, NumberUtil.numberFormat) + labelBundle.getString("_kJ/kg,_____")
                    + labelBundle.getString("vol._spec.___v'___") + NumberUtil.format(
                    specificVolume, 3, NumberUtil.numberFormat) + labelBundle.getString("_m3/kg");
            bottomLabel = labelBundle.getString("temp._seche___t___") + NumberUtil.format(
                    tC, 2, NumberUtil.numberFormat) + labelBundle.getString("_C,_____")
                    + labelBundle.getString("temp._rosee___tr___") + NumberUtil.format(
                    ttr, 2, NumberUtil.numberFormat) + labelBundle.getString(
                            "_C") + labelBundle.getString(",___temp._hum.___t'___") + NumberUtil.format(
                                    wetBulbTempC, 2, NumberUtil.numberFormat) + labelBundle.getString("_C");
            return;
        }
        // zone de sursaturation
        inSaturationZone = true;
        // Beyond saturation the condensed-water values replace the plain ones, the wet-bulb
        // temperature equals the dry temperature and relative humidity is 1.
        enthalpyQ = humidEnthalpyQ;
        specificVolume = humidVolV;
        wetBulbTemp = tempK;
        wetBulbTempC = wetBulbTemp - 273.15;
        relHumidity = 1.0;
        topLabel = labelBundle.getString("zone_sursat");
        // The hint text differs between curves[0] and the other view.
        if (activeCurve == curves[0]) {
            middleLabel = labelBundle.getString("clic_sous_rosee");
        } else {
            middleLabel = labelBundle.getString("clic_sur_rosee");
        }
        bottomLabel = "";
    }

    /**
     * Les fonctions dont on cherche le zéro par dichotomie
     *
     * @param d double température (K)
     * @param y double pression (bar) ou humidité
     * @param function String nom de la fonction
     * @return double
     */
    public final double f_dicho(double d, double y, String function) {
        // Each branch returns a residual whose zero dichoSecond searches for, with d a temperature
        // in K. Names are compared with ==, so function must be the same interned literal, as the
        // literal arguments in this class are; any other name returns 0.
        if (function == "res_epsi") {
            double tK = d, ph = y;
            double psat = saturation.psat_T(tK, 0.);
            // Zero where the humidity reached at relative humidity humidityFactor and temperature
            // tK equals currentEpsi; humidityFactor must hold the wanted relative humidity before
            // the search.
            return saturation.M / fluid.M * psat * humidityFactor / (ph - psat * humidityFactor) - currentEpsi;
        }
        if (function == "res_Tprime") {
            double tK = d, ph = y;
            double hGas = fluid.idealEnthalpyPlusRMass(tK);
            double hVap;
            // Same threshold and log expression as the sublimation case of onPlotClicked.
            if (ph > .005915454) {
                hVap = vaporEnthalpy(ph, tK);
            } else // en zone de sublimation
            {
                hVap = 1.863 * (6144 / (18.42 - Math.log(ph / .3518)) - 273.15) + 2501.0;
            }
            return enthalpyConst - hGas - hVap * currentEpsi;
        }
        // Zero at the temperature onPlotClicked reports as wet-bulb: enthalpyConst plus the
        // enthalpy of the condensed water needed to reach saturation at tK, minus the saturated
        // mixture's enthalpy.
        if (function == "temp_humide") {
            double tK = d, ph = y;
            double psat = saturation.psat_T(tK, 0.);
            double epsiSat = saturationHumidity(ph, tK);
            double hGas = fluid.idealEnthalpyPlusRMass(tK);
            double hVap = vaporEnthalpy(psat, tK);
            return condensedEnthalpy(psat, tK) * (epsiSat - currentEpsi) - hGas - epsiSat * hVap + enthalpyConst;
        }
        // Zero where the humidity that gives enthalpyQ at tK equals the saturation humidity;
        // onUnlock uses this root as the saturation end of each q' line.
        if (function == "res_qprime") {
            double tK = d, ph = y;
            saturation.psat_T(tK, 0.);
            return saturationHumidity(ph, tK) - (enthalpyQ - (fluid.idealEnthalpyPlusRMass(tK) - fluid.idealEnthalpyPlusRMass(
                    273.15))) / (Water.idealEnthalpy(tK) - Water.s0Offset + 2501.593);
        }
        // y is not read; zero where the mixture at currentEpsi has enthalpy enthalpyQ.
        if (function == "res_qprime2") {
            double tK = d;
            return -enthalpyQ + fluid.idealEnthalpyPlusRMass(tK) - fluid.idealEnthalpyPlusRMass(
                    273.15) + currentEpsi * (Water.idealEnthalpy(tK) - Water.s0Offset + 2501.593);
        }
        // onUnlock and onLock use this root as the saturation end point of each v' line, with
        // specificVolume set to that line's value.
        if (function == "res_vprime") {
            double tK = d, ph = y;
            return ph - saturation.psat_T(tK, 0.) - fluid.$R * tK / specificVolume / fluid.M / 100;
        }
        // Not a residual: returns the mixture enthalpy at humidity y, by the same expression as
        // onPlotClicked's enthalpyQ.
        if (function == "qprime") {
            double tK = d;
            return fluid.idealEnthalpyPlusRMass(tK) - fluid.idealEnthalpyPlusRMass(
                    273.15) + y * (Water.idealEnthalpy(tK) - Water.s0Offset + 2501.593);
        }
        return 0;
    }

    /**
     * Humidité absolue à saturation (kg/kg de gaz sec) pour une pression et
     * une température données
     *
     * @param psF double
     * @param temperatureK double
     * @return double
     */
    private double saturationHumidity(double psF, double temperatureK) {
        // When the pressure is below psat_T at this temperature, the result is 10% above the
        // current yMax instead of a computed humidity.
        if (psF < saturation.psat_T(temperatureK, 0.)) {
            return 1.10 * yMax;
        }
        // Otherwise k × psat / (P − psat) with k = saturation.M / fluid.M; for example P = 1.0 and
        // psat = 0.5 give k.
        double vaporTerm = this.saturation.M / fluid.M
                * saturation.psat_T(temperatureK, 0.);
        return vaporTerm / (psF - saturation.psat_T(temperatureK, 0.));
    }

    /**
     * Recalcule le diagramme actif et le redessine
     *
     * @param cycleFile File
     */
    @Override
    public final void onFileLoaded(File cycleFile) {
        // The parameter is not read: the active view recomputes its curves, then the view is reset
        // and repainted.
        activeCurve.refresh();
        onReset();
        repaint();
    }

    /**
     * Calcule les courbes du diagramme température - humidité absolue
     *
     */
    @Override
    public final void onUnlock() {
        // With no gas loaded nothing is recomputed and the previous curve data stays.
        if (fluid != null) {
            corpsRef = fluid;
            minTemp = minTempInput;
            maxTemp = maxTempInput;
            // 51 samples from minTemp to maxTemp: −10 to 40 °C gives a step of 1 °C.
            double stepT = (maxTemp - minTemp) / 50;
            valueE = pressure;
            // epsiLimit, 95% of the saturation humidity at maxTemp, caps the enthalpy, wet-bulb
            // and volume lines; relative-humidity lines may go up to twice it.
            epsiLimit = 0.95 * saturationHumidity(valueE, maxTemp + 273.15);
            if (epsiLimit < 0) {
                // For a negative limit, maxTemp becomes the Tsat_exact(valueE) result minus 275,
                // that is 1.85 °C below it in °C, and the step and limit are recomputed.
                maxTemp = saturation.Tsat_exact(valueE) - 275.0;
                maxTempInput = maxTemp;
                stepT = (maxTemp - minTemp) / 50;
                epsiLimit = saturationHumidity(valueE, maxTemp + 273.15);
            }
            String gasName;
            // For the two temporary dry-gas names the title shows spareString1, which onUnlock2
            // fills with a readable name.
            if (fluid.nom.equals("[temp_sec]")
                    || fluid.nom.equals("&temp_sec&")) {
                gasName = spareString1;
            } else {
                gasName = fluid.nom;
            }
            if (activeCurve != null) {
                pageTitle = activeCurve.getTitle() + gasName + labelBundle.getString(
                        ",_Pression___") + NumberUtil.format(pressure, 5,
                                NumberUtil.numberFormat) + labelBundle.getString("_bar");
            } else {
                pageTitle = labelBundle.getString("Diag_psychro") + gasName + labelBundle.getString(
                        ",_Pression___") + NumberUtil.format(pressure, 5,
                                NumberUtil.numberFormat) + labelBundle.getString("_bar");
            }
            curveNames[0] = labelBundle.getString("_saturation");
            curveNames[1] = labelBundle.getString("_saturation");
            // courbe de saturation
            int mjk = 0;
            // Only temperatures where valueE exceeds psat_T are stored, into both saturation rows;
            // as saturation pressure rises with temperature, skipped samples are at the top of the
            // range. pointCounts holds the last stored index, −1 when none is stored.
            for (int iR = 0; iR < 51; iR++) {
                double tK = 273.15 + stepT * iR + minTemp;
                if (valueE > saturation.psat_T(tK, 0.)) {
                    rawValues[0][0][iR] = stepT * iR + minTemp;
                    rawValues[0][1][iR] = saturationHumidity(valueE, tK);
                    mjk++;
                    rawValues[1][0][iR] = stepT * iR + minTemp;
                    rawValues[1][1][iR] = saturationHumidity(valueE, tK);
                }
                pointCounts[0] = mjk - 1;
                pointCounts[1] = mjk - 1;
            }
            // courbes d'humidité relative constante
            for (int iC = 1; iC < epsiCount + 1; iC++) {
                double relHum;
                if (NumberUtil.autoIso) {
                    relHum = 0.1 * iC;
                } else {
                    relHum = epsiValues[iC - 1];
                }
                curveNames[epsiCount - iC + 2] = "epsi =" + NumberUtil.format(
                        relHum * 100, 2, NumberUtil.numberFormat);
                mjk = 0;
                double tchends = 0., hchends = 0.;
                for (int iR = 0; iR < 51; iR++) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    // Humidity at relative humidity φ: k × φ × psat / (P − φ × psat). For φ = 0.5,
                    // psat = 0.04 and P = 1 this is k × 0.02 / 0.98.
                    double PV = saturation.M / fluid.M * relHum * saturation.psat_T(tK, 0.);
                    currentEpsi = PV / (valueE - relHum * saturation.psat_T(tK, 0.));
                    double epsiMAX = 2.0 * epsiLimit;
                    // Samples above 2 × epsiLimit or not positive repeat the last valid point and
                    // are not counted, so pointCounts is the number of valid samples minus 1.
                    if (currentEpsi <= epsiMAX && currentEpsi > 0.) {
                        mjk++;
                        rawValues[iC + 1][0][iR] = tK - 273.15;
                        rawValues[iC + 1][1][iR] = currentEpsi;
                        tchends = stepT * iR + minTemp;
                        hchends = currentEpsi;
                    } else {
                        rawValues[iC + 1][0][iR] = tchends; // dernier point valable
                        rawValues[iC + 1][1][iR] = hchends;
                    }
                }
                pointCounts[iC + 1] = mjk - 1;
            }
            // Automatic enthalpy lines span from the dry gas at minTemp to the mixture at maxTemp
            // holding epsiLimit, in qCount − 1 equal steps: with qCount 9, bottom 0 and top 80
            // they are 0, 10, … 80.
            topEnthalpy = fluid.idealEnthalpyPlusRMass(maxTemp + 273.15) - fluid.idealEnthalpyPlusRMass(273.15)
                    + epsiLimit * (Water.idealEnthalpy(maxTemp + 273.15) - Water.s0Offset + 2501.593);
            bottomEnthalpy = fluid.idealEnthalpyPlusRMass(minTemp + 273.15) - fluid.idealEnthalpyPlusRMass(273.15);
            // courbes d'enthalpie spécifique constante
            for (int iC = 1; iC < qCount + 1; iC++) {
                if (NumberUtil.autoIso) {
                    enthalpyQ = bottomEnthalpy + (topEnthalpy - bottomEnthalpy) / (qCount - 1)
                            * (iC - 1);
                } else {
                    enthalpyQ = qValues[iC - 1];
                }
                curveNames[epsiCount + qCount + 2 - iC] = " q' =" + NumberUtil.format(
                        enthalpyQ, 2, NumberUtil.numberFormat);
                mjk = 0;
                // The end point on saturation is searched from minTemp − 70 °C to maxTemp, both
                // given in K, to a tolerance of 1e-5.
                double TS = NumberUtil.dichoSecond(this, 0, valueE, "res_qprime",
                        minTemp + 203.15, maxTemp + 273.15, .00001);
                double tchend = TS - 273.15;
                double hchend = saturationHumidity(valueE, TS);
                // Samples run downward in temperature; both branches count, so pointCounts ends at
                // 50, and samples beyond saturation or epsiLimit collapse onto the end point found
                // above.
                for (int iR = 50; iR >= 0; iR--) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    double epsiSat = saturationHumidity(valueE, tK);
                    // The humidity that makes the enthalpy expression equal enthalpyQ at tK,
                    // solved directly.
                    currentEpsi = (enthalpyQ - (fluid.idealEnthalpyPlusRMass(tK) - fluid.idealEnthalpyPlusRMass(
                            273.15))) / (Water.idealEnthalpy(tK) - Water.s0Offset + 2501.593);
                    if (currentEpsi <= epsiSat && currentEpsi <= epsiLimit) {
                        mjk++;
                        rawValues[epsiCount + 1 + iC][0][iR] = stepT * iR + minTemp;
                        rawValues[epsiCount + 1 + iC][1][iR] = currentEpsi;
                    } else {
                        mjk++;
                        rawValues[epsiCount + 1 + iC][0][iR] = tchend; // point sur la saturation
                        rawValues[epsiCount + 1 + iC][1][iR] = hchend;
                    }
                    pointCounts[epsiCount + 1 + iC] = mjk - 1;
                }
            }
            // courbes de température humide constante
            for (int iC = 1; iC < tPrimeCount + 1; iC++) {
                double tCprJ;
                if (NumberUtil.autoIso) {
                    // Automatic wet-bulb temperatures run from minTemp to the Tsat_p(valueE)
                    // result in °C, in tPrimeCount − 1 equal steps.
                    tCprJ = minTemp + (saturation.Tsat_p(valueE, 0.) - minTemp - 273.15) / (tPrimeCount - 1)
                            * (iC - 1);
                } else {
                    tCprJ = tPrimeValues[iC - 1];
                }
                double tprim = tCprJ + 273.15;
                double psatPrim = saturation.psat_T(tprim, 0.);
                double humidLimit = saturationHumidity(valueE, tprim);
                curveNames[epsiCount + qCount + tPrimeCount + 2 - iC] = " t' =" + NumberUtil.format(
                        tCprJ, 2, NumberUtil.numberFormat);
                mjk = 0;
                for (int iR = 0; iR < 51; iR++) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    double psat = saturation.psat_T(tK, 0.);
                    // Humidity from the energy balance between a sample at tK and saturated air at
                    // the wet-bulb temperature tprim; onLock uses the same expression.
                    currentEpsi = (humidLimit * (vaporEnthalpy(psatPrim, tprim) - condensedEnthalpy(psatPrim,
                            tprim)) - fluid.idealEnthalpyPlusRMass(tK) + fluid.idealEnthalpyPlusRMass(
                                    tprim)) / (vaporEnthalpy(psat, tK) - condensedEnthalpy(psatPrim, tprim));
                    if (currentEpsi <= humidLimit && currentEpsi <= epsiLimit) {
                        mjk++;
                        rawValues[epsiCount + qCount + 1 + iC][0][iR] = stepT * iR + minTemp;
                        rawValues[epsiCount + qCount + 1 + iC][1][iR] = currentEpsi;
                    } else {
                        mjk++;
                        // Samples beyond the limits collapse onto the saturation point at the
                        // wet-bulb temperature, and all 51 are counted.
                        rawValues[epsiCount + qCount + 1 + iC][0][iR] = tCprJ;
                        rawValues[epsiCount + qCount + 1 + iC][1][iR] = humidLimit;
                    }
                    pointCounts[epsiCount + qCount + 1 + iC] = mjk - 1;
                }
            }
            // courbes de volume spécifique constant
            double humidVolV = 8.314 * (maxTemp + 273.15) / valueE * (1 / fluid.M
                    + epsiLimit / saturation.M)
                    / 100;
            double humidEpAXE = 8.314 * (minTemp + 273.15) / valueE * (1 / fluid.M) / 100;
            for (int iC = 1; iC < vCount + 1; iC++) {
                if (NumberUtil.autoIso) {
                    specificVolume = humidEpAXE + (humidVolV - humidEpAXE) / (vCount - 1) * (iC - 1);
                } else {
                    specificVolume = vValues[iC - 1];
                }
                curveNames[epsiCount + qCount + tPrimeCount + vCount + 2 - iC] = " v' =" + NumberUtil.format(
                        specificVolume, 4, NumberUtil.numberFormat);
                mjk = 0;
                // The end point of each v' line on saturation, searched from minTemp − 50 °C to
                // maxTemp in K.
                double tchen = NumberUtil.dichoSecond(this, 0, valueE,
                        "res_vprime", minTemp + 223.15, maxTemp + 273.15, .00001);
                double tchend = tchen - 273.15;
                double hchend = saturationHumidity(valueE, tchen);
                for (int iR = 50; iR >= 0; iR--) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    double epsiSat = saturationHumidity(valueE, tK);
                    // The specific-volume formula solved for humidity: v = 8.314 T / P × (1 /
                    // fluid.M + ε / saturation.M) / 100 gives ε = saturation.M × P × v × 100 /
                    // (8.314 T) − saturation.M / fluid.M.
                    currentEpsi = saturation.M * valueE * specificVolume / 8.314 / tK * 100 - saturation.M / fluid.M;
                    if (currentEpsi <= epsiSat && currentEpsi <= epsiLimit) {
                        mjk++;
                        rawValues[epsiCount + qCount + tPrimeCount + 1 + iC][0][iR] = stepT * iR + minTemp;
                        rawValues[epsiCount + qCount + tPrimeCount + 1 + iC][1][iR] = currentEpsi;
                    } else {
                        mjk++;
                        rawValues[epsiCount + qCount + tPrimeCount + 1 + iC][0][iR] = tchend; // point sur la saturation
                        rawValues[epsiCount + qCount + tPrimeCount + 1 + iC][1][iR] = hchend;
                    }
                    pointCounts[epsiCount + qCount + tPrimeCount + 1 + iC] = mjk - 1;
                }
            }
            // assignCurveColors reads this to size the second colour group, which here holds the
            // enthalpy lines.
            secondCurveCount = qCount;
            curveCount = epsiCount + qCount + tPrimeCount + vCount + 2; // axe + saturation + lignes
            // Recomputed from the current counts, which may come from isopsy.txt: with 9 per
            // family, (38 − 2) / 4 / 2 + 2 = 6.
            cycleHighlight1 = (curveCount - 2) / colorCount / 2 + 2;
            return;
        }
    }

    /**
     * Calcule les courbes du diagramme humidité absolue - enthalpie
     *
     */
    @Override
    public final void onLock() {
        // Same start as onUnlock, but here the first coordinate is humidity and the second is
        // fluid.humidEnthalpy, and dry isotherms replace the enthalpy lines as the second family.
        if (fluid != null) {
            corpsRef = fluid;
            minTemp = minTempInput;
            maxTemp = maxTempInput;
            double stepT = (maxTemp - minTemp) / 50;
            valueE = pressure;
            epsiLimit = 0.95 * saturationHumidity(valueE, maxTemp + 273.15);
            if (epsiLimit < 0) {
                maxTemp = saturation.Tsat_exact(valueE) - 275.0;
                maxTempInput = maxTemp;
                stepT = (maxTemp - minTemp) / 50;
                epsiLimit = saturationHumidity(valueE, maxTemp + 273.15);
            }
            String gasName;
            if (fluid.nom.equals("[temp_sec]")
                    || fluid.nom.equals("&temp_sec&")) {
                gasName = spareString1;
            } else {
                gasName = fluid.nom;
            }
            if (activeCurve != null) {
                pageTitle = activeCurve.getTitle() + gasName + labelBundle.getString(
                        ",_Pression___") + NumberUtil.format(pressure, 5,
                                NumberUtil.numberFormat) + labelBundle.getString("_bar");
            } else {
                pageTitle = labelBundle.getString("Diag_psychro") + gasName + labelBundle.getString(
                        ",_Pression___") + NumberUtil.format(pressure, 5,
                                NumberUtil.numberFormat) + labelBundle.getString("_bar");
            }
            curveNames[0] = labelBundle.getString("_saturation");
            curveNames[1] = labelBundle.getString("_saturation");
            // courbe de saturation
            int mjk = 0;
            for (int iR = 0; iR < 51; iR++) {
                double tK = 273.15 + stepT * iR + minTemp;
                if (valueE > saturation.psat_T(tK, 0.)) {
                    // Each saturation point is (saturation humidity, mixture enthalpy at that
                    // humidity and temperature), stored in both rows.
                    rawValues[0][0][iR] = saturationHumidity(valueE, tK);
                    rawValues[0][1][iR] = fluid.humidEnthalpy(tK,
                            saturationHumidity(valueE, tK));
                    mjk++;
                    rawValues[1][0][iR] = saturationHumidity(valueE, tK);
                    rawValues[1][1][iR] = fluid.humidEnthalpy(tK,
                            saturationHumidity(valueE, tK));
                }
                pointCounts[0] = mjk - 1;
                pointCounts[1] = mjk - 1;
            }
            // courbes d'humidité relative constante
            for (int iC = 1; iC < epsiCount + 1; iC++) {
                double relHum;
                if (NumberUtil.autoIso) {
                    relHum = 0.1 * iC;
                } else {
                    relHum = epsiValues[iC - 1];
                }
                curveNames[epsiCount - iC + 2] = "epsi =" + NumberUtil.format(
                        relHum * 100, 2, NumberUtil.numberFormat);
                mjk = 0;
                // y starts at 0, so invalid samples before the first valid one repeat humidity 0
                // with the enthalpy of dry gas at their own temperature.
                double y = 0.;
                for (int iR = 0; iR < 51; iR++) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    double PV = saturation.M / fluid.M * relHum * saturation.psat_T(tK, 0.);
                    currentEpsi = PV / (valueE - relHum * saturation.psat_T(tK, 0.));
                    double epsiMAX = 2.0 * epsiLimit;
                    if (currentEpsi <= epsiMAX && currentEpsi > 0.) {
                        mjk++;
                        rawValues[iC + 1][0][iR] = currentEpsi;
                        rawValues[iC + 1][1][iR] = fluid.humidEnthalpy(tK,
                                currentEpsi);
                        y = currentEpsi;
                    } else {
                        rawValues[iC + 1][0][iR] = y; // dernier point valable
                        rawValues[iC + 1][1][iR] = fluid.humidEnthalpy(tK,
                                y);
                    }
                }
                pointCounts[iC + 1] = mjk - 1;
            }
            // isothermes sèches
            for (int iC = 1; iC < tCount + 1; iC++) {
                double tK;
                if (NumberUtil.autoIso) {
                    // Automatic isotherms run from minTemp to maxTemp in tCount − 1 steps: −10 to
                    // 40 °C with tCount 9 gives steps of 6.25 °C.
                    tK = 273.15 + (iC - 1) * (maxTemp - minTemp) / (tCount - 1) + minTemp;
                } else {
                    tK = 273.15 + tValues[iC - 1];
                }
                curveNames[epsiCount + tCount + 2 - iC] = " t =" + NumberUtil.format(
                        tK - 273.15, 2, NumberUtil.numberFormat);
                mjk = 0;
                double epsiMAX2 = saturationHumidity(valueE, tK);
                for (int iR = 50; iR >= 0; iR--) {
                    // Humidities run from 0 up to 50/51 of saturation and never reach it: with
                    // epsiMAX2 = 0.0102, iR = 50 gives 0.01. All 51 samples are counted.
                    currentEpsi = iR * epsiMAX2 / 51.0;
                    mjk++;
                    rawValues[epsiCount + 1 + iC][0][iR] = currentEpsi;
                    rawValues[epsiCount + 1 + iC][1][iR] = fluid.humidEnthalpy(tK,
                            currentEpsi);
                    pointCounts[epsiCount + 1 + iC] = mjk - 1;
                }
            }
            // courbes de température humide constante
            for (int iC = 1; iC < tPrimeCount + 1; iC++) {
                double tCpr;
                if (NumberUtil.autoIso) {
                    tCpr = minTemp + (saturation.Tsat_p(valueE, 0.) - minTemp - 273.15) / (tPrimeCount - 1)
                            * (iC - 1);
                } else {
                    tCpr = tPrimeValues[iC - 1];
                }
                double tprim = tCpr + 273.15;
                double psatPrim = saturation.psat_T(tprim, 0.);
                double humidLimit = saturationHumidity(valueE, tprim);
                curveNames[epsiCount + tCount + tPrimeCount + 2 - iC] = " t' =" + NumberUtil.format(
                        tCpr, 2, NumberUtil.numberFormat);
                mjk = 0;
                for (int iR = 0; iR < 51; iR++) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    double psat = saturation.psat_T(tK, 0.);
                    currentEpsi = (humidLimit * (vaporEnthalpy(psatPrim, tprim) - condensedEnthalpy(psatPrim,
                            tprim)) - fluid.idealEnthalpyPlusRMass(tK) + fluid.idealEnthalpyPlusRMass(
                                    tprim)) / (vaporEnthalpy(psat, tK) - condensedEnthalpy(
                                            psatPrim, tprim));
                    if (currentEpsi <= humidLimit && currentEpsi <= epsiLimit) {
                        mjk++;
                        rawValues[epsiCount + tCount + 1 + iC][0][iR] = currentEpsi;
                        rawValues[epsiCount + tCount + 1 + iC][1][iR] = fluid.humidEnthalpy(tK,
                                currentEpsi);
                    } else {
                        mjk++;
                        // Collapsed samples sit at the saturation point of the wet-bulb
                        // temperature, whose enthalpy is taken at tprim rather than tK.
                        rawValues[epsiCount + tCount + 1 + iC][0][iR] = humidLimit;
                        rawValues[epsiCount + tCount + 1 + iC][1][iR] = fluid.humidEnthalpy(tprim,
                                humidLimit);
                    }
                    pointCounts[epsiCount + tCount + 1 + iC] = mjk - 1;
                }
            }
            // courbes de volume spécifique constant
            double humidVolV = 8.314 * (maxTemp + 273.15) / valueE * (1 / fluid.M
                    + epsiLimit / saturation.M)
                    / 100;
            double humidEpAXE = 8.314 * (minTemp + 273.15) / valueE * (1 / fluid.M)
                    / 100;
            for (int iC = 1; iC < vCount + 1; iC++) {
                if (NumberUtil.autoIso) {
                    specificVolume = humidEpAXE + (humidVolV - humidEpAXE) / (vCount - 1) * (iC - 1);
                } else {
                    specificVolume = vValues[iC - 1];
                }
                curveNames[epsiCount + tCount + tPrimeCount + vCount + 2 - iC] = " v' =" + NumberUtil.format(
                        specificVolume, 4, NumberUtil.numberFormat);
                mjk = 0;
                // Here the end point stays in K, as humidEnthalpy is called with a temperature in
                // K.
                double tchend = NumberUtil.dichoSecond(this, 0, valueE,
                        "res_vprime", minTemp + 223.15, maxTemp + 273.15, .00001);
                double hchend = saturationHumidity(valueE, tchend);
                for (int iR = 50; iR >= 0; iR--) {
                    double tK = 273.15 + stepT * iR + minTemp;
                    double epsiSat = saturationHumidity(valueE, tK);
                    currentEpsi = saturation.M * valueE * specificVolume / 8.314 / tK * 100 - saturation.M / fluid.M;
                    if (currentEpsi <= epsiSat && currentEpsi <= epsiLimit) {
                        mjk++;
                        rawValues[epsiCount + tCount + tPrimeCount + 1 + iC][0][iR] = currentEpsi;
                        rawValues[epsiCount + tCount + tPrimeCount + 1 + iC][1][iR] = fluid.humidEnthalpy(tK,
                                currentEpsi);
                    } else {
                        mjk++;
                        rawValues[epsiCount + tCount + tPrimeCount + 1 + iC][0][iR] = hchend; // point sur la saturation
                        rawValues[epsiCount + tCount + tPrimeCount + 1 + iC][1][iR] = fluid.humidEnthalpy(tchend,
                                hchend);
                    }
                    pointCounts[epsiCount + tCount + tPrimeCount + 1 + iC] = mjk - 1;
                }
            }
            // assignCurveColors reads this to size the second colour group, which here holds the
            // isotherms.
            secondCurveCount = tCount;
            curveCount = epsiCount + tCount + tPrimeCount + vCount + 2; // axe + saturation + lignes
            cycleHighlight1 = (curveCount - 2) / colorCount / 2 + 2;
            return;
        }
    }

    /**
     * Lit le fichier de paramètres du diagramme
     *
     * @param file File
     */
    @Override
    public final void onFileSaved(File file) {
        // Reads the parameter file written by onFileRead, line by line in the same order; any
        // missing line or token throws and is reported by the catch at the end.
        InputStreamReader fReaderIDE = null;
        try {
            fReaderIDE = new InputStreamReader(
                    new FileInputStream(file), "UTF-8");
            BufferedReader buf_param = new BufferedReader(fReaderIDE);
            buf_param.readLine();
            String strA = buf_param.readLine();
            StringTokenizer strTokenizer = new StringTokenizer(strA, "\t");
            strTokenizer.nextToken();
            spareString1 = strTokenizer.nextToken();
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            strTokenizer.nextToken();
            // The pressure also becomes valueE at once, so getExtraHeader shows it before any
            // curve is computed.
            pressure = NumberUtil.parseDouble(strTokenizer.nextToken());
            valueE = pressure;
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            strTokenizer.nextToken();
            minTempInput = NumberUtil.parseDouble(strTokenizer.nextToken());
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            strTokenizer.nextToken();
            maxTempInput = NumberUtil.parseDouble(strTokenizer.nextToken());
            // Two heading lines precede the background colour's red, green and blue values, parsed
            // into the reservedX, reservedY and reservedWidth fields.
            buf_param.readLine();
            buf_param.readLine();
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            reservedX = NumberUtil.parseInt(strTokenizer.nextToken());
            reservedY = NumberUtil.parseInt(strTokenizer.nextToken());
            reservedWidth = NumberUtil.parseInt(strTokenizer.nextToken());
            backgroundColor = new Color(reservedX, reservedY, reservedWidth);
            buf_param.readLine();
            // After one more heading line come exactly 10 palette lines of three integers each.
            for (int i = 0; i < 10; i++) {
                strA = buf_param.readLine();
                strTokenizer = new StringTokenizer(strA, "\t");
                palette[i] = new Color(
                        NumberUtil.parseInt(strTokenizer.nextToken()),
                        NumberUtil.parseInt(strTokenizer.nextToken()),
                        NumberUtil.parseInt(strTokenizer.nextToken()));
            }
            buf_param.readLine();
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            // For each axis a heading line, then six flags, then five numbers; the x line ends
            // with yOrigin and the y line with xOrigin, matching the order onFileRead writes.
            showXGrid = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needXRange = NumberUtil.parseBoolean(strTokenizer.nextToken());
            logX = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needXStep = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needXGridStep = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needXOrigin = NumberUtil.parseBoolean(strTokenizer.nextToken());
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            xMin = NumberUtil.parseDouble(strTokenizer.nextToken());
            xMax = NumberUtil.parseDouble(strTokenizer.nextToken());
            xStep = NumberUtil.parseDouble(strTokenizer.nextToken());
            xGridStep = NumberUtil.parseDouble(strTokenizer.nextToken());
            yOrigin = NumberUtil.parseDouble(strTokenizer.nextToken());
            buf_param.readLine();
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            showYGrid = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needYRange = NumberUtil.parseBoolean(strTokenizer.nextToken());
            logY = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needYStep = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needYGridStep = NumberUtil.parseBoolean(strTokenizer.nextToken());
            needYOrigin = NumberUtil.parseBoolean(strTokenizer.nextToken());
            strA = buf_param.readLine();
            strTokenizer = new StringTokenizer(strA, "\t");
            yMin = NumberUtil.parseDouble(strTokenizer.nextToken());
            yMax = NumberUtil.parseDouble(strTokenizer.nextToken());
            yStep = NumberUtil.parseDouble(strTokenizer.nextToken());
            yGridStep = NumberUtil.parseDouble(strTokenizer.nextToken());
            xOrigin = NumberUtil.parseDouble(strTokenizer.nextToken());
            // The AUTO_ISO line is optional; extractValue is applied to its single token (written
            // as AUTO_ISO=true or false), and a false value loads fixed values from isopsy.txt.
            if ((strA = buf_param.readLine()) != null
                    && (strTokenizer = new StringTokenizer(strA, "\t")).hasMoreTokens()) {
                NumberUtil.autoIso = NumberUtil.parseBoolean(NumberUtil.extractValue(strTokenizer.nextToken()));
                isovalItem.setState(!NumberUtil.autoIso);
                if (!NumberUtil.autoIso) {
                    updateIsovalues();
                }
            }
            buf_param.close();
            fReaderIDE.close();
            CorpsCatalog corpsTableIDE;
            corpsTableIDE = new CorpsCatalog();
            boolean preLoaded = false;
            // preLoaded is true when the name appears in the catalog's gasNames and is passed on
            // to the ModifiableCorps lookup.
            for (int n = 0; n < corpsTableIDE.gasNames.length; n++) {
                if (spareString1.equals(corpsTableIDE.gasNames[n])) {
                    preLoaded = true;
                }
            }
            try {
                fluid = new ModifiableCorps(spareString1, preLoaded);
            } catch (CorpsNotFoundException notFound) {
                fluid = null;
                JOptionPane.showMessageDialog(this, labelBundle.getString(
                        "Le_gaz") + spareString1 + labelBundle.getString(
                                "existe_pas"));
                // If the named gas cannot be found, the localized air gas is tried next; if that
                // fails too, fluid stays null.
                try {
                    fluid = new ModifiableCorps(labelBundle.getString(
                            "air"), false); // à défaut, on ouvre de l'air
                } catch (CorpsNotFoundException cNFE) {
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, labelBundle.getString(
                    "fich_param_mal_conf"));
            e.printStackTrace();
        } finally {
            if (fReaderIDE != null) {
                try {
                    fReaderIDE.close();
                } catch (IOException ignored) {
                }
            }
        }
        // spareString2 always receives the gas name just read, even after a failure; onFileRead
        // writes it when the gas in use has a temporary name.
        spareString2 = spareString1;
    }

    /**
     * Lit une ligne de valeurs d'isovaleurs
     *
     * @param current String
     * @param numberOfValues int
     * @return double[]
     */
    private double[] readValues(String current, int numberOfValues) {
        // Expects at least numberOfValues tab-separated numbers: a bad number shows a message and
        // returns null, while a short line such as 0.2 and 0.4 for three values throws
        // NoSuchElementException to the caller.
        StringTokenizer strTokenizer = new StringTokenizer(current, "\t");
        double[] tempValues = new double[numberOfValues];
        try {
            for (int k = 0; k < numberOfValues; k++) {
                tempValues[k] = NumberUtil.parseDouble(strTokenizer.
                        nextToken());
            }
        } catch (NumberFormatException e) {
            String messageBoite = labelBundle.getString("format_invalide");
            messageBoite += "\n" + e.toString();
            JOptionPane.showMessageDialog(this, messageBoite);
            e.printStackTrace();
            return null;
        }
        return tempValues;
    }

    /**
     * Lit les valeurs d'isovaleurs du fichier isopsy.txt
     *
     */
    @Override
    public final void updateIsovalues() {
        // isopsy.txt holds a heading line, then for each family in the order epsi, q', t', v', t a
        // line with a label and a count followed by a line of that many values.
        FileReader fReader = null;
        try {
            File file = new File(dataDir, "isopsy.txt");
            fReader = new FileReader(file);
            BufferedReader buf_curves = new BufferedReader(fReader);
            buf_curves.readLine();
            int i = 0;
            String strA = buf_curves.readLine();
            StringTokenizer strTokenizer = new StringTokenizer(strA, "\t");
            strTokenizer.nextToken();
            epsiCount = NumberUtil.parseInt(NumberUtil.extractValue(
                    strTokenizer.nextToken()));
            epsiValues = new double[epsiCount];
            strA = buf_curves.readLine();
            epsiValues = readValues(strA, epsiCount);
            if (epsiValues == null) {
                i = 0;
            } else {
                i = 1;
            }
            // Each family is read only if the previous one gave values; a null at any stage makes
            // the later families keep their current arrays and sets i to 0.
            if (i != 0 && epsiValues != null) {
                strA = buf_curves.readLine();
                strTokenizer = new StringTokenizer(strA, "\t");
                strTokenizer.nextToken();
                qCount = NumberUtil.parseInt(NumberUtil.extractValue(
                        strTokenizer.nextToken()));
                qValues = new double[qCount];
                strA = buf_curves.readLine();
                qValues = readValues(strA, qCount);
            } else {
                i = 0;
            }
            if (i != 0 && qValues != null) {
                strA = buf_curves.readLine();
                strTokenizer = new StringTokenizer(strA, "\t");
                strTokenizer.nextToken();
                tPrimeCount = NumberUtil.parseInt(
                        NumberUtil.extractValue(strTokenizer.nextToken()));
                tPrimeValues = new double[tPrimeCount];
                strA = buf_curves.readLine();
                tPrimeValues = readValues(strA, tPrimeCount);
            } else {
                i = 0;
            }
            if (i != 0 && tPrimeValues != null) {
                strA = buf_curves.readLine();
                strTokenizer = new StringTokenizer(strA, "\t");
                strTokenizer.nextToken();
                vCount = NumberUtil.parseInt(NumberUtil.extractValue(
                        strTokenizer.nextToken()));
                vValues = new double[vCount];
                strA = buf_curves.readLine();
                vValues = readValues(strA, vCount);
            } else {
                i = 0;
            }
            if (i != 0 && vValues != null) {
                strA = buf_curves.readLine();
                strTokenizer = new StringTokenizer(strA, "\t");
                strTokenizer.nextToken();
                tCount = NumberUtil.parseInt(NumberUtil.extractValue(
                        strTokenizer.nextToken()));
                tValues = new double[tCount];
                strA = buf_curves.readLine();
                tValues = readValues(strA, tCount);
            }
            // Any family that could not be read restores the defaults through computeXStep, which
            // also switches back to automatic spacing.
            if (i == 0 || tValues == null) {
                computeXStep();
            }
            buf_curves.close();
            fReader.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, labelBundle.getString(
                    "fich_param_mal_conf"));
            e.printStackTrace();
            computeXStep();
        } finally {
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Applique les paramètres saisis dans la boîte de paramétrage
     *
     */
    public final void saveComposition() {
        // The pending values are applied before any gas action, so a gas chosen here is drawn with
        // the new range and pressure.
        minTempInput = pendingMinTemp;
        maxTempInput = pendingMaxTemp;
        pressure = pendingPressure;
        gridSize = pendingGridSize;
        if (selectGasPending) {
            openCycleEditor();
        }
        if (newGasPending) {
            // pendingRedraw is cleared before a new gas is created; selectGasPending and
            // newGasPending are not reset here, only diagramPending is.
            pendingRedraw = false;
            openNewGas();
        }
        if (diagramPending) {
            corpsView = new CompositionEditor(this, fluid);
            diagramPending = false;
        }
        // The curves are reloaded with the parameter file: it must hold the new settings first.
        if (fluid != null) {
            onFileRead(paramFile);
        }
    }

    /**
     * Ordonnance le tracé du nouveau gaz
     *
     * @param str String
     */
    @Override
    public final void onTitleChanged(String str) {
        try {
            // A lookup failure leaves fluid null and shows a message; onUnlock2 then does nothing,
            // and onFileRead is skipped.
            fluid = new ModifiableCorps(str, false);
        } catch (CorpsNotFoundException cNFE) {
            fluid = null;
            JOptionPane.showMessageDialog(this,
                                          labelBundle.getString("Le_gaz") +
                                          str + labelBundle.getString("existe_pas"));
        }
        onUnlock2();
        // The curves are reloaded with the parameter file: it must name the new gas first.
        if (fluid != null) {
            onFileRead(paramFile);
        }
        onFileLoaded(cycleFile);
        onReset();
        repaint();
    }

    /**
     * Remplit une ligne du tableau des points
     *
     * @param pointIndex int
     * @param segmentIndex int
     */
    @Override
    protected final void onPointsInserted(int pointIndex, int segmentIndex) {
        for (int i = 0; i < 6; i++) {
            // Columns 1 to 6 take the six values of the given cycle segment, formatted with 5
            // digits, and column 0 its label.
            rows[pointIndex][i+1] = NumberUtil.format(currentCycle.values[segmentIndex][i], 5,
                    NumberUtil.numberFormat);
        }
        rows[pointIndex][0] = currentCycle.labels[segmentIndex];
    }

    /**
     * Remplit le tableau des points du cycle et ses en-têtes
     *
     */
    @Override
    public final void beforeEditorOpen() {
        // Row i is filled from segment i for each of the rowCount rows; rowTemplate then takes the
        // seven column headings.
        for (int i = 0; i < rowCount; i++) {
            onPointsInserted(i, i);
        }
        rowTemplate[0] = columnHeaders[0];
        rowTemplate[1] = columnHeaders[1];
        rowTemplate[2] = columnHeaders[2];
        rowTemplate[3] = columnHeaders[3];
        rowTemplate[4] = columnHeaders[4];
        rowTemplate[5] = columnHeaders[5];
        rowTemplate[6] = columnHeaders[6];
    }

    /**
     * Enregistre les paramètres du diagramme
     *
     * @param file File
     */
    @Override
    public final void onFileRead(File file) {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new
                    FileOutputStream(file), "UTF-8");
            char[] strChar = new char[1000];
            String str = new String();
            String gasName;
            // For a temporary dry gas the file names spareString2 instead, which holds the name
            // read from the file or chosen in openCycleEditor, so the next start opens that gas
            // again.
            if (fluid.nom.equals("[temp_sec]")
                    || fluid.nom.equals("&temp_sec&")) {
                gasName = spareString2;
            } else {
                gasName = fluid.nom;
            }
            str = labelBundle.getString("Fich_psychr") + newline + labelBundle.getString(
                    "gaz") + tabSeparator + gasName + newline;
            str = str + labelBundle.getString("Pression_(bar)") + tabSeparator
                    + NumberUtil.format(pressure) + newline;
            str = str + labelBundle.getString("Tmin_(C)") + tabSeparator + NumberUtil.format(
                    minTempInput) + newline;
            str = str + labelBundle.getString("Tmin_(C)") + tabSeparator + NumberUtil.format(
                    maxTempInput) + newline;
            str = str + labelBundle.getString("Couleurs_fond_graph") + newline + labelBundle.getString(
                    "Rouge") + tabSeparator + labelBundle.getString("Vert") + tabSeparator
                    + labelBundle.getString("Bleu") + newline + NumberUtil.format(
                            backgroundColor.getRed()) + tabSeparator + NumberUtil.format(backgroundColor.getGreen())
                    + tabSeparator + NumberUtil.format(
                                    backgroundColor.getBlue()) + newline
                    + labelBundle.getString("Couleurs_traits_graph") + newline;
            for (int iR = 0; iR < 10; iR++) {
                str = str + NumberUtil.format(palette[iR].getRed()) + tabSeparator
                        + NumberUtil.format(palette[iR].getGreen())
                        + tabSeparator + NumberUtil.format(palette[iR].getBlue()) + newline;
            }
            // Each number line begins with a tab; StringTokenizer skips leading delimiters, so
            // onFileSaved still reads xMin (or yMin) as its first token.
            str = str + labelBundle.getString("Dispo_absc") + newline + NumberUtil.format(
                    showXGrid) + tabSeparator + NumberUtil.format(needXRange) + tabSeparator
                    + NumberUtil.format(
                            logX) + tabSeparator + NumberUtil.format(needXStep) + tabSeparator
                    + NumberUtil.format(
                                    needXGridStep) + tabSeparator + NumberUtil.format(needXOrigin) + newline
                    + tabSeparator + NumberUtil.format(xMin)
                    + tabSeparator + NumberUtil.format(xMax) + tabSeparator + NumberUtil.format(xStep)
                    + tabSeparator + NumberUtil.format(
                            xGridStep) + tabSeparator + NumberUtil.format(yOrigin) + newline;
            str = str + labelBundle.getString("Dispo_ord") + newline + NumberUtil.format(showYGrid)
                    + tabSeparator + NumberUtil.format(needYRange) + tabSeparator
                    + NumberUtil.format(logY) + tabSeparator + NumberUtil.format(
                            needYStep) + tabSeparator + NumberUtil.format(needYGridStep) + tabSeparator
                    + NumberUtil.format(needYOrigin) + newline
                    + tabSeparator + NumberUtil.format(yMin) + tabSeparator + NumberUtil.format(yMax)
                    + tabSeparator + NumberUtil.format(
                            yStep) + tabSeparator + NumberUtil.format(yGridStep) + tabSeparator
                    + NumberUtil.format(xOrigin) + newline;
            // The AUTO_ISO line comes last without a line break; onFileSaved reads it only if
            // present.
            str = str + "AUTO_ISO=" + NumberUtil.format(NumberUtil.autoIso);
            writer.write(str.toCharArray(), 0, str.length());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            // A write failure, including a null fluid, is printed and nothing else is done.
            System.out.println(e + " saving param.txt");
        }
    }

    /**
     * Demande le choix d'un gaz jusqu'à ce qu'un gaz valable soit choisi
     *
     */
    private void openCycleEditor() {
        // Shows the gas list again until a gas is taken (pendingRedraw true), the choice is
        // cancelled, or the user declines to create an unknown gas.
        prepareSelection();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pendingRedraw = false;
        while (!pendingRedraw) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String firstLine = new String(labelBundle.getString("Select_gaz"));
            lastText = "";
            synchronized (lastText) {
                gasDialog = new MessageDialog(this, firstLine, true, false, null);
                gasDialog.addListener(new MessageResultListener(this));
                gasDialog.show();
            }
            // A cancelled choice leaves the gas as it was.
            if (cancelled) {
                break;
            }
            String str = lastText; // nom choisi
            // A tempIndex of 0 to 2 with a non-empty name means the chosen entry is not a gas; a
            // message is shown and the loop repeats.
            if ((tempIndex <= 2) && (!lastText.equals(""))) {
                String tC = labelBundle.getString("Le_corps") + str + labelBundle.getString("est_pas_gaz");
                firstLine = tC + labelBundle.getString("Veuillez_selecti");
                JOptionPane.showMessageDialog(this, firstLine);
            }
            if (tempIndex == 3) {
                try {
                    // tempIndex 3 looks the gas up with true as second argument, tempIndex 4 with
                    // false.
                    fluid = new ModifiableCorps(str, true);
                    pendingRedraw = true;
                } catch (CorpsNotFoundException notFound) {
                    fluid = null;
                    firstLine = labelBundle.getString("Le_gaz") + str + labelBundle.getString("existe_pas");
                    JOptionPane.showMessageDialog(this, firstLine);
                }
            }
            if (tempIndex == 4) {
                try {
                    fluid = new ModifiableCorps(str, false);
                } catch (CorpsNotFoundException notFound) {
                    fluid = null;
                    firstLine = labelBundle.getString("Le_gaz") + str + labelBundle.getString("existe_pas");
                    JOptionPane.showMessageDialog(this, firstLine);
                }
                // For an unknown user gas, confirming opens the editor on a new composition.
                // Declining quits the chart, and the application only when the chart runs alone
                // (exitOnClose), as the Quit item does.
                if (fluid == null || !fluid.valid) {
                    boolean confirmed = NumberUtil.confirm(this,
                            labelBundle.getString("Cree_nouv_gaz"),
                            labelBundle.getString("Revenir_liste"),
                            labelBundle.getString("ATTENTION_!"), firstLine);
                    if (confirmed) {
                        gasCreated = true;
                    } else {
                        gasCreated = false;
                    }
                    if (!gasCreated) {
                        setVisible(false);
                        if (exitOnClose) {
                            System.exit(0);
                        }
                        // quitPending is set and the loop left without a gas; when exitOnClose is
                        // set, the process ends before that.
                        quitPending = true;
                        break;
                    } else {
                        pendingRedraw = true;
                        corpsView = new CompositionEditor(this, str);
                    }
                } else {
                    // A valid user gas is taken, and onUnlock2 offers to convert it if it holds
                    // water.
                    pendingRedraw = true;
                    onUnlock2();
                }
            }
            if (!pendingRedraw) {
                JOptionPane.showMessageDialog(this, labelBundle.getString(
                        "Cliquez_corps"));
            }
        }
        if (pendingRedraw) {
            // spareString2 keeps the chosen name, so onFileRead writes it even when the gas is
            // later replaced by a temporary dry version.
            spareString2 = lastText;
        }
        // The curves are reloaded with the parameter file: it must name the chosen gas first.
        if (pendingRedraw && fluid != null) {
            onFileRead(paramFile);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    /**
     * Attribue des couleurs aux familles de courbes
     *
     */
    @Override
    public final void assignCurveColors() {
        // Row layout with 9 per family: saturation 0–1, relative humidity 2–10, second family
        // 11–19, wet bulb 20–28, volume 29–37; curveGroup records the size of each group.
        curveColors = new Color[curveCount];
        int incrt = (curveCount - 2) / colorCount;
        curveColors[0] = palette[0]; // saturation
        curveColors[1] = palette[0]; // saturation
        curveGroup[0] = 1;
        int count = epsiCount;
        curveGroup[1] = count;
        for (int iR = 1; iR <= count; iR++) {
            curveColors[iR + 1] = palette[1];
        }
        count = secondCurveCount;
        curveGroup[2] = count;
        for (int iR = 1; iR <= count; iR++) {
            curveColors[epsiCount + iR + 1] = palette[2];
        }
        count = tPrimeCount;
        curveGroup[3] = count;
        for (int iR = 1; iR <= count; iR++) {
            curveColors[epsiCount + secondCurveCount + iR + 1] = palette[3];
        }
        count = vCount;
        curveGroup[4] = count;
        for (int iR = 1; iR <= count; iR++) {
            curveColors[epsiCount + secondCurveCount + tPrimeCount + iR + 1] = palette[4];
        }
    }

    /**
     * Traite les gaz humides pour les convertir en secs
     *
     */
    private void onUnlock2() {
        // Only a gas containing water is handled; the user either stores its dry version under a
        // chosen name or draws a temporary dry version.
        if (fluid != null && fluid.hasWater) { // si le gaz n'est pas initialement sec
            String chargeNotice = labelBundle.getString("Enregistrer_gaz_sec");
            String discardNotice = labelBundle.getString("Tracer_sans_enregistrer");
            // An empty lastText is replaced by the gas name from the parameter file, for the
            // message and the temporary name.
            if (lastText.equals("")) {
                lastText = spareString1;
            }
            String str = labelBundle.getString("Le_gaz") + lastText + " " + labelBundle.getString("est_humide.");
            str = str + "\n" + labelBundle.getString("diag_gaz_sec");
            str = str + "\n" + labelBundle.getString("_Desirez-vous_sauver_sa_co");
            boolean saveIt = NumberUtil.confirm(this, chargeNotice, discardNotice,
                                                 labelBundle.getString("ATTENTION"), str);
            if (saveIt) {
                String firstLine = new String(labelBundle.getString("Entrez_nom_gaz_sec"));
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String tempLastText = "";
                synchronized (tempLastText) {
                    tempLastText = TextInputDialog.ask(this, firstLine, tempLastText);
                    // le titre par défaut est vide
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                if (tempLastText != null) {
                    lastText = tempLastText;
                    gasFileName = lastText;
                    try {
                        ModifiableCorps testName = new ModifiableCorps(lastText, false);
                        // A valid gas already stored under the typed name stops here with gasSaved
                        // false: nothing is converted and fluid keeps its humid gas.
                        if (testName.valid) {
                            JOptionPane.showMessageDialog(this,
                                                          labelBundle.getString(
                                                                  "Attention___le_gaz_") + lastText + labelBundle.getString(
                                                                  "_existe_deja"));
                            gasSaved = false;
                            return;
                        }
                        storeHumidGas(gasFileName);
                        gasSaved = true;
                        return;
                    } catch (CorpsNotFoundException cNFE) {
                        storeHumidGas(gasFileName);
                        gasSaved = true;
                        return;
                    }
                } else { // bouton Cancel de la boîte de dialogue appuyé
                    // A cancelled name or a declined save stores the dry gas under the temporary
                    // name, and spareString1 becomes the readable title that onUnlock and onLock
                    // show.
                    gasFileName = "[temp_sec]";
                    spareString1 = labelBundle.getString("Gaz_sec_de") + lastText;
                    storeHumidGas(gasFileName);
                }
            } else {
                gasFileName = "[temp_sec]";
                spareString1 = labelBundle.getString("Gaz_sec_de") + lastText;
                storeHumidGas(gasFileName);
            }
        }
    }

    /**
     * Enregistre le point d'humidité du gaz humide dans le cycle, puis
     * convertit le gaz en gaz sec sous le nom donné
     *
     * @param lastText String
     */
    private void storeHumidGas(String lastText) {
        // Built in the same form as vaporFraction in onPlotClicked, P × h / (h + saturation.M /
        // fluid.M), from the gas's humidityRatio and valueE; tC is then taken from its Tsat_exact
        // result minus 270.
        double humidEpsi = valueE * fluid.humidityRatio / (fluid.humidityRatio + saturation.M / fluid.M);
        double tC = saturation.Tsat_exact(humidEpsi) - 270.0;
        int i = -1;
        // Labels are searched for the hum_gaz_hum point; with several matches the last wins.
        if (currentCycle.index > 0) {
            for (int iL = 0; iL < currentCycle.index; iL++) {
                if (currentCycle.labels[iL].equals(labelBundle.getString("hum_gaz_hum"))) {
                    i = iL;
                }
            }
        }
        if (i == -1) { // sinon on remplace le point existant
            // A new point is appended at currentCycle.index, which is then incremented.
            i = currentCycle.index;
            currentCycle.index++;
        }
        currentCycle.labels[i] = labelBundle.getString("hum_gaz_hum");
        currentCycle.values[i][0] = tC;
        currentCycle.values[i][1] = fluid.humidityRatio;
        // The conversion stores the dry gas under the given name, which is then loaded; if the
        // lookup fails, fluid keeps the humid gas.
        convertToDryGas(fluid, lastText);
        try {
            fluid = new ModifiableCorps(lastText, false);
        } catch (CorpsNotFoundException cNFE) {
        }
    }

    /**
     * Vérifie que le nom du gaz en cours figure dans emptyText (toujours vrai
     * si emptyText est vide)
     *
     * @return boolean
     */
    @Override
    public final boolean isSaveAllowed() {
        int index;
        // An empty emptyText is tested with ==, so only the same string instance returns true at
        // once; otherwise saving is allowed when the gas name occurs anywhere in emptyText, e.g.
        // "air" inside "air;argon".
        if (emptyText == "") {
            return true;
        }
        if ((index = emptyText.indexOf(fluid.nom)) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Enthalpie de la vapeur
     *
     * @param tP double
     * @param t double
     * @return double
     */
    private double vaporEnthalpy(double tP, double t) {
        // At or above 273.15 K the value comes from the saturation data at pressure tP and quality
        // 1; below it from a linear law, e.g. 263.15 K gives 1.863 × (−10) + 2501.0 = 2482.37.
        if (t >= 273.15) {
            return saturation.enthalpyAt(tP, t, 1.);
        }
        return 1.863 * (t - 273.15) + 2501.0;
    }

    /**
     * Enthalpie de l'eau condensée (liquide, ou glace sous 0 °C)
     *
     * @param tP double
     * @param t double
     * @return double
     */
    private double condensedEnthalpy(double tP, double t) {
        // At or above 273.15 K the value comes from the saturation data at quality 0; below it,
        // the ice expression is used.
        if (t >= 273.15) {
            return saturation.enthalpyAt(tP, t,
                                0.);
        }
        // At 263.15 K: −262.49 × (−10) + 70.26 × (69247.9225 − 74610.9225) = −374179.5, divided by
        // 18.015 and by 1000 gives −20.77, and subtracting 334.6 gives −355.37.
        return (-262.49 * (t - 273.15) + 70.26 * (t * t - 74610.92249999999)) / 18.015 / 1000 - 334.6;
    }
}
