package app.valdatec;

import java.util.ArrayList;
import java.util.List;

/**
 * One variable of a dependency tree: its name, the equation line that defines it (null for a
 * variable that no equation defines) and the variables that line depends on.
 */
final class DependencyNode {
	private String name;
	private String link;
	private List children = new ArrayList();

	DependencyNode(String name, String link) {
		this.name = name;
		this.link = link;
	}

	void addChild(DependencyNode child) {
		children.add(child);
	}

	String getName() {
		return name;
	}

	List getChildren() {
		return children;
	}

	/** The full label: the defining equation, or the name alone when there is none. */
	@Override
	public String toString() {
		return link == null ? name : link;
	}
}
