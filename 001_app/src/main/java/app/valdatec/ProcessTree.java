/*
 * Builds a JTree of component classes for an ExtClassViewer and keeps the viewer informed of the
 * selected class. The constructor filters the project's componentRegistry into the viewer's
 * entries, then matches each entry against each category row's prefix to create leaves, filling
 * classIndex and classTable as it goes. Selecting a leaf looks its label up in classIndex, shows
 * column 3 of classTable in the viewer's text area and sets classCount. Mouse presses on the tree
 * go through a ProcessTreeMouseHandler to the viewer. The viewer's project, rows, entries,
 * classIndex, panel and textArea must already exist when the constructor runs.
 */
package app.valdatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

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

/**
 * Tree of the process classes, shown in the client's panel.
 *
 */
public final
class ProcessTree implements TreeSelectionListener {
    /**
     * Read by ProcessTreeMouseHandler to recognise events coming from this tree.
     */
    public
    JTree tree;
    private
    DefaultTreeModel model;
    private
    DefaultMutableTreeNode rootNode;
    private
    ProcessTreeMouseHandler mouseHandler;
    /**
     * The viewer whose collections, text area and classCount this class reads and writes;
     * package-private so the mouse handler can reach it.
     */
    ExtClassViewer window;

    public
    ProcessTree(ExtClassViewer client) {
        Object[] oa = null;
        window = client;
        int r,
            nr,
            p,
            j,
            nj;
        Font font;
        Toolkit toolkit;
        Dimension screen;
        mouseHandler = new ProcessTreeMouseHandler( this );
        // The system look and feel is set only while the tree and scroll pane are created and is
        // switched back to cross-platform afterwards; a failure in either switch is only printed.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            System.err.println("Erreur de chargement du L&F: " + ex);
        }
        // Each registry element is an Object array: slot 1 is the component name, slots 2 to 6
        // hold type markers, and slot 7 holds the text shown when the class is selected.
        for ( int e=0; e<window.project.componentRegistry.size(); e++){
            boolean isSubstance = false;
            boolean isProcess = false;
            boolean isMixer = false;
            boolean isDivider = false;
            boolean isPilot = false;
            String  typeSubstance = "";
            String  typeProcess   = "";
            String  typeMixer     = "";
            String  typeDivider   = "";
            String  typePilot     = "";
            String  currentProcess = "";
            oa = new Object[ 8 ];
            oa = (Object[])window.project.componentRegistry.elementAt(e);
            typeSubstance = (String)oa[2];
            typeProcess   = (String)oa[3];
            typeMixer     = (String)oa[4];
            typeDivider   = (String)oa[5];
            typePilot     = (String)oa[6];
            currentProcess = (String)oa[1];
            if ( typeSubstance.equals(new String("substance")) ) isSubstance = true;
            if ( typeProcess.equals(new String("process"))     ) isProcess = true;
            if ( typeMixer.equals(new String("mixer"))         ) isMixer = true;
            if ( typeDivider.equals(new String("divider"))     ) isDivider = true;
            if ( typePilot.equals(new String("pilot"))         ) isPilot = true;
            Object[] vector = new Object[4];
            String  process = "";
            // Later tests overwrite earlier ones, so substance beats everything, process beats
            // pilot only when neither mixer nor divider matched, and mixer beats divider beats
            // pilot. A name of "external component" gets a type only as a substance.
            if ( isPilot )
               if ( !currentProcess.equals(new String("external component")) ) process = typePilot;
            if ( isDivider )
               if ( !currentProcess.equals(new String("external component")) ) process = typeDivider;
            if ( isMixer )
               if ( !currentProcess.equals(new String("external component")) ) process = typeMixer;
            if ( isProcess )
               if ( (isDivider == false) && (isMixer == false) ) {
                  if ( !currentProcess.equals(new String("external component")) ) process = typeProcess;
               }
            if ( isSubstance ) process = typeSubstance;
            // Key is type then name, e.g. marker "mixer" and name "M1" give "mixerM1".
            vector[0] = new String(process + currentProcess);
            vector[1] = new String("");
            vector[2] = new String("");
            vector[3] = oa[7];
            // only entries that got a type are listed
            if (!process.equals("")) window.entries.addElement(vector);
        }  //  FIN FOR
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(window.selectedClass);
        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode op = null;
        nr = window.rows.size();
        nj = window.entries.size();
        // j is the running leaf count over all rows and thus the column in classTable; it starts
        // at -1 because it is incremented before use.
        j=-1;
        // Four parallel rows: the leaf label, the two entry fields and the selection text.
        window.classTable = new String[4][nj+1];
        for ( r=0; r<nr; r++) {
            Object[] row = new Object[2];
            // Each row holds a type prefix in slot 0 and the category label in slot 1.
            row = (Object[])window.rows.elementAt(r);
            String process = (String)row[0];
            category = new DefaultMutableTreeNode( (String)row[1] );
            top.add(category);
            int lg_process=process.length();
            for ( p=0; p<nj; p++) {
                Object[] entry = new Object[4];
                entry = (Object[])window.entries.elementAt(p);
                String process1 = (String)entry[0];
                // For row prefix "mixer", entry "mixerM1" becomes leaf "M1". An entry matching
                // several prefixes appears under each, and classIndex keeps the last column for a
                // repeated label.
                if (process1.startsWith(process)) {
                   String sousprocess = process1.substring(lg_process,process1.length());
                   op = new DefaultMutableTreeNode(sousprocess);
                   category.add(op);
                   j++;
                   window.classIndex.put( sousprocess, j);
                   window.classTable[0][j] = sousprocess;
                   window.classTable[1][j] = (String)entry[1];
                   window.classTable[2][j] = (String)entry[2];
                   window.classTable[3][j] = (String)entry[3];
                }
            }
        }
        rootNode = top;
        model = new DefaultTreeModel(rootNode);
        tree = new JTree(model);
        tree.addTreeSelectionListener(this);
        toolkit = Toolkit.getDefaultToolkit();
        screen = toolkit.getScreenSize();
        // Font size scales with screen width: a 1920-pixel screen gives 1920/66.66 ≈ 28.8,
        // truncated to 28 points.
        font = new Font( "sansserif" , Font.PLAIN , (int)(screen.width/66.66) );
        tree.setFont (font);
        ToolTipManager.sharedInstance().registerComponent(tree);
        // A row height of -1 lets the renderer size each row, which fits the screen-scaled font.
        tree.setRowHeight(-1);
        tree.setEditable(false);
        // Single selection keeps valueChanged working on one path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        JScrollPane scrollPane = new JScrollPane();
        Rectangle rect = (client.panel.getBounds());
        // The scroll pane takes the panel's bounds, 5 pixels narrower and 25 pixels shorter.
        scrollPane.setBounds( rect.x , rect.y , rect.width - 5, rect.height -25);
        scrollPane.getViewport().add(tree);
        client.panel.add(scrollPane);
        client.panel.repaint();
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex) {
            System.err.println("Erreur au chargement L&F: " + ex);
        }
        tree.addMouseListener( mouseHandler );
    }  //  FIN DU CONSTRUCTEUR

/**
 * Shows the description of the selected class and records its index.
 *
 */
    public final
    void valueChanged(TreeSelectionEvent te) {
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        String s = node == null ? null : (String)node.getUserObject();
        // A cleared selection, or a node whose label is not in classIndex such as the hidden root
        // or a category, leads to the else branch: empty text and classCount -1.
        Integer i = s == null ? null : (Integer)window.classIndex.get(s);
        if (i!=null) {
           window.textArea.setText( window.classTable[3][i.intValue()] );
           int p = i.intValue();
           // classCount becomes the leaf's column in classTable.
           window.classCount = p;
        }
        else {
           window.textArea.setText("");
           window.classCount = -1;
        }   //  FIN else
        window.repaint();
    }
}
