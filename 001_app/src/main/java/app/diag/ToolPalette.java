/*
 * Builds the diagram tool palette: a select button, then node creation buttons grouped by
 * separators, then zoom out and zoom in. Each button is a command whose displayed name is set
 * after construction, mostly from the localized bundle.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.CmdSetMode;
import org.tigris.gef.ui.PaletteFig;

import editor.util.NumberUtil;

final public class ToolPalette extends PaletteFig {

  /**
   * Each key read below must exist in this bundle, or getString throws MissingResourceException.
   */
  private static ResourceBundle bundle =
    ResourceBundle.getBundle(NumberUtil.bundleName,
                             NumberUtil.locale);
  
  /**
   * Buttons appear in the order of the add calls, and addSeparator puts a gap between groups.
   */
  final public void defineButtons () {

    Cmd cmd;

	// This button switches the editor into ModeSelectValdatec instead of creating a node.
	cmd = new CmdSetMode(ModeSelectValdatec.class, "Select");
    cmd.setName(bundle.getString("Select_"));
    add(cmd);

    // CmdCreateValdatecNode gets the node class to create and a resource string. setName then
    // replaces the displayed name with the localized one.
    cmd = new CmdCreateValdatecNode(TextNode.class, "comment");
    cmd.setName(bundle.getString("comment"));
    add(cmd);
 
    addSeparator();

    // The resource name passed to the command can differ from the bundle key used for the label,
    // as with processpoint and transfoPoint.
    cmd = new CmdCreateValdatecNode(TPNode.class, "processpoint");
    cmd.setName(bundle.getString("transfoPoint"));
    add(cmd);
    
    cmd = new CmdCreateValdatecNode(ExchNode.class, "exchange");
    cmd.setName(bundle.getString("echange"));
    add(cmd);
	
    cmd = new CmdCreateValdatecNode(ComprNode.class, "compression");
    cmd.setName(bundle.getString("compression"));
    add(cmd);

    cmd = new CmdCreateValdatecNode(ExpanNode.class, "expansion");
    cmd.setName(bundle.getString("detente"));
    add(cmd);

    cmd = new CmdCreateValdatecNode(CombNode.class, "combustion");
    cmd.setName(bundle.getString("combustion"));
    add(cmd);

    cmd = new CmdCreateValdatecNode(ThrottleNode.class, "throttling");
    cmd.setName(bundle.getString("laminage"));
    add(cmd);

	addSeparator();
    
	cmd = new CmdCreateValdatecNode(MixerNode.class, "mixer");
    cmd.setName(bundle.getString("melangeur"));
    add(cmd);
    
    cmd = new CmdCreateValdatecNode(DividerNode.class, "divider");
    cmd.setName(bundle.getString("diviseur"));
    add(cmd);

    cmd = new CmdCreateValdatecNode(SeparatorNode.class, "separator");
    cmd.setName(bundle.getString("separateur"));
    add(cmd);

    addSeparator();

    cmd = new CmdCreateValdatecNode(BalanceNode.class, "balance");
    cmd.setName(bundle.getString("Bilan"));
    add(cmd);

    cmd = new CmdCreateValdatecNode(UtilityNode.class, "utility");
    cmd.setName(bundle.getString("utilite"));
    add(cmd);
    
    addSeparator();
    
    // The three external node buttons use fixed English names instead of bundle lookups.
    cmd = new CmdCreateValdatecNode(ExternalNode.class, "external");
    cmd.setName("external process");
    add(cmd);
    
    cmd = new CmdCreateValdatecNode(ExternalMixerNode.class, "ext_mixer");
    cmd.setName("external mixer");
    add(cmd);
    
    cmd = new CmdCreateValdatecNode(ExternalDividerNode.class, "ext_divider");
    cmd.setName("external divider");
    add(cmd);
    
    addSeparator();
    // Both zoom commands get their own resource names, zoomAr and zoomAv, plus localized labels.
    cmd = new ZoomOutCmd("zoomAr");
    cmd.setName(bundle.getString("zoom_arriere"));
    add(cmd);

    cmd = new ZoomInCmd("zoomAv");
  	cmd.setName(bundle.getString("zoom_avant"));
  	add(cmd);
    
  	addSeparator();
  	
  }

}
