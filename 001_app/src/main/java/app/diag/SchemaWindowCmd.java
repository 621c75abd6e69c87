package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;

/**
 * The command to display the schema management window.
 */
public final class SchemaWindowCmd extends Cmd {

  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);
  /**
   * Static, so all instances share one frame. It is built with the project that is current on
   * first use and is not rebuilt afterwards.
   */
  private static SchemaSyncFrame schemaFrame;

  /**
   * Constructor.
   */
  public SchemaWindowCmd() {
    super(resources.getString("GestSchem"));
  }

  /**
   * Executes the command.<br>
   * Creates the schema management frame on first use and shows it, or brings
   * it to front if it is already visible.
   */
  @Override
  public final void doIt() {
    if (schemaFrame == null) {
      schemaFrame = new SchemaSyncFrame(DiagramContext.project);
    }
    // A frame that is already visible is only raised, never shown a second time.
    if (schemaFrame.isVisible()) {
      schemaFrame.toFront();
      return;
    }
    schemaFrame.show();
  }

  /**
   * This operation is invalid.
   */
  public final void undoIt() {
    System.out.println("undo CmdSchemInterface is not supported");
  }
}
