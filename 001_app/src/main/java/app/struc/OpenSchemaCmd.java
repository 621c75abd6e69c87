/*
 * Loads a tab-separated, UTF-8 schema file into the structure editor's graph model as a GEF
 * command. The user picks a file, or the last opened one is reused. The header is checked, then
 * blocks, their ports and the links between them are read in that order and added to the current
 * editor. Two file forms are handled: one marked "Univ", read with US number conventions and extra
 * named entries per block, and a language-dependent one that asks before going on when its
 * language code differs from the running one. Reading and the final steps share state through
 * AppState and NumberUtil statics and through this command's fields, which carry the panel size
 * and loaded figures past the point where the file is closed.
 */
package app.struc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;

import app.diag.DiagramContext;
import app.diag.ValdatecFig;
import editor.util.LanguageFileException;
import editor.util.NumberUtil;
import editor.util.WrongFileTypeException;

/**
 * Acts both as the open command and as the FilenameFilter handed to its own file dialog.
 */
@SuppressWarnings({"unused", "unchecked"})
public final class OpenSchemaCmd extends Cmd implements FilenameFilter
{

    /** used for loading vocabulary from language-dependent resource files */
    private static  ResourceBundle        bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

    // Second tab-separated token of the header line, or an empty string when the header has no
    // such token; it is copied into AppState.lastSavedPath as soon as it is read.
    private String             savedPath;
    // Graph model of the current editor, cleared at the start of each call and fetched again at
    // the start of each branch; every loaded node and link goes into it, and it backs the Diagram
    // built once reading ends.
    private ValdatecGraphModel    valdatecGraphModel;
    private DiagramEditor      diagramEditor;
    // Figures of the blocks created during the current call; rebuilt empty on each call and
    // selected in the original editor once loading ends.
    private Vector             loadedFigs;
    // Layer taken from AppState.perspective; used for the name-label presentation of each block
    // and for the Diagram built afterwards.
    private LayerPerspective   layerPerspective;

    // Lookup table for a text figure's colour index: index 0 gives black and index 9 gives light
    // gray, so only indices 0 to 9 can be used.
    private Color[]            color = { Color.black, Color.blue, Color.red,
            Color.green, Color.magenta, Color.cyan,
            Color.orange, Color.yellow, Color.pink, Color.lightGray };

    // Panel size read from the third line, defaulting to 2000 by 1000 when tokens are missing;
    // kept in fields because setDrawingSize3 uses them after the file is closed.
    private int                panelWidth, panelHeight;

    // Lookup table for a text figure's size index: index 2 gives "14", which is parsed into font
    // size 14; valid indices are 0 to 5.
    private String[]           fontSize = { "10", "12", "14", "18", "20", "24" };

    // Font names reported by the toolkit at construction; a font name stored in the file is used
    // only when it equals one of these exactly.
    private String[]           fontName;

    // Names the command from the bundle's "Ouvrir" entry and sets the filterPattern argument to
    // "*.pgml"; the font list is captured once here and reused by every later load.
    public OpenSchemaCmd()
    {
        super(bundle.getString("Ouvrir"));
        setArg("filterPattern", "*.pgml");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        fontName = toolkit.getFontList();
    }

    // Runs the whole open sequence: clear or keep the current drawing, choose the file, parse
    // header, blocks, ports and links, then wrap the loaded model in a new Diagram and StructFrame
    // and update AppState. Failures are reported in dialogs and printed rather than thrown, and
    // the wait cursor set at the start is restored both in the finally block and at the very end.
    @Override
    public final void doIt()
    {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        File schemaFile = null;
        String st, st2, version;
        // Instance number of the block being read, taken from the third token of its line and
        // handed to the node before it is initialized.
        int loadedCount = 0;
        ValdatecNode loadedNode = null;
        String dir = null, file = null;

        //replace the cursor by an hourglass
        AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Editor and perspective both come from AppState, so they must be set before the command
        // runs.
        diagramEditor = AppState.drawing;
        layerPerspective = AppState.perspective;

        // Anything already on the layers triggers a confirmation; confirming selects and deletes
        // all of it, while declining keeps it, and the loaded blocks then join it in the same
        // graph model.
        Vector contents = (diagramEditor.getLayerManager()).getContents();
        if (contents.size() > 0)
        {
            String noButton = bundle.getString("Non");
            // NumberUtil.confirm is given the OK label first and the No label second; only a true
            // result leads to the delete.
            if (NumberUtil.confirm(AppState.frame, bundle.getString("OK"), noButton, bundle.getString("ATTENTION"), bundle.getString("Eff_schema")))
            {
                ((diagramEditor.getSelectionManager())).select(contents);

                ((diagramEditor.getSelectionManager())).delete();
            }
        }
        // Reset per call so the final selection covers only blocks created by this load.
        loadedFigs = new Vector();
        valdatecGraphModel = null;
        // With AppState.visible false the user picks a file in a dialog that opens at
        // AppState.structDir; otherwise the last opened file in that directory is reopened with no
        // prompt.
        if (!AppState.visible)
        {
            FileDialog fileDialog = new FileDialog((diagramEditor
                    .findFrame()), bundle.getString("Ouvrir"),
                    FileDialog.LOAD);
            fileDialog.setFilenameFilter(this);
            fileDialog.setDirectory(AppState.structDir);
            fileDialog.show();
            // getFile returns null when the dialog is cancelled, which skips the whole load below.
            file = fileDialog.getFile();
            dir = fileDialog.getDirectory();
        }
        else
        {
            file = AppState.lastOpenedPath;
            dir = AppState.structDir;
        }
        if (file != null)
        {
            schemaFile = new File(dir, file);

            // The status text joins directory and file name directly, while the File above joins
            // them as parent and child.
            Globals.showStatus("Reading " + dir + file + "...");
            // Replaced before parsing, so the blocks of an earlier load are dropped even if this
            // one fails; only the Univ branch adds a balance frame for each created block.
            AppState.blocks = new Vector();
            try
            {
                // The file is decoded as UTF-8 whatever the platform's default charset.
                fileInputStream = new FileInputStream(schemaFile);
                inputStreamReader = new InputStreamReader(fileInputStream,
                    "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                st = bufferedReader.readLine();

                // Header line: its first tab token holds semicolon-separated fields, and it may be
                // followed by a saved path and an export path.
                StringTokenizer stringTokenizer1 = new StringTokenizer(st, "\t");
                st2 = (stringTokenizer1.nextToken());

                // Defaults apply when the first token has fewer fields: type "schema" and file
                // version 1.3. A first token with only two fields keeps version 1.3 and leaves
                // NumberUtil.secondaryVersion at whatever value it held before this call.
                String stringType = "schema";
                NumberUtil.fileVersion = 1.3;
                StringTokenizer stringTokenizer2 = new StringTokenizer(st2, ";");
                // The first semicolon field is skipped unread.
                stringTokenizer2.nextToken();
                if (stringTokenizer2.hasMoreTokens())
                    stringType = stringTokenizer2.nextToken();
                if (stringTokenizer2.hasMoreTokens()){
                    // The third and fourth fields pass through NumberUtil.extractValue before
                    // being parsed as doubles into the shared NumberUtil version fields.
                    version = NumberUtil.extractValue(stringTokenizer2.nextToken());
                    NumberUtil.fileVersion = NumberUtil.parseDouble(version);
                }
                if (stringTokenizer2.hasMoreTokens()){
                    version = NumberUtil.extractValue(stringTokenizer2.nextToken());
                    NumberUtil.secondaryVersion = NumberUtil.parseDouble(version);
                }

                // Any other type ends the load before anything is created: the readers are closed
                // here and the exception reaches the WrongFileTypeException handler, whose message
                // has no line number.
                if (!stringType.equals("schema"))
                {
                    bufferedReader.close();
                    inputStreamReader.close();
                    throw new WrongFileTypeException("schema", stringType, dir + file);
                }

                if (stringTokenizer1.hasMoreTokens())
                    savedPath = stringTokenizer1.nextToken();
                else
                    savedPath = "";
                // Both paths are written to AppState even when missing, as empty strings, so
                // values from a previously opened file do not carry over.
                AppState.lastSavedPath = savedPath;
                if (stringTokenizer1.hasMoreTokens())
                    AppState.lastExportPath = stringTokenizer1.nextToken();
                else
                    AppState.lastExportPath = "";

                // Second line: the file's language code and its language marker, both taken
                // through extractValue; the marker "Univ" selects the language-neutral reader.
                st = bufferedReader.readLine();
                StringTokenizer stringTokenizer3 = new StringTokenizer(st, "\t");
                String languageCode = NumberUtil.extractValue(stringTokenizer3.nextToken());
                String currentLang = NumberUtil.extractValue(stringTokenizer3.nextToken());

                if (currentLang.equals("Univ"))
                {
                    // Numbers in a Univ file are parsed with US conventions; the locale stays set
                    // on NumberUtil after this load ends.
                    NumberUtil.numberLocale = Locale.US;

                    // Counts the lines read so far, starting after the two header lines. An
                    // IOException can only come from readLine, which runs before each increment,
                    // so the error dialog shows the number of the last line read in full, for
                    // example 4 when reading the first block line fails.
                    int currentLine = 2;
                    try
                    {
                        valdatecGraphModel = (ValdatecGraphModel) diagramEditor
                                .getGraphModel();

                        st = bufferedReader.readLine();
                        currentLine++;
                        stringTokenizer1 = new StringTokenizer(st, "\t");
                        // Third line: optional panel width and height, each falling back to 2000
                        // and 1000 when its token is absent.
                        panelWidth = 2000;
                        panelHeight = 1000;
                        if (stringTokenizer1.hasMoreTokens())
                        {
                            st2 = NumberUtil.extractValue(stringTokenizer1.nextToken());
                            panelWidth = NumberUtil.parseInt(st2);
                        }
                        if (stringTokenizer1.hasMoreTokens())
                        {
                            st2 = NumberUtil.extractValue(stringTokenizer1.nextToken());
                            panelHeight = NumberUtil.parseInt(st2);
                        }
                        st = bufferedReader.readLine();
                        currentLine++;
                        // Fourth line: its first token is skipped and the second gives the number
                        // of block lines that follow; a line with fewer than two tokens makes
                        // StringTokenizer throw NoSuchElementException.
                        stringTokenizer1 = new StringTokenizer(st, "\t");
                        stringTokenizer1.nextToken();
                        int blockCount = NumberUtil.parseInt(stringTokenizer1
                                .nextToken());

                        // Each iteration reads one block line and then exactly as many port lines
                        // as that line declares, whether or not the block could be created, so the
                        // file position stays aligned for the next block.
                        for (int blockIndex = 0; blockIndex < blockCount; blockIndex++)
                        {
                            st = bufferedReader.readLine();
                            currentLine++;
                            stringTokenizer1 = new StringTokenizer(st, "\t");
                            // Block line layout, read by position: kind, name, instance number, x,
                            // y, fuel flag, port count and an optional show-value flag.
                            String blockType = stringTokenizer1.nextToken();
                            String name = stringTokenizer1.nextToken();
                            String key = NumberUtil.extractValue(stringTokenizer1
                                .nextToken());
                            loadedCount = NumberUtil.parseInt(key);
                            key = NumberUtil.extractValue(stringTokenizer1.nextToken());
                            int x = NumberUtil.parseInt(key);
                            key = NumberUtil.extractValue(stringTokenizer1.nextToken());
                            int y = NumberUtil.parseInt(key);

                            boolean inletPortActive = false;
                            // These lookups search the whole line for a named entry instead of
                            // taking the next token, so they need no fixed position and do not
                            // move the tokenizer; an absent or empty entry keeps the default
                            // false.
                            String isInlet = NumberUtil.extractValue(st, "isInlet");
                            if (isInlet != null && !isInlet.equals(""))
                            {
                                inletPortActive = NumberUtil.parseBoolean(isInlet);
                            }

                            boolean outletPortActive = false;
                            String isOutlet = NumberUtil.extractValue(st, "isOutlet");
                            if (isOutlet != null && !isOutlet.equals(""))
                            {
                                outletPortActive = NumberUtil.parseBoolean(isOutlet);
                            }

                            // The node is built from the kind code at (x, y) with fixed 100 by 100
                            // bounds; a null result means the kind is unknown and sends the block
                            // to the skip path below.
                            loadedNode = AppState.createNodeByCode(name, blockType,
                                new Rectangle(x, y, 100, 100));
                            if (loadedNode != null)
                            {

                                loadedNode.inletPowerEnabled = inletPortActive;
                                loadedNode.outletPowerEnabled = outletPortActive;

                                // The instance number is set before initialize, and the figure is
                                // fetched from the active layer only after initialization.
                                loadedNode.setInstanceNumber(loadedCount);
                                loadedNode.initialize(null);
                                FigValdatec fig = (FigValdatec) loadedNode
                                        .presentationFor((LayerPerspective) diagramEditor
                                                .getLayerManager()
                                                .getActiveLayer());
                                fig.valueText.setText(name);
                                // Each created block gets a balance frame registered in
                                // AppState.blocks; the named entries read further down set its
                                // controls.
                                ExergyBalanceFrame block = new ExergyBalanceFrame(
                                    name, loadedNode);
                                AppState.blocks.addElement(block);
                                // Positional reading resumes after the coordinates: fuel flag,
                                // then the port count that drives the port-line loop.
                                key = NumberUtil.extractValue(stringTokenizer1
                                    .nextToken());
                                loadedNode.fuelEnabled = (NumberUtil.parseBoolean(key));
                                key = NumberUtil.extractValue(stringTokenizer1
                                    .nextToken());
                                int portNumber = NumberUtil.parseInt(key);
                                // The show-value flag is optional; without it the figure keeps its
                                // current showValue.
                                if ((stringTokenizer1.hasMoreTokens()))
                                {
                                    st2 = NumberUtil.extractValue(stringTokenizer1
                                            .nextToken());
                                    fig.showValue = NumberUtil.parseBoolean(st2);
                                }

                                // Each of these entries overrides a frame control only when it is
                                // present and non-empty, so a file lacking it leaves the frame's
                                // own initial state.
                                String isExternalSource = NumberUtil.extractValue(st, "external source");
                                if (isExternalSource != null && !isExternalSource.equals(""))
                                {
                                    block.externalSourceBox.setSelected(NumberUtil.parseBoolean(isExternalSource));
                                }

                                String sourceTemp = NumberUtil.extractValue(st, "source temp");
                                if (sourceTemp != null && !sourceTemp.equals(""))
                                {
                                    block.sourceTempField2.setValue(NumberUtil.parseDouble(sourceTemp));
                                }

                                String internalExch = NumberUtil.extractValue(st, "internal exchange");
                                if (internalExch != null && !internalExch.equals(""))
                                {
                                    block.internalExchangeBox.setSelected(NumberUtil.parseBoolean(internalExch));
                                }

                                String valuableExergy = NumberUtil.extractValue(st, "valuable exergy");
                                if (valuableExergy != null && !valuableExergy.equals(""))
                                {
                                    block.valuableExergyBox.setSelected(NumberUtil.parseBoolean(valuableExergy));
                                }

                                String hXName = NumberUtil.extractValue(st, "hXName");
                                if (hXName != null && !hXName.equals(""))
                                {
                                    // The hXName entry is stored as the frame's status text.
                                    block.statusText = hXName;
                                }

                                String physModel = NumberUtil.extractValue(st, "physicalModelFig");
                                if (physModel != null && !physModel.equals(""))
                                {
                                    // The physicalModelFig entry sets the figure's pending flag.
                                    fig.pending = (NumberUtil.parseBoolean(physModel));
                                }

                                // The node's own port count is compared with the file's. A
                                // mismatch shows message mess_282 except for ExchNode and
                                // ComponentInterface nodes, which only decrement the local count;
                                // either way the port lines are read by the file's count.
                                int portQuantity = ((ValdatecNode) loadedNode)
                                        .getPorts().size();
                                if (portQuantity != portNumber)
                                {
                                    if ((!(loadedNode instanceof ExchNode))
                                            && (!(loadedNode instanceof ComponentInterface)))
                                    {
                                        String s0 = bundle
                                                .getString("mess_282");
                                        JOptionPane.showMessageDialog(
                                                AppState.frame, s0);
                                    }
                                    else
                                        portQuantity--;
                                }
                                // Text figures carry colour, size and font as named entries;
                                // indCouleur indexes color and indTaille indexes fontSize, so
                                // values outside 0 to 9 and 0 to 5 throw
                                // ArrayIndexOutOfBoundsException.
                                if (fig instanceof TextFig)
                                {
                                    key = NumberUtil.extractValue(st, "indCouleur");
                                    int indCouleur = NumberUtil.parseInt(key);
                                    fig.valueText
                                            .setTextColor(color[indCouleur]);
                                    key = NumberUtil.extractValue(st, "indTaille");
                                    int indTaille = NumberUtil.parseInt(key);
                                    fig.valueText
                                            .setFontSize(NumberUtil
                                                    .parseInt(fontSize[indTaille]));
                                    // The font name is compared exactly against the toolkit's
                                    // list; any name not in it falls back to SansSerif.
                                    key = NumberUtil.extractValue(st, "indFont");

                                    boolean fontTrouvee = false;
                                    for (int j = 0; j < fontName.length; j++)
                                    {
                                        if (key.equals(fontName[j]))
                                        {
                                            fontTrouvee = true;
                                            break;
                                        }
                                    }
                                    if (fontTrouvee)
                                        fig.valueText
                                                .setFontFamily(key);
                                    else
                                        fig.valueText
                                                .setFontFamily("SansSerif");
                                }

                                // One port line is read per port counted in the file.
                                for (int portPosition = 0; portPosition < portNumber; portPosition++)
                                {
                                    st = bufferedReader.readLine();
                                    currentLine++;
                                    stringTokenizer1 = new StringTokenizer(st, "\t");
                                    // Port line layout: name, source flag, linked flag and, for an
                                    // unlinked port, a marked flag followed either by name, label
                                    // and quantity or by a name and an optional gain. Ports are
                                    // found by name, so the order of port lines need not match the
                                    // node's own port order.
                                    String portName = stringTokenizer1.nextToken();
                                    ValdatecPort port = loadedNode.getPortByName(portName);
                                    key = NumberUtil.extractValue(stringTokenizer1
                                        .nextToken());
                                    port.isSource = (NumberUtil.parseBoolean(key));
                                    key = NumberUtil.extractValue(stringTokenizer1
                                        .nextToken());
                                    port.isLinked = (NumberUtil.parseBoolean(key));

                                    // Linked ports carry no further data on this line; their
                                    // connection is rebuilt from the link section.
                                    if (!port.isLinked)
                                    {

                                        key = NumberUtil.extractValue(stringTokenizer1
                                            .nextToken());
                                        port.isMarked = (NumberUtil.parseBoolean(key));
                                        if (!port.isMarked)
                                        {
                                            // Unmarked ports take their name, label and quantity
                                            // from the next three raw tokens without extractValue.
                                            port.setName(stringTokenizer1
                                                .nextToken());
                                            port.setLabel(stringTokenizer1
                                                .nextToken());
                                            String quantite = stringTokenizer1
                                                .nextToken();
                                            // The quantity is parsed with NumberUtil.numberLocale,
                                            // which is US in this branch, and the port stores the
                                            // text NumberUtil.format produces with the display
                                            // format rather than the raw token.
                                            double quantity = NumberUtil.parseDouble(quantite, NumberUtil.numberLocale);
                                            String quantityString = NumberUtil.format(quantity, 8, NumberUtil.displayFormat);
                                            port.setQuantity(quantityString);

                                        }
                                        else
                                        {
                                            int gain = 0;
                                            // Marked ports must be HxPort instances, otherwise
                                            // this cast throws ClassCastException.
                                            HxPort port2 = (HxPort) port;
                                            key = NumberUtil.extractValue(stringTokenizer1
                                                .nextToken());
                                            port2.name = key;
                                            if ((stringTokenizer1.hasMoreTokens()))
                                            {
                                                key = NumberUtil.extractValue(stringTokenizer1
                                                    .nextToken());
                                                // A gain of exactly 255 paints the marker of the
                                                // parent node's figure red; any other value, or no
                                                // gain token at all, leaves the marker as it is.
                                                gain = NumberUtil.parseInt(key);
                                                if (gain == 255)
                                                {
                                                    ValdatecNode parentNode = (ValdatecNode) port2
                                                            .getParentNode();
                                                    ((FigValdatec) ((ValdatecNode) parentNode).fig).marker
                                                            .setLineColor(Color.red);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The node enters the model only after all its ports are set, and
                                // its figure is kept for the final selection.
                                valdatecGraphModel.addNode(loadedNode);
                                loadedFigs.addElement((loadedNode).fig);

                                // Each created block must have a port named outlet; when that port
                                // has a name, a presentation on the perspective's layer is made
                                // and its name text shows that name.
                                st = loadedNode.getPortByName("outlet").getName();
                                if (st != null)
                                {
                                    fig = (FigValdatec) loadedNode
                                            .makePresentation(layerPerspective);
                                    fig.nameText.setText(st);
                                }
                            }
                            else
                            {
                                // Unknown kind: the message names the kind and the file version.
                                // The fuel flag is then skipped and the port count read, so that
                                // the same number of port lines can be discarded; a count of 3
                                // consumes 3 lines and the next readLine lands on the next block.
                                String s0 = bundle.getString("Le_composant");
                                s0 += blockType;
                                s0 += bundle.getString("mess_280");
                                s0 += "\n";
                                s0 += bundle.getString("mess_281");
                                s0 += NumberUtil.format(NumberUtil.fileVersion);
                                JOptionPane.showMessageDialog(AppState.frame, s0);
                                stringTokenizer1.nextToken();

                                String key0 = NumberUtil.extractValue(stringTokenizer1.nextToken());
                                int nbPorts = NumberUtil.parseInt(key0);

                                for (int k = 0; k < nbPorts; k++)
                                {
                                    bufferedReader.readLine();
                                    currentLine++;
                                }
                            }
                        }

                        // Link section header: the second token is the link count, held in
                        // blockCount from here on.
                        st = bufferedReader.readLine();
                        currentLine++;
                        stringTokenizer1 = new StringTokenizer(st, "\t");
                        stringTokenizer1.nextToken();
                        blockCount = NumberUtil.parseInt(stringTokenizer1.nextToken());

                        for (int linkIndex = 0; linkIndex < blockCount; linkIndex++)
                        {
                            st = bufferedReader.readLine();
                            currentLine++;
                            stringTokenizer1 = new StringTokenizer(st, "\t");
                            // Link line layout: kind, name and port of the first end, then the
                            // same three for the second end.
                            String type1 = stringTokenizer1.nextToken();
                            String name1 = stringTokenizer1.nextToken();

                            String port1 = stringTokenizer1.nextToken();
                            String type2 = stringTokenizer1.nextToken();
                            String name2 = stringTokenizer1.nextToken();
                            String port2 = stringTokenizer1.nextToken();

                            // Both endpoints name blocks created above, matched by name and type;
                            // a link to a block that was not created (unknown kind) is skipped.
                            // Links are resolved only after every block exists, which is why they
                            // follow the block section.
                            ValdatecNode node1 = valdatecGraphModel.findNodeByAltKey(
                                name1, type1,
                                (LayerPerspective) diagramEditor
                                        .getLayerManager().getActiveLayer());
                            ValdatecNode node2 = valdatecGraphModel.findNodeByAltKey(
                                name2, type2,
                                (LayerPerspective) diagramEditor
                                        .getLayerManager().getActiveLayer());
                            if (node1 == null || node2 == null)
                                continue;
                            // Ports are looked up on each node by the names in the file and joined
                            // in the model.
                            valdatecGraphModel.connect(node1.getPortByName(port1), node2.getPortByName(port2));
                        }
                    }                                 //fin try
                    catch (IOException e)
                    {
                        String errorMessage = bundle.getString("fich_data_mal_conf");
                        errorMessage = errorMessage + "\n" + e.toString();
                        errorMessage = errorMessage + "\n" + bundle.getString("Fichier") + ": " + schemaFile.getName() + "; " + bundle.getString("ligne_de_donnees_") + NumberUtil.format(currentLine);
                        JOptionPane.showMessageDialog(
                            AppState.frame, errorMessage);
                        e.printStackTrace();
                    }

                    // After a "Univ" load, every diagram node except Utility, Balance and Text
                    // (case-insensitive) must have a figure whose name matches a figure label in
                    // the exergy structure. Any miss is printed and reported once in a dialog.
                    // This check runs even after a read error was reported, and finds nothing to
                    // compare when the diagram editor was never opened.
                    Vector bvector1 = DiagramContext.graphModel == null ? new Vector()
                            : DiagramContext.graphModel.getNodes();            // diagram nodes

                    Vector bvector2 = AppState.graphModel.getNodes();        // exergy structure nodes

                    // Figure labels of the exergy structure; duplicate labels collapse and later
                    // lookups are exact and case-sensitive.
                    Set<String> lSet = new HashSet<String>();
                    ValdatecNode block2;

                    for (int i = 0; i < bvector2.size(); i++)
                    {
                        block2 = (ValdatecNode) bvector2.elementAt(i);

                        // Labels are taken from each structure node's figure on the current
                        // editor's active layer.
                        FigValdatec fig = (FigValdatec) block2.presentationFor((LayerPerspective) diagramEditor.getLayerManager().getActiveLayer());
                        st2 = fig.getLabel();
                        lSet.add(st2);
                    }

                    System.out.println("\n--- Consistency Analysis between diagram and exergy structure ---");
                    boolean isIdentical = true;

                    for (int i = 0; i < bvector1.size(); i++)
                    {
                        // Diagram nodes belong to the diag package's own node type, distinct from
                        // the ValdatecNode used in the rest of this file.
                        app.diag.ValdatecNode exchangeBlock = (app.diag.ValdatecNode) bvector1
                                .elementAt(i);
                        String st1 = exchangeBlock.getDisplayName();
                        // The skip test uses the node's display name, while the match below uses
                        // its figure's name.
                        if (!((st1.equalsIgnoreCase("Utility"))
                                || ((st1.equalsIgnoreCase("Balance")) || st1
                                .equalsIgnoreCase("Text"))))
                        {
                            ValdatecFig fig = (ValdatecFig) exchangeBlock
                                    .presentationFor((LayerPerspective) diagramEditor
                                            .getLayerManager()
                                            .getActiveLayer());
                            st2 = fig.getName();
                            if (lSet.contains(st2))
                            {
                                System.out.println("[OK] " + st2 + " found.");
                            }
                            else
                            {
                                System.out.println("[ALERT] Missing Component : " + st2 + " (Type : " + st1 + ")");
                                isIdentical = false;
                            }
                        }
                    }
                    System.out.println("\nComparison success:" + isIdentical + "\n");
                    if (!isIdentical)
                    {
                        JOptionPane.showMessageDialog(AppState.frame, bundle.getString("ExergyStructureNotConsistent"));
                    }

                }
                else      // Process language-dependent schema file
                {
                    try
                    {
                        // Language-dependent files are matched by label and by key rather than by
                        // kind code and alternate key.
                        valdatecGraphModel = (ValdatecGraphModel) diagramEditor
                                .getGraphModel();
                        String warning = bundle.getString("langue_differe");
                        warning += languageCode;
                        warning += bundle.getString("langue_differe2");
                        warning += NumberUtil.language;
                        warning += bundle.getString("langue_differe3");
                        // The warning is built first but shown only when the codes differ. A true
                        // result from confirm, whose first button is Quitter, throws
                        // LanguageFileException; its handler only prints it, so the steps after
                        // this branch still close the file and build the frame from the model as
                        // it stands.
                        if (!NumberUtil.language.equals(languageCode))
                        {
                            String button1 = bundle.getString("Quitter");
                            String button2 = bundle.getString("Continuer");
                            String warningTitle = bundle.getString("Abandon_?");
                            if (NumberUtil.confirm(
                                    AppState.frame,
                                    button1, button2,
                                    warningTitle, warning))
                                throw new LanguageFileException(
                                        languageCode);
                        }

                        // Same line counting as in the Univ branch: two header lines already read.
                        int currentLine = 2;
                        try
                        {
                            st = bufferedReader.readLine();
                            currentLine++;
                            stringTokenizer1 = new StringTokenizer(st, "\t");
                            panelWidth = 2000;
                            panelHeight = 1000;
                            if (stringTokenizer1.hasMoreTokens())
                            {
                                st2 = NumberUtil.extractValue(stringTokenizer1.nextToken());
                                panelWidth = NumberUtil.parseInt(st2);
                            }
                            if (stringTokenizer1.hasMoreTokens())
                            {
                                st2 = NumberUtil.extractValue(stringTokenizer1.nextToken());
                                panelHeight = NumberUtil.parseInt(st2);
                            }
                            st = bufferedReader.readLine();
                            currentLine++;
                            stringTokenizer1 = new StringTokenizer(st, "\t");
                            stringTokenizer1.nextToken();
                            int blockCount = NumberUtil.parseInt(stringTokenizer1
                                    .nextToken());

                            for (int blockIndex = 0; blockIndex < blockCount; blockIndex++)
                            {
                                st = bufferedReader.readLine();
                                currentLine++;
                                stringTokenizer1 = new StringTokenizer(st, "\t");
                                String blockType = stringTokenizer1.nextToken();
                                String name = stringTokenizer1.nextToken();
                                String key = NumberUtil.extractValue(stringTokenizer1
                                    .nextToken());
                                loadedCount = NumberUtil.parseInt(key);
                                key = NumberUtil.extractValue(stringTokenizer1.nextToken());
                                int x = NumberUtil.parseInt(key);
                                key = NumberUtil.extractValue(stringTokenizer1.nextToken());
                                int y = NumberUtil.parseInt(key);

                                // Nodes here are created from the label rather than the kind code;
                                // none of the Univ named entries are read, and AppState.blocks
                                // stays empty.
                                loadedNode = AppState.createNodeByLabel(name, blockType, new Rectangle(
                                    x, y, 100, 100));
                                if (loadedNode != null)
                                {
                                    loadedNode.setInstanceNumber(loadedCount);
                                    loadedNode.initialize(null);
                                    FigValdatec fig = (FigValdatec) loadedNode
                                            .presentationFor((LayerPerspective) diagramEditor
                                                    .getLayerManager()
                                                    .getActiveLayer());
                                    fig.valueText.setText(name);
                                    key = NumberUtil.extractValue(stringTokenizer1
                                        .nextToken());
                                    loadedNode.fuelEnabled = (NumberUtil.parseBoolean(key));
                                    key = NumberUtil.extractValue(stringTokenizer1
                                        .nextToken());
                                    int portNumber = NumberUtil.parseInt(key);
                                    if ((stringTokenizer1.hasMoreTokens()))
                                    {
                                        st2 = NumberUtil.extractValue(stringTokenizer1
                                                .nextToken());
                                        fig.showValue = NumberUtil.parseBoolean(st2);
                                    }
                                    int portQuantity = ((ValdatecNode) loadedNode)
                                            .getPorts().size();
                                    // Same port-count comparison as in the Univ branch; port lines
                                    // are still read by the file's count.
                                    if (portQuantity != portNumber)
                                    {
                                        if ((!(loadedNode instanceof ExchNode))
                                                && (!(loadedNode instanceof ComponentInterface)))
                                        {
                                            String s0 = bundle
                                                    .getString("mess_282");
                                            JOptionPane.showMessageDialog(
                                                    AppState.frame, s0);

                                        }
                                        else
                                            portQuantity--;
                                    }
                                    if (fig instanceof TextFig)
                                    {
                                        // In this format colour index, size index and font name
                                        // are positional trailing tokens, each optional; a missing
                                        // one leaves that setting of the figure unchanged.
                                        if (stringTokenizer1.hasMoreTokens())
                                        {
                                            key = NumberUtil.extractValue(stringTokenizer1
                                                .nextToken());
                                            int indCouleur = NumberUtil.parseInt(key);
                                            fig.valueText
                                                    .setTextColor(color[indCouleur]);
                                        }
                                        if (stringTokenizer1.hasMoreTokens())
                                        {
                                            key = NumberUtil.extractValue(stringTokenizer1
                                                .nextToken());
                                            int indTaille = NumberUtil.parseInt(key);
                                            fig.valueText
                                                    .setFontSize(NumberUtil
                                                            .parseInt(fontSize[indTaille]));
                                        }
                                        if (stringTokenizer1.hasMoreTokens())
                                        {
                                            key = NumberUtil.extractValue(stringTokenizer1
                                                .nextToken());

                                            boolean fontTrouvee = false;
                                            for (int j = 0; j < fontName.length; j++)
                                            {
                                                if (key.equals(fontName[j]))
                                                {
                                                    fontTrouvee = true;
                                                    break;
                                                }
                                            }
                                            if (fontTrouvee)
                                                fig.valueText
                                                        .setFontFamily(key);
                                            else
                                                fig.valueText
                                                        .setFontFamily("SansSerif");
                                        }
                                    }
                                    // One port line is read per port counted in the file.
                                    for (int portPosition = 0; portPosition < portNumber; portPosition++)
                                    {
                                        // Same port-line layout as in the Univ branch.
                                        st = bufferedReader.readLine();
                                        currentLine++;
                                        stringTokenizer1 = new StringTokenizer(st, "\t");
                                        String portName = stringTokenizer1
                                                .nextToken();
                                        ValdatecPort port = loadedNode
                                                .getPortByName(portName);
                                        key = NumberUtil.extractValue(stringTokenizer1
                                            .nextToken());
                                        port.isSource = NumberUtil.parseBoolean(key);
                                        key = NumberUtil.extractValue(stringTokenizer1
                                            .nextToken());
                                        port.isLinked = NumberUtil.parseBoolean(key);

                                        if (!port.isLinked)
                                        {
                                            key = NumberUtil.extractValue(stringTokenizer1
                                                .nextToken());
                                            port.isMarked = NumberUtil.parseBoolean(key);
                                            if (!port.isMarked)
                                            {
                                                port
                                                        .setName(stringTokenizer1
                                                                .nextToken());
                                                port.setLabel(stringTokenizer1
                                                        .nextToken());
                                                String quantity = stringTokenizer1
                                                        .nextToken();
                                                // The quantity token is stored exactly as written,
                                                // with no locale parsing or reformatting.
                                                port.setQuantity(quantity);

                                            }
                                            else
                                            {
                                                int gain = 0;
                                                HxPort port2 = (HxPort) port;
                                                key = NumberUtil.extractValue(stringTokenizer1
                                                    .nextToken());
                                                port2.name = key;
                                                if ((stringTokenizer1.hasMoreTokens()))
                                                {
                                                    key = NumberUtil.extractValue(stringTokenizer1
                                                        .nextToken());
                                                    gain = NumberUtil.parseInt(key);
                                                    // Same 255 rule as the Univ branch, but here the
                                                    // parent must be an ExchNode and its figure an
                                                    // ExchangeFig, or the casts throw
                                                    // ClassCastException.
                                                    if (gain == 255)
                                                    {
                                                        ValdatecNode parentNode = (ExchNode) port2
                                                                .getParentNode();
                                                        ((FigValdatec) (ExchangeFig) parentNode.fig)
                                                                .marker
                                                                .setLineColor(Color.red);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // As in the Univ branch, the node joins the model once its
                                    // ports are set, and its figure is kept for the final
                                    // selection.
                                    valdatecGraphModel.addNode(loadedNode);
                                    loadedFigs.addElement((loadedNode).fig);

                                    st = loadedNode.getPortByName("outlet").getName();
                                    if (st != null)
                                    {
                                        FigValdatec figMain = (FigValdatec) loadedNode
                                                .makePresentation(layerPerspective);
                                        figMain.nameText.setText(st);
                                    }
                                }
                                else
                                {
                                    String s0 = bundle.getString("Le_composant");
                                    s0 += blockType;
                                    s0 += bundle.getString("mess_280");
                                    s0 += "\n";
                                    s0 += bundle.getString("mess_281");
                                    s0 += NumberUtil.format(NumberUtil.fileVersion);
                                    JOptionPane.showMessageDialog(
                                        AppState.frame, s0);
                                    // Unknown kind: the fuel flag is skipped and the declared port
                                    // lines are discarded so the next block line is read in step.
                                    stringTokenizer1.nextToken();

                                    String key0 = NumberUtil.extractValue(stringTokenizer1
                                        .nextToken());
                                    int nbPorts = NumberUtil.parseInt(key0);
                                    for (int k = 0; k < nbPorts; k++)
                                    {
                                        bufferedReader.readLine();
                                        currentLine++;
                                    }
                                }
                            }

                            // Link section header, laid out as in the Univ branch.
                            st = bufferedReader.readLine();
                            currentLine++;
                            stringTokenizer1 = new StringTokenizer(st, "\t");
                            stringTokenizer1.nextToken();
                            blockCount = NumberUtil.parseInt(stringTokenizer1.nextToken());

                            for (int linkIndex = 0; linkIndex < blockCount; linkIndex++)
                            {
                                st = bufferedReader.readLine();
                                currentLine++;
                                stringTokenizer1 = new StringTokenizer(st, "\t");
                                String type1 = stringTokenizer1.nextToken();
                                String name1 = stringTokenizer1.nextToken();

                                String port1 = stringTokenizer1.nextToken();
                                String type2 = stringTokenizer1.nextToken();
                                String name2 = stringTokenizer1.nextToken();
                                String port2 = stringTokenizer1.nextToken();

                                // Ends are found by key here, where the Univ branch uses the
                                // alternate key.
                                ValdatecNode node1 = valdatecGraphModel.findNodeByKey(
                                    name1, type1,
                                    (LayerPerspective) diagramEditor
                                            .getLayerManager().getActiveLayer());
                                ValdatecNode node2 = valdatecGraphModel.findNodeByKey(
                                    name2, type2,
                                    (LayerPerspective) diagramEditor
                                            .getLayerManager().getActiveLayer());
                                // A link to a block that was not created (unknown kind) is skipped.
                                if (node1 == null || node2 == null)
                                    continue;
                                valdatecGraphModel.connect(node1
                                        .getPortByName(port1), node2
                                        .getPortByName(port2));
                            }
                        }                                 //fin try
                        catch (IOException e)
                        {
                            // Same report as the Univ branch: message, exception text, file name
                            // and the count of lines read.
                            String errorMessage = bundle.getString("fich_data_mal_conf");
                            errorMessage = errorMessage + "\n" + e.toString();
                            errorMessage = errorMessage + "\n" + bundle.getString("Fichier") + ": " + schemaFile.getName() + "; " + bundle.getString("ligne_de_donnees_") + NumberUtil.format(currentLine);
                            JOptionPane.showMessageDialog(
                                AppState.frame, errorMessage);
                            e.printStackTrace();
                        }                                 //fin catch
                    }
                    catch (LanguageFileException langException)
                    {
                        langException.printStackTrace();
                    }                 //fin catch LanguageFileException
                }

                // The readers are closed here on the normal path. On any other path the finally
                // block below closes them.
                bufferedReader.close();
                inputStreamReader.close();

                // A new Diagram over the same graph model and perspective is wrapped in a fresh
                // DiagramEditor and StructFrame with the palette toolbar and a 750 by 550 frame.
                Diagram nvD = null;

                nvD = new Diagram("bidon", valdatecGraphModel, layerPerspective);
                DiagramEditor loadedDiagram = new DiagramEditor(nvD);
                Globals.showStatus("Read " + dir + file);

                StructFrame oldFrame = (StructFrame) (diagramEditor
                        .findFrame());

                StructFrame loadedSchemaFrame = new StructFrame(
                    "Diagramme du fichier " + dir + file, loadedDiagram);

                loadedSchemaFrame.setToolBar(new ValdatecPalette());
                loadedSchemaFrame.setBounds(10, 10, 750, 550);

                // DEBUT GETSIZE
                Object panelDimensionArgument;
                // A Dimension given as the "dimension" command argument replaces that size; any
                // other value, or none, keeps 750 by 550.
                if ((panelDimensionArgument = getArg("dimension")) instanceof Dimension)
                {
                    Dimension dim = (Dimension) panelDimensionArgument;
                    loadedSchemaFrame.setSize(dim);
                }
                // FIN GETSIZE
                AppState.dirty = true;
                AppState.structDir = dir;
                AppState.lastOpenedPath = file;

                // Saving is enabled through both enableSaveItem and the save item itself.
                AppState.frame.enableSaveItem();

                // The figures created by this load become the selection in the original editor.
                diagramEditor.getSelectionManager().select(loadedFigs);
                AppState.modified = false;
                // The window title combines the bundle's title text, the "Fichier" label and the
                // full path.
                AppState.frame.setTitle(bundle.getString("prod_struct_edit") + "  " + bundle.getString("Fichier") + "  " + dir + file);
                AppState.frame.saveItem.setEnabled(true);
            }                 //fin try open
            catch (WrongFileTypeException e1)
            {
                // A wrong type is reported with the exception text alone, since no data line has
                // been read yet.
                String errorMessage = bundle.getString("fich_data_mal_conf");
                errorMessage = errorMessage + "\n" + e1.toString();
                JOptionPane.showMessageDialog(AppState.frame,
                        errorMessage);
                e1.printStackTrace();
            }                         //fin catch
            catch (IOException e)
            {
                String errorMessage = bundle.getString("fich_data_mal_conf");
                errorMessage = errorMessage + "\n" + e.toString();
                errorMessage = errorMessage + "\n" + bundle.getString("Fichier") + ": " + schemaFile.getName();
                JOptionPane.showMessageDialog(AppState.frame, errorMessage);
                e.printStackTrace();
            }                             //fin catch
            finally
            {
                // Closing the BufferedReader also closes the reader and stream it wraps; when only
                // the FileInputStream exists it is closed alone. Closing readers already closed on
                // the normal path has no effect.
                try
                {
                    if (bufferedReader != null)
                        bufferedReader.close();
                    else if (fileInputStream != null)
                        fileInputStream.close();
                }
                catch (IOException closeException)
                {
                    closeException.printStackTrace();
                }
                AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            // The status ends on the "Read" text even when reading failed.
            Globals.showStatus("Read " + dir + file);
        }         //fin if (file !=null)
        // Runs even when no file was chosen, and then applies the panel size left by an earlier
        // call on this instance, or zero on the first.
        AppState.setDrawingSize3(panelWidth, panelHeight);

        //replace the hourglass on the cursor by the default cursor.
        AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // Accepts every file: both branches return true, so the filterPattern argument never narrows
    // the list; each call only logs the directory and name.
    public final boolean accept(File dir, String name)
    {
        System.out.println("checking: " + dir + " " + name);
        if (containsArg("filterPattern"))
        {
            return true;
        }
        return true;
    }

    // Opening cannot be undone; the call only logs that fact.
    public final void undoIt()
    {
        System.out.println("Undo does not make sense for CmdOpen");
    }
}
