/*
 * A compression component node that adds only its labels and a CompressorFig presentation to its
 * parent node.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

public class ComprNode extends ComponentNode implements Serializable
{
	public ComprNode() {
		super("");
	}

	@Override
	public final String getKindName() {
		return bundle.getString("compression");
	}

	@Override
	public final String getTypeLabel() {
		return "Compression";
	}

	@Override
	public FigNode makePresentation(Layer layer) 
	{
		final CompressorFig fig = new CompressorFig();
		return attachFig(fig, this);
	}

}
