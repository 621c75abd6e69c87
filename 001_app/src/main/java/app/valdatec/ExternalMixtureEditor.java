/*
 * Opens a window for editing the component fractions of an external-library mixture and saves the
 * result back into that mixture and a catalog. A constructor stores the parent window and the
 * mixture, then loadCorps fills the data and columnNames arrays that MixtureTableModel exposes to
 * the table, building the window on first use. actionPerformed handles the controls: load replaces
 * the mixture's library and components through reflection, save and save-as pass the table through
 * reloadCorps, and cancel closes the window. EditorResizeListener reads the component and font
 * fields here to rescale text on resize.
 */
package app.valdatec;

import cyveVia.CorpsExterne;
import cyveVia.ExtSubstance;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import thermo.chart.ExtMixChart;
import thermo.chart.VersionedChartFrame;
import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ExternalLibraryMixture;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

public class ExternalMixtureEditor implements ActionListener {

  
    /**
     * Both bundles load the same bundle name and locale; errorBundle supplies only the texts of
     * the load-failure message.
     */
    protected static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    private static ResourceBundle errorBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    JButton saveButton;
    JButton saveAsButton;
    JButton cancelButton;
    JButton loadButton;
    JComboBox unitComboBox;
    private JScrollPane scrollPane;
    private String corpsName;
    /**
     * Each row holds a component name followed by molar and mass fractions as formatted text;
     * MixtureTableModel reads and writes this array in place, so table edits land here directly.
     */
    protected Object[][] data;
    protected Object[] columnNames;
    /**
     * Set together with data by loadCorps; reloadCorps walks this many rows.
     */
    protected int rowCount;
    private String tabSeparator = new String("\t");
    private String lineSeparator = new String("\n");
    protected JTableHeader tableHeader;
    public JFrame dialog;
    private MixtureTableModel tableModel;
    protected JTable table;
    /**
     * Edited in place: load swaps its library and components, while save and save-as overwrite its
     * fractions and name.
     */
    public ExternalLibraryMixture corps;
    private boolean molarFlag = false;
    private String emptyText = "";
    private String defaultName;
    private char quoteChar = '\"';
    private Character quoteCharacter = quoteChar;
    /**
     * Set by setFractionLabels; the first one becomes the text of the label above the table.
     */
    String firstFractionLabel = "";
    String secondFractionLabel = "";
    JLabel linesLabel;
    JLabel fileLabel;
    JLabel fractionHeaderLabel;
    public CorpsCatalog corpsData;
    public JFrame parentWindow;

    /**
     * Recomputed by EditorResizeListener on every resize.
     */
    Font headerFont;
    Font tableFont;
    int fontSize;
    Dimension   frameSize;

    Box topBox;
    private Box buttonBox;
    private Box mainBox;

    /**
     * Builds no window and leaves every field at its initializer.
     */
    public ExternalMixtureEditor() {
    }

   
    
    /**
     * Both constructors do the same work; the wait cursor set on the parent is reset to the
     * default at the end of loadCorps, which also shows the window.
     */
    public ExternalMixtureEditor(PointWindow parentWindow,ExternalLibraryMixture mixture) {
 
       
        this.parentWindow = parentWindow;
        
        this.corps = mixture;

        setFractionLabels(mixture.isMolarFraction());
        
        this.parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        loadCorps(mixture);
    }
    
    
    
    public ExternalMixtureEditor(ExtMixChart parentWindow,ExternalLibraryMixture mixture) {
 
       
        this.parentWindow = parentWindow;
        
        this.corps = mixture;

        setFractionLabels(mixture.isMolarFraction());
        
        this.parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        loadCorps(mixture);
    }

    /**
     * The basis named first is the mixture's own; the table columns stay molar then mass either
     * way.
     */
    private void setFractionLabels(boolean molarFraction) {

        if (molarFraction) {
            firstFractionLabel = bundle.getString("fract_mol");
            secondFractionLabel = bundle.getString("fract_mass");
        } else {
            firstFractionLabel = bundle.getString("fract_mass");
            secondFractionLabel = bundle.getString("fract_mol");
        }
    }

    /**
     * May run several times on one editor: the table arrays are rebuilt on each call, but the
     * window and its components are created only while dialog is still null.
     */
    private void loadCorps(ExternalLibraryMixture mixture){
       
        corpsData = new CorpsCatalog();

        columnNames = new Object[3];

        columnNames[0]=bundle.getString("nom_comp");
        columnNames[1]=bundle.getString("fract_mol");
        columnNames[2]=bundle.getString("fract_mass");
        if (mixture == null) {
            data = new Object[1][columnNames.length];
            rowCount = 1;
            for (int j = 0; j < columnNames.length - 1; j++) {
                data[0][j + 1] = "0";
            }
            data[0][0] = "";
            corpsName = defaultName;
        } else {
            // One row per component; corpsName takes the mixture's nom inside the loop, so with
            // zero components it keeps its previous value.
            rowCount = mixture.componentCount;
            data = new Object[rowCount][columnNames.length];
            for (int i = 0; i < rowCount; i++) {
                data[i][0] = mixture.componentNames[i];
                // Values go through NumberUtil.format with 6 and the application locale, and
                // reloadCorps later parses this text back.
                data[i][1] = NumberUtil.format(mixture.molarFractions[i], 6, NumberUtil.locale);
                data[i][2] = NumberUtil.format(mixture.massFractions[i], 6, NumberUtil.locale);
                corpsName = mixture.nom;
            }
        }

        // On the first call the table is built over a MixtureTableModel that reads data and
        // columnNames through this editor, so later calls only replace those arrays and keep the
        // same model.
        if (dialog == null) {
            dialog = new JFrame(bundle.getString("Ed_mel_ext") + corpsName);
            tableModel = new MixtureTableModel(this);
            table = new JTable(tableModel);
            tableHeader = table.getTableHeader();
            // Column reordering is disabled, keeping view columns aligned with the fixed indexes
            // 0, 1 and 2 used in data.
            table.getTableHeader().setReorderingAllowed(false);
            scrollPane = new JScrollPane(table);
            scrollPane.setPreferredSize(new Dimension(300, 200));
            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
            topBox = Box.createHorizontalBox();
            buttonBox = Box.createHorizontalBox();
            mainBox = Box.createVerticalBox();
            saveButton = new JButton(bundle.getString("Sauvegarde"));
            saveButton.addActionListener(this);
            saveAsButton = new JButton(bundle.getString("Sauversous"));
            saveAsButton.addActionListener(this);
            cancelButton = new JButton(bundle.getString("Annuler"));
            cancelButton.addActionListener(this);
            loadButton = new JButton(bundle.getString("Charge_mel"));
            loadButton.addActionListener(this);
            unitComboBox = new JComboBox<String>(NumberUtil.corpsLabels);
            unitComboBox.addActionListener(this);
            linesLabel = new JLabel(bundle.getString("Comm_lignes"));
            fileLabel = new JLabel(bundle.getString("Comm_fich"));
            topBox.add(linesLabel);
            topBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(fileLabel);
            buttonBox.add(Box.createHorizontalStrut(5));
            // The save button is added only when a mixture was given on the first build; save-as
            // is always present.
            if (mixture != null) {
                buttonBox.add(saveButton);
                buttonBox.add(Box.createHorizontalStrut(5));
            }
            buttonBox.add(saveAsButton);
            buttonBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(loadButton);
            buttonBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(unitComboBox);
            buttonBox.add(Box.createHorizontalGlue());
            buttonBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(cancelButton);
            buttonBox.add(Box.createHorizontalGlue());
            mainBox.add(Box.createGlue());
            mainBox.add(topBox);
            mainBox.add(Box.createGlue());
            mainBox.add(Box.createVerticalStrut(20));
            mainBox.add(buttonBox);
            mainBox.add(Box.createGlue());
            dialog.getContentPane().add(mainBox, BorderLayout.SOUTH);
            fractionHeaderLabel = new JLabel("          " + firstFractionLabel);
            fractionHeaderLabel.setPreferredSize(new Dimension(150, 30));
            dialog.getContentPane().add(fractionHeaderLabel, BorderLayout.NORTH);
            // Registered only on the first build, so one listener handles every resize.
            dialog.addComponentListener(new EditorResizeListener(this));
        } else {
            // Later calls refresh the fraction header text and show the existing frame again,
            // including a frame that save-as has disposed.
            fractionHeaderLabel.setText("          " + firstFractionLabel);
            dialog.repaint();
            dialog.setVisible(true);
        }
        // The title joins the mixture name with the mixture's corpsName, software and mixtureName,
        // each after its own bundle prefix.
        dialog.setTitle(bundle.getString("Ed_mel_ext") + corpsName + 
                bundle.getString("classe_")+ mixture.corpsName + 
                bundle.getString("soft_")+ mixture.software + 
                bundle.getString("systeme_")+ mixture.mixtureName);
        
        // Shows Tmaxi and Tmini in kelvin and Pmaxi in bar, each passed through NumberUtil.format
        // with 2.
        linesLabel.setText(bundle.getString("Comm_lignes") + "/ Tmaxi : "+ NumberUtil.format(mixture.Tmaxi, 2) 
                + " K/ Tmini : "+ NumberUtil.format(mixture.Tmini, 2) + " K/ Pmaxi : "+ NumberUtil.format(mixture.Pmaxi, 2) + 
                " bar");
        
        dialog.pack();
        dialog.setVisible(true);
        // Ends the wait cursor set by the constructor or by save-as.
        parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Applies the table's fractions to the mixture (column 1 molar, column 2 mass, as loadCorps
     * fills them) and records the mixture under that name in the catalog of external mixtures.
     */
    public void reloadCorps(String name) {
        String[] names = new String[rowCount];
        double[] molar = new double[rowCount];
        double[] mass = new double[rowCount];
        // Column 0 is not editable, so names keep the String type loadCorps gave them; fraction
        // cells pass through String.valueOf before parsing, whatever object the table stored.
        for (int i = 0; i < rowCount; i++) {
            names[i] = (String) data[i][0];
            molar[i] = NumberUtil.parseDouble(String.valueOf(data[i][1]));
            mass[i] = NumberUtil.parseDouble(String.valueOf(data[i][2]));
        }
        corps.updateSubstComp(names, molar, mass);
        corps.nom = name;
        corps.modified = true;
        corpsData.addMixtureProperties(name, corps.corpsName, corps.mixtureName, names, molar, mass);
    }

    public void actionPerformed(ActionEvent e) {

    String          commande, clef;
    ExternalLibraryMixture mixture;
    Object          newvalue;
    Class           classe = null;
    int             classeIndex;
    StringTokenizer tokenMelange;

    boolean enabled = NumberUtil.enabled; 
            // on récupère la commande
        commande = e.getActionCommand();
        Object source = e.getSource();
            // action sur le bouton Annuler
        if (source == this.cancelButton) {
            this.dialog.dispose();
            this.parentWindow.setVisible(true);
            return;
        }
        if (source == this.loadButton) {
            newvalue = this.unitComboBox.getSelectedItem();
            // The combo box index is mapped through NumberUtil.classIndexes to an entry of
            // externalLibraryClasses.
            classeIndex = NumberUtil.classIndexes[this.unitComboBox.getSelectedIndex()];
            clef = (String) newvalue;
            classe = NumberUtil.externalLibraryClasses[classeIndex];
            try {
                Constructor constructeur;
                Method methode;
                Object[] arguments = null;
                // Each reflective call runs on a fresh instance from newInstance; getMixtures must
                // return a Vector of two-slot arrays holding a mixture name and a String[] of
                // component names, or a cast below fails into the catch.
                methode = classe.getMethod("getMixtures", null);
                Object resultat = methode.invoke(classe.newInstance(), arguments);
                this.corps.mixtures = (java.util.Vector) resultat;
                // The public no-argument constructor yields the ExtSubstance that is wrapped as
                // the mixture's external substance, and its name becomes corpsName.
                constructeur = classe.getConstructor(null);
                ExtSubstance thermoObjectt = (ExtSubstance) constructeur.newInstance(null);
                this.corps.externalCorps = new CorpsExterne(thermoObjectt);
                this.corps.corpsName = ((Corps) this.corps.externalCorps).getNom();
                methode = classe.getMethod("getSoftware", null);
                resultat = methode.invoke(classe.newInstance(), arguments);
                methode = classe.getMethod("isMolarFraction", null);
                Boolean isMolarFraction = (Boolean) methode.invoke(classe.newInstance(), arguments);
                this.corps.software = (String) resultat;
                // The mixture name is the trimmed text after the first slash of the selected
                // label, so "A / B" gives "B"; a label without a slash makes nextToken throw,
                // which lands in the catch.
                tokenMelange = new StringTokenizer(NumberUtil.corpsLabels[this.unitComboBox.getSelectedIndex()],"/");
                clef = tokenMelange.nextToken();
                clef = tokenMelange.nextToken().trim();
                this.corps.mixtureName = clef;
                String[] compositions;
                int index = -1;
                String[] names= null;
                Object datas[];
                // The first entry whose name equals that text supplies the component names.
                for (int i = 0; i < this.corps.mixtures.size(); i ++) {
                    datas = new Object[2];
                    datas = (Object[]) this.corps.mixtures.elementAt(i);
                    String nomMelange = (String) datas[0];
                    if (nomMelange.equals(clef)) {
                        index = i;
                        compositions = (String[]) datas[1];
                        names = compositions;
                        break;
                    }
                }
                // If no entry matches, the error message below is shown and the table is left as it
                // was. The mixtures, externalCorps, corpsName, software and mixtureName fields are
                // already replaced at this point.
                if (index != -1) {
                    // New fractions start at zero, except that a single component gets 1.0 on both
                    // bases; three components would all read zero until edited.
                    double[] Fractions1 = new double[names.length];
                    double[] fractions2 = new double[names.length];
                    if (Fractions1.length == 1) {
                        Fractions1[0] = 1.0;
                        fractions2[0] = 1.0;
                    }
                    this.corps.updateSubstComp(names, Fractions1, fractions2);
                    // The labels follow the library's fraction basis before loadCorps rebuilds the
                    // rows in the already open window.
                    setFractionLabels(isMolarFraction.booleanValue());
                    this.loadCorps(this.corps);
                    this.dialog.repaint();
                } else {
                    // No match is reported through the same path as any reflective failure.
                    throw new Exception(clef);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            // The message names the selected combo item; any exception in the block, such as a
            // failed cast or a missing method, ends here.
            String message =errorBundle.getString("Impossible_creer_mel_ext")
                                                + newvalue
                                                + errorBundle.getString("Verif_classe");
           
                JOptionPane.showMessageDialog(NumberUtil.parentFrame,message);
                if (exception instanceof ClassNotFoundException) {
                    System.out.println("ClassNotFoundException : check the classpath");
                }
                return;
            }
            return;
        }
        if (source== this.saveButton) {
            // A cell still being edited has not yet been stored in data, so the save is refused
            // until the user finishes the edit.
            if (this.table.isEditing()) {
                JOptionPane.showMessageDialog(this.parentWindow, bundle.getString("Terminez_la_saisie_avant_d1"));
                this.parentWindow.setVisible(true);
                this.dialog.setVisible(true);
                return;
            }
            // Saves under the mixture's current name, or under defaultName when there is no
            // mixture.
            if (this.corps != null) {
                openInChart(this.corps.nom);
            } else {
                openInChart(this.defaultName);
            }
        } else if (source == this.saveAsButton) {
            if (this.table.isEditing()) {
                JOptionPane.showMessageDialog(this.parentWindow, bundle.getString("Terminez_la_saisie_avant_d1"));
                this.parentWindow.setVisible(true);
                this.dialog.setVisible(true);
                return;
            }
            
            String word; 
            String title; 
            String dftName; 
            title = new String(bundle.getString("Entrez_corps"));
            dftName = emptyText;
            this.parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            synchronized(emptyText) {
                word = TextInputDialog.ask(this.parentWindow, title, dftName);
            }
            this.parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // A null answer skips saving; whether the ExternalLibraryMixture constructor succeeds
            // or throws CorpsNotFoundException, reloadCorps(word) runs either way.
            if (word!= null ) {
                try {
                    mixture = new ExternalLibraryMixture(word,"");
                    boolean modified = mixture.modified;
                    reloadCorps(word);
                } catch (CorpsNotFoundException corpsn) {
                    reloadCorps(word);
                }
            }
            // Runs even after a cancelled prompt: the frame is disposed, then loadCorps shows it
            // again through its reuse branch with the title carrying the current name.
            this.dialog.dispose();
            loadCorps(this.corps);
        }
    }

    /**
     * Saves the mixture; a chart parent then opens it. A point parent already holds this mixture
     * as its substance.
     */
    protected void openInChart(String mixtureName) {
        // reloadCorps runs first, so the mixture and catalog hold the table values before a chart
        // parent is told the new name.
        reloadCorps(mixtureName);
        if (this.parentWindow instanceof VersionedChartFrame) {
            ((VersionedChartFrame) this.parentWindow).onTitleChanged(mixtureName);
        }
    }

}
