/*
 * Throttle component node that builds a ThrottleFig as its presentation and takes its kind name
 * from the resource bundle.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ThrottleNode 
  extends ComponentNode 
  implements Serializable {

public ThrottleNode () {	        
super("");
}

@Override
public final String getKindName() {
return bundle.getString("laminage");
}

@Override
public final String getTypeLabel() {
// Below version 1.4 the label is the localized kind name; otherwise it is the fixed text Throttle.
if (NumberUtil.version < 1.4) {
	return getKindName();
}
        return "Throttle";
}

@Override
public FigNode makePresentation(Layer l) {
return attachFig(new ThrottleFig(),this);
}
}
