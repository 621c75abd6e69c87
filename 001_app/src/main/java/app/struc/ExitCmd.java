/*
 * Command that hides the main frame; undo only logs a message.
 */
package app.struc;

import org.tigris.gef.base.Cmd;

public final class ExitCmd extends Cmd {

  public ExitCmd() {
    super("Exit");
  }

  public final void doIt() {
    AppState.frame.setVisible(false);
  }

  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdExit");
  }

} /* CmdExit */
