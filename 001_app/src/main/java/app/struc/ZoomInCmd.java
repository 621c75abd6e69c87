package app.struc;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

/**
 * This command increases the zoom factors.
 */
final public class ZoomInCmd extends Cmd {

  
  // =============
  // Constructors
  // =============

  /**
   * Creates a new zoom in command.
   */
  public ZoomInCmd() {
    super("zoom avant");
  }
  public ZoomInCmd(String name) {
    super(name);
  }


  // ================
  // Execution method
  // ================
  public final void doIt() {
  	
  	// Each step raises both factors by 0.05, so 1.0 becomes 1.05. The whole editor is then
  	// repainted.
  	AppState.zoomX += 0.05;
  	AppState.zoomY += 0.05;
  	
  	Globals.curEditor().damageAll();

  }

  /**
   * Undo is not supported.
   */
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdZoomAv");
  }


}
