/*
 * Defines a throttle node that keeps the base ports, validation and placement behavior, and
 * changes only its type name, display name and ThrottleFig presentation.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

/**
* Throttle node.
**/

public class ThrottleNode extends ValdatecNodeBase implements Serializable {

	public ThrottleNode ( String name ) {
		super ( name );
	}

	public ThrottleNode() {
		super ( "" );
	}

	public final String getTypeName( ) {
		return bundle.getString("laminage");
	}

	public final String getDisplayName( ) {
		if (NumberUtil.version < 1.4) {
			return getTypeName();
		}
		else
		{ return "Throttle"; } //not generic
	}

	public FigNode makePresentation(Layer lay) {
		ThrottleFig fig = new ThrottleFig();
		return attachPresentation(fig, this);
	}

}
