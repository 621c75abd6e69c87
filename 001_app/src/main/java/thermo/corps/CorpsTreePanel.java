/*
 * Builds a read-only, single-selection JTree of substance names grouped into categories chosen by
 * four constructor flags, and wraps it in a scroll pane on the exposed panel. Names come from
 * NumberUtil's lists, mostly passed through withAccents, while category titles come from the
 * resource bundles. The tree, its model and the panel are public or package fields, so callers
 * read selections and embed the panel after construction. The look and feel is set to the system
 * one while building and to the cross-platform one at the end.
 */
package thermo.corps;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import editor.util.NumberUtil;

public final class CorpsTreePanel {

    /**
     * Both bundles load the same name and locale once for the class, so labels and messages are
     * interchangeable when titling nodes.
     */
    private static ResourceBundle labels;
    private static ResourceBundle messages;
    public JTree tree;
    public DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;
    public DefaultMutableTreeNode corpsNode;
    DefaultMutableTreeNode gazNode;
    JPanel panel;
    /**
     * Each flag decides whether its category branch is added; showCondensable also gates the
     * external substance branch.
     */
    private boolean showPure, showComposed, showCondensable, showExternal;
    private Vector entries;

    static  {
        labels = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
        messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
    
    public CorpsTreePanel(boolean showPure, boolean showComposed, boolean showCondensable, boolean showExternal, Vector entries) {
        this.showPure = showPure;
        this.showComposed = showComposed;
        this.showCondensable = showCondensable;
        this.showExternal = showExternal;
        this.entries = entries;

        // set the Look&Feel
        try {
            // The system look and feel is set before any component is created so the panel, tree
            // and scroll pane take its UI; a failure is only printed and construction goes on.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception z) {
            System.err.println("Erreur de chargement du L&F: " + z);
        }

        panel = new JPanel(true);

        // creates the nodes of the tree
        String rootName = labels.getString("Corps");
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(rootName);
        String[] accentedGasList = new String[NumberUtil.pureGasNames.length];
        // The allocated array is replaced by the return of withAccents; the loop below indexes it
        // up to the length of pureGasNames, so the two lengths must agree.
        accentedGasList = NumberUtil.withAccents(NumberUtil.pureGasNames);

        String[] accentedList_mix = new String[NumberUtil.composedGasesProt.length];
        accentedList_mix = NumberUtil.withAccents(NumberUtil.composedGasesProt);

        String[] accentedList_mix_prot = new String[NumberUtil.composedGasesNonProt.length];
        accentedList_mix_prot = NumberUtil.withAccents(NumberUtil.composedGasesNonProt);

        String[] accentedList_cond = new String[NumberUtil.condensableVaporNames.length];
        accentedList_cond = NumberUtil.withAccents(NumberUtil.condensableVaporNames);

        String[] accentedList_mel = new String[NumberUtil.externalMixtureNames.length];
        accentedList_mel = NumberUtil.withAccents(NumberUtil.externalMixtureNames);

        // Categories become children of the hidden root in a fixed order: pure gases, the two
        // composed gas groups, condensable vapors, external substances, then external mixtures.
        if(this.showPure) {
            DefaultMutableTreeNode g = new DefaultMutableTreeNode(labels.getString("Gaz_purs"));
            top.add(g);
            for(int i = 0; i < NumberUtil.pureGasNames.length; i++) {
                DefaultMutableTreeNode dd = new DefaultMutableTreeNode(accentedGasList[i]);
                g.add(dd);
            }

        }
        if(this.showComposed) {
            DefaultMutableTreeNode g = new DefaultMutableTreeNode(messages.getString("Gaz_composes_prot"));
            top.add(g);
            for(int i = 0; i < NumberUtil.composedGasesProt.length; i++) {
                // Entries equal to either marker string are left out, so these branches can have
                // fewer children than their source arrays.
                if(!accentedList_mix[i].equals("[temp_sec]") && !accentedList_mix[i].equals("&temp_sec&")) {
                    DefaultMutableTreeNode dd = new DefaultMutableTreeNode(accentedList_mix[i]);
                    g.add(dd);
                }
            }

            g = new DefaultMutableTreeNode(messages.getString("Gaz_composes_nonprot"));
            top.add(g);
            for(int i = 0; i < NumberUtil.composedGasesNonProt.length; i++) {
                if(!accentedList_mix_prot[i].equals("[temp_sec]") && !accentedList_mix_prot[i].equals("&temp_sec&")) {
                    DefaultMutableTreeNode dd = new DefaultMutableTreeNode(accentedList_mix_prot[i]);
                    g.add(dd);
                }
            }

        }
        if(this.showCondensable) {
            DefaultMutableTreeNode g = new DefaultMutableTreeNode(labels.getString("Vapeurs_condensables"));
            top.add(g);
            // Water comes first as a localized node, ahead of the listed vapors.
            g.add(new DefaultMutableTreeNode(labels.getString("eau")));
            for(int i = 0; i < NumberUtil.condensableVaporNames.length; i++) {
                DefaultMutableTreeNode dd = new DefaultMutableTreeNode(accentedList_cond[i]);
                g.add(dd);
            }

            // External substances appear only when showCondensable is set and the list is
            // non-empty; their names are added without accent conversion.
            if(NumberUtil.externalSubstanceNames.length > 0) {
                g = new DefaultMutableTreeNode(messages.getString("Corps_externes"));
                top.add(g);
                for(int i = 0; i < NumberUtil.externalSubstanceNames.length; i++) {
                    DefaultMutableTreeNode dd = new DefaultMutableTreeNode(NumberUtil.externalSubstanceNames[i]);
                    g.add(dd);
                }

            }
        }
        // Shown only when the flag is set and at least one external mixture exists.
        if(this.showExternal && NumberUtil.externalMixtureNames.length > 0) {
            DefaultMutableTreeNode g = new DefaultMutableTreeNode(messages.getString("Mel_externes"));
            top.add(g);
            for(int i = 0; i < NumberUtil.externalMixtureNames.length; i++) {
                DefaultMutableTreeNode dd = new DefaultMutableTreeNode(accentedList_mel[i]);
                g.add(dd);
            }

        }

        //Création d'un modèle de l'arbre
        rootNode = top;
        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Font size follows screen width: 1920 pixels divided by 66.66 truncates to 28 points.
        int v = (int)((double)d.width / 66.66D);
        Font font = new Font("sansserif", 0, v);
        tree.setFont(font);
        // Registering lets the tree's cell renderer supply tooltips.
        ToolTipManager.sharedInstance().registerComponent(tree);
        // A non-positive row height makes each row take its height from the renderer, so rows
        // follow the scaled font.
        tree.setRowHeight(-1);
        tree.setEditable(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The root is hidden so the categories look like top-level nodes; root handles keep them
        // expandable.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(300, 300));
        scrollPane.getViewport().add(tree);
        // positionnement des objets graphiques
        panel.setLayout(new BorderLayout());
        panel.add("Center", scrollPane);

        try {
            // Switches to the cross-platform look and feel once the components are built; this
            // global setting applies to components created afterwards.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch(Exception exc) {
            System.err.println("Erreur au chargement L&F: " + exc);
        }
    }
}
