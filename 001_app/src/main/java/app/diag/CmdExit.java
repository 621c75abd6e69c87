/*
 * Exit command that only hides the schema frame; undo just prints a console message.
 */
package app.diag;

import org.tigris.gef.base.Cmd;

final public class CmdExit extends Cmd {

    public CmdExit() {
        super("Exit");
    }

    final public void doIt() { DiagramContext.schemaFrame.setVisible(false); }

    final public void undoIt() { System.out.println("Undo does not make sense for CmdExit"); }
    
}
