package cyveVia;

/**
 * Base of the external mixers, hosted in a mixer frame through MixExterne.
 */
public abstract class ExtMixer extends ExtNode {
	public MixExterne me;

	/**
	 * Main process and branches of the mixer frame.
	 */
	public void getMixerStructure() {
		setStructure(me.getMixerData());
	}
}
