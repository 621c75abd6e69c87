package cyveVia;

import java.util.Vector;

import app.valdatec.MixerExterne;
import app.valdatec.Projet;

/**
 * The panel of an external mixer in its mixer frame: it shows the plug-in's settings and hands
 * calculation, parameters and exergy balance over to the plug-in (ComposantExterne).
 */
public class MixExterne extends ComposantExterne {
	private static final long serialVersionUID = 1L;

	public MixExterne(Projet proj, ExtMixer ext, MixerExterne frame) {
		super(proj, ext);
		ext.me = this;
		setMixFrame(frameData(frame));
	}

	public Vector getMixerData() {
		return me.getMixerData();
	}
}
