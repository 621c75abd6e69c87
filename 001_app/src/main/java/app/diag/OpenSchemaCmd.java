/*
 * Loads a tab-separated schema text file into the current diagram editor, replacing the editor's
 * contents if the user confirms. doIt picks the file through a file dialog, or takes it from
 * DiagramContext when DiagramContext.loading is set. It then reads lines in a fixed order: a
 * header line, a language and edition line, a size line, a node count line, one line per node
 * followed by that node's port lines, and an edge count line followed by one line per edge. The
 * edition field chooses between two readers that share this layout but differ in how nodes are
 * created and looked up, whether import values and container sizes appear, and how port counts are
 * parsed. Results land in the editor's graph model and in static DiagramContext and NumberUtil
 * fields that other code shares.
 */
package app.diag;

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
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;

import editor.util.LanguageFileException;
import editor.util.NumberUtil;
import editor.util.WrongFileTypeException;

/**
 * Serves as the open command and as the FilenameFilter handed to its own FileDialog. The instance
 * fields are working state for one doIt call, and most of them are reset near its start.
 */
public final class OpenSchemaCmd extends Cmd implements FilenameFilter {
    
    /**
     * Shared by every instance and loaded once, when the class initialises, with NumberUtil's
     * bundle name and locale. Every dialog text and the command label come from keys in this
     * bundle, so a missing key makes getString throw MissingResourceException.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    /**
     * Holds the optional second tab field of the header line, or "" when that field is absent. It
     * is copied into DiagramContext.diagramName.
     */
    private String schemaName;
    /**
     * Set to null at the start of each load, then cast from the editor's graph model in whichever
     * branch runs. The branch uses it for addNode, node lookup and connect, and it is also passed
     * to the new Diagram.
     */
    private ValdatecGraphModel graphModel;
    /**
     * Copied from DiagramContext.diagramEditor on each doIt. It supplies the layer contents to
     * clear, the active layer for presentations and lookups, the dialog's parent frame and the
     * selection manager.
     */
    private DiagramEditor editor;
    /**
     * Collects the presentation of each node created during this load, so that all of them can be
     * selected together once reading ends.
     */
    private Vector loadedNodes;
    /**
     * Copied from DiagramContext.perspective on each doIt. It is used for the outlet presentation
     * and for the new Diagram, while figures and lookups use the editor's active layer instead.
     */
    private LayerPerspective perspective;
    
    /**
     * A title node's colour field is an index into this array, valid from 0 to 9. For example, a
     * colour field of 2 gives red. An index outside that range makes the array access throw
     * ArrayIndexOutOfBoundsException.
     */
    private Color[] colorPalette = {Color.black, Color.blue, Color.red, Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray};

    /**
     * Reset to 2000 by both readers before the size line is parsed, so a size line with no fields
     * gives a 2000 by 1000 drawing.
     */
    private int defaultWidth = 2000;
    /**
     * Reset to 1000 by both readers in the same way as the width, and used only if the size line
     * has no second field.
     */
    private int defaultHeight = 1000;
    /**
     * A title node's size field is an index into this array, and the chosen string is parsed back
     * to an int. For example, 3 selects "18" and gives font size 18. Valid indexes run from 0 to
     * 5.
     */
    private String[] fontSizeNames = {"10", "12", "14", "18", "20", "24"};
    /**
     * Filled once per instance from the AWT toolkit's font list. A title font name read from a
     * file is kept only if it matches one of these entries exactly.
     */
    private String[] fontFamilies;
    

    /**
     * Builds the command with its localised label and records a filterPattern argument that accept
     * tests for.
     */
    public OpenSchemaCmd() {
        super(messages.getString("Ouvrir"));
        setArg("filterPattern", "*.pgml");
        // Toolkit.getFontList is deprecated in AWT and returns logical font names. Reading it here
        // means the list is fetched once and not once per title node.
        fontFamilies = Toolkit.getDefaultToolkit().getFontList();
    }
    
    /**
     * Runs one complete load. It clears the editor, chooses the file, parses it with the reader
     * that matches its edition, then builds a diagram, updates DiagramContext and selects the
     * loaded nodes. Parse errors are reported in dialogs instead of being thrown. The outer try
     * and finally put the cursor back whichever way the method ends, including the early returns
     * in the reader branches.
     */
    public final void doIt() {
        String fileName, directory;
        
        // The wait cursor is set before any work, so that modal dialogs raised during the load
        // appear while it is showing.
        DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
        
        // Taking the editor and perspective from DiagramContext on each call keeps the command in
        // step with whichever editor is current, not the one that existed when the command was
        // built.
        editor = DiagramContext.diagramEditor;
        perspective = DiagramContext.perspective;
        
        //delete all existing elements
        Vector v = editor.getLayerManager().getContents();
        // The user is asked only when the current layer has contents. If the user declines,
        // nothing is deleted and the file's nodes are added to the existing drawing.
        if (v.size() > 0) {
            boolean del = NumberUtil.confirm(DiagramContext.schemaFrame, messages.getString("OK"), messages.getString("Non"), messages.getString("ATTENTION"), messages.getString("Eff_schema"));
            if (del) {
                // Deletion goes through the selection manager: everything is selected, then the
                // selection is deleted as a whole.
                editor.getSelectionManager().select(v);
                editor.getSelectionManager().delete();
            }
        }
        // A new list for each load, so that the final selection covers only nodes from this file.
        loadedNodes = new Vector();
        graphModel = null;
        
        // When DiagramContext.loading is set, the file was chosen elsewhere and no dialog opens.
        // The directory and name are taken from the same DiagramContext fields that a successful
        // load writes at its end.
        if (!DiagramContext.loading) {
            //choose a file with the file dialog
            FileDialog fd = new FileDialog(editor.findFrame(), messages.getString("Ouvrir"), FileDialog.LOAD);
            // The dialog calls back into accept for each candidate file.
            fd.setFilenameFilter(this);
            fd.setDirectory(DiagramContext.schemaDir);
            // The dialog is modal, so show returns only after the user picks a file or cancels. On
            // cancel, getFile returns null.
            fd.show();
            
            fileName = fd.getFile();
            directory = fd.getDirectory();
            // The last directory is recorded before the cancel check, so it is stored even when no
            // file is opened.
            Globals.setLastDirectory(directory);
        }
        else {
            fileName = DiagramContext.fileName;
            directory = DiagramContext.schemaDir;
        }
        
        // if(fileName == null), the dialog was cancelled
        if (fileName != null) {
            // Built from the directory and name, and used both to open the stream and to name the
            // file in error messages.
            File schemaFile = new File(directory, fileName);
            
            Globals.showStatus("Reading " + directory + fileName + "...");
            BufferedReader lnr = null;
            
            try {
                String s;
                StringTokenizer st;
                // The file is decoded as UTF-8 whatever the platform's default charset is, so
                // labels with accented characters read the same on every machine.
                InputStreamReader fr = new InputStreamReader(new FileInputStream(schemaFile), "UTF-8");
                lnr = new BufferedReader(fr);
                
                //read the title line => header;type;version, title, note
                s = lnr.readLine();
                
                // The first tab field holds sub-fields separated by semicolons. For example, in a
                // first field "X;schema;1.4" the first sub-field is skipped, fileType becomes
                // "schema" and the version becomes 1.4. The remaining tab fields are the title and
                // the note.
                st = new StringTokenizer(s, "\t");
                s = st.nextToken();
                StringTokenizer st1 = new StringTokenizer(s, ";");
                String fileType = "schema";
                // A file whose header has no version sub-field is treated as version 1.3. The
                // value is static in NumberUtil and is later shown in the message for unknown node
                // types.
                NumberUtil.fileVersion = 1.3;
                st1.nextToken();//skip the first field
                if(st1.hasMoreTokens()) {
                    fileType = st1.nextToken();
                }
                if(st1.hasMoreTokens()) {
                    String sVersion = st1.nextToken();
                    sVersion = NumberUtil.cleanToken(sVersion);
                    NumberUtil.fileVersion = NumberUtil.parseDouble(sVersion);
                }
                
                // Any type other than "schema", such as another document kind, closes the reader
                // here and throws. The outer catch then shows the message, and the finally block
                // closes the reader again, which has no effect on an already closed reader.
                if (!fileType.equals("schema")) {
                    lnr.close();
                    fr.close();
                    throw new WrongFileTypeException("schema", fileType, directory + fileName);
                    
                }
                
                // The title is optional. Without it the schema name is an empty string.
                if (st.hasMoreTokens())
                    schemaName = st.nextToken();
                else schemaName = "";
                
                DiagramContext.diagramName = schemaName;
                
                // The note is optional in the same way and becomes DiagramContext.description.
                if (st.hasMoreTokens())
                    DiagramContext.description = st.nextToken();
                else DiagramContext.description = "";
                
                //read the second line => language; edition
                s = lnr.readLine();
                // The second line must hold both a language and an edition. nextToken throws
                // NoSuchElementException when a field is missing, and the catch blocks in this
                // method do not handle that exception.
                st = new StringTokenizer(s, "\t");
                String sLanguage = st.nextToken();
                sLanguage = NumberUtil.cleanToken(sLanguage);
                String sEdition = st.nextToken();
                sEdition = NumberUtil.cleanToken(sEdition);
                
                // The edition must equal "Univ" exactly after cleaning. Universal files create
                // nodes by key, may carry import values, apply container sizes, parse port counts
                // in the US locale and match edges by node name. Every other edition is read as a
                // language file.
                if (sEdition.equals("Univ")) {
                    //this is a universal schema file, its numbers are read in the US locale
                    Locale fileLocale = Locale.US;
                    // Counts lines read so far, starting at 2 for the two header lines. Each later
                    // readLine adds one, so the error message reports the last line reached. For
                    // example, a failure while reading the first node line reports 5.
                    int lines = 2;
                    
                    try {
                        // The editor's graph model has to be a ValdatecGraphModel, or this cast
                        // throws ClassCastException.
                        graphModel = (ValdatecGraphModel)editor.getGraphModel();
                        
                        //form width and height
                        s = lnr.readLine();
                        lines++;
                        
                        // Width comes first, then height. Both are optional, and each is cleaned
                        // before it is parsed.
                        st = new StringTokenizer(s, "\t");
                        
                        defaultWidth = 2000;
                        defaultHeight = 1000;
                        
                        if (st.hasMoreTokens()) {
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            defaultWidth = NumberUtil.parseInt(s);
                        }
                        
                        if (st.hasMoreTokens()) {
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            defaultHeight = NumberUtil.parseInt(s);
                        }
                        
                        //read the schema nodes line => integer, node count
                        s = lnr.readLine();
                        lines++;
                        
                        // The first field is a caption and is ignored. The node count in the
                        // second field is required and, unlike most fields, is parsed without
                        // cleanToken.
                        st = new StringTokenizer(s, "\t");
                        
                        st.nextToken();//'... nodes count'
                        s = st.nextToken();
                        int nodeCount = NumberUtil.parseInt(s);
                        
                        // The optional third field on the count line tells whether node lines
                        // carry seven import values between y and the circular flag.
                        boolean thisFileHasImportFlag = false;
                        if (st.hasMoreTokens()) {
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            thisFileHasImportFlag = NumberUtil.parseBoolean(s);
                        }
                        
                        ValdatecFig thoptfig;
                        ValdatecNode thNode;
                        // Each pass reads one node line and then the number of port lines that
                        // line declares, so the node count has to match the file exactly or later
                        // lines will be read as the wrong kind.
                        for (int i = 0; i < nodeCount; i++) {
                            //read the node's line => nodeType, nodeLabel, number, x, y
                            s = lnr.readLine();
                            lines++;
                            
                            st = new StringTokenizer(s, "\t");
                            
                            // Type, label, number, x and y are positional and required on every
                            // node line, whether the type is known or not.
                            String nodeType = st.nextToken();
                            String nodeLabel = st.nextToken();
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            int number = NumberUtil.parseInt(s);
                            
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            int x = NumberUtil.parseInt(s);
                            
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            int y = NumberUtil.parseInt(s);
                            //create the node from its type
                            thNode = DiagramContext.createNodeFromKey(nodeLabel, nodeType, new Rectangle(x, y, 100, 100));
                            
                            if (thNode != null) {
                                // The number is set before initialize(null) runs, and the
                                // presentation is fetched only afterwards from the editor's active
                                // layer.
                                thNode.setNumber(number);
                                thNode.initialize(null);
                                //setting the label
                                thoptfig = (ValdatecFig)thNode.presentationFor(((LayerPerspective)editor.getLayerManager().getActiveLayer()));
                                (thoptfig).nameText.setText(nodeLabel);

                                //skip the seven import values
                                if (thisFileHasImportFlag)
                                    if (!((thoptfig instanceof ContainerFig) || (thoptfig instanceof TitleFig) || (thoptfig instanceof SummaryNode)))
                                        for (int c = 0; c < 7; c++) {
                                            s = st.nextToken();
                                            s = NumberUtil.cleanToken(s);
                                            int imp = NumberUtil.parseInt(s);
                                        }
                                
                                //setting the grid x and y
                                if (thoptfig instanceof ContainerFig) {
                                    ((ContainerFig)thoptfig).gridX = x;
                                    ((ContainerFig)thoptfig).gridY = y;
                                }
                                //setting the circular flag
                                s = st.nextToken();
                                s = NumberUtil.cleanToken(s);
                                thNode.circular = NumberUtil.parseBoolean(s);
                                //read no of ports of existing node
                                s = st.nextToken();
                                s = NumberUtil.cleanToken(s);
                                int nbPorts = NumberUtil.parseInt(s);

                                // Fields are positional. A container or title line that carries
                                // size or style fields must therefore also carry this flip field
                                // before them, or the first of those fields would be read as the
                                // flip flag.
                                if (st.hasMoreTokens()) {//read the flip flag
                                    s = st.nextToken();
                                    s = NumberUtil.cleanToken(s);
                                    thoptfig.flip(NumberUtil.parseBoolean(s));
                                }
                                
                                int nNb = thNode.getPorts().size();
                                // The file's port count and the node's real port count may differ.
                                // Nodes other than ExchNode and PortOwner show a warning. Either
                                // way, one port line is read per port counted in the file, so the
                                // reader stays aligned with what the writer emitted.
                                if(nNb!=nbPorts) {
                                    //error
                                    if((thNode instanceof ExchNode) || (thNode instanceof PortOwner))
                                        nNb--;
                                    else {
                                        // One dialog is shown per mismatched node, and loading
                                        // goes on afterwards.
                                        s = messages.getString("mess_282");
                                        JOptionPane.showMessageDialog(DiagramContext.schemaFrame, s);
                                    }
                                }
                                //read the height and width of a container
                                if (thoptfig instanceof ContainerFig) {
                                    // Height is read before width. Both default to 10. For
                                    // example, trailing fields 300 and 200 give bounds of width
                                    // 200 and height 300 at gridX and gridY.
                                    int ww = 10, hh = 10;
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        hh = NumberUtil.parseInt(s);
                                    }
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        ww = NumberUtil.parseInt(s);
                                    }
                                    
                                    //set the size
                                    ContainerFig fig = (ContainerFig)thoptfig;
                                    // The size is set first, then the full bounds, so the figure
                                    // ends up at the grid origin with the file's dimensions and
                                    // not at the 100 by 100 creation rectangle.
                                    thoptfig.setSize(ww, hh);
                                    Rectangle r = new Rectangle(fig.gridX, fig.gridY, ww, hh);
                                    thoptfig.setBounds(r);
                                }
                                //set for a title node: text color; text size; font
                                if (thoptfig instanceof TitleFig) {
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        // This index selects from colorPalette.
                                        int col = NumberUtil.parseInt(s);
                                        ((ValdatecFig)thoptfig).nameText.setTextColor(colorPalette[col]);
                                    }
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        // This index selects a string from fontSizeNames, which is
                                        // then parsed to the point size.
                                        int sz = NumberUtil.parseInt(s);
                                        ((ValdatecFig)thoptfig).nameText.setFontSize(NumberUtil.parseInt(fontSizeNames[sz]));
                                    }
                                    if (st.hasMoreTokens()) {
                                        //font family
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        // The match is exact and case-sensitive. A font that is
                                        // not installed on this machine falls back to SansSerif,
                                        // so a file written elsewhere still opens.
                                        boolean ok = false;
                                        for (int i1 = 0; i1 < fontFamilies.length; i1++) {
                                            if (s.equals(fontFamilies[i1])) {
                                                ok = true;
                                                break;
                                            }
                                        }
                                        if (ok)
                                            ((ValdatecFig)thoptfig).nameText.setFontFamily(s);
                                        else
                                            ((ValdatecFig)thoptfig).nameText.setFontFamily("SansSerif");
                                    }
                                }
                                //read the ports lines => port: visibility flag; filled flag; selected flag; [sun port: label3; color flag] else: name; label; count
                                for (int c = 0; c < nbPorts; c++) {
                                    s = lnr.readLine();
                                    lines++;
                                    
                                    st = new StringTokenizer(s, "\t");
                                    // The first field names an existing port on the node. The port
                                    // is found by that name, and its fields are then overwritten
                                    // from the line.
                                    s = st.nextToken();
                                    ValdatecPort nextPort = thNode.getPortByName(s);
                                    
                                    // Visible and filled flags are required on every port line.
                                    s = st.nextToken();
                                    s = NumberUtil.cleanToken(s);
                                    boolean isVisible = NumberUtil.parseBoolean(s);
                                    nextPort.visible = isVisible;
                                    
                                    s = st.nextToken();
                                    s = NumberUtil.cleanToken(s);
                                    boolean isFilled = NumberUtil.parseBoolean(s);
                                    nextPort.filled = isFilled;
                                    
                                    // A filled port's line ends after the filled flag. An unfilled
                                    // port adds a selected flag. Unselected ports then carry name,
                                    // label and count. Selected ports must be HxPort instances,
                                    // because of the cast below, and carry label3 plus an optional
                                    // marker.
                                    if (!nextPort.filled) {
                                        // The selected flag is read only for unfilled ports.
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        boolean isSelected = NumberUtil.parseBoolean(s);
                                        nextPort.selected = isSelected;
                                        
                                        if (!nextPort.selected) {
                                            // Name and label are taken as they stand, without
                                            // cleanToken, so surrounding characters in the file
                                            // are kept.
                                            s = st.nextToken();
                                            nextPort.setName(s);
                                            s = st.nextToken();
                                            nextPort.setLabel(s);
                                            s = st.nextToken();
                                            // The port count is parsed in the US locale
                                            // (fileLocale), so a value like "1.5" reads the same
                                            // on any machine. It is then
                                            // re-formatted with format(…, 8, roundingMode),
                                            // so the stored text follows that formatting rather
                                            // than the file's own text.
                                            double vCount = NumberUtil.parseDouble(s, fileLocale);
                                            nextPort.setCount(NumberUtil.format(vCount, 8, NumberUtil.roundingMode));
                                        }
                                        else { //it is a sun port which is selected
                                            // The selected case treats the port as an HxPort. Its
                                            // next field is stored as label3.
                                            HxPort sunPort = (HxPort)nextPort;
                                            s = st.nextToken();
                                            s = NumberUtil.cleanToken(s);
                                            sunPort.label3 = s;
                                            
                                            // An optional trailing value follows. Only the value
                                            // 255 has an effect, and any other number is parsed
                                            // and ignored.
                                            if (st.hasMoreTokens()) {
                                                s = st.nextToken();
                                                s = NumberUtil.cleanToken(s);
                                                int diff = NumberUtil.parseInt(s);
                                                if (diff == 255) {
                                                    //mark the node's circle in red
                                                    thoptfig = (ValdatecFig)((ValdatecNode)sunPort.getParentNode()).presentation;
                                                    thoptfig.circle.setLineColor(Color.red);
                                                }
                                            }
                                        }
                                    }
                                }
                                //add the node to the graph model
                                graphModel.addNode(thNode);
                                // The stored presentation is the one the final selection uses.
                                loadedNodes.addElement(thNode.presentation);
                                //set the outlet label if the outlet port has one
                                ValdatecPort outlet = thNode.getPortByName("outlet");
                                String imp = outlet.getName();
                                if (imp != null) {
                                    thoptfig = (ValdatecFig)thNode.makePresentation(perspective);
                                    thoptfig.outletText.setText(imp);
                                }
                            }
                            else {
                                //unknown node type: warn and skip its port lines
                                s = messages.getString("Le_composant");
                                String msg = s + nodeType;
                                s = messages.getString("mess_280");
                                msg += s + "\n";
                                s = messages.getString("mess_281");
                                msg += s + NumberUtil.format(NumberUtil.fileVersion);
                                
                                // The dialog is modal, so each unknown node stops the load until
                                // the user dismisses it.
                                JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msg);
                                
                                // An unknown type still has type, label, number, x and y consumed
                                // above. This skips any import values and the circular flag. The next field is the
                                // node's port count, used as the number of following port lines to
                                // skip so the reader stays aligned on the next node line.
                                if (thisFileHasImportFlag)
                                    for (int c = 0; c < 7; c++)
                                        st.nextToken();//import value
                                st.nextToken();//circular flag
                                s = st.nextToken();//no of lines to skip
                                s = NumberUtil.cleanToken(s);
                                int count = NumberUtil.parseInt(s);
                                // For example, a skipped node that declares 3 ports consumes the
                                // next three lines unread, and the line counter still advances for
                                // each of them.
                                for (int c = 0; c < count; c++) {
                                    s = lnr.readLine();
                                    lines++;
                                }
                            }
                        }
                        
                        //read the edges line => integer, edges count
                        s = lnr.readLine();
                        lines++;
                        
                        // As on the node count line, the caption field is ignored and the edge
                        // count in the second field is required.
                        st = new StringTokenizer(s, "\t");
                        st.nextToken(); //label
                        s = st.nextToken();
                        int edgeCount = NumberUtil.parseInt(s);
                        // Each edge line has six required fields: type, node and port for the
                        // output side, then the same three for the input side.
                        for (int i = 0; i < edgeCount; i++) {
                            //read the edge's line => nodeType, nodeLabel, outputPortNo, nodeType, nodeLabel, inputPortNo
                            s = lnr.readLine();
                            lines++;

                            st = new StringTokenizer(s, "\t");
                            String tut, partNr, portNo;
                            String oTut, oNr, oPortNr;
                            
                            // In this branch the node fields are matched against node names
                            // together with the type. The language reader matches them against
                            // labels instead.
                            tut = st.nextToken();
                            partNr = st.nextToken();
                            portNo = st.nextToken();
                            oTut = st.nextToken();
                            oNr = st.nextToken();
                            oPortNr = st.nextToken();
                            
                            // The first three fields give the output side, called master. The last
                            // three give the input side, called slave. An edge whose node was
                            // not loaded is skipped.
                            ValdatecNode masterNode = graphModel.findNodeByNameInPerspective(partNr, tut, ((LayerPerspective)editor.getLayerManager().getActiveLayer()));
                            ValdatecNode slaveNode = graphModel.findNodeByNameInPerspective(oNr, oTut, ((LayerPerspective)editor.getLayerManager().getActiveLayer()));
                            if (masterNode == null || slaveNode == null)
                                continue;
                            // Ports are found by the names in the file. connect is called with the
                            // results whether or not a port of that name exists.
                            ValdatecPort masterPort = masterNode.getPortByName(portNo);
                            ValdatecPort slavePort = slaveNode.getPortByName(oPortNr);
                            
                            graphModel.connect(masterPort, slavePort);
                        }
                    }
                    catch (IOException e) {
                        //error
                        s = messages.getString("fich_data_mal_conf");
                        s += "\n" + e.toString();
                        s += "\n" + messages.getString("Fichier") + ": " + schemaFile.getName();
                        s += "; " + messages.getString("ligne_de_donnees_") + NumberUtil.format(lines);
                        JOptionPane.showMessageDialog(DiagramContext.schemaFrame, s);
                        e.printStackTrace();
                        return;
                    }
                }
                
                else {
                    //language file
                    String language = sLanguage;
                    int lines = 2;
                    
                    try {
                        graphModel = (ValdatecGraphModel)editor.getGraphModel();
                    
                        // The warning text is built before the comparison, so it is ready for the
                        // confirm dialog, which opens only when the languages differ.
                        s = messages.getString("langue_differe");
                        s += language + messages.getString("langue_differe2") + NumberUtil.language + messages.getString("langue_differe3");
                        
                        // Only a language differing from the application's prompts. Choosing to
                        // abandon throws LanguageFileException, which is caught below and stops
                        // the load before the frame is built.
                        if (!NumberUtil.language.equals(language)) {
                            boolean abandon = NumberUtil.confirm(DiagramContext.schemaFrame, messages.getString("Quitter"), messages.getString("Continuer"), messages.getString("Abandon_?"), s);
                            if (abandon) throw new LanguageFileException(language);
                        }
                        
                        //form width and height
                        s = lnr.readLine();
                        lines++;
                        
                        // The size line is read exactly as in the universal reader, with the same
                        // 2000 by 1000 defaults.
                        st = new StringTokenizer(s, "\t");
                        
                        defaultWidth = 2000;
                        defaultHeight = 1000;
                        
                        if (st.hasMoreTokens()) {
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            defaultWidth = NumberUtil.parseInt(s);
                        }
                        
                        if (st.hasMoreTokens()) {
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            defaultHeight = NumberUtil.parseInt(s);
                        }
                        
                        //read the schema nodes line => integer, node count
                        s = lnr.readLine();
                        lines++;
                        
                        // The count line here has no import flag, so node lines in this format
                        // never carry import values.
                        st = new StringTokenizer(s, "\t");
                        
                        st.nextToken();//'... nodes count'
                        s = st.nextToken();
                        int nodeCount = NumberUtil.parseInt(s);
                        
                        ValdatecFig thoptfig;
                        ValdatecNode thNode;
                        for (int i = 0; i < nodeCount; i++) {
                            //read the node's line => nodeType, nodeLabel, number, x, y
                            s = lnr.readLine();
                            lines++;
                            
                            st = new StringTokenizer(s, "\t");
                            
                            String nodeType = st.nextToken();
                            String nodeLabel = st.nextToken();
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            int number = NumberUtil.parseInt(s);
                            
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            int x = NumberUtil.parseInt(s);
                            
                            s = st.nextToken();
                            s = NumberUtil.cleanToken(s);
                            int y = NumberUtil.parseInt(s);
                            //create the node from its type
                            thNode = DiagramContext.createNode(nodeLabel, nodeType, new Rectangle(x, y, 100, 100));
                            
                            if (thNode != null) {
                                thNode.setNumber(number);
                                thNode.initialize(null);
                                //setting the label
                                thoptfig = (ValdatecFig)thNode.presentationFor(((LayerPerspective)editor.getLayerManager().getActiveLayer()));
                                // Summary figures show the bundle's "Bilan" text in the
                                // application's language in place of the file's label.
                                if (!(thoptfig instanceof SummaryNode))
                                    thoptfig.nameText.setText(nodeLabel);
                                else
                                    thoptfig.nameText.setText(messages.getString("Bilan"));
                                //setting the grid x and y
                                if (thoptfig instanceof ContainerFig) {
                                    ((ContainerFig)thoptfig).gridX = x;
                                    ((ContainerFig)thoptfig).gridY = y;
                                }
                                //setting the circular flag
                                s = st.nextToken();
                                s = NumberUtil.cleanToken(s);
                                thNode.circular = NumberUtil.parseBoolean(s);
                                //read no of ports of existing node
                                s = st.nextToken();
                                s = NumberUtil.cleanToken(s);
                                int nbPorts = NumberUtil.parseInt(s);
                                
                                if (st.hasMoreTokens()) {
                                    //read the flip flag
                                    s = st.nextToken();
                                    s = NumberUtil.cleanToken(s);
                                    thoptfig.flip(NumberUtil.parseBoolean(s));
                                }
                                int nNb = thNode.getPorts().size();
                                // Same port-count rule as the universal branch: one port line is
                                // read per port counted in the file.
                                if(nNb!=nbPorts) {
                                    //error
                                    if((thNode instanceof ExchNode) || (thNode instanceof PortOwner))
                                        nNb--;
                                    else {
                                        s = messages.getString("mess_282");
                                        JOptionPane.showMessageDialog(DiagramContext.schemaFrame, s);
                                    }
                                }
                                
                                //read and ignore the height and width of a container
                                if (thoptfig instanceof ContainerFig) {
                                    // Container height and width are parsed and discarded, so in
                                    // this reader the figure's size is not taken from the file.
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        int h = NumberUtil.parseInt(s);
                                    }
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        int w = NumberUtil.parseInt(s);
                                    }
                                }
                                //set for a title node: text color; text size; font
                                if (thoptfig instanceof TitleFig) {
                                    // Title styling follows the same positional rules and
                                    // fallbacks as in the universal reader.
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        int col = NumberUtil.parseInt(s);
                                        ((ValdatecFig)thoptfig).nameText.setTextColor(colorPalette[col]);
                                    }
                                    if (st.hasMoreTokens()) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        int sz = NumberUtil.parseInt(s);
                                        ((ValdatecFig)thoptfig).nameText.setFontSize(NumberUtil.parseInt(fontSizeNames[sz]));
                                    }
                                    
                                    if (st.hasMoreTokens()) {
                                        //font family
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        boolean ok = false;
                                        for (int i1 = 0; i1 < fontFamilies.length; i1++) {
                                            if (s.equals(fontFamilies[i1])) {
                                                ok = true;
                                                break;
                                            }
                                        }
                                        if (ok)
                                            ((ValdatecFig)thoptfig).nameText.setFontFamily(s);
                                        else
                                            ((ValdatecFig)thoptfig).nameText.setFontFamily("SansSerif");
                                    }
                                }
                                
                                //read the ports lines => port: visibility flag; filled flag; selected flag; [sun port: label3; color flag] else: name; label; count
                                for (int c = 0; c < nbPorts; c++) {
                                    s = lnr.readLine();
                                    lines++;
                                    
                                    st = new StringTokenizer(s, "\t");
                                    s = st.nextToken();
                                    ValdatecPort nextPort = thNode.getPortByName(s);
                                    
                                    s = st.nextToken();
                                    s = NumberUtil.cleanToken(s);
                                    boolean isVisible = NumberUtil.parseBoolean(s);
                                    nextPort.visible = isVisible;
                                    
                                    s = st.nextToken();
                                    s = NumberUtil.cleanToken(s);
                                    boolean isFilled = NumberUtil.parseBoolean(s);
                                    nextPort.filled = isFilled;
                                    
                                    if (!nextPort.filled) {
                                        s = st.nextToken();
                                        s = NumberUtil.cleanToken(s);
                                        boolean isSelected = NumberUtil.parseBoolean(s);
                                        nextPort.selected = isSelected;
                                        
                                        if (!nextPort.selected) {
                                            s = st.nextToken();
                                            nextPort.setName(s);
                                            s = st.nextToken();
                                            nextPort.setLabel(s);
                                            s = st.nextToken();
                                            // The count is stored exactly as the file spells it,
                                            // with no locale parsing or reformatting.
                                            nextPort.setCount(s);
                                        }
                                        else { //it is a sun port
                                            //SUN port which is selected
                                            HxPort sunPort = (HxPort)nextPort;
                                            s = st.nextToken();
                                            s = NumberUtil.cleanToken(s);
                                            sunPort.label3 = s;
                                            
                                            // As in the universal reader, only a marker of 255
                                            // turns the parent node's circle red.
                                            if (st.hasMoreTokens()) {
                                                s = st.nextToken();
                                                s = NumberUtil.cleanToken(s);
                                                int diff = NumberUtil.parseInt(s);
                                                if (diff == 255) {
                                                    //mark the node's circle in red
                                                    thoptfig = (ValdatecFig)((ValdatecNode)sunPort.getParentNode()).presentation;
                                                    thoptfig.circle.setLineColor(Color.red);
                                                }
                                            }
                                        }
                                    }
                                }
                                //add the node to the graph model
                                graphModel.addNode(thNode);
                                loadedNodes.addElement(thNode.presentation);
                                
                                //set the outlet label if the outlet port has one
                                ValdatecPort outlet = thNode.getPortByName("outlet");
                                String imp = outlet.getName();
                                if (imp != null) {
                                    thoptfig = (ValdatecFig)thNode.makePresentation(perspective);
                                    thoptfig.outletText.setText(imp);
                                }
                            }
                            else {
                                //unknown node type: warn and skip its port lines
                                s = messages.getString("Le_composant");
                                String msg = s + nodeType;
                                s = messages.getString("mess_280");
                                msg += s + "\n";
                                s = messages.getString("mess_281");
                                msg += s + NumberUtil.format(NumberUtil.fileVersion);
                                
                                JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msg);
                                
                                // Without import values, the unknown node's circular flag comes
                                // next, followed by the port line count that is used to skip
                                // lines.
                                st.nextToken();//circular flag
                                s = st.nextToken();//no of lines to skip
                                s = NumberUtil.cleanToken(s);
                                int count = NumberUtil.parseInt(s);
                                for (int c = 0; c < count; c++) {
                                    s = lnr.readLine();
                                    lines++;
                                }
                            }
                        }
                        
                        //read the edges line => integer, edges count
                        s = lnr.readLine();
                        lines++;
                        
                        // The edge count line and edge lines have the same layout as in the
                        // universal reader.
                        st = new StringTokenizer(s, "\t");
                        st.nextToken(); //label
                        s = st.nextToken();
                        int edgeCount = NumberUtil.parseInt(s);
                        for (int i = 0; i < edgeCount; i++) {
                            //read the edge's line => nodeType, nodeLabel, outputPortNo, nodeType, nodeLabel, inputPortNo
                            s = lnr.readLine();
                            lines++;

                            st = new StringTokenizer(s, "\t");
                            String tut, partNr, portNo;
                            String oTut, oNr, oPortNr;
                            
                            tut = st.nextToken();
                            partNr = st.nextToken();
                            portNo = st.nextToken();
                            oTut = st.nextToken();
                            oNr = st.nextToken();
                            oPortNr = st.nextToken();
                            
                            // Here both ends are found by label and type. An edge with either end
                            // missing is skipped.
                            ValdatecNode masterNode = graphModel.findNodeByLabelInPerspective(partNr, tut, ((LayerPerspective)editor.getLayerManager().getActiveLayer()));
                            ValdatecNode slaveNode = graphModel.findNodeByLabelInPerspective(oNr, oTut, ((LayerPerspective)editor.getLayerManager().getActiveLayer()));
                            if (masterNode == null || slaveNode == null)
                                continue;
                            ValdatecPort masterPort = masterNode.getPortByName(portNo);
                            ValdatecPort slavePort = slaveNode.getPortByName(oPortNr);
                            
                            graphModel.connect(masterPort, slavePort);
                        }
                    }
                    catch (IOException e) {
                        //error
                        s = messages.getString("fich_data_mal_conf");
                        s += "\n" + e.toString();
                        s += "\n" + messages.getString("Fichier") + ": " + schemaFile.getName();
                        s += "; " + messages.getString("ligne_de_donnees_") + NumberUtil.format(lines);
                        JOptionPane.showMessageDialog(DiagramContext.schemaFrame, s);
                        e.printStackTrace();
                        return;
                    }
                    catch (LanguageFileException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                
                // The readers are closed on the success path. The finally block's later close has
                // no effect on a reader that is already closed.
                lnr.close();
                fr.close();
                // The drawing takes the file's size only once the file has been read.
                DiagramContext.setDrawingSize2(defaultWidth, defaultHeight);
                
                // Wraps the filled graph model and the command's perspective in a new Diagram with
                // its own DiagramEditor.
                Diagram d = new Diagram("bidon", graphModel, perspective);
                DiagramEditor ed = new DiagramEditor(d);
                
                Globals.showStatus("Read " + directory + fileName);
                
                SchemaFrame pf = (SchemaFrame)editor.findFrame();
                // The frame gets a new tool palette and bounds of 750 by 550 at 10, 10. A
                // Dimension stored under the "dimension" argument replaces that size.
                SchemaFrame df = new SchemaFrame("Diagramme du fichier " + directory + fileName, ed);
                Object size;
                ToolPalette tp = new ToolPalette();
                df.setToolBar(tp);
                df.setBounds(10, 10, 750, 550);
                if ((size = getArg("dimension")) instanceof Dimension)
                    df.setSize((Dimension)size);
                
                // A successful read marks the context as loaded and records the directory and file
                // name. Those are the fields that a later call with DiagramContext.loading set
                // reads in place of the dialog.
                DiagramContext.loaded = true;
                
                //set the file name infos:
                DiagramContext.schemaDir = directory;
                DiagramContext.fileName = fileName;
                
                DiagramContext.schemaFrame.enableSave();
                // The loaded presentations are selected before the dirty flag is cleared, so the
                // new drawing starts out counted as unchanged.
                editor.getSelectionManager().select(loadedNodes);
                DiagramContext.dirty = false;
                
                // The title shows the localised editor name, the word for file and the full path,
                // and saving is enabled in the frame.
                DiagramContext.schemaFrame.setTitle(messages.getString("Editeur_schem") + "  " + messages.getString("Fichier") + "  " + directory + fileName);
                DiagramContext.schemaFrame.saveItem.setEnabled(true);
            }
            catch (WrongFileTypeException e) {
                //error
                String msssg = messages.getString("fich_data_mal_conf");
                msssg += "\n" + e.toString();
                JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msssg);
                e.printStackTrace();
            }
            catch (IOException e) {
                //error
                String msssg = messages.getString("fich_data_mal_conf");
                msssg += "\n" + e.toString();
                msssg += "\n" + messages.getString("Fichier") + ": " + schemaFile.getName();
                JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msssg);
                
                e.printStackTrace();
            }
            
            finally {
                // The reader exists only if opening succeeded. A failure while closing is printed
                // and not shown to the user.
                if (lnr != null) {
                    try {
                        lnr.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after the outer catch blocks as well as after success. The returns inside
            // the reader branches skip it.
            Globals.showStatus("Read " + directory + fileName);
            
        }
        
        }
        finally {
            // The cursor is restored on every exit from the try block, including the early returns
            // and the cancelled-dialog case.
            DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Prints each candidate to standard output. Both paths return true, so the dialog lists every
     * file whether or not filterPattern is set.
     */
    public final boolean accept(File dir, String name) {
        System.out.println("checking: " + dir + " " + name);
        if(containsArg("filterPattern")) {
            return true;
        }
        
        return true;
    }
    
    /**
     * Undo does nothing beyond printing a message. A load cannot be reversed through the command.
     */
    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdOpen");
    }
}
