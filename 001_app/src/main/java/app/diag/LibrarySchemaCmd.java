package app.diag;

import java.awt.Cursor;
import java.io.File;
import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;

/**
 * The command for the list of available sketchs.
 */
public final class LibrarySchemaCmd extends Cmd {

  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);

  /**
   * Constructor.
   */
  public LibrarySchemaCmd() {
    super(resources.getString("LibSchem"));
  }

  /**
   * Executes the command.<br>
   * Opens the frame listing the sketches of the schema directory, showing a
   * wait cursor meanwhile.
   */
  @Override
  public final void doIt() {
    DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Example: a baseDir of "/opt/app" gives "/opt/app/schema/" on Unix. String.valueOf turns a
    // null baseDir into "null".
    String path = new StringBuilder(String.valueOf(NumberUtil.rootPath)).append(File.separator).append("schema").append(File.separator).toString();
    DiagramListFrame f = new DiagramListFrame(path, true);
    f.show();
    // The wait cursor covers building the frame and the call to show. It is reset only after both
    // return.
    DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * This operation is invalid.
   */
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdSchemLib");
  }
}
