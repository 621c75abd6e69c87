/*
 * Reads a tab-separated project file into a ProjectDialog's chapter and example lists, builds a
 * JTree of chapters and their examples, and shows the text of the selected example in the dialog.
 * The constructor parses the reader, then walks the parsed lists to fill the dialog's cache, which
 * maps an example name to a row, and catalogRows, which holds the name, label, type and text of
 * each row. valueChanged uses these two to update descriptionArea and selectedRow, while
 * TreeMouseHandler forwards presses on the tree to the dialog. exportTree writes the tree as
 * indented text.
 */
package app.valdatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import editor.util.NumberUtil;

public final class MixtureTreePanel implements TreeSelectionListener {
    
    
    public JTree tree;
    
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;
    private TreeMouseHandler mouseHandler;
    ProjectDialog frame;
    
    
    
    
    
    /**
     * The reader must be positioned at the header line; it is read up to &FIN or end of input and
     * is not closed here.
     */
    public MixtureTreePanel(ProjectDialog dialog, BufferedReader reader) {
        
        this.frame = dialog;
        this.mouseHandler = new TreeMouseHandler(this);  // variable privée initialisée

        try {
            // The system look and feel is active only while the tree and its scroll pane are
            // created; the cross-platform one is restored at the end, and those components keep
            // the UI delegates they received at construction.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            System.err.println("Erreur de chargement du L&F: " + ex);
        }
    
         BufferedReader              in = reader;
    MixtureTreePanel        self = this;
    String              w, g;
        try {
            // lecture du fichier projet : en-tête, chapitres (&CHAP) et exemples (&EX)
            w = in.readLine();
            // Header line: the first field is the catalog file name, used as the title and as the
            // tree root; an optional second field sets singleProject. Empty input leaves both
            // lists empty and the tree with only its hidden root.
            if (w != null) {
                StringTokenizer paramL = new StringTokenizer(w, "\t");
                
                if (paramL.hasMoreTokens()) {
                    self.frame.catalogFile = NumberUtil.cleanToken(paramL.nextToken());
                    self.frame.setTitle(self.frame.catalogFile);
                }
                if (paramL.hasMoreTokens())
                    self.frame.singleProject =NumberUtil.parseBoolean(
                            NumberUtil.cleanToken(paramL.nextToken()));

                w = in.readLine();
                while (w != null) {
                    // Blank lines between records are skipped.
                    if (w.length() == 0) {
                        w = in.readLine();
                        continue;
                    }
                    
                    paramL = new StringTokenizer(w, "\t");
                    String tag;

                    // Only the first tab field decides the record kind; lines with any other first
                    // field are skipped.
                    if (paramL.hasMoreTokens()) {
                        tag = paramL.nextToken();
                    
                        if ("&FIN".equals(tag))
                            break;
                        
                        // A chapter is a code and a label; examples are later placed under each
                        // chapter whose code starts their name.
                        if ("&CHAP".equals(tag)) {
                            String code = "";
                            String label = "";
                            Object[]entry = new Object[2];
                            if (paramL.hasMoreTokens())
                                code =NumberUtil.cleanToken(paramL.nextToken());
                            if (paramL.hasMoreTokens())
                                label =NumberUtil.cleanToken(paramL.nextToken());
                            entry[0] = code;
                            entry[1] = label;
                            self.frame.projectList.addElement(entry);
                        }
                        else if ("&EX".equals(tag)) {
                            Object[]entry =
                                    new Object[4];
                            String nom = "",
                            name =  "",
                            typeEx =  "",
                            param = "";

                            // The name, label and type of an example are stored without
                            // cleanToken, and missing fields stay empty strings.
                            if (paramL.hasMoreTokens())
                                nom =paramL.nextToken();
                            if (paramL.hasMoreTokens())
                                name =paramL.nextToken();
                            if (paramL.hasMoreTokens())
                                typeEx =paramL.nextToken();

                            entry[0] = nom;
                            entry[1] = name;
                            entry[2] = typeEx;
                            
                            // lecture du texte de l'exemple jusqu'à la prochaine balise '&'
                            for (w = in.readLine(); w != null; w = in.readLine()) {
                                // Blank lines keep their line break, so the lines a, blank and b
                                // give "a\n\nb\n".
                                if (w.length() == 0) {
                                    param += "\n";
                                    continue;
                                }
                                
                                paramL =
                                        new StringTokenizer(w, "\t");
                                if (!paramL.hasMoreTokens()) {
                                    param += w+"\n";
                                    continue;
                                }
                                
                                g = paramL.nextToken();
                        
                                // The tag line that ends the text is not consumed: the continue
                                // below skips the outer readLine, so that line is parsed as the
                                // next record, and a &FIN there stops parsing.
                                if (g.length() > 0 && g.charAt(0) == '&')
                                    break;
                                param += w +
                                        "\n";
                            }
                            entry[3] = param;
                            self.frame.schemaList.addElement(entry);
                            continue;
                        }
                    }
                    w = in.readLine();
                }
            }
        }
        catch (Exception ex) {
            // On any error the message names projectFile, and the tree is still built from the
            // records read so far.
            String message =  ProjectDialog.messages.getString("Le_fichier")
                                       + self.frame.projectFile
                                       + ProjectDialog.messages.getString("mess_54b");
            JOptionPane.showMessageDialog(NumberUtil.parentFrame, message);
            ex.printStackTrace();
        }

        
        String rootName = dialog.catalogFile;
        // Création des objets graphiques
        
        MixtureTreePanel panel = this;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootName);

    
        int nbrChap = panel.frame.projectList.size();
        int nbrEx   = panel.frame.schemaList.size();
        int rowNumber = -1;

        // Initialisation du tableau catalogRows — toujours 4 colonnes fixes
        panel.frame.catalogRows = new String[4][nbrEx];

        // Examples are scanned once per chapter in file order; an example matching no chapter code
        // is left out of the tree and catalogRows, so trailing slots of catalogRows stay null.
        for (int i = 0; i < nbrChap; i++) {

            Object[] profil = (Object[]) panel.frame.projectList.elementAt(i);
            String chapNom = (String) profil[0];
            String chapName = (String) profil[1];

            // ── Nœud chapitre ──────────────────────────────────────
            DefaultMutableTreeNode nodeChap = new DefaultMutableTreeNode(chapName);
            rootNode.add(nodeChap);

            for (int j = 0; j < nbrEx; j++) {
                Object[] schema = (Object[]) panel.frame.schemaList.elementAt(j);
                String exNom = (String) schema[0];

                // Prefix match: with chapter codes A and AB, an example AB1 is listed under both
                // and takes one row per match. The counter advances even when the guard fails, and
                // such rows reach neither cache nor catalogRows although the node is still added.
                if (exNom != null && exNom.startsWith(chapNom)) {

                    // ── Nœud exemple ───────────────────────────
                    nodeChap.add(new DefaultMutableTreeNode(exNom));

                    // Protection contre le dépassement de tableau
                    if (++rowNumber < nbrEx) {

                        // Enregistrement dans le cache
                        panel.frame.cache.put(exNom, rowNumber);

                        // ── catalogRows : nom, libellé, type, texte de l'exemple ──
                        panel.frame.catalogRows[0][rowNumber] = (String) schema[0]; 
                         panel.frame.catalogRows[1][rowNumber] = (String) schema[1]; 
                         panel.frame.catalogRows[2][rowNumber] = (String) schema[2];
                         panel.frame.catalogRows[3][rowNumber] = (String) schema[3];
                    }
                }
            }
        }
        self.rootNode = rootNode;
        treeModel = new DefaultTreeModel(self.rootNode);
        tree = new JTree(treeModel);
        tree.addTreeSelectionListener(this);
        
 
        Font lf;
        
       

        Dimension  dimScr = Toolkit.getDefaultToolkit().getScreenSize();
   
        int screenWidth = dimScr.width;
        int taille;
        // The font size scales with screen width: a 1920-pixel screen gives 28 and a 1366-pixel
        // one gives 20.
        taille = (int) ((double) screenWidth / 66.66);
        lf = new Font("sansserif", Font.PLAIN, taille);
        tree.setFont(lf);
        ToolTipManager.sharedInstance().registerComponent(tree);
        // A row height of -1 lets each row take its renderer's height, which follows the font set
        // above.
        tree.setRowHeight(-1);
        tree.setEditable(false);
        // Single selection gives valueChanged one node and one selectedRow to handle.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The root named after the catalog file stays hidden, and root handles let chapters expand
        // from the top level.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
  
        JScrollPane treeView = new JScrollPane();
        // The scroll pane is given listPanel's current bounds explicitly.
        treeView.setBounds(dialog.listPanel.getBounds());
        treeView.getViewport().add(tree);
        dialog.listPanel.add(treeView);
      
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex) {
            System.err.println("Erreur au chargement L&F: " + ex);
        }

        tree.addMouseListener(mouseHandler);
    }
    
    public final void valueChanged(TreeSelectionEvent event) {
        
    MixtureTreePanel        self = this;
    int             i;
    TreePath                    treePath;
    DefaultMutableTreeNode      noeud;
    Integer                     numero;

        noeud = (treePath = tree.getSelectionPath()) != null ? (DefaultMutableTreeNode) treePath.getLastPathComponent() : null;
        // Only nodes whose name is a key of cache show text; a chapter node, or an empty
        // selection, clears the area and sets selectedRow to -1.
        if (noeud != null && (numero = (Integer) self.frame.cache.get((String) noeud.getUserObject())) != null) {
   
            i = numero.intValue();
            
            self.frame.descriptionArea.setText(self.frame.catalogRows[3][i]);
            self.frame.selectedRow = i;
            
        } else {
            
                self.frame.descriptionArea.setText("");
                self.frame.selectedRow = -1;
                        
        }
        self.frame.repaint();
        
    }
    
     /**
      * Writes one line per node below the hidden root, indented two spaces per level, so chapter C
      * with example E1 gives C, then E1 indented by two spaces. PrintWriter does not throw on
      * write errors, so checkError reports them afterwards.
      */
     public final void exportTree(File file) {
    PrintWriter writer = null;
    try {
        writer = new PrintWriter(
            new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
            writeNode((DefaultMutableTreeNode) root.getChildAt(i), 0, writer);

        if (writer.checkError())
            JOptionPane.showMessageDialog(frame,
                "Erreur lors de l'export : " + file.getPath(),
                "Erreur", JOptionPane.ERROR_MESSAGE);

    } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(frame,
            "Erreur lors de l'export : " + e.getMessage(),
            "Erreur", JOptionPane.ERROR_MESSAGE);
    } finally {
        // Closing in finally releases the file on both the success and the error paths.
        if (writer != null) writer.close();
    }
}
        /**
         * Pre-order walk: a node's line is written before the lines of its children.
         */
        private void writeNode(DefaultMutableTreeNode node, int depth, PrintWriter writer) {
    for (int k = 0; k < depth; k++)
        writer.print("  ");
    writer.println(node.getUserObject());
    for (int i = 0; i < node.getChildCount(); i++)
        writeNode((DefaultMutableTreeNode) node.getChildAt(i), depth + 1, writer);
}

}
