/*
 * Builds the structure editor's toolbar, which StructFrame installs in its constructor: a
 * select-mode button, node-creation buttons for comment, process point, unit, junction and branch,
 * then zoom out and zoom in, each labelled from the locale bundle.
 */
package app.struc;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.CmdSetMode;
import org.tigris.gef.ui.PaletteFig;

import editor.util.NumberUtil;

public final class ValdatecPalette extends PaletteFig {
	/**
	 * resource bundle
	 */
	private static ResourceBundle bundle = ResourceBundle
			.getBundle(NumberUtil.bundleName, NumberUtil.locale);

	/**
	 * The node commands use the same classes and bundle keys as the Composants menu, so the two
	 * must be changed together. Select uses ModeSelectValdatec.
	 */
	public final void defineButtons() {
		Cmd aCmd = null;
		CmdSetMode setMode = null;
	
		setMode = new CmdSetMode(ModeSelectValdatec.class, "Select");
		setMode.setName(bundle.getString("Select_"));
		this.add(setMode);

		aCmd = new CreateNodeCmd(TextNode.class, "comment");
		aCmd.setName(bundle.getString("comment"));
		this.add(aCmd);

		// Separators split the buttons into four groups: select and comment, process point and
		// unit, junction and branch, then zoom.
		this.addSeparator();

		aCmd = new CreateNodeCmd(TPNode.class, "processpoint");
		aCmd.setName(bundle.getString("transfoPoint"));
		this.add(aCmd);

		aCmd = new CreateNodeCmd(ExchNode.class, "unit");
		aCmd.setName(bundle.getString("unit"));
		this.add(aCmd);

		this.addSeparator();

		aCmd = new CreateNodeCmd(MixerNode.class, "junction");
		aCmd.setName(bundle.getString("junction"));
		this.add(aCmd);

		aCmd = new CreateNodeCmd(DividerNode.class, "branch");
		aCmd.setName(bundle.getString("branch"));
		this.add(aCmd);

		this.addSeparator();

		// The zoom buttons take their visible names from the bundle through setName, just as the
		// node buttons do.
		Cmd ac = new ZoomOutCmd("zoomAr");
		ac.setName(bundle.getString("zoom_arriere"));
		this.add(ac);

		Cmd ac2 = new ZoomInCmd("zoomAv");
		ac2.setName(bundle.getString("zoom_avant"));
		this.add(ac2);

	}

}
