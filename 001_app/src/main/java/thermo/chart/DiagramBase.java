/*
 * Base for the diagram kinds a chart frame can show. Subclasses supply the code, axis label,
 * title, plotting columns and curve-loading steps, while this class decides per fluid whether the
 * diagram's data files exist and runs the shared refresh sequence on the owning frame. Methods
 * here that a subclass may override return neutral values (0.0, empty text) or do nothing. Both
 * constructors call updateLabels, so a subclass override runs before the subclass's own
 * constructor body has run.
 */
package thermo.chart;

import java.io.File;
import java.util.ResourceBundle;

import thermo.corps.Corps;
import thermo.corps.ModifiableCorps;
import editor.util.NumberUtil;

abstract class DiagramBase {
    /**
     * Shared by every instance and loaded in the static block from NumberUtil's bundle name and
     * locale; class initialization finishes before any instance field initializer below reads it.
     */
    protected static ResourceBundle bundle;
    VersionedChartFrame owner;
    double xCoord;
    double yCoord;
    private String[] fileNames;
    /**
     * One flag per fluid body. An entry is true only when both the matching .dat and .txt files
     * were found, and it stays false when the data folder is absent or the owner is not a
     * ThermoDiagram.
     */
    boolean[] curveAvailable;
    /**
     * Entries 1 to 4 are overwritten by subclass updateLabels methods. Entry 0 keeps the
     * saturation-curve label.
     */
    public String[] curveLabels = {DiagramBase.bundle.getString("Satur_curve"), DiagramBase.bundle.getString("Temperature"), DiagramBase.bundle.getString("Entropy"), DiagramBase.bundle.getString("Volume"), DiagramBase.bundle.getString("Quality")};
    public String[] axisLabels = {DiagramBase.bundle.getString("Temperature"), DiagramBase.bundle.getString("Entropy"), DiagramBase.bundle.getString("Volume")};

    public DiagramBase() {
        this.updateLabels();
    }

    public DiagramBase(final VersionedChartFrame owner) {
        this.owner = owner;
        if (this.owner instanceof ThermoDiagram) {
            this.curveAvailable = new boolean[this.owner.fluidInfo.bodyCount];
            // Looks in the "data" folder under the process's working directory.
            final File file = new File(System.getProperty("user.dir") + File.separator + "data");
            if (file.isDirectory()) {
                this.fileNames = file.list();
                // A fluid has this diagram only if both its .dat and .txt files are in the data folder.
                for (int i = 0; i < this.owner.fluidCount; ++i) {
                    // Water uses the fixed prefix "eau". Other names use at most their first four
                    // characters, so a body named Ammoniac on a diagram with code Ts needs
                    // ammoTs.dat and ammoTs.txt, matched without regard to case.
                    String s;
                    if (this.owner.fluidInfo.bodyNames[i].equals(DiagramBase.bundle.getString("eau"))) {
                        s = "eau";
                    } else {
                        final int length = this.owner.fluidInfo.bodyNames[i].length();
                        int n = length;
                        if (length > 4) {
                            n = 4;
                        }
                        s = this.owner.fluidInfo.bodyNames[i].substring(0, n);
                    }
                    final String lowerCase = s.toLowerCase();
                    final String string = lowerCase + this.getFileKey() + ".dat";
                    final String string2 = lowerCase + this.getCode() + ".txt";
                    boolean b = false;
                    boolean b2 = false;
                    for (int j = 0; j < this.fileNames.length; ++j) {
                        if (this.fileNames[j].toLowerCase().equals(string.toLowerCase())) {
                            b = true;
                        }
                        if (this.fileNames[j].toLowerCase().equals(string2.toLowerCase())) {
                            b2 = true;
                        }
                    }
                    if (b && b2) {
                        this.curveAvailable[i] = true;
                    }
                    else {
                        this.curveAvailable[i] = false;
                    }
                }
            }
        }
        this.updateLabels();
        // Replaces axisLabels after updateLabels has already run, so labels written into the
        // earlier array are not kept. Later updateLabels calls, such as the one at the end of
        // refresh, write into this new array of three or two entries.
        if (owner.defaultFlag) {
            this.axisLabels = new String[3];
            this.axisLabels[0] = DiagramBase.bundle.getString("Temperature");
            this.axisLabels[1] = DiagramBase.bundle.getString("Entropy");
            this.axisLabels[2] = DiagramBase.bundle.getString("Volume");
        }
        else {
            this.axisLabels = new String[2];
            this.axisLabels[0] = DiagramBase.bundle.getString("Temperature");
            this.axisLabels[1] = DiagramBase.bundle.getString("Entropy");
        }
    }

    public String getParamFile() {
        return this.paramFile;
    }

    /**
     * Returned by getParamFile unless a subclass overrides that method. GasDiagram sets it in its
     * constructors, after the base constructor has finished.
     */
    public String paramFile = "";

    public double getPlotX(final int n, final double[][] array) {
        return 0.0;
    }

    public double getPlotY(final int n, final double[][] array) {
        return 0.0;
    }

    public void setStateFromCorps(final Corps corps, final double n, final double n2) {
    }

    public void setStateFromFluid(final ModifiableCorps modifiableCorps, final double n, final double n2, final double n3, final double n4) {
    }

    public String getAxisLabel() {
        return "";
    }

    public String getCode() {
        return "";
    }

    public String getTitle() {
        return DiagramBase.bundle.getString("Diagramme de vapeur");
    }

    public void updateLabels() {
    }

    /**
     * Resets the owner in a fixed order: the cursor is hidden, the data file is reread, then
     * either the diagram code is stored and saved (ThermoDiagram owners) or the parameter curves
     * are loaded (other owners). Only after that are init, display update, repaint and relabelling
     * done, so they see the new data.
     */
    public final void refresh() {
        this.owner.crosshairVisible = false;
        this.owner.clearCursor();
        this.owner.readDataFile(this.owner.paramFile);
        if (this.owner instanceof ThermoDiagram) {
            this.owner.fluidInfo.referenceName = this.getCode();
            this.owner.fluidInfo.save();
        }
        else {
            this.loadParamCurves();
        }
        this.owner.onInit();
        this.owner.updateDisplay();
        this.owner.repaint();
        this.updateLabels();
    }

    public void setupDefaults() {
    }

    public void loadCurves(final String s) {
    }

    public void loadParamCurves() {
    }

    /**
     * Name part used for the .dat file in the availability check. By default it is getCode, which
     * also names the .txt file.
     */
    protected String getFileKey() {
        return this.getCode();
    }

    static {
        DiagramBase.bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
}
