/*
 * Command that opens a PanelSizeDialog titled with the command's own name, which defaults to
 * Resize Graph; undo only logs.
 */
package app.struc;

import org.tigris.gef.base.Cmd;

public final class ResizeGraphCmd extends Cmd {
  /**
   * Kept because the dialog is titled with the same text passed to the command.
   */
  private String title;

  public ResizeGraphCmd() {
    super("Resize Graph");
    title = "Resize Graph";
  }

  public ResizeGraphCmd(String d) {
    super(d);
    title = d;
  }

  public final void doIt() {
      PanelSizeDialog  panelDialog = new PanelSizeDialog(title);
      panelDialog.setVisible(true);
  }

  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdResizeGraph");
  }

} /* CmdResizeGraph */
