package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsFrame;
import editor.util.FontMenu;
import editor.util.FontMenuItem;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * The vapour chart: the condensable bodies of diag.ini (water and the fluids of the catalog) in
 * the diagrams (T,s), (h,s), (P,v), (h,ln P), (h,xh) and (s,xh). The curves of each diagram are
 * read from data/&lt;body&gt;&lt;code&gt;.dat with the chart settings of data/&lt;body&gt;&lt;code&gt;.txt; a
 * click gives the state of the body at that point.
 */
public class ThermoDiagram extends VersionedChartFrame {
    /** One item per body of diag.ini. */
    CheckboxMenuItem corpsItems[];
    CheckboxMenuItem celsiusItem, kelvinItem;
    /** The property window of the body, if open. */
    CorpsFrame corpsWindow;
    /** Answer of the "close the cycle editor" question; -2 lets a unit change go on. */
    int editorIndex;
    String closedMessage, warningTitle;
    Object optionLabels[];
    private FontMenu corpsMenu;
    private FontMenuItem propertiesItem;
    /** Start of the data file names of the selected body ("eau", else its first four letters). */
    private String filePrefix;
    private int selectedIndex;

    public ThermoDiagram() {
        super();
        referencePrefix = "quickref";
        cycleDir = cycleDir + "vap" + File.separator;
        defaultValue = NumberUtil.referenceTemperature;
        rawValues = new double[40][2][500];
        plotValues = new double[40][2][500];
        closedMessage = labelBundle.getString("Editeur_ferme");
        warningTitle = labelBundle.getString("ATTENTION");
        optionLabels = new Object[] {labelBundle.getString("OK"), labelBundle.getString("Annuler")};
        firstLabel = labelBundle.getString("OK");
        editorIndex = -1;
        columnHeaders[1] = labelBundle.getString("enthalpie");
        columnHeaders[2] = labelBundle.getString("pression");
        columnHeaders[3] = labelBundle.getString("temperature") + " (" + fluidInfo.unitSymbol + ")";
        columnHeaders[4] = labelBundle.getString("entropie");
        columnHeaders[5] = labelBundle.getString("volume");
        columnHeaders[6] = labelBundle.getString("titre");
        int selected = 0;
        for (int i = 0; i < fluidCount; i++) {
            if (fieldNames[i].equals(fluidInfo.selectedBody)) {
                selected = i;
            }
        }
        getPressure(selected);
    }

    /** The bodies and the unit come from diag.ini; the menus of bodies, diagrams and units. */
    @Override
    public void addExtraMenus(MenuBar menuBar) {
        fluidInfo = new DiagConfig();
        fluidInfo.load();
        fluidCount = fluidInfo.bodyCount;
        fieldNames = new String[fluidCount];
        for (int i = 0; i < fluidCount; i++) {
            fieldNames[i] = fluidInfo.bodyNames[i];
        }
        UnitItemListener listener = new UnitItemListener(this);
        corpsMenu = new FontMenu(labelBundle.getString("Corps"), menuFont);
        corpsItems = new CheckboxMenuItem[fluidCount];
        for (int i = 0; i < fluidCount; i++) {
            corpsItems[i] = new CheckboxMenuItem(labelBundle.getString(fieldNames[i]), false);
            corpsItems[i].addItemListener(listener);
            corpsMenu.add(corpsItems[i]);
        }
        corpsMenu.addSeparator();
        propertiesItem = new FontMenuItem(labelBundle.getString("Prop_corps"), menuFont);
        propertiesItem.addActionListener(this);
        corpsMenu.add(propertiesItem);
        menuBar.add(corpsMenu);

        curves = new DiagramBase[] {new GasDiagram(this), new MollierDiagram(this), new PvDiagram(this),
            new HpDiagram(this), new ExergyDiagram(this), new SxDiagram(this)};
        activeCurve = curves[0];
        for (int i = 0; i < curves.length; i++) {
            if (curves[i].getCode().equals(fluidInfo.referenceName)) {
                activeCurve = curves[i];
            }
        }
        graphMenu.insertSeparator(3);
        cycleMenuItems = new CheckboxMenuItem[curves.length];
        for (int i = 0; i < curves.length; i++) {
            cycleMenuItems[i] = new CheckboxMenuItem(curves[i].getAxisLabel(), curves[i] == activeCurve);
            cycleMenuItems[i].addItemListener(listener);
            graphMenu.add(cycleMenuItems[i]);
        }
        // The T0 item belongs to the exergy diagrams: the active one puts it in or takes it out.
        activeCurve.updateLabels();
        t0Item.addActionListener(this);
        celsiusItem = new CheckboxMenuItem("C", !fluidInfo.unitSymbol.equals("K"));
        kelvinItem = new CheckboxMenuItem("K", fluidInfo.unitSymbol.equals("K"));
        celsiusItem.addItemListener(listener);
        kelvinItem.addItemListener(listener);
        temperatureMenu.add(celsiusItem);
        temperatureMenu.add(kelvinItem);
        menuBar.add(temperatureMenu);
        cycleChecks = new CheckboxMenuItem[5];
        for (int i = 0; i < 5; i++) {
            cycleChecks[i] = new CheckboxMenuItem(activeCurve.curveLabels[i], true);
            cycleChecks[i].addItemListener(this);
            displayMenu.add(cycleChecks[i]);
        }
    }

    @Override
    public String getNom() {
        return "ThermoDiagram";
    }

    /**
     * Selects body i of diag.ini: its substance, its data files and the diagrams it has data for
     * (the others are greyed; an active diagram without data gives way to the first one with
     * data).
     */
    public void getPressure(int i) {
        selectedIndex = i;
        fluidInfo.selectedBody = fieldNames[i];
        for (int k = 0; k < fluidCount; k++) {
            corpsItems[k].setState(k == i);
        }
        String name = labelBundle.getString(fieldNames[i]);
        corpsRef = new CorpsCatalog().getCorps(name, true);
        String prefix = fieldNames[i].equals("eau") || name.equals(labelBundle.getString("eau")) ? "eau"
            : fieldNames[i].substring(0, Math.min(4, fieldNames[i].length()));
        filePrefix = prefix.toLowerCase();
        DiagramBase first = null;
        for (int k = 0; k < curves.length; k++) {
            boolean available = curves[k].curveAvailable != null && curves[k].curveAvailable[i];
            cycleMenuItems[k].setEnabled(available);
            if (available && first == null) {
                first = curves[k];
            }
        }
        int active = indexOfCurve(activeCurve);
        if (!cycleMenuItems[active].isEnabled() && first != null) {
            selectCurve(first.getAxisLabel());
        }
        if (first == null) {
            JOptionPane.showMessageDialog(this, labelBundle.getString("Le_fichier") + " " + filePrefix
                + activeCurve.getFileKey() + ".dat" + labelBundle.getString("mess_54"));
            return;
        }
        onInit();
        fluidInfo.save();
        repaint();
    }

    /** Shows the body whose name (or key in diag.ini) is name, if the chart offers it. */
    @Override
    public void onTitleChanged(String name) {
        for (int i = 0; i < fluidCount; i++) {
            if (fieldNames[i].equals(name) || labelBundle.getString(fieldNames[i]).equals(name)) {
                getPressure(i);
                return;
            }
        }
    }

    private int indexOfCurve(DiagramBase curve) {
        for (int k = 0; k < curves.length; k++) {
            if (curves[k] == curve) {
                return k;
            }
        }
        return 0;
    }

    /**
     * Reads the active diagram's settings and curves for the selected body, then puts the curves
     * in the chart's units: on (h,xh) and (s,xh) the (s,h) curves become (h, h - T0 s) and
     * (s, h - T0 s). Temperatures stay in kelvin, as the cycle's points; transformValue shows the
     * (T,s) axis in the chosen unit.
     */
    @Override
    public void onInit() {
        if (filePrefix == null) {
            return;
        }
        activeCurve.loadCurves(filePrefix);
        toChartUnits();
        pageTitle = activeCurve.getTitle();
        columnHeaders[3] = labelBundle.getString("temperature") + " (" + fluidInfo.unitSymbol + ")";
        if (initialized) {
            recomputeScales();
        }
    }

    private void toChartUnits() {
        for (int c = 0; c < curveCount; c++) {
            for (int k = 0; k <= pointCounts[c]; k++) {
                double x = rawValues[c][0][k];
                double y = rawValues[c][1][k];
                if (activeCurve instanceof ExergyDiagram) {
                    rawValues[c][0][k] = y;
                    rawValues[c][1][k] = y - defaultValue * x - offsetValue;
                } else if (activeCurve instanceof SxDiagram) {
                    rawValues[c][1][k] = y - defaultValue * x - offsetValue;
                }
            }
        }
    }

    /** The (T,s) axis is labelled in the chosen unit; its data are in kelvin. */
    @Override
    public double transformValue(double d) {
        return activeCurve instanceof GasDiagram ? d - fluidInfo.offset : d;
    }

    /** Re-reads the curves of the active diagram (the chart's units are put back by onInit). */
    @Override
    public void readDataFile(File paramFile) {
        if (filePrefix != null) {
            // the names loadCurves reads: prefix and data key in lower case
            readDataFile((filePrefix + activeCurve.getFileKey()).toLowerCase() + ".dat");
        }
    }

    /** The state of the body at the clicked point, shown above the plot. */
    @Override
    public void onPlotClicked(double x, double y) {
        if (corpsRef == null) {
            return;
        }
        activeCurve.setStateFromCorps(corpsRef, x, y);
        double t = activeCurve.xCoord;
        double p = activeCurve.yCoord;
        if (t <= 0.0 || p <= 0.0) {
            JOptionPane.showMessageDialog(this, labelBundle.getString("press_hors_lim"));
            return;
        }
        corpsRef.etat_complet(t, p, corpsRef.xx);
        topLabel = labelBundle.getString("enthalpie___h___") + NumberUtil.format(corpsRef.H, 2, NumberUtil.numberLocale) + " "
            + labelBundle.getString("_kJ/kg,_____") + labelBundle.getString("pression___p___")
            + NumberUtil.format(p, 4, NumberUtil.numberLocale) + " " + labelBundle.getString("_bar,_____")
            + labelBundle.getString("temperature___T___") + NumberUtil.format(t - fluidInfo.offset, 2, NumberUtil.numberLocale)
            + " " + fluidInfo.unitSymbol + ",";
        middleLabel = labelBundle.getString("entropie___s___") + NumberUtil.format(corpsRef.S, 3, NumberUtil.numberLocale) + " "
            + labelBundle.getString("_kJ/kg/K,_____") + labelBundle.getString("volume___v___")
            + NumberUtil.format(corpsRef.V, 4, NumberUtil.numberLocale) + " " + labelBundle.getString("_m3/kg,_____")
            + labelBundle.getString("titre___x___") + NumberUtil.format(corpsRef.xx, 3, NumberUtil.numberLocale);
        bottomLabel = labelBundle.getString("exergie_h") + " (T0 = " + NumberUtil.format(defaultValue - fluidInfo.offset, 2, NumberUtil.numberLocale)
            + " " + fluidInfo.unitSymbol + ") : " + NumberUtil.format(corpsRef.H - defaultValue * corpsRef.S, 2, NumberUtil.numberLocale)
            + " " + labelBundle.getString("_kJ/kg,_____");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        Object source = e.getSource();
        if (source == t0Item) {
            String text = TextInputDialog.ask(this, labelBundle.getString("T0_exer") + " (" + fluidInfo.unitSymbol + ")",
                NumberUtil.format(defaultValue - fluidInfo.offset, 2));
            if (text != null) {
                defaultValue = NumberUtil.parseDouble(text) + fluidInfo.offset;
                onInit();
                repaint();
            }
        } else if (source == propertiesItem && corpsRef != null) {
            if (corpsWindow != null) {
                corpsWindow.dispose();
            }
            corpsWindow = new CorpsFrame(corpsRef);
            corpsWindow.setVisible(true);
        }
    }

    /** Saturation dome, then four families of nine curves, each family in its colour. */
    @Override
    public void assignCurveColors() {
        curveGroup = new int[] {2, 9, 9, 9, 9};
        curveColors = new Color[Math.max(curveCount, 1)];
        for (int i = 0; i < curveColors.length; i++) {
            int group = curveIndexOf(i);
            curveColors[i] = palette[group < 0 ? 0 : group];
        }
    }

    /** The cycle's points in the table, temperatures in the chart's unit. */
    @Override
    public void beforeEditorOpen() {
        for (int i = 0; i < rowCount; i++) {
            rows[i][0] = currentCycle.labels[i];
            for (int j = 0; j < 6; j++) {
                rows[i][j + 1] = NumberUtil.format(currentCycle.values[i][j] - (j == 2 ? fluidInfo.offset : 0.0), 5, NumberUtil.locale);
            }
        }
        for (int i = 0; i < 7; i++) {
            rowTemplate[i] = columnHeaders[i];
        }
    }

    /** The table's temperatures, in the chart's unit, go back into the cycle in kelvin. */
    @Override
    public void saveRowsToCycle(int i) {
        super.saveRowsToCycle(i);
        for (int j = 0; j < i; j++) {
            currentCycle.values[j][2] += fluidInfo.offset;
        }
    }

    /** The inserted points follow the chosen evolution of the body between the two rows. */
    @Override
    public void insertBlankRows(int i, int j, String s) {
        interpolateSegment(corpsRef, i, j, s);
    }

    @Override
    public String getExtraHeader() {
        return labelBundle.getString("Corps_selectionne") + " " + fluidInfo.selectedBody + tabSeparator + fluidInfo.unitSymbol;
    }

    /** The file's temperatures are in the unit its header names; the cycle keeps them in kelvin. */
    @Override
    protected double savedValue(int i, int j) {
        return currentCycle.values[i][j] - (j == 2 ? fluidInfo.offset : 0.0);
    }

    @Override
    protected void parseCycleRow(String s, int i, String unit) {
        super.parseCycleRow(s, i, unit);
        if (unit.equals("C")) {
            loadingCycle.values[i][2] += 273.15;
        }
    }

    /**
     * Reads the settings of a diagram: title; background colour (caption, R G B captions, values);
     * caption and ten curve colours; x axis (caption, six flags, then min, max, step, grid step,
     * origin); y axis likewise. onFileRead writes the same layout.
     */
    @Override
    public void onFileSaved(File file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            reader.readLine();
            reader.readLine();
            reader.readLine();
            StringTokenizer tokens = new StringTokenizer(reader.readLine(), "\t");
            backgroundColor = new Color(NumberUtil.parseInt(tokens.nextToken()), NumberUtil.parseInt(tokens.nextToken()),
                NumberUtil.parseInt(tokens.nextToken()));
            reader.readLine();
            for (int i = 0; i < 10; i++) {
                tokens = new StringTokenizer(reader.readLine(), "\t");
                palette[i] = new Color(NumberUtil.parseInt(tokens.nextToken()), NumberUtil.parseInt(tokens.nextToken()),
                    NumberUtil.parseInt(tokens.nextToken()));
            }
            reader.readLine();
            tokens = new StringTokenizer(reader.readLine(), "\t");
            showXGrid = NumberUtil.parseBoolean(tokens.nextToken());
            needXRange = NumberUtil.parseBoolean(tokens.nextToken());
            logX = NumberUtil.parseBoolean(tokens.nextToken());
            needXStep = NumberUtil.parseBoolean(tokens.nextToken());
            needXGridStep = NumberUtil.parseBoolean(tokens.nextToken());
            needXOrigin = NumberUtil.parseBoolean(tokens.nextToken());
            tokens = new StringTokenizer(reader.readLine(), "\t");
            xMin = NumberUtil.parseDouble(tokens.nextToken());
            xMax = NumberUtil.parseDouble(tokens.nextToken());
            xStep = NumberUtil.parseDouble(tokens.nextToken());
            xGridStep = NumberUtil.parseDouble(tokens.nextToken());
            xOrigin = NumberUtil.parseDouble(tokens.nextToken());
            reader.readLine();
            tokens = new StringTokenizer(reader.readLine(), "\t");
            showYGrid = NumberUtil.parseBoolean(tokens.nextToken());
            needYRange = NumberUtil.parseBoolean(tokens.nextToken());
            logY = NumberUtil.parseBoolean(tokens.nextToken());
            needYStep = NumberUtil.parseBoolean(tokens.nextToken());
            needYGridStep = NumberUtil.parseBoolean(tokens.nextToken());
            needYOrigin = NumberUtil.parseBoolean(tokens.nextToken());
            tokens = new StringTokenizer(reader.readLine(), "\t");
            yMin = NumberUtil.parseDouble(tokens.nextToken());
            yMax = NumberUtil.parseDouble(tokens.nextToken());
            yStep = NumberUtil.parseDouble(tokens.nextToken());
            yGridStep = NumberUtil.parseDouble(tokens.nextToken());
            yOrigin = NumberUtil.parseDouble(tokens.nextToken());
            reader.close();
        } catch (IOException | RuntimeException e) {
            JOptionPane.showMessageDialog(this, labelBundle.getString("fich_param_mal_conf") + "\n" + file);
        }
    }

    /** Writes the settings of the active diagram (on quitting) in the layout onFileSaved reads. */
    @Override
    public void onFileRead(File file) {
        if (file == null) {
            return;
        }
        StringBuilder s = new StringBuilder();
        s.append(pageTitle).append(newline).append(labelBundle.getString("Couleurs_fond_graph")).append(newline);
        s.append(labelBundle.getString("Rouge")).append(tabSeparator).append(labelBundle.getString("Vert")).append(tabSeparator)
            .append(labelBundle.getString("Bleu")).append(newline);
        appendColor(s, backgroundColor);
        s.append(labelBundle.getString("Couleurs_traits_graph")).append(newline);
        for (int i = 0; i < 10; i++) {
            appendColor(s, palette[i]);
        }
        s.append(labelBundle.getString("Dispo_absc")).append(newline);
        appendAxis(s, showXGrid, needXRange, logX, needXStep, needXGridStep, needXOrigin, xMin, xMax, xStep, xGridStep, xOrigin);
        s.append(labelBundle.getString("Dispo_ord")).append(newline);
        appendAxis(s, showYGrid, needYRange, logY, needYStep, needYGridStep, needYOrigin, yMin, yMax, yStep, yGridStep, yOrigin);
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(s.toString());
            writer.close();
        } catch (IOException e) {
            System.out.println(e + " saving " + file);
        }
    }

    private void appendColor(StringBuilder s, Color c) {
        s.append(NumberUtil.format(c.getRed())).append(tabSeparator).append(NumberUtil.format(c.getGreen())).append(tabSeparator)
            .append(NumberUtil.format(c.getBlue())).append(newline);
    }

    private void appendAxis(StringBuilder s, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6,
            double min, double max, double step, double gridStep, double origin) {
        s.append(NumberUtil.format(f1)).append(tabSeparator).append(NumberUtil.format(f2)).append(tabSeparator)
            .append(NumberUtil.format(f3)).append(tabSeparator).append(NumberUtil.format(f4)).append(tabSeparator)
            .append(NumberUtil.format(f5)).append(tabSeparator).append(NumberUtil.format(f6)).append(newline);
        s.append(tabSeparator).append(NumberUtil.format(min)).append(tabSeparator).append(NumberUtil.format(max)).append(tabSeparator)
            .append(NumberUtil.format(step)).append(tabSeparator).append(NumberUtil.format(gridStep)).append(tabSeparator)
            .append(NumberUtil.format(origin)).append(newline);
    }
}
