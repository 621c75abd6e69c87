/*
 * Defines a note node drawn with TitleFig that has no description. It is modifiable only when
 * built with a name, and after placement it opens a properties dialog with no outlet ports.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

/**
*
*	Note
**/

public class TextNode extends BaseNode implements Serializable {

	public TextNode ( String name ) {
		super ( name );
		modifiable = true;
	}

	public TextNode() {
		super ( "" );
		modifiable = false;
	}


	public final String getTypeName( ) {
		return bundle.getString("texte");
	}

	public final String getDisplayName( ) {
		if (NumberUtil.version < 1.4) {
			return getTypeName();
		}
		else
		{ return "Text"; } //not generic
	}

	public final String getDescription( ) {
		// A note has no description, so callers get null here rather than the type name the base
		// class returns.
		return null;
	}

	public FigNode makePresentation(Layer lay) {
		TitleFig fig = new TitleFig();
		return attachPresentation( fig, this );
	}

	public void postPlacement (org.tigris.gef.base.Editor ed) {

		ValdatecFig fig = (ValdatecFig) presentationFor(
			(LayerPerspective) org.tigris.gef.base.Globals.curEditor().getLayerManager().getActiveLayer());
		// The null last argument means the dialog gets no outlet ports, unlike the base
		// postPlacement.
		PropertiesDialog dlog = new PropertiesDialog( DiagramContext.schemaFrame, "", fig, null);
		dlog.show();
	}

}
