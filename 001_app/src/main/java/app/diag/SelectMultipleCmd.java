package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;

/**
 * The command for selecting multiblocks.
 */
public final class SelectMultipleCmd extends Cmd {
  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);
  /**
   * Static and shared by every instance. It is created on first use with the project that is
   * current at that time.
   */
  private static DiagramSelectionFrame multiSelectFrame;

  /**
   * Constructor.
   */
  public SelectMultipleCmd() {
    super(resources.getString("gest_sel_mult"));
  }

  /**
   * Executes the command.<br>
   * Shows the multiple selection frame, creating it on first use, and
   * registers it as the current selection frame.
   */
  @Override
  public final void doIt() {
    if (multiSelectFrame == null) {
      multiSelectFrame = new DiagramSelectionFrame(DiagramContext.project);
    }

    if (multiSelectFrame.isVisible()) {
      multiSelectFrame.toFront();
    }
    else {
      multiSelectFrame.show();
    }

    // Registered as the current selection frame on every call, whether it was just shown or only
    // raised.
    DiagramContext.selectionFrame = multiSelectFrame;
  }

  /**
   * This operation is invalid.
   */
  public final void undoIt() {
    System.out.println("undo CmdSelectMultiple is not supported");
  }
}
