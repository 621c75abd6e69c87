/*
 * Holds the diagram editor's shared state in static fields and turns a node type name into a new
 * node. createNode matches the type against localized labels from the resource bundle, while
 * createNodeFromKey matches it against fixed English keys. Both register the new node's class and
 * bounds with the shared LayerPerspective, so perspective must be assigned before either runs.
 * setDrawingSize2 pushes a new size into the schema frame's graph and records it in drawingSize.
 * selectedFigs reads the selection of GEF's current editor.
 */
package app.diag;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import editor.util.NumberUtil;

public abstract class DiagramContext {

    /**
     * Loaded once at class initialisation with the bundle name and locale NumberUtil holds at that
     * moment; createNode compares node types against its strings, so a later locale change does
     * not affect matching.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    public static Projet project;
    /**
     * Receives a node-type region from every node that createNode or createNodeFromKey builds;
     * while it is null, any matched type throws a NullPointerException after the node object is
     * constructed.
     */
    static LayerPerspective perspective;
    public static DiagramEditor diagramEditor;
    public static ValdatecGraphModel graphModel;
    public static SchemaFrame schemaFrame;
    public static DiagramSelectionFrame selectionFrame;
    static boolean loaded;
    public static boolean dirty;
    public static boolean locked;
    public static boolean changed;
    /**
     * Computed once from NumberUtil.rootPath at class initialisation, so a later change to baseDir
     * is not reflected here.
     */
    public static String schemaDir = (new StringBuilder(String.valueOf(NumberUtil.rootPath))).append(File.separator).append("schema").toString();
    /**
     * A schema file has already been chosen (fileName in schemaDir): OpenSchemaCmd reads it
     * without asking.
     */
    public static boolean loading;
    public static String fileName;
    public static String diagramName;
    /**
     * The diagram's note (third field of a .dia file's first line), shown in its description.
     */
    public static String description = "";
    public static String savePath;
    /**
     * The last size passed to setDrawingSize2; null until that method first runs.
     */
    public static Dimension drawingSize;
    static Rectangle defaultBounds = new Rectangle(10, 10, 200, 200);
    public static Image icon;
    public static Cursor cursor;
    public static double scaleX;
    public static double scaleY;

    static {
        loaded = false;
        locked = false;
        scaleX = 1.0D;
        scaleY = 1.0D;
    }

    /**
     * Compares nodeType with equals against each kind's localized label in order and returns the
     * first match, so the result depends on the bundle's locale. An unmatched type returns null
     * and registers nothing, and a null nodeType throws a NullPointerException. Example: if
     * nodeType equals the bundle's "detente" text, an ExpanNode named nodeName is built and
     * ExpanNode.class is registered at position. This method has no branch for ExternalDividerNode
     * or ExternalMixerNode; only createNodeFromKey builds those.
     */
    public static ValdatecNode createNode(String nodeName, String nodeType, Rectangle position) {
        ValdatecNode node = null;
				
        if (nodeType.equals(bundle.getString("compression"))) {
            node = new ComprNode(nodeName);
            perspective.addNodeTypeRegion(ComprNode.class, position);
        } else if (nodeType.equals(bundle.getString("detente"))) {
            node = new ExpanNode(nodeName);
            perspective.addNodeTypeRegion(ExpanNode.class, position);
        } else if (nodeType.equals(bundle.getString("echange"))) {
            node = new ExchNode(nodeName);
            perspective.addNodeTypeRegion(ExchNode.class, position);
        } else if (nodeType.equals(bundle.getString("transfoPoint"))) {
            node = new TPNode(nodeName);
            perspective.addNodeTypeRegion(TPNode.class, position);
        } else if (nodeType.equals(bundle.getString("combustion"))) {
            node = new CombNode(nodeName);
            perspective.addNodeTypeRegion(CombNode.class, position);
        } else if (nodeType.equals(bundle.getString("laminage"))) {
            node = new ThrottleNode(nodeName);
            perspective.addNodeTypeRegion(ThrottleNode.class, position);
        } else if (nodeType.equals(bundle.getString("ext"))) {
            node = new ExternalNode(nodeName);
            perspective.addNodeTypeRegion(ExternalNode.class, position);
        } else if (nodeType.equals(bundle.getString("melangeur"))) {
            node = new MixerNode(nodeName);
            perspective.addNodeTypeRegion(MixerNode.class, position);
        } else if (nodeType.equals(bundle.getString("diviseur"))) {
            node = new DividerNode(nodeName);
            perspective.addNodeTypeRegion(DividerNode.class, position);
        } else if (nodeType.equals(bundle.getString("separateur"))) {
            node = new SeparatorNode(nodeName);
            perspective.addNodeTypeRegion(SeparatorNode.class, position);
        } else if (nodeType.equals(bundle.getString("texte"))) {
            node = new TextNode(nodeName);
            perspective.addNodeTypeRegion(TextNode.class, position);
        } else if (nodeType.equals(bundle.getString("Bilan"))){
            bundle.getString("Bilan");
            // This branch ignores nodeName: the BalanceNode is built from the byte 0 alone.
            node = new BalanceNode((byte) 0);
            perspective.addNodeTypeRegion(BalanceNode.class, position);
        }else if (nodeType.equals(bundle.getString("utilite"))) {
            node = new UtilityNode(nodeName);
            perspective.addNodeTypeRegion(UtilityNode.class, position);
        }
        return node;
    }

    /**
     * Same dispatch as createNode, but on fixed English keys that do not depend on the locale, and
     * it also accepts "ExtDivider" and "ExtMixer". Matching is case-sensitive: "Throttle" gives a
     * ThrottleNode, while "throttle" returns null with nothing registered.
     */
    public static ValdatecNode createNodeFromKey(String nodeName, String nodeType, Rectangle position) {
        ValdatecNode node = null;
        if (nodeType.equals("Compression")) {
            node = new ComprNode(nodeName);
            perspective.addNodeTypeRegion(ComprNode.class, position);
        } else if (nodeType.equals("Expansion")) {
            node = new ExpanNode(nodeName);
            perspective.addNodeTypeRegion(ExpanNode.class, position);
        } else if (nodeType.equals("Exchange")) {
            node = new ExchNode(nodeName);
            perspective.addNodeTypeRegion(ExchNode.class, position);
        } else if (nodeType.equals("ProcessPoint")) {
            node = new TPNode(nodeName);
            perspective.addNodeTypeRegion(TPNode.class, position);
        } else if (nodeType.equals("Combustion")) {
            node = new CombNode(nodeName);
            perspective.addNodeTypeRegion(CombNode.class, position);
        } else if (nodeType.equals("Throttle")) {
            node = new ThrottleNode(nodeName);
            perspective.addNodeTypeRegion(ThrottleNode.class, position);
        } else if (nodeType.equals("External")) {
            node = new ExternalNode(nodeName);
            perspective.addNodeTypeRegion(ExternalNode.class, position);
        } else if (nodeType.equals("Mixer")) {
            node = new MixerNode(nodeName);
            perspective.addNodeTypeRegion(MixerNode.class, position);
        } else if (nodeType.equals("Divider")) {
            node = new DividerNode(nodeName);
            perspective.addNodeTypeRegion(DividerNode.class, position);
        } else if (nodeType.equals("ExtDivider")) {
            node = new ExternalDividerNode(nodeName);
            perspective.addNodeTypeRegion(ExternalDividerNode.class, position);
        } else if (nodeType.equals("ExtMixer")) {
            node = new ExternalMixerNode(nodeName);
            perspective.addNodeTypeRegion(ExternalMixerNode.class, position);
        } else if (nodeType.equals("Separator")) {
            node = new SeparatorNode(nodeName);
            perspective.addNodeTypeRegion(SeparatorNode.class, position);
        } else if (nodeType.equals("Text")) {
            node = new TextNode(nodeName);
            perspective.addNodeTypeRegion(TextNode.class, position);
        }else if (nodeType.equals("Balance")){
            bundle.getString("Bilan");
            // As in createNode, the Balance node is built without nodeName.
            node = new BalanceNode((byte) 0);
            perspective.addNodeTypeRegion(BalanceNode.class, position);
        } 
        else if (nodeType.equals("Utility")) {
            node = new UtilityNode(nodeName);
            perspective.addNodeTypeRegion(UtilityNode.class, position);
        } 
        return node;
    }

    /**
     * Requires schemaFrame to be set. The graph's size is set first and then recorded in
     * drawingSize. The frame is then given its own current size again and repainted, so its outer
     * size does not change.
     */
    public static void setDrawingSize2(int i, int j) {
        schemaFrame.getGraph().setDrawingSize(i, j);
        drawingSize = new Dimension(i, j);
        schemaFrame.setSize(schemaFrame.getSize());
        DiagramGraph diagramgraph1 = (DiagramGraph) schemaFrame.getGraph();
        schemaFrame.repaint();
    }

    /**
     * Reads the selection of whichever editor GEF's Globals reports as current, which need not be
     * diagramEditor.
     */
    public static Vector selectedFigs() {
        return Globals.curEditor().getSelectionManager().getFigs();
    }
}
