package app.diag;

import java.util.ResourceBundle;

import editor.util.NumberUtil;

/**
 * The command for saving files under different names.
 */
public final class SaveAsCmd extends SaveProjectCmd {

  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private String tab = new String("\t");
  private String newline = new String("\n");

  /**
   * Constructor with no parameter.
   */
  public SaveAsCmd() {
    super(resources.getString("Sauversous"));
  }

  /**
   * Constructor with a parameter.<br>
   * @param arg name of the command
   */
  public SaveAsCmd(String arg) {
    super(arg);
  }

  /**
   * Executes the command.<br>
   * Runs the inherited save with the saving flag cleared, then stores the
   * chosen directory and file name, if the save chose them.
   */
  @Override
  public final void doIt() {
    // The flag is cleared only while the inherited save runs. Afterwards it is set to true
    // whatever its earlier value was.
    DiagramContext.changed = false;
    super.doIt();
    DiagramContext.changed = true;
    // The directory and file name are read after the save, so they reflect what that save chose;
    // a save that chose none keeps the diagram's own.
    if (dirPath != null) DiagramContext.schemaDir = dirPath;
    if (fileName != null) DiagramContext.fileName = fileName;
    DiagramContext.schemaFrame.updateTitle();
  }
}
