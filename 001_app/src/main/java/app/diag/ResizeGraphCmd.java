package app.diag;

import org.tigris.gef.base.Cmd;

/**
 * This class changes the dimension of the drawing pane.
 */
public final class ResizeGraphCmd extends Cmd {
  /**
   * Set only by the one-argument constructor. With the no-argument constructor it stays null and
   * is passed as the dialog title.
   */
  private String title;

  /**
   * Constructor for this class.
   */
  public ResizeGraphCmd() {
    super("Resize Graph");
  }

  /**
   * Constructor for this class.
   * @param title title of the command
   */
  public ResizeGraphCmd(String title) {
    super(title);
    this.title = title;
  }

  /**
   * Executes the command.<br>
   * Opens the dialog for changing the dimension of the drawing pane.
   */
  @Override
  public final void doIt() {
    PanelDimensionDialog p = new PanelDimensionDialog(title);
    p.setVisible(true);
  }

  /**
   * This operation is invalid.
   */
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdResizeGraph");
  }
}
