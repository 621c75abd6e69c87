/*
 * Utility exchange node that presents itself with a UtilityFig and labels itself from the resource
 * bundle, or as Utility from version 1.4.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class UtilityNode 
  extends ExchNode 
  implements Serializable {
public UtilityNode() {
super("");
}
@Override
public final String getKindName() {
return bundle.getString("utilite");
}

@Override
public final String getTypeLabel() {
if (NumberUtil.version < 1.4) {
	return getKindName();
}
        return "Utility";
}

@Override
public final ValdatecPort[] getOutletPorts() {
// This returns no outlet ports, so the properties dialog opened on placement receives an empty
// list.
ValdatecPort[] res={};
return res;
}

@Override
public FigNode makePresentation(Layer l) {
return attachFig(new UtilityFig(), this);
}
}
