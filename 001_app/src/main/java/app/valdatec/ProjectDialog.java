/*
 * Modal catalog browser for library projects. The public constructor reads Loadlib.ini to get the
 * library folder and the catalog file name, builds a MixtureTreePanel from that catalog and
 * exports the tree to exampleCatalog.txt. openSelectedEntry takes the project and schema names for
 * selectedRow from catalogRows, opens the project in the parent ProjetDemo and the schema through
 * OpenSchemaCmd, then disposes the dialog. search() matches the query against the name, project
 * and description columns and lists the hits in a nested dialog whose listeners call back into
 * openSelectedEntry.
 */
package app.valdatec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.tigris.gef.base.Globals;

import app.diag.DiagramContext;
import app.diag.OpenSchemaCmd;
import editor.util.NumberUtil;

/** Catalogue des projets de la bibliotheque.
 */

public final class ProjectDialog extends JDialog {

  /**
   * Localized strings for all labels and error messages. File errors are built from Le_fichier
   * plus mess_54 (file not found) or mess_54b (read error).
   */
  protected static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);

  /** Projet demo. */
  private ProjetDemo project;

  private boolean loaded = false;

  /** Table du catalogue . */
  String[][] catalogRows;

  /** Arbre du catalogue . */
  private MixtureTreePanel catalog;

  /** Rang de la ligne selectionnee. */
  int selectedRow;

  /** Flux de lecture. */
  private BufferedReader reader;

  /** Repertoire de la bibliotheque. */
  private String libraryDir;

  /** Nom du fichier catalogue lu dans Loadlib.ini. */
  String projectFile;

  String catalogFile;

  Vector projectList;

  Vector schemaList;

  Hashtable cache = new Hashtable();

  /** Indicateur pour proteger le projet  . */
  boolean singleProject = true;

  /** Filtre pour fichiers textes */
  private TextFileFilter fileFilter;

  /** Recherche */
  JTextField searchField;

  /** Recherche */
  JButton searchButton;

  /**
   * Builds a fixed absolute layout: search bar at the top, catalog panel at y=32, description
   * label and scrolling text area below it, buttons at y=540. addNotify later shifts every
   * component by the window insets.
   */
  private ProjectDialog(ProjetDemo parent) {
    // The dialog is modal. The literal title is replaced by the localized one further down.
    super(parent, "title", true);


    // Cadre de recherche
    getContentPane().setLayout(null);
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,6,0+4));
    searchField = new JTextField(30);
    searchButton = new JButton(messages.getString("Search"));
    panel.add(new JLabel(messages.getString("Search")+" :"));
    panel.add(searchField);
    panel.add(searchButton);
    getContentPane().add(panel);
    panel.setBounds(0,0,680,32);


    // 700 by 620 is the size before insets. addNotify grows it by the frame borders.
    setSize(716-16,620);
    setVisible(false);

    descriptionLabel.setText("project description");
    getContentPane().add(descriptionLabel);
    descriptionLabel.setBounds(0,400,336,24);

    cancelButton.setText("Cancel");
    cancelButton.setActionCommand("connexions");
    getContentPane().add(cancelButton);
    cancelButton.setForeground(Color.black);
    cancelButton.setBounds(336,540,96,24);

    openButton.setText("open");
    openButton.setActionCommand("open");
    getContentPane().add(openButton);
    openButton.setBounds(108,540,108,24);

    listPanel.setLayout(null);
    getContentPane().add(listPanel);
    listPanel.setBounds(0,32,680,368);

    scrollPane.setOpaque(true);
    getContentPane().add(scrollPane);
    scrollPane.setBounds(0,420,680,108);

    scrollPane.getViewport().add(descriptionArea);
    descriptionArea.setBounds(0,0,680,105);
    descriptionArea.setFont(new Font("Dialog",Font.PLAIN,14));

    // Window closing goes to WindowCloseHandler. The public constructor also sets
    // DO_NOTHING_ON_CLOSE, so the default close action does nothing.
    addWindowListener(new WindowCloseHandler(this));

    // A single ButtonActionHandler receives clicks from all three buttons. The action commands set
    // above are connexions for cancel and open for open; the search button has none set.
    ButtonActionHandler handler = new ButtonActionHandler(this);

    cancelButton.addActionListener(handler);
    openButton.addActionListener(handler);
    searchButton.addActionListener(handler);

    projectList = new Vector();
    schemaList = new Vector();

    // These localized texts replace the placeholder texts set earlier, so they must come after
    // those setText calls.
    cancelButton.setText(messages.getString("Fermer"));
    openButton.setText(messages.getString("Ouvrir"));
    setTitle(messages.getString("LibLivre"));
    descriptionLabel.setText(messages.getString("Descr_proj"));

    // Wraps long descriptions at word boundaries inside the fixed-width text area.
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);

        fileFilter = new TextFileFilter(this);

  }

  /** Constructeur
   *@param parent fenetre parent (frame)
   *@param flag marqueur non utilise
   */

  public ProjectDialog(ProjetDemo parent, byte flag) {
    // The private constructor runs first, so all components exist before the catalog panel is
    // built.
    this(parent);

    this.project = parent;

    try {
      // Loadlib.ini sits under NumberUtil.libraryRoot. Its first line names the library subfolder
      // and its second the catalog file. Each name is the first token when the line is split on
      // double quotes, so a line "books" yields books.
      File loadlibFile = new File(NumberUtil.libraryRoot + File.separator, "Loadlib.ini");
      FileReader fr = new FileReader(loadlibFile);
      try {
        reader = new BufferedReader(fr);
        String line = reader.readLine();
        StringTokenizer st = new StringTokenizer(line,"\"");
          // If the file has fewer than two lines, readLine returns null and the StringTokenizer
          // constructor throws a NullPointerException. The generic catch below reports that as a
          // Loadlib.ini read error.
          if (st.hasMoreTokens()) {
          libraryDir = st.nextToken();
          // libraryDir becomes libraryRoot/<folder>. It is reused later for the catalog, proj and
          // schema folders.
          libraryDir = NumberUtil.libraryRoot + File.separator + libraryDir;
        }
        line = reader.readLine();
          st = new StringTokenizer(line,"\"");
          if (st.hasMoreTokens()) {
          projectFile = st.nextToken();
        }
        try {
          String fileName2 = libraryDir + File.separator + projectFile;
          File inputFile = new File(fileName2);
          FileReader fyl = new FileReader(inputFile);
          reader = new BufferedReader(fyl);
          try {
            // The reader is handed to MixtureTreePanel and closed in the finally block once
            // construction ends, whether or not it succeeds.
            catalog = new MixtureTreePanel(this, reader);
          } finally {
            reader.close();
          }
          fr.close();
          // The parsed tree is written to exampleCatalog.txt under libraryRoot each time the
          // dialog is created.
          File targetFile = new File(NumberUtil.libraryRoot + File.separator + "exampleCatalog.txt");
          catalog.exportTree(targetFile);
        } catch (FileNotFoundException ex) {
          // A missing catalog file is reported with its full path. catalog stays unset and the
          // dialog is still built.
          ex.printStackTrace();
          JOptionPane.showMessageDialog(this, messages.getString("Le_fichier") + libraryDir
                                                            + File.separator + projectFile
                                                            + messages.getString("mess_54"));
        }

      } catch (Exception ex) {
        // Any other failure, including a missing line, is reported as a read error on Loadlib.ini.
        JOptionPane.showMessageDialog(this, messages.getString("Le_fichier")+"Loadlib.ini"+messages.getString("mess_54b"));
        ex.printStackTrace();
      } finally {
        try {
          // fr is closed on every path through the inner try, including after the explicit close
          // above.
          fr.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }

    } catch (FileNotFoundException ex) {
      // Only opening Loadlib.ini itself can reach this outer catch.
      JOptionPane.showMessageDialog(this, messages.getString("Le_fichier")+"Loadlib.ini"+messages.getString("mess_54"));
      ex.printStackTrace();
    }

    // A click on the title bar close button does nothing by itself; only WindowCloseHandler reacts
    // to it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

  }

  @Override
  public final void setVisible(boolean flag) {
    // Each time the dialog is shown it is placed at screen position 50,50. Hiding passes straight
    // through.
    if (flag) {
      setLocation(50,50);
    }
    super.setVisible(flag);
  }

  /**
   * Ajuste la taille de la fenetre a ses bordures.
   */
  @Override
  public final void addNotify(){

    // The size is read before super.addNotify creates the native peer, which makes the insets
    // known. The size is then grown by the insets once. For example, insets of 30 top and 4 on the
    // other sides turn 700x620 into 708x654, and each component moves 4 right and 30 down.
    Dimension size = getSize();
    super.addNotify();
    if (sizeAdjusted)
      return;

    // Adjusts to create sufficient space for the window title.
    Insets insets = getInsets();
    setSize( insets.left + insets.right + size.width,
             insets.top + insets.bottom + size.height + 0 );

    // Moves the components on the panel to create the same
    // distance to each edge.
    Component components[] = getContentPane().getComponents();
    for ( int i = 0; i < components.length; i++ ) {
      Point point = components[i].getLocation();
      point.translate( insets.left, insets.top );
      components[i].setLocation( point );
    }
    // addNotify runs again whenever the peer is recreated, for example when the dialog is shown
    // after dispose. This flag stops the size and the offsets from growing each time.
    sizeAdjusted = true;

  }

  private boolean sizeAdjusted = false;
  private JLabel descriptionLabel = new JLabel();
  JButton cancelButton = new JButton();
  JButton openButton = new JButton();
  JPanel listPanel = new JPanel();
  private JScrollPane scrollPane = new JScrollPane();
  JTextArea descriptionArea = new JTextArea();

  // Precharge le bundle de messages
  static {
    ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
  }

  /**
   * Delegates to openSelectedEntry with the current selectedRow.
   */
  final void open() {
    openSelectedEntry();
  }

  final void openSelectedEntry() {

    // The wait cursor stays until the end, because both files open synchronously on this thread.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // -1 means no row is chosen. The dialog is still disposed below.
    if (selectedRow != -1) {

      // catalogRows is indexed by column first and then by row: [0] name, [1] project file, [2]
      // schema file, [3] description.
      String projectEntry = catalogRows[1][selectedRow];
      String schemaEntry = catalogRows[2][selectedRow];
      String projectFile;
      String schemaFile;

      // In single-project mode the project's directoryPath is switched to rootPath/proj, while the
      // file itself is read from libraryDir/proj.
      String entryDir = NumberUtil.rootPath+File.separator+"proj";

      // Fichier projet

      if (!projectEntry.trim().equals("")) {
        projectFile = libraryDir + File.separator + "proj";

        File file = new File(projectFile,projectEntry.trim());

        // The parent frame is shown before the project loads. openProject receives false and the
        // resolved file.
        project.setVisible(true);
        project.openProject(false,file);
        if (singleProject) {
          project.directoryPath = entryDir;
          // Pas de sauvegarde
          project.saveItem.setEnabled(false);
        }
        // When autoCalc is set, results are recalculated right after loading.
        if (project.autoCalc) {
          project.refreshResults();
        }

      } else {
        JOptionPane.showMessageDialog(this, messages.getString("Le_fichier") + projectEntry
                                          + messages.getString("mess_54"));
      }

      // Fichier schema

      if (!schemaEntry.trim().equals("")) {
        // A blank schema entry skips all of this and shows the file-not-found message in the else
        // branch.
        schemaFile = libraryDir + File.separator + "schema";

        File file = new File(schemaFile,schemaEntry.trim());

        // Ouvrir le schema associe

        String currentDir = DiagramContext.schemaDir;

        // GEF's last directory and DiagramContext.schemaDir point at libraryDir/schema, and
        // fileName is set to the schema's name, all before doIt(), which takes no arguments.
        // loading stays true until doIt returns.
        Globals.setLastDirectory(libraryDir + File.separator + "schema" + File.separator);

        OpenSchemaCmd openSchemaCommand = new OpenSchemaCmd();
        DiagramContext.loading = true;
        DiagramContext.schemaDir = libraryDir + File.separator + "schema" + File.separator;
        DiagramContext.fileName = file.getName();
        openSchemaCommand.doIt();
        // In single-project mode the earlier schema directory is restored afterwards and the
        // schema frame is refreshed.
        if (singleProject==true) {
          DiagramContext.schemaDir = currentDir;
          Globals.setLastDirectory(currentDir);
          DiagramContext.schemaFrame.refresh();
        }
        DiagramContext.loading = false;
        // Afficher le cadre du schema
        DiagramContext.schemaFrame.setVisible(true);

      } else {

        JOptionPane.showMessageDialog(this, messages.getString("Le_fichier") + schemaEntry
                                          + messages.getString("mess_54"));

      }

    }

    // Dispose runs whether or not a row was chosen. The cursor is reset on the disposed window
    // afterwards.
    this.dispose();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  }

  final void handleMouseClick(MouseEvent evt) {

    int clickCount;

    // Two or more clicks open the current row. Single clicks are ignored here.
    if ( (clickCount = evt.getClickCount()) >= 2)
      if (selectedRow != -1) {
        openSelectedEntry();
      }

  }

  /** Recherche le texte saisi dans le catalogue et affiche les resultats. */
  final void search() {

    String text = searchField.getText();
    // Treats a null text like an empty one, so the trim below cannot fail.
    if (text == null) {
      text = "";
    }
    // Matching is a case-insensitive substring test, using Locale.ROOT so the lowercase form does
    // not depend on the default locale. For example, Pump becomes pump and matches Water pump.
    String query = text.trim().toLowerCase(Locale.ROOT);
    // An empty query, or a catalog table that is not yet filled, ends the search silently.
    if (query.length() == 0 || catalogRows == null || catalogRows[0] == null) {
      return;
    }

    List results = new ArrayList();
    // The row count comes from the name column. Columns 1 and 3 must have at least as many
    // entries.
    int count = catalogRows[0].length;
    for (int row = 0; row < count; row++) {
      String name = catalogRows[0][row];
      String projectEntry = catalogRows[1][row];
      String description = catalogRows[3][row];
      // Rows whose three searched fields are all null are skipped. In partly null rows, the null
      // fields count as empty strings.
      if (name == null && projectEntry == null && description == null) {
        continue;
      }
      // The fields are joined with single spaces, so a query can match across a field boundary.
      // For example, a query ending a name and starting the project entry still matches.
      String content = (name == null ? "" : name) + " "
                     + (projectEntry == null ? "" : projectEntry) + " "
                     + (description == null ? "" : description);
      if (content.toLowerCase(Locale.ROOT).indexOf(query) >= 0) {
        // SearchResult keeps the original catalog row, so the hit can be opened later.
        results.add(new SearchResult(row, name, projectEntry, description));
      }
    }

    if (results.isEmpty()) {
      // No hits shows an information message, and no results dialog opens.
      JOptionPane.showMessageDialog(this, messages.getString("No_result"), messages.getString("Search"),
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // Labels are added in the same order as results, so a list index maps directly to
    // results.get(index) in OpenResultListener.
    DefaultListModel model = new DefaultListModel();
    for (int i = 0; i < results.size(); i++) {
      SearchResult result = (SearchResult)results.get(i);
      String label = result.name;
      // When the name and project entry are both non-blank, the label is the name, an en dash and
      // the project entry, such as Tank – tank.prj. A blank name falls back to the project entry,
      // or to an empty string.
      if (label != null && label.trim().length() != 0) {
        if (result.projectEntry != null && result.projectEntry.trim().length() > 0) {
          label = label + " \u2013 " + result.projectEntry;
        }
      } else {
        label = result.projectEntry != null ? result.projectEntry : "";
      }
      model.addElement(label);
    }

    JList resultList = new JList(model);
    resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The results dialog is modal, so setVisible at the end blocks until it is closed or an entry
    // is opened.
    JDialog dialog = new JDialog(this, messages.getString("Search_results"), true);
    dialog.getContentPane().setLayout(new BorderLayout(6,6));
    dialog.getContentPane().add(new JScrollPane(resultList), BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton openResultButton = new JButton(messages.getString("Ouvrir"));
    JButton closeButton = new JButton(messages.getString("Fermer"));
    buttonPanel.add(openResultButton);
    buttonPanel.add(closeButton);
    dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // The double-click listener reuses openListener, so a double click and the Open button open an
    // entry the same way.
    OpenResultListener openListener = new OpenResultListener(this, resultList, results, dialog);
    openResultButton.addActionListener(openListener);
    resultList.addMouseListener(new ResultDoubleClickListener(this, resultList, openListener));
    closeButton.addActionListener(new DialogCloseListener(this, dialog));

    dialog.setSize(500,400);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);

  }

}
