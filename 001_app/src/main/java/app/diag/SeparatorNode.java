/*
 * Defines a separator node whose validity depends only on having a name, and which adds a visible
 * liquid outlet port to the base inlet and outlet. It reports no outlet ports and is drawn with
 * SeparatorFig.
 */
package app.diag;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

/**
*
*	Separator
**/

public class SeparatorNode extends AbstractValdatecNode implements Serializable {

	public SeparatorNode ( String name ) {
		super ( name );
		selectable = false;
	}

	public SeparatorNode() {
		super ( "" );
		selectable = false;
	}

	public void initialize(Hashtable node_args){
		super.initialize(node_args);
		// Added after super.initialize, so the node holds inlet, outlet and then outletLiq.
		addPort( outletLiq = new PipePort(this) );
		outletLiq.visible = true;
	}


	public final boolean validate( boolean noMessage) {

		boolean valid = true;
		// Only the name is checked here. Unlike ValdatecNode.validate, incomplete ports do not make a
		// separator invalid.
		if ( getName() == null || getName().equals("") ) {
			valid = false;
		}
		if (valid) {
			presentation.setShapeColor( Color.white);
		}
		else {
			// A missing name turns the shape light yellow, and the dialog is shown only when
			// noMessage is false.
			presentation.setShapeColor( Color.yellow.brighter() );
			if (! noMessage) {
				String errorMessage = bundle.getString("comp_non_def") + getName()+ "\n" + bundle.getString("Entrez_nom_comp");
				JOptionPane.showMessageDialog (DiagramContext.schemaFrame, errorMessage);
			}
		}
		return valid;
	}

	public final ValdatecPort[] getOutletPorts() {
		// With this empty array, the base postPlacement gives the properties dialog no outlet
		// ports to edit.
		return new ValdatecPort[] {};
	}

	public final String getTypeName() {
		return bundle.getString("separateur");
	}

	public final String getDisplayName() {
		// Below version 1.4 the localized type name is shown; otherwise a fixed English name is
		// used.
		if (NumberUtil.version < 1.4) {
			return getTypeName();
		}
		else
		{
			return "Separator"; //not generic
		}
	}

	public FigNode makePresentation(Layer lay) {
		SeparatorFig fig = new SeparatorFig();
		return attachPresentation(fig, this);
	}


}
