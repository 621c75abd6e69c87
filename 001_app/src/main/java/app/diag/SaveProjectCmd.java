package app.diag;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;

/**
 * The command for saving files.
 */
public class SaveProjectCmd extends Cmd implements FilenameFilter {
  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private String tab = new String("\t");
  private String newline = new String("\n");
  /**
   * Protected so subclasses can set them. SaveAsCmd reads both after its save.
   */
  protected String fileName;
  protected String dirPath;
  private Color[] colors = { Color.black, Color.blue, Color.red, Color.green,
      Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink,
      Color.lightGray };
  private String[] fontSizes = { "10", "12", "14", "18", "20", "24" };

  /**
   * Constructor.
   */
  public SaveProjectCmd() {
    super(resources.getString("Sauver_le_projet"));
  }

  /**
   * Constructor with a parameter.<br>
   * @param arg title of the command
   */
  public SaveProjectCmd(String arg) {
    super(arg);
  }

  /**
   * Executes the command.<br>
   * Shows a message that this menu is not accessible.
   */
  @Override
  public void doIt() {
    // At this level saving only reports the menu as unavailable. Nothing is written.
    String msg = resources.getString("menuNonAccess");
    JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msg);
  }

  /**
   * Provides the implementation for
   * <code>FilenameFilter</code>. It does nothing.
   * @param dir current directory
   * @param name file name
   * @return always true
   */
  public boolean accept(File dir, String name) {
    // Each checked name is printed to standard output. Both paths return true, so every file is
    // accepted whether or not "filterPattern" is set.
    System.out.println("checking: " + dir + " " + name);
    if (containsArg("filterPattern")) {
      return true;
    }
    return true;
  }

  /**
   * This operation is invalid
   */
  public void undoIt() {
    System.out.println("Undo does not make sense for CmdSave");
  }
}
