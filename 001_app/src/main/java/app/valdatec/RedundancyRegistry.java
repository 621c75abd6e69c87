/*
 * Collects, in static state shared by all callers, the equations registered for each variable, and
 * records a readable message each time a variable gets another definition. register pairs the new
 * equation with each earlier one for that variable. getMessages exposes the live message set, and
 * reset clears both the entries and the messages.
 */
package app.valdatec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RedundancyRegistry {
	private static Map entries = new HashMap();
	private static Set messages = new HashSet();

	/**
	 * Example: defining x as a in equation 1 and then as b in equation 2 adds one message pairing
	 * 1 with 2. A third definition c in equation 3 adds two more, one against 1 and one against 2.
	 * Identical message strings collapse in the set.
	 */
	public static void register(String var, String unit, int num) {
		Set knownEquations;
		if ((knownEquations = (Set) entries.get(var)) != null) {
			Iterator iter = knownEquations.iterator();
			while (iter.hasNext()) {
				EquationRef ref = (EquationRef) iter.next();
				messages.add("Redundancy for " + var + ":\n" + "# 1 " + var
							 + " = " + ref.name + ", equation: "
							 + ref.index + "\n" + "# 2 "
							 + var + " = " + unit + ", equation: " + num);
			}
			knownEquations.add(new EquationRef(unit, num));
		} else {
			knownEquations = new HashSet();
			knownEquations.add(new EquationRef(unit, num));
			entries.put(var, knownEquations);
		}
	}

	private static String buildString(Set refs) {
		Iterator iter = refs.iterator();
		StringBuffer buf = new StringBuffer();
		while (iter.hasNext()) {
			EquationRef ref = (EquationRef) iter.next();
			if (buf.length() > 0) {
				buf.append(", ");
			}
			buf.append(ref.index);
		}
		return buf.toString();
	}

	public static Set getMessages() {
		return messages;
	}

	public static void reset() {
		messages.clear();
		entries.clear();
	}
}
