package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

/**
 * This command toggles between joint and separated display of branches.
 */
final public class SeparatedBranchesCmd extends Cmd {

  // Resources.
  private static ResourceBundle resources = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);


  // =============
  // Constructors
  // =============

  /**
   * Creates a new command.
   */
  public SeparatedBranchesCmd() {
    // The name stays empty until the first toggle sets it from the resources.
    super("");
  }


  // ================
  // Execution method
  // ================
	
  public final void doIt() {
  	ValdatecNode node;
  	FigValdatec valdatecFig;
  	
  	// Global display mode that PipeEdgeFig reads when it routes an edge into a mixer or out of a
  	// divider (nearest points: separated branches). The command name is then set from
  	// the new mode.
  	NumberUtil.NEAREST = !NumberUtil.NEAREST;

  	if (NumberUtil.NEAREST) setName(resources.getString("AffJointBranches"));
		else setName(resources.getString("AffSeparatedBranches"));
  	
  	Vector nodes = AppState.graphModel.getNodes();
  	for (int i=0; i<nodes.size(); i++) {
  		node = (ValdatecNode)nodes.elementAt(i);
  		valdatecFig = (FigValdatec)node.presentationFor(AppState.perspective); 
  		
  		// A zero net move that makes every figure redraw in the new mode.
  		valdatecFig.translate(1,1);
    	valdatecFig.translate(-1,-1);
		}
		Globals.curEditor().damageAll();
  }


  /**
   * Toggles the display back.
   */
  public final void undoIt() {
    // Toggling is its own inverse, so running the command again undoes it.
    doIt();
  }

}
