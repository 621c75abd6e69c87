/*
 * Reads and writes the diagram settings kept in diag.ini under NumberUtil.rootPath, as UTF-8 text
 * with tab-separated fields. save writes seven lines: a title, a count label, the body count, the
 * body names, a label, the selected body, and the reference name with the unit symbol. load reads
 * them back by position and skips the label lines.
 */
package thermo.chart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

//-------------------------------------------------------------------------
  //Class   : DiagConfig
  //-------------------------------------------------------------------------
  /**Diagram configuration stored in the file 'diag.ini'.
  */

  public final class DiagConfig {

//Static variables
    //Resource bundles used to localize the front end information.
  private static java.util.ResourceBundle labels =
    java.util.ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);
    private static java.util.ResourceBundle messages =
    java.util.ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);

    private String columnSeparator = new String ("\t");
    private String lineSeparator = new String ("\n");

//Variables :
    String bodyNames [] = new String [20];
    /**
     * bodyNames holds 20 entries, so load with a count above 20 throws
     * ArrayIndexOutOfBoundsException, which neither catch clause handles.
     */
    int bodyCount;
    String selectedBody;
    String referenceName, unitSymbol;
    private String directory = NumberUtil.rootPath;
    /**
     * 0 when the unit is K and 273.15 otherwise, the gap between Kelvin and Celsius.
     */
    double offset;

//Methods :
    //---------------------------------------------------------------------
    //Method  : DiagConfig.setSelectedBody
    //---------------------------------------------------------------------
    /**Sets the internal 'selectedBody' field to 'bp'.
    */

    public final void setSelectedBody (String bp) {
      selectedBody = bp;
      return;
  }
  //---------------------------------------------------------------------
  //Method  : DiagConfig.load
  //---------------------------------------------------------------------
  /**Loads the configuration from file 'diag.ini', shows an error message
  * when it cannot be read.
  */

  public final void load () {
    InputStreamReader input = null;
    BufferedReader reader = null;
    String line = null;
    File file = null;
    StringTokenizer tokens;

    try {
      file = new File (directory + File.separator, "diag.ini");
      input = new InputStreamReader (new FileInputStream (file), "UTF-8");
      reader = new BufferedReader (input);

      // The first two lines are labels and are skipped; a file with fewer lines yields a null
      // line, and the tokenizer then throws NullPointerException.
      line = reader.readLine ();
      line = reader.readLine ();
      line = reader.readLine ();
      tokens = new StringTokenizer (line, "\t");
      bodyCount = NumberUtil.parseInt (tokens.nextToken ());
      line = reader.readLine ();

      tokens = new StringTokenizer (line, "\t");
      // StringTokenizer skips empty tokens, so the trailing tab that save writes after each name
      // is harmless; fewer names than bodyCount throws NoSuchElementException.
      for (int i = 0; i < bodyCount; i++)
        bodyNames [i] = tokens.nextToken ();

      line = reader.readLine ();
      line = reader.readLine ();
      tokens = new StringTokenizer (line, "\t");
      selectedBody = tokens.nextToken ();
      line = reader.readLine ();
      tokens = new StringTokenizer (line, "\t");
      referenceName = tokens.nextToken ();
      unitSymbol = tokens.nextToken ();
      // The comparison is case-sensitive: any symbol other than exactly K, for example F or k, is
      // stored as C with offset 273.15.
      if (unitSymbol.equals ("K")) offset = 0.0;
      else {
        offset = 273.15;
        unitSymbol = "C";
      }
      boolean sharedSource = NumberUtil.sharedFlag;
      // The finally block closes again, and closing an already closed reader has no effect.
      reader.close ();
      input.close ();
    }
    catch (FileNotFoundException e) {
      line = labels.getString ("Le_fichier") +
        " " + file.getAbsolutePath () + labels.getString ("mess_54");
      JOptionPane.showMessageDialog (NumberUtil.parentFrame, line);
      e.printStackTrace ();
    }
    catch (IOException e) {
      line = messages.getString ("erreurIO") + "\n" + e.toString ();
      JOptionPane.showMessageDialog (NumberUtil.parentFrame, line);
      e.printStackTrace ();
    }
    finally {
      try {
        // Closing the BufferedReader also closes the InputStreamReader it wraps, so input is
        // closed directly only when the reader was never built.
        if (reader != null) reader.close ();
        else if (input != null) input.close ();
      } catch (IOException e) {}
    }
  }
  //---------------------------------------------------------------------
  //Method  : DiagConfig.save
  //---------------------------------------------------------------------
  /**Saves the configuration to file 'diag.ini'.
  */

  public final void save () {
    try {
      File file = new File
        (directory + File.separator, "diag.ini");

      // FileOutputStream truncates an existing file, so every save rewrites the whole
      // configuration.
      OutputStreamWriter output = new OutputStreamWriter
        (new FileOutputStream (file), "UTF-8");

      char [] buf = new char [1000];
      String line = new String ();

      line += labels.getString ("fichier_conf_diag") + lineSeparator;
      line += labels.getString ("nombre_de_corps") + lineSeparator;
      line += NumberUtil.format (bodyCount) + lineSeparator;
      // Each name is followed by a tab, and the newline below ends the names line.
      for (int i = 0; i < bodyCount; i++)
        line += bodyNames [i] + columnSeparator;
      line += lineSeparator + labels.getString ("Corps_selectionne")
        + lineSeparator + selectedBody + lineSeparator;
      // unitSymbol is written as stored, which after load is only K or C.
      line += referenceName + columnSeparator + unitSymbol + lineSeparator;

      // Any failure in opening or writing is caught below and only printed to standard output; the
      // method returns normally either way.
      output.write (line.toCharArray (), 0, line.length ());
      output.flush (); output.close ();
    } catch (Exception e) {System.out.println (e);}
    return;
}}
