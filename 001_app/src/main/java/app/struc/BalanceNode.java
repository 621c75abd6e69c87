/*
 * A compound balance-point node, built with its inlet turned off and drawn with a BilanFig. After
 * the node is placed on the current editor's active layer, its outlet port name and the figure
 * title are set to the localized "Bilan" text.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class BalanceNode extends CompoundValdatecNode implements Serializable {

	public BalanceNode() {
		super(bundle.getString("Bilan"));
		inletEnabled = false;
	}

	@Override
	public final String getKindName() {
		return bundle.getString("Bilan");
	}

	@Override
	public final String getTypeLabel() {
		// Before version 1.4 the localized kind name serves as the type label; from 1.4 on a fixed
		// English label is returned.
		if (NumberUtil.version < 1.4)
			return getKindName();
		else
			return "Balance";
	}
	
	@Override
	public FigNode makePresentation(final Layer layer) {
		((ValdatecPort) outletPort).setName(bundle
				.getString("Bilan"));
		final BilanFig fig = new BilanFig();
		return attachFig(fig, this);
	}


	@Override
	public void postPlacement(final Editor editor) {
		final FigValdatec fig = ((FigValdatec) presentationFor((LayerPerspective) Globals.curEditor()
				.getLayerManager().getActiveLayer()));
		((ValdatecPort) outletPort).setName(bundle
				.getString("Bilan"));
		fig.setTitle(bundle.getString("Bilan"));
	}
}
