// Stand-in for the bibTEP library, written from the program's use of it (see README.md, "Stand-ins").
package bibTEP;

/**
 * A mixture of the library: its system file holds two components or more.
 */
public class MixTEPbibSubstance extends TEPbibSubstance {
	public MixTEPbibSubstance(String system, String file) throws Exception {
		super(system, file);
		if (names.length < 2)
			throw new Exception("System " + system + " is not a mixture");
	}
}
