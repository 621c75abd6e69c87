/*
 * Defines a transformation point node drawn with TPFig. It is modifiable only when built with a
 * name. After placement it opens a properties dialog that shows the general, color, font and size
 * panels, already expanded, and passes no outlet ports.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

/**
* Transformation point nodes. They can be named as the user wishes.
**/


public class TPNode extends ValdatecNodeBase implements Serializable {

	public TPNode( String name ) {
		super ( name );
		// Named construction marks the node modifiable; the no-argument constructor below leaves
		// it unmodifiable.
		modifiable = true;
	}

	public TPNode() {
		super ( "" );
		modifiable = false;
	}


	public final String getTypeName( ) {
		return bundle.getString("transfoPoint");
	}

	public final String getDisplayName( ) {
		if (NumberUtil.version < 1.4) {
			return getTypeName();
		}
		else
		{ return "ProcessPoint"; }
	}


	public final String getDescription( ) {
		return bundle.getString("echange");
	}

	/** presentation is TPFig */
	public FigNode makePresentation(Layer lay) {
		TPFig fig = new TPFig();
		return attachPresentation( fig, this );
	}

	public void postPlacement (org.tigris.gef.base.Editor ed) {
		// The figure used is the one for the active layer of the current global editor.
		ValdatecFig fig = (ValdatecFig) presentationFor(
			(LayerPerspective) org.tigris.gef.base.Globals.curEditor().getLayerManager().getActiveLayer());
		PropertiesDialog dlog = new PropertiesDialog( DiagramContext.schemaFrame, "", fig, null);
		// The panels are added in order, and expanded is set before show so they appear already
		// open.
		dlog.mainPanel.add( dlog.mainPanel.generalPanel );

		dlog.mainPanel.add( dlog.mainPanel.colorPanel );
		dlog.mainPanel.add( dlog.mainPanel.fontPanel );
		dlog.mainPanel.add( dlog.mainPanel.sizePanel );
		dlog.mainPanel.expanded = true;
		dlog.show();
	}

}
