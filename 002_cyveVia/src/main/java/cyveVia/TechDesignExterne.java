package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;
import app.valdatec.TechnoComposantExt;
import app.valdatec.TechnoDesignExterne;

/**
 * The panel of an external technological design in its sizing frame: it shows the design's
 * panel and hands design, parameters and type over to it.
 */
public class TechDesignExterne extends TechnoComposantExt {
	private static final long serialVersionUID = 1L;
	ExtTechnoDesign ext;

	public TechDesignExterne(Projet proj, ExtTechnoDesign ext, TechnoDesignExterne frame) {
		this.ext = ext;
		ext.tde = this;
		if (ext.proj == null)
			ext.proj = proj;
		Vector v = new Vector();
		v.addElement(frame);
		v.addElement(ext.JPanel1);
		v.addElement(ext);
		setTechnoFrame(v);
	}

	/** The name of the unit the design is for. */
	public String getTechnoDesignType() {
		return getCompName();
	}

	public void makeDesign() {
		ext.makeDesign();
	}

	public void readCompParameters(String parameters) {
		ext.readCompParameters(parameters);
	}

	public String saveCompParameters() {
		return ext.saveCompParameters();
	}

	public String getCompType() {
		return ext.getCompType();
	}
}
