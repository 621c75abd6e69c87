// Stand-in for the bibTEP library, written from the program's use of it (see README.md, "Stand-ins").
package bibTEP;

/**
 * A pure substance of the library: its system file holds one component.
 */
public class PureTEPbibSubstance extends TEPbibSubstance {
	public PureTEPbibSubstance(String system, String file) throws Exception {
		super(system, file);
		if (names.length != 1)
			throw new Exception("System " + system + " is not a pure substance");
	}
}
