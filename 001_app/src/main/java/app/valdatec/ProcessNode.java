package app.valdatec;

import java.util.ArrayList;
import java.util.List;

/**
 * Named node of a process tree, optionally reached via another element.
 */
public final class ProcessNode {

    private String name;
    private String via;
    private List children;

    public ProcessNode(String name, String via) {
        this.name = name;
        this.via = via;
        this.children = new ArrayList();
    }

    /** Returns the bare node name. */
    public final String getName() {
        return name;
    }

    public final void addChild(ProcessNode child) {
        children.add(child);
    }

    /**
     * Returns the live list, so changes by the caller affect this node.
     */
    public final List getChildren() {
        return children;
    }

    @Override
    public final String toString() {
        // via is appended only when it is non-null and non-empty, e.g. "pump (via valve)".
        if (via != null && !via.isEmpty()) {
            return name + " (via " + via + ")";
        }
        return name;
    }
}
