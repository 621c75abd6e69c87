/*
 * Draws a temperature–entropy or enthalpy–pressure chart for a mixture from an external property
 * library, in an AWT/Swing window. The constructor reads the parameter file and the list of chart
 * names. The mixture menu then loads a chart's composition and either reads its curves from two
 * data files or computes them, filling separate entropy and enthalpy curve sets. onFileLoaded
 * copies the set for the active diagram into the inherited rawValues, curveNames and pointCounts
 * buffers that the base frame plots. Cycle and curve temperatures are kept in kelvin; extraValue
 * (0 for K, 273.15 for °C) is subtracted for display or writing and added back when table cells
 * are read.
 */
package thermo.chart;

import cyveVia.Util;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ExternalLibraryMixture;
import thermo.corps.Water;
import app.valdatec.ProjetDemo;
import app.valdatec.ExternalMixtureEditor;
import editor.util.ChoiceDialog;
import editor.util.FontMenu;
import editor.util.FontMenuItem;
import editor.util.Inversable;
import editor.util.NumberUtil;

/**
 * Handles its own mixture-menu actions and the curve-visibility checkboxes, on top of the commands
 * the base frame already handles.
 */
public class ExtMixChart extends VersionedChartFrame
    implements ActionListener, Inversable
{

    /**
     * Builds fixed-size buffers first: 60 curve labels and counts, and 40 curves of up to 1000 (x,
     * y) points per curve set. It then reads the parameter file, copies curves for the active
     * diagram and reads the chart list, in that order.
     */
    public ExtMixChart(ProjetDemo projetDemo)
    {
        buttonLabels = (new Object[] {
            labelBundle.getString("OK"), labelBundle.getString("Annuler")
        });
        pressureLabels = new String[60];
        temperatureLabels = new String[60];
        rawTempLabels = new String[60];
        entropyCounts = new int[60];
        enthalpyCounts = new int[60];
        // Default data files, used until charge_mel replaces them with "<chart>Ts.txt" and
        // "<chart>Hp.txt". reloadCurves reads whichever names are stored here.
        dataFileNames = (new String[] {
            "fondEcranTs.txt", "fondEcranHp.txt"
        });
        gasClassType = "";
        systemType = "";
        componentMoles = new double[0];
        componentNames = new String[0];
        project = projetDemo;
        warningTitle = DiagramWindow.labelBundle.getString("ATTENTION");
        closedEditorMsg = DiagramWindow.labelBundle.getString("Editeur_ferme");
        quoteChar = '"';
        quoteCharObj = quoteChar;
        // The second index selects the row: 0 is the x value (entropy or enthalpy) and 1 is the y
        // value (temperature or pressure).
        plotValues = new double[40][2][1000];
        rawValues = new double[40][2][1000];
        entropyData = new double[40][2][1000];
        enthalpyData = new double[40][2][1000];
        referencePrefix = "quickrefgaz";
        // Cycle files are kept under a "vap" subfolder of the inherited cycle directory, and
        // saveCycle opens its dialog there.
        cycleDir += "vap" + File.separator;
        setTitle((new StringBuilder()).append(labelBundle.getString("ExtMixtChart")).append(DiagramWindow.labelBundle.getString("Copyright_A._Martin_1999")).toString());
        numPoints = 10;
        colorCount = 2;
        markerSize = 0;
        maxCurves = 10;
        curveGroup = new int[2];
        columnHeaders[0] = DiagramWindow.labelBundle.getString("nom_point");
        columnHeaders[1] = DiagramWindow.labelBundle.getString("enthalpie");
        columnHeaders[2] = DiagramWindow.labelBundle.getString("pression");
        columnHeaders[3] = (new StringBuilder()).append(DiagramWindow.labelBundle.getString("temperature")).append(" (").append(footnote).append(")").toString();
        columnHeaders[4] = DiagramWindow.labelBundle.getString("entropie");
        columnHeaders[5] = labelBundle.getString("volume");
        columnHeaders[6] = labelBundle.getString("titre");
        fileMenu.remove(openItem);
        yAxisTitle = columnHeaders[4];
        chartTitle = "(kJ/kg/K)";
        xAxisTitle = columnHeaders[3];
        // Both fields name the Ts parameter file, so the constructor always starts from the (T,s)
        // settings.
        cycleFile = new File(dataDir, "paramExtMixTs.txt");
        paramFile = new File(dataDir, "paramExtMixTs.txt");
        corpsHolder = new Water();
        // onFileSaved reads this parameter file. It sets the unit, extraValue, the pressure and
        // temperature limits, the colours and both axis set-ups.
        onFileSaved(cycleFile);
        boolean flag = loaded;
        // Copies the currently held curve set for the active diagram into the plotted buffers.
        onFileLoaded(cycleFile);
        File file = null;
        try
        {
            // The chart list lives in extMixtCharts.ini in the data directory and is read as
            // UTF-8. Its first line is a header and is skipped. Each following line must start
            // with a chart name, and the list must be closed by a line whose first token is #Fin.
            file = new File((new StringBuilder()).append(dataDir).append(File.separator).toString(), "extMixtCharts.ini");
            InputStreamReader inputstreamreader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            // chartNames is created only after the stream opens, so if the file is missing it
            // keeps its previous value.
            chartNames = new Vector();
            bufferedreader.readLine();
            // each line holds a chart name as its first tab-separated token, up to "#Fin"
            String s;
            for (s = (new StringTokenizer(bufferedreader.readLine(), "\t")).nextToken(); !s.equals("#Fin"); s = (new StringTokenizer(bufferedreader.readLine(), "\t")).nextToken())
            {
                chartNames.addElement(s);
                System.out.println((new StringBuilder()).append("extMixtCharts.ini: ").append(s).toString());
            }

            bufferedreader.close();
            inputstreamreader.close();
            // Returns straight after closing the readers, so the catch blocks below only handle
            // failures.
            return;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            // file is assigned before the stream is opened, so its path can be shown in the
            // message when the open fails.
            String s1 = (new StringBuilder()).append(labelBundle.getString("Le_fichier")).append(" ").append(file.getAbsolutePath()).append(labelBundle.getString("mess_54")).toString();
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, s1);
            filenotfoundexception.printStackTrace();
            return;
        }
        catch(IOException ioexception)
        {
            String s2 = (new StringBuilder()).append(messageBundle.getString("erreurIO")).append("\n").append(ioexception.toString()).toString();
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, s2);
            ioexception.printStackTrace();
            return;
        }
    }

    /**
     * Only delegates to the base refresh. The debug flag is read but not used.
     */
    @Override
    public final void onRefresh()
    {
        boolean flag = NumberUtil.debug;
        super.onRefresh();
    }

    /**
     * Rebuilds the temperature header with the current unit, so a switch between K and °C shows up
     * in saved files. Columns come out as name, T, p, h, s, v, x. This is the order saveCycle
     * writes and parseCycleRow reads.
     */
    @Override
    protected final String getColumnHeaders()
    {
        columnHeaders[3] = (new StringBuilder()).append(DiagramWindow.labelBundle.getString("temperature")).append(" (").append(footnote).append(")").toString();
        return (new StringBuilder()).append(columnHeaders[0]).append(tabSeparator).append(columnHeaders[3]).append(tabSeparator).append(columnHeaders[2]).append(" (bar)").append(tabSeparator).append(columnHeaders[1]).append(" (kJ/kg)").append(tabSeparator).append(columnHeaders[4]).append(" (kJ/kg/K)").append(tabSeparator).append(columnHeaders[5]).append(" (m3/kg)").append(tabSeparator).append(columnHeaders[6]).toString();
    }

    /**
     * Raises a negative lower y bound to 0, so the y axis never starts below zero.
     */
    @Override
    public final void computeYRange()
    {
        super.computeYRange();
        if(yMin < 0.0D)
        {
            yMin = 0.0D;
        }
    }

    @Override
    public final String getNom()
    {
        return "ExtMixChart";
    }

    public final String getClassType()
    {
        return "ExtMixChart";
    }

    /**
     * Creates the two diagrams: a GasDiagram (T,s) with paramExtMixTs.txt and an HpDiagram with
     * paramExtMixHp.txt. It adds a checkbox for each to the graph menu, then builds the mixture
     * menu, the temperature-unit menu and two curve-visibility checkboxes.
     */
    @Override
    public final void addExtraMenus(MenuBar menubar)
    {
        curves = new DiagramBase[2];
        curves[0] = new GasDiagram(this);
        curves[1] = new HpDiagram(this);
        curves[0].paramFile = "paramExtMixTs.txt";
        curves[1].paramFile = "paramExtMixHp.txt";
        cycleMenuItems = new CheckboxMenuItem[curves.length];
        cycleChecks = new CheckboxMenuItem[2];
        TemperatureItemListener temperatureitemlistener = new TemperatureItemListener(this);
        graphMenu.insertSeparator(3);
        for(int i = 0; i < curves.length; i++)
        {
            // The diagram whose code is "Ts" starts checked and becomes activeCurve. The
            // visibility checkboxes further down read that diagram's axis labels.
            if(curves[i].getCode().equals("Ts"))
            {
                cycleMenuItems[i] = new CheckboxMenuItem(curves[i].getAxisLabel(), true);
                activeCurve = curves[i];
            } else
            {
                cycleMenuItems[i] = new CheckboxMenuItem(curves[i].getAxisLabel(), false);
            }
            curves[i].updateLabels();
            cycleMenuItems[i].addItemListener(temperatureitemlistener);
            graphMenu.add(cycleMenuItems[i]);
        }

        // The mixture menu offers loading a chart (charge_mel), rereading its data files and
        // showing the mixture composition. Each item is told apart in actionPerformed by its
        // source object.
        spareMenu2 = new FontMenu(DiagramWindow.labelBundle.getString("Mix_Edit"), menuFont);
        menubar.add(spareMenu2);
        chargeMelItem = new FontMenuItem(DiagramWindow.labelBundle.getString("Charge_mel"), menuFont);
        chargeMelItem.setActionCommand("charge_mel");
        chargeMelItem.addActionListener(this);
        spareMenu2.add(chargeMelItem);
        readDataItem = new FontMenuItem(labelBundle.getString("ReadMixtChartData"), menuFont);
        readDataItem.setActionCommand("read_ChartData");
        readDataItem.addActionListener(this);
        spareMenu2.add(readDataItem);
        spareMenu2.insertSeparator(2);
        displayCompItem = new FontMenuItem(DiagramWindow.labelBundle.getString("DisplayMixtComp"), menuFont);
        displayCompItem.setActionCommand("aff_mel");
        displayCompItem.addActionListener(this);
        spareMenu2.add(displayCompItem);
        saveDataItem = new FontMenuItem(labelBundle.getString("SaveMixtChartData"), menuFont);
        saveDataItem.setActionCommand("save_ChartData");
        saveDataItem.addActionListener(this);
        createDataItem = new FontMenuItem(labelBundle.getString("CreateMixtChartData"), menuFont);
        createDataItem.setActionCommand("create_ChartData");
        createDataItem.addActionListener(this);
        exportItem = new FontMenuItem(DiagramWindow.labelBundle.getString("exporter"), menuFont);
        exportItem.setActionCommand("exp_gaz");
        exportItem.addActionListener(this);
        if(activeCurve != null)
        {
            activeCurve.getParamFile();
        }
        // The unit is set to °C here, so extraValue becomes 273.15 and the °C checkbox starts
        // selected. onFileSaved can change both later from the parameter file.
        footnote = "\260C";
        if(footnote.equals("\260C"))
        {
            extraValue = 273.15D;
        }
        temperatureMenu = new FontMenu(DiagramWindow.labelBundle.getString("Temperature"), menuFont);
        if(footnote.equals("K"))
        {
            kelvinItem = new CheckboxMenuItem("K", true);
        } else
        {
            kelvinItem = new CheckboxMenuItem("K", false);
        }
        kelvinItem.addItemListener(temperatureitemlistener);
        temperatureMenu.add(kelvinItem);
        if(footnote.equals("K"))
        {
            celsiusItem = new CheckboxMenuItem("\260C", false);
        } else
        {
            celsiusItem = new CheckboxMenuItem("\260C", true);
        }
        celsiusItem.addItemListener(temperatureitemlistener);
        temperatureMenu.add(celsiusItem);
        menubar.add(temperatureMenu);
        // One visibility checkbox per axis label of the active diagram, all starting checked.
        // Their events go to itemStateChanged below, which toggles curveVisible by label.
        for(int j = 0; j < 2; j++)
        {
            cycleChecks[j] = new CheckboxMenuItem(activeCurve.axisLabels[j], true);
            cycleChecks[j].setFont(menuFont);
            cycleChecks[j].addItemListener(this);
            displayMenu.add(cycleChecks[j]);
        }

    }

    /**
     * Relabels the two visibility checkboxes with the active diagram's axis labels. It skips any
     * entry not yet created, since addExtraMenus builds the array before filling it.
     */
    @Override
    public final void updateCheckLabels()
    {
        for(int i = 0; i < 2; i++)
        {
            if(cycleChecks[i] != null)
            {
                cycleChecks[i].setLabel(activeCurve.axisLabels[i]);
            }
        }

    }

    /**
     * Finds which of the two axis labels the toggled item carries and sets that entry of
     * curveVisible from the new state (1 is ItemEvent.SELECTED). A label matching neither entry
     * falls to index 0.
     */
    @Override
    public final void itemStateChanged(ItemEvent itemevent)
    {
        int i = 0;
        for(int j = 0; j < 2; j++)
        {
            if(itemevent.getItem().toString().equals(activeCurve.axisLabels[j]))
            {
                i = j;
            }
        }

        curveVisible[i] = itemevent.getStateChange() == 1;
        repaint();
    }

    /**
     * The base frame handles shared commands first; the branches below compare the event source
     * with this class's own menu items.
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        super.actionPerformed(actionevent);
        String s = actionevent.getActionCommand();
        boolean flag = NumberUtil.debug;
        Object obj;
        if((obj = actionevent.getSource()) == chargeMelItem)
        {
            // Cursor 3 is the wait cursor. Each branch restores cursor 1, the crosshair used over
            // the plot.
            setCursor(Cursor.getPredefinedCursor(3));
            // Copies the chart names into an array for the choice dialog. A null result from the
            // dialog means nothing was chosen.
            String as[] = new String[chartNames.size()];
            for(int i = 0; i < chartNames.size(); i++)
            {
                as[i] = (String)chartNames.elementAt(i);
            }

            String s2;
            if((s2 = ChoiceDialog.choose(this, "Select the chart", as)) != null)
            {
                selectedChart = s2;
                // For a chart named "M1", the data files become "M1Ts.txt" and "M1Hp.txt" and the
                // diagram parameter files become "paramM1Ts.txt" and "paramM1Hp.txt".
                dataFileNames[0] = (new StringBuilder()).append(s2).append("Ts.txt").toString();
                dataFileNames[1] = (new StringBuilder()).append(s2).append("Hp.txt").toString();
                String s3 = (new StringBuilder()).append("param").append(s2).append("Ts.txt").toString();
                String s4 = (new StringBuilder()).append("param").append(s2).append("Hp.txt").toString();

                curves[0].paramFile = s3;
                curves[1].paramFile = s4;
                pendingRedraw = true;
                File file = new File(dataDir, dataFileNames[0]);
                FileReader filereader = null;
                try
                {
                    filereader = new FileReader(file);
                    BufferedReader bufferedreader;
                    (bufferedreader = new BufferedReader(filereader)).readLine();
                    String s6 = bufferedreader.readLine();
                    StringTokenizer stringtokenizer = new StringTokenizer(s6, "\t");
                    corpsName = stringtokenizer.nextToken();
                    gasClassType = stringtokenizer.nextToken();
                    systemType = stringtokenizer.nextToken();
                    componentCount = Util.lit_i(stringtokenizer.nextToken());
                    componentNames = new String[componentCount];
                    componentMoles = new double[componentCount];
                    System.out.println((new StringBuilder()).append("nomcorps: ").append(corpsName).append(" classType: ").append(gasClassType).append(" systType: ").append(systemType).append(" nb_comp: ").append(componentCount).toString());
                    for(int k = 0; k < componentCount; k++)
                    {
                        componentNames[k] = stringtokenizer.nextToken();
                        componentMoles[k] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                    }

                }
                catch(Exception exception)
                {
                    // Any read or parse error, such as a missing token or a bad number, reports a
                    // misconfigured data file and returns before the mixture is built and before
                    // the curves are reloaded. The finally block still closes the reader.
                    Exception exception1 = exception;
                    exception1.printStackTrace();
                    JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
                    setCursor(Cursor.getPredefinedCursor(1));
                    return;
                }
                finally
                {
                    NumberUtil.closeQuietly(filereader);
                }
                try
                {
                    // Throws CorpsNotFoundException when the library does not know the name, and
                    // the catch below then sets selectedGas to null. selectedSubstance is keyed by
                    // the chart name, not by the mixture name.
                    selectedGas = new ExternalLibraryMixture(corpsName);
                    pendingRedraw = true;
                    selectedSubstance = project.getOrCreateCorps(s2, true, gasClassType, systemType);
                    if(selectedSubstance != null)
                    {
                        // Converts mole fractions to mass fractions as x_i / M[0] * M[i+1],
                        // reading M[0] as the mixture molar weight. With M = {30, 20, 40} and x =
                        // {0.5, 0.5}, this gives 0.333 and 0.667.
                        double ad2[] = selectedSubstance.getMolarWeights();
                        double ad3[] = new double[componentCount];
                        for(int l1 = 0; l1 < componentCount; l1++)
                        {
                            ad3[l1] = (componentMoles[l1] / ad2[0]) * ad2[l1 + 1];
                        }

                        selectedSubstance.updateSubstComp(componentNames, componentMoles, ad3);
                        // Evaluates the state at T = 300 and p = 1.0 with quality 0. It then reads
                        // the molar weights again and repeats the conversion and the update with
                        // the new values.
                        selectedSubstance.CalcPropCorps(300D, 1.0D, 0.0D);
                        ad2 = selectedSubstance.getMolarWeights();
                        for(int j2 = 0; j2 < componentCount; j2++)
                        {
                            ad3[j2] = (componentMoles[j2] / ad2[0]) * ad2[j2 + 1];
                        }

                        selectedSubstance.updateSubstComp(componentNames, componentMoles, ad3);
                    }
                    activeCorpsName = s2;
                }
                catch(CorpsNotFoundException corpsnotfoundexception)
                {
                    selectedGas = null;
                    closedEditorMsg = (new StringBuilder()).append(labelBundle.getString("Le_gaz")).append(corpsName).append(labelBundle.getString("existe_pas")).toString();
                    JOptionPane.showMessageDialog(this, closedEditorMsg);
                }
            }
            // Runs even when the chooser was cancelled. In that case it rereads the files already
            // named in dataFileNames.
            reloadCurves();
        } else
        if(obj == displayCompItem)
        {
            setCursor(Cursor.getPredefinedCursor(3));
            System.out.println((new StringBuilder()).append("aff gaz : ").append(selectedSubstance).toString());
            // The cast requires the selected substance to be an ExternalLibraryMixture. The editor
            // is opened with this chart as its owner.
            diagramWindow = new ExternalMixtureEditor(this, (ExternalLibraryMixture)selectedSubstance);
            setCursor(Cursor.getPredefinedCursor(1));
        } else
        if(obj == readDataItem)
        {
            reloadCurves();
        } else
        if(obj == createDataItem)
        {
            setCursor(Cursor.getPredefinedCursor(3));
            setCursor(Cursor.getPredefinedCursor(1));
            ExtMixChart extmixchart1 = this;
            // Computes the (T,s) curve set from the selected substance. There are ten isobars
            // (indices 0 to 9), each with 101 temperatures evenly spaced from Tmini to Tmaxi.
            // Entropy goes to row 0 and temperature to row 1.
            if(extmixchart1.selectedSubstance != null)
            {
                extmixchart1.corpsRef = extmixchart1.selectedSubstance;
                System.out.println((new StringBuilder()).append("selectedSubstance : ").append(extmixchart1.selectedSubstance).toString());
                double d1 = extmixchart1.selectedSubstance.Tmini;
                double d2 = extmixchart1.selectedSubstance.Tmaxi;
                System.out.println((new StringBuilder()).append("t0 : ").append(d1).append(" tmax : ").append(d2).toString());
                double d4 = (d2 - d1) / 100D;
                double d5 = 0.0D;
                String s7 = extmixchart1.selectedSubstance.getNom();
                if(extmixchart1.activeCurve != null)
                {
                    ((VersionedChartFrame) (extmixchart1)).pageTitle = labelBundle.getString("titre_diag_Ts");
                } else
                {
                    ((VersionedChartFrame) (extmixchart1)).pageTitle = (new StringBuilder()).append(labelBundle.getString("ExtMixtChart")).append(s7).toString();
                }
                // The lowest isobar is the saturation pressure at Tmini, with quality argument 0.
                double d6 = extmixchart1.selectedSubstance.getSatPressure(d1, d5);
                double d8 = extmixchart1.selectedSubstance.Pmaxi;
                // The isobars grow by the tenth root of Pmaxi over that pressure. With a base of 1
                // and Pmaxi of 1024, the ratio is 2, so the pressures are 1, 2, 4, up to 512;
                // Pmaxi itself is not reached with exponents 0 to 9.
                double d9 = Math.pow(d8 / d6, 0.10000000000000001D);
                double d7;
                for(int i3 = -1; i3 < 9; i3++)
                {
                    d7 = Math.pow(d9, i3 + 1) * d6;
                    extmixchart1.pressureLabels[i3 + 1] = (new StringBuilder()).append("p = ").append(NumberUtil.format(d7, 2)).toString();
                    double d3 = d1;
                    int k3 = 0;
                    for(int j7 = 0; j7 < 101; j7++)
                    {
                        double d10 = d4 * (double)j7 + d3;
                        extmixchart1.selectedSubstance.CalcPropCorps(d10, d7, 0.0D);
                        System.out.println((new StringBuilder()).append("P 0: ").append(d7).append(" T : ").append(d10).append(" S : ").append(extmixchart1.selectedSubstance.S).toString());
                        extmixchart1.entropyData[i3 + 1][0][j7] = extmixchart1.selectedSubstance.S;
                        extmixchart1.entropyData[i3 + 1][1][j7] = d10;
                        k3++;
                    }

                    // The count stored is the last index, 100, not the number of points. Every
                    // copy loop therefore runs up to and including it.
                    extmixchart1.entropyCounts[i3 + 1] = k3 - 1;
                }

                // Curves 10 and 11 follow saturation from Tmini to Tmaxi. The index 0 or 1 is
                // passed as the saturation argument to both getSatPressure and CalcPropCorps.
                for(int j3 = 0; j3 < 2; j3++)
                {
                    extmixchart1.pressureLabels[10] = "bulle ";
                    extmixchart1.pressureLabels[11] = "ros\351e ";
                    int l3 = 0;
                    for(int i8 = 0; i8 < 101; i8++)
                    {
                        double d16 = d4 * (double)i8 + d1;
                        double d18 = extmixchart1.selectedSubstance.getSatPressure(d16, j3);
                        extmixchart1.selectedSubstance.CalcPropCorps(d16, d18, j3);
                        System.out.println((new StringBuilder()).append("P: ").append(d18).append(" T : ").append(d16).append(" S : ").append(extmixchart1.selectedSubstance.S).toString());
                        extmixchart1.entropyData[j3 + 10][0][i8] = extmixchart1.selectedSubstance.S;
                        extmixchart1.entropyData[j3 + 10][1][i8] = d16;
                        l3++;
                    }

                    extmixchart1.entropyCounts[j3 + 10] = l3 - 1;
                }

                // Twelve curves: ten isobars followed by the two saturation curves.
                // assignCurveColors relies on this split to colour the last two differently.
                extmixchart1.curveCount = 12;
                extmixchart1.cycleHighlight1 = 5;
                extmixchart1.cycleHighlight2 = 4;
                extmixchart1.colorPeriod = 10;
                extmixchart1.assignCurveColors();
            }
            ExtMixChart extmixchart2 = this;
            // Computes the (h,p) set from the same substance: ten isotherms, each over 101
            // pressures, with enthalpy in row 0 and pressure in row 1, plus the two saturation
            // curves at indices 10 and 11.
            if(extmixchart2.selectedSubstance != null)
            {
                extmixchart2.corpsRef = extmixchart2.selectedSubstance;
                double d10 = extmixchart2.selectedSubstance.Tmini;
                double d11 = extmixchart2.selectedSubstance.Tmaxi;
                System.out.println((new StringBuilder()).append("t0 : ").append(d10).append(" tmax : ").append(d11).toString());
                double d12 = (d11 - d10) / 10D;
                double d13 = extmixchart2.selectedSubstance.getSatPressure(d10, 0.0D);
                // The pressures grow geometrically by the hundredth root of Pmaxi over the
                // saturation pressure at Tmini. Point 0 is that saturation pressure and point 100
                // is Pmaxi.
                double d14 = Math.pow(extmixchart2.selectedSubstance.Pmaxi / d13, 0.01D);
                String s5 = extmixchart2.selectedSubstance.getNom();
                if(extmixchart2.activeCurve != null)
                {
                    ((VersionedChartFrame) (extmixchart2)).pageTitle = labelBundle.getString("titre_diag_hp");
                } else
                {
                    ((VersionedChartFrame) (extmixchart2)).pageTitle = (new StringBuilder()).append(labelBundle.getString("ExtMixtChart")).append(s5).toString();
                }
                double d15 = (d11 - d10) / 10D;
                // Isotherms sit at Tmini + k * (Tmaxi - Tmini) / 10 for k = 0 to 9. For 200 to 400
                // this gives 200, 220, up to 380, so Tmaxi itself is not drawn.
                for(int k4 = -1; k4 < 9; k4++)
                {
                    double d17 = d15 * ((double)k4 + 1.0D) + d10;
                    // Labels carry the kelvin value after "T = ". computeXStep converts labels of
                    // this form to the display unit when reading them back from a file.
                    extmixchart2.temperatureLabels[k4 + 1] = (new StringBuilder()).append("T = ").append(NumberUtil.format(d17, 2)).toString();
                    int k5 = 0;
                    for(int i9 = 0; i9 < 101; i9++)
                    {
                        double d19 = Math.pow(d14, i9) * d13;
                        extmixchart2.selectedSubstance.CalcPropCorps(d17, d19, 0.0D);
                        System.out.println((new StringBuilder()).append("P 1: ").append(d19).append(" T : ").append(d17).append(" H : ").append(extmixchart2.selectedSubstance.H).toString());
                        extmixchart2.enthalpyData[k4 + 1][0][i9] = extmixchart2.selectedSubstance.H;
                        extmixchart2.enthalpyData[k4 + 1][1][i9] = d19;
                        k5++;
                    }

                    extmixchart2.enthalpyCounts[k4 + 1] = k5 - 1;
                }

                for(int l4 = 0; l4 < 2; l4++)
                {
                    extmixchart2.temperatureLabels[10] = "bulle ";
                    extmixchart2.temperatureLabels[11] = "ros\351e ";
                    int l5 = 0;
                    // Saturation points use a hundredth of the temperature range, unlike the tenth
                    // used for the isotherms, so each saturation curve has 101 points.
                    double d20 = (d11 - d10) / 100D;
                    for(int l6 = 0; l6 < 101; l6++)
                    {
                        double d21 = d20 * (double)l6 + d10;
                        double d22 = extmixchart2.selectedSubstance.getSatPressure(d21, l4);
                        extmixchart2.selectedSubstance.CalcPropCorps(d21, d22, l4);
                        System.out.println((new StringBuilder()).append("P 2: ").append(d22).append(" T : ").append(d21).append(" H : ").append(extmixchart2.selectedSubstance.H).toString());
                        extmixchart2.enthalpyData[l4 + 10][0][l6] = extmixchart2.selectedSubstance.H;
                        extmixchart2.enthalpyData[l4 + 10][1][l6] = d22;
                        l5++;
                    }

                    extmixchart2.enthalpyCounts[l4 + 10] = l5 - 1;
                }

                extmixchart2.curveCount = 12;
                extmixchart2.cycleHighlight1 = 5;
                extmixchart2.cycleHighlight2 = 4;
                extmixchart2.colorPeriod = 10;
            }
            // Copies the freshly computed set for the active diagram into the plotted buffers and
            // recolours them.
            onFileLoaded(null);
        } else
        if(obj == saveDataItem)
        {
            ExtMixChart extmixchart3 = this;
            // The curves shown are those of the active diagram: index 0 (the Ts file) for the
            // (T,s) diagram, otherwise index 1 (the Hp file).
            int j = extmixchart3.activeCurve instanceof GasDiagram ? 0 : 1;

            // Overwrites the current chart's data file for the active diagram, e.g. "M1Ts.txt"
            // after charge_mel chose "M1". The data come from rawValues, that is, the curves
            // currently shown.
            File file1 = new File(extmixchart3.dataDir, extmixchart3.dataFileNames[j]);

            try
            {
                OutputStreamWriter filewriter = new OutputStreamWriter(new FileOutputStream(file1), "UTF-8");
                char ac[] = new char[1000];
                String s8 = new String(labelBundle.getString("Diag_copyr"));
                // The layout written here is the one charge_mel and computeXStep read: a header
                // line, the mixture line (name, class type, system type, component count, then
                // each component's name and moles), the curve count, then per curve its name, its
                // last point index, an x row and a y row. Each value is followed by a tab.
                String s9 = (new StringBuilder()).append("mixture data file").append(extmixchart3.newline).toString();
                s9 = (new StringBuilder()).append(s9).append(extmixchart3.corpsName).append(extmixchart3.tabSeparator).append(extmixchart3.gasClassType).append(extmixchart3.tabSeparator).append(extmixchart3.systemType).append(extmixchart3.tabSeparator).append(NumberUtil.format(extmixchart3.componentCount)).toString();
                for(int k7 = 0; k7 < extmixchart3.componentCount; k7++)
                {
                    s9 = (new StringBuilder()).append(s9).append(extmixchart3.tabSeparator).append(extmixchart3.componentNames[k7]).append(extmixchart3.tabSeparator).append(NumberUtil.format(extmixchart3.componentMoles[k7])).toString();
                }

                s9 = (new StringBuilder()).append(s9).append(extmixchart3.newline).toString();
                s9 = (new StringBuilder()).append(s9).append(NumberUtil.format(extmixchart3.curveCount)).append(extmixchart3.newline).toString();
                for(int l7 = 0; l7 < extmixchart3.curveCount; l7++)
                {
                    s9 = (new StringBuilder()).append(s9).append(extmixchart3.curveNames[l7]).append(extmixchart3.newline).toString();
                    s9 = (new StringBuilder()).append(s9).append(NumberUtil.format(extmixchart3.pointCounts[l7])).append(extmixchart3.newline).toString();
                    // The loop is inclusive because pointCounts holds the last index: a count of
                    // 100 writes 101 values.
                    for(int j8 = 0; j8 <= extmixchart3.pointCounts[l7]; j8++)
                    {
                        s9 = (new StringBuilder()).append(s9).append(NumberUtil.format(extmixchart3.rawValues[l7][0][j8])).append(extmixchart3.tabSeparator).toString();
                    }

                    s9 = (new StringBuilder()).append(s9).append(extmixchart3.newline).toString();
                    for(int k8 = 0; k8 <= extmixchart3.pointCounts[l7]; k8++)
                    {
                        s9 = (new StringBuilder()).append(s9).append(NumberUtil.format(extmixchart3.rawValues[l7][1][k8])).append(extmixchart3.tabSeparator).toString();
                    }

                    s9 = (new StringBuilder()).append(s9).append(extmixchart3.newline).toString();
                }

                // The whole text is built in memory and written in a single call, encoded as
                // UTF-8.
                filewriter.write(s9.toCharArray(), 0, s9.length());
                filewriter.flush();
                filewriter.close();
            }
            catch(IOException ioexception1)
            {
                JOptionPane.showMessageDialog(extmixchart3, labelBundle.getString("fich_data_mal_conf"));
                ioexception1.printStackTrace();
            }
            // Restores the crosshair cursor whether or not the write succeeded.
            setCursor(Cursor.getPredefinedCursor(1));
        }
    }

    /**
     * Rereads both curve files, copies the active set into the plotted buffers and repaints. It
     * then resizes the window to the screen size less 10 × 40 pixels, e.g. 1920×1080 becomes
     * 1910×1040, and repaints again.
     */
    private void reloadCurves()
    {
        setCursor(Cursor.getPredefinedCursor(3));
        computeXStep();
        onFileLoaded(null);
        repaint();
        Toolkit toolkit;
        Dimension dimension = (toolkit = Toolkit.getDefaultToolkit()).getScreenSize();
        setSize(dimension.width - 10, dimension.height - 40);
        repaint();
        setCursor(Cursor.getPredefinedCursor(1));
    }

    @Override
    public final String getExtraHeader()
    {
        // Builds the cycle-file header line as the selected-gas label, the gas name, a tab and the
        // unit. selectedGas must be set, which only a successful charge_mel does.
        return (new StringBuilder()).append(labelBundle.getString("Gaz_selectionne___")).append(selectedGas.nom).append(tabSeparator).append(footnote).toString();
    }

    /**
     * Asks the active diagram to turn the clicked point into a state. The diagram leaves the
     * temperature in xCoord and the pressure in yCoord, and the quality is read from the
     * substance.
     */
    @Override
    public final void onPlotClicked(double d1, double d2)
    {
        activeCurve.setStateFromCorps(selectedSubstance, d1, d2);
        double d3 = selectedSubstance.getQuality()[0];
        double d4 = activeCurve.yCoord;
        double d5 = activeCurve.xCoord;
        System.out.println((new StringBuilder()).append("\n x : ").append(d1).append("  y : ").append(d2).append("  T : ").append(d5).append("  p : ").append(d4).append("  xx : ").append(d3).toString());
        // A zero temperature is taken to mean the click fell outside the pressure range, and only
        // a message is shown.
        if(d5 != 0.0D)
        {
            selectedSubstance.etat_complet(d5, d4, d3);
            // The full state is computed from T, p and quality, then shown over three labels.
            // Temperature is shown in the display unit: 300 K appears as 26.85 with °C.
            topLabel = (new StringBuilder()).append(DiagramWindow.labelBundle.getString("enthalpie___h___")).append(NumberUtil.format(selectedSubstance.H, 2, NumberUtil.numberLocale)).append(" ").append(DiagramWindow.labelBundle.getString("_kJ/kg,_____")).append(DiagramWindow.labelBundle.getString("pression___p___")).append(NumberUtil.format(d4, 4, NumberUtil.numberLocale)).append(" ").append(DiagramWindow.labelBundle.getString("_bar,_____")).append(DiagramWindow.labelBundle.getString("temperature___T___")).append(NumberUtil.format(d5 - extraValue, 2, NumberUtil.numberLocale)).append(" ").append(footnote).append(",").toString();
            middleLabel = (new StringBuilder()).append(DiagramWindow.labelBundle.getString("entropie___s___")).append(NumberUtil.format(selectedSubstance.S, 3, NumberUtil.numberLocale)).append(" ").append(DiagramWindow.labelBundle.getString("_kJ/kg/K,_____")).append(DiagramWindow.labelBundle.getString("volume___v___")).append(NumberUtil.format(selectedSubstance.V, 3, NumberUtil.numberLocale)).append(" ").append(DiagramWindow.labelBundle.getString("_m3/kg,_____")).append(labelBundle.getString("titre___x___")).append(NumberUtil.format(d3, 3, NumberUtil.numberLocale)).toString();
            bottomLabel = "";
        } else
        {
            JOptionPane.showMessageDialog(this, DiagramWindow.labelBundle.getString("press_hors_lim"));
        }
    }

    /**
     * Returns 0 for every input.
     */
    public final double f_dicho(double d1, double d2, String s1)
    {
        return 0.0D;
    }

    /**
     * Only the (T,s) diagram subtracts extraValue, so its temperature axis shows the display unit:
     * 373.15 becomes 100 with °C. Values on the (h,p) diagram are returned unchanged.
     */
    @Override
    public final double transformValue(double d1)
    {
        if((activeCurve instanceof GasDiagram))
        {
            return d1 - extraValue;
        } else
        {
            return d1;
        }
    }

    /**
     * Resetting recopies the held curve set for the active diagram into the plotted buffers.
     */
    @Override
    public final void onReset()
    {
        onFileLoaded(null);
    }

    /**
     * A layout change recopies the curves in the same way as a reset.
     */
    @Override
    public final void onLayoutChanged()
    {
        onFileLoaded(null);
    }

    /**
     * Chooses the enthalpy set for the HpDiagram and the entropy set otherwise. It copies that
     * set's labels, counts and points into curveNames, pointCounts and rawValues, and sets the
     * page title. The file argument is not read.
     */
    @Override
    public final void onFileLoaded(File file)
    {
        if((activeCurve instanceof HpDiagram))
        {
            pageTitle = enthalpyTitle;
            // curveCount is shared by both sets, so both are assumed to hold the same number of
            // curves.
            for(int i = 0; i < curveCount; i++)
            {
                curveNames[i] = temperatureLabels[i];
            }

            for(int j = 0; j < curveCount; j++)
            {
                pointCounts[j] = enthalpyCounts[j];
                // Inclusive bound, because counts are last indices.
                for(int j1 = 0; j1 <= pointCounts[j]; j1++)
                {
                    rawValues[j][0][j1] = enthalpyData[j][0][j1];
                    rawValues[j][1][j1] = enthalpyData[j][1][j1];
                }

            }

        } else
        {
            pageTitle = entropyTitle;
            for(int k = 0; k < curveCount; k++)
            {
                curveNames[k] = pressureLabels[k];
            }

            for(int l = 0; l < curveCount; l++)
            {
                pointCounts[l] = entropyCounts[l];
                for(int k1 = 0; k1 <= pointCounts[l]; k1++)
                {
                    rawValues[l][0][k1] = entropyData[l][0][k1];
                    rawValues[l][1][k1] = entropyData[l][1][k1];
                }

            }

        }
        // Fixes the highlight and colour-period settings, then recolours and republishes the curve
        // names, so each switch of diagram restores them.
        cycleHighlight1 = 5;
        cycleHighlight2 = 4;
        colorPeriod = 10;
        assignCurveColors();
        copyCurveNames();
    }

    /**
     * Reads both curve files, the Ts file for the GasDiagram and the Hp file otherwise, into the
     * entropy and enthalpy sets. The layout is: header, mixture line, curve count, then per curve
     * a label, its last index, an x row and a y row, all tab-separated.
     */
    private void computeXStep()
    {
        String s = "";
        for(int i = 0; i < curves.length; i++)
        {
            int j = curves[i] instanceof GasDiagram ? 0 : 1;
            File file = new File(dataDir, dataFileNames[j]);
            InputStreamReader inputstreamreader = null;
            try
            {
                inputstreamreader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedreader;
                // The header is skipped, and only the first token of the mixture line is used, as
                // a provisional title.
                s = (bufferedreader = new BufferedReader(inputstreamreader)).readLine();
                s = bufferedreader.readLine();
                StringTokenizer stringtokenizer = new StringTokenizer(s, "\t");
                if(j == 0)
                {
                    entropyTitle = stringtokenizer.nextToken();
                    s = bufferedreader.readLine();
                    stringtokenizer = new StringTokenizer(s, "\t");
                    // Each file sets curveCount. The Hp file is read second, so its count is the
                    // one kept.
                    curveCount = NumberUtil.parseInt(stringtokenizer.nextToken());
                    for(int k1 = 0; k1 < curveCount; k1++)
                    {
                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        pressureLabels[k1] = stringtokenizer.nextToken();
                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        entropyCounts[k1] = NumberUtil.parseInt(stringtokenizer.nextToken());
                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        for(int l1 = 0; l1 <= entropyCounts[k1]; l1++)
                        {
                            entropyData[k1][0][l1] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                        }

                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        for(int i2 = 0; i2 <= entropyCounts[k1]; i2++)
                        {
                            entropyData[k1][1][i2] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                        }

                    }

                    // The title is rebuilt from the composition, e.g. "c s (A - 0.500, B -
                    // 0.500)". At least one component is needed, because the last one is read at
                    // index componentCount - 1.
                    entropyTitle = (new StringBuilder()).append(gasClassType).append(" ").append(systemType).append(" (").toString();
                    for(int j2 = 0; j2 < componentCount - 1; j2++)
                    {
                        entropyTitle = (new StringBuilder()).append(entropyTitle).append(componentNames[j2]).append(" - ").append(NumberUtil.format(componentMoles[j2], 3)).append(", ").toString();
                    }

                    entropyTitle = (new StringBuilder()).append(entropyTitle).append(componentNames[componentCount - 1]).append(" - ").append(NumberUtil.format(componentMoles[componentCount - 1], 3)).append(")").toString();
                } else
                {
                    enthalpyTitle = stringtokenizer.nextToken();
                    s = bufferedreader.readLine();
                    stringtokenizer = new StringTokenizer(s, "\t");
                    curveCount = NumberUtil.parseInt(stringtokenizer.nextToken());
                    for(int l2 = 0; l2 < curveCount; l2++)
                    {
                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        // The label is kept as read, while temperatureLabels receives its display
                        // form.
                        rawTempLabels[l2] = stringtokenizer.nextToken();
                        String s1;
                        // Labels of the form "T = <kelvin>" are shown in the display unit: "T =
                        // 373.15" with °C gives "T = 100.00", always with a decimal point through
                        // Locale.US. Other labels (the saturation curves) are shown as read, and
                        // labels shorter than four characters throw into the generic catch.
                        if((s1 = rawTempLabels[l2].substring(0, 4)).equals("T = "))
                        {
                            String s2 = rawTempLabels[l2].substring(4, rawTempLabels[l2].length());
                            double d1 = NumberUtil.parseDouble(s2);
                            d1 -= extraValue;
                            temperatureLabels[l2] = (new StringBuilder()).append(s1).append(NumberUtil.format(d1, 2, "", Locale.US)).toString();
                        } else
                        {
                            temperatureLabels[l2] = rawTempLabels[l2];
                        }
                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        enthalpyCounts[l2] = NumberUtil.parseInt(stringtokenizer.nextToken());
                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        for(int j3 = 0; j3 <= enthalpyCounts[l2]; j3++)
                        {
                            enthalpyData[l2][0][j3] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                        }

                        s = bufferedreader.readLine();
                        stringtokenizer = new StringTokenizer(s, "\t");
                        for(int k2 = 0; k2 <= enthalpyCounts[l2]; k2++)
                        {
                            enthalpyData[l2][1][k2] = NumberUtil.parseDouble(stringtokenizer.nextToken());
                        }

                    }

                    enthalpyTitle = (new StringBuilder()).append(gasClassType).append(" ").append(systemType).append(" (").toString();
                    for(int i3 = 0; i3 < componentCount - 1; i3++)
                    {
                        enthalpyTitle = (new StringBuilder()).append(enthalpyTitle).append(componentNames[i3]).append(" - ").append(NumberUtil.format(componentMoles[i3], 3)).append(", ").toString();
                    }

                    enthalpyTitle = (new StringBuilder()).append(enthalpyTitle).append(componentNames[componentCount - 1]).append(" - ").append(NumberUtil.format(componentMoles[componentCount - 1], 3)).append(")").toString();
                }
                bufferedreader.close();
                inputstreamreader.close();
            }
            catch(IOException ioexception)
            {
                // A read failure shows the misconfigured-data message and prints the last line
                // read. Other exceptions, such as a parse error or a missing token, show a generic
                // dialog. In both cases the reader is closed and the next file is still attempted.
                JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
                System.out.println(s);
                ioexception.printStackTrace();
            }
            catch(Exception exception)
            {
                JOptionPane.showMessageDialog(this, "Exception");
                System.out.println(s);
                exception.printStackTrace();
            }
            finally
            {
                NumberUtil.closeQuietly(inputstreamreader);
            }
        }

    }

    /**
     * Reads the parameter file and sets the unit, the limits, the background and curve colours and
     * both axis set-ups. This is the layout onFileRead writes. Apart from the unit line, each line
     * starts with a label token, which is skipped.
     */
    @Override
    public final void onFileSaved(File file)
    {
        try
        {
            InputStreamReader inputstreamreader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader bufferedreader;
            (bufferedreader = new BufferedReader(inputstreamreader)).readLine();
            String s1 = bufferedreader.readLine();
            StringTokenizer stringtokenizer;
            (stringtokenizer = new StringTokenizer(s1, "\t")).nextToken();
            corpsName = stringtokenizer.nextToken();
            // The third token on the gas line is the temperature unit. "K" sets extraValue to 0
            // and anything else sets 273.15. The unit checkboxes are updated only if addExtraMenus
            // has created them.
            footnote = stringtokenizer.nextToken();
            boolean flag = NumberUtil.debug;
            if(footnote.equals("K"))
            {
                extraValue = 0.0D;
                if(kelvinItem != null)
                {
                    kelvinItem.setState(true);
                }
                if(celsiusItem != null)
                {
                    celsiusItem.setState(false);
                }
            } else
            {
                extraValue = 273.15D;
                if(kelvinItem != null)
                {
                    kelvinItem.setState(false);
                }
                if(celsiusItem != null)
                {
                    celsiusItem.setState(true);
                }
            }
            s1 = bufferedreader.readLine();
            (stringtokenizer = new StringTokenizer(s1, "\t")).nextToken();
            pMin = NumberUtil.parseDouble(stringtokenizer.nextToken());
            pMinInit = pMin;
            s1 = bufferedreader.readLine();
            (stringtokenizer = new StringTokenizer(s1, "\t")).nextToken();
            pMax = NumberUtil.parseDouble(stringtokenizer.nextToken());
            s1 = bufferedreader.readLine();
            (stringtokenizer = new StringTokenizer(s1, "\t")).nextToken();
            tMin = NumberUtil.parseDouble(stringtokenizer.nextToken());
            s1 = bufferedreader.readLine();
            (stringtokenizer = new StringTokenizer(s1, "\t")).nextToken();
            tMax = NumberUtil.parseDouble(stringtokenizer.nextToken());
            // These two lines are the background-colour heading and the red/green/blue column
            // heading, so both are skipped.
            bufferedreader.readLine();
            bufferedreader.readLine();
            s1 = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s1, "\t");
            // The background RGB values pass through three reused integer fields before the Color
            // is built.
            reservedX = NumberUtil.parseInt(stringtokenizer.nextToken());
            reservedY = NumberUtil.parseInt(stringtokenizer.nextToken());
            reservedWidth = NumberUtil.parseInt(stringtokenizer.nextToken());
            backgroundColor = new Color(reservedX, reservedY, reservedWidth);
            bufferedreader.readLine();
            // Exactly ten palette lines are read, matching the ten that onFileRead writes.
            for(int i = 0; i < 10; i++)
            {
                s1 = bufferedreader.readLine();
                stringtokenizer = new StringTokenizer(s1, "\t");
                palette[i] = new Color(NumberUtil.parseInt(stringtokenizer.nextToken()), NumberUtil.parseInt(stringtokenizer.nextToken()), NumberUtil.parseInt(stringtokenizer.nextToken()));
            }

            bufferedreader.readLine();
            s1 = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s1, "\t");
            // The six flags come in this order: grid shown, then whether range, log scale, step,
            // grid step and origin are set. Its value line below lists min, max, step, grid step
            // and origin.
            showXGrid = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needXRange = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            logX = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needXStep = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needXGridStep = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needXOrigin = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            s1 = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s1, "\t");
            // The value line written by onFileRead starts with a tab. StringTokenizer skips that
            // leading delimiter, so the first token is xMin.
            xMin = NumberUtil.parseDouble(stringtokenizer.nextToken());
            xMax = NumberUtil.parseDouble(stringtokenizer.nextToken());
            xStep = NumberUtil.parseDouble(stringtokenizer.nextToken());
            xGridStep = NumberUtil.parseDouble(stringtokenizer.nextToken());
            xOrigin = NumberUtil.parseDouble(stringtokenizer.nextToken());
            bufferedreader.readLine();
            s1 = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s1, "\t");
            showYGrid = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needYRange = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            logY = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needYStep = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needYGridStep = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            needYOrigin = NumberUtil.parseBoolean(stringtokenizer.nextToken());
            s1 = bufferedreader.readLine();
            stringtokenizer = new StringTokenizer(s1, "\t");
            yMin = NumberUtil.parseDouble(stringtokenizer.nextToken());
            yMax = NumberUtil.parseDouble(stringtokenizer.nextToken());
            yStep = NumberUtil.parseDouble(stringtokenizer.nextToken());
            yGridStep = NumberUtil.parseDouble(stringtokenizer.nextToken());
            yOrigin = NumberUtil.parseDouble(stringtokenizer.nextToken());
            bufferedreader.close();
            inputstreamreader.close();
            CorpsCatalog corpscatalog = new CorpsCatalog();
            for(int j = 0; j < corpscatalog.gasNames.length; j++)
            {
                corpsName.equals(corpscatalog.gasNames[j]);
            }

        }
        catch(IOException ioexception)
        {
            // A read failure only shows a message, and fields not yet reached keep their earlier
            // values.
            JOptionPane.showMessageDialog(this, labelBundle.getString("fich_param_mal_conf"));
            ioexception.printStackTrace();
        }
        // Runs after the catch as well, so activeCorpsName follows corpsName even when the file
        // could not be read.
        activeCorpsName = corpsName;
    }

    /**
     * Fills table row i from cycle point j. Columns 1 to 6 take values 0 to 5 (h, p, T, s, v, x)
     * with five significant digits. Column 0 takes the point label.
     */
    @Override
    protected final void onPointsInserted(int i, int j)
    {
        for(int k = 0; k < 6; k++)
        {
            rows[i][k + 1] = NumberUtil.format(currentCycle.values[j][k], 5, NumberUtil.numberLocale);
        }

        // The temperature column is then overwritten in the display unit: 300 K becomes 26.85 with
        // °C. saveRowsToCycle and getTemperature add extraValue back.
        rows[i][3] = NumberUtil.format(currentCycle.values[j][2] - extraValue, 5, NumberUtil.numberLocale);
        rows[i][0] = currentCycle.labels[j];
    }

    @Override
    public final void beforeEditorOpen()
    {
        // Refreshes every row so temperatures follow a changed extraValue, then rebuilds the
        // header template with the current unit.
        for(int i = 0; i < rowCount; i++)
        {
            onPointsInserted(i, i);
        }

        columnHeaders[3] = (new StringBuilder()).append(labelBundle.getString("temperature")).append(" (").append(footnote).append(")").toString();
        rowTemplate[0] = columnHeaders[0];
        rowTemplate[1] = columnHeaders[1];
        rowTemplate[2] = columnHeaders[2];
        rowTemplate[3] = columnHeaders[3];
        rowTemplate[4] = columnHeaders[4];
        rowTemplate[5] = columnHeaders[5];
        rowTemplate[6] = columnHeaders[6];
    }

    /**
     * Writes the parameter file in the layout onFileSaved reads. That layout is: gas name and
     * unit, the four limits, the background colour, ten curve colours, then the x and y flag lines
     * each followed by a value line.
     */
    @Override
    public final void onFileRead(File file)
    {
        try
        {
            char ac[] = new char[1000];
            String s = new String();
            // Uses the selected gas's name, so a mixture must have been loaded. Any failure here
            // is only printed, and no file is written.
            String s2 = selectedGas.nom;
            String s3 = (new StringBuilder()).append(labelBundle.getString("Diag_gaz")).append(newline).append(labelBundle.getString("gaz")).append(tabSeparator).append(s2).append(tabSeparator).append(footnote).append(newline).toString();
            s3 = (new StringBuilder()).append(s3).append(labelBundle.getString("Pmin_(bar)")).append(tabSeparator).append(NumberUtil.format(pMin)).append(newline).append(labelBundle.getString("Pmax_(bar)")).append(tabSeparator).append(NumberUtil.format(pMax)).append(newline).append(labelBundle.getString("T_min")).append(footnote).append(tabSeparator).append(NumberUtil.format(tMin)).append(newline).append(labelBundle.getString("T_max")).append(footnote).append(tabSeparator).append(NumberUtil.format(tMax)).append(newline).toString();
            s3 = (new StringBuilder()).append(s3).append(labelBundle.getString("Couleurs_fond_graph")).append(newline).append(labelBundle.getString("Rouge")).append(tabSeparator).append(labelBundle.getString("Vert")).append(tabSeparator).append(labelBundle.getString("Bleu")).append(newline).append(NumberUtil.format(backgroundColor.getRed())).append(tabSeparator).append(NumberUtil.format(backgroundColor.getGreen())).append(tabSeparator).append(NumberUtil.format(backgroundColor.getBlue())).append(newline).append(labelBundle.getString("Couleurs_traits_graph")).append(newline).toString();
            for(int i = 0; i < 10; i++)
            {
                s3 = (new StringBuilder()).append(s3).append(NumberUtil.format(palette[i].getRed())).append(tabSeparator).append(NumberUtil.format(palette[i].getGreen())).append(tabSeparator).append(NumberUtil.format(palette[i].getBlue())).append(newline).toString();
            }

            // Each value line starts with a tab, which the reader's tokenizer skips.
            s3 = (new StringBuilder()).append(s3).append(labelBundle.getString("Dispo_absc")).append(newline).append(NumberUtil.format(showXGrid)).append(tabSeparator).append(NumberUtil.format(needXRange)).append(tabSeparator).append(NumberUtil.format(logX)).append(tabSeparator).append(NumberUtil.format(needXStep)).append(tabSeparator).append(NumberUtil.format(needXGridStep)).append(tabSeparator).append(NumberUtil.format(needXOrigin)).append(newline).append(tabSeparator).append(NumberUtil.format(xMin)).append(tabSeparator).append(NumberUtil.format(xMax)).append(tabSeparator).append(NumberUtil.format(xStep)).append(tabSeparator).append(NumberUtil.format(xGridStep)).append(tabSeparator).append(NumberUtil.format(xOrigin)).append(newline).toString();
            s3 = (new StringBuilder()).append(s3).append(labelBundle.getString("Dispo_ord")).append(newline).append(NumberUtil.format(showYGrid)).append(tabSeparator).append(NumberUtil.format(needYRange)).append(tabSeparator).append(NumberUtil.format(logY)).append(tabSeparator).append(NumberUtil.format(needYStep)).append(tabSeparator).append(NumberUtil.format(needYGridStep)).append(tabSeparator).append(NumberUtil.format(needYOrigin)).append(newline).append(tabSeparator).append(NumberUtil.format(yMin)).append(tabSeparator).append(NumberUtil.format(yMax)).append(tabSeparator).append(NumberUtil.format(yStep)).append(tabSeparator).append(NumberUtil.format(yGridStep)).append(tabSeparator).append(NumberUtil.format(yOrigin)).append(newline).toString();
            boolean flag = NumberUtil.debug;
            OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            outputstreamwriter.write(s3.toCharArray(), 0, s3.length());
            outputstreamwriter.flush();
            outputstreamwriter.close();
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuilder()).append(exception).append(" saving paramExtMix.txt").toString());
        }
    }

    /**
     * The first curveCount - 2 curves get palette[1] and the last two get palette[0]. curveGroup
     * records the two group sizes, e.g. 10 and 2 for the twelve curves built by create_ChartData.
     */
    @Override
    public final void assignCurveColors()
    {
        curveColors = new Color[curveCount];
        int i = curveCount - 2;
        for(int j = 1; j <= i; j++)
        {
            curveColors[0 * i + j - 1] = palette[1];
        }

        curveGroup[0] = i;
        for(int k = 1; k <= 2; k++)
        {
            curveColors[1 * i + k - 1] = palette[0];
        }

        curveGroup[1] = 2;
    }

    /**
     * Maps a curve index to its colour group: 0 for the leading curves, 1 for the last two. With
     * groups {10, 2}, indices 10 and 11 return 1. Indices at or beyond the sum fall back to 0.
     */
    @Override
    public final int curveIndexOf(int i)
    {
        if(i < curveGroup[0])
        {
            return 0;
        }
        if(i >= curveGroup[0] && i < curveGroup[1] + curveGroup[0])
        {
            return 1;
        } else
        {
            return 0;
        }
    }

    /**
     * Allows saving when emptyText is the empty literal. Otherwise it allows saving only when that
     * text contains the selected gas's name.
     */
    @Override
    public final boolean isSaveAllowed()
    {
        if(emptyText == "")
        {
            return true;
        }
        int i;
        if((i = emptyText.indexOf(selectedGas.nom)) == -1)
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Parses the first i table rows back into the current cycle, in the column order
     * onPointsInserted writes, using the number locale, then repaints.
     */
    @Override
    public final void saveRowsToCycle(int i)
    {
        for(int j = 0; j < i; j++)
        {
            currentCycle.labels[j] = (String)rows[j][0];
            currentCycle.values[j][0] = NumberUtil.parseDouble((String)rows[j][1], NumberUtil.numberLocale);
            currentCycle.values[j][1] = NumberUtil.parseDouble((String)rows[j][2], NumberUtil.numberLocale);
            // This is the inverse of onPointsInserted: extraValue is added back, so 26.85 in °C
            // becomes 300 K.
            currentCycle.values[j][2] = NumberUtil.parseDouble((String)rows[j][3], NumberUtil.numberLocale) + extraValue;
            currentCycle.values[j][3] = NumberUtil.parseDouble((String)rows[j][4], NumberUtil.numberLocale);
            currentCycle.values[j][4] = NumberUtil.parseDouble((String)rows[j][5], NumberUtil.numberLocale);
            currentCycle.values[j][5] = NumberUtil.parseDouble((String)rows[j][6], NumberUtil.numberLocale);
        }

        repaint();
    }

    /**
     * Delegates to the base interpolation with the selected substance. The cast requires that
     * substance to be an ExternalLibraryMixture.
     */
    @Override
    public final void insertBlankRows(int i, int j, String s1)
    {
        ExternalLibraryMixture mixture = (ExternalLibraryMixture)selectedSubstance;
        interpolateSegment(selectedSubstance, i, j, s1);
    }

    /**
     * Returns kelvin for row i: a cell of 26.85 with °C gives 300.
     */
    @Override
    public final double getTemperature(int i)
    {
        // The table shows the display unit, so extraValue is added to return kelvin.
        return NumberUtil.parseDouble((String)rows[i][3], NumberUtil.numberLocale) + extraValue;
    }

    /**
     * Returns 1.0 for every row.
     */
    @Override
    public final double getQuality(int i)
    {
        return 1.0D;
    }

    /**
     * Parses one cycle-file row in the order T, p, h, s, v, x into value slots 2, 1, 0, 3, 4 and
     * 5. s2 is the unit taken from the file, so "°C" rows are converted to kelvin: 26.85 becomes
     * 300.
     */
    @Override
    protected final void parseCycleRow(String s1, int i, String s2)
    {
        StringTokenizer stringtokenizer = new StringTokenizer(s1, "\t");
        loadingCycle.labels[i] = stringtokenizer.nextToken();
        String s3;
        try
        {
            s3 = stringtokenizer.nextToken();
            // A missing or unparsable temperature is reported as a plain NumberFormatException,
            // whichever exception caused it.
            loadingCycle.values[i][2] = NumberUtil.parseDouble(s3, NumberUtil.parseMode, false, true);
        }
        catch(NumberFormatException numberformatexception)
        {
            throw new NumberFormatException();
        }
        catch(NullPointerException nullpointerexception)
        {
            throw new NumberFormatException();
        }
        if(s2.equals("\260C"))
        {
            loadingCycle.values[i][2] += 273.15D;
        }
        double d;
        try
        {
            s3 = stringtokenizer.nextToken();
            d = NumberUtil.parseDouble(s3, NumberUtil.parseMode, false, true);
        }
        catch(NumberFormatException numberformatexception1)
        {
            throw new NumberFormatException();
        }
        if(s3 != null)
        {
            loadingCycle.values[i][1] = d;
        } else
        {
            loadingCycle.values[i][1] = 0.0D;
        }
        // StringTokenizer.nextToken throws NoSuchElementException when no token is left, so a row
        // needs all seven columns.
        if((s3 = stringtokenizer.nextToken()) != null)
        {
            loadingCycle.values[i][0] = NumberUtil.parseDouble(s3, NumberUtil.parseMode, false, true);
        } else
        {
            loadingCycle.values[i][0] = 0.0D;
        }
        if((s3 = stringtokenizer.nextToken()) != null)
        {
            loadingCycle.values[i][3] = NumberUtil.parseDouble(s3, NumberUtil.parseMode, false, true);
        } else
        {
            loadingCycle.values[i][3] = 0.0D;
        }
        if((s3 = stringtokenizer.nextToken()) != null)
        {
            loadingCycle.values[i][4] = NumberUtil.parseDouble(s3, NumberUtil.parseMode, false, true);
        } else
        {
            loadingCycle.values[i][4] = 0.0D;
        }
        if((s3 = stringtokenizer.nextToken()) != null)
        {
            loadingCycle.values[i][5] = NumberUtil.parseDouble(s3, NumberUtil.parseMode, false, true);
        } else
        {
            loadingCycle.values[i][5] = 0.0D;
        }
    }

    /**
     * Asks for a file name with a save dialog (mode 1) in the cycle folder. It writes the header,
     * title, description, gas and unit line, point count, column headers, every point and the
     * cycle colour as UTF-8. Nothing is written when the dialog returns no file.
     */
    @Override
    public final void saveCycle()
    {
        FileDialog filedialog;
        (filedialog = new FileDialog(this, labelBundle.getString("Sauv_cycle"), 1)).setDirectory(cycleDir);
        filedialog.show();
        StringBuffer stringbuffer = new StringBuffer();
        String s1 = filedialog.getFile();
        userDir = filedialog.getDirectory();
        if(s1 != null)
        {
            stringbuffer.append(s1);
            File file = new File(userDir, stringbuffer.toString());
            try
            {
                char ac[] = new char[1000];
                String s4 = new String(labelBundle.getString("Diag_copyr"));
                Date date = new Date();
                // Date style 1 is DateFormat.LONG and time style 0 is DateFormat.FULL, both
                // formatted in the date locale.
                String s2 = DateFormat.getDateTimeInstance(1, 0, NumberUtil.dateLocale).format(date);
                String s5 = (new StringBuilder()).append(s4).append(newline).append(labelBundle.getString("Fichier_de_cycle")).append(tabSeparator).append(s2).append(newline).append("lang=").append(NumberUtil.language).append(tabSeparator).append("color=true").append(tabSeparator).append("saveUniv=true").append(newline).toString();
                s5 = (new StringBuilder()).append(s5).append(labelBundle.getString("Titre_du_cycle")).append(tabSeparator).append(currentCycle.name).append(newline).toString();
                s5 = (new StringBuilder()).append(s5).append(labelBundle.getString("Descriptif")).append(tabSeparator).append(currentCycle.description).append(newline).toString();
                // getExtraHeader dereferences selectedGas, so a mixture must have been loaded
                // through charge_mel first. Otherwise the catch below reports the error.
                s5 = (new StringBuilder()).append(s5).append(getExtraHeader()).append(newline).toString();
                s5 = (new StringBuilder()).append(s5).append(labelBundle.getString("Nombre_de_points")).append(tabSeparator).append(NumberUtil.format(currentCycle.index)).append(newline).toString();
                s5 = (new StringBuilder()).append(s5).append(getColumnHeaders()).append(newline).toString();
                for(int i = 0; i < currentCycle.index; i++)
                {
                    String s3 = (new StringBuilder()).append(s5).append(currentCycle.labels[i]).append(tabSeparator).toString();
                    // Temperatures are written in the unit named in the header, so a reload
                    // through parseCycleRow converts them back to kelvin.
                    if(footnote.equals("\260C"))
                    {
                        s3 = (new StringBuilder()).append(s3).append(NumberUtil.format(currentCycle.values[i][2] - extraValue, 6, NumberUtil.dateLocale)).append(tabSeparator).toString();
                    } else
                    {
                        s3 = (new StringBuilder()).append(s3).append(NumberUtil.format(currentCycle.values[i][2], 6, NumberUtil.dateLocale)).append(tabSeparator).toString();
                    }
                    // Writes pressure (slot 1) and then enthalpy (slot 0), followed by s, v and x,
                    // to match the column order from getColumnHeaders.
                    for(int j = 1; j >= 0; j--)
                    {
                        s3 = (new StringBuilder()).append(s3).append(NumberUtil.format(currentCycle.values[i][j], 6, NumberUtil.dateLocale)).append(tabSeparator).toString();
                    }

                    for(int k = 3; k < 6; k++)
                    {
                        s3 = (new StringBuilder()).append(s3).append(NumberUtil.format(currentCycle.values[i][k], 6, NumberUtil.dateLocale)).append(tabSeparator).toString();
                    }

                    s5 = (new StringBuilder()).append(s3).append(newline).toString();
                }

                // The cycle colour follows a blank line and its heading, as one RGB triple.
                String s6 = (new StringBuilder()).append(s5).append(newline).append("Couleurs des traits du graphique").append(newline).toString();
                s6 = (new StringBuilder()).append(s6).append(NumberUtil.format(currentCycle.color.getRed())).append(tabSeparator).append(NumberUtil.format(currentCycle.color.getGreen())).append(tabSeparator).append(NumberUtil.format(currentCycle.color.getBlue())).append(newline).toString();
                OutputStreamWriter filewriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                filewriter.write(s6.toCharArray(), 0, s6.length());
                filewriter.flush();
                filewriter.close();
            }
            catch(Exception exception)
            {
                System.out.println((new StringBuilder()).append(exception).append(" saving sauvCycle").toString());
                JOptionPane.showMessageDialog(this, exception.toString());
            }
        }
    }

    /**
     * Reorders the table columns from name, h, p, T, s, v, x. Moving 3 to 1 gives name, T, h, p;
     * moving 2 to 3 then gives name, T, p, h, s, v, x, the file's order. The base method runs
     * last.
     */
    @Override
    public final void restoreColumnOrder()
    {
        cycleTable.moveColumn(3, 1);
        cycleTable.moveColumn(2, 3);
        super.restoreColumnOrder();
    }

    /**
     * Relies on addExtraMenus having set activeCurve before this runs.
     */
    @Override
    public final void onInit()
    {
        activeCurve.loadParamCurves();
    }

    private ProjetDemo project;
    private FontMenuItem readDataItem;
    private FontMenuItem saveDataItem;
    private FontMenuItem createDataItem;
    private FontMenuItem exportItem;
    private FontMenuItem chargeMelItem;
    private FontMenuItem displayCompItem;
    /**
     * Unit checkboxes, kept in step with footnote by onFileSaved.
     */
    CheckboxMenuItem kelvinItem;
    CheckboxMenuItem celsiusItem;
    Object buttonLabels[];
    private Water corpsHolder;
    /**
     * pMin as read from the parameter file.
     */
    private double pMinInit;
    int currentIndex;
    private double tMin;
    private double tMax;
    private double pMin;
    private double pMax;
    private int numPoints;
    private boolean loaded;
    String warningTitle;
    String closedEditorMsg;
    private char quoteChar;
    private Character quoteCharObj;
    private ExternalMixtureEditor diagramWindow;
    /**
     * Library mixture named on the chart file's mixture line. It is null until charge_mel
     * succeeds, and null again after an unknown name.
     */
    private ExternalLibraryMixture selectedGas;
    /** Mixture named by the chart files, and the chart chosen last. */
    String corpsName, activeCorpsName;
    /**
     * Substance the curves and clicked states are computed from; the project creates it or returns
     * it under the chart name.
     */
    private Corps selectedSubstance;
    /**
     * Entropy-set curves: [curve][0 = s, 1 = T][point].
     */
    private double entropyData[][][];
    /**
     * Enthalpy-set curves: [curve][0 = h, 1 = p][point].
     */
    private double enthalpyData[][][];
    /**
     * Curve labels for the (T,s) set, which become curveNames when that diagram is active.
     */
    private String pressureLabels[];
    /**
     * Labels for the (h,p) set in the display unit, derived from rawTempLabels when read from a
     * file.
     */
    protected String temperatureLabels[];
    protected String rawTempLabels[];
    /**
     * Last point index per curve, one array per set.
     */
    private int entropyCounts[];
    private int enthalpyCounts[];
    /**
     * Curve data file names: index 0 for the Ts file, 1 for the Hp file.
     */
    private String dataFileNames[];
    /**
     * Page titles built from the mixture composition by computeXStep.
     */
    private String enthalpyTitle;
    private String entropyTitle;
    /**
     * Chart names read from extMixtCharts.ini and offered by charge_mel.
     */
    private Vector chartNames;
    private String selectedChart;
    private String gasClassType;
    private String systemType;
    /**
     * Composition from the chart file's mixture line. componentNames and componentMoles are
     * reallocated to this length by each charge_mel.
     */
    private int componentCount;
    private double componentMoles[];
    private String componentNames[];
}
