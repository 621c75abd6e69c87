package app.struc;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

/**
 * This command decreases the zoom factors.
 */
final public class ZoomOutCmd extends Cmd {

  
  // =============
  // Constructors
  // =============

  /**
   * Creates a new zoom out command.
   */
  public ZoomOutCmd() {
    super("zoom arri\u00e8re");
  }
  public ZoomOutCmd(String name) {
    super(name);
  }


  // ================
  // Execution method
  // ================
  public final void doIt() {
  	
  	// Each step lowers both factors by 0.05, so 1.0 becomes 0.95, and never takes a factor
  	// below one step. The whole editor is then repainted.
  	if (AppState.zoomX > 2 * 0.05) {
  		AppState.zoomX -= 0.05;
  	}
  	if (AppState.zoomY > 2 * 0.05) {
  		AppState.zoomY -= 0.05;
  	}
  	
  	Globals.curEditor().damageAll();

  }

  /**
   * Undo is not supported.
   */
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdZoomAr");
  }


}
