/*
 * Node type for a utility: an exchanger node with no outlet ports, whose type name comes from the
 * message bundle and whose figure is a UtilityNodeFig.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class UtilityNode extends ExchNode implements Serializable {
    public UtilityNode() {
        super("");
    }

    public UtilityNode(String name) {
        super(name);
    }

    @Override
    public final String getTypeName() {
        return bundle.getString("utilite");
    }

    @Override
    public final String getDisplayName() {
        // Before version 1.4 the display name is the localised type name; from 1.4 on it is the
        // fixed "Utility".
        return NumberUtil.version < 1.4 ? getTypeName() : "Utility";
    }

    @Override
    public final ValdatecPort[] getOutletPorts() {
        ValdatecPort[] ports = new ValdatecPort[0];
        return ports;
    }

    @Override
    public FigNode makePresentation(Layer layer) {
        return attachPresentation(new UtilityNodeFig(), this);
    }
}
