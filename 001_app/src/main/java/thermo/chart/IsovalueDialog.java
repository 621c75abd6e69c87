/*
 * Modal dialog that edits several sets of isovalues, one PointListPanel per tab, and stores them
 * in a tab-separated text file. ButtonListener sends button clicks to onApply, onSaveAs, close and
 * onOpen, and TabListener sends tab changes to onTabChanged; every path ends in refreshCounts,
 * which recomputes the per-tab and total value counts shown in the selected panel. Apply writes
 * isopsy.txt in the library's data folder and, unless auto-load is on, tells the owning frame to
 * reload. loadParams reads the same layout that saveFile writes, so the two stay matched.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import editor.util.NumberUtil;

public final class IsovalueDialog extends JDialog
{
    /**
     * Shared resource bundle, loaded in the static block from NumberUtil's bundle name and locale.
     */
    private static ResourceBundle messages;
    private PointListPanel currentPanel;
    private int dialogResult;
    private int pointCount;
    private int totalCount;
    /**
     * Holds the value arrays for each tab, in tab order. loadParams replaces it with five freshly
     * read arrays.
     */
    private Vector isovalueSets;
    /**
     * Every panel created in the public constructor, in creation order. refreshCounts and
     * loadParams walk this list, not the tabbed pane.
     */
    private Vector panels;
    private double[] firstValues;
    private double[] secondValues;
    private double[] thirdValues;
    private double[] fourthValues;
    private double[] fifthValues;
    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private int fourthCount;
    private int fifthCount;
    private Vector tabPanels;
    JTabbedPane tabbedPane;
    private JPanel buttonPanel;
    JButton openButton;
    JButton saveButton;
    JButton applyButton;
    JButton closeButton;
    private PointListPanel panel;
    private Object pendingSelection;
    private Frame owner;

    /**
     * Builds the layout and wires the listeners only. Panels are added by the public constructor.
     */
    private IsovalueDialog(final Frame frame, final String s) {
        super(frame, s, true);
        this.currentPanel = null;
        this.dialogResult = -1;
        this.pointCount = 0;
        this.totalCount = 0;
        this.tabPanels = new Vector();
        this.tabbedPane = new JTabbedPane();
        this.buttonPanel = new JPanel();
        this.openButton = new JButton();
        this.saveButton = new JButton();
        this.applyButton = new JButton();
        this.closeButton = new JButton();
        this.pendingSelection = null;
        this.owner = frame;
        this.panels = new Vector();
        this.getContentPane().setLayout(new BorderLayout(0, 0));
        this.setSize(452, 420);
        // This call goes through the override below, so even the hidden state sets the location.
        this.setVisible(false);
        this.getContentPane().add("Center", this.tabbedPane);
        this.tabbedPane.setBounds(0, 0, 452, 385);
        this.buttonPanel.setLayout(new FlowLayout(1, 5, 5));
        this.getContentPane().add("South", this.buttonPanel);
        this.buttonPanel.setBounds(0, 385, 452, 35);
        // These literal captions are replaced by bundle texts at the end of the constructor.
        this.openButton.setText("Open");
        this.openButton.setActionCommand("jbutton");
        this.buttonPanel.add(this.openButton);
        this.openButton.setBounds(46, 5, 65, 25);
        this.saveButton.setText("Save as...");
        this.saveButton.setActionCommand("Apply");
        this.buttonPanel.add(this.saveButton);
        this.saveButton.setBounds(116, 5, 89, 25);
        this.applyButton.setText("Apply isovalues");
        this.applyButton.setActionCommand("Apply all");
        this.buttonPanel.add(this.applyButton);
        this.applyButton.setBounds(210, 5, 123, 25);
        this.closeButton.setText("Close");
        this.closeButton.setActionCommand("Close");
        this.buttonPanel.add(this.closeButton);
        this.closeButton.setBounds(338, 5, 67, 25);
        // One listener instance serves all four buttons and tells them apart by event source.
        final ButtonListener buttonListener = new ButtonListener(this);
        this.applyButton.addActionListener(buttonListener);
        this.saveButton.addActionListener(buttonListener);
        this.closeButton.addActionListener(buttonListener);
        this.tabbedPane.addChangeListener(new TabListener(this));
        this.openButton.addActionListener(buttonListener);
        this.openButton.setText(IsovalueDialog.messages.getString("Ouvrir"));
        this.saveButton.setText(IsovalueDialog.messages.getString("Sauver_le_projet"));
        this.applyButton.setText(IsovalueDialog.messages.getString("appliquer"));
        this.closeButton.setText(IsovalueDialog.messages.getString("Fermer"));
    }

    /**
     * Creates one tab per entry of isovalueSets. Row 1 of array gives each panel's group name and
     * row 0 its other label, so both rows need at least as many entries as there are sets. At
     * least one set is expected, because refreshCounts reads the selected panel.
     */
    public IsovalueDialog(final PsychroChart psychroChart, final String s, final Vector isovalueSets, final String[][] array) {
        this(psychroChart, s);
        this.isovalueSets = isovalueSets;
        for (int i = 0; i < isovalueSets.size(); ++i) {
            this.panel = new PointListPanel(this, (double[]) isovalueSets.elementAt(i), array[1][i], array[0][i]);
            this.panel.setGroupName(array[1][i]);
            final PointListPanel panel = this.panel;
            if (this.tabbedPane != null) {
                final int tabCount = this.tabbedPane.getTabCount();
                // The tab title comes from the panel's page key, and the tab is enabled at the
                // index it was just added at.
                this.tabbedPane.addTab(panel.getPageKey(), panel);
                this.tabbedPane.setEnabledAt(tabCount, true);
                panel.getPageKey();
                this.tabPanels.addElement(panel);
            }
            this.panels.addElement(this.panel);
        }
        // Fills the count fields of the selected panel before any tab change has happened.
        this.refreshCounts();
        // With auto-load on, values saved earlier in data/isopsy.txt replace the sets passed in,
        // once all five blocks of that file parse.
        if (NumberUtil.isovalueAutoLoad) {
            this.loadParams(new File(NumberUtil.libraryRoot + File.separator + "data" + File.separator, "isopsy.txt"));
        }
    }

    @Override
    public final synchronized void setVisible(final boolean b) {
        // Every show or hide puts the dialog at 50,50 on the screen.
        this.setLocation(50, 50);
        super.setVisible(b);
    }

    final void close() {
        this.setVisible(false);
        // Hides first, then releases the window's resources.
        this.dispose();
    }

    /**
     * Adds up the item counts of all panels and writes that total, plus the selected panel's own
     * count, into the selected panel's fields. For example, panels with 10, 12 and 8 items and the
     * second tab selected show 12 and 30. It then calls syncValues on the selected panel.
     */
    private void refreshCounts() {
        this.tabbedPane.getSelectedIndex();
        this.currentPanel = (PointListPanel)this.tabbedPane.getSelectedComponent();
        this.totalCount = 0;
        for (int i = 0; i < this.panels.size(); ++i) {
            final PointListPanel pointListPanel = (PointListPanel)this.panels.elementAt(i);
            this.totalCount += (this.pointCount = pointListPanel.listItems.size());
        }
        this.pointCount = this.currentPanel.listItems.size();
        final PointListPanel currentPanel = this.currentPanel;
        currentPanel.currentCountField.setText(NumberUtil.format(this.pointCount));
        final PointListPanel currentPanel2 = this.currentPanel;
        currentPanel2.totalCountField.setText(NumberUtil.format(this.totalCount));
        this.currentPanel.syncValues();
    }

    final void onApply(final ActionEvent actionEvent) {
        this.refreshCounts();
        // The limit applies to the total over all tabs: 58 values pass, 59 show the nbIsoMax
        // message and save nothing.
        if (this.totalCount <= 58) {
            final boolean a = NumberUtil.confirm(this.owner, IsovalueDialog.messages.getString("Oui"), IsovalueDialog.messages.getString("Non"), IsovalueDialog.messages.getString("ATTENTION"), IsovalueDialog.messages.getString("Desirez_vous_isoval"));
            // When the user declines, nothing is written and the dialog stays open.
            if (a) {
                this.saveFile(new File(NumberUtil.libraryRoot + File.separator + "data" + File.separator, "isopsy.txt"));
                // With auto-load on, the owner is not told to update here.
                if (!NumberUtil.isovalueAutoLoad) {
                    ((VersionedChartFrame)this.owner).updateIsovalues();
                    ((VersionedChartFrame)this.owner).onFileLoaded((File)null);
                }
                this.close();
            }
        }
        else {
            JOptionPane.showMessageDialog(this, IsovalueDialog.messages.getString("nbIsoMax"));
        }
    }

    final void onSaveAs(final ActionEvent actionEvent) {
        // Mode 1 is FileDialog.SAVE. The dialog opens in the isoval folder under the root path.
        final FileDialog fileDialog = new FileDialog(this.owner, IsovalueDialog.messages.getString("Sauvegarde_fichier"), 1);
        fileDialog.setDirectory(NumberUtil.rootPath + File.separator + "isoval" + File.separator);
        // Blocks until the user picks a file or cancels. A cancel leaves getFile null, and nothing
        // is saved.
        fileDialog.show();
        final String file = fileDialog.getFile();
        final String directory = fileDialog.getDirectory();
        if (file == null) {
            return;
        }
        this.saveFile(new File(directory, file));
    }

    final void onTabChanged() {
        this.refreshCounts();
    }

    // The file holds a title line, then five blocks: a line with the value count, then a tab-separated row of values.
    private void loadParams(final File file) {
        try {
            final InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
            bufferedReader.readLine();
            String s = bufferedReader.readLine();
            final StringTokenizer stringTokenizer = new StringTokenizer(s, "\t");
            stringTokenizer.nextToken();
            // The second tab-separated token, after NumberUtil.extractValue, gives the number of
            // values expected on the next line.
            this.firstCount = NumberUtil.parseInt(NumberUtil.extractValue(stringTokenizer.nextToken()));
            // This empty array is replaced by the array parseRow returns.
            this.firstValues = new double[this.firstCount];
            s = bufferedReader.readLine();
            this.firstValues = this.parseRow(s, this.firstCount);
            int n = 1;
            if (this.firstValues != null) {
                s = bufferedReader.readLine();
                final StringTokenizer stringTokenizer2 = new StringTokenizer(s, "\t");
                stringTokenizer2.nextToken();
                this.secondCount = NumberUtil.parseInt(NumberUtil.extractValue(stringTokenizer2.nextToken()));
                this.secondValues = new double[this.secondCount];
                s = bufferedReader.readLine();
                this.secondValues = this.parseRow(s, this.secondCount);
            }
            else {
                n = 0;
            }
            if (n != 0 && this.secondValues != null) {
                s = bufferedReader.readLine();
                final StringTokenizer stringTokenizer3 = new StringTokenizer(s, "\t");
                stringTokenizer3.nextToken();
                this.thirdCount = NumberUtil.parseInt(NumberUtil.extractValue(stringTokenizer3.nextToken()));
                this.thirdValues = new double[this.thirdCount];
                s = bufferedReader.readLine();
                this.thirdValues = this.parseRow(s, this.thirdCount);
            }
            else {
                n = 0;
            }
            if (n != 0 && this.thirdValues != null) {
                s = bufferedReader.readLine();
                final StringTokenizer stringTokenizer4 = new StringTokenizer(s, "\t");
                stringTokenizer4.nextToken();
                this.fourthCount = NumberUtil.parseInt(NumberUtil.extractValue(stringTokenizer4.nextToken()));
                this.fourthValues = new double[this.fourthCount];
                s = bufferedReader.readLine();
                this.fourthValues = this.parseRow(s, this.fourthCount);
            }
            else {
                n = 0;
            }
            if (n != 0 && this.fourthValues != null) {
                s = bufferedReader.readLine();
                final StringTokenizer stringTokenizer5 = new StringTokenizer(s, "\t");
                stringTokenizer5.nextToken();
                this.fifthCount = NumberUtil.parseInt(NumberUtil.extractValue(stringTokenizer5.nextToken()));
                this.fifthValues = new double[this.fifthCount];
                s = bufferedReader.readLine();
                this.fifthValues = this.parseRow(s, this.fifthCount);
            }
            else {
                n = 0;
            }
            // Only when all five rows parsed are the sets replaced and panel i given set i. More
            // than five panels would leave no set for the sixth.
            if (n != 0 && this.fifthValues != null) {
                (this.isovalueSets = new Vector()).addElement(this.firstValues);
                this.isovalueSets.addElement(this.secondValues);
                this.isovalueSets.addElement(this.thirdValues);
                this.isovalueSets.addElement(this.fourthValues);
                this.isovalueSets.addElement(this.fifthValues);
                for (int i = 0; i < this.panels.size(); ++i) {
                    final PointListPanel currentPanel = (PointListPanel)this.panels.elementAt(i);
                    currentPanel.angles = new double[this.isovalueSets.size()];
                    currentPanel.angles = (double[])this.isovalueSets.elementAt(i);
                    currentPanel.reloadList();
                    currentPanel.repaint();
                }
                // Counts are refreshed after every panel has reloaded its list, so the totals
                // match the file.
                this.refreshCounts();
                this.tabbedPane.repaint();
            }
            }
            finally {
                // Closes both readers even when parsing throws.
                bufferedReader.close();
                inputStreamReader.close();
            }
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(this, IsovalueDialog.messages.getString("fich_param_mal_conf"));
            ex.printStackTrace();
        }
    }

    /**
     * Reads exactly n tab-separated numbers from s with NumberUtil.parseDouble; extra tokens are
     * ignored. A NumberFormatException shows the format_invalide message and returns null, which
     * makes loadParams stop.
     */
    private double[] parseRow(final String s, final int n) {
        final StringTokenizer stringTokenizer = new StringTokenizer(s, "\t");
        final double[] array = new double[n];
        try {
            for (int i = 0; i < n; ++i) {
                final String nextToken = stringTokenizer.nextToken();
                array[i] = NumberUtil.parseDouble(nextToken);
            }
            return array;
        }
        catch (NumberFormatException ex) {
            final String s2 = IsovalueDialog.messages.getString("format_invalide");
            JOptionPane.showMessageDialog(this, s2 + "\n" + ex.toString());
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a header line, then for each PointListPanel tab its count line and a row of values. A
     * tab titled T with items a and b gives "T\tnT=2\n" and then "a\tb\t\n", each value parsed
     * with the locale and written again through NumberUtil.format.
     */
    private void saveFile(final File file) {
        try {
            final char[] array = new char[400];
            new String();
            String s = IsovalueDialog.messages.getString("Fichier_isoval_psy") + "\n";
            final int tabCount = this.tabbedPane.getTabCount();
            for (int i = 0; i < tabCount; ++i) {
                // Each tab is selected in turn to read its panel, and each change fires
                // TabListener and refreshCounts. The last tab is left selected afterwards.
                this.tabbedPane.setSelectedIndex(i);
                final Component selectedComponent = this.tabbedPane.getSelectedComponent();
                if (selectedComponent instanceof PointListPanel) {
                    final PointListPanel pointListPanel = (PointListPanel)selectedComponent;
                    String s2 = s + pointListPanel.title + "\tn" + pointListPanel.title + "=" + NumberUtil.format(pointListPanel.listItems.size()) + "\n";
                    for (int n = 0; n < pointListPanel.listItems.size(); ++n) {
                        final double value = NumberUtil.parseDouble((String)pointListPanel.listItems.elementAt(n), NumberUtil.locale);
                        s2 = s2 + NumberUtil.format(value) + "\t";
                    }
                    s = s2 + "\n";
                }
            }
            // UTF-8 matches the encoding loadParams reads with.
            final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                outputStreamWriter.write(s.toCharArray(), 0, s.length());
                outputStreamWriter.flush();
            }
            finally {
                outputStreamWriter.close();
            }
        }
        catch (Exception ex) {
            System.out.println(ex + " saving isopsy.txt");
        }
    }

    final void onOpen() {
        // Mode 0 is FileDialog.LOAD, with the same isoval folder as Save as.
        final FileDialog fileDialog = new FileDialog(this.owner, IsovalueDialog.messages.getString("Lecture_d'un_projet"), 0);
        fileDialog.setDirectory(NumberUtil.rootPath + File.separator + "isoval" + File.separator);
        fileDialog.show();
        final String file = fileDialog.getFile();
        final String directory = fileDialog.getDirectory();
        // A cancel returns without reading anything.
        if (file == null) {
            return;
        }
        this.loadParams(new File(directory, file));
    }

    static {
        IsovalueDialog.messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
}
