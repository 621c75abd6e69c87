/*
 * Shows a window listing the .dia diagram files of one directory in a five-column table, and lets
 * the user reopen or delete one of them. listDiagrams scans the directory and reads a name,
 * description and language from the first two lines of each file. It then rebuilds rows and
 * fileNames together, so a table row index is also an index into fileNames. DiagramTableModel
 * reads rows and columnNames straight from this frame, and openOnDoubleClick and deleteSelected
 * use the selected row to find the file. Only the directory-taking constructor sets directory and
 * fills the list; the no-argument one builds just the widgets and an empty table.
 */
package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.tigris.gef.base.Globals;
import editor.util.NumberUtil;

final public class DiagramListFrame extends JFrame {
    /**
     * messages and fallbackMessages are loaded with the same bundle name and locale, so a key
     * gives the same text through either one.
     */
    private static ResourceBundle messages;
    private static ResourceBundle fallbackMessages;
    private SchemaFrame editorWindow;
    private Vector diagramEntries;
    private String directory;
    /**
     * When false, deleteSelected refuses to delete and the open confirmation adds a notice that
     * the file cannot be saved.
     */
    private boolean savable;
    /**
     * True after a listing in name order and false after one in modification-time order;
     * deleteSelected reads it to restore the order after relisting.
     */
    private boolean showingAll;
    private int entryCount;
    private DateFormat dateFormat;
    /**
     * After listDiagrams it holds only the files whose entries were kept, in table row order, so
     * table row i is the file fileNames[i].
     */
    private String[] fileNames;
    /**
     * Indexed by position in the scanned listing, not by table row, and it keeps a slot for every
     * scanned file, including files whose entries were dropped.
     */
    private String[] diagramNames;
    private DiagramFileFilter fileFilter;
    /**
     * DiagramTableModel reads rows and columnNames directly on every call, so assigning new arrays
     * here changes what the table reports.
     */
    protected Object[][] rows;
    protected Object[] columnNames;
    private DiagramTableModel tableModel;
    private JScrollPane tableScroll;
    private JTableHeader tableHeader;
    private JTable table;
    /**
     * Guards addNotify so that the inset adjustment is applied only once.
     */
    private boolean resized;
    private JLabel titleLabel;
    JButton quitButton;
    JButton sortByDateButton;
    JButton sortByNameButton;
    private JLabel directoryLabel;
    JButton suppressButton;
    
    static {
        DiagramListFrame.messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
        DiagramListFrame.fallbackMessages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
    
    /**
     * Places every widget with absolute bounds in a null layout and wires the window, button and
     * mouse listeners. rows starts as a zero-row array, so the table model can answer before any
     * listing. The literal button and title texts set first are replaced by bundle texts at the
     * end.
     */
    public DiagramListFrame() {
        this.dateFormat = DateFormat.getDateTimeInstance(3, 3);
        this.resized = false;
        this.titleLabel = new JLabel();
        this.quitButton = new JButton();
        this.sortByDateButton = new JButton();
        this.sortByNameButton = new JButton();
        this.directoryLabel = new JLabel();
        this.suppressButton = new JButton();
        this.rows = new Object[0][5];
        this.getContentPane().setLayout(null);
        this.setSize(780, 550);
        this.setVisible(false);
        this.titleLabel.setText("diagrams");
        this.getContentPane().add(this.titleLabel);
        this.titleLabel.setBounds(0, 0, 336, 24);
        this.quitButton.setText("Quit");
        this.quitButton.setActionCommand("connexions");
        this.getContentPane().add(this.quitButton);
        this.quitButton.setForeground(Color.black);
        this.quitButton.setBounds(696, 0, 96, 24);
        this.sortByDateButton.setText("sort by date");
        this.sortByDateButton.setActionCommand("sort by date");
        this.getContentPane().add(this.sortByDateButton);
        this.sortByDateButton.setBounds(396, 0, 168, 24);
        this.sortByNameButton.setText("sort by file name");
        this.sortByNameButton.setActionCommand("sort by date");
        this.getContentPane().add(this.sortByNameButton);
        this.sortByNameButton.setBounds(228, 0, 168, 24);
        this.directoryLabel.setHorizontalTextPosition(0);
        this.directoryLabel.setHorizontalAlignment(0);
        this.directoryLabel.setText("directory");
        this.getContentPane().add(this.directoryLabel);
        this.directoryLabel.setBounds(0, 36, 708, 24);
        this.suppressButton.setText("Suppress");
        this.suppressButton.setActionCommand("connexions");
        this.getContentPane().add(this.suppressButton);
        this.suppressButton.setForeground(Color.red);
        this.suppressButton.setBounds(564, 0, 132, 24);
        this.addWindowListener(new DiagramListFrameWindowListener(this));
        final DiagramListFrameButtonListener actionListener = new DiagramListFrameButtonListener(this);
        this.quitButton.addActionListener(actionListener);
        final DialogMouseListener mouseListener = new DialogMouseListener(this);
        this.sortByDateButton.addActionListener(actionListener);
        this.sortByNameButton.addActionListener(actionListener);
        this.suppressButton.addActionListener(actionListener);
        this.diagramEntries = new Vector();
        // The five column names come from the bundle in the same order as the entry slots filled
        // by listDiagrams: name, file, date, language, description.
        this.columnNames = new Object[5];
        this.columnNames[0] = DiagramListFrame.messages.getString("schema");
        this.columnNames[1] = DiagramListFrame.messages.getString("Fichier");
        this.columnNames[2] = DiagramListFrame.messages.getString("Date");
        this.columnNames[3] = DiagramListFrame.messages.getString("langue");
        this.columnNames[4] = DiagramListFrame.messages.getString("Descriptif");
        this.tableModel = new DiagramTableModel(this);
        this.table = new JTable(this.tableModel);
        this.tableHeader = this.table.getTableHeader();
        this.table.getColumnModel().getColumn(0).setWidth(40);
        this.table.getColumnModel().getColumn(1).setWidth(50);
        this.table.getColumnModel().getColumn(2).setWidth(35);
        this.table.getColumnModel().getColumn(3).setWidth(15);
        this.table.getColumnModel().getColumn(4).setWidth(120);
        this.tableScroll = new JScrollPane(this.table);
        this.getContentPane().add(this.tableScroll);
        this.tableScroll.setBackground(this.getBackground());
        this.tableScroll.setBounds(0, 60, 800, 500);
        this.table.setBounds(0, 60, 800, 490);
        this.addMouseListener(mouseListener);
        this.table.addMouseListener(mouseListener);
        this.tableHeader.addMouseListener(mouseListener);
        this.quitButton.setText(DiagramListFrame.messages.getString("Fermer"));
        this.setTitle(DiagramListFrame.messages.getString("LibSchem"));
        this.titleLabel.setText(DiagramListFrame.messages.getString("Schemas"));
        this.sortByDateButton.setText(DiagramListFrame.messages.getString("trie_date"));
        this.sortByNameButton.setText(DiagramListFrame.messages.getString("trie_nom_fich"));
        this.suppressButton.setText(DiagramListFrame.messages.getString("Suppr"));
        this.fileFilter = new DiagramFileFilter(this);
    }
    
    /**
     * directory and savable are set before listing, because listDiagrams opens files under
     * directory. The first listing is in name order.
     */
    public DiagramListFrame(final String directory, final boolean savable) {
        this();
        this.editorWindow = DiagramContext.schemaFrame;
        this.directory = directory;
        this.savable = savable;
        this.listDiagrams(this.showingAll = true);
        this.directoryLabel.setText(String.valueOf(String.valueOf(DiagramListFrame.messages.getString("cont_rep_ecriv"))) + this.directory);
        this.setCursor(Cursor.getPredefinedCursor(0));
    }
    
    // Reads the .dia files of the directory into the table rows, sorted by name or by modification date
    private void listDiagrams(final boolean showAll) {
        // diagramEntries and showingAll are reset before the directory is checked.
        this.diagramEntries = new Vector();
        this.showingAll = showAll;
        final File file;
        // A missing directory throws IllegalArgumentException at this point, while rows and
        // fileNames keep the previous listing.
        if (!(file = new File(this.directory)).isDirectory()) {
            throw new IllegalArgumentException("no such directory " + this.directory);
        }
        // For time order, each key row pairs the file's position in list with its lastModified
        // value, both formatted by NumberUtil. After sortRows, column 0 of each sorted row is read
        // back as an index into list, so fileNames follows the sorted order rather than the
        // directory order.
        if (!showAll) {
            final String[] list = file.list(this.fileFilter);
            final Vector vector = new Vector();
            for (int i = 0; i < list.length; ++i) {
                final File file2 = new File(this.directory, list[i]);
                final Object[] sortKey;
                (sortKey = new Object[2])[0] = NumberUtil.format((double) i);
                sortKey[1] = NumberUtil.format(file2.lastModified());
                vector.addElement(sortKey);
            }
            final double[][] sorted = NumberUtil.sortRows(vector, 2, 1, 0, false, false);
            this.fileNames = new String[list.length];
            for (int j = 0; j < list.length; ++j) {
                this.fileNames[j] = list[(int)sorted[j][0]];
            }
        }
        else {
            this.fileNames = NumberUtil.sort(file.list(this.fileFilter));
        }
        // For each file, slot 1 gets the file name and slot 2 its modification time in short
        // date-time form; slots 0, 3 and 4 come from the file's content.
        this.diagramNames = new String[this.fileNames.length];
        for (int k = 0; k < this.fileNames.length; ++k) {
            final File file3 = new File(this.directory, this.fileNames[k]);
            Object[] entry;
            (entry = new Object[5])[1] = this.fileNames[k];
            entry[2] = this.dateFormat.format(new Date(file3.lastModified())).toString();
            try {
                final InputStreamReader fileReader = new InputStreamReader(new FileInputStream(file3), "UTF-8");
                final BufferedReader bufferedReader = new BufferedReader(fileReader);
                try {
                    // The first line is split on tabs: the first token is skipped, the second
                    // becomes the diagram name and the third the description, or "" when absent.
                    // For "x\tPump\tmain loop", slot 0 is "Pump" and slot 4 is "main loop". A
                    // first line with a single token keeps the entry with a null name.
                    final String line = bufferedReader.readLine();
                    final StringTokenizer stringTokenizer;
                    (stringTokenizer = new StringTokenizer(line, "\t")).nextToken();
                    if (stringTokenizer.hasMoreTokens()) {
                        this.diagramNames[k] = stringTokenizer.nextToken();
                        entry[0] = this.diagramNames[k];
                    }
                    if (stringTokenizer.hasMoreTokens()) {
                        entry[4] = stringTokenizer.nextToken();
                    }
                    else {
                        entry[4] = "";
                    }
                    // The first tab token of the second line is passed to NumberUtil.languageName
                    // to fill slot 3.
                    final String line2 = bufferedReader.readLine();
                    final StringTokenizer stringTokenizer2;
                    entry[3] = NumberUtil.languageName((stringTokenizer2 = new StringTokenizer(line2, "\t")).nextToken());
                }
                catch (NoSuchElementException | NullPointerException ex2) {
                    // A missing line makes StringTokenizer throw NullPointerException, and an
                    // empty line makes nextToken throw NoSuchElementException. Either one drops
                    // the whole entry from the table.
                    entry = null;
                }
                bufferedReader.close();
                fileReader.close();
            }
            catch (IOException ex) {
            }
            // An IOException skips the null assignment, so the entry stays with only the slots
            // filled before the failure. A file that cannot be opened therefore shows just its
            // file name and date.
            if (entry != null) {
                this.diagramEntries.addElement(entry);
            }
        }
        // rows and fileNames are rebuilt from the kept entries using one shared index, which keeps
        // row i and fileNames[i] on the same file even when entries were skipped.
        this.entryCount = this.diagramEntries.size();
        final Object[] emptyRow = new Object[5];
        this.rows = new Object[this.entryCount][5];
        this.fileNames = new String[this.entryCount];
        for (int l = 1; l < this.entryCount + 1; ++l) {
            final Object[] row = (Object[]) this.diagramEntries.elementAt(l - 1);
            this.rows[l - 1][0] = row[0];
            this.rows[l - 1][1] = row[1];
            this.fileNames[l - 1] = (String)row[1];
            this.rows[l - 1][2] = row[2];
            this.rows[l - 1][3] = row[3];
            this.rows[l - 1][4] = row[4];
        }
        this.table.revalidate();
        this.repaint();
    }
    
    /**
     * Each time the frame is shown it is moved to (50, 50); hiding it leaves the position
     * unchanged.
     */
    @Override
    public final void setVisible(final boolean b) {
        if (b) {
            this.setLocation(50, 50);
        }
        super.setVisible(b);
    }
    
    /**
     * The size is read before super.addNotify because the insets are only known once the native
     * frame exists. The frame then grows by its insets, and each content pane component shifts by
     * the left and top insets. With insets of 4 left, 4 right, 30 top and 4 bottom, the 780 by 550
     * frame becomes 788 by 584, and the title label moves from (0, 0) to (4, 30).
     */
    @Override
    public final void addNotify() {
        final Dimension size = this.getSize();
        super.addNotify();
        if (this.resized) {
            return;
        }
        final Insets insets = this.getInsets();
        this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        final Component[] components = this.getContentPane().getComponents();
        for (int i = 0; i < components.length; ++i) {
            final Point location;
            (location = components[i].getLocation()).translate(insets.left, insets.top);
            components[i].setLocation(location);
        }
        this.resized = true;
    }
    
    /**
     * Acts only on a double click on the table itself. The selected row indexes fileNames, which
     * listDiagrams keeps aligned with the table rows.
     */
    final void openOnDoubleClick(final MouseEvent mouseEvent) {
        final Object source = mouseEvent.getSource();
        final int clickCount;
        if ((clickCount = mouseEvent.getClickCount()) >= 2 && source == this.table) {
            final int selectedRow = this.table.getSelectedRow();
            final File file = new File(this.directory, this.fileNames[selectedRow]);
            String description = String.valueOf(DiagramListFrame.messages.getString("Descr_proj")) + ": \n";
            String schemaName = "";
            try {
                final InputStreamReader fileReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                final BufferedReader bufferedReader = new BufferedReader(fileReader);
                try {
                    // The schema name is the second tab token of the first line, or the first
                    // token when there is no second. The description is the prefix plus the third
                    // token; with no third token it becomes "" and the prefix is dropped. A read
                    // failure keeps the defaults.
                    final String line = bufferedReader.readLine();
                    final StringTokenizer stringTokenizer;
                    final StringTokenizer stringTokenizer2 = stringTokenizer = new StringTokenizer(line, "\t");
                    schemaName = stringTokenizer.nextToken();
                    if (stringTokenizer2.hasMoreTokens()) {
                        schemaName = stringTokenizer2.nextToken();
                    }
                    if (stringTokenizer2.hasMoreTokens()) {
                        description = String.valueOf(description) + stringTokenizer2.nextToken();
                    }
                    else {
                        description = "";
                    }
                }
                catch (NoSuchElementException | NullPointerException ex2) {}
                bufferedReader.close();
                fileReader.close();
            }
            catch (IOException ex) {}
            // When the directory is not savable, the notice is appended to whatever description
            // was built, including an empty one.
            if (!this.savable) {
                description = String.valueOf(description) + "\n\n" + DiagramListFrame.messages.getString("fich_non_sauvable");
            }
            final boolean confirmed;
            // On confirmation, the directory is recorded as the last one used, the schema is
            // loaded through OpenSchemaCmd, and the schema frame is shown.
            if (confirmed = NumberUtil.confirm(this, DiagramListFrame.fallbackMessages.getString("Ouvrir"), DiagramListFrame.fallbackMessages.getString("Annuler"), DiagramListFrame.fallbackMessages.getString("ATTENTION"), String.valueOf(String.valueOf(DiagramListFrame.messages.getString("Conf_ouvr_schem"))) + schemaName + "\n\n" + description)) {
                Globals.setLastDirectory(this.directory);
                final OpenSchemaCmd command = new OpenSchemaCmd();
                // The DiagramContext fields are set before doIt(), and loading is true only
                // while doIt() runs.
                DiagramContext.loading = true;
                DiagramContext.schemaDir = this.directory;
                DiagramContext.fileName = file.getName();
                command.doIt();
                DiagramContext.loading = false;
                DiagramContext.schemaFrame.setVisible(true);
                this.setCursor(Cursor.getPredefinedCursor(0));
            }
        }
        // The default cursor is restored whether or not anything was opened.
        this.setCursor(Cursor.getPredefinedCursor(0));
    }
    
    /**
     * Relists in modification-time order, which is the listDiagrams(false) path.
     */
    final void reloadSorted() {
        this.listDiagrams(false);
    }
    
    /**
     * Relists in name order, which is the listDiagrams(true) path.
     */
    final void reloadUnsorted() {
        this.listDiagrams(true);
    }
    
    /**
     * Requires exactly one selected row; with zero or several rows selected it shows a message and
     * deletes nothing. Deletion also needs savable and a confirmation.
     */
    final void deleteSelected() {
        if (this.table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(this, DiagramListFrame.fallbackMessages.getString("Select_lign"));
            return;
        }
        if (this.savable) {
            final boolean confirmed;
            if (confirmed = NumberUtil.confirm(this, DiagramListFrame.fallbackMessages.getString("Suppr"), DiagramListFrame.fallbackMessages.getString("Annuler"), DiagramListFrame.fallbackMessages.getString("ATTENTION"), DiagramListFrame.fallbackMessages.getString("Conf_suppr"))) {
                final int selectedRow = this.table.getSelectedRow();
                final DiagramListFrame diagramListFrame = this;
                // showingAll is captured first, because listDiagrams(true) below sets it to true.
                final boolean wasShowingAll = this.showingAll;
                final File file;
                (file = new File(diagramListFrame.directory, diagramListFrame.fileNames[selectedRow])).delete();
                diagramListFrame.listDiagrams(true);
                if (!wasShowingAll) {
                    diagramListFrame.listDiagrams(false);
                }
            }
        }
        else {
            JOptionPane.showMessageDialog(this, DiagramListFrame.messages.getString("suppr_imp"));
        }
    }
}
