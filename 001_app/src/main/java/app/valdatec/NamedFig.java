/*
 * Builds and shows a dependency tree for one variable from equation text. The parallel sets and
 * lists say which variables have equations and hold those equations as "lhs = rhs" strings.
 * loadNode resolves a variable into a cached DependencyNode graph by scanning right-hand sides for
 * variable names, buildTreeNode turns that graph into a Swing tree in which each name appears once
 * and expansion is capped, and showTree displays it in a frame with two buttons. Through the
 * listener classes, those buttons write the tree as indented text or a FreeMind .mm file chosen in
 * a save dialog.
 */
package app.valdatec;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public final class NamedFig {
    private String baseName = "";
    /**
     * sets.get(i) is tested for membership and lists.get(i) supplies the equations, so both lists
     * must share length and order.
     */
    private List sets;
    private List lists;
    /**
     * Maps a variable name to its DependencyNode; showTree does not clear it, so later trees reuse
     * nodes built earlier.
     */
    private Map nodeCache;
    /**
     * Counts nodes whose children buildTreeNode has attached; reset by showTree.
     */
    private int nodeCount = 0;
    private JTree tree = new JTree();
    /**
     * Names already entered by loadNode; cleared by showTree.
     */
    private Set visited = new HashSet();
    private JButton exportTextButton;
    private JButton exportFreeMindButton;
    private JFrame frame;
    /**
     * Package-visible so the export listeners can pass the current tree to the export methods.
     */
    TreeNode root;
    /**
     * When true, tree nodes show DependencyNode.toString() instead of the bare name.
     */
    private boolean showFullLabels = false;
    private static ResourceBundle messages = ResourceBundle
            .getBundle(editor.util.NumberUtil.bundleName,
                    editor.util.NumberUtil.locale);

    public NamedFig(List sets, List lists, String baseName,
            boolean showFullLabels) {
        this.baseName = baseName;
        this.sets = sets;
        this.lists = lists;
        nodeCache = new HashMap();
        this.showFullLabels = showFullLabels;
    }

    public NamedFig() {
    }

    /**
     * Resets the counter and visited set, builds the graph and then the tree; the button panel is
     * added after the frame is visible, and pack() resizes the frame to fit it.
     */
    public final void showTree(String rootName) {
        nodeCount = 0;
        visited.clear();

        DependencyNode rootDep = this.loadNode(rootName);
        root = buildTreeNode(rootDep, new HashSet());

        tree = new JTree(root);
        this.expandRows(tree, 0, tree.getRowCount());
        frame = new JFrame(messages.getString("Direct_Dependency_Tree_for")
                + rootName);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setLayout(new BorderLayout());
        frame.add(new JScrollPane(tree), BorderLayout.CENTER);
        frame.setSize(400, 500);
        frame.setVisible(true);

        exportTextButton = new JButton(messages.getString("Export_text"));
        exportTextButton.addActionListener(new ExportTextListener(this));
        exportFreeMindButton = new JButton(
                messages.getString("Export_Freemind"));
        exportFreeMindButton.addActionListener(new ExportFreeMindListener(this));

        JPanel lowPanel = new JPanel();
        lowPanel.add(exportTextButton);
        lowPanel.add(exportFreeMindButton);
        frame.getContentPane().add(lowPanel, BorderLayout.SOUTH);

        frame.pack();
    }

    /**
     * Expanding a row inserts its children as new rows, so each pass expands rows start to end-1
     * and the next pass covers the rows that appeared, until a pass adds none. Example: the root
     * alone is 1 row; expanding it with 3 children gives 4 rows, so the next pass expands rows 1
     * to 3.
     */
    private void expandRows(JTree tree, int start, int end) {
        do {
            for (int i = start; i < end; ++i) {
                tree.expandRow(i);
            }
            if (tree.getRowCount() == end) {
                return;
            }
            start = end;
            end = tree.getRowCount();
        } while (true);
    }

    /**
     * A node is cached before its children are loaded, so a cycle such as a = b, b = a returns a's
     * partly built node instead of recursing forever.
     */
    private DependencyNode loadNode(String varName) {
        if (this.nodeCache.containsKey(varName)) {
            return (DependencyNode) this.nodeCache.get(varName);
        }

        if (this.visited.contains(varName)) {
            return (DependencyNode) this.nodeCache.get(varName);
        }

        this.visited.add(varName);
        DependencyNode currentNode = null;

        // Every set containing the name is scanned; if several equations have this left side, each
        // builds a new node that replaces the cached one, and the last one is returned.
        for (int i = 0; i < this.sets.size(); ++i) {
            Set linkSet = (Set) this.sets.get(i);
            if (linkSet.contains(varName)) {
                List linkList = (List) this.lists.get(i);
                Iterator iterator = linkList.iterator();

                while (iterator.hasNext()) {
                    String link = (String) iterator.next();
                    // Splits on the first '=' only, so "a = f(x=1)" keeps "f(x=1)" as the right
                    // side; strings without '=' are skipped.
                    String[] parts = link.split("=", 2);
                    if (parts.length == 2) {
                        String lhs = parts[0].trim();
                        String rhs = parts[1].trim();
                        if (lhs.equals(varName)) {
                            currentNode = new DependencyNode(varName, link);
                            this.nodeCache.put(varName, currentNode);
                            Set vars = extractVariables(rhs);
                            Iterator varIterator = vars.iterator();

                            while (varIterator.hasNext()) {
                                String variableName = (String) varIterator
                                        .next();
                                DependencyNode child = this
                                        .loadNode(variableName);
                                currentNode.addChild(child);
                            }
                        }
                    }
                }
            }
        }

        // A variable with no equation becomes a leaf with null text and is cached, so it is built
        // only once.
        if (currentNode == null) {
            currentNode = new DependencyNode(varName, null);
            this.nodeCache.put(varName, currentNode);
        }

        return currentNode;
    }

    /**
     * Keeps identifiers that contain an underscore, drops those containing calc, LAMBD or
     * _products, then adds bare identifiers passed as calc-function arguments. Example: "T_in +
     * calcH(P=p_1;T=T2) * 2" gives T_in and p_1 from the first pass and p_1 and T2 from the
     * second, so {T_in, p_1, T2}.
     */
    private static Set extractVariables(String rhs) {
        Set variables = new HashSet();
        String pattern = "\\b[a-zA-Z_][a-zA-Z_0-9]*\\b";
        Pattern varPattern = Pattern.compile(pattern);
        Matcher matcher = varPattern.matcher(rhs);

        while (matcher.find()) {
            String variable = matcher.group();
            if (variable.contains("_")) {
                if (!variable.contains("calc") && !variable.contains("LAMBD")
                        && !variable.contains("_products")) {
                    variables.add(variable);
                }
            }
        }

        Set calcArgs = extractCalcArguments(rhs);
        variables.addAll(calcArgs);
        return variables;
    }

    private static Set extractCalcArguments(String rhs) {
        Set calcArgs = new HashSet();
        // The argument group takes the text up to the first closing parenthesis. Each
        // ';'-separated part with exactly one '=' contributes its right side only if that side is
        // a bare identifier, so values such as 300 are skipped.
        String calcPattern = "calc[a-zA-Z_][a-zA-Z_0-9]*\\s*\\(([^)]*)\\)";
        Pattern pattern = Pattern.compile(calcPattern);
        Matcher matcher = pattern.matcher(rhs);

        while (matcher.find()) {
            String arg = matcher.group(1).trim();
            StringTokenizer st = new StringTokenizer(arg, ";");

            while (st.hasMoreTokens()) {
                String assignment = st.nextToken().trim();
                StringTokenizer eq = new StringTokenizer(assignment, "=");
                if (eq.countTokens() == 2) {
                    eq.nextToken();
                    String value = eq.nextToken().trim();
                    if (value.matches("^[a-zA-Z_][a-zA-Z_0-9]*$")) {
                        calcArgs.add(value);
                    }
                }
            }
        }

        return calcArgs;
    }

    /**
     * Returns null for a name already placed in this tree, so each name appears once, where
     * depth-first order first reaches it, and cycles end; the caller skips null children.
     * nodeCount is shared by the whole recursion, so the cap counts nodes across the tree, not per
     * branch.
     */
    private TreeNode buildTreeNode(DependencyNode depNode, Set visitedNodes) {
        if (visitedNodes.contains(depNode.getName())) {
            return null;
        } else {
            visitedNodes.add(depNode.getName());

            DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                    depNode.getName());
            if (this.showFullLabels) {
                node = new DefaultMutableTreeNode(depNode.toString());
            }

            // children are only expanded for the first 200 nodes
            if (this.nodeCount < 200) {
                ++this.nodeCount;
                List children = depNode.getChildren();
                Iterator iterator = children.iterator();

                while (iterator.hasNext()) {
                    DependencyNode child = (DependencyNode) iterator.next();
                    TreeNode childNode = buildTreeNode(child, visitedNodes);
                    if (childNode != null) {
                        node.add((MutableTreeNode) childNode);
                    }
                }

                return node;
            }
            return node;
        }
    }

    /**
     * Writes depth-first, four spaces per level and one node per line; a null root writes nothing.
     */
    private void writeTextNode(TreeNode node, Writer writer, int level)
            throws IOException {
        if (node == null) {
            return;
        }
        for (int i = 0; i < level; i++) {
            writer.write("    ");
        }
        writer.write(node.toString() + "\n");
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            writeTextNode(child, writer, level + 1);
        }
    }

    /**
     * The chooser opens in a relative "eq" directory with baseName.txt proposed, and an existing
     * file is overwritten only after Yes in the confirm dialog. A write error is printed and shown
     * in a dialog, and the writer is closed in finally either way.
     */
    public final void exportText(TreeNode root) {
        String fileName = baseName + ".txt";
        JFileChooser fileChooser = new JFileChooser(new File("eq"));
        fileChooser.setSelectedFile(new File(fileName));
        int result = fileChooser.showSaveDialog(null);

        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile
                    .exists()
                    && JOptionPane.showConfirmDialog(
                            null,
                            messages.getString("mess8ExtClassManager"),
                            messages.getString("ATTENTION"),
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            Writer writer = null;
            try {
                writer = new FileWriter(selectedFile);
                writeTextNode(root, writer, 0);
                writer.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, ex.toString(),
                        messages.getString("ATTENTION"),
                        JOptionPane.ERROR_MESSAGE);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Escapes the five XML special characters, doing & first so that the entities added afterwards
     * are not escaped again; children are written inside their parent's node element.
     */
    private void writeFreeMindNode(TreeNode node, Writer writer)
            throws IOException {
        if (node == null) {
            return;
        }

        String nodeText = node.toString();
        nodeText = nodeText.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
        writer.write("<node TEXT=\"" + nodeText + "\">\n");

        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            writeFreeMindNode(child, writer);
        }

        writer.write("</node>\n");
    }

    /**
     * Same dialog and overwrite flow as exportText, but with a .mm name and a map element wrapped
     * around the nodes.
     */
    public final void exportFreeMind(TreeNode root) {
        String fileName = baseName + ".mm";
        JFileChooser fileChooser = new JFileChooser(new File("eq"));
        fileChooser.setSelectedFile(new File(fileName));
        int result = fileChooser.showSaveDialog(null);

        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile
                    .exists()
                    && JOptionPane.showConfirmDialog(
                            null,
                            messages.getString("mess8ExtClassManager"),
                            messages.getString("ATTENTION"),
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            Writer writer = null;
            try {
                writer = new FileWriter(selectedFile);
                writer.write("<map version=\"0.9.0\">\n");
                writeFreeMindNode(root, writer);
                writer.write("</map>\n");
                writer.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, ex.toString(),
                        messages.getString("ATTENTION"),
                        JOptionPane.ERROR_MESSAGE);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
