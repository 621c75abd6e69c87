/*
 * Batch editor and simulator for project files: modifyProjects reads a table of cell edits from
 * modifProj.ini, groups them by row number, and rewrites each file of ProjectsToModify into
 * ModifiedProjects with those cells replaced or scaled. refresh then opens each file of
 * ModifiedProjects in the shared ProjetDemo, recalculates it, refreshes its techno screens and
 * saves it into SimulatedProjects unless modified is set. One SimulationActionListener sends the
 * buttons and menu items to the handle methods. The simulation handlers start an ActionThread, and
 * the stop flag is checked between files. All three folders sit under NumberUtil.rootPath.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import editor.util.NumberUtil;

/**
* AutoSimulFrame is the screen objects executive of the
* Automatic Simulation screen
* @see SimulationActionListener
*/
public final class AutoSimulFrame extends JFrame implements Refreshable {
  /**
   * Shared by all instances; every label and message below comes from it, so each key used must
   * exist or getString throws MissingResourceException.
   */
  private static ResourceBundle bundle =
      ResourceBundle.getBundle(NumberUtil.bundleName, 
      NumberUtil.locale);
  /**
   * Folder names resolved under NumberUtil.rootPath: the sources read by modifyProjects, its
   * output, which refresh reads, and the folder refresh saves into.
   */
  private String projectsToModifyName = "ProjectsToModify";
  private String modifiedProjectsName = "ModifiedProjects";
  private String simulatedProjectsName = "SimulatedProjects";
  private String tabSeparator = new String("\t");
  private String newLine= new String("\n");
  private ProjetDemo project;
  boolean modified = false;
/**
 * Lays every control out with absolute pixel bounds on a null layout; addNotify later shifts them
 * by the frame insets. The literal English texts are replaced by the bundle lookups at the end.
 */
public AutoSimulFrame() {
setJMenuBar(menuBar);
  setTitle("License");
  getContentPane().setLayout(null);
  getContentPane().setBackground(new Color(204, 204, 204));
  setSize(646, 546);
  // Stays hidden after construction; callers show it, and setVisible(true) also moves it to 50,50.
  setVisible(false);

  stopButton.setText("Stop");
  getContentPane().add(stopButton);
  stopButton.setForeground(Color.red);
  stopButton.setBounds(312,384,204,60);

  modifySaveButton.setText("Modify and save");
  modifySaveButton.setActionCommand("Modify and save");
  getContentPane().add(modifySaveButton);
  modifySaveButton.setBounds(72,60,228,48);

  simulateButton.setText("Simulate");
  simulateButton.setActionCommand("Simulate");
  getContentPane().add(simulateButton);
  simulateButton.setBounds(84,264,228,48);

  fileMenu.setText("File");
  fileMenu.setActionCommand("File");
  menuBar.add(fileMenu);

  loadMenuItem.setText("Modify and save");
  loadMenuItem.setActionCommand("Load");
  // Modifier 2 is InputEvent.CTRL_MASK, so this is Ctrl+M; the next item gets Ctrl+S the same way.
  loadMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 2));
  fileMenu.add(loadMenuItem);

  saveMenuItem.setText("Simulate all projects");
  saveMenuItem.setActionCommand("Save");
  saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 2));
  fileMenu.add(saveMenuItem);

  specialMenu.setText("Special");
  specialMenu.setActionCommand("Special");
  menuBar.add(specialMenu);

  simulateSaveMenuItem.setText("Simulate and save");
  simulateSaveMenuItem.setActionCommand("Simulate and save");
  specialMenu.add(simulateSaveMenuItem);



addWindowListener(new SimulationCloseListener(this));
  // One action listener serves all six menu items and buttons, so it must tell them apart by event
  // source or command.
  SimulationActionListener lSymAction = new SimulationActionListener(this);
  AutoSimulItemListener lSymItem = new AutoSimulItemListener(this);
loadMenuItem.addActionListener(lSymAction);
saveMenuItem.addActionListener(lSymAction);
simulateSaveMenuItem.addActionListener(lSymAction);
modifySaveButton.addActionListener(lSymAction);
simulateButton.addActionListener(lSymAction);
stopButton.addActionListener(lSymAction);
// The menu item labelled with modify_save keeps the command Load, and the one labelled with
// simul_all keeps the command Save.
setTitle(bundle.getString("auto_simul_screen"));
modifySaveButton.setText(bundle.getString("modify_save"));
simulateButton.setText(bundle.getString("simulate"));
fileMenu.setText(bundle.getString("Comm_fich"));
loadMenuItem.setText(bundle.getString("modify_save"));
saveMenuItem.setText(bundle.getString("simul_all"));
specialMenu.setText(bundle.getString("Special"));
simulateSaveMenuItem.setText(bundle.getString("simul_save"));

}

/**
 * refresh does all its loading and saving through the stored project, so a simulation run needs a
 * frame built with this constructor.
 */
public AutoSimulFrame(ProjetDemo proj) {
  this();
  // Save reference for loading projects
  project = proj;
}

/**
* setVisible
* @param b boolean
*/
public final void setVisible(boolean b) {
// Each show moves the frame to 50,50; hiding leaves its location as it was.
if (b)
setLocation(50, 50);
super.setVisible(b);
}

/**
 * Runs when the native peer is created. The size read before super.addNotify excludes decorations,
 * so the frame then grows by the insets: left 4, top 23, right 4 and bottom 4 turn 646x546 into
 * 654x573. The flag stops a second peer creation from growing and shifting again.
 */
public final void addNotify() {
// Record the size of the window prior to calling parents addNotify.
Dimension size = getSize();

super.addNotify();

if (sizANDvisible) {
return;
}

// Adjust size of frame according to the insets
Insets insets = getInsets();
setSize(insets.left + insets.right + size.width, insets.top +
insets.bottom + size.height );

// Adjust the components according to the insets
Component components[] = getContentPane().getComponents();
// Each content component moves right and down by the left and top insets, so it keeps its offset
// from the decorations.
for(int i = 0; i < components.length; i++) {
Point p = components[i].getLocation();
p.translate(insets.left, insets.top);
components[i].setLocation(p);
}
sizANDvisible = true;
}

/**
 * Set once the inset adjustment in addNotify has run.
 */
private boolean sizANDvisible = false; JButton modifySaveButton = new JButton();
JButton simulateButton = new JButton();
private JMenuBar menuBar = new JMenuBar();
private JMenu fileMenu = new JMenu();
JMenuItem loadMenuItem = new JMenuItem();
JMenuItem saveMenuItem = new JMenuItem();
private JMenu specialMenu = new JMenu();
JMenuItem simulateSaveMenuItem = new JMenuItem();
JButton stopButton = new JButton();

/**
* modifyProjects Modifies projects
* according to the table read from modifProj.ini
*/

private void modifyProjects() {
    // Works in two phases. First the table in rootPath/modifProj.ini is parsed into per-row groups
    // of edits; a missing or unreadable table shows a dialog and returns before any file is
    // touched. Then every file in ProjectsToModify is copied line by line into ModifiedProjects
    // under the same name, with the listed cells rewritten.
    String dirSourceName = NumberUtil.rootPath + File.separator
                      + projectsToModifyName;
    String dirTargetName = NumberUtil.rootPath + File.separator
                      + modifiedProjectsName;
    File dirSource = null;
    InputStreamReader inputStreamReader = null;
    OutputStreamWriter outputStreamWriter = null;
    BufferedReader bufferReader = null;
    File tableToModify = null;

    int[] projectNumber = {
    };
    int[] column = {
    };
    double[][] sortedProjects;
    int[][] allProjects;

    int r, i;
    String[] sval = {
    };
    double[] ratio = {
    };
    boolean[] fixed = {
    };
    // matrix holds one Vector per distinct row number, and each of those Vectors holds the
    // Object[5] edits for that row.
    Vector matrix = new Vector();
    Vector singleProject = new Vector();
    Object[] data;
    String data2modify;
    int rowcount;
    int rowNumber;
    try {
      tableToModify = new File(NumberUtil.rootPath
        + File.separator, "modifProj.ini");
      inputStreamReader = new InputStreamReader(new
      FileInputStream(tableToModify),"UTF-8"); 
      bufferReader = new BufferedReader(inputStreamReader);
     Vector line = new 
     Vector();
      // The table's first two lines are skipped. The third holds a label token and then the number
      // of edit lines that follow.
      String data1 = bufferReader.readLine();
      data1 = bufferReader.readLine();
      data1 = bufferReader.readLine();
      StringTokenizer tokens = new StringTokenizer(
      data1, tabSeparator);
      data1 = tokens.nextToken();
      rowcount = NumberUtil.parseInt(tokens.nextToken());
      projectNumber = new int[rowcount];
      column = new int[rowcount];
      sval = new String[rowcount];
      allProjects = new int[rowcount][2];
      ratio = new double[rowcount];
      fixed = new boolean[rowcount];
      // A fourth line is skipped before the edit lines. Each edit line has tab-separated fields:
      // an ignored first field, a cell reference such as C12, the new value, and optionally a
      // ratio and a flag.
      data1 = bufferReader.readLine();
      for (int j = 0; j < rowcount; j++) {
      fixed[j] = false;
        data1 = bufferReader.readLine();
        tokens = new StringTokenizer(
      data1, tabSeparator);
        data1 = tokens.nextToken();
        data1 = tokens.nextToken();
        data1 = data1.toUpperCase();
        Character c = new Character(data1.charAt(0));
        // column letter converted to a 1-based column number
        i = Character.getNumericValue(data1.charAt(0)) -
        Character.getNumericValue('A') + 1;
        // The first character gives the column and the rest gives the row. For C12,
        // getNumericValue gives 12 for C and 10 for A, so the column is 12-10+1 = 3 and the row is
        // 12. The remainder must be an integer for Integer.valueOf to parse it.
        projectNumber[j] = Integer.valueOf(data1.
        substring(1, data1.length())).intValue();
        allProjects[j][0] = projectNumber[j];
        allProjects[j][1] = j;
        column[j] = i;
        sval[j] = tokens.nextToken();
          
        // Ratio and flag are optional. When they are absent the ratio stays 0.0 and the flag stays
        // false, so the value is written as given.
        if (tokens.hasMoreTokens()) {
        ratio[j] = NumberUtil.parseDouble(
        tokens.nextToken());
        }
        
        if (tokens.hasMoreTokens()) {
        fixed[j] = NumberUtil.parseBoolean(
        tokens.nextToken());
        }
        // Each edit becomes five formatted fields (row, column, value, ratio, and the flag as 0 or
        // 1), the form NumberUtil.sortRows takes.
        data = new Object[5];
        data[0] = NumberUtil.format((double)projectNumber[j]);
        data[1] = NumberUtil.format((double)column[j]);
        data[2] = sval[j];
        data[3] = NumberUtil.format((double)ratio[j]);
        data[4] = NumberUtil.format((double)NumberUtil.booleanToInt(fixed[j]));
        line.addElement(data);
      }
      
      // The loop below starts a new group whenever the row number changes, so it relies on this
      // sort putting equal row numbers next to each other. The file pass also reads each file only
      // forward, so it needs the groups in ascending row order.
      sortedProjects = NumberUtil.sortRows(
      line, 5, 0, 1, true, false);
      // r holds the row number of the group being built and starts with the first sorted edit.
      r = (int)sortedProjects[0][0];
      for (i = 0; i < line.size(); i++) {
      // determine the grouping projects
      projectNumber[i] = (int)sortedProjects[i][0];
      column[i] = (int)sortedProjects[i][1];
      sval[i] = NumberUtil.format(sortedProjects[i][2]);
      ratio[i] = sortedProjects[i][3];
      fixed[i] = NumberUtil.intToBoolean((int)sortedProjects[i][4]);
      data = new Object[5];
      data[0] = NumberUtil.format((double)projectNumber[i]);
      data[1] = NumberUtil.format((double)column[i]);
      data[2] = sval[i];
      data[3] = NumberUtil.format((double)ratio[i]);
      data[4] = NumberUtil.format((double)NumberUtil.booleanToInt(fixed[i]));
        // For example, rows 3, 3 and 7 give two groups, [3, 3] and [7]; a group is stored only
        // when the next row number differs.
        if (projectNumber[i] == r) {
          singleProject.addElement(data);
        } else {
          matrix.addElement(singleProject);
          singleProject = new Vector();
          singleProject.addElement(data);
          r = (int)sortedProjects[i][0];
        }
      }
      // The last group is never closed inside the loop, so it is added here; with only one
      // distinct row, this is the only add.
      matrix.addElement(singleProject);
      bufferReader.close();
      inputStreamReader.close();
    }
    catch (FileNotFoundException e) {
      // A missing or unreadable table is reported, and no project is copied or modified.
      data2modify = new String(bundle.getString("Le_fichier") +
      " " + tableToModify.getAbsolutePath() +
      bundle.getString("mess_54"));
      JOptionPane.showMessageDialog(NumberUtil.parentFrame,
      data2modify);
      e.printStackTrace();
      return;
     }
    catch (IOException e) {
     data2modify = new String(
     bundle.getString("erreurIO") + "\n" + e.toString());
     JOptionPane.showMessageDialog(NumberUtil.parentFrame,
     data2modify);
      e.printStackTrace();
      return;
    }
    finally {
      try { if (bufferReader != null) bufferReader.close(); } catch (IOException ce) { }
    }
    try {
      // Verify directory of read files
      dirSource = new File(dirSourceName);
      // Creates the output folder if needed; a missing source folder means no file is processed.
      new File(dirTargetName).mkdirs();
      
      // Open input of readed files
      if (dirSource.isDirectory()) {
       // Every folder entry is treated as a project file; a subfolder fails to open, and the
       // per-file catch reports it.
       String[] files = dirSource.list();
       for (i = 0; i < files.length; i++) {
         String columnData;
         File sourceFile = new File(dirSourceName, files[i]);
         File targetFile;
         try {
           inputStreamReader = new InputStreamReader(
           new FileInputStream(sourceFile),"UTF-8");
        bufferReader = new BufferedReader(inputStreamReader);
        targetFile  = new File(dirTargetName, files[i]);
        

      char[] cbuf = new char[1000];
      String fillString = new String();
      String out;
      // rowNumber counts the lines already taken from the current file. It is reset for each file,
      // while the edit groups are reused for every file.
      rowNumber = 0;
     String dataLine = null;
         // The field walk below only moves forward, so this sort must return the edits of a row in
         // ascending column order. rowcount becomes the group's row number.
         for (r = 0; r < matrix.size(); r++) {
           singleProject = (Vector)matrix.elementAt(r);
           sortedProjects = NumberUtil.sortRows(
           singleProject, 5, 1, 1, true, false);
           rowcount = 0;
           for (int j = 0; j < singleProject.size(); j++) {
           // read the modifications of the current row
           rowcount = (int)sortedProjects[j][0];
           column[j] = (int)sortedProjects[j][1];
           sval[j] = NumberUtil.format(sortedProjects[j][2]);
           ratio[j] = (double)sortedProjects[j][3];
           fixed[j] = NumberUtil.intToBoolean((int)sortedProjects[j][4]);
           }
         // copy the lines preceding the row to modify
      for (int j = rowNumber; j < rowcount - 1; j++) {
        dataLine = bufferReader.readLine();
         fillString = fillString + dataLine + newLine;
      }

   dataLine = bufferReader.readLine();

   out = "";

   // StringTokenizer treats a run of tabs as one separator, so empty fields are not counted when a
   // column is located.
   StringTokenizer tokensFld = new StringTokenizer(
   dataLine, tabSeparator);
   int fieldNumber = 0;
   columnData = "";
         // For each edit, the fields before its column are copied and the target field is
         // rewritten. The rest of the row is then tokenized again, so fieldNumber counts on from
         // the column just handled.
         for (int k = 0; k < singleProject.size(); k++) {
           for (int j = fieldNumber; j < column[k] - 1; j++) {
             dataLine = tokensFld.nextToken();
             out = out + dataLine + tabSeparator;
           }

         dataLine = tokensFld.nextToken();
            String rightCar = "";
            // Text up to and including the first '=' is kept as a prefix, and only the part after
            // it is replaced; with no '=', or one at position 0, the whole field is replaced.
            int endA = dataLine.indexOf('=');

            if (endA > 0) {
            rightCar = dataLine.substring(
            0, endA + 1);
            dataLine = dataLine.substring(
            endA + 1, dataLine.length());
            }

            // A set flag scales the existing number by the ratio, so 2.5 with ratio 1.2 becomes
            // 3.0, and a set flag with no ratio gives 0. Otherwise the table's value is written,
            // as formatted after sorting.
            if (fixed[k]) {
                 double value = NumberUtil.parseDouble(dataLine);
                 // scale the value by the ratio
                 double modifyQ = value * ratio[k];
                 out = out + rightCar + NumberUtil.format(modifyQ)
                 + tabSeparator;
            } else {
                 out = out + rightCar + sval[k] + tabSeparator;
            }

            columnData = new String();
            while (tokensFld.hasMoreTokens()) {
               dataLine = tokensFld.nextToken();
               columnData = columnData + dataLine + tabSeparator;
            }
            fieldNumber = column[k];
            tokensFld = new StringTokenizer(columnData,
             tabSeparator);
           }
           
         // /////// write corrected datas
        out = out + columnData;
        // With the row a, b=2, c and one edit at column 2 with value 5, out becomes a, b=5 and
        // columnData becomes c, so the written line is a\tb=5\tc\t with a trailing tab.
        fillString = fillString + out + newLine;
        // The next group's copy loop starts after this row.
        rowNumber = rowcount;
      }

     // Copies the rest of the file after the last edited row until readLine returns null.
     while (dataLine != null) {
         dataLine = bufferReader.readLine();
         if (dataLine != null) {
             fillString += dataLine + newLine;
         }
     }
      // This extra newline leaves an empty last line in every rewritten file.
      fillString = fillString + newLine;
      // The whole file is built in memory and written in one call as UTF-8, replacing any file of
      // that name in ModifiedProjects.
      outputStreamWriter = new 
      OutputStreamWriter(new FileOutputStream(targetFile),"UTF-8");
      char[] fillArray = fillString.toCharArray();

      outputStreamWriter.write(fillArray, 0,
      fillString.length());

      outputStreamWriter.flush();
      outputStreamWriter.close();

        } catch (Exception ex) {
          // A per-file failure is printed and the loop moves on to the next file. An edited row
          // beyond the end of the file, or one with too few fields, is such a failure. No output
          // is written for that file, because writing comes last.
          System.out.println(ex);
          ex.printStackTrace();
        } finally {
          try { if (bufferReader != null) bufferReader.close(); } catch (IOException ce) { }
          try { if (outputStreamWriter != null) outputStreamWriter.close(); } catch (IOException ce) { }
        }
      }
    }
    }
    catch (NumberFormatException e) {
      System.out.println(e);
      return;
    }
  }

  /**
  * handleModifySave
  * Manages the select of modifyAndSave button
  */
  final void handleModifySave() {
    // Runs on the calling thread, which for a button is the event thread, so the window does not
    // respond until every file is rewritten.
    modifyProjects();
  }

  /**
  * handleStartSimulation
  * Manages the select of Simulate button
  */
  final void handleStartSimulation() {
    // Each call clears stopped and replaces atThr with a newly started thread.
    startSimulationWorker();
  }

  /**
  * startSimulationWorker creates and initializes the worker thread
  */
  ActionThread atThr;
  /**
   * Set by the Stop button; refresh reads it between two projects and stops there.
   */
  volatile boolean stopped = false;
  private void startSimulationWorker() {
    stopped = false;
    atThr = new ActionThread(this);
    atThr.start();
  }

  /**
  * refresh
  * Loads, simulates and saves every modified project
  */
  public final void refresh() {
      // Runs every project in ModifiedProjects through load, calculation, screen refresh and,
      // unless "simulate without saving" is on (modified), a save into SimulatedProjects. The Stop
      // button ends the run before the next project.
      String dirSourceName = NumberUtil.rootPath +
      File.separator + modifiedProjectsName;
      String dirTargetName = NumberUtil.rootPath + File.separator +
      simulatedProjectsName;
      // Needs the frame to be built with a project that is a Projet; otherwise the cast throws.
      ProjetDemo proj = (Projet)project;
      // Without a ModifiedProjects folder the run does nothing; the target folder is created
      // either way.
      File dirSource =  new File(dirSourceName);
      new File(dirTargetName).mkdirs();
      // Open input of readed files
      if (dirSource.isDirectory()) {
       String[] files =dirSource.list();
       // stopped is checked only before each file, so Stop lets the current project finish
       // loading, calculating and saving.
       for (int i = 0; i < files.length && !stopped; i++) {
      
         File sourceFile = new File(dirSourceName, files[i]);

              // directoryPath points at the source folder for loading and at the target folder for
              // saving. It is then set back, so the next file starts from the source.
              proj.directoryPath = dirSourceName;

              // Load the project on the event thread: openProject closes the project's windows
              // while it holds the project's lock, which the event thread may be waiting for.
              Runnable load = () -> proj.openProject(false, sourceFile);
              // On the event thread the load runs directly, since invokeAndWait there would throw.
              // Elsewhere the worker waits for it, and a failed wait is printed while the
              // calculation still runs.
              if (java.awt.EventQueue.isDispatchThread()) load.run();
              else try { java.awt.EventQueue.invokeAndWait(load); } catch (Exception e) { e.printStackTrace(); }
              proj.calcValdatec();

              // Create the techno screens frame if needed
              if (proj.technoScreens == null)
              proj.technoScreens = new TechnoScreensFrame(proj);
              // Show it and refresh it
              proj.technoScreens.show();
              proj.technoScreens.refresh();

              // Save the project into the simulated projects directory
              proj.directoryPath = dirTargetName;
              if (!modified)
                proj.saveProject();

              proj.directoryPath = dirSourceName;

         }
    }
  }

  /**
  * handleSpecialModify
  * Handles the special projects modification
  */
  final void handleSpecialModify() {
    // Does the same work as the modify-and-save button, reached through this separate handler.
    modifyProjects();
  }
  
  /**
  * handleStartSimulationAlt
  * Handles the special simulation
  */
  final void handleStartSimulationAlt() {
    // Same as handleStartSimulation, and shares its stop flag and worker field.
    startSimulationWorker();
  }
}
