// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.properties;

import java.util.Hashtable;

/** Records under which category a property is shown in property sheets. */
public class PropCategoryManager {
	/** property name -> category */
	private static final Hashtable CATEGORIES = new Hashtable();

	private PropCategoryManager() {
	}

	public static void categorizeProperty(String category, String property) {
		CATEGORIES.put(property, category);
	}
}
